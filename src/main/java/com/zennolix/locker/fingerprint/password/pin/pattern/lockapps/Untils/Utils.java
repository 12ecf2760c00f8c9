/*
 * Static helpers shared by the screens: starting and stopping AppLockingService, checking for
 * usage access and a network, and the usage-access prompt. The prompt sets
 * MainActivity.isNavigated before it opens the system settings, so that MainActivity.onStop does
 * not finish the main screen while the user is away. All of them take the caller's Context or
 * Activity and keep no state of their own.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.provider.Settings;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.MainActivity;

public class Utils {

    public static void startAppLock(Context context) {
        // Starts the service by explicit Intent; calling it again while the service runs only
        // delivers another start.
        context.startService(new Intent(context, AppLockingService.class));
    }

    public static void stopAppLockService(Context context) {
        context.stopService(new Intent(context, AppLockingService.class));
    }

    /**
     * True when the user has given this app usage access, which AppLockingService needs to see
     * the app in front.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing on a denied op.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT, the state before the user has chosen, counts as
        // missing.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which gives false.
        return info != null && info.isConnected();
    }

    /**
     * Asks for usage access. OK opens the system's usage-access list, with OverlayPermission
     * showing the user what to do there.
     */
    public static void showPermitAccessDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Usage access")
                .setMessage("To lock apps, App Lock needs to see which app is open. Allow usage access on the next screen.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Must be set before leaving, so that MainActivity's onStop keeps the main
                        // screen open.
                        MainActivity.isNavigated = true;
                        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        // The helper service is started together with the settings screen, so both
                        // are running when the settings list appears.
                        activity.startService(new Intent(activity, OverlayPermission.class));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
