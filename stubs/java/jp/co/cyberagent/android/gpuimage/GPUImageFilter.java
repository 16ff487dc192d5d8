// Stand-in for a filter of the GPU filter library (a renderer): a colour matrix applied on the
// CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {
    private final ColorMatrix matrix;

    public GPUImageFilter(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    /** A filtered copy of the bitmap. */
    Bitmap apply(Bitmap bitmap) {
        // Draws into a new ARGB_8888 bitmap on the CPU, where the real filter runs an OpenGL
        // shader.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** Releases the filter. */
    public void destroy() {
    }
}
