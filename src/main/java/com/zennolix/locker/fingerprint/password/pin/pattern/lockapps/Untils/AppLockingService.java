/*
 * Background service that polls for the foreground package and, when it changes to one listed in
 * lockedApp, launches the pin or pattern lock screen on top of it. lockedApp and exclude hold
 * package names, each followed by "##", and membership is tested as a substring match on name +
 * "##". onCreate fills the static fields, registers ScreenReceiver for screen on/off, and on API
 * 22+ schedules checkLock every 500 ms. onStart also runs checkLock once. previousPackage and
 * currentPackage are static, so they outlive a single service instance. onDestroy starts the
 * service again through Utils while "isLockEnabled" is true.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.PasswordLock;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.PatternLock;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppLockingService extends Service {
    /**
     * An empty previous package makes the first check only record the foreground app, never lock
     * it.
     */
    public static String previousPackage = "";
    public static String currentPackage = "a";
    public static String lockedApp;
    static Timer timer;
    public static ActivityManager activityManager;
    private Context mcontext;
    SharedPreferences prefs;
    ScreenReceiver mScreenReceiver;
    public static String exclude = "android##com.google.android.gms##";

    public static UsageStatsManager mUsageStatsManager;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start the service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;
        activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        // The manager is fetched only on API 22+. checkLock uses it only under the same check, so
        // it is never read while null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        }
        prefs = getSharedPreferences("AppLockPrefName", MODE_PRIVATE);
        // Read here; ApplicationList hands later changes to this field, so a running service sees them.
        lockedApp = prefs.getString("lockedApp", "");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenReceiver = new ScreenReceiver();
        // Unregistered in onDestroy. The receiver must be registered exactly once per instance, or
        // that unregister call would fail.
        registerReceiver(mScreenReceiver, filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            timer = new Timer();
            // The first run happens immediately and then every 500 ms on the Timer thread. It can
            // overlap the onStart call on the main thread; checkLock is synchronized, so the two
            // take turns with the static fields.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    checkLock();
                }
            }, 0, 500);
        }

    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        checkLock();
    }

    @SuppressLint("NewApi")
    public synchronized void checkLock() {
        // Keyed by last-used time, so lastKey gives the most recent package. Two packages with the
        // same timestamp share a key, and the later one put wins.
        TreeMap<Long, UsageStats> lUsages = new TreeMap<Long, UsageStats>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        long end = System.currentTimeMillis();
        // Looks back 150 000 ms, that is 150 seconds, from now.
        long begin = end - 150000;
        UsageEvents lEvents = null;
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end);
        if (stats != null) {
            for (UsageStats usageStats : stats) {
                lUsages.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!lUsages.isEmpty()) {
                currentPackage = lUsages.get(lUsages.lastKey()).getPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23+, a locked package is checked further against the latest usage
                    // event before a lock screen can be shown.
                    if (lockedApp.contains(currentPackage + "##")) {
                        lEvents = mUsageStatsManager.queryEvents(begin, end + 5);
                        UsageEvents.Event event = new UsageEvents.Event();
                        // The loop leaves event holding the last event in the window. If there are
                        // none, event stays empty, its package name does not equal currentPackage,
                        // and the method returns at the else-if.
                        while (lEvents.hasNextEvent()) {
                            lEvents.getNextEvent(event);
                        }
                        // Only lock when the latest event belongs to this package and is not a user interaction
                        if (currentPackage.equals(event.getPackageName()) && event.getEventType() == UsageEvents.Event.USER_INTERACTION) {
                            return;
                        } else if (!currentPackage.equals(event.getPackageName())) {
                            // These early returns skip the update of previousPackage at the end,
                            // so the same package is re-examined on the next tick.
                            return;
                        }
                    }
                }
            }
        }}
        else {
            // Below API 22, the first entry of the running-process list is taken as the foreground
            // app.
            List<ActivityManager.RunningAppProcessInfo> am = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo foregroundTaskInfo = am.get(0);
            currentPackage = foregroundTaskInfo.processName;
        }
        // Returns before previousPackage is updated. For example, when X is locked,
        // previousPackage becomes X; while the lock screen shows, this branch keeps it at X. After
        // unlocking, X equals previousPackage, so it is not locked again.
        if (currentPackage.equals(getPackageName())) {
            return;
        } else if (!TextUtils.isEmpty(previousPackage)) {
            if (previousPackage.equals(currentPackage)) {
                return;
            } else {
                // Excluded packages also return without updating previousPackage.
                if (exclude.contains(currentPackage + "##"))
                    return;
                if (lockedApp.contains(currentPackage + "##")) {
                    Intent intent;
                    // Uses the same "lock_type" encoding as SettingFragment: 2 means pattern, and
                    // anything else means pin.
                    if (prefs.getInt("lock_type", 1) == 2) {
                        intent = new Intent(this, PatternLock.class);
                    } else {
                        intent = new Intent(this, PasswordLock.class);
                    }
                    // A new-task flag is needed to start an activity from a service context.
                    // CLEAR_TASK makes the lock screen the only activity in its task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The extras tell the lock screen that it guards another app and which package
                    // that is.
                    intent.putExtra("isOtherApp", true);
                    intent.putExtra("packagename", currentPackage);
                    mcontext.startActivity(intent);
                }
            }
        }
        previousPackage = currentPackage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // timer stays null below API 22, where no polling was scheduled.
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(mScreenReceiver);
        try {
            SharedPreferences pref = getSharedPreferences("AppLockPrefName", MODE_PRIVATE);
            boolean isEnable = pref.getBoolean("isLockEnabled", true);
            // Restarts itself unless the user turned locking off. Stopping the service therefore
            // only lasts once "isLockEnabled" is false.
            if (isEnable) {
                Utils.startAppLock(mcontext);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
