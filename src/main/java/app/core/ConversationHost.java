package app.core;

/**
 * The screen that holds the conversation fragment, as the fragment tells it what covers the
 * conversation: the feedback form, the secured form, a caption preview or a full image. Default is
 * the host of a fragment whose activity is no such screen: it changes nothing.
 */
public interface ConversationHost {

    void onFeedBackModeChanged(boolean feedBackMode, ChatContext chatContext);

    void onAgentStateChanged(boolean agentActive, String agentName);

    void showCaptionPreview(boolean showCaption, String agentName);

    void onFullImageModeChanged(boolean fullImageMode);

    void onToolBarStateChanged(ChatContext chatContext);

    final class Default implements ConversationHost {
        @Override
        public void onFeedBackModeChanged(boolean feedBackMode, ChatContext chatContext) {
        }

        @Override
        public void onAgentStateChanged(boolean agentActive, String agentName) {
        }

        @Override
        public void showCaptionPreview(boolean showCaption, String agentName) {
        }

        @Override
        public void onFullImageModeChanged(boolean fullImageMode) {
        }

        @Override
        public void onToolBarStateChanged(ChatContext chatContext) {
        }
    }
}
