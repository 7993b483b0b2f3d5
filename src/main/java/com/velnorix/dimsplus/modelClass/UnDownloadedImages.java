/*
 * A Room entity for the undownloaded_images table. The constructor takes every column except id,
 * which Room assigns on insert because autoGenerate is set.
 */
package com.velnorix.dimsplus.modelClass;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An image that FileUtils could not save, kept for a later retry. isDownloaded is 0 while the
 * retry is pending and 1 once it has been handed to a retry.
 */
@Entity(tableName = "undownloaded_images")
public class UnDownloadedImages {

    /**
     * With autoGenerate, an id of 0 on an object not yet stored lets the database pick the next
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * fileName and imageUrl are NonNull, so Room makes their columns NOT NULL; folderName may be
     * null.
     */
    @NonNull
    private String fileName;
    private String folderName;
    @NonNull
    private String imageUrl;
    /**
     * This is a plain int column, so queries filter on it with 0 or 1.
     */
    private int isDownloaded;

    /**
     * Room builds rows it reads through this constructor, then sets id through setId.
     */
    public UnDownloadedImages(@NonNull String fileName, String folderName, @NonNull String imageUrl, int isDownloaded) {
        this.fileName = fileName;
        this.folderName = folderName;
        this.imageUrl = imageUrl;
        this.isDownloaded = isDownloaded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    public void setFileName(@NonNull String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @NonNull
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(@NonNull String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
