/*
 * Wraps a nullable array of article updates; the generated equals compares that array by
 * reference.
 */
package com.velnorix.dims.retrofit.models

data class indicationArticleDataUpdate(
        val data: Array<indicationArticleDataUpdateArrayValue>?,
        val meta: MetaData?
)
