package app.core;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Adds requestsDelta (+1 when a request for the conversation starts, -1 when it ends) to the
 * conversation's stored count of requests in progress.
 */
final class ConversationUpdateEvent implements Runnable {
    private final ConversationRepository repository;
    private final String conversationId;
    private final int requestsDelta;

    ConversationUpdateEvent(ConversationRepository repository, String conversationId, int requestsDelta) {
        this.repository = repository;
        this.conversationId = conversationId;
        this.requestsDelta = requestsDelta;
    }

    @Override
    public final void run() {
        ConversationDatabase database = repository.database;
        String[] whereArgs = new String[]{conversationId};
        try (Cursor cursor = database.query(new String[]{"concurrent_requests_counter"}, "conversation_id=?", whereArgs)) {
            // No row for the conversation: there is nothing to count on.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("concurrent_requests_counter", cursor.getInt(0) + requestsDelta);
            database.openHelper.getWritableDatabase().update(database.tableName, values, "conversation_id=?", whereArgs);
        }
    }
}
