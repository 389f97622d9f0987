package app.core;

import java.util.Locale;

/**
 * Durations as the voice bubbles show them.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** A duration in milliseconds as minutes and seconds, e.g. 65000 as "01:05". */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
