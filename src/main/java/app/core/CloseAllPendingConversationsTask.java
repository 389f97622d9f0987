/*
 * Closes every pending conversation of one brand in the conversation table and logs how many rows
 * changed. The state column holds enum ordinals, so the new CLOSE value and the PENDING value
 * being matched are both written as ordinal numbers.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.ConversationState;

import java.util.Locale;

public final class CloseAllPendingConversationsTask implements Runnable {
  private ConversationRepository repository;

  private String brandId;

  @Override
  public final void run() {
    ContentValues contentValues = new ContentValues();
    contentValues.put("state", Integer.valueOf(ConversationState.CLOSE.ordinal()));
    ConversationDatabase conversationDatabase = repository.database;
    String[] selectionArgs = new String[2];
    selectionArgs[0] = String.valueOf(ConversationState.PENDING.ordinal());
    selectionArgs[1] = brandId;
    // Only rows matching both the PENDING ordinal and the brand_id change; update returns the
    // number of changed rows, which is 0 when nothing matched.
    int updatedRows = conversationDatabase.openHelper.getWritableDatabase().update(conversationDatabase.tableName, contentValues, "state =? AND brand_id = ?", selectionArgs);
    Object[] formatArgs = new Object[1];
    formatArgs[0] = Integer.valueOf(updatedRows);
    // Locale.ENGLISH keeps the count in ASCII digits whatever the device locale is.
    String message = String.format(Locale.ENGLISH, "Updated %d pending conversation as Closed on DB", formatArgs);
    MessagingLog.log("AmsConversations", message, null);
  }

  public CloseAllPendingConversationsTask(ConversationRepository repository, String brandId) {
    this.repository = repository;
    this.brandId = brandId;
  }
}
