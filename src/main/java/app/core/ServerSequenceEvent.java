package app.core;

import android.content.ContentValues;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * The service accepted a sent message: its row takes the server sequence it got and, unless it
 * has gone further already, the SENT state; the listener sees the changed row.
 */
public final class ServerSequenceEvent implements Runnable {
    private final AmsMessages messages;
    private final long sequence;
    private final String eventId;

    public ServerSequenceEvent(AmsMessages messages, long sequence, String eventId) {
        this.messages = messages;
        this.sequence = sequence;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("serverSequence", sequence);
        ConversationDatabase database = messages.database;
        database.openHelper.getWritableDatabase().update(database.tableName, values, "eventId=?", new String[]{eventId});
        ContentValues state = new ContentValues();
        state.put("status", MessagingChatMessage.MessageState.SENT.ordinal());
        database.openHelper.getWritableDatabase().update(database.tableName, state, "eventId=? AND status<?",
                new String[]{eventId, String.valueOf(MessagingChatMessage.MessageState.SENT.ordinal())});
        messages.updateMessageByEventId(eventId);
    }
}
