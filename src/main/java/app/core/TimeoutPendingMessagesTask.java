package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Marks the brand's messages that have been PENDING or QUEUED in its open dialogs for longer than
 * the timeout (milliseconds) as ERROR. Messages whose upload is in progress are left alone.
 */
public final class TimeoutPendingMessagesTask implements Runnable {
    private final AmsMessages messages;
    private final String brandId;
    private final long timeout;

    public TimeoutPendingMessagesTask(AmsMessages messages, String brandId, long timeout) {
        this.messages = messages;
        this.brandId = brandId;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        String uploads = AppController.getInstance().messagingManager.getInProgressUploadIds();
        String[] pendingArgs = AmsMessages.getPendingMessagesArgs(brandId, uploads, String.valueOf(DialogState.OPEN.ordinal()));
        String[] args = new String[pendingArgs.length + 1];
        System.arraycopy(pendingArgs, 0, args, 0, pendingArgs.length);
        args[pendingArgs.length] = String.valueOf(System.currentTimeMillis() - timeout);
        ContentValues values = new ContentValues();
        values.put("status", MessagingChatMessage.MessageState.ERROR.ordinal());
        ConversationDatabase database = messages.database;
        int updated = database.openHelper.getWritableDatabase().update(database.tableName, values,
                AmsMessages.getPendingMessagesQuery(uploads) + " AND timeStamp<?", args);
        MessagingLog.debug("AmsMessages", "Marked " + updated + " pending messages older than " + timeout + " ms as failed", null);
    }
}
