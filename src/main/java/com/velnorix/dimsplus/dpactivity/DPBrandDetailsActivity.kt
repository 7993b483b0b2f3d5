/*
 * Shows one drug brand's details, found by the "brand_id" intent extra. The screen has a
 * collapsible section list, a dated side slider, favorite and report actions, sponsored and banner
 * content, a popup ad, an interstitial ad and strength chips. onCreate calls UpdateUI, which loads
 * the brand and its generic's rows from the local database into bDetails, drugs and t_class before
 * any step that reads bDetails[0]; onResume repeats the load and rebuilds the list. Choosing a
 * chip writes that chip's id into the intent as the new brand_id and reruns UpdateUI, so the whole
 * screen reloads for that brand. The expand listener and position() record which sections were
 * opened, and sentDetailsAnalytics reports them whenever the user leaves by home, other brands,
 * back or up.
 */
package com.velnorix.dimsplus.dpactivity

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.talrira.patientaid.ads.admobAdsUpdated.GlobalAd
import com.talrira.patientaid.utils.CurrentDate
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import com.velnorix.common.ReportDialog
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.Utils
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.admobAdsUpdated.AdMobUtil
import com.velnorix.dims.admobAdsUpdated.InterstistialAdHelperDrugDetails
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.PlusAddData
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpadapter.DPBrandExpandableList
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.dpinterfaces.BrandParentPosition
import com.velnorix.dimsplus.models.AddDrugRequest
import com.velnorix.dimsplus.models.checkFavorite
import com.velnorix.dimsplus.models.initFavoriteButtonListener
import com.velnorix.dimsplus.models.showBottomBanner
import com.velnorix.dimsplus.models.showFullPopup
import com.velnorix.dimsplus.models.showSponsored
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.MyUtils
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import com.velnorix.textview.VerticalTextView
import dagger.hilt.android.AndroidEntryPoint
import eu.okatrych.rightsheet.RightSheetBehavior
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects dpPref here. The activity also implements BrandParentPosition, whose position()
 * marks opened sections, and ReportDialog.OnReportSavedListener, whose onReportSaved receives what
 * the dialog opened from ivReport saves.
 */
