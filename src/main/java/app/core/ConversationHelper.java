package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.evdedex.infra.database.tables.FilesTable;

/**
 * Reads the files table: the file of a message, or a file by its own row id. Null when there is none.
 * An upload adds its file and moves its load status along.
 */
public final class ConversationHelper extends ConversationContext {

    public ConversationHelper() {
        super("files");
    }

    public final FileRecord getFileByRowId(long fileRowId) {
        return first(database.query(null, "_id=?", new String[]{String.valueOf(fileRowId)}));
    }

    public final FileRecord getFileByMessageRowId(long messageRowId) {
        return first(database.query(null, "relatedMessageRowID=?", new String[]{String.valueOf(messageRowId)}));
    }

    /** Stores the file of a message; its row id. */
    public final long addFile(FileRecord file) {
        ContentValues values = new ContentValues();
        values.put("preview", file.preview);
        values.put("swiftPath", file.swiftPath);
        values.put("fileType", file.fileType);
        values.put("localUrl", file.localUrl);
        values.put("loadStatus", file.loadStatus.ordinal());
        values.put("relatedMessageRowID", file.relatedMessageRowId);
        return database.openHelper.getWritableDatabase().insert(database.tableName, null, values);
    }

    public final void setLoadStatus(long fileRowId, FilesTable.LoadStatus loadStatus, String swiftPath) {
        ContentValues values = new ContentValues();
        values.put("loadStatus", loadStatus.ordinal());
        if (swiftPath != null) {
            values.put("swiftPath", swiftPath);
        }
        database.openHelper.getWritableDatabase().update(database.tableName, values, "_id=?", new String[]{String.valueOf(fileRowId)});
    }

    private static FileRecord first(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new FileRecord(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
