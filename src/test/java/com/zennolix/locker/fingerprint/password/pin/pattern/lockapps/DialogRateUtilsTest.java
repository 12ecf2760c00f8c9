/*
 * Robolectric tests of the rate dialog that MainActivity shows on creation. They check that the
 * emoji follows the star rating, that Rate Now is enabled only for a rating above zero, and that
 * Later keeps the prompt for the next launch. They also check that Rate Now above one star opens
 * the store page and stops the prompt, while one star stops it without opening the store. The
 * "showDialog" flag in the default preferences is what carries the prompt between launches.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogRateUtilsTest {

    /** The rate dialog that the main screen shows, or null. */
    static Dialog rateDialog() {
        // Clears the dialogs that earlier activities recorded, so the latest dialog belongs to
        // this launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        // Any other dialog, or none, gives null, which the tests read as the prompt being off.
        return d != null && d.findViewById(R.id.ratingBar) != null ? d : null;
    }

    static int emoji(Dialog d) {
        // Compares the resource the emoji drawable was made from, not its pixels.
        return shadowOf(((ImageView) d.findViewById(R.id.emojiImageView)).getDrawable()).getCreatedFromResId();
    }

    static boolean showDialog() {
        // An unwritten flag reads as true, that is, the prompt is still on.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("showDialog", true);
    }

    @Test
    public void theEmojiFollowsTheStarsAndLaterKeepsThePrompt() {
        Dialog d = rateDialog();
        RatingBar stars = d.findViewById(R.id.ratingBar);
        // With no stars yet, Rate Now starts disabled.
        assertFalse(d.findViewById(R.id.rateNowButton).isEnabled());
        stars.setRating(2);
        assertEquals(R.drawable.emo2, emoji(d));
        assertTrue(d.findViewById(R.id.rateNowButton).isEnabled());
        stars.setRating(5);
        assertEquals(R.drawable.emo5, emoji(d));
        // Back to zero stars shows emo3 again and disables Rate Now.
        stars.setRating(0);
        assertEquals(R.drawable.emo3, emoji(d));
        assertFalse(d.findViewById(R.id.rateNowButton).isEnabled());

        d.findViewById(R.id.laterButton).performClick();
        assertFalse(d.isShowing());
        // Later writes nothing to the flag, so a new main screen shows the prompt again.
        assertTrue(showDialog());
        assertTrue(rateDialog() != null);
    }

    @Test
    public void rateNowOpensTheStoreAboveOneStarAndStopsThePrompt() {
        Dialog d = rateDialog();
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(4);
        d.findViewById(R.id.rateNowButton).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with "id=" and this app's package name.
        assertTrue(store.getDataString().endsWith("id=" + RuntimeEnvironment.getApplication().getPackageName()));
        assertFalse(showDialog());
        // After rating, the next main screen shows no rate dialog.
        assertNull(rateDialog());
    }

    @Test
    public void oneStarStopsThePromptWithoutOpeningTheStore() {
        Dialog d = rateDialog();
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(1);
        assertEquals(R.drawable.emo1, emoji(d));
        d.findViewById(R.id.rateNowButton).performClick();
        // Nothing is started for a single star, though the prompt is still turned off.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(showDialog());
    }
}
