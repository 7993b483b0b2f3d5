package com.velnorix.dims.retrofit.models

/**
 * Reply of api/premium/nationalguideline: the inserted, updated and deleted guidelines.
 */
data class InternationalGuideLine(
    val insert: internationGuideInsert,
    val update: internationGuideUpdate,
    val delete: internationGuideDelete
)
