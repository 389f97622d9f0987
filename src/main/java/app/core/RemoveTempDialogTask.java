/*
 * Deletes every dialog row whose dialog_id is the literal TEMP_DIALOG and always returns null, so
 * its callback gets no result.
 */
package app.core;

public final class RemoveTempDialogTask implements AsyncRequest.BackgroundJob {

    private ConversationStore manager;

    public RemoveTempDialogTask(ConversationStore manager) {
        this.manager = manager;
    }

    @Override
    public final Object execute() {
        ConversationDatabase database = manager.database;
        String[] whereArgs = new String[]{"TEMP_DIALOG"};
        database.openHelper.getWritableDatabase().delete(database.tableName, "dialog_id=?", whereArgs);
        LogHandler.logVerbose("AmsDialogs", "Finished removing dialog", null);
        return null;
    }

}
