package com.velnorix.common.roomdb

import com.velnorix.dimsplus.modelClass.UnDownloadedImages
import javax.inject.Inject

class MyRepositoryRoom @Inject constructor(private val dao: MyDao) {

    suspend fun getAllUnDownloadedImages(): List<UnDownloadedImages>? = dao.getAllUnDownloadedImages()

    suspend fun insertUnDownLoaded(unDownloadedImages: UnDownloadedImages) =
        dao.insertUnDownLoaded(unDownloadedImages)

    suspend fun deleteUnDownLoadedImage(unDownloadedImages: UnDownloadedImages) =
        dao.deleteUnDownLoadedImage(unDownloadedImages)
}
