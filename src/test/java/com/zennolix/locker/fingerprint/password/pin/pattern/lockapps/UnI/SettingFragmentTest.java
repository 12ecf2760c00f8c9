/*
 * Robolectric tests for the settings fragment, reached by clicking the settings tab of
 * MainActivity. They check the lock switch, which stores "isLockEnabled" and stops or starts
 * AppLockingService; the check boxes that follow "lock_type"; and the rows and the choice dialog
 * that open the lock screens in change mode. settings and next idle the main looper after each
 * click, so posted fragment transactions and started activities have taken effect before the
 * assertions read them.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.kyleduo.switchbutton.SwitchButton;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.AppLockingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);

    static MainActivity settings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.navSettings).performClick();
        // Switching tabs goes through the main looper, so without idling the settings views would
        // not be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    Intent next(MainActivity a) {
        // Clicks may post their work, so the looper is drained before reading the next started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theLockSwitchStoresTheFlagAndStopsOrStartsTheService() {
        MainActivity a = settings();
        while (shadowOf(app).getNextStartedService() != null) ;
        View lockSwitch = a.findViewById(R.id.lockSwitch);
        // The flag is unset, and the assertion uses a default of true, so the switch starts on and
        // this first click turns locking off.
        lockSwitch.performClick();
        assertFalse(prefs.getBoolean("isLockEnabled", true));
        assertEquals(AppLockingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Turning the lock off only stops the service; it starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        lockSwitch.performClick();
        assertTrue(prefs.getBoolean("isLockEnabled", false));
        // The second click turns the lock back on, stores true and starts the service again.
        assertEquals(AppLockingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Drags a finger across the switch from one end to the other, as a slide does. */
    static void slide(View sw, boolean toOn) {
        // The drag goes from 1 px inside one edge to 1 px inside the other, at half height. For
        // example, on a 100 px switch turning off, it runs from x 99 to x 1.
        float from = toOn ? 1 : sw.getWidth() - 1, to = toOn ? sw.getWidth() - 1 : 1, y = sw.getHeight() / 2f;
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        // The MOVE and UP events carry event times of 500 and 1000 ms, so the drag spans a full
        // second.
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, to, y, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, to, y, 0));
    }

    @Test
    public void slidingTheLockSwitchOffStoresItAndStopsTheService() {
        MainActivity a = settings();
        SwitchButton lockSwitch = a.findViewById(R.id.lockSwitch);
        // Sliding reaches the same store-and-stop path as the click in the test above.
        slide(lockSwitch, false);
        assertFalse(lockSwitch.isChecked());
        assertFalse(prefs.getBoolean("isLockEnabled", true));
        assertEquals(AppLockingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theBoxesFollowTheLockTypeAndTheRowsOpenTheLocksInChangeMode() {
        MainActivity a = settings();
        assertTrue(((CheckBox) a.findViewById(R.id.pinCheckbox)).isChecked());
        // With no lock_type stored, the PIN box is checked and the pattern-visibility row is
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.patternVisible).getVisibility());
        a.findViewById(R.id.pinType).performClick();
        Intent pin = next(a);
        assertEquals(PasswordLock.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("changePassword", false));
        // Opening a lock screen from settings sets the static isNavigated flag on MainActivity.
        assertTrue(MainActivity.isNavigated);

        prefs.edit().putInt("lock_type", 2).apply();
        // A new MainActivity is built so the boxes are read again with lock_type 2.
        a = settings();
        assertTrue(((CheckBox) a.findViewById(R.id.patternCheckbox)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.patternVisible).getVisibility());
        // The pattern-visibility check box writes "patternVisible", the flag the pattern view
        // reads when drawing the line.
        a.findViewById(R.id.patternVisibleCheckbox).performClick();
        assertTrue(prefs.getBoolean("patternVisible", false));
        a.findViewById(R.id.patterntype).performClick();
        assertEquals(PatternLock.class.getName(), next(a).getComponent().getClassName());

        a.findViewById(R.id.resetLinearLayout).performClick();
        Intent reset = next(a);
        assertEquals(SecurityQuestion.class.getName(), reset.getComponent().getClassName());
        // The reset row opens the question screen with "isreset", so after a save it returns to
        // settings.
        assertTrue(reset.getBooleanExtra("isreset", false));
    }

    @Test
    public void theChoiceDialogOpensTheOneLockPickedAndNoneForTwo() {
        MainActivity a = settings();
        a.findViewById(R.id.changepattern).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only item 1 is checked, which leads to the pattern screen in change mode.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent pattern = next(a);
        assertEquals(PatternLock.class.getName(), pattern.getComponent().getClassName());
        assertTrue(pattern.getBooleanExtra("changePassword", false));

        a.findViewById(R.id.changepattern).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is built anew, so both items start unchecked. Checking both makes confirm
        // start nothing.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(next(a));
    }
}
