package app.core;

/**
 * Tells whether a context is tracked for accessibility, and announces a message through a view.
 */
public interface Tracker {

    public boolean isTrackable(Object viewOrEvent);

    public void announce(Object view, String message);
}
