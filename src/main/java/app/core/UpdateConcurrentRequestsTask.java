/*
 * Adds a signed delta to one dialog's concurrent_requests_counter. It reads the current value,
 * logs it, and writes back the sum, all keyed by dialog_id.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

public final class UpdateConcurrentRequestsTask implements Runnable {

    private ConversationStore manager;
    private String dialogId;
    private int requestsDelta;

    public UpdateConcurrentRequestsTask(ConversationStore manager, String dialogId, int requestsDelta) {
        this.manager = manager;
        this.dialogId = dialogId;
        this.requestsDelta = requestsDelta;
    }

    @Override
    public final void run() {
        ConversationContext context = this.manager;
        int requestDelta = this.requestsDelta;
        String[] projection = new String[]{"concurrent_requests_counter"};
        // Try-with-resources closes the cursor once the update is done.
        try (Cursor cursor = context.database.query(projection, "dialog_id = ? ", new String[]{dialogId})) {
            // A missing row or null cursor counts as 0; the update below then matches no rows.
            int concurrentRequests = ((cursor == null || !cursor.moveToFirst()) ? 0 : cursor.getInt(cursor.getColumnIndex("concurrent_requests_counter")));
            LogHandler.logVerbose("AmsDialogs", "update request for dialog in DB: " + dialogId + ", requests in progress: " + concurrentRequests + " added value = " + requestDelta, null);
            ContentValues values = new ContentValues();
            // For example, a stored 2 with delta -1 writes 1, and with delta +1 writes 3.
            values.put("concurrent_requests_counter", concurrentRequests + requestDelta);

            ConversationDatabase database = context.database;
            String[] whereArgs = new String[]{String.valueOf(dialogId)};
            database.openHelper.getWritableDatabase().update(database.tableName, values, "dialog_id=?", whereArgs);
        }
    }

}
