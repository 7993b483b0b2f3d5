/*
 * Binds GuidelineListFragment to its own layout and view model with international set to true, so
 * only rows of type TYPE_INTERNATIONAL are listed.
 */
package com.velnorix.dimsplus.dpfragment

import com.velnorix.dims.R
import dagger.hilt.android.AndroidEntryPoint

/** The international guidelines tab. */
@AndroidEntryPoint(GuidelineListFragment::class)
class DPInternationalGuidelineList : Hilt_DPInternationalGuidelineList(
    R.layout.fragment_d_p_international_guideline_list, true, DPInternationalGuidelineListViewModel::class.java
) {
    companion object {
        fun newInstance() = DPInternationalGuidelineList()
    }
}
