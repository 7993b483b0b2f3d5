/*
 * Builds the home screen: it inflates the layout, wires the tiles that open drug-lookup screens or
 * premium-gated features, fills a banner carousel and an optional link tile from stored
 * preferences, and starts subscription and premium checks. onCreateView runs the setup in a fixed
 * order: prefManager and prefs are created before initializeValue and init read them. init runs
 * again on every onResume, so the banners and link tile follow the current preferences. init sets
 * is_web, url and name, which the mini-prescription click handler reads later. The three popup
 * builders share bmdcDialog, and each one reassigns it just before showing.
 */
package com.velnorix.dims

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.squareup.picasso.Picasso
import com.velnorix.common.FileUtils
import com.velnorix.common.SubscriptionUtil
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.initResetPopupCount
import com.velnorix.common.getBannerListNormal
import com.velnorix.common.navigateToWhiteVersion
import com.velnorix.common.getpauth
import com.velnorix.common.loadingUtil.LoadingUtil
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dimsplus.dpactivity.DPArticlesListActivity
import com.velnorix.dimsplus.dpactivity.DPGuideLineListActivity
import com.velnorix.dimsplus.dpactivity.DPInvestigationLocatorListActivity
import com.velnorix.dimsplus.dpfragment.DPMenu
import com.velnorix.dimsplus.dpinterfaces.PackageSelect
import com.velnorix.dimsplus.models.activateTrial
import com.velnorix.dimsplus.models.checkCurrentPremiumStatus
import com.velnorix.dimsplus.models.checkCurrentTrialStatus
import com.velnorix.dimsplus.models.setSelectedPrice
import com.velnorix.dimsplus.models.setSelectedProductID
import com.velnorix.dimsplus.models.setSelectedProductName
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.isNetwork

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.util.Collections

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Hilt supplies the injected fields, so dpPrefManager is usable in onCreateView and the click
 * handlers. The class also implements PackageSelect, whose selectedPackage callback stores the
 * chosen product through the model setters.
 */
