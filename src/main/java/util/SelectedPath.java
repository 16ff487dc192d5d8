/*
 * Holds where the editor's picture comes from and where saved pictures go.
 */
package util;

import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class SelectedPath {
    /** The picture the editor opens. */
    public static String path = "";

    /** Where saved pictures go and the album looks. */
    public static final String ALBUM_FOLDER = "/sdcard/CastleInstaSquare";

    /**
     * A new, empty JPEG file in the folder that AlbumsActivity lists, made if missing.
     */
    public static File createImageFile() throws IOException {
        File folder = new File(ALBUM_FOLDER);
        // The result of mkdirs is not checked; if the folder still cannot be written,
        // createTempFile throws IOException.
        folder.mkdirs();
        // createTempFile puts a generated number between prefix and suffix, so each call gets a
        // file that did not exist before.
        return File.createTempFile("IMG_", ".jpg", folder);
    }

    /** Lets the image view drop its picture. */
    public static void releaseImage(ImageView imageView) {
        imageView.setImageDrawable(null);
    }
}
