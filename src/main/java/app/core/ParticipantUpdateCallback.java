package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;

/**
 * Runs after a participant lookup and decides whether the participant's profile must be fetched
 * from the server.
 */
public final class ParticipantUpdateCallback implements AsyncRequest.AsyncCallback<ParticipantInfo> {
    private String conversationId;
    private DialogUtils manager;
    private MessagingCallback<ParticipantInfo, Exception> callback;
    private String dialogId;
    private boolean forceUpdate;
    private boolean notifyAgent;
    private String participantId;
    private UserProfile.UserType userType;

    public ParticipantUpdateCallback(DialogUtils dialogsUtils, UserProfile.UserType userType2, String conversationId2, String dialogId2, String participantId2, boolean notifyAgent2, MessagingCallback<ParticipantInfo, Exception> callback2, boolean forceUpdate2) {
        this.manager = dialogsUtils;
        this.userType = userType2;
        this.conversationId = conversationId2;
        this.dialogId = dialogId2;
        this.participantId = participantId2;
        this.notifyAgent = notifyAgent2;
        this.callback = callback2;
        this.forceUpdate = forceUpdate2;
    }

    @Override
    public final void onResult(ParticipantInfo participantInfo) {
        ParticipantInfo result = participantInfo;
        DialogUtils dialogsUtils = this.manager;
        UserProfile.UserType userType2 = this.userType;
        String convId = this.conversationId;
        String dialogId2 = this.dialogId;
        String partId = this.participantId;
        boolean notifyAgent2 = this.notifyAgent;
        MessagingCallback<ParticipantInfo, Exception> callback2 = this.callback;
        boolean forceUpdate2 = this.forceUpdate;
        // With no participant found, posts an empty placeholder profile for the conversation and
        // then falls through to the fetch.
        if (result == null) {
            ParticipantInfo agent = new ParticipantInfo("", "", userType2);
            agent.conversationId = convId;
            AgentProfileStore cache = dialogsUtils.manager.cache;
            DatabaseQueue.post(new AgentProfileUpdateEvent(cache, agent));
            MessagingLog.INSTANCE.info("DialogUtils", "First time bringing information for another participant that joined dialog " + dialogId2, null);
        } else if (!result.needsUpdate() && !forceUpdate2) {
            if (callback2 != null) {
                callback2.onSuccess(result);
            }
            return;
        }
        // A fetch by conversation id comes first. Without one, the dialog is looked up by
        // dialogId. With neither id, nothing is requested.
        if (!TextUtils.isEmpty(convId)) {
            AgentProfileRequest request = new AgentProfileRequest(dialogsUtils.manager, partId, convId, dialogId2, notifyAgent2);
            request.listener = callback2;
            request.execute();
        } else if (TextUtils.isEmpty(dialogId2)) {
            MessagingLog.INSTANCE.debug("DialogUtils", "sendUpdateUserRequest: no dialog id", null);
        } else {
            ConversationStore dialogsManager = dialogsUtils.manager.dialogsManager;
            AsyncRequest asyncRequest = new AsyncRequest<>(new QueryDialogByIdTask(dialogsManager, dialogId2));
            asyncRequest.callback = new NoAgentDialogCallback(dialogsUtils);
            DatabaseQueue.post(new AsyncRequestRunner(asyncRequest));
        }
    }
}
