/*
 * Lets the user pick gallery videos in a grid and moves the chosen files into a private folder,
 * recording each in the media database and removing it from the system gallery. onCreate reads
 * every video path from MediaStore into videosPaths, which ImageAdapter shows with thumbnails that
 * GetthumbnailTask makes in the background and keeps in bitmapArray. The lock menu item collects
 * the selection and runs LockAsync, which moves the files and then closes the activity. The static
 * isNavigated flag lets onStop tell a deliberate exit from the activity being sent to the
 * background.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.MediaDBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.WeakHashMap;

import unnamed.AdManager;

public class SelectVideosGallery extends AppCompatActivity

{
	GridView gridView;
	ImageAdapter imageAdapter;
	ArrayList<String> videosPaths = new ArrayList<String>();
	private  InterstitialAd admob_interstitial;
	/**
	 * Thumbnail cache keyed by video path; a key mapped to null means a thumbnail is still being
	 * generated. It is read and written only on the UI thread.
	 */
	WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();

	public static final String oldhideVideo = Environment.getExternalStorageDirectory() + "/.PrivateData/.Videos/";
	/**
	 * Destination folder for hidden videos; createVideoDir makes it before LockAsync moves files
	 * into it.
	 */
	public static final String hideVideo = Environment.getExternalStorageDirectory() + "/.applocklite/.Videos/";
	ProgressDialog loading = null;
	/**
	 * Set to true on the up, back and finished-lock exits so that onStop can tell them from the
	 * activity merely being hidden.
	 */
	public static boolean isNavigated = false;

	/**
	 * mkdirs also creates missing parent folders. Its result is not checked, so a folder that
	 * cannot be made shows up only as failed moves, which the final toast counts.
	 */
	public void createVideoDir() {
		File f = new File(hideVideo);
		if (f.exists() && f.isDirectory()) {
			System.out.println("Directory exist");
		} else {
			try {
				f.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public static class VideoViewHolder {
		public ImageButton checkBox;
		public ImageView thumbnail;
	}

	/**
	 * Selection lives in booleanArray keyed by grid position, and a position never set reads as
	 * false. mList is the same list object as videosPaths.
	 */
	public class ImageAdapter extends ArrayAdapter<String> {
		Context mContext;
		SparseBooleanArray booleanArray;
		ArrayList<String> mList;
		LayoutInflater mInflater;

		public ImageAdapter(Context c, int textViewResourceId, ArrayList<String> arrayList) {
			super(c, textViewResourceId, arrayList);
			this.mContext = c;
			mInflater = LayoutInflater.from(c);

			mList = arrayList;
			booleanArray = new SparseBooleanArray();

		}

		public int getCount() {
			return mList.size();
		}

		/**
		 * Returns the selected count plus one; with 3 selected it returns 4.
		 */
		public Integer getCheckedcounts() {
			Integer count = 1;
			for (int i = 0; i < mList.size(); i++) {
				if (booleanArray.get(i)) {
					count = count + 1;
				}
			}
			return count;
		}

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
		 * Collects the selected paths in grid order; the result is empty when nothing is selected.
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

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			VideoViewHolder holder;
			// A cell is inflated only when none is recycled; the holder avoids repeated
			// findViewById calls on reuse.
			if (view == null) {
				view = mInflater.inflate(R.layout.gridview, null);
				holder = new VideoViewHolder();
				holder.thumbnail = view.findViewById(R.id.thumbnailImageView);
				holder.checkBox = view.findViewById(R.id.rememberMeCheckBox);
				view.setTag(holder);
			} else {
				holder = (VideoViewHolder) view.getTag();
			}
			String path = mList.get(position);
			// The cell remembers the video it shows, so a late thumbnail task skips a recycled cell
			holder.thumbnail.setTag(path);

			// A null entry marks a thumbnail that is already being generated
			try {

				// A key whose value is null sets no image, so the cell stays blank until the
				// running task finishes.
				if (bitmapArray.containsKey(path)) {
					holder.thumbnail.setImageBitmap(bitmapArray.get(path));
				} else {
					// The task is started before the null marker is stored; both happen on the UI
					// thread, so a second getView for the same path cannot start a second task.
					new GetthumbnailTask(holder.thumbnail).execute(path);

					bitmapArray.put(path, null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// A recycled cell must be reset both ways, or an earlier selected position's overlay
			// would stay on this one.
			if (booleanArray.get(position)) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.thumbnail.setColorFilter(getResources().getColor(R.color.transblack));
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.thumbnail.setColorFilter(0);
			}

			// The tapped cell is updated directly instead of through notifyDataSetChanged, and
			// then the position's flag is flipped.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					showAD();
					boolean ischecked = booleanArray.get(position);
					ImageButton selectImage = paramView.findViewById(R.id.rememberMeCheckBox);
					ImageView thumbnail = paramView.findViewById(R.id.thumbnailImageView);
					if (ischecked) {
						selectImage.setVisibility(View.GONE);
						thumbnail.setColorFilter(0);
					}
					if (!ischecked) {
						selectImage.setVisibility(View.VISIBLE);
						thumbnail.setColorFilter(getResources().getColor(R.color.transblack));
					}

					booleanArray.put(position, !ischecked);
				}

			});
			return view;
		}

	}

	/**
	 * Makes a small frame from the video and crops it to 80 by 80, letting the larger source be
	 * recycled. Any exception is printed, and the bitmap as far as it got is returned, which may
	 * be null.
	 */
	public Bitmap generateThum(String path) {
		ByteArrayOutputStream stream;
		Bitmap sourceBitmap = null;
		try {
			sourceBitmap = android.media.ThumbnailUtils
					.createVideoThumbnail(path,
							MediaStore.Video.Thumbnails.MICRO_KIND);
			sourceBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, 80 /* width */, 80 /* height */,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			stream = new ByteArrayOutputStream();
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream);

		} catch (Exception e) {
			try {
				e.printStackTrace();

			} catch (Exception ex) {
				ex.printStackTrace();

			}

		}
		return sourceBitmap;
	}

	/**
	 * Builds one thumbnail per path off the UI thread, holding the target cell's image view and
	 * the path it was started for.
	 */
	public class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageViewReference;
		String key;

		public GetthumbnailTask(ImageView imageView) {
			imageViewReference = imageView;

		}

		@Override
		public Bitmap doInBackground(String... params) {

			// The path is saved so onPostExecute can cache the result and compare it with the
			// view's tag.
			key = params[0];
			return generateThum(params[0]);
		}

		// Once complete, cache the bitmap on the UI thread, the only one that touches the cache,
		// and set it unless the task was cancelled or the cell now shows another video.
		@Override
		public void onPostExecute(Bitmap bitmap) {
			// Even a null result replaces the in-progress marker, so getView will not start this
			// path again.
			bitmapArray.put(key, bitmap);
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null && bitmap != null) {
				// If the view was recycled for another video, the grid is refreshed instead, so
				// the cached bitmap reaches the cell now showing this path.
				if (key.equals(imageViewReference.getTag())) imageViewReference.setImageBitmap(bitmap);
				else imageAdapter.notifyDataSetChanged();
			}
		}

	}

	/* Getting all videos, newest first */

	public void getAllGalleryVideos() {
		String[] projection = { MediaStore.Video.Media.DATA };

		// Only the file path column is fetched, newest first; managedQuery leaves the cursor's
		// lifecycle to the activity. A null cursor leaves the list empty.
		Cursor all = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Video.Media.DATE_MODIFIED + " DESC");

		if (all != null) {

			for (int i = 0; i < all.getCount(); i++) {
				all.moveToPosition(i);

				String path = all.getString(all.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				videosPaths.add(path);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_mediaitem);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle("Select Videos");

		isNavigated = false;
		admobAds = new AdManager(this);
		admobAds.load();
		gridView = findViewById(R.id.gridview);
		// The paths are loaded before the adapter is built, so the grid shows them without a later
		// refresh.
		getAllGalleryVideos();
		imageAdapter = new ImageAdapter(this, R.layout.gridview, videosPaths);

		gridView.setAdapter(imageAdapter);
	}
	private void loadADMob() {
		new AdRequest.Builder().build();
	}
	public void onLockClicked() {
		if (imageAdapter != null) {
			ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
			// With nothing selected, only a toast appears and no folder is made.
			if (mTempArry.size() > 0) {
				createVideoDir();
				new LockAsync(mTempArry).execute();
			} else {
				Toast.makeText(SelectVideosGallery.this, "Select at least one video", Toast.LENGTH_LONG).show();
			}
		}
	}

	AdManager admobAds;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.lock:
			onLockClicked();
			break;
		case android.R.id.home:
			// Marked before finish so onStop does not treat this exit as going to the background.
			isNavigated = true;
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Moves the selected videos on a background thread, reporting "done/total" progress to the
	 * dialog that onPreExecute opens.
	 */
	public class LockAsync extends AsyncTask<Void, String, Void> {

		ArrayList<String> mTempArry;
		int hiddenCount;

		public LockAsync(ArrayList<String> mTempArry) {
			this.mTempArry = mTempArry;
		}

		@Override
		public Void doInBackground(Void... params) {
			int count = mTempArry.size();
			int updateCount = 0;

			MediaDBHelper videoDbHelper = new MediaDBHelper(SelectVideosGallery.this);
			// add video path to the hidden DB
			for (int i = 0; i < mTempArry.size(); i++) {
				File f = new File(mTempArry.get(i));
				File b = new File(hideVideo + f.getName());
				// A video of the same name already hidden keeps its file: this one takes a free name.
				for (int n = 1; b.exists(); n++) {
					b = new File(hideVideo + n + "_" + f.getName());
				}
				// renameTo returns false when the move fails; that video gets no database row, is
				// not counted, and stays in place.
				boolean isDone = f.renameTo(b);
				if (isDone) {
					// record the hidden video, then delete it from the gallery
					try {
						// The database stores the new name inside the hidden folder alongside the
						// original path.
						videoDbHelper
								.addVideo(b.getName(),f.getPath());
						getContentResolver()
								.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Video.Media.DATA + "=?",
										new String[] { f.getPath() });
					} catch (Exception e) {
						e.printStackTrace();
					}
					updateCount++;
					// Only successful moves advance the count: with 4 selected and one failing,
					// the last message reads 3/4.
					publishProgress(updateCount + "/" + count);
				}
			}
			hiddenCount = updateCount;
			videoDbHelper.close();
			// Asks the media scanner to rescan the storage root so galleries drop the moved files.
			Intent mediaScannerIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri fileContenturi = Uri.parse("file://"
					+ Environment.getExternalStorageDirectory());
			mediaScannerIntent.setData(fileContenturi);
			SelectVideosGallery.this.sendBroadcast(mediaScannerIntent);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (loading.isShowing())
					loading.dismiss();
			} catch (Exception ex) {

			}
			// Flags LockedVideos to reload its list.
			LockedVideos.isRefresh = true;

			// Marked so that onStop, which runs after finish, does not set a result or finish
			// again.
			isNavigated = true;
			SelectVideosGallery.this.finish();
			// A video that could not be moved is left in the gallery and counted out here.
			Toast.makeText(SelectVideosGallery.this, hiddenCount == mTempArry.size() ? "Videos hidden done"
					: hiddenCount + "/" + mTempArry.size() + " videos hidden", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			try {
				loading = new ProgressDialog(SelectVideosGallery.this);
				loading.setMessage("Hiding photos... ");
				loading.show();
			} catch (Exception ex) {

			}

		}

		@Override
		public void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] is the "done/total" text, for example "2/4".
			loading.setMessage(values[0] + "  Hiding videos... ");

		}

	}

	@Override
	public void onBackPressed() {
		isNavigated = true;
		super.onBackPressed();
	}

	public void showAD() {

		int number;
		Random random = new Random();
		// number is 1 to 100 and k is 0 only for 10, 20 … 100, so an ad is shown on about one tap
		// in ten.
		number = 1 + random.nextInt(100);
		int k = number % 10;

		if (k == 0) {
			try {
				admobAds.show(new AdManager.AdListener() {
					@Override
					public void onFinished() {

					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving without one of the deliberate exits ends the activity with RESULT_OK, so it is
		// not found again on return.
		if (!isNavigated) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
