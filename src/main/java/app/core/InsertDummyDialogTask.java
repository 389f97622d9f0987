/*
 * Inserts a placeholder dialog row for a brand using only the IDs, server sequence and start time
 * it is given; every other column gets a fixed value. Unlike InsertCurrentDialogTask, it neither
 * calls onDialogChanged nor sends a broadcast, so only later readers of the table see the row.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.TTRType;

public final class InsertDummyDialogTask implements Runnable {

    private ConversationStore manager;
    private String brandId;
    private String dialogId;
    private String conversationId;
    private long lastServerSequence;
    private long startTimestamp;

    public InsertDummyDialogTask(ConversationStore manager, String brandId, String dialogId, String conversationId, long lastServerSequence, long startTimestamp) {
        this.manager = manager;
        this.brandId = brandId;
        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.lastServerSequence = lastServerSequence;
        this.startTimestamp = startTimestamp;

    }

    @Override
    public final void run() {
        ConversationContext context = this.manager;
        long lastServerSequence = this.lastServerSequence;
        long startTimestamp = this.startTimestamp;
        ContentValues values = new ContentValues();
        values.put("brand_id", brandId);
        // target_id is set to the brand ID, so target-based queries such as
        // QueryActiveDialogTask's match this row under the brand.
        values.put("target_id", brandId);
        values.put("dialog_id", dialogId);
        values.put("conversation_id", conversationId);
        // LOCKED is neither OPEN nor PENDING, so the active-dialog and conversation queries skip
        // this row.
        values.put("state", DialogState.LOCKED.ordinal());
        values.put("ttr_type", TTRType.NORMAL.ordinal());
        values.put("assigned_agent_id", "");
        values.put("request_id", -1);
        values.put("last_server_sequence", lastServerSequence);
        // request_id above and this count both get -1 rather than a real value.
        values.put("unread_msg_count", -1);
        values.put("start_timestamp", startTimestamp);
        ConversationDatabase database = context.database;
        database.openHelper.getWritableDatabase().insert(database.tableName, null, values);
        LogHandler.logVerbose("AmsDialogs", "created dummy dialog for first message- startTime = " + startTimestamp, null);
    }

}
