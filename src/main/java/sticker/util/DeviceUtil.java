/*
 * Tells phones from tablets by the screen's smallest width in density-independent pixels.
 */
package sticker.util;

import android.content.Context;

public class DeviceUtil {
    /** A screen at least 600 dp wide on its shorter side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
