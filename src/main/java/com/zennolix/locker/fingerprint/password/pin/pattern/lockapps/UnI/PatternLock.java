/*
 * Guards an app, or this app itself, behind a 3 x 3 pattern. It either checks a drawn pattern
 * against the one stored in "pattern_password" or, in create mode, takes the pattern twice and
 * stores it. PatternView hands each finished drawing to checkPattern, which picks its branch from
 * createPattern (fixed in onCreate) and tempPattern (the first drawing so far). A correct pattern
 * goes through onCorrectPassword, which sets isCorrectPassword before finishing. onStop finishes
 * any screen that is left without that flag. The forgot link asks the stored security question
 * and, on the right answer, reopens this screen in change mode.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.AppLockingService;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.Utils;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew.PatternView;

import unnamed.AdManager;

/**
 * The pattern counterpart of PasswordLock, with the same extras ("changePassword", "isOtherApp",
 * "packagename"). The pattern is kept in "pattern_password" beside "pin_password".
 */
public class PatternLock extends Activity {
    TextView titleTextView, changeType, forgetPassword;
    ImageView imageApp;
    PatternView patternView;
    SharedPreferences prefs;
    /**
     * The first drawing in create mode; while empty, the next drawing is recorded here rather than
     * compared.
     */
    String tempPattern = "";
    String packageName;
    boolean isOtherApp = false;
    boolean changePassword = false;
    /**
     * True when changing the pattern or when none is stored yet; it decides whether checkPattern
     * verifies or records.
     */
    boolean createPattern = false;
    /**
     * Set only by onCorrectPassword; onStop reads it to tell a successful exit from the user
     * leaving.
     */
    boolean isCorrectPassword = false;
    AdManager admobAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        admobAds = new AdManager(this);
        admobAds.load();
        prefs = getSharedPreferences("AppLockPrefName", MODE_PRIVATE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOtherApp = bundle.getBoolean("isOtherApp", false);
            changePassword = bundle.getBoolean("changePassword", false);
            packageName = bundle.getString("packagename");
        }
        titleTextView = findViewById(R.id.titleTextView);
        changeType = findViewById(R.id.changeType);
        forgetPassword = findViewById(R.id.forgetPassword);
        imageApp = findViewById(R.id.imageApp);
        patternView = findViewById(R.id.patternView);

        // For example, on a first run with no "pattern_password" the screen opens in create mode
        // even without the "changePassword" extra.
        createPattern = changePassword || TextUtils.isEmpty(prefs.getString("pattern_password", ""));
        if (createPattern) {
            titleTextView.setText("Draw a new pattern");
        }
        // The switch to PIN is offered only while creating, and the forgot link only while
        // verifying, so the two never show together.
        changeType.setVisibility(createPattern ? View.VISIBLE : View.INVISIBLE);
        forgetPassword.setVisibility(createPattern ? View.INVISIBLE : View.VISIBLE);
        if (isOtherApp) titleTextView.setVisibility(View.GONE);

        // "patternVisible" defaults to false, so the trail stays hidden until the setting is
        // turned on.
        patternView.setLineVisible(prefs.getBoolean("patternVisible", false));
        patternView.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPatternDrawn(String pattern) {
                checkPattern(pattern);
            }
        });
        changeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current mode on to PasswordLock, and finish keeps this screen off the
                // back stack.
                Intent intent = new Intent(PatternLock.this, PasswordLock.class);
                intent.putExtra("changePassword", changePassword);
                startActivity(intent);
                finish();
            }
        });
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });

        // With no "packagename" extra the screen shows this app's own icon.
        if (TextUtils.isEmpty(packageName)) packageName = getPackageName();
        try {
            // An unknown package only prints the stack trace, and the layout's default image
            // stays.
            imageApp.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The service is started or stopped only when this app itself is being unlocked;
        // "isLockEnabled" counts as on when it was never written.
        if (!isOtherApp) {
            if (prefs.getBoolean("isLockEnabled", true))
                Utils.startAppLock(this);
            else
                Utils.stopAppLockService(this);
        }
    }

    /**
     * In create mode, drawing "0125" first stores it and clears the grid; "0125" again saves it,
     * while "0124" is refused and tempPattern is kept, so the next try is still compared with
     * "0125".
     */
    public void checkPattern(String pattern) {
        if (!createPattern) {
            if (pattern.equals(prefs.getString("pattern_password", ""))) {
                onCorrectPassword();
            } else {
                refuse("Incorrect pattern.");
            }
        } else if (TextUtils.isEmpty(tempPattern)) {
            tempPattern = pattern;
            patternView.clearPattern();
            titleTextView.setText("Draw the pattern again");
            changeType.setVisibility(View.INVISIBLE);
        } else if (pattern.equals(tempPattern)) {
            // The pattern and a "lock_type" of 2 are written in one edit, so both change together.
            prefs.edit().putString("pattern_password", pattern).putInt("lock_type", 2).apply();
            // In change mode the caller gets RESULT_OK and nothing is unlocked.
            if (changePassword) {
                setResult(RESULT_OK);
                finish();
            } else {
                onCorrectPassword();
            }
        } else {
            refuse("Pattern not matched.");
        }
    }

    /**
     * Shakes, explains and clears the grid, but leaves createPattern and tempPattern as they are.
     */
    void refuse(String msg) {
        patternView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        patternView.clearPattern();
    }

    /**
     * Asks the saved security question; the right answer opens this screen in change mode.
     */
    public void showForgotDialog() {
        String question = prefs.getString("question", "");
        final String ans = prefs.getString("answer", "");
        // The dialog needs both a question and an answer; if either is empty it is not shown at
        // all.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(ans)) {
            Toast.makeText(this, "Security question is not set.", Toast.LENGTH_LONG).show();
            return;
        }
        final DialogView_Forgot dialog = new DialogView_Forgot(this);
        dialog.show();
        dialog.setQuestion(question);
        dialog.setBtnOkListener(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed answer is trimmed and compared ignoring case, so "Blue " matches a
                // stored "blue".
                String txtans = dialog.txtAnswer.getText().toString().trim();
                if (TextUtils.isEmpty(txtans)) {
                    Toast.makeText(PatternLock.this, "Please enter your answer.", Toast.LENGTH_LONG).show();
                } else if (txtans.equalsIgnoreCase(ans)) {
                    dialog.dismiss();
                    // The new screen gets only "changePassword", so it shows this app's icon and
                    // goes straight to drawing a new pattern.
                    finish();
                    Intent intent = new Intent(PatternLock.this, PatternLock.class);
                    intent.putExtra("changePassword", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(PatternLock.this, "Answer does not match.", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setBtnCancelListener(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void onCorrectPassword() {
        // The listener is empty, so the steps below do not wait for the ad.
        admobAds.show(new AdManager.AdListener() {
            @Override
            public void onFinished() {

            }
        });
        isCorrectPassword = true;
        if (!isOtherApp) {
            String question = prefs.getString("question", "");
            // With no security question saved yet (first run), the user is sent to set one before
            // reaching the main screen.
            startActivity(new Intent(this, TextUtils.isEmpty(question) ? SecurityQuestion.class : MainActivity.class));
        }
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On any stop before a correct pattern, previousPackage is reset as ScreenReceiver does,
        // and the screen closes, so the lock is asked again next time.
        if (!isCorrectPassword) {
            AppLockingService.previousPackage = "package";
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While another app is being guarded, Back opens the home screen instead of the default
        // handling, and onStop then closes this screen.
        if (isOtherApp && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
