package app.core;

import java.util.HashMap;

/**
 * Provide identification of the state associated with a given tracking (analytics) event.
 *
 */
public interface TrackingContext {

    /**
     * @return a meaningful string description specific to a particular event
     */
    String getTrackingKey();

    /**
     * Values describing the event, keyed by name, accompanying getTrackingKey.
     */
    HashMap<String, Object> getContextData();

}
