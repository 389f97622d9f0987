package app.core;

/**
 * Base of the helpers that turn a geofence event into a user notification. The helpers log under
 * one shared tag, which each sets to its own class name when constructed.
 */
public abstract class NotificationHelper implements GeofenceListener {

    public static String logTag = NotificationHelper.class.getName();
}
