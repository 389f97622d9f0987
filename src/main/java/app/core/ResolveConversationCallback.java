/*
 * Runs after the close-conversation save. If the saved conversation record came back non-null, it
 * updates each dialog in the shared list that is still OPEN against the close request, one
 * synchronous update at a time. Either way, it then reports success with an empty string to the
 * command's callback, when that callback is set.
 */
package app.core;

import com.evdedex.api.response.types.DialogState;

import java.util.ArrayList;

public final class ResolveConversationCallback implements AsyncRequest.AsyncCallback {

    // ********    Members    ******** //

    private ArrayList dialogs;

    private ConversationData closeRequest;

    private ResolveConversationCommand command;

    // ********    C'tor & Initialization    ******** //

    public ResolveConversationCallback(ResolveConversationCommand command, ArrayList dialogs, ConversationData closeRequest) {
        this.command = command;
        this.dialogs = dialogs;
        this.closeRequest = closeRequest;
    }

    // ********    Implementation    ******** //

    @Override
    public final void onResult(Object result) {

        // A null result skips the updates but still reaches the callback below.
        ConversationRecord convRecord = (ConversationRecord) result;
        if (convRecord != null) {

            for (DialogRecord dialog : (ArrayList<DialogRecord>) dialogs) {
                if (dialog.state == DialogState.OPEN) {
                    // Update jobs run inline on this thread, in list order, with false as the
                    // third argument.
                    AsyncRequest updateRequest = AppController.getInstance().messagingManager.dialogsManager.updateDialog(closeRequest, dialog, false);
                    DialogRecord resultDialog =  (DialogRecord)updateRequest.job.execute();
                    MessagingLog.logInfo("ResolveConversationCommand", "Updating closed dialog. " + resultDialog.dialogId, null);
                }
            }

        }

        // Success is reported even when no dialog was updated.
        if (command.callback != null) {
            command.callback.onSuccess("");
        }
    }

}
