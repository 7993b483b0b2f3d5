/*
 * Implements a search screen for drug indications. It queries a local database as the user types
 * and lists the matches. When the screen is opened without a search key, it shows recent
 * indication searches instead. onCreate does all the wiring in order: screen-size tweaks, launch
 * extras, an initial search or history load, checks on PrefManager values that can disable the
 * search field, then the click listeners and the text watcher. The text watcher keeps searchKey
 * current, and the list and history listeners record history before opening DrugByGeneric. Every
 * fixed string passes through the companion's decode helpers at the point of use.
 */
package com.velnorix.dims

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.HistoryAdapter
import com.velnorix.dims.adapter.IndicationAdapter
import com.velnorix.dims.admobAdsUpdated.BannerAd
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.Indication
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dims.utilities.ForceKeyboardDown
import com.velnorix.dimsplus.utils.DPPrefManager

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only onCreate holds the setup logic; the other members handle navigation back to MainActivity,
 * hiding the keyboard and loading the banner ad.
 */
class IndicationBySearch : AppCompatActivity() {
    /**
     * Rebuilt from scratch each time a search returns rows, instead of updating an existing
     * adapter, and then reassigned to druglist.
     */
    private lateinit var adapter: IndicationAdapter
    private lateinit var druglist: ListView

    lateinit var historyAdapter: HistoryAdapter
    lateinit var history: ListView
    /**
     * Filled with at most four INDICATION history rows and then filtered, so the history ListView
     * positions match its indices one to one; the history click handler relies on that to find the
     * clicked entry.
     */
    private lateinit var historyHelpers: ArrayList<HistoryDbHelper>

    private lateinit var txBrand:TextView
    private lateinit var txIndication:TextView
    private lateinit var txGeneric:TextView
    private lateinit var txClose:TextView
    private lateinit var colorLayout: LinearLayout
    private lateinit var dbAdapter: DatabaseAdapter
    lateinit var dataAdapter: DataAdapter
    /**
     * Holds the result of the latest search; druglist positions index into it directly, so it must
     * be replaced together with the adapter. If a search throws first, it keeps its previous
     * contents.
     */
    private lateinit var indications: ArrayList<Indication>
    /**
     * Starts as the launch extra and is then overwritten on every keystroke by the text watcher,
     * so the Brand, Generic and Herbal tabs always forward whatever is currently typed.
     */
    var searchKey: String? = null
    lateinit var prefManager: PrefManager
    /**
     * Reloaded from shared preferences inside each item click before it is compared, so any
     * earlier value is never used.
     */
    var occupation: String? = null
    var searchtype:String? = null
    lateinit var tp_light: Typeface
    lateinit var tp_aw: Typeface
    lateinit var relativeLayout: ConstraintLayout
    lateinit var hintBG:LinearLayout
    internal var spotlight: Spotlight? = null
    internal var tp: Typeface? = null
    lateinit var ff: LinearLayout
    private lateinit var txHarbal: TextView
    lateinit var fab: FloatingActionButton
    /**
     * Shared exit path for the back key, the toolbar home button and onBackPressed: it hides the
     * keyboard, starts MainActivity explicitly with the left slide animations, then finishes this
     * screen.
     */
    private fun goBack() {
        hideSoftKeyboard()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }

