/*
 * Shows the stored details of one herbal product, chosen by a brand id passed in the launching
 * intent. onCreate reads the intent extras, loads rows through DatabaseAdapter, copies the first
 * row into fields, binds the header views, and wires the generic button, the favourite star and an
 * expandable list. The inner CustomAdapter builds one child per section title from that first row
 * and marks the section's slot in sectionsShown. The expand listener sets the open flags, which
 * sentDetailsAnalytics sends when the screen is left, and onStop folds sectionsShown into a
 * tracker event. Every literal key, label and separator comes from decodeString or
 * decodeAdapterString, which XOR slices of two short tables in the companion object.
 */
package com.velnorix.dims

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment

import java.util.Locale
import java.util.Random
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Needs intent extras for the brand id and root, and a database row for that brand. Every read of
 * herbal!![0] throws if the query returns an empty list, and root!! throws if its extra is
 * missing.
 */
class HerbalDetails : AppCompatActivity() {
    /**
     * Opened and closed around each query in onCreate, so every use has to sit between open() and
     * close().
     */
    lateinit var dbAdapter: DatabaseAdapter
    /**
     * Used only for the favourite lookups, first in onCreate and then after each tap on the star.
     */
    private var dbAdap: DataAdapter? = null
    /**
     * Holds the launching intent so onCreate can read its extras in one place.
     */
    lateinit var i: Intent
    private var expandableListView: ExpandableListView? = null
    private var adapter: CustomAdapter? = null
    private var sponsordrugs: ArrayList<Drugs>? = null
    /**
     * Filled once in onCreate by getSponsorDrugsforDetails, using the generic id and brand id of
     * the loaded row.
     */
    private var sponsors: ArrayList<Sponsor>? = null
    private var ivWeb: WebView? = null
    private var ivBanner: ImageView? = null
    /**
     * Holds the general advertisement details, loaded only when no advertisement matches the
     * current generic id.
     */
    private var ads: ArrayList<Advirtise>? = null
    private var tvName: TextView? = null
    lateinit var bmdcDialog: Dialog
    /**
     * Taken from the loaded row, and replaced in onCreate by a one-character decoded fallback when
     * the row has no pack size.
     */
    private var packsize: String? = null
    /**
     * Price text shown in the pack-size section. It holds the row's price, or the same fallback as
     * packsize when the price is null, so section 9 of the adapter never shows the text "null".
     */
    private var nprice: String? = null
    private var webd: LinearLayout? = null
    /**
     * This flag and the next two counters are read from the same preferences file that onCreate
     * marks with a boolean. The defaults are false and 0 when a key is absent.
     */
    private var isAddvirtise: Boolean? = false
    private var Addvirtise: Boolean? = false
    internal var fulladdCounter = 0
    internal var addCounter = 0
    /**
     * Created in onCreate on the main thread. Every exit path calls removeCallbacks only after
     * checking that adRunnable is non-null.
     */
    private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null
    lateinit var prefManager: PrefManager
    /**
     * Ten section titles. Their order sets the group order of the expandable list and matches the
     * cases 0 to 9 in getChildView. Its size also sets how many zero slots sectionsShown gets, and
     * onStop indexes it in step with those slots.
     */
    var details = arrayOf(
        decodeString(0, 11, 3354),
        decodeString(11, 34, 7968),
        decodeString(34, 45, 3481),
        decodeString(45, 62, 2695),
        decodeString(62, 74, 802),
        decodeString(74, 95, 1271),
        decodeString(95, 112, 7212),
        decodeString(112, 126, 6473),
        decodeString(126, 137, 780),
        decodeString(137, 154, 10234)
    )
    lateinit var root: String
    private var advirtises: ArrayList<Advirtise>? = null
    /**
     * One Int per section title. Each slot starts at 0 and becomes 1 once the child view of that
     * group has been built. onStop adds the slots to count how many sections were viewed.
     */
    private var sectionsShown: ArrayList<Int>? = null
    private var favourite = false
    /**
     * Always empty, and forwarded as-is by the generic button.
     */
    private val searchtype = ""
    private var searchKey: String? = ""
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null
    private var therapitic_id: String? = null
    private var generic_name: String? = null
    private var generic_id: String? = null
    private var company_name: String? = null
    private var advanceSearch: String? = null
    /**
     * These flags and the twelve that follow start false and are set true by the expand listener;
     * nothing here resets them. sentDetailsAnalytics passes them to logDD in this order, so their
     * order there matters.
     */
    private var openIndication = false
    private var openAdultDose = false
    private var openChildDose = false
    private var openRenalDose = false
    private var openContraindications = false
    private var openAdministration = false
    private var openSideEffects = false
    private var openPrecautionsAndWarnings = false
    private var openPregnancyAndLactation = false
    private var openTherapeuticClass = false
    private var openModeOfAction = false
    private var openInteraction = false
    private var openPackSizeAndPrice = false
    /**
     * Starts at 230 and is replaced in onCreate by the display width in pixels. That width then
     * selects mydpi.
     */
    internal var swidth = 230
    internal var sheight = 0
    /**
     * Starts as one decoded value and is raised step by step in onCreate as the screen width
     * passes 320, 480 and 600 pixels.
     */
    internal var mydpi = decodeString(154, 158, 2913)
    /**
     * Read from an int extra that defaults to 3 when absent, then forwarded unchanged by the
     * generic button.
     */
    internal var `val` = 0
    /**
     * Never set to true in this class, so the generic button always adds its boolean extra.
     */
    private var search = false
    private var value: String? = null
    private lateinit var tvPackUnitPrice: TextView

    private var value1: String? = null
    /**
     * The result of the brand-id query. The header, the fields and every adapter section read only
     * element 0.
     */
    private var herbal: ArrayList<HerbalValue>? = null

    private var brand_id: String? = null

    private lateinit var tvSForm: TextView
    private lateinit var tvSdrugName: TextView
    private lateinit var tvSStrength: TextView
    private lateinit var tvSgenericName: TextView
    private lateinit var tvScompanyName: TextView
    private var cNameKey: String? = null
    private lateinit var drugsDetailsById: ArrayList<Drugs>

    private var occupation: String? = null

    private var price: String? = null
    private var strength: String? = null

    private var brand_name: String? = null
    private var form: String? = null
    private var tvStrength: TextView? = null
    private var tvForm: TextView? = null

    private lateinit var brandName: String
    private var genericName: String? = null
    private var tvGeneric: TextView? = null
    private var company_id: String? = null
    private var companyName: String? = null
    private lateinit var companyName_text: String
    private var tvCompany: TextView? = null
    lateinit var btnGeneric: TextView
    private var tvNoResult: TextView? = null
    private var ivForm: ImageView? = null
    private var sponsorLayout: LinearLayout? = null

    private var ok: String? = null
    private var tvPrice: TextView? = null
    private var pi: String? = null

    private var mode_of_action: String? = null

    private var conditionName: String? = null
    private var t_class: String? = null
    private var ivStar: ImageView? = null

    /**
     * Holds a one-character decoded string and is not read anywhere in this file.
     */
    internal var selectedindex = decodeString(158, 159, 7765)

