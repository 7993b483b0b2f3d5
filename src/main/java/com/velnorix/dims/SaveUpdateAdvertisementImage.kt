/*
 * Saves the image for an updated advertisement. It picks the folder from the type the same way
 * inserts do (1 and 5 to popup, 2 to bottom banner, 3 to banner, others to default) and stores
 * media_url under fileName.
 */
package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.PlusAddDataUpdateArrayValue

suspend fun savePlusAdvertisementUpdate(
    value: PlusAddDataUpdateArrayValue,
    service: ServiceForAutoSync,
    fileName: String
) {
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

    // The application context is used instead of the service itself, and media_url must be
    // non-null or the !! throws.
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        service.applicationContext,
        fileName,
        folderName,
        value.media_url!!
    )
}
