/*
 * Sends the user to a store listing through a market: view intent; startActivity throws
 * ActivityNotFoundException if nothing handles that scheme.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentLauncher {
    /** Opens the store page of the app whose package name is link. */
    public static void openStoreLink(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
    }
}
