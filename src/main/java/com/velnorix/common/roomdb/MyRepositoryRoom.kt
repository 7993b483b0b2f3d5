/*
 * Passes the image queue calls straight to the injected MyDao, adding no threading, caching or
 * checks.
 */
package com.velnorix.common.roomdb

import com.velnorix.dimsplus.modelClass.UnDownloadedImages
import javax.inject.Inject

class MyRepositoryRoom @Inject constructor(private val dao: MyDao) {

    /**
     * Typed as nullable, though Room returns an empty list rather than null for an empty table.
     */
    fun getAllUnDownloadedImages(): List<UnDownloadedImages>? = dao.getAllUnDownloadedImages()

    fun insertUnDownLoaded(unDownloadedImages: UnDownloadedImages) = dao.insertUnDownLoaded(unDownloadedImages)

    fun deleteUnDownLoadedImage(unDownloadedImages: UnDownloadedImages) = dao.deleteUnDownLoadedImage(unDownloadedImages)
}
