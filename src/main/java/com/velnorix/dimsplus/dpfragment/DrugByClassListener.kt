/*
 * Acts as a (Boolean, String) callback bound to one DPHomeFragment: true passes the package name
 * to a SubscriptionUtil dialog check, and false opens DPDrugByClassActivity.
 */
package com.velnorix.dimsplus.dpfragment

import com.velnorix.common.SubscriptionUtil
import com.velnorix.dimsplus.dpactivity.DPDrugByClassActivity
import com.velnorix.dimsplus.utils.forWard

class DrugByClassListener(private val fragment: DPHomeFragment) : (Boolean, String) -> Unit {
    override fun invoke(isPremium: Boolean, currentPackage: String) {
        if (isPremium) {
            // The empty trailing lambda means nothing follows this call here.
            SubscriptionUtil.initShouldShowPremiumExpireSwitchBackDialog(
                currentPackage, fragment.requireActivity(), fragment.requireContext()
            ) {}
        } else {
            forWard(fragment.requireActivity(), DPDrugByClassActivity(), null, true)
        }
    }
}
