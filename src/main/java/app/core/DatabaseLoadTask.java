/*
 * Loads the brand's stored state on the database queue at connection time. It queues consumer id
 * and current conversation updates and reads the active dialog directly. For a dialog that is not
 * closed and has an assigned agent, it also queues a lookup of that agent's profile. Success is
 * reported from inside the queued job once these steps are posted, without waiting on the results
 * of the posted tasks or the profile lookup.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.log.FlowTags;

public final class DatabaseLoadTask extends BrandConnectionTask {

    private final AgentProfileStore messageStore;
    private final ConversationRepository conversationStore;
    private final ConversationStore dialogStore;

    public DatabaseLoadTask(AgentProfileStore messageStore,
                            ConversationRepository conversationStore,
                            ConversationStore dialogStore) {
        this.messageStore = messageStore;
        this.conversationStore = conversationStore;
        this.dialogStore = dialogStore;
    }

    @Override
    public final void runTask() {
        MessagingLog.info("DataBaseTask", "Running Database loading task...", null);
        ConnectionAnalytics.dbTaskStart = System.currentTimeMillis();

        // The rest of the task runs inside this posted job, including the success call at its end.
        DatabaseQueue.post(() -> {
            DatabaseQueue.post(new ConsumerIdUpdater(messageStore, brandId));

            DatabaseQueue.post(new SetCurrentConversationTask(conversationStore, brandId));

            // The brand's open or pending dialog becomes the active one (QueryActiveDialogTask). It
            // is queried here on the queue's thread, so it is known before it is read below.
            DialogRecord dialog = (DialogRecord) new AsyncRequest<>(new QueryActiveDialogTask(dialogStore, brandId)).job.execute();

            // A closed dialog counts as no dialog, so no agent profile is fetched for it.
            if (dialog != null && dialog.state == DialogState.CLOSE) {
                dialog = null;
            }

            if (dialog != null) {
                String agentId = dialog.assignedAgentId;
                // A null or empty agent id skips the profile fetch, and the task still succeeds.
                if (!TextUtils.isEmpty(agentId)) {
                    AsyncRequest getAgentProfile = new AsyncRequest<>(() -> messageStore.getProfile(agentId));
                    // AgentProfileCallback receives the loaded profile; this task never reads it.
                    getAgentProfile.callback = new AgentProfileCallback();
                    DatabaseQueue.post(new AsyncRequestRunner(getAgentProfile));
                }
            }
            ConnectionAnalytics.dbTaskEnd = System.currentTimeMillis();
            MessagingLog.info("AmsConnectionAnalytics", FlowTags.LOGIN,
                    "DataBaseTask: task time = " + (ConnectionAnalytics.dbTaskEnd - ConnectionAnalytics.dbTaskStart) + " millis");

            taskCallback.onTaskSuccess();
        });
    }

    @Override
    public final String getName() { return "DataBaseTask"; }
}
