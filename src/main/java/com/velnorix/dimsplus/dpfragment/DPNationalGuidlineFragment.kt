/*
 * Binds GuidelineListFragment to its own layout and view model with international false, so every
 * row not of type TYPE_INTERNATIONAL is listed.
 */
package com.velnorix.dimsplus.dpfragment

import com.velnorix.dims.R
import dagger.hilt.android.AndroidEntryPoint

/** The national guidelines tab. */
@AndroidEntryPoint(GuidelineListFragment::class)
class DPNationalGuidlineFragment : Hilt_DPNationalGuidlineFragment(
    R.layout.fragment_d_p_national_guidline, false, DPNationalGuidlineViewModel::class.java
) {
    companion object {
        fun newInstance() = DPNationalGuidlineFragment()
    }
}
