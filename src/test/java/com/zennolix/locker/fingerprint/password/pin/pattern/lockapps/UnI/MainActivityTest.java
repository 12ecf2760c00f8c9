/*
 * Exercises MainActivity: its three tabs and rate dialog, and switching between the app-lock and
 * settings fragments through the navigation buttons. That choice must survive a recreate without
 * the fragment count growing. The activity finishes when the user leaves, unless the static
 * isNavigated flag marks an in-app move. A result for some request codes also finishes it.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheTabsAndSwitchesToSettingsAndBackAlsoAfterARecreate() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Applications", tabs.getTabAt(0).getText().toString());
        assertEquals("Photos", tabs.getTabAt(1).getText().toString());
        assertEquals("Video", tabs.getTabAt(2).getText().toString());
        // the rate prompt comes with the main screen
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar));

        a.findViewById(R.id.navSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.settingFragment.isVisible());
        assertFalse(a.appLock.isVisible());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lockSwitch).getVisibility());

        // Comparing fragment counts before and after recreate shows the restored fragments are
        // reused rather than added again; settings is still the one shown.
        int fragments = a.getSupportFragmentManager().getFragments().size();
        a = c.recreate().get();
        assertEquals(fragments, a.getSupportFragmentManager().getFragments().size());
        assertTrue(a.settingFragment.isVisible());
        a.findViewById(R.id.navAppLock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.appLock.isVisible());
        assertFalse(a.settingFragment.isVisible());
    }

    @Test
    public void leavingTheAppFinishesTheMainScreenInAppNavigationDoesNot() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // With isNavigated set, a stop leaves the activity alive. Resuming clears the flag, so the
        // next stop finishes it.
        MainActivity.isNavigated = true;
        c.pause().stop();
        assertFalse(c.get().isFinishing());
        c.restart().start().resume();
        assertFalse(MainActivity.isNavigated);
        c.pause().stop();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void aPhotoScreenLeftByTheUserClosesTheMainScreen() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A result for request code 15 leaves the activity open, while one for request code 1
        // finishes it.
        a.onActivityResult(15, Activity.RESULT_OK, null);
        assertFalse(a.isFinishing());
        a.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }
}
