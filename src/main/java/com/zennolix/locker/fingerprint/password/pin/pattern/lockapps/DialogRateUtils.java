package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

/**
 * Helpers for the rating prompt. Whether the prompt appears is controlled by the "showDialog" flag
 * in the default shared preferences.
 */
public class DialogRateUtils {

    public static void updateEmoji(ImageView emojiImageView, float rating) {
        // Update the emoji based on the rating value
        setEmojiImage(emojiImageView, rating);
    }

    public static void rateApp(Activity activity) {
        // Open the Play Store for the user to rate the app
        openPlayStore(activity);
    }

    public static void openPlayStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zennolix.locker.fingerprint.password.pin.pattern.lockapps"));
        activity.startActivity(intent);
    }

    /**
     * Shows the dialog unless "showDialog" is false. The flag defaults to true, so the first call
     * always shows it. Only "Rate now" clears the flag. "Later" and tapping outside leave it set,
     * so the dialog comes back on the next call.
     */
    public static void showRateDialog(Activity activity) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean showDialog = sharedPref.getBoolean("showDialog", true);
        if (!showDialog) {
            // Dialog should not be shown, so return without doing anything
            return;
        }

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_rate);

        ImageView emojiImageView = dialog.findViewById(R.id.emojiImageView);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        Button rateNowButton = dialog.findViewById(R.id.rateNowButton);
        Button laterButton = dialog.findViewById(R.id.laterButton);

        rateNowButton.setEnabled(false); // Disable the "Rate now" button initially

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // updateEmoji sets an image first and the branches below may replace it. For a 0
                // rating, emo3 replaces the emo5 that setEmojiImage picks.
                updateEmoji(emojiImageView, rating);
                if (rating < 1.0) {
                    // Change the image to emo3 if the rating is less than 1 star
                    emojiImageView.setImageResource(R.drawable.emo3);
                    rateNowButton.setEnabled(false);
                } else {
                    // Exact float checks work because whole stars are exact values. A half star
                    // such as 2.5 matches none of them, so it keeps the emo5 from updateEmoji and
                    // the button's current state.
                    if (rating == 1.0) {
                        emojiImageView.setImageResource(R.drawable.emo1);
                    } else if (rating == 2.0) {
                        emojiImageView.setImageResource(R.drawable.emo2);
                    } else if (rating == 3.0) {
                        emojiImageView.setImageResource(R.drawable.emo3);
                    } else if (rating == 4.0) {
                        emojiImageView.setImageResource(R.drawable.emo4);
                    } else if (rating == 5.0) {
                        emojiImageView.setImageResource(R.drawable.emo5);
                    } else {
                        // Fractional ratings leave the button state unchanged
                        return;
                    }
                    rateNowButton.setEnabled(true);
                }
            }
        });

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ratingBar.getRating();
                // A 1-star rating enables the button but does not open the store. The flag is
                // cleared either way.
                if (rating > 1.0) {
                    rateApp(activity); // Rate the app only if the rating is greater than 1 star
                }

                // Update the shared preference to remember the user's response
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("showDialog", false);
                editor.apply();

                dialog.dismiss(); // Dismiss the dialog after action
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // Dismiss the dialog after action
            }
        });

        dialog.show();
        // Closing by an outside tap leaves the preference untouched.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Any value that is not exactly 1 to 4, including 0 and half stars, falls through to emo5.
     */
    public static void setEmojiImage(ImageView emojiImageView, float rating) {
        // Update the emoji image based on the rating value
        if (rating == 1.0) {
            emojiImageView.setImageResource(R.drawable.emo1);
        } else if (rating == 2.0) {
            emojiImageView.setImageResource(R.drawable.emo2);
        } else if (rating == 3.0) {
            emojiImageView.setImageResource(R.drawable.emo3);
        } else if (rating == 4.0) {
            emojiImageView.setImageResource(R.drawable.emo4);
        } else {
            emojiImageView.setImageResource(R.drawable.emo5);
        }
    }
}
