/*
 * Process-wide holder for one nullable interstitial ad, shared across callers.
 */
package com.talrira.patientaid.ads.admobAdsUpdated

import com.google.android.gms.ads.interstitial.InterstitialAd

object GlobalAd {


    var mInterstitialAdDrugDetails: InterstitialAd? = null

}
