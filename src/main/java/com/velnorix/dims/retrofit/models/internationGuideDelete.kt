/*
 * Wraps a nullable array of guide deletions together with optional MetaData in one object.
 */
package com.velnorix.dims.retrofit.models

data class internationGuideDelete(
	val data: Array<internationGuideDeleteArrayValue>?,
	val meta: MetaData?
)
