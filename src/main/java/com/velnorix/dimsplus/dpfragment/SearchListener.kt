/*
 * Function2<Boolean, String, Unit> is the same type as (Boolean, String) -> Unit: true runs the
 * SubscriptionUtil dialog check with the package, and false opens DPSearchActivity.
 */
package com.velnorix.dimsplus.dpfragment

import com.velnorix.common.SubscriptionUtil
import com.velnorix.dimsplus.dpactivity.DPSearchActivity
import com.velnorix.dimsplus.utils.forWard

class SearchListener(private val fragment: DPHomeFragment) : Function2<Boolean, String, Unit> {

    override fun invoke(isPremium: Boolean, currentPackage: String) {
        if (isPremium) {
            // Either require call throws if the fragment is detached when this is invoked.
            val activity = fragment.requireActivity()
            val context = fragment.requireContext()
            // The fourth parameter keeps its default value.
            SubscriptionUtil.initShouldShowPremiumExpireSwitchBackDialog(
                currentPackage, activity, context
            ) {}
        } else {
            val activity = fragment.requireActivity()
            forWard(activity, DPSearchActivity(), null, true)
        }
    }
}
