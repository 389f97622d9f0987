/*
 * Once a conversation lookup answers, clears the shown agent by passing null agent details to the
 * manager.
 */
package app.core;

import com.evdedex.api.response.types.ConversationState;

public final class NoAgentConversationCallback implements AsyncRequest.AsyncCallback<ConversationRecord> {
    private ConversationUtils conversationUtils;

    public NoAgentConversationCallback(ConversationUtils conversationUtils) {
        this.conversationUtils = conversationUtils;
    }

    @Override
    public final void onResult(ConversationRecord conversation) {
        MessagingLog.INSTANCE.debug("ConversationUtils", "onResult: Calling agent details callback with null agent", null);
        // The open flag is true only for an OPEN conversation; any other state passes false. The
        // result must be non-null.
        conversationUtils.manager.updateUserInfo(null, conversation.state == ConversationState.OPEN);
    }
}
