/*
 * Callback that receives a push token as a string.
 */
package app.core;

public interface PushTokenListener {
    void onTokenReceived(String token);
}
