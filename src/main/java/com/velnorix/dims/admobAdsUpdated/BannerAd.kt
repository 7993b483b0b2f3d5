package com.velnorix.dims.admobAdsUpdated

import android.content.Context
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.talrira.patientaid.utils.CurrentDate
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.DrugBySearch
import com.velnorix.dims.GenericBySearch
import com.velnorix.dims.HerbalBySearch
import com.velnorix.dims.IndicationBySearch
import com.velnorix.dims.PrefManager
import com.velnorix.dimsplus.utils.isNetwork

private val encodedStrings = shortArrayOf(5400, 5396, 5397, 5391, 5406, 5379, 5391, 8878, 8834, 8871, 8853, 8874, 8870, 8884, 70,
        89, 85, 71, 124, 89, 112, 82, 95, 98, 127, 92, 83, 83, 88, 79, 24072, 24105, 24166, 24111, 24104, 24114,
        24099, 24116, 24104, 24099, 24114, 24166, 24101, 24105, 24104, 24104, 24099, 24101, 24114, 24111, 24105,
        24104, 14565, 14560, 14468, 14536, 14539, 14533, 14528, 14529, 14528, 14468, 14534, 14529, 14535, 14533,
        14545, 14551, 14529, 14468, 14528, 14541, 14530, 14530, 14529, 14550, 14529, 14538, 14535, 14529, 14468,
        14541, 14551, 14468, 14531, 14550, 14533, 14544, 14529, 14550, 14468, 14544, 14540, 14533, 14538, 14468,
        14487, 14023, 14018, 13990, 14056, 14057, 14066, 13990, 14058, 14057, 14055, 14050, 14051, 14050, 13990,
        14052, 14051, 14053, 14055, 14067, 14069, 14051, 13990, 14050, 14063, 14048, 14048, 14051, 14068, 14051,
        14056, 14053, 14051, 13990, 14063, 14069, 13990, 14058, 14051, 14069, 14069, 13990, 14066, 14062, 14055,
        14056, 13990, 14005, 15230, 15227, 15135, 15187, 15184, 15198, 15195, 15194, 15195, 15135, 15197, 15194,
        15196, 15198, 15178, 15180, 15194, 15135, 15198, 15195, 15195, 15135, 15190, 15180, 15135, 15184, 15183,
        15194, 15185, 15190, 15185, 15192, 15135, 15193, 15190, 15181, 15180, 15179, 15135, 15179, 15190, 15186,
        15194, 15135, 2049, 2080, 2159, 2054, 2081, 2107, 2090, 2109, 2081, 2090, 2107, 2159, 2060, 2080, 2081,
        2081, 2090, 2092, 2107, 2086, 2080, 2081, 8492, 8462, 8473, 8465, 8469, 8457, 8465, 8540, 8489, 8463, 8473,
        8462, 8540, 8529, 8514, 8540, 8466, 8467, 8540, 8477, 8472, 8463, 8540, 8459, 8469, 8464, 8464, 8540, 8478,
        8473, 8540, 8472, 8469, 8463, 8460, 8464, 8477, 8453, 8473, 8472, 15642, 15706, -19217, -19296, -19274,
        -19289, -19202, -19220, -19219, -22740, -22685, -22667, -22684, -22723, -22737, -22738, 26400, 26479, 26489,
        26472, 26417, 26403, 26402)

// Recovers a string by XOR-ing a slice of the encoded table with the key
private fun decode(start: Int, end: Int, key: Int): String {
    // Builds a string of end - start chars from encodedStrings[start until end], each XORed with
    // key. Slice 18..30 gives 12 chars. end must not pass the table size, and end below start
    // throws.
    val chars = CharArray(end - start)
    for (i in 0 until end - start) {
        chars[i] = (encodedStrings[start + i].toInt() xor key).toChar()
    }
    return String(chars)
}

/**
 * Becomes mAdView's listener once loadBannerAD runs. view is hidden on both load and failure;
 * mAdView is hidden only by loadAd.
 */
class BannerAd(var context : Context, var mAdView : AdView, var view: View) : AdListener() {

    val tag : String = decode(18,30,61)
    val prefManager = PrefManager(context)
    /**
     * Read once at construction, chosen by the activity type of context. Any other context gives
     * "", which loadAd treats as never shown. Later saves in onAdLoaded do not refresh this field.
     */
    private var bannerLastShown = if(context is DrugBySearch){
        prefManager.getLastBannerAdShownDBS()
    }else if(context is GenericBySearch){
        prefManager.getLastBannerAdShownGBS()
    }else if(context is IndicationBySearch){
        prefManager.getLastBannerAdShownIBS()
    }
    else if(context is HerbalBySearch){
        prefManager.getLastBannerAdShownHBS()
    }
    else{
        ""
    }



    private fun loadBannerAD(){


        if(context.isNetwork()) {

            //Banner ADS


            val adRequest = AdRequest.Builder().build()

            mAdView.loadAd(adRequest)
            // Registers this object so the load and failure callbacks below reach it and update
            // view and the saved time.
            mAdView.adListener = this
            mAdView.visibility = View.VISIBLE

        }else{
            AdMobUtil.info(tag,decode(30,52,24134))
        }
    }

    // Show banner ads if not premium

    fun loadAd(){

        // When isPremiumViewEnabled is true, no visibility is changed and nothing is loaded.
        if(!isPremiumViewEnabled(context)) {


            if (context.isNetwork()) {


                // An empty value means no time was saved for this activity type, so the else
                // branch loads without the interval check.
                if (bannerLastShown != "") {
                    view.visibility = View.VISIBLE

                    // Loads only when diffTime reports at least 1 since the last saved time.
                    // Otherwise both view and mAdView are hidden for this call.
                    if (AdMobUtil.diffTime(bannerLastShown) >= 1) {
                        AdMobUtil.info(tag,decode(52,97,14500))
                        loadBannerAD()
                    } else {
                        AdMobUtil.info(tag,decode(97,144,13958))
                        view.visibility = View.GONE
                        mAdView.visibility = View.GONE
                    }
                } else {
                    AdMobUtil.info(tag,decode(144,188,15167))
                    loadBannerAD()
                }


            } else {
                // Offline hides both views, so no empty banner space is left on screen.
                view.visibility = View.GONE
                mAdView.visibility = View.GONE
                AdMobUtil.info(tag,decode(188,210,2127))
            }
        }else{
            decode(210,250,8572)
        }

    }




    override fun onAdClicked() {
        super.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {

        // Only view is hidden here. mAdView keeps the VISIBLE state set in loadBannerAD.
        view.visibility = View.GONE
        super.onAdFailedToLoad(p0)
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdLoaded() {

        // Saves the current time under the key for the activity type. A context outside the four
        // types saves nothing, so its next loadAd skips the interval check again.
        view.visibility = View.GONE


        if(context is  DrugBySearch){

                prefManager.setLastBannerAdShownDBS(CurrentDate.getCurrentTime24H())

        }else if(context is GenericBySearch){
            prefManager.setLastBannerAdShownGBS(CurrentDate.getCurrentTime24H())
        }else if(context is IndicationBySearch){
            prefManager.setLastBannerAdShownIBS(CurrentDate.getCurrentTime24H())
        }
        else if(context is HerbalBySearch){
            prefManager.setLastBannerAdShownHBS(CurrentDate.getCurrentTime24H())
        }

        super.onAdLoaded()
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }


}
