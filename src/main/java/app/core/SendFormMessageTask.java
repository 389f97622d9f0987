/*
 * A form task with a preset event id whose dispatch starts the send straight away through start(),
 * skipping the queued-state and row-lookup steps the document and message tasks use.
 */
package app.core;

import com.evdedex.messaging.model.Form;

public final class SendFormMessageTask extends BaseFormTask {

    // ********    C'tor & Initialization    ******** //

    public SendFormMessageTask(Form form, String eventId, MaskedMessage maskedMessage,
                               MessagingManager session) {
        super(form, maskedMessage, session);
        this.eventId = eventId;
    }

    @Override
    protected final void dispatch(String data, MaskedMessage maskedMessage) {
        this.start();
    }

}
