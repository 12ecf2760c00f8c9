package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AppLockingService for screen off and on. Once the screen has gone off, the app in
 * front is no longer taken as unlocked, so the next check locks it again.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // As in PasswordLock.onStop: a name that matches no package.
            AppLockingService.previousPackage = "package";
        }
    }
}
