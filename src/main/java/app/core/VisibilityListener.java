package app.core;

/**
 * A visibility change event listener.
 */
public interface VisibilityListener {

    /**
     * Called when visibility has changed.
     * @param isVisible true if now visible, otherwise the opposite
     */
    void onVisibilityChanged(boolean isVisible);
}
