package app.core;

public final class TrackerHolder {
    /**
     * Global tracker slot. It is null until assigned, so callers must check it.
     */
    public static Tracker trackerInstance = null;
}
