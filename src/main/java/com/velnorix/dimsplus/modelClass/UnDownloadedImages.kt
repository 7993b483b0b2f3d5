package com.velnorix.dimsplus.modelClass

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An image that FileUtils could not save, kept for a later retry. isDownloaded is 0 while the
 * retry is pending and 1 once it has been handed to a retry.
 */
@Entity(tableName = "undownloaded_images")
data class UnDownloadedImages(
    var fileName: String,
    var folderName: String?,
    var imageUrl: String,
    var isDownloaded: Int
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
