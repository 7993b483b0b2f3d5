/*
 * Lists drug brands read from the local database and opens a detail screen for the one the user
 * picks. onCreate copies the launch extras into fields and then branches. With a generic id, it
 * queries that generic's brands and also picks a random sponsor and ad. Without one, it loads
 * every brand on GetDrugByBrandThread behind a progress dialog, and GetDrugByBrandThreadhandler
 * installs the result on the main thread. A company name, passed in or typed, switches the list to
 * drugsByCompany. Every intent key and fixed text is built at runtime by decodeString or
 * decodeWatcherString from the two short tables in the companion object.
 */
package com.velnorix.dims

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import butterknife.ButterKnife

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.FileUtils
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.BrandApater
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.IdName
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dims.utilities.ForceKeyboardDown

import java.io.IOException
import java.util.Objects
import java.util.Random

/**
 * Screen state lives entirely in the fields below. The list, the adapter and the click listeners
 * are all rebuilt from them, so any path that changes drugs or drugsByCompany must also install a
 * matching adapter; otherwise tap positions index the wrong list.
 */
class DrugByBrandSimple : AppCompatActivity() {
    /**
     * This field and the string fields that follow are filled from the launch intent in onCreate.
     * Most of them are handed on unchanged as extras to DrugDetails or GenericDrugDetails, so the
     * next screen receives the same context.
     */
    private var searchKey: String? = null
    private var searchtype: String? = null
    private var advanceSearch: String? = null
    private var brandName: String? = null
    private var genericName: String? = null
    private var companyName: String? = null
    private var conditionName: String? = null
    var from_2: String? = null
    private var therapitic_id: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null
    /**
     * These are the ads for the current generic id, read in onCreate. One entry is chosen at
     * random for the banner's click URL and image.
     */
    private var advirtises: ArrayList<Advirtise>? = null
    private var generic_name: String? = null
    private var brand_name: String? = null
    private var generic_id: String? = null
    private var generic_id_d: String? = null
    private var form: String? = null
    private var selectedindex: String? = null
    /**
     * This is the active company filter. It comes from the intent, is overwritten by the
     * company-field watcher, and is set to null by the cross button. A null or empty value means
     * the unfiltered list.
     */
    private var companyName_text: String? = null
    private var brand_id: String? = null
    private var company_id: String? = null
    private var company_name: String? = null
    private var strength: String? = null
    /**
     * Created only on the path that starts GetDrugByBrandThread, and dismissed with !! in the
     * handler. Sending that handler a message from any other path would therefore throw.
     */
    private var pd: ProgressDialog? = null
    /**
     * Holds the last text seen in the company field; the launch intent can also set it. When it is
     * non-null, the background-load handler writes companyName_text back into that field.
     */
    private var cNameKey: String? = null
    /**
     * Screen width in pixels. It starts at 230 and is replaced in onCreate by the display size
     * before mydpi is picked.
     */
    internal var swidth: Int = 230
    internal var sheight: Int = 0
    /**
     * Starts as a four-character decoded value. onCreate replaces it through the nested width
     * checks, so it keeps this start value only on screens narrower than 320 pixels.
     */
    internal var mydpi = decodeString(0, 4, 2517)
    internal var dd: Boolean = false

    private var value: String? = null
    private lateinit var ivBanner: ImageView
    /**
     * Opened right before each query and closed after. It is created in onCreate, so no method
     * that queries it may run before that point.
     */
    private lateinit var dbAdapter: DatabaseAdapter
    /**
     * Integer extra read with a default of 0 and passed unchanged to every detail intent.
     */
    internal var `val`: Int = 0
    private var value1: String? = null
    private var last: Boolean = false
    lateinit var prefManager: PrefManager
    /**
     * Becomes true only when the searchtype extra equals one fixed decoded word, compared without
     * regard to case.
     */
    private var search: Boolean = false
    private var pi: String? = null
    private var sponsors: ArrayList<Sponsor>? = null
    /**
     * Brands of the randomly chosen sponsor. Only element 0 is shown in the sponsor panel and
     * forwarded when that panel is tapped.
     */
    private var sponsordrugs: ArrayList<Drugs>? = null
    private var idCompany: ArrayList<IdName>? = null
    /**
     * Main list for the unfiltered view: the brands of generic_id, or every brand once the
     * background thread finishes. onCreate starts it as an empty list, so the !! reads below do
     * not fail before a query replaces it.
     */
    private var drugs: ArrayList<Drugs>? = null
    /**
     * Company-filtered brands. Row taps in filtered mode read drugsByCompany at the tapped
     * position, so the list adapter must be built from this same list.
     */
    private var drugsByCompany: ArrayList<Drugs>? = null
    /**
     * onPause removes adRunnable from this handler, but only when both fields have been set.
     */
    private var adHandler: Handler? = null
    private var adRunnable: Runnable? = null
    private var adapter: BrandApater? = null
    /**
     * Read from shared preferences. It decides which branch loads the ad image: the file check
     * only, or the file check with the bundled-asset fallback.
     */
    private var isAddvirtise: Boolean = false
    private var fulladvirtises: ArrayList<Advirtise>? = null
    private var fulladdCounter: Int = 0
    /**
     * A Handler built with no looper argument, inside the activity, is tied to the main thread.
     * This lets GetDrugByBrandThread hand its result over so the list view is only touched from
     * the UI thread. Any message, whatever its what value, triggers the same refresh.
     */
    internal var GetDrugByBrandThreadhandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            // The progress dialog is dismissed and the database closed before the adapter is built
            // from the drugs list the thread just replaced.
            pd!!.dismiss()
            dbAdapter.close()
            adapter = BrandApater(this@DrugByBrandSimple, drugs!!)
            val listView = findViewById<IndexableListView>(R.id.listView)
            listView.adapter = adapter

