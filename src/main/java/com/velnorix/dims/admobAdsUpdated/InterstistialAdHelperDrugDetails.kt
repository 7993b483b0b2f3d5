/*
 * Loads and shows one interstitial ad, keeping it in the shared
 * GlobalAd.mInterstitialAdDrugDetails slot between calls. loadinterAd fills the slot only when it
 * is empty and reports success or failure through its callback. showInterAd attaches a full-screen
 * callback, shows the stored ad, and clears the slot once the ad is shown, dismissed or fails to
 * show. Callers should load before showing, because showing with an empty slot reports failure at
 * once.
 */
package com.velnorix.dims.admobAdsUpdated

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.talrira.patientaid.ads.admobAdsUpdated.GlobalAd

object InterstistialAdHelperDrugDetails {



    //--------------------------- Loading Interstitial -------------------------------

    fun loadinterAd(context: Context?, aui: String, callback: (Boolean) -> Unit) {

        // Check if GlobalAd.mInterstitialAdDrugDetails is already loaded
        if (GlobalAd.mInterstitialAdDrugDetails == null) {

            // Network requests for the ad give up after 15000 ms, which is 15 seconds.
            val adRequest: AdRequest = AdRequest.Builder()
                .setHttpTimeoutMillis(15000)
                .build()

            // The !! throws a NullPointerException if context is null. Loading finishes
            // asynchronously, so the callback runs later rather than before this method returns.
            InterstitialAd.load(context!!, aui, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        GlobalAd.mInterstitialAdDrugDetails = null
                        Log.d("InterAD", adError.message)
                        callback.invoke(false) // Ad failed to load
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        Log.d("InterAD", "InterAd was loaded.")
                        GlobalAd.mInterstitialAdDrugDetails = interstitialAd
                        callback.invoke(true) // Ad loaded successfully
                    }
                })
        } else {
            // When an ad is already stored, no load starts and the callback is never invoked.
            Log.d("InterAD", "Ad is already loaded but not shown yet")
        }
    }

    //--------------------------- Showing Interstitial -------------------------------

    fun showInterAd(activity: Activity, callback: (Boolean, String?) -> Unit) {
        // Initialize the callback
        if (GlobalAd.mInterstitialAdDrugDetails != null) {
            // The full-screen callback is replaced on every call, so only the most recent caller's
            // lambda hears about dismissal or failure.
            GlobalAd.mInterstitialAdDrugDetails!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("InterAD", "InterAd was dismissed.")
                    GlobalAd.mInterstitialAdDrugDetails = null
                    callback(true, null) // Ad was dismissed successfully
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("InterAD", "InterAd failed to show -> " + adError.message)
                    GlobalAd.mInterstitialAdDrugDetails = null
                    callback(false, adError.message) // Ad failed to show
                }

                // The slot is cleared as soon as the ad appears, but the caller's callback is not
                // invoked here. The caller hears back only on dismissal or a failure to show.
                override fun onAdShowedFullScreenContent() {
                    Log.d("InterAD", "InterAd showed fullscreen content.")
                    GlobalAd.mInterstitialAdDrugDetails = null // Clear it so a new ad is loaded next time
                }
            }
        }

        if (GlobalAd.mInterstitialAdDrugDetails != null) {
            Log.d("InterAD", "The interstitial ad is ready to show.")
            // The outcome of showing arrives later through the full-screen callback attached
            // above.
            GlobalAd.mInterstitialAdDrugDetails?.show(activity)
        } else {
            Log.d("InterAD", "The interstitial ad wasn't ready yet.")
            // Nothing has been shown, so the caller receives failure right away with this message.
            callback(false, "Inter Ad is not ready yet!") // Interstitial ad is not ready
        }
    }

}
