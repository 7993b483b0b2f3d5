/*
 * Holds one entry with an Int id and non-null table_name, key1 and key2 strings.
 */
package com.velnorix.dims.retrofit.models

data class jobCategoryDeleteArrayValue(
    val id: Int,
    val table_name: String,
    val key1: String,
    val key2: String
)
