package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.messaging.ActionFailureReason;

import org.bom.bank.R;

/**
 * Helper class for showing Conversation-Action-Dialogs, like "End Conversation", "Mark as urgent".
 * Handles themes, dialog builder and dialog button back-end actions.
 */
public final class ConversationActionDialogs {
    // Members
    MessagingManager conversationController;

    /**
     * Storing the controller to enable back-end actions.
     *
     * @param controller The ConversationController
     */
    public ConversationActionDialogs(MessagingManager controller) {
        // The manager supplies the connections, conversations, dialogs and brand registry used by
        // the checks and listeners.
        this.conversationController = controller;
    }

    /**
     * Showing the "Mark as urgent" dialog.
     *
     * @param context        - The context (for the AlertDialog.Builder)
     * @param conversationId - which conversation to mark as urgent
     */
    public final void showMarkUrgentDialog(Context context, String conversationId, String brandId) {

        // checkActionAllowed returns true when the action is blocked and has already shown a
        // toast, so no dialog is built.
        if (checkActionAllowed(brandId, context))
            return;
        // The listeners get the conversation and brand ids so they can run the checks again when
        // confirmed.
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.LpAlertDialogCustom);
        alert.setTitle(R.string.lp_mark_as_urgent_dialog_header)
                .setMessage(R.string.lp_mark_as_urgent_dialog_message)
                .setPositiveButton(R.string.lp_ok, new MarkUrgentConfirmListener(this, conversationId, brandId, context))
                .setNegativeButton(R.string.lp_cancel, new MarkUrgentCancelListener()).show();
    }

    /**
     * Showing the "Dismiss Urgent" dialog.
     *
     * @param context        - The context (for the AlertDialog.Builder)
     * @param conversationId - which conversation to dismiss the urgency of
     */
    public final void showDismissUrgentDialog(Context context, String conversationId, String brandID) {

        // Same gate as the urgent dialog: a blocked action shows only a toast and no dialog.
        if (checkActionAllowed(brandID, context))
            return;

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.LpAlertDialogCustom);
        alert.setTitle(R.string.lp_dismiss_urgent_dialog_header)
                .setMessage(R.string.lp_dismiss_urgent_dialog_message)
                .setPositiveButton(R.string.lp_ok, new DismissUrgentConfirmListener(this, conversationId, brandID, context))
                .setNegativeButton(R.string.lp_cancel, new UrgentDismissCancelListener()).show();
    }

    /**
     * Showing the "End Conversation" dialog.
     *
     * @param context        - The context (for the AlertDialog.Builder)
     * @param conversationId - which conversation to end
     */
    public final void showEndConversationDialog(Context context, String conversationId) {

        // A blocked action shows only a toast; the dialog is never built.
        if (checkActionAllowed(conversationId, context))
            return;

        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.LpAlertDialogCustom);
        alert.setTitle(R.string.lp_end_conversation)
                .setMessage(R.string.lp_mark_as_resolved_dialog_message)
                .setPositiveButton(R.string.lp_end, new EndConversationConfirmListener(this, conversationId, context))
                .setNegativeButton(R.string.lp_cancel, new ResolveCancelListener()).show();
    }

    /**
     * static method to show ActionFailureReason in toast for failures dialogs
     *
     * @param context              context
     * @param actionFailureReason  ActionFailureReason
     */
    static void showActionFailureToast(Context context, ActionFailureReason actionFailureReason) {
        // A null reason means the action went ahead, so no toast is shown.
        if (actionFailureReason == null){
            return;
        }

        // Reasons not listed here produce no toast.
        switch (actionFailureReason) {
            case NO_NETWORK:
                Toast.makeText(context, R.string.lp_no_network_toast_message, Toast.LENGTH_LONG).show();
                break;
            case NOT_ACTIVE:
                Toast.makeText(context, R.string.lp_no_action_not_available_toast_message, Toast.LENGTH_LONG).show();
                break;
            case POST_SURVEY_IN_PROGRESS:
                Toast.makeText(context, R.string.lp_action_not_available_in_dialog_type_toast_message, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Checking of an action is allowed, actions are only allowed on the next cases:
     * 1. Proper network connection
     * 2. Checking if Conversation State is OPEN
     *
     * @param conversationId The ID to check the connection and conversation of
     * @param context        The context for the toast
     * @return True if not allowed
     */
    private boolean checkActionAllowed(String conversationId, Context context) {
        // The connection is checked first, so with no connection the network toast wins even when
        // the conversation is also closed. A missing map entry counts as disconnected.
        BrandConnection connection = conversationController.connectionsController.connections.get(conversationId);
        if (connection == null || !connection.isConnected()) {
            // No network connection.
            Toast.makeText(context, R.string.lp_no_network_toast_message, Toast.LENGTH_LONG).show();
            return true;
        }
        // Each failed check shows its own toast, so callers must not show another one.
        ConversationRecord conversation = conversationController.conversationsManager.getCurrentConversation(conversationId);
        // An unknown conversation is treated like a closed one; any state other than OPEN blocks
        // the action.
        if (conversation == null || conversation.state != ConversationState.OPEN) {
            // Conversation CLOSED.
            Toast.makeText(context, R.string.lp_no_action_not_available_toast_message, Toast.LENGTH_LONG).show();
            return true;
        } else
            return false;
    }
}
