package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the messaging database: its name, how it is created, and how an older database is
 * brought up to date.
 */
public interface DatabaseTable {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    String getIdentifier();

    String getTableName();

    String getCreateStatement();
}
