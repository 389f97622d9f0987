package app.core;

/**
 * A listener that ContextHolder keeps; nothing calls it yet.
 */
public interface Callback2 {
}
