/*
 * Queries messages for the consumer through the dialogs manager, with retry always on, and turns
 * the callback into listener calls: onConnected on success, onError with QUERY_MESSAGES on
 * failure.
 */
package app.core;

import com.evdedex.messaging.SocketTaskType;

import java.util.ArrayList;

public final class QueryMessagesTask extends BaseCommand {

    // ********    C'tor & Initialization    ******** //

    public QueryMessagesTask(MessagingManager session, String conversationId, String accountId, String consumerId) {
        super(session, conversationId, accountId, consumerId, true);
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {
        QueryMessagesTask task = this;
        MessagingCallback callback = new MessagingCallback() {
            @Override
            public final void onSuccess(Object result) {
                if (task.listener != null) {
                    task.listener.onConnected();
                }
            }

            @Override
            public final void onFailure(Throwable error) {
                // The failure's own error is replaced by a generic exception, so the listener
                // doesn't see the cause.
                if (task.listener != null) {
                    task.listener.onError(SocketTaskType.QUERY_MESSAGES, new Exception("unexpected QueryMessages"));
                }
            }
        };

        // Passes a new empty event list and true as the third argument; retryOnFailure is true
        // from the constructor.
        this.session.dialogsManager.queryMessages(this.consumerId, new ArrayList<MessagingEvent>(), true, this.retryOnFailure, callback);
    }

}
