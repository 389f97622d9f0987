package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of the messaging database (conversations, dialogs, messages), read and written through
 * the database manager's open helper. Values always go in as selection arguments.
 */
public final class ConversationDatabase {
    public final SQLiteOpenHelper openHelper;
    public final String tableName;

    public ConversationDatabase(String tableName) {
        this.tableName = tableName;
        this.openHelper = DatabaseManager.getInstance().dbHelper;
    }

    public final Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return openHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, null);
    }

    public final Cursor rawQuery(String sql, Object... args) {
        String[] selectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            selectionArgs[i] = String.valueOf(args[i]);
        }
        return openHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Updates the rows the where clause selects with updateValues; when none is selected, inserts
     * insertValues. Returns the row id: the inserted one, the updated one (the first selected), or
     * -1 when nothing was written.
     */
    public final long insertOrUpdate(ContentValues insertValues, ContentValues updateValues, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            long rowId = insertOrUpdateInTransaction(db, updateValues, insertValues, whereClause, whereArgs);
            db.setTransactionSuccessful();
            return rowId;
        } finally {
            db.endTransaction();
        }
    }

    /** The same inside a transaction the caller holds; the update values come first here. */
    public final long insertOrUpdateInTransaction(SQLiteDatabase db, ContentValues updateValues, ContentValues insertValues, String whereClause, String[] whereArgs) {
        if (db.update(tableName, updateValues, whereClause, whereArgs) > 0) {
            try (Cursor cursor = db.query(tableName, new String[]{"_id"}, whereClause, whereArgs, null, null, null, "1")) {
                return cursor.moveToFirst() ? cursor.getLong(0) : -1L;
            }
        }
        return db.insert(tableName, null, insertValues);
    }
}
