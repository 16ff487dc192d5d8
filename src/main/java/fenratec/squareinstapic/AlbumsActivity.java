/*
 * Lists the files in the album folder as a photo grid and opens a tapped photo in a full-screen
 * dialog that can delete it or go on to sharing. onCreate builds the grid and its adapter before
 * loading, because loading hands the path list to that adapter. A tap stores the chosen path, the
 * file and a grid-sized bitmap in shared static fields before the dialog opens. photoPaths is the
 * one list behind the grid, and deleting edits it in place.
 */
package fenratec.squareinstapic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import adapters.PhotoGridAdapter;
import util.ApiConfig;
import util.BitmapUtil;
import util.SelectedPath;

public class AlbumsActivity extends BaseActivity {

	GridView                gridView;
	PhotoGridAdapter        adapter;

	/**
	 * Positions in this list match grid positions, so a click position or a dialog's position
	 * indexes straight into it.
	 */
	ArrayList<String>       photoPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);
		initViews();
		loadPhotos();
	}
	/**
	 * Fills the shared selection before the dialog opens; an empty path skips decoding and the
	 * dialog entirely.
	 */
	AdapterView.OnItemClickListener             itemClickListener               = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SelectedPath.path = photoPaths.get(position);
			if(SelectedPath.path.length() != 0) {
				File file = new File(photoPaths.get(position));

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sampled down while it stays at least the grid's size, so a large photo fits in
				// memory. A file that is no picture decodes to null and leaves no bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				options.inSampleSize = BitmapUtil.sampleSize(options, parent.getWidth(), parent.getHeight());
				options.inJustDecodeBounds = false;
				Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

				// Stretched to exactly the grid's width and height, so the photo's shape is not
				// kept; for a grid of 1080 by 1500 the result is 1080 by 1500 whether the photo is
				// wide or tall.
				ApiConfig.scaledBitmap = decoded == null ? null : Bitmap.createScaledBitmap(
						decoded,
						parent.getWidth(), parent.getHeight(), true);
				ApiConfig.selectedFile = file;

				showImageDialog(photoPaths.get(position), position);
			}
		}
	};

	/**
	 * A path that no longer exists does nothing; otherwise the media scanner is asked to rescan
	 * the path so the media index drops it, and the toast shows once that scan reports back.
	 */
	private void deletePhoto(String path) {
		File f = new File(path);
		if (f.exists()) {
			f.delete();
			MediaScannerConnection.scanFile(getApplicationContext(),	new String[] { path }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							// The scan calls back on a binder thread, so the toast is moved onto
							// the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast toast = Toast.makeText(getApplicationContext(),
											"Delete Successfully", Toast.LENGTH_LONG);
									toast.show();
								}
							});
						}
					});
		}
	}
	/**
	 * position is fixed when the dialog opens, and the delete button uses it to remove that same
	 * entry from photoPaths.
	 */
	private void showImageDialog(final String imagePath, final int position) {
		final Dialog dialog = new Dialog(this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_saveimage);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		final ImageView imageView = (ImageView) window.findViewById(R.id.dialog_image);
		LinearLayout    deleteLayout = (LinearLayout)window.findViewById(R.id.lydelete);
		LinearLayout    shareLayout = (LinearLayout)window.findViewById(R.id.lyshare);

		// Posted so that Glide starts once the image view is attached to the shown dialog.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				Glide.with(getActivity())
						.load(imagePath)
						.into(imageView);
			}
		});

		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePhoto(imagePath);
				// Removing by index shifts later entries down by one, so the grid is handed the
				// list again and refreshed to match.
				photoPaths.remove(position);
				adapter.setItems(photoPaths);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity finishes here, so leaving the share screen does not return to this
				// grid.
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});

		dialog.show();
		// Applied after show(), with the window's current attributes copied first, so the dialog
		// fills the screen in both directions.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
	private void loadPhotos() {
		// A missing folder only shows a toast and leaves the grid empty, while an existing but
		// empty folder gives an empty grid with no toast.
		File file = new File(SelectedPath.ALBUM_FOLDER);
		if(file.exists() == true) {
			File[] files = file.listFiles();
			// listFiles() returns null when the folder cannot be read
			if (files != null) {
				// Files appear in the order listFiles() returns them, which is not sorted.
				for(File f : files) {
					String p = f.getPath();
					photoPaths.add(p);
				}
			}
			adapter.setItems(photoPaths);
		} else {
			showToast("Not photo yet", Toast.LENGTH_LONG);
		}
	}
	public void initViews() {
		gridView = (GridView)findViewById(R.id.gridview);
		adapter = new PhotoGridAdapter(getApplicationContext());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
}
