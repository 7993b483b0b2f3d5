/*
 * One inserted indication article: a required id, with name and url possibly null.
 */
package com.velnorix.dims.retrofit.models

data class indicationArticleDataInsertArrayValue(
        val id: Int,
        val name: String?,
        val url: String?
)
