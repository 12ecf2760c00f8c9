/*
 * Drives photo hiding end to end under Robolectric. Photos are picked in SelectPhotosGallery and
 * moved into its hidden folder. They are then listed in LockedPhotos on the main screen's second
 * tab, and unhidden, deleted or shared from FullScreenImage. Each test writes real files under
 * external storage and seeds their paths in FakeMediaStore. It then checks the files, the fake
 * store, MediaDBHelper's records, toasts and static refresh flags. HideVideosTest reuses the
 * fixtures and static helpers.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.MediaDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HidePhotosTest {
    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    FakeMediaStore media;
    MediaDBHelper db;
    File dcim;

    @Before
    public void setUp() {
        // Async tasks run inline, so background work happens at once and its results wait on the
        // paused main looper until idle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FakeMediaStore takes the "media" authority used by the images and video content URIs, so
        // gallery queries reach it.
        media = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        db = new MediaDBHelper(RuntimeEnvironment.getApplication());
        // Leftover files in both hidden folders are deleted so each test's grid counts start from
        // only the files it creates itself.
        for (String hidden : new String[]{SelectPhotosGallery.hideImage, SelectVideosGallery.hideVideo}) {
            File[] left = new File(hidden).listFiles();
            if (left != null) for (File f : left) f.delete();
        }
        // DCIM under external storage is the folder photos are hidden from and unhidden back into.
        dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
    }

    /**
     * Creates the folder first, then writes the file's own name as its content, so every file is
     * non-empty.
     */
    static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f;
    }

    /**
     * Runs every task due now on the paused main looper, such as posted async-task results and
     * fragment transactions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the cells at these positions of a grid; a finger held on the first and lifted where asked. */
    static void tap(GridView grid, boolean longPressFirst, int... positions) {
        // Advances the main looper 100 ms before any cell is read, so work already posted, such as
        // the grid's layout, has run and getChildAt finds the cells.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int p : positions) {
            View cell = grid.getChildAt(p);
            // Only the first position gets the long press; the rest are plain clicks, which the
            // tests rely on to add cells to the selection once it has started.
            if (longPressFirst && p == positions[0]) {
                View check = cell.findViewById(R.id.rememberMeCheckBox);
                // The check mark's visibility before the press, so the loop below can tell when
                // the long press has toggled it.
                int unchecked = check.getVisibility();
                cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                // lifted as soon as the press has turned long and checked the cell, or once nothing is left to run
                ShadowLooper main = shadowOf(Looper.getMainLooper());
                while (check.getVisibility() == unchecked && !main.getNextScheduledTaskTime().isZero()) main.runOneTask();
                cell.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
                idle();
            } else cell.performClick();
        }
    }

    /** The main screen's tab, as the user reaches it. */
    static <T extends Fragment> T tab(Class<T> type, int index) {
        // A fresh MainActivity is built on each call. Idling after setCurrentItem lets the pager
        // attach the page's fragment before the fragment list is searched. Returns null if no
        // fragment of that type is attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(index);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Two picked photos leave DCIM and the image table, and each gets a record of its origin. Then
     * three hidden photos, c.jpg having no record, are selected and unhidden. The two recorded
     * ones return to DCIM, c.jpg goes to the storage root, all three rejoin the table and the grid
     * empties.
     */
    @Test
    public void hidesTwoPhotosAndUnhidesThemBackIntoTheirFolder() throws IOException {
        File a = file(dcim, "a.jpg"), b = file(dcim, "b.jpg");
        media.files(IMAGES).addAll(Arrays.asList(a.getPath(), b.getPath()));
        SelectPhotosGallery gallery = Robolectric.buildActivity(SelectPhotosGallery.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        tap(grid, false, 0, 1);
        // The lock item starts the hide; idle delivers the task's result, which shows the toast
        // and finishes the gallery.
        shadowOf(gallery).clickMenuItem(R.id.lock);
        idle();
        assertEquals("Photos hidden done", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists());
        assertTrue(new File(SelectPhotosGallery.hideImage, "a.jpg").exists());
        assertTrue(media.files(IMAGES).isEmpty());
        // The record is keyed by the file's name in the hidden folder and holds the path it came
        // from.
        assertEquals(a.getPath(), db.getPhotoPath("a.jpg"));
        assertTrue(LockedPhotos.isRefresh);
        assertTrue(gallery.isFinishing());

        // one more hidden photo with no record goes back to the storage root
        file(new File(SelectPhotosGallery.hideImage), "c.jpg");
        LockedPhotos photos = tab(LockedPhotos.class, 1);
        GridView hidden = photos.getView().findViewById(R.id.gridview);
        assertEquals(3, hidden.getAdapter().getCount());
        tap(hidden, true, 0, 1, 2);
        ImageButton unlock = photos.getView().findViewById(R.id.addImageButton);
        // Once a selection exists, the add button carries the unlock icon, so clicking it unhides
        // the selection.
        assertEquals(R.drawable.ic_unlock, shadowOf(unlock.getDrawable()).getCreatedFromResId());
        unlock.performClick();
        idle();
        assertEquals("Photos unhidden done", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists() && b.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "c.jpg").exists());
        assertEquals(3, media.files(IMAGES).size());
        assertNull(db.getPhotoPath("a.jpg"));
        assertEquals(0, hidden.getAdapter().getCount());
    }

    @Test
    public void sameNamedPhotosBothStayHiddenAndOneThatCannotMoveIsCountedOut() throws IOException {
        File a = file(dcim, "a.jpg"), other = file(new File(dcim.getParentFile(), "Pictures"), "a.jpg");
        media.files(IMAGES).addAll(Arrays.asList(a.getPath(), other.getPath(), new File(dcim, "gone.jpg").getPath()));
        media.refuseDeletes = true;
        SelectPhotosGallery gallery = Robolectric.buildActivity(SelectPhotosGallery.class).setup().get();
        tap((GridView) gallery.findViewById(R.id.gridview), false, 0, 1, 2);
        shadowOf(gallery).clickMenuItem(R.id.lock);
        idle();
        assertEquals("2/3 photos hidden", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new File(SelectPhotosGallery.hideImage).list().length);
        // each keeps its record although the gallery refused to drop it
        assertEquals(a.getPath(), db.getPhotoPath("a.jpg"));
        assertEquals(other.getPath(), db.getPhotoPath("1_a.jpg"));
    }

    @Test
    public void hidingNothingAsksForAPhoto() {
        SelectPhotosGallery gallery = Robolectric.buildActivity(SelectPhotosGallery.class).setup().get();
        shadowOf(gallery).clickMenuItem(R.id.lock);
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void aTapOnAHiddenPhotoOpensTheViewerAtIt() throws IOException {
        file(new File(SelectPhotosGallery.hideImage), "a.jpg");
        LockedPhotos photos = tab(LockedPhotos.class, 1);
        GridView hidden = photos.getView().findViewById(R.id.gridview);
        tap(hidden, false, 0);
        Intent viewer = shadowOf(photos.getActivity()).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("Position", -1));
        assertTrue(MainActivity.isNavigated);
    }

    /**
     * Opens FullScreenImage on the given hidden files, passed as the MediaObjects path list,
     * starting at Position 0.
     */
    static FullScreenImage viewer(File... hidden) {
        ArrayList<String> paths = new ArrayList<String>();
        for (File f : hidden) paths.add(f.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImage.class)
                .putExtra("MediaObjects", paths).putExtra("Position", 0);
        return Robolectric.buildActivity(FullScreenImage.class, intent).setup().get();
    }

    /** The page in view. */
    static View page(FullScreenImage viewer) {
        // The pager keeps neighbouring pages attached too, so the page in view is the child whose
        // left edge equals the pager's scroll offset; null if none lines up.
        ViewPager pager = viewer.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theViewerUnhidesTheShownPhotoAndClosesAfterTheLast() throws IOException {
        File original = new File(dcim, "x.jpg");
        File hidden = file(new File(SelectPhotosGallery.hideImage), "x.jpg");
        db.addPhoto("x.jpg", original.getPath());
        FullScreenImage viewer = viewer(hidden);
        page(viewer).findViewById(R.id.lyunlock).performClick();
        assertTrue(original.exists());
        assertFalse(hidden.exists());
        assertEquals(Arrays.asList(original.getPath()), media.files(IMAGES));
        assertNull(db.getPhotoPath("x.jpg"));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theViewerDeletesAndSharesTheShownPhoto() throws IOException {
        File x = file(new File(SelectPhotosGallery.hideImage), "x.jpg");
        File y = file(new File(SelectPhotosGallery.hideImage), "y.jpg");
        FullScreenImage viewer = viewer(x, y);
        page(viewer).findViewById(R.id.lydelete).performClick();
        idle();
        assertFalse(x.exists());
        assertTrue(y.exists());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(viewer.isFinishing());

        page(viewer).findViewById(R.id.lyshare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + y.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
