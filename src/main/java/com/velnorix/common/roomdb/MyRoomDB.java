/*
 * Declares the Room database with the single UnDownloadedImages table and hands out one lazily
 * built instance for the whole process.
 */
package com.velnorix.common.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.velnorix.dimsplus.modelClass.UnDownloadedImages;

/**
 * Version 1 with no migrations: changing the entity needs a version bump and a migration, or Room
 * refuses to open an older file.
 */
@Database(entities = {UnDownloadedImages.class}, version = 1, exportSchema = false)
public abstract class MyRoomDB extends RoomDatabase {

    private static volatile MyRoomDB INSTANCE;

    public abstract MyDao dao();

    /**
     * One database for the whole process, built on the application context.
     */
    public static MyRoomDB getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (MyRoomDB.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building a database; volatile makes the built instance visible to threads that
                // skip the lock.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MyRoomDB.class, "my_room_db").build();
                }
            }
        }
        return INSTANCE;
    }
}
