package app.core;

/**
 * Marker interface for content refresh.
 */
public interface ContentRefreshMarker {
}
