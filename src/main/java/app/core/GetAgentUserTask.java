/*
 * Refreshes the assigned agent's details once per brand connection. When the dialog is open and
 * has an assigned agent, it starts an AgentProfileRequest. It then sets the connection's
 * userUpdated flag and reports connected. Every path ends in onConnected, so perform never reports
 * an error.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.types.DialogState;

public final class GetAgentUserTask extends BrandTask {

    private final MessagingManager session;

    public GetAgentUserTask(MessagingManager session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        // A brand whose user was already updated skips all the work; completeWith sets this flag,
        // so a repeat run returns here.
        if (session.connectionsController.connections.get(this.brandId).userUpdated) {
            this.taskListener.onConnected();
            return;
        }

        MessagingLog.debug("GetAgentUserTask", "Running get updated user task...", null);
        DialogRecord currentDialog = session.dialogsManager.activeDialog;

        if (currentDialog != null && currentDialog.state == DialogState.CLOSE) {
            currentDialog = null;
        }

        // Only OPEN dialogs fetch a profile; pending, queued or other states fall through to "No
        // active conversation".
        if (currentDialog != null && currentDialog.state == DialogState.OPEN) {
            String assignedAgentId = currentDialog.assignedAgentId;
            if (TextUtils.isEmpty(assignedAgentId)) {
                completeWith("No assigned agent for current conversation");
                return;
            }

            AgentProfileRequest requestAgentProfile = new AgentProfileRequest(session,
                    currentDialog.targetId, assignedAgentId, currentDialog.dialogId, false);
            // The request is started but not awaited; the task completes right after it.
            requestAgentProfile.execute();

            completeWith("Bringing assigned agent details...");
        } else {
            completeWith("No active conversation");
        }
    }

    private void completeWith(String message) {
        MessagingLog.info("GetAgentUserTask", message, null);
        session.connectionsController.connections.get(this.brandId).userUpdated = true;
        taskListener.onConnected();
    }
}
