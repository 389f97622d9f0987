package app.core;

import com.evdedex.api.response.types.ConversationState;

/**
 * Finds the open or pending conversation with the highest _id for a target, makes it current, and
 * notifies listeners. Nothing happens when no such row exists.
 */
public final class SetCurrentConversationTask implements Runnable {
  private ConversationRepository repository;

  private String conversationId;

  @Override
  public final void run() {
    ConversationRepository repository = this.repository;
    String str = this.conversationId;
    ConversationRepository conversationRepository = repository;
    // States are compared as enum ordinals, so this depends on ConversationState's declaration
    // order. The last two arguments fill "in (?, ?)" in that order.
    ConversationRecord conversationRecord1 = ConversationRepository.toRecord(conversationRepository.database.query(null, "target_id=? and state in (?, ?) order by _id desc limit 1", new String[] { str, String.valueOf(ConversationState.OPEN.ordinal()), String.valueOf(ConversationState.PENDING.ordinal()) }));
    if (conversationRecord1 != null) {
      MessagingLog logger = MessagingLog.instance;
      String str1 = "Setting current conversation for " + str + ". conversation id = " + conversationRecord1.conversationId;
      MessagingLog.log("AmsConversations", str1, null);
      if (repository.getCurrentConversation(str) != null || conversationRecord1 != null) {
        repository.setCurrentConversation(str, conversationRecord1);
        ConversationRepository.notifyRecordChanged(conversationRecord1);
      }
    }
  }

  public SetCurrentConversationTask(ConversationRepository repository, String conversationId) {
    this.repository = repository;
    this.conversationId = conversationId;
  }
}
