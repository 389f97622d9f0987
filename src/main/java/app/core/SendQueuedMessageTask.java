/*
 * A file-send task for a message already stored under an event id. dispatch marks the message
 * QUEUED, looks up its row id, and reports that id, with the stored offset, through
 * listener.onSend.
 */
package app.core;

import com.evdedex.messaging.model.MessagingChatMessage;

public final class SendQueuedMessageTask extends SendFileTask {

    // ********    Members    ******** //

    private long offset;

    // ********    C'tor & Initialization    ******** //

    public SendQueuedMessageTask(MessagingManager session, String conversationId, String accountId, String consumerId,
                             String dialogId, String text, String mimeType, MaskedMessage maskedMessage, long offset,
                                 String parameter, String eventId) {
        super(session, conversationId, accountId, consumerId, null, text, mimeType, maskedMessage, parameter);
        // Used only when handing the row id to listener.onSend.
        this.offset = offset;
        this.eventId = eventId;
    }

    @Override
    protected final void dispatch(String data, MaskedMessage maskedMessage) {

        DatabaseQueue.post(new MessageStateUpdate(this.session.amsMessages,
                MessagingChatMessage.MessageState.QUEUED, this.eventId));

        AsyncRequest<Long> task = this.session.amsMessages.getRowIdByEventId(this.eventId);
        task.callback = (AsyncRequest.AsyncCallback<Long>) rowId -> {
            // Stored before the listener check, so rowId is set even when no listener is attached.
            SendQueuedMessageTask.this.rowId = rowId;
            if (SendQueuedMessageTask.this.listener != null) {
                SendQueuedMessageTask.this.listener.onSend(rowId, SendQueuedMessageTask.this.offset);
            }
        };
        DatabaseQueue.post(new AsyncRequestRunner(task));
    }

}
