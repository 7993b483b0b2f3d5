/*
 * Holds one entry with the same fields as the insert entry: a required id and nullable name, url
 * and type.
 */
package com.velnorix.dims.retrofit.models

data class internationGuideUpdateArrayValue(
    val id: Int,
    val name: String?,
    val url: String?,
    val type: Int?
)
