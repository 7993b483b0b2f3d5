/*
 * Stores a plus-advertisement update's media in the same type-keyed temp folders as inserts, then
 * logs the record's name.
 */
package com.velnorix.dims

import android.util.Log

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.PlusAddDataUpdateArrayValue

private suspend fun ServiceForAutoSync.savePlusAdvertisementDataUpdateFile(
    filename: String,
    arrUpdate: PlusAddDataUpdateArrayValue
) {
    // This mapping must match the insert mapping so updates land in the same folder, and type 5
    // shares popup with type 1.
    val folderName = when (arrUpdate.type) {
        1 -> "dimsplus/popup/temp"
        2 -> "dimsplus/bottombanner/temp"
        3 -> "dimsplus/banner/temp"
        5 -> "dimsplus/popup/temp"
        else -> "dimsplus/default/temp"
    }
    // A null media_url throws here and skips both logs.
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        applicationContext,
        filename,
        folderName,
        arrUpdate.media_url!!
    )
    Log.d("plusadv", "trying save file : ${arrUpdate.name}")

    Log.d("plusadv", "updating data")

}
