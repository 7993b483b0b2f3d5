/*
 * One guide row to delete, located by table_name plus key1 and key2, all required.
 */
package com.velnorix.dims.retrofit.models

data class internationGuideDeleteArrayValue(
	val id: Int,
	val table_name: String,
	val key1: String,
	val key2: String
)
