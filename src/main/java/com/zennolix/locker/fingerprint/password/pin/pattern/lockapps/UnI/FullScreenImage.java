/*
 * Full-screen, swipeable viewer for hidden image files, whose paths arrive in the MediaObjects
 * extra; it can start at the page given in the optional Position extra. Each page built by
 * ImagePagerAdapter offers unhide, delete and share. Unhide and delete remove the path from the
 * shared images list, rebuild the adapter and set LockedPhotos.isRefresh. Unhide moves the file
 * back to the folder recorded in MediaDBHelper and registers it with MediaStore. The isNavigated
 * flag separates deliberate exits (Back, or the last image gone) from the activity merely being
 * hidden; in the second case onStop finishes it with RESULT_OK.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.MediaDBHelper;

import java.io.File;
import java.util.ArrayList;

public class FullScreenImage extends Activity {
    ImageLoader imageLoader;
    ArrayList<String> objects;
    ViewPager viewPager;
    private DisplayImageOptions options;
    ImagePagerAdapter pagerAdapter;
    /**
     * True once the user leaves on purpose; onCreate resets it and onStop reads it.
     */
    public boolean isNavigated = false;

    /**
     * mkdirs also creates missing parents. It returns false on failure, including when a plain
     * file already sits at that path, and the move that follows may then fail.
     */
    public void createdir(String dir) {
        File folder = new File(dir);
        if (!(folder.exists() && folder.isDirectory())) {
            try {
                boolean success = folder.mkdirs();
                if (success) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so that the onStop which follows sees a deliberate exit and skips its
        // own setResult and finish.
        isNavigated = true;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fullscreen);
        isNavigated = false;
        viewPager = findViewById(R.id.pager);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(FullScreenImage.this));
        // Pages show the launcher icon while loading and on failure. RGB_565 uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888, which halves bitmap memory but drops the alpha
        // channel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_launcher).showImageOnFail(R.mipmap.ic_launcher).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();

        Bundle b = getIntent().getExtras();
        // Precondition: the Intent carries extras holding MediaObjects as an ArrayList of absolute
        // file paths. This list is the same object that every adapter below edits.
        objects = (ArrayList<String>) b.getSerializable("MediaObjects");

        try {
            pagerAdapter = new ImagePagerAdapter(this, objects);
            viewPager.setAdapter(pagerAdapter);
            if (getIntent().hasExtra("Position")) {
                int position = this.getIntent().getExtras().getInt("Position");
                viewPager.setCurrentItem(position);
            }
            // Keeps one page built on each side of the current one, so neighbours are loaded
            // before a swipe.
            viewPager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<String> images;
        public Context context;

        public ImagePagerAdapter(Context context, ArrayList<String> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without a parent and added to the container below. The returned view itself
            // is the page key, which isViewFromObject compares by identity.
            final View myImageLayout = LayoutInflater.from(context).inflate(R.layout.imageadapter, null);
            TouchImageView myImage = myImageLayout.findViewById(R.id.fullScreenImageView);
            ImageButton unlockImagebutton = myImageLayout.findViewById(R.id.unlockImagebutton);

            final String imageUrl = images.get(position);
            imageLoader.displayImage("file://" + imageUrl, myImage, options);

            LinearLayout lyunlock = myImageLayout.findViewById(R.id.lyunlock);
            LinearLayout lydelete = myImageLayout.findViewById(R.id.lydelete);
            LinearLayout lyshare = myImageLayout.findViewById(R.id.lyshare);

            lyunlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockImagebutton.performClick();
                }
            });

            lydelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is deleted first, then its path leaves the list. The media scan
                    // afterwards lets MediaStore notice that the file is gone.
                    File myDelFile = new File(imageUrl);
                    myDelFile.delete();
                    images.remove(position);
                    notifyDataSetChanged();
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{myDelFile.getPath()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    // With the last image gone, the activity finishes as a deliberate exit, though
                    // the rebuild below still runs on the empty list.
                    if (images.size() == 0) {
                        isNavigated = true;
                        finish();
                    }
                    // A fresh adapter rebuilds every page, so each page's captured position
                    // matches the shortened list. setCurrentItem clamps to the last page: with 3
                    // images, deleting index 2 leaves 2 images and asks for page 2, which shows
                    // index 1.
                    pagerAdapter = new ImagePagerAdapter(FullScreenImage.this, images);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(position);
                    LockedPhotos.isRefresh = true;
                }
            });
            lyshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri imageUri = Uri.parse("file://" + imageUrl);
                    shareIntent.setData(imageUri);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivityForResult(Intent.createChooser(shareIntent, "Share Via"), 256);
                }
            });

            unlockImagebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog myProgressDialog = new ProgressDialog(FullScreenImage.this);
                    myProgressDialog.setMessage("Unhiding photos... ");
                    myProgressDialog.show();
                    String path;

                    File myFile = new File(imageUrl);
                    final MediaDBHelper hiddenPhotoDb = new MediaDBHelper(FullScreenImage.this);
                    // The original location is looked up by file name, so names act as keys in
                    // hiddenPhotoDb.
                    path = hiddenPhotoDb.getPhotoPath(myFile.getName());

                    // Restore to the original folder, or to external storage root if unknown
                    if (!TextUtils.isEmpty(path)) {
                        File myPathFile = new File(path);
                        // Only the parent folder of the recorded path is kept, and the file keeps
                        // its current name. For example, a record of /sdcard/DCIM/a.jpg restores
                        // the file into /sdcard/DCIM.
                        path = myPathFile.getParent();
                    } else {
                        path = Environment.getExternalStorageDirectory().getPath();
                    }
                    createdir(path);

                    File myOutFile = new File(path + "/" + myFile.getName());
                    // renameTo moves a file only within one file system and returns false on
                    // failure. In that case the file, the database row and the list stay as they
                    // were, though the refresh flag and dialog cleanup below still run.
                    if (myFile.renameTo(myOutFile)) {
                        ContentValues values = new ContentValues();
                        // Inserting a row with DATA and DATE_TAKEN makes the restored file show up
                        // again in MediaStore image queries.
                        values.put(MediaStore.Images.Media.DATA, myOutFile.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN, myOutFile.lastModified());
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        getContentResolver().notifyChange(Uri.parse("file://" + myOutFile.getPath()), null);

                        // The database row is removed only after the move succeeds, keyed by the
                        // same file name that was used for the lookup.
                        hiddenPhotoDb.removePhoto(myFile.getName());
                        images.remove(position);
                        notifyDataSetChanged();
                        if (images.size() == 0) {
                            isNavigated = true;
                            finish();
                        }
                        pagerAdapter = new ImagePagerAdapter(FullScreenImage.this, images);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(position);
                    }
                    LockedPhotos.isRefresh = true;
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                    hiddenPhotoDb.close();
                }
            });

            view.addView(myImageLayout);

            return myImageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reached when the viewer is hidden without Back and without emptying the list, for
        // example on Home. The activity then ends itself with RESULT_OK instead of staying open in
        // the background.
        if (!isNavigated) {
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
