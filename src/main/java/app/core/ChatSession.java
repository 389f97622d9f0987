package app.core;

/**
 * Marker type for a chat session; it declares no members.
 */
public interface ChatSession {
}
