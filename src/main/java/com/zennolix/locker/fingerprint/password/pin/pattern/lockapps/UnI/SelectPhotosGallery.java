/*
 * Lets the user pick gallery photos in a grid and moves the chosen files into a private folder,
 * recording each in the media database and removing it from the system gallery. onCreate loads
 * every image path from MediaStore into imagesPaths, which ImageAdapter displays and whose
 * positions it tracks as selected or not. The lock menu item collects the selection and runs
 * LockAsync, which moves the files off the UI thread and then closes the activity. The static
 * isNavigated flag tells onStop whether the user left on purpose or the screen merely went to the
 * background.
 */
package com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.UnI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.google.android.gms.ads.InterstitialAd;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennolix.locker.fingerprint.password.pin.pattern.lockapps.Untils.MediaDBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AdManager;

public class SelectPhotosGallery extends AppCompatActivity {
	GridView gridView;
	ImageAdapter imageAdapter;
	ArrayList<String> imagesPaths = new ArrayList<String>();
	ArrayList<String> images = new ArrayList<String>();
	public static final String oldhideImage = Environment.getExternalStorageDirectory() + "/.PrivateData/.Photos/";
	/**
	 * Destination folder for hidden photos; createImageDir makes it before LockAsync moves files
	 * into it.
	 */
	public static final String hideImage = Environment.getExternalStorageDirectory() + "/.applocklite/.Photos/";
	ProgressDialog loading = null;
	/**
	 * Set to true on each deliberate exit (up, back, finished lock) so that onStop can tell those
	 * apart from the activity simply being hidden.
	 */
	public static boolean isNavigated = false;
	private InterstitialAd admob_interstitial;
	ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * mkdirs also creates missing parent folders. Its result is not checked, so a folder that
	 * could not be made shows up only as failed moves, which the final toast counts.
	 */
	public void createImageDir() {
		File f = new File(hideImage);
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

	public static class PhotoViewHolder {
		public ImageButton checkBox;
		public ImageView thumbnail;
	}

	/**
	 * Selection is kept in booleanArray keyed by grid position, and a position never set reads as
	 * false. mList is the same list object as imagesPaths, so the adapter sees what
	 * getallGalleryimages added.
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
		 * Returns the number of selected photos plus one; with 2 selected it returns 3.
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
			PhotoViewHolder holder;
			// A new cell is inflated only when no recycled one is offered; the holder saves
			// repeated findViewById calls on reuse.
			if (view == null) {
				view = mInflater.inflate(R.layout.gridview, null);
				holder = new PhotoViewHolder();
				holder.thumbnail = view.findViewById(R.id.thumbnailImageView);
				holder.checkBox = view.findViewById(R.id.rememberMeCheckBox);
				view.setTag(holder);
			} else {
				holder = (PhotoViewHolder) view.getTag();
			}

			String path = mList.get(position);
			imageLoader.displayImage("file://" + path, holder.thumbnail, options);

			// A recycled cell must be reset both ways, or the overlay of an earlier selected
			// position would stay on an unselected one.
			if (booleanArray.get(position)) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.thumbnail.setColorFilter(getResources().getColor(R.color.transblack));
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.thumbnail.setColorFilter(0);
			}

			// The tapped cell is updated directly rather than through notifyDataSetChanged, and
			// then the position's selection flag is flipped.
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

	/* Getting all gallery images, newest first */

	public void getallGalleryimages() {
		String[] projection = { MediaStore.Images.Media.DATA };

		// Only the file path column is fetched; managedQuery leaves the cursor's lifecycle to the
		// activity. A null cursor leaves the list empty.
		Cursor all = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		if (all != null) {

			for (int i = 0; i < all.getCount(); i++) {
				all.moveToPosition(i);

				String path = all.getString(all.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

				try {
					imagesPaths.add(path);
				} catch (Exception e) {

					e.printStackTrace();
				}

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
		getSupportActionBar().setTitle("Select Photos");

		admobAds = new AdManager(this);
		admobAds.load();
		isNavigated = false;
		gridView = findViewById(R.id.gridview);

		// The shared loader must be initialised before getView calls displayImage on it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

		// RGB_565 uses 2 bytes per pixel instead of 4, halving thumbnail memory; the same
		// placeholder shows while loading and on failure.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loadingphoto)
				.showImageOnFail(R.mipmap.loadingphoto).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The paths are loaded before the adapter is built, so the grid shows them without a later
		// refresh.
		getallGalleryimages();
		imageAdapter = new ImageAdapter(this, R.layout.gridview, imagesPaths);
		gridView.setAdapter(imageAdapter);

	}

	public void onLockClicked() {
		if (imageAdapter != null) {
			ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
			// With nothing selected, only a toast is shown and no folder is created.
			if (mTempArry.size() > 0) {
				createImageDir();
				new LockAsync(mTempArry).execute();
			} else {
				Toast.makeText(SelectPhotosGallery.this, "Select at least one photo", Toast.LENGTH_LONG).show();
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
	 * Moves the selected files on a background thread, reporting "done/total" progress to the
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

			MediaDBHelper photoDbHelper = new MediaDBHelper(
					SelectPhotosGallery.this);
			// add photo path to the hidden DB
			for (int i = 0; i < mTempArry.size(); i++) {
				File f = new File(mTempArry.get(i));
				File b = new File(hideImage + f.getName());
				// A photo of the same name already hidden keeps its file: this one takes a free name.
				for (int n = 1; b.exists(); n++) {
					b = new File(hideImage + n + "_" + f.getName());
				}
				// renameTo returns false when the move fails; that photo then gets no database
				// row, is not counted, and stays where it was.
				boolean isDone = f.renameTo(b);
				if (isDone) {
					// record the hidden photo, then delete the image from the gallery
					try {
						// The database stores the new name inside the hidden folder together with
						// the original path.
						photoDbHelper.addPhoto(b.getName(),f.getPath());
						getContentResolver()
								.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										MediaStore.Images.Media.DATA + "=?",
										new String[] { f.getPath() });
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					updateCount++;
					// Only successful moves advance the count: with 5 selected and the 2nd
					// failing, the messages read 1/5, 2/5, 3/5, 4/5.
					publishProgress(updateCount + "/" + count);
				}
			}
			hiddenCount = updateCount;
			photoDbHelper.close();

			// Asks the media scanner to rescan the storage root so galleries drop the moved files.
			Intent mediaScannerIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri fileContenturi = Uri.parse("file://"
					+ Environment.getExternalStorageDirectory());
			mediaScannerIntent.setData(fileContenturi);
			SelectPhotosGallery.this.sendBroadcast(mediaScannerIntent);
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
			// Flags LockedPhotos to reload its list.
			LockedPhotos.isRefresh = true;

			isNavigated = true;
			SelectPhotosGallery.this.finish();
			// A photo that could not be moved is left in the gallery and counted out here.
			Toast.makeText(SelectPhotosGallery.this, hiddenCount == mTempArry.size() ? "Photos hidden done"
					: hiddenCount + "/" + mTempArry.size() + " photos hidden", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			try {
				loading = new ProgressDialog(SelectPhotosGallery.this);
				loading.setMessage("Hiding photos... ");
				loading.show();
			} catch (Exception ex) {

			}

		}

		@Override
		public void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			loading.setMessage(values[0] + "  Hiding photos... ");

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
