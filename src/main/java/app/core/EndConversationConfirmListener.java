package app.core;

import android.content.Context;
import android.content.DialogInterface;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.messaging.ActionFailureReason;

/**
 * Positive button of the end-conversation dialog.
 */
public final class EndConversationConfirmListener implements DialogInterface.OnClickListener {

    private ConversationActionDialogs helper;
    private String conversationId;
    private Context context;

    public EndConversationConfirmListener(ConversationActionDialogs helper, String conversationId, Context context) {
        this.helper = helper;
        this.conversationId = conversationId;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action performed when dialog "EndConversation" positive button is tapped
        MessagingManager controller = helper.conversationController;
        // Any general failure skips both commands and goes straight to the toast.
        ActionFailureReason reason = controller.checkCanSend(conversationId, conversationId);
        if (reason == null) {
            DialogRecord activeDialog = controller.dialogsManager.activeDialog;
            // A closed dialog is handled the same as having no active dialog.
            if (activeDialog != null && activeDialog.state == DialogState.CLOSE) {
                activeDialog = null;
            }
            // The feature flag this also read is in no file (a null flag): taken as off, so the
            // whole conversation is resolved, as the dialog's message says.
            if (activeDialog != null && activeDialog.state == DialogState.OPEN && false) {
                // Close the open dialog, the callback is attached to the command and its request
                CloseDialogCommand closeCommand = new CloseDialogCommand(controller.dialogsManager, activeDialog.dialogId,
                        controller.brandRegistry.getWebSocketUrl(conversationId));
                CloseDialogCallback callback = new CloseDialogCallback(controller, closeCommand, conversationId);
                closeCommand.callback = callback;
                CloseDialogRequest request = closeCommand.closeRequest;
                // The request can be null; in that case only the command carries the callback.
                if (request != null) {
                    request.callback = callback;
                }
                closeCommand.execute();
            } else {
                // Otherwise the whole conversation is resolved, over the socket whose url the
                // brand registry returns.
                new ResolveConversationCommand(controller.conversationsManager, conversationId,
                        controller.brandRegistry.getWebSocketUrl(conversationId)).execute();
            }
        }
        // Shows a toast only on failure; a null reason shows nothing.
        ConversationActionDialogs.showActionFailureToast(context, reason);
        // The dialog is dismissed whether or not a command was sent.
        dialog.dismiss();
    }
}
