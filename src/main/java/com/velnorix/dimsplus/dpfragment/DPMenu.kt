/*
 * Builds the account menu screen. It inflates the layout, restyles it with premium colours and
 * icons when the premium view is enabled, and wires the row click handlers. It then sets row
 * visibility, labels and colours from the trial, premium, switch-status, email and BMDC flags
 * stored in DPPrefManager and PrefManager. Most rows hand off to forWard with a fresh screen
 * instance, or to helpers in the models, common and SSLTransactionHelper packages. The purchase
 * path checks the subscription on an IO coroutine, then posts its dialogs and navigation back to
 * the main looper. The code treats an empty switch status the same as
 * "user_want_to_get_back_to_premium_version" (premium presentation), while
 * "user_want_to_get_back_to_normal_version" selects the classic presentation.
 */
package com.velnorix.dimsplus.dpfragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.velnorix.common.SubscriptionUtil
import com.velnorix.common.getDeviceUniqueID
import com.velnorix.common.initBMDCVerification
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.common.loadingUtil.LoadingUtil
import com.velnorix.common.roomdb.MyRepositoryRoom
import com.velnorix.common.roomdb.MyRoomDB
import com.velnorix.common.showNoInternetDialog
import com.velnorix.dims.MainActivity
import com.velnorix.dims.PrefManager
import com.velnorix.dims.PrivacyActivity
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpactivity.DPAboutUsPage
import com.velnorix.dimsplus.dpactivity.DPAddDrug
import com.velnorix.dimsplus.dpactivity.DPHistory
import com.velnorix.dimsplus.dpactivity.DPHomeActivity
import com.velnorix.dimsplus.dpactivity.DPJobActivity
import com.velnorix.dimsplus.dpactivity.DPMyProfile
import com.velnorix.dimsplus.dpactivity.DPRefundPolicy
import com.velnorix.dimsplus.dpactivity.DPVisitingCard
import com.velnorix.dimsplus.dpactivity.SSLTransactionsHistory
import com.velnorix.dimsplus.dpinterfaces.PackageSelect
import com.velnorix.dimsplus.models.activateTrial
import com.velnorix.dimsplus.models.checkEmail
import com.velnorix.dimsplus.models.dimsFeedbackModels
import com.velnorix.dimsplus.models.feedbackWork
import com.velnorix.dimsplus.models.rateusModels
import com.velnorix.dimsplus.models.setSelectedPrice
import com.velnorix.dimsplus.models.setSelectedProductID
import com.velnorix.dimsplus.models.setSelectedProductName
import com.velnorix.dimsplus.models.shareModels
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.SSLTransactionHelper
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.isNetwork
import com.velnorix.dimsplus.utils.viewNoInternet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements PackageSelect so that a chosen package's price, product ID and name are stored
 * through the setSelected* model helpers.
 */
