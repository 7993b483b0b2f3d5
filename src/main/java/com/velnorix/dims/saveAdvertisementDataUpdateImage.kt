/*
 * Saves an advertisement update record's XHDPI image into the "mimsposters" folder under
 * imageName, the same folder that inserts use.
 */
package com.velnorix.dims

import com.velnorix.common.FileUtils
import com.velnorix.dims.retrofit.models.AdvertisementDataUpdateArrayValue

suspend fun saveAdvertisementUpdate(service: ServiceForAutoSync, imageName: String,arr: AdvertisementDataUpdateArrayValue) {
    // Because the folder is shared with inserts, an update with an existing imageName targets the
    // same path.
    FileUtils.saveImageToAppSpecificStorageFromUrl(
        service.applicationContext,
        imageName,
        "mimsposters",
        arr.XHDPI
    )

}
