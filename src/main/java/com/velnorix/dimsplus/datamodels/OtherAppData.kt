package com.velnorix.dimsplus.datamodels

/** One of the maker's other apps as listed on the about screen: its icon URL, name and store link. */
data class OtherAppData(
    val icon: String,
    val app_name: String,
    val url: String
)
