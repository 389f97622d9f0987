package app.core;

/**
 * Told when a DispatchQueue has run out of work.
 */
public interface IdleCallback {
    void onIdle();
}