@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment(),PackageSelect {


    /**
     * Holds the trial-active flag, which the three premium tiles read at click time. It also holds
     * the last premium check time and the check interval, which initCheckPremium compares against
     * the clock.
     */
    @Inject
    lateinit var dpPrefManager: DPPrefManager

    private lateinit var dataAdapter: DatabaseAdapter

    /**
     * Points at the "MIMS" shared-preferences file once initializePreferences has run. That must
     * happen before initializeValue, which reads lastAdUpdate1 and reregistration from it.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Created in onCreateView before any setup method or click handler uses it. The handlers read
     * it at click time, so they see whatever values are stored then.
     */
    lateinit var prefManager: PrefManager
    /**
     * Together with previousState, it records the carousel's scroll state: each scroll-state
     * change first copies the current value into previousState and then stores the new one.
     */
    var currentState = 0
    var previousState = 0
    /**
     * Opened and closed within initializeValue, only around the new-job count query.
     */
    private lateinit var dAdapter: DataAdapter
    /**
     * Set by init from the stored JSON's is_web flag. The mini-prescription tile uses it to choose
     * between an external ACTION_VIEW intent and the in-app WebShowingActivity.
     */
    var is_web=false

    /**
     * Read with its own current value as the default, so it stays null when the key is absent from
     * prefs.
     */
    private var lastAdUpdate1: String? = null
    /**
     * Defaults to "0" when the key is absent from prefs.
     */
    private var reregistration: String? = null

    /**
     * Shared by showBMDCPopup, bmdcErrorPopup and bmdcErrorPopup2. Each assigns its newly built
     * dialog here before show, and the button listeners read the field when clicked, so a button
     * dismisses whichever dialog was assigned last.
     */
    private lateinit var bmdcDialog: Dialog

    /**
     * Cleared and refilled on every init call, then shuffled and handed to a new
     * SlidingImage_Adapter. The adapter therefore receives this same list instance each time.
     */
    val update_adsList: ArrayList<Advirtise> = ArrayList()
    /**
     * Filled by init from the stored JSON's url and name keys. Both keep their previous values if
     * parsing fails before they are reached.
     */
    var url = ""
    var name = ""

    companion object {
        /**
         * Overwritten at the end of each init with the number of banners in the carousel.
         */
        private var NUM_PAGES = 0
        private const val currentPage = 0
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        /**
         * Stores both strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2. The
         * Fragment framework keeps that Bundle across recreation.
         */
        fun newInstance(param1: String, param2: String): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



    }



    /**
     * Setup order matters here: prefManager is built before initializePreferences and
     * initializeValue, and both come before init and the button wiring, since those read
     * prefManager and prefs. The subscription dialog check, popup-count reset, image backfill and
     * premium promotion start only after the view is fully wired.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)


        // Binds ButterKnife to the hosting activity rather than to the inflated fragment view.
        ButterKnife.bind( requireActivity())
        SendScreenEvent(Firebase.analytics,"Home Screen")

        dataAdapter = DatabaseAdapter(requireContext())
        dAdapter = DataAdapter(requireContext())
        prefManager = PrefManager(requireContext())
        initializePreferences()
        initializeTypeFace()
        initializeValue(view)
        buttonCick(view)
        init(view)
        initCheckPremium()

        // Passes a freshly constructed DPMenu as the parent fragment, together with this
        // fragment's lifecycleScope, so the dialog check is tied to this fragment's lifecycle.
        SubscriptionUtil.initCheckSubscriptionDialogShow(
            activityName = "activity_main",
            lifecycleScope= lifecycleScope,
            activity= requireActivity(),
            parentFragment = DPMenu(),
            context= requireContext()
        )
        // init res pop up count
        initResetPopupCount(requireContext())

        // Runs the image backfill on the IO dispatcher so file and network work stays off the main
        // thread. The scope is separate from lifecycleScope, so it is not cancelled when the
        // fragment is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            FileUtils.initUnDownLoadedImages(requireContext())
        }

        SubscriptionUtil.startInitingDIMSPremiumPromote(context = requireContext(), activity = requireActivity())
        return view
    }

    override fun onResume() {
        super.onResume()

        // Because onResume follows onCreateView on first display, init runs twice then. Each run
        // rebuilds and reshuffles the banner list.
        init(requireView())
    }

    /**
     * Fills two parts of the screen. The first is the online-doctor tile (label, icon,
     * is_web/url/name), built from a JSON string in prefManager. The second is the banner
     * carousel, built from getBannerListNormal, falling back to the default-banner JSON and
     * filtering by occupation.
     */
    private fun init(view: View) {
        // The tile is only customised when the stored online-doctor string is non-empty. Otherwise
        // the tile keeps its layout defaults and the click handler opens PrescriptionList.
        if (!prefManager.getONLINE_DOCTOR_URL().equals("")) {
            try {
                // Expects a JSON object with name, is_web, url and icon keys. Invalid JSON or a
                // missing key throws, which the catch below logs. Fields assigned before the
                // failing key keep their new values.
                val jsonObj = JSONObject(prefManager.getONLINE_DOCTOR_URL())
                view.findViewById<TextView>(R.id.miniprescription_text).text =
                    jsonObj.getString("name")

                is_web = jsonObj.getBoolean("is_web")
                url = jsonObj.getString("url")
                name = jsonObj.getString("name")

                val image_file = File(
                    "" + requireContext().filesDir + "/mimsposters/icon/" + name + ".png}"
                )
                // Uses the local file when it already exists; otherwise it loads the remote icon
                // URL straight from the JSON.
                val imagePath: String =
                    if (image_file.exists()) "" + requireContext().filesDir + "/mimsposters/icon/" + name + ".png}" else jsonObj.getString(
                        "icon"
                    )
                Picasso.get().load(imagePath).into(view.findViewById<ImageView>(R.id.mini_pres_icon))
                Log.e("file", image_file.exists().toString())
                // Starts a background download only when the network is available and the local
                // file is still missing. This lets a later init pick up the local copy.
                if (isNetwork(requireActivity()) && !image_file.exists())
                    imageDownload(jsonObj.getString("icon"), name)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Banner list assembly: take the normal banner list first. If it is empty, build banners
        // from the default-banner JSON. If it has more than one entry, keep only banners that
        // target this user's occupation.
        try {
            update_adsList.clear()
            val manager = PrefManager(requireContext())
            Log.d(
                "BannerList",
                "Size: " + getBannerListNormal().size + " || OccupationID: " + manager.getOccupationID()
            )
            update_adsList.addAll(getBannerListNormal())

            // The default-banner JSON must hold a "banners" array whose entries have banner_name,
            // image and url. Each entry becomes an Advirtise with fixed "0" and "3" fields, the
            // image string in three slots, and the banner name plus ".png".
            if (update_adsList.size == 0) {
                // fall back to the default banners stored in preferences
                try {
                    val bdata =
                        JSONObject(prefManager.getDEFAULT_BANNER())
                    val jarr = bdata.getJSONArray("banners")
                    for (i in 0 until jarr.length()) {
                        val c = jarr.getJSONObject(i)
                        update_adsList.add(
                            Advirtise(
                                "0",
                                c.getString("banner_name") + ".png",
                                "3",
                                c.getString("image"),
                                c.getString("image"),
                                c.getString("image"),
                                c.getString("url")
                            )
                        )
                    }
                    Log.d(
                        "BannerList",
                        "Size: " + update_adsList.size + " || BannerList: " + update_adsList
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // With exactly one banner, the occupation filter is skipped and that banner stays
                // as added above. With two or more, the list is cleared and rebuilt from a fresh
                // getBannerListNormal call.
                if (getBannerListNormal().size > 1) {
                    update_adsList.clear()
                    for (items in getBannerListNormal()) {
                        Log.d("BannerList", "Items: $items")
                        // mdpi holds the comma-separated occupation IDs the banner targets
                        if (items.mdpi != null && items.mdpi != "null" && items.mdpi!!.isNotEmpty()) {
                            // Example: mdpi "2,5,9" and occupation ID "5" keeps the banner; "2,9"
                            // drops it. A list that contains "0" keeps the banner for every
                            // occupation. IDs are compared as exact strings, so " 5" with a space
                            // would not match.
                            val occupationIds: List<String> =
                                items.mdpi!!.split(",").toTypedArray().toList()
                            if (occupationIds.contains(manager.getOccupationID()) || occupationIds.contains("0")) {
                                update_adsList.add(items)
                            }
                        } else {
                            // Banners with a null, "null" or empty mdpi have no targeting and are
                            // always kept.
                            update_adsList.add(items)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("BannerList", "Update Banner Size: " + update_adsList.size)

        // Randomises the banner order on every init, so the carousel order changes on each resume.
        Collections.shuffle(update_adsList)


        // A new adapter is created on each init, replacing the one set on an earlier call.
        view.findViewById<ViewPager>(R.id.viewpager).adapter = SlidingImage_Adapter(
            requireContext(),
            update_adsList
        )
        // setOnPageChangeListener holds a single listener, so each init replaces the previous one
        // instead of stacking them.
        view.findViewById<ViewPager>(R.id.viewpager)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {}

                override fun onPageScrollStateChanged(state: Int) {
                    previousState = currentState
                    currentState = state
                }
            })
        // Recorded after the shuffle, so it equals the number of banners the adapter received.
        NUM_PAGES = update_adsList.size

    }

    /**
     * Saves the image at image_url as "<name>.png" under the mimsposters/icon folder of
     * app-specific storage. The work runs on the IO dispatcher, and the surrounding try only
     * covers starting the coroutine.
     */
    fun imageDownload(image_url: String, name: String) {
        try {

            CoroutineScope(Dispatchers.IO).launch {
                FileUtils.saveImageToAppSpecificStorageFromUrl(
                    context = requireContext(),
                    fileName = "$name.png",
                    folderName = "mimsposters/icon",
                    imageUrl = image_url
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches click handlers to the home tiles. Plain tiles start their screen with "last" set to
     * true. The indication tile first checks BMDC status, occupation and restriction. The three
     * premium tiles go through trial or premium dialogs before navigating.
     */
    fun buttonCick(view: View) {
        view.findViewById<ConstraintLayout>(R.id.btnSearch).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    DrugBySearch::class.java
                ).putExtra("last", true)
            )
            // Only the search tile finishes the host activity right after starting its screen, and
            // it sets no transition animation.
            requireActivity().finish()
        }
        view.findViewById<ConstraintLayout>(R.id.btnClass).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    DrugByClass::class.java
                ).putExtra("last", true)
            )
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // Decision table when restriction is on: status "0" shows the verify popup to a Doctor and
        // the error popup to others. Status "1" opens the screen for a Doctor and shows the error
        // popup to others. Any other status gives the error popup to non-doctors. With restriction
        // off, a status of "1" or any other value except "0" opens the screen for everyone.
        view.findViewById<ConstraintLayout>(R.id.btnIndication).setOnClickListener {
            if (prefManager.getBmdcVerifiedStatus()!!
                    .equals("0", true) && prefManager.isBmdcRestriction()
            ) {
                if (prefManager.getOccupation() == "Doctor") {
                    showBMDCPopup()
                } else {
                    bmdcErrorPopup2()
                }
            } else if (prefManager.getBmdcVerifiedStatus()!!
                    .equals("1", true) && prefManager.isBmdcRestriction()
            ) {
                if (prefManager.getOccupation() == "Doctor") {
                    startActivity(
                        Intent(
                            activity,
                            DrugByIndication::class.java
                        ).putExtra("last", true)
                    )
                    requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    requireActivity().finish()
                } else {
                    bmdcErrorPopup2()
                }
            } else {
                if (prefManager.isBmdcRestriction() && prefManager.getOccupation() != "Doctor") {
                    bmdcErrorPopup2()
                } else {
                    startActivity(
                        Intent(
                            activity,
                            DrugByIndication::class.java
                        ).putExtra("last", true)
                    )
                    requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
                    requireActivity().finish()
                }
            }
        }

        view.findViewById<ConstraintLayout>(R.id.btn_drug_by_generic).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    DrugByGeneric::class.java
                ).putExtra("last", true)
            )
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        view.findViewById<ConstraintLayout>(R.id.btnAddDrug).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    DrugByAdd::class.java
                ).putExtra("last", true)
            )
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }

        // With an online-doctor entry stored, the tile opens that URL, in the browser when is_web
        // is true and otherwise in WebShowingActivity with name and url extras. Without an entry,
        // it opens PrescriptionList.
        view.findViewById<ConstraintLayout>(R.id.btnMiniPrescription).setOnClickListener {
            if (!prefManager.getONLINE_DOCTOR_URL().equals("")) {
                if (is_web) {
                    requireActivity().startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                    )
                } else {
                    requireActivity().startActivity(
                        Intent(
                            requireActivity(),
                            WebShowingActivity::class.java
                        )
                            .putExtra("name", name)
                            .putExtra("url", url)
                    )
                }
            } else {
                startActivity(
                    Intent(
                        activity,
                        PrescriptionList::class.java
                    ).putExtra("last", true)
                )
                requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        }

        // The safe call skips wiring when the layout has no such tile. With a trial active, the
        // switch-to-premium dialog navigates on subscription. Otherwise the premium dialog reports
        // a package name: premium navigates directly, and trial first activates the trial.
        view.findViewById<ConstraintLayout>(R.id.btnNationalGuideline)?.setOnClickListener {
            if (dpPrefManager.getIS_TRIAL_ACTIVE()) {
                // show premium dialog
                SubscriptionUtil.showSwitchPremiumDialogToUseSelectedFeature(requireContext(), onPremiumBuyStatus = { isSubscribed->
                    if (isSubscribed) {
                        requireActivity().navigateToWhiteVersion(DPGuideLineListActivity())
                    }
                })

            } else {
                // show premium  dialog
                SSLTransactionHelper.showPremiumDialog(requireContext(), isFromOnboarding = false) { isSubscribed, packageName ->
                    if (isSubscribed) {
                        if (packageName == "purchase_type_premium") {

                            // The loading dialog is shown and dismissed around the navigation call
                            // on the same thread, so it stays up only while navigateToWhiteVersion
                            // runs.
                            val loadingUtil = LoadingUtil(requireContext())
                            loadingUtil.showContentLoadingDialog()

                            // open guideline list
                            requireActivity().navigateToWhiteVersion(DPGuideLineListActivity())

                            loadingUtil.dismissContentLoadingDialog()
                        } else if (packageName == "purchase_type_trail") {
                            // A true result navigates. A false result shows the "->0" toast and a
                            // null result the "->1" toast, so the two failure cases can be told
                            // apart.
                            activateTrial(requireContext()) { isActivateNow ->
                                if (isActivateNow != null) {
                                    if (isActivateNow) {
                                        // Posting to the main looper makes the navigation run on
                                        // the main thread, whatever thread the activateTrial
                                        // callback uses.
                                        Handler(Looper.getMainLooper()).post {
                                            SSLTransactionHelper.startNavigatingToPremium(
                                                activity= requireActivity(),
                                                activityGoTo = DPGuideLineListActivity(),
                                                context = requireContext(),
                                                "purchase_type_trail"
                                            )
                                        }
                                    } else {
                                        Toast.makeText(
                                            requireContext(),
                                            "Something is wrong, please try later!->0",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        "Something is wrong, please try later!->1",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }

        }


        // Same trial/premium gating as the guideline tile, but the target is the investigation
        // locator list.
        view.findViewById<ConstraintLayout>(R.id.btnInvestigationLocator)?.setOnClickListener {

            if (dpPrefManager.getIS_TRIAL_ACTIVE()) {
                // show premium dialog
                SubscriptionUtil.showSwitchPremiumDialogToUseSelectedFeature(requireContext(), onPremiumBuyStatus = { isSubscribed->
                    if (isSubscribed) {
                        requireActivity().navigateToWhiteVersion(DPInvestigationLocatorListActivity())
                    }
                })
            } else {
                // show premium  dialog
                SSLTransactionHelper.showPremiumDialog(requireContext(), isFromOnboarding = false) { isSubscribed, packageName ->
                    if (isSubscribed) {
                        if (packageName == "purchase_type_premium") {

                            val loadingUtil = LoadingUtil(requireContext())
                            loadingUtil.showContentLoadingDialog()

                            // open investigation locator list
                            requireActivity().navigateToWhiteVersion(DPInvestigationLocatorListActivity())

                            loadingUtil.dismissContentLoadingDialog()
                        } else if (packageName == "purchase_type_trail") {
                            activateTrial(requireContext()) { isActivateNow ->
                                if (isActivateNow != null) {
                                    if (isActivateNow) {
                                        Handler(Looper.getMainLooper()).post {
                                            SSLTransactionHelper.startNavigatingToPremium(
                                                activity= requireActivity(),
                                                activityGoTo = DPInvestigationLocatorListActivity(),
                                                context = requireContext(),
                                                "purchase_type_trail"
                                            )
                                        }
                                    } else {
                                        Toast.makeText(
                                            requireContext(),
                                            "Something is wrong, please try later!->0",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        "Something is wrong, please try later!->1",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Same trial/premium gating as the guideline tile, but the target is the articles list.
        view.findViewById<ConstraintLayout>(R.id.btnDiseases)?.setOnClickListener {

            if (dpPrefManager.getIS_TRIAL_ACTIVE()) {
                // show premium dialog
                SubscriptionUtil.showSwitchPremiumDialogToUseSelectedFeature(requireContext(), onPremiumBuyStatus = { isSubscribed->
                    if (isSubscribed) {
                        requireActivity().navigateToWhiteVersion(DPArticlesListActivity())
                    }
                })
            } else {
                // show premium  dialog
                SSLTransactionHelper.showPremiumDialog(requireContext(), isFromOnboarding = false) { isSubscribed, packageName ->
                    if (isSubscribed) {
                        if (packageName == "purchase_type_premium") {

                            val loadingUtil = LoadingUtil(requireContext())
                            loadingUtil.showContentLoadingDialog()

                            // open articles list
                            requireActivity().navigateToWhiteVersion(DPArticlesListActivity())

                            loadingUtil.dismissContentLoadingDialog()
                        } else if (packageName == "purchase_type_trail") {
                            activateTrial(requireContext()) { isActivateNow ->
                                if (isActivateNow != null) {
                                    if (isActivateNow) {
                                        Handler(Looper.getMainLooper()).post {
                                            SSLTransactionHelper.startNavigatingToPremium(
                                                activity= requireActivity(),
                                                activityGoTo = DPArticlesListActivity(),
                                                context = requireContext(),
                                                "purchase_type_trail"
                                            )
                                        }
                                    } else {
                                        Toast.makeText(
                                            requireContext(),
                                            "Something is wrong, please try later!->0",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        "Something is wrong, please try later!->1",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows the BMDC verification dialog. The cancel button dismisses it and opens MyProfile with
     * p_path "0". The send button opens an email to the complaint address, prefilled with the user
     * ID and phone number.
     */
    fun showBMDCPopup() {
        val layoutInflater = layoutInflater
        val view: View =
            layoutInflater.inflate(R.layout.bmdc_verify_message_show, null)
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(view)
        val cancel_button = view.findViewById<TextView>(R.id.cancel_button)
        val send_email_button: TextView = view.findViewById(R.id.send_email_button)
        cancel_button.setOnClickListener {
            bmdcDialog.dismiss()
            val intent =
                Intent(context, MyProfile::class.java)
            intent.putExtra("last", true)
            intent.putExtra("p_path", "0")
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        send_email_button.setOnClickListener {
            // The email path requires the package "com.google.android.gm" to be installed.
            // Otherwise a long toast is shown and nothing is sent.
            if (appInstalledOrNot("com.google.android.gm")) {
                // open Gmail intent
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/html"
                val pm: PackageManager =
                    requireActivity().getPackageManager()
                // Lists every activity that handles a text/html ACTION_SEND, so the target
                // package's sending activity can be found by class name.
                val matches: List<ResolveInfo> = pm.queryIntentActivities(intent, 0)
                var className: String? = null
                // Keeps the first match from the target package whose activity name is non-empty.
                // An empty name is skipped with continue and the search goes on.
                for (info in matches) if (info.activityInfo.packageName == "com.google.android.gm") {
                    className = info.activityInfo.name
                    if (className == null || className.length == 0) continue
                    break
                }
                // Targets that exact activity, so the intent skips the chooser. EXTRA_EMAIL takes
                // an array of addresses, here only the complain_email string resource.
                intent.setClassName("com.google.android.gm", className!!)
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(getResources().getString(R.string.complain_email))
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, "BMDC Attachment")
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\n\n\n" + "User ID: " + prefManager.getUserId().toString() + "\n" +
                            "Phone no: " + prefManager.getPhone()
                )
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out)
            } else {
                Toast.makeText(requireContext(), "Gmail is not installed om your android", Toast.LENGTH_LONG).show()
            }
        }
        // Assigned before show, so the two button listeners, which read bmdcDialog when clicked,
        // act on this dialog.
        bmdcDialog = builder.create()
        // The transparent window background lets the inflated layout draw its own shape without
        // the default dialog frame.
        bmdcDialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bmdcDialog.show()
    }

    /**
     * Returns true when getPackageInfo finds the package. A NameNotFoundException maps to false;
     * other exceptions are not caught here.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = requireActivity().getPackageManager()
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    /**
     * Shows the access-message layout with its default texts and a single OK button that dismisses
     * bmdcDialog.
     */
    private fun bmdcErrorPopup() {
        val layoutInflater = layoutInflater
        val view: View =
            layoutInflater.inflate(R.layout.bmdc_access_message, null, false)
        val builder = android.app.AlertDialog.Builder(context)
        builder.setView(view)
        val ok_button = view.findViewById<Button>(R.id.ok_button)

        ok_button.setOnClickListener { bmdcDialog.dismiss() }
        bmdcDialog = builder.create()
        val window = bmdcDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bmdcDialog.show()
    }


    /**
     * Same layout as bmdcErrorPopup, but the title and message are replaced with the doctors-only
     * text. The indication tile uses this variant.
     */
    private fun bmdcErrorPopup2() {
        val layoutInflater = layoutInflater
        val view: View =
            layoutInflater.inflate(R.layout.bmdc_access_message, null, false)
        val builder = android.app.AlertDialog.Builder(context)
        builder.setView(view)

        view.findViewById<TextView>(R.id.title).text = "Doctors feature!!"
        view.findViewById<TextView>(R.id.message).text ="This feature is only available for BMDC verified doctor"
        val ok_button = view.findViewById<Button>(R.id.ok_button)

        ok_button.setOnClickListener { bmdcDialog.dismiss() }
        bmdcDialog = builder.create()
        val window = bmdcDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bmdcDialog.show()
    }

    fun initializeTypeFace() {}

    fun initializePreferences() {
        prefs = requireActivity().getSharedPreferences(
            "MIMS",
            Context.MODE_PRIVATE
        )
    }

    fun initializeView(view: View) {}
    /**
     * Shows the new-job count on the job_count badge when it is above zero, and hides the badge
     * when it is zero, negative or when the query throws. dAdapter.close runs after the try, so it
     * runs on both paths.
     */
    fun initializeValue(view: View) {
        // Must run after initializePreferences, since prefs is lateinit and reading it earlier
        // throws.
        lastAdUpdate1 = prefs.getString("lastAdUpdate1", lastAdUpdate1)
        reregistration = prefs.getString("reregistration", "0")
        dAdapter.open()
        try {
            val jobCount = dAdapter.NEWJOB_COUNT()
            if (jobCount > 0) {
                view.findViewById<TextView>(R.id.job_count).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.job_count).text = jobCount.toString()
            } else {
                view.findViewById<TextView>(R.id.job_count).visibility = View.GONE
            }
        } catch (e: Exception) {
            // The nested try keeps a failure while hiding the badge from hiding the original
            // exception, which is still printed afterwards.
            try {
                view.findViewById<TextView>(R.id.job_count).visibility = View.GONE
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            e.printStackTrace()
        }
        dAdapter.close()
    }

    /**
     * Passes the chosen price, product ID and product name to their model setters, in that order.
     */
    override fun selectedPackage(price: String, productID: String, productName: String) {
        setSelectedPrice(price)
        setSelectedProductID(productID)
        setSelectedProductName(productName)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Throttles the premium and trial status checks: they run only when at least the stored
     * interval has passed since the last check. The forced subscription check at the end runs on
     * every call.
     */
    private fun initCheckPremium() {
        Log.d("check", "on start called")
        // Example: with an interval of 3,600,000 ms and a last check at 1,000,000, a clock reading
        // of 2,000,000 gives a difference of 1,000,000, so the checks are skipped. A reading of
        // 4,600,000 gives 3,600,000, so they run.
        if (System.currentTimeMillis()
            - dpPrefManager.getLAST_PREMIUM_CHECK_TIME_GREEN()
           >= dpPrefManager.getPREMIUM_CHECK_INTERVAL()
        ) {

            this.let {
                checkCurrentPremiumStatus(
                    "activity_main",
                    lifecycleScope = it.lifecycleScope,
                    activity = requireActivity(),
                    parentFragment = DPMenu(),
                    context = requireActivity(),
                    getpauth()
                )
                checkCurrentTrialStatus(
                    "",
                    lifecycleScope = it.lifecycleScope,
                    activity = requireActivity(),
                    parentFragment = DPMenu(),
                    getpauth()
                )
                it.lifecycleScope
            }
            // The timestamp is saved as soon as both check calls return, so the next run waits a
            // full interval from now.
            dpPrefManager.setLAST_PREMIUM_CHECK_TIME_GREEN(System.currentTimeMillis())
            Log.d("tag", "premium checked")
        } else {
            // A negative difference means the clock is now earlier than the stored time. Resetting
            // the timestamp to now stops the checks from being postponed until the clock catches
            // up.
            if( System.currentTimeMillis() - dpPrefManager.getLAST_PREMIUM_CHECK_TIME_GREEN() < 0L ){
                dpPrefManager.setLAST_PREMIUM_CHECK_TIME_GREEN(System.currentTimeMillis())
                Log.d("tag", "premium will check later, time reset")
            }else{
                Log.d("tag", "premium will check later")
            }
        }

        // check if subscription is still valid
        SSLTransactionHelper.initCheckSubscriptionsForced ("activity_main", lifecycleScope, context= requireContext(), activity = requireActivity())
    }


}
