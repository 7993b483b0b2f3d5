package com.velnorix.dims

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talrira.patientaid.ads.admobAdsUpdated.GlobalAd
import com.talrira.patientaid.utils.CurrentDate
import com.velnorix.common.ReportDialog
import com.velnorix.dims.admobAdsUpdated.AdMobUtil
import com.velnorix.dims.admobAdsUpdated.InterstistialAdHelperDrugDetails
import com.velnorix.dimsplus.utils.DPPrefManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DrugDetails : AppCompatActivity(), ReportDialog.OnReportSavedListener {

    companion object {
        var isActivityRunning: Boolean = false
    }

    private var price: String? = null
    private var packsize: String? = null
    private lateinit var tvPackUnitPrice: TextView

    /**
     * Order matters: "Administration" must stay at index 4 for the prescribe hint in getGroupView.
     */
    private var details: Array<String>? =
        arrayOf<String>(
            "Indications",
            "Adult dose",
            "Child dose",
            "Renal dose",
            "Administration",
            "Contraindications",
            "Side effects",
            "Precautions & warnings",
            "Pregnancy & Lactation",
            "Therapeutic Class",
            "Mode of Action",
            "Interaction",
            "Pack size & Price"
        )


    // Bottom unit price and pack size display

    private fun setBottomPackUnitPrice() {

        Log.d("price", "priceUnit top called -> $price :: packsize -> $packsize")
        if ((price.isNullOrEmpty() && price == " ") && (packsize.isNullOrEmpty() && packsize == " ")) return

        try {
            Log.d("price", "price -> $price :: packsize -> $packsize")
            // A string with no commas splits into one element. A null price or packsize throws
            // here and lands in the catch below.
            val priceList = price!!.split(",").toTypedArray()
            val packsizeList = packsize!!.split(",").toTypedArray()

            for (i in priceList.indices) {
                Log.d("price", "priceList -> ${priceList[i]}")
            }
            for (i in packsizeList.indices) {
                Log.d("price", "packsixzeList -> ${packsizeList[i]}")
            }

            // Rows are paired only when both lists have the same count. Otherwise the raw price
            // string is shown as a single unit price. For example, price "10, 25" with packsize
            // "10's, 30's" gives "10's - 10 BDT" and "30's - 25 BDT" on two lines.
            if (priceList.size == packsizeList.size) {
                // A single entry, such as price "10", shows "Unit Price : 10 BDT" with no pack
                // size.
                if (priceList.size == 1) {
                    tvPackUnitPrice.text = "Unit Price : " + price + " BDT"
                } else {
                    tvPackUnitPrice.text = ""
                    for (i in priceList.indices) {
                        // The last row gets no trailing newline, so the text ends right after its
                        // final "BDT".
                        if (i == priceList.size - 1) {
                            tvPackUnitPrice.text =
                                tvPackUnitPrice.text.toString() + packsizeList[i].trim() + " - " + priceList[i].trim() + " BDT"
                        } else tvPackUnitPrice.text =
                            tvPackUnitPrice.text.toString() + packsizeList[i].trim() + " - " + priceList[i].trim() + " BDT\n"
                    }
                }
            } else {
                tvPackUnitPrice.text = "Unit Price : " + price + " BDT"
            }
        } catch (e: Exception) {
            // On any failure the TextView keeps whatever text it already had.
            e.printStackTrace()
        }

    }


    private fun initInerStialAd() {
        DPPrefManager(this@DrugDetails)

        if (dpPrefManager.IS_ADMOB_ENABLED) {
            Log.d("InterAD", "Inter AD Inited -> " + GlobalAd.mInterstitialAdDrugDetails)

            if (GlobalAd.mInterstitialAdDrugDetails != null) {
                val diffTime: Long =
                    AdMobUtil.diffTime(prefManager.lastInterstitialAdShownDrugDetails)
                // An ad that is already loaded is thrown away and reloaded once AdMobUtil.diffTime
                // reports 60 or more since the last shown ad.
                if (diffTime >= 60) {
                    // Clearing first means the old ad is dropped even if the reload fails.
                    GlobalAd.mInterstitialAdDrugDetails = null
                    InterstistialAdHelperDrugDetails.loadinterAd(
                        this@DrugDetails,
                        resources.getString(R.string.drug_details_interstitial)
                    ) { isInited: Boolean ->
                        if (isInited) {
                            Log.d("InterAD", "Ad Refresh Success")
                            showInterAd()
                        } else {
                            Log.d("InterAD", "Ad Refresh Failed")
                        }
                    }
                } else {
                    // The loaded ad is kept and is not shown from this branch.
                    Log.d("InterAD", "Ad is Already loaded")
                }
            } else {
                // With no ad loaded, loading starts only when AdMobUtil.canAdShow allows it for
                // the last shown time.
                val canShow: Boolean = AdMobUtil.canAdShow(
                    this@DrugDetails,
                    prefManager.lastInterstitialAdShownDrugDetails
                )
                if (canShow) {
                    InterstistialAdHelperDrugDetails.loadinterAd(
                        this@DrugDetails,
                        resources.getString(R.string.drug_details_interstitial)
                    ) { isInited: Boolean ->
                        if (isInited) {
                            Log.d("InterAD", "Ad Load Success")
                            showInterAd()
                        } else {
                            Log.d("InterAD", "Ad Load Failed")
                        }
                    }
                } else {
                    Log.d("InterAD", "Ad will Load Later")
                }
            }
        }
    }

    private fun showInterAd(position: Int? = 0) {

        if (GlobalAd.mInterstitialAdDrugDetails != null) {
            Log.d("InterAD", "InterAd Loaded")
            InterstistialAdHelperDrugDetails.showInterAd(
                this@DrugDetails
            ) { isShot: Boolean, showErrorMsg: String ->
                if (isShot) {
                    Log.d("InterAD", "InterAd has been shown")
                    // This stamp is written only after an ad was actually shown. It is what
                    // diffTime and canAdShow measure from.
                    prefManager.lastInterstitialAdShownDrugDetails = CurrentDate.getCurrentTime24H()

                } else {
                    Log.d("InterAD", "InterAd Not been shown->$showErrorMsg")
                }
            }
        } else {
            Log.d("InterAD", "InterAd Not Loaded yet")
        }
    }

    /**
     * Every group has exactly one child, and that child's text is the same string as the group's
     * title.
     */
    inner class CustomAdapter(
        context: AppCompatActivity,
        movielistlayout: Int,
        tvmoviename: Int,
        lists: Array<String>
    ) :
        BaseExpandableListAdapter() {
        var lists: Array<String>
        var context: Context

        override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
            // expandedListPosition is ignored because each group has only one child.
            return this.lists[listPosition]
        }

        override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
            return expandedListPosition.toLong()
        }

        override fun getChildView(
            listPosition: Int, expandedListPosition: Int,
            isLastChild: Boolean, convertView: View?, parent: ViewGroup?
        ): View {
            var convertView: View? = convertView
            val expandedListText = getChild(listPosition, expandedListPosition) as String
            if (convertView == null) {
                val layoutInflater = this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                convertView = layoutInflater.inflate(
                    R.layout.expandable_list_item_bengali_layout_drugdetail,
                    null
                )
            }
            val expandedListTextView: TextView? = convertView?.findViewById(R.id.expandeddetailslistItem)
            expandedListTextView!!.setTextIsSelectable(true);
            // The first section holds HTML text
            if (listPosition == 0) {
                expandedListTextView?.text = Html.fromHtml(expandedListText)
            } else {
                expandedListTextView?.text = expandedListText
            }

            return convertView!!
        }

        override fun getChildrenCount(listPosition: Int): Int {
            return 1
        }

        override fun getGroup(listPosition: Int): Any? {

            return this.lists[listPosition]
        }

        override fun getGroupId(listPosition: Int): Long {
            return listPosition.toLong()
        }

        override fun getGroupView(
            listPosition: Int, isExpanded: Boolean,
            convertView: View?, parent: ViewGroup?
        ): View {
            var convertView: View? = convertView
            val listTitle = getGroup(listPosition) as String?
            if (convertView == null) {
                val layoutInflater = this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Group 0 is inflated from the Bengali group layout; all other groups use the
                // standard one.
                convertView =
                    if (listPosition == 0) layoutInflater.inflate(R.layout.expandable_list_bengali_group_item_drugdetail, null) else layoutInflater.inflate(
                        R.layout.expandable_list_group_item_drugdetail,
                        null
                    )
            }
            val listTitleTextView: TextView = convertView!!.findViewById(R.id.listTitle)
            listTitleTextView.setTypeface(null, Typeface.BOLD)

            // The adapter must be built with a DrugDetails context, or this cast throws
            // ClassCastException.
            val ka: Boolean = (this.context as DrugDetails).getCanAdminister()
            // The hint needs all three: the title matches "Administration" ignoring case, ka is
            // true, and the position is 4.
            if (listTitle.equals(
                    "Administration",
                    ignoreCase = true
                ) && ka == true && listPosition == 4
            ) {
                listTitleTextView.text = listTitle + " (*Tap here to Prescribe)"
            } else {
                listTitleTextView.text = listTitle
            }
            return convertView
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
            return true
        }

        init {
            this.lists = lists
            this.context = context
        }
    }

    /**
     * This is a native method, so its library must be loaded before the call or it throws
     * UnsatisfiedLinkError.
     */
    private external fun publickey(): String
}
