/*
 * Holds one entry with a required Int id and a non-null name.
 */
package com.velnorix.dims.retrofit.models

data class jobCategoryInsertArrayValue(
    val id: Int,
    val name: String
)
