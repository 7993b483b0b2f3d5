/*
 * Downloads images into app-specific external storage folders and keeps a Room table of images
 * whose download or save failed, so they can be retried. saveImageToAppSpecificStorageFromUrl
 * fetches the image, decodes it and writes it as a PNG, and inserts a pending record if that
 * fails. reDownLoadImagesIfNotDownloaded walks those records, flagging and retrying pending ones
 * and deleting ones already flagged. initUnDownLoadedImages runs a retry pass only after 12 hours
 * have passed since the last stored check time, and then updates that time. Other helpers delete a
 * stored file or list the file names in a folder.
 */
package com.velnorix.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.velnorix.common.roomdb.MyRepositoryRoom
import com.velnorix.common.roomdb.MyRoomDB
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.modelClass.UnDownloadedImages
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

object FileUtils {
    suspend fun saveImageToAppSpecificStorageFromUrl(
        context: Context?,
        fileName: String?,
        folderName: String?,
        imageUrl: String?
    ) {
        val myRoomDB = MyRoomDB.getDatabase(context)!!
        val dao = myRoomDB.dao()
        Log.d(TAG, "FileName -> $fileName :: FoldeName -> $folderName :: url -> $imageUrl")
        // The file lives under getExternalFilesDir(folderName), so a null folderName puts it in
        // the root of the app's external files directory, and a null fileName becomes the literal
        // name "null" through toString().
        val file = File(context!!.getExternalFilesDir(folderName), fileName.toString())
        try {
            // The whole image is decoded into memory before anything is written, and an
            // IOException from opening or reading the URL jumps to the outer catch.
            val bitmap = BitmapFactory.decodeStream(URL(imageUrl).openStream())
            val fos = FileOutputStream(file)
            try {
                // The quality value is ignored for lossless PNG. Any failure here, including a
                // null bitmap from a stream that could not be decoded, lands in the inner catch,
                // which records the image for retry.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.close()
                Log.d(TAG, "save Done")
            } catch (e: Exception) {
                // Remember the failed image so it can be downloaded again later
                val undownloadedImages = UnDownloadedImages(
                    fileName ?: "",
                    folderName,
                    imageUrl ?: "",
                    0
                )
                dao.insertUnDownLoaded(undownloadedImages)
                e.printStackTrace()
            }
        } catch (e: IOException) {
            // Reached when the URL cannot be opened or read, or the output file cannot be created.
            // The record stores isDownloaded as 0, so the next retry pass picks it up.
            val undownloadedImages = UnDownloadedImages(
                fileName ?: "",
                folderName,
                imageUrl ?: "",
                0
            )
            dao.insertUnDownLoaded(undownloadedImages)
            Log.e(
                TAG,
                "Exception Image save : Exceptiom FileName -> $fileName :: FoldeName -> $folderName :: url -> $imageUrl :: inserting i undownloaded images"
            )
            // Removes any file left at the target path so that only the pending record remains for
            // this image.
            if (file.exists()) {
                file.delete()
            }
            e.printStackTrace()
        }
    }

    suspend fun deleteFileFromStorage(context: Context?, fileName: String?, folderName: String?) {
        try {
            // Any exception, including the one from a null context, is caught and printed, so this
            // method does not throw.
            val file = File(context!!.getExternalFilesDir(folderName), fileName.toString())
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getFileNameOfFolder(context: Context, folderName: String): ArrayList<String> {
        val fileNameArrayList = ArrayList<String>()
        // Only bare names are returned, not paths, in whatever order listFiles reports, and
        // subfolders appear as names too.
        val folder = File((context.getExternalFilesDir(folderName)).toString())
        Log.d("tag", "Path: $folder")
        val allFiles: Array<File> = folder.listFiles()
        Log.d("tag", "Size: " + allFiles.size)
        for (l in allFiles.indices) {
            fileNameArrayList.add(allFiles[l].name)
        }
        return fileNameArrayList
    }

    suspend fun reDownLoadImagesIfNotDownloaded(context: Context?) {
        Log.d("redownload", " init redownload undoanload images")
        val myRoomDB = MyRoomDB.getDatabase(context)!!
        val dao = myRoomDB.dao()
        val imageListFromDB: List<UnDownloadedImages>? =
            MyRepositoryRoom(dao).getAllUnDownloadedImages()
        if (imageListFromDB == null || imageListFromDB.size == 0) {
            Log.d("redownload", "No Pending Image found for redownload")
            return
        }
        for (unDownloadedImages in imageListFromDB) {
            // Records at 0 that have both a URL and a file name are flagged 1, saved, then
            // retried. Records at 0 missing either field are left untouched. Any other value means
            // an earlier pass already retried the record, so it is deleted.
            if (unDownloadedImages.isDownloaded == 0) {
                if (unDownloadedImages.imageUrl.isNotEmpty()
                    && !unDownloadedImages.fileName.isNullOrEmpty()
                ) {
                    // Mark as handled before retrying; a failed retry inserts a fresh record
                    unDownloadedImages.isDownloaded = 1
                    MyRepositoryRoom(dao).insertUnDownLoaded(unDownloadedImages)
                    // Retries run one after another within this coroutine, so a pass over many
                    // records takes as long as all their downloads together.
                    saveImageToAppSpecificStorageFromUrl(
                        context,
                        unDownloadedImages.fileName,
                        unDownloadedImages.folderName, unDownloadedImages.imageUrl
                    )
                } else {
                    continue
                }
            } else {
                MyRepositoryRoom(dao).deleteUnDownLoadedImage(unDownloadedImages)
                continue
            }
        }
    }

    suspend fun initUnDownLoadedImages(context: Context?) {
        val prefManager = PrefManager(context!!)
        Log.d("redownload", "Image redownloaded inited")
        // Retry pending downloads at most once every 12 hours
        if (System.currentTimeMillis() - prefManager.lastUndownloadedImagesCheckTIme < (12 * 60 * 60 * 1000).toLong()) {
            // With a window of 43,200,000 ms, a check stored 11 hours ago lands here and does
            // nothing, while one from 13 hours ago runs a pass.
            Log.d("redownload", "image redownload will init later")
        } else {
            reDownLoadImagesIfNotDownloaded(context)
            // The timestamp is written only after the pass returns, so an exception during the
            // pass leaves the old time and the next call tries again.
            prefManager.lastUndownloadedImagesCheckTIme = System.currentTimeMillis()
        }
    }

    private const val TAG = "file_utils"
}
