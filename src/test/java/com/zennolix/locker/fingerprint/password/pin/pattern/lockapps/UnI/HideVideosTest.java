/*
 * Covers video hiding the way HidePhotosTest covers photos, reusing that class's setUp, fixtures
 * and static helpers. Videos are selected in SelectVideosGallery and moved into the hidden video
 * folder. They are played and unhidden from LockedVideos on the main screen's third tab. Paths are
 * kept in FakeMediaStore's video table and origins in MediaDBHelper's video records. Both
 * adapters' thumbnail loading is also checked against cell reuse.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.file;
import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.idle;
import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.tab;
import static com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI.HidePhotosTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HideVideosTest {
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Held only for its fixtures: its setUp fills media, db and dcim, which these tests then read.
     */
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
        // Only v's path is left in the video table.
        assertEquals(1, photos.media.files(VIDEOS).size());
        assertEquals(w.getPath(), photos.db.getVideoPath("w.mp4"));
        assertTrue(LockedVideos.isRefresh);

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
    public void aVideoThatCannotMoveIsCountedOutAndAHiddenOneKeepsItsRecord() throws IOException {
        // gone.mp4 has no file and is counted out, giving 1/2. refuseDeletes makes dropping v's
        // table entry throw, yet v is still hidden and keeps its record.
        File v = file(new File(photos.dcim.getParentFile(), "Movies"), "v.mp4");
        photos.media.files(VIDEOS).add(v.getPath());
        photos.media.files(VIDEOS).add(new File(photos.dcim, "gone.mp4").getPath());
        photos.media.refuseDeletes = true;
        SelectVideosGallery gallery = Robolectric.buildActivity(SelectVideosGallery.class).setup().get();
        tap((GridView) gallery.findViewById(R.id.gridview), false, 0, 1);
        shadowOf(gallery).clickMenuItem(R.id.lock);
        idle();
        assertEquals("1/2 videos hidden", ShadowToast.getTextOfLatestToast());
        assertEquals(v.getPath(), photos.db.getVideoPath("v.mp4"));
    }

    /**
     * Null while the cell's image has no drawable; otherwise the drawable is read as a
     * BitmapDrawable.
     */
    static Bitmap thumbnail(View cell) {
        Drawable d = ((ImageView) cell.findViewById(R.id.thumbnailImageView)).getDrawable();
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    @Test
    public void aThumbnailGoesOnlyToTheCellStillShowingItsVideoAndStaysCached() throws IOException {
        File movies = new File(photos.dcim.getParentFile(), "Movies");
        String v = file(movies, "v.mp4").getPath(), w = file(movies, "w.mp4").getPath();
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT}) {
            ShadowMediaMetadataRetriever.addMetadata(v, key, "8");
        }
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(v, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        SelectVideosGallery gallery = Robolectric.buildActivity(SelectVideosGallery.class).setup().get();
        LockedVideos videos = tab(LockedVideos.class, 2);
        ArrayList<String> paths = new ArrayList<String>(Arrays.asList(v, w));
        for (ArrayAdapter<String> adapter : Arrays.<ArrayAdapter<String>>asList(gallery.new ImageAdapter(gallery, 0, paths),
                videos.new ImageAdapter(videos.getActivity(), 0, paths))) {
            View cell = adapter.getView(0, null, null);
            // scrolled before v's thumbnail is done: the cell now shows w, which has none
            adapter.getView(1, cell, null);
            // Running the posted work completes v's thumbnail. It must not land in the reused cell
            // now showing w, while a new cell for position 0 does show it.
            idle();
            assertNull(thumbnail(cell));
            assertNotNull(thumbnail(adapter.getView(0, null, null)));
        }
    }

    @Test
    public void hidingNothingAsksForAVideo() {
        SelectVideosGallery gallery = Robolectric.buildActivity(SelectVideosGallery.class).setup().get();
        shadowOf(gallery).clickMenuItem(R.id.lock);
        assertEquals("Select at least one video", ShadowToast.getTextOfLatestToast());
    }
}
