/*
 * Action run again when the try-again button is pressed in a RetryCallback dialog.
 */
package app.core;

public interface RetryAction {
    void retry();
}
