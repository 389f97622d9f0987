package app.core;

import android.content.ContentValues;

import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Sets the state of the message with the given event id and shows the changed row to the
 * messages listener. Runs on the database queue.
 */
public final class MessageStateUpdate implements Runnable {
    private final AmsMessages messages;
    private final MessagingChatMessage.MessageState state;
    private final String eventId;

    public MessageStateUpdate(AmsMessages messages, MessagingChatMessage.MessageState state, String eventId) {
        this.messages = messages;
        this.state = state;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("status", state.ordinal());
        ConversationDatabase database = messages.database;
        int updated = database.openHelper.getWritableDatabase().update(database.tableName, values, "eventId=?", new String[]{eventId});
        MessagingLog.debug("AmsMessages", "updateMessageState: " + eventId + " to " + state + ", rows " + updated, null);
        if (updated > 0) {
            messages.updateMessageByEventId(eventId);
        }
    }
}
