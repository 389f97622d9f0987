/*
 * Handles the result of looking up a stored participant profile. If nothing is stored, it posts a
 * placeholder profile to the database queue and goes on to fetch. If a profile is stored, needs no
 * update and is not forced, it returns that profile to the callback and stops. In every other case
 * it fetches. With a conversation id it sends an AgentProfileRequest. With only a dialog id it
 * queries that dialog in the background and passes the result to NoAgentDialogCallback. With
 * neither id it only logs.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;

public final class ParticipantUpdateCallback implements AsyncRequest.AsyncCallback<ParticipantInfo> {
    private String conversationId;
    private DialogUtils manager;
    private MessagingCallback<ParticipantInfo, Exception> callback;
    private String dialogId;
    private boolean forceUpdate;
    private boolean notifyAgent;
    private String participantId;
    private UserProfile.UserType userType;

    public ParticipantUpdateCallback(DialogUtils dialogsUtils, UserProfile.UserType userType, String conversationId, String dialogId, String participantId, boolean notifyAgent, MessagingCallback<ParticipantInfo, Exception> callback, boolean forceUpdate) {
        this.manager = dialogsUtils;
        this.userType = userType;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
        this.participantId = participantId;
        this.notifyAgent = notifyAgent;
        this.callback = callback;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void onResult(ParticipantInfo participantInfo) {
        ParticipantInfo result = participantInfo;
        DialogUtils dialogsUtils = this.manager;
        String convId = this.conversationId;
        String partId = this.participantId;
        if (result == null) {
            // The placeholder has empty strings and is tagged with the conversation id. It is
            // saved so a record exists before the fetch below completes.
            ParticipantInfo agent = new ParticipantInfo("", "", userType);
            agent.conversationId = convId;
            AgentProfileStore cache = dialogsUtils.manager.cache;
            DatabaseQueue.post(new AgentProfileUpdateEvent(cache, agent));
            MessagingLog.INSTANCE.info("DialogUtils", "First time bringing information for another participant that joined dialog " + dialogId, null);
        } else if (!result.needsUpdate() && !forceUpdate) {
            if (callback != null) {
                callback.onSuccess(result);
            }
            return;
        }
        if (!TextUtils.isEmpty(convId)) {
            AgentProfileRequest request = new AgentProfileRequest(dialogsUtils.manager, partId, convId, dialogId, notifyAgent);
            // The caller's callback is attached to the request, so the fetched profile reaches it.
            // The other two branches below do not pass it on.
            request.listener = callback;
            request.execute();
        } else if (TextUtils.isEmpty(dialogId)) {
            MessagingLog.INSTANCE.debug("DialogUtils", "sendUpdateUserRequest: no dialog id", null);
        } else {
            ConversationStore dialogsManager = dialogsUtils.manager.dialogsManager;
            AsyncRequest asyncRequest = new AsyncRequest<>(new QueryDialogByIdTask(dialogsManager, dialogId));
            asyncRequest.callback = new NoAgentDialogCallback(dialogsUtils);
            DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
        }
    }
}
