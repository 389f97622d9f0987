package app.core;

/**
 * A callback for ready status
 */
public interface ReadyListener {

    /**
     * Invoked when ready
     */
    void onReady();
}
