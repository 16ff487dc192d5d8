/*
 * Static fields that screens read and write in turn to pass pictures, files and flags between
 * them. Every activity in the process shares them for as long as the process lives. Nothing resets
 * them, so each holds the last value that any screen set.
 */
package util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * State the screens hand each other: the editor's bitmaps, the picked and saved files, and the
 * settings of the ads and of the "more apps" list.
 */
public class ApiConfig {
    public static Bitmap snapshotBitmap;
    public static File savedFile;
    public static Bitmap editedBitmap;
    /** Input of EffectActivity and of the blur. */
    public static Bitmap sourceBitmap;
    public static Bitmap backupBitmap;
    public static Bitmap defaultBitmap;
    /** What EffectActivity and CropImageActivity hand back. */
    public static Bitmap resultBitmap;
    public static Bitmap scaledBitmap;
    /** The picture ShareActivity shows and shares. */
    public static File selectedFile;
    /** The picture CropImageActivity loads. */
    public static String imagePath;
    public static boolean textEdited = false;
    public static boolean adsEnabled = true;
    /** Setting: the list server on this machine (stubs/playstore). */
    public static String PLAY_STORE_LIST_URL = "http://localhost:8765/playstore.json";
}
