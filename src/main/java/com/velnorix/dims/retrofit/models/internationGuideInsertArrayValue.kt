/*
 * Holds one entry with a non-null Int id and nullable name, url and type.
 */
package com.velnorix.dims.retrofit.models

data class internationGuideInsertArrayValue(
    val id:Int,
    val name:String?,
    val url:String?,
    val type:Int?
)
