/*
 * Wraps a nullable array of indication articles to insert, alongside optional MetaData.
 */
package com.velnorix.dims.retrofit.models

data class indicationArticleDataInsert(
        val data: Array<indicationArticleDataInsertArrayValue>?,
        val meta: MetaData?
)
