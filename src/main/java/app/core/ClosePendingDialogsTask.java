/*
 * Runnable that marks every PENDING dialog of one brand as CLOSE in the dialogs table with a
 * single UPDATE, then logs how many rows changed.
 */
package app.core;

import android.content.ContentValues;

import com.evdedex.api.response.types.DialogState;

import java.util.Locale;

public final class ClosePendingDialogsTask implements Runnable {

    private ConversationStore manager;
    private String brandId;

    public ClosePendingDialogsTask(ConversationStore manager, String brandId) {
        this.manager = manager;
        this.brandId = brandId;
    }

    @Override
    public final void run() {
        ConversationContext context = this.manager;
        ContentValues value = new ContentValues();
        // States are stored as enum ordinals, so the row value depends on DialogState's
        // declaration order.
        value.put("state", DialogState.CLOSE.ordinal());
        ConversationDatabase database = context.database;
        // The first argument fills "state =?" and the second fills "brand_id = ?", matching the
        // order of placeholders in the WHERE clause.
        String[] whereArgs = new String[]{String.valueOf(DialogState.PENDING.ordinal()), brandId};
        // count is zero when the brand has no pending rows, and the log line still prints.
        int count = database.openHelper.getWritableDatabase().update(database.tableName, value, "state =? AND brand_id = ?", whereArgs);
        String message = String.format(Locale.ENGLISH, "Updated %d pending dialog as Closed on DB", count);
        LogHandler.logVerbose("AmsDialogs", message, null);
    }

}
