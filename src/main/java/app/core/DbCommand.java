package app.core;

import android.content.ContentValues;

/**
 * One write of a batch the messaging SDK runs in a single transaction: its type tells the batch
 * how to run it (0 insert, 1 update, 2 insert or update), and the row id it got goes to its
 * listener, when it has one.
 */
public abstract class DbCommand {

    public interface RowIdListener {
        void onRowId(long rowId);
    }

    public final ContentValues contentValues;
    private RowIdListener listener;

    protected DbCommand(ContentValues contentValues) {
        this.contentValues = contentValues;
    }

    public abstract int getType();

    public final void setListener(RowIdListener listener) {
        this.listener = listener;
    }

    public final void setRowId(long rowId) {
        if (listener != null) {
            listener.onRowId(rowId);
        }
    }
}
