package com.velnorix.dimsplus.datamodels

/** One of the maker's other apps as listed on the about screen: its name, icon URL and store link. */
data class OtherAppData(
    val app_name: String,
    val icon: String,
    val url: String
)
