/*
 * Loads the dialogs of the conversation named in a ConversationData, appends them to a list
 * supplied by the caller, and stores that list back on the ConversationData.
 */
package app.core;

import java.util.ArrayList;

public final class LoadDialogsTask implements Runnable {

    // ********    Members    ******** //

    private ArrayList dialogs;

    private ConversationData closeRequest;

    // ********    C'tor & Initialization    ******** //

    public LoadDialogsTask(ConversationData closeRequest, ArrayList dialogs) {
        this.closeRequest = closeRequest;
        // The same list instance is also handed to ResolveConversationCallback, which reads it
        // afterwards.
        this.dialogs = dialogs;
    }

    // ********    Implementation    ******** //

    @Override
    public final void run() {

        ConversationData request = this.closeRequest;

        ConversationStore dialogsController = AppController.getInstance().messagingManager.dialogsManager;
        AccountMessagesQuery query = new AccountMessagesQuery(dialogsController, request.conversationId);
        AsyncRequest<ArrayList<DialogRecord>> queryRequest = new AsyncRequest<>(query);
        // Runs the query job synchronously on the current thread rather than posting it.
        ArrayList<DialogRecord> dialogsList = queryRequest.job.execute();
        // Appends, so any entries already in the list are kept.
        dialogs.addAll(dialogsList);

        request.setDialogs(dialogs);
    }

}
