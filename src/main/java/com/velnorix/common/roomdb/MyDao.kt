package com.velnorix.common.roomdb

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velnorix.dimsplus.modelClass.UnDownloadedImages

@Dao
interface MyDao {

    /**
     * A record that already has an id replaces the stored one, so a changed isDownloaded is kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUnDownLoaded(unDownloadedImages: UnDownloadedImages)

    @Query("SELECT * FROM undownloaded_images")
    suspend fun getAllUnDownloadedImages(): List<UnDownloadedImages>?

    @Delete
    suspend fun deleteUnDownLoadedImage(unDownloadedImages: UnDownloadedImages)
}