    /**
     * The system service named by the decoded string is cast to InputMethodManager. When no view
     * has focus, currentFocus!! throws, the catch prints it, and the keyboard is left as it was.
     */
    private fun hideSoftKeyboard() {
        try {
            val inputMethodManager =
                applicationContext.getSystemService(decodeString(0, 12, 29167)) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Loads the banner only when DPPrefManager reports ads enabled. It must run after
     * setContentView because it passes the adView and view found in the layout.
     */
    private fun initBannerAdd() {
        if (DPPrefManager(this).IS_ADMOB_ENABLED) run {
            // Launching on Dispatchers.Main keeps BannerAd's view work on the UI thread while
            // deferring it until after onCreate returns.
            CoroutineScope(Dispatchers.Main).launch {
                val bannerAd = BannerAd(this@IndicationBySearch, findViewById(R.id.adView), findViewById(R.id.view))
                bannerAd.loadAd()
            }

        }
    }

    /**
     * The default handling runs first and goGack is then still called, so MainActivity is started
     * on every back press that reaches this method.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * Order matters here: views are looked up before the first search fills them, and the
     * TextWatcher is attached only after the prefill setText calls, so prefilling the field does
     * not trigger a second search.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_indication_by_search)

        SendScreenEvent(Firebase.analytics, decodeString(844, 857, 28137))
        SendScreenEvent(Firebase.analytics, decodeString(857, 881, 29268))

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Physical size in inches is pixels divided by dots per inch on each axis, combined by
        // Pythagoras. For example, 1080 by 2340 pixels at 400 dpi gives 2.7 and 5.85 inches and a
        // diagonal of about 6.44, so the screen is locked to portrait but does not get the compact
        // sizes.
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        // screens smaller than a 6.5" tablet are locked to portrait
        if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // The screen view is reported to the tracker only when the user has analytics on. A null
        // application, a non-MyApplication application or a null tracker all end in the catch and
        // are printed, so onCreate continues.
        if (prefManager.isAnalyticOn) {
            try {
                val application = application
                        ?: throw NullPointerException(decodeString(899, 964, 29334))
                val mTracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName(decodeString(881, 899, 32202))
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The three typefaces are loaded from asset paths once per creation; tp is used on the
        // no-result text and tp_aw on the close control.
        tp = Typeface.createFromAsset(assets, decodeString(964, 988, 27362))
        tp_light = Typeface.createFromAsset(assets,decodeString(988, 1010, 21085))
        tp_aw = Typeface.createFromAsset(assets, decodeString(1059, 1088, 31146))

        val tToolbar = findViewById<View>(R.id.toolbar) as Toolbar

        setSupportActionBar(tToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        dbAdapter = DatabaseAdapter(this)
        dataAdapter = DataAdapter(this)
        indications = ArrayList()

        historyHelpers = ArrayList()
        val launchIntent = intent
        // Both extras may be absent, so searchtype and searchKey can be null. The null or empty
        // case of searchKey selects the history path below.
        searchtype = launchIntent.getStringExtra(decodeString(1208, 1218, 30971))
        searchKey = launchIntent.getStringExtra(decodeString(1218, 1227, 30512))

        txBrand = findViewById<View>(R.id.txBrand) as TextView
        txGeneric = findViewById<View>(R.id.txGeneric) as TextView
        txIndication = findViewById<View>(R.id.txIndication) as TextView
        colorLayout = findViewById<View>(R.id.s3) as LinearLayout
        // Color.parseColor needs a valid colour string; the seven-character value read here is
        // applied as the header strip background.
        colorLayout.setBackgroundColor(Color.parseColor(decodeString(1351, 1358, 27615)))
        druglist = findViewById<View>(R.id.listView) as ListView

        txClose = findViewById<View>(R.id.txClose) as TextView

        relativeLayout = findViewById<View>(R.id.relative_layout) as ConstraintLayout
        hintBG=findViewById<View>(R.id.hint_bg) as LinearLayout
        history=findViewById<View>(R.id.history) as ListView
        txClose.typeface = tp_aw
        ff = findViewById<View>(R.id.ff) as LinearLayout
        txHarbal = findViewById<View>(R.id.txHarbal) as TextView
        fab = findViewById<View>(R.id.fab_button) as FloatingActionButton

        // For screens of 4 inches or less, compact sizes are set. For example, 480 by 800 pixels
        // at 240 dpi gives 2.0 by 3.33 inches and a diagonal of about 3.89. Layout heights are raw
        // pixels and text sizes are in sp.
        if (diagonalInches <= 4.0) {
            tToolbar.layoutParams.height=60
            tToolbar.requestLayout()
            ff.layoutParams.height=40
            ff.requestLayout()
            (findViewById<View>(R.id.tvNoResult) as TextView).textSize=12f
            (findViewById<View>(R.id.etSearch) as EditText).textSize=10f
            txBrand.textSize=12f
            txGeneric.textSize=12f
            txIndication.textSize=12f
            txHarbal.textSize=12f

        } else if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The floating button toggles the soft keyboard and opens History. If the input service
        // lookup returns null, the elvis throws a NullPointerException that is not caught here.
        fab.setOnClickListener {
            val inputMethodManager =
                this.getSystemService(decodeString(98, 110, 10174)) as InputMethodManager?
                    ?: throw NullPointerException(decodeString(110, 190, 10670))
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            // History receives an integer extra of 2 under a three-character key; what History
            // does with it is decided there.
            startActivity(Intent(this, History::class.java).putExtra(decodeString(190, 193, 14589), 2))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)

        }
        // Clearing the text goes through the TextWatcher, which then shows the empty-field
        // placeholder and the floating button again.
        txClose.setOnClickListener { (findViewById<View>(R.id.etSearch) as EditText).setText("") }
        hintBG.setOnClickListener { hintBG.visibility=View.GONE }
        findViewById<ImageView>(R.id.cross).setOnClickListener { (findViewById<View>(R.id.etSearch) as EditText).setText("") }

        // A non-empty launch key means the screen opens straight into results: the field is
        // prefilled, the cursor is moved to the end, and the hint, placeholder and floating button
        // are hidden.
        if (searchKey != null && searchKey?.isNotEmpty()!!) {
            val inputMethodManager =
                this.getSystemService(decodeString(1634, 1646, 26720)) as InputMethodManager?
                    ?: throw NullPointerException(decodeString(1554, 1634, 21124))
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

            relativeLayout.isFocusableInTouchMode=true
            (findViewById<View>(R.id.etSearch) as EditText).setText(searchKey)
            (findViewById<View>(R.id.etSearch) as EditText).setSelection((findViewById<View>(R.id.etSearch) as EditText).text.length)
            // The database is opened before the search and closed after the try, so it is closed
            // whether the search succeeds or throws.
            dbAdapter.open()
            (findViewById<View>(R.id.no_result) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.GONE
            fab.visibility=View.GONE
            hintBG.visibility=View.GONE
            try {
                indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                adapter = IndicationAdapter(this, indications)
                druglist.adapter = adapter
            } catch (e: Exception) {
                e.printStackTrace()
            }

            dbAdapter.close()

        } else {
            (findViewById<View>(R.id.etSearch) as EditText).requestFocus()
            // With no key, the field is focused and the keyboard forced open so the user can type
            // at once, and recent history is shown instead of results.
            val inputMethodManager =
                this.getSystemService(decodeString(1634, 1646, 26720)) as InputMethodManager?
                    ?: throw NullPointerException(decodeString(1554, 1634, 21124))
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)


            relativeLayout.isFocusableInTouchMode=false
            try {

                dataAdapter.open()
                // The history rows come from DataAdapter, but each entry's searchId is checked
                // against DatabaseAdapter, so DatabaseAdapter is opened and closed once per
                // remaining entry.
                historyHelpers = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 4)

                // walk backwards so removals don't shift the entries still to check
                for (i in historyHelpers.indices.reversed()) {
                    dbAdapter.open()

                    if (!dbAdapter.checkIndicationHistoryData(historyHelpers[i].searchId.toString())) {
                        historyHelpers.removeAt(i)
                    }
                    dbAdapter.close()
                }

                // With no valid history left, no adapter is set and the hint panel keeps its
                // layout visibility.
                if (historyHelpers.size > 0) {
                    hintBG.visibility=View.GONE
                    historyAdapter = HistoryAdapter(this, historyHelpers,TypeHolder.INDICATION)
                    history.adapter = historyAdapter
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }


        }
        // The three restriction branches compare PrefManager values against fixed decoded strings.
        // getBmdcVerifiedStatus()!! sits outside any try, so a null status throws during onCreate.
        if (prefManager.getBmdcVerifiedStatus()!!.equals(decodeString(1646, 1647, 25176),true) && prefManager.isBmdcRestriction && prefManager.occupation == decodeString(1647, 1653, 28603)) {
            ForceKeyboardDown.keyDown(this)
            (findViewById<View>(R.id.no_result) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.no_result) as ImageView).setImageResource(R.drawable.cant_search)
            (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tvNoResult) as TextView).text = resources.getString(R.string.bmdc_error_message)
            // Clearing the key listener and disabling the field together block both typing and
            // taps. Any list content from the earlier setup stays in place behind the message.
            findViewById<EditText>(R.id.etSearch).keyListener = null
            findViewById<EditText>(R.id.etSearch).isClickable = false
            findViewById<EditText>(R.id.etSearch).isEnabled = false

        } else if (prefManager.getBmdcVerifiedStatus()!!.equals(decodeString(1653, 1654, 29938),true) && prefManager.isBmdcRestriction && prefManager.occupation == decodeString(1647, 1653, 28603)) {

            // In this branch the screen runs the same key-or-history setup as above: a search when
            // searchKey is non-empty, otherwise the filtered history list.
            if (searchKey != null && searchKey?.isNotEmpty()!!) {
                val inputMethodManager =
                    this.getSystemService(decodeString(1634, 1646, 26720)) as InputMethodManager?
                        ?: throw NullPointerException(decodeString(1554, 1634, 21124))
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                relativeLayout.isFocusableInTouchMode=true
                (findViewById<View>(R.id.etSearch) as EditText).setText(searchKey)
                (findViewById<View>(R.id.etSearch) as EditText).setSelection((findViewById<View>(R.id.etSearch) as EditText).text.length)
                dbAdapter.open()
                (findViewById<View>(R.id.no_result) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.GONE
                fab.visibility=View.GONE
                hintBG.visibility=View.GONE
                try {
                    indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                    adapter = IndicationAdapter(this, indications)
                    druglist.adapter = adapter
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dbAdapter.close()

            } else {
                (findViewById<View>(R.id.etSearch) as EditText).requestFocus()
                val inputMethodManager =
                    this.getSystemService(decodeString(1634, 1646, 26720)) as InputMethodManager?
                        ?: throw NullPointerException(decodeString(1554, 1634, 21124))
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)


                relativeLayout.isFocusableInTouchMode=false
                try {

                    dataAdapter.open()
                    historyHelpers = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 4)

                    // Walking from the last index down means a removal never shifts entries not
                    // yet visited. For example, with four entries where index 2 fails the check, i
                    // runs 3, 2, 1, 0, and removing index 2 leaves indices 1 and 0 unchanged.
                    for (i in historyHelpers.indices.reversed()) {
                        dbAdapter.open()

                        if (!dbAdapter.checkIndicationHistoryData(historyHelpers[i].searchId.toString())) {
                            historyHelpers.removeAt(i)
                        }
                        dbAdapter.close()
                    }

                    if (historyHelpers.size > 0) {
                        hintBG.visibility=View.GONE
                        historyAdapter = HistoryAdapter(this, historyHelpers,TypeHolder.INDICATION)
                        history.adapter = historyAdapter
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }


            }

        } else if (prefManager.isBmdcRestriction && prefManager.occupation!=decodeString(1647, 1653, 28603)){


            // When the restriction flag is on and the occupation differs, the keyboard is pushed
            // down and the field is disabled as in the first branch, but the message is a fixed
            // decoded string rather than a string resource.
            ForceKeyboardDown.keyDown(this)
            (findViewById<View>(R.id.no_result) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(R.id.no_result) as ImageView).setImageResource(R.drawable.cant_search)
            (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tvNoResult) as TextView).text = decodeString(1654, 1709, 26773)
            findViewById<EditText>(R.id.etSearch).keyListener = null
            findViewById<EditText>(R.id.etSearch).isClickable = false
            findViewById<EditText>(R.id.etSearch).isEnabled = false

        }else {


            // When none of the restriction conditions match, the normal setup runs again: a search
            // for a non-empty key or the filtered history otherwise.
            if (searchKey != null && searchKey?.isNotEmpty()!!) {
                val inputMethodManager =
                    this.getSystemService(decodeString(1634, 1646, 26720)) as InputMethodManager?
                        ?: throw NullPointerException(decodeString(1554, 1634, 21124))
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                relativeLayout.isFocusableInTouchMode=true
                (findViewById<View>(R.id.etSearch) as EditText).setText(searchKey)
                (findViewById<View>(R.id.etSearch) as EditText).setSelection((findViewById<View>(R.id.etSearch) as EditText).text.length)
                dbAdapter.open()
                (findViewById<View>(R.id.no_result) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.GONE
                fab.visibility=View.GONE
                hintBG.visibility=View.GONE
                try {
                    indications = dbAdapter.SearchDrugsByIndication(searchKey!!)
                    adapter = IndicationAdapter(this, indications)
                    druglist.adapter = adapter
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dbAdapter.close()

            } else {
                (findViewById<View>(R.id.etSearch) as EditText).requestFocus()
                val inputMethodManager =
                    this.getSystemService(decodeString(1634, 1646, 26720)) as InputMethodManager?
                        ?: throw NullPointerException(decodeString(1554, 1634, 21124))
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)


                relativeLayout.isFocusableInTouchMode=false
                try {

                    dataAdapter.open()
                    historyHelpers = dataAdapter.selectFromHistoryByLimit(TypeHolder.INDICATION, 4)

                    for (i in historyHelpers.indices.reversed()) {
                        dbAdapter.open()

                        if (!dbAdapter.checkIndicationHistoryData(historyHelpers[i].searchId.toString())) {
                            historyHelpers.removeAt(i)
                        }
                        dbAdapter.close()
                    }

                    if (historyHelpers.size > 0) {
                        hintBG.visibility=View.GONE
                        historyAdapter = HistoryAdapter(this, historyHelpers,TypeHolder.INDICATION)
                        history.adapter = historyAdapter
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }


            }
        }

        // Each tab forwards the current searchKey to its own search screen. Above KITKAT,
        // txIndication is the shared element of a scene transition under a five-character name.
        txBrand.setOnClickListener {
            val currentapiVersion = Build.VERSION.SDK_INT
            if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
                val optionsCompat: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this@IndicationBySearch,
                    Pair.create(txIndication, decodeString(226, 231, 11500)))
                val intent = Intent(this@IndicationBySearch, DrugBySearch::class.java)
                intent.putExtra(decodeString(217, 226, 2744), searchKey)
                startActivity(intent, optionsCompat.toBundle())
            } else {
                val intent = Intent(this@IndicationBySearch, DrugBySearch::class.java)
                intent.putExtra(decodeString(217, 226, 2744), searchKey)
                startActivity(intent)
                // On KITKAT and below the Brand and Generic tabs finish this screen after starting
                // the next one; the Herbal tab keeps it on the stack.
                finish()
            }

        }
        txGeneric.setOnClickListener {
            val currentapiVersion = Build.VERSION.SDK_INT
            if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
                val optionsCompat: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this@IndicationBySearch,
                    Pair.create(txIndication, decodeString(246, 251, 12547)))
                val intent = Intent(this@IndicationBySearch, GenericBySearch::class.java)
                intent.putExtra(decodeString(237, 246, 2494), searchKey)
                startActivity(intent, optionsCompat.toBundle())
            } else {
                val intent = Intent(this@IndicationBySearch, GenericBySearch::class.java)
                intent.putExtra(decodeString(237, 246, 2494), searchKey)
                startActivity(intent)
                finish()
            }

        }
        txHarbal.setOnClickListener {
            val currentapiVersion = Build.VERSION.SDK_INT
            if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
                val optionsCompat: ActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this@IndicationBySearch,
                    Pair.create(txIndication, decodeString(266, 271, 11539)))
                val intent = Intent(this@IndicationBySearch, HerbalBySearch::class.java)
                intent.putExtra(decodeString(257, 266, 15533), searchKey)
                startActivity(intent, optionsCompat.toBundle())
            } else {
                val intent = Intent(this@IndicationBySearch, HerbalBySearch::class.java)
                intent.putExtra(decodeString(257, 266, 15533), searchKey)
                startActivity(intent)

            }

        }
        // A history tap re-records the search, looks up the indication by its stored id and opens
        // the first match. The position i is valid in historyHelpers because the history adapter
        // was built from that same list.
        history.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            try {
                dbAdapter.open()
                dataAdapter.open()
                // The old row is deleted by its own id and a new row is inserted for the same
                // searchId. Both calls need dataAdapter to have been opened just before.
                dataAdapter.deleteHistory(historyHelpers[i].id, TypeHolder.INDICATION)
                dataAdapter.insertHistory(historyHelpers[i].searchId, TypeHolder.INDICATION)
                // This replaces indications, so the result list's click positions now refer to
                // this lookup until the next search.
                indications=dbAdapter.SearchDrugsByIndicationId(historyHelpers[i].searchId)
                dataAdapter.close()
                dbAdapter.close()

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // An empty lookup, or one that threw and left an empty list, opens nothing; otherwise
            // element 0 supplies the id and name sent to DrugByGeneric.
            if (indications.size > 0) {
                val intent = Intent()
                intent.putExtra(decodeString(280, 289, 11946), searchKey)
                intent.putExtra(decodeString(289, 299, 15197),decodeString(299, 308, 16371) )
                intent.putExtra(decodeString(308, 321, 13689), indications[0].indication_id)
                intent.putExtra(decodeString(321, 336, 2925), indications[0].indication_name)

                // Occupation is read from a private shared-preferences file with an empty default,
                // so a missing key never matches the decoded value and no event is sent.
                val getPrefs = getSharedPreferences(decodeString(336, 340, 14743), Context.MODE_PRIVATE)
                occupation = getPrefs.getString(decodeString(340, 350, 3946), "")

                if (occupation == decodeString(350, 356, 8192)&& prefManager.isAnalyticOn) {
                    try {
                        val application = application
                                ?: throw NullPointerException(decodeString(406, 471, 10520))
                        val mTracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                        // The label joins searchKey, the indication name and five preference
                        // values with a three-character separator and ends with a double quote.
                        // Missing preferences add empty pieces. A null indication name fails the
                        // !! and is caught below.
                        mTracker.send(HitBuilders.EventBuilder()
                                .setCategory(decodeString(356, 358, 12720))
                                .setAction(indications[0].indication_name!!)
                                .setLabel(decodeString(358, 364, 16117) + searchKey + decodeString(271, 274, 10933)
                                        + indications[0].indication_name +decodeString(271, 274, 10933) +getPrefs.getString(decodeString(364, 368, 10260), "") + decodeString(271, 274, 10933)
                                        + getPrefs.getString(decodeString(340, 350, 3946), "") +decodeString(271, 274, 10933) +getPrefs.getString(decodeString(368, 378, 14553), "") + decodeString(271, 274, 10933)
                                        + getPrefs.getString(decodeString(378, 383, 10210), "") +decodeString(271, 274, 10933) +getPrefs.getString(decodeString(383, 396, 9611), "") + decodeString(271, 274, 10933)
                                        + getPrefs.getString(decodeString(396, 406, 8402), "") +"\""
                                )
                                .build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // The extras were filled before the analytics step, so the detail screen receives
                // them whether or not the event was sent.
                intent.setClass(this@IndicationBySearch, DrugByGeneric::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)

            }

        }
        (findViewById<View>(R.id.etSearch) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Every change hides the hint and copies the full text into searchKey. Three cases
            // follow: an empty field shows the placeholder and the floating button; one character
            // shows a prompt; two or more characters run a search.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                hintBG.visibility=View.GONE
                searchKey = charSequence.toString()
                // Comparing with an empty string ignoring case is simply an emptiness test here;
                // clearing via txClose or the cross lands in this branch.
                if (searchKey!!.equals("", ignoreCase = true)) {

                    (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.VISIBLE
                    (findViewById<View>(R.id.tvNoResult) as TextView).typeface = tp
                    druglist.visibility = View.GONE
                    (findViewById<View>(R.id.no_result) as ImageView).visibility = View.VISIBLE
                    (findViewById<View>(R.id.tvNoResult) as TextView).text = decodeWatcherString(61, 86, -31825)
                    (findViewById<View>(R.id.no_result) as ImageView).setImageResource(R.drawable.search_drugs_by_brand)
                    fab.visibility=View.VISIBLE

                } else {
                    // One typed character, for example "a", shows a prompt without touching the
                    // database; typing "as" reaches the search. A single character is never
                    // searched.
                    if (searchKey!!.length > 1) {
                        druglist.visibility = View.VISIBLE
                        (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.GONE
                        (findViewById<View>(R.id.no_result) as ImageView).visibility = View.GONE
                        (findViewById<View>(R.id.no_result) as ImageView).setImageResource(R.drawable.search_drugs_by_brand)
                        fab.visibility=View.GONE
                        (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.GONE

                        try {
                            dbAdapter.open()
                            indications = dbAdapter.SearchDrugsByIndication(searchKey!!)

                            // When a search returns no rows, the list is hidden and the no-result
                            // image, the message and the floating button are shown; the old
                            // adapter is left attached but hidden.
                            if (indications.size > 0) {
                                adapter = IndicationAdapter(this@IndicationBySearch, indications)
                                druglist.adapter = adapter
                            } else {
                                (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.VISIBLE
                                (findViewById<View>(R.id.tvNoResult) as TextView).typeface = tp
                                druglist.visibility = View.GONE
                                (findViewById<View>(R.id.tvNoResult) as TextView).text = decodeWatcherString(3, 25, -31452)
                                (findViewById<View>(R.id.no_result) as ImageView).setImageResource(R.drawable.no_search_result)
                                druglist.visibility = View.GONE
                                fab.visibility=View.VISIBLE
                                (findViewById<View>(R.id.no_result) as ImageView).visibility = View.VISIBLE

                            }
                            dbAdapter.close()

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }


                    } else {
                        (findViewById<View>(R.id.tvNoResult) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.no_result) as ImageView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.no_result) as ImageView).setImageResource(R.drawable.search_drugs_by_brand)
                        (findViewById<View>(R.id.tvNoResult) as TextView).text = decodeWatcherString(25, 61, -26204)
                        (findViewById<View>(R.id.tvNoResult) as TextView).typeface = tp
                        druglist.visibility = View.GONE
                    }
                }


            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        // A result tap records the indication in history and opens DrugByGeneric with that row's
        // id and name. Position i indexes indications, which backs the current list adapter.
        druglist.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            try {
                // The keyboard toggle, the history insert and the trim share one try, so a null
                // input service throws into the catch before history is written, and navigation
                // still happens.
                val inputMethodManager = getSystemService(decodeString(480, 492, 14058)) as InputMethodManager?
                        ?: throw NullPointerException(decodeString(492, 572, 8438))
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                dataAdapter.open()
                // indication_id is stored as a string and parsed here. A null id fails the !! and
                // a non-numeric one makes parseInt throw; both are caught and skip the history
                // write.
                dataAdapter.insertHistory(Integer.parseInt(indications[i].indication_id!!), TypeHolder.INDICATION)
                // Called after every insert for this type, so the trim runs once per tap; how many
                // rows remain is decided inside DataAdapter.
                dataAdapter.deleteHistoryAfter10(TypeHolder.INDICATION)
                dataAdapter.close()

            } catch (ex: Exception) {
                ex.printStackTrace()
            }





            // The intent is built outside the try, so it is created even when the history write
            // failed; indications[i] is read again here.
            val intent = Intent()

            intent.putExtra(decodeString(572, 581, 11556), searchKey)
            intent.putExtra(decodeString(581, 591, 2402),decodeString(591, 600, 13518) )
            intent.putExtra(decodeString(600, 613, 10329),indications[i].indication_id )
            intent.putExtra(decodeString(613, 628, 14281),indications[i].indication_name )

            val getPrefs = getSharedPreferences(decodeString(628, 632, 11837), Context.MODE_PRIVATE)

            // Firebase logging runs on every tap; the tracker event below also needs the stored
            // occupation match and analytics on.
            AnalyticsFirebase.logIS(this, prefManager, searchKey, indications[i].indication_name)

            occupation = getPrefs.getString(decodeString(632, 642, 9906), "")

            // Same conditions and label layout as the history click event, built from this row's
            // name and the same preference keys.
            if (occupation == decodeString(642, 648, 3595)&& prefManager.isAnalyticOn) {
                try {
                    val application = application
                            ?: throw NullPointerException(decodeString(698, 763, 11067))
                    val mTracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!

                    mTracker.send(HitBuilders.EventBuilder()
                            .setCategory(decodeString(648, 650, 10416))
                            .setAction(indications[i].indication_name!!)
                            .setLabel(decodeString(650, 656, 13526) + searchKey + decodeString(471, 474, 15830)
                                    + indications[i].indication_name +decodeString(471, 474, 15830) +getPrefs.getString(decodeString(656, 660, 3185), "") + decodeString(471, 474, 15830)
                                    + getPrefs.getString(decodeString(632, 642, 9906), "") +decodeString(471, 474, 15830) +getPrefs.getString(decodeString(660, 670, 3124), "") + decodeString(471, 474, 15830)
                                    + getPrefs.getString(decodeString(670, 675, 11356), "") +decodeString(471, 474, 15830) +getPrefs.getString(decodeString(675, 688, 15319), "") + decodeString(471, 474, 15830)
                                    + getPrefs.getString(decodeString(688, 698, 15315), "") +"\""
                            )
                            .build())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }



            // The target class is set last, after all extras, and the right slide animation
            // matches the one used when opening History.
            intent.setClass(this@IndicationBySearch, DrugByGeneric::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)

        }
        // Called last, so the ad loads after all views and listeners are set.
        initBannerAdd()
    }


    /**
     * Consuming the back key here, by returning true, means super.onKeyDown is skipped and goBack
     * handles it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * The home arrow enabled on the action bar runs goBack; false is returned after navigation,
     * and any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            goBack()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both tables and helpers are static, so any code in the activity can decode a slice without
     * an instance. Each call site passes the slice bounds and key inline.
     */
    companion object {
        // encoded string table; each string is a slice XOR-ed with a key
        private val ENCODED = shortArrayOf(29062, 29057, 29087, 29082, 29083, 29104, 29058, 29066, 29083, 29063, 29056, 29067,
            27040, 27067, 27042, 27042, 27118, 27053, 27055, 27040, 27040, 27041, 27066, 27118, 27052, 27051, 27118,
            27053, 27055, 27069, 27066, 27118, 27066, 27041, 27118, 27040, 27041, 27040, 27107, 27040, 27067, 27042,
            27042, 27118, 27066, 27063, 27070, 27051, 27118, 27055, 27040, 27050, 27068, 27041, 27047, 27050, 27104,
            27064, 27047, 27051, 27065, 27104, 27047, 27040, 27070, 27067, 27066, 27043, 27051, 27066, 27046, 27041,
            27050, 27104, 27015, 27040, 27070, 27067, 27066, 27011, 27051, 27066, 27046, 27041, 27050, 27011, 27055,
            27040, 27055, 27049, 27051, 27068, 14978, 15006, 15007, 14981, 15058, 15046, 10199, 10192, 10190, 10187,
            10186, 10209, 10195, 10203, 10186, 10198, 10193, 10202, 10688, 10715, 10690, 10690, 10638, 10701, 10703,
            10688, 10688, 10689, 10714, 10638, 10700, 10699, 10638, 10701, 10703, 10717, 10714, 10638, 10714, 10689,
            10638, 10688, 10689, 10688, 10627, 10688, 10715, 10690, 10690, 10638, 10714, 10711, 10718, 10699, 10638,
            10703, 10688, 10698, 10716, 10689, 10695, 10698, 10624, 10712, 10695, 10699, 10713, 10624, 10695, 10688,
            10718, 10715, 10714, 10691, 10699, 10714, 10694, 10689, 10698, 10624, 10727, 10688, 10718, 10715, 10714,
            10723, 10699, 10714, 10694, 10689, 10698, 10723, 10703, 10688, 10703, 10697, 10699, 10716, 14475, 14492,
            14481, 12313, 12293, 12292, 12318, 12361, 12381, 11290, 11270, 11271, 11293, 11338, 11358, 12080, 12076,
            12077, 12087, 12128, 12148, 2934, 2922, 2923, 2929, 2854, 2866, 2763, 2781, 2777, 2762, 2779, 2768, 2803,
            2781, 2753, 11406, 11422, 11405, 11394, 11400, 10263, 10251, 10250, 10256, 10311, 10323, 2509, 2523, 2527,
            2508, 2525, 2518, 2549, 2523, 2503, 12641, 12657, 12642, 12653, 12647, 12578, 12606, 12607, 12581, 12658,
            12646, 15582, 15560, 15564, 15583, 15566, 15557, 15590, 15560, 15572, 11633, 11617, 11634, 11645, 11639,
            10903, 10905, 10903, 11696, 11692, 11693, 11703, 11744, 11764, 11993, 11983, 11979, 11992, 11977, 11970,
            12001, 11983, 11987, 15150, 15160, 15164, 15151, 15166, 15157, 15145, 15140, 15149, 15160, 16272, 16284,
            16285, 16279, 16282, 16263, 16282, 16284, 16285, 13584, 13591, 13597, 13584, 13594, 13592, 13581, 13584,
            13590, 13591, 13606, 13584, 13597, 2820, 2819, 2825, 2820, 2830, 2828, 2841, 2820, 2818, 2819, 2866, 2819,
            2828, 2816, 2824, 14810, 14814, 14810, 14788, 3845, 3849, 3849, 3871, 3866, 3851, 3870, 3843, 3845, 3844,
            8260, 8303, 8291, 8308, 8303, 8306, 12793, 12771, 16087, 16060, 16038, 16087, 16089, 16087, 10362, 10357,
            10361, 10353, 14506, 14505, 14524, 14522, 14512, 14520, 14517, 14512, 14509, 14496, 10130, 10122, 10125,
            10124, 10119, 9711, 9698, 9720, 9727, 9721, 9698, 9704, 9727, 9684, 9701, 9706, 9702, 9710, 8358, 8378,
            8371, 8380, 8371, 8333, 8380, 8371, 8383, 8375, 10614, 10605, 10612, 10612, 10552, 10619, 10617, 10614,
            10614, 10615, 10604, 10552, 10618, 10621, 10552, 10619, 10617, 10603, 10604, 10552, 10604, 10615, 10552,
            10614, 10615, 10614, 10549, 10614, 10605, 10612, 10612, 10552, 10604, 10593, 10600, 10621, 10552, 10619,
            10615, 10613, 10550, 10604, 10607, 10623, 10618, 10620, 10550, 10620, 10609, 10613, 10603, 10550, 10581,
            10593, 10585, 10600, 10600, 10612, 10609, 10619, 10617, 10604, 10609, 10615, 10614, 15860, 15866, 15860,
            9452, 9456, 9457, 9451, 9404, 9384, 13955, 13956, 13978, 13983, 13982, 14005, 13959, 13967, 13982, 13954,
            13957, 13966, 8344, 8323, 8346, 8346, 8406, 8341, 8343, 8344, 8344, 8345, 8322, 8406, 8340, 8339, 8406,
            8341, 8343, 8325, 8322, 8406, 8322, 8345, 8406, 8344, 8345, 8344, 8411, 8344, 8323, 8346, 8346, 8406, 8322,
            8335, 8326, 8339, 8406, 8343, 8344, 8338, 8324, 8345, 8351, 8338, 8408, 8320, 8351, 8339, 8321, 8408, 8351,
            8344, 8326, 8323, 8322, 8347, 8339, 8322, 8350, 8345, 8338, 8408, 8383, 8344, 8326, 8323, 8322, 8379, 8339,
            8322, 8350, 8345, 8338, 8379, 8343, 8344, 8343, 8337, 8339, 8324, 11607, 11585, 11589, 11606, 11591, 11596,
            11631, 11585, 11613, 2321, 2311, 2307, 2320, 2305, 2314, 2326, 2331, 2322, 2311, 13485, 13473, 13472, 13482,
            13479, 13498, 13479, 13473, 13472, 10288, 10295, 10301, 10288, 10298, 10296, 10285, 10288, 10294, 10295,
            10246, 10288, 10301, 14240, 14247, 14253, 14240, 14250, 14248, 14269, 14240, 14246, 14247, 14230, 14247,
            14248, 14244, 14252, 11888, 11892, 11888, 11886, 9949, 9937, 9937, 9927, 9922, 9939, 9926, 9947, 9949, 9948,
            3663, 3684, 3688, 3711, 3684, 3705, 10489, 10467, 13556, 13471, 13445, 13556, 13562, 13556, 3103, 3088,
            3100, 3092, 3143, 3140, 3153, 3159, 3165, 3157, 3160, 3165, 3136, 3149, 11308, 11316, 11315, 11314, 11321,
            15283, 15294, 15268, 15267, 15269, 15294, 15284, 15267, 15240, 15289, 15286, 15290, 15282, 15271, 15291,
            15282, 15293, 15282, 15244, 15293, 15282, 15294, 15286, 11093, 11086, 11095, 11095, 11035, 11096, 11098,
            11093, 11093, 11092, 11087, 11035, 11097, 11102, 11035, 11096, 11098, 11080, 11087, 11035, 11087, 11092,
            11035, 11093, 11092, 11093, 11030, 11093, 11086, 11095, 11095, 11035, 11087, 11074, 11083, 11102, 11035,
            11096, 11092, 11094, 11029, 11087, 11084, 11100, 11097, 11103, 11029, 11103, 11090, 11094, 11080, 11029,
            11126, 11074, 11130, 11083, 11083, 11095, 11090, 11096, 11098, 11087, 11090, 11092, 11093, 24060, 24057,
            24044, 24057, 24025, 24060, 24057, 24040, 24044, 24061, 24042, 14575, 14568, 14571, 6572, 6572, -26214,
            -26213, -26212, -26234, -26192, -26187, 13130, 13131, 13137, 13142, 13133, 13136, 13147, -31963, -31964,
            -31938, -31943, -31966, -31937, -31948, -31988, -31959, -31956, -31939, -31943, -31960, -31937, 10432,
            10434, 10453, 10454, 10493, 10449, 10462, 10449, 10455, 10453, 10434, 27169, 27190, 27199, 27186, 27175,
            27194, 27173, 27190, 27167, 27186, 27178, 27196, 27174, 27175, -24221, -24217, -24248, -24202, -24224, 5352,
            5356, 5315, 5360, 5365, 5371, 5364, 5352, 28090, 28044, 28040, 28059, 28042, 28033, 28105, 28090, 28042,
            28059, 28044, 28044, 28039, 29213, 29242, 29232, 29245, 29239, 29237, 29216, 29245, 29243, 29242, 29300,
            29191, 29233, 29237, 29222, 29239, 29244, 29300, 29191, 29239, 29222, 29233, 29233, 29242, 32153, 32175,
            32171, 32184, 32169, 32162, 32136, 32179, 32131, 32164, 32174, 32163, 32169, 32171, 32190, 32163, 32165,
            32164, 29432, 29411, 29434, 29434, 29366, 29429, 29431, 29432, 29432, 29433, 29410, 29366, 29428, 29427,
            29366, 29429, 29431, 29413, 29410, 29366, 29410, 29433, 29366, 29432, 29433, 29432, 29371, 29432, 29411,
            29434, 29434, 29366, 29410, 29423, 29414, 29427, 29366, 29429, 29433, 29435, 29368, 29410, 29409, 29425,
            29428, 29426, 29368, 29426, 29439, 29435, 29413, 29368, 29403, 29423, 29399, 29414, 29414, 29434, 29439,
            29429, 29431, 29410, 29439, 29433, 29432, 27268, 27277, 27276, 27286, 27281, 27341, 27312, 27277, 27264,
            27277, 27286, 27277, 27343, 27312, 27271, 27269, 27287, 27278, 27267, 27280, 27340, 27286, 27286, 27268,
            21051, 21042, 21043, 21033, 21038, 21106, 21007, 21042, 21055, 21042, 21033, 21042, 21104, 21009, 21044,
            21050, 21045, 21033, 21107, 21033, 21033, 21051, 32162, 32179, 32164, 32160, 32181, 32164, 32135, 32179,
            32174, 32172, 32128, 32178, 32178, 32164, 32181, 32233, 32160, 32178, 32178, 32164, 32181, 32178, 32237,
            32225, 32227, 32167, 32174, 32175, 32181, 32178, 32238, 32147, 32174, 32163, 32174, 32181, 32174, 32236,
            32141, 32168, 32166, 32169, 32181, 32239, 32181, 32181, 32167, 32227, 32232, 31180, 31173, 31172, 31198,
            31193, 31109, 31180, 31173, 31172, 31198, 31179, 31197, 31183, 31193, 31173, 31175, 31183, 31111, 31197,
            31183, 31176, 31180, 31173, 31172, 31198, 31108, 31198, 31198, 31180, 32578, 32595, 32580, 32576, 32597,
            32580, 32615, 32595, 32590, 32588, 32608, 32594, 32594, 32580, 32597, 32521, 32576, 32594, 32594, 32580,
            32597, 32594, 32525, 32513, 24327, 32583, 32590, 32591, 32597, 32576, 32598, 32580, 32594, 32590, 32588,
            32580, 32524, 32598, 32580, 32579, 32583, 32590, 32591, 32597, 32527, 32597, 32597, 32583, 32515, 32520,
            31637, 31630, 31639, 31639, 31707, 31640, 31642, 31637, 31637, 31636, 31631, 31707, 31641, 31646, 31707,
            31640, 31642, 31624, 31631, 31707, 31631, 31636, 31707, 31637, 31636, 31637, 31702, 31637, 31630, 31639,
            31639, 31707, 31631, 31618, 31627, 31646, 31707, 31642, 31637, 31647, 31625, 31636, 31634, 31647, 31619,
            31701, 31642, 31627, 31627, 31640, 31636, 31638, 31627, 31642, 31631, 31701, 31628, 31634, 31647, 31644,
            31646, 31631, 31701, 31663, 31636, 31636, 31639, 31641, 31642, 31625, 30856, 30878, 30874, 30857, 30872,
            30867, 30863, 30850, 30859, 30878, 30531, 30549, 30545, 30530, 30547, 30552, 30587, 30549, 30537, 21723,
            21696, 21721, 21721, 21653, 21718, 21716, 21723, 21723, 21722, 21697, 21653, 21719, 21712, 21653, 21718,
            21716, 21702, 21697, 21653, 21697, 21722, 21653, 21723, 21722, 21723, 21656, 21723, 21696, 21721, 21721,
            21653, 21697, 21708, 21701, 21712, 21653, 21716, 21723, 21713, 21703, 21722, 21724, 21713, 21659, 21698,
            21724, 21713, 21714, 21712, 21697, 21659, 21729, 21712, 21709, 21697, 21731, 21724, 21712, 21698, 32152,
            32131, 32154, 32154, 32214, 32149, 32151, 32152, 32152, 32153, 32130, 32214, 32148, 32147, 32214, 32149,
            32151, 32133, 32130, 32214, 32130, 32153, 32214, 32152, 32153, 32152, 32219, 32152, 32131, 32154, 32154,
            32214, 32130, 32143, 32134, 32147, 32214, 32151, 32152, 32146, 32132, 32153, 32159, 32146, 32216, 32129,
            32159, 32146, 32145, 32147, 32130, 32216, 32186, 32159, 32152, 32147, 32151, 32132, 32186, 32151, 32143,
            32153, 32131, 32130, 27644, 27582, 27577, 27581, 27627, 27629, 27581, 28898, 28921, 28896, 28896, 28844,
            28911, 28909, 28898, 28898, 28899, 28920, 28844, 28910, 28905, 28844, 28911, 28909, 28927, 28920, 28844,
            28920, 28899, 28844, 28898, 28899, 28898, 28833, 28898, 28921, 28896, 28896, 28844, 28920, 28917, 28924,
            28905, 28844, 28909, 28898, 28904, 28926, 28899, 28901, 28904, 28834, 28923, 28901, 28904, 28907, 28905,
            28920, 28834, 28864, 28901, 28927, 28920, 28890, 28901, 28905, 28923, 28633, 28630, 28625, 28635, 28649,
            28630, 28634, 28616, 28669, 28614, 28662, 28635, 28567, 28653, 28561, 28630, 28635, 28561, 28621, 28634,
            28627, 28638, 28619, 28630, 28617, 28634, 28640, 28627, 28638, 28614, 28624, 28618, 28619, 28566, 27828,
            27835, 27836, 27830, 27780, 27835, 27831, 27813, 27792, 27819, 27803, 27830, 27898, 27776, 27900, 27835,
            27830, 27900, 27834, 27835, 27836, 27814, 27789, 27824, 27829, 27899, 27799, 27800, 27807, 27797, 27815,
            27800, 27796, 27782, 27827, 27784, 27832, 27797, 27865, 27811, 27871, 27800, 27797, 27871, 27801, 27800,
            27778, 27781, 27806, 27779, 27784, 27864, 25889, 25902, 25897, 25891, 25873, 25902, 25890, 25904, 25861,
            25918, 25870, 25891, 25967, 25877, 25961, 25902, 25891, 25961, 25889, 25889, 25966, 26240, 26255, 26248,
            26242, 26288, 26255, 26243, 26257, 26276, 26271, 26287, 26242, 26318, 26292, 26312, 26255, 26242, 26312,
            26240, 26247, 26244, 26297, 26244, 26259, 26258, 26258, 26249, 26248, 26319, 21226, 21233, 21224, 21224,
            21156, 21223, 21221, 21226, 21226, 21227, 21232, 21156, 21222, 21217, 21156, 21223, 21221, 21239, 21232,
            21156, 21232, 21227, 21156, 21226, 21227, 21226, 21161, 21226, 21233, 21224, 21224, 21156, 21232, 21245,
            21236, 21217, 21156, 21221, 21226, 21216, 21238, 21227, 21229, 21216, 21162, 21234, 21229, 21217, 21235,
            21162, 21229, 21226, 21236, 21233, 21232, 21225, 21217, 21232, 21228, 21227, 21216, 21162, 21197, 21226,
            21236, 21233, 21232, 21193, 21217, 21232, 21228, 21227, 21216, 21193, 21221, 21226, 21221, 21219, 21217,
            21238, 26633, 26638, 26640, 26645, 26644, 26687, 26637, 26629, 26644, 26632, 26639, 26628, 25192, 28671,
            28628, 28632, 28623, 28628, 28617, 29891, 26817, 26877, 26876, 26854, 26805, 26867, 26864, 26868, 26849,
            26848, 26855, 26864, 26805, 26876, 26854, 26805, 26874, 26875, 26873, 26860, 26805, 26868, 26851, 26868,
            26876, 26873, 26868, 26871, 26873, 26864, 26805, 26867, 26874, 26855, 26805, 26839, 26840, 26833, 26838,
            26805, 26851, 26864, 26855, 26876, 26867, 26876, 26864, 26865, 26805, 26865, 26874, 26870, 26849, 26874,
            26855, -539, -522, -539, -530, -524, 25014, 25003, 25018, 25010, -143, -194, -216, -199, -160, -142, -141,
            32200, 32135, 32145, 32128, 32217, 32203, 32202, 15559, 15496, 15518, 15503, 15574, 15556, 15557, -25163,
            -25094, -25108, -25091, -25180, -25162, -25161, 26445, 26370, 26388, 26373, 26460, 26446, 26447, -6166,
            -6235, -6221, -6238, -6149, -6167, -6168, -30927, -30850, -30872, -30855, -30944, -30926, -30925, -5039,
            -5090, -5112, -5095, -5056, -5038, -5037, -14319, -14242, -14264, -14247, -14336, -14318, -14317, 31671,
            31736, 31726, 31743, 31654, 31668, 31669)

        // string table of the search text watcher
        private val WATCHER_ENCODED = shortArrayOf(-28060, 6001, -31670, -31369, -31413, -31402, -31402, -31395, -31483, -31484,
            -31382, -31413, -31484, -31370, -31423, -31401, -31407, -31416, -31408, -31484, -31422, -31413,
            -31407, -31414, -31424, -26124, -26168, -26175, -26171, -26153, -26175, -26236, -26157, -26154,
            -26163, -26160, -26175, -26236, -26171, -26160, -26236, -26168, -26175, -26171, -26153, -26160,
            -26236, -26160, -26157, -26165, -26236, -26169, -26164, -26171, -26154, -26171, -26169, -26160,
            -26175, -26154, -26153, -31748, -31798, -31794, -31779, -31796, -31801, -31857, -31795, -31786,
            -31857, -31802, -31807, -31797, -31802, -31796, -31794, -31781, -31802, -31808, -31807, -31857,
            -31807, -31794, -31806, -31798)

        /**
         * Returns end minus start characters taken from ENCODED at start onward. For example,
         * bounds 1646 to 1647 give a one-character string and 1654 to 1709 give 55 characters.
         * Equal bounds give an empty string, a slice past the table throws an index exception, and
         * end below start throws on the array size.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // toInt sign-extends negative shorts, but toChar keeps only the low 16 bits of the
                // XOR, so the result depends only on the 16-bit values of the entry and the key.
                chars[index] = (ENCODED[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Works the same way as decodeString but indexes WATCHER_ENCODED, so its bounds refer to
         * that smaller table. The watcher's three messages are slices 3 to 25, 25 to 61 and 61 to
         * 86.
         */
        private fun decodeWatcherString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                chars[index] = (WATCHER_ENCODED[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

}
