/*
 * Inserts a dialog as the current one, then tells other parts of the app about it. The row is
 * written first, then ConversationStore.onDialogChanged runs, then a local broadcast carries the
 * dialog's target and dialog IDs.
 */
package app.core;

import android.content.ContentValues;
import android.os.Bundle;

public final class InsertCurrentDialogTask implements Runnable {

    private ConversationStore manager;
    private DialogRecord dialog;

    public InsertCurrentDialogTask(ConversationStore manager, DialogRecord dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ConversationContext context = this.manager;
        DialogRecord dialog = this.dialog;
        ConversationDatabase database = context.database;
        ContentValues values = ConversationStore.toContentValues(dialog);
        database.openHelper.getWritableDatabase().insert(database.tableName, null, values);
        LogHandler.logInfo("AmsDialogs", "Created new current dialog with ID: " + dialog.dialogId, null);
        // Runs after the insert, so the row exists by the time listeners are notified.
        ConversationStore.onDialogChanged(dialog);
        Bundle extras = new Bundle();
        extras.putString("KEY_DIALOG_TARGET_ID", dialog.targetId);
        extras.putString("DIALOG_ID", dialog.dialogId);
        LogHandler.logVerbose("AmsDialogs", "Sending dialog update with : " + extras, null);
        // Receivers read KEY_DIALOG_TARGET_ID and DIALOG_ID from these extras.
        LocalBroadcastSender.sendBroadcastWithExtras("BROADCAST_UPDATE_NEW_DIALOG_MSG", extras);
    }
}
