/*
 * Sends debug log lines under a fixed tag only when enabled is set, which this class never does.
 */
package app.util;

import android.util.Log;

public abstract class Logger {
    private static String tag = "---->";
    private static boolean enabled;

    public static void log(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
