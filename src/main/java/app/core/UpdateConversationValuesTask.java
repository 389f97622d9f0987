/*
 * Writes a caller-supplied set of column values to the rows for a conversation's id, then notifies
 * with the record passed in separately. The notification carries that record as given, not one
 * read back from the table.
 */
package app.core;

import android.content.ContentValues;

public final class UpdateConversationValuesTask implements Runnable {
  private ConversationRepository repository;

  private ContentValues values;

  private ConversationData conversation;

  private ConversationRecord record;

  @Override
  public final void run() {
    ContentValues contentValues = this.values;
    ConversationData conversationData = this.conversation;
    ConversationRecord conversationRecord = this.record;
    ConversationDatabase conversationDatabase = repository.database;
    String conversationId = String.valueOf(conversationData.conversationId);
    String[] selectionArgs = new String[1];
    selectionArgs[0] = conversationId;
    // The write comes before the notification, so observers that read the table see the new
    // values.
    conversationDatabase.openHelper.getWritableDatabase().update(conversationDatabase.tableName, contentValues, "conversation_id=?", selectionArgs);
    ConversationRepository.notifyRecordChanged(conversationRecord);
  }

  public UpdateConversationValuesTask(ConversationRepository repository, ContentValues values, ConversationData conversation, ConversationRecord record) {
    this.repository = repository;
    this.values = values;
    this.conversation = conversation;
    this.record = record;
  }
}
