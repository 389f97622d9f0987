/*
 * Holds the metadata of one file attached to a message: preview, type, local URL, load status and
 * stored path. The public constructor builds a new record that has not started loading. The cursor
 * constructor restores a saved row.
 */
package app.core;

import android.database.Cursor;

import com.evdedex.infra.database.tables.FilesTable;

public final class FileRecord {
    public long fileRowId;
    long relatedMessageRowId;
    public String preview;
    public String fileType;
    public String localUrl;
    public FilesTable.LoadStatus loadStatus;
    public String swiftPath;

    /**
     * fileRowId keeps its default 0 here, because no database row exists yet. The load status
     * starts at NOT_STARTED.
     */
    public FileRecord(String preview, String fileType, String localUrl, String path, long messageRowId) {
        this.preview = preview;
        this.fileType = fileType;
        this.localUrl = localUrl;
        loadStatus = FilesTable.LoadStatus.NOT_STARTED;
        relatedMessageRowId = messageRowId;
        this.swiftPath = path;
    }

    FileRecord(Cursor cursor) {
        // The row id is read from file_row_id when the query has that column (getColumnIndex
        // returns -1 otherwise). If not, it falls back to _id.
        int columnIndex = cursor.getColumnIndex("file_row_id");
        if (columnIndex != -1) {
            fileRowId = cursor.getLong(columnIndex);
        } else {
            fileRowId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        relatedMessageRowId = cursor.getInt(cursor.getColumnIndex("relatedMessageRowID"));
        preview = cursor.getString(cursor.getColumnIndex("preview"));
        fileType = cursor.getString(cursor.getColumnIndex("fileType"));
        localUrl = cursor.getString(cursor.getColumnIndex("localUrl"));
        // The load status is stored as an ordinal. A value outside LoadStatus.values() throws
        // ArrayIndexOutOfBoundsException.
        loadStatus = FilesTable.LoadStatus.values()[cursor.getInt(cursor.getColumnIndex("loadStatus"))];
        swiftPath = cursor.getString(cursor.getColumnIndex("swiftPath"));
    }
}
