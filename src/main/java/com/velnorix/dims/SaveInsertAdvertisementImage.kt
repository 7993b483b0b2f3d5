/*
 * Picks a storage folder from an inserted advertisement's type and saves the image at media_url
 * into app-specific storage under fileName. Types 1 and 5 both go to the popup folder, 2 and 3 go
 * to the bottom banner and banner folders, and every other type goes to default.
 */
package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.PlusAddDataInsertArrayValue
import com.velnorix.dims.retrofit.models.PlusAddModel
import retrofit2.Response

suspend fun savePlusAdvertisementInsert(value : PlusAddDataInsertArrayValue, service : ServiceForAutoSync, fileName : String, response : Response<PlusAddModel>){
    // Storage folder depends on the advertisement type
    val folderName = when (value.type) {
        1 -> {
            "dimsplus/popup/temp"
        }

        2 -> {
            "dimsplus/bottombanner/temp"
        }

        3 -> {
            "dimsplus/banner/temp"
        }

        5 -> {
            "dimsplus/popup/temp"
        }

        else -> {
            "dimsplus/default/temp"
        }
    }
    // The !! throws NullPointerException if media_url is null, and then no file is saved.
    FileUtils.saveImageToAppSpecificStorageFromUrl(service.applicationContext, fileName, folderName, value.media_url!!)
}
