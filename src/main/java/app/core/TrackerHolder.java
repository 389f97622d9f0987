package app.core;

public final class TrackerHolder {
    /**
     * Global tracker slot. It is null until assigned, so callers must check it.
     */
    public static Tracker trackerInstance = null;

    /**
     * The same tracker under the name most callers use, filled from the same registry entry.
     */
    public static Tracker tracker = null;
}
