/*
 * Common base for the app's screens: onCreate sets up the shared image loader once, and the
 * helpers turn views into bitmaps, mirror and rotate pictures, and empty the cache folder.
 */
package fenratec.squareinstapic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Base of every screen: the image loader and the bitmap helpers the screens share.
 */
public class BaseActivity extends Activity {

	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// The loader is one shared instance, so only the first screen created configures it and
		// later screens reuse it.
		if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	public Activity getActivity() {
		return this;
	}

	public void showToast(String message, int duration) {
		Toast.makeText(getApplicationContext(), message, duration).show();
	}

	/**
	 * Draws the view into a new bitmap. A view that has no size yet, such as one in no window, is
	 * first measured at the size it wants and laid out.
	 */
	public static Bitmap loadBitmapFromView(View view) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		// If the size is still zero, for example for a view that wants no space, createBitmap
		// throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public Bitmap viewToBitmap(View view) {
		return loadBitmapFromView(view);
	}

	/** Deletes what the app's cache folder holds. */
	public void deleteCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	private static void deleteFiles(File folder) {
		File[] files = folder.listFiles();
		if (files != null) for (File file : files) {
			// Children are deleted first because File.delete fails on a folder that isn't empty;
			// the cache folder itself stays.
			deleteFiles(file);
			file.delete();
		}
	}

	/**
	 * A mirrored copy: type 2 mirrors left to right, any other type top to bottom.
	 */
	public Bitmap flip(Bitmap bitmap, int type) {
		Matrix matrix = new Matrix();
		if (type == 2) matrix.preScale(-1, 1);
		else matrix.preScale(1, -1);
		// Always returns a new bitmap; the input is left unchanged.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Turns the image view's picture by 90 degrees clockwise. */
	public void rotateImage(ImageView imageView) {
		// The view must hold a BitmapDrawable, or this cast throws.
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// Width and height swap: a 400x300 picture comes back 300x400.
		imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}
}
