/*
 * Holds one brand update; brand_id and price are declared non-nullable, while every other field
 * may be null.
 */
package com.velnorix.dims.retrofit.models

data class brandDataUpdateArrayValue(
        val brand_id: Int,
        val brand_name: String?,
        val generic_id: Int?,
        val company_id: Int?,
        val form: String?,
        val strength: String?,
        val price: String,
        val packsize: String?
)
