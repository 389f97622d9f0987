/*
 * Writes a dialog's lastServerSequence to its row by dialog_id, logs the number of rows updated,
 * then calls ConversationStore.onDialogChanged.
 */
package app.core;

import android.content.ContentValues;

public final class UpdateSequenceTask implements Runnable {

    private ConversationStore manager;
    private DialogRecord dialog;

    public UpdateSequenceTask(ConversationStore manager, DialogRecord dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ConversationContext context = this.manager;
        ContentValues value = new ContentValues();
        int sequence = dialog.lastServerSequence;
        String dialogId = dialog.dialogId;
        value.put("last_server_sequence", sequence);
        String[] whereArgs = new String[]{dialogId};
        ConversationDatabase database = context.database;
        // count is 0 when no row has this dialog_id; onDialogChanged below is still called.
        int count = database.openHelper.getWritableDatabase().update(database.tableName, value, "dialog_id=?", whereArgs);
        LogHandler.logVerbose("AmsDialogs", "update sequence " + sequence + " for " + dialogId + " without gap. updated rows = " + count, null);
        ConversationStore.onDialogChanged(dialog);
    }
}
