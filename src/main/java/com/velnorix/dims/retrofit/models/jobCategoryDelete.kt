/*
 * Pairs a non-null array of jobCategoryDeleteArrayValue entries with non-null MetaData, so neither
 * field may be null.
 */
package com.velnorix.dims.retrofit.models

data class jobCategoryDelete(
    val data: Array<jobCategoryDeleteArrayValue>,
    val meta: MetaData
)
