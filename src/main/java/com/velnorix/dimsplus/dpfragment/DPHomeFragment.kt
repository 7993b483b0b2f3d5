/*
 * Builds the home screen of the premium variant: it inflates the layout, applies the premium
 * theme, wires the tile clicks, fills a banner pager with dot indicators and shows a clinic update
 * badge whose count comes from a server. onCreateView creates the preference wrappers first
 * because several later steps read them, and it fills the banner list before sizing the dots from
 * it. Tile taps go through SubscriptionUtil checks and then open a drug search flow, an external
 * link or a replacement fragment in the activity's frame_container. Premium and trial status
 * checks run on a background coroutine and are throttled by a timestamp kept in DPPrefManager.
 * Literal keys, URLs and tags are rebuilt at run time from masked short arrays by decode in the
 * companion object.
 */
package com.velnorix.dimsplus.dpfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.velnorix.common.FileUtils
import com.velnorix.common.SubscriptionUtil
import com.velnorix.common.getBannerListPlus
import com.velnorix.common.getpauth
import com.velnorix.common.initBanners
import com.velnorix.common.initResetPopupCount
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.common.roomdb.MyRepositoryRoom
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.PlusAddData
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.dpadapter.SlidingImageAdapter
import com.velnorix.dimsplus.dpretrofit.DPRetrofit
import com.velnorix.dimsplus.models.checkCurrentPremiumStatus
import com.velnorix.dimsplus.models.checkCurrentTrialStatus
import com.velnorix.dimsplus.models.trialOpetion
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.isNetwork
import dagger.hilt.android.AndroidEntryPoint
import java.util.Collections
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_dphome.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hilt entry point for a fragment, so the host activity must also be a Hilt entry point, and the
 * injected field below is set when the fragment attaches, before onCreateView runs.
 */
@AndroidEntryPoint(Fragment::class)
class DPHomeFragment : Hilt_DPHomeFragment() {
    lateinit var animation: Animation
    /**
     * Holds one indicator view per banner and is created in initDots; the pager listener in
     * initBannerViews reads it, and reading this lateinit before initDots assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dots: Array<ImageView?>
    lateinit var t: Thread
    lateinit var dataAdapter: DataAdapter
    lateinit var ivBadge: ImageView
    /**
     * Both preference wrappers are created at the top of onCreateView, and the click listeners,
     * the clinic badge and the premium timer read them afterwards.
     */
    lateinit var mimsPref: PrefManager
    lateinit var dpPref : DPPrefManager

