/*
 * Pairs a nullable array of internationGuideUpdateArrayValue entries with nullable MetaData, so
 * either may be absent.
 */
package com.velnorix.dims.retrofit.models

data class internationGuideUpdate(
    val data: Array<internationGuideUpdateArrayValue>?,
    val meta: MetaData?
)
