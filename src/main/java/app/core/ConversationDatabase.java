package app.core;

import android.database.Cursor;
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
}
