package app.core;

import android.content.ContentValues;

/**
 * Stores the dialog's last server sequence, as it now stands in memory, in its dialogs row.
 */
public final class UpdateLastSequenceCommand implements Runnable {
    private final ConversationStore store;
    private final DialogRecord dialog;

    public UpdateLastSequenceCommand(ConversationStore store, DialogRecord dialog) {
        this.store = store;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("last_server_sequence", dialog.lastServerSequence);
        ConversationDatabase database = store.database;
        database.openHelper.getWritableDatabase().update(database.tableName, values, "dialog_id=?", new String[]{dialog.dialogId});
    }
}
