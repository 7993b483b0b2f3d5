/*
 * Pairs a non-null array of therapiticDeleteArrayValue entries with non-null MetaData.
 */
package com.velnorix.dims.retrofit.models

data class therapiticDelete(
    val data: Array<therapiticDeleteArrayValue>,
    val meta: MetaData
)
