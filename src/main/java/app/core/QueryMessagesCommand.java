/*
 * Asks the session's background handler to query messages from a given sequence, and learns the
 * outcome through a broadcast. setListener registers a receiver for the action made of the event
 * prefix plus the consumer id. MessageEventReceiver then unregisters it and calls the listener.
 */
package app.core;

public final class QueryMessagesCommand extends BaseCommand {

    // ********    Members    ******** //

    private int sequence;

    /**
     * Created by the first setListener call and reused afterwards; package-visible so the receiver
     * can unregister it.
     */
    BroadcastRegistrar receiver;

    // ********    C'tor & Initialization    ******** //

    public QueryMessagesCommand(MessagingManager session, String conversationId, String accountId, String consumerId,
                                int sequence, boolean retryOnError) {
        super(session, conversationId, accountId, consumerId, retryOnError);
        this.sequence = sequence;
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {
        MessagingLog.logInfo("QueryMessagesUMSCommand", "Sending query messages from sequence " + this.sequence, null);
        // No result comes back from this call; the outcome arrives as the broadcast.
        this.session.backgroundHandler.queryMessages(this.session, this.conversationId, this.accountId, this.consumerId, this.sequence, this.retryOnFailure);
    }

    @Override
    public final void setListener(QueryListener l) {
        super.setListener(l);

        // Later calls reuse the existing registrar and only register it again.
        if (this.receiver == null) {
            BroadcastRegistrar.Builder filterBuilder = new BroadcastRegistrar.Builder();
            filterBuilder.actions.add(IntentExtras.getEventActionPrefix() + this.consumerId);
            MessageEventReceiver receiverListener = new MessageEventReceiver(this);
            this.receiver = new BroadcastRegistrar(filterBuilder, receiverListener);
        }

        this.receiver.registered = true;
        // Registers on every setListener call, including repeated ones.
        this.receiver.receiver.register();
    }

}
