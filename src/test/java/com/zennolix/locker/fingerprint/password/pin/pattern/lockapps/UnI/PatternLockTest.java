/*
 * Robolectric tests that drive the pattern lock screen with real touch events and then check three
 * things: what it writes to the "AppLockPrefName" preferences, which toast it shows, and which
 * activity it starts or what result it returns. open builds a fully set-up activity. draw turns
 * dot indices into touch points on the pattern view, and title reads the heading text. Tests that
 * need a saved pattern, question or icon set it before calling open.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    /**
     * This is the same preferences file the screen reads and writes. Robolectric gives each test a
     * fresh application, so every test starts with an empty file, and the first test's contains
     * check relies on that.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);

    static PatternLock open(Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so the views are
        // measured by the time draw reads getWidth and getHeight.
        return Robolectric.buildActivity(PatternLock.class, intent).setup().get();
    }

    /** Drags a finger through the dots (0-8, row by row) of the pattern view. */
    static void draw(Activity a, int... dots) {
        View view = a.findViewById(R.id.patternView);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The column is dots[i] % 3 and the row is dots[i] / 3, using integer division before
            // adding 0.5, so each touch lands in the centre of its cell. For example, dot 5 gives
            // column 2 and row 1, so x = 2.5 * width / 3 and y = 1.5 * height / 3.
            float x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3, y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            // The first dot opens the gesture with ACTION_DOWN and every later dot extends it with
            // ACTION_MOVE. All events share one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // ACTION_UP is sent at the last dot's position to close the gesture. A call with a
            // single dot sends DOWN and then UP at the same point.
            if (i == dots.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.titleTextView)).getText().toString();
    }

    @Test
    public void createDrawsTwiceSavesThePatternAndGoesOnAsAfterTheFirstPin() {
        PatternLock a = open(null);
        assertEquals("Draw a new pattern", title(a));
        draw(a, 0, 1, 2, 5);
        assertEquals("Draw the pattern again", title(a));
        // This draw differs from the first only in its last dot (4 instead of 5), so confirmation
        // fails and nothing is saved.
        draw(a, 0, 1, 2, 4);
        assertEquals("Pattern not matched.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("pattern_password"));
        // After the mismatch the screen is still waiting for a confirmation, so a draw equal to
        // the first one completes it.
        draw(a, 0, 1, 2, 5);
        // The pattern is stored as the dot indices in order, so 0, 1, 2, 5 becomes "0125".
        assertEquals("0125", prefs.getString("pattern_password", ""));
        assertEquals(2, prefs.getInt("lock_type", 0));
        // There is no changePassword extra and no stored question, so a completed pattern leads on
        // to the question screen.
        assertEquals(SecurityQuestion.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPatternUnlocksWrongOneIsRefused() {
        // Unlike the first test, a question is stored here, and the right pattern leads to
        // MainActivity instead.
        prefs.edit().putString("pattern_password", "0125").putString("question", "Pet?").apply();
        PatternLock a = open(null);
        // A prefix of the saved pattern counts as wrong: a toast is shown and no activity starts.
        draw(a, 0, 1, 2);
        assertEquals("Incorrect pattern.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        draw(a, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changeModeSavesANewPatternAndReturnsOk() {
        prefs.edit().putString("pattern_password", "0125").putInt("lock_type", 1).apply();
        // The changePassword extra puts the screen into create mode even though a pattern is
        // already saved.
        PatternLock a = open(new Intent().putExtra("changePassword", true));
        draw(a, 6, 4, 2);
        draw(a, 6, 4, 2);
        assertEquals("642", prefs.getString("pattern_password", ""));
        // lock_type moves from the seeded 1 to 2, and result OK goes back to the caller instead of
        // a new screen.
        assertEquals(2, prefs.getInt("lock_type", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** How many lines the pattern view draws while a finger is on dots 0 and 1. */
    static int linesDrawn(boolean patternVisible) {
        // This is a static helper with no access to the prefs field, so it looks the file up
        // again. The flag is written before open.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE)
                .edit().putBoolean("patternVisible", patternVisible).apply();
        View view = open(null).findViewById(R.id.patternView);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // The touches land on the centres of dots 0 and 1 with no ACTION_UP, so the gesture is
        // still in progress when the view is drawn.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w * 1.5f, h / 2, 0));
        // Drawing into a bitmap-backed canvas lets Robolectric's shadow canvas record each
        // drawLine call for counting.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }

    @Test
    public void theDrawnLineShowsOnlyWhenPatternVisibleIsSet() {
        assertEquals(0, linesDrawn(false));
        // With the flag set, the one segment between dots 0 and 1 is drawn; without it, no line is
        // drawn.
        assertEquals(1, linesDrawn(true));
    }

    @Test
    public void createModeSwitchesToThePin() {
        PatternLock a = open(new Intent().putExtra("changePassword", true));
        // The changeType button hands over to the PIN screen and carries create mode along.
        a.findViewById(R.id.changeType).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PasswordLock.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("changePassword", false));
    }

    @Test
    public void forgotPatternAsksTheQuestion() {
        prefs.edit().putString("pattern_password", "0125").apply();
        PatternLock a = open(null);
        a.findViewById(R.id.forgetPassword).performClick();
        // Only a pattern is saved at this point, so the forgot button refuses with a toast.
        assertEquals("Security question is not set.", ShadowToast.getTextOfLatestToast());

        // The question is stored after the screen opened, yet the next click finds it.
        prefs.edit().putString("question", "Pet?").putString("answer", "Rex").apply();
        a.findViewById(R.id.forgetPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Pet?", ((TextView) d.findViewById(R.id.txtQuestion)).getText().toString());
        d.findViewById(R.id.btn_exit_ok).performClick();
        assertEquals("Please enter your answer.", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.txtAnswer)).setText("Max");
        d.findViewById(R.id.btn_exit_ok).performClick();
        assertEquals("Answer does not match.", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.txtAnswer)).setText("REX");
        d.findViewById(R.id.btn_exit_ok).performClick();
        // A correct answer reopens this same screen in create mode so a new pattern can be drawn.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PatternLock.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("changePassword", false));
    }

    @Test
    public void anotherAppShowsItsIconFinishesOnTheRightPatternAndBackGoesHome() {
        prefs.edit().putString("pattern_password", "0125").apply();
        // The drawable is registered as the icon of "com.chat", so the ImageView is expected to
        // hold this exact instance.
        ColorDrawable icon = new ColorDrawable(0xFF00FF00);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.chat", icon);
        PatternLock a = open(new Intent().putExtra("isOtherApp", true).putExtra("packagename", "com.chat"));
        assertEquals(icon, ((ImageView) a.findViewById(R.id.imageApp)).getDrawable());

        // When locking another app, Back starts the home screen instead of returning to the locked
        // app.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // In this mode the right pattern only finishes the activity, and unlike a plain unlock it
        // starts no activity.
        draw(a, 0, 1, 2, 5);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
