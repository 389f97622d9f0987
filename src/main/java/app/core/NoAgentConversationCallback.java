package app.core;

import com.evdedex.api.response.types.ConversationState;

public final class NoAgentConversationCallback implements AsyncRequest.AsyncCallback<ConversationRecord> {
    private ConversationUtils conversationUtils;

    public NoAgentConversationCallback(ConversationUtils conversationUtils2) {
        this.conversationUtils = conversationUtils2;
    }

    @Override
    public final void onResult(ConversationRecord conversation) {
        ConversationUtils conversationUtils2 = this.conversationUtils;
        MessagingLog.INSTANCE.debug("ConversationUtils", "onResult: Calling agent details callback with null agent", null);
        conversationUtils2.manager.updateUserInfo(null, conversation.state == ConversationState.OPEN);
    }
}
