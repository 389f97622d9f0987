/*
 * Sends an already-stored text message by its event id. dispatch posts a QUEUED state update, then
 * a row-id lookup. The lookup's callback records the row id and passes it, with the offset, to
 * listener.onSend.
 */
package app.core;

import com.evdedex.messaging.model.MessagingChatMessage;

public final class SendMessageTask extends BaseSendMessageTask {

    // ********    Members    ******** //

    private long offset;

    // ********    C'tor & Initialization    ******** //

    public SendMessageTask(MessagingManager session, String conversationId, String accountId, String consumerId,
                           String dialogId, String text, String mimeType, String eventId, MaskedMessage maskedMessage,
                           long offset) {
        // The given dialogId is passed through to the base.
        super(session, conversationId, accountId, consumerId, dialogId, text, mimeType, maskedMessage);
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
            SendMessageTask.this.rowId = rowId;
            if (SendMessageTask.this.listener != null) {
                SendMessageTask.this.listener.onSend(rowId, SendMessageTask.this.offset);
            }
        };
        DatabaseQueue.post(new AsyncRequestRunner(task));
    }

}
