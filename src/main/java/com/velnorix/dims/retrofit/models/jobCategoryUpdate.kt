/*
 * Pairs a non-null array of jobCategoryUpdateArrayValue entries with non-null MetaData.
 */
package com.velnorix.dims.retrofit.models

data class jobCategoryUpdate(
    val data: Array<jobCategoryUpdateArrayValue>,
    val meta: MetaData
)
