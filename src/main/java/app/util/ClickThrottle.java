package app.util;

public abstract class ClickThrottle {
    private static final long CLICK_THROTTLE_INTERVAL = 700L;
    private static long lastTapTime = 0L;

    /**
     * Returns true if the current tap should be ignored (too soon after the
     * previous one). Records the current tap time on non-duplicate taps.
     */
    public static boolean isDuplicateTap() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastTapTime;
        // A zero or negative gap (same millisecond, or the clock moved back) is not throttled, and
        // the reference time is reset.
        if (0 < elapsed && elapsed < CLICK_THROTTLE_INTERVAL) {
            return true;
        }
        lastTapTime = now;
        return false;
    }
}
