package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText of the forgot-password dialog (row_dialog). No font is named for it, so it keeps the
 * default typeface.
 */
public class FontEditText extends EditText {

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
