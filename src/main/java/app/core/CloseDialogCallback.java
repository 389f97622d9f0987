/*
 * Completes a close-dialog command. On success or failure it detaches itself from the command and
 * from the command's close request. On failure the exception message is read as a status code, and
 * a 400 escalates to resolving the whole conversation on that conversation's websocket url.
 */
package app.core;

import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.log.FlowTags;

public final class CloseDialogCallback implements MessagingCallback<Integer, Exception>
{
    private MessagingManager messagingManager;
    private CloseDialogCommand command;
    private String conversationId;

    public CloseDialogCallback(MessagingManager messagingManager, CloseDialogCommand closeDialogCommand, String conversationId)
    {
        this.messagingManager = messagingManager;
        this.command = closeDialogCommand;
        this.conversationId = conversationId;
    }

    @Override
    public final void onSuccess(Integer response)
    {
        command.callback = null;
        CloseDialogRequest request = command.closeRequest;
        if (request != null) {
            request.callback = null;
        }
    }

    @Override
    public final void onFailure(Exception e)
    {
        // The failure message must hold only the numeric status, e.g. "400", for it to be parsed
        // here.
        int statusCode = Integer.parseInt(e.getMessage());
        if (statusCode == 400) {
            MessagingLog.errorInFlow("Messaging", FlowTags.DIALOGS, ErrorCode.ERR_00000074, "Failed to close dialog due to an error (with code 400), closing the whole conversation.", e);
            new ResolveConversationCommand(messagingManager.conversationsManager, conversationId, messagingManager.brandRegistry.getWebSocketUrl(conversationId)).execute();
        }

        // Both callbacks are cleared on failure too; this happens after any resolve command has
        // been started.
        command.callback = null;
        CloseDialogRequest request = command.closeRequest;
        if (request != null) {
            request.callback = null;
        }
    }
}
