/*
 * One updated article, shaped like the insert record: required id, nullable name and url.
 */
package com.velnorix.dims.retrofit.models

data class indicationArticleDataUpdateArrayValue(
        val id: Int,
        val name: String?,
        val url: String?
)
