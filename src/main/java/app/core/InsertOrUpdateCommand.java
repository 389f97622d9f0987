package app.core;

import android.content.ContentValues;

/** Updates the rows the where clause selects with updateValues, or inserts contentValues when none. */
public final class InsertOrUpdateCommand extends DbCommand {
    public final ContentValues updateValues;
    public final String whereClause;
    public final String[] whereArgs;

    public InsertOrUpdateCommand(ContentValues insertValues, ContentValues updateValues, String whereClause, String[] whereArgs) {
        super(insertValues);
        this.updateValues = updateValues;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
