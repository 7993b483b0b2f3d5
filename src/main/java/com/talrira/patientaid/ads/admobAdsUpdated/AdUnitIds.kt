/*
 * Holds one compile-time ad unit identifier as a companion constant.
 */
package com.talrira.patientaid.ads.admobAdsUpdated

class AdUnitIds {
    companion object {
        const val testNativeAUI = "HKoRLFt"
    }
}
