/*
 * Shows the videos stored in the folder named by SelectVideosGallery.hideVideo as a grid of
 * thumbnails and moves selected ones back out. init reads the folder's file paths on a background
 * task and then builds an ImageAdapter over them. Each cell's thumbnail is made by a
 * GetthumbnailTask and cached by path in bitmapArray. A long press turns on selection mode, which
 * the add button and the cells share through enableSelectionMode, and in that mode the button
 * becomes the unlock action that hands the checked paths to UnlockVideos. That task moves each
 * file to its recorded folder, registers it with MediaStore, drops its record and calls init again
 * to reload the grid.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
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
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.MediaDBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class LockedVideos extends Fragment {
    /**
     * Shared by the add button and every grid cell: true while the user is picking videos to
     * unhide. It is set by a long press and cleared when the last check is removed, by the
     * button's unlock action or by onBackPressed.
     */
    public boolean enableSelectionMode = false;
    ImageAdapter imageAdapter;
    GridView gridView;
    /**
     * Filled on GetHiddenVideos' background thread and then handed to the adapter; init swaps in a
     * new list on each call.
     */
    ArrayList<String> videosPaths;
    ImageButton addButton;
    /**
     * Progress dialog shared by the UnlockVideos callbacks; it stays null until the first unhide
     * run.
     */
    ProgressDialog loading = null;
    /**
     * Thumbnail cache keyed by video path, where a null value means a task is pending or failed.
     * Because the keys are weak, an entry can disappear once its path string is no longer
     * referenced, and getView then starts a new task.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();
    View view;
    /**
     * Static flag read in onStart, so a later start reloads the grid when it is set; onCreateView
     * clears it because its own init already loads fresh data.
     */
    public static boolean isRefresh=false;
    /**
     * Creates path and any missing parents and leaves an existing directory alone. The mkdirs
     * result is only printed, so callers go on even when creation fails.
     */
    public void createdir(String path) {
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            try {
                boolean success = f.mkdirs();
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

    /**
     * Takes a micro-kind frame from the video and crops it to 80 by 80, recycling the larger
     * frame. Any exception is printed and the bitmap assigned so far is returned, which is null if
     * no frame could be read.
     */
    public Bitmap generateThum(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;

    }

    /**
     * Needs view to be inflated already. It starts from an empty path list, lets GetHiddenVideos
     * build the adapter once the folder is read, and re-attaches the add button listener on every
     * call.
     */
    public void init() {

        addButton = view
                .findViewById(R.id.addImageButton1);
        gridView = view.findViewById(R.id.gridview1);
        videosPaths = new ArrayList<>();

        new GetHiddenVideos().execute();

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In selection mode the button leaves selection mode and restores the add icon
                // before unhiding the checked videos.
                if (enableSelectionMode) {
                    enableSelectionMode = false;
                    addButton.setImageResource(R.drawable.ic_add_white);
                    onUnlockClicked();
                } else {
                    // Request code 2 is sent through the activity, so the picker's result is
                    // delivered to the activity rather than this fragment.
                    MainActivity.isNavigated = true;
                    Intent intent = new Intent(getActivity(),
                            SelectVideosGallery.class);
                    getActivity().startActivityForResult(intent, 2);
                }

            }
        });

    }
    /**
     * Leaves selection mode and clears every check; it assumes init has run and the adapter
     * exists, since addButton and imageAdapter are used without a null check.
     */
    public void onBackPressed() {
        enableSelectionMode = false;
        addButton.setImageResource(R.drawable.ic_add_white);
        imageAdapter.unselect();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        view = inflater.inflate(
                R.layout.lockedvideo, container, false);
        isRefresh= false;
        init();
        return view;
    }
    public class GetHiddenVideos extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            // listFiles returns null when the folder is missing or unreadable, which leaves the
            // grid empty. Entries are added in file system order, without sorting.
            File dir = new File(SelectVideosGallery.hideVideo);

            File[] names = dir.listFiles();
            if (names != null)
                for (int i = 0; i < names.length; i++) {
                    File file = names[i];
                    videosPaths.add(file.getPath());
                }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the list is complete, so the adapter never sees a
            // half-filled list.
            imageAdapter = new ImageAdapter(getActivity(), R.layout.gridview,
                    videosPaths);
            gridView.setAdapter(imageAdapter);

        }
    }
    @Override
    public void onStart()
      {
          super.onStart();

          // Reloads only when another screen has asked for it, then clears the flag so later
          // starts skip the reload.
          if(isRefresh)
          {
              init();
              isRefresh=false;
          }

      }

    /**
     * Selection is stored by position in booleanArray, not by path. A reload through init builds a
     * new adapter, so earlier checks are dropped.
     */
    public class ImageAdapter extends ArrayAdapter<String> {
        Context mContext;
        LayoutInflater mInflater;
        SparseBooleanArray booleanArray;
        ArrayList<String> mList;

        // Constructor
        public ImageAdapter(Context c, int imag, ArrayList<String> tempArry) {
            super(c, imag, tempArry);
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
            booleanArray = new SparseBooleanArray();
            this.mList = tempArry;

        }

        /**
         * Counts checked positions within the list; a position that was never touched reads as
         * false from the sparse array.
         */
        public Integer getCheckedCountForTextView() {
            Integer count = 0;
            for (int i = 0; i < mList.size(); i++) {

                if (booleanArray.get(i)) {
                    count = count + 1;
                }
            }
            return count;

        }

        /**
         * Collects checked paths in list order; for example, checks on positions 0 and 2 of three
         * give the first and third paths.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        public Integer getCheckedcounts() {
            Integer count = 1;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    count = count + 1;
                }
            }
            return count;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.gridview, null);
                holder = new ViewHolder();
                holder.thumbnail = view
                        .findViewById(R.id.thumbnailImageView);
                holder.checkBox = view
                        .findViewById(R.id.rememberMeCheckBox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }

            final String path = mList.get(position);
            // The cell remembers the video it shows, so a late thumbnail task skips a recycled cell.
            holder.thumbnail.setTag(path);

            try {

                // A present key, even with a null value, means a task was already started, so the
                // cell shows whatever is cached and no second task runs for that path.
                if (bitmapArray.containsKey(path))
                    holder.thumbnail.setImageBitmap(bitmapArray.get(path));
                else {
                    new GetthumbnailTask(holder.thumbnail).execute(path);
                    // Marks the path as pending right away so redraws of it do not start duplicate
                    // tasks.
                    bitmapArray.put(path, null);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Checked cells show the check mark and a dark tint. The else branch clears both
            // because the view may be recycled from a checked cell.
            if (booleanArray.get(position)) {

                holder.checkBox.setVisibility(View.VISIBLE);
                holder.thumbnail.setColorFilter(getResources().getColor(R.color.transblack));

            } else {

                holder.checkBox.setVisibility(View.GONE);
                holder.thumbnail.setColorFilter(0);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (enableSelectionMode) {

                        // Flips this cell's visuals in place and stores the new state, so no full
                        // redraw is needed.
                        boolean booleanValue = booleanArray.get(position);

                        ImageButton mCheck = v
                                .findViewById(R.id.rememberMeCheckBox);
                        ImageView mThumb = v
                                .findViewById(R.id.thumbnailImageView);

                        if (booleanValue) {
                            mCheck.setVisibility(View.GONE);
                            mThumb.setColorFilter(0);
                        }
                        if (!booleanValue) {
                            mCheck.setVisibility(View.VISIBLE);
                            mThumb.setColorFilter(getResources().getColor(R.color.transblack));

                        }

                        booleanArray.put(position, !booleanValue);

                        // Unchecking the last item ends selection mode; for example, tapping the
                        // only checked video again gives a count of zero.
                        if (getCheckedCountForTextView() == 0) {
                            enableSelectionMode = false;
                            addButton.setImageResource(R.drawable.ic_add_white);

                        }
                    } else {
                        MainActivity.isNavigated=true;
                        // setDataAndType replaces the URI from the constructor, so the viewer gets
                        // a file URI with a video MIME type; request code 7 goes through the
                        // activity.
                        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(mList.get(position)));
                        open.setDataAndType(Uri.parse("file://" + mList.get(position)), "video/*");
                        getActivity().startActivityForResult(open,7);
                    }

                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Selection mode is turned on before performClick so the click handler takes
                    // its selection branch and toggles this cell. A long press on an already
                    // checked cell therefore unchecks it.
                    enableSelectionMode = true;
                    addButton.setImageResource(R.drawable.ic_unlock);
                    v.performClick();
                    return true;
                }
            });

            return view;

        }

        public void unselect() {
            booleanArray.clear();
            // Invalidating rebuilds every visible cell without a check mark or tint.
            notifyDataSetInvalidated();
        }


    }
    public class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Strong reference to the cell's image view; its tag is compared in onPostExecute to see
         * if the cell still shows this video.
         */
        private final ImageView imageViewReference;
        String key;

        public GetthumbnailTask(ImageView imageView) {
            imageViewReference = imageView;
        }

        @Override
        public Bitmap doInBackground(String... params) {

            // key is written here and read in onPostExecute, which AsyncTask runs after
            // doInBackground returns.
            key = params[0];
            return generateThum(key);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Replaces the pending null entry on the UI thread, the only one that touches the
            // cache, so the next getView for this path reads the cache directly. A failed
            // thumbnail also stores null, so that path is not retried while its entry remains.
            bitmapArray.put(key, bitmap);
            // A cancelled task still fills the cache but does not draw into the cell.
            if (isCancelled()) {
                bitmap = null;
            }
            if (imageViewReference != null && bitmap != null) {
                // A cell recycled for another video is left alone; the grid redraws from the cache.
                if (key.equals(imageViewReference.getTag())) imageViewReference.setImageBitmap(bitmap);
                else imageAdapter.notifyDataSetChanged();
            }
        }
    }

    public static class ViewHolder {
        public ImageView thumbnail;
        public ImageButton checkBox;

    }

    public class UnlockVideos extends AsyncTask<Void, String, Void> {

        /**
         * Paths that were checked in the adapter, captured when the unhide starts.
         */
        ArrayList<String> mTempArry;

        public UnlockVideos(ArrayList<String> tempArry) {
            mTempArry = tempArry;

        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            // A failure while creating or showing the dialog is ignored, and the unhide continues
            // without a progress display.
            try {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("Unhiding videos... ");
                loading.show();

            } catch (Exception e) {

            }

        }

        @Override
        public Void doInBackground(Void... params) {
            int k = 0;
            int totalcount = mTempArry.size();

            // Maps a hidden file's name to its original path and is read and updated for each
            // moved video.
            MediaDBHelper hiddenFileStore = new MediaDBHelper(getActivity());

            try {
                for (int i = 0; i < mTempArry.size(); i++) {
                    File file = new File(mTempArry.get(i));
                    String path = hiddenFileStore.getVideoPath(file.getName());
                    String dir = null;
                    // A video with no recorded path goes back to the external storage root.
                    if (!TextUtils.isEmpty(path)) {
                        dir = new File(path).getParent();
                    } else {
                        dir = Environment.getExternalStorageDirectory().getPath();
                    }
                    createdir(dir);
                    File file1 = new File(dir + "/" + file.getName());

                    // renameTo moves the file without copying it. When it fails, the video stays
                    // hidden, keeps its record and is not counted; for three videos where the
                    // second move fails, progress shows 1/3 then 2/3.
                    if (file.renameTo(file1)) {
                        // Registers the restored file with the media store and notifies observers
                        // so media apps can list it again.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, file1.getPath());
                        values.put(MediaStore.MediaColumns.DATE_TAKEN, file1.lastModified());
                        ContentResolver cr = getActivity().getContentResolver();
                        cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        getActivity()
                                .getContentResolver()
                                .notifyChange(Uri.parse("file://" + file1.getPath()),
                                        null);
                        k = k + 1;
                        publishProgress(k + "/" + totalcount);
                        // The record is removed only after a successful move, so a video that
                        // failed keeps its original path for a later run.
                        hiddenFileStore.removeVideo(file.getName());
                    }

                }
            } finally {
                // Closed once, after the whole batch, not per file, even when the batch stops early.
                hiddenFileStore.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Errors while dismissing, including a dialog that was never created, are swallowed so
            // the reload and the toast still happen.
            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {
            }

            // Reloads the grid from the hidden folder, which no longer holds the moved files.
            init();
            Toast.makeText(getActivity(), "Videos unhidden done", Toast.LENGTH_LONG)
                    .show();

        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Prefixes the message with the running count, such as 2/5.
            loading.setMessage(values[0] + " Unhiding photos... ");

        }

    }

    public void onUnlockClicked() {
        // Does nothing before the adapter exists. An empty selection only shows a toast and starts
        // no task.
        if (imageAdapter != null) {
            ArrayList<String> arry = imageAdapter.getCheckedItems();
            if (arry.size() > 0) {
                new UnlockVideos(arry).execute();

            } else {
                Toast.makeText(getActivity(), "Select at least one photo", Toast.LENGTH_LONG).show();
            }
        }
    }
}
