package app.core;

/**
 * What an analytics event is about: a user view or action, an app event, a lifecycle change.
 * The analytics listeners are told each event with its kind.
 */
public interface TrackableType {
}
