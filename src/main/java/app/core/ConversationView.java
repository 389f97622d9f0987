package app.core;

/**
 * The conversation screen as its connection status bar drives it: a tap on the bar's retry
 * connects again.
 */
public interface ConversationView {

    void reconnect();
}
