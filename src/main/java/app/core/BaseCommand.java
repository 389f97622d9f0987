/*
 * Shared base for commands that carry a session, conversation, account and consumer ids and a
 * retry flag; subclasses implement execute and report through the listener given to setListener.
 */
package app.core;

public abstract class BaseCommand implements ApiRequest {

    // ********    Members    ******** //

    public final MessagingManager session;

    public final String conversationId;

    public final String accountId;

    public final String consumerId;

    /**
     * Null until setListener runs; QueryMessagesTask checks it for null before each call.
     */
    public QueryListener listener = null;

    /**
     * Not final, unlike the ids; subclasses hand it on to their query calls.
     */
    public boolean retryOnFailure;

    // ********    C'tor & Initialization    ******** //

    public BaseCommand(MessagingManager session, String conversationId, String accountId, String consumerId, boolean retryOnFailure) {
        this.session = session;
        this.conversationId = conversationId;
        this.accountId = accountId;
        this.consumerId = consumerId;
        this.retryOnFailure = retryOnFailure;
    }

    public void setListener(QueryListener l) {
        this.listener = l;
    }

}
