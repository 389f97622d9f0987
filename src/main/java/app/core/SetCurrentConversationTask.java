/*
 * Loads the newest OPEN or PENDING conversation for an id matched against target_id and, if one
 * exists, makes it the repository's current conversation for that target and announces the change.
 */
package app.core;

import com.evdedex.api.response.types.ConversationState;

public final class SetCurrentConversationTask implements Runnable {
  private ConversationRepository repository;

  private String conversationId;

  @Override
  public final void run() {
    String targetId = this.conversationId;
    ConversationRepository conversationRepository = repository;
    ConversationRecord record = ConversationRepository.toRecord(conversationRepository.database.query(null, "target_id=? and state in (?, ?) order by _id desc limit 1", new String[] { targetId, String.valueOf(ConversationState.OPEN.ordinal()), String.valueOf(ConversationState.PENDING.ordinal()) }));
    // With no matching row, the current conversation is left as it was and nothing is logged.
    if (record != null) {
      String message = "Setting current conversation for " + targetId + ". conversation id = " + record.conversationId;
      MessagingLog.log("AmsConversations", message, null);
      if (repository.getCurrentConversation(targetId) != null || record != null) {
        repository.setCurrentConversation(targetId, record);
        ConversationRepository.notifyRecordChanged(record);
      }
    }
  }

  public SetCurrentConversationTask(ConversationRepository repository, String conversationId) {
    this.repository = repository;
    this.conversationId = conversationId;
  }
}
