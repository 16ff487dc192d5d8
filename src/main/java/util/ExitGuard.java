/*
 * A static deadline on the uptime clock, so canExit answers for any screen until the window that
 * allowExitFor opened runs out.
 */
package util;

import android.os.SystemClock;

/**
 * Remembers until when a second back press may leave a screen.
 */
public class ExitGuard {
    /**
     * Zero means no press yet, so canExit stays false until allowExitFor is called.
     */
    private static long exitUntil = 0;

    public static boolean canExit() {
        return SystemClock.uptimeMillis() < exitUntil;
    }

    public static void allowExitFor(long millis) {
        exitUntil = SystemClock.uptimeMillis() + millis;
    }
}
