package com.velnorix.dims

import android.view.View
import androidx.viewpager.widget.ViewPager

class HomeFragmentPageListener(
    private val view: View,
    private val fragment: HomeFragment,
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        val currentPage =
            view.findViewById<ViewPager>(R.id.viewpager).currentItem
        // Throws if update_adsList is null. With one ad, both tests match and any wrap lands on
        // page 0.
        if (currentPage == fragment.update_adsList!!.size - 1 || currentPage == 0) {
            // These fields update only on the edge pages.
            fragment.previousState = fragment.currentState
            fragment.currentState = state
            // A drag that settles on the first or last page wraps around to the other end
            if (fragment.previousState == ViewPager.SCROLL_STATE_DRAGGING && fragment.currentState == ViewPager.SCROLL_STATE_IDLE) {
                view.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(if (currentPage == fragment.update_adsList!!.size - 1) 0 else fragment.update_adsList!!.size - 1)
            }
        }
    }
}
