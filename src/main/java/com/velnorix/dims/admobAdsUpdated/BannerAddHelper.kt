package com.velnorix.dims.admobAdsUpdated

import android.content.Context
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.velnorix.dims.PrefManager

private val listenerStrings = shortArrayOf(-2823, -2852, -2852, -2920, -2853, -2860, -2863, -2853, -2861, -2851, -2852, -961, -996,
        -1005, -1005, -1000, -1009, -2883, -2882, -2895, -2895, -2886, -2899, -2817, -2916, -2893, -2890, -2884,
        -2892, -2886, -2885, 5172, 5137, 5137, 5205, 5142, 5145, 5148, 5142, 5150, 5136, 5137, 447, 412, 403, 403,
        408, 399, 3314, 3313, 3326, 3326, 3317, 3298, 3248, 3283, 3324, 3327, 3299, 3317, 3316, 5441, 5444, 5477,
        5458, 5458, 5455, 5458, 5764, 5799, 5800, 5800, 5795, 5812, 5772, 5807, 5792, 5792, 5803, 5820, 5870, 5768,
        5807, 5799, 5794, 5803, 5802, 30071, 30036, 30043, 30043, 30032, 30023, 26657, 26626, 26637, 26637, 26630,
        26641, 26691, 26671, 26636, 26626, 26631, 26630, 26631, -1614, -1647, -1634, -1634, -1643, -1662, -6234,
        -6267, -6262, -6262, -6271, -6250, -6204, -6229, -6252, -6271, -6262, -6271, -6272)

// Recovers a string by XOR-ing a slice of the encoded table with the key
private fun decodeListenerString(start: Int, end: Int, key: Int): String {
    // Same rule as decode, over listenerStrings: end is exclusive and must not pass the table
    // size.
    val chars = CharArray(end - start)
    for (i in 0 until end - start) {
        chars[i] = (listenerStrings[start + i].toInt() xor key).toChar()
    }
    return String(chars)
}

/**
 * Holds no AdView. Each call to loadBannerAd works on the AdView passed in.
 */
class BannerAddHelper(val context : Context) {

    val prefManager = PrefManager(context)

    /**
     * callBack gets true on load and false on failure. Click, close and open never call it, so the
     * caller hears only the load outcome.
     */
    fun loadBannerAd(mAdView: AdView, callBack :(Boolean)->Unit){
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context)

        val adRequest = AdRequest.Builder().build()

        mAdView.loadAd(adRequest)
        // Assigning adListener replaces any listener already set on mAdView, including a BannerAd
        // set earlier.
        mAdView.adListener = object : AdListener() {
            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Toast.makeText(context,decodeListenerString(0,11,-2888),Toast.LENGTH_SHORT).show()
                decodeListenerString(11,17,-899)
                decodeListenerString(17,31,-2849)
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Toast.makeText(context,decodeListenerString(31,42,5237),Toast.LENGTH_SHORT).show()
                decodeListenerString(42,48,509)
                decodeListenerString(48,61,3216)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                decodeListenerString(68,74,5830)
                decodeListenerString(74,87,5838)
                // Runs before any retry logic the caller may have, so the caller decides what to
                // do after a failed request.
                callBack(false)
                // Code to be executed when an ad request fails.

            }

            override fun onAdLoaded() {
                decodeListenerString(87,93,30005)
                decodeListenerString(93,106,26723)
                callBack(true)
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                decodeListenerString(106,112,-1552)
                decodeListenerString(112,125,-6172)
            }
        }
    }
}
