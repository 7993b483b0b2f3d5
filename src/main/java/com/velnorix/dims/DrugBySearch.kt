/*
 * Runs a screen where the user types a brand name and sees matching brand and herbal rows from the
 * local database, along with recent brand history, a first-run tutorial and a way to report a
 * missing brand. Each edit goes through MyTextWatcher to validateName, which posts a Runnable on
 * the main-thread handler. After 500 ms that Runnable queries DatabaseAdapter and hands the rows
 * to CustomBrandAdapter, or shows an empty, too-short or no-result state instead. The fields
 * drugs, hdh and searchKey are shared by the watcher, the list click listeners and the buttons
 * that open the sibling searches, so a row tap indexes whatever list was loaded last. Most keys,
 * extras and messages come from decodeString or decodeAdapterString, which XOR entries of short
 * arrays in the companion object with a key given per call.
 */
package com.velnorix.dims

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.OnTargetStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import com.velnorix.common.ReportDialog
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.HistoryAdapter
import com.velnorix.dims.admobAdsUpdated.BannerAd
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.models.AddDrugRequest
import com.velnorix.dimsplus.utils.DPPrefManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.sqrt

/**
 * Activity that also implements ReportDialog.OnReportSavedListener, so it can receive a saved
 * report through onReportSaved below.
 */
class DrugBySearch : AppCompatActivity(), ReportDialog.OnReportSavedListener {
    /**
     * Native function that supplies the key string passed to AddDrugRequest in onReportSaved; it
     * needs the library loaded by the companion object's init block, which runs before any
     * instance exists.
     */
    private external fun publickey(): String

    private var txClose: TextView? = null
    /**
     * Written by CustomBrandAdapter.getView on every bind, so these hold the pack size and price
     * text of the most recently bound row rather than of any particular row.
     */
    var packsize: String? = null
    var price: String? = null
    /**
     * Holds the most recent delayed search posted by validateName; each call replaces the
     * reference, while earlier posted runnables stay queued on handler.
     */
    lateinit var runnable: Runnable
    private var txHarbal: TextView? = null
    lateinit var history: ListView
    /**
     * Panel holding the recent-history list; it is shown only when history rows exist, and it is
     * hidden by a tap on it and by any text change.
     */
    lateinit var hintBG: LinearLayout
    lateinit var relativeLayout: ConstraintLayout
    /**
     * Screen diagonal in inches, computed in onCreate from the display metrics.
     */
    var diagonalInches = 0.0
    private var txIndication: TextView? = null
    private var etSearch: EditText? = null
    /**
     * Created in onCreate before any listener can run; it supplies the tutorial flag, the
     * missing-drug button flag, the known brand list and BRAND_DATE.
     */
    lateinit var prefManager: PrefManager
    private var s1: LinearLayout? = null
    private var txBrand: TextView? = null
    private var txGeneric: TextView? = null
    private var druglist: ListView? = null
    private var tvNoResult: TextView? = null
    /**
     * Taken from a launching intent extra in onCreate.
     */
    var searchtype: String? = null
    lateinit var ff: LinearLayout
    /**
     * Built with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so it posts to the main looper; validateName queues its delayed searches
     * here.
     */
    internal val handler = Handler()
    /**
     * Fonts loaded from assets in onCreate: tp for names and messages, tp_light for row details
     * and tp_aw for the close glyph. CustomBrandAdapter reads them, so they must be set before any
     * list is bound.
     */
    lateinit var tp: Typeface
    lateinit var tp_aw: Typeface
    lateinit var tp_light: Typeface
    lateinit var fab: FloatingActionButton
    lateinit var dataAdapter: DataAdapter
    lateinit var historyAdapter: HistoryAdapter
    lateinit var resultIcon: ImageView
    /**
     * Current query, set from the intent extra in onCreate and overwritten with the field text on
     * every edit. The delayed search, the report dialog, the sibling-search buttons and the
     * details extras all read this field at the moment they run.
     */
    var searchKey: String? = null
    private var adapter: CustomBrandAdapter? = null
    var occupation: String? = null
    /**
     * Rows behind the result list, replaced by each search and by a history tap. The row-click
     * listener indexes this list by position, so it has to match what druglist shows.
     */
    private var drugs: ArrayList<Drugs>? = null
    /**
     * Opened and closed around each query instead of being held open.
     */
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Brand history rows shown in the history list; positions in that list index this array.
     */
    private var hdh: ArrayList<HistoryDbHelper>? = null
    /**
     * Assigned only when the tutorial runs; reading it at any other time throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spotlight: Spotlight

    /**
     * Leaves the screen by starting MainActivity with a left slide and finishing this activity.
     * The keyboard is hidden first, while this window still has focus. The back key, onBackPressed
     * and the toolbar home arrow all use this method.
     */
    private fun goBack() {
        hideSoftKeyboard()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }

