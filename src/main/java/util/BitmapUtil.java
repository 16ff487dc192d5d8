/*
 * Bitmap loading helpers. One decodes from the app's assets, one decodes a drawable at reduced
 * size by reading its bounds first and then picking a sample size, and one scales to exact pixels.
 */
package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * Decodes a picture from the assets, such as "backgroud/p1.png". Returns null when it cannot
     * be read.
     */
    public static Bitmap loadBitmap(Resources resources, String assetPath) {
        try {
            // The stream is closed in finally even when decoding throws; an asset that cannot be
            // opened lands in the catch and gives null.
            InputStream in = resources.getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a drawable, sampled down by powers of two while it stays at least width x height.
     */
    public static Bitmap decodeResource(Resources resources, int id, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, with no pixels; the flag
        // must be cleared before the second pass, or that pass would return no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options, width, height);
        return BitmapFactory.decodeResource(resources, id, options);
    }

    /**
     * The power of two to sample a picture of the decoded bounds by while it stays at least
     * width x height; 1 when the bounds are unknown.
     */
    public static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sampleSize = 1;
        // Doubles while the next halving still leaves both sides at least the target. Example:
        // 1000 by 800 for a 200 by 200 target gives 2, then 4 (250 by 200), and stops before 8
        // (125 by 100).
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Filtered scaling to exactly width by height; the aspect ratio is not kept if the target
        // differs from it.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
