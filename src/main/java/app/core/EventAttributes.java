package app.core;

/**
 * When an event happened: the wall-clock time at which it was made.
 */
public class EventAttributes {

    final long timestamp = System.currentTimeMillis();
}
