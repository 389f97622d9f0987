package app.core;

/**
 * A listener that an EventSource is given; nothing calls it yet.
 */
public interface EventListener3 {
}