    /**
     * Hides the keyboard from the focused view's window. When no view has focus, currentFocus!!
     * throws, the catch only prints the trace, and the keyboard is left as it is.
     */
    private fun hideSoftKeyboard() {
        try {
            val inputManager =
                this.applicationContext.getSystemService(decodeString(10, 22, 26655)) as InputMethodManager
            inputManager.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a banner into R.id.adView only when DPPrefManager reports AdMob as enabled. The load
     * is launched in a Dispatchers.Main coroutine, so BannerAd is built on the UI thread in a
     * later dispatch, not inside this call.
     */
    private fun initBannerAdd() {
        val dpPrefManager = DPPrefManager(this)
        if (dpPrefManager.IS_ADMOB_ENABLED) {
            CoroutineScope(Dispatchers.Main).launch {
                BannerAd(
                    this@DrugBySearch,
                    findViewById<AdView>(R.id.adView),
                    findViewById<View>(R.id.view)
                ).loadAd()
            }
        }
    }

    /**
     * Copies the field text into searchKey and schedules the search 500 ms later on handler; it
     * returns true every time. Pending runnables are not removed, so typing four characters
     * quickly queues four searches. Each of them reads the searchKey field when it runs, so all of
     * them act on the latest text.
     */
    private fun validateName(): Boolean {
        searchKey = etSearch!!.text.toString()
        runnable = Runnable {
            // Empty text shows the idle prompt with the brand icon and the history FAB, and hides
            // the result list and the add-drug button.
            if (searchKey!!.equals("", ignoreCase = true)) {
                try {
                    val bt_ad = findViewById<Button>(R.id.add_drug)
                    bt_ad.visibility = GONE
                    tvNoResult!!.visibility = VISIBLE
                    tvNoResult!!.typeface = tp
                    druglist!!.visibility = GONE
                    resultIcon.visibility = VISIBLE
                    tvNoResult!!.text = decodeString(725, 745, 11900)
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    // The history FAB is visible in the empty and no-result states and hidden
                    // while results are listed.
                    fab.visibility = VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (searchKey!!.length > 1) {
                druglist!!.visibility = VISIBLE
                tvNoResult!!.visibility = GONE
                resultIcon.visibility = GONE
                resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                fab.visibility = GONE
                try {
                    // SearchDrugsAndHerbalByBrand receives the raw text; the database is opened
                    // only for this call and closed at the end of the try.
                    dbAdapter!!.open()
                    drugs = dbAdapter!!.SearchDrugsAndHerbalByBrand(searchKey!!)
                    val noResultsText = decodeString(667, 689, 14491)
                    // A non-empty result gets a new CustomBrandAdapter, which replaces the list
                    // adapter, and the add-drug button is hidden.
                    if (drugs!!.size > 0) {
                        adapter =
                            CustomBrandAdapter(this, R.layout.brand_list, R.id.tvName, drugs!!)
                        druglist!!.adapter = adapter
                        val bt_ad = findViewById<Button>(R.id.add_drug)
                        bt_ad.visibility = GONE
                    } else {
                        tvNoResult!!.visibility = VISIBLE
                        tvNoResult!!.typeface = tp
                        tvNoResult!!.text = noResultsText
                        resultIcon.setImageResource(R.drawable.no_search_result)
                        druglist!!.visibility = GONE
                        fab.visibility = VISIBLE
                        resultIcon.visibility = VISIBLE
                        // The add-drug button becomes visible only when the missing-drug flag in
                        // PrefManager is on, but its click listener below is attached either way.
                        if (prefManager.missingDrugButton) {
                            val bt_ad = findViewById<Button>(R.id.add_drug)
                            bt_ad.visibility = VISIBLE
                        }
                        val bt_ad = findViewById<Button>(R.id.add_drug)
                        // A click checks PrefManager's brand list. A brand already in it only gets
                        // a short toast; otherwise ReportDialog opens with searchKey as it stands
                        // at click time.
                        bt_ad.setOnClickListener {
                            val data = HashMap<String, String>()
                            val defaultValue = decodeString(751, 752, -11485)
                            data[decodeString(752, 762, -2569)] = searchKey ?: defaultValue
                            data[decodeString(762, 774, -2839)] = defaultValue
                            data[decodeString(774, 782, -2999)] = ""
                            data[decodeString(782, 794, -13974)] = ""
                            data[decodeString(794, 798, -11361)] = defaultValue
                            val brandList = prefManager.brandList
                            if (brandList.isNotEmpty() && brandList.contains(searchKey)) {
                                Toast.makeText(
                                    this,
                                    decodeString(798, 816, -8883),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                // ReportDialog gets true and the query text; searchKey.toString()
                                // turns a null key into the text "null". The tag from decodeString
                                // names the fragment in supportFragmentManager.
                                val dialog = ReportDialog(true, searchKey.toString())
                                dialog.show(this.supportFragmentManager, decodeString(816, 828, -12349))
                            }
                        }
                        // Runs for every queued search that ends with no rows, so a quick burst of
                        // typing can log the same brand several times.
                        AnalyticsFirebase.logNotFoundBrand(this, PrefManager(this), searchKey)
                    }
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Exactly one character: shows a hint message instead of searching, with the list
                // and the add-drug button hidden and the search icon shown.
                try {
                    val bt_ad = findViewById<Button>(R.id.add_drug)
                    bt_ad.visibility = GONE
                    tvNoResult!!.visibility = VISIBLE
                    resultIcon.visibility = VISIBLE
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    tvNoResult!!.text = decodeString(689, 725, 13924)
                    tvNoResult!!.typeface = tp
                    druglist!!.visibility = GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The 500 ms delay lets a burst of keystrokes pass before the database is queried; this
        // method never touches the database itself.
        handler.postDelayed(runnable, 500)
        return true
    }

    /**
     * Runs the default back handling and then goBack, which starts MainActivity and finishes this
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * Builds the screen in a fixed order: layout, analytics, display size, preferences and
     * toolbar, then database helpers and fonts, then view lookups and listeners. After that it
     * sets up either the empty-query state with history and tutorial or the prefilled state with
     * an immediate search, then the row and history listeners, and finally the banner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_search)
        // Two screen events are sent on every creation, each under a different name from
        // decodeString.
        SendScreenEvent(
            Firebase.analytics,
            decodeString(938, 951, 26479)
        ) //screen analytics
        SendScreenEvent(
            Firebase.analytics,
            decodeString(951, 970, 24900)
        ) //analytics
        // Worked example: 1080 x 1920 px at 440 dpi on both axes gives xInches 2.45 and yInches
        // 4.36, so the diagonal is sqrt(6.0 + 19.0), about 5.0 inches.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
        prefManager = PrefManager(this)
        // Toolbar up arrow; pressing it arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        dataAdapter = DataAdapter(this)
        // The legacy Analytics screen hit is sent only when analytics is on. A null tracker throws
        // at !!, and the catch only prints the trace.
        if (prefManager.isAnalyticOn) {
            try {
                val t: Tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                t.setScreenName(decodeString(1040, 1052, 31885))
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The helpers are only constructed here; every query opens and closes them.
        dbAdapter = DatabaseAdapter(this)
        drugs = ArrayList()
        hdh = ArrayList()
        // Fonts are loaded before any adapter can bind, because getView applies tp and tp_light to
        // every row.
        tp = Typeface.createFromAsset(assets, decodeString(1117, 1141, 30306))
        tp_light = Typeface.createFromAsset(assets, decodeString(1191, 1213, 25378))
        tp_aw = Typeface.createFromAsset(assets, decodeString(1262, 1291, 28547))
        val intent = this.intent
        // Either extra may be absent; a null or empty searchKey selects the empty-query branch
        // below.
        searchtype = intent.getStringExtra(decodeString(1341, 1351, 21418))
        searchKey = intent.getStringExtra(decodeString(1351, 1360, 29358))
        s1 = findViewById<View>(R.id.s1) as LinearLayout
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
        // call sits outside any try.
        s1!!.setBackgroundColor(Color.parseColor(decodeString(1424, 1431, 31310)))
        etSearch = findViewById<View>(R.id.etSearch) as EditText
        txBrand = findViewById<View>(R.id.txBrand) as TextView
        txGeneric = findViewById<View>(R.id.txGeneric) as TextView
        txIndication = findViewById<View>(R.id.txIndication) as TextView
        tvNoResult = findViewById<View>(R.id.tvNoResult) as TextView
        druglist = findViewById<View>(R.id.listView) as ListView
        txClose = findViewById<View>(R.id.txClose) as TextView
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)
        history = findViewById(R.id.history)
        txHarbal = findViewById(R.id.txHarbal)
        ff = findViewById(R.id.ff)
        fab = findViewById(R.id.fab_button)
        resultIcon = findViewById(R.id.no_result)
        // The close control uses the tp_aw font; both it and the cross image below clear the
        // field, which in turn triggers the empty-text state through the watcher.
        txClose!!.typeface = tp_aw
        // Shows the keyboard and opens History with an int extra of 0, sliding in from the right.
        fab.setOnClickListener {
            val inputManager = getSystemService(decodeString(108, 120, 13679)) as InputMethodManager
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            startActivity(
                Intent(this, History::class.java).putExtra(
                    decodeString(200, 203, 2201), 0
                )
            )
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        txClose!!.setOnClickListener { etSearch!!.setText("") }
        hintBG.setOnClickListener { hintBG.visibility = GONE }
        // Registered before the prefilled setText further down, so the watcher also sees that
        // initial text.
        etSearch!!.addTextChangedListener(MyTextWatcher(etSearch!!))
        decodeString(1775, 1784, 26105)
        decodeString(1784, 1798, 29840)
        findViewById<ImageView>(R.id.cross).setOnClickListener { etSearch!!.setText("") }
        // No query from the intent: focus the field, force the keyboard, maybe run the tutorial
        // and show recent brands. A query from the intent instead fills the field and searches at
        // once.
        if (searchKey.isNullOrEmpty()) {
            relativeLayout.isFocusableInTouchMode = false
            etSearch!!.requestFocus()
            val imgr = getSystemService(decodeString(1878, 1890, 21655)) as InputMethodManager
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as goBack does.
            imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            // The tutorial runs only while PrefManager's tutorial flag is false; nothing in this
            // class sets that flag.
            if (!prefManager.isDsTutorial) {
                // Posted 100 ms later so the FAB has been laid out, since inside onCreate its
                // width, height and window position still read 0.
                Handler().postDelayed({
                    val fabPosition = IntArray(2)
                    fab.getLocationInWindow(fabPosition)
                    val sss = java.lang.String.valueOf(fabPosition[0]) + decodeString(227, 231, 11114) + java.lang.String.valueOf(fabPosition[1])
                    decodeString(231, 234, 9527)
                    // The spotlight centre is the FAB's centre in window coordinates. For example,
                    // a 168 px FAB at (900, 1600) gives (984, 1684).
                    val centerX = fabPosition[0] + fab.width / 2f
                    val centerY = fabPosition[1] + fab.height / 2f
                    // The circle radius is the FAB height plus 50 px, so 168 px gives 218. The
                    // title and description are placed at x 200, 200 px below the centre.
                    val target = SimpleTarget.Builder(this)
                        .setPoint(centerX, centerY)
                        .setShape(Circle((fab.height.toFloat()) + 50f))
                        .setTitle(decodeString(234, 248, 14511))
                        .setDescription(decodeString(248, 290, 9383))
                        .setOverlayPoint(200f, centerY + 100f + 100f)
                        .setOnSpotlightStartedListener(object : OnTargetStateChangedListener<SimpleTarget> {
                            override fun onStarted(target: SimpleTarget) {}
                            override fun onEnded(target: SimpleTarget) {}
                        })
                        .build()
                    // Zero animation duration, with the spotlight closing on a touch outside it;
                    // state changes go to DrugBySearchSpotlightListener, which is given this
                    // activity.
                    spotlight = Spotlight.with(this)
                        .setTargets(target)
                        .setDuration(0L)
                        .setOverlayColor(R.color.transparent)
                        .setClosedOnTouchedOutside(true)
                        .setOnSpotlightStateListener(DrugBySearchSpotlightListener(this))
                    spotlight.start()
                }, 100)

            }
            dataAdapter.open()
            try {
                // Requests brand history with a limit of 4 and then filters it against the drug
                // database.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.BRAND, 4)
                // walk backwards so a removal does not shift entries still to be checked
                for (i in hdh!!.size - 1 downTo 0) {
                    // dbAdapter is opened and closed around each single check. An entry whose
                    // searchId fails checkBrandHistoryData is dropped, so the list skips brands
                    // that the check rejects.
                    dbAdapter!!.open()
                    if (!dbAdapter!!.checkBrandHistoryData("" + hdh!![i].searchId)) {
                        hdh!!.removeAt(i)
                    }
                    dbAdapter!!.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // hdh was set to an empty list earlier, so if selectFromHistoryByLimit throws, this
            // check sees size 0 and the panel stays hidden.
            if (hdh!!.size > 0) {
                try {
                    hintBG.visibility = VISIBLE
                    historyAdapter = HistoryAdapter(this, hdh!!, TypeHolder.BRAND)
                    history.adapter = historyAdapter
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Prefilled query: the keyboard is shown, the history panel, prompt, icon and FAB are
            // hidden, and the search runs right here without the 500 ms delay.
            try {
                val inputManager = getSystemService(decodeString(1878, 1890, 21655)) as InputMethodManager
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            hintBG.visibility = GONE
            // The root is focusable in touch mode in this branch and not focusable in the
            // empty-query branch.
            relativeLayout.isFocusableInTouchMode = true
            // setText fires MyTextWatcher, which hides the history panel and queues validateName,
            // so the same query runs again 500 ms later.
            etSearch!!.setText(searchKey)
            etSearch!!.isFocusable = true
            // Moves the caret to the end of the prefilled text.
            etSearch!!.setSelection(etSearch!!.text.length)
            resultIcon.visibility = GONE
            tvNoResult!!.visibility = GONE
            fab.visibility = GONE
            try {
                dbAdapter!!.open()
                // This immediate search shows even an empty or one-character result as a plain
                // list, with no message. The watcher's delayed search then applies the usual
                // empty, short and no-result handling.
                drugs = dbAdapter!!.SearchDrugsAndHerbalByBrand(searchKey!!)
                adapter = CustomBrandAdapter(this, R.layout.brand_list, R.id.tvName, drugs!!)
                druglist!!.adapter = adapter
                dbAdapter!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Opens GenericBySearch with the current searchKey. On versions newer than KITKAT, txBrand
        // is passed as a shared element under a transition name from decodeString; older versions
        // start the activity without options.
        txGeneric!!.setOnClickListener {
            val options: ActivityOptions
            val sdk = Build.VERSION.SDK_INT
            if (sdk > Build.VERSION_CODES.KITKAT) {
                options = ActivityOptions.makeSceneTransitionAnimation(
                    this,
                    Pair.create(txBrand, decodeString(355, 360, 10624))
                )
                val i = Intent(this@DrugBySearch, GenericBySearch::class.java)
                i.putExtra(decodeString(346, 355, 14503), searchKey)
                startActivity(i, options.toBundle())
            } else {
                val i = Intent(this@DrugBySearch, GenericBySearch::class.java)
                i.putExtra(decodeString(346, 355, 14503), searchKey)
                startActivity(i)
            }
        }
        // Same pattern as the generic button, opening IndicationBySearch with its own extra key
        // and transition name.
        txIndication!!.setOnClickListener {
            val options: ActivityOptions
            val sdk = Build.VERSION.SDK_INT
            if (sdk > Build.VERSION_CODES.KITKAT) {
                options = ActivityOptions.makeSceneTransitionAnimation(
                    this,
                    Pair.create(txBrand, decodeString(375, 380, 15899))
                )
                val i = Intent(this@DrugBySearch, IndicationBySearch::class.java)
                i.putExtra(decodeString(366, 375, 10655), searchKey)
                startActivity(i, options.toBundle())
            } else {
                val i = Intent(this@DrugBySearch, IndicationBySearch::class.java)
                i.putExtra(decodeString(366, 375, 10655), searchKey)
                startActivity(i)
            }
        }
        // Same pattern again, opening HerbalBySearch with the current searchKey.
        txHarbal!!.setOnClickListener {
            val options: ActivityOptions
            val sdk = Build.VERSION.SDK_INT
            if (sdk > Build.VERSION_CODES.KITKAT) {
                options = ActivityOptions.makeSceneTransitionAnimation(
                    this,
                    Pair.create(txBrand, decodeString(395, 400, 12330))
                )
                val i = Intent(this@DrugBySearch, HerbalBySearch::class.java)
                i.putExtra(decodeString(386, 395, 12520), searchKey)
                startActivity(i, options.toBundle())
            } else {
                val i = Intent(this@DrugBySearch, HerbalBySearch::class.java)
                i.putExtra(decodeString(386, 395, 12520), searchKey)
                startActivity(i)
            }
        }
        // Row tap: record the row in the brand or herbal history, then open the details screen that matches the
        // row's type.
        druglist!!.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                try {
                    // Shows the keyboard implicitly before leaving for the details screen.
                    val imm = getSystemService(decodeString(406, 418, 12780)) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    dataAdapter.open()
                    // A herbal row goes into the herbal history, any other into the brand history.
                    val historyType = if (drugs!![position].type == HERBAL_TYPE) TypeHolder.HERBAL else TypeHolder.BRAND
                    // brand_id is parsed with toInt. A null or non-numeric id throws here, the
                    // catch prints it and the history write is skipped, but the details screen
                    // still opens because that part sits outside this try.
                    dataAdapter.insertHistory(drugs!![position].brand_id!!.toInt(), historyType)
                    // Trims that history after each insert.
                    dataAdapter.deleteHistoryAfter10(historyType)
                    dataAdapter.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (position <= drugs!!.size) {
                    val i = Intent()
                    // The extras carry the query and every column of the tapped row; the keys and
                    // some fixed values come from decodeString.
                    i.putExtra(
                        decodeString(498, 507, 10928),
                        searchKey
                    )
                    i.putExtra(
                        decodeString(507, 512, 11006),
                        decodeString(512, 519, 16004)
                    )
                    i.putExtra(decodeString(519, 527, 10027), drugs!![position].brand_id)
                    i.putExtra(decodeString(527, 537, 11001), drugs!![position].generic_id)
                    i.putExtra(decodeString(537, 547, 8506), drugs!![position].company_id)
                    i.putExtra(decodeString(547, 557, 10145), drugs!![position].brand_name)
                    i.putExtra(decodeString(557, 569, 2518), drugs!![position].company_name)
                    i.putExtra(decodeString(569, 581, 3089), drugs!![position].generic_name)
                    i.putExtra(decodeString(581, 589, 10050), drugs!![position].packsize)
                    i.putExtra(decodeString(589, 594, 11552), drugs!![position].price)
                    i.putExtra(decodeString(594, 598, 9637), drugs!![position].form)
                    i.putExtra(decodeString(598, 606, 12344), drugs!![position].strength)
                    // Herbal rows, whose type equals HERBAL_TYPE's string, get three type-related
                    // extras, while other rows get two under the same first two keys with
                    // different values.
                    if (drugs!![position].type == decodeString(606, 612, 2830)) {
                        i.putExtra(decodeString(614, 624, 15698), decodeString(606, 612, 2830))
                        i.putExtra(decodeString(612, 614, 12270), decodeString(606, 612, 2830))
                        i.putExtra(decodeString(624, 628, 2523), decodeString(628, 636, 2351))
                    } else {
                        i.putExtra(decodeString(614, 624, 15698), decodeString(636, 641, 2105))
                        i.putExtra(decodeString(612, 614, 12270), decodeString(641, 647, 16241))
                    }
                    // Reads a string from private shared preferences (mode 0) into occupation,
                    // with an empty string as the default.
                    occupation = getSharedPreferences(decodeString(647, 651, 11861), 0)
                        .getString(decodeString(651, 661, 14580), "")
                    // Logs the selection with the query and the row's brand, generic, company,
                    // form and strength.
                    AnalyticsFirebase.logBS(
                        this,
                        PrefManager(this),
                        searchKey,
                        drugs!![position].brand_name,
                        drugs!![position].generic_name,
                        drugs!![position].company_name,
                        drugs!![position].form,
                        drugs!![position].strength
                    )
                    // Herbal rows open HerbalDetails and all others open DrugDetails, followed by
                    // a right slide.
                    if (drugs!![position].type == decodeString(606, 612, 2830)) {
                        startActivity(i.setClass(this@DrugBySearch, HerbalDetails::class.java))
                    } else {
                        startActivity(i.setClass(this@DrugBySearch, DrugDetails::class.java))
                    }
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            }
        // Tapping a history row deletes that entry and looks its brand up by id; the row tap above
        // then records it again, on top, and opens the brand.
        history.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            try {
                // Both databases are opened for the delete and the lookup.
                dbAdapter!!.open()
                dataAdapter.open()
                // Deletes by the entry's own history id, while the lookup below uses its searchId,
                // which is the brand id.
                dataAdapter.deleteHistory(hdh!![position].id, TypeHolder.BRAND)
                // drugs now holds the rows for that brand id, replacing the search results that
                // the row listener would otherwise index.
                drugs = dbAdapter!!.SearchDrugsByBrandId(hdh!![position].searchId)
                dataAdapter.close()
                dbAdapter!!.close()
                // Simulates a tap on row 0 with a null view and id 0, so it opens whatever
                // SearchDrugsByBrandId returned first. If that lookup returned no rows, indexing
                // row 0 throws inside the row listener, the exception lands in this catch, and
                // nothing opens.
                druglist!!.onItemClickListener!!.onItemClick(druglist, null, 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The banner is requested last, after all views and listeners are in place.
        initBannerAdd()
    }

    /**
     * Consumes the back key by returning true after goBack; every other key gets the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar home arrow runs goBack and returns false; other items fall through to the
     * default handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                goBack()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the fields of an AddDrugRequest from a saved report: the brand, a value ending in
     * PrefManager's BRAND_DATE, strength and company with a shared fallback when empty, and a
     * source field with the local drug count appended.
     */
    override fun onReportSaved(
        price: Double,
        note: String,
        brand: String,
        company: String,
        strength: String,
        from: String
    ) {
        val data = HashMap<String, String>()
        dbAdapter!!.open()
        // TotalLengthOfDrug is read with its own open and close before the map is built.
        val totalDrugs = dbAdapter!!.TotalLengthOfDrug()
        dbAdapter!!.close()
        data[decodeString(1927, 1937, -9439)] = brand
        data[decodeString(1969, 1981, -3929)] =
            decodeString(1937, 1969, -10852) + PrefManager(this).BRAND_DATE
        // ifEmpty substitutes the fallback only for an empty string; a string of spaces is kept as
        // it is.
        data[decodeString(1915, 1923, -8948)] =
            strength.ifEmpty { decodeString(1981, 1988, -11980) }
        data[decodeString(1988, 2000, -11213)] = company.ifEmpty { decodeString(1981, 1988, -11980) }
        // For example, a from value of "X" with a total of 2500 becomes "X", then the separator
        // string from decodeString, then "2500". An empty from value puts a fallback text in place
        // of "X".
        data[decodeString(2015, 2019, -9320)] =
            from.ifEmpty { decodeString(2000, 2009, -12799) } + decodeString(
                2009,
                2015,
                -3850
            ) + totalDrugs
        // The request receives the context, the key from the native publickey and the map; the
        // constructed object is not kept here.
        AddDrugRequest(this, publickey(), data)
    }


    /**
     * Inner list adapter over search rows. Being inner lets it use the activity's fonts and write
     * the packsize and price fields. Each row shows brand, strength, form, generic and company,
     * plus a type marker and an icon chosen from the form.
     */
    inner class CustomBrandAdapter(
        context: Context,
        resource: Int,
        textViewResourceId: Int,
        var lists: ArrayList<Drugs>
    ) : ArrayAdapter<Drugs>(context, resource, textViewResourceId, lists) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled row when one is given. Otherwise it inflates brand_list without
            // attaching it, because the ListView adds the row itself.
            val view: View = if (convertView == null) {
                val inflater = context
                    .getSystemService(
                        decodeAdapterString(18, 33, -18819)
                    ) as LayoutInflater
                inflater.inflate(R.layout.brand_list, parent, false)
            } else {
                convertView
            }
            val drug = lists[position]
            // Child views are looked up again on every bind; no view holder is cached.
            val tvName = view.findViewById<View>(R.id.tvName) as TextView
            val tvStrength = view.findViewById<View>(R.id.tvStrength) as TextView
            val tvForm = view.findViewById<View>(R.id.tvForm) as TextView
            val img_thumb = view.findViewById<View>(R.id.ivForm) as ImageView
            val tv_natural = view.findViewById<View>(R.id.natural_text) as TextView
            val type_icon = view.findViewById<View>(R.id.type_icon) as ImageView
            val tvGeneric = view.findViewById<View>(R.id.tvGeneric) as TextView
            val tvCompany = view.findViewById<View>(R.id.tvCompany) as TextView
            val tvPrice = view.findViewById<View>(R.id.tvPrice) as TextView
            val list_item_view: LinearLayout = view.findViewById(R.id.list_item_view)
            // Cleared first so that a recycled row never keeps the previous row's icon when no
            // later branch sets one, for example when form is null.
            img_thumb.setImageResource(android.R.color.transparent)
            // The leaf marker and its label are shown only for rows whose type equals this one
            // string.
            if (drug.type == decodeAdapterString(273, 279, -19926)) {
                type_icon.visibility = VISIBLE
                tv_natural.visibility = VISIBLE
            } else {
                type_icon.visibility = GONE
                tv_natural.visibility = GONE
            }
            try {
                // Rows whose type matches BRAND_TYPE go through the exact-match when below; every
                // other type uses the case-insensitive chain in the else branch.
                if (drug.type == decodeAdapterString(279, 284, -22831)) {
                    // A null form throws at !! here; the outer catch prints it and the icon stays
                    // transparent.
                    val form = drug.form!!
                    // when compares with equals, so the match is case-sensitive and the first
                    // group that lists the form wins; any unmatched form gets default_drug.
                    when (form) {
                        decodeAdapterString(2035, 2054, -16387),
                        decodeAdapterString(1979, 1988, -22431),
                        decodeAdapterString(1946, 1969, -22435),
                        decodeAdapterString(1909, 1923, -32584),
                        decodeAdapterString(374, 380, -21120),
                        decodeAdapterString(1879, 1894, -17026),
                        decodeAdapterString(1834, 1852, -19462),
                        decodeAdapterString(1526, 1535, -32666),
                        decodeAdapterString(1502, 1526, -23129),
                        decodeAdapterString(1477, 1494, -16512),
                        decodeAdapterString(1456, 1477, -18089),
                        decodeAdapterString(1420, 1429, -17775),
                        decodeAdapterString(1389, 1398, -23020),
                        decodeAdapterString(1091, 1109, -31921),
                        decodeAdapterString(997, 1005, -16590),
                        decodeAdapterString(821, 834, -18644),
                        decodeAdapterString(798, 821, -17693),
                        decodeAdapterString(785, 798, -17498),
                        decodeAdapterString(741, 765, -20507),
                        decodeAdapterString(693, 705, -17393),
                        decodeAdapterString(594, 603, -19348),
                        decodeAdapterString(569, 594, -30847),
                        decodeAdapterString(559, 569, -31790),
                        decodeAdapterString(550, 559, -31309),
                        decodeAdapterString(512, 521, -19584),
                        decodeAdapterString(503, 512, -16939) -> {
                            img_thumb.setImageResource(R.drawable.tablet)
                        }
                        decodeAdapterString(1923, 1946, -21607),
                        decodeAdapterString(1749, 1770, -32564),
                        decodeAdapterString(1586, 1609, -21676),
                        decodeAdapterString(1398, 1420, -19730),
                        decodeAdapterString(1333, 1342, -31443),
                        decodeAdapterString(1301, 1314, -21606),
                        decodeAdapterString(1287, 1301, -23807),
                        decodeAdapterString(322, 343, -21803),
                        decodeAdapterString(1229, 1239, -18727),
                        decodeAdapterString(1215, 1225, -31183),
                        decodeAdapterString(1185, 1208, -21066),
                        decodeAdapterString(309, 314, -32535),
                        decodeAdapterString(1175, 1180, -22334),
                        decodeAdapterString(1054, 1072, -18018),
                        decodeAdapterString(867, 888, -19717),
                        decodeAdapterString(660, 681, -17977),
                        decodeAdapterString(619, 644, -20758),
                        decodeAdapterString(483, 503, -20693),
                        decodeAdapterString(432, 456, -16749),
                        decodeAdapterString(284, 294, -21546),
                        decodeAdapterString(380, 400, -24575) -> {
                            img_thumb.setImageResource(R.drawable.syrap)
                        }
                        decodeAdapterString(2029, 2035, -20788),
                        decodeAdapterString(1810, 1824, -21420),
                        decodeAdapterString(1372, 1389, -24244),
                        decodeAdapterString(1314, 1333, -23019),
                        decodeAdapterString(970, 983, -31174),
                        decodeAdapterString(681, 693, -23542) -> {
                            img_thumb.setImageResource(R.drawable.ic_leaf)
                        }
                        decodeAdapterString(366, 374, -17141),
                        decodeAdapterString(1994, 2008, -22786),
                        decodeAdapterString(1865, 1879, -17767),
                        decodeAdapterString(1824, 1834, -19157),
                        decodeAdapterString(1342, 1354, -31721),
                        decodeAdapterString(319, 322, -24516),
                        decodeAdapterString(1208, 1215, -24199),
                        decodeAdapterString(1035, 1042, -24211),
                        decodeAdapterString(1028, 1035, -32077),
                        decodeAdapterString(1005, 1019, -24385),
                        decodeAdapterString(955, 970, -30975),
                        decodeAdapterString(834, 845, -31482),
                        decodeAdapterString(765, 773, -22732),
                        decodeAdapterString(400, 416, -18514) -> {
                            img_thumb.setImageResource(R.drawable.ointment)
                        }
                        decodeAdapterString(2017, 2029, -22647),
                        decodeAdapterString(357, 366, -19189),
                        decodeAdapterString(1894, 1909, -21562),
                        decodeAdapterString(1676, 1704, -23028),
                        decodeAdapterString(1354, 1372, -17019),
                        decodeAdapterString(1163, 1175, -20918),
                        decodeAdapterString(1141, 1163, -21285),
                        decodeAdapterString(1109, 1141, -32605),
                        decodeAdapterString(1072, 1081, -23235),
                        decodeAdapterString(940, 955, -31440),
                        decodeAdapterString(773, 785, -31959),
                        decodeAdapterString(715, 730, -17983),
                        decodeAdapterString(603, 619, -20996) -> {
                            img_thumb.setImageResource(R.drawable.injection)
                        }
                        decodeAdapterString(350, 357, -23159),
                        decodeAdapterString(1789, 1810, -17892),
                        decodeAdapterString(1778, 1789, -21532),
                        decodeAdapterString(1720, 1749, -20847),
                        decodeAdapterString(1710, 1720, -18075),
                        decodeAdapterString(1658, 1676, -31904),
                        decodeAdapterString(1609, 1633, -21205),
                        decodeAdapterString(1535, 1555, -21384),
                        decodeAdapterString(1042, 1054, -16465),
                        decodeAdapterString(730, 741, -17282),
                        decodeAdapterString(521, 550, -18233),
                        decodeAdapterString(456, 472, -32638),
                        decodeAdapterString(416, 432, -18952) -> {
                            img_thumb.setImageResource(R.drawable.capsule)
                        }
                        decodeAdapterString(2008, 2017, -22254),
                        decodeAdapterString(1852, 1865, -20589),
                        decodeAdapterString(1770, 1778, -23735),
                        decodeAdapterString(1564, 1586, -19753),
                        decodeAdapterString(1555, 1564, -31330),
                        decodeAdapterString(1494, 1502, -20922),
                        decodeAdapterString(1429, 1456, -31950),
                        decodeAdapterString(1272, 1287, -21248),
                        decodeAdapterString(1257, 1272, -21733),
                        decodeAdapterString(1225, 1229, -32035),
                        decodeAdapterString(1180, 1185, -20172),
                        decodeAdapterString(1081, 1091, -23454),
                        decodeAdapterString(1019, 1028, -19528),
                        decodeAdapterString(983, 997, -16986),
                        decodeAdapterString(923, 940, -31397),
                        decodeAdapterString(905, 914, -32017),
                        decodeAdapterString(896, 905, -31309),
                        decodeAdapterString(888, 896, -19810),
                        decodeAdapterString(294, 309, -32669),
                        decodeAdapterString(845, 867, -19716),
                        decodeAdapterString(705, 715, -23873),
                        decodeAdapterString(644, 660, -31944),
                        decodeAdapterString(472, 483, -19545) -> {
                            img_thumb.setImageResource(R.drawable.drop)
                        }
                        decodeAdapterString(1988, 1994, -18353),
                        decodeAdapterString(1704, 1710, -17207) -> {
                            img_thumb.setImageResource(R.drawable.lotion_icon)
                        }
                        decodeAdapterString(1969, 1979, -32291),
                        decodeAdapterString(1645, 1658, -18266),
                        decodeAdapterString(1633, 1645, -17311),
                        decodeAdapterString(314, 319, -31272),
                        decodeAdapterString(914, 923, -22127) -> {
                            img_thumb.setImageResource(R.drawable.cream)
                        }
                        decodeAdapterString(343, 350, -22874),
                        decodeAdapterString(1239, 1257, -31821) -> {
                            img_thumb.setImageResource(R.drawable.inhaler)
                        }
                        else -> {
                            try {
                                img_thumb.setImageResource(R.drawable.default_drug)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // Non-brand rows compare form with equals(ignoreCase = true), in order. Some
                    // strings are shared with the brand table but map to herbal icons here; for
                    // example, the tablet-group string (374, 380) gives herbal_tablet.
                    if (drug.form!!.equals(decodeAdapterString(374, 380, -21120), ignoreCase = true)) {
                        img_thumb.setImageResource(R.drawable.herbal_tablet)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(350, 357, -23159), ignoreCase = true) || drug.form!!
                            .equals(decodeAdapterString(2054, 2074, -17268), ignoreCase = true) || drug.form!!
                            .equals(decodeAdapterString(2074, 2079, -24032), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.herbal_capsul)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(366, 374, -17141), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.ointment)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(357, 366, -19189), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.injection)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(322, 343, -21803), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.powder)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(309, 314, -32535), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.herbal_syrup)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(284, 294, -21546), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.syrap)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(319, 322, -24516), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.ointment)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(294, 309, -32669), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.drop)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(314, 319, -31272), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.herbal_cream)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(343, 350, -22874), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.inhaler)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(2079, 2085, -30948), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.herbal_powder)
                    } else if (drug.form!!
                            .equals(decodeAdapterString(2085, 2091, -23150), ignoreCase = true)
                    ) {
                        img_thumb.setImageResource(R.drawable.herbal_sachet)
                    } else {
                        // Any other form falls to herbal_defaults.
                        img_thumb.setImageResource(R.drawable.herbal_defaults)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The texts are set after the icon step and outside its try, so they are filled even
            // when that step threw.
            tvName.text = drug.brand_name
            tvStrength.text = drug.strength
            tvForm.text = drug.form
            tvGeneric.text = drug.generic_name
            tvCompany.text = drug.company_name
            // One-character fallback used in place of a null pack size or price.
            val txt2 = decodeAdapterString(2091, 2092, -20282)
            packsize = drug.packsize ?: txt2
            // The price text is a space, then the price, then a four-character suffix from
            // decodeAdapterString; for example, a price of "12.5" gives " 12.5" followed by that
            // suffix.
            price = if (drug.price != null) " " + drug.price + decodeAdapterString(
                2092,
                2096,
                -32549
            ) else txt2
            if (!packsize!!.equals(txt2, ignoreCase = true) && !price.equals(txt2, ignoreCase = true)) {
                tvPrice.text = packsize!! + price
                tvPrice.visibility = GONE
            } else {
                tvPrice.visibility = GONE
            }
            // The fonts come from the activity's lateinit fields, so binding a row before onCreate
            // has loaded them would throw.
            tvName.typeface = tp
            tvStrength.typeface = tp_light
            tvGeneric.typeface = tp_light
            tvCompany.typeface = tp_light
            tvPrice.typeface = tp_light
            return view
        }

    }

    /**
     * Text watcher bound to one view. Only afterTextChanged does anything, and only when that
     * view's id is etSearch.
     */
    inner class MyTextWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        /**
         * Every edit hides the history panel and queues a search through validateName; any
         * exception is printed and the edit proceeds.
         */
        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.etSearch -> try {
                    hintBG.visibility = GONE
                    validateName()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    companion object {
        // XOR-encoded characters of the activity's strings
        private val stringData = shortArrayOf(2587, 2580, 2561, 2588, 2563, 2576, 2648, 2585, 2588, 2583, 26742, 26737, 26735, 26730,
            26731, 26688, 26738, 26746, 26731, 26743, 26736, 26747, 29438, 29413, 29436, 29436, 29360, 29427, 29425,
            29438, 29438, 29439, 29412, 29360, 29426, 29429, 29360, 29427, 29425, 29411, 29412, 29360, 29412, 29439,
            29360, 29438, 29439, 29438, 29373, 29438, 29413, 29436, 29436, 29360, 29412, 29417, 29408, 29429, 29360,
            29425, 29438, 29428, 29410, 29439, 29433, 29428, 29374, 29414, 29433, 29429, 29415, 29374, 29433, 29438,
            29408, 29413, 29412, 29437, 29429, 29412, 29432, 29439, 29428, 29374, 29401, 29438, 29408, 29413, 29412,
            29405, 29429, 29412, 29432, 29439, 29428, 29405, 29425, 29438, 29425, 29431, 29429, 29410, 10335, 10307,
            10306, 10328, 10255, 10267, 13574, 13569, 13599, 13594, 13595, 13616, 13570, 13578, 13595, 13575, 13568,
            13579, 15522, 15545, 15520, 15520, 15596, 15535, 15533, 15522, 15522, 15523, 15544, 15596, 15534, 15529,
            15596, 15535, 15533, 15551, 15544, 15596, 15544, 15523, 15596, 15522, 15523, 15522, 15585, 15522, 15545,
            15520, 15520, 15596, 15544, 15541, 15548, 15529, 15596, 15533, 15522, 15528, 15550, 15523, 15525, 15528,
            15586, 15546, 15525, 15529, 15547, 15586, 15525, 15522, 15548, 15545, 15544, 15521, 15529, 15544, 15524,
            15523, 15528, 15586, 15493, 15522, 15548, 15545, 15544, 15489, 15529, 15544, 15524, 15523, 15528, 15489,
            15533, 15522, 15533, 15531, 15529, 15550, 2287, 2296, 2293, 14494, 14466, 14467, 14489, 14542, 14554, 9715,
            9711, 9710, 9716, 9635, 9655, 14267, 14247, 14246, 14268, 14315, 14335, 3774, 3746, 3747, 3769, 3822, 3834,
            11082, 11094, 11092, 11082, 9563, 9560, 9556, 14588, 14538, 14542, 14557, 14540, 14535, 14479, 14567, 14534,
            14556, 14555, 14528, 14557, 14550, 9459, 9416, 9351, 9425, 9422, 9410, 9424, 9351, 9428, 9410, 9414, 9429,
            9412, 9423, 9351, 9423, 9422, 9428, 9427, 9416, 9429, 9438, 9355, 9351, 9389, 9431, 9429, 9410, 9428, 9428,
            9351, 9427, 9423, 9422, 9428, 9351, 9413, 9426, 9427, 9427, 9416, 9417, 9969, 9955, 9940, 9920, 9924, 9944,
            9923, 9940, 9922, 9968, 9921, 9944, 9881, 9971, 9924, 9944, 9949, 9941, 9887, 9959, 9972, 9955, 9954, 9976,
            1687, 9873, 9873, 9873, 9873, 9944, 9951, 9944, 9925, 9971, 9936, 9951, 9951, 9940, 9923, 9968, 9941, 9941,
            9881, 9880, 9915, 9873, 9873, 9873, 9873, 9932, 4058, 4038, 4039, 4061, 3978, 3998, 14548, 14530, 14534,
            14549, 14532, 14543, 14572, 14530, 14558, 10722, 10738, 10721, 10734, 10724, 8946, 8942, 8943, 8949, 8866,
            8886, 10732, 10746, 10750, 10733, 10748, 10743, 10708, 10746, 10726, 15993, 15977, 15994, 15989, 15999,
            8930, 8958, 8959, 8933, 8882, 8870, 12443, 12429, 12425, 12442, 12427, 12416, 12451, 12429, 12433, 12360,
            12376, 12363, 12356, 12366, 13580, 13584, 13585, 13579, 13660, 13640, 12677, 12674, 12700, 12697, 12696,
            12723, 12673, 12681, 12696, 12676, 12675, 12680, 15707, 15680, 15705, 15705, 15637, 15702, 15700, 15707,
            15707, 15706, 15681, 15637, 15703, 15696, 15637, 15702, 15700, 15686, 15681, 15637, 15681, 15706, 15637,
            15707, 15706, 15707, 15640, 15707, 15680, 15705, 15705, 15637, 15681, 15692, 15685, 15696, 15637, 15700,
            15707, 15697, 15687, 15706, 15708, 15697, 15643, 15683, 15708, 15696, 15682, 15643, 15708, 15707, 15685,
            15680, 15681, 15704, 15696, 15681, 15709, 15706, 15697, 15643, 15740, 15707, 15685, 15680, 15681, 15736,
            15696, 15681, 15709, 15706, 15697, 15736, 15700, 15707, 15700, 15698, 15696, 15687, 10947, 10965, 10961,
            10946, 10963, 10968, 11003, 10965, 10953, 10888, 10911, 10898, 10891, 10907, 16118, 16041, 16102, 16118,
            16101, 16106, 16096, 10057, 10073, 10058, 10053, 10063, 10100, 10050, 10063, 10910, 10908, 10903, 10908,
            10891, 10896, 10906, 10918, 10896, 10909, 8537, 8533, 8535, 8522, 8539, 8532, 8515, 8549, 8531, 8542, 10179,
            10195, 10176, 10191, 10181, 10238, 10191, 10176, 10188, 10180, 2485, 2489, 2491, 2470, 2487, 2488, 2479,
            2441, 2488, 2487, 2491, 2483, 3190, 3188, 3199, 3188, 3171, 3192, 3186, 3150, 3199, 3184, 3196, 3188, 10034,
            10019, 10017, 10025, 10033, 10027, 10040, 10023, 11600, 11602, 11593, 11587, 11589, 9667, 9674, 9687, 9672,
            12363, 12364, 12362, 12381, 12374, 12383, 12364, 12368, 2918, 2923, 2940, 2924, 2927, 2914, 12190, 12167,
            15649, 15671, 15667, 15648, 15665, 15674, 15654, 15659, 15650, 15671, 2473, 2484, 2484, 2479, 2382, 2380,
            2395, 2374, 2393, 2374, 2395, 2390, 2139, 2123, 2136, 2135, 2141, 16130, 16148, 16144, 16131, 16146, 16153,
            11800, 11804, 11800, 11782, 14491, 14487, 14487, 14465, 14468, 14485, 14464, 14493, 14491, 14490, 14754,
            14782, 14783, 14757, 14834, 14822, 14536, 14580, 14569, 14569, 14562, 14522, 14523, 14549, 14580, 14523,
            14537, 14590, 14568, 14574, 14583, 14575, 14523, 14589, 14580, 14574, 14581, 14591, 13876, 13832, 13825,
            13829, 13847, 13825, 13892, 13843, 13846, 13837, 13840, 13825, 13892, 13829, 13840, 13892, 13832, 13825,
            13829, 13847, 13840, 13892, 13840, 13843, 13835, 13892, 13831, 13836, 13829, 13846, 13829, 13831, 13840,
            13825, 13846, 13847, 11823, 11801, 11805, 11790, 11807, 11796, 11868, 11806, 11781, 11868, 11806, 11790,
            11805, 11794, 11800, 11868, 11794, 11805, 11793, 11801, -15801, -15781, -15782, -15808, -15849, -15869,
            -11517, -2667, -2683, -2666, -2663, -2669, -2648, -2663, -2666, -2662, -2670, -2930, -2932, -2937, -2932,
            -2917, -2944, -2934, -2890, -2937, -2936, -2940, -2932, -3014, -3011, -3013, -3028, -3033, -3026, -3011,
            -3039, -14071, -14075, -14073, -14054, -14069, -14076, -14061, -14027, -14076, -14069, -14073, -14065,
            -11271, -11280, -11283, -11278, -8951, -8897, -8904, -8918, -8851, -8916, -8927, -8897, -8920, -8916, -8919,
            -8908, -8851, -8916, -8919, -8919, -8920, -8919, -12399, -12378, -12365, -12372, -12367, -12361, -12409,
            -12374, -12382, -12369, -12372, -12380, 26680, 26685, 26664, 26685, 26653, 26680, 26685, 26668, 26664,
            26681, 26670, 16138, 16141, 16142, 2027, 2027, -22919, -22920, -22913, -22939, -22957, -22954, 8313, 8312,
            8290, 8293, 8318, 8291, 8296, -31525, -31526, -31552, -31545, -31524, -31551, -31542, -31502, -31529,
            -31534, -31549, -31545, -31530, -31551, 13307, 13305, 13294, 13293, 13254, 13290, 13285, 13290, 13292,
            13294, 13305, 27881, 27902, 27895, 27898, 27887, 27890, 27885, 27902, 27863, 27898, 27874, 27892, 27886,
            27887, -10866, -10855, -10865, -10871, -10864, -10872, -10827, -10849, -10861, -10862, 12454, 12449, 12474,
            12474, 12469, 12470, 12472, 12465, -3638, -3639, -3626, -3635, -3627, -3632, -3618, -3631, -3635, 8058,
            8062, -18605, -18601, -18568, -18618, -18608, 5180, 5176, 5143, 5156, 5153, 5167, 5152, 5180, 26428, 26378,
            26382, 26397, 26380, 26375, 26447, 26428, 26380, 26397, 26378, 26378, 26369, 24838, 24886, 24869, 24874,
            24864, 24932, 24855, 24865, 24869, 24886, 24871, 24876, 24932, 24855, 24871, 24886, 24865, 24865, 24874,
            22141, 22118, 22143, 22143, 22067, 22128, 22130, 22141, 22141, 22140, 22119, 22067, 22129, 22134, 22067,
            22128, 22130, 22112, 22119, 22067, 22119, 22140, 22067, 22141, 22140, 22141, 22078, 22141, 22118, 22143,
            22143, 22067, 22119, 22122, 22115, 22134, 22067, 22130, 22141, 22135, 22113, 22140, 22138, 22135, 22123,
            22077, 22130, 22115, 22115, 22128, 22140, 22142, 22115, 22130, 22119, 22077, 22116, 22138, 22135, 22132,
            22134, 22119, 22077, 22087, 22140, 22140, 22143, 22129, 22130, 22113, 31945, 31999, 31992, 31978, 31951,
            31988, 31966, 31976, 31980, 31999, 31982, 31973, 28911, 28916, 28909, 28909, 28833, 28898, 28896, 28911,
            28911, 28910, 28917, 28833, 28899, 28900, 28833, 28898, 28896, 28914, 28917, 28833, 28917, 28910, 28833,
            28911, 28910, 28911, 28844, 28911, 28916, 28909, 28909, 28833, 28917, 28920, 28913, 28900, 28833, 28898,
            28910, 28908, 28847, 28917, 28918, 28902, 28899, 28901, 28847, 28901, 28904, 28908, 28914, 28847, 28876,
            28920, 28864, 28913, 28913, 28909, 28904, 28898, 28896, 28917, 28904, 28910, 28911, 30212, 30221, 30220,
            30230, 30225, 30285, 30256, 30221, 30208, 30221, 30230, 30221, 30287, 30256, 30215, 30213, 30231, 30222,
            30211, 30224, 30284, 30230, 30230, 30212, 25984, 26001, 25990, 25986, 26007, 25990, 26021, 26001, 25996,
            25998, 26018, 26000, 26000, 25990, 26007, 26059, 25986, 26000, 26000, 25990, 26007, 26000, 26063, 26051,
            17861, 25996, 25997, 26007, 26000, 26060, 26033, 25996, 25985, 25996, 26007, 25996, 26062, 26033, 25990,
            25988, 26006, 25999, 25986, 26001, 26061, 26007, 26007, 25989, 26049, 26058, 25412, 25421, 25420, 25430,
            25425, 25357, 25456, 25421, 25408, 25421, 25430, 25421, 25359, 25454, 25419, 25413, 25418, 25430, 25356,
            25430, 25430, 25412, 32322, 32339, 32324, 32320, 32341, 32324, 32359, 32339, 32334, 32332, 32352, 32338,
            32338, 32324, 32341, 32265, 32320, 32338, 32338, 32324, 32341, 32338, 32269, 32257, 32259, 32327, 32334,
            32335, 32341, 32338, 32270, 32371, 32334, 32323, 32334, 32341, 32334, 32268, 32365, 32328, 32326, 32329,
            32341, 32271, 32341, 32341, 32327, 32259, 32264, 28645, 28652, 28653, 28663, 28656, 28588, 28645, 28652,
            28653, 28663, 28642, 28660, 28646, 28656, 28652, 28654, 28646, 28590, 28660, 28646, 28641, 28645, 28652,
            28653, 28663, 28589, 28663, 28663, 28645, 21853, 21836, 21851, 21855, 21834, 21851, 21880, 21836, 21841,
            21843, 21887, 21837, 21837, 21851, 21834, 21782, 21855, 21837, 21837, 21851, 21834, 21837, 21778, 21790,
            29976, 21848, 21841, 21840, 21834, 21855, 21833, 21851, 21837, 21841, 21843, 21851, 21779, 21833, 21851,
            21852, 21848, 21841, 21840, 21834, 21776, 21834, 21834, 21848, 21788, 21783, 21465, 21455, 21451, 21464,
            21449, 21442, 21470, 21459, 21466, 21455, 29405, 29387, 29391, 29404, 29389, 29382, 29413, 29387, 29399,
            28401, 28394, 28403, 28403, 28351, 28412, 28414, 28401, 28401, 28400, 28395, 28351, 28413, 28410, 28351,
            28412, 28414, 28396, 28395, 28351, 28395, 28400, 28351, 28401, 28400, 28401, 28338, 28401, 28394, 28403,
            28403, 28351, 28395, 28390, 28399, 28410, 28351, 28414, 28401, 28411, 28397, 28400, 28406, 28411, 28337,
            28392, 28406, 28411, 28408, 28410, 28395, 28337, 28371, 28406, 28401, 28410, 28414, 28397, 28371, 28414,
            28390, 28400, 28394, 28395, 31341, 31279, 31272, 31276, 31354, 31356, 31276, 22330, 22305, 22328, 22328,
            22388, 22327, 22325, 22330, 22330, 22331, 22304, 22388, 22326, 22321, 22388, 22327, 22325, 22311, 22304,
            22388, 22304, 22331, 22388, 22330, 22331, 22330, 22393, 22330, 22305, 22328, 22328, 22388, 22304, 22317,
            22308, 22321, 22388, 22325, 22330, 22320, 22310, 22331, 22333, 22320, 22394, 22307, 22333, 22320, 22323,
            22321, 22304, 22394, 22289, 22320, 22333, 22304, 22272, 22321, 22316, 22304, 30881, 30906, 30883, 30883,
            30959, 30892, 30894, 30881, 30881, 30880, 30907, 30959, 30893, 30890, 30959, 30892, 30894, 30908, 30907,
            30959, 30907, 30880, 30959, 30881, 30880, 30881, 30946, 30881, 30906, 30883, 30883, 30959, 30907, 30902,
            30911, 30890, 30959, 30894, 30881, 30891, 30909, 30880, 30886, 30891, 30945, 30904, 30886, 30891, 30888,
            30890, 30907, 30945, 30875, 30890, 30903, 30907, 30873, 30886, 30890, 30904, 28559, 28564, 28557, 28557,
            28609, 28546, 28544, 28559, 28559, 28558, 28565, 28609, 28547, 28548, 28609, 28546, 28544, 28562, 28565,
            28609, 28565, 28558, 28609, 28559, 28558, 28559, 28620, 28559, 28564, 28557, 28557, 28609, 28565, 28568,
            28561, 28548, 28609, 28544, 28559, 28549, 28563, 28558, 28552, 28549, 28623, 28566, 28552, 28549, 28550,
            28548, 28565, 28623, 28589, 28552, 28562, 28565, 28599, 28552, 28548, 28566, 20961, 20974, 20969, 20963,
            20945, 20974, 20962, 20976, 20933, 20990, 20942, 20963, 20911, 20949, 20905, 20974, 20963, 20905, 20981,
            20962, 20971, 20966, 20979, 20974, 20977, 20962, 20952, 20971, 20966, 20990, 20968, 20978, 20979, 20910,
            22339, 22348, 22347, 22337, 22387, 22348, 22336, 22354, 22375, 22364, 22380, 22337, 22285, 22391, 22283,
            22348, 22337, 22283, 22349, 22348, 22347, 22353, 22394, 22343, 22338, 22284, 24924, 24915, 24916, 24926,
            24940, 24915, 24927, 24909, 24952, 24899, 24947, 24926, 24850, 24936, 24852, 24915, 24926, 24852, 24914,
            24915, 24905, 24910, 24917, 24904, 24899, 24851, 29800, 29799, 29792, 29802, 29784, 29799, 29803, 29817,
            29772, 29815, 29767, 29802, 29734, 29788, 29728, 29799, 29802, 29728, 29800, 29800, 29735, 29975, 29976,
            29983, 29973, 29991, 29976, 29972, 29958, 30003, 29960, 30008, 29973, 30041, 29987, 30047, 29976, 29973,
            30047, 29975, 29968, 29971, 29998, 29971, 29956, 29957, 29957, 29982, 29983, 30040, 26426, 26421, 26418,
            26424, 26378, 26421, 26425, 26411, 26398, 26405, 26389, 26424, 26484, 26382, 26482, 26421, 26424, 26482,
            26418, 26419, 26371, 26414, 26425, 26415, 26409, 26416, 26408, 26485, 26026, 26012, 26008, 25995, 26010,
            26001, 26034, 26012, 25984, 29908, 29922, 29925, 29943, 29872, 29906, 29897, 29872, 29891, 29941, 29937,
            29922, 29939, 29944, 32530, 32521, 32528, 32528, 32604, 32543, 32541, 32530, 32530, 32531, 32520, 32604,
            32542, 32537, 32604, 32543, 32541, 32527, 32520, 32604, 32520, 32531, 32604, 32530, 32531, 32530, 32593,
            32530, 32521, 32528, 32528, 32604, 32520, 32517, 32524, 32537, 32604, 32541, 32530, 32536, 32526, 32531,
            32533, 32536, 32594, 32522, 32533, 32537, 32523, 32594, 32533, 32530, 32524, 32521, 32520, 32529, 32537,
            32520, 32532, 32531, 32536, 32594, 32565, 32530, 32524, 32521, 32520, 32561, 32537, 32520, 32532, 32531,
            32536, 32561, 32541, 32530, 32541, 32539, 32537, 32526, 21758, 21753, 21735, 21730, 21731, 21704, 21754,
            21746, 21731, 21759, 21752, 21747, -11943, -11958, -11943, -11950, -11960, 22715, 22694, 22711, 22719,
            -11003, -11004, -10977, -10994, -3241, -3257, -3244, -3237, -3247, -16228, -16240, -16238, -16241, -16226,
            -16239, -16250, -8833, -8840, -8834, -8855, -8862, -8853, -8840, -8860, -13905, -13893, -13914, -13916,
            -9405, -9389, -9408, -9393, -9403, -9346, -9393, -9408, -9396, -9404, -10787, -10772, -10772, -10820,
            -10806, -10759, -10770, -10769, -10763, -10765, -10766, -10842, -10820, -10834, -10830, -10833, -10830,
            -10837, -10820, -10784, -10820, -10801, -10779, -10766, -10753, -10820, -10792, -10755, -10776, -10759,
            -10842, -10820, -3904, -3902, -3895, -3902, -3883, -3890, -3900, -3848, -3895, -3898, -3894, -3902, -11935,
            -11942, -11937, -11942, -11941, -11965, -11942, -11184, -11172, -11170, -11197, -11182, -11171, -11190,
            -11156, -11171, -11182, -11170, -11178, -12767, -12716, -12689, -12694, -12689, -12690, -12682, -12689,
            -12767, -3882, -3958, -3882, -3910, -3892, -3882, -9218, -9225, -9238, -9227, -10658, -10735, -10745,
            -10730, -10673, -10659, -10660, 28961, 29038, 29048, 29033, 28976, 28962, 28963, 4542, 4593, 4583, 4598,
            4527, 4541, 4540, -17450, -17511, -17521, -17506, -17465, -17451, -17452, 26970, 26901, 26883, 26898, 26955,
            26969, 26968, -6765, -6692, -6710, -6693, -6782, -6768, -6767, -19493, -19564, -19582, -19565, -19510,
            -19496, -19495, -13049, -12984, -12962, -12977, -13034, -13052, -13051, 9866, 9925, 9939, 9922, 9883, 9865,
            9864, 30473, 30534, 30544, 30529, 30488, 30474, 30475, -17136, -17057, -17079, -17064, -17151, -17133,
            -17134, 11825, 11902, 11880, 11897, 11808, 11826, 11827, -9393, -9472, -9450, -9465, -9378, -9396, -9395,
            27162, 27221, 27203, 27218, 27147, 27161, 27160)

        // XOR-encoded characters of the list adapter's strings
        private val adapterStringData = shortArrayOf(1257, 1253, 1252, 1278, 1263, 1266, 1278, 2174, 2171, 2145, 2150, 2145, -21310,
            -21293, -21312, -21289, -21284, -21306, -18927, -18916, -18940, -18926, -18936, -18935, -18910, -18924,
            -18925, -18917, -18927, -18916, -18935, -18920, -18929, -19052, -19057, -19050, -19050, -18982, -19047,
            -19045, -19052, -19052, -19051, -19058, -18982, -19048, -19041, -18982, -19047, -19045, -19063, -19058,
            -18982, -19058, -19051, -18982, -19052, -19051, -19052, -18985, -19052, -19057, -19050, -19050, -18982,
            -19058, -19069, -19062, -19041, -18982, -19045, -19052, -19042, -19064, -19051, -19053, -19042, -18988,
            -19060, -19053, -19041, -19059, -18988, -19018, -19045, -19069, -19051, -19057, -19058, -19021, -19052,
            -19044, -19050, -19045, -19058, -19041, -19064, -17755, -17730, -17753, -17753, -17685, -17752, -17750,
            -17755, -17755, -17756, -17729, -17685, -17751, -17746, -17685, -17752, -17750, -17736, -17729, -17685,
            -17729, -17756, -17685, -17755, -17756, -17755, -17690, -17755, -17730, -17753, -17753, -17685, -17729,
            -17742, -17733, -17746, -17685, -17750, -17755, -17745, -17735, -17756, -17758, -17745, -17691, -17732,
            -17758, -17745, -17748, -17746, -17729, -17691, -17761, -17746, -17741, -17729, -17763, -17758, -17746,
            -17732, -18945, -18972, -18947, -18947, -19023, -18958, -18960, -18945, -18945, -18946, -18971, -19023,
            -18957, -18956, -19023, -18958, -18960, -18974, -18971, -19023, -18971, -18946, -19023, -18945, -18946,
            -18945, -19012, -18945, -18972, -18947, -18947, -19023, -18971, -18968, -18975, -18956, -19023, -18960,
            -18945, -18955, -18973, -18946, -18952, -18955, -19009, -18970, -18952, -18955, -18954, -18956, -18971,
            -19009, -18984, -18948, -18960, -18954, -18956, -19001, -18952, -18956, -18970, -22838, -22894, -22822,
            -22827, -22830, -22824, -22806, -22827, -22823, -22837, -22786, -22843, -22795, -22824, -22892, -22802,
            -22894, -22827, -22824, -22894, -22832, -22827, -22833, -22840, -22813, -22827, -22840, -22823, -22831,
            -22813, -22838, -22827, -22823, -22837, -22891, -21981, -21953, -21954, -21980, -21895, -21957, -21954,
            -21980, -21981, -21980, -22004, -21977, -21960, -21980, -21954, -21981, -21954, -21960, -21959, -22006,
            -19902, -19889, -19880, -19896, -19893, -19898, -22861, -22877, -22864, -22849, -22859, -21627, -21597,
            -21595, -21594, -21581, -21576, -21595, -21569, -21575, -21576, -32717, -32766, -32762, -32761, -32758,
            -32766, -32745, -32751, -32758, -32768, -32701, -32729, -32751, -32756, -32749, -32582, -32624, -32613,
            -32612, -32615, -31333, -31318, -31299, -31303, -31307, -24453, -24487, -24496, -21883, -21830, -21854,
            -21839, -21840, -21849, -21771, -21869, -21830, -21849, -21771, -21882, -21856, -21850, -21851, -21840,
            -21829, -21850, -21828, -21830, -21829, -22801, -22840, -22834, -22841, -22838, -22845, -22828, -23094,
            -23064, -23047, -23046, -23044, -23067, -23060, -19134, -19099, -19103, -19090, -19096, -19073, -19102,
            -19100, -19099, -17084, -17054, -17051, -17025, -17050, -17042, -17051, -17025, -21036, -21023, -21022,
            -21012, -21019, -21004, -24507, -24461, -24456, -24543, -24495, -24466, -24458, -24475, -24476, -24461,
            -24543, -24473, -24466, -24461, -24543, -24494, -24456, -24461, -24460, -24463, -18453, -18473, -18485,
            -18559, -18453, -18481, -18468, -18546, -18463, -18489, -18496, -18470, -18493, -18485, -18496, -18470,
            -19029, -19049, -19042, -19060, -18984, -19041, -19043, -19052, -18984, -19013, -19047, -19064, -19061,
            -19059, -19052, -19043, -16678, -16643, -16665, -16671, -16654, -16665, -16671, -16654, -16656, -16645,
            -16650, -16654, -16641, -16717, -16672, -16666, -16672, -16669, -16650, -16643, -16672, -16646, -16644,
            -16643, -32559, -32526, -32528, -32533, -32532, -32535, -32530, -32537, -32606, -32575, -32541, -32526,
            -32527, -32521, -32530, -32537, -19479, -19514, -19500, -19514, -19509, -19577, -19485, -19499, -19512,
            -19497, -19500, -20613, -20668, -20644, -20657, -20658, -20647, -20725, -20636, -20659, -20725, -20616,
            -20642, -20648, -20645, -20658, -20667, -20648, -20670, -20668, -20667, -17011, -17017, -16907, -17023,
            -16972, -16969, -16967, -16976, -16991, -19515, -19502, -19552, -19500, -19487, -19486, -19476, -19483,
            -19468, -18301, -18251, -18242, -18201, -18249, -18264, -18256, -18269, -18270, -18251, -18201, -18258,
            -18263, -18257, -18266, -18261, -18266, -18253, -18258, -18264, -18263, -18201, -18268, -18266, -18249,
            -18252, -18254, -18261, -18270, -31253, -31295, -31341, -31257, -31278, -31279, -31265, -31274, -31289,
            -31850, -31745, -31872, -31758, -31866, -31821, -31824, -31810, -31817, -31834, -30770, -30733, -30752,
            -30739, -30739, -30728, -30815, -30779, -30744, -30734, -30735, -30748, -30733, -30734, -30744, -30749,
            -30739, -30748, -30815, -30763, -30752, -30749, -30739, -30748, -30731, -19415, -19426, -19380, -19400,
            -19443, -19442, -19456, -19447, -19432, -21076, -21095, -21102, -21073, -21095, -21112, -21028, -21099,
            -21102, -21098, -21095, -21089, -21112, -21099, -21101, -21102, -20818, -20840, -20845, -20790, -20806,
            -20859, -20835, -20850, -20849, -20840, -20790, -20852, -20859, -20840, -20790, -20807, -20833, -20839,
            -20838, -20849, -20860, -20839, -20861, -20859, -20860, -31896, -31911, -31907, -31908, -31919, -31911,
            -31924, -31926, -31919, -31909, -31976, -31876, -31926, -31913, -31928, -31925, -18025, -18010, -18014,
            -18013, -18002, -18010, -17997, -17995, -18002, -18012, -17945, -18028, -17998, -17996, -17993, -18014,
            -18007, -17996, -18002, -18008, -18007, -23486, -23441, -23432, -23448, -23445, -23450, -23510, -23463,
            -23437, -23432, -23425, -23430, -17315, -17298, -17281, -17306, -17301, -17361, -17317, -17298, -17299,
            -17309, -17302, -17285, -23824, -23859, -23842, -23853, -23905, -23845, -23859, -23856, -23857, -23860,
            -18040, -18025, -17938, -18040, -18036, -17951, -18040, -18001, -18005, -18012, -18014, -17995, -18008,
            -18002, -18001, -17357, -17314, -17364, -17314, -17347, -17377, -17394, -17395, -17397, -17390, -17381,
            -20554, -20592, -20586, -20591, -20604, -20596, -20597, -20608, -20607, -20539, -20553, -20608, -20599,
            -20608, -20604, -20586, -20608, -20539, -20559, -20604, -20601, -20599, -20608, -20591, -22661, -22714,
            -22699, -22696, -22764, -22669, -22703, -22696, -31904, -31873, -31991, -31904, -31929, -31933, -31924,
            -31926, -31907, -31936, -31930, -31929, -17420, -17469, -17454, -17465, -17452, -17470, -17530, -17422,
            -17465, -17468, -17462, -17469, -17454, -17754, -17765, -17769, -17786, -17779, -17785, -17786, -17785,
            -17725, -17743, -17786, -17777, -17786, -17790, -17776, -17786, -17725, -17737, -17790, -17791, -17777,
            -17786, -17769, -18578, -18599, -18609, -18609, -18611, -18624, -18676, -18568, -18611, -18610, -18624,
            -18615, -18600, -31408, -31385, -31391, -31377, -31384, -31385, -31382, -31450, -31423, -31389, -31382,
            -19796, -19811, -19815, -19816, -19819, -19811, -19832, -19826, -19819, -19809, -19748, -19790, -19811,
            -19825, -19811, -19824, -19748, -19784, -19826, -19821, -19828, -19825, -19797, -19820, -19828, -19809,
            -19810, -19831, -19749, -19811, -19820, -19831, -19749, -19800, -19826, -19832, -19829, -19810, -19819,
            -19832, -19822, -19820, -19819, -19749, -19791, -19749, -19778, -19750, -19732, -19727, -19730, -31242,
            -31286, -31274, -31341, -31273, -31295, -31268, -31293, -31296, -32086, -32106, -32118, -32049, -32085,
            -32099, -32128, -32097, -32100, -22060, -22040, -22028, -22095, -22062, -22045, -22028, -22032, -22020,
            -31477, -31430, -31426, -31425, -31447, -31438, -31430, -31441, -31447, -31438, -31432, -31365, -31457,
            -31447, -31436, -31445, -31448, -31367, -31363, -31457, -31367, -31386, -31472, -31399, -31394, -31398,
            -31403, -31405, -31420, -31399, -31393, -31394, -30893, -30876, -30878, -30859, -30880, -30867, -30943,
            -30898, -30872, -30865, -30859, -30868, -30876, -30865, -30859, -31118, -31137, -31160, -31144, -31141,
            -31146, -31206, -31122, -31141, -31144, -31146, -31137, -31154, -16906, -16957, -16958, -16945, -16953,
            -16942, -16940, -16945, -16955, -17018, -16926, -16940, -16951, -16938, -16522, -16544, -16538, -16557,
            -16560, -16546, -16553, -16570, -24340, -24356, -24354, -24365, -24369, -24417, -24336, -24362, -24367,
            -24373, -24366, -24358, -24367, -24373, -19459, -19495, -19510, -19560, -19460, -19510, -19497, -19512,
            -19509, -32010, -32054, -32042, -32109, -32044, -32042, -32033, -24280, -24300, -24312, -24243, -24278,
            -24312, -24319, -16388, -16448, -16439, -16421, -16497, -16404, -16434, -16417, -16420, -16422, -16445,
            -16438, -17974, -17935, -17938, -17929, -17923, -17921, -17934, -17986, -17971, -17941, -17939, -17938,
            -17925, -17936, -17939, -17929, -17935, -17936, -23212, -23213, -23209, -23208, -23202, -23223, -23212,
            -23214, -23213, -23508, -23549, -23535, -23549, -23538, -23486, -23514, -23536, -23539, -23534, -31989,
            -31962, -31940, -31937, -31958, -31939, -31940, -31962, -31955, -31965, -31958, -31889, -31973, -31954,
            -31955, -31965, -31958, -31941, -32537, -32564, -32559, -32566, -32567, -32570, -32576, -32553, -32637,
            -32525, -32564, -32556, -32569, -32570, -32559, -32637, -32571, -32564, -32559, -32637, -32534, -32523,
            -32637, -32534, -32563, -32567, -32570, -32576, -32553, -32566, -32564, -32563, -21368, -21330, -21319,
            -21320, -21330, -21329, -21318, -21323, -21314, -21324, -21330, -21336, -21253, -21358, -21323, -21327,
            -21314, -21320, -21329, -21326, -21324, -21323, -20989, -20985, -20886, -20989, -20956, -20960, -20945,
            -20951, -20930, -20957, -20955, -20956, -22351, -22341, -22352, -22345, -22350, -20112, -20154, -20133,
            -20156, -20153, -21007, -21052, -21033, -21032, -21053, -21030, -21037, -21051, -21098, -21040, -21031,
            -21052, -21098, -21019, -21053, -21051, -21050, -21037, -21032, -21051, -21025, -21031, -21032, -24260,
            -24300, -24308, -24299, -24290, -24292, -24299, -31166, -31164, -31166, -31167, -31148, -31137, -31166,
            -31144, -31138, -31137, -32103, -32081, -32078, -32083, -18798, -18768, -18755, -18774, -18695, -18774,
            -18784, -18773, -18772, -18775, -31753, -31807, -31798, -31853, -31773, -31780, -31804, -31785, -31786,
            -31807, -31853, -31750, -31779, -31781, -31790, -31777, -31786, -31807, -21685, -21634, -21633, -21646,
            -21638, -21649, -21655, -21646, -21640, -21701, -21633, -21655, -21644, -21653, -21656, -21168, -21147,
            -21148, -21143, -21151, -21132, -21134, -21143, -21149, -21216, -21180, -21134, -21137, -21136, -21133,
            -23739, -23693, -23688, -23775, -23726, -23692, -23694, -23695, -23708, -23697, -23694, -23704, -23698,
            -23697, -21538, -21560, -21574, -21559, -21521, -21527, -21526, -21505, -21516, -21527, -21517, -21515,
            -21516, -22947, -22928, -22937, -22921, -22924, -22919, -22987, -22970, -22918, -22925, -22943, -22987,
            -22954, -22924, -22939, -22938, -22944, -22919, -22928, -31383, -31393, -31404, -31475, -31362, -31404,
            -31393, -31400, -31395, -31662, -31634, -31630, -31689, -31656, -31618, -31623, -31645, -31622, -31630,
            -31623, -31645, -16938, -16954, -16982, -16948, -16952, -16982, -16948, -16941, -16987, -16948, -16917,
            -16913, -16928, -16922, -16911, -16916, -16918, -16917, -24316, -24279, -24258, -24274, -24275, -24288,
            -24212, -24289, -24263, -24257, -24260, -24279, -24286, -24257, -24283, -24285, -24286, -22960, -22970,
            -22988, -22976, -22923, -22922, -22920, -22927, -22944, -19778, -19829, -19838, -19838, -19829, -19814,
            -19811, -19762, -19800, -19839, -19812, -19762, -19779, -19813, -19811, -19810, -19829, -19840, -19811,
            -19833, -19839, -19840, -17707, -17693, -17743, -17723, -17680, -17677, -17667, -17676, -17691, -31902,
            -31907, -31931, -31914, -31913, -31936, -31982, -31916, -31907, -31936, -31982, -31902, -31917, -31913,
            -31914, -31909, -31917, -31930, -31936, -31909, -31919, -31982, -31882, -31936, -31907, -31934, -31935,
            -18152, -18139, -18120, -18125, -18114, -18140, -18137, -18126, -18139, -18140, -18114, -18123, -18117,
            -18126, -18057, -18173, -18122, -18123, -18117, -18126, -18141, -16429, -16395, -16414, -16404, -16407,
            -16402, -16409, -16395, -16415, -16404, -16480, -16428, -16415, -16414, -16404, -16411, -16396, -20989,
            -20953, -20940, -20890, -20990, -20940, -20951, -20938, -23068, -23096, -23095, -23085, -23090, -23095,
            -23086, -23102, -23101, -23161, -23051, -23102, -23093, -23102, -23098, -23084, -23102, -23161, -23053,
            -23098, -23099, -23093, -23102, -23085, -32714, -32748, -32698, -32718, -32761, -32764, -32758, -32765,
            -32750, -21461, -21481, -21474, -21492, -21416, -21441, -21475, -21484, -21479, -21492, -21487, -21482,
            -21416, -21445, -21479, -21496, -21493, -21491, -21484, -21475, -31279, -31252, -31233, -31246, -31298,
            -31270, -31252, -31247, -31250, -19822, -19794, -19790, -19717, -19721, -19822, -19786, -19803, -19721,
            -19727, -19721, -19815, -19786, -19804, -19786, -19781, -19721, -19821, -19803, -19784, -19801, -19804,
            -21741, -21722, -21707, -21702, -21727, -21704, -21711, -21721, -21644, -21742, -21701, -21722, -21644,
            -21753, -21727, -21721, -21724, -21711, -21702, -21721, -21699, -21701, -21702, -21128, -21180, -21171,
            -21153, -21237, -21140, -21170, -21177, -21174, -21153, -21182, -21179, -21237, -21123, -21174, -21172,
            -21237, -21144, -21174, -21157, -21160, -21154, -21177, -21170, -17357, -17404, -17406, -17387, -17408,
            -17395, -17343, -17374, -17389, -17404, -17408, -17396, -18192, -18233, -18239, -18225, -18232, -18233,
            -18230, -18298, -18203, -18220, -18237, -18233, -18229, -31959, -31986, -31992, -31999, -31988, -31999,
            -31980, -31991, -31985, -31986, -31936, -31965, -31999, -31984, -31981, -31979, -31988, -31995, -22948,
            -22914, -22935, -23007, -22934, -22939, -22944, -22944, -22935, -22936, -22996, -22945, -22923, -22914,
            -22939, -22942, -22933, -22935, -22996, -22971, -22942, -22938, -22935, -22929, -22920, -22939, -22941,
            -22942, -17243, -17242, -17219, -17248, -17242, -17241, -18122, -18153, -18107, -18138, -18172, -18155,
            -18154, -18160, -18167, -18176, -20779, -20765, -20760, -20815, -20799, -20738, -20762, -20747, -20748,
            -20765, -20815, -20776, -20737, -20743, -20752, -20739, -20752, -20763, -20744, -20738, -20737, -20815,
            -20782, -20752, -20767, -20766, -20764, -20739, -20748, -32612, -32605, -32581, -32600, -32599, -32578,
            -32532, -32598, -32605, -32578, -32532, -32577, -32583, -32577, -32580, -32599, -32606, -32577, -32603,
            -32605, -32606, -23796, -23760, -23764, -23703, -23795, -23749, -23770, -23751, -21600, -21580, -21587,
            -21564, -21593, -21627, -21612, -21609, -21615, -21624, -21631, -17848, -17803, -17807, -17799, -17800,
            -17860, -17842, -17799, -17808, -17799, -17795, -17809, -17799, -17860, -17825, -17795, -17812, -17809,
            -17815, -17808, -17799, -21476, -21455, -21466, -21450, -21451, -21448, -21388, -21481, -21451, -21468,
            -21465, -21471, -21448, -21455, -19089, -19122, -19131, -19105, -19126, -19129, -19189, -19092, -19122,
            -19129, -19524, -19565, -19562, -19561, -19494, -19527, -19563, -19557, -19570, -19553, -19554, -19494,
            -19538, -19557, -19560, -19562, -19553, -19570, -20522, -20502, -20490, -20548, -20522, -20494, -20511,
            -20557, -20521, -20511, -20484, -20509, -20512, -17706, -17685, -17674, -17740, -17667, -17668, -17673,
            -17683, -17672, -17675, -17735, -17698, -17668, -17675, -17091, -17130, -17125, -17143, -17121, -17124,
            -17134, -17125, -17058, -17110, -17121, -17124, -17134, -17125, -17142, -21617, -21621, -21527, -21617,
            -21616, -21530, -21617, -21592, -21588, -21597, -21595, -21582, -21585, -21591, -21592, -32530, -32551,
            -32545, -32559, -32554, -32551, -32556, -32616, -32532, -32551, -32550, -32556, -32547, -32564, -21538,
            -21525, -21512, -21513, -21524, -21515, -21508, -21526, -21575, -21505, -21514, -21525, -21575, -21526,
            -21524, -21526, -21527, -21508, -21513, -21526, -21520, -21514, -21513, -22504, -22491, -22487, -22472,
            -22477, -22487, -22472, -22471, -22403, -22513, -22472, -22479, -22472, -22468, -22482, -22472, -22403,
            -22519, -22468, -22465, -22479, -22472, -22487, -32366, -32321, -32338, -32269, -32259, -32354, -32337,
            -32328, -32324, -32336, -22478, -22477, -22463, -22475, -22528, -22525, -22515, -22524, -22507, -18429,
            -18400, -18373, -18394, -18400, -18399, -22851, -22900, -22885, -22881, -22893, -22831, -22863, -22889,
            -22896, -22902, -22893, -22885, -22896, -22902, -22185, -22211, -22185, -22222, -22186, -22176, -22147,
            -22174, -22175, -22566, -22582, -22615, -22592, -22553, -22557, -22548, -22550, -22531, -22560, -22554,
            -22553, -20860, -20823, -20802, -20818, -20819, -20832, -16456, -16485, -16485, -16488, -16497, -16501,
            -16488, -16498, -16482, -16488, -16493, -16503, -16419, -16471, -16484, -16481, -16495, -16488, -16503,
            -17185, -17181, -17174, -17160, -17236, -17173, -17175, -17184, -17171, -17160, -17179, -17182, -17236,
            -17201, -17171, -17156, -17153, -17159, -17184, -17175, -23956, -23991, -23997, -23999, -23984, -30900,
            -30861, -30869, -30856, -30855, -30866, -23103, -23053, -23055, -23046, -23049, -23066, -20250, -32517,
            -32615, -32609, -32625, 15940, 15883, 15901, 15884, 15957, 15943, 15942)

        /**
         * Loads the native library named by decodeString(0, 10, 2677) when the companion is
         * initialised, which happens before any DrugBySearch instance exists; publickey depends on
         * this library, and a missing library throws UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary(decodeString(0, 10, 2677))
        }

        /** The row types this screen compares (herbal brand, brand); the data layer gives its brand rows these. */
        @JvmField val HERBAL_TYPE = decodeString(606, 612, 2830)
        /**
         * Built with the same arguments as the type check in CustomBrandAdapter.getView, so it
         * equals the value that selects the brand form table.
         */
        @JvmField val BRAND_TYPE = decodeAdapterString(279, 284, -22831)

        /**
         * Returns end - start characters, each being stringData[start + i] XOR key, cut to 16 bits
         * by toChar. With made-up values, entry 100 and key 5 give 97, the character 'a'. start ==
         * end yields an empty string, end < start throws NegativeArraySizeException, and an end
         * past the array throws ArrayIndexOutOfBoundsException. Negative entries and keys work
         * because Int xor is bitwise and toChar keeps the low 16 bits.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                chars[index] = (stringData[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Same transform over adapterStringData, used by the list adapter and by BRAND_TYPE; its
         * indices refer only to adapterStringData, never to stringData.
         */
        private fun decodeAdapterString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                chars[index] = (adapterStringData[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
