package app.core;

/**
 * Told when the database thread has stopped.
 */
public interface DbShutdownCallback {
    void onComplete(Object result);
}
