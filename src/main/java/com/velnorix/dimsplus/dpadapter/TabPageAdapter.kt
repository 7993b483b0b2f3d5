/*
 * Supplies the fragments for a paged tab view: the page count comes from the constructor and each
 * page index maps to one of four screens.
 */
package com.velnorix.dimsplus.dpadapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment
import com.velnorix.dimsplus.dpfragment.DPHomeFragment
import com.velnorix.dimsplus.dpfragment.DPInbox
import com.velnorix.dimsplus.dpfragment.DPMenu

class TabPageAdapter(
    fragmentManager: FragmentManager,
    private val numberOfTabs: Int
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * The pager shows exactly numberOfTabs pages, however many distinct screens getItem can
     * supply.
     */
    override fun getCount(): Int {
        return numberOfTabs
    }

    /**
     * Returns a new instance on each call, because the pager may rebuild a page after dropping it.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {

            0 ->
                return DPHomeFragment()
            1 ->
                return DPFavoriteFragment()
            2 ->
                return DPInbox()
            3 ->
                return DPMenu()
        }
        // Any index outside 0 to 3, e.g. 4 when numberOfTabs is 5, gets another home fragment.
        return DPHomeFragment()
    }

}