    /**
     * Order matters here. sectionsShown must be filled before the list can build child views.
     * prefManager must exist before the analytics checks and the click handlers. The row must be
     * loaded before the header views, setBottomPackUnitPrice and the adapter read its fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_herbal_details)
        // Reports this screen to Firebase Analytics under a decoded screen name as soon as the
        // layout is set.
        SendScreenEvent(
            Firebase.analytics,
            decodeString(670, 691, 31597)
        )
        // Physical size is worked out from pixels and dpi. For example, 1080 by 1920 pixels at 400
        // dpi gives 2.7 and 4.8 inches. Their squares, 7.29 and 23.04, sum to 30.33, and the root
        // is about 5.51 inches. That is below 6.5, so portrait is forced.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val x = (dm.widthPixels / dm.xdpi).pow(2f)
        val y = (dm.heightPixels / dm.ydpi).pow(2f)
        val screenInches = sqrt((x + y).toDouble())
        // phones are locked to portrait, larger screens may rotate
        if (!(screenInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The argument is only a capacity, so the list still has size 0 here. The loop further
        // down adds the actual slots.
        sectionsShown = ArrayList(details.size)
        // A companion flag, so it is shared by every instance of this activity. onCreate sets it
        // true, and nothing in this class sets it false.
        isActivityRunning = true
        val preferences =
            getSharedPreferences(decodeString(691, 695, 28079), Context.MODE_PRIVATE)
        // commit() writes the flag synchronously before onCreate goes on, so other readers of this
        // preferences file see it at once.
        val editor = preferences.edit()
        editor.putBoolean(decodeString(695, 710, 22310), true)
        editor.commit()
        // Adds one 0 per title. getChildView calls set(index, 1), which would throw
        // IndexOutOfBoundsException on the empty list that the capacity constructor made.
        for (i in details.indices) {
            sectionsShown!!.add(0)
        }
        // Must be created before any isAnalyticOn() check and before sentDetailsAnalytics, which
        // passes it to the Firebase helpers.
        prefManager = PrefManager(this)
        if (prefManager.isAnalyticOn()) {
            // A failed cast to MyApplication, a null tracker hitting !!, or a send error is
            // printed and does not stop onCreate.
            try {
                val t = (application as MyApplication)
                    .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName(decodeString(710, 733, 32750))
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val size = Point()
        windowManager.let {
            // On API 13 and above, getSize fills the Point. Older devices fall back to the
            // display's own width and height. Both give pixels, not dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                it.defaultDisplay.getSize(size)
                swidth = size.x
                sheight = size.y
            } else {
                val d = it.defaultDisplay
                swidth = d.width
                sheight = d.height
            }
        }
        // Each threshold overwrites the previous value. For example, a width of 1080 passes 320,
        // 480, 600 and 720, so mydpi ends up as the value set at 600 and repeated at 720. A width
        // of 400 stops after the 320 step, and a width under 320 keeps the initial value.
        if (swidth >= 320) {
            mydpi = decodeString(798, 802, 24961)
            if (swidth >= 480) {
                mydpi = decodeString(802, 806, 32634)
                if (swidth >= 600) {
                    mydpi = decodeString(806, 811, 32031)
                    if (swidth >= 720) {
                        mydpi = decodeString(806, 811, 32031)
                    }
                }
            }
        }
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // supportActionBar is non-null only because setSupportActionBar ran on the line above. The
        // up arrow is handled by onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        i = intent
        brand_id = i.getStringExtra(decodeString(887, 895, 24722))
        searchKey = i.getStringExtra(decodeString(895, 904, 25251))
        // root is required. A missing extra makes !! throw. sentDetailsAnalytics and the generic
        // button both rely on it being set.
        root = i.getStringExtra(decodeString(904, 908, 24783))!!
        // Defaults to 3 when the caller did not send this int extra.
        `val` = i.getIntExtra(decodeString(908, 911, 31489), 3)
        value = i.getStringExtra(decodeString(911, 916, 25860))
        dbAdap = DataAdapter(this@HerbalDetails)
        dbAdapter = DatabaseAdapter(this@HerbalDetails)
        dbAdapter.open()
        // brand_id!! throws if the brand extra is missing. The next lines copy the first row's
        // fields so that the rest of the class uses the plain fields instead of the list.
        herbal = dbAdapter.HERBAL_DETAILS_BY_BRAND_ID(brand_id!!)
        form = herbal!![0].form
        brand_name = herbal!![0].brandName
        generic_name = herbal!![0].genericName
        price = herbal!![0].price
        company_name = herbal!![0].companyName
        generic_id = herbal!![0].genericId
        company_id = herbal!![0].companyId
        packsize = herbal!![0].packSize
        strength = herbal!![0].strength
        // brand_name!! throws when the row has no brand name. Otherwise the name becomes the
        // toolbar title.
        supportActionBar!!.title = "" + brand_name!!
        // A missing pack size is replaced so that the split in setBottomPackUnitPrice and the text
        // of section 9 have something to work with.
        if (packsize == null) {
            packsize = decodeString(916, 917, 32035)
        }
        // nprice gets the price, or the same fallback when the price is null. The price field
        // itself stays null in that case.
        if (price == null) {
            nprice = decodeString(916, 917, 32035)
        } else {
            nprice = price
        }
        // Closed here because every value needed from this query is now copied into fields. Later
        // queries reopen the adapter.
        dbAdapter.close()
        tvPackUnitPrice = findViewById<View>(R.id.tvPackUnitPrice) as TextView
        sponsorLayout = findViewById<View>(R.id.sponsorLayout) as LinearLayout
        tvSdrugName = findViewById<View>(R.id.tvSdrugName) as TextView
        tvSStrength = findViewById<View>(R.id.tvSStrength) as TextView
        tvSgenericName = findViewById<View>(R.id.tvSgenericName) as TextView
        tvSForm = findViewById<View>(R.id.tvSForm) as TextView
        tvScompanyName = findViewById<View>(R.id.tvScompanyName) as TextView
        expandableListView = findViewById<View>(R.id.expandableListView) as ExpandableListView
        ivBanner = findViewById<View>(R.id.ivBanner) as ImageView
        ivStar = findViewById<View>(R.id.ivStar) as ImageView
        ivForm = findViewById<View>(R.id.ivForm) as ImageView
        tvName = findViewById<View>(R.id.tvName) as TextView
        tvStrength = findViewById<View>(R.id.tvStrength) as TextView
        tvForm = findViewById<View>(R.id.tvForm) as TextView
        tvGeneric = findViewById<View>(R.id.tvGeneric) as TextView
        tvCompany = findViewById<View>(R.id.tvCompany) as TextView
        btnGeneric = findViewById<View>(R.id.button1) as TextView
        tvName!!.text = herbal!![0].brandName
        tvForm!!.text = herbal!![0].form
        tvStrength!!.text = herbal!![0].strength
        // Must run after tvPackUnitPrice is bound and after price and packsize are set, because it
        // splits those two strings into the bottom text.
        setBottomPackUnitPrice()
        // Opens HerbalByBrandSample for the current product. The indication, therapeutic and
        // systemic fields forwarded below are never assigned in this class, so they travel as null
        // extras. The brand name is sent with a decoded prefix.
        btnGeneric.setOnClickListener {
            val separator = decodeString(159, 162, 15800)
            val intent = Intent(
                this@HerbalDetails, HerbalByBrandSample::class.java
            )
            intent.putExtra(decodeString(176, 181, 8400), decodeString(168, 176, 10676) + brand_name!!)
            intent.putExtra(decodeString(181, 187, 2397), decodeString(187, 188, 10457))
            intent.putExtra(decodeString(188, 198, 10776), searchtype)
            intent.putExtra(decodeString(198, 207, 2107), searchKey)
            intent.putExtra(decodeString(207, 217, 9133), generic_id)
            intent.putExtra(decodeString(217, 229, 2251), generic_name)
            intent.putExtra(decodeString(229, 242, 9698), indication_id)
            intent.putExtra(decodeString(242, 257, 14929), indication_name)
            intent.putExtra(decodeString(257, 270, 15593), therapitic_id)
            intent.putExtra(decodeString(270, 281, 16156), systemic_id)
            intent.putExtra(decodeString(281, 294, 11024), systemic_name)
            intent.putExtra(decodeString(294, 311, 10834), first_systemic_id)
            intent.putExtra(decodeString(311, 330, 8729), first_systemic_name)
            intent.putExtra(decodeString(330, 334, 10551), root)
            // search is never true here, so this boolean extra is always added.
            if (!search) {
                intent.putExtra(decodeString(334, 336, 2048), true)
            }
            intent.putExtra(decodeString(336, 339, 10364), `val`)
            val prefs = getSharedPreferences(decodeString(339, 343, 10137), Context.MODE_PRIVATE)
            // Logs the section flags collected so far before the next screen opens. The generic
            // lookup is then logged through logOBG.
            sentDetailsAnalytics()
            AnalyticsFirebase.logOBG(
                this,
                prefManager, brand_name,
                generic_name,
                company_name,
                form,
                strength
            )
            // The tracker event is sent only when the stored occupation equals one decoded value
            // and analytics is switched on. An absent occupation reads as "" and fails the test.
            occupation = prefs.getString(decodeString(343, 353, 2945), "")
            if (occupation == decodeString(353, 359, 8440) && prefManager.isAnalyticOn()) {
                try {
                    val t = (application as MyApplication)
                        .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                    // The label joins a decoded prefix, the brand and generic names, five stored
                    // profile values and the company name with the decoded separator, then closes
                    // with a quote. A missing preference adds "" and a null name adds "null".
                    t.send(
                        HitBuilders.EventBuilder()
                            .setCategory(decodeString(359, 362, 10030))
                            .setAction(brand_name!!)
                            .setLabel(
                                decodeString(362, 369, 2195)
                                        + brand_name
                                        + separator
                                        + generic_name
                                        + separator
                                        + prefs.getString(decodeString(369, 373, 3973), "")
                                        + separator
                                        + prefs.getString(decodeString(343, 353, 2945), "")
                                        + separator
                                        + prefs.getString(decodeString(373, 383, 10312), "")
                                        + separator
                                        + prefs.getString(decodeString(383, 388, 13577), "")
                                        + separator
                                        + prefs.getString(decodeString(388, 401, 8767), "")
                                        + separator
                                        + prefs.getString(decodeString(401, 411, 14489), "")
                                        + separator + company_name
                                        + "\""
                            )
                            .build()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Starts the next screen only after both analytics calls, so the events carry this
            // screen's state. The pending transition sets the slide animation.
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
        // Clears the old image before the form is matched. form!! throws if the row had no form.
        // Matching ignores case and takes the first branch that fits, so a form matching no branch
        // gets the default herbal image.
        ivForm!!.setImageResource(android.R.color.transparent)
        if (form!!.equals(decodeString(1206, 1212, 21620), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_tablet_white)
        } else if (form!!.equals(decodeString(1212, 1219, 30021), ignoreCase = true)
            || form!!.equals(decodeString(1219, 1239, 25061), ignoreCase = true)
            || form!!.equals(decodeString(1239, 1244, 29513), ignoreCase = true)
        ) {
            ivForm!!.setImageResource(R.drawable.herbal_capsul_white)
        } else if (form!!.equals(decodeString(1244, 1252, 21868), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.ointment)
        } else if (form!!.equals(decodeString(1252, 1261, 26741), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.injection)
        } else if (form!!.equals(decodeString(1261, 1282, 29242), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.powder)
        } else if (form!!.equals(decodeString(1282, 1287, 26636), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_syrup_white)
        } else if (form!!.equals(decodeString(1287, 1297, 24935), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.syrap)
        } else if (form!!.equals(decodeString(1297, 1300, 25615), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.ointment)
        } else if (form!!.equals(decodeString(1300, 1315, 29109), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.drop)
        } else if (form!!.equals(decodeString(1315, 1320, 31514), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_cream_white)
        } else if (form!!.equals(decodeString(1320, 1327, 32446), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.inhaler)
        } else if (form!!.equals(decodeString(1327, 1333, 30811), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_powder_white)
        } else if (form!!.equals(decodeString(1333, 1339, 30316), ignoreCase = true)) {
            ivForm!!.setImageResource(R.drawable.herbal_sachet_white)
        } else {
            ivForm!!.setImageResource(R.drawable.herbal_defaults_white)
        }
        tvGeneric!!.text = herbal!![0].genericName
        tvCompany!!.text = herbal!![0].companyName
        // CustomAdapter keeps only the context and the titles. The layout and view ids passed here
        // are ignored by its init block.
        adapter = CustomAdapter(
            this@HerbalDetails,
            R.layout.row_name, R.id.tvName, details
        )
        expandableListView!!.setAdapter(adapter)
        // previousGroup lives in the listener object, so it persists between expansions. Each
        // expansion collapses the group opened before it, then sets the open flag mapped to the
        // new position. The flags are never cleared, so they record whether a section was ever
        // opened, not what is open now.
        expandableListView!!.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
            internal var previousGroup = -1
            override fun onGroupExpand(groupPosition: Int) {
                // only one group stays expanded at a time
                if (groupPosition != previousGroup) expandableListView!!.collapseGroup(
                    previousGroup
                )
                previousGroup = groupPosition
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
        // The sponsor lookup needs both ids. generic_id!! throws if the row has no generic id.
        dbAdapter.open()
        sponsors = dbAdapter.getSponsorDrugsforDetails(
            generic_id!!, brand_id!!
        )
        dbAdapter.close()
        val sharedPreferences =
            getSharedPreferences(decodeString(691, 695, 28079), Context.MODE_PRIVATE)
        // The counters keep their defaults of 0 and the flags stay false when the keys were never
        // written.
        if (sharedPreferences != null) {
            isAddvirtise = sharedPreferences.getBoolean(decodeString(1339, 1351, 22492), false)
            Addvirtise = sharedPreferences.getBoolean(decodeString(1351, 1361, 29287), false)
            fulladdCounter = sharedPreferences.getInt(decodeString(1361, 1375, 27643), 0)
            addCounter = sharedPreferences.getInt(decodeString(1375, 1385, 24595), 0)
        }
        // The no-argument Handler binds to the looper of the thread that creates it, the main
        // thread here. The removeCallbacks calls on exit target it.
        adHandler = Handler()
        dbAdapter.open()
        // When advertisements exist for this generic id, a random index within their count is
        // drawn. Otherwise the general advertisement details are loaded instead. Without a generic
        // id, neither list is loaded.
        if (generic_id != null) {
            advirtises = dbAdapter.getAdvirtises(
                generic_id!!, decodeString(1385, 1386, 29687)
            )
            if (advirtises!!.size > 0) {
                val random = Random()
                val rn = random.nextInt(advirtises!!.size)
            } else {
                ads = dbAdapter.getAdvirtisesDetails()
            }
        }

        // Reads the stored favourite state for this brand and sets the star image to match it.
        dbAdap!!.open()
        favourite =
            dbAdap!!.isFavourite(brand_id, decodeString(1385, 1386, 29687))
        val favouriteState =
            decodeString(1399, 1411, 30084) + favourite + decodeString(1411, 1426, 26571) + brand_id
        dbAdap!!.close()
        if (favourite) {
            ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_on))
        } else {
            ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_off))
        }
        // Adds or removes the bookmark through DPFavoriteFragment, then reads the state back from
        // the database instead of flipping the local flag, so the star always shows what was
        // stored. brand_id!!.toInt() throws NumberFormatException when the id is not numeric.
        ivStar!!.setOnClickListener {
            val moduleFlag =
                decodeString(482, 483, 13288)
            if (favourite) {
                DPFavoriteFragment.removeBookmark(
                    this@HerbalDetails,
                    brand_id!!.toInt(),
                    moduleFlag
                )
            } else {
                DPFavoriteFragment.addBookmark(
                    this@HerbalDetails, brand_id!!.toInt(), moduleFlag
                )
            }

            dbAdap!!.open()
            favourite = dbAdap!!.isFavourite(
                brand_id,
                moduleFlag
            )
            if (favourite) {
                ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_on))
            } else {
                ivStar!!.setImageDrawable(resources.getDrawable(R.drawable.star_off))
            }
            dbAdap!!.close()
        }
    }

    /**
     * Removes any pending advertisement callback before the activity goes away, so the handler
     * cannot run it against a destroyed screen.
     */
    override fun onDestroy() {
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        super.onDestroy()
    }

