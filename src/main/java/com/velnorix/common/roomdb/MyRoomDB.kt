package com.velnorix.common.roomdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velnorix.dimsplus.modelClass.UnDownloadedImages

@Database(entities = [UnDownloadedImages::class], version = 1, exportSchema = false)
abstract class MyRoomDB : RoomDatabase() {

    abstract fun dao(): MyDao

    companion object {
        @Volatile
        private var INSTANCE: MyRoomDB? = null

        /**
         * One database for the whole process, built on the application context.
         */
        fun getDatabase(context: Context?): MyRoomDB {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context!!.applicationContext,
                    MyRoomDB::class.java,
                    "my_room_db"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
