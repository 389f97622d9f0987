package app.core;

/**
 * Marker interface for request models.
 */
public interface RequestModel {
}
