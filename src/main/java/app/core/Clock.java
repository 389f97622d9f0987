package app.core;

/**
 * Use this object to get timing details.
 */
public final class Clock {

    private Clock() {
        // no instantiation
    }

    /**
     * Get current system time.
     * @return See {@link System#currentTimeMillis()}
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Get elapsed time since timestamp.
     *
     * @param timeMillis time since which time elapsed
     * @return milliseconds elapsed since {@code timeMillis}
     */
    public static long elapsedSince(long timeMillis) {
        // Based on wall-clock time, so a clock change skews it. A future timeMillis gives a
        // negative result: now 10000, timeMillis 10250 gives -250.
        return currentTime() - timeMillis;
    }

    /**
     * Singleton instance.
     */
    public static final Clock INSTANCE = new Clock();
}
