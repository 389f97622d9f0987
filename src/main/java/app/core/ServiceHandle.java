package app.core;

/**
 * Marker interface for components of the service tier.
 */
public interface ServiceHandle {
}
