package com.velnorix.dims.retrofit.models

/**
 * Reply of api/premium/indicationarticle: the inserted, updated and deleted indication articles.
 */
data class IndicationArticleId(
    val insert: indicationArticleDataInsert,
    val update: indicationArticleDataUpdate,
    val delete: indicationArticleDataDelete
)
