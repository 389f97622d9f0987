package app.core;

/**
 * Declares no methods. MarkerImpl is its empty implementation.
 */
public interface Marker5 {

    // marker interface
}
