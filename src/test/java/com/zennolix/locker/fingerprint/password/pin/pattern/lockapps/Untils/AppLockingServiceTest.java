/*
 * Robolectric tests for AppLockingService. The service reads the app in front from
 * UsageStatsManager and starts a lock screen for packages listed in the "lockedApp" preference.
 * The test and the service share the static fields previousPackage, currentPackage and timer.
 * start cancels the timer after its first run, so checkLock runs only when a test calls it.
 * bringToFront feeds the shadow usage stats, and nextLockScreen reports which lock activity was
 * started and for which package.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.PasswordLock;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.PatternLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockingServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);
    AppLockingService service;

    @Before
    public void setUp() {
        // Only "com.chat" is in the locked list.
        prefs.edit().putString("lockedApp", "com.chat##").apply();
        // previousPackage is static and keeps its value across tests, so each test resets it to a
        // package that is not locked.
        AppLockingService.previousPackage = "com.launcher";
    }

    /** Puts the package in front, as the usage stats report it. */
    void bringToFront(String packageName) {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // Both a daily usage record and a MOVE_TO_FOREGROUND event are added for the same moment,
        // so the package shows as in front either way.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 60000).setLastTimeStamp(now)
                .setLastTimeUsed(now).build());
        usage.addEvent(packageName, now, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Starts the service and stops its timer after its first check, which finds this app in front
     * and does nothing, so that the checks run from the test.
     */
    void start() throws InterruptedException {
        // Setting this package as current makes the timer's first check find this app in front, so
        // that check starts nothing.
        AppLockingService.currentPackage = app.getPackageName();
        service = Robolectric.buildService(AppLockingService.class).create().get();
        // The sleep gives the timer thread time to run its first check before the timer is
        // cancelled.
        Thread.sleep(300);
        AppLockingService.timer.cancel();
        // Runs whatever the first check posted to the main looper, so it does not show up in a
        // later assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String nextLockScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        // Every lock screen started by the service carries "isOtherApp", which puts it into its
        // mode for locking another app.
        assertTrue(next.getBooleanExtra("isOtherApp", false));
        return next.getComponent().getClassName() + " " + next.getStringExtra("packagename");
    }

    @Test
    public void aLockedAppInFrontOpensTheLockScreenAnotherAppDoesNot() throws InterruptedException {
        start();
        bringToFront("com.chat");
        service.checkLock();
        // With no lock_type stored, the PIN screen is used.
        assertEquals(PasswordLock.class.getName() + " com.chat", nextLockScreen());
        // unlocked: the same app stays open
        service.checkLock();
        // The second check with the same app still in front starts nothing, so the app is not
        // asked for again while it stays open.
        assertNull(nextLockScreen());

        // Clears the earlier usage data, so only "com.game" counts as being in front.
        ShadowUsageStatsManager.reset();
        bringToFront("com.game");
        service.checkLock();
        assertNull(nextLockScreen());
    }

    @Test
    public void afterTheScreenWentOffTheAppInFrontIsLockedAgain() throws InterruptedException {
        // lock_type 2 makes the service open the pattern screen instead of the PIN screen.
        prefs.edit().putInt("lock_type", 2).apply();
        // "com.chat" as the previous package means it counts as already unlocked, so the first
        // check asks for nothing.
        AppLockingService.previousPackage = "com.chat";
        start();
        bringToFront("com.chat");
        service.checkLock();
        assertNull(nextLockScreen());

        // Screen-on alone leaves that state in place.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        service.checkLock();
        assertNull(nextLockScreen());

        // Screen-off makes the same app in front be locked again on the next check.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        service.checkLock();
        assertEquals(PatternLock.class.getName() + " com.chat", nextLockScreen());
    }

    @Test
    public void restartsItselfOnlyWhileTheLockIsEnabled() throws InterruptedException {
        start();
        while (shadowOf(app).getNextStartedService() != null) ;
        service.onDestroy();
        // While "isLockEnabled" is unset, onDestroy starts the service again.
        assertEquals(AppLockingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        prefs.edit().putBoolean("isLockEnabled", false).apply();
        // A new service is built after the flag is set to false, and its onDestroy starts nothing.
        start();
        service.onDestroy();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
