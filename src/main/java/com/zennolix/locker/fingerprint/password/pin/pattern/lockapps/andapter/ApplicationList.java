package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.andapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.AppLockingService;

import java.util.List;

/**
 * Rows of the Applications tab: icon, label and a lock toggle. Locked packages are kept in
 * "lockedApp" as "pkg1##pkg2##", the form AppLockingService looks them up in.
 */
public class ApplicationList extends BaseAdapter {
    Context context;
    List<ResolveInfo> apps;
    PackageManager packageManager;
    SharedPreferences prefs;

    public ApplicationList(Context context, List<ResolveInfo> apps) {
        this.context = context;
        this.apps = apps;
        packageManager = context.getPackageManager();
        prefs = context.getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_app, parent, false);
        }
        ResolveInfo info = apps.get(position);
        final String packageName = info.activityInfo.packageName;
        ((ImageView) view.findViewById(R.id.appIcon)).setImageDrawable(info.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.appName)).setText(info.loadLabel(packageManager));
        SwitchButton lockToggle = view.findViewById(R.id.lockToggle);
        // NoEvent, so that filling a recycled row does not call the listener of the app it showed.
        lockToggle.setCheckedImmediatelyNoEvent(prefs.getString("lockedApp", "").contains(packageName + "##"));
        // A checked-change listener, so a slide does what a tap does.
        lockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLocked(packageName, isChecked);
            }
        });
        return view;
    }

    private void setLocked(String packageName, boolean locked) {
        String lockedApp = prefs.getString("lockedApp", "").replace(packageName + "##", "");
        if (locked) {
            lockedApp += packageName + "##";
        }
        prefs.edit().putString("lockedApp", lockedApp).apply();
        // A running service sees the change at once.
        AppLockingService.lockedApp = lockedApp;
    }
}
