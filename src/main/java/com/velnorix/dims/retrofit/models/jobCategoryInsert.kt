/*
 * Pairs a non-null array of jobCategoryInsertArrayValue entries with non-null MetaData.
 */
package com.velnorix.dims.retrofit.models

data class jobCategoryInsert(
    val data: Array<jobCategoryInsertArrayValue>,
    val meta: MetaData
)
