/*
 * Sets csat_status to the SHOWN code on every row for one conversation id.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.CSAT;

public final class MarkCsatShownTask implements Runnable {
  private ConversationRepository repository;

  private String conversationId;

  @Override
  public final void run() {
    ContentValues contentValues = new ContentValues();
    // Stores the enum's getValue() code, not its ordinal as the state columns do.
    contentValues.put("csat_status", Integer.valueOf(CSAT.CSAT_SHOW_STATUS.SHOWN.getValue()));
    ConversationDatabase conversationDatabase = repository.database;
    String[] arrayOfString = new String[1];
    // String.valueOf turns a null id into the text "null", which is then matched literally.
    arrayOfString[0] = String.valueOf(conversationId);
    conversationDatabase.openHelper.getWritableDatabase().update(conversationDatabase.tableName, contentValues, "conversation_id=?", arrayOfString);
  }

  public MarkCsatShownTask(ConversationRepository repository, String conversationId) {
    this.repository = repository;
    this.conversationId = conversationId;
  }
}
