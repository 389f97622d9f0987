/*
 * Loads one conversation's dialogs as a background job: execute queries the store's database and
 * turns the rows into DialogRecord objects through ConversationStore.dialogsFromCursor.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * The dialogs of one conversation, oldest first.
 */
public final class AccountMessagesQuery implements AsyncRequest.BackgroundJob<ArrayList<DialogRecord>> {

    private final ConversationStore store;
    private final String conversationId;

    public AccountMessagesQuery(ConversationStore store, String conversationId) {
        this.store = store;
        this.conversationId = conversationId;
    }

    @Override
    public final ArrayList<DialogRecord> execute() {
        // The conversation id is passed as a bind argument rather than joined into the SQL text.
        Cursor cursor = store.database.rawQuery("select * from dialogs where conversation_id = ? order by start_timestamp", conversationId);
        return ConversationStore.dialogsFromCursor(cursor);
    }
}
