/*
 * Room generates the code behind this interface for the undownloaded_images table: insert or
 * replace, read all, and delete by entity.
 */
package com.velnorix.common.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velnorix.dimsplus.modelClass.UnDownloadedImages;

import java.util.List;

/**
 * Blocking calls: the callers (FileUtils) run them on background dispatchers.
 */
@Dao
public interface MyDao {

    /**
     * A record that already has an id replaces the stored one, so a changed isDownloaded is kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUnDownLoaded(UnDownloadedImages unDownloadedImages);

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite yields; an empty table
     * gives an empty list.
     */
    @Query("SELECT * FROM undownloaded_images")
    List<UnDownloadedImages> getAllUnDownloadedImages();

    /**
     * Room matches the row to delete by the entity's primary key; when no row matches, the table
     * is left unchanged.
     */
    @Delete
    void deleteUnDownLoadedImage(UnDownloadedImages unDownloadedImages);
}
