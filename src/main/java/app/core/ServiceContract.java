package app.core;

/**
 * Marker interface for service contracts.
 */
public interface ServiceContract extends ServiceHandle {
}
