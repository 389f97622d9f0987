package app.core;

import android.content.Context;
import android.content.DialogInterface;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.TTRType;
import com.evdedex.messaging.ActionFailureReason;

/**
 * Positive button of the dismiss-urgent dialog; it checks the conditions again at tap time, not
 * only when the dialog opened.
 */
public final class DismissUrgentConfirmListener implements DialogInterface.OnClickListener {

    private ConversationActionDialogs helper;
    private String conversationId;
    private String ownerId;
    private Context context;

    public DismissUrgentConfirmListener(ConversationActionDialogs helper, String conversationId, String brandId, Context context) {
        this.helper = helper;
        this.conversationId = conversationId;
        this.ownerId = brandId;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action performed when dialog "DismissUrgent" positive button is tapped
        MessagingManager controller = helper.conversationController;
        // The general action check runs first. The dialog check is reached only if it passes, and
        // the first failure stops the request. The current conversation is kept by its target, the
        // brand (ownerId), not by the conversation's id.
        ActionFailureReason reason = controller.checkCanSend(ownerId, ownerId);
        if (reason == null) {
            // A closed dialog counts as no dialog
            DialogRecord activeDialog = controller.dialogsManager.activeDialog;
            reason = MessagingManager.checkDialogState(
                    activeDialog != null && activeDialog.state == DialogState.CLOSE ? null : activeDialog);
            if (reason == null) {
                // Sends the NORMAL TTR change over the socket whose url the brand registry
                // returns for ownerId.
                new ChangeConversationTTRCommand(controller.conversationsManager, ownerId,
                        controller.brandRegistry.getWebSocketUrl(ownerId), TTRType.NORMAL).execute();
            }
        }
        // Shows a toast only on failure; a null reason shows nothing.
        ConversationActionDialogs.showActionFailureToast(context, reason);

        // The dialog is dismissed whether or not the request was sent.
        dialog.dismiss();
    }
}
