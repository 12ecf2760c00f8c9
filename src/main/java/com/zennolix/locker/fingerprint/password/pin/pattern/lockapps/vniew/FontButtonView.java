package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the forgot-password dialog (row_dialog). No font is named for it, so it keeps the
 * default typeface.
 */
public class FontButtonView extends Button {

    public FontButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
