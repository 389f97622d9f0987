package app.core;

/**
 * Runs for onMessageSent on the main thread: only the delegate is told.
 */
public final class MessageSentRunnable implements Runnable {
    private ConversationEventNotifier dispatcher;
    private AgentDetails agentDetails;

    @Override
    public final void run() {
        this.dispatcher.delegate.onMessageSent(this.agentDetails);
    }

    public MessageSentRunnable(ConversationEventNotifier dispatcher, AgentDetails agentDetails) {
        this.dispatcher = dispatcher;
        this.agentDetails = agentDetails;
    }
}
