/*
 * Ends the current conversation if it is open, in one of two ways chosen by closeByConsumer. When
 * true, it builds a CLOSE ConversationData with reason CONSUMER and posts a save to the database
 * queue. That save request loads the conversation's dialogs, and its callback updates the dialogs
 * still open. When false, it sends a ResolveConversationRequest for the conversation record's id
 * through RequestDispatcher. With no open conversation it only logs, and the callback is not
 * called.
 */
package app.core;

import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;

import java.util.ArrayList;

public final class ResolveConversationCommand implements ApiRequest {

    // ********    Members    ******** //

    private final ConversationRepository conversationsController;

    /**
     * Must be set before execute; the default, false, takes the server-request path.
     */
    public boolean closeByConsumer = false;

    private String conversationId;

    /** The brand's socket url (AccountsController.getWebSocketUrl), which the request goes over. */
    private String consumerId;

    /**
     * Package-visible and set before execute. On the request path it is passed to the request; on
     * the local path ResolveConversationCallback calls it.
     */
    MessagingCallback<String, Throwable> callback;

    // ********    C'tor & Initialization    ******** //

    public ResolveConversationCommand(ConversationRepository controller, String conversationId, String consumerId) {
        this.conversationsController = controller;
        this.consumerId = consumerId;
        this.conversationId = conversationId;
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {

        // Check if we have active conversation or just history
        ConversationRecord conversation = this.conversationsController.getCurrentConversation(this.conversationId);
        // Both a null record and any state other than OPEN lead to the abort below.
        boolean hasOpenConversation = conversation != null && conversation.state == ConversationState.OPEN;

        if (!hasOpenConversation) {
            MessagingLog.logWarning("ResolveConversationCommand",
                    "No open conversation found. aborting resolve conversation command", null);
            return;
        }

        // Fetches the record again instead of reusing the one read above.
        ConversationRecord convRecord = this.conversationsController.getCurrentConversation(this.conversationId);
        if (closeByConsumer) {
            ConversationData closeRequest = new ConversationData(conversationId, convRecord);
            closeRequest.state = ConversationState.CLOSE;
            closeRequest.closeReason = CloseReason.CONSUMER;
            // The close time is the device clock at the moment execute runs.
            closeRequest.createdTime = System.currentTimeMillis();
            // The same list goes to LoadDialogsTask, which fills it, and to
            // ResolveConversationCallback, which reads it.
            ArrayList dialogs = new ArrayList<>();

            AsyncRequest saveRequest = this.conversationsController.saveConversation(closeRequest, false);
            // The task and the callback share closeRequest and dialogs; AsyncRequestRunner runs
            // them on the database queue.
            saveRequest.task = new LoadDialogsTask(closeRequest, dialogs);
            saveRequest.callback = new ResolveConversationCallback(this, dialogs, closeRequest);
            DatabaseQueue.post(new AsyncRequestRunner(saveRequest));
        } else {
            // Sent with the consumer id and the record's conversationId, not with
            // this.conversationId.
            ResolveConversationRequest resolveRequest = new ResolveConversationRequest(this.consumerId, convRecord.conversationId);
            resolveRequest.callback = this.callback;
            RequestDispatcher.getInstance().dispatch(resolveRequest);
        }

    }

}
