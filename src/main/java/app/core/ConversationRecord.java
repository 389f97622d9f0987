package app.core;

import android.database.Cursor;

import com.evdedex.api.response.types.CSAT;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.ConversationState;
import com.evdedex.api.response.types.TTRType;

/**
 * One row of the conversations table: a conversation of a target (the consumer) with a brand.
 * States, TTR types and close reasons are stored by ordinal; -1 stands for none.
 */
public final class ConversationRecord {
    public String conversationId;
    public String targetId;
    public String brandId;
    public String consumerName;
    public ConversationState state;
    public TTRType ttrType = TTRType.NORMAL;
    public CSAT.CSAT_SHOW_STATUS csatStatus = CSAT.CSAT_SHOW_STATUS.NO_VALUE;
    public CloseReason closeReason;
    public long requestId = -1;
    public long createdTime;
    public long endTime = -1;
    public int unreadMessages;
    public int concurrentRequestsCounter;
    /** The agent's read-tracking state in this conversation; reset when the agent writes. */
    public final DialogSession agentState;
    /** The conversation's time-to-response, shown after the consumer writes. */
    public final TtrManager ttrManager = new TtrManager();

    public ConversationRecord(String targetId, String brandId) {
        this.targetId = targetId;
        this.brandId = brandId;
        this.consumerName = targetId;
        this.agentState = new DialogSession(targetId);
    }

    /**
     * Reads the cursor's current row; the cursor is not moved.
     */
    public ConversationRecord(Cursor cursor) {
        this(cursor.getString(cursor.getColumnIndexOrThrow("target_id")), cursor.getString(cursor.getColumnIndexOrThrow("brand_id")));
        this.conversationId = cursor.getString(cursor.getColumnIndexOrThrow("conversation_id"));
        int st = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        this.state = st == -1 ? null : ConversationState.values()[st];
        int ttr = cursor.getInt(cursor.getColumnIndexOrThrow("ttr_type"));
        this.ttrType = ttr == -1 ? TTRType.NORMAL : TTRType.values()[ttr];
        this.csatStatus = CSAT.CSAT_SHOW_STATUS.parse(cursor.getInt(cursor.getColumnIndexOrThrow("csat_status")));
        int reason = cursor.getInt(cursor.getColumnIndexOrThrow("close_reason"));
        this.closeReason = reason == -1 ? null : CloseReason.values()[reason];
        this.requestId = cursor.getLong(cursor.getColumnIndexOrThrow("request_id"));
        this.createdTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_timestamp"));
        this.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("end_timestamp"));
        this.unreadMessages = cursor.getInt(cursor.getColumnIndexOrThrow("unread_msg_count"));
        this.concurrentRequestsCounter = cursor.getInt(cursor.getColumnIndexOrThrow("concurrent_requests_counter"));
    }

    @Override
    public final String toString() {
        return "ConversationRecord{conversationId=" + conversationId + ", targetId=" + targetId + ", state=" + state
                + ", ttrType=" + ttrType + ", closeReason=" + closeReason + "}";
    }
}
