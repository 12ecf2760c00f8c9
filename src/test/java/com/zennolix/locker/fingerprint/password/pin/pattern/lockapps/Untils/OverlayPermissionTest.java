/*
 * Robolectric tests for the OverlayPermission service, which adds a hint view to the window
 * manager when it is created. overlay finds that view among the views the shadow window manager
 * holds, using the close button it contains, and stopped reads the next service stop that
 * Robolectric recorded. The tests check where the view is placed, that the close button or a delay
 * of about five seconds stops the service, and that onDestroy removes the view.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {

    static View overlay() {
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        // The hint is recognised by its imgClose child. A null result means no such view is
        // attached.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) if (v.findViewById(R.id.imgClose) != null) return v;
        return null;
    }

    static String stopped() {
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        return stop == null ? null : stop.getComponent().getClassName();
    }

    @Test
    public void showsTheHintAtTheBottomAndClosesOnTheCloseButton() {
        OverlayPermission service = Robolectric.buildService(OverlayPermission.class).create().get();
        View view = overlay();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // apps may no longer add toast windows
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        view.findViewById(R.id.imgClose).performClick();
        // The close button stops the service. Robolectric only records the stop, so onDestroy is
        // called by hand to check that the view is removed.
        assertEquals(OverlayPermission.class.getName(), stopped());
        service.onDestroy();
        assertNull(overlay());
    }

    @Test
    public void closesItselfAfterFiveSeconds() {
        Robolectric.buildService(OverlayPermission.class).create();
        assertNotNull(overlay());
        // At 4900 ms the delay has not passed yet, so no stop has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(stopped());
        // 200 ms more brings the clock to 5100 ms, past the five-second delay, and the stop is now
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(OverlayPermission.class.getName(), stopped());
    }
}
