package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.PlusAddDataInsertArrayValue

/**
 * Types 1 and 5 share the popup folder, and unknown types fall to default. A null media_url throws
 * before anything is saved.
 */
suspend fun GarbaseService.saveInsertAdvertisementImage(value : PlusAddDataInsertArrayValue, service : GarbaseService, fileName : String){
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
    FileUtils.saveImageToAppSpecificStorageFromUrl(service.applicationContext, fileName, folderName, value.media_url!!)
}
