/*
 * Closes a dialog only if it is the store's current active dialog. execute reads activeDialog,
 * treats a closed one as absent, and compares its id with the requested id, ignoring case. On a
 * match it builds a CloseDialogRequest with reason "Closed by Consumer", attaches callback and
 * dispatches it. Otherwise it logs an error and sends nothing, without calling the callback.
 */
package app.core;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.errors.ErrorCode;

public final class CloseDialogCommand implements ApiRequest {

    // ********    Members    ******** //

    private final ConversationStore conversationsController;

    private String dialogId;

    /** The brand's socket url (AccountsController.getWebSocketUrl), which the request goes over. */
    private String conversationId;

    /**
     * Public so callers can read the request after execute; it stays null when nothing was
     * dispatched.
     */
    public CloseDialogRequest closeRequest;

    /**
     * Must be set before execute, because it is copied into the request at dispatch time.
     */
    public MessagingCallback<Integer, Exception> callback;

    // ********    C'tor & Initialization    ******** //

    public CloseDialogCommand(ConversationStore controller, String dialogId, String conversationId) {
        this.conversationsController = controller;
        this.conversationId = conversationId;
        this.dialogId = dialogId;
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {

        DialogRecord dialog = this.conversationsController.activeDialog;
        if (dialog != null && dialog.state == DialogState.CLOSE) {
            // A closed active dialog is handled the same as no dialog and reaches the error branch
            // below.
            dialog = null;
        }

        if (dialog == null) {
            MessagingLog.logError("CloseDialogCommand", ErrorCode.ERR_000000E4,
                    "No open dialog found. Aborting resolve conversation command.", null);
            return;
        }

        String dialogId = dialog.dialogId;
        // Case-insensitive, so a requested "ABC" matches an active "abc".
        if (dialogId.equalsIgnoreCase(this.dialogId)) {
            // The request gets this command's conversationId, the active dialog's id, and that
            // dialog's own conversationId.
            this.closeRequest = new CloseDialogRequest(this.conversationId, dialogId, dialog.conversationId, "Closed by Consumer");
            this.closeRequest.callback = this.callback;
            RequestDispatcher.getInstance().dispatch(this.closeRequest);
        } else {
            // Aborting close dialog request: Bad data
            String message = "The dialog with this ID (" + this.dialogId + ") is not an active dialog";
            MessagingLog.logError("CloseDialogCommand", ErrorCode.ERR_000000E3, message, null);
        }

    }

}
