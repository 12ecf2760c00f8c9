package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * Zoomable image of the full-screen viewer. PhotoView does the pinch, double-tap and drag.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