    /**
     * Clears the pending callback and logs the section flags on the way out. finish() comes after
     * super.onBackPressed(), which already starts finishing the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        sentDetailsAnalytics()
        finish()
    }

    /**
     * Every menu item, including the toolbar's up arrow, logs the section flags and closes the
     * screen. Returning false leaves the event unconsumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
        sentDetailsAnalytics()
        finish()
        return false
    }

    /**
     * Builds the expandable section list: one group per title in lists and exactly one child per
     * group. Group views show the titles, and child views show text from herbal[0]. Being an inner
     * class, it reads the activity's herbal, packsize, nprice and sectionsShown directly.
     */
    inner class CustomAdapter(context: AppCompatActivity, resource: Int, textViewResourceId: Int, lists: Array<String>) :
        BaseExpandableListAdapter() {
        var context: Context
        var lists: Array<String>

        /**
         * Equal to the number of titles, which matches the number of slots in sectionsShown and
         * the cases in getChildView.
         */
        override fun getGroupCount(): Int {
            return lists.size
        }

        /**
         * Every section has a single child row that holds all of that section's text.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return 1
        }

        /**
         * Both item getters return null because the views read their data straight from lists and
         * herbal.
         */
        override fun getGroup(groupPosition: Int): Any? {
            return null
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any? {
            return null
        }

        /**
         * Both id methods return 0 for every position while hasStableIds reports true.
         */
        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Reuses convertView when the list hands one back. Otherwise it inflates row_parent
         * through a LayoutInflater obtained from getSystemService with a decoded service name,
         * then shows the title at this position.
         */
        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            var convertView = convertView
            if (convertView == null) {
                val lInflater = getSystemService(decodeAdapterString(242, 257, -22505)) as LayoutInflater
                convertView = lInflater.inflate(R.layout.row_parent, parent, false)
            }
            val listTextView = convertView!!
                .findViewById<View>(R.id.tvName) as TextView
            listTextView.text = lists[groupPosition]
            return convertView
        }

        /**
         * Fills the one child row of a group from herbal[0]. Recycled rows can come from any
         * group, so every case hides therapeutic_view and sets the text again. Each case also sets
         * that group's slot in sectionsShown to 1, even when fallback text is shown, so the slot
         * records that the section was opened, not that it had content.
         */
        override fun getChildView(
            groupPosition: Int, childPosition: Int, isLastChild: Boolean,
            convertView: View?, parent: ViewGroup
        ): View {
            var convertView = convertView
            if (convertView == null) {
                val inflater = getSystemService(decodeAdapterString(18, 33, 10595)) as LayoutInflater
                convertView = inflater.inflate(R.layout.row_childname_details, parent, false)
            }
            val listTextView = convertView!!
                .findViewById<View>(R.id.tvName) as TextView
            val therapeutic_view =
                convertView.findViewById<ImageView>(R.id.therapeutic_view)
            // fallbackText replaces missing text in groups 5 and 8. temp is a decoded marker
            // value: a field equal to it counts as having no content.
            val fallbackText = decodeAdapterString(157, 174, 12722)
            val temp = decodeAdapterString(174, 178, 9522)
            when (groupPosition) {
                0 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    // TextView.setText treats null as empty, so a row with no indication shows a
                    // blank child.
                    listTextView.setText(herbal!![0].indication)
                    sectionsShown!![0] = 1
                }
                1 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    listTextView.setText(herbal!![0].dosage)
                    sectionsShown!![1] = 1
                }
                2 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    // Text is shown only when the description is non-null, not empty and not equal
                    // to temp. Otherwise the child is blank instead of showing fallbackText.
                    if (herbal!![0].description != null
                        && herbal!![0].description!!.isNotEmpty()
                        && herbal!![0].description != temp
                    ) {
                        listTextView.setText(herbal!![0].description)
                        sectionsShown!![2] = 1
                    } else {
                        listTextView.text = ""
                        sectionsShown!![2] = 1
                    }
                }
                3 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    listTextView.setText(herbal!![0].contraIndication)
                    sectionsShown!![3] = 1
                }
                4 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    listTextView.setText(herbal!![0].sideEffects)
                    sectionsShown!![4] = 1
                }
                5 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    // The same three checks as the description case, but a failing value shows
                    // fallbackText instead of a blank.
                    if (herbal!![0].pregnancy_lactation != null
                        && herbal!![0].pregnancy_lactation!!.isNotEmpty()
                        && herbal!![0].pregnancy_lactation != temp
                    ) {
                        listTextView.setText(herbal!![0].pregnancy_lactation)
                        sectionsShown!![5] = 1
                    } else {
                        listTextView.text = fallbackText
                        sectionsShown!![5] = 1
                    }
                }
                6 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    // Only null and temp are checked here, so an empty therapeutic class is shown
                    // as empty text. Other failing values show their own decoded fallback.
                    if (herbal!![0].therapeutic_class != null
                        && herbal!![0].therapeutic_class != temp
                    ) {
                        listTextView.setText(herbal!![0].therapeutic_class)
                    } else {
                        listTextView.text = decodeAdapterString(206, 236, 1184)
                    }
                    sectionsShown!![6] = 1
                }
                7 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    listTextView.setText(herbal!![0].modeOfActions)
                    sectionsShown!![7] = 1
                }
                8 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    // The same three checks as the pregnancy and lactation case, with fallbackText
                    // shown when any of them fails.
                    if (herbal!![0].drugInteraction != null
                        && herbal!![0].drugInteraction!!.isNotEmpty()
                        && herbal!![0].drugInteraction != temp
                    ) {
                        listTextView.setText(herbal!![0].drugInteraction)
                        sectionsShown!![8] = 1
                    } else {
                        listTextView.text = fallbackText
                        sectionsShown!![8] = 1
                    }
                }
                9 -> {
                    therapeutic_view.setVisibility(View.GONE)
                    // Combines the pack size and price with three decoded pieces. packsize and
                    // nprice were given non-null fallbacks in onCreate, so neither prints as
                    // "null".
                    val s1 = decodeAdapterString(178, 189, 14888)
                    val s2 = decodeAdapterString(189, 202, 12750)
                    val s3 = decodeAdapterString(202, 206, 421)
                    listTextView.text = "$s1$packsize$s2$nprice$s3"
                    sectionsShown!![9] = 1
                }
            }
            return convertView
        }

        /**
         * Child rows only display text and take no selection or click.
         */
        override fun isChildSelectable(
            groupPosition: Int,
            childPosition: Int
        ): Boolean {
            return false
        }

        /**
         * Only the context and the titles are kept. The constructor's resource ids are not stored.
         */
        init {
            this.context = context
            this.lists = lists
        }
    }

    /**
     * Removes any pending advertisement callback whenever the screen leaves the foreground, not
     * only when it is finished.
     */
    override fun onPause() {
        super.onPause()
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable!!)
        }
    }

    /**
     * Runs on every stop, including when the generic button opens the next screen. It builds a
     * tracker event from sectionsShown and the stored profile values, then sends it only when the
     * stored occupation matches and analytics is on.
     */
    override fun onStop() {
        val separator = decodeString(1446, 1449, -28553)
        super.onStop()
        var key_value_text = ""
        var key_text = ""
        // Starts at 1 and rises by each slot's 0 or 1. For example, three viewed sections give 4.
        // Each entry formatting step is wrapped in try, so a missing title only prints a stack
        // trace and the count still advances.
        var sectionCount = 1
        var num = 0
        // The first 7 slots go into key_value_text as "title":flag, entries, and later slots go
        // into key_text.
        for (flag in sectionsShown!!) {
            try {
                if (num < 7) {
                    // Each entry is the title with one decoded character replaced by another,
                    // lowercased using the device's default locale, followed by a decoded
                    // separator, the flag and a comma.
                    key_value_text += "\"" + details[num].replace(decodeString(1490, 1491, -28012), decodeString(1491, 1492, -28402), false).lowercase(Locale.getDefault()) + decodeString(1449, 1451, -25135) + flag + ","
                } else {
                    key_text += "\"" + details[num].replace(decodeString(1492, 1493, -31444), decodeString(1493, 1494, -31318), false).lowercase(Locale.getDefault()) + decodeString(1449, 1451, -25135) + flag + ","
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sectionCount += flag
            num++
        }

        // A count above 1 means at least one section child was built, which picks the first
        // decoded state. A count of exactly 1 means none were viewed and picks the second.
        val packSizeState = if (sectionCount > 1) {
            decodeString(1498, 1506, -23829)
        } else {
            decodeString(1506, 1512, -25890)
        }

        val prefs: SharedPreferences = getSharedPreferences(
            decodeString(1512, 1516, -22748), MODE_PRIVATE
        )
        // Read again from preferences here, so the check uses the value stored at the time of the
        // stop, not the one read by the generic button.
        occupation = prefs.getString(decodeString(1516, 1526, -24474), "")
        if (occupation == decodeString(1526, 1532, -26514) && prefManager.isAnalyticOn()) {
            try {
                val t = (application as MyApplication)
                    .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                // generic_name!! throws inside the try when the row had no generic name. The catch
                // then prints the error and no event is sent. The event value is the section
                // count, so it is at least 1.
                t.send(
                    HitBuilders.EventBuilder()
                        .setCategory(decodeString(1532, 1534, -26332))
                        .setAction(generic_name!!)
                        .setLabel(
                            decodeString(1534, 1540, -32414)
                                    + generic_name
                                    + separator
                                    + brand_name
                                    + separator
                                    + company_name
                                    + separator
                                    + prefs.getString(decodeString(1540, 1544, -26071), "")
                                    + separator
                                    + prefs.getString(decodeString(1516, 1526, -24474), "")
                                    + separator
                                    + prefs.getString(decodeString(1544, 1554, -24145), "")
                                    + separator
                                    + prefs.getString(decodeString(1554, 1559, -28906), "")
                                    + decodeString(1559, 1561, -29974)
                                    + prefs.getString(decodeString(1561, 1574, -25260), "")
                                    + separator
                                    + prefs.getString(decodeString(1574, 1584, -23016), "")
                                    + separator
                                    + key_value_text
                                    + value
                                    + separator
                                    + packSizeState
                                    + "\""
                        )
                        .setValue(sectionCount.toLong())
                        .build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the section flags to Firebase through logDD. The source passed is root, unless root
     * equals one decoded value, in which case the value extra is sent instead. Called from the
     * generic button, back press and menu exit, so one visit can log more than once.
     */
    private fun sentDetailsAnalytics() {
        AnalyticsFirebase.logDD(
            this,
            prefManager,
            brand_name,
            generic_name,
            company_name,
            form,
            strength,
            if (root != decodeString(483, 491, 14083)) root else value,
            true,
            openIndication,
            openAdultDose,
            openChildDose,
            openRenalDose,
            openAdministration,
            openContraindications,
            openSideEffects,
            openPrecautionsAndWarnings,
            openPregnancyAndLactation,
            openTherapeuticClass,
            openModeOfAction,
            openInteraction,
            openPackSizeAndPrice, decodeString(491, 499, 7336)
        )
    }

    /**
     * Builds the pack-size and unit-price text at the bottom of the screen. price and packsize are
     * split on the same decoded delimiter and paired by index. Any exception inside the try, such
     * as price!! on a null price, is printed, and the text is left unchanged.
     */
    private fun setBottomPackUnitPrice() {
        var bottomViewPrice =
            decodeString(500, 524, -32026) + price + decodeString(524, 540, -20240) + packsize
        val myStrings = arrayOf<String>(
            decodeString(545, 546, -29994)
        )
        // The body runs unless every part of this combined test holds. Nothing after it depends on
        // the bottomViewPrice value set here.
        if (!(price.isNullOrEmpty() && price == myStrings[0] && packsize.isNullOrEmpty() && packsize == myStrings[0])) {
            try {
                bottomViewPrice = decodeString(546, 555, -31502) + price + decodeString(524, 540, -20240) + packsize

                // parallel lists of prices and pack sizes
                val arr: Array<String>
                val arr2: Array<String>
                arr =
                    price!!.split(decodeString(499, 500, -29099)).toTypedArray()
                arr2 = packsize!!.split(decodeString(499, 500, -29099)).toTypedArray()
                for (i in arr.indices) {
                    val twoRupece = decodeString(555, 568, -29633) + arr[i]
                }
                for (i in arr2.indices) {
                    val twoRupece = decodeString(568, 585, -26312) + arr2[i]
                }

                // When the two lists differ in length, or hold a single entry, only the whole
                // price is shown, with a decoded prefix and suffix. The pairing below runs only
                // when both lists have the same size, greater than 1.
                if (arr.size != arr2.size) {
                    tvPackUnitPrice.setText(decodeString(585, 598, -18477) + price + decodeString(598, 602, -29219))
                } else
                    if (arr.size == 1) {
                    tvPackUnitPrice.setText(decodeString(585, 598, -18477) + price + decodeString(598, 602, -29219))

                } else {

                    tvPackUnitPrice.setText("")

                    // Each pack size and its price are trimmed and joined by a decoded separator.
                    // Every pair but the last ends with one decoded suffix, and the last ends with
                    // the suffix the single-price form uses. For example, two prices and two pack
                    // sizes give two pairs on one line.
                    for (i in arr.indices) {
                        if (i == arr.size - 1) {
                            tvPackUnitPrice.text = tvPackUnitPrice.text.toString() + arr2[i].trim() + decodeString(617, 620, -24735) + arr[i].trim() + decodeString(598, 602, -29219)
                        } else {
                            tvPackUnitPrice.text = tvPackUnitPrice.text.toString() + arr2[i].trim() + decodeString(617, 620, -24735) + arr[i].trim() + decodeString(620, 625, -31902)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Each string is a run of shorts, read by decodeString from a start index up to an end
         * index (the end not included) with its own key. Slices are reused: the same range and key
         * appear in several calls, so changing a value here changes every string that reads it.
         */
        private val encodedStrings = shortArrayOf(3411, 3444, 3454, 3443, 3449, 3451, 3438, 3443, 3445, 3444, 3433, 8036, 8015, 8019,
            8001, 8007, 8005, 7936, 7942, 7936, 8033, 8004, 8013, 8009, 8014, 8009, 8019, 8020, 8018, 8001, 8020, 8009,
            8015, 8014, 3549, 3580, 3562, 3578, 3563, 3568, 3561, 3565, 3568, 3574, 3575, 2756, 2792, 2793, 2803, 2805,
            2790, 2798, 2793, 2787, 2798, 2788, 2790, 2803, 2798, 2792, 2793, 2804, 881, 843, 838, 839, 770, 839, 836,
            836, 839, 833, 854, 849, 1191, 1157, 1170, 1168, 1177, 1174, 1177, 1172, 1166, 1239, 1233, 1239, 1211, 1174,
            1172, 1155, 1174, 1155, 1182, 1176, 1177, 7288, 7236, 7241, 7262, 7245, 7260, 7241, 7257, 7256, 7237, 7247,
            7180, 7279, 7232, 7245, 7263, 7263, 6404, 6438, 6445, 6444, 6505, 6438, 6447, 6505, 6408, 6442, 6461, 6432,
            6438, 6439, 837, 866, 888, 873, 894, 877, 879, 888, 869, 867, 866, 10154, 10139, 10137, 10129, 10202, 10121,
            10131, 10112, 10143, 10202, 10204, 10202, 10154, 10120, 10131, 10137, 10143, 2861, 2853, 2865, 2856, 7781,
            15770, 15764, 15770, 10049, 10077, 10076, 10054, 10001, 9989, 10694, 10649, 10715, 10688, 10716, 10705,
            10694, 10638, 8358, 8369, 8380, 8357, 8373, 2347, 2364, 2353, 2344, 2360, 2412, 10472, 10859, 10877, 10873,
            10858, 10875, 10864, 10860, 10849, 10856, 10877, 2120, 2142, 2138, 2121, 2136, 2131, 2160, 2142, 2114, 9162,
            9160, 9155, 9160, 9183, 9156, 9166, 9202, 9156, 9161, 2220, 2222, 2213, 2222, 2233, 2210, 2216, 2196, 2213,
            2218, 2214, 2222, 9611, 9612, 9606, 9611, 9601, 9603, 9622, 9611, 9613, 9612, 9661, 9611, 9606, 14904,
            14911, 14901, 14904, 14898, 14896, 14885, 14904, 14910, 14911, 14862, 14911, 14896, 14908, 14900, 15517,
            15489, 15500, 15515, 15496, 15513, 15488, 15517, 15488, 15498, 15542, 15488, 15501, 16239, 16229, 16239,
            16232, 16249, 16241, 16245, 16255, 16195, 16245, 16248, 11107, 11113, 11107, 11108, 11125, 11133, 11129,
            11123, 11087, 11134, 11121, 11133, 11125, 10804, 10811, 10784, 10785, 10790, 10765, 10785, 10795, 10785,
            10790, 10807, 10815, 10811, 10801, 10765, 10811, 10806, 8831, 8816, 8811, 8810, 8813, 8774, 8810, 8800,
            8810, 8813, 8828, 8820, 8816, 8826, 8774, 8823, 8824, 8820, 8828, 10565, 10584, 10584, 10563, 2148, 2148,
            10250, 10269, 10256, 10196, 10192, 10196, 10186, 3054, 3042, 3042, 3060, 3057, 3040, 3061, 3048, 3054, 3055,
            8380, 8343, 8347, 8332, 8343, 8330, 10081, 10092, 10089, 2225, 2268, 2257, 2260, 2225, 2239, 2225, 4075,
            4068, 4072, 4064, 10299, 10296, 10285, 10283, 10273, 10281, 10276, 10273, 10300, 10289, 13689, 13665, 13670,
            13671, 13676, 8795, 8790, 8780, 8779, 8781, 8790, 8796, 8779, 8800, 8785, 8798, 8786, 8794, 14573, 14577,
            14584, 14583, 14584, 14534, 14583, 14584, 14580, 14588, 9603, 9624, 9601, 9601, 9677, 9614, 9612, 9603,
            9603, 9602, 9625, 9677, 9615, 9608, 9677, 9614, 9612, 9630, 9625, 9677, 9625, 9602, 9677, 9603, 9602, 9603,
            9664, 9603, 9624, 9601, 9601, 9677, 9625, 9620, 9629, 9608, 9677, 9614, 9602, 9600, 9667, 9625, 9626, 9610,
            9615, 9609, 9667, 9609, 9604, 9600, 9630, 9667, 9632, 9620, 9644, 9629, 9629, 9601, 9604, 9614, 9612, 9625,
            9604, 9602, 9603, 13656, 13636, 13637, 13663, 13576, 13596, 13274, 14178, 14176, 14199, 14186, 14197, 14186,
            14199, 14202, 7392, 7373, 7386, 7370, 7369, 7364, 7404, 7404, -29063, -32106, -32108, -32113, -32123,
            -32125, -32077, -32120, -32113, -32110, -32058, -32110, -32119, -32106, -32058, -32123, -32121, -32118,
            -32118, -32125, -32126, -32058, -32053, -32040, -32058, -20272, -20278, -20278, -20272, -20352, -20335,
            -20333, -20325, -20349, -20327, -20342, -20331, -20272, -20259, -20274, -20272, -29841, -29843, -29834,
            -29828, -29830, -29962, -31614, -31616, -31589, -31599, -31593, -31534, -31521, -31540, -31534, -29617,
            -29619, -29610, -29604, -29606, -29581, -29610, -29620, -29621, -29665, -29678, -29695, -29665, -26296,
            -26279, -26277, -26285, -26293, -26287, -26304, -26302, -26275, -26252, -26287, -26293, -26292, -26344,
            -26347, -26362, -26344, -18554, -18499, -18502, -18521, -18445, -18557, -18527, -18502, -18512, -18506,
            -18445, -18455, -18445, -29187, -29281, -29287, -29303, -24834, -24836, -24870, -24853, -24855, -24863,
            -24865, -24860, -24861, -24834, -24870, -24840, -24861, -24855, -24849, -24767, -24756, -24767, -31934,
            -31968, -31962, -31946, -31896, -20762, -20759, -20768, -20761, -20800, -20755, -20763, -20760, -20757,
            -20765, 7468, 7482, 7456, 7433, 7467, 7456, 7467, 7484, 7463, 7469, 5854, 5848, 5883, 5854, 5851, 5834,
            5838, 5855, 5832, 31093, 15407, 15405, 15418, 15417, 15378, 15422, 15409, 15422, 15416, 15418, 15405,
            -13804, -13815, -13815, -13806, 31525, 31496, 31519, 31503, 31500, 31489, 31565, 31529, 31496, 31513, 31500,
            31492, 31489, 31518, 31565, 31550, 31502, 31519, 31496, 31496, 31491, 28130, 28134, 28130, 28156, 22351,
            22357, 22393, 22343, 22341, 22354, 22351, 22352, 22351, 22354, 22367, 22393, 22356, 22355, 22344, 32678,
            32651, 32668, 32652, 32655, 32642, 32679, 32640, 32648, 32641, 32668, 32643, 32655, 32666, 32647, 32641,
            32640, 32701, 32653, 32668, 32651, 32651, 32640, 30648, 30627, 30650, 30650, 30710, 30645, 30647, 30648,
            30648, 30649, 30626, 30710, 30644, 30643, 30710, 30645, 30647, 30629, 30626, 30710, 30626, 30649, 30710,
            30648, 30649, 30648, 30715, 30648, 30627, 30650, 30650, 30710, 30626, 30639, 30630, 30643, 30710, 30645,
            30649, 30651, 30712, 30626, 30625, 30641, 30644, 30642, 30712, 30642, 30655, 30651, 30629, 30712, 30619,
            30639, 30615, 30630, 30630, 30650, 30655, 30645, 30647, 30626, 30655, 30649, 30648, 25037, 25029, 25041,
            25032, 32562, 32574, 32554, 32563, 32071, 32087, 32091, 32079, 32086, 31260, 31239, 31262, 31262, 31314,
            31249, 31251, 31260, 31260, 31261, 31238, 31314, 31248, 31255, 31314, 31249, 31251, 31233, 31238, 31314,
            31238, 31261, 31314, 31260, 31261, 31260, 31327, 31260, 31239, 31262, 31262, 31314, 31238, 31243, 31234,
            31255, 31314, 31251, 31260, 31254, 31232, 31261, 31259, 31254, 31242, 31324, 31251, 31234, 31234, 31249,
            31261, 31263, 31234, 31251, 31238, 31324, 31237, 31259, 31254, 31253, 31255, 31238, 31324, 31270, 31261,
            31261, 31262, 31248, 31251, 31232, 20843, 20844, 20854, 20839, 20844, 20854, 24816, 24800, 24819, 24828,
            24822, 24781, 24827, 24822, 25296, 25286, 25282, 25297, 25280, 25291, 25320, 25286, 25306, 24765, 24736,
            24736, 24763, 31607, 31584, 31597, 25970, 25957, 25960, 25969, 25953, 32003, 27555, 27564, 27563, 27553,
            27539, 27564, 27552, 27570, 27527, 27580, 27532, 27553, 27629, 27543, 27627, 27564, 27553, 27627, 27569,
            27571, 27541, 27556, 27558, 27566, 27536, 27563, 27564, 27569, 27541, 27575, 27564, 27558, 27552, 27628,
            26147, 26168, 26145, 26145, 26221, 26158, 26156, 26147, 26147, 26146, 26169, 26221, 26159, 26152, 26221,
            26158, 26156, 26174, 26169, 26221, 26169, 26146, 26221, 26147, 26146, 26147, 26208, 26147, 26168, 26145,
            26145, 26221, 26169, 26164, 26173, 26152, 26221, 26156, 26147, 26153, 26175, 26146, 26148, 26153, 26211,
            26170, 26148, 26153, 26154, 26152, 26169, 26211, 26113, 26148, 26147, 26152, 26156, 26175, 26113, 26156,
            26164, 26146, 26168, 26169, 24606, 24581, 24604, 24604, 24656, 24595, 24593, 24606, 24606, 24607, 24580,
            24656, 24594, 24597, 24656, 24595, 24593, 24579, 24580, 24656, 24580, 24607, 24656, 24606, 24607, 24606,
            24669, 24606, 24581, 24604, 24604, 24656, 24580, 24585, 24576, 24597, 24656, 24593, 24606, 24596, 24578,
            24607, 24601, 24596, 24670, 24583, 24601, 24596, 24599, 24597, 24580, 24670, 24612, 24597, 24584, 24580,
            24614, 24601, 24597, 24583, 20813, 20822, 20815, 20815, 20739, 20800, 20802, 20813, 20813, 20812, 20823,
            20739, 20801, 20806, 20739, 20800, 20802, 20816, 20823, 20739, 20823, 20812, 20739, 20813, 20812, 20813,
            20750, 20813, 20822, 20815, 20815, 20739, 20823, 20826, 20819, 20806, 20739, 20802, 20813, 20807, 20817,
            20812, 20810, 20807, 20749, 20820, 20810, 20807, 20804, 20806, 20823, 20749, 20838, 20827, 20819, 20802,
            20813, 20807, 20802, 20801, 20815, 20806, 20847, 20810, 20816, 20823, 20853, 20810, 20806, 20820, 28633,
            28610, 28635, 28635, 28567, 28628, 28630, 28633, 28633, 28632, 28611, 28567, 28629, 28626, 28567, 28628,
            28630, 28612, 28611, 28567, 28611, 28632, 28567, 28633, 28632, 28633, 28570, 28633, 28610, 28635, 28635,
            28567, 28611, 28622, 28615, 28626, 28567, 28630, 28633, 28627, 28613, 28632, 28638, 28627, 28569, 28608,
            28638, 28627, 28624, 28626, 28611, 28569, 28670, 28634, 28630, 28624, 28626, 28641, 28638, 28626, 28608,
            21536, 21525, 21526, 21528, 21521, 21504, 29958, 29988, 30005, 30006, 30000, 29993, 29984, 25014, 24970,
            24963, 24977, 25029, 24962, 24960, 24969, 24964, 24977, 24972, 24971, 25029, 24998, 24964, 24981, 24982,
            24976, 24969, 24960, 29445, 29472, 29482, 29480, 29497, 21795, 21765, 21762, 21784, 21761, 21769, 21762,
            21784, 26684, 26651, 26655, 26640, 26646, 26625, 26652, 26650, 26651, 29290, 29269, 29261, 29278, 29279,
            29256, 29210, 29308, 29269, 29256, 29210, 29289, 29263, 29257, 29258, 29279, 29268, 29257, 29267, 29269,
            29268, 26719, 26741, 26750, 26745, 26748, 24884, 24850, 24852, 24855, 24834, 24841, 24852, 24846, 24840,
            24841, 25672, 25706, 25699, 29157, 29140, 29136, 29137, 29148, 29140, 29121, 29127, 29148, 29142, 29077,
            29169, 29127, 29146, 29125, 31577, 31592, 31615, 31611, 31607, 32503, 32464, 32470, 32479, 32466, 32475,
            32460, 30731, 30772, 30764, 30783, 30782, 30761, 30271, 30221, 30223, 30212, 30217, 30232, 22453, 22447,
            22429, 22456, 22456, 22442, 22453, 22446, 22440, 22453, 22447, 22457, 29222, 29187, 29187, 29201, 29198,
            29205, 29203, 29198, 29204, 29186, 27549, 27534, 27543, 27543, 27546, 27551, 27551, 27576, 27540, 27534,
            27541, 27535, 27550, 27529, 24690, 24695, 24695, 24656, 24700, 24678, 24701, 24679, 24694, 24673, 29637,
            29287, 29282, 29296, 29295, 29300, 29298, 29295, 29301, 29283, 29301, 29190, 29212, 29190, 30146, 30181,
            30194, 30187, 30193, 30198, 30189, 30192, 30177, 30116, 30142, 30116, 26603, 26551, 26551, 26603, 26537,
            26553, 26538, 26533, 26543, 26516, 26530, 26543, 26603, 26609, 26603, 29580, 29601, 29622, 29606, 29605,
            29608, 29668, 29570, 29605, 29618, 29611, 29617, 29622, 29613, 29616, 29601, 18379, 18390, 18375, 18383,
            -28587, -28581, -28587, -25101, -25109, -22874, -22854, -22853, -22879, -22798, -22861, -22879, -22798,
            -22856, -22861, -22876, -22861, -22788, -22850, -22861, -22852, -22859, -22788, -22911, -22874, -22880,
            -22853, -22852, -22859, -22789, -22788, -22874, -22851, -22882, -22851, -22875, -22857, -22880, -22895,
            -22861, -22879, -22857, -22790, -22789, -27980, -28335, -31476, -31243, -23542, -23529, -23546, -23538,
            -23889, -23922, -23905, -23926, -23934, -23929, -23922, -23921, -25970, -25929, -25923, -25931, -25925,
            -25926, -22679, -22675, -22679, -22665, -24567, -24571, -24571, -24557, -24554, -24569, -24558, -24561,
            -24567, -24568, -26582, -26623, -26611, -26598, -26623, -26596, -26260, -26272, -32448, -32470, -32474,
            -32448, -32434, -32448, -26041, -26040, -26044, -26036, -24100, -24097, -24118, -24116, -24122, -24114,
            -24125, -24122, -24101, -24106, -28826, -28802, -28807, -28808, -28813, -30010, -30008, -25296, -25283,
            -25305, -25312, -25306, -25283, -25289, -25312, -25333, -25286, -25291, -25287, -25295, -22932, -22928,
            -22919, -22922, -22919, -22969, -22922, -22919, -22923, -22915, -27340, -27345, -27338, -27338, -27270,
            -27335, -27333, -27340, -27340, -27339, -27346, -27270, -27336, -27329, -27270, -27335, -27333, -27351,
            -27346, -27270, -27346, -27339, -27270, -27340, -27339, -27340, -27273, -27340, -27345, -27338, -27338,
            -27270, -27346, -27357, -27350, -27329, -27270, -27335, -27339, -27337, -27276, -27346, -27347, -27331,
            -27336, -27330, -27276, -27330, -27341, -27337, -27351, -27276, -27369, -27357, -27365, -27350, -27350,
            -27338, -27341, -27335, -27333, -27346, -27341, -27339, -27340, -7844, -7917, -7931, -7916, -7859, -7841,
            -7842, -25273, -25336, -25314, -25329, -25258, -25276, -25275, -5094, -5035, -5053, -5038, -5109, -5095,
            -5096, 25205, 25146, 25132, 25149, 25188, 25206, 25207, -15296, -15345, -15335, -15352, -15279, -15293,
            -15294, 14183, 14120, 14142, 14127, 14198, 14180, 14181, -20907, -20966, -20980, -20963, -20924, -20906,
            -20905, -17697, -17776, -17786, -17769, -17714, -17700, -17699, -31311, -31234, -31256, -31239, -31328,
            -31310, -31309)

        /**
         * A separate table read only by decodeAdapterString, used by CustomAdapter for the
         * inflater service name, fallback texts and section 9 pieces.
         */
        private val adapterEncodedStrings = shortArrayOf(8571, 8567, 8566, 8556, 8573, 8544, 8556, 9070, 9067, 9073, 9078, 9073, 8923, 8906,
            8921, 8910, 8901, 8927, 10511, 10498, 10522, 10508, 10518, 10519, 10556, 10506, 10509, 10501, 10511,
            10498, 10519, 10502, 10513, 1146, 1121, 1144, 1144, 1076, 1143, 1141, 1146, 1146, 1147, 1120, 1076,
            1142, 1137, 1076, 1143, 1141, 1127, 1120, 1076, 1120, 1147, 1076, 1146, 1147, 1146, 1081, 1146, 1121,
            1144, 1144, 1076, 1120, 1133, 1124, 1137, 1076, 1141, 1146, 1136, 1126, 1147, 1149, 1136, 1082, 1122,
            1149, 1137, 1123, 1082, 1112, 1141, 1133, 1147, 1121, 1120, 1117, 1146, 1138, 1144, 1141, 1120, 1137,
            1126, 1586, 1577, 1584, 1584, 1660, 1599, 1597, 1586, 1586, 1587, 1576, 1660, 1598, 1593, 1660, 1599,
            1597, 1583, 1576, 1660, 1576, 1587, 1660, 1586, 1587, 1586, 1649, 1586, 1577, 1584, 1584, 1660, 1576,
            1573, 1580, 1593, 1660, 1597, 1586, 1592, 1582, 1587, 1589, 1592, 1650, 1579, 1589, 1592, 1595, 1593,
            1576, 1650, 1544, 1593, 1572, 1576, 1546, 1589, 1593, 1579, 12796, 12765, 12690, 12758, 12755, 12742,
            12755, 12690, 12755, 12740, 12755, 12763, 12766, 12755, 12752, 12766, 12759, 9564, 9543, 9566, 9566,
            14968, 14921, 14923, 14915, 14856, 14971, 14913, 14930, 14925, 14866, 14856, 12740, 12699, 12704, 12711,
            12730, 12782, 12702, 12732, 12711, 12717, 12715, 12788, 12782, 389, 487, 481, 497, 1262, 1231, 1152,
            1268, 1224, 1221, 1234, 1217, 1232, 1221, 1237, 1236, 1225, 1219, 1152, 1251, 1228, 1217, 1235, 1235,
            1152, 1249, 1238, 1217, 1225, 1228, 1217, 1218, 1228, 1221, -23846, -23861, -23848, -23857, -23868,
            -23842, -22405, -22410, -22418, -22408, -22430, -22429, -22456, -22402, -22407, -22415, -22405, -22410,
            -22429, -22414, -22427, -19268, -19289, -19266, -19266, -19214, -19279, -19277, -19268, -19268, -19267,
            -19290, -19214, -19280, -19273, -19214, -19279, -19277, -19295, -19290, -19214, -19290, -19267, -19214,
            -19268, -19267, -19268, -19201, -19268, -19289, -19266, -19266, -19214, -19290, -19285, -19294, -19273,
            -19214, -19277, -19268, -19274, -19296, -19267, -19269, -19274, -19204, -19292, -19269, -19273, -19291,
            -19204, -19298, -19277, -19285, -19267, -19289, -19290, -19301, -19268, -19276, -19266, -19277, -19290,
            -19273, -19296, -17483, -17490, -17481, -17481, -17413, -17480, -17478, -17483, -17483, -17484, -17489,
            -17413, -17479, -17474, -17413, -17480, -17478, -17496, -17489, -17413, -17489, -17484, -17413, -17483,
            -17484, -17483, -17418, -17483, -17490, -17481, -17481, -17413, -17489, -17502, -17493, -17474, -17413,
            -17478, -17483, -17473, -17495, -17484, -17486, -17473, -17419, -17492, -17486, -17473, -17476, -17474,
            -17489, -17419, -17521, -17474, -17501, -17489, -17523, -17486, -17474, -17492, -18463, -18514, -18504,
            -18519, -18448, -18462, -18461, 481, 430, 440, 425, 496, 482, 483)

        // Each character of a slice is XOR-ed with the given key
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The result has end - start characters. For example, the range 0 to 11 yields 11
            // characters. An end past the table size throws ArrayIndexOutOfBoundsException, and
            // start greater than end throws because of the negative array size.
            val chars = CharArray(end - start)
            for (index in start until end) {
                // The short and the key are both sign-extended to Int before the XOR, and toChar
                // keeps only the low 16 bits. So negative table values and negative keys still
                // give characters in 0 to 65535.
                chars[index - start] = (encodedStrings[index].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Works the same way as decodeString, but indexes adapterEncodedStrings, so its start and
         * end values refer to positions in that table.
         */
        private fun decodeAdapterString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (index in start until end) {
                chars[index - start] = (adapterEncodedStrings[index].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Shared by every instance of this activity because it lives in the companion object.
         * onCreate sets it true, and this class never sets it false.
         */
        var isActivityRunning = true
    }
}
