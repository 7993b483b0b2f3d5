/*
 * Opens the named asset through DrugDetails, after replacing each "Advertisement" in the name with
 * "advertisement".
 */
package com.velnorix.dims

import java.io.InputStream

class AssetStreamOpener(private val drugDetails: DrugDetails, private val fileName: String) {

    suspend fun invoke(): InputStream {
        return drugDetails.assets.open(fileName.replace("Advertisement", "advertisement"))
    }

}
