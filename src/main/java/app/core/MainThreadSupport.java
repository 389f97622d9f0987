package app.core;

/**
 * Tells whether the caller runs on the main thread and gives the poster that delivers events there.
 */
public interface MainThreadSupport extends SubscriberLookup {
}
