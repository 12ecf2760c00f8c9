package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.file;
import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.idle;
import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.tab;
import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HideVideosTest {
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    HidePhotosTest photos = new HidePhotosTest();

    @Before
    public void setUp() {
        photos.setUp();
    }

    @Test
    public void hidesAVideoPlaysItAndUnhidesItBackIntoItsFolder() throws IOException {
        File movies = new File(photos.dcim.getParentFile(), "Movies");
        File v = file(movies, "v.mp4"), w = file(movies, "w.mp4");
        photos.media.files(VIDEOS).add(v.getPath());
        photos.media.files(VIDEOS).add(w.getPath());
        SelectVideosGallery gallery = Robolectric.buildActivity(SelectVideosGallery.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        tap(grid, false, 1);
        shadowOf(gallery).clickMenuItem(R.id.lock);
        idle();
        assertEquals("Videos hidden done", ShadowToast.getTextOfLatestToast());
        File hidden = new File(SelectVideosGallery.hideVideo, "w.mp4");
        assertTrue(hidden.exists() && !w.exists());
        assertEquals(1, photos.media.files(VIDEOS).size());
        assertEquals(w.getPath(), photos.db.getVideoPath("w.mp4"));
        assertTrue(LockedVideos.isPefresh);

        LockedVideos videos = tab(LockedVideos.class, 2);
        GridView hiddenGrid = videos.getView().findViewById(R.id.gridview1);
        tap(hiddenGrid, false, 0);
        Intent play = shadowOf(videos.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.parse("file://" + hidden.getPath()), play.getData());

        tap(hiddenGrid, true, 0);
        videos.getView().findViewById(R.id.addImageButton1).performClick();
        idle();
        assertEquals("Videos unhidden done", ShadowToast.getTextOfLatestToast());
        assertTrue(w.exists());
        assertFalse(hidden.exists());
        assertEquals(2, photos.media.files(VIDEOS).size());
        assertNull(photos.db.getVideoPath("w.mp4"));
    }

    @Test
    public void hidingNothingAsksForAVideo() {
        SelectVideosGallery gallery = Robolectric.buildActivity(SelectVideosGallery.class).setup().get();
        shadowOf(gallery).clickMenuItem(R.id.lock);
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());
    }
}
