package app.core;

/**
 * Single-action callback: perform() takes no input and returns nothing.
 */
public interface ActionCallback {
    void perform();
}
