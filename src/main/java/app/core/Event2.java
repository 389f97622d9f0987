package app.core;

/**
 * An event that an EventListener2 receives; nothing reads a member of it.
 */
public interface Event2 {
}
