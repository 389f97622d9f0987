package app.core;

/**
 * Tracks views or events, and actionType labels what is recorded.
 */
public interface Tracker {

    public boolean isTrackable(Object viewOrEvent);

    public void track(Object viewOrEvent, String actionType);
}
