package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.AdvertisementDataUpdateArrayValue

private suspend fun ServiceForAutoSync.saveAdvertisementDataUpdateImage(imageName: String,arr: AdvertisementDataUpdateArrayValue) {
    // Uses the same "mimsposters" folder and XHDPI URL as the insert path.
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        applicationContext,
        imageName,
        "mimsposters",
        arr.XHDPI
    )

}
