package app.core;

/**
 * The stored profile of the active dialog's agent, loaded with the brand's data from the database
 * (DatabaseLoadTask): handed on as the agent's details; the dialog is open, so always shown.
 */
public final class AgentProfileCallback implements AsyncRequest.AsyncCallback<ParticipantInfo> {

    @Override
    public final void onResult(ParticipantInfo profile) {
        AppController.getInstance().messagingManager.updateUserInfo(profile, true);
    }
}
