/*
 * Defines the files table: its name, identifier and create statement, the upgrade step that adds
 * it to older databases, and the load states a stored file can be in.
 */
package com.evdedex.infra.database.tables;

import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseTable;

public final class FilesTable implements DatabaseTable {

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases below version 4 get the table created here; upgrades starting at 4 or later
        // leave it unchanged.
        if (oldVersion < 4) {
            db.execSQL("create table files(_id integer primary key autoincrement,preview text,swiftPath text,fileType text,localUrl text,loadStatus integer,localUrlTimestamp big int,relatedMessageRowID integer default -1);");
        }
    }

    @Override
    public final String getIdentifier() {
        return "FilesTable";
    }

    @Override
    public final String getTableName() {
        return "files";
    }

    @Override
    public final String getCreateStatement() {
        // This matches the upgrade statement, so fresh installs and upgraded databases get the
        // same columns; relatedMessageRowID is -1 whenever an insert leaves it out.
        return "create table files(_id integer primary key autoincrement,preview text,swiftPath text,fileType text,localUrl text,loadStatus integer,localUrlTimestamp big int,relatedMessageRowID integer default -1);";
    }

    public static enum LoadStatus {
        NOT_STARTED ,
        PROCESSING,
        REQUESTING_URL,
        UPLOADING,
        DOWNLOADING,
        COMPLETED,
        FAILED,
        PREVIEW_ERROR
    }
}
