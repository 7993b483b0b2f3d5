/*
 * Two independent sync helpers with no shared state: one prepares the download folders and the
 * other sizes a sync loop, e.g. getLargestPage(3, 0, 1) gives 3 pages.
 */
package com.velnorix.dims.utilities

import android.os.Environment
import java.io.File

/**
 * Creates the advertisement folders under external storage that the sync and the image copy
 * write into: dimsplus/{popup,bottombanner,banner,default} with their temp folders, and the
 * hidden .mimsposters folder. Folders that exist are left alone.
 */
@Suppress("DEPRECATION")
fun createDir() {
    val root = Environment.getExternalStorageDirectory().toString()
    val folders = listOf("popup", "bottombanner", "banner", "default")
    try {
        for (folder in folders) {
            // mkdirs builds dimsplus and each type folder on the way to temp, and returns false
            // instead of throwing when the folder already exists.
            File("$root/dimsplus/$folder/temp").mkdirs()
        }
        File("$root/.mimsposters").mkdirs()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The largest of the insert, update and delete page counts, i.e. the number of pages a sync step
 * has to fetch.
 */
fun getLargestPage(total1: Int, total2: Int, total3: Int): Int = maxOf(total1, total2, total3)
