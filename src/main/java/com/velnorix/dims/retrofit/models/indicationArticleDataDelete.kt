/*
 * Wraps a nullable array of indication article deletions together with optional MetaData.
 */
package com.velnorix.dims.retrofit.models

data class indicationArticleDataDelete(
        val data: Array<indicationArticleDataDeleteArrayValue>?,
        val meta: MetaData?
)
