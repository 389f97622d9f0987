package app.core;

/**
 * Adds nothing to Injector; it only gives it this name.
 */
public interface SessionTracker extends Injector {
}
