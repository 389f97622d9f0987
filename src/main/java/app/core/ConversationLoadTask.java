package app.core;

/**
 * Loads a conversation's stored row by its id; the result is null when none is stored.
 */
public final class ConversationLoadTask implements AsyncRequest.BackgroundJob<ConversationRecord> {
    private final ConversationRepository repository;
    private final String conversationId;

    public ConversationLoadTask(ConversationRepository repository, String conversationId) {
        this.repository = repository;
        this.conversationId = conversationId;
    }

    @Override
    public final ConversationRecord execute() {
        return ConversationRepository.toRecord(repository.database.query(null, "conversation_id=?", new String[]{conversationId}));
    }
}
