package app.core;

import android.content.ContentValues;

/** Inserts a row (a row that already exists is left as it is). */
public final class InsertCommand extends DbCommand {
    public InsertCommand(ContentValues values) {
        super(values);
    }

    @Override
    public final int getType() {
        return 0;
    }
}
