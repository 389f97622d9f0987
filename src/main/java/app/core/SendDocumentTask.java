/*
 * Sends an already-stored document message by its event id. dispatch posts a QUEUED state update,
 * then posts a row-id lookup. The lookup's callback records the row id and passes it, with the
 * stored offset, to listener.onSend.
 */
package app.core;

import com.evdedex.messaging.model.MessagingChatMessage;

public final class SendDocumentTask extends BaseDocumentTask {

    // ********    Members    ******** //

    private long offset;

    // ********    C'tor & Initialization    ******** //

    public SendDocumentTask(MessagingManager session, String conversationId, String accountId, String consumerId,
                            String thumbnail, String fileName, MaskedMessage maskedMessage, String mimeType,
                            String eventId, long offset) {
        // Passes null as the dialog id.
        super(session, conversationId, accountId, consumerId, null, thumbnail, fileName, maskedMessage, mimeType);
        this.offset = offset;
        this.eventId = eventId;
    }

    @Override
    protected final void dispatch(String data, MaskedMessage maskedMessage) {

        // The state update is posted to DatabaseQueue before the row lookup.
        DatabaseQueue.post(new MessageStateUpdate(this.session.amsMessages,
                MessagingChatMessage.MessageState.QUEUED, this.eventId));

        AsyncRequest<Long> task = this.session.amsMessages.getRowIdByEventId(this.eventId);
        task.callback = (AsyncRequest.AsyncCallback<Long>) rowId -> {
            // The row id is stored before the listener check, so rowId is set even when no
            // listener is attached.
            SendDocumentTask.this.rowId = rowId;
            if (SendDocumentTask.this.listener != null) {
                SendDocumentTask.this.listener.onSend(rowId, SendDocumentTask.this.offset);
            }
        };
        DatabaseQueue.post(new AsyncRequestRunner(task));
    }
}