class DPMenu : Fragment(), PackageSelect {
    /**
     * Created by initContentLoadingDialog on every onCreateView, using the fragment's current
     * context.
     */
    private var contentLoadingDialog: LoadingUtil? = null
    lateinit var dView: View
    /**
     * Assigned by showBmdcVerifyPopup before its Done button can be tapped. Because it is
     * lateinit, reading it before any popup has been built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog
    lateinit var pDialog: Dialog
    var fr: Int = 0
    lateinit var prefManager: DPPrefManager
    lateinit var mimsPref: PrefManager
    /**
     * One shared map is reused across clicks. The profile row overwrites its "from" entry each
     * time before handing the map to forWard.
     */
    val map = HashMap<String, String>()
    lateinit var repository: MyRepositoryRoom
    /**
     * Runs when the fragment instance is constructed. If the native library cannot be found,
     * System.loadLibrary throws UnsatisfiedLinkError and construction fails.
     */
    init {
        System.loadLibrary("native-lib")
        }
    /**
     * Declared external, so a call binds to a native symbol from the library loaded in init and
     * fails at call time if that symbol is absent.
     */
    external fun pauth(): String
    lateinit var pAuth: String
    /**
     * Order matters here: both preference helpers must exist before initPremiumTheme and
     * checkStatus read them, and the view must be inflated first because every later step looks up
     * children of it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_dpmenu, container, false)
        prefManager = DPPrefManager(requireContext())
        mimsPref = PrefManager(requireContext())
        // Runs before listeners and status so that colours and icons are in place before
        // checkStatus changes visibility and labels.
        initPremiumTheme(view)


        // The repository is built from the Room database DAO obtained for this context.
        val dao = MyRoomDB.getDatabase(requireContext()).dao()
        repository = MyRepositoryRoom(dao)
        // Registers most row handlers. A few handlers (add drug, premium status, the buy triggers)
        // are registered inside checkStatus instead.
        initListener(view)
        initContentLoadingDialog(requireContext())
        // checkStatus is called again later from the BMDC popup's Done button, so it must stay
        // callable with an already populated view.
        checkStatus(view)

        // Debug log under the tag "prem" combining the device ID, user ID and the stored premium
        // dates and remaining days.
        Log.d(
            "prem",
            "Device id  is -> " + getDeviceUniqueID(requireContext()) + " , user id ->" + mimsPref.getUserId() + " :: prem remaining days -> " + prefManager.getPREMIUM_REMAINING_DAYS() + " :: active day -> " + prefManager.getPREMIUM_ACTIVE_DATE() + "end date -> " + prefManager.getPREMIUM_END_DATE()

        )

        return view
    }

    private fun initContentLoadingDialog(context: Context) {
        contentLoadingDialog = LoadingUtil(context)
    }

    /**
     * Derives every row's visibility, label and colour from the current preference values. Running
     * it again re-applies those values to the same view, but blocks that only set one visibility
     * (the Doctor check, the trial and premium blocks) leave other states as they were.
     */
    private fun checkStatus(view: View) {



        // Writes a fixed label into the version TextView.
        view.findViewById<TextView>(R.id.version).text = "Version - 2.3.7"

        // The row and its divider are shown when the helper reports shouldSwitch true and hidden
        // otherwise. The reason argument is not used here.
        SubscriptionUtil.shouldUserSwitchToClassic(requireContext()) { shouldSwitch, reason ->
            if (shouldSwitch) {
                view.findViewById<View>(R.id.view_cons_premium_expire_switch).visibility =
                    View.VISIBLE
                view.findViewById<ConstraintLayout>(R.id.cons_premium_expire_switch).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<View>(R.id.view_cons_premium_expire_switch).visibility =
                    View.GONE
                view.findViewById<ConstraintLayout>(R.id.cons_premium_expire_switch).visibility =
                    View.GONE
            }
        }


        // Trial case. For example, with trial active and status "", the switch row appears
        // labelled "Switch To Classic Version" and the status card is shown. With status
        // "user_want_to_get_back_to_normal_version", the row shows the go_back icon, reads "Switch
        // To Premium", and the card is hidden. Any other status string changes neither.
        if (prefManager.getIS_TRIAL_ACTIVE()) {
            if (prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_premium_version" || prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "") {
                view.findViewById<ConstraintLayout>(R.id.cons_goBackToNormalVersion).visibility =
                    View.VISIBLE

                view.findViewById<View>(R.id.view_cons_goBackToNormalVersion).visibility =
                    View.VISIBLE

                view.findViewById<TextView>(R.id.tv_goBackToNormalVersion).text =
                    "Switch To Classic Version"
                view.findViewById<ConstraintLayout>(R.id.clPremiumStatus).visibility =
                    View.VISIBLE

            } else if (prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_normal_version") {

                view.findViewById<ConstraintLayout>(R.id.cons_goBackToNormalVersion).visibility =
                    View.VISIBLE

                view.findViewById<View>(R.id.view_cons_goBackToNormalVersion).visibility =
                    View.VISIBLE

                view.findViewById<ImageView>(R.id.iv_goBackToNormalVersion).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.go_back
                    )
                )

                view.findViewById<TextView>(R.id.tv_goBackToNormalVersion).text =
                    "Switch To Premium"
                view.findViewById<ConstraintLayout>(R.id.clPremiumStatus).visibility = View.GONE

            }
        }

        // This block runs after the trial block, so when both trial and premium flags are true its
        // clPremiumStatus setting is the one left on screen. In premium mode it also hides the
        // Lottie get-premium animation.
        if (prefManager.getIS_PREMIUM_ACTIVE()) {

            if (prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_premium_version" || prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "") {
                view.findViewById<ConstraintLayout>(R.id.clPremiumStatus).visibility = View.VISIBLE

                view.findViewById<LottieAnimationView>(R.id.lotte_getPremium).visibility = View.GONE
            } else if (prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_normal_version") {

                view.findViewById<ConstraintLayout>(R.id.clPremiumStatus).visibility = View.GONE
            }
        }

        // Uses a case-sensitive equals against "Doctor", so any other occupation value, including
        // a different casing, hides the BMDC row.
        if (!mimsPref.getOccupation().equals("Doctor")) {
            view.findViewById<TextView>(R.id.tv_user_bmdc).visibility = View.GONE
        }

        // The buy and claim rows, with their dividers, are hidden only when premium is active and
        // the presentation is premium. Every other combination, such as premium active in classic
        // mode or trial only, shows them.
        if (prefManager.getIS_PREMIUM_ACTIVE() && (prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "" || prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_premium_version")) {
            view.findViewById<ConstraintLayout>(R.id.cons_premium).visibility = View.GONE
            view.findViewById<View>(R.id.view_cons_premium).visibility = View.GONE
            view.findViewById<View>(R.id.view_cons_claim_premium).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.cons_claim_premium).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_premium)
        } else {
            view.findViewById<ConstraintLayout>(R.id.cons_premium).visibility = View.VISIBLE
            view.findViewById<View>(R.id.view_cons_premium).visibility = View.VISIBLE
            view.findViewById<View>(R.id.view_cons_claim_premium).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.cons_claim_premium).visibility = View.VISIBLE
        }
        // Add-drug opens through forWard with no extras and false as its last argument, unlike
        // most rows set up in initListener.
        view.findViewById<ConstraintLayout>(R.id.cons_addDrug).setOnClickListener {
            forWard(requireActivity(), DPAddDrug(), null,false)
        }

        // The email row and its verified icon appear only when email verification display is
        // enabled and the email update status equals "1". Both other paths hide them.
        if (mimsPref.getWILL_EMAIL_VERIFICATION_SHOW()) {
            if (mimsPref.getEmailUpdateStatus().equals("1")) {
                view.findViewById<TextView>(R.id.tv_user_email).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.email_verified_ico).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_user_email).visibility = View.GONE
                view.findViewById<ImageView>(R.id.email_verified_ico).visibility = View.GONE
            }
        } else {
            view.findViewById<TextView>(R.id.tv_user_email).visibility = View.GONE
            view.findViewById<ImageView>(R.id.email_verified_ico).visibility = View.GONE
        }


        // The single value "1" from getBmdcVerifiedStatus drives three things: icon visibility,
        // label text and label colour. Any other value, including empty, yields the unverified
        // look.
        view.findViewById<ImageView>(R.id.bmdc_verified_ico).visibility =
            if (mimsPref.getBmdcVerifiedStatus().equals("1")) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_user_bmdc).text =
            if (mimsPref.getBmdcVerifiedStatus().equals("1")) "BMDC Verified." else "BMDC Unverified. Tap to verify"

        view.findViewById<TextView>(R.id.tv_user_bmdc).setTextColor(
            if (mimsPref.getBmdcVerifiedStatus().equals("1")) resources.getColor(R.color.black) else resources.getColor(
                R.color.dp_unverified
            )
        )

        // Email text colour follows the email update status independently of whether the row is
        // visible.
        view.findViewById<TextView>(R.id.tv_user_email).setTextColor(
            if (mimsPref.getEmailUpdateStatus().equals("1")) resources.getColor(R.color.black) else resources.getColor(
                R.color.dp_unverified
            )
        )

        // Premium takes precedence over trial for the status text. For example, premium active,
        // status "" and 12 remaining days gives "Premium remaining 12 days". If neither branch
        // matches, the text keeps whatever the layout or a previous run set.
        if (prefManager.getIS_PREMIUM_ACTIVE() && (prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "" || prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_premium_version")) {
            try {
                view.findViewById<TextView>(R.id.premium_status)
                    .text =
                    "Premium remaining ${prefManager.getPREMIUM_REMAINING_DAYS()} days"
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (prefManager.getIS_TRIAL_ACTIVE()) {
            // Trial text is used when premium is not in premium mode but the trial flag is set,
            // reading the trial remaining-days value.
            view.findViewById<TextView>(R.id.premium_status)
                .text =
                "Trial remaining ${prefManager.getTRIAL_REMAINING_DAYS()} days"

        }

        // Opens the premium dialog in non-testing mode with a callback that ignores both results,
        // so nothing here reacts to a purchase made from it.
        view.findViewById<TextView>(R.id.premium_status).setOnClickListener {
            SSLTransactionHelper.showPremiumDialog(
                requireContext(),
                isTesting = false
            ) { _, _ ->
            }
        }

        // Both the top purchase text and the Lottie animation start the same purchase flow as the
        // buy row.
        view.findViewById<TextView>(R.id.tv_getPurchaseTop).setOnClickListener {
            initGetPremium()
        }
        view.findViewById<LottieAnimationView>(R.id.lotte_getPremium).setOnClickListener {
            initGetPremium()
        }

    }

    /**
     * Attaches click handlers to the menu rows. Most handlers only navigate, while the switch row
     * reads and writes the stored switch status.
     */
    private fun initListener(view: View) {

        // The callback's goingToClassic flag is ignored, so any follow-up is left to
        // SubscriptionUtil.
        view.findViewById<ConstraintLayout>(R.id.cons_premium_expire_switch).setOnClickListener {
            SubscriptionUtil.showPremiumExpiredSwitchClassicDialog(requireContext(), requireActivity()) { goingToClassic ->

            }
        }

        // Three-way decision. If the premium view is enabled, the dialog offers classic.
        // Otherwise, if premium is active, or trial is active in classic mode, it offers premium.
        // Otherwise it only logs. For example, trial active with status "" while the premium view
        // is disabled falls to the logging branch.
        view.findViewById<ConstraintLayout>(R.id.cons_goBackToNormalVersion).setOnClickListener {
            Log.d(
                "switch",
                "clicked -> premium active -> " + prefManager.getIS_PREMIUM_ACTIVE() + " :: trial active -> " + prefManager.getIS_TRIAL_ACTIVE() + " :: switchStatus -> " + prefManager.getPREMIUM_VERSION_SWITCH_STATUS() + " "
            )

            if (isPremiumViewEnabled(requireContext())) {
                Log.d("switch", "wants classic")

                SubscriptionUtil.showSwitchPremiumDialog(requireContext(), "user_want_to_get_back_to_normal_version") { value ->
                    if (value) {
                        // The new status is saved before navigating so that the home screen opened
                        // next reads the updated presentation. The destination is DPHomeActivity
                        // when IS_PLUS is set and MainActivity otherwise.
                        prefManager.setPREMIUM_VERSION_SWITCH_STATUS("user_want_to_get_back_to_normal_version")

                        if (prefManager.getIS_PLUS()) {

                            forWard(requireActivity(), DPHomeActivity(), null, true)
                        } else {
                            forWard(requireActivity(), MainActivity(), null, true)

                        }
                    }
                }
            } else if (prefManager.getIS_PREMIUM_ACTIVE() || (prefManager.getIS_TRIAL_ACTIVE() && prefManager.getPREMIUM_VERSION_SWITCH_STATUS() == "user_want_to_get_back_to_normal_version")) {
                Log.d("switch", "wants premium")

                SubscriptionUtil.showSwitchPremiumDialog(requireContext(), "user_want_to_get_back_to_premium_version") { value ->
                    if (value) {
                        // Mirror of the classic branch: it stores the premium status, then reopens
                        // the same home screen chosen by IS_PLUS.
                        prefManager.setPREMIUM_VERSION_SWITCH_STATUS("user_want_to_get_back_to_premium_version")

                        if (prefManager.getIS_PLUS()) {

                            forWard(requireActivity(), DPHomeActivity(), null, true)
                        } else {
                            forWard(requireActivity(), MainActivity(), null, true)

                        }
                    }
                }
            } else {
                Log.d(
                    "switch",
                    "else part -> trial -> " + prefManager.getIS_TRIAL_ACTIVE() + " :: premium :: " + prefManager.getIS_PREMIUM_ACTIVE() + " :: switch statsu -> " + prefManager.getPREMIUM_VERSION_SWITCH_STATUS() + " "
                )
            }


        }

        view.findViewById<ConstraintLayout>(R.id.cons_premium).setOnClickListener {
            initGetPremium()
        }

        // Claiming is handed entirely to SSLTransactionHelper with both the context and the
        // activity.
        view.findViewById<ConstraintLayout>(R.id.cons_claim_premium).setOnClickListener {
            SSLTransactionHelper.initClaimPremium(requireContext(), requireActivity())
        }
        // Passes the shared map with "from" set to "main" so the profile screen receives its
        // origin as an extra.
        view.findViewById<ConstraintLayout>(R.id.cons_myprofile).setOnClickListener {
            map["from"] = "main"
            forWard(requireActivity(), DPMyProfile(),map,true)

        }
        // A verified user gets the informational popup. Anyone else starts BMDC verification from
        // the activity.
        view.findViewById<TextView>(R.id.tv_user_bmdc).setOnClickListener {
            if (mimsPref.getBmdcVerifiedStatus() == "1") {
                showBmdcVerifyPopup(view)

            } else {
                initBMDCVerification(requireActivity())

            }
        }
        view.findViewById<ConstraintLayout>(R.id.cons_transactions).setOnClickListener {
            forWard(requireActivity(), SSLTransactionsHistory(), null, true)

        }
        view.findViewById<ConstraintLayout>(R.id.cons_history).setOnClickListener {
            forWard(requireActivity(), DPHistory(), null, true)
        }
        view.findViewById<ConstraintLayout>(R.id.cons_visiting_card).setOnClickListener {
            forWard(requireActivity(), DPVisitingCard(), null,false)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_job).setOnClickListener {
            forWard(requireActivity(), DPJobActivity(), null, true)
        }
        view.findViewById<ConstraintLayout>(R.id.cons_dims_feedback).setOnClickListener {
            dimsFeedbackModels(requireActivity())
        }
        view.findViewById<ConstraintLayout>(R.id.cons_share).setOnClickListener {
            shareModels(requireActivity())
        }
        view.findViewById<ConstraintLayout>(R.id.cons_feedback).setOnClickListener {
            feedbackWork(requireActivity())
        }
        view.findViewById<ConstraintLayout>(R.id.cons_rateus).setOnClickListener {
            rateusModels(requireActivity())
        }
        view.findViewById<ConstraintLayout>(R.id.cons_about).setOnClickListener {
            forWard(requireActivity(), DPAboutUsPage(), null,false)
        }
        view.findViewById<ConstraintLayout>(R.id.cons_refund_policy).setOnClickListener {
            forWard(requireActivity(), DPRefundPolicy(), null, true)
        }

        view.findViewById<ConstraintLayout>(R.id.cons_privacy_policy).setOnClickListener {
            forWard(requireActivity(), PrivacyActivity(), null,false)

        }

        // The email check runs only with a network connection. Without one, the no-internet view
        // is shown instead.
        view.findViewById<TextView>(R.id.tv_user_email).setOnClickListener {
            if (isNetwork(requireContext())) {
                checkEmail(requireActivity(), true)
            } else {
                viewNoInternet(requireActivity())
            }
        }
    }


    /**
     * v is the fragment's root view, kept so that Done can rerun checkStatus on it before
     * dismissing. The builder uses the nullable context property, and the transparent window
     * background lets the inflated layout's own shape show.
     */
    private fun showBmdcVerifyPopup(v: View) {
        val view = layoutInflater.inflate(R.layout.verify_popup, null, false)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        view.findViewById<TextView>(R.id.done).setOnClickListener {
            checkStatus(v)
            dialog.dismiss()
        }
        dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A freshly created dialog is not yet showing, so this guard passes on every call. It only
        // guards against showing the same instance twice.
        if (!dialog.isShowing) dialog.show()

    }


    /**
     * Called through PackageSelect and stores the three values in order, with no validation.
     */
    override fun selectedPackage(price: String, productID: String, productName: String) {
        setSelectedPrice(price)
        setSelectedProductID(productID)
        setSelectedProductName(productName)
    }

    /**
     * Reads prefManager for logging, so it must run after prefManager is assigned. Both branches
     * make premium_status pure green, but only the premium-view branch recolours backgrounds,
     * dividers, BMDC text and row icons.
     */
    fun initPremiumTheme(view: View) {
        Log.d(
            "switch",
            "trial -> " + prefManager.getIS_TRIAL_ACTIVE() + " :: premium :: " + prefManager.getIS_PREMIUM_ACTIVE() + " :: switch statsu -> " + prefManager.getPREMIUM_VERSION_SWITCH_STATUS() + " "
        )
        // When the premium view is enabled, the main holder and middle section get the premium
        // background colour, and each divider and row icon is swapped for its dpp_ variant.
        if (isPremiumViewEnabled(requireContext())) {
            Log.d("switch", "initing premium")
            view.findViewById<TextView>(R.id.premium_status)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_pure_green))
            view.findViewById<TextView>(R.id.tv_user_bmdc)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_pure_green))
            view.findViewById<ConstraintLayout>(R.id.clMainHolder).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_background
                )
            )
            view.findViewById<ConstraintLayout>(R.id.mid_view).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_background
                )
            )
            view.findViewById<View>(R.id.view_cons_premium).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view_cons_claim_premium).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.premium_view).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.pres_view_line).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.pres_view_line).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view4).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view5).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view6).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view7).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view8).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view9).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view10).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view11).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view_cons_premium_expire_switch)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.dpp_theme_color
                    )
                )
            view.findViewById<View>(R.id.view_cons_refund_policy).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view_cons_privacy_policy).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view_cons_transactions).setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dpp_theme_color
                )
            )
            view.findViewById<View>(R.id.view_cons_goBackToNormalVersion)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.dpp_theme_color
                    )
                )

            // Icon swaps use ContextCompat.getDrawable so that the resources resolve against the
            // fragment's current context.
            view.findViewById<ImageView>(R.id.iv_premium).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.dpp_ic_premium2_black
                )
            )
            view.findViewById<ImageView>(R.id.iv_transactions).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.dpp_ic_transactions
                )
            )
            view.findViewById<ImageView>(R.id.iv_claim_premium).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.dpp_ic_claim_24
                )
            )
            view.findViewById<ImageView>(R.id.iv_profile).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.dpp_ic_profile
                )
            )
            view.findViewById<ImageView>(R.id.iv_addDrug).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.dpp_add_drug_menu
                )
            )
            view.findViewById<ImageView>(R.id.iv_history).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_noun_history)
            )
            view.findViewById<ImageView>(R.id.iv_like).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_like)
            )
            view.findViewById<ImageView>(R.id.iv_share).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_share)
            )
            view.findViewById<ImageView>(R.id.iv_feedback).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_feedback)
            )
            view.findViewById<ImageView>(R.id.iv_rate).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_noun_favorite)
            )
            view.findViewById<ImageView>(R.id.iv_about).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_about)
            )
            view.findViewById<ImageView>(R.id.iv_refund_policy).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_refund_24)
            )
            view.findViewById<ImageView>(R.id.iv_privacy_policy).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_privacy_24)
            )
            view.findViewById<ImageView>(R.id.iv_vc).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.dpp_ic_vc2)
            )

        } else {
            view.findViewById<TextView>(R.id.premium_status)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_pure_green))
        }
    }

    /**
     * Applies margins only when the view's layout params are MarginLayoutParams. Otherwise it does
     * nothing. requestLayout is needed so that the changed margins take effect on the next layout
     * pass.
     */
    fun setMargins(
        v: View,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    /**
     * With a network connection, the subscription is queried on an IO coroutine. The result is a
     * nullable Boolean: true navigates straight to premium, false opens the purchase dialog, and
     * null does nothing. Without a connection, the no-internet dialog is shown.
     */
    private fun initGetPremium() {
        if (isNetwork(requireContext())) {
            CoroutineScope(Dispatchers.IO).launch {
                val subscription = SSLTransactionHelper.isSSlSubscriptionActive(requireContext())
                if (subscription != null) {
                    if (subscription) {

                        // UI work must run on the main thread, and this block is on a
                        // Dispatchers.IO worker, so navigation is posted to the main looper.
                        Handler(Looper.getMainLooper()).post {
                            SSLTransactionHelper.startNavigatingToPremium(
                                requireActivity(),
                                DPHomeActivity(),
                                requireContext(),
                                "purchase_type_premium"
                            )
                        }
                    } else {
                        Log.d("subscription", "No Subscription Found")
                        Handler(Looper.getMainLooper()).post {
                            // The dialog's callback passes success and the chosen option.
                            // "purchase_type_premium" navigates directly, while
                            // "purchase_type_trail" first activates the trial. Other options, or
                            // isSuccess false, do nothing.
                            SSLTransactionHelper.showPremiumDialog(
                                requireContext(),
                                isTesting = false
                            ) { isSuccess, purchaseOption ->
                                if (isSuccess) {
                                    if (purchaseOption == "purchase_type_premium") {
                                        SSLTransactionHelper.startNavigatingToPremium(
                                            requireActivity(),
                                            DPHomeActivity(),
                                            requireContext(),
                                            "purchase_type_premium"
                                        )

                                    } else if (purchaseOption == "purchase_type_trail") {

                                        // activateTrial reports a nullable result. On true,
                                        // navigation to premium with the trial purchase type is
                                        // posted to the main looper.
                                        activateTrial(requireContext()) { isSuccess2 ->
                                            if (isSuccess2 != null) {
                                                if (isSuccess2) {
                                                    Handler(Looper.getMainLooper()).post {
                                                        SSLTransactionHelper.startNavigatingToPremium(
                                                            requireActivity(),
                                                            DPHomeActivity(),
                                                            requireContext(),
                                                            "purchase_type_trail"
                                                        )
                                                    }

                                                } else {
                                                    // The toast suffix tells the two failures apart:
                                                    // "->0" means activation returned false, and "->1"
                                                    // (below) means it returned null.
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
            }
        } else {
            // The no-internet dialog is given an empty callback, so the user has to tap a purchase
            // trigger again after reconnecting.
            showNoInternetDialog(requireContext()){

            }
        }
    }

}
