/*
 * A text send task keyed by an event id, optionally with a JSON array holder, whose dispatch goes
 * straight to start(). Subclasses such as ResendURLMessageCommand change only the request that is
 * built.
 */
package app.core;

public class SendTextTask extends BaseSendTask {

    // ********    C'tor & Initialization    ******** //

    public SendTextTask(MessagingManager session, String eventId, String conversationId,
                        String accountId, MaskedMessage message) {
        super(session, conversationId, accountId, message);
        this.eventId = eventId;
    }

    public SendTextTask(MessagingManager session, String eventId, String conversationId,
                        String accountId, MaskedMessage message, JsonArrayHolder listener) {
        this(session, eventId, conversationId, accountId, message);
        // Stored in the base's arrayHolder after the other constructor has set the event id.
        this.arrayHolder = listener;
    }

    @Override
    protected final void dispatch(String data, MaskedMessage maskedMessage) {
        this.start();
    }

}
