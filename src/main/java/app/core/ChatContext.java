package app.core;

/**
 * The feedback form as the tool bar's buttons drive it: Skip shows the form's end, Done closes it.
 */
public interface ChatContext {
    void showFeedback();

    void hideFeedback();
}
