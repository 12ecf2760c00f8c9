/*
 * Runs the splash screen on Robolectric's main looper and checks that it opens PasswordLock only
 * once five seconds have passed, finishing itself as it does. It then starts PasswordLock with
 * that same Intent, prints every visible text on it, and expects the create-password prompt of a
 * first run. texts walks the view tree to collect those strings.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.PasswordLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The app's start: also the README's start command, which prints the screen the splash opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensThePinScreenAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 4.9 s the delay has not run out, so the splash is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(splash.isFinishing());

        // Another 0.2 s takes the clock past five seconds and runs the delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PasswordLock.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // As on a device, the package manager knows this app's icon, which the lock screen shows.
        shadowOf(splash.getPackageManager()).setApplicationIcon(splash.getPackageName(),
                splash.getDrawable(R.mipmap.ic_launcher));
        // Built from the Intent the splash sent, so the lock screen sees the same extras.
        Activity screen = Robolectric.buildActivity(PasswordLock.class, next).setup().get();
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println("Screen opened: " + screen.getClass().getSimpleName() + shown);
        // A fresh install has no password stored, so the screen offers to create one.
        assertTrue(shown.toString().contains("Create a new password"));
    }

    /**
     * Depth-first and in child order; an invisible or gone view is skipped with its whole subtree,
     * and buttons are included because they are TextViews.
     */
    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append("\n  [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
