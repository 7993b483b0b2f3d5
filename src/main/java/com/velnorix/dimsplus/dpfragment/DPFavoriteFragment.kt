/*
 * Shows favourite brands or favourite herbal brands in one RecyclerView, switched by a two-tab
 * bar. The chosen tab is saved to DPPrefManager.FAV_POS. showFavorites reads it back, opens the
 * internal and external databases to turn the stored favourites into list items, binds a fresh
 * adapter and toggles the empty state. The companion functions add and remove a single favourite
 * row for other screens.
 */
package com.velnorix.dimsplus.dpfragment

import android.app.Activity
import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.velnorix.dims.R
import com.velnorix.dims.db.DataHelper
import com.velnorix.dimsplus.dpadapter.DPBrandAdapter
import com.velnorix.dimsplus.dpadapter.DPHerbalListAdapter
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.utils.DPPrefManager

/**
 * The favourites tab of the premium home: favourite brands and favourite herbal brands, one tab
 * each. The chosen tab is kept in DPPrefManager.FAV_POS (1 brands, 2 herbals). The list is read
 * again on every resume, so a change made on a details screen shows on return.
 */
class DPFavoriteFragment : Fragment() {
    /**
     * Created in onCreateView, so onResume and the tab listener, which both run later, can use it.
     */
    lateinit var getQuery: DPGETQUERY
    lateinit var dpPref: DPPrefManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dpfavorite, container, false)
        getQuery = DPGETQUERY(requireContext())
        dpPref = DPPrefManager(requireContext())
        view.findViewById<RecyclerView>(R.id.favorite_list).layoutManager =
            LinearLayoutManager(requireContext())

        val tabs = view.findViewById<TabLayout>(R.id.select_tab)
        // The second addTab argument selects the tab. Any FAV_POS other than HERBAL, including an
        // unset value, selects Brands.
        tabs.addTab(tabs.newTab().setText("Brands"), dpPref.FAV_POS != HERBAL)
        tabs.addTab(tabs.newTab().setText("Herbals"), dpPref.FAV_POS == HERBAL)
        // Registered after both tabs are added, so the initial selection does not fire it; the
        // first load comes from onResume.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 1 is Herbals, the second tab added; any other position maps to BRAND.
                dpPref.FAV_POS = if (tab.position == 1) HERBAL else BRAND
                showFavorites(view)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        return view
    }

    override fun onResume() {
        super.onResume()
        showFavorites(requireView())
    }

    /** Binds the favourites of the chosen tab, newest first, or shows the empty state. */
    private fun showFavorites(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.favorite_list)
        // Both connections stay open across the favourite lookup and the item lookup, and both
        // close before the empty state is shown.
        getQuery.openInternal()
        getQuery.openExternal()
        val count = if (dpPref.FAV_POS == HERBAL) {
            val herbals = getQuery.getDpFavoriteHerbalList(getQuery.getDpFavorite(HERBAL))
            list.adapter = DPHerbalListAdapter(requireActivity(), herbals, DPHerbalListAdapter.FAV_HERBAL_MODE, "")
            herbals.size
        } else {
            val brands = getQuery.getDpFavoriteBrandList(getQuery.getDpFavorite(BRAND))
            // The fourth argument is empty because no search query applies. FAV_BRAND_MODE puts
            // the adapter into its favourites mode.
            list.adapter = DPBrandAdapter(requireActivity(), brands, FAV_BRAND_MODE, "")
            brands.size
        }
        getQuery.closeExternal()
        getQuery.closeInternal()
        showEmptyState(view, count)
        // A row removed in the list (the adapters call notifyDataSetChanged) updates the empty state at once.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showEmptyState(view, list.adapter!!.itemCount)
        })
    }

    private fun showEmptyState(view: View, count: Int) {
        // Example: a count of 0 hides the list and shows the empty text and icon; any positive
        // count does the reverse.
        view.findViewById<RecyclerView>(R.id.favorite_list).visibility = if (count > 0) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.empty_text).visibility = if (count > 0) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.empty_icon).visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * These double as the stored FAV_POS values and as the favourite type passed to
         * getDpFavorite.
         */
        private const val BRAND = 1
        private const val HERBAL = 2

        /** DPBrandAdapter's favourites mode (the name its older twin in talrira spells out). */
        private const val FAV_BRAND_MODE = "fav-brand"

        /** Removes the favourite of [brandId] of [type] ("1" brand, "2" herbal). */
        fun removeBookmark(activity: Activity, brandId: Int, type: String) {
            val deleteQuery = DPDELETEQUERY(activity)
            deleteQuery.openInternalDb()
            // type must be a numeric string such as "1"; otherwise toInt throws
            // NumberFormatException and nothing is deleted.
            deleteQuery.deleteFav(brandId, type.toInt())
            deleteQuery.closeInternalDb()
        }

        /** Stores [brandId] as a favourite of [type] ("1" brand, "2" herbal). */
        fun addBookmark(activity: Activity, brandId: Int, type: String) {
            val insertQuery = DPInsertQuery(activity)
            insertQuery.openInternal()
            val cv = ContentValues()
            cv.put(DataHelper.BRAND_ID, brandId)
            cv.put(DataHelper.TYPE, type.toInt())
            // The row is written through DPInsertQuery's public database field, since that class
            // has no method for brand favourites.
            insertQuery._internal_Database.insert(DataHelper.FAVOURITE_DRUGS, null, cv)
            insertQuery.closeInternal()
        }
    }
}
