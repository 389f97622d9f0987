package app.core;

/**
 * Marks the app's entry screen.
 */
public interface ActivityMarker {
}
