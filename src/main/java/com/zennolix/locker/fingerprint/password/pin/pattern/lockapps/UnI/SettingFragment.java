/*
 * Settings screen for the app locker, backed by the "AppLockPrefName" shared preferences that
 * AppLockingService also reads. onCreateView inflates the layout and calls initView, which finds
 * the views, shows the stored lock state and wires the listeners; onResume then uses those fields
 * to tick the pin or pattern checkbox from "lock_type". The pin, pattern and change rows open
 * PasswordLock or PatternLock with "changePassword" set, under request codes 11 and 12. The reset
 * row opens SecurityQuestion under code 15. Each of these paths sets MainActivity.isNavigated to
 * true before it starts a screen or shows the dialog.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.Utils;
import com.kyleduo.switchbutton.SwitchButton;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.SaveStateHandler;

import java.util.List;

public class SettingFragment extends Fragment {
    View rootView;
    private SaveStateHandler saveStateHandler;
    LinearLayout patterntype, patternVisible, changepattern,pinType,resetLinearLayout;
    SwitchButton lockSwitch;
    CheckBox pinCheckbox, patternCheckbox,patternVisibleCheckbox;
    SharedPreferences prefs;

    /**
     * Offers the items of R.array.changepattern with multiple selection allowed. Only a selection
     * of exactly one item whose text is "Pin Lock" or "Pattern Lock" opens a screen. It uses the
     * same extras and request codes as the pinType and patterntype rows.
     */
    private void showMultiChoiceDialog(){
        final String[] listItems = getResources().getStringArray(R.array.changepattern);
        // saveStateHandler comes from initView, so this must not run before initView. The dialog
        // is only reachable from the changepattern row that initView wires, so that order holds.
        new LovelyChoiceDialog(getActivity(), R.style.CheckBoxTintTheme)
                .setTopColorRes(R.color.colorPrimary)
                .setTitle(R.string.change)
                .setIcon(R.drawable.ic_lock)
                .setInstanceStateHandler(R.id.changepattern,saveStateHandler)
                .setItemsMultiChoice(listItems, new LovelyChoiceDialog.OnItemsSelectedListener<String>() {
                    @Override
                    public void onItemsSelected(List<Integer> positions, List<String> items) {
                        // The chosen items are joined with newlines before the compare. Picking
                        // both items gives "Pin Lock\nPattern Lock", which matches neither branch,
                        // so nothing starts; picking none gives "" and likewise does nothing.
                        String msg = TextUtils.join("\n", items);
                        if(msg.equals("Pin Lock")){
                            MainActivity.isNavigated=true;
                            Intent intent = new Intent(getActivity(), PasswordLock.class);
                            intent.putExtra("changePassword", true);
                            startActivityForResult(intent, 11);}
                        else if(msg.equals("Pattern Lock")) {
                            MainActivity.isNavigated=true;
                            Intent intent = new Intent(getActivity(), PatternLock.class);
                            intent.putExtra("changePassword", true);
                            startActivityForResult(intent, 12);
                        }
                    }
                })
                .setConfirmButtonText(R.string.confirm)
                .show();
    }


    public void initView() {
        // The same preference file name is used by AppLockingService, so the "isLockEnabled" and
        // "patternVisible" values written here are visible to it.
        prefs = getActivity().getSharedPreferences("AppLockPrefName", Context.MODE_PRIVATE);
        saveStateHandler = new SaveStateHandler();
        lockSwitch = rootView.findViewById(R.id.lockSwitch);
        pinType = rootView.findViewById(R.id.pinType);
        patterntype = rootView.findViewById(R.id.patterntype);
        patternVisible = rootView.findViewById(R.id.patternVisible);
        changepattern = rootView.findViewById(R.id.changepattern);
        pinCheckbox = rootView.findViewById(R.id.pinCheckbox);
        patternCheckbox = rootView.findViewById(R.id.patternCheckbox);
        patternVisibleCheckbox = rootView.findViewById(R.id.patternVisibleCheckbox);
        resetLinearLayout = rootView.findViewById(R.id.resetLinearLayout);
        // A missing key counts as enabled, the same default that AppLockingService.onDestroy uses
        // when deciding whether to restart itself.
        boolean isLockEnabled = prefs.getBoolean("isLockEnabled", true);
        lockSwitch.setCheckedImmediately(isLockEnabled);
        // A checked-change listener, so a slide does what a tap does. It is added after
        // setCheckedImmediately above, so opening the screen never writes the preference or
        // starts or stops the service.
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isEnable) {
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is put before the service is started or stopped, but the single apply
                // below runs after that call in both branches.
                if (isEnable) {
                    editor.putBoolean("isLockEnabled", true);
                    Utils.startAppLock(getActivity());
                } else {
                    editor.putBoolean("isLockEnabled", false);
                    Utils.stopAppLockService(getActivity());
                }
                editor.apply();
            }
        });
        // The pin row always opens the pin screen in change mode, whatever lock type is stored.
        pinType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isNavigated=true;
                Intent intent = new Intent(getActivity(), PasswordLock.class);
                intent.putExtra("changePassword", true);
                startActivityForResult(intent, 11);
            }
        });
        patterntype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isNavigated=true;
                Intent intent = new Intent(getActivity(), PatternLock.class);
                intent.putExtra("changePassword", true);
                startActivityForResult(intent, 12);
            }
        });
        // Stores the checkbox state as-is. Because this listener is registered here, before
        // onResume, the setChecked call in onResume fires it only when the state changes, and then
        // it writes back the value it just read.
        patternVisibleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    prefs.edit().putBoolean("patternVisible", true).apply();
                else
                    prefs.edit().putBoolean("patternVisible", false).apply();
            }
        });
        changepattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isNavigated=true;
                showMultiChoiceDialog();
            }
        });
        resetLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isNavigated=true;
                Intent intent = new Intent(getActivity(), SecurityQuestion.class);
                intent.putExtra("isreset", true);
                // Started through the activity, not the fragment. The result for code 15 therefore
                // goes to the activity's onActivityResult, unlike codes 11 and 12, which go
                // through this fragment.
                getActivity().startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.settingscreen, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // lock_type: 1 = pin, 2 = pattern
        int lockType = prefs.getInt("lock_type", 1);
        // Any stored value other than 2, including the default of 1 when the key is missing, is
        // shown as pin.
        if (lockType == 2) {
            pinCheckbox.setChecked(false);
            patternCheckbox.setChecked(true);
            // The pattern-visibility row exists only for the pattern lock; in the pin branch it is
            // hidden and its checkbox is left untouched.
            patternVisible.setVisibility(View.VISIBLE);
            boolean isPatternVisible = prefs.getBoolean("patternVisible", false);
            patternVisibleCheckbox.setChecked(isPatternVisible);
        } else {

            pinCheckbox.setChecked(true);
            patternCheckbox.setChecked(false);

            patternVisible.setVisibility(View.GONE);
        }
    }
}
