/*
 * Shows the activity_az2 layout for five seconds, then opens PasswordLock and finishes itself, so
 * Back does not return here. The delayed Runnable is posted on a Handler kept in a field, which
 * lets onDestroy drop it if the screen closes early.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.PasswordLock;

public class SplashActivity extends AppCompatActivity {
    private ProgressBar spinner;
    private static final int SPLASH_TIME_OUT = 5000;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_az2);

        // postDelayed runs the Runnable on the main thread, and the Runnable holds this activity
        // until it fires or is removed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent i = new Intent(SplashActivity.this, PasswordLock.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left before its time opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
    }

}
