/*
 * Builds one conversation row and inserts it through the table's writable database when run, on
 * whichever thread the caller runs it.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.TTRType;

/**
 * Inserts a closed placeholder conversation row for the welcome message (the dummy dialog
 * InsertDummyDialogTask adds belongs to it).
 */
public final class InsertConversationTask implements Runnable {
    private final ConversationRepository manager;
    private final String brandId;
    private final String conversationId;
    private final long startTimestamp;

    public InsertConversationTask(ConversationRepository manager, String brandId, String conversationId, long startTimestamp) {
        this.manager = manager;
        this.brandId = brandId;
        this.conversationId = conversationId;
        this.startTimestamp = startTimestamp;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("brand_id", brandId);
        // The brand id also serves as the target id, so the row belongs to the brand itself.
        values.put("target_id", brandId);
        values.put("conversation_id", conversationId);
        // State and TTR type are stored as enum ordinals, so reordering those enums changes what
        // existing rows mean.
        values.put("state", ConversationState.CLOSE.ordinal());
        values.put("ttr_type", TTRType.NORMAL.ordinal());
        values.put("request_id", -1);
        values.put("start_timestamp", startTimestamp);
        ConversationDatabase database = manager.database;
        // The null column hack is harmless here because values always holds columns; the table
        // name comes from the database object.
        database.openHelper.getWritableDatabase().insert(database.tableName, null, values);
        LogHandler.logVerbose("AmsConversations", "created welcome conversation - startTime = " + startTimestamp, null);
    }
}