    /**
     * Hilt fills this field during onAttach.
     */
    @Inject
    lateinit var repositoryRoom: MyRepositoryRoom

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_dphome, container, false)
        // These three fields must be set before the init calls below, because initClicnicItems,
        // listener and initCheckPremium read mimsPref or dpPref.
        dataAdapter = DataAdapter(requireContext())
        mimsPref = PrefManager.getInstance(requireContext())
        dpPref = DPPrefManager(requireContext())

        // Runs before any listener is attached and changes only colours and icons; it does nothing
        // when the premium view is off.
        initPremiumTheme(root)
        initPremiumView(root)
        initResetPopupCount(requireContext())
        initClicnicItems(root)
        // initBanners is requested only when the shared banner list holds at most one entry, and
        // initBannerViews reads that list right after.
        if (getBannerListPlus().size <=1){
            initBanners(requireContext())
        }
        val viewPager = root.findViewById<ViewPager>(R.id.banner_view)
        val view_dots = root.findViewById<LinearLayout>(R.id.view_dots)
        // Order matters here: initBannerViews may fill an empty list from the stored default JSON,
        // and initDots then sizes the dot array from that list, so swapping the two calls could
        // create fewer dots than pages. Position 0 marks the first dot as current.
        initBannerViews(viewPager, view_dots)
        initDots(view_dots, 0)
        // Wires the five drug tiles and the practice update tile; initPremiumView has already
        // wired the other three tiles.
        listener(root)

        // The coroutine is launched in a new scope on the IO dispatcher that is not tied to the
        // fragment's lifecycle, so destroying the view does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            FileUtils.initUnDownLoadedImages(requireContext())
        }
        // Starts the throttled status checks on a background coroutine and the forced subscription
        // check; initCheckPremium has the timing rules.
        initCheckPremium()
        // The first argument is a masked tag rebuilt by decode; a fresh DPMenu instance is passed
        // with the lifecycle scope, the activity and the context.
        SubscriptionUtil.initCheckSubscriptionDialogShow(
            decode(STRINGS, 1128, 1144, -10454),
            lifecycleScope,
            requireActivity(),
            DPMenu(),
            requireContext()
        )
        (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
        // The expiry back-button call and trialOpetion follow the screen build and most tile taps
        // in this class. The cast above requires the host activity to be a DPHomeActivity, or it
        // throws ClassCastException.
        trialOpetion(requireActivity(), dpPref)
        SubscriptionUtil.startInitingDIMSPremiumPromote(requireContext(), requireActivity())
        return root
    }

    override fun onStart() {
        super.onStart()
    }

    fun listener(root: View) {
        // The five drug tiles share one pattern. The SubscriptionUtil callback ignores both of its
        // arguments and calls the five-argument listener overload with the tile's index (0 to 4),
        // a DataFlow value, a source string and two icon strings. The expiry and trial calls then
        // run right after the check call returns, whether or not the callback has fired yet.
        root.dsearch.setOnClickListener{
            SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { _, _ ->
                listener(
                    0,
                    DataFlow.ABOUT_DRUG,
                    getString(com.velnorix.common.R.string.drug_search1_src),
                    getString(
                        com.velnorix.common.R.string.drug_search1_icon
                    ),
                    getString(
                        com.velnorix.common.R.string.drug_search1_icon_classic
                    )
                )
            }
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)
        }
        root.prescription.setOnClickListener {
            // Index 1 uses the sponsored upload flow and passes the same rx_upload_icon string for
            // both icon arguments.
            SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { _, _ ->
                listener(
                    1, DataFlow.PRESCIBING_SPONSORED_UPLOAD, getString(com.velnorix.common.R.string.rx_upload_src), getString(com.velnorix
                        .common.R.string.rx_upload_icon), getString(com.velnorix.common.R.string.rx_upload_icon)
                )
            }
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)
        }
        root.dclass.setOnClickListener {
            SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { _, _ ->
                listener(2,
                    DataFlow.ABOUT_DRUG,
                    getString(com.velnorix.common.R.string.drug_search4_src),
                    getString(
                        com.velnorix.common.R.string.drug_search4_icon
                    ),
                    getString(
                        com.velnorix.common.R.string.drug_search4_icon_classic
                    )
                )
            }
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)
        }
        root.generic.setOnClickListener {
            SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { _, _ ->
                listener(3,
                    DataFlow.ABOUT_DRUG,
                    getString(com.velnorix.common.R.string.generic_src),
                    getString(
                        com.velnorix.common.R.string.dims2_generic_search_icon
                    ),
                    getString(
                        com.velnorix.common.R.string.generic_classic_icon
                    )
                )
            }
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)
        }
        root.dindication.setOnClickListener {
            // Index 4 reuses ABOUT_DRUG and takes the indication search source and icons.
            SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { _, _ ->
                listener(4,
                    DataFlow.ABOUT_DRUG,
                    getString(com.velnorix.common.R.string.dims2_indication_src_1),
                    getString(
                        com.velnorix.common.R.string.dims2_indication_search_icon
                    ),
                    getString(
                        com.velnorix.common.R.string.indication_classic_icon
                    )
                )

            }
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)

        }
        root.practice_update.setOnClickListener {
            // The badge text and the stored running total are reset before the link is built. The
            // next initClicnicItems total then starts from the server count alone, for example 0 +
            // 4 = 4.
            root.clinic_items.text = decode(STRINGS, 440, 441, 30578)
            dpPref.CLINIC_LAST_COUNT = 0
            // Because the reset above runs first, the badge clears even when no activity can open
            // the link, and the catch below only prints the stack trace.
            try {
                val separator = decode(STRINGS, 377, 381, 31541)
                // The URL is a masked prefix followed by the user id, a masked separator and the
                // user name, joined as they are.
                val url = decode(STRINGS, 606, 708, 29150) + mimsPref.getUserId() + separator + mimsPref.getName()
                // The intent action is itself a masked string. If no activity matches,
                // startActivity throws ActivityNotFoundException, which the catch handles.
                val intent = Intent(
                    decode(STRINGS, 580, 606, 31960), Uri.parse(url)
                )
                requireContext().startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
    }

    /**
     * Throttles the premium and trial status checks with a timestamp stored in DPPrefManager,
     * while the forced subscription check at the end runs on every call.
     */
    private fun initCheckPremium() {
        CoroutineScope(Dispatchers.IO).launch {

            // Worked case: with LAST_PREMIUM_CHECK_TIME at 1000, an interval of 500 and the clock
            // at 1600, the gap 600 is at least 500, so both checks run. With the clock at 1300,
            // the gap of 300 is too small and nothing runs.
            if (System.currentTimeMillis() - dpPref.LAST_PREMIUM_CHECK_TIME >=
                    dpPref.PREMIUM_CHECK_INTERVAL) {
                // Both status calls take a masked tag, the lifecycle scope, the activity, a fresh
                // DPMenu and the value from getpauth(); the premium call also receives the
                // activity a second time.
                checkCurrentPremiumStatus(
                    decode(PREMIUM_CHECK_STRINGS, 20, 36, 24444),
                    lifecycleScope,
                    requireActivity(),
                    DPMenu(),
                    requireActivity(),
                    getpauth()
                )
                checkCurrentTrialStatus(decode(PREMIUM_CHECK_STRINGS, 36, 52, 23713),lifecycleScope, requireActivity(), DPMenu(), getpauth())
                // The stamp is written only after both calls have returned, which in the example
                // above sets it to 1600.
                dpPref.LAST_PREMIUM_CHECK_TIME = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - dpPref.LAST_PREMIUM_CHECK_TIME < 0) {
                // A negative gap means the stored stamp is later than the clock, for example after
                // the device time was set back. Example: a stamp of 5000 with the clock at 4000
                // gives -1000, so the stamp is reset to 4000 and the next check falls due one
                // interval later. Without this reset, the checks would stay blocked until the
                // clock passes the old stamp plus the interval.
                dpPref.LAST_PREMIUM_CHECK_TIME = System.currentTimeMillis()
            }
        }

        // Runs on every call, outside the throttle, with a masked tag as its first argument.
        SSLTransactionHelper.initCheckSubscriptionsForced(decode(STRINGS, 33, 49, -3586),lifecycleScope, requireContext(), requireActivity())
    }

    /**
     * Adds one ImageView per banner to view_dots and marks the one at position. With an empty
     * banner list it adds nothing and leaves dots unassigned.
     */
    private fun initDots(view_dots: LinearLayout, position: Int) {
        if (getBannerListPlus().size > 0) {
            dots = arrayOfNulls(getBannerListPlus().size)
            // Views are appended, not replaced; each onCreateView inflates a fresh root, so
            // view_dots starts empty.
            for (i in dots.indices) {
                dots[i] = ImageView(context)
                if(isPremiumViewEnabled(requireContext())){
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.dpp_dot_active)
                    )
                }else{
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.dpp_dot_inactive)
                    )
                }

                val params: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // setMargins takes pixels, so this spacing does not scale with screen density.
                params.setMargins(8, 0, 8, 0)
                view_dots.addView(dots[i], params)
            }
            // If position lies outside the array, the exception is caught and only printed, and
            // every dot keeps the drawable it got in the loop.
            try {
                if (isPremiumViewEnabled(requireContext())) {
                    dots[position]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.dpp_dot_active
                        )
                    )
                } else {
                    dots[position]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.dot_active
                        )
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wires the three premium section tiles, and each tap creates a new fragment instance, so no
     * state carries over between taps.
     */
    private fun initPremiumView(root: View) {
        // Each tile opens its menu through openSection, which holds the expiry check. The expiry
        // and trial calls after it run on every tap.
        root.guidelines.setOnClickListener {
            openSection(DPEdFragment())
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)

        }
        root.investigationLocator.setOnClickListener {
            openSection(DPInvestigationFragment())
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)

        }
        root.articles.setOnClickListener {
            openSection(DPHealthFragment())
            (requireActivity() as DPHomeActivity).shouldPremiumExpireBackButtonShow()
            trialOpetion(requireActivity(), dpPref)
        }
    }

    /**
     * Opens a premium section's menu; once premium or the trial has ended (shouldUserSwitchToClassic
     * answers true), the switch-back dialog shows instead, as for the other tiles.
     */
    private fun openSection(fragment: Fragment) {
        SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { expired, reason ->
            if (expired) {
                // This branch runs only when the check reports expiry, and it passes the reason
                // string on to the dialog.
                SubscriptionUtil.initShouldShowPremiumExpireSwitchBackDialog(reason, requireActivity(), requireContext()) {}
            } else {
                goToDpMenuFragment(fragment)
            }
        }
    }

    /**
     * Replaces whatever the activity's frame_container holds with the given fragment and pushes
     * the swap onto the back stack, so Back returns to this home screen.
     */
    fun goToDpMenuFragment(fragment: Fragment) {
        val fm: FragmentManager = requireActivity().supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        val bundle = Bundle()
        // The bundle's only entry is the int 1 under a masked key.
        bundle.putInt(decode(STRINGS, 826, 846, 29695), 1)
        // Any arguments already set on the fragment are replaced by this bundle.
        fragment.arguments = bundle
        ft.replace(
            R.id.frame_container,
            fragment
        )
        ft.addToBackStack(null)
        // commit schedules the transaction rather than running it at once, and it throws
        // IllegalStateException if the activity has already saved its state.
        ft.commit()
    }

    /**
     * Fills the pager from the shared banner list, seeding that list from the stored default JSON
     * when it is empty, and keeps the dot indicators in step with scrolling.
     */
    fun initBannerViews(pager: ViewPager, view_dots: LinearLayout) {
        if ( getBannerListPlus().size == 0) {
            try {
                val tempList = ArrayList<PlusAddData>()
                // The default banners come from a JSON string saved in PrefManager. Any parse
                // error, such as a missing key, goes to the catch and leaves the shared list
                // empty.
                val result = JSONObject(mimsPref.DEFAULT_BANNER)
                val array = result.getJSONArray(decode(STRINGS, 860, 867, -21221))
                for (k in 0 until array.length()) {
                    val obj: JSONObject = array.getJSONObject(k)
                    // Each URL is the entry's masked field plus a fixed masked suffix. Each
                    // PlusAddData gets 0, 0 and 0 as its first three values, the URL, then 3 as
                    // its fifth value, with the id and campaign strings last.
                    val bannerUrl = obj.getString(decode(STRINGS, 867, 878, -18732)) + decode(STRINGS, 878, 882, -26288)
                    val blog_id = obj.getString(decode(STRINGS, 882, 887, -18538))
                    val campaignId = obj.getString(decode(STRINGS, 910, 913, -17768))
                    tempList.add(PlusAddData(0, 0, 0, bannerUrl, 3, blog_id, campaignId))
                }
                // Entries are first collected in tempList, and the shared list is cleared only
                // after the whole array has parsed, so a failure partway through leaves the list
                // as it was.
                getBannerListPlus().clear()
                getBannerListPlus().addAll(tempList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

            // The shared list is shuffled in place, so every later reader of getBannerListPlus,
            // including the dot loops below, sees the new random order.
            Collections.shuffle(
                    getBannerListPlus()
            )

        val dpSliderAdapter =
            SlidingImageAdapter(
                requireContext(),
                    getBannerListPlus()
            )
        pager.adapter = dpSliderAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // ViewPager calls this on every scroll frame, and position is the index of the
            // leftmost page on screen. While the user drags from page 1 toward page 2, dot 1 stays
            // marked until page 2 fills the screen; when the drag goes back toward page 0, dot 0
            // is marked at once.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (isPremiumViewEnabled(requireContext())) {
                    // All dots are reset to inactive first and then the current one is marked. The
                    // loop runs over the banner list's indices, which match the dots array only
                    // while the list size is the same as when initDots ran.
                    for (i in getBannerListPlus().indices) {
                        dots[i]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.dpp_dot_inactive
                            )
                        )
                    }
                    // An index past the end of the dots array is caught here, and all dots are
                    // left inactive.
                    try {
                        dots[position]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.dpp_dot_active
                            )
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // The same reset-then-mark pass, using the standard drawables when the premium
                    // view is off.
                    for (i in getBannerListPlus().indices) {
                        dots[i]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.dot_inactive
                            )
                        )
                    }
                    try {
                        dots[position]?.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!,
                                R.drawable.dot_active
                            )
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Selection and scroll-state events are not used; onPageScrolled alone drives the
            // highlight.
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Shows a badge with the clinic update count: the count the server returns for
     * CLINICK_LAST_DATE is added to the stored running total, and the card is shown when the sum
     * is non-zero. With no network or on a failed request, the stored total alone decides the
     * badge.
     */
    fun initClicnicItems(root: View) {
        if (isNetwork(requireContext())) {
            try {
                // The Retrofit client is built from the stored base URL. If CLINICK_LAST_DATE is
                // null, the !! throws, the empty catch below swallows it, and the card keeps the
                // visibility the layout gives it.
                val call = DPRetrofit.instance(dpPref.DP_BASEURL).postUpdate(dpPref.CLINICK_LAST_DATE!!)
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, where the views are changed.
                call.enqueue(object : Callback<JsonArray?> {
                    override fun onResponse(call: Call<JsonArray?>, response: Response<JsonArray?>) {
                        // The masked key rebuilt here names the count field in the response
                        // object.
                        val countKey = decode(CLINIC_STRINGS, 5, 10, 6012)
                        if (response.body() != null) {
                            try {
                                // The Gson body is turned back into text and parsed again with
                                // org.json. Only the array's first element is read, so an empty
                                // array throws into the catch below.
                                val jsonArray = JSONArray(response.body().toString())
                                val jsonObject: JSONObject = JSONObject(jsonArray.get(0).toString())
                                // Example: a stored total of 3 and a server count of 2 show the
                                // card with the text 5; a stored 0 and a server 0 hide the card.
                                if (jsonObject.getInt(countKey) == 0 && dpPref.CLINIC_LAST_COUNT == 0) {
                                    root.clinic_items_card.visibility = View.GONE
                                } else {
                                    root.clinic_items_card.visibility = View.VISIBLE
                                    root.clinic_items.text = (dpPref.CLINIC_LAST_COUNT + jsonObject.getInt(
                                        countKey
                                    )).toString()
                                }
                                // The stored total grows by the server count (3 + 2 = 5 in the
                                // example above), and the stored date is replaced by the
                                // response's masked date field, so the next request sends that
                                // date.
                                dpPref.CLINIC_LAST_COUNT += jsonObject.getInt(countKey)
                                dpPref.CLINICK_LAST_DATE = jsonObject.getString(decode(CLINIC_STRINGS, 53, 65, 14386))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // A failed request changes no stored value, so the badge shows the last saved
                    // total or is hidden when that total is 0.
                    override fun onFailure(call: Call<JsonArray?>, t: Throwable) {
                        if (dpPref.CLINIC_LAST_COUNT == 0) {
                            root.clinic_items_card.visibility = View.GONE
                        } else {
                            root.clinic_items_card.visibility = View.VISIBLE
                            root.clinic_items.text = (dpPref.CLINIC_LAST_COUNT).toString()
                        }
                    }
                })
            }
            catch (_: Exception){

            }
        } else if (dpPref.CLINIC_LAST_COUNT == 0) {
            // Without a network no request is made, and the same rule as in onFailure applies.
            root.clinic_items_card.visibility = View.GONE
        } else {
            root.clinic_items_card.visibility = View.VISIBLE
            root.clinic_items.text = (dpPref.CLINIC_LAST_COUNT).toString()
        }
    }

    /**
     * Swaps the background, the status bar colour and the nine tile icons to their premium
     * versions only when the premium view is enabled; otherwise the layout's own drawables stay.
     */
    fun initPremiumTheme(root: View) {
        if (isPremiumViewEnabled(requireContext())) {
            changeBarColorPremium1(requireActivity())
            root.cl1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dpp_background))
            root.imageView15.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_drug_search)
            )
            root.imageView17.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_drug_by_generic)
            )
            root.imageView16.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_drug_by_class2)
            )
            root.imageView18.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_drug_by_indication)
            )
            root.imageView19.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_press)
            )
            root.imageView20.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_practice_update2)
            )
            root.imageView18_1.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_guidline)
            )
            root.imageView19_1.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_investigation2)
            )
            root.imageView20_1.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_home_articles)
            )
        }
    }

    /**
     * Holds the masked string tables and decode. Each call shown passes start and end offsets into
     * one table together with its own key.
     */
    companion object {
        // Masked string data for the fragment.
        private val STRINGS = shortArrayOf(
            -6497, -6520, -6500, -6504, -6524, -6497, -6520, -6482, -6526, -6525, -6503, -6520,
            -6507, -6503, -6459, -6460, -5754, -5743, -5755, -5759, -5731, -5754, -5743, -5707, -5737, -5760, -5731,
            -5758, -5731, -5760, -5747, -5668, -5667, -3681, -3683, -3702, -3689, -3704, -3689, -3702, -3705, -3679,
            -3686, -3698, -3679, -3690, -3695, -3693, -3685, -2482, -2471, -2483, -2487, -2475, -2482, -2471, -2433,
            -2477, -2478, -2488, -2471, -2492, -2488, -2540, -2539, 13792, 13820, 13821, 13799, 13744, 13732, 14436,
            14451, 14439, 14435, 14463, 14436, 14451, 14421, 14457, 14456, 14434, 14451, 14446, 14434, 14398, 14399,
            13546, 13565, 13545, 13549, 13553, 13546, 13565, 13529, 13563, 13548, 13553, 13550, 13553, 13548, 13537,
            13488, 13489, 10639, 10643, 10642, 10632, 10719, 10699, 15481, 15470, 15482, 15486, 15458, 15481, 15470,
            15432, 15460, 15461, 15487, 15470, 15475, 15487, 15395, 15394, 11461, 11474, 11462, 11458, 11486, 11461,
            11474, 11510, 11476, 11459, 11486, 11457, 11486, 11459, 11470, 11423, 11422, 15237, 15257, 15256, 15234,
            15317, 15297, 627, 612, 624, 628, 616, 627, 612, 578, 622, 623, 629, 612, 633, 629, 553, 552, 1125, 1138,
            1126, 1122, 1150, 1125, 1138, 1110, 1140, 1123, 1150, 1121, 1150, 1123, 1134, 1087, 1086, 30812, 30784,
            30785, 30811, 30732, 30744, 26679, 26656, 26676, 26672, 26668, 26679, 26656, 26630, 26666, 26667, 26673,
            26656, 26685, 26673, 26733, 26732, 25614, 25625, 25613, 25609, 25621, 25614, 25625, 25661, 25631, 25608,
            25621, 25610, 25621, 25608, 25605, 25684, 25685, 32602, 32582, 32583, 32605, 32522, 32542, 28100, 28115,
            28103, 28099, 28127, 28100, 28115, 28149, 28121, 28120, 28098, 28115, 28110, 28098, 28062, 28063, 32529,
            32518, 32530, 32534, 32522, 32529, 32518, 32546, 32512, 32535, 32522, 32533, 32522, 32535, 32538, 32587,
            32586, 28423, 28443, 28442, 28416, 28503, 28483, 24940, 24955, 24943, 24939, 24951, 24940, 24955, 24925,
            24945, 24944, 24938, 24955, 24934, 24938, 24886, 24887, 28625, 28614, 28626, 28630, 28618, 28625, 28614,
            28642, 28608, 28631, 28618, 28629, 28618, 28631, 28634, 28555, 28554, 30856, 30868, 30869, 30863, 30936,
            30924, 30765, 30778, 30766, 30762, 30774, 30765, 30778, 30748, 30768, 30769, 30763, 30778, 30759, 30763,
            30839, 30838, 25700, 25715, 25703, 25699, 25727, 25700, 25715, 25687, 25717, 25698, 25727, 25696, 25727,
            25698, 25711, 25662, 25663, 30788, 30808, 30809, 30787, 30740, 30720, 27257, 27246, 27258, 27262, 27234,
            27257, 27246, 27208, 27236, 27237, 27263, 27246, 27251, 27263, 27171, 27170, 25832, 25855, 25835, 25839,
            25843, 25832, 25855, 25819, 25849, 25838, 25843, 25836, 25843, 25838, 25827, 25778, 25779, 31507, 31579,
            31552, 31496, 25710, 25711, 25725, 25700, 25603, 17961, 17973, 17972, 17966, 18045, 17980, 17966, 18045,
            17975, 17980, 17963, 17980, 18035, 17969, 17980, 17971, 17978, 18035, 17934, 17961, 17967, 17972, 17971,
            17978, 18036, 18035, 17978, 17976, 17961, 17951, 17956, 17961, 17976, 17966, 18037, 17982, 17973, 17980,
            17967, 17966, 17976, 17961, 18036, 25499, 25545, 25558, 25562, 25544, 26135, 26123, 26122, 26128, 26183,
            26195, 30530, 17812, 17823, 17810, 17822, 17813, 17812, 17881, 17875, 17877, 17802, 17820, 17816, 17820,
            17794, 17825, 17795, 17812, 17815, 17887, 17796, 17794, 17812, 17795, 17848, 26071, 17822, 17816, 17813,
            17887, 17796, 17797, 17816, 17821, 17887, 17843, 17808, 17794, 17812, 17863, 17861, 17887, 17828, 17827,
            17853, 17838, 17826, 17840, 17847, 17844, 17880, 27578, 27569, 27580, 27568, 27579, 27578, 27639, 27645,
            27643, 27556, 27570, 27574, 27570, 27564, 27535, 27565, 27578, 27577, 27633, 27569, 27582, 27570, 27578,
            27554, 19449, 27568, 27574, 27579, 27633, 27562, 27563, 27574, 27571, 27633, 27549, 27582, 27564, 27578,
            27625, 27627, 27633, 27530, 27533, 27539, 27520, 27532, 27550, 27545, 27546, 27638, 26830, 26829, 26847,
            26825, 26764, 26778, 26776, 29644, 29648, 29648, 29652, 29655, 29598, 29579, 29579, 29639, 29640, 29645,
            29642, 29645, 29639, 29637, 29640, 29645, 29642, 29634, 29643, 29638, 29632, 29578, 29639, 29643, 29641,
            29579, 29595, 29649, 29632, 29645, 29593, 31929, 31926, 31932, 31914, 31927, 31921, 31932, 31990, 31921,
            31926, 31916, 31933, 31926, 31916, 31990, 31929, 31931, 31916, 31921, 31927, 31926, 31990, 31886, 31889,
            31901, 31887, 29110, 29098, 29098, 29102, 29101, 29156, 29169, 29169, 29117, 29106, 29111, 29104, 29111,
            29117, 29119, 29106, 29111, 29104, 29112, 29105, 29116, 29114, 29168, 29117, 29105, 29107, 29169, 29153,
            29099, 29098, 29107, 29057, 29101, 29105, 29099, 29100, 29117, 29115, 29155, 29082, 29079, 29075, 29069,
            29176, 29099, 29098, 29107, 29057, 29107, 29115, 29114, 29111, 29099, 29107, 29155, 29078, 29105, 29107,
            29115, 29179, 29164, 29166, 29107, 29115, 29104, 29099, 29176, 29099, 29098, 29107, 29057, 29117, 29119,
            29107, 29102, 29119, 29111, 29113, 29104, 29155, 29082, 29079, 29075, 29069, 29179, 29164, 29166, 29119,
            29102, 29102, 29179, 29164, 29166, 29110, 29105, 29107, 29115, 29176, 29099, 29114, 29111, 29155, -29038,
            -29027, -29030, -29026, -29038, -29049, -29030, -29028, -29027, 28222, 28219, 28206, 28219, 28187, 28222,
            28219, 28202, 28206, 28223, 28200, -28519, -28526, -28535, -28530, 15158, 15138, 15106, 15136, 15159, 15156,
            11325, 11298, 11286, 11317, 11312, 11315, 11313, -26785, -26789, -26785, -26815, -26782, -26816, -26793,
            -26796, -2204, -2189, -2202, -2183, -2203, -2177, -2206, -2183, -2204, -2193, -2236, -2183, -2183, -2181,
            24085, 25767, 25779, 25760, 25766, 25772, 25764, 25775, 25781, 25085, 25066, 25086, 25082, 25062, 25085,
            25066, 25038, 25068, 25083, 25062, 25081, 25062, 25083, 25078, 24999, 24998, 24993, 25084, 25082, 25087,
            25087, 25056, 25085, 16809, 25070, 25057, 25070, 25064, 25066, 25085, 24993, 25069, 25066, 25064, 25062,
            25057, 25051, 25085, 25070, 25057, 25084, 25070, 25068, 25083, 25062, 25056, 25057, 24999, 24998, 29590,
            29580, 29615, 29581, 29594, 29586, 29590, 29578, 29586, 29627, 29590, 29598, 29587, 29584, 29592, 29612,
            29591, 29584, 29576, 29585, -25751, -25736, -25730, -25732, -25749, -16823, -16810, -16806, -16824, -16800,
            -16805, -16816, -16821, -16820, -21127, -21126, -21131, -21131, -21122, -21143, -21144, -18762, -18763,
            -18758, -18758, -18767, -18778, -18805, -18758, -18763, -18759, -18767, -26242, -26336, -26306, -26313,
            -18433, -18437, -18441, -18447, -18445, -20509, -20544, -20499, -20507, -20575, -20504, -20502, -20485,
            -20516, -20485, -20483, -20506, -20511, -20504, -20569, -20563, -20506, -20510, -20498, -20504, -20502,
            -20563, -20570, -17683, -17686, -17676, -23588, -23553, -23598, -23590, -23650, -23593, -23595, -23612,
            -23581, -23612, -23614, -23591, -23586, -23593, -23656, -23662, -23611, -23614, -23588, -23662, -23655,
            -24843, -24862, -24842, -24846, -24850, -24843, -24862, -24892, -24856, -24855, -24845, -24862, -24833,
            -24845, -24913, -24914, -22305, -22336, -22324, -22306, -31366, -31370, -31380, -31369, -31379, -31431,
            -31364, -31381, -31381, -31370, -31381, -31431, -31436, -31449, -31431, -24410, -24399, -24411, -24415,
            -24387, -24410, -24399, -24425, -24389, -24390, -24416, -24399, -24404, -24416, -24324, -24323, -16961,
            -16989, -16989, -16985, -16988, -16915, -16904, -16904, -16972, -16965, -16962, -16967, -16962, -16972,
            -16970, -16965, -16962, -16967, -16975, -16968, -16971, -16973, -16903, -16972, -16968, -16966, -16904,
            -27522, -27551, -27539, -27521, -21382, -21395, -21383, -21379, -21407, -21382, -21395, -21429, -21401,
            -21402, -21380, -21395, -21392, -21380, -21472, -21471, -27708, -27693, -27705, -27709, -27681, -27708,
            -27693, -27657, -27691, -27710, -27681, -27712, -27681, -27710, -27697, -27746, -27745, -12611, -12638,
            -12626, -12612, -3682, -3687, -3695, -3685, -3690, -3709, -3694, -3707, -12542, -12523, -12543, -12539,
            -12519, -12542, -12523, -12493, -12513, -12514, -12540, -12523, -12536, -12540, -12456, -12455, -12748,
            -12757, -12761, -12747, -9917, -9892, -9904, -9918, -9957, -9897, -9900, -9893, -9893, -9904, -9913, -9878,
            -9917, -9892, -9904, -9918, -16168, -16185, -16181, -16167, -16256, -16168, -16185, -16181, -16167, -16143,
            -16182, -16191, -16166, -16163, -15191, -15170, -15190, -15186, -15182, -15191, -15170, -15206, -15176,
            -15185, -15182, -15187, -15182, -15185, -15198, -15117, -15118, -10421, -10423, -10402, -10429, -10404,
            -10429, -10402, -10413, -10379, -10418, -10406, -10379, -10430, -10427, -10425, -10417, 27041, 27118, 27128,
            27113, 27056, 27042, 27043, -2754, -2703, -2713, -2698, -2769, -2755, -2756, 17789, 17714, 17700, 17717,
            17772, 17790, 17791, 17982, 18033, 18023, 18038, 17967, 17981, 17980, 23123, 23068, 23050, 23067, 23106,
            23120, 23121, -380, -309, -291, -308, -363, -377, -378, 23943, 24008, 24030, 24015, 23958, 23940, 23941,
            -10431, -10482, -10472, -10487, -10416, -10430, -10429
        )

        // Masked string data for the premium status check.
        private val PREMIUM_CHECK_STRINGS = shortArrayOf(
            31987, 31974, 31968, 27734, 27713, 27733, 27729, 27725, 27734, 27713, 27749,
            27719, 27728, 27725, 27730, 27725, 27728, 27741, 27660, 27661, 24349, 24351, 24328, 24341, 24330,
            24341, 24328, 24325, 24355, 24344, 24332, 24355, 24340, 24339, 24337, 24345, 23744, 23746, 23765,
            23752, 23767, 23752, 23765, 23768, 23806, 23749, 23761, 23806, 23753, 23758, 23756, 23748, 28183,
            28181, 28162, 28170, 28174, 28178, 28170, 28231, 28164, 28175, 28162, 28164, 28172, 28162, 28163,
            23950, 23948, 23963, 23955, 23959, 23947, 23955, 24030, 23945, 23959, 23954, 23954, 24030, 23965,
            23958, 23963, 23965, 23957, 24030, 23954, 23967, 23946, 23963, 23948, 24018, 24030, 23946, 23959,
            23955, 23963, 24030, 23948, 23963, 23949, 23963, 23946, 25406, 25404, 25387, 25379, 25383, 25403,
            25379, 25454, 25401, 25383, 25378, 25378, 25454, 25389, 25382, 25387, 25389, 25381, 25454, 25378,
            25391, 25402, 25387, 25404, 24315, 24313, 24308, 24308, 24248, 24300, 24311, 24248, 24255, 24298,
            24317, 24299, 24301, 24309, 24317, 24255, 24248, 24314, 24317, 24318, 24311, 24298, 24317, 24248,
            24255, 24305, 24310, 24302, 24311, 24307, 24317, 24255, 24248, 24303, 24305, 24300, 24304, 24248,
            24315, 24311, 24298, 24311, 24301, 24300, 24305, 24310, 24317
        )

        // Masked string data for the clinic update response.
        private val CLINIC_STRINGS = shortArrayOf(
            13524, 13526, 13531, 13531, 12542, 5919, 5907, 5897, 5906, 5896, 14620,
            14622, 14611, 14611, 12067, 12084, 12066, 12065, 12094, 12095, 12066, 12084, 14926, 14939,
            14941, 9443, 9460, 9442, 9441, 9470, 9442, 9460, 9393, 9404, 9391, 9393, 14852, 14856,
            14866, 14857, 14867, 14919, 14869, 14850, 14868, 14866, 14859, 14867, 5433, 5496, 5495,
            5501, 5433, 14402, 14407, 14416, 14430, 14427, 14401, 14426, 14445, 14406, 14427, 14431,
            14423, 10853, 10874, 10854, 10849, 10816, 10853, 10865, 10868, 10849, 10864, 10805, 10875,
            10848, 10873, 10873
        )

        // Rebuilds the string stored in data[start until end], each char XOR-ed with key.
        private fun decode(data: ShortArray, start: Int, end: Int, key: Int): String {
            // The result has end - start characters, with start inclusive and end exclusive. Equal
            // offsets give an empty string, and an end below start throws
            // NegativeArraySizeException.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // toInt sign-extends the short and toChar keeps the low 16 bits, so negative
                // entries with negative keys also work: 100 xor 5 gives 97, and -6 xor -1 gives 5.
                chars[i] = (data[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
