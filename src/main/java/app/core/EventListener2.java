package app.core;

/**
 * A generic listener interface to be notified on specific events
 * that occur on the event source.
 */
public interface EventListener2 {
    /**
     * Called when specific events occur on event source.
     * @param event the event that occurred
     */
    void onEvent(Event2 event);
}
