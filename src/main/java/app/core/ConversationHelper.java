package app.core;

import android.database.Cursor;

/**
 * Reads the files table: the file of a message, or a file by its own row id. Null when there is none.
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
