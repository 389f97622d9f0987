package app.core;

import android.content.ContentValues;

import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.messaging.model.MessageEventsStoreJob;

/**
 * The file of a FILE message an event batch stores: once the message's row has its id, the files
 * table gets the file's row (its preview, type and swift path, not yet downloaded), unless the
 * message has one already.
 */
public final class FileMessageListener implements DbCommand.RowIdListener {
    private final MessageEventsStoreJob job;
    private final BasePublishMessage message;

    public FileMessageListener(MessageEventsStoreJob job, BasePublishMessage message, String brandId) {
        this.job = job;
        this.message = message;
    }

    @Override
    public final void onRowId(long rowId) {
        ConversationHelper files = job.messages.messagingManager.helper;
        if (rowId == -1L || !(message instanceof FilePublishMessage) || files.getFileByMessageRowId(rowId) != null) {
            return;
        }
        FilePublishMessage file = (FilePublishMessage) message;
        ContentValues values = new ContentValues();
        values.put("preview", file.preview);
        values.put("fileType", file.fileType);
        values.put("swiftPath", file.relativePath);
        values.put("loadStatus", FilesTable.LoadStatus.NOT_STARTED.ordinal());
        values.put("relatedMessageRowID", rowId);
        files.database.openHelper.getWritableDatabase().insert(files.database.tableName, null, values);
    }
}
