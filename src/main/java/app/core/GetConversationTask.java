/*
 * Returns the conversation for a target id only if its state is OPEN or PENDING. It looks in the
 * in-memory conversations map first and otherwise queries the table for the highest _id row in
 * either state.
 */
package app.core;

import com.evdedex.api.response.types.ConversationState;

public final class GetConversationTask implements AsyncRequest.BackgroundJob<ConversationRecord> {
  private ConversationRepository repository;

  private String conversationId;

  @Override
  public final ConversationRecord execute() {
    ConversationRecord conversationRecord = repository.conversations.get(conversationId);
    // A cache miss falls through to the database, and toRecord turns the query result into a
    // record.
    if (conversationRecord == null)
      return ConversationRepository.toRecord(repository.database.query(null, "target_id=? and state in (?, ?) order by _id desc limit 1", new String[] { conversationId, String.valueOf(ConversationState.OPEN.ordinal()), String.valueOf(ConversationState.PENDING.ordinal()) })); 
    // A cached record in any other state gives null; the database is not consulted in that case.
    if (conversationRecord.state != ConversationState.OPEN && conversationRecord.state != ConversationState.PENDING) {
      conversationRecord = null;
      return conversationRecord;
    } 
    return conversationRecord;
  }

  public GetConversationTask(ConversationRepository repository, String conversationId) {
    this.repository = repository;
    this.conversationId = conversationId;
  }
}
