/*
 * Stores a TTR type as its enum ordinal in the ttr_type column of every row matching the record's
 * conversation id. No in-memory state or listeners are touched.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.TTRType;

public final class UpdateTtrTypeTask implements Runnable {
  private ConversationRepository repository;

  private TTRType ttrType;

  private ConversationRecord record;

  @Override
  public final void run() {
    TTRType type = this.ttrType;
    ConversationRecord conversationRecord = this.record;
    TTRType typeToStore = type;
    ContentValues contentValues = new ContentValues();
    // The value follows the enum's declaration order; a null type throws NullPointerException
    // here, before any write.
    contentValues.put("ttr_type", Integer.valueOf(typeToStore.ordinal()));
    ConversationDatabase conversationDatabase = repository.database;
    String[] selectionArgs = new String[1];
    selectionArgs[0] = String.valueOf(conversationRecord.conversationId);
    conversationDatabase.openHelper.getWritableDatabase().update(conversationDatabase.tableName, contentValues, "conversation_id=?", selectionArgs);
  }

  public UpdateTtrTypeTask(ConversationRepository repository, TTRType ttrType, ConversationRecord record) {
    this.repository = repository;
    this.ttrType = ttrType;
    this.record = record;
  }
}