@AndroidEntryPoint(BaseActivity::class)
class DPBrandDetailsActivity : Hilt_DPBrandDetailsActivity(), BrandParentPosition,
    ReportDialog.OnReportSavedListener {

    private lateinit var ivHome: ImageFilterView
    private var ivReport: ImageView? = null
    /**
     * These copy fields of the brand on screen from bDetails[0] in initBrandDetailsValue. The
     * analytics calls, the report event and the toolbar title read them, and they stay null until
     * that load has run.
     */
    private var company_name: String? = null
    private var generic_name: String? = null
    private var brand_name: String? = null
    private var strength: String? = null
    private var form: String? = null
    /**
     * Built at construction with the activity as context; first used from UpdateUI during
     * onCreate.
     */
    val dataAdapter = DataAdapter(this)
    lateinit var therapiticClassDialog : Dialog

    /**
     * Copied from bDetails[0] on every load, so after a chip switch they describe the new brand.
     */
    var generic_id: String? = null
    var company_id: String? = null
    /**
     * Holds the shown brand's id as an Int; bDetails[0].brand_id must be numeric, or the
     * assignment in initBrandDetailsValue throws.
     */
    var brand_id_chip = 0
    @Inject
    lateinit var dpPref: DPPrefManager
    /**
     * One flag per section, set to true by the expand listener in initDetailsValue and sent by
     * sentDetailsAnalytics. Nothing here sets them back to false, so they build up over the
     * activity's whole life, across chip switches and resumes.
     */
    private var openIndication = false
    private var openAdultDose = false
    private var openChildDose = false
    private var openRenalDose = false
    private var openAdministration = false
    private var openContraindications = false
    private var openSideEffects = false
    private var openPrecautionsAndWarnings = false
    private var openPregnancyAndLactation = false
    private var openTherapeuticClass = false
    private var openModeOfAction = false
    private var openInteraction = false
    private var openPackSizeAndPrice = false
    /**
     * Section titles in display order. An index here is the group position used by the expand
     * listener's when, by groupOpenFlags, by expandGroup(9) for Therapeutic Class, and by onPause,
     * which builds its keys from these titles.
     */
    var details = arrayOf(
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
    /**
     * drugs holds the generic's detail rows and t_class its therapeutic class data, and the
     * section adapter reads both. bDetails holds the brand lookup result, and every other step
     * treats its first element as the brand on screen.
     */
    var drugs: ArrayList<Drugs> = ArrayList<Drugs>()
    var t_class: List<String> = java.util.ArrayList<String>()
    var bDetails = java.util.ArrayList<Drugs>()
    internal var intents: Intent? = null
    /**
     * One 0 or 1 per section, rebuilt by initExpandListCount. position() and onPause need it
     * non-null and sized to details.
     */
    private var groupOpenFlags: ArrayList<Int>? = null
    /**
     * Filled in initBrandDetailsValue. showTherapiticSpotlight starts its tour only when both
     * bottomBanner and sponsoredDetails are empty.
     */
    var bottomBanner = ArrayList<PlusAddData>()
    var popupBanner = ArrayList<PlusAddData>()
    var sponsoredDetails = ArrayList<Sponsor>()

    /**
     * lateinit, assigned in UpdateUI. initBrandDetailsValue reads its specialty and district only
     * after that assignment, and onCreate reads chipAnimationCount only after UpdateUI returns.
     */
    lateinit var mimsPrefManager: PrefManager

    /**
     * Follows the side sheet's last reported state through its callback. The slide_button2 and
     * slide_title toggles read it to choose the opposite state.
     */
    var isExpanded = false

    /**
     * Assigned only when a spotlight tour is built and started.
     */
    lateinit var spotlight: Spotlight

    lateinit var prefManager : DPPrefManager

    /**
     * Comma-separated pack sizes and prices copied from the brand row in initBrandDetailsValue.
     * initDetailsValue and setBottomPackUnitPrice consume them, so both must run after that load.
     */
    var packsize: String?=null
    var price:String?=null

    private var oneTime = true

    /**
     * cDate is formatted once, at construction, in yyyy-MM-dd form. It keeps the creation day for
     * the activity's whole life, even across midnight, and both the slider query and showPopup
     * pass it to GET_GEN_DETAILS.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    val cDate = dateFormat.format(Date())

    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    var getQuery: DPGETQUERY = DPGETQUERY(this)
    var insertQuery: DPInsertQuery = DPInsertQuery(this)
    var dpDeleteQuery: DPDELETEQUERY = DPDELETEQUERY(this)

    var chipLayout:LinearLayout? = null
    var chipGroup:ChipGroup? = null

    /**
     * The chip whose brand is on screen. The change listener makes it unclickable and makes the
     * one before it clickable again.
     */
    var selectedChip:Chip? = null
    /**
     * Makes the group single-select, then fills a list on the IO dispatcher and hands it to
     * showChipDrugs on the main dispatcher. The work is launched in lifecycleScope, so it ends if
     * the activity is destroyed first. chipGroup must already be set, and UpdateUI sets it before
     * onCreate calls chip().
     */
    private fun chip(){
        chipGroup?.isSingleSelection = true
        lifecycleScope.launch {

            val chipDrugsList = mutableListOf<Drugs>()
            // withContext suspends until loading finishes, so the list is complete before the
            // main-thread step reads it.
            withContext(Dispatchers.IO){
                loadChipDrugs(this@DPBrandDetailsActivity,chipDrugsList)
            }
            withContext(Dispatchers.Main){
                showChipDrugs(chipDrugsList,this@DPBrandDetailsActivity)
            }

        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before UpdateUI, whose first steps look up views.
        setContentView(R.layout.activity_dpbrand_details)
        UpdateUI()
        chip()
        val scrollView = findViewById<ScrollView>(R.id.hsv)
        Log.d("chipCount","Count ${mimsPrefManager.chipAnimationCount}")
        // Plays a scripted scroll on hsv: down 100 px at 0.5 s, 1 s and 1.5 s, then to the offset
        // equal to the view's height at 2 s, then up 500 px at 2.5 s. The stored count rises by
        // one per play, so once it reaches 8 the scroll no longer runs.
        if (mimsPrefManager.chipAnimationCount < 8){
            if (oneTime){
                scrollView.postDelayed({
                    scrollView.smoothScrollBy(0, 100)
                }, 500)
                scrollView.postDelayed({
                    scrollView.smoothScrollBy(0, 100)
                }, 1000)
                scrollView.postDelayed({
                    scrollView.smoothScrollBy(0, 100)
                }, 1500)
                scrollView.postDelayed({
                    scrollView.smoothScrollTo(0,scrollView.height)
                }, 2000)
                scrollView.postDelayed({
                    scrollView.smoothScrollBy(0, -500)
                }, 2500)
                oneTime = false
                mimsPrefManager.chipAnimationCount += 1
            }

        }

        // The checked chip's view id is treated as the new brand id and written as the "brand_id"
        // extra, with "from" set to "r-brand"; UpdateUI then reloads everything from that extra. A
        // null chip, as when the check is cleared, changes nothing.
        chipGroup?.setOnCheckedChangeListener {group, checkedId ->
            val chip = group.findViewById<Chip>(checkedId)
            if (chip != null){
                // The analytics call below runs before UpdateUI. At that point bDetails[0] still
                // describes the brand being left, and selectedChip is the previous chip, whose
                // text becomes "null" on the first switch.
                val bundle = Bundle()
                bundle.putString("brand_name", " ")
                bundle.putString("brand_id", chip.id.toString())
                bundle.putString("from", "r-brand")

                // Log stength chip clicks
                AnalyticsFirebase.logStrengthSwitch(this,PrefManager(this),
                    bDetails[0].brand_name,
                    bDetails[0].generic_name,
                    bDetails[0].company_name,
                    bDetails[0].form,
                    bDetails[0].strength,
                    selectedChip?.text.toString())
                Log.d("chip", "Chip text -> ${selectedChip?.text}" )
                // Make previous chip clickable again and the selected one unclickable
                selectedChip?.isClickable = true
                chip.isClickable = false
                selectedChip = chip
                // putExtras merges into the activity's intent and overwrites brand_id. onResume
                // and the favorite button read that same extra, so they follow the new brand.
                intent.putExtras(bundle)
                // Because "from" is now "r-brand", back and up no longer pass DPHomeActivity to
                // backWork, even if the screen was opened with "r-fav".
                UpdateUI()
            }
        }

    }


    /**
     * Runs on create and again on every chip switch, and its steps depend on their order. The
     * theme comes first, then groupOpenFlags, then the database load that fills bDetails, drugs,
     * t_class, price and packsize. The section adapter that reads those follows, then the toolbar
     * title from brand_name. Every later line reads bDetails[0], so an unknown brand_id fails
     * here.
     */
    private fun UpdateUI() {


        SendScreenEvent(
            Firebase.analytics,
            "Brand Details Screen"
        )

        changeBarColor(this)
        ivHome = findViewById(R.id.ivHome)
        ivReport = findViewById(R.id.ivReport)


        // Both preference objects are rebuilt on each call; everything after this line may read
        // them.
        prefManager = DPPrefManager(this)
        mimsPrefManager = PrefManager(this)


        initPremiumTheme()
        initExpandListCount()
        initBrandDetailsValue()
        initDetailsValue()
        initToolbar()
        initInerStialAd()



        // home button listener
        ivHome.setOnClickListener {
            // Section analytics are sent before leaving; the home screen is then opened and this
            // one finished.
            sentDetailsAnalytics()
           startActivity( Intent(this,DPHomeActivity::class.java))
            finish()
        }


        // see other brands listener
        findViewById<TextView>(R.id.other_brand).setOnClickListener {
            // Passes the generic's id and name, with type "brand", to BrandByGenericActivity
            // through forWard, after logging both analytics events.
            val mimsPref = PrefManager(this)
            var params = HashMap<String?, String>()
            params["generic_id"] = bDetails[0].generic_id.toString()
            params["type"] = "brand"
            params["generic_name"] = bDetails[0].generic_name.toString()
            sentDetailsAnalytics()
            // Log on other button click
            AnalyticsFirebase.logOBG(this,mimsPref,
                bDetails[0].brand_name,
                bDetails[0].generic_name,
                bDetails[0].company_name,
                bDetails[0].form,
                bDetails[0].strength)

            forWard(this, BrandByGenericActivity(), params, false)
        }

        // set favorite button
        findViewById<ImageView>(R.id.favorite).setImageResource(
            if(checkFavorite(getQuery,intent.getStringExtra("brand_id")!!)){
                R.drawable.ic_dp_fab
            }else{
                R.drawable.ic_not_favorite
            }
        )

        // favorite button listener
        initFavoriteButtonListener(this,getQuery,dpDeleteQuery,insertQuery,intent.getStringExtra("brand_id")!!)

        // banner add listener
        showBottomBanner(this,findViewById(R.id.ivBanner),bottomBanner,bDetails[0].generic_name!!,bDetails[0].brand_name!!,bDetails[0].company_name!!)

        // show sponsored list
        showSponsored(this,sponsoredDetails,dbAdapter,bDetails[0].brand_name!!,bDetails[0].company_name!!)

        // While IS_THERAPEUTIC_SHOWN is false, showTherapiticSpotlight chooses between a spotlight
        // over the Therapeutic Class section and the popup. Once it is true, the popup check runs
        // directly.
        if (!prefManager.IS_THERAPEUTIC_SHOWN) {

            showTherapiticSpotlight()
        } else {

            showPopup()

        }

        // Must follow initBrandDetailsValue, which sets price and packsize.
        setBottomPackUnitPrice()

        // close full add button dismiss
       findViewById<ImageView>(R.id.close_popup).setOnClickListener {
            // Hiding full_add_view is the close action for the full-screen popup.
            findViewById<ConstraintLayout>(R.id.full_add_view).visibility = View.GONE
        }
        initBanglaDrugButton()
        // Looked up on every UpdateUI call. onCreate calls chip() and registers the change
        // listener only after the first call, so chipGroup is set by then.
        chipGroup = findViewById(R.id.chipGroup)
        chipLayout = findViewById(R.id.chipsLayout)

        // The report button is hidden for the three listed occupations and shown for any other
        // value, including an empty one.
        val occupation =mimsPrefManager.occupation
        if (occupation == "Doctor" ||
            occupation == "Intern Doctor" ||
            occupation == "Medical Student") {
            ivReport!!.visibility = View.GONE
        }else{
            ivReport!!.visibility = View.VISIBLE
        }

       ivReport!!.setOnClickListener {
            // When the dialog saves, the result comes back through onReportSaved.
            ReportDialog().show(supportFragmentManager, "ReportDialog")
        }
    }

    /**
     * onResume also runs right after onCreate, so on launch the brand data is loaded and showPopup
     * is evaluated twice. Resetting groupOpenFlags here also clears the section-viewed flags on
     * every return to the screen.
     */
    override fun onResume() {
        super.onResume()
        initExpandListCount()
        initBrandDetailsValue()
        initDetailsValue()
        // Re-reads the favorite state each time the screen is shown, so the icon matches the
        // stored favorites.
        findViewById<ImageView>(R.id.favorite).setImageResource(
            if(checkFavorite(getQuery,intent.getStringExtra("brand_id")!!)){
                R.drawable.ic_dp_fab
            }else{
                R.drawable.ic_not_favorite
            }
        )

        // favorite button listener
        initFavoriteButtonListener(this,getQuery,dpDeleteQuery,insertQuery,intent.getStringExtra("brand_id")!!)
        showSponsored(this,sponsoredDetails,dbAdapter,bDetails[0].brand_name!!,bDetails[0].company_name!!)
        // showPopup's own count and interval checks decide whether the popup actually appears on
        // this resume.
        showPopup()
    }


    override fun onPause() {
        super.onPause()
        // Builds two comma-terminated key:value fragments from the section flags. Each key is the
        // section title with "Pregnancy & Lactation" renamed, spaces turned to underscores and
        // letters lowercased; for example, "Adult dose" with flag 1 gives "adult_dose":1,.
        // Sections 0 to 6 go into oneJson and the rest into twoJson.
        var oneJson = ""
        var twoJson = ""
        var i = 0
        // Relies on groupOpenFlags having been built by onCreate or onResume. Its size matches
        // details, so details[i] stays in range.
        val iterator = groupOpenFlags!!.iterator()
        while (iterator.hasNext()) {
            val flag = iterator.next()
            if (i < 7) {
                oneJson =
                    "$oneJson\"" + details[i].replace("Pregnancy & Lactation", "Pregnancy category")
                        .replace(" ", "_").lowercase(
                            Locale.getDefault()
                        ) + "\":" + flag + ","
            } else {
                twoJson =
                    "$twoJson\"" + details[i].replace("Pregnancy & Lactation", "Pregnancy category")
                        .replace(" ", "_").lowercase(
                            Locale.getDefault()
                        ) + "\":" + flag + ","
            }
            ++i
        }
        Log.e("a", oneJson)
        Log.d("InterAD","Inter AD Pause")
    }


    /**
     * groupOpenFlags gets one 0 per entry in details, so its indices line up with section
     * positions, and position() flips an entry to 1.
     */
    private fun initExpandListCount() {


        groupOpenFlags = ArrayList<Int>(details.size)
        for (i in details.indices) {
            groupOpenFlags!!.add(0)
        }


    }

    /**
     * Builds a fresh adapter from drugs, t_class and the pack data, replacing a blank pack size or
     * price with a single space. The activity itself is passed last as the BrandParentPosition
     * listener. Each call also installs a new expand listener, so previousGroup starts again at
     * -1.
     */
    private fun initDetailsValue() {

        val eListAdapter = DPBrandExpandableList(this, details, drugs, t_class, if (!packsize.isNullOrBlank()) packsize.toString() else " ", if (!price.isNullOrBlank())price.toString() else " ", this)

        findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(eListAdapter)
        findViewById<ExpandableListView>(R.id.expandableListView)
            .setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
                // Keeps only one section open. Expanding a different group collapses the one
                // before it; expanding the same group again skips the collapse.
                var previousGroup = -1
                override fun onGroupExpand(groupPosition: Int) {
                    if (groupPosition != previousGroup) findViewById<ExpandableListView>(R.id.expandableListView)
                        .collapseGroup(
                            previousGroup
                        )
                    previousGroup = groupPosition
                    // Positions 0 to 11 map to their named flags. Any other position, which in
                    // this list means 12 (Pack size & Price), sets openPackSizeAndPrice.
                    when (groupPosition) {
                        0 -> openIndication = true
                        1 -> openAdultDose = true
                        2 -> openChildDose = true
                        3 -> openRenalDose = true
                        4 -> openAdministration = true
                        5 -> openContraindications = true
                        6 -> openSideEffects = true
                        7 -> openPrecautionsAndWarnings = true
                        8 -> openPregnancyAndLactation = true
                        9 -> openTherapeuticClass = true
                        10 -> openModeOfAction = true
                        11 -> openInteraction = true
                        else -> openPackSizeAndPrice = true
                    }
                }
            })

    }


    /**
     * Only the price and note are used; brand, strength and the other details come from the fields
     * of the brand on screen, not from the dialog's arguments.
     */
    override fun onReportSaved(price: Double, note: String, brand: String, company: String, strength: String, from: String) {

        sendDetailsReportEvent(price.toString(),note)

    }

    /**
     * Packs the report into AddDrugRequest's fields: brand and new price share brand_name, and
     * form and note share form. For example, brand X with price 12.5 gives "Brand: X | New Price:
     * 12.5". A null generic, strength or company becomes a single space, while a null brand or
     * form is interpolated as "null".
     */
    private fun sendDetailsReportEvent(newPrice:String,note:String){
        var params = HashMap<String, String>()
        params["brand_name"] = "Brand: $brand_name | New Price: $newPrice"
        params["generic_name"] = generic_name?:" "
        params["strength"] = strength?:" "
        params["company_name"] = company_name?:" "
        params["form"] = "From: $form | Note: $note"
        AddDrugRequest(this,publickey(),params)
    }
    /**
     * Sends the brand fields, the "from" extra and all thirteen section-opened flags. It is called
     * from home, other brands, back and up, so the flags report what had been opened by that
     * moment.
     */
    private fun sentDetailsAnalytics(){
        AnalyticsFirebase.logDD(this,PrefManager(this),brand_name,generic_name,company_name,form?:"",strength?:""
        ,intent.getStringExtra("from")?:""
            ,false,openIndication,openAdultDose,openChildDose,openRenalDose,openAdministration,openContraindications,
            openSideEffects,openPrecautionsAndWarnings,openPregnancyAndLactation,openTherapeuticClass,openModeOfAction,
            openInteraction,openPackSizeAndPrice)

        Log.d("Interact with extension list", "Extension list $openIndication, $openAdultDose, $openChildDose, $openRenalDose, $openAdministration")
    }


    /**
     * Loads the brand named by the "brand_id" extra and expects at least one row, since
     * bDetails[0] is read unguarded here and in every later step. It then reads the generic's
     * rows, therapeutic class, banners and sponsors, and fills the header views and form icon. It
     * also sets up the side slider from the generic's rows for cDate.
     */
    private fun initBrandDetailsValue() {

        dbAdapter.open()
        // A missing or non-numeric extra throws here.
        bDetails = dbAdapter.SearchDrugsByBrandId(intent.getStringExtra("brand_id")!!.toInt())
        drugs = dbAdapter.getDrugsDetailsByGenericId(bDetails[0].generic_id!!)
        t_class = dbAdapter.getTherapeuticClassByGenericId(bDetails[0].generic_id!!)
        // The user's specialty id and district id are matched against each slide row's sp_index
        // and dist_index lists below.
        val specialty = dbAdapter.getSpecialtyIdByName(mimsPrefManager.specialty)
        val districtId = mimsPrefManager.DISTRICT_ID




        // slider details

        val bottomSheet = RightSheetBehavior.from(findViewById<LinearLayout>(R.id.bottom_sheet))
        // Starts the sheet expanded on the card background. After 1300 ms the handler switches to
        // the theme background and collapses the sheet, so the slider opens briefly and then
        // closes on its own.
        findViewById<LinearLayout>(R.id.slider_bg).setBackgroundResource(R.color.dp_theme_color_card)
        company_id = bDetails[0].company_id
        generic_id = bDetails[0].generic_id
        brand_name = bDetails[0].brand_name
        strength = bDetails[0].strength
        generic_name = bDetails[0].generic_name
        company_name = bDetails[0].company_name
        form = bDetails[0].form


        brand_id_chip = bDetails[0].brand_id!!.toInt()


        // slider details
        bottomSheet.setState(RightSheetBehavior.STATE_EXPANDED)
        findViewById<VerticalTextView>(R.id.slide_title).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.daily_diggest).setVisibility(View.GONE)
        findViewById<ImageView>(R.id.slide_image).setImageResource(R.drawable.arrow_right)
        Handler().postDelayed(
            {
                findViewById<LinearLayout>(R.id.slider_bg).setBackgroundResource(R.color.dp_theme_color)
                bottomSheet.setState(RightSheetBehavior.STATE_COLLAPSED)
            }, 1300
        )

        // Rows for this generic and the creation date. Each is read as a map with the keys
        // sp_index, dist_index, content, title, button and link.
        val gen_details = dataAdapter.GET_GEN_DETAILS(bDetails[0].generic_id!!.toInt(),cDate)
        var slideIndex = 0

        // a slide is shown when it targets no one, or matches the user's specialty and/or district
        var bool = true
        // The loop stops at the first row that passes, so bool is true and slideIndex points at
        // that row. When no row passes, bool ends false.
        if (gen_details.size > 0) {
            for (i in gen_details.indices){
                // A missing key turns into the text "null", which is non-empty, so such a row goes
                // through the matching branch.
                var sp_id = (gen_details[i] as HashMap<*, *>)["sp_index"].toString()
                var dist_id = (gen_details[i] as HashMap<*, *>)["dist_index"].toString()

                if (sp_id.isNotEmpty() || dist_id.isNotEmpty()){
                    val sp = sp_id.split(",")
                    val dist = dist_id.split(",")
                    var spBoolean = false
                    var distBoolean = false
                    for (j in sp.indices){
                        if (sp[j] == specialty.toString()){
                            spBoolean = true
                        }
                    }
                    for (k in dist.indices){
                        if (dist[k] == districtId.toString()){
                            distBoolean = true
                        }
                    }
                    // Example: sp_index "3,7" with an empty dist_index and specialty 7 passes the
                    // first branch. sp_index "3,7" with dist_index "12", specialty 7 and district
                    // 5 fails the last branch, because when both lists are set, both must match.
                    val spSize = sp_id.length
                    val distSize = dist_id.length
                    if ((spSize > 0 && spBoolean) && distSize == 0){
                        bool = true
                    } else if ((distSize > 0 && distBoolean) && spSize == 0){
                        bool = true
                    } else bool = (spSize > 0 && spBoolean) && (distSize > 0 && distBoolean)

                } else {
                    bool = true
                }
                if (bool) {
                    slideIndex = i
                    break
                }

            }
        }

        // With no rows, or when no row's targeting passes, the sheet and hidden_view are
        // removed instead.
        if (gen_details.size > 0 && bool){
            // FROM_HTML_MODE_COMPACT is available from API 24; older devices use the
            // single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.slide_content).text = Html.fromHtml((gen_details[slideIndex] as HashMap<*, *>)["content"].toString(),
                    Html.FROM_HTML_MODE_COMPACT)
            } else {
                findViewById<TextView>(R.id.slide_content).text = Html.fromHtml((gen_details[slideIndex] as HashMap<*, *>)["content"].toString())
            }
            findViewById<TextView>(R.id.slide_content).setLinksClickable(true)
            // Web URLs inside the content also become clickable, in addition to the whole-text tap
            // below that opens the row's link.
            Linkify.addLinks(findViewById<TextView>(R.id.slide_content), Linkify.WEB_URLS)
            findViewById<TextView>(R.id.slide_content).movementMethod = LinkMovementMethod.getInstance()

            findViewById<VerticalTextView>(R.id.slide_title).setText((gen_details[slideIndex] as HashMap<*, *>)["title"].toString())
            findViewById<TextView>(R.id.slide_title_2).setText((gen_details[slideIndex] as HashMap<*, *>)["title"].toString())
            findViewById<TextView>(R.id.link_text).setText((gen_details[slideIndex] as HashMap<*, *>)["button"].toString())


            // The content text and slide_button both open the chosen row's link with ACTION_VIEW;
            // slideIndex is captured as picked by the loop above.
            findViewById<TextView>(R.id.slide_content).setOnClickListener(View.OnClickListener {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse((gen_details[slideIndex] as HashMap<*, *>)["link"].toString()))
                startActivity(browserIntent)
            })
            findViewById<CardView>(R.id.slide_button).setOnClickListener(View.OnClickListener {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse((gen_details[slideIndex] as HashMap<*, *>)["link"].toString()))
                startActivity(browserIntent)
            })

        } else {

            findViewById<LinearLayout>(R.id.bottom_sheet).visibility = View.GONE
            findViewById<View>(R.id.hidden_view).visibility = View.GONE


        }

        // Keeps the background, arrow, digest icon, vertical title and isExpanded in step with the
        // sheet. The expanded state shows the card background and right arrow and hides the digest
        // icon and vertical title; any other state reverses all of these.
        bottomSheet.addRightSheetCallback(object : RightSheetBehavior.RightSheetCallback {

            override fun onStateChanged(sheet: View, newState: Int) {

                findViewById<LinearLayout>(R.id.slider_bg).setBackgroundResource(if (newState == RightSheetBehavior.STATE_EXPANDED) R.color.dp_theme_color_card else R.color.dp_theme_color)

                findViewById<ImageView>(R.id.slide_image).setImageResource(if (newState == RightSheetBehavior.STATE_EXPANDED) R.drawable.arrow_right else R.drawable.arrow_left)
                findViewById<ImageView>(R.id.daily_diggest).setVisibility(if (newState == RightSheetBehavior.STATE_EXPANDED) View.GONE else View.VISIBLE)
                isExpanded = newState == RightSheetBehavior.STATE_EXPANDED
                findViewById<VerticalTextView>(R.id.slide_title).setVisibility(if (newState == RightSheetBehavior.STATE_EXPANDED) View.GONE else View.VISIBLE)
            }

            override fun onSlide(sheet: View, slideOffset: Float) {

            }
        })

        // Requests the state opposite isExpanded; the state callback then sets the colors and
        // icons again once the new state is reported. The title's visibility flips on its own
        // current visibility, not on isExpanded.
        findViewById<CardView>(R.id.slide_button2).setOnClickListener {
            findViewById<LinearLayout>(R.id.slider_bg).setBackgroundResource(if (!isExpanded) R.color.dp_theme_color_card else R.color.dp_theme_color)
            bottomSheet.setState(if (isExpanded) RightSheetBehavior.STATE_COLLAPSED else RightSheetBehavior.STATE_EXPANDED)
            findViewById<ImageView>(R.id.daily_diggest).setVisibility(if (isExpanded) View.GONE else View.VISIBLE)
            findViewById<VerticalTextView>(R.id.slide_title).setVisibility(if (findViewById<VerticalTextView>(R.id.slide_title).getVisibility() != View.VISIBLE) View.VISIBLE else View.GONE)
        }

        findViewById<VerticalTextView>(R.id.slide_title).setOnClickListener {
            findViewById<LinearLayout>(R.id.slider_bg).setBackgroundResource(if (!isExpanded) R.color.dp_theme_color_card else R.color.dp_theme_color)
            bottomSheet.setState(if (isExpanded) RightSheetBehavior.STATE_COLLAPSED else RightSheetBehavior.STATE_EXPANDED)
            findViewById<ImageView>(R.id.daily_diggest).setVisibility(if (isExpanded) View.GONE else View.VISIBLE)
            findViewById<VerticalTextView>(R.id.slide_title).setVisibility(if (findViewById<VerticalTextView>(R.id.slide_title).getVisibility() != View.VISIBLE) View.VISIBLE else View.GONE)
        }

        // Both posts share the 1000 ms delay, so they run in posting order: the pressed state is
        // set and then cleared in the same pass.
        Handler().postDelayed({ findViewById<CardView>(R.id.slide_button2).setPressed(true) }, 1000)
        Handler().postDelayed({ findViewById<CardView>(R.id.slide_button2).setPressed(false) }, 1000)


        // load banner add
        if (bDetails[0].generic_id != null){
            // Loaded only when the generic id is present; otherwise bottomBanner keeps whatever it
            // held before.
            bottomBanner = dataAdapter.getPlusBottomBanner(2, bDetails[0].generic_id!!)

        }
        // dataAdapter is opened just for the popup query and closed right after it.
        dataAdapter.open()
        popupBanner = dataAdapter.getPopupAdd
        dataAdapter.close()

        dbAdapter.open()
        // Sponsors are fetched only when the brand row carries both a brand id and a generic id.
        if (bDetails.isNotEmpty() && bDetails[0].brand_id != null && bDetails[0].generic_id != null)
            sponsoredDetails = dbAdapter.getSponsorDrugsforDetails(bDetails[0].generic_id!!, bDetails[0].brand_id!!)

        dbAdapter.close()

        findViewById<TextView>(R.id.tvName).text = bDetails[0].brand_name
        findViewById<TextView>(R.id.tvStrength).text = bDetails[0].strength
        findViewById<TextView>(R.id.tvForm).text = bDetails[0].form
        findViewById<TextView>(R.id.tvGeneric).text = bDetails[0].generic_name
        findViewById<TextView>(R.id.tvCompany).text = bDetails[0].company_name
        // Stored for initDetailsValue and setBottomPackUnitPrice, which run after this method.
        price = bDetails[0].price
        packsize = bDetails[0].packsize

        // A null or empty form leaves ivForm's current image unchanged.
        if (!bDetails[0].form.isNullOrEmpty()){

            findViewById<ImageView>(R.id.ivForm).setImageResource(

                // ekhane icon set hobe =

                when{
                    // The first matching keyword wins, case-insensitively, so order matters.
                    // "Herbal Tablet" gets the leaf, "Powder for Suspension" gets the suspension
                    // icon rather than powder, and "Nasal Drop" gets the nasal icon rather than
                    // the drop. A form that matches no keyword gets the default icon.
                    bDetails[0].form!!.contains("herbal", ignoreCase = true)  -> {
                        R.drawable.ic_leaf
                    }
                    bDetails[0].form!!.contains("tablet", ignoreCase = true)  -> {
                        R.drawable.ic_dp_tablet_new
                    }
                    bDetails[0].form!!.contains("capsule", ignoreCase = true)  -> {
                        R.drawable.ic_dp_capsule
                    }
                    bDetails[0].form!!.contains("ointment", ignoreCase = true)  -> {
                        R.drawable.ic_dp_ointment
                    }
                    bDetails[0].form!!.contains("injection", ignoreCase = true)  -> {
                        R.drawable.ic_dp_injection
                    }
                    bDetails[0].form!!.contains("sachet", ignoreCase = true)  -> {

                        R.drawable.ic_dp_sachet
                    }
                    bDetails[0].form!!.contains("suspension", ignoreCase = true)  -> {

                        R.drawable.ic_dp_powder_for_suspension
                    }
                    bDetails[0].form!!.contains("gel", ignoreCase = true)  -> {

                        R.drawable.ic_dp_gel
                    }
                    bDetails[0].form!!.contains("nasal", ignoreCase = true)  -> {

                        R.drawable.ic_dp_nasal
                    }
                    bDetails[0].form!!.contains("drop", ignoreCase = true)  -> {

                        R.drawable.ic_dp_eye_drop
                    }
                    bDetails[0].form!!.contains("cream", ignoreCase = true)  -> {

                        R.drawable.ic_dp_cream
                    }
                    bDetails[0].form!!.contains("inhaler", ignoreCase = true)  -> {

                        R.drawable.ic_dp_inhaler
                    }
                    bDetails[0].form!!.contains("lotion", ignoreCase = true)  -> {

                        R.drawable.ic_dp_lotion
                    }
                    bDetails[0].form!!.contains("powder", ignoreCase = true)  -> {

                        R.drawable.ic_dp_powder
                    }
                    bDetails[0].form!!.contains("syrup", ignoreCase = true)  -> {

                        R.drawable.ic_dp_syrup
                    }

                    else-> {
                        R.drawable.ic_dp_default_drug
                    }
                }
            )


        }

    }

    /**
     * Runs the spotlight tour only when therapeutic class data exists and the screen has no
     * sponsored list and no bottom banner. Every other case falls through to showPopup, while the
     * spotlight path itself does not call showPopup.
     */
    private fun showTherapiticSpotlight(){

        if (t_class.size > 0) {
            if (sponsoredDetails.size == 0 && bottomBanner.size == 0) {
                // t_class[0] holds comma-separated class names and t_class[1] the matching ids, so
                // t_class needs at least two entries here. Trailing empty pieces are dropped; for
                // example, "A,B," gives A and B.
                val classNames = t_class[0].split((",").toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val classIds = t_class[1].split((",").toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (!prefManager.IS_THERAPEUTIC_SHOWN)  {
                    // Group 9 is Therapeutic Class in details. It is expanded first so that
                    // therapeutic_view exists, and the 100 ms delay lets the view lay out before
                    // it is measured.
                    findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(9)
                    Handler().postDelayed(
                        {
                            try {

                                // The target is the view's center in window coordinates. For
                                // example, a view at (40, 900) sized 200 by 60 gives (140, 930),
                                // with a circle size of height + 3 = 63. The title and description
                                // are placed at x 50 and y minus 300.
                                val location = IntArray(2)
                                findViewById<ExpandableListView>(R.id.expandableListView)
                                    .findViewById<View>(R.id.therapeutic_view)
                                    .getLocationInWindow(location)
                                val x = location[0]
                                    .toFloat() + findViewById<ExpandableListView>(R.id.expandableListView)
                                    .findViewById<View>(R.id.therapeutic_view).getWidth() / 2.0f
                                val y = location[1]
                                    .toFloat() + findViewById<ExpandableListView>(R.id.expandableListView)
                                    .findViewById<View>(R.id.therapeutic_view).getHeight() / 2.0f
                                val viewHeight: Float =
                                    findViewById<ExpandableListView>(R.id.expandableListView)
                                        .findViewById<View>(R.id.therapeutic_view).getHeight()
                                        .toFloat()
                                val target = SimpleTarget.Builder(this@DPBrandDetailsActivity)
                                    .setPoint(x, y)
                                    .setShape(
                                        Circle(
                                            viewHeight + 3
                                        )
                                    )
                                    .setTitle("Therapeutic Class Drugs")
                                    .setDescription(
                                        "Click this icon to view the other \n" +
                                                "generics of therapeutic class"
                                    )
                                    .setOverlayPoint(50f, y - 100 - 200f)
                                    .setOnSpotlightStartedListener(object :
                                        OnTargetStateChangedListener<SimpleTarget> {
                                        override fun onStarted(target: SimpleTarget) {}
                                        override fun onEnded(target: SimpleTarget) {}
                                    })
                                    .build()
                                spotlight = Spotlight.with(this@DPBrandDetailsActivity)
                                    .setTargets(target)
                                    .setDuration(1000L)
                                    .setOverlayColor(R.color.transparent)
                                    .setClosedOnTouchedOutside(true)

                                    .setOnSpotlightStateListener(
                                        therapiticSpotlightListener(
                                            this@DPBrandDetailsActivity,
                                            classNames,
                                            classIds
                                        )
                                    )
                                spotlight.start()
                            } catch (e: Exception) {
                                // Any failure, such as therapeutic_view not being found, cancels
                                // the tour and collapses the section again.
                                findViewById<ExpandableListView>(R.id.expandableListView)
                                    .collapseGroup(9)
                            }
                        },100
                    )
                } else {

                    showPopup()

                }
            } else {
                showPopup()
            }

        } else {

            showPopup()

        }
    }


    private fun showIndicationSpotlight(){

        val split = drugs[0].indication!!.split(", ").toTypedArray()
        if (split.size > 0) {
            prefManager.IS_INDICATION_SHOWN = true
            findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(0)
            Handler().postDelayed({
                try {
                    val location = IntArray(2)
                    findViewById<ExpandableListView>(R.id.expandableListView)
                        .findViewById<View>(R.id.therapeutic_view).getLocationInWindow(location)
                    val x = location.get(0)
                        .toFloat() + findViewById<ExpandableListView>(R.id.expandableListView)
                        .findViewById<View>(R.id.therapeutic_view).getWidth() / 2.0f
                    val y = location.get(1)
                        .toFloat() + findViewById<ExpandableListView>(R.id.expandableListView)
                        .findViewById<View>(R.id.therapeutic_view).getHeight() / 2.0f
                    val viewHeight: Float =
                        findViewById<ExpandableListView>(R.id.expandableListView)
                            .findViewById<View>(R.id.therapeutic_view).getHeight().toFloat()
                    val target = SimpleTarget.Builder(this@DPBrandDetailsActivity).setPoint(x, y)
                        .setShape(Circle(viewHeight + 3))
                        .setTitle("Read Indications details")
                        .setDescription("Click this icon to view indications\nlist")
                        .setOverlayPoint(50f, y - 100 - 200f)
                        .setOnSpotlightStartedListener(object :
                            OnTargetStateChangedListener<SimpleTarget> {
                            override fun onStarted(target: SimpleTarget) {}
                            override fun onEnded(target: SimpleTarget) {}
                        })
                        .build()
                    spotlight = Spotlight.with(this@DPBrandDetailsActivity).setTargets(target)
                        .setDuration(1000L).setOverlayColor(R.color.transparent)
                        .setClosedOnTouchedOutside(true)
                        .setOnSpotlightStateListener(
                            indicationSpotlightListener(
                                this@DPBrandDetailsActivity, split
                            )
                        )
                    spotlight.start()
                } catch (e: Exception) {
                    findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(0)
                }
            }, 100)
        } else {
            showPopup()
        }

    }

    /**
     * Acts only when the generic has no slider rows for cDate, so the popup and the slider never
     * appear together. It then needs a non-empty popupBanner and a POPUP_COUNT no higher than the
     * limit. More than POPUP_INTERVAL must also have passed since POPUP_LAST_SEEN, and that gap is
     * measured with currentTimeMillis.
     */
    private fun showPopup(){

        if (dataAdapter.GET_GEN_DETAILS(bDetails[0].generic_id!!.toInt(),cDate).size == 0){
            Log.d("popup", "Popup Found")
            // init popup add
            if (popupBanner.size > 0) {

                // Premium users are held to PREMIUM_BANNER_CONDITION and others to
                // NORMAL_BANNER_CONDITION; the remaining checks are the same for both.
                if (isPremiumViewEnabled(this)){
                    Log.d("popup", " premium user :: popupBannerSize -> ${popupBanner.size} :: popup Count -> ${prefManager.POPUP_COUNT} :: popup condition -> ${prefManager.PREMIUM_BANNER_CONDITION}")
                    if (prefManager.POPUP_COUNT <= prefManager.PREMIUM_BANNER_CONDITION){

                        // Example: with a last-seen value of 1,000,000 and an interval of 600,000,
                        // the popup waits until the clock passes 1,600,000.
                        if ((System.currentTimeMillis() - prefManager.POPUP_LAST_SEEN) > prefManager.POPUP_INTERVAL){

                            showFullPopup(this,popupBanner,bDetails[0].brand_name!!,bDetails[0].generic_name!!,bDetails[0].company_name!!)
                        }else{
                            Log.d("popup", "Pop up cont is less than interval")
                        }

                    }


                }else{
                    Log.d("popup", " normal user :: popupBannerSize -> ${popupBanner.size} :: popup Count -> ${prefManager.POPUP_COUNT} :: popup condition -> ${prefManager.NORMAL_BANNER_CONDITION}")
                    if (prefManager.POPUP_COUNT <= prefManager.NORMAL_BANNER_CONDITION){
                        if ((System.currentTimeMillis() - prefManager.POPUP_LAST_SEEN) > prefManager.POPUP_INTERVAL){

                            showFullPopup(this,popupBanner,bDetails[0].brand_name!!,bDetails[0].generic_name!!,bDetails[0].company_name!!)
                        }else{
                            Log.d("popup", "Pop up cont is less than interval")
                        }
                    }

                }

                    } else {
                        Log.d("popup", "popupBannerSize -> ${popupBanner.size}")
                    }
        }
    }
    /**
     * Needs brand_name from initBrandDetailsValue for the title. The up arrow enabled here leads
     * to onOptionsItemSelected.
     */
    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarbrand))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = brand_name
    }


    private fun setBottomPackUnitPrice(){
        Log.d("price", "priceUnit top called -> ${price} :: packsize -> ${packsize}")

        if (price.isNullOrEmpty()&&price==" "||packsize.isNullOrEmpty()&&packsize==" "){

        }else{
            // Any exception, such as a null price or pack size reaching !!, is printed and leaves
            // the label as it was.
            try {
                Log.d("price", "price -> ${price} :: packsize -> ${packsize}")
                // Prices and pack sizes are split on commas and paired by index. A single pair
                // gives "Unit Price : <price> BDT". Several pairs give one "size - price BDT" line
                // each; for example, sizes "10, 20" with prices "30, 55" give "10 - 30 BDT" and
                // "20 - 55 BDT" on two lines. Unequal counts fall back to the unit-price line with
                // the whole price text.
                val prices = price!!.split(",")
                val sizes = packsize!!.split(",")

                for (item in prices){
                    Log.d("price", "priceList -> $item")
                }
                for (item in sizes){
                    Log.d("price", "packsixzeList -> $item")
                }
                if (prices.size == sizes.size){
                    if (prices.size ==1){
                        findViewById<TextView>(R.id.tvPackUnitPrice).text = "Unit Price : $price BDT"
                    }else{
                        // Cleared first because each pass appends to the current text; only the
                        // last pair leaves out the newline.
                        findViewById<TextView>(R.id.tvPackUnitPrice).text = ""
                        for (i in prices.indices){
                            if (i == prices.size-1){
                                findViewById<TextView>(R.id.tvPackUnitPrice).text = findViewById<TextView>(R.id.tvPackUnitPrice).text.toString()+
                                        sizes[i].trim()+
                                        " - "+
                                        prices[i].trim()+
                                        " BDT"
                            }else{
                                findViewById<TextView>(R.id.tvPackUnitPrice).text = findViewById<TextView>(R.id.tvPackUnitPrice).text.toString()+
                                        sizes[i].trim()+
                                        " - "+
                                        prices[i].trim()+
                                        " BDT\n"
                            }

                        }
                    }
                }else{
                    findViewById<TextView>(R.id.tvPackUnitPrice).text = "Unit Price : $price BDT"
                }

            }catch (e : Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * The premium view gets the dpp_ palette on the toolbar, main holder, both action buttons and
     * the brand name. Other users get toolbar colors from setToolBarColor and setToolBarTextColor.
     * This runs on each UpdateUI call, before the data load.
     */
    fun initPremiumTheme(){
        if (isPremiumViewEnabled(this)){
            changeBarColorPremium1(this)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))

            findViewById<LinearLayout>(R.id.ll_mainHolder).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_background))

            findViewById<TextView>(R.id.other_brand).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color_component))
            findViewById<TextView>(R.id.other_brand).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))

            findViewById<TextView>(R.id.tv_bangla).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color_component))
            findViewById<TextView>(R.id.tv_bangla).setTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))

            findViewById<TextView>(R.id.tvName).setTextColor(ContextCompat.getColor(this, R.color.dpp_theme_color_component))


        }else{
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this))
        }
    }

    private fun initBanglaDrugButton() {

        // Shown only when MyUtils.isBanglaDDNuttonEligible allows it.
        findViewById<TextView>(R.id.tv_bangla).visibility =
            if (MyUtils.isBanglaDDNuttonEligible(this)) View.VISIBLE else View.GONE

        // Animation
        val anim = AnimationUtils.loadAnimation(this, R.anim.shrink_side)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }
            override fun onAnimationEnd(p0: Animation?) {
                findViewById<TextView>(R.id.button1).text = "Other"

            }

            override fun onAnimationRepeat(p0: Animation?) {

            }
        })

        findViewById<TextView>(R.id.tv_bangla).setOnClickListener {
            try {

                // Log Bangla Button Click
                AnalyticsFirebase.logBB(this,PrefManager(this),
                    brand_name,
                    generic_name,
                    company_name,
                    form,
                    strength)
                // Opens a detail screen in another package by explicit component, passing this
                // brand's id as "brand_id" in a new task. Any failure to start it, as when that
                // package is absent, sends the user to Utils.goToPaPlayStore instead.
                val paBrandListIntent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("apps://pa/dd"))
                paBrandListIntent.component = ComponentName(
                    "com.talrira.patientaid",
                    "com.talrira.patientaid.activities.details.DrugDetails"
                )
                paBrandListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                paBrandListIntent.putExtra("brand_id", bDetails[0].brand_id)
                startActivity(paBrandListIntent)

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Utils.goToPaPlayStore(this)
            }

        }

    }

    override fun onDestroy() {
        Log.d("InterAD","Inter AD Destroyed")
        super.onDestroy()
    }



    /**
     * Works only for non-premium users with IS_ADMOB_ENABLED true. If GlobalAd already holds an
     * ad, it is dropped and reloaded when AdMobUtil.diffTime of the last show time reaches 60, and
     * kept otherwise. If no ad is held, AdMobUtil.canAdShow decides whether to load now. Either
     * way, a successful load goes straight to showInterAd.
     */
    private fun initInerStialAd() {

        if (!isPremiumViewEnabled(this) && prefManager.IS_ADMOB_ENABLED ==true){
            Log.d("InterAD", "Inter AD Inited -> ${GlobalAd.mInterstitialAdDrugDetails}")
            if (GlobalAd.mInterstitialAdDrugDetails != null){
                // Ad is already loaded; reload it when the last one was shown long enough ago
                val diff = AdMobUtil.diffTime(mimsPrefManager.lastInterstitialAdShownDrugDetails)
                if (diff >= 60){
                    GlobalAd.mInterstitialAdDrugDetails = null
                    InterstistialAdHelperDrugDetails.loadinterAd(this,resources.getString(R.string.drug_details_interstitial)) {

                        if (it){
                            Log.d("InterAD", "Ad Refresh Success")
                            showInterAd()
                        }else{
                            Log.d("InterAD", "Ad Refresh Failed")

                        }

                    }

                }else{
                    Log.d("InterAD", "Ad is Already loaded")
                }
            }else{
                if (AdMobUtil.canAdShow(this, mimsPrefManager.lastInterstitialAdShownDrugDetails)){
                    InterstistialAdHelperDrugDetails.loadinterAd(this,resources.getString(R.string.drug_details_interstitial)
                    ) {

                        if (it){
                            Log.d("InterAD", "Ad Load Success")
                            showInterAd()
                        }else{
                            Log.d("InterAD", "Ad Load Failed")

                        }

                    }
                }else{
                    Log.d("InterAD", "Ad will Load Later")
                }
            }
        }

    }

    /**
     * Shows the held ad if there is one. When the ad is shown, the time from
     * CurrentDate.getCurrentTime24H is stored as the last-shown value that initInerStialAd
     * compares on later visits.
     */
    private fun showInterAd(position:Int? = 0){
        if (GlobalAd.mInterstitialAdDrugDetails != null){
            Log.d("InterAD", "InterAd Loaded")
            InterstistialAdHelperDrugDetails.showInterAd(this){ shown, message ->
                if (shown){
                    Log.d("InterAD", "InterAd has been shown")
                    mimsPrefManager.lastInterstitialAdShownDrugDetails = CurrentDate.getCurrentTime24H()
                }else{
                    Log.d("InterAD", "InterAd Not been shown->$message")
                }
            }

        }else{
            Log.d("InterAD", "InterAd Not Loaded yet")


        }

    }

    /**
     * Section analytics are reported first. backWork gets DPHomeActivity only when "from" is
     * "r-fav"; a chip switch replaces that value with "r-brand".
     */
    override fun onBackPressed() {
        sentDetailsAnalytics()
        backWork(this, if (intent.getStringExtra("from") == "r-fav") DPHomeActivity() else null, null, true)
        super.onBackPressed()
    }
    /**
     * The toolbar's up arrow and any other menu item take the same path as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        sentDetailsAnalytics()
        backWork(this, if (intent.getStringExtra("from") == "r-fav") DPHomeActivity() else null, null, true)
        return super.onOptionsItemSelected(item)
    }



    /**
     * Declared by BrandParentPosition; the activity is handed to the section adapter as that
     * listener. parentPosition must lie within groupOpenFlags, 0 to 12, or set throws
     * IndexOutOfBoundsException.
     */
    override fun position(parentPosition: Int) {

        groupOpenFlags!!.set(parentPosition,1)
    }

    /**
     * Its body comes from native code through JNI; sendDetailsReportEvent passes its result to
     * AddDrugRequest.
     */
    private external fun publickey(): String



}
