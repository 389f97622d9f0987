package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.messaging.model.AmsMessages;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Marks the brand's messages still PENDING or QUEUED in closed dialogs as ERROR: they can no longer
 * be sent. Messages whose upload is in progress are left alone.
 */
public final class CloseAllPendingMessagesTask implements Runnable {
    private final AmsMessages messages;
    private final String brandId;

    public CloseAllPendingMessagesTask(AmsMessages messages, String brandId) {
        this.messages = messages;
        this.brandId = brandId;
    }

    @Override
    public final void run() {
        String uploads = AppController.getInstance().messagingManager.getInProgressUploadIds();
        ContentValues values = new ContentValues();
        values.put("status", MessagingChatMessage.MessageState.ERROR.ordinal());
        ConversationDatabase database = messages.database;
        int updated = database.openHelper.getWritableDatabase().update(database.tableName, values,
                AmsMessages.getPendingMessagesQuery(uploads), AmsMessages.getPendingMessagesArgs(brandId, uploads, String.valueOf(DialogState.CLOSE.ordinal())));
        MessagingLog.debug("AmsMessages", "Marked " + updated + " pending messages of closed dialogs as failed", null);
    }
}
