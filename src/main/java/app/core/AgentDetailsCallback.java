/*
 * Handles the dialog record looked up after an agent profile was fetched. It passes the profile to
 * the controller only when the dialog is assigned to the requested agent, and then refreshes the
 * dialog's UI when the request asked for that.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.types.DialogState;

public final class AgentDetailsCallback implements AsyncRequest.AsyncCallback<DialogRecord> {
    private ParticipantInfo agentProfile;
    private AgentProfileResponseCallback parentCallback;

    public AgentDetailsCallback(AgentProfileResponseCallback parent, ParticipantInfo profile) {
        this.parentCallback = parent;
        this.agentProfile = profile;
    }

    @Override
    public final void onResult(DialogRecord result) {
        DialogRecord dialogRecord = result;
        AgentProfileResponseCallback callbackRef = this.parentCallback;
        ParticipantInfo agentProfileData = this.agentProfile;
        // TextUtils.equals is also true when both values are null, so a dialog with no assigned
        // agent matches a request whose agentId is null. The boolean tells updateUserInfo whether
        // the dialog is OPEN.
        if (dialogRecord != null && TextUtils.equals(dialogRecord.assignedAgentId,
                callbackRef.request.agentId)) {
            MessagingLog.d("AgentProfileRequest", "onResult: Calling agent details callback", null);
            callbackRef.request.controller.updateUserInfo(agentProfileData,
                    dialogRecord.state == DialogState.OPEN);
        }

        String conversationMsg = "got agent details (" + callbackRef.request.agentId + ") related to dialog ID: " + callbackRef.request.conversationId;
        MessagingLog.d("AgentProfileRequest", conversationMsg, null);

        // This runs even when the record is null or the agent does not match.
        if (callbackRef.request.updateUi) {
            MessagingLog.d("AgentProfileRequest", "Updating ui with agent details! ", null);
            callbackRef.request.controller.amsMessages.notifyDialogRangeUpdated(callbackRef.request.conversationId);
        }
    }
}
