/*
 * Wraps a chat-state query for a conversation and consumer, starting at a sequence number and
 * covering a count, and hands it to the shared RequestDispatcher when executed.
 */
package app.core;

public final class ChatStateCommand implements ApiRequest {

    // ********    Members    ******** //

    private String conversationId;

    private String consumerId;

    private int fromSequence;

    private int count;

    // ********    C'tor & Initialization    ******** //

    public ChatStateCommand(String conversationId, String consumerId, int fromSequence, int count) {
        this.conversationId = conversationId;
        this.consumerId = consumerId;
        this.fromSequence = fromSequence;
        this.count = count;
    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {
        // Values pass through unchanged; nothing here checks the range of fromSequence or count.
        ChatStateRequest request = new ChatStateRequest(this.conversationId, this.consumerId, this.fromSequence, this.count);
        RequestDispatcher.getInstance().dispatch(request);
    }

}
