/*
 * Robolectric tests of the Applications tab on the main screen. Three launcher apps are registered
 * before each test. The tests check the order of the rows and that a toggle, tapped or slid,
 * writes the "lockedApp" string to preferences and to AppLockingService.lockedApp in the same
 * form. They also check that filling a recycled row writes nothing, and that the usage-access
 * prompt appears only while the app op is not allowed. Each call to apps() builds a fresh
 * MainActivity, so every check sees the list as it is built from the stored state.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.AppLockingService;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.OverlayPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppListViewTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // Labels differ in case on purpose, to pin the sort order; each package is "com." plus the
        // lowercased label, such as "com.zoom".
        for (String label : new String[]{"Zoom", "Chat", "camera"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com." + label.toLowerCase();
            info.activityInfo.name = "Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            // nonLocalizedLabel is the text that loadLabel returns for the row.
            info.activityInfo.applicationInfo.nonLocalizedLabel = label;
            // Registered for the MAIN/LAUNCHER query, so the package manager returns these three
            // apps.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
        }
    }

    static ListAdapter apps() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter of the tab's ListView, read right after setup.
        return ((ListView) a.findViewById(R.id.listView)).getAdapter();
    }

    @Test
    public void listsLauncherAppsByLabelAndTheToggleLocksAndUnlocksOne() {
        ListAdapter apps = apps();
        assertEquals(3, apps.getCount());
        String[] labels = new String[3];
        for (int i = 0; i < 3; i++) {
            labels[i] = ((TextView) apps.getView(i, null, null).findViewById(R.id.appName)).getText().toString();
        }
        // The order is that of a case-sensitive sort, in which capitals come before lowercase
        // letters, so "camera" comes last.
        assertEquals("[Chat, Zoom, camera]", java.util.Arrays.toString(labels));
        // Opening the main screen starts AppLockingService.
        assertEquals(AppLockingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Each getView with a null row builds a fresh toggle from the stored state, so the click
        // locks Chat and then Zoom in that order.
        apps.getView(0, null, null).findViewById(R.id.lockToggle).performClick();
        apps.getView(1, null, null).findViewById(R.id.lockToggle).performClick();
        String locked = app.getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE).getString("lockedApp", "");
        // Packages are appended in tap order, each followed by "##".
        assertEquals("com.chat##com.zoom##", locked);
        assertEquals(locked, AppLockingService.lockedApp);

        // A fresh row for Chat now starts checked, so the click unlocks it: "com.chat##com.zoom##"
        // becomes "com.zoom##".
        apps.getView(0, null, null).findViewById(R.id.lockToggle).performClick();
        assertEquals("com.zoom##", AppLockingService.lockedApp);
        assertEquals("com.zoom##", app.getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE).getString("lockedApp", ""));
    }

    @Test
    public void slidingARowsToggleLocksItsAppAndARecycledRowWritesNothing() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        View row = list.getChildAt(0);
        // Slides the toggle instead of tapping it, which must lock the app just as a tap does.
        SettingFragmentTest.slide(row.findViewById(R.id.lockToggle), true);
        SharedPreferences prefs = app.getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);
        assertEquals("com.chat##", prefs.getString("lockedApp", ""));
        assertEquals("com.chat##", AppLockingService.lockedApp);

        // Reuses Chat's checked row for Zoom, which is unlocked; setting the toggle without events
        // must leave the stored string alone.
        list.getAdapter().getView(1, row, list);
        assertEquals("com.chat##", prefs.getString("lockedApp", ""));
    }

    @Test
    public void asksForUsageAccessOnlyWhileItIsMissing() {
        // MODE_DEFAULT counts as no access, so the main screen asks for it.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        apps();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the starts queued by the button click are recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(MainActivity.isNavigated);
        Intent service;
        boolean overlay = false;
        // Goes through every started service, because AppLockingService is recorded too and may
        // come first.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            overlay |= service.getComponent().getClassName().equals(OverlayPermission.class.getName());
        }
        // The helper service has to be among the services started by the dialog's OK.
        assertTrue(overlay);

        ShadowAlertDialog.reset();
        // With MODE_ALLOWED a new main screen must show no dialog.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        apps();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    void usageAccess(int mode) {
        // Sets the usage-stats mode for this app's own uid and package, the pair that
        // hasUsageStatsPermission checks.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }
}
