package app.core;

/**
 * A tracking key entry read from the tracking key XML.
 *
 */

public final class TrackingEntry {
    public String activity;
    public String key;
    public String fragment;
}
