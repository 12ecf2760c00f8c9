/*
 * A four-digit PIN screen that either checks an entered PIN against the stored one or, in change
 * mode or when none is stored, takes a new PIN twice and saves it. Each keypad tap goes through
 * buttonPressed, which lights one dot per digit and on the fourth digit hands off to changePin or
 * checkPin. clearPressed resets the entry after a short delay. The shared preferences file
 * "AppLockPrefName" holds the PIN, the lock type, the security question and answer, and whether
 * locking is enabled; a stored lock type of 2 sends the user to PatternLock instead. A correct PIN
 * either closes the screen when it is shown over another app or moves on to security-question
 * setup or the main screen.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.AppLockingService;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.Utils;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew.FontButtonView;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew.FontEditText;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew.FontTextView;

import java.lang.reflect.Method;

import unnamed.AdManager;
import unnamed.AppHelper;

public class PasswordLock extends Activity
{
    TextView titleTextView;
    Button oneTextview, twoTextview, threeTextview, fourTextview, fiveTextview, sixTextview, sevenTextview, eightTextview, nineTextview, zeroTextview, backTextView;
    ImageButton clearTextView;
    View dot1, dot2, dot3, dot4;
    SharedPreferences prefs;
    ImageView imageApp;
    TextView changeType,forgetPassword;
    /**
     * Digits typed so far, normally zero to four characters; it is emptied by clearPressed after
     * its delay, or at once by the first-entry branches.
     */
    String enteredPin = "";
    /**
     * First entry of a new PIN, held until the confirming entry arrives; while it is empty, the
     * next four digits count as the first entry. It is never cleared on a mismatch, so later tries
     * are compared against that same first entry.
     */
    String tempPin = "";
    /**
     * Read from the "isOtherApp" extra. When true, the title is hidden, the back key goes to the
     * home screen, and a correct PIN only finishes this screen.
     */
    boolean isOtherApp = false;
    /**
     * Read from the "changePassword" extra; selects changePin over checkPin when the fourth digit
     * arrives.
     */
    boolean changePassword = false;
    /**
     * Set by onCorrectPassword so that onStop does not handle the screen as abandoned.
     */
    boolean isCorrectPassword = false;
    /**
     * Static and reset to false on each onCreate; onStop only finishes the screen while it is
     * false.
     */
    public static boolean isNavigated = false;
    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE = -1010101;
    AdManager admobAds;

    /**
     * Package whose icon is shown, taken from the "packagename" extra; setIcon falls back to this
     * app's own package when it is empty.
     */
    String packageName;
    /**
     * Created in onCreate on the main thread; clearPressed posts its delayed reset here.
     */
    Handler handler;

    boolean flag = false;

    @SuppressLint("NewApi")
    public static boolean canDrawOverlayViews(Context context) {
        try {
            return Settings.canDrawOverlays(context);
        } catch (NoSuchMethodError e) {
            return canDrawOverlaysUsingReflection(context);
        }
    }

    /**
     * Calls AppOpsManager.checkOp(op, uid, package) through reflection, using the calling uid and
     * this app's package. It returns true only for MODE_ALLOWED; any exception, such as a missing
     * method, refused access or a null manager, gives false.
     */
    public static boolean canDrawOverlaysUsingReflection(Context context) {

        try {

            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});

            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24

            int mode = (Integer) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()});


            return AppOpsManager.MODE_ALLOWED == mode;

        } catch (Exception e) {
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        new AppHelper(this);

        admobAds = new AdManager(this);
        admobAds.load();

        prefs = getSharedPreferences("AppLockPrefName", MODE_PRIVATE);
        handler = new Handler();
        canDrawOverlayViews(this);
        isNavigated = false;

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Extras are optional. Without them the screen runs in verify mode, not over another app,
        // and with a null packageName, so setIcon shows this app's own icon.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOtherApp = bundle.getBoolean("isOtherApp", false);
            if (bundle.containsKey("changePassword"))
                changePassword = bundle.getBoolean("changePassword", false);
            packageName = bundle.getString("packagename");
        }
        // Lock type 2 selects the pattern screen, and the default 1 means PIN when nothing is
        // stored. The return keeps view setup from running on an activity that is already
        // finishing.
        if (!changePassword && prefs.getInt("lock_type", 1) == 2)
        {
            startActivity(new Intent(PasswordLock.this, PatternLock.class));
            finish();
            return;
        }

        titleTextView = findViewById(R.id.titleTextView);

        oneTextview = findViewById(R.id.oneTextview);
        twoTextview = findViewById(R.id.twoTextview);
        threeTextview = findViewById(R.id.threeTextview);
        fourTextview = findViewById(R.id.fourTextview);
        fiveTextview = findViewById(R.id.fiveTextview);
        sixTextview = findViewById(R.id.sixTextview);
        sevenTextview = findViewById(R.id.sevenTextview);
        eightTextview = findViewById(R.id.eightTextview);
        nineTextview = findViewById(R.id.nineTextview);
        zeroTextview = findViewById(R.id.zeroTextview);
        backTextView = findViewById(R.id.backTextView);
        clearTextView = findViewById(R.id.clearTextView);

        oneTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        twoTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        threeTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        fourTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        fiveTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        sixTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        sevenTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        eightTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        nineTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        zeroTextview.setBackgroundResource(R.drawable.ripple_pinlock);
        clearTextView.setBackgroundResource(R.drawable.ripple_pinlock);

        imageApp = findViewById(R.id.imageApp);
        changeType = findViewById(R.id.changeType);
        forgetPassword = findViewById(R.id.forgetPassword);

        // Both links start hidden; the branch below shows the one that fits the mode.
        changeType.setVisibility(View.INVISIBLE);
        forgetPassword.setVisibility(View.INVISIBLE);

        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);

        String pin = prefs.getString("pin_password", "");

        // Create mode applies when a change is requested or no PIN is stored. It offers switching
        // to a pattern and hides the forgot link, since there is nothing to recover yet.
        if (changePassword || TextUtils.isEmpty(pin)) {
            titleTextView.setText("Create a new password");
            changeType.setVisibility(View.VISIBLE);
            forgetPassword.setVisibility(View.INVISIBLE);
        } else {
            forgetPassword.setVisibility(View.VISIBLE);
            changeType.setVisibility(View.INVISIBLE);
        }

        if (isOtherApp) titleTextView.setVisibility(View.GONE);


        // Each digit key passes its own digit as a one-character string to buttonPressed.
        oneTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                buttonPressed("1");
            }
        });
        twoTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("2");
            }
        });
        threeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("3");
            }
        });
        fourTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("4");
            }
        });
        fiveTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("5");
            }
        });
        sixTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("6");
            }
        });
        sevenTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                buttonPressed("7");

            }
        });
        eightTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("8");
            }
        });
        nineTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("9");
            }
        });
        zeroTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonPressed("0");
            }
        });
        // The back key deletes the last digit, while the clear button below wipes the whole entry.
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressed();
            }
        });

        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPressed();
            }
        });
        changeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current changePassword flag is passed on, so the pattern screen opens in the
                // same create or verify mode; this screen then finishes.
                Intent intent = new Intent(PasswordLock.this, PatternLock.class);
                intent.putExtra("changePassword", changePassword);
                startActivityForResult(intent, 12);
                finish();
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the question and the answer must be stored; if either is empty, a toast is
                // shown instead of the dialog.
                final String question = prefs.getString("question", "");
                final String ans = prefs.getString("answer", "");

                if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(ans)) {

                    final Dialog dialog = new Dialog(PasswordLock.this, android.R.style.Theme_Translucent_NoTitleBar);

                    dialog.setContentView(R.layout.row_dialog);

                    final FontEditText answerField = dialog.findViewById(R.id.txtAnswer);
                    final FontTextView questionText = dialog.findViewById(R.id.txtQuestion);
                    FontButtonView cancelTextView = dialog.findViewById(R.id.txt_exit_cancel1);
                    FontButtonView okTextView = dialog.findViewById(R.id.txt_exit_ok1);

                    questionText.setText(prefs.getString("question", null));

                    // a matching answer reopens the current lock type in change mode
                    okTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The answer is trimmed and compared ignoring case, so "  Blue "
                            // matches a stored "blue".
                            String txtans = answerField.getText().toString().trim();
                            if (TextUtils.isEmpty(txtans)) {
                                Toast.makeText(PasswordLock.this, "Please enter your answer.", Toast.LENGTH_LONG).show();
                            } else if (txtans.equalsIgnoreCase(ans)) {
                                dialog.dismiss();
                                // This screen is finished before the replacement screen is
                                // started, so the reopened lock screen takes its place rather than
                                // stacking above it.
                                finish();
                                if (prefs.getInt("lock_type", 1) == 2) {
                                    Intent intent = new Intent(PasswordLock.this, PatternLock.class);
                                    intent.putExtra("changePassword", true);
                                    startActivityForResult(intent, 11);
                                } else {
                                    Intent intent = new Intent(PasswordLock.this, PasswordLock.class);
                                    intent.putExtra("changePassword", true);
                                    startActivityForResult(intent, 12);
                                }
                            } else {
                                Toast.makeText(PasswordLock.this, "Answer does not match.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The back key and outside touches cannot close the dialog; only Cancel or a
                    // matching answer does.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    Toast.makeText(PasswordLock.this, "Security question is not set.", Toast.LENGTH_LONG).show();
                }
            }
        });

        setIcon();
        startLock();
    }

    /**
     * The icon lookup is posted to the main looper, so it runs after onCreate returns. An empty
     * packageName is replaced in the field itself with this app's package. An unknown package only
     * prints a stack trace and leaves the layout's default image.
     */
    public void setIcon() {
        try {

            new Handler().post (new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = null;
                    try {
                        if (TextUtils.isEmpty(packageName))
                            packageName = getPackageName();
                        drawable = getPackageManager().getApplicationIcon(packageName);
                        imageApp.setImageDrawable(drawable);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the last digit, switches all dots off, then lights one dot per remaining digit; for
     * example "735" becomes "73" with dots 1 and 2 lit. An empty entry is left as it is.
     */
    public void backPressed() {
        if (!TextUtils.isEmpty(enteredPin)) {
            enteredPin = enteredPin.substring(0, enteredPin.length() - 1);

            dot1.setSelected(false);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(false);

            if (enteredPin.length() == 1) {
                dot1.setSelected(true);
            } else if (enteredPin.length() == 2) {
                dot1.setSelected(true);
                dot2.setSelected(true);
            } else if (enteredPin.length() == 3) {
                dot1.setSelected(true);
                dot2.setSelected(true);
                dot3.setSelected(true);
            } else if (enteredPin.length() == 4) {
                dot1.setSelected(true);
                dot2.setSelected(true);
                dot3.setSelected(true);
                dot4.setSelected(true);
                checkPin();
            }
        }
    }

    /**
     * Appends the digit and lights as many dots as there are digits. Only the moment the length
     * reaches exactly 4 submits the entry: to changePin in change mode, otherwise to checkPin.
     */
    public void buttonPressed(String value) {
        enteredPin += value;
        if (enteredPin.length() == 1) {
            dot1.setSelected(true);
        } else if (enteredPin.length() == 2) {
            dot1.setSelected(true);
            dot2.setSelected(true);
        } else if (enteredPin.length() == 3) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
        } else if (enteredPin.length() == 4) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
            dot4.setSelected(true);
            if (changePassword)
                changePin();
            else
                checkPin();
        }
    }

    /**
     * Two-step PIN setting. The first full entry moves into tempPin and the title asks for it
     * again. A matching second entry saves it as lock type 1 and returns RESULT_OK. A mismatch
     * shows a toast and clears the entry, but keeps tempPin: for example 1234 then 1243 fails, and
     * a following 1234 is saved.
     */
    public void changePin() {
        if (TextUtils.isEmpty(tempPin)) {
            tempPin = enteredPin;
            // Emptied at once so that the next tap starts a fresh entry; clearPressed only
            // switches the dots off 200 ms later.
            enteredPin = "";
            clearPressed();
            titleTextView.setText("Re Enter a new password");
            // The pattern-switch link is hidden once a first entry exists, so the two-step entry
            // can't be left halfway through from here.
            changeType.setVisibility(View.INVISIBLE);
        } else if (enteredPin.equals(tempPin)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pin_password", enteredPin);
            editor.putInt("lock_type", 1);
            editor.apply();
            setResult(RESULT_OK);
            finish();
            // Passing zero for both animations finishes without a transition.
            overridePendingTransition(0, 0);
        } else {
            Toast.makeText(PasswordLock.this, "Password not matched.", Toast.LENGTH_LONG).show();
            clearPressed();
        }
    }

    /**
     * With no stored PIN, this runs the same two-entry creation as changePin, but a confirmed PIN
     * goes on through onCorrectPassword instead of returning a result. With a stored PIN, the
     * entry must equal it exactly. Each failure shakes the dots, vibrates for 200 ms, shows a
     * toast and clears the entry.
     */
    public void checkPin() {
        String pinPassword = prefs.getString("pin_password", "");
        String msg = "";
        if (TextUtils.isEmpty(pinPassword)) {
            if (TextUtils.isEmpty(tempPin)) {
                tempPin = enteredPin;
                enteredPin = "";
                clearPressed();
                titleTextView.setText("Re Enter your password");
                changeType.setVisibility(View.INVISIBLE);
            } else if (enteredPin.equals(tempPin)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("pin_password", enteredPin);
                editor.putInt("lock_type", 1);
                editor.apply();
                onCorrectPassword();
            } else {
                // Animation or vibrator failures, such as a missing VIBRATE permission, are caught
                // so that the toast and the reset still happen.
                try {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    findViewById(R.id.pointsLayout).startAnimation(shake);
                    Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg = "Password not matched.";

                Toast.makeText(PasswordLock.this, msg, Toast.LENGTH_LONG).show();
                clearPressed();
            }
        } else if (enteredPin.equals(pinPassword)) {
            onCorrectPassword();
        } else {
            try {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                findViewById(R.id.pointsLayout).startAnimation(shake);
                Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            msg = "Incorrect password.";
            Toast.makeText(PasswordLock.this, msg, Toast.LENGTH_LONG).show();
            clearPressed();
        }

    }

    /**
     * The reset waits 200 ms, so the fourth dot is visible briefly before everything is cleared.
     * Until it runs, enteredPin still holds the old digits.
     */
    public void clearPressed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enteredPin = "";
                dot1.setSelected(false);
                dot2.setSelected(false);
                dot3.setSelected(false);
                dot4.setSelected(false);
            }
        }, 200);
    }

    @SuppressLint("NewApi")
    public void checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(PasswordLock.this)) {

                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(myIntent, REQUEST_CODE);
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * The ad is requested first. Its listener does nothing, so navigation carries on at once
     * instead of waiting for the ad to close, and any exception from show is rethrown unchecked.
     * Without a stored security question the user is sent to SecurityQuestion to set one;
     * otherwise to MainActivity.
     */
    public void onCorrectPassword() {
        try {
            admobAds.show(new AdManager.AdListener() {
                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Set before finish or navigation, so that the onStop which follows sees a successful
        // unlock.
        isCorrectPassword = true;
        if (isOtherApp) finish();
        else {
            Intent intent;
            String question = prefs.getString("question", "");
            if (TextUtils.isEmpty(question)) {
                intent = new Intent(this, SecurityQuestion.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs only when the app is opened directly, not when the screen is shown over another app.
     * When isLockEnabled is unset it defaults to true, which starts locking.
     */
    public void startLock() {
        if (!isOtherApp) {
            if (prefs.getBoolean("isLockEnabled", true))
                Utils.startAppLock(this);
            else
                Utils.stopAppLockService(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isCorrectPassword) {
            if (!isNavigated) {
                AppLockingService.previousPackage = "package";
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isOtherApp && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // ---------- HOME BUTTON HANDLING -----------
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
