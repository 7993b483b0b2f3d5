/*
 * Keeps two process-wide lists of home banners, one from the classic advertisement table and one
 * from the plus table. initBanners refills both lists from the local databases. The getters return
 * the same list objects every time, so a caller holding one sees later reloads in place. Each
 * table is read inside its own try block, so a failure in one still lets the other list update.
 */
package com.velnorix.common

import android.content.Context
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.PlusAddData

/** Banner type 3 is the home banner, in both the classic and the plus advertisement tables. */
private const val BANNER_TYPE = 3

/**
 * These lists are never reassigned, which keeps the references handed out by the getters valid
 * across reloads.
 */
private val bannerListNormal = ArrayList<Advirtise>()
private val bannerListPlus = ArrayList<PlusAddData>()

/**
 * The classic home banners loaded by the last initBanners. The list is shared: callers read it
 * and may reorder it.
 */
fun getBannerListNormal(): ArrayList<Advirtise> = bannerListNormal

/**
 * The premium home banners loaded by the last initBanners. The list is shared: DPHomeFragment
 * fills it from the default banners when it is empty and shuffles it in place.
 */
fun getBannerListPlus(): ArrayList<PlusAddData> = bannerListPlus

/**
 * Reloads both banner lists from the local advertisement tables. A table that cannot be read
 * leaves its list as it was.
 */
fun initBanners(context: Context) {
    try {
        val dbAdapter = DatabaseAdapter(context)
        dbAdapter.open()
        val normal = dbAdapter.getAdvirtises(BANNER_TYPE.toString())
        dbAdapter.close()
        // The list is cleared only after the read and close have succeeded, so an exception keeps
        // the old banners; a null result leaves the list empty.
        bannerListNormal.clear()
        normal?.let { bannerListNormal.addAll(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    try {
        val dataAdapter = DataAdapter(context)
        dataAdapter.open()
        // Home banners are not tied to a generic, so they are stored with generic id 0.
        val plus = dataAdapter.getPlusBottomBanner(BANNER_TYPE, "0")
        dataAdapter.close()
        bannerListPlus.clear()
        plus?.let { bannerListPlus.addAll(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
