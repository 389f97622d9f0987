/*
 * Finds the open or pending dialog for a target, first in memory and then in the database. A
 * cached activeDialog is returned when its brandId equals targetId and its state is OPEN or
 * PENDING. Otherwise the table is queried and the newest matching row is cached back into
 * manager.activeDialog.
 */
package app.core;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.infra.errors.ErrorCode;

import java.util.ArrayList;

public final class QueryActiveDialogTask implements AsyncRequest.BackgroundJob {

    private ConversationStore manager;
    private String targetId;

    public QueryActiveDialogTask(ConversationStore manager, String targetId) {
        this.manager = manager;
        this.targetId = targetId;
    }

    @Override
    public final Object execute() {

        // Prefer the cached active dialog when it belongs to this target
        DialogRecord activeDialog = manager.activeDialog;
        if (activeDialog != null && activeDialog.brandId.equals(targetId)) {
            if (activeDialog.state == DialogState.OPEN || activeDialog.state == DialogState.PENDING) {
                return activeDialog;
            }

            // A cached dialog for this target in any other state is logged and then ignored in
            // favor of the database.
            LogHandler.logError("AmsDialogs", ErrorCode.ERR_00000089, "queryActiveDialog: Impossible case! The active dialog is not open", null);
        }

        // "order by _id desc" puts the newest inserted row first, so get(0) below takes the latest
        // open or pending dialog.
        ArrayList<DialogRecord> result = ConversationStore.dialogsFromCursor(manager.database.query(null, "target_id=? and state in (?, ?) order by _id desc", new String[]{targetId, String.valueOf(DialogState.OPEN.ordinal()), String.valueOf(DialogState.PENDING.ordinal())}));

        if (result.size() == 0) {
            LogHandler.logVerbose("AmsDialogs", "queryActiveDialog: Active dialog not found in DB", null);
            // The cache is left as it is when nothing is found.
            return null;
        }

        if (result.size() > 1) {
            LogHandler.logWarning("AmsDialogs", "queryActiveDialog: More than 1 open dialogs found in DB", null);
        }

        // With several matches, for example _id 9 and 4, the row with _id 9 is cached and
        // returned.
        return manager.activeDialog = result.get(0);
    }
}
