/*
 * Small helpers that build random letter strings and show long toasts while swallowing any error.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import java.security.SecureRandom;

public abstract class MiscUtils {


    /**
     * Each character is drawn from the 52 ASCII letters with SecureRandom; a length of 0 gives an
     * empty string, and a negative length makes the StringBuilder constructor throw, landing in
     * the catch that returns a fixed string.
     */
    public static String randomString(int length) {

        try {

            SecureRandom rd = new SecureRandom();

            String allowed = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

            StringBuilder sb = new StringBuilder(length);

            for (int i = 0; i < length; i++) {

                sb.append(allowed.charAt(rd.nextInt(allowed.length())));

            }

            return new String(sb);

        } catch (Exception e) {

            return "UTF-8";

        }

    }

    /**
     * Errors from the resource lookup or the toast are swallowed.
     */
    public static void showToastById(Context context, int messageId) {
        try {
            Resources res = context.getResources();
            showToastText(context, res.getText(messageId));
        } catch (Exception e1) {
        }
    }

    /**
     * Any exception from creating or showing the toast is swallowed, so callers never see a
     * failure.
     */
    public static void showToastText(Context context, CharSequence msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e1) {
        }
    }
}
