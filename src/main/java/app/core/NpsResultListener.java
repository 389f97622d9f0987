/*
 * Receives NPS outcomes: onFailure on request errors, otherwise onResult.
 */
package app.core;

public interface NpsResultListener {
    void onFailure();

    void onResult(boolean success);
}
