/*
 * Service that, once created, shows the overlay_dialog layout in a floating window at the bottom
 * of the screen. It removes the window either 5 seconds later or when the close image is tapped.
 * Both paths call stopService(View), which stops this service by intent. onDestroy then takes the
 * view off the WindowManager.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

public class OverlayPermission extends Service {
    View view;
    ImageView imgClose;
    WindowManager.LayoutParams params;
    private WindowManager windowManager;
    Context context;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public static final String MY_SERVICE = "mac.overlay";

    @Override
    public void onCreate() {
        super.onCreate();
        context=this;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The root is null because the WindowManager, not a parent view group, hosts this view and
        // supplies its layout params.
        view = LayoutInflater.from(this).inflate(R.layout.overlay_dialog, null, false);

        // The window wraps its content. Apps may add toast windows only below Android 8; from then
        // on an overlay window takes its place. The flags turn the screen on, show it over the
        // lock screen, and keep the screen on while it is visible.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.BOTTOM;
        windowManager.addView(view, params);

        imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(view);
            }
        });

        // The Handler is created on the main thread in onCreate, so the timed stop runs there. If
        // the user already tapped close, the later stopService call finds no running service.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopService(view);
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // view is set in onCreate, so it is only null if onCreate failed before inflating.
        if (view != null) {
            windowManager.removeView(view);
        }
    }

    /**
     * The View parameter is ignored; the service stops itself through an intent naming this class.
     */
    public void stopService(View v) {
        Intent intent = new Intent(OverlayPermission.this, OverlayPermission.class);
        OverlayPermission.this.stopService(intent);
    }
}
