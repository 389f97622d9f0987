/*
 * Deletes the placeholder row whose conversation_id is the literal TEMP_CONVERSATION, logs
 * completion and returns null, since the job produces no value.
 */
package app.core;

public final class RemoveTempConversationTask implements AsyncRequest.BackgroundJob<Object> {
  private ConversationRepository repository;

  @Override
  public final Object execute() {
    ConversationDatabase conversationDatabase = repository.database;
    String[] whereArgs = new String[1];
    whereArgs[0] = "TEMP_CONVERSATION";
    conversationDatabase.openHelper.getWritableDatabase().delete(conversationDatabase.tableName, "conversation_id=?", whereArgs);
    MessagingLog.log("AmsConversations", "Finished removing temp conversation", null);
    return null;
  }

  public RemoveTempConversationTask(ConversationRepository repository) {
    this.repository = repository;
  }
}
