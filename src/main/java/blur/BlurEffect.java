/*
 * Blurs a copy of a bitmap. render reads the pixels and runs a sliding-window average along the
 * rows, writing them out as columns. It then runs the same pass again, which blurs the other way
 * and turns the picture back. The source bitmap is never written.
 */
package blur;

import android.graphics.Bitmap;

/**
 * Blurs a picture with a box blur run across and then down. Intensity 0 leaves it sharp; the
 * radius grows with the intensity and with the picture's size.
 */
public class BlurEffect {
    private final Bitmap source;
    private int intensity = 0;

    public BlurEffect(Bitmap source) {
        this.source = source;
    }

    /** 0 to 100, the seek bar's range. */
    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /** A blurred copy of the source. */
    public Bitmap render() {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is intensity thousandths of the longer side, and at least 1 once intensity is
        // above 0: intensity 50 on an 800x600 picture gives 40, while intensity 1 on 400x300 gives
        // 0, which is raised to 1.
        int radius = intensity == 0 ? 0 : Math.max(1, intensity * Math.max(width, height) / 1000);
        if (radius > 0) {
            int[] turned = new int[pixels.length];
            blurRows(pixels, turned, width, height, radius);
            // Width and height swap on the second pass because turned holds the picture
            // transposed.
            blurRows(turned, pixels, height, width, radius);
        }
        // Radius 0 still returns a new, unblurred bitmap.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each row of in over 2 * radius + 1 pixels, edges repeated, and writes the rows as
     * columns of out, so a second call blurs the other way and turns the picture back.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int count = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sums = new int[4];
            // Fills the window for x = 0; indexes before the start clamp to the first pixel.
            for (int i = -radius; i <= radius; i++) add(sums, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sums[0] / count) << 24 | (sums[1] / count) << 16 | (sums[2] / count) << 8 | sums[3] / count;
                // Slides the window one pixel to the right: adds the pixel entering at x + radius
                // + 1 and drops the one leaving at x - radius, both clamped to the row.
                add(sums, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sums, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sums, int pixel, int sign) {
        // The >>> keeps alpha unsigned, so an opaque 0xFF pixel adds 255, not -1.
        sums[0] += sign * (pixel >>> 24);
        sums[1] += sign * ((pixel >> 16) & 0xFF);
        sums[2] += sign * ((pixel >> 8) & 0xFF);
        sums[3] += sign * (pixel & 0xFF);
    }
}
