/*
 * Holds one entry with the same shape as the insert entry: a required id and a non-null name.
 */
package com.velnorix.dims.retrofit.models

data class jobCategoryUpdateArrayValue(
    val id: Int,
    val name: String
)
