package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.AdvertisementDataInsertArrayValue

/**
 * Only the XHDPI URL of the insert record is downloaded, into the "mimsposters" folder under
 * imageName.
 */
private suspend fun ServiceForAutoSync.saveAdvertisementDataInsertImage(
    imageName: String,
    arrInsert: AdvertisementDataInsertArrayValue
) {
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        applicationContext,
        imageName,
        "mimsposters",
        arrInsert.XHDPI
    )
}
