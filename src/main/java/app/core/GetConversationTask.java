package app.core;

import com.evdedex.api.response.types.ConversationState;

/**
 * Returns the conversation for an id if it is OPEN or PENDING, otherwise null.
 */
public final class GetConversationTask implements AsyncRequest.BackgroundJob<ConversationRecord> {
  private ConversationRepository repository;

  private String conversationId;

  @Override
  public final ConversationRecord execute() {
    ConversationRepository repository = this.repository;
    String str1 = this.conversationId;
    String str2 = str1;
    // The in-memory map is checked first. Only on a miss is the database queried, with the same
    // string used as target_id.
    ConversationRecord conversationRecord1 = repository.conversations.get(str1);
    ConversationRecord conversationRecord2 = conversationRecord1;
    ConversationRecord conversationRecord = conversationRecord2;
    ConversationRecord conversationRecord3 = conversationRecord2;
    if (conversationRecord == null)
      return ConversationRepository.toRecord(repository.database.query(null, "target_id=? and state in (?, ?) order by _id desc limit 1", new String[] { str2, String.valueOf(ConversationState.OPEN.ordinal()), String.valueOf(ConversationState.PENDING.ordinal()) })); 
    // A cached record in any other state returns null without falling back to the database.
    if (conversationRecord3.state != ConversationState.OPEN && conversationRecord3.state != ConversationState.PENDING) {
      conversationRecord3 = null;
      return conversationRecord3;
    } 
    return conversationRecord3;
  }

  public GetConversationTask(ConversationRepository repository, String conversationId) {
    this.repository = repository;
    this.conversationId = conversationId;
  }
}
