package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.vniew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the forgot-password dialog (row_dialog). No font is named for it, so it keeps the
 * default typeface.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
