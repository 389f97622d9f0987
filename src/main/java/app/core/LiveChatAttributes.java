package app.core;

/**
 * Marker type for chat setup attributes passed to ChatHandler.init; it declares nothing.
 */
public interface LiveChatAttributes {
}
