/*
 * Logs the change, then writes a new state as its enum ordinal into every row matching one
 * conversation id. No in-memory record is touched.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.ConversationState;

public final class UpdateConversationStateTask implements Runnable {
  private ConversationRepository repository;

  private String conversationId;

  private ConversationState state;

  @Override
  public final void run() {
    ConversationState conversationState = this.state;
    String message = "update new state for conversation in DB: " + conversationId + ", state: " + conversationState;
    MessagingLog.log("AmsConversations", message, null);
    ContentValues contentValues = new ContentValues();
    // The stored number follows the enum's declaration order. A null state is logged as "null" and
    // then throws NullPointerException here, before any write.
    contentValues.put("state", Integer.valueOf(conversationState.ordinal()));
    ConversationDatabase conversationDatabase = repository.database;
    String[] arrayOfString = new String[1];
    // A null id becomes the text "null" and matches only a row holding that text.
    arrayOfString[0] = String.valueOf(conversationId);
    conversationDatabase.openHelper.getWritableDatabase().update(conversationDatabase.tableName, contentValues, "conversation_id=?", arrayOfString);
  }

  public UpdateConversationStateTask(ConversationRepository repository, String conversationId, ConversationState state) {
    this.repository = repository;
    this.conversationId = conversationId;
    this.state = state;
  }
}
