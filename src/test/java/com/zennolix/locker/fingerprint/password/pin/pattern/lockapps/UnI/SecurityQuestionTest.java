/*
 * Robolectric tests for the security question screen. save opens the screen, fills the question
 * and answer fields and presses save; the tests then check the stored "question" and "answer"
 * preferences and what the screen does next. Without extras, a save moves on to MainActivity. With
 * the "isreset" extra, it returns result OK to its caller instead.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);

    static SecurityQuestion save(Intent intent, String question, String answer) {
        SecurityQuestion a = Robolectric.buildActivity(SecurityQuestion.class, intent).setup().get();
        ((TextView) a.findViewById(R.id.questionEditText)).setText(question);
        ((TextView) a.findViewById(R.id.answerEditText)).setText(answer);
        // The click happens before save returns, so every test sees the screen after one save
        // attempt.
        a.findViewById(R.id.saveButton).performClick();
        return a;
    }

    @Test
    public void firstRunSavesTheQuestionAndGoesOnToTheMainScreen() {
        SecurityQuestion a = save(null, "Pet?", "Rex");
        assertEquals("Pet?", prefs.getString("question", ""));
        assertEquals("Rex", prefs.getString("answer", ""));
        // A first-run save finishes this screen and continues to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resetSavesAndReturnsToTheCaller() {
        SecurityQuestion a = save(new Intent().putExtra("isreset", true), "Town?", "Oslo");
        assertEquals("Oslo", prefs.getString("answer", ""));
        // In reset mode the screen returns RESULT_OK, starts nothing and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyAnswerIsRefused() {
        // An answer made of spaces counts as empty, so input is checked after trimming whitespace.
        SecurityQuestion a = save(null, "Pet?", "  ");
        assertEquals("Please enter a question and its answer.", ShadowToast.getTextOfLatestToast());
        // Neither key is written, and the screen stays open for another try.
        assertFalse(prefs.contains("question"));
        assertFalse(a.isFinishing());
    }
}
