/*
 * Fetches an agent's user profile over HTTPS from the account's CDN domain and hands the response
 * to an AgentProfileResponseCallback that holds this request. When a conversation ID is set, it
 * also counts one more request in progress on that dialog, both in memory and through a database
 * task. The callback takes that count back when the response arrives or fails.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.infra.network.http.request.HttpRequest;

/**
 * This task requests for the agent details
 */

public final class AgentProfileRequest implements ApiRequest {
    public MessagingCallback<ParticipantInfo, Exception> listener;
    final MessagingManager controller;
    String accountId;
    String agentId;
    String conversationId;
    boolean updateUi;

    /**
     * AgentProfileResponseCallback and AgentDetailsCallback read these package-visible fields back
     * through their request reference after the response arrives.
     */
    public AgentProfileRequest(MessagingManager controller, String accountId, String agentId, String conversationId, boolean updateUi) {
        this.accountId = accountId;
        this.agentId = agentId;
        this.conversationId = conversationId;
        this.updateUi = updateUi;
        this.controller = controller;
    }

    @Override
    public final void execute() {
        String address = controller.brandRegistry.getAccountProperty(this.accountId, "acCdnDomain");
        // With no acCdnDomain configured, nothing is sent, no counter changes and the listener is
        // never called.
        if (!TextUtils.isEmpty(address)) {
            String profileUrl = String.format("https://%s/api/account/%s/configuration/le-users/users/%s", address, this.accountId, this.agentId);
            String msg = "Getting agent details url " + profileUrl;
            MessagingLog.d("AgentProfileRequest", msg, null);

            HttpRequest httpRequest = new GetHttpRequest(profileUrl);
            httpRequest.timeoutMs = 30000;

            AgentProfileResponseCallback responseHandler = new AgentProfileResponseCallback(this);
            httpRequest.setCallback(responseHandler);
            MessagingHttpExecutor.execute(httpRequest);

            if (!TextUtils.isEmpty(this.conversationId)) {
                ConversationStore dialogsManager = this.controller.dialogsManager;
                String dialogId = this.conversationId;

                // The in-memory count changes only for a dialog already loaded in dialogs, but the
                // +1 database task is posted either way. For example, a counter of 2 becomes 3.
                DialogRecord dialogRecord = dialogsManager.dialogs.get(dialogId);
                if (dialogRecord != null) {
                    int requestsCounter = dialogRecord.concurrentRequestsCounter;
                    int updatedRequestsCounter = requestsCounter + 1;
                    String logMsg = "adding update request in progress for dialog: "
                            + dialogId + ", requests in progress: " + updatedRequestsCounter;
                    MessagingLog.d("AmsDialogs", logMsg, null);
                    dialogRecord.concurrentRequestsCounter = updatedRequestsCounter;
                }

                DatabaseQueue.post(new UpdateConcurrentRequestsTask(dialogsManager, dialogId, 1));
            }
        }
    }
}
