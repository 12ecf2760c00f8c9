/*
 * Shows the photos kept in the folder named by SelectPhotosGallery.hideImage as a grid, and moves
 * chosen ones back into the public gallery. init lists that folder on a background task, which
 * fills photosPaths and then attaches a new ImageAdapter to the grid. A long press turns on
 * selection mode, in which taps toggle marks kept in the adapter's SparseBooleanArray. Pressing
 * the add button in that mode hands the marked paths to UnlockPhotos. That task renames each file
 * into the folder recorded by MediaDBHelper, registers it with MediaStore, drops its record and
 * then calls init again to rebuild the grid.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.MediaDBHelper;

import java.io.File;
import java.util.ArrayList;

public class LockedPhotos extends Fragment {

    GridView gridView;
    ArrayList<String> photosPaths;
    ImageButton addButton;
    /**
     * True while taps toggle marks instead of opening the full-screen view; the add button shows
     * the unlock icon while it is set.
     */
    public boolean enableSelectionMode = false;
    /**
     * Created in UnlockPhotos.onPreExecute and dismissed in its onPostExecute; it stays null until
     * the first unlock.
     */
    ProgressDialog loading = null;
    ImageAdapter imageAdapter;
    View view;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Static so other screens can ask for a reload; onStart checks it and clears it.
     */
    public static boolean isRefresh = false;

    // Holds the views of one grid cell.
    public static class GridItemViewHolder {
        public ImageView thumbnail;
        public ImageButton checkBox;
    }

    /**
     * Creates dir and any missing parents when it is absent or is a plain file. The result is only
     * printed, so UnlockPhotos learns of an unusable folder only through renameTo's return value.
     */
    public void createdir(String dir) {

        File myNewFolder = new File(dir);
        if (!myNewFolder.exists() || !myNewFolder.isDirectory()) {
            try {
                boolean res = myNewFolder.mkdirs();
                if (res) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces photosPaths with a fresh empty list and starts a new listing task, so each call
     * rebuilds the grid from the folder. The button listener is set again on each call, replacing
     * the earlier one.
     */
    public void init() {
        addButton = view.findViewById(R.id.addImageButton);
        gridView = view.findViewById(R.id.gridview);
        photosPaths = new ArrayList<String>();
        new GetHiddenPhotos().execute();

        addButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Leaving selection mode before onUnlockClicked restores the add icon even when
                // nothing is marked and only the toast appears.
                if (enableSelectionMode) {
                    enableSelectionMode = false;
                    addButton.setImageResource(R.drawable.ic_add_white);
                    onUnlockClicked();
                } else {
                    // Set before each launch of another screen from here, as the full-screen open
                    // below also does; the picker's result comes back to the activity with request
                    // code 1.
                    MainActivity.isNavigated = true;
                    Intent intent = new Intent(getActivity(), SelectPhotosGallery.class);
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });

    }

    /**
     * Leaves selection mode, restores the add icon and clears every mark. It needs imageAdapter,
     * which is assigned only once a listing task has finished.
     */
    public void onBackPressed() {
        this.enableSelectionMode = false;
        this.addButton.setImageResource(R.drawable.ic_add_white);
        this.imageAdapter.unselect();

    }

    /**
     * doInBackground fills the fragment's photosPaths off the main thread. onPostExecute then
     * builds a new adapter over that same list on the main thread, so the grid sees the list only
     * once it is filled.
     */
    public class GetHiddenPhotos extends AsyncTask<Void, Void, Void> {

        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            imageAdapter = new ImageAdapter(getActivity(), R.layout.gridview, photosPaths);
            gridView.setAdapter(imageAdapter);

        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... params) {
            File f = new File(SelectPhotosGallery.hideImage);
            // listFiles returns null when the folder is missing or unreadable, and the grid is
            // then shown empty; otherwise each entry is added in the order listFiles returns.
            File[] files = f.listFiles();
            if (files != null) {

                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    photosPaths.add(file.getPath());
                }
            }
            return null;
        }
    }

    /**
     * Marks are keyed by grid position in booleanArray and so refer to entries of mList, which is
     * the same list object as photosPaths.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        LayoutInflater mInflater;
        Context mContext;
        SparseBooleanArray booleanArray;
        ArrayList<String> mList = new ArrayList<String>();

        public ImageAdapter(Context c, int textViewResourceId, ArrayList<String> objects) {

            super(c, textViewResourceId, objects);
            mContext = c;
            mInflater = LayoutInflater.from(c);
            booleanArray = new SparseBooleanArray();
            mList = objects;

        }

        public int getCount() {
            return this.mList.size();
        }

        /**
         * Collects the paths whose mark is set, in position order; marks at 0 and 2 over five
         * paths give those two paths.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        /**
         * Counts the marked positions; the click handler treats zero as the signal to leave
         * selection mode.
         */
        public Integer getCheckedCountForTextView() {
            Integer mTempInt = 0;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempInt++;
                }
            }
            return mTempInt;
        }

        /**
         * Starts from 1, so it returns the marked count plus one; two marks give 3.
         */
        public Integer getCheckedcounts() {
            Integer mTempInt = 1;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempInt = mTempInt + 1;
                }
            }
            return mTempInt;
        }

        /**
         * The position itself serves as the id.
         */
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses a recycled row together with the holder stored in its tag. Listeners are set
         * again on each bind so they capture this position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            GridItemViewHolder item;
            View row = convertView;
            if (row == null) {
                row = mInflater.inflate(R.layout.gridview, null);
                item = new GridItemViewHolder();
                item.thumbnail = row.findViewById(R.id.thumbnailImageView);
                item.checkBox = row
                        .findViewById(R.id.rememberMeCheckBox);
                row.setTag(item);
            } else {
                item = (GridItemViewHolder) row.getTag();
            }

            String url = mList.get(position);
            try {

                imageLoader.displayImage("file://" + url, item.thumbnail, options);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Both branches set visibility and filter because a recycled row still shows the marks
            // of the cell it held before.
            if (booleanArray.get(position)) {
                item.checkBox.setVisibility(View.VISIBLE);
                item.thumbnail.setColorFilter(getResources().getColor(R.color.transblack));
            } else {
                item.checkBox.setVisibility(View.GONE);
                item.thumbnail.setColorFilter(0);
            }

            row.setOnClickListener(new View.OnClickListener() {

                public void onClick(View vi) {

                    // Updates the tapped row's views directly, then flips the mark. When the last
                    // mark is removed, selection mode ends and the button resets.
                    if (enableSelectionMode) {
                        boolean checked = booleanArray.get(position);
                        ImageButton imgbutton = vi
                                .findViewById(R.id.rememberMeCheckBox);
                        ImageView imgview = vi
                                .findViewById(R.id.thumbnailImageView);
                        if (checked) {
                            imgbutton.setVisibility(View.GONE);
                            imgview.setColorFilter(0);
                        }
                        if (!checked) {
                            imgbutton.setVisibility(View.VISIBLE);
                            imgview.setColorFilter(getResources().getColor(R.color.transblack));
                        }
                        booleanArray.put(position, !checked);
                        if (getCheckedCountForTextView() == 0) {
                            enableSelectionMode = false;
                            addButton.setImageResource(R.drawable.ic_add_white);
                        }
                    } else {
                        MainActivity.isNavigated = true;

                        // Passes the whole path list and the tapped position to the full-screen
                        // view, again with request code 1.
                        Intent i = new Intent(mContext, FullScreenImage.class);
                        i.putExtra("MediaObjects", mList);
                        i.putExtra("Position", position);
                        getActivity().startActivityForResult(i, 1);

                    }
                }
            });
            // Enters selection mode, then performClick runs the handler above, which marks this
            // cell; long-pressing an unmarked cell leaves it marked with the mode on. Returning
            // true consumes the long press.
            row.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {
                    enableSelectionMode = true;
                    addButton.setImageResource(R.drawable.ic_unlock);
                    v.performClick();
                    return true;
                }
            });

            return (row);
        }

        /**
         * Clears all marks and invalidates the grid so every visible cell is rebound without
         * marks.
         */
        public void unselect() {
            booleanArray.clear();
            notifyDataSetInvalidated();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewContainer, @Nullable Bundle savedInstanceState) {

        view = layoutInflater.inflate(R.layout.lockedmedia, viewContainer,
                false);
        // The default loader configuration is set up here, before init can bind any cell through
        // imageLoader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loadingphoto)
                .showImageOnFail(R.mipmap.loadingphoto)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        // Clearing the flag here stops the onStart that follows from listing the folder a second
        // time.
        isRefresh = false;
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-lists only when isRefresh has been set elsewhere. The flag is reset afterwards so
        // later starts do not reload.
        if (isRefresh) {
            init();
            isRefresh = false;
        }
    }

    /**
     * Does nothing while no listing has produced an adapter yet; otherwise unhides the marked
     * paths or asks for a selection.
     */
    public void onUnlockClicked() {
        if (imageAdapter != null) {
            ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
            if (mTempArry.size() > 0) {
                new UnlockPhotos(mTempArry).execute();
            } else {
                Toast.makeText(getActivity(), "Select at least one photo", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a progress dialog, moves the given files back on a worker thread with "done/total"
     * updates, then relists the folder through init.
     */
    public class UnlockPhotos extends AsyncTask<Void, String, Void> {

        ArrayList<String> mTempArry;

        public UnlockPhotos(ArrayList<String> mTempArry) {
            this.mTempArry = mTempArry;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Guarded like the dialog creation, and any exception is ignored, so the grid
                // still reloads and the toast still shows.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            init();
            Toast.makeText(getActivity(), "Photos unhidden done", Toast.LENGTH_LONG).show();

        }

        public void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Unhiding photos... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        public void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // With two of five files moved, the message reads "2/5 Unhiding photos... ".
            loading.setMessage(progress[0] + " Unhiding photos... ");

        }

        public Void doInBackground(Void... params) {
            // m is the total; i counts only successful moves, so the progress reports successes
            // out of the total.
            int m = mTempArry.size();
            int i = 0;
            MediaDBHelper mHiddenPhotoDb = new MediaDBHelper(getActivity());
            try {
                for (int k = 0; k < mTempArry.size(); k++) {

                    File current = new File(this.mTempArry.get(k));
                    // Move back to the original folder, or to the storage root if it is unknown
                    String foldername = mHiddenPhotoDb.getPhotoPath(current.getName());
                    String existingFolder;
                    if (!TextUtils.isEmpty(foldername)) {
                        File existingFile = new File(foldername);
                        // Only the parent folder is kept and the file returns under its current
                        // name; a record "/sdcard/DCIM/a.jpg" for hidden "a.jpg" restores it to
                        // "/sdcard/DCIM/a.jpg".
                        existingFolder = existingFile.getParent();
                    } else {
                        existingFolder = Environment.getExternalStorageDirectory().getPath();
                    }
                    createdir(existingFolder);
                    File restoredFile = new File(existingFolder + "/" + current.getName());
                    // renameTo returns false when the move fails. Such a file keeps its record,
                    // stays in the hidden folder and reappears after the reload.
                    if (current.renameTo(restoredFile)) {
                        ContentValues values = new ContentValues();
                        // Adds a MediaStore row so gallery apps see the file, with DATE_TAKEN
                        // taken from its modification time in milliseconds.
                        values.put(MediaStore.Images.Media.DATA, restoredFile.getPath());
                        values.put(MediaStore.Images.Media.DATE_TAKEN,
                                restoredFile.lastModified());
                        getActivity().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + restoredFile.getPath()), null);
                        i++;
                        publishProgress(i + "/" + m);
                        // The record is dropped only after a successful move.
                        mHiddenPhotoDb.removePhoto(current
                                .getName());
                    }
                }
            } finally {
                // Closes the helper even when a move or insert throws.
                mHiddenPhotoDb.close();
            }
            return null;
        }
    }
}
