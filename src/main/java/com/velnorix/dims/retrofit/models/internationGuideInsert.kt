/*
 * Pairs a nullable array of internationGuideInsertArrayValue entries with nullable MetaData, so
 * either may be absent.
 */
package com.velnorix.dims.retrofit.models

data class internationGuideInsert(
    val data: Array<internationGuideInsertArrayValue>?,
    val meta: MetaData?
)
