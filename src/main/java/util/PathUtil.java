/*
 * Turns an image Uri into a file-system path, reading the media DATA column for content Uris.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {
    /**
     * The file path behind a file: Uri, or the DATA column that a content: Uri's provider gives.
     * Null when the provider has no such row.
     */
    public static String getPath(Context context, Uri uri) {
        // The scheme test is case-sensitive; any other scheme is queried as a content Uri.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Reads only the first row; getColumnIndexOrThrow throws if the provider has no DATA
            // column, and the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
