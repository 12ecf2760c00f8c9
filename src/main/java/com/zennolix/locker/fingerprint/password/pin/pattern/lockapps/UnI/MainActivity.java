package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.DialogRateUtils;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

/**
 * Main screen: the AppLock tabs and the settings, one shown at a time.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set before opening another screen of this app. A stop without it means the user left the
     * app, and the main screen finishes so that the lock is asked again.
     */
    public static boolean isNavigated = false;
    Fragment appLock, settingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreate the fragment manager has restored the pair, with the one shown.
        appLock = getSupportFragmentManager().findFragmentByTag("appLock");
        settingFragment = getSupportFragmentManager().findFragmentByTag("settings");
        if (appLock == null) {
            appLock = new AppLock();
            settingFragment = new SettingFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mainFrame, appLock, "appLock")
                    .add(R.id.mainFrame, settingFragment, "settings")
                    .hide(settingFragment)
                    .commit();
        }
        findViewById(R.id.navAppLock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(appLock, settingFragment);
            }
        });
        findViewById(R.id.navSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(settingFragment, appLock);
            }
        });
        DialogRateUtils.showRateDialog(this);
    }

    void show(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        isNavigated = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo (1) and video (2) screens return RESULT_OK when the user left the app there.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isNavigated) {
            finish();
        }
    }
}
