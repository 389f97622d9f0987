package app.core;

import android.content.ContentValues;

/** Updates the rows the where clause selects. */
public final class UpdateCommand extends DbCommand {
    public final String whereClause;
    public final String[] whereArgs;

    public UpdateCommand(ContentValues values, String whereClause, String[] whereArgs) {
        super(values);
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
