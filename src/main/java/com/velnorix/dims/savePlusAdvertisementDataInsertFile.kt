/*
 * Stores a plus-advertisement insert's media in a temp folder picked by its type, then logs the
 * server response code.
 */
package com.velnorix.dims

import android.util.Log

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.PlusAddDataInsertArrayValue
import com.velnorix.dims.retrofit.models.PlusAddModel

import retrofit2.Response

private suspend fun ServiceForAutoSync.savePlusAdvertisementDataInsertFile(
    filename: String,
    arrInsert: PlusAddDataInsertArrayValue,
    response: Response<PlusAddModel>
) {
    // Types 1 and 5 both map to popup, and any unlisted type, for example 4, falls to default.
    val folderName = when (arrInsert.type) {
        1 -> "dimsplus/popup/temp"
        2 -> "dimsplus/bottombanner/temp"
        3 -> "dimsplus/banner/temp"
        5 -> "dimsplus/popup/temp"
        else -> "dimsplus/default/temp"
    }
    // media_url must be non-null, or the !! throws a NullPointerException before anything is
    // logged.
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        applicationContext,
        filename,
        folderName,
        arrInsert.media_url!!
    )
    // The response is read only for this log line.
    Log.d("plusadv", "plus add called -> ${response.code()}")

    Log.d("plusadv", "inserting data")

}
