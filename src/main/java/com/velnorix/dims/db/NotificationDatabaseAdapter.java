/*
 * Wraps the notification table with queries that map rows to NotificationDBHelper objects and
 * write them back. The database handle is opened lazily through db(), which also reopens it after
 * close(), so calls work without an explicit open(). Status flags go in as text:
 * insertNotification converts its int arguments, while updateNotification takes read and delete
 * status as strings already. getUnreadMessageCount and updateShowStatus compare and write
 * show_status as "0" and "1". Each query closes its cursor before returning.
 */
package com.velnorix.dims.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the notification inbox (NotificationDatabaseOpenHelper).
 */
public class NotificationDatabaseAdapter {

    private static final String TABLE = NotificationDatabaseOpenHelper.T_NOTIFICATION;

    private final NotificationDatabaseOpenHelper helper;
    /**
     * Null until open() or the first db() call, and may be a closed handle after close(); db()
     * detects both cases.
     */
    private SQLiteDatabase db;

    public NotificationDatabaseAdapter(Context context) {
        helper = new NotificationDatabaseOpenHelper(context);
    }

    /**
     * Returns this so a caller can chain open() onto the constructor.
     */
    public NotificationDatabaseAdapter open() {
        db = helper.open();
        return this;
    }

    /**
     * Closes the helper's database; a later call through db() opens it again.
     */
    public void close() {
        helper.close();
    }

    /**
     * Every query goes through here, so none of them runs on a null or closed handle.
     */
    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = helper.open();
        }
        return db;
    }

    /**
     * All notifications, newest first.
     */
    public ArrayList<NotificationDBHelper> getAllNotification() {
        ArrayList<NotificationDBHelper> list = new ArrayList<>();
        // serial is AUTOINCREMENT, so a later insert always has a higher serial and sorts earlier.
        Cursor c = db().rawQuery("SELECT * FROM " + TABLE + " ORDER BY serial DESC", null);
        while (c.moveToNext()) {
            NotificationDBHelper n = new NotificationDBHelper();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
            // rather than handing back index -1.
            n.setSerial(c.getString(c.getColumnIndexOrThrow("serial")));
            n.setId(c.getString(c.getColumnIndexOrThrow("id")));
            n.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
            n.setReadStatus(c.getString(c.getColumnIndexOrThrow("read_status")));
            n.setDeleteStatus(c.getString(c.getColumnIndexOrThrow("delete_status")));
            n.setImage(c.getString(c.getColumnIndexOrThrow("image")));
            n.setDate(c.getString(c.getColumnIndexOrThrow("date")));
            n.setShowStatus(c.getString(c.getColumnIndexOrThrow("show_status")));
            n.setButtonString(c.getString(c.getColumnIndexOrThrow("button_string")));
            n.setLink(c.getString(c.getColumnIndexOrThrow("link")));
            n.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
            list.add(n);
        }
        c.close();
        return list;
    }

    /**
     * One entry per stored date (only the date is filled).
     */
    public ArrayList<NotificationDBHelper> getAllNotificationDate() {
        ArrayList<NotificationDBHelper> list = new ArrayList<>();
        // DISTINCT collapses notifications that share a date into one entry. The query sets no
        // order, so entries come back in whatever order SQLite returns.
        Cursor c = db().rawQuery("SELECT DISTINCT date FROM " + TABLE, null);
        while (c.moveToNext()) {
            NotificationDBHelper n = new NotificationDBHelper();
            n.setDate(c.getString(0));
            list.add(n);
        }
        c.close();
        return list;
    }

    /**
     * Returns the new row id, or -1 when the insert fails; serial is left out so SQLite assigns
     * it. For example, readStatus 0 and showStatus 0 are stored as "0" and "0", so the row counts
     * as unread.
     */
    public long insertNotification(String id, String message, int readStatus, int deleteStatus, String image,
                                   String date, int showStatus, String buttonString, String link, String title) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("message", message);
        cv.put("read_status", String.valueOf(readStatus));
        cv.put("delete_status", String.valueOf(deleteStatus));
        cv.put("image", image);
        cv.put("date", date);
        cv.put("show_status", String.valueOf(showStatus));
        cv.put("button_string", buttonString);
        cv.put("link", link);
        cv.put("title", title);
        return db().insert(TABLE, null, cv);
    }

    /**
     * Rewrites every column of the row with this serial.
     */
    public int updateNotification(String serial, String id, String message, String readStatus, String deleteStatus,
                                  String image, String date, int showStatus, String buttonString, String link,
                                  String title) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("message", message);
        cv.put("read_status", readStatus);
        cv.put("delete_status", deleteStatus);
        cv.put("image", image);
        cv.put("date", date);
        cv.put("show_status", String.valueOf(showStatus));
        cv.put("button_string", buttonString);
        cv.put("link", link);
        cv.put("title", title);
        // Returns the number of rows changed: 0 when no row has this serial, and at most 1 because
        // serial is the primary key.
        return db().update(TABLE, cv, "serial = ?", new String[]{serial});
    }

    /**
     * Removes every notification whose date text equals this value exactly, not just one row, and
     * returns how many were removed.
     */
    public int deleteNotification(String date) {
        return db().delete(TABLE, "date = ?", new String[]{date});
    }

    /**
     * Deletes the app-update notification (the one titled "DIMS update available").
     */
    public int deleteUpdateNotification() {
        // Matches the whole title exactly, so rows with any other title stay.
        return db().delete(TABLE, "title = ?", new String[]{"DIMS update available"});
    }

    /**
     * Marks every notification as seen, which clears the unread badge.
     */
    public int updateShowStatus() {
        ContentValues cv = new ContentValues();
        cv.put("show_status", "1");
        // A null where clause updates all rows, including those already at "1"; the return value
        // counts every row rewritten.
        return db().update(TABLE, cv, null, null);
    }

    /**
     * Number of notifications not yet seen in the inbox.
     */
    public int getUnreadMessageCount() {
        // show_status is a TEXT column, so the bound "0" is compared as text and only rows stored
        // as exactly "0" are counted. COUNT(*) always yields one row.
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE show_status = ?", new String[]{"0"});
        int count = 0;
        if (c.moveToFirst()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    /**
     * True when a notification with this title is stored.
     */
    public boolean checkNotification(String title) {
        // The title is bound as an argument, so quotes in it cannot break the query. getCount runs
        // the query, and any number of matches returns true.
        Cursor c = db().rawQuery("SELECT serial FROM " + TABLE + " WHERE title = ?", new String[]{title});
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }
}
