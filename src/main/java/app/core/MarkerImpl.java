package app.core;

/**
 * Has no state or behaviour of its own.
 */
public final class MarkerImpl implements Marker5 {

    // empty implementation of Marker5
}
