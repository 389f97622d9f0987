/*
 * Turns the raw agent-profile response into a ParticipantInfo, queues it for the cache and reports
 * it to the request's listener. When a conversation ID is set, it also looks the dialog up so that
 * AgentDetailsCallback can apply the profile. Every path through onSuccess and onFailure takes
 * back the one in-progress count that AgentProfileRequest.execute added for that dialog, and does
 * so before any parsing.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.infra.errors.ErrorCode;

final class AgentProfileResponseCallback implements MessagingCallback<String, Exception> {
    final AgentProfileRequest request;

    AgentProfileResponseCallback(AgentProfileRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(String response) {
        // Any non-empty body counts as success even before it is parsed. An empty body goes to the
        // failure path with an "Empty response" exception.
        if (!TextUtils.isEmpty(response)) {
            String msg = "onSuccess with agent details " + response;
            MessagingLog.d("AgentProfileRequest", msg, null);
            // This is the same decrement as releaseConcurrentRequest: the loaded dialog's counter
            // drops by one, for example from 3 to 2. The -1 database task is posted even when the
            // dialog is not loaded.
            if (!TextUtils.isEmpty(this.request.conversationId)) {
                ConversationStore dialogsManager = this.request.controller.dialogsManager;
                String dialogId = this.request.conversationId;
                DialogRecord dialogRecord = dialogsManager.dialogs.get(dialogId);
                if (dialogRecord != null) {
                    int requestsCounter = dialogRecord.concurrentRequestsCounter;
                    int updatedRequestsCounter = requestsCounter - 1;
                    String logMsg = "removing update request for dialog ID: "
                            + dialogId + ", requests in progress: " + updatedRequestsCounter;
                    MessagingLog.d("AmsDialogs", logMsg, null);
                    dialogRecord.concurrentRequestsCounter = updatedRequestsCounter;
                }
                DatabaseQueue.post(new UpdateConcurrentRequestsTask(dialogsManager, dialogId, -1));
            }
            UserProfileData profile = new UserProfileData(response);

            // The name, nickname and employee fields come from the parsed body, but accountId and
            // userId are taken from the request, not from the response.
            ParticipantInfo agentProfile = new ParticipantInfo(profile.firstName, profile.lastName, UserProfile.UserType.AGENT);
            agentProfile.nickname = profile.nickname;
            agentProfile.accountId = this.request.accountId;
            agentProfile.employeeId = profile.employeeId;
            agentProfile.userId = this.request.agentId;

            String profilePic = profile.pictureUrl;
            // A missing picture, or the text "null" in any case such as "NULL", becomes an empty
            // string rather than a URL.
            agentProfile.avatarUrl = (!TextUtils.isEmpty(profilePic) && !profilePic.equalsIgnoreCase("null")) ? profilePic : "";

            String email = profile.email;
            agentProfile.contactInfo.email = email;
            // The cache update is queued before the listener hears of the profile and before the
            // dialog query is queued.
            DatabaseQueue.post(new AgentProfileUpdateEvent(this.request.controller.cache, agentProfile));
            if (this.request.listener != null) {
                this.request.listener.onSuccess(agentProfile);
            }
            if (TextUtils.isEmpty(this.request.conversationId)) {
                MessagingLog.d("AgentProfileRequest", "onResult: updating agent details. without conversation id.", null);
                return;
            }
            ConversationStore dialogsManager = this.request.controller.dialogsManager;
            String dialogId = this.request.conversationId;
            // The dialog is read on the database queue. AgentDetailsCallback then checks it
            // against the requested agent and may refresh the UI.
            QueryDialogByIdTask task = new QueryDialogByIdTask(dialogsManager, dialogId);
            AsyncRequest<DialogRecord> asyncRequest = new AsyncRequest<>(task);
            asyncRequest.callback = new AgentDetailsCallback(this, agentProfile);
            DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
        } else {
            releaseConcurrentRequest();
            if (this.request.listener != null) {
                this.request.listener.onFailure(new Exception("Empty response"));
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        Exception exception = e;
        // Every transport failure is logged under the JSONException label. The count is then
        // released, and the original exception reaches the listener.
        MessagingLog.e("AgentProfileRequest", ErrorCode.ERR_000000C6, "JSONException", exception);
        releaseConcurrentRequest();
        if (this.request.listener != null) {
            this.request.listener.onFailure(exception);
        }
    }

    // Mirrors the +1 from AgentProfileRequest.execute when no profile is parsed.
    private void releaseConcurrentRequest() {
        if (!TextUtils.isEmpty(this.request.conversationId)) {
            ConversationStore dialogsManager = this.request.controller.dialogsManager;
            String dialogId = this.request.conversationId;
            DialogRecord dialogRecord = dialogsManager.dialogs.get(dialogId);
            if (dialogRecord != null) {
                int updatedRequestsCounter = dialogRecord.concurrentRequestsCounter - 1;
                MessagingLog.d("AmsDialogs", "removing update request for dialog ID: "
                        + dialogId + ", requests in progress: " + updatedRequestsCounter, null);
                dialogRecord.concurrentRequestsCounter = updatedRequestsCounter;
            }
            DatabaseQueue.post(new UpdateConcurrentRequestsTask(dialogsManager, dialogId, -1));
        }
    }
}
