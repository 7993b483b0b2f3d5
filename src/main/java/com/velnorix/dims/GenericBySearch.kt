/*
 * Runs a generic-drug search screen: text typed into etSearch is matched against the drug database
 * through DatabaseAdapter, and the matches fill a ListView through GenericAdapter. When the screen
 * opens with a key, the search runs at once. Without a key, it shows up to four recent generic
 * history entries from DataAdapter. Tapping a result or a history row records it in history, may
 * send an analytics event, and opens a detail activity. The brand, indication and herbal tabs
 * reopen the search in another screen with the same key. The listeners share the fields searchKey,
 * generics and hdh, so a list position is always read against the list loaded last. Every way back
 * leads to a fresh MainActivity.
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
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdView
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.takusemba.spotlight.Spotlight
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.GenericAdapter
import com.velnorix.dims.adapter.HistoryAdapter
import com.velnorix.dims.admobAdsUpdated.BannerAd
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Generic
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.utils.DPPrefManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GenericBySearch : AppCompatActivity() {
    internal var spotlight: Spotlight? = null
    /**
     * Database handle for drug lookups. Each query opens it and closes it again, so it never stays
     * open between events.
     */
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Handle to the history store. It is opened and closed around each read or write of history
     * rows.
     */
    lateinit var dataAdapter: DataAdapter
    private var adapter: GenericAdapter? = null
    private var druglist: ListView? = null
    lateinit var history: ListView
    /**
     * Filled from shared preferences on each tap. It is compared with a fixed decoded value to
     * decide whether the event-style analytics hit is sent.
     */
    var occupation: String? = null
    lateinit var tp: Typeface
    lateinit var tp_light: Typeface
    lateinit var tp_aw: Typeface
    lateinit var fab: FloatingActionButton
    lateinit var hintBG: LinearLayout
    lateinit var resultIcon: ImageView
    lateinit var ff: LinearLayout

    private var s2: LinearLayout? = null
    /**
     * Both values come from the launching intent. searchKey is then overwritten on every text
     * change, so the tabs and the detail screens receive the text as it stands when they are
     * tapped.
     */
    var searchtype: String? = null
    var searchKey: String? = null
    lateinit var prefManager: PrefManager

    private var etSearch: EditText? = null
    private var txBrand: TextView? = null
    private var txGeneric: TextView? = null
    private var txIndication: TextView? = null
    private var tvNoResult: TextView? = null
    private var txClose: TextView? = null
    private var txHarbal: TextView? = null
    /**
     * Current search results. Item clicks in druglist index this list by position, so it must be
     * replaced together with the adapter shown.
     */
    private var generics: ArrayList<Generic>? = null
    /**
     * History rows that survive the existence check in onCreate. A click on the history list uses
     * its position as an index into this list.
     */
    private var hdh: ArrayList<HistoryDbHelper>? = null
    lateinit var historyAdapter: HistoryAdapter

    lateinit var relativeLayout: ConstraintLayout
    /**
     * Builds the whole screen in a fixed order. Views and database handles are bound first, then
     * the initial content is chosen from the incoming key. Next the listeners are attached, and
     * the banner ad is loaded last. The TextWatcher is attached only after the initial setText, so
     * that call does not fire it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_by_search)
        // Two screen events are logged on every creation, before any view setup. Their names come
        // from decodeString slices of 13 and 21 characters.
        SendScreenEvent(Firebase.analytics, decodeString(905,918,20791))
        SendScreenEvent(Firebase.analytics, decodeString(918,939,30214))
        // The physical diagonal is derived from pixel size and dpi on each axis. For example, 1080
        // by 2160 px at 440 dpi gives 2.45 by 4.91 inches, which is a diagonal of about 5.49. That
        // is below 6.5, so the screen is locked to portrait.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val yInches = dm.heightPixels / dm.ydpi
        val xInches = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // The legacy tracker is used only when the preference allows analytics. Any failure,
        // including a null application or a failed cast to MyApplication, is caught and only
        // logged.
        if (prefManager.isAnalyticOn) {
            try {
                // A missing application is turned into an exception on purpose, so the catch below
                // skips the tracker calls.
                val application = application
                        ?: throw NullPointerException(decodeString(954,1019,29040)
                        )
                val mTracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)
                mTracker!!.setScreenName(decodeString(939,954,21702))
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The non-null assertions hold because setSupportActionBar was just given a toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The handles and the empty lists are created before any listener can run, so later uses
        // of !! on them do not meet null.
        dbAdapter = DatabaseAdapter(this)
        dataAdapter = DataAdapter(this)
        generics = ArrayList()
        hdh = ArrayList()
        val intent = intent

        // getStringExtra returns null when the extra is absent. The check at the branch below
        // treats null and empty alike.
        searchtype = intent.getStringExtra(decodeString(1089,1099,30896))
        searchKey = intent.getStringExtra(decodeString(1099,1108,26948))
        // Three fonts are loaded from assets. tp is used for the no-result text, tp_aw for the
        // close glyph and tp_light is not read again here.
        tp = Typeface.createFromAsset(assets, decodeString(1108,1132,27514))
        tp_light = Typeface.createFromAsset(assets, decodeString(1182,1204,22149))
        tp_aw = Typeface.createFromAsset(assets, decodeString(1253,1282,29832))
        etSearch = findViewById<View>(R.id.etSearch) as EditText
        txBrand = findViewById<View>(R.id.txBrand) as TextView
        txGeneric = findViewById<View>(R.id.txGeneric) as TextView
        txIndication = findViewById<View>(R.id.txIndication) as TextView
        tvNoResult = findViewById<View>(R.id.tvNoResult) as TextView
        s2 = findViewById<View>(R.id.s2) as LinearLayout
        // The strip behind the tabs gets a fixed colour parsed from a decoded string. parseColor
        // throws on a malformed value, which would stop onCreate.
        s2!!.setBackgroundColor(Color.parseColor(decodeString(1516,1523,30694)))
        druglist = findViewById<View>(R.id.listView) as ListView
        txClose = findViewById<View>(R.id.txClose) as TextView
        relativeLayout = findViewById(R.id.relative_layout)
        hintBG = findViewById(R.id.hint_bg)
        history = findViewById(R.id.history)
        fab = findViewById(R.id.fab_button)
        resultIcon = findViewById(R.id.no_result)
        ff = findViewById(R.id.ff)
        txHarbal = findViewById(R.id.txHarbal)
        txClose!!.typeface = tp_aw
        // Screens of 4 inches or less were already locked to portrait above. Here they also get a
        // shorter toolbar and a shorter bar, 60 and 40 in raw pixels because LayoutParams sizes
        // are pixels, plus smaller text in sp. The other branches repeat the earlier orientation
        // rule.
        if (diagonalInches <= 4.0) {
            toolbar.layoutParams.height = 60
            toolbar.requestLayout()
            ff.layoutParams.height = 40
            ff.requestLayout()


            tvNoResult!!.textSize = 12f
            etSearch!!.textSize = 10f
            txBrand!!.textSize = 12f
            txGeneric!!.textSize = 12f
            txIndication!!.textSize = 12f
            txHarbal!!.textSize = 12f


        } else if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The button toggles the soft keyboard and opens History with an integer extra of 1,
        // sliding in from the right.
        fab.setOnClickListener {
            val imm = getSystemService(decodeString(98,110,3309)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            startActivity(Intent(this, History::class.java)
                    .putExtra(decodeString(190,193,8294), 1))
            overridePendingTransition(R.anim.right_in, R.anim.right_out) }
        // Clearing the text fires the TextWatcher with an empty string. That path restores the
        // prompt state and shows the button again.
        txClose!!.setOnClickListener { etSearch!!.setText("") }
        // The history panel can be dismissed by tapping it. It is also hidden as soon as any text
        // is typed.
        hintBG.setOnClickListener { hintBG.visibility = View.GONE }
        // When a key arrives, the search runs here by hand. The TextWatcher is attached later, so
        // the setText below does not trigger a query.
        if (searchKey != null && searchKey!!.length != 0) {
            val imm = getSystemService(decodeString(1827,1839,20763)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            hintBG.visibility = View.GONE
            relativeLayout.isFocusableInTouchMode = true
            etSearch!!.setText(searchKey)
            // Places the cursor after the injected key, so typing continues at the end.
            etSearch!!.setSelection(etSearch!!.text.length)
            resultIcon.visibility = View.GONE
            tvNoResult!!.visibility = View.GONE
            fab.visibility = View.GONE
            // The query result replaces generics and is shown through a new adapter. The database
            // is closed right after.
            dbAdapter!!.open()
            generics = dbAdapter!!.SearchDrugsByGeneric(searchKey!!)
            adapter = GenericAdapter(this, generics!!)
            druglist!!.adapter = adapter
            dbAdapter!!.close()
        } else {
            etSearch!!.requestFocus()
            val imm = getSystemService(decodeString(1827,1839,20763)) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            try {
                relativeLayout.isFocusableInTouchMode = false
                dataAdapter.open()
                // At most 4 history rows of the generic type are requested.
                hdh = dataAdapter.selectFromHistoryByLimit(TypeHolder.GENERIC, 4)
                // Walk backwards so a removal does not shift entries still to be checked
                var i = hdh!!.size - 1
                while (i >= 0) {
                    // Each history entry is checked against the drug database by its searchId. The
                    // Int is made a String by prefixing "". Entries whose generic no longer exists
                    // are dropped. For example, with 4 rows where index 2 fails the check, index 2
                    // is removed and 3 rows are shown.
                    dbAdapter!!.open()
                    if (!dbAdapter!!.checkGenericHistoryData("" + hdh!![i].searchId)) {
                        hdh!!.removeAt(i)
                    }
                    dbAdapter!!.close()
                    i--
                }
                // The history panel and its adapter are set up only when at least one entry
                // remains. Otherwise the panel keeps its layout visibility.
                if (hdh!!.size > 0) {
                    hintBG.visibility = View.VISIBLE
                    historyAdapter = HistoryAdapter(this, hdh!!, TypeHolder.GENERIC)
                    history.adapter = historyAdapter
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Switches to the brand search with the current key. Above KitKat, the generic tab is used
        // as a shared element for the scene transition. Older versions just start the activity.
        txBrand!!.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val options = ActivityOptions.makeSceneTransitionAnimation(this@GenericBySearch,
                        android.util.Pair.create<View, String>(txGeneric, decodeString(220,225,10249)))
                val i = Intent(this@GenericBySearch, DrugBySearch::class.java)
                i.putExtra(decodeString(211,220,9845), searchKey)
                startActivity(i, options.toBundle())
            } else {
                val i = Intent(this@GenericBySearch, DrugBySearch::class.java)
                i.putExtra(decodeString(211,220,9845), searchKey)
                startActivity(i)
            }
        }
        // Same pattern as the brand tab, but it opens the indication search.
        txIndication!!.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val options = ActivityOptions.makeSceneTransitionAnimation(this@GenericBySearch,
                        android.util.Pair.create<View, String>(txGeneric, decodeString(240,245,12023)))
                val i = Intent(this@GenericBySearch, IndicationBySearch::class.java)
                i.putExtra(decodeString(231,240,13218), searchKey)
                startActivity(i, options.toBundle())
            } else {
                val i = Intent(this@GenericBySearch, IndicationBySearch::class.java)
                i.putExtra(decodeString(231,240,13218), searchKey)
                startActivity(i)
            }
        }
        // Same pattern again, opening the herbal search with the current key.
        txHarbal!!.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                val options = ActivityOptions.makeSceneTransitionAnimation(this@GenericBySearch,
                        android.util.Pair.create<View, String>(txGeneric, decodeString(260,265,11948)))
                val i = Intent(this@GenericBySearch, HerbalBySearch::class.java)
                i.putExtra(decodeString(251,260,13332), searchKey)
                startActivity(i, options.toBundle())
            } else {
                val i = Intent(this@GenericBySearch, HerbalBySearch::class.java)
                i.putExtra(decodeString(251,260,13332), searchKey)
                startActivity(i)
            }
        }
        // A second clear control. Like txClose, it resets the field and so triggers the empty-text
        // state.
        findViewById<ImageView>(R.id.cross).setOnClickListener { etSearch!!.setText("") }
        // Opening a history entry deletes that row by id and inserts the same searchId again. It
        // then loads the generic by id and opens its detail using the first match. If no generic
        // is found, generics[0] throws and the catch skips navigation.
        history.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val occupationKey = decodeString(271,281,8252)
            val separator = decodeString(281,284,12820)
            try {
                dbAdapter!!.open()
                dataAdapter.open()
                dataAdapter.deleteHistory(hdh!![position].id, TypeHolder.GENERIC)
                dataAdapter.insertHistory(hdh!![position].searchId, TypeHolder.GENERIC)
                // The field generics is replaced here with the single-generic lookup. The druglist
                // adapter keeps the list it was built with.
                generics = dbAdapter!!.SearchDrugsByGenericId(hdh!![position].searchId)
                dataAdapter.close()
                dbAdapter!!.close()
                val intent = Intent()
                intent.putExtra(decodeString(290,299,10911), searchKey)
                // The extras carry the search key, fixed mode strings, and the id and name of the
                // chosen generic, for the detail activity to read.
                intent.putExtra(decodeString(299,309,8916), decodeString(309,316,13033))
                intent.putExtra(decodeString(316,322,8924), decodeString(322,323,9346))
                intent.putExtra(decodeString(323,333,14865), generics!![0].generic_id)
                intent.putExtra(decodeString(333,345,2776), generics!![0].generic_name)
                intent.putExtra(decodeString(345,350,10578), decodeString(350,359,14673))
                // The occupation is re-read from the same private preferences file on every click.
                val sharedPreferencess = getSharedPreferences(decodeString(359,363,14205), MODE_PRIVATE)
                occupation = sharedPreferencess.getString(occupationKey, "")
                // The event hit is sent only when the stored occupation equals one decoded value
                // and analytics is on. Tracker failures are caught inside, so navigation still
                // happens.
                if (occupation == decodeString(363,369,10796)) {
                    if (prefManager.isAnalyticOn) {
                        try {
                            val application = application
                                    ?: throw NullPointerException(decodeString(419,484,15195))
                            val mTracker = (application as MyApplication)
                                    .getTracker(MyApplication.TrackerName.APP_TRACKER)
                            // The label joins the search key, the generic name and six preference
                            // values with separator, then appends a literal double-quote
                            // character. A missing preference adds an empty string.
                            mTracker!!.send(HitBuilders.EventBuilder()
                                    .setCategory(decodeString(369,371,14891))
                                    .setAction(generics!![0].generic_name!!)
                                    .setLabel(decodeString(371,377,9815)
                                            + searchKey + separator + generics!![0].generic_name + separator
                                            + sharedPreferencess.getString(decodeString(377,381,13754), "") + separator + sharedPreferencess.getString(occupationKey, "") + separator
                                            + sharedPreferencess.getString(decodeString(381,391,8760), "") + separator + sharedPreferencess.getString(decodeString(391,396,3959), "") + separator + sharedPreferencess.getString(decodeString(396,409,14848), "") + separator + sharedPreferencess.getString(decodeString(409,419,11197), "") + "\"").build())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // History entries always open DrugByBrandSimple. Unlike list results, they are not
                // routed by the herbal flag.
                intent.setClass(this@GenericBySearch, DrugByBrandSimple::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


         // Drives the live search. Every text change updates searchKey and picks one of three
         // states by the text length.
         etSearch!!.addTextChangedListener(object : TextWatcher {
            // Text table used only by decodeText for the three messages shown in tvNoResult.
            private val encodedText = shortArrayOf(
                -24657, 7971, -28794, -24124, -24072, -24091, -24091, -24082, -24138, -24137,
                -24103, -24072, -24137, -24123, -24078, -24092, -24094, -24069, -24093, -24137, -24079, -24072,
                -24094, -24071, -24077, -26069, -26089, -26082, -26086, -26104, -26082, -26021, -26100, -26103,
                -26094, -26097, -26082, -26021, -26086, -26097, -26021, -26089, -26082, -26086, -26104, -26097,
                -26021, -26097, -26100, -26092, -26021, -26088, -26093, -26086, -26103, -26086, -26088, -26097,
                -26082, -26103, -26104, -31971, -31957, -31953, -31940, -31955, -31962, -31890, -31956, -31945,
                -31890, -31959, -31957, -31968, -31957, -31940, -31961, -31955, -31890, -31968, -31953, -31965,
                -31957
            )

            // Decodes the slice [start, end) of encodedText by XOR-ing each short, widened to Int,
            // with key and keeping the low 16 bits as a char. The result has end - start
            // characters; for example, (3,25) gives 22.
            private fun decodeText(start: Int, end: Int, key: Int): String {
                val chars = CharArray(end - start)
                for (i in 0 until (end - start)) {
                    chars[i] = (encodedText[start + i].toInt() xor key).toChar()
                }
                return String(chars)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Empty text shows the prompt and the button. One character shows a hint message and
            // hides the list, leaving the button as it was. Two or more characters run a database
            // query, so "a" only shows the hint, while "am" searches.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                hintBG.visibility = View.GONE
                searchKey = s.toString()
                // A case-insensitive comparison with "" is only an emptiness test.
                if (!searchKey!!.equals("", ignoreCase = true)) {
                    if (searchKey!!.length > 1) {
                        try {
                            druglist!!.visibility = View.VISIBLE
                            tvNoResult!!.visibility = View.GONE
                            resultIcon.visibility = View.GONE
                            // The default image is set even while hidden, so the next empty or
                            // one-character state shows the right icon.
                            resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                            fab.visibility = View.GONE
                            // Each qualifying keystroke opens the database, runs the query, builds
                            // a new adapter and closes the database again.
                            dbAdapter!!.open()
                            generics = dbAdapter!!.SearchDrugsByGeneric(searchKey!!)
                            // With matches, a fresh GenericAdapter is bound to the new list. With
                            // none, the list is hidden and the no-result text, icon and button are
                            // shown.
                            if (generics!!.size > 0) {
                                val context: Context = this@GenericBySearch
                                adapter = GenericAdapter(context, generics!!)
                                druglist!!.adapter = adapter
                            } else {
                                tvNoResult!!.visibility = View.VISIBLE
                                tvNoResult!!.typeface = tp
                                druglist!!.visibility = View.GONE
                                tvNoResult!!.text = decodeText(3,25,-24169)
                                resultIcon.setImageResource(R.drawable.no_search_result)
                                druglist!!.visibility = View.GONE
                                fab.visibility = View.VISIBLE
                                resultIcon.visibility = View.VISIBLE
                            }
                            dbAdapter!!.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        tvNoResult!!.visibility = View.VISIBLE
                        resultIcon.visibility = View.VISIBLE
                        resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                        tvNoResult!!.text = decodeText(25,61,-25989)
                        tvNoResult!!.typeface = tp
                        druglist!!.visibility = View.GONE
                    }
                } else {
                    tvNoResult!!.visibility = View.VISIBLE
                    tvNoResult!!.typeface = tp
                    druglist!!.visibility = View.GONE
                    resultIcon.visibility = View.VISIBLE
                    tvNoResult!!.text = decodeText(61,83,-31922)
                    resultIcon.setImageResource(R.drawable.search_drugs_by_brand)
                    fab.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // A tap on a result records it in history, builds the detail intent and logs analytics. It
        // then opens the herbal or the drug detail screen according to the item's isHerbal flag.
        druglist!!.onItemClickListener = OnItemClickListener { parent, view, position, id ->
            val s = decodeString(484,487,2963)
            try {
                val imm = getSystemService(decodeString(493,505,8579)) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                dataAdapter.open()
                // generic_id is converted with toInt. A failure in this block, including a bad id,
                // is only logged, and navigation still goes ahead.
                dataAdapter.insertHistory(generics!![position].generic_id!!.toInt(), TypeHolder.GENERIC)
                // History is trimmed through deleteHistoryAfter10 right after each insert, so
                // every tap writes the history and then cleans it up.
                dataAdapter.deleteHistoryAfter10(TypeHolder.GENERIC)
                dataAdapter.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent()
            intent.putExtra(decodeString(585,594,2278), searchKey)
            intent.putExtra(decodeString(594,604,15306), decodeString(604,611,15754))
            intent.putExtra(decodeString(611,617,14292), decodeString(617,618,11086))
            intent.putExtra(decodeString(618,628,11071), generics!![position].generic_id)
            intent.putExtra(decodeString(628,640,2476), generics!![position].generic_name)
            intent.putExtra(decodeString(640,645,14329), decodeString(645,654,16339))
            // This extra reuses the same decoded slice (604,611) as the one two lines above, so
            // both keys carry the same value.
            intent.putExtra(decodeString(654,665,16066), decodeString(604,611,15754))
            intent.putExtra(decodeString(665,669,10364), decodeString(669,677,10342))
            val prefs = getSharedPreferences(decodeString(677,681,2426), MODE_PRIVATE)
            // The Firebase search event is logged on every tap, whatever the occupation. Only the
            // legacy tracker event below is restricted.
            AnalyticsFirebase.logGS(this , PrefManager(this), searchKey, generics!![position].generic_name)

            occupation = prefs.getString(decodeString(681,691,8341), "")
            // Same gate as in the history click: the occupation must match one decoded value and
            // the analytics preference must be on.
            if (occupation == decodeString(691,697,11877)) {
                if (prefManager.isAnalyticOn) {
                    try {
                        val application = application
                                ?: throw NullPointerException(decodeString(747,812,14698))
                        val mTracker = (application as MyApplication)
                                .getTracker(MyApplication.TrackerName.APP_TRACKER)
                        // The label is built like the one in the history click. It holds the key,
                        // the generic name and six preference values joined by s, then a trailing
                        // double quote.
                        mTracker!!.send(HitBuilders.EventBuilder()
                                .setCategory(decodeString(697,699,11917))
                                .setAction(generics!![position].generic_name!!)
                                .setLabel(decodeString(699,705,10723)
                                          + searchKey
                                          + s
                                          + generics!![position].generic_name
                                          + s
                                          + prefs.getString(decodeString(705,709,9140), "")
                                          + s
                                          + prefs.getString(decodeString(681,691,8341), "")
                                          + s
                                          + prefs.getString(decodeString(709,719,4036), "")
                                          + s
                                          + prefs.getString(decodeString(719,724,11747), "")
                                          + s
                                          + prefs.getString(decodeString(724,737,12380), "")
                                          + s
                                          + prefs.getString(decodeString(737,747,14939), "") +
                                          "\"").build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // isHerbal is asserted non-null. True opens HerbalByBrandSample and false opens
            // DrugByBrandSimple, with the same extras either way.
            if (generics!![position].isHerbal!!) {
                intent.setClass(this@GenericBySearch, HerbalByBrandSample::class.java)
                startActivity(intent)
            } else {
                intent.setClass(this@GenericBySearch, DrugByBrandSimple::class.java)
                startActivity(intent)
            }
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
        // The ad is requested only after all views and listeners are set up.
        initBannerAdd()
    }

    /**
     * The back key is reported as handled here and sent to goBack, so it leads to MainActivity.
     * Other keys use the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Loads the banner only when the stored ad flag is on. The load runs in a coroutine on the
     * main dispatcher, because it works on views.
     */
    private fun initBannerAdd() {
        if (DPPrefManager(this).getIS_ADMOB_ENABLED()){
            CoroutineScope(Dispatchers.Main).launch {
                BannerAd(
                    this@GenericBySearch, findViewById<AdView>(R.id.adView), findViewById<View>(R.id.view)
                ).loadAd()
            }
        }
    }

    /**
     * super finishes this activity first. goBack then still starts MainActivity and calls finish
     * again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    /**
     * Hides the keyboard while a focused view still exists, then starts MainActivity with the
     * left-slide animation and finishes. Back therefore never returns to an earlier screen on the
     * stack.
     */
    private fun goBack() {
        hideSoftKeyboard()
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
        finish()
    }

    /**
     * The toolbar up arrow takes the same path as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            goBack()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Needs a focused view for its window token. When currentFocus is null, the exception is
     * caught and the keyboard is left as it is.
     */
    private fun hideSoftKeyboard() {
        try {
            val imm = applicationContext.getSystemService(decodeString(0,12,28751)) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the decoding helper and its table, shared by onCreate and all the listeners.
     */
    companion object {
        /**
         * Same XOR scheme as decodeText, but it reads from encodedChars. Each call builds a new
         * String of end - start characters, with one shared key for the whole slice.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (i in 0 until (end - start)) {
                chars[i] = (encodedChars[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * A slice is addressed only by its start and end offsets. Some slices are read at more
         * than one place, for example (1827,1839) for both keyboard lookups in onCreate.
         */
        private val encodedChars = shortArrayOf(
            28710, 28705, 28735, 28730, 28731, 28688, 28706, 28714, 28731, 28711, 28704, 28715,
            25747, 25736, 25745, 25745, 25821, 25758, 25756, 25747, 25747, 25746, 25737, 25821, 25759, 25752, 25821,
            25758, 25756, 25742, 25737, 25821, 25737, 25746, 25821, 25747, 25746, 25747, 25808, 25747, 25736, 25745,
            25745, 25821, 25737, 25732, 25741, 25752, 25821, 25756, 25747, 25753, 25743, 25746, 25748, 25753, 25811,
            25739, 25748, 25752, 25738, 25811, 25748, 25747, 25741, 25736, 25737, 25744, 25752, 25737, 25749, 25746,
            25753, 25811, 25780, 25747, 25741, 25736, 25737, 25776, 25752, 25737, 25749, 25746, 25753, 25776, 25756,
            25747, 25756, 25754, 25752, 25743, 8209, 8205, 8204, 8214, 8257, 8277, 3204, 3203, 3229, 3224, 3225, 3250,
            3200, 3208, 3225, 3205, 3202, 3209, 3812, 3839, 3814, 3814, 3754, 3817, 3819, 3812, 3812, 3813, 3838, 3754,
            3816, 3823, 3754, 3817, 3819, 3833, 3838, 3754, 3838, 3813, 3754, 3812, 3813, 3812, 3751, 3812, 3839, 3814,
            3814, 3754, 3838, 3827, 3834, 3823, 3754, 3819, 3812, 3822, 3832, 3813, 3811, 3822, 3748, 3836, 3811, 3823,
            3837, 3748, 3811, 3812, 3834, 3839, 3838, 3815, 3823, 3838, 3810, 3813, 3822, 3748, 3779, 3812, 3834, 3839,
            3838, 3783, 3823, 3838, 3810, 3813, 3822, 3783, 3819, 3812, 3819, 3821, 3823, 3832, 8208, 8199, 8202, 12878,
            12882, 12883, 12873, 12830, 12810, 2432, 2460, 2461, 2439, 2512, 2500, 3593, 3605, 3604, 3598, 3673, 3661,
            9734, 9744, 9748, 9735, 9750, 9757, 9790, 9744, 9740, 10347, 10363, 10344, 10343, 10349, 13909, 13897,
            13896, 13906, 13829, 13841, 13265, 13255, 13251, 13264, 13249, 13258, 13289, 13255, 13275, 11925, 11909,
            11926, 11929, 11923, 9205, 9193, 9192, 9202, 9125, 9137, 13415, 13425, 13429, 13414, 13431, 13436, 13407,
            13425, 13421, 11982, 11998, 11981, 11970, 11976, 13183, 13155, 13154, 13176, 13103, 13115, 8275, 8287, 8287,
            8265, 8268, 8285, 8264, 8277, 8275, 8274, 12854, 12856, 12854, 9880, 9860, 9861, 9887, 9928, 9948, 10988,
            11002, 11006, 10989, 11004, 10999, 10964, 11002, 10982, 8871, 8881, 8885, 8870, 8887, 8892, 8864, 8877,
            8868, 8881, 12942, 12940, 12935, 12940, 12955, 12928, 12938, 8874, 8893, 8880, 8873, 8889, 8941, 9394,
            14966, 14964, 14975, 14964, 14947, 14968, 14962, 14926, 14968, 14965, 2751, 2749, 2742, 2749, 2730, 2737,
            2747, 2695, 2742, 2745, 2741, 2749, 10532, 10547, 10558, 10535, 10551, 14627, 14716, 14646, 14644, 14655,
            14644, 14627, 14648, 14642, 14128, 14132, 14128, 14126, 10856, 10819, 10831, 10840, 10819, 10846, 14956,
            14968, 9845, 9744, 9732, 9845, 9851, 9845, 13780, 13787, 13783, 13791, 8779, 8776, 8797, 8795, 8785, 8793,
            8788, 8785, 8780, 8769, 3847, 3871, 3864, 3865, 3858, 14948, 14953, 14963, 14964, 14962, 14953, 14947,
            14964, 14943, 14958, 14945, 14957, 14949, 11209, 11221, 11228, 11219, 11228, 11234, 11219, 11228, 11216,
            11224, 15157, 15150, 15159, 15159, 15227, 15160, 15162, 15157, 15157, 15156, 15151, 15227, 15161, 15166,
            15227, 15160, 15162, 15144, 15151, 15227, 15151, 15156, 15227, 15157, 15156, 15157, 15222, 15157, 15150,
            15159, 15159, 15227, 15151, 15138, 15147, 15166, 15227, 15160, 15156, 15158, 15221, 15151, 15148, 15164,
            15161, 15167, 15221, 15167, 15154, 15158, 15144, 15221, 15126, 15138, 15130, 15147, 15147, 15159, 15154,
            15160, 15162, 15151, 15154, 15156, 15157, 2993, 3007, 2993, 9366, 9354, 9355, 9361, 9414, 9426, 8682, 8685,
            8691, 8694, 8695, 8668, 8686, 8678, 8695, 8683, 8684, 8679, 13093, 13118, 13095, 13095, 13163, 13096, 13098,
            13093, 13093, 13092, 13119, 13163, 13097, 13102, 13163, 13096, 13098, 13112, 13119, 13163, 13119, 13092,
            13163, 13093, 13092, 13093, 13158, 13093, 13118, 13095, 13095, 13163, 13119, 13106, 13115, 13102, 13163,
            13098, 13093, 13103, 13113, 13092, 13090, 13103, 13157, 13117, 13090, 13102, 13116, 13157, 13090, 13093,
            13115, 13118, 13119, 13094, 13102, 13119, 13091, 13092, 13103, 13157, 13058, 13093, 13115, 13118, 13119,
            13062, 13102, 13119, 13091, 13092, 13103, 13062, 13098, 13093, 13098, 13100, 13102, 13113, 2197, 2179, 2183,
            2196, 2181, 2190, 2221, 2179, 2207, 15289, 15279, 15275, 15288, 15273, 15266, 15294, 15283, 15290, 15279,
            15853, 15855, 15844, 15855, 15864, 15843, 15849, 14242, 14261, 14264, 14241, 14257, 14309, 11134, 11096,
            11098, 11089, 11098, 11085, 11094, 11100, 11104, 11094, 11099, 2507, 2505, 2498, 2505, 2526, 2501, 2511,
            2547, 2498, 2509, 2497, 2505, 14223, 14232, 14229, 14220, 14236, 16289, 16382, 16308, 16310, 16317, 16310,
            16289, 16314, 16304, 16049, 16039, 16035, 16048, 16033, 16042, 16029, 16054, 16059, 16050, 16039, 10254,
            10259, 10259, 10248, 10247, 10245, 10258, 10255, 10256, 10255, 10258, 10271, 2359, 2355, 2359, 2345, 8442,
            8438, 8438, 8416, 8421, 8436, 8417, 8444, 8442, 8443, 11809, 11786, 11782, 11793, 11786, 11799, 11978,
            11998, 10689, 10660, 10672, 10689, 10703, 10689, 9178, 9173, 9177, 9169, 4023, 4020, 4001, 4007, 4013, 4005,
            4008, 4013, 4016, 4029, 11667, 11659, 11660, 11661, 11654, 12344, 12341, 12335, 12328, 12334, 12341, 12351,
            12328, 12291, 12338, 12349, 12337, 12345, 14895, 14899, 14906, 14901, 14906, 14852, 14901, 14906, 14902,
            14910, 14596, 14623, 14598, 14598, 14666, 14601, 14603, 14596, 14596, 14597, 14622, 14666, 14600, 14607,
            14666, 14601, 14603, 14617, 14622, 14666, 14622, 14597, 14666, 14596, 14597, 14596, 14663, 14596, 14623,
            14598, 14598, 14666, 14622, 14611, 14618, 14607, 14666, 14601, 14597, 14599, 14660, 14622, 14621, 14605,
            14600, 14606, 14660, 14606, 14595, 14599, 14617, 14660, 14631, 14611, 14635, 14618, 14618, 14598, 14595,
            14601, 14603, 14622, 14595, 14597, 14596, 26484, 26481, 26468, 26481, 26449, 26484, 26481, 26464, 26468,
            26485, 26466, 7761, 7766, 7765, 2660, 2660, -25143, -25144, -25137, -25131, -25117, -25114, 12474, 12475,
            12449, 12454, 12477, 12448, 12459, -30890, -30889, -30899, -30902, -30895, -30900, -30905, -30849, -30886,
            -30881, -30898, -30902, -30885, -30900, 9531, 9529, 9518, 9517, 9478, 9514, 9509, 9514, 9516, 9518, 9529,
            27565, 27578, 27571, 27582, 27563, 27574, 27561, 27578, 27539, 27582, 27558, 27568, 27562, 27563, -13237,
            -13220, -13238, -13236, -13227, -13235, -13200, -13222, -13226, -13225, 6772, 6768, -31336, -31332, -31309,
            -31347, -31333, 679, 675, 652, 703, 698, 692, 699, 679, 20836, 20818, 20822, 20805, 20820, 20831, 20759,
            20836, 20820, 20805, 20818, 20818, 20825, 30273, 30307, 30312, 30307, 30324, 30319, 30309, 30246, 30293,
            30307, 30311, 30324, 30309, 30318, 30246, 30293, 30309, 30324, 30307, 30307, 30312, 21653, 21667, 21671,
            21684, 21669, 21678, 21636, 21695, 21633, 21667, 21672, 21667, 21684, 21679, 21669, 28958, 28933, 28956,
            28956, 29008, 28947, 28945, 28958, 28958, 28959, 28932, 29008, 28946, 28949, 29008, 28947, 28945, 28931,
            28932, 29008, 28932, 28959, 29008, 28958, 28959, 28958, 29021, 28958, 28933, 28956, 28956, 29008, 28932,
            28937, 28928, 28949, 29008, 28947, 28959, 28957, 29022, 28932, 28935, 28951, 28946, 28948, 29022, 28948,
            28953, 28957, 28931, 29022, 28989, 28937, 28977, 28928, 28928, 28956, 28953, 28947, 28945, 28932, 28953,
            28959, 28958, 24905, 24914, 24907, 24907, 24839, 24900, 24902, 24905, 24905, 24904, 24915, 24839, 24901,
            24898, 24839, 24900, 24902, 24916, 24915, 24839, 24915, 24904, 24839, 24905, 24904, 24905, 24842, 24905,
            24914, 24907, 24907, 24839, 24915, 24926, 24919, 24898, 24839, 24902, 24905, 24899, 24917, 24904, 24910,
            24899, 24927, 24841, 24902, 24919, 24919, 24900, 24904, 24906, 24919, 24902, 24915, 24841, 24912, 24910,
            24899, 24896, 24898, 24915, 24841, 24947, 24904, 24904, 24907, 24901, 24902, 24917, 30915, 30933, 30929,
            30914, 30931, 30936, 30916, 30921, 30912, 30933, 26935, 26913, 26917, 26934, 26919, 26924, 26895, 26913,
            26941, 27420, 27413, 27412, 27406, 27401, 27477, 27432, 27413, 27416, 27413, 27406, 27413, 27479, 27432,
            27423, 27421, 27407, 27414, 27419, 27400, 27476, 27406, 27406, 27420, 24618, 24635, 24620, 24616, 24637,
            24620, 24591, 24635, 24614, 24612, 24584, 24634, 24634, 24620, 24637, 24673, 24616, 24634, 24634, 24620,
            24637, 24634, 24677, 24681, 16495, 24614, 24615, 24637, 24634, 24678, 24603, 24614, 24619, 24614, 24637,
            24614, 24676, 24603, 24620, 24622, 24636, 24613, 24616, 24635, 24679, 24637, 24637, 24623, 24683, 24672,
            22243, 22250, 22251, 22257, 22262, 22186, 22231, 22250, 22247, 22250, 22257, 22250, 22184, 22217, 22252,
            22242, 22253, 22257, 22187, 22257, 22257, 22243, 26361, 26344, 26367, 26363, 26350, 26367, 26332, 26344,
            26357, 26359, 26331, 26345, 26345, 26367, 26350, 26290, 26363, 26345, 26345, 26367, 26350, 26345, 26294,
            26298, 26296, 26364, 26357, 26356, 26350, 26345, 26293, 26312, 26357, 26360, 26357, 26350, 26357, 26295,
            26326, 26355, 26365, 26354, 26350, 26292, 26350, 26350, 26364, 26296, 26291, 29934, 29927, 29926, 29948,
            29947, 29863, 29934, 29927, 29926, 29948, 29929, 29951, 29933, 29947, 29927, 29925, 29933, 29861, 29951,
            29933, 29930, 29934, 29927, 29926, 29948, 29862, 29948, 29948, 29934, 32057, 32040, 32063, 32059, 32046,
            32063, 32028, 32040, 32053, 32055, 32027, 32041, 32041, 32063, 32046, 32114, 32059, 32041, 32041, 32063,
            32046, 32041, 32118, 32122, 23932, 32060, 32053, 32052, 32046, 32059, 32045, 32063, 32041, 32053, 32055,
            32063, 32119, 32045, 32063, 32056, 32060, 32053, 32052, 32046, 32116, 32046, 32046, 32060, 32120, 32115,
            30140, 30119, 30142, 30142, 30194, 30129, 30131, 30140, 30140, 30141, 30118, 30194, 30128, 30135, 30194,
            30129, 30131, 30113, 30118, 30194, 30118, 30141, 30194, 30140, 30141, 30140, 30207, 30140, 30119, 30142,
            30142, 30194, 30118, 30123, 30114, 30135, 30194, 30131, 30140, 30134, 30112, 30141, 30139, 30134, 30204,
            30117, 30139, 30134, 30133, 30135, 30118, 30204, 30103, 30134, 30139, 30118, 30086, 30135, 30122, 30118,
            31304, 31315, 31306, 31306, 31238, 31301, 31303, 31304, 31304, 31305, 31314, 31238, 31300, 31299, 31238,
            31301, 31303, 31317, 31314, 31238, 31314, 31305, 31238, 31304, 31305, 31304, 31243, 31304, 31315, 31306,
            31306, 31238, 31314, 31327, 31318, 31299, 31238, 31303, 31304, 31298, 31316, 31305, 31311, 31298, 31240,
            31313, 31311, 31298, 31297, 31299, 31314, 31240, 31346, 31299, 31326, 31314, 31344, 31311, 31299, 31313,
            32530, 32521, 32528, 32528, 32604, 32543, 32541, 32530, 32530, 32531, 32520, 32604, 32542, 32537, 32604,
            32543, 32541, 32527, 32520, 32604, 32520, 32531, 32604, 32530, 32531, 32530, 32593, 32530, 32521, 32528,
            32528, 32604, 32520, 32517, 32524, 32537, 32604, 32541, 32530, 32536, 32526, 32531, 32533, 32536, 32594,
            32523, 32533, 32536, 32539, 32537, 32520, 32594, 32560, 32533, 32530, 32537, 32541, 32526, 32560, 32541,
            32517, 32531, 32521, 32520, 30661, 30599, 30592, 30596, 30674, 30676, 30596, 25848, 25827, 25850, 25850,
            25782, 25845, 25847, 25848, 25848, 25849, 25826, 25782, 25844, 25843, 25782, 25845, 25847, 25829, 25826,
            25782, 25826, 25849, 25782, 25848, 25849, 25848, 25787, 25848, 25827, 25850, 25850, 25782, 25826, 25839,
            25830, 25843, 25782, 25847, 25848, 25842, 25828, 25849, 25855, 25842, 25784, 25825, 25855, 25842, 25841,
            25843, 25826, 25784, 25818, 25855, 25829, 25826, 25792, 25855, 25843, 25825, 29586, 29597, 29594, 29584,
            29602, 29597, 29585, 29571, 29622, 29581, 29629, 29584, 29660, 29606, 29658, 29597, 29584, 29658, 29574,
            29585, 29592, 29589, 29568, 29597, 29570, 29585, 29611, 29592, 29589, 29581, 29595, 29569, 29568, 29661,
            31992, 31991, 31984, 31994, 31944, 31991, 31995, 31977, 31964, 31975, 31959, 31994, 31926, 31948, 31920,
            31991, 31994, 31920, 31990, 31991, 31984, 31978, 31937, 31996, 31993, 31927, 32375, 32376, 32383, 32373,
            32327, 32376, 32372, 32358, 32339, 32360, 32344, 32373, 32313, 32323, 32319, 32376, 32373, 32319, 32377,
            32376, 32354, 32357, 32382, 32355, 32360, 32312, 20987, 20980, 20979, 20985, 20939, 20980, 20984, 20970,
            20959, 20964, 20948, 20985, 20917, 20943, 20915, 20980, 20985, 20915, 20987, 20988, 20991, 20930, 20991,
            20968, 20969, 20969, 20978, 20979, 20916, 29821, 29810, 29813, 29823, 29773, 29810, 29822, 29804, 29785,
            29794, 29778, 29823, 29747, 29769, 29749, 29810, 29823, 29749, 29813, 29812, 29764, 29801, 29822, 29800,
            29806, 29815, 29807, 29746, 28698, 28693, 28690, 28696, 28714, 28693, 28697, 28683, 28734, 28677, 28725,
            28696, 28756, 28718, 28754, 28693, 28696, 28754, 28698, 28698, 28757, 32240, 32235, 32242, 32242, 32190,
            32253, 32255, 32240, 32240, 32241, 32234, 32190, 32252, 32251, 32190, 32253, 32255, 32237, 32234, 32190,
            32234, 32241, 32190, 32240, 32241, 32240, 32179, 32240, 32235, 32242, 32242, 32190, 32234, 32231, 32238,
            32251, 32190, 32255, 32240, 32250, 32236, 32241, 32247, 32250, 32176, 32232, 32247, 32251, 32233, 32176,
            32247, 32240, 32238, 32235, 32234, 32243, 32251, 32234, 32246, 32241, 32250, 32176, 32215, 32240, 32238,
            32235, 32234, 32211, 32251, 32234, 32246, 32241, 32250, 32211, 32255, 32240, 32255, 32249, 32251, 32236,
            20850, 20853, 20843, 20846, 20847, 20804, 20854, 20862, 20847, 20851, 20852, 20863, -1134, -1151, -1134,
            -1127, -1149, 26342, 26363, 26346, 26338, -10467, -10414, -10428, -10411, -10484, -10466, -10465, 16648,
            16711, 16721, 16704, 16665, 16651, 16650, 4860, 4787, 4773, 4788, 4845, 4863, 4862, -17279, -17202, -17192,
            -17207, -17264, -17278, -17277, 26818, 26765, 26779, 26762, 26835, 26817, 26816, -5109, -5052, -5038, -5053,
            -5094, -5112, -5111, -30865, -30944, -30922, -30937, -30850, -30868, -30867, -4851, -4798, -4780, -4795,
            -4836, -4850, -4849, 10885, 10954, 10972, 10957, 10900, 10886, 10887, 12229, 12170, 12188, 12173, 12244,
            12230, 12231, -13490, -13567, -13545, -13562, -13473, -13491, -13492, 25487, 25536, 25558, 25543, 25502,
            25484, 25485
        )
    }
}
