/*
 * Fragment that lists the device's launchable apps in a fast-scroll ListView backed by
 * ApplicationList, sorted by label, with this app left out. initView runs from onCreateView after
 * rootView is inflated, because it looks up the list inside that view. It also reads the
 * isLockEnabled preference (default true) to start or stop the lock service through Utils. On API
 * 22 and above it asks for usage-stats access when that access is missing. Any exception during
 * this setup is printed and swallowed, which leaves the list without an adapter.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.Utils;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.andapter.ApplicationList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListView extends Fragment {

    SharedPreferences prefs;
    PackageManager packageManager;
    ListView listView;
    View rootView;

    public void initView() {

        try {
            // prefs and packageManager are fields because LabelComparator reads packageManager
            // while sorting, so it must be set before Collections.sort runs.
            prefs = getActivity().getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);
            packageManager = getActivity().getPackageManager();
            listView = rootView.findViewById(R.id.listView);

            Utils.isNetworkAvailable(getActivity());

            // An ACTION_MAIN plus CATEGORY_LAUNCHER query returns one ResolveInfo per launcher
            // activity, so an app with two launcher entries appears twice.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            Collections.sort(list, new AppListView.LabelComparator());

            // Hide this app from its own list
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = list.get(i);

                // Only the first entry from this package is removed, and the break stops the loop
                // before it reads indexes shifted by the removal.
                if (getActivity().getPackageName().equals(info.activityInfo.packageName)) {
                    list.remove(info);
                    break;
                }
            }
            ApplicationList applicationList = new ApplicationList(getActivity(), list);
            listView.setAdapter(applicationList);
            listView.setFastScrollEnabled(true);

            if (prefs.getBoolean("isLockEnabled", true)) {
                Utils.startAppLock(getActivity());
            } else {
                Utils.stopAppLockService(getActivity());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !Utils.hasUsageStatsPermission(getActivity())) {
                Utils.showPermitAccessDialog(getActivity());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.applistview, container, false);
        this.initView();
        return rootView;
    }

    public class LabelComparator implements Comparator<ResolveInfo> {
        @Override
        public int compare(ResolveInfo object1, ResolveInfo object2) {
            // Plain String.compareTo makes the order case-sensitive: "Zoom" sorts before
            // "calendar" because uppercase letters have lower char values.
            return (object1.activityInfo.applicationInfo.loadLabel(packageManager)).toString().compareTo((object2.activityInfo.applicationInfo.loadLabel(packageManager)).toString());
        }
    }

}
