/*
 * Holds a single lazily made instance whose SQLiteOpenHelper serves every table. init only stores
 * the context, so it must run before the first getInstance. The helper creates all tables in list
 * order when the file is new and passes upgrades to each table's own onUpgrade. release closes the
 * helper and drops the instance, and ExecutorKilledCallback calls it once the database thread
 * stops.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdedex.infra.database.tables.FilesTable;

import java.util.Arrays;
import java.util.List;

/**
 * The messaging SDK's one SQLite database and the tables in it. The SDK hands it the application
 * context when it is given its own (Infra.setContext); each table's accessor then shares its open
 * helper.
 */
public final class DatabaseManager {
    private static final String DB_NAME = "lp_infra_tables.db";
    /**
     * Raising this number makes the helper call onUpgrade on an existing file, e.g. going from 4
     * to 5 calls each table's onUpgrade(db, 4, 5).
     */
    private static final int DB_VERSION = 4;

    private static Context context;
    private static DatabaseManager instance;

    /**
     * Arrays.asList gives a fixed-size list, so tables can be replaced but not added or removed at
     * run time. The unique eventId and originatorId columns make a second insert with the same key
     * fail.
     */
    public final List<DatabaseTable> tables = Arrays.asList(
            new Table("conversations", "create table conversations(_id integer primary key autoincrement,brand_id text,target_id text,conversation_id text,state integer,ttr_type integer,request_id big int,assigned_agent_id text,unread_msg_count integer default -1,last_server_sequence integer default -1,start_timestamp big int,end_timestamp big int default -1,csat_status integer default -1,close_reason integer default -1,concurrent_requests_counter integer default 0);"),
            new Table("dialogs", "create table dialogs(_id integer primary key autoincrement,brand_id text,target_id text,conversation_id text,dialog_id text,dialog_type text,channel_type text,state integer,ttr_type integer,request_id big int,assigned_agent_id text,unread_msg_count integer default -1,last_server_sequence integer default -1,start_timestamp big int,end_timestamp big int default -1,csat_status integer default -1,close_reason integer default -1,concurrent_requests_counter integer default 0);"),
            new Table("messages", "create table messages(_id integer primary key autoincrement,eventId text unique,dialogId text,originatorId text,text text,contentType text,type integer,status integer,serverSequence integer,timeStamp big int,metadata text,encryptVer integer);"),
            new Table("users", "create table users(_id integer primary key autoincrement,originatorId text unique,firstName text,lastName text,nickname text,profileImage text,coverImage text,description text,email text,phoneNumber text,userType integer,encryptVer integer);"),
            new FilesTable());

    public final SQLiteOpenHelper dbHelper;

    private DatabaseManager(Context context) {
        // The helper opens the file only when a database is first asked for, not here.
        this.dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (DatabaseTable table : tables) {
                    db.execSQL(table.getCreateStatement());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables built from Table do nothing on upgrade, so their existing schema stays.
                for (DatabaseTable table : tables) {
                    table.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * Synchronized so two threads never build two helpers for the same file.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Closes the database; the next getInstance opens it again.
     */
    public static synchronized void release() {
        // The null check makes a second release do nothing.
        if (instance != null) {
            instance.dbHelper.close();
            instance = null;
        }
    }

    /**
     * Run once the database thread has stopped: closes the database.
     */
    public final class ExecutorKilledCallback implements DbShutdownCallback {
        /**
         * Non-static, so it is made from a DatabaseManager instance; release still clears the
         * static instance, whichever object made the callback.
         */
        @Override
        public void onComplete(Object result) {
            release();
        }
    }

    private static final class Table implements DatabaseTable {
        private final String name;
        private final String createStatement;

        Table(String name, String createStatement) {
            this.name = name;
            this.createStatement = createStatement;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public String getIdentifier() {
            // Identifier and table name are the same string.
            return name;
        }

        @Override
        public String getTableName() {
            return name;
        }

        @Override
        public String getCreateStatement() {
            return createStatement;
        }
    }
}
