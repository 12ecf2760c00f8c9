/*
 * Checks that AppLock's placeholder fragment, created with a section number and attached to a bare
 * host activity, shows that number in its label.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Test
    public void placeholderShowsItsSectionNumber() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppLock.PlaceholderFragment fragment = AppLock.PlaceholderFragment.newInstance(7);
        // commitNow attaches the fragment at once, so its view exists before the label is read;
        // newInstance(7) must end up as "Section 7".
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("Section 7", ((TextView) fragment.getView().findViewById(R.id.section_label)).getText().toString());
    }
}
