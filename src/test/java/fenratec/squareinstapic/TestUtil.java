/*
 * Shared helpers for the editor tests: they write split-colour JPEGs, run the main looper until a
 * condition holds, take bitmaps from image views, compare colours with some slack for JPEG, build
 * touch events with several pointers, and open the editor. waitFor is the one wait loop that
 * waitForDrawable and openEditor build on.
 */
package fenratec.squareinstapic;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

final class TestUtil {
    /** Writes a JPEG whose left half has one colour and right half another. */
    static File picture(File folder, String name, int width, int height, int left, int right) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the right colour, then only the left half is clipped and
        // painted. width / 2 rounds down, so an odd width gives the extra column to the right
        // colour. A width of 60 gives the left colour to x 0 to 29.
        bitmap.eraseColor(right);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(left);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is still lossy, which is why colours are compared with near.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    /** Runs the main looper until the condition holds, 20 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 2000 rounds of a 10 ms sleep, about 20 s plus idle time. The sleep gives
        // background loads time to finish, and idle runs what they post to the main thread.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // round still passes. Otherwise the test fails with "timed out".
        if (!condition.call()) throw new AssertionError("timed out");
    }

    /** Runs the main looper until the image view has a picture. */
    static void waitForDrawable(final ImageView view) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
    }

    static Bitmap bitmapOf(ImageView view) {
        // The drawable must be a BitmapDrawable, or the cast throws. A BitmapDrawable without a
        // bitmap gives null.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Whether the colours are alike, within a JPEG's error. */
    static boolean near(int expected, int actual) {
        // Alpha is ignored, and each channel may differ by at most 15. For example, 0xFFB71C1C and
        // 0xFFC01C1C differ by 9 in red, so they count as near.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    /** A touch event with one pointer for each x, y pair, pointer ids 0, 1... */
    static MotionEvent touch(int action, float... xy) {
        // Two values make one pointer, and an odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same for every event. The remaining arguments are
        // meta and button state 0, precision 1, and device, edge flags, source and flags 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The second pointer going down or up. */
    static int second(int action) {
        // The pointer index 1 goes into the action's index bits. For example, ACTION_POINTER_DOWN
        // (5) becomes 5 | 1 << 8 = 0x105.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Opens the editor the way the start screen does, once its picture and lists are loaded. */
    static MainActivity openEditor(File picture) throws Exception {
        // The picture path is static, and sourceBitmap is cleared first, so the wait below cannot
        // end on a bitmap left by an earlier test.
        util.SelectedPath.path = picture.getPath();
        util.ApiConfig.sourceBitmap = null;
        final MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The editor counts as ready once both images have a drawable, the source bitmap
                // is set, the colour list exists and the emoji4 list has items.
                return main.backImage.getDrawable() != null && main.frontImage.getDrawable() != null
                        && util.ApiConfig.sourceBitmap != null && main.colorItems != null && !main.emoji4Items.isEmpty();
            }
        });
        return main;
    }
}
