package app.core;

/**
 * What the screens over the conversation (feedback form, secured form, caption preview, full
 * image) tell the conversation fragment.
 */
public interface ConversationCallbacks {

    void submitRating(int message, int score);

    void submitFeedback(String feedback, int rating);

    void showFeedbackFragment(String conversationId);

    void setInputEnabled(boolean enabled);

    void updateFeedbackState(boolean enabled, String conversationId);

    void returnToConversation();

    void slideOutFragment();
}
