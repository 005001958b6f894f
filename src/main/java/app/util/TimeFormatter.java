/*
 * Formats a stored count of seconds as MM:SS, or as HH:MM:SS once it reaches an hour.
 */
package app.util;

import java.util.Locale;

public class TimeFormatter {
    long seconds;

    public TimeFormatter(long seconds) {
        this.seconds = seconds;
    }

    public String formatDuration() {
        long totalSecs = seconds;
        // The cast binds before the division. For 3725 seconds: hours 1, minutes (3725 - 3600) /
        // 60 = 2, seconds 5, giving 01:02:05; 59 seconds gives 00:59.
        int hours = (int) totalSecs / 3600;
        int minutes = (int) (totalSecs - (hours * 3600)) / 60;
        int seconds = (int) totalSecs - (hours * 3600) - (minutes * 60);

        String duration = "";
        if (hours > 0) {
            duration = String.format(Locale.ENGLISH, "%02d:", hours);
        }
        duration += String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        return duration;
    }
}
