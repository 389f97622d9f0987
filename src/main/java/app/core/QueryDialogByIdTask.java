/*
 * Looks up a dialog by dialog_id. It returns it only when exactly one row matches, and null when
 * no rows or several rows match or the cursor is null.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;

public final class QueryDialogByIdTask implements AsyncRequest.BackgroundJob {

    private ConversationStore manager;
    private String dialogId;

    public QueryDialogByIdTask(ConversationStore manager, String dialogId) {
        this.manager = manager;
        this.dialogId = dialogId;
    }

    @Override
    public final Object execute() {

        ConversationContext context = this.manager;
        String id = this.dialogId;
        Cursor cursor = context.database.rawQuery("select * from dialogs where dialog_id = ?", id);
        DialogRecord result = null;
        if (cursor != null) {
            ArrayList<DialogRecord> dialogs = ConversationStore.dialogsFromCursor(cursor);

            // Duplicate dialog_id rows yield null rather than choosing one of them.
            if (dialogs.size() == 1) {
                result = dialogs.get(0);
            }
        }
        return result;
    }
}
