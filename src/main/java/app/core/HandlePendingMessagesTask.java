/*
 * Cleans up messages, conversations and dialogs left pending for the brand from before the
 * connection. Message handling goes to a ConnectionWaitTask, whose callback posts a close task and
 * a timeout task to the DatabaseQueue. The current conversation and the active dialog are closed
 * in memory first, then bulk-closed by posted tasks. The task reports connected right after
 * posting and does not wait on any of these results.
 */
package app.core;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.Infra;
import com.evdedex.messaging.model.AmsMessages;

import org.bom.bank.R;

public final class HandlePendingMessagesTask extends BrandTask {

    private AgentStore agentStore;
    private AmsMessages messages;
    private ConversationRepository conversationStore;
    private ConversationStore dialogStore;

    public HandlePendingMessagesTask(
            AmsMessages messages,
            ConversationRepository conversationStore,
            ConversationStore dialogStore,
            AgentStore agentStore) {
        this.messages = messages;
        this.conversationStore = conversationStore;
        this.dialogStore = dialogStore;
        this.agentStore = agentStore;
    }

    @Override
    public final void perform() {
        MessagingLog.info("HandlePendingMessagesTask", "Running mark all pending messages as failed task...", null);

        new ConnectionWaitTask(agentStore, brandId, () -> {

            final AmsMessages ams = messages;

            // The timeout is read from the lp_runtime_config preferences, keyed by the resource id
            // as a string, and falls back to the packaged integer resource when no value is
            // stored.
            final int runtimeKey = R.integer.pending_message_timeout;
            final long defaultTimeout = Infra.instance.getApplicationContext().
                    getSharedPreferences("lp_runtime_config", 0).
                    getInt(String.valueOf(runtimeKey),
                            Infra.instance.getApplicationContext().getResources().getInteger(runtimeKey));

            // Both tasks get the same AmsMessages and brand; the timeout task also gets the
            // timeout resolved above.
            DatabaseQueue.post(new CloseAllPendingMessagesTask(ams, brandId));

            DatabaseQueue.post(new TimeoutPendingMessagesTask(ams, brandId, defaultTimeout));
        }).process();


        // Pending or queued conversations become CLOSE in memory before the bulk close task is
        // posted. endTime is plain local time.
        ConversationRecord currentConversation = conversationStore.getCurrentConversation(brandId);
        // Only PENDING or QUEUED conversations change here; open or closed ones are left as they
        // are.
        if (currentConversation != null &&
                (currentConversation.state == ConversationState.PENDING ||
                        currentConversation.state == ConversationState.QUEUED)) {
            currentConversation.state = ConversationState.CLOSE;
            currentConversation.endTime = System.currentTimeMillis();
        }
        ConversationRepository conversationStore = this.conversationStore;
        DatabaseQueue.post(new CloseAllPendingConversationsTask(conversationStore, brandId));

        ConversationStore dialogStore = this.dialogStore;
        final String accountId = this.brandId;
        DialogRecord dialog = dialogStore.activeDialog;

        // The same rule applies to the active dialog: only a PENDING or QUEUED dialog becomes
        // CLOSE.
        if (dialog != null && (dialog.state == DialogState.PENDING || dialog.state == DialogState.QUEUED)) {
            dialog.setState(DialogState.CLOSE);
            // The dialog's end time adds the cached offset when one is set: a local time of 1000
            // with an offset of 50 gives 1050, and a null offset adds 0.
            dialog.endTimestamp = System.currentTimeMillis() + ((TimeHolder.cachedValue == null) ? 0 : TimeHolder.cachedValue.longValue());
        }
        DatabaseQueue.post(new ClosePendingDialogsTask(dialogStore, accountId));

        // This is reported right after posting; the database tasks and the deferred message work
        // may still be pending.
        taskListener.onConnected();
    }
}
