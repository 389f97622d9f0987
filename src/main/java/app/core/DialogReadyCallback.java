/*
 * Callback that, once its prerequisite request completes, stores a batch of message events for one
 * dialog. It ignores the result it receives and builds a MessageEventsStoreJob from the dialog's
 * IDs, the participants, the consumer ID cached for the dialog's target and the brand connection's
 * time delta. The job runs on DatabaseQueue, and SaveDialogMessagesCallback takes over with the
 * same callback, dialog and participants.
 */
package app.core;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessageEventsStoreJob;

import java.util.ArrayList;

public final class DialogReadyCallback implements AsyncRequest.AsyncCallback {

    private ConversationStore manager;
    private DialogRecord dialog;
    private ArrayList participants;
    private boolean isAgentMessage;
    private boolean isCustomer;
    private MessagingCallback callback;

    public DialogReadyCallback(ConversationStore manager, DialogRecord dialog, ArrayList participants, boolean isAgentMessage, boolean isCustomer, MessagingCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.participants = participants;
        this.isAgentMessage = isAgentMessage;
        this.isCustomer = isCustomer;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        boolean isAgentMessage = this.isAgentMessage;
        boolean isCustomer = this.isCustomer;
        MessagingManager messagingManager = manager.messagingManager;
        String siteId = dialog.targetId;
        // The ID passed to the job comes from the messaging cache's consumer lookup by targetId.
        String sessionId = messagingManager.cache.getConsumerId(siteId);
        AgentStore connections = manager.messagingManager.connectionsController;
        String brandId = dialog.brandId;
        BrandConnection connection = connections.connections.get(brandId);
        // A brand with no open connection entry gets a delta of 0, so no time correction is
        // applied.
        long timeDelta = connection == null ? 0L : connection.timeDelta;
        AmsMessages amsMessages = manager.messagingManager.amsMessages;
        MessageEventsStoreJob job = new MessageEventsStoreJob(amsMessages, participants, dialog.dialogId, sessionId, dialog.targetId, dialog.brandId, isCustomer, isAgentMessage, dialog.conversationId, timeDelta);
        AsyncRequest asyncTask = new AsyncRequest<>(job);
        // The callback is attached before the runner is queued, so it is in place when the job
        // finishes.
        asyncTask.callback = new SaveDialogMessagesCallback(callback, dialog, participants);
        DatabaseQueue.execute(new AsyncRequestRunner(asyncTask));
    }

}
