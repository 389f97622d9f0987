package app.core;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.TTRType;

/**
 * Asks the server to change the TTR type of the open conversation's dialog.
 */
public final class ChangeConversationTTRCommand implements ApiRequest {

    // ********    Members    ******** //

    private final ConversationRepository conversationsController;

    private String conversationId;

    /** The brand's socket url (AccountsController.getWebSocketUrl), which the request goes over. */
    private String consumerId;

    private TTRType ttrType;

    // ********    C'tor & Initialization    ******** //

    public ChangeConversationTTRCommand(ConversationRepository controller, String conversationId, String consumerId, TTRType ttrType) {
        this.conversationsController = controller;
        this.conversationId = conversationId;
        this.consumerId = consumerId;
        this.ttrType = ttrType;
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {

        // Check if we have active conversation or just history
        ConversationRecord conversation = this.conversationsController.getCurrentConversation(this.conversationId);
        // A missing conversation and one not in OPEN state are both treated as having no open
        // conversation.
        boolean hasOpenConversation = conversation != null && conversation.state == ConversationState.OPEN;

        if (!hasOpenConversation) {
            MessagingLog.logWarning("ChangeConversationTTRCommand",
                    "No open conversation found. aborting changing ttr type command", null);
            return;
        }

        // The request targets the main dialog, whose id is the conversation record's id.
        String dialogId = this.conversationsController.getCurrentConversation(this.conversationId).conversationId;
        ChangeTTRRequest request = new ChangeTTRRequest(this.consumerId, dialogId, this.ttrType);
        RequestDispatcher.getInstance().dispatch(request);
    }

}
