/*
 * Defines the notification database file and its single table for SQLiteOpenHelper. The helper
 * calls onCreate when the file is first made and onUpgrade when DATABASE_VERSION rises.
 * NotificationDatabaseAdapter reaches the table only through open().
 */
package com.velnorix.dims.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notification inbox database. show_status 0 marks a notification not yet seen in the inbox.
 */
public class NotificationDatabaseOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dims_notification.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String T_NOTIFICATION = "t_notification";

    public NotificationDatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * getWritableDatabase creates or upgrades the file on first use and returns the same cached
     * handle while it stays open.
     */
    public SQLiteDatabase open() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_notification (serial INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, message TEXT, read_status TEXT, delete_status TEXT, image TEXT, date TEXT, show_status TEXT, button_string TEXT, link TEXT, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Re-runs the create statement; IF NOT EXISTS makes it leave an existing table and its
        // rows as they are.
        onCreate(db);
    }
}
