/*
 * Saves the advertisement insert record's XHDPI image into the "mimsposters" folder of
 * app-specific storage, under imageName.
 */
package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.AdvertisementDataInsertArrayValue

suspend fun saveAdvertisementInsert(
    service: ServiceForAutoSync,
    imageName: String,
    arrInsert: AdvertisementDataInsertArrayValue
) {
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        service.applicationContext,
        imageName,
        "mimsposters",
        arrInsert.XHDPI
    )
}
