/*
 * Pairs a sticker's bitmap with its placement on a canvas whose width is fixed at construction.
 */
package sticker.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A picture on the sticker canvas and where it stands there.
 */
public class Sticker {
    private final int canvasWidth;
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private boolean flipped;

    public Sticker(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** The width of the picture unscaled. */
    public float getBaseWidth() {
        // Needs setBitmap first; with no bitmap this throws NullPointerException.
        return bitmap.getWidth();
    }

    /** Maps the picture's pixels onto the canvas. */
    public Matrix getMatrix() {
        // Returns the live matrix, so callers move the sticker by changing it in place.
        return matrix;
    }

    /** The delete handle's radius: a twenty-fourth of the canvas width, 12 px at least. */
    public float getHandleRadius() {
        // A canvas 720 px wide gives 30; one 240 px wide gives 10, which is raised to 12.
        return Math.max(12, canvasWidth / 24f);
    }
}
