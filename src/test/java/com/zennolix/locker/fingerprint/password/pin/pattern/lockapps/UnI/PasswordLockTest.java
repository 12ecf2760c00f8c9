/*
 * Drives PasswordLock through its PIN flows under Robolectric. These are creating a PIN by
 * entering it twice, unlocking, guarding another app, editing the entry, recovering through the
 * security question, changing the PIN and handing over to the pattern screen. The screen's state
 * lives in the AppLockPrefName preferences (pin_password, lock_type, question, answer). Each test
 * seeds them before opening the activity and reads them afterwards. Digits are entered by clicking
 * key views, and the main looper is advanced past the screen's delayed clearing after each entry.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {
    /**
     * Key ids indexed by digit, so KEYS[c - '0'] maps '0' to '9' to their keys; any other
     * character indexes out of range.
     */
    static final int[] KEYS = {R.id.zeroTextview, R.id.oneTextview, R.id.twoTextview, R.id.threeTextview,
            R.id.fourTextview, R.id.fiveTextview, R.id.sixTextview, R.id.sevenTextview, R.id.eightTextview,
            R.id.nineTextview};
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // The same preferences file PasswordLock reads, so values written here are what the screen
        // sees on creation.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);
    }

    /**
     * A null intent opens the plain create-or-unlock screen with no extras.
     */
    static PasswordLock open(Intent intent) {
        return Robolectric.buildActivity(PasswordLock.class, intent).setup().get();
    }

    static void press(Activity a, String digits) {
        // Clicks each digit in turn, then advances the looper so anything the screen scheduled
        // after the entry, such as clearing the dots, has run before the test looks.
        for (char c : digits.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
        idle();
    }

    /** Runs the main looper past PasswordLock's 200 ms clearing. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.titleTextView)).getText().toString();
    }

    /**
     * Null when the activity started nothing since the last check.
     */
    static String nextActivity(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstPinIsEnteredTwiceThenAsksForTheSecurityQuestion() {
        PasswordLock a = open(null);
        assertEquals("Create a new password", title(a));
        press(a, "1234");
        assertEquals("Re Enter your password", title(a));
        press(a, "1234");
        assertEquals("1234", prefs.getString("pin_password", ""));
        assertEquals(1, prefs.getInt("lock_type", 0));
        assertEquals(SecurityQuestion.class.getName(), nextActivity(a));
    }

    @Test
    public void aDifferentSecondPinIsRefusedAndNothingSaved() {
        PasswordLock a = open(null);
        press(a, "1234");
        press(a, "5678");
        assertEquals("Password not matched.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("pin_password"));
        assertNull(nextActivity(a));
    }

    @Test
    public void rightPinOpensTheMainScreenWrongPinIsRefusedAndCleared() {
        prefs.edit().putString("pin_password", "1234").putString("question", "Pet?").apply();
        PasswordLock a = open(null);
        press(a, "1111");
        assertEquals("Incorrect password.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.dot1).isSelected());
        assertNull(nextActivity(a));

        press(a, "1234");
        assertEquals(MainActivity.class.getName(), nextActivity(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anotherAppShowsItsIconFinishesOnTheRightPinAndBackGoesHome() {
        prefs.edit().putString("pin_password", "1234").apply();
        ColorDrawable icon = new ColorDrawable(0xFF00FF00);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.chat", icon);
        PasswordLock a = open(new Intent().putExtra("isOtherApp", true).putExtra("packagename", "com.chat"));
        assertEquals(icon, ((ImageView) a.findViewById(R.id.imageApp)).getDrawable());
        assertEquals(View.GONE, a.findViewById(R.id.titleTextView).getVisibility());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        press(a, "1234");
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backDropsTheLastDigitAndClearEmptiesTheEntry() {
        prefs.edit().putString("pin_password", "1234").putString("question", "Pet?").apply();
        PasswordLock a = open(null);
        press(a, "19");
        a.findViewById(R.id.backTextView).performClick();
        assertTrue(a.findViewById(R.id.dot1).isSelected());
        assertFalse(a.findViewById(R.id.dot2).isSelected());
        press(a, "5");
        a.findViewById(R.id.clearTextView).performClick();
        idle();
        assertFalse(a.findViewById(R.id.dot1).isSelected());
        press(a, "1234");
        assertEquals(MainActivity.class.getName(), nextActivity(a));
    }

    /**
     * Types into the dialog's answer field and presses its OK button.
     */
    static void answer(Dialog d, String answer) {
        ((TextView) d.findViewById(R.id.txtAnswer)).setText(answer);
        d.findViewById(R.id.txt_exit_ok1).performClick();
    }

    @Test
    public void forgotPinAsksTheQuestionAndOpensTheCurrentLockInChangeMode() {
        prefs.edit().putString("pin_password", "1234").putString("question", "Pet?").putString("answer", "Rex").apply();
        PasswordLock a = open(null);
        a.findViewById(R.id.forgetPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Pet?", ((TextView) d.findViewById(R.id.txtQuestion)).getText().toString());
        answer(d, " ");
        assertEquals("Please enter your answer.", ShadowToast.getTextOfLatestToast());
        answer(d, "Max");
        assertEquals("Answer does not match.", ShadowToast.getTextOfLatestToast());
        answer(d, "rex");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PasswordLock.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("changePassword", false));

        prefs.edit().remove("question").apply();
        open(null).findViewById(R.id.forgetPassword).performClick();
        assertEquals("Security question is not set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handsOverToThePatternScreenWhenLockTypeIs2() {
        prefs.edit().putString("pin_password", "1234").putInt("lock_type", 2).apply();
        PasswordLock a = open(null);
        assertEquals(PatternLock.class.getName(), nextActivity(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePinSavesTheNewPinAndReturnsOk() {
        prefs.edit().putString("pin_password", "1234").putInt("lock_type", 2).apply();
        PasswordLock a = open(new Intent().putExtra("changePassword", true));
        assertEquals("Create a new password", title(a));
        press(a, "5678");
        assertEquals("Re Enter a new password", title(a));
        press(a, "5679");
        assertEquals("Password not matched.", ShadowToast.getTextOfLatestToast());
        press(a, "5678");
        assertEquals("5678", prefs.getString("pin_password", ""));
        assertEquals(1, prefs.getInt("lock_type", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeTypeOpensThePatternScreenInTheSameMode() {
        PasswordLock a = open(new Intent().putExtra("changePassword", true));
        a.findViewById(R.id.changeType).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PatternLock.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("changePassword", false));
    }
}
