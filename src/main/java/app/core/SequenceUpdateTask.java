package app.core;

import android.content.ContentValues;

import com.evdedex.messaging.model.AmsMessages;

/**
 * Moves the welcome dialog's row of the given server sequence (the welcome message, -5) into a
 * dialog whose first message (sequence 0) is stored, and tells the messages listener that dialog's
 * range again (AmsMessages.e).
 */
public final class SequenceUpdateTask implements Runnable {
    private final AmsMessages messages;
    private final String dialogId;
    private final int sequence;

    public SequenceUpdateTask(AmsMessages messages, String dialogId, int sequence) {
        this.messages = messages;
        this.dialogId = dialogId;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("dialogId", dialogId);
        int moved = messages.database.openHelper.getWritableDatabase().update(messages.database.tableName, values,
                "serverSequence=? AND dialogId=?", new String[]{String.valueOf(sequence), "KEY_WELCOME_DIALOG_ID"});
        if (moved > 0) {
            messages.notifyDialogRangeUpdated(dialogId);
        }
    }
}
