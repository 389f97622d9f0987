package app.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.messaging.model.AmsMessages$5;

/**
 * Once a file message's row is written, records its file (preview, path and type from the
 * published message) in the files table against that row, not yet downloaded. A message whose
 * file is already recorded keeps it.
 */
public final class FileMessageListener implements DbCommand.RowIdListener {
    private final AmsMessages$5 job;
    private final BasePublishMessage message;
    private final String brandId;

    public FileMessageListener(AmsMessages$5 job, BasePublishMessage message, String brandId) {
        this.job = job;
        this.message = message;
        this.brandId = brandId;
    }

    @Override
    public final void onRowId(long rowId) {
        if (rowId == -1L || !(message instanceof FilePublishMessage)) {
            return;
        }
        FilePublishMessage file = (FilePublishMessage) message;
        SQLiteDatabase db = job.val$e.database.openHelper.getWritableDatabase();
        try (android.database.Cursor existing = db.query("files", new String[]{"_id"}, "relatedMessageRowID=?",
                new String[]{String.valueOf(rowId)}, null, null, null)) {
            if (existing.moveToFirst()) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("preview", file.preview);
        values.put("swiftPath", file.relativePath);
        values.put("fileType", file.fileType);
        values.put("loadStatus", FilesTable.LoadStatus.NOT_STARTED.ordinal());
        values.put("relatedMessageRowID", rowId);
        db.insert("files", null, values);
        Logger2.debug("AmsMessages", "File of message " + rowId + " (" + brandId + ") recorded", null);
    }
}
