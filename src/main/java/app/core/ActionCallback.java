package app.core;

/**
 * Told when a quick reply was chosen, so that the quick replies can go.
 */
public interface ActionCallback {
    void onQuickReplyChosen();
}
