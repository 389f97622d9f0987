package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.TTRType;

import java.util.HashMap;
import java.util.Map;

/**
 * The conversations of each target (consumer) with the brand: rows of the conversations table,
 * and the current conversation of each target kept in memory.
 */
public final class ConversationRepository extends ConversationContext {
    public final Map<String, ConversationRecord> conversations = new HashMap<>();

    public ConversationRepository() {
        super("conversations");
    }

    public final ConversationRecord getCurrentConversation(String targetId) {
        return conversations.get(targetId);
    }

    public final void setCurrentConversation(String targetId, ConversationRecord record) {
        conversations.put(targetId, record);
    }

    /**
     * The record in the cursor's first row, or null when it has none. The cursor is closed.
     */
    /** Drops the brand's conversations from memory; the stored rows stay. */
    public final void removeConversationsOfBrand(String brandId) {
        conversations.values().removeIf(record -> brandId.equals(record.brandId));
    }

    /**
     * Writes the conversation's state, close reason and close time (its end) to the current record
     * of its target (the data's brandId) and to its row; the request's result is the record, or
     * null when the target has none.
     */
    public final AsyncRequest<ConversationRecord> saveConversation(ConversationData conversation, boolean notify) {
        return new AsyncRequest<>(() -> {
            ConversationRecord record = getCurrentConversation(conversation.brandId);
            if (record == null) {
                return null;
            }
            record.state = conversation.state;
            record.closeReason = conversation.closeReason;
            record.endTime = conversation.createdTime;
            ContentValues values = new ContentValues();
            values.put("state", conversation.state.ordinal());
            values.put("close_reason", conversation.closeReason == null ? -1 : conversation.closeReason.ordinal());
            values.put("end_timestamp", conversation.createdTime);
            database.openHelper.getWritableDatabase().update(database.tableName, values, "conversation_id=?", new String[]{record.conversationId});
            if (notify) {
                notifyRecordChanged(record);
            }
            return record;
        });
    }

    /**
     * Writes the conversation as the service sent it (state, TTR, start, end and, once closed, the
     * close reason) to its row, adding the row when the device did not know it, and to its target's
     * record: the current one when it is that conversation, else a new one, which becomes current
     * when open. True when the row was known.
     */
    public final boolean upsertConversation(ConversationData conversation) {
        boolean closed = conversation.state == ConversationState.CLOSE;
        ContentValues values = new ContentValues();
        values.put("state", conversation.state.ordinal());
        values.put("ttr_type", conversation.ttrType.ordinal());
        values.put("close_reason", closed && conversation.closeReason != null ? conversation.closeReason.ordinal() : -1);
        values.put("start_timestamp", conversation.startTime);
        values.put("end_timestamp", conversation.createdTime);
        String[] id = new String[]{conversation.conversationId};
        boolean known;
        try (Cursor cursor = database.query(new String[]{"_id"}, "conversation_id=?", id)) {
            known = cursor.moveToFirst();
        }
        ContentValues row = new ContentValues(values);
        row.put("brand_id", conversation.brandId);
        row.put("target_id", conversation.brandId);
        row.put("conversation_id", conversation.conversationId);
        row.put("request_id", -1);
        database.insertOrUpdate(row, values, "conversation_id=?", id);

        ConversationRecord record = getCurrentConversation(conversation.brandId);
        if (record == null || !conversation.conversationId.equals(record.conversationId)) {
            record = new ConversationRecord(conversation.brandId, conversation.brandId);
            record.conversationId = conversation.conversationId;
            if (conversation.state == ConversationState.OPEN) {
                setCurrentConversation(conversation.brandId, record);
            }
        }
        record.state = conversation.state;
        record.ttrType = conversation.ttrType;
        record.closeReason = closed ? conversation.closeReason : null;
        record.createdTime = conversation.startTime;
        record.endTime = conversation.createdTime;
        notifyRecordChanged(record);
        return known;
    }

    public static ConversationRecord toRecord(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new ConversationRecord(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static void notifyRecordChanged(ConversationRecord record) {
        MessagingLog.log("AmsConversations", "Conversation changed: " + record, null);
    }

    /** The target's current conversation takes the TTR type and its expected wait; its row the type. */
    public final void updateTtr(String targetId, TTRType ttrType, long effectiveTtr) {
        ConversationRecord record = getCurrentConversation(targetId);
        if (record == null) {
            return;
        }
        record.ttrType = ttrType;
        record.ttrManager.ttrState = ttrType;
        record.ttrManager.effectiveTtr = effectiveTtr;
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("ttr_type", ttrType.ordinal());
        database.openHelper.getWritableDatabase().update(database.tableName, values, "conversation_id=?", new String[]{record.conversationId});
    }

    /**
     * How long is left of the TTR (ms, not below 0) when it was received: the conversation's start
     * plus the TTR, less the receive time on the server's clock (local time plus the offset).
     */
    public final long computeEffectiveTtr(String targetId, long createdTime, long receivedTs, long ttr, long ttrOffset) {
        return Math.max(0L, createdTime + ttr - (receivedTs + ttrOffset));
    }

    /**
     * A history query for the conversation failed: logged, and its request ended as any other.
     */
    public final void onQueryMessagesFailed(String conversationId) {
        MessagingLog.d("AmsConversations", "history query failed for conversation: " + conversationId, null);
        onQueryMessagesEnded(conversationId);
    }

    /** A history query for the conversation ended: its request is no longer in progress, in the current record and in its row. */
    public final void onQueryMessagesEnded(String conversationId) {
        ConversationRecord record = null;
        for (ConversationRecord candidate : conversations.values()) {
            if (conversationId.equals(candidate.conversationId)) {
                record = candidate;
                break;
            }
        }
        if (record != null) {
            record.concurrentRequestsCounter--;
        }
        DatabaseQueue.post(new ConversationUpdateEvent(this, conversationId, -1));
    }
}