            // Fast scrolling is turned on again each time an adapter is installed, because every
            // refresh path sets a new BrandApater.
            listView.isFastScrollEnabled = true
            // The company text is restored only when cNameKey is non-null. Either the intent
            // supplied it or the watcher already recorded a value.
            if (cNameKey != null) {
                val companyName = findViewById<EditText>(R.id.et_Company)
                companyName.setText(companyName_text)
            }
        }
    }
    /**
     * True only while afterTextChanged writes to the company field itself. onTextChanged checks it
     * and returns early.
     */
    private var isUpdatingText = false

    /**
     * Requires non-null generic_id and companyName_text. If either is null, the !! throws inside
     * the try, the exception is printed, and drugsByCompany keeps its previous list. An empty
     * query result sends a no-result analytics event naming generic_name. The second try then
     * installs whatever drugsByCompany holds and makes the list visible. For example, a company
     * with no brands for this generic logs the event and shows an empty list.
     */
    private fun loadBrands() {
        try {
            dbAdapter.open()
            drugsByCompany = dbAdapter.getDrugsByBrandAndCompany(generic_id!!, companyName_text!!)
            dbAdapter.close()
            if (drugsByCompany!!.size == 0) {
                AnalyticsFirebase.logNLB(this, PrefManager(this), generic_name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Built from drugsByCompany, so it matches the position lookups in the filtered click
            // listeners set up in onCreate.
            adapter = BrandApater(this, drugsByCompany!!)
            val listView = findViewById<IndexableListView>(R.id.listView)
            listView.adapter = adapter

            listView.isFastScrollEnabled = true
            listView.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Goes back to the unfiltered list. It installs an adapter over drugs and swaps the click
     * listener for one that reads drugs, keeping tap positions in step with the adapter. The cross
     * button calls it after clearing the company filter.
     */
    fun loadBrands2() {
        adapter = BrandApater(this, drugs!!)
        val listView = findViewById<IndexableListView>(R.id.listView)
        listView.adapter = adapter

        listView.isFastScrollEnabled = true
        listView.setOnItemClickListener { parent, view, position, id ->
            val detailsIntent = Intent()
            // Every extra key here is decoded at call time from a fixed range and key. To change a
            // key, change the encoded entries; the call sites stay as they are.
            detailsIntent.putExtra(decodeString(10, 15, 31075), value)
            detailsIntent.putExtra(decodeString(15, 21, 31182), value1)
            // Each position lookup reads drugs at tap time, so a later change to drugs without a
            // new adapter would make a tap pick the wrong drug.
            detailsIntent.putExtra(decodeString(21, 29, 28740), drugs!![position].brand_id)
            detailsIntent.putExtra(decodeString(29, 39, 19128), drugs!![position].generic_id)
            detailsIntent.putExtra(decodeString(39, 49, 19606), drugs!![position].company_id)
            detailsIntent.putExtra(decodeString(49, 59, 32415), drugs!![position].brand_name)
            detailsIntent.putExtra(decodeString(59, 71, 20288), drugs!![position].company_name)
            detailsIntent.putExtra(decodeString(71, 83, 27641), drugs!![position].generic_name)
            detailsIntent.putExtra(decodeString(83, 91, 31089), drugs!![position].packsize)
            detailsIntent.putExtra(decodeString(91, 96, 25260), drugs!![position].price)
            detailsIntent.putExtra(decodeString(96, 100, 25971), drugs!![position].form)
            detailsIntent.putExtra(decodeString(100, 108, 25099), drugs!![position].strength)
            detailsIntent.putExtra(decodeString(108, 121, 25332), indication_id)
            detailsIntent.putExtra(decodeString(121, 136, 24717), indication_name)
            detailsIntent.putExtra(decodeString(136, 149, 30107), therapitic_id)
            detailsIntent.putExtra(decodeString(149, 160, 25719), systemic_id)
            detailsIntent.putExtra(decodeString(160, 173, 27631), systemic_name)
            detailsIntent.putExtra(decodeString(173, 190, 24754), first_systemic_id)
            detailsIntent.putExtra(decodeString(190, 209, 19461), first_systemic_name)
            detailsIntent.putExtra(decodeString(209, 218, 25342), searchKey)
            detailsIntent.putExtra(decodeString(218, 228, 18769), searchtype)
            detailsIntent.putExtra(decodeString(228, 231, 29036), `val`)
            // This extra is added only when the screen was opened for a specific generic id. Its
            // value is a fixed decoded string, not the id itself.
            if (generic_id != null) {
                detailsIntent.putExtra(decodeString(231, 233, 28897), decodeString(233, 246, 24735))
            }
            startActivity(detailsIntent.setClass(this, DrugDetails::class.java))
        }
    }

    /**
     * Runs setup in a fixed order. The layout comes first so findViewById works. dbAdapter and the
     * empty lists are created before any query. All launch extras are read before the
     * company-field branch and the generic-id branch, because both depend on companyName_text and
     * generic_id. The list adapter and item listener are set after that branch, so they replace
     * whatever it installed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_brand_simple)

        SendScreenEvent(Firebase.analytics, decodeString(1576, 1595, 30219))
        ButterKnife.bind(this)

        // Screens smaller than 6.5 inches are locked to portrait
        val dm = DisplayMetrics()
        // Example: a screen of 1080 by 2340 pixels at 400 dpi on both axes measures 2.7 by 5.85
        // inches. The diagonal is the square root of 41.51, about 6.44. That is below 6.5, so the
        // screen is locked to portrait.
        windowManager.defaultDisplay.getMetrics(dm)
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            // 6.5 inch device or bigger
        } else {
            // smaller
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)
        // Reports a screen view to the tracker only when the user has analytics turned on. A null
        // application throws from requireNonNull with a decoded message, before the tracker is
        // reached.
        if (prefManager.isAnalyticOn) {
            val application =
                Objects.requireNonNull(getApplication(), decodeString(1632, 1697, 29980)) as MyApplication
            val mTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
            mTracker.setScreenName(decodeString(1697, 1719, 21355))
            mTracker.send(HitBuilders.AppViewBuilder().build())
        }
        val toolbar = findViewById<View>(R.id.toolbar)
        Objects.requireNonNull(toolbar, decodeString(1719, 1789, 29901))
        setSupportActionBar(toolbar as Toolbar)
        // Shows the up arrow. onOptionsItemSelected finishes the activity for any menu item, so
        // tapping that arrow closes this screen.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // These are the display pixel sizes, read before the width tiers below.
        swidth = size.x
        sheight = size.y
        // Width tiers are nested, so the last threshold passed wins. For example, 540 pixels
        // passes 320 and 480 but not 600, so mydpi ends at the second tier's value; 720 or wider
        // reaches the innermost value.
        if (swidth >= 320) {
            mydpi = decodeString(1789, 1793, 26855)
            if (swidth >= 480) {
                mydpi = decodeString(1793, 1797, 32360)
                if (swidth >= 600) {
                    mydpi = decodeString(1797, 1801, 30002)
                    if (swidth >= 720) {
                        mydpi = decodeString(1801, 1806, 27194)
                    }
                }
            }
        }
        // These must exist before anything below queries or reads the lists. drugs starts empty so
        // the adapter built after the branch has a list even on the background-load path.
        dbAdapter = DatabaseAdapter(this)
        idCompany = ArrayList()
        drugs = ArrayList()
        drugsByCompany = ArrayList()
        val launchIntent = intent


        searchtype = launchIntent.getStringExtra(decodeString(1806, 1816, 27286))
        // Only a matching searchtype sets search. A missing extra leaves it false.
        if (searchtype != null) {
            if (searchtype!!.equals(decodeString(1816, 1823, 26180), ignoreCase = true)) {
                search = true
            }
        }
        advanceSearch = launchIntent.getStringExtra(decodeString(1823, 1836, 21581))
        brandName = launchIntent.getStringExtra(decodeString(1836, 1845, 25398))
        genericName = launchIntent.getStringExtra(decodeString(1845, 1856, 21036))
        companyName = launchIntent.getStringExtra(decodeString(1856, 1867, 32740))
        conditionName = launchIntent.getStringExtra(decodeString(1867, 1876, 29808))
        cNameKey = launchIntent.getStringExtra(decodeString(1876, 1884, 25555))
        searchKey = launchIntent.getStringExtra(decodeString(1884, 1893, 27697))
        generic_id = launchIntent.getStringExtra(decodeString(1893, 1903, 25769))
        generic_name = launchIntent.getStringExtra(decodeString(1903, 1915, 27362))
        therapitic_id = launchIntent.getStringExtra(decodeString(1915, 1928, 26820))
        indication_id = launchIntent.getStringExtra(decodeString(1928, 1941, 21757))
        indication_name = launchIntent.getStringExtra(decodeString(1941, 1956, 32749))
        systemic_id = launchIntent.getStringExtra(decodeString(1956, 1967, 25448))
        systemic_name = launchIntent.getStringExtra(decodeString(1967, 1980, 27278))
        first_systemic_id = launchIntent.getStringExtra(decodeString(1980, 1997, 31213))
        first_systemic_name = launchIntent.getStringExtra(decodeString(1997, 2016, 21896))
        // Missing numeric and boolean extras default to 0 and false instead of null.
        `val` = launchIntent.getIntExtra(decodeString(2016, 2019, 26499), 0)
        dd = launchIntent.getBooleanExtra(decodeString(2019, 2021, 20662), false)
        from_2 = launchIntent.getStringExtra(decodeString(2021, 2027, 21882))
        brand_id = launchIntent.getStringExtra(decodeString(2027, 2035, 27508))
        form = launchIntent.getStringExtra(decodeString(2035, 2039, 29551))
        generic_id_d = launchIntent.getStringExtra(decodeString(2039, 2051, 29002))
        selectedindex = launchIntent.getStringExtra(decodeString(2051, 2064, 31240))
        pi = launchIntent.getStringExtra(decodeString(2064, 2066, 22225))
        company_id = launchIntent.getStringExtra(decodeString(2066, 2076, 32419))
        company_name = launchIntent.getStringExtra(decodeString(2076, 2088, 26790))
        brand_name = launchIntent.getStringExtra(decodeString(2088, 2098, 32643))
        strength = launchIntent.getStringExtra(decodeString(2098, 2106, 26160))
        value = launchIntent.getStringExtra(decodeString(2106, 2111, 32191))
        value1 = launchIntent.getStringExtra(decodeString(2111, 2117, 31006))
        // The company filter passed in. Non-empty text here selects the filtered branch below,
        // instead of attaching the watcher.
        companyName_text = launchIntent.getStringExtra(decodeString(2117, 2133, 26939))

        val crossImage = findViewById<ImageView>(R.id.cross)
        // Clearing the field to empty text first fires the watcher, if one is attached, which only
        // toggles visibility for empty text. companyName_text is then nulled, the keyboard hidden,
        // and the unfiltered list and its listener reinstalled through loadBrands2.
        crossImage.setOnClickListener {
            val companyName = (findViewById<EditText>(R.id.et_Company))
            companyName.setText("")
            companyName_text = null
            ForceKeyboardDown.keyDown(this@DrugByBrandSimple)
            loadBrands2()
        }
        // The filtered branch runs when a non-empty company came with the intent. The field is
        // filled with the cursor at the end, loadBrands runs the company query, and a listener
        // reading drugsByCompany is attached. On this path no text watcher is added.
        if (companyName_text != null && companyName_text!!.isNotEmpty()) {
            val companyName = findViewById<EditText>(R.id.et_Company)
            companyName.setText(companyName_text)
            findViewById<EditText>(R.id.et_Company).setSelection(findViewById<EditText>(R.id.et_Company).text.length)

            loadBrands()

            val listView = findViewById<IndexableListView>(R.id.listView)
            listView.setOnItemClickListener { parent, view, position, id ->
                val brandSeparator = decodeString(252, 256, 2198)
                // These separators are joined between the fields of the analytics label built
                // further down.
                val genericSeparator = decodeString(256, 260, 9981)
                val companySeparator = decodeString(260, 263, 12917)

                val detailsIntent = Intent()
                // The tapped row's drug comes from drugsByCompany at the same position, with the
                // screen's context extras and the current company filter added.
                detailsIntent.putExtra(decodeString(269, 274, 12870), value)
                detailsIntent.putExtra(decodeString(274, 280, 11091), value1)
                detailsIntent.putExtra(decodeString(280, 296, 14327), companyName_text)
                detailsIntent.putExtra(decodeString(296, 304, 15862), drugsByCompany!![position].brand_id)
                detailsIntent.putExtra(decodeString(304, 314, 13046), drugsByCompany!![position].generic_id)
                detailsIntent.putExtra(decodeString(314, 324, 9842), drugsByCompany!![position].company_id)
                detailsIntent.putExtra(decodeString(324, 334, 10071), drugsByCompany!![position].brand_name)
                detailsIntent.putExtra(decodeString(334, 346, 2766), drugsByCompany!![position].company_name)
                detailsIntent.putExtra(decodeString(346, 358, 12021), drugsByCompany!![position].generic_name)
                detailsIntent.putExtra(decodeString(358, 366, 2060), drugsByCompany!![position].packsize)
                detailsIntent.putExtra(decodeString(366, 371, 11493), drugsByCompany!![position].price)
                detailsIntent.putExtra(decodeString(371, 375, 14156), drugsByCompany!![position].form)
                detailsIntent.putExtra(decodeString(375, 383, 15965), drugsByCompany!![position].strength)
                detailsIntent.putExtra(decodeString(383, 396, 11851), indication_id)
                detailsIntent.putExtra(decodeString(396, 411, 9529), indication_name)
                detailsIntent.putExtra(decodeString(411, 424, 12071), therapitic_id)
                detailsIntent.putExtra(decodeString(424, 435, 8442), systemic_id)
                detailsIntent.putExtra(decodeString(435, 448, 14484), systemic_name)
                detailsIntent.putExtra(decodeString(448, 465, 15142), first_systemic_id)
                detailsIntent.putExtra(decodeString(465, 484, 14785), first_systemic_name)
                detailsIntent.putExtra(decodeString(484, 493, 10472), searchKey)
                detailsIntent.putExtra(decodeString(493, 503, 8322), searchtype)
                detailsIntent.putExtra(decodeString(503, 506, 16354), `val`)

                // Private preferences whose stored strings are appended to the analytics label. A
                // missing key adds an empty string, not null.
                val prefs = getSharedPreferences(
                    decodeString(506, 510, 12039),
                    Context.MODE_PRIVATE
                )
                // The tracking event is sent only with analytics on. Any failure inside the try,
                // including the explicit throw for a null application and a null tracker or
                // company name under !!, is printed and skipped, and navigation still happens
                // below.
                if (prefManager.isAnalyticOn) {
                    try {
                        val application = getApplication()
                        if (application == null) {
                            throw NullPointerException(decodeString(574, 639, 8965))
                        }
                        val mTracker =
                            (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // Category is fixed, action is the tapped drug's company, and the label
                        // joins the filter text, the drug's company, brand and generic names and
                        // six preference values with the separators, ending in a double quote.
                        mTracker.send(
                            HitBuilders.EventBuilder()
                                .setCategory(decodeString(510, 514, 2727))
                                .setAction(drugsByCompany!![position].company_name!!)
                                .setLabel(
                                    decodeString(514, 522, 3620)
                                            + companyName_text
                                            + companySeparator + drugsByCompany!![position].company_name
                                            + brandSeparator + drugsByCompany!![position].brand_name
                                            + genericSeparator + drugsByCompany!![position].generic_name
                                            + genericSeparator + prefs.getString(
                                        decodeString(
                                            522,
                                            526,
                                            12341
                                        ), ""
                                    ) + companySeparator + prefs.getString(
                                        decodeString(
                                            526,
                                            536,
                                            16282
                                        ), ""
                                    ) + brandSeparator + prefs.getString(
                                        decodeString(
                                            536,
                                            546,
                                            15737
                                        ), ""
                                    )
                                            + genericSeparator + prefs.getString(
                                        decodeString(546, 551, 3761),
                                        ""
                                    ) + companySeparator + prefs.getString(
                                        decodeString(551, 564, 12680),
                                        ""
                                    )
                                            + companySeparator + prefs.getString(
                                        decodeString(564, 574, 16256),
                                        ""
                                    ) + "\""
                                )
                                .build()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Both conditional extras write to the same decoded key, built from range 639 to
                // 641 with one key, so when advanceSearch is set its value replaces the one stored
                // here.
                if (generic_id != null) {
                    detailsIntent.putExtra(decodeString(639, 641, 9639), decodeString(641, 654, 16227))
                }
                // When the launch came from an advanced search, its terms are passed on so the
                // detail screen can carry that search context.
                if (advanceSearch != null) {
                    detailsIntent.putExtra(decodeString(654, 667, 9489), advanceSearch)
                    detailsIntent.putExtra(decodeString(639, 641, 9639), decodeString(667, 683, 12060))
                    detailsIntent.putExtra(decodeString(683, 692, 13308), brandName)
                    detailsIntent.putExtra(decodeString(692, 703, 16333), genericName)
                    detailsIntent.putExtra(decodeString(703, 714, 10053), this@DrugByBrandSimple.companyName)
                    detailsIntent.putExtra(decodeString(714, 723, 12808), conditionName)
                }
                startActivity(detailsIntent.setClass(this, DrugDetails::class.java))
                // Slide animation for the filtered-branch tap only; the unfiltered listeners start
                // DrugDetails without it.
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        } else {
            val companyName = findViewById<EditText>(R.id.et_Company)
            // Attached only when no company filter was passed in. Every edit of the company field
            // goes through afterTextChanged, which can rebuild the filtered list and its tap
            // listener.
            companyName.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // toString never gives null here, so the null-safe checks below only tell
                    // empty from non-empty.
                    cNameKey = s.toString()

                    // Empty text hides the company suggestion list and shows the brand list. The
                    // adapter is not reset, so the last installed list stays in view.
                    if (cNameKey!!.equals("", ignoreCase = true)) {
                        findViewById<ListView>(R.id.lsCompany).visibility = View.GONE
                        findViewById<IndexableListView>(R.id.listView).visibility = View.VISIBLE

                    } else if (!cNameKey.isNullOrEmpty()) {
                        // To prevent an infinite loop when setText below fires this watcher again
                        if (cNameKey == companyName_text) {
                            return
                        }
                        // Recorded before the field is rewritten, so the re-entry caused by
                        // setText sees equal text and returns at the check above.
                        companyName_text = cNameKey
                        isUpdatingText = true

                        // Setting the text puts the cursor at the start. Moving the selection to
                        // the text length keeps typing at the end.
                        findViewById<EditText>(R.id.et_Company).setText(companyName_text)
                        findViewById<EditText>(R.id.et_Company).setSelection(
                            findViewById<EditText>(
                                R.id.et_Company
                            ).text.length
                        )

                        isUpdatingText = false

                        try {
                            // Runs the company query for the typed text and builds the adapter
                            // while the database is open. Any exception, including a null
                            // generic_id under !!, is printed and leaves the previous list and
                            // adapter.
                            dbAdapter.open()


                            drugsByCompany = dbAdapter.getDrugsByBrandAndCompany(generic_id!!, companyName_text!!)
                            adapter = BrandApater(this@DrugByBrandSimple, drugsByCompany!!)
                            dbAdapter.close()
                            // TextWatcher callbacks arrive on the main thread, so this block runs
                            // straight away. It shows the brand list and hides the suggestion
                            // list.
                            runOnUiThread {
                                val listView = findViewById<IndexableListView>(R.id.listView)
                                listView.adapter = adapter


                                listView.isFastScrollEnabled = true
                                listView.visibility = View.VISIBLE
                                findViewById<ListView>(R.id.lsCompany).visibility = View.GONE


                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }


                        val listView = findViewById<IndexableListView>(R.id.listView)
                        // A new listener is set on every accepted edit and replaces the previous
                        // one. It reads drugsByCompany at tap time, so it follows the last query's
                        // results.
                        listView.setOnItemClickListener { parent, view, position, id ->
                            val brandSeparator = decodeWatcherString(6, 10, -11163)
                            // These separators come from the watcher table with their own keys and
                            // are joined into the analytics label in the same order as in the
                            // intent-filtered listener.
                            val genericSeparator = decodeWatcherString(10, 14, -12973)
                            val companySeparator = decodeWatcherString(14, 17, -10533)

                            // The keyboard is hidden before leaving, so it is not left covering
                            // the next screen.
                            ForceKeyboardDown.keyDown(this@DrugByBrandSimple)
                            val detailsIntent = Intent()
                            detailsIntent.putExtra(decodeWatcherString(23, 28, -14104), value)
                            detailsIntent.putExtra(decodeWatcherString(28, 34, -8276), value1)
                            detailsIntent.putExtra(decodeWatcherString(34, 50, -11908), companyName_text)
                            detailsIntent.putExtra(
                                decodeWatcherString(50, 58, -9791),
                                drugsByCompany!![position].brand_id
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(58, 68, -11650),
                                drugsByCompany!![position].generic_id
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(68, 78, -14855),
                                drugsByCompany!![position].company_id
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(78, 88, -15499),
                                drugsByCompany!![position].brand_name
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(88, 100, -15495),
                                drugsByCompany!![position].company_name
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(100, 112, -13204),
                                drugsByCompany!![position].generic_name
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(112, 120, -9667),
                                drugsByCompany!![position].packsize
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(120, 125, -10325),
                                drugsByCompany!![position].price
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(125, 129, -9438),
                                drugsByCompany!![position].form
                            )
                            detailsIntent.putExtra(
                                decodeWatcherString(129, 137, -9559),
                                drugsByCompany!![position].strength
                            )
                            detailsIntent.putExtra(decodeWatcherString(137, 150, -16208), indication_id)
                            detailsIntent.putExtra(decodeWatcherString(150, 165, -14596), indication_name)
                            detailsIntent.putExtra(decodeWatcherString(165, 178, -15256), therapitic_id)
                            detailsIntent.putExtra(decodeWatcherString(178, 189, -9459), systemic_id)
                            detailsIntent.putExtra(decodeWatcherString(189, 202, -5205), systemic_name)
                            detailsIntent.putExtra(decodeWatcherString(202, 219, -8974), first_systemic_id)
                            detailsIntent.putExtra(decodeWatcherString(219, 238, -13627), first_systemic_name)
                            detailsIntent.putExtra(decodeWatcherString(238, 247, -9306), searchKey)
                            detailsIntent.putExtra(decodeWatcherString(247, 257, -11928), searchtype)
                            detailsIntent.putExtra(decodeWatcherString(257, 260, -5744), `val`)

                            // Same preference file and label layout as in the intent-filtered
                            // listener, built from the watcher table.
                            val prefs = getSharedPreferences(
                                decodeWatcherString(260, 264, -16260),
                                Context.MODE_PRIVATE
                            )
                            // Runs only with analytics on. Any exception in building or sending
                            // the event is printed and skipped, so the detail screen still opens.
                            if (prefManager.isAnalyticOn) {
                                try {
                                    val application = getApplication()
                                    if (application == null) {
                                        throw NullPointerException(
                                            decodeWatcherString(
                                                328,
                                                393,
                                                -9604
                                            )
                                        )
                                    }
                                    val mTracker =
                                        (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                                    mTracker.send(
                                        HitBuilders.EventBuilder()
                                            .setCategory(decodeWatcherString(264, 268, -8597))
                                            .setAction(drugsByCompany!![position].company_name!!)
                                            .setLabel(
                                                decodeWatcherString(268, 276, -15270)
                                                        + companyName_text
                                                        + companySeparator + drugsByCompany!![position].company_name
                                                        + brandSeparator + drugsByCompany!![position].brand_name
                                                        + genericSeparator + drugsByCompany!![position].generic_name
                                                        + genericSeparator + prefs.getString(
                                                    decodeWatcherString(
                                                        276,
                                                        280,
                                                        -12309
                                                    ), ""
                                                ) + companySeparator + prefs.getString(
                                                    decodeWatcherString(
                                                        280,
                                                        290,
                                                        -10058
                                                    ), ""
                                                ) + brandSeparator + prefs.getString(
                                                    decodeWatcherString(
                                                        290,
                                                        300,
                                                        -16352
                                                    ), ""
                                                )
                                                        + genericSeparator + prefs.getString(
                                                    decodeWatcherString(
                                                        300,
                                                        305,
                                                        -12058
                                                    ), ""
                                                ) + companySeparator + prefs.getString(
                                                    decodeWatcherString(
                                                        305,
                                                        318,
                                                        -11213
                                                    ), ""
                                                )
                                                        + companySeparator + prefs.getString(
                                                    decodeWatcherString(
                                                        318,
                                                        328,
                                                        -16266
                                                    ), ""
                                                ) + "\""
                                            )
                                            .build()
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }

                            // Same rule as the intent-filtered listener: both conditional puts use
                            // the key from watcher range 393 to 395, so the advanced-search value
                            // wins when both apply.
                            if (generic_id != null) {
                                detailsIntent.putExtra(
                                    decodeWatcherString(393, 395, -12537),
                                    decodeWatcherString(395, 408, -10472)
                                )
                            }
                            if (advanceSearch != null) {
                                detailsIntent.putExtra(decodeWatcherString(408, 421, -13495), advanceSearch)
                                detailsIntent.putExtra(
                                    decodeWatcherString(393, 395, -12537),
                                    decodeWatcherString(421, 437, -14743)
                                )
                                detailsIntent.putExtra(decodeWatcherString(437, 446, -16316), brandName)
                                detailsIntent.putExtra(decodeWatcherString(446, 457, -15085), genericName)
                                detailsIntent.putExtra(
                                    decodeWatcherString(457, 468, -4282),
                                    this@DrugByBrandSimple.companyName
                                )
                                detailsIntent.putExtra(decodeWatcherString(468, 477, -4167), conditionName)
                            }
                            // The explicit activity receiver is needed because inside the watcher
                            // object a bare this would refer to the TextWatcher.
                            startActivity(detailsIntent.setClass(this@DrugByBrandSimple, DrugDetails::class.java))
                            overridePendingTransition(R.anim.right_in, R.anim.right_out)
                        }

                    }

                    // Reached only when the early return above was not taken and the text is
                    // non-empty. loadBrands runs the company query again and installs a fresh
                    // adapter over drugsByCompany, keeping the click listener set above.
                    if (s.toString().isNotEmpty()) {
                        loadBrands()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The flag is set only around the watcher's own setText call, so programmatic
                    // rewrites end here.
                    if (isUpdatingText) {
                        // If the flag is true, ignore the change to prevent recursion
                        return
                    }

                }
            })
        }



        // Read after the company branch. Missing means false.
        last = launchIntent.getBooleanExtra(decodeString(2178, 2182, 27305), false)
        // A generic id selects the synchronous path: the title gets a decoded prefix plus
        // generic_name, which must be non-null under !!, and the brands and sponsors are queried
        // directly.
        if (generic_id != null) {
            supportActionBar!!.title = decodeString(2182, 2192, 30344) + generic_name!!
            try {
                dbAdapter.open()
                // These two queries share one open. A failure in either is printed, and the fields
                // keep what they held before.
                drugs = dbAdapter.getDrugsByGenricId(generic_id!!)
                sponsors = dbAdapter.getSponsorDrugs(generic_id!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Picks a sponsor uniformly: nextInt(size) gives an index from 0 to size minus 1, so
            // three sponsors give 0, 1 or 2. The panel appears only if that sponsor's brand has at
            // least one drug row.
            if (sponsors!!.size > 0) {
                val random = Random()
                val rn = random.nextInt(sponsors!!.size)
                dbAdapter.open()
                sponsordrugs = dbAdapter.getDrugsByBrand(sponsors!![rn].brand_id)
                if (sponsordrugs!!.size > 0) {
                    findViewById<LinearLayout>(R.id.sponsorLayout).visibility = View.VISIBLE
                    // The empty-string prefix turns the brand name into a String for the TextView.
                    // The !! throws if that name is null.
                    findViewById<TextView>(R.id.tvSdrugName).text = "" + sponsordrugs!![0].brand_name!!
                    findViewById<TextView>(R.id.tvSgenericName).text = sponsordrugs!![0].generic_name
                    findViewById<TextView>(R.id.tvSStrength).text = sponsordrugs!![0].strength
                    findViewById<TextView>(R.id.tvSForm).text = sponsordrugs!![0].form
                    findViewById<TextView>(R.id.tvScompanyName).text = sponsordrugs!![0].company_name
                    // Tapping the sponsor panel opens DrugDetails for sponsordrugs element 0,
                    // using the same context extras as a list tap.
                    findViewById<LinearLayout>(R.id.sponsorLayout).setOnClickListener {

                        val sponsorIntent = Intent(this, DrugDetails::class.java)
                        sponsorIntent.putExtra(decodeString(729, 734, 11157), value)
                        sponsorIntent.putExtra(decodeString(734, 740, 2928), value1)
                        sponsorIntent.putExtra(decodeString(740, 748, 10851), sponsordrugs!![0].brand_id)
                        sponsorIntent.putExtra(decodeString(748, 758, 10182), sponsordrugs!![0].generic_id)
                        sponsorIntent.putExtra(decodeString(758, 768, 16210), sponsordrugs!![0].company_id)
                        sponsorIntent.putExtra(decodeString(768, 778, 12069), sponsordrugs!![0].brand_name)
                        sponsorIntent.putExtra(decodeString(778, 790, 9605), sponsordrugs!![0].company_name)
                        sponsorIntent.putExtra(decodeString(790, 802, 9172), sponsordrugs!![0].generic_name)
                        sponsorIntent.putExtra(decodeString(802, 810, 11832), sponsordrugs!![0].packsize)
                        sponsorIntent.putExtra(decodeString(810, 815, 16119), sponsordrugs!![0].price)
                        sponsorIntent.putExtra(decodeString(815, 819, 8468), sponsordrugs!![0].form)
                        sponsorIntent.putExtra(decodeString(819, 827, 13513), sponsordrugs!![0].strength)
                        sponsorIntent.putExtra(decodeString(827, 840, 12055), indication_id)
                        sponsorIntent.putExtra(decodeString(840, 855, 16265), indication_name)
                        sponsorIntent.putExtra(decodeString(855, 868, 14731), therapitic_id)
                        sponsorIntent.putExtra(decodeString(868, 879, 4091), systemic_id)
                        sponsorIntent.putExtra(decodeString(879, 892, 9575), systemic_name)
                        sponsorIntent.putExtra(decodeString(892, 909, 11670), first_systemic_id)
                        sponsorIntent.putExtra(decodeString(909, 928, 14596), first_systemic_name)
                        sponsorIntent.putExtra(decodeString(928, 937, 14655), searchKey)
                        sponsorIntent.putExtra(decodeString(937, 947, 2237), searchtype)
                        sponsorIntent.putExtra(decodeString(947, 950, 3155), `val`)

                        if (generic_id != null) {
                            sponsorIntent.putExtra(
                                decodeString(950, 952, 16348),
                                decodeString(952, 965, 12313)
                            )
                        }
                        // As in the row listeners, the advanced-search branch writes the same
                        // decoded key as the generic-id branch, so its value replaces the earlier
                        // one.
                        if (advanceSearch != null) {
                            sponsorIntent.putExtra(decodeString(965, 978, 2711), advanceSearch)
                            sponsorIntent.putExtra(
                                decodeString(950, 952, 16348),
                                decodeString(978, 994, 14960)
                            )
                            sponsorIntent.putExtra(decodeString(994, 1003, 15220), brandName)
                            sponsorIntent.putExtra(decodeString(1003, 1014, 10697), genericName)
                            sponsorIntent.putExtra(decodeString(1014, 1025, 8991), companyName)
                            sponsorIntent.putExtra(decodeString(1025, 1034, 13731), conditionName)
                        }
                        startActivity(sponsorIntent)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.sponsorLayout).visibility = View.GONE
                }
            }
            // Closes the database after the sponsor queries. It is reached only on the generic-id
            // path.
            dbAdapter.close()
        } else {
            // Without a generic id, the screen gets a fixed decoded title and a progress dialog
            // with an empty title. The thread started next replaces drugs and reports back through
            // GetDrugByBrandThreadhandler.
            supportActionBar!!.title = decodeString(2192, 2225, 25513)
            pd = ProgressDialog.show(this, "", decodeString(2225, 2264, 30564))
            GetDrugByBrandThread().start()
        }
        // This runs after both branches, so on the filtered-launch path it replaces the
        // drugsByCompany adapter set by loadBrands with one over drugs, and the listener below
        // likewise replaces the filtered one.
        adapter = BrandApater(this, drugs!!)
        val listView = findViewById<IndexableListView>(R.id.listView)
        listView.adapter = adapter


        listView.isFastScrollEnabled = true


        // An empty list shows a message and a button that opens GenericDrugDetails. A non-empty
        // list hides both. The check uses drugs as it stands at this point in onCreate.
        if (drugs!!.size > 0) {
            findViewById<TextView>(R.id.tvDrug).visibility = View.GONE
            findViewById<Button>(R.id.btnDrugDetails).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvDrug).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnDrugDetails).visibility = View.VISIBLE
            // The generic screen receives the search context, the company text and the typed key,
            // not a single drug, because there is no row to take one from.
            findViewById<Button>(R.id.btnDrugDetails).setOnClickListener {
                val detailsIntent = Intent(this@DrugByBrandSimple, GenericDrugDetails::class.java)
                detailsIntent.putExtra(decodeString(1040, 1046, 2429), value1)
                detailsIntent.putExtra(decodeString(1046, 1051, 10968), value)
                detailsIntent.putExtra(decodeString(1051, 1067, 15652), companyName_text)
                detailsIntent.putExtra(decodeString(1067, 1077, 2621), searchtype)
                detailsIntent.putExtra(decodeString(1077, 1086, 9307), searchKey)
                detailsIntent.putExtra(decodeString(1086, 1099, 9818), advanceSearch)
                detailsIntent.putExtra(decodeString(1099, 1108, 11537), brandName)
                detailsIntent.putExtra(decodeString(1108, 1119, 12352), generic_name)
                detailsIntent.putExtra(decodeString(1119, 1130, 8711), companyName)
                detailsIntent.putExtra(decodeString(1130, 1139, 10836), conditionName)
                detailsIntent.putExtra(decodeString(1139, 1147, 14861), cNameKey)
                detailsIntent.putExtra(decodeString(1147, 1157, 12834), generic_id)
                detailsIntent.putExtra(decodeString(1157, 1169, 9881), generic_name)
                detailsIntent.putExtra(decodeString(1169, 1182, 3935), therapitic_id)
                detailsIntent.putExtra(decodeString(1182, 1195, 15690), indication_id)
                detailsIntent.putExtra(decodeString(1195, 1210, 13408), indication_name)
                detailsIntent.putExtra(decodeString(1210, 1221, 13709), systemic_id)
                detailsIntent.putExtra(decodeString(1221, 1234, 11016), systemic_name)
                detailsIntent.putExtra(decodeString(1234, 1251, 9556), first_systemic_id)
                detailsIntent.putExtra(decodeString(1251, 1270, 10688), first_systemic_name)
                detailsIntent.putExtra(decodeString(1270, 1273, 16371), `val`)
                startActivity(detailsIntent)
            }

        }
        // Position indexes drugs, matching the adapter installed just above. The only conditional
        // extra here is the generic-id marker.
        listView.setOnItemClickListener { parent, view, Position, id ->
            val detailsIntent = Intent()
            detailsIntent.putExtra(decodeString(1279, 1284, 12033), value)
            detailsIntent.putExtra(decodeString(1284, 1290, 2655), value1)
            detailsIntent.putExtra(decodeString(1290, 1298, 15134), drugs!![Position].brand_id)
            detailsIntent.putExtra(decodeString(1298, 1308, 15115), drugs!![Position].generic_id)
            detailsIntent.putExtra(decodeString(1308, 1318, 2457), drugs!![Position].company_id)
            detailsIntent.putExtra(decodeString(1318, 1328, 10547), drugs!![Position].brand_name)
            detailsIntent.putExtra(decodeString(1328, 1340, 13833), drugs!![Position].company_name)
            detailsIntent.putExtra(decodeString(1340, 1352, 3322), drugs!![Position].generic_name)
            detailsIntent.putExtra(decodeString(1352, 1360, 10047), drugs!![Position].packsize)
            detailsIntent.putExtra(decodeString(1360, 1365, 13699), drugs!![Position].price)
            detailsIntent.putExtra(decodeString(1365, 1369, 15556), drugs!![Position].form)
            detailsIntent.putExtra(decodeString(1369, 1377, 3734), drugs!![Position].strength)
            detailsIntent.putExtra(decodeString(1377, 1390, 11184), indication_id)
            detailsIntent.putExtra(decodeString(1390, 1405, 14178), indication_name)
            detailsIntent.putExtra(decodeString(1405, 1418, 15533), therapitic_id)
            detailsIntent.putExtra(decodeString(1418, 1429, 10935), systemic_id)
            detailsIntent.putExtra(decodeString(1429, 1442, 12743), systemic_name)
            detailsIntent.putExtra(decodeString(1442, 1459, 12467), first_systemic_id)
            detailsIntent.putExtra(decodeString(1459, 1478, 11765), first_systemic_name)
            detailsIntent.putExtra(decodeString(1478, 1487, 8437), searchKey)
            detailsIntent.putExtra(decodeString(1487, 1497, 14885), searchtype)
            detailsIntent.putExtra(decodeString(1497, 1500, 11548), `val`)
            if (generic_id != null) {
                detailsIntent.putExtra(
                    decodeString(1500, 1502, 12448),
                    decodeString(1502, 1515, 14741)
                )
            }
            startActivity(detailsIntent.setClass(this@DrugByBrandSimple, DrugDetails::class.java))

        }
        // Writes the passed-in company text back into the field after the list setup.
        if (companyName_text != null) {
            val companyName = findViewById<EditText>(R.id.et_Company)
            companyName.setText(companyName_text)
        }
        val ivBannerView = findViewById<View>(R.id.ivBanner)
        // A missing banner view throws with a decoded message before the cast, so ivBanner is
        // always assigned once this line passes.
        Objects.requireNonNull(ivBannerView, decodeString(2264, 2325, 31887))
        ivBanner = ivBannerView as ImageView
        val shared = getSharedPreferences(
            decodeString(2325, 2329, 22277),
            Context.MODE_PRIVATE
        )
        if (shared != null) {
            // Both values default when absent: the ad flag to false, so the asset fallback branch
            // is used, and the counter to 0.
            isAddvirtise = shared.getBoolean(decodeString(2329, 2341, 31423), false)
            fulladdCounter = shared.getInt(decodeString(2341, 2355, 31125), 0)

        }
        adHandler = Handler()
        // This open serves the ad queries below, including the final fulladvirtises query. The ad
        // branches open again and schedule their own close.
        dbAdapter.open()
        if (generic_id != null) {
            // Ads are fetched only for a specific generic id, with a fixed one-character second
            // argument. Without a generic id, no banner listener is set.
            advirtises = dbAdapter.getAdvirtises(generic_id!!, decodeString(2355, 2356, 24628))
            if (advirtises!!.size > 0) {
                val random = Random()
                // nextInt(size) picks one ad uniformly. Its url and name are read from that same
                // entry, so the click target and the image name belong to the same ad.
                val rn = random.nextInt(advirtises!!.size)
                val a_url = advirtises!![rn].url
                val adName = advirtises!![rn].name
                val rootPath = decodeString(2449, 2460, 28419)
                if (isAddvirtise) {
                    // Decode the ad image stored in the app's external files, if it is there
                    dbAdapter.open()
                    // Posting the close 500 ms later puts it after the file lookup and decode that
                    // follow, which run in this same call.
                    val handler = Handler()
                    handler.postDelayed({ dbAdapter.close() }, 500)
                    val list =
                        FileUtils.getFileNameOfFolder(this@DrugByBrandSimple, rootPath)
                    var isInSide = false
                    // Linear scan with exact, case-sensitive equality. Any matching entry sets the
                    // flag, and the scan goes on to the end of the list.
                    for (name in list) {
                        if (adName!! == name) {
                            isInSide = true
                        }
                    }
                    // The file is decoded only when a listed name equals adName. Its path is the
                    // app's external files directory for a decoded folder prefix joined with
                    // adName.
                    if (isInSide) {
                        BitmapFactory.decodeFile(
                            getExternalFilesDir(
                                decodeString(
                                    2436,
                                    2449,
                                    27515
                                ) + adName
                            ).toString()
                        )
                    }
                } else {
                    // This outer try catches only IOException. The inner tries catch every
                    // exception, so file and asset failures stop there.
                    try {
                        val msg = decodeString(2482, 2495, 31000)
                        // A null, empty or whitespace-only name goes to the bundled-asset branch.
                        // Any other name is looked up in the external folder as in the flag
                        // branch.
                        if (!adName.isNullOrEmpty() && !adName.isBlank()) {
                            try {
                                dbAdapter.open()
                                val handler = Handler()
                                handler.postDelayed({ dbAdapter.close() }, 500)
                                val list =
                                    FileUtils.getFileNameOfFolder(
                                        this,
                                        rootPath
                                    )
                                var isInSide = false
                                for (name in list) {
                                    if (adName!! == name) {
                                        isInSide = true
                                    }
                                }
                                if (isInSide) {
                                    BitmapFactory.decodeFile(
                                        getExternalFilesDir(
                                            decodeString(
                                                2436,
                                                2449,
                                                27515
                                            ) + adName
                                        ).toString()
                                    )
                                }
                            } catch (e: Exception) {
                                // The failure message is put together from a fixed decoded prefix
                                // and the exception text.
                                val b = msg + e.message
                            }
                        } else {
                            // Without an ad name, the bundled asset image is decoded instead
                            try {
                                // The asset name is derived from the ad's xhdpi column: one
                                // decoded substring is removed first, then a second is replaced by
                                // a third. The result is opened from the app's assets.
                                dbAdapter.open()
                                val handler = Handler()
                                handler.postDelayed({ dbAdapter.close() }, 500)
                                // xhdpi!! throws when the column is null. That throw, and a
                                // missing asset, are caught just below. DENSITY_NONE means the
                                // bitmap is not scaled for the screen density.
                                BitmapFactory.decodeStream(assets.open(
                                    advirtises!![rn].xhdpi!!.replace(
                                        decodeString(
                                            2554,
                                            2592,
                                            31767
                                        ), ""
                                    )
                                        .replace(
                                            decodeString(
                                                2592,
                                                2612,
                                                31114
                                            ), decodeString(2612, 2625, 25899)
                                        )
                                )).density = Bitmap.DENSITY_NONE
                            } catch (e: Exception) {
                                e.printStackTrace()
                                val b = msg + e.message
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // The banner becomes clickable only for a non-empty URL. A tap builds an intent
                // from a decoded action and the parsed URL.
                if (a_url != null && !a_url.equals("", ignoreCase = true)) {
                    ivBanner.setOnClickListener {
                        val amg_url = Uri.parse(a_url)
                        startActivity(
                            Intent(
                                decodeString(
                                    1539,
                                    1565,
                                    2644
                                ), amg_url
                            )
                        )
                    }
                }
            }
        }
        // Reads the ads without the generic filter, using the one-argument query with a fixed
        // one-character argument, while the database opened above is still open.
        fulladvirtises = dbAdapter.getAdvirtises(decodeString(2675, 2676, 22055))
    }

    /**
     * Runs the all-brands query off the main thread, then sends message 0 to
     * GetDrugByBrandThreadhandler. That handler dismisses the dialog, closes the database and
     * installs the list on the main thread.
     */
    inner class GetDrugByBrandThread : Thread() {
        override fun run() {
            drugs = dbAdapter.getDrugsByBrand()
            GetDrugByBrandThreadhandler.sendEmptyMessage(0)
        }
    }

    /**
     * Back closes this screen directly and returns true, so the default back handling is not run
     * as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every menu item, including the toolbar up arrow, finishes the activity and reports the event
     * as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish();
        return true
    }

    /**
     * Cancels any pending ad callback so it does not run while the screen is paused. Both null
     * checks are needed because adRunnable is not set in onCreate.
     */
    override fun onPause() {
        super.onPause()
        if (adRunnable != null && adHandler != null) adHandler!!.removeCallbacks(adRunnable!!)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {

        /**
         * Builds a string of end minus start characters by XORing each table entry from start up
         * to end (end excluded) with key. For example, start 10 and end 15 read indices 10 to 14
         * and give five characters. toChar keeps only the low 16 bits, so sign extension of a
         * short or key does not change the result. Equal start and end give an empty string. A
         * range past the table throws, and end below start fails when the array is created.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            val result = CharArray(end - start)
            for (i in 0 until end - start) {
                result[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(result)
        }

        // Strings used by the company name text watcher
        private fun decodeWatcherString(start: Int, end: Int, key: Int): String {
            // Same XOR rule as decodeString, but it reads watcherEncodedStrings. Its ranges count
            // from the start of that table, not the other one.
            val result = CharArray(end - start)
            for (i in 0 until end - start) {
                result[i] = (watcherEncodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(result)
        }

        /**
         * Each decodeString call reads a contiguous slice of this table. The slices sit side by
         * side, so inserting or removing entries shifts every later range, and each call site's
         * start and end would have to change with them.
         */
        private val encodedStrings = shortArrayOf(2457, 2449, 2437, 2460, 24732, 24704, 24705, 24731, 24780, 24792, 30997, 30978, 30991,
            30998, 30982, 31160, 31151, 31138, 31163, 31147, 31231, 28710, 28726, 28709, 28714, 28704, 28699, 28717,
            28704, 19167, 19165, 19158, 19165, 19146, 19153, 19163, 19175, 19153, 19164, 19701, 19705, 19707, 19686,
            19703, 19704, 19695, 19657, 19711, 19698, 32509, 32493, 32510, 32497, 32507, 32448, 32497, 32510, 32498,
            32506, 20259, 20271, 20269, 20272, 20257, 20270, 20281, 20255, 20270, 20257, 20269, 20261, 27550, 27548,
            27543, 27548, 27531, 27536, 27546, 27558, 27543, 27544, 27540, 27548, 30977, 30992, 30994, 31002, 30978,
            31000, 30987, 30996, 25308, 25310, 25285, 25295, 25289, 25877, 25884, 25857, 25886, 25208, 25215, 25209,
            25198, 25189, 25196, 25215, 25187, 25245, 25242, 25232, 25245, 25239, 25237, 25216, 25245, 25243, 25242,
            25259, 25245, 25232, 24804, 24803, 24809, 24804, 24814, 24812, 24825, 24804, 24802, 24803, 24786, 24803,
            24812, 24800, 24808, 30191, 30195, 30206, 30185, 30202, 30187, 30194, 30191, 30194, 30200, 30148, 30194,
            30207, 25604, 25614, 25604, 25603, 25618, 25626, 25630, 25620, 25640, 25630, 25619, 27548, 27542, 27548,
            27547, 27530, 27522, 27526, 27532, 27568, 27521, 27534, 27522, 27530, 24788, 24795, 24768, 24769, 24774,
            24813, 24769, 24779, 24769, 24774, 24791, 24799, 24795, 24785, 24813, 24795, 24790, 19555, 19564, 19575,
            19574, 19569, 19546, 19574, 19580, 19574, 19569, 19552, 19560, 19564, 19558, 19546, 19563, 19556, 19560,
            19552, 25229, 25243, 25247, 25228, 25245, 25238, 25269, 25243, 25223, 18722, 18740, 18736, 18723, 18738,
            18745, 18725, 18728, 18721, 18740, 28954, 28941, 28928, 28817, 28808, 24829, 24806, 24768, 24824, 24826,
            24817, 24826, 24813, 24822, 24828, 24768, 24822, 24827, 16257, 16285, 16284, 16262, 16337, 16325, 2228,
            2234, 2228, 2230, 9951, 9937, 9949, 9951, 12887, 12889, 12887, 12310, 12298, 12299, 12305, 12358, 12370,
            12848, 12839, 12842, 12851, 12835, 11045, 11058, 11071, 11046, 11062, 11106, 14228, 14232, 14234, 14215,
            14230, 14233, 14222, 14265, 14230, 14234, 14226, 14248, 14211, 14226, 14223, 14211, 15764, 15748, 15767,
            15768, 15762, 15785, 15775, 15762, 12945, 12947, 12952, 12947, 12932, 12959, 12949, 12969, 12959, 12946,
            9745, 9757, 9759, 9730, 9747, 9756, 9739, 9773, 9755, 9750, 10037, 10021, 10038, 10041, 10035, 9992, 10041,
            10038, 10042, 10034, 2733, 2721, 2723, 2750, 2735, 2720, 2743, 2705, 2720, 2735, 2723, 2731, 11922, 11920,
            11931, 11920, 11911, 11932, 11926, 11946, 11931, 11924, 11928, 11920, 2172, 2157, 2159, 2151, 2175, 2149,
            2166, 2153, 11413, 11415, 11404, 11398, 11392, 14122, 14115, 14142, 14113, 15918, 15913, 15919, 15928,
            15923, 15930, 15913, 15925, 11810, 11813, 11823, 11810, 11816, 11818, 11839, 11810, 11812, 11813, 11796,
            11810, 11823, 9552, 9559, 9565, 9552, 9562, 9560, 9549, 9552, 9558, 9559, 9574, 9559, 9560, 9556, 9564,
            12115, 12111, 12098, 12117, 12102, 12119, 12110, 12115, 12110, 12100, 12152, 12110, 12099, 8329, 8323, 8329,
            8334, 8351, 8343, 8339, 8345, 8357, 8339, 8350, 14567, 14573, 14567, 14560, 14577, 14585, 14589, 14583,
            14539, 14586, 14581, 14585, 14577, 15168, 15183, 15188, 15189, 15186, 15225, 15189, 15199, 15189, 15186,
            15171, 15179, 15183, 15173, 15225, 15183, 15170, 14759, 14760, 14771, 14770, 14773, 14750, 14770, 14776,
            14770, 14773, 14756, 14764, 14760, 14754, 14750, 14767, 14752, 14764, 14756, 10395, 10381, 10377, 10394,
            10379, 10368, 10403, 10381, 10385, 8433, 8423, 8419, 8432, 8417, 8426, 8438, 8443, 8434, 8423, 16276, 16259,
            16270, 12106, 12110, 12106, 12116, 2784, 2789, 2788, 2785, 3590, 3683, 3686, 3687, 3682, 3590, 3592, 3590,
            12379, 12372, 12376, 12368, 16373, 16377, 16377, 16367, 16362, 16379, 16366, 16371, 16373, 16372, 15626,
            15625, 15644, 15642, 15632, 15640, 15637, 15632, 15629, 15616, 3777, 3801, 3806, 3807, 3796, 12780, 12769,
            12795, 12796, 12794, 12769, 12779, 12796, 12759, 12774, 12777, 12773, 12781, 16372, 16360, 16353, 16366,
            16353, 16351, 16366, 16353, 16365, 16357, 9067, 9072, 9065, 9065, 8997, 9062, 9060, 9067, 9067, 9066, 9073,
            8997, 9063, 9056, 8997, 9062, 9060, 9078, 9073, 8997, 9073, 9066, 8997, 9067, 9066, 9067, 9000, 9067, 9072,
            9065, 9065, 8997, 9073, 9084, 9077, 9056, 8997, 9062, 9066, 9064, 9003, 9073, 9074, 9058, 9063, 9057, 9003,
            9057, 9068, 9064, 9078, 9003, 9032, 9084, 9028, 9077, 9077, 9065, 9068, 9062, 9060, 9073, 9068, 9066, 9067,
            9687, 9678, 16129, 16154, 16188, 16132, 16134, 16141, 16134, 16145, 16138, 16128, 16188, 16138, 16135, 9552,
            9589, 9575, 9584, 9599, 9586, 9588, 9538, 9588, 9584, 9571, 9586, 9593, 12158, 12133, 12099, 12125, 12152,
            12138, 12157, 12146, 12159, 12153, 12111, 12153, 12157, 12142, 12159, 12148, 13246, 13198, 13213, 13202,
            13208, 13234, 13213, 13201, 13209, 16266, 16296, 16291, 16296, 16319, 16292, 16302, 16259, 16300, 16288,
            16296, 9990, 10026, 10024, 10037, 10020, 10027, 10044, 9995, 10020, 10024, 10016, 12875, 12903, 12902,
            12908, 12897, 12924, 12897, 12903, 12902, 16069, 16089, 16088, 16066, 16021, 16001, 11235, 11252, 11257,
            11232, 11248, 2822, 2833, 2844, 2821, 2837, 2881, 10753, 10769, 10754, 10765, 10759, 10812, 10762, 10759,
            10145, 10147, 10152, 10147, 10164, 10159, 10149, 10137, 10159, 10146, 16177, 16189, 16191, 16162, 16179,
            16188, 16171, 16141, 16187, 16182, 12103, 12119, 12100, 12107, 12097, 12154, 12107, 12100, 12104, 12096,
            9702, 9706, 9704, 9717, 9700, 9707, 9724, 9690, 9707, 9700, 9704, 9696, 9139, 9137, 9146, 9137, 9126, 9149,
            9143, 9099, 9146, 9141, 9145, 9137, 11848, 11865, 11867, 11859, 11851, 11857, 11842, 11869, 16007, 16005,
            16030, 16020, 16018, 8562, 8571, 8550, 8569, 13498, 13501, 13499, 13484, 13479, 13486, 13501, 13473, 12158,
            12153, 12147, 12158, 12148, 12150, 12131, 12158, 12152, 12153, 12104, 12158, 12147, 16352, 16359, 16365,
            16352, 16362, 16360, 16381, 16352, 16358, 16359, 16342, 16359, 16360, 16356, 16364, 14847, 14819, 14830,
            14841, 14826, 14843, 14818, 14847, 14818, 14824, 14804, 14818, 14831, 3976, 3970, 3976, 3983, 3998, 3990,
            3986, 3992, 4004, 3986, 3999, 9492, 9502, 9492, 9491, 9474, 9482, 9486, 9476, 9528, 9481, 9478, 9482, 9474,
            11760, 11775, 11748, 11749, 11746, 11721, 11749, 11759, 11749, 11746, 11763, 11771, 11775, 11765, 11721,
            11775, 11762, 14690, 14701, 14710, 14711, 14704, 14683, 14711, 14717, 14711, 14704, 14689, 14697, 14701,
            14695, 14683, 14698, 14693, 14697, 14689, 14668, 14682, 14686, 14669, 14684, 14679, 14708, 14682, 14662,
            2254, 2264, 2268, 2255, 2270, 2261, 2249, 2244, 2253, 2264, 3109, 3122, 3135, 16300, 16309, 12411, 12384,
            12358, 12414, 12412, 12407, 12412, 12395, 12400, 12410, 12358, 12400, 12413, 2774, 2803, 2785, 2806, 2809,
            2804, 2802, 2756, 2802, 2806, 2789, 2804, 2815, 14866, 14857, 14895, 14897, 14868, 14854, 14865, 14878,
            14867, 14869, 14883, 14869, 14865, 14850, 14867, 14872, 15158, 15110, 15125, 15130, 15120, 15162, 15125,
            15129, 15121, 10638, 10668, 10663, 10668, 10683, 10656, 10666, 10631, 10664, 10660, 10668, 9052, 9072, 9074,
            9071, 9086, 9073, 9062, 9041, 9086, 9074, 9082, 13792, 13772, 13773, 13767, 13770, 13783, 13770, 13772,
            13773, 14027, 14039, 14038, 14028, 13979, 13967, 2315, 2332, 2321, 2312, 2328, 2380, 10926, 10937, 10932,
            10925, 10941, 15687, 15691, 15689, 15700, 15685, 15690, 15709, 15722, 15685, 15689, 15681, 15739, 15696,
            15681, 15708, 15696, 2638, 2648, 2652, 2639, 2654, 2645, 2633, 2628, 2637, 2648, 9256, 9278, 9274, 9257,
            9272, 9267, 9232, 9278, 9250, 9755, 9790, 9772, 9787, 9780, 9785, 9791, 9737, 9791, 9787, 9768, 9785, 9778,
            11603, 11619, 11632, 11647, 11637, 11615, 11632, 11644, 11636, 12295, 12325, 12334, 12325, 12338, 12329,
            12323, 12302, 12321, 12333, 12325, 8772, 8808, 8810, 8823, 8806, 8809, 8830, 8777, 8806, 8810, 8802, 10775,
            10811, 10810, 10800, 10813, 10784, 10813, 10811, 10810, 14958, 14915, 14956, 14944, 14952, 14918, 14952,
            14964, 12869, 12871, 12876, 12871, 12880, 12875, 12865, 12925, 12875, 12870, 9982, 9980, 9975, 9980, 9963,
            9968, 9978, 9926, 9975, 9976, 9972, 9980, 3883, 3895, 3898, 3885, 3902, 3887, 3894, 3883, 3894, 3900, 3840,
            3894, 3899, 15651, 15652, 15662, 15651, 15657, 15659, 15678, 15651, 15653, 15652, 15637, 15651, 15662,
            13321, 13326, 13316, 13321, 13315, 13313, 13332, 13321, 13327, 13326, 13375, 13326, 13313, 13325, 13317,
            13822, 13812, 13822, 13817, 13800, 13792, 13796, 13806, 13778, 13796, 13801, 11131, 11121, 11131, 11132,
            11117, 11109, 11105, 11115, 11095, 11110, 11113, 11109, 11117, 9522, 9533, 9510, 9511, 9504, 9483, 9511,
            9517, 9511, 9504, 9521, 9529, 9533, 9527, 9483, 9533, 9520, 10662, 10665, 10674, 10675, 10676, 10655, 10675,
            10681, 10675, 10676, 10661, 10669, 10665, 10659, 10655, 10670, 10657, 10669, 10661, 16261, 16274, 16287,
            14161, 14157, 14156, 14166, 14081, 14101, 12151, 12128, 12141, 12148, 12132, 2601, 2622, 2611, 2602, 2618,
            2670, 15228, 15212, 15231, 15216, 15226, 15169, 15223, 15226, 15212, 15214, 15205, 15214, 15225, 15202,
            15208, 15188, 15202, 15215, 2554, 2550, 2548, 2537, 2552, 2551, 2528, 2502, 2544, 2557, 10577, 10561, 10578,
            10589, 10583, 10604, 10589, 10578, 10590, 10582, 13930, 13926, 13924, 13945, 13928, 13927, 13936, 13910,
            13927, 13928, 13924, 13932, 3229, 3231, 3220, 3231, 3208, 3219, 3225, 3237, 3220, 3227, 3223, 3231, 10063,
            10078, 10076, 10068, 10060, 10070, 10053, 10074, 13811, 13809, 13802, 13792, 13798, 15522, 15531, 15542,
            15529, 3813, 3810, 3812, 3827, 3832, 3825, 3810, 3838, 11225, 11230, 11220, 11225, 11219, 11217, 11204,
            11225, 11231, 11230, 11247, 11225, 11220, 14091, 14092, 14086, 14091, 14081, 14083, 14102, 14091, 14093,
            14092, 14141, 14092, 14083, 14095, 14087, 15577, 15557, 15560, 15583, 15564, 15581, 15556, 15577, 15556,
            15566, 15602, 15556, 15561, 10948, 10958, 10948, 10947, 10962, 10970, 10974, 10964, 10984, 10974, 10963,
            12724, 12734, 12724, 12723, 12706, 12714, 12718, 12708, 12696, 12713, 12710, 12714, 12706, 12501, 12506,
            12481, 12480, 12487, 12524, 12480, 12490, 12480, 12487, 12502, 12510, 12506, 12496, 12524, 12506, 12503,
            11667, 11676, 11655, 11654, 11649, 11690, 11654, 11660, 11654, 11649, 11664, 11672, 11676, 11670, 11690,
            11675, 11668, 11672, 11664, 8326, 8336, 8340, 8327, 8342, 8349, 8382, 8336, 8332, 14934, 14912, 14916,
            14935, 14918, 14925, 14929, 14940, 14933, 14912, 11626, 11645, 11632, 12496, 12489, 14839, 14828, 14794,
            14834, 14832, 14843, 14832, 14823, 14844, 14838, 14794, 14844, 14833, 10838, 10826, 10827, 10833, 10758,
            10770, 15373, 15377, 15376, 15370, 15453, 15433, 11393, 11421, 11420, 11398, 11473, 11461, 3003, 2983, 2982,
            3004, 3051, 3071, 2613, 2618, 2608, 2598, 2619, 2621, 2608, 2682, 2621, 2618, 2592, 2609, 2618, 2592, 2682,
            2613, 2615, 2592, 2621, 2619, 2618, 2682, 2562, 2589, 2577, 2563, 3360, 3362, 3381, 3382, 3357, 3377, 3390,
            3377, 3383, 3381, 3362, 30296, 30306, 30310, 30331, 30311, 30318, 30251, 30281, 30329, 30314, 30309, 30319,
            30251, 30296, 30312, 30329, 30318, 30318, 30309, 28338, 28327, 28321, 26328, 26330, 26321, 26330, 26317,
            26326, 26332, 26271, 26312, 26326, 26316, 26330, 26271, 26333, 26317, 26334, 26321, 26331, 26271, 26348,
            26330, 26334, 26317, 26332, 26327, 26271, 26334, 26332, 26315, 26326, 26313, 26326, 26315, 26310, 30066,
            30057, 30064, 30064, 30012, 30079, 30077, 30066, 30066, 30067, 30056, 30012, 30078, 30073, 30012, 30079,
            30077, 30063, 30056, 30012, 30056, 30067, 30012, 30066, 30067, 30066, 30001, 30066, 30057, 30064, 30064,
            30012, 30056, 30053, 30060, 30073, 30012, 30079, 30067, 30065, 30002, 30056, 30059, 30075, 30078, 30072,
            30002, 30072, 30069, 30065, 30063, 30002, 30033, 30053, 30045, 30060, 30060, 30064, 30069, 30079, 30077,
            30056, 30069, 30067, 30066, 21290, 21279, 21252, 21297, 21292, 21262, 21253, 21262, 21273, 21250, 21256,
            21289, 21273, 21258, 21253, 21263, 21304, 21256, 21273, 21262, 21262, 21253, 29859, 29880, 29857, 29857,
            29933, 29870, 29868, 29859, 29859, 29858, 29881, 29933, 29871, 29864, 29933, 29870, 29868, 29886, 29881,
            29933, 29881, 29858, 29933, 29859, 29858, 29859, 29920, 29859, 29880, 29857, 29857, 29933, 29881, 29876,
            29885, 29864, 29933, 29868, 29859, 29865, 29887, 29858, 29860, 29865, 29877, 29923, 29868, 29885, 29885,
            29870, 29858, 29856, 29885, 29868, 29881, 29923, 29882, 29860, 29865, 29866, 29864, 29881, 29923, 29849,
            29858, 29858, 29857, 29871, 29868, 29887, 26795, 26787, 26807, 26798, 32293, 32300, 32312, 32289, 30074,
            30070, 30050, 30075, 27234, 27250, 27262, 27242, 27251, 27365, 27379, 27383, 27364, 27381, 27390, 27362,
            27375, 27366, 27379, 26147, 26145, 26154, 26145, 26166, 26157, 26151, 21516, 21545, 21563, 21548, 21539,
            21550, 21544, 21534, 21544, 21548, 21567, 21550, 21541, 25460, 25412, 25431, 25432, 25426, 25464, 25431,
            25435, 25427, 21099, 21065, 21058, 21065, 21086, 21061, 21071, 21090, 21069, 21057, 21065, 32679, 32651,
            32649, 32660, 32645, 32650, 32669, 32682, 32645, 32649, 32641, 29747, 29727, 29726, 29716, 29721, 29700,
            29721, 29727, 29726, 25520, 25501, 25522, 25534, 25526, 25496, 25526, 25514, 27714, 27732, 27728, 27715,
            27730, 27737, 27770, 27732, 27720, 25806, 25804, 25799, 25804, 25819, 25792, 25802, 25846, 25792, 25805,
            27269, 27271, 27276, 27271, 27280, 27275, 27265, 27325, 27276, 27267, 27279, 27271, 26800, 26796, 26785,
            26806, 26789, 26804, 26797, 26800, 26797, 26791, 26779, 26797, 26784, 21652, 21651, 21657, 21652, 21662,
            21660, 21641, 21652, 21650, 21651, 21666, 21652, 21657, 32644, 32643, 32649, 32644, 32654, 32652, 32665,
            32644, 32642, 32643, 32690, 32643, 32652, 32640, 32648, 25371, 25361, 25371, 25372, 25357, 25349, 25345,
            25355, 25399, 25345, 25356, 27389, 27383, 27389, 27386, 27371, 27363, 27367, 27373, 27345, 27360, 27375,
            27363, 27371, 31115, 31108, 31135, 31134, 31129, 31154, 31134, 31124, 31134, 31129, 31112, 31104, 31108,
            31118, 31154, 31108, 31113, 21998, 21985, 22010, 22011, 22012, 21975, 22011, 22001, 22011, 22012, 21997,
            21989, 21985, 21995, 21975, 21990, 21993, 21989, 21997, 26613, 26594, 26607, 20690, 20690, 21788, 21768,
            21781, 21783, 21797, 21832, 27414, 27398, 27413, 27418, 27408, 27435, 27421, 27408, 29449, 29440, 29469,
            29442, 28973, 28975, 28964, 28975, 28984, 28963, 28969, 28949, 28963, 28974, 28949, 28974, 31355, 31341,
            31332, 31341, 31339, 31356, 31341, 31340, 31329, 31334, 31340, 31341, 31344, 22177, 22200, 32448, 32460,
            32462, 32467, 32450, 32461, 32474, 32508, 32458, 32455, 26821, 26825, 26827, 26838, 26823, 26824, 26847,
            26873, 26824, 26823, 26827, 26819, 32737, 32753, 32738, 32749, 32743, 32732, 32749, 32738, 32750, 32742,
            26179, 26180, 26178, 26197, 26206, 26199, 26180, 26200, 32201, 32222, 32211, 32202, 32218, 31080, 31103,
            31090, 31083, 31099, 31023, 26968, 26964, 26966, 26955, 26970, 26965, 26946, 26997, 26970, 26966, 26974,
            26980, 26959, 26974, 26947, 26959, 30909, 30897, 30899, 30894, 30911, 30896, 30887, 30974, 30896, 30911,
            30899, 30907, 30974, 30890, 30907, 30886, 30890, 30974, 30963, 30944, 30974, 28654, 28660, 28660, 28654,
            28589, 28576, 28591, 28579, 28587, 28654, 28581, 28587, 28599, 28654, 28643, 28656, 28654, 22055, 22059,
            22057, 22068, 22053, 22058, 22077, 27333, 27336, 27354, 27357, 30410, 30458, 30441, 30438, 30444, 30459,
            30376, 30439, 30446, 30376, 25581, 25563, 25564, 25550, 25562, 25481, 25579, 25552, 25481, 25579, 25563,
            25544, 25543, 25549, 25481, 25557, 25481, 25594, 25561, 25542, 25543, 25562, 25542, 25563, 25491, 25481,
            25568, 25543, 25546, 25548, 25561, 25565, 25544, 30516, 30472, 30465, 30469, 30487, 30465, 30532, 30515,
            30469, 30477, 30480, 30574, 30504, 30475, 30469, 30464, 30477, 30474, 30467, 30532, 30496, 30486, 30481,
            30467, 30487, 30532, 30502, 30493, 30532, 30502, 30486, 30469, 30474, 30464, 30538, 30538, 30538, 30538,
            30538, 31969, 31994, 31971, 31971, 31919, 31980, 31982, 31969, 31969, 31968, 31995, 31919, 31981, 31978,
            31919, 31980, 31982, 31996, 31995, 31919, 31995, 31968, 31919, 31969, 31968, 31969, 31906, 31969, 31994,
            31971, 31971, 31919, 31995, 31990, 31999, 31978, 31919, 31982, 31969, 31979, 31997, 31968, 31974, 31979,
            31905, 31992, 31974, 31979, 31976, 31978, 31995, 31905, 31942, 31970, 31982, 31976, 31978, 31961, 31974,
            31978, 31992, 22344, 22348, 22344, 22358, 31446, 31436, 31486, 31451, 31451, 31433, 31446, 31437, 31435,
            31446, 31436, 31450, 31219, 31200, 31225, 31225, 31220, 31217, 31217, 31190, 31226, 31200, 31227, 31201,
            31216, 31207, 24582, 25830, 25827, 25767, 25844, 25838, 25853, 25826, 25767, 25770, 25785, 25767, 31213,
            31208, 31490, 31512, 31530, 31503, 31517, 31502, 31513, 31519, 31490, 31512, 31490, 31493, 31500, 31563,
            31558, 31573, 31563, 26469, 26468, 26466, 26478, 26469, 26468, 26439, 26472, 26477, 26468, 26409, 26470,
            26468, 26485, 26436, 26489, 26485, 26468, 26483, 26479, 26464, 26477, 26439, 26472, 18215, 26485, 26468,
            26483, 26482, 26414, 26405, 26472, 26476, 26464, 26470, 26468, 26403, 26408, 26415, 26485, 26478, 26450,
            26485, 26483, 26472, 26479, 26470, 26409, 26408, 26408, 27476, 27414, 27410, 27414, 27400, 27403, 27412,
            27400, 27407, 27422, 27401, 27400, 27476, 28526, 28522, 28526, 28528, 28531, 28524, 28528, 28535, 28518,
            28529, 28528, 22338, 22343, 22275, 22355, 22351, 22338, 22336, 22342, 22343, 22275, 22352, 22358, 22336,
            22336, 22342, 22352, 22352, 22341, 22358, 22351, 22351, 22362, 31101, 31072, 31099, 31101, 31080, 31084,
            31089, 31095, 31094, 31032, 31029, 31014, 31032, 29418, 29422, 29410, 29412, 29414, 29347, 29421, 29410,
            29422, 29414, 29347, 29421, 29420, 29431, 29347, 29421, 29430, 29423, 29423, 29347, 29420, 29425, 29347,
            29414, 29422, 29427, 29431, 29434, 29347, 29358, 29373, 29347, 32355, 32359, 32363, 32365, 32367, 32298,
            32356, 32363, 32359, 32367, 32298, 32355, 32377, 32298, 32356, 32383, 32358, 32358, 32298, 32357, 32376,
            32298, 32367, 32359, 32378, 32382, 32371, 31871, 31843, 31843, 31847, 31789, 31800, 31800, 31859, 31870,
            31866, 31844, 31801, 31870, 31843, 31866, 31858, 31859, 31870, 31860, 31842, 31844, 31801, 31864, 31845,
            31856, 31800, 31842, 31847, 31867, 31864, 31862, 31859, 31838, 31866, 31862, 31856, 31858, 31800, 31211,
            31214, 31228, 31215, 31224, 31230, 31203, 31225, 31215, 31207, 31215, 31204, 31230, 31189, 31203, 31207,
            31211, 31213, 31215, 31225, 25930, 25935, 25949, 25934, 25945, 25951, 25922, 25944, 25934, 25926, 25934,
            25925, 25951, 21680, 21666, 21666, 21684, 21669, 21666, 21759, 21694, 21665, 21684, 21695, 21753, 21680,
            21685, 21671, 21688, 21667, 21669, 21688, 21666, 21684, 21666, 21744, 21744, 29943, 21688, 21692, 21680,
            21686, 21684, 21666, 21747, 21757, 21747, 21680, 21685, 21671, 21684, 21667, 21669, 21688, 21666, 21684,
            21692, 21684, 21695, 21669, 21747, 21752, 21752, 22038, -540, -521, -540, -529, -523, 22493, 22464, 22481,
            22489, -2953, -3016, -3026, -3009, -2970, -2956, -2955, 12281, 12214, 12192, 12209, 12264, 12282, 12283,
            -20909, -20964, -20982, -20965, -20926, -20912, -20911)

        /**
         * Read only by decodeWatcherString. Its ranges are independent of encodedStrings, so edits
         * here affect only the company-field watcher's keys and labels.
         */
        private val watcherEncodedStrings = shortArrayOf(-10359, -10347, -10348, -10354, -10279, -10291, -11193, -11191, -11193,
            -11195, -12943, -12929, -12941, -12943, -10503, -10505, -10503, -9793, -9821, -9822, -9800,
            -9745, -9733, -14178, -14199, -14204, -14179, -14195, -8230, -8243, -8256, -8231, -8247, -8291,
            -12001, -12013, -12015, -12020, -12003, -12014, -12027, -11982, -12003, -12015, -12007, -11997,
            -12024, -12007, -12028, -12024, -9821, -9805, -9824, -9809, -9819, -9826, -9816, -9819, -11751,
            -11749, -11760, -11749, -11764, -11753, -11747, -11743, -11753, -11750, -14950, -14954, -14956,
            -14967, -14952, -14953, -14976, -14938, -14960, -14947, -15593, -15609, -15596, -15589, -15599,
            -15574, -15589, -15596, -15592, -15600, -15590, -15594, -15596, -15607, -15592, -15593, -15616,
            -15578, -15593, -15592, -15596, -15588, -13301, -13303, -13310, -13303, -13282, -13307, -13297,
            -13261, -13310, -13299, -13311, -13303, -9651, -9636, -9634, -9642, -9650, -9644, -9657, -9640,
            -10277, -10279, -10302, -10296, -10290, -9404, -9395, -9392, -9393, -9510, -9507, -9509, -9524,
            -9529, -9522, -9507, -9535, -16167, -16162, -16172, -16167, -16173, -16175, -16188, -16167,
            -16161, -16162, -16145, -16167, -16172, -14699, -14702, -14696, -14699, -14689, -14691, -14712,
            -14699, -14701, -14702, -14685, -14702, -14691, -14703, -14695, -15332, -15360, -15347, -15334,
            -15351, -15336, -15359, -15332, -15359, -15349, -15305, -15359, -15348, -9346, -9356, -9346,
            -9351, -9368, -9376, -9372, -9362, -9390, -9372, -9367, -5160, -5166, -5160, -5153, -5170,
            -5178, -5182, -5176, -5132, -5179, -5174, -5178, -5170, -9068, -9061, -9088, -9087, -9082,
            -9043, -9087, -9077, -9087, -9082, -9065, -9057, -9061, -9071, -9043, -9061, -9066, -13661,
            -13652, -13641, -13642, -13647, -13670, -13642, -13636, -13642, -13647, -13664, -13656, -13652,
            -13658, -13670, -13653, -13660, -13656, -13664, -9259, -9277, -9273, -9260, -9275, -9266, -9235,
            -9277, -9249, -12005, -12019, -12023, -12006, -12021, -12032, -12004, -12015, -12008, -12019,
            -5658, -5647, -5636, -16335, -16331, -16335, -16337, -8660, -8663, -8664, -8659, -15240, -15331,
            -15336, -15335, -15332, -15240, -15242, -15240, -12411, -12406, -12410, -12402, -10023, -10027,
            -10027, -10045, -10042, -10025, -10046, -10017, -10023, -10024, -16301, -16304, -16315, -16317,
            -16311, -16319, -16308, -16311, -16300, -16295, -12138, -12146, -12151, -12152, -12157, -11177,
            -11174, -11200, -11193, -11199, -11174, -11184, -11193, -11156, -11171, -11182, -11170, -11178,
            -16382, -16354, -16361, -16360, -16361, -16343, -16360, -16361, -16357, -16365, -9710, -9719,
            -9712, -9712, -9636, -9697, -9699, -9710, -9710, -9709, -9720, -9636, -9698, -9703, -9636,
            -9697, -9699, -9713, -9720, -9636, -9720, -9709, -9636, -9710, -9709, -9710, -9647, -9710,
            -9719, -9712, -9712, -9636, -9720, -9723, -9716, -9703, -9636, -9697, -9709, -9711, -9646,
            -9720, -9717, -9701, -9698, -9704, -9646, -9704, -9707, -9711, -9713, -9646, -9679, -9723,
            -9667, -9716, -9716, -9712, -9707, -9697, -9699, -9720, -9707, -9709, -9710, -12425, -12434,
            -10374, -10399, -10425, -10369, -10371, -10378, -10371, -10390, -10383, -10373, -10425, -10383,
            -10372, -13560, -13523, -13505, -13528, -13529, -13526, -13524, -13542, -13524, -13528, -13509,
            -13526, -13535, -14837, -14832, -14794, -14808, -14835, -14817, -14840, -14841, -14838, -14836,
            -14790, -14836, -14840, -14821, -14838, -14847, -16378, -16330, -16347, -16342, -16352, -16374,
            -16347, -16343, -16351, -15020, -14986, -14979, -14986, -15007, -14982, -14992, -15011, -14990,
            -14978, -14986, -4347, -4311, -4309, -4298, -4313, -4312, -4289, -4344, -4313, -4309, -4317,
            -4102, -4138, -4137, -4131, -4144, -4147, -4144, -4138, -4137, -25984, 2866, -27268)
    }


}
