/*
 * Lists the HerbalValue rows that DatabaseAdapter returns for a generic id, lets the user narrow
 * them by company, and opens a details screen for the tapped row. All setup runs in onCreate, in
 * order: it reads the intent extras and queries the database. With a generic id the query runs on
 * the main thread. Without one, the activity shows a progress dialog and starts
 * GetDrugByBrandThread, whose completion reaches GetDrugByBrandThreadhandler on the main thread. A
 * company name passed as an extra filters the list at once; otherwise a TextWatcher looks up
 * matching companies on each change, and picking one reloads the list for that company. Each list
 * tap, and the empty-list button, forwards the incoming context extras to the next screen. Most
 * keys and texts are decoded from two short arrays in the companion at run time.
 */
package com.velnorix.dims

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.HerbalBrandAdapter
import com.velnorix.dims.adapter.ListAdapter
import com.velnorix.dims.db.Advirtise
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.db.IdName
import com.velnorix.dims.db.Sponsor
import com.velnorix.dims.utilities.ForceKeyboardDown

import java.io.IOException
import java.io.InputStream
import java.util.Random
import kotlin.math.sqrt

/**
 * Screen state lives in nullable or lateinit fields set during onCreate. The click listeners and
 * the handler read these fields when they run, so they see the current values rather than copies
 * taken when the listener was made.
 */
class HerbalByBrandSample : AppCompatActivity() {
    /**
     * Company search box. When the TextWatcher is attached, every setText call on this box runs
     * that watcher again synchronously before the call returns.
     */
    private var et_Company: EditText? = null
    private var tvSdrugName: TextView? = null
    private var tvSStrength: TextView? = null
    private var tvSForm: TextView? = null
    private var tvScompanyName: TextView? = null
    /**
     * Adapter over idCompany for the company suggestion list; it is rebuilt on every non-empty
     * text change.
     */
    private var listAdapter: ListAdapter? = null
    private var tvDrug: TextView? = null
    /**
     * Main list. Its adapter and its item click listener are replaced together, so a position
     * always indexes the list the adapter shows.
     */
    private var druglist: IndexableListView? = null
    /**
     * Filled only by GetDrugByBrandThread on its worker thread.
     */
    private var drugs: ArrayList<Drugs>? = null
    /**
     * Rows for one generic id and one company name. The listener installed alongside this list
     * reads drugsByCompany[position], so a new list needs a matching adapter.
     */
    private var drugsByCompany: ArrayList<HerbalValue>? = null
    /**
     * Banner candidates for the current generic id; one of them is chosen at random in onCreate.
     */
    private var advirtises: ArrayList<Advirtise>? = null
    private var fulladvirtises: ArrayList<Advirtise>? = null
    /**
     * Company suggestions for the typed text. A suggestion click reads this field at click time,
     * so it indexes the list that is currently shown.
     */
    private var idCompany: ArrayList<IdName>? = null
    private var sponsors: ArrayList<Sponsor>? = null
    /**
     * Created only on the path without a generic id, and dismissed by GetDrugByBrandThreadhandler
     * once the thread reports back.
     */
    private var pd: ProgressDialog? = null
    private var ivBanner: ImageView? = null
    /**
     * Opened before and closed after each group of queries. On the background path it stays open
     * from before the thread starts until the handler closes it.
     */
    private var dbAdapter: DatabaseAdapter? = null
    lateinit var prefManager: PrefManager
    /**
     * Rows shown by default. The listener set near the end of onCreate reads herbal[position].
     */
    private var herbal: ArrayList<HerbalValue>? = null
    private var sponsorLayout: LinearLayout? = null
    lateinit var herbalAdapter: HerbalBrandAdapter
    internal var listShowLayout: LinearLayout? = null
    private var tvSgenericName: TextView? = null
    private var btnDrugDetails: Button? = null
    private var companyList: ListView? = null
    /**
     * Received as an extra and forwarded unchanged to every screen this activity opens; value1
     * below is handled the same way.
     */
    private var value: String? = null
    private var value1: String? = null

    private val price = ""
    private val packsize = ""
    private var therapitic_id: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null

    private var systemic_id: String? = null
    private var first_systemic_id: String? = null

    private var first_systemic_name: String? = null
    private var searchKey: String? = null
    private var searchtype: String? = null


    /**
     * Read from shared preferences. It selects a banner loaded from a file path (true) or from the
     * app assets (false).
     */
    private var isAddvirtise: Boolean? = false
    private var finish = false
    /**
     * Read from shared preferences together with isAddvirtise, defaulting to 0.
     */
    private var fulladdCounter = 0
    private var adRunnable: Runnable? = null
    private var adHandler: Handler? = null
    /**
     * Holds the latest text from the company box. The handler uses it as a flag to restore
     * companyName_text, and the empty-list button forwards it.
     */
    private var cNameKey: String? = null

    internal var dd = false
    private var length = 0

    private var brand_id: String? = null
    private var generic_id: String? = null
    private var generic_name: String? = null
    /**
     * The chosen company, either from an extra or from a tapped suggestion. Every details intent
     * forwards it.
     */
    private var companyName_text: String? = null
    private var companyName: String? = null
    private var genericName: String? = null
    private var conditionName: String? = null
    private var brandName: String? = null
    private var advanceSearch: String? = null
    /**
     * Starts at 230 and is replaced in onCreate with the display width in pixels, which then
     * selects mydpi.
     */
    internal var swidth = 230
    internal var sheight: Int = 0
    /**
     * Set from an extra that onCreate treats as required.
     */
    lateinit var root: String
    /**
     * Integer extra defaulting to 0, forwarded unchanged under its own key.
     */
    internal var `val`: Int = 0

    /**
     * Computed while the activity is constructed, through the companion decoder. It keeps this
     * value only when the display is narrower than 320 pixels.
     */
    internal var mydpi: String = decodeString(0, 4, 7465)

    private var systemic_name: String? = null
    private var sponsordrugs: ArrayList<Drugs>? = null

    /**
     * Read from a boolean extra in onCreate, defaulting to false.
     */
    private var last: Boolean? = false
    /**
     * Becomes true only when the search-type extra matches a decoded string, compared ignoring
     * case.
     */
    private var search: Boolean? = false
    /**
     * This subclass uses the no-argument Handler constructor, which binds to the looper of the
     * creating thread. The activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    internal var GetDrugByBrandThreadhandler: Handler = object : Handler() {

        // Runs once per message sent by GetDrugByBrandThread after its query finishes, which
        // completes the background branch of onCreate.
        override fun handleMessage(msg: Message) {

            // pd is non-null here because onCreate shows the dialog before starting the thread
            // that sends this message.
            pd!!.dismiss()
            // Closes the connection that onCreate opened before starting the thread. It stays open
            // until now because the worker queries through it.
            dbAdapter!!.close()

            // Rebinds the list to the current herbal list. A fresh adapter is built because the
            // field may now point at a different list than the one bound during onCreate.
            herbalAdapter = HerbalBrandAdapter(this@HerbalByBrandSample, herbal!!)
            druglist!!.adapter = herbalAdapter
            druglist!!.isFastScrollEnabled = true
            // Once any text has been typed, cNameKey is non-null and the chosen company name is
            // written back into the box.
            if (cNameKey != null) {
                et_Company!!.setText(companyName_text)
            }


        }
    }

    /**
     * Runs the whole setup in one pass. The database queries, the company filter and the banner
     * all depend on extras read near the top, so those reads must stay before their first use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_herbal_by_brand_sample)

        // Sent on every creation. The tracker hit below is sent only when PrefManager reports
        // analytics on.
        SendScreenEvent(Firebase.analytics, decodeString(1030, 1056, 28179))

        // Physical size = pixels / dots per inch on each axis. For example, 1080×1920 pixels at
        // 440 dpi gives about 2.45 × 4.36 inches and a 5.0 inch diagonal, which is below 6.5, so
        // the screen is locked to portrait.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
        // The negated comparison also locks portrait when the diagonal is NaN, because every
        // comparison with NaN is false.
        if (!(diagonalInches >= 6.5)) {
            // smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        prefManager = PrefManager(this)
        // Any failure in this block, including a null tracker hitting the !! operator, is caught
        // and printed, so analytics can never stop onCreate.
        if (prefManager.isAnalyticOn) {
            try {
                // Get tracker.
                val application = application as MyApplication
                val tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                // Set screen name.
                tracker!!.setScreenName(decodeString(1056, 1078, 21668))
                // Send a screen view.
                tracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The toolbar must be installed first; otherwise supportActionBar is null and the next two
        // !! calls throw.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val size = Point()

        val wm = windowManager
        // getSize is used from API 13; older releases fall back to the deprecated width and height
        // getters. Both paths report pixels.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.defaultDisplay.getSize(size)
            swidth = size.x
            sheight = size.y
        } else {
            val d = wm.defaultDisplay
            swidth = d.width
            sheight = d.height
        }
        //found width now decide layout dimensions
        if (swidth >= 320) mydpi = decodeString(1213, 1217, 29200)
        if (swidth >= 480) mydpi = decodeString(1217, 1221, 26202)
        if (swidth >= 600) mydpi = decodeString(1221, 1225, 30385)
        if (swidth >= 720) mydpi = decodeString(1225, 1230, 27218)
        // Each cast throws at once if the layout lacks the id or holds a different view type.
        companyList = findViewById<View>(R.id.lsCompany) as ListView
        et_Company = findViewById<View>(R.id.et_Company) as EditText
        sponsorLayout = findViewById<View>(R.id.sponsorLayout) as LinearLayout
        tvSdrugName = findViewById<View>(R.id.tvSdrugName) as TextView
        tvSStrength = findViewById<View>(R.id.tvSStrength) as TextView
        tvSgenericName = findViewById<View>(R.id.tvSgenericName) as TextView
        tvSForm = findViewById<View>(R.id.tvSForm) as TextView
        tvScompanyName = findViewById<View>(R.id.tvScompanyName) as TextView


        btnDrugDetails = findViewById<View>(R.id.btnDrugDetails) as Button

        tvDrug = findViewById<View>(R.id.tvDrug) as TextView
        druglist = findViewById<View>(R.id.listView) as IndexableListView
        // Created once here; later open and close calls reuse the same instance.
        dbAdapter = DatabaseAdapter(this)
        // These start as empty lists so the adapters bound below have something to show before any
        // query fills them.
        idCompany = ArrayList()
        drugs = ArrayList()
        drugsByCompany = ArrayList()
        herbal = ArrayList()


        val clearCompanyText = findViewById<View>(R.id.cross) as ImageView

        // Clearing the box runs the TextWatcher, if attached, with empty text, which hides the
        // suggestions and shows the drug list again. The keyboard is then dismissed.
        clearCompanyText.setOnClickListener(View.OnClickListener {
            et_Company!!.setText("")
            ForceKeyboardDown.keyDown(this@HerbalByBrandSample)
        })
        val i = intent

        searchtype = i.getStringExtra(decodeString(1601, 1611, 27792))

        if (searchtype != null) {
            // The comparison ignores case; any other value, or a missing extra, leaves search
            // false.
            if (searchtype!!.equals(decodeString(1611, 1618, 28517), ignoreCase = true))
                search = true
        }

        advanceSearch = i.getStringExtra(decodeString(1618, 1631, 28224))
        brandName = i.getStringExtra(decodeString(1631, 1640, 32513))
        genericName = i.getStringExtra(decodeString(1640, 1651, 30656))
        companyName = i.getStringExtra(decodeString(1651, 1662, 32717))
        conditionName = i.getStringExtra(decodeString(1662, 1671, 30058))

        // Sets the restore flag checked by GetDrugByBrandThreadhandler when it is present in the
        // intent.
        cNameKey = i.getStringExtra(decodeString(1671, 1679, 20864))

        searchKey = i.getStringExtra(decodeString(1679, 1688, 20839))
        generic_id = i.getStringExtra(decodeString(1688, 1698, 31876))

        generic_name = i.getStringExtra(decodeString(1698, 1710, 32602))

        therapitic_id = i.getStringExtra(decodeString(1710, 1723, 20815))
        indication_id = i.getStringExtra(decodeString(1723, 1736, 31099))
        indication_name = i.getStringExtra(decodeString(1736, 1751, 30034))
        systemic_id = i.getStringExtra(decodeString(1751, 1762, 30745))
        systemic_name = i.getStringExtra(decodeString(1762, 1775, 28219))
        first_systemic_id = i.getStringExtra(decodeString(1775, 1792, 32040))
        first_systemic_name = i.getStringExtra(decodeString(1792, 1811, 31259))
        `val` = i.getIntExtra(decodeString(1811, 1814, 27214), 0)
        dd = i.getBooleanExtra(decodeString(1814, 1816, 31734), false)
        value = i.getStringExtra(decodeString(1816, 1821, 24991))
        // The !! operator makes this extra mandatory. If it is missing, onCreate throws a
        // NullPointerException here and the activity fails to start.
        root = i.getStringExtra(decodeString(1821, 1825, 30497))!!
        value1 = i.getStringExtra(decodeString(1825, 1831, 31571))
        companyName_text = i.getStringExtra(decodeString(1831, 1847, 26193))
        // With a preset company, the list is filtered immediately and no TextWatcher is attached.
        // The query needs generic_id and throws on the !! operator if that extra is absent.
        if (companyName_text != null && companyName_text!!.isNotEmpty()) {

            et_Company!!.setText(companyName_text)
            // Moves the cursor to the end of the preset text.
            et_Company!!.setSelection(et_Company!!.text.length)


            // The connection is opened just for this single query and closed right after.
            dbAdapter!!.open()
            drugsByCompany = dbAdapter!!.HERBAL_BY_GENERIC_COMPANY(generic_id!!, companyName_text!!)

            dbAdapter!!.close()
            // Binds the company-filtered rows. Code further down in onCreate assigns a new adapter
            // and a new item listener to the same list, and those later assignments are the ones
            // left in place.
            herbalAdapter = HerbalBrandAdapter(this, drugsByCompany!!)
            druglist!!.adapter = herbalAdapter
            druglist!!.isFastScrollEnabled = true

            // Shows the result list in place of the suggestion list, since both share the same
            // area of the screen.
            druglist!!.visibility = View.VISIBLE
            companyList!!.visibility = View.GONE
            // Builds the details intent from drugsByCompany[position], so the position must refer
            // to that list.
            druglist!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                val brandSeparator = decodeString(10, 14, 9103)
                val genericSeparator = decodeString(14, 18, 8482)
                val companySeparator = decodeString(18, 21, 9295)
                val intent = Intent()
                intent.putExtra(decodeString(27, 32, 9929), value)
                intent.putExtra(decodeString(32, 38, 15874), value1)
                // The key is kept in a local because the company name is put under it twice; the
                // second put replaces the first with the same value.
                val companyNameTextKey = decodeString(38, 54, 9159)
                intent.putExtra(companyNameTextKey, companyName_text)

                // Each tapped-row field goes under its own decoded key, so the details screen
                // receives the brand, generic, company, pack size, price, form and strength
                // without a second query.
                intent.putExtra(decodeString(54, 62, 9927), drugsByCompany!![position].brand_id)
                intent.putExtra(decodeString(62, 72, 2617), drugsByCompany!![position].genericId)
                intent.putExtra(decodeString(72, 82, 12207), drugsByCompany!![position].companyId)
                intent.putExtra(decodeString(82, 92, 8611), drugsByCompany!![position].brandName)
                intent.putExtra(decodeString(92, 104, 10509), drugsByCompany!![position].companyName)
                intent.putExtra(decodeString(104, 116, 11498), drugsByCompany!![position].genericName)
                intent.putExtra(decodeString(116, 124, 14711), drugsByCompany!![position].packSize)
                intent.putExtra(decodeString(124, 129, 13236), drugsByCompany!![position].price)
                intent.putExtra(decodeString(129, 133, 9054), drugsByCompany!![position].form)
                intent.putExtra(decodeString(133, 141, 2330), drugsByCompany!![position].strength)
                intent.putExtra(decodeString(141, 154, 11248), indication_id)
                intent.putExtra(decodeString(154, 169, 11177), indication_name)

                intent.putExtra(decodeString(169, 182, 10403), therapitic_id)
                intent.putExtra(decodeString(182, 193, 2646), systemic_id)
                intent.putExtra(decodeString(193, 206, 4011), systemic_name)
                intent.putExtra(decodeString(206, 223, 16316), first_systemic_id)
                intent.putExtra(decodeString(223, 242, 2237), first_systemic_name)
                // The search context is passed through so the details screen knows how the user
                // got here.
                intent.putExtra(decodeString(242, 251, 8301), searchKey)
                intent.putExtra(decodeString(251, 261, 15590), searchtype)
                intent.putExtra(companyNameTextKey, companyName_text)


                intent.putExtra(decodeString(261, 264, 2159), `val`)
                intent.putExtra(decodeString(264, 268, 8532), root)
                // Mode 0 is private mode. The preference reads in the label use "" as the default,
                // so a missing key adds nothing between the separators.
                val prefs = getSharedPreferences(decodeString(268, 272, 8517), 0)
                if (prefManager.isAnalyticOn) {
                    try {
                        val application = application as MyApplication
                        val tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                        // The label concatenates the chosen company, the tapped row's names and
                        // six preference values, then closes with a quote. A null companyName_text
                        // appears as "null". A null company name on the row throws at the !!
                        // operator, and the catch below drops the hit while navigation still goes
                        // ahead.
                        tracker!!.send(HitBuilders.EventBuilder()
                                .setCategory(decodeString(272, 276, 11000))
                                .setAction(drugsByCompany!![position].companyName!!)
                                .setLabel(decodeString(276, 284, 15933) + companyName_text + companySeparator + drugsByCompany!![position].companyName + brandSeparator + drugsByCompany!![position].brandName + genericSeparator + drugsByCompany!![position].genericName + genericSeparator + prefs.getString(decodeString(284, 288, 2130), "") + companySeparator + prefs.getString(decodeString(288, 298, 2789), "") + brandSeparator + prefs.getString(decodeString(298, 308, 8549), "") + genericSeparator + prefs.getString(decodeString(308, 313, 15328), "") + companySeparator + prefs.getString(decodeString(313, 326, 2591), "") + companySeparator + prefs.getString(decodeString(326, 336, 2723), "") + "\"")
                                .build())
                    } catch (e: Exception) {
                        // Analytics failures are only printed, so the intent built above is still
                        // started.
                        e.printStackTrace()
                    }

                }

                // Both extras share this key, and putExtra replaces values. When generic_id and
                // advanceSearch are both set, the advanced-search value put below wins.
                val typeKey = decodeString(401, 403, 8708)
                if (generic_id != null) {
                    intent.putExtra(typeKey, decodeString(403, 416, 14337))
                }

                // The advanced-search filters are forwarded only when that search produced this
                // screen.
                if (advanceSearch != null) {
                    intent.putExtra(decodeString(416, 429, 2220), advanceSearch)
                    intent.putExtra(typeKey, decodeString(429, 445, 14503))
                    intent.putExtra(decodeString(445, 454, 14508), brandName)
                    intent.putExtra(decodeString(454, 465, 3878), genericName)
                    intent.putExtra(decodeString(465, 476, 9955), companyName)
                    intent.putExtra(decodeString(476, 485, 10137), conditionName)
                }
                // setClass returns the same intent, so the target is set and the activity started
                // in one call.
                startActivity(intent.setClass(this@HerbalByBrandSample, HerbalDetails::class.java))
                // Slides the new screen in from the right, for each navigation from this activity.
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        } else {
            // Without a preset company, the box acts as a live filter. Every text change queries
            // matching companies on the main thread.
            et_Company!!.addTextChangedListener(object : TextWatcher {

                // Only onTextChanged reacts to the text; this callback and the next are left
                // empty.
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int,
                                               count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                           count: Int) {

                    // Stored before any check so that the handler and the empty-list button see
                    // the latest text, including the empty string.
                    cNameKey = s.toString()
                    // Only non-empty text runs a lookup; clearing the box goes to the else branch
                    // below.
                    if (!cNameKey!!.equals("", ignoreCase = true)) {
                        if (cNameKey != null)
                            if (cNameKey!!.isNotEmpty()) {


                                // This connection stays open after the watcher returns. It is
                                // closed only inside the company click handler, after the brand
                                // query that relies on it.
                                dbAdapter!!.open()
                                // Requires generic_id. If it is null, typing throws on the !!
                                // operator.
                                idCompany = dbAdapter!!.getCompanyName(generic_id!!, cNameKey!!)
                                // The application context is enough for the row views this adapter
                                // builds.
                                listAdapter = ListAdapter(applicationContext, idCompany!!)
                                companyList!!.adapter = listAdapter


                                // Suggestions replace the drug list while the user types.
                                companyList!!.visibility = View.VISIBLE
                                druglist!!.visibility = View.GONE


                                // A new listener is installed on every keystroke. It reads
                                // idCompany when clicked, so it uses the newest suggestion list.
                                companyList!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, companyPosition, _ ->

                                    companyName_text = idCompany!![companyPosition].name
                                    // The name is read from idCompany before this call. setText
                                    // runs onTextChanged synchronously, which replaces idCompany,
                                    // shows the suggestions again and opens the database. The
                                    // visibility swap further down must therefore come after this
                                    // line.
                                    et_Company!!.setText(companyName_text)
                                    et_Company!!.setSelection(et_Company!!.text.length)


                                    // Runs against the connection opened by the nested watcher
                                    // call triggered by setText above.
                                    drugsByCompany = dbAdapter!!.HERBAL_BY_GENERIC_COMPANY(generic_id!!, companyName_text!!)


                                    // A fresh adapter and a matching click listener are installed
                                    // together, so taps index drugsByCompany.
                                    herbalAdapter = HerbalBrandAdapter(this@HerbalByBrandSample, drugsByCompany!!)
                                    druglist!!.adapter = herbalAdapter
                                    druglist!!.isFastScrollEnabled = true

                                    // Undoes the suggestion display that the nested watcher call
                                    // switched on.
                                    druglist!!.visibility = View.VISIBLE
                                    companyList!!.visibility = View.GONE
                                    // Same intent layout as the preset-company listener, but its
                                    // keys and texts come from watcherEncryptedStrings through
                                    // decodeWatcherString.
                                    druglist!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                                        val brandSeparator = decodeWatcherString(6, 10, 17284)
                                        val genericSeparator = decodeWatcherString(10, 14, 16944)
                                        val companySeparator = decodeWatcherString(14, 17, 30030)
                                        val intent = Intent()
                                        intent.putExtra(decodeWatcherString(23, 28, 23774), value)
                                        intent.putExtra(decodeWatcherString(28, 34, 17700), value1)
                                        val companyNameTextKey = decodeWatcherString(34, 50, 17640)
                                        intent.putExtra(companyNameTextKey, companyName_text)

                                        intent.putExtra(decodeWatcherString(50, 58, 18031), drugsByCompany!![position].brand_id)
                                        intent.putExtra(decodeWatcherString(58, 68, 28997), drugsByCompany!![position].genericId)
                                        intent.putExtra(decodeWatcherString(68, 78, 23384), drugsByCompany!![position].companyId)
                                        intent.putExtra(decodeWatcherString(78, 88, 22251), drugsByCompany!![position].brandName)
                                        intent.putExtra(decodeWatcherString(88, 100, 21247), drugsByCompany!![position].companyName)
                                        intent.putExtra(decodeWatcherString(100, 112, 23446), drugsByCompany!![position].genericName)
                                        intent.putExtra(decodeWatcherString(112, 120, 28915), drugsByCompany!![position].packSize)
                                        intent.putExtra(decodeWatcherString(120, 125, 18312), drugsByCompany!![position].price)
                                        intent.putExtra(decodeWatcherString(125, 129, 20484), drugsByCompany!![position].form)
                                        intent.putExtra(decodeWatcherString(129, 137, 16944), drugsByCompany!![position].strength)
                                        intent.putExtra(decodeWatcherString(137, 150, 17251), indication_id)
                                        intent.putExtra(decodeWatcherString(150, 165, 18271), indication_name)

                                        intent.putExtra(decodeWatcherString(165, 178, 22043), therapitic_id)
                                        intent.putExtra(decodeWatcherString(178, 189, 23238), systemic_id)
                                        intent.putExtra(decodeWatcherString(189, 202, 16438), systemic_name)
                                        intent.putExtra(decodeWatcherString(202, 219, 29954), first_systemic_id)
                                        intent.putExtra(decodeWatcherString(219, 238, 29906), first_systemic_name)
                                        intent.putExtra(decodeWatcherString(238, 247, 21872), searchKey)
                                        intent.putExtra(decodeWatcherString(247, 257, 23268), searchtype)
                                        intent.putExtra(companyNameTextKey, companyName_text)


                                        intent.putExtra(decodeWatcherString(257, 260, 17501), `val`)
                                        intent.putExtra(decodeWatcherString(260, 264, 24275), root)
                                        // Same preference file role as in the preset path: missing
                                        // keys read as "" in the label.
                                        val prefs = getSharedPreferences(decodeWatcherString(264, 268, 29094), 0)
                                        if (prefManager.isAnalyticOn) {
                                            try {
                                                val application = application as MyApplication
                                                val tracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER)
                                                // Builds the same label shape as the preset path.
                                                // Any exception, such as a null company name on the
                                                // row, is caught below, and navigation still
                                                // happens.
                                                tracker!!.send(HitBuilders.EventBuilder()
                                                        .setCategory(decodeWatcherString(268, 272, 29802))
                                                        .setAction(drugsByCompany!![position].companyName!!)
                                                        .setLabel(decodeWatcherString(272, 280, 17965) + companyName_text + companySeparator + drugsByCompany!![position].companyName + brandSeparator + drugsByCompany!![position].brandName + genericSeparator + drugsByCompany!![position].genericName + genericSeparator + prefs.getString(decodeWatcherString(280, 284, 19958), "") + companySeparator + prefs.getString(decodeWatcherString(284, 294, 17430), "") + brandSeparator + prefs.getString(decodeWatcherString(294, 304, 30368), "") + genericSeparator + prefs.getString(decodeWatcherString(304, 309, 20613), "") + companySeparator + prefs.getString(decodeWatcherString(309, 322, 29579), "") + companySeparator + prefs.getString(decodeWatcherString(322, 332, 21138), "") + "\"")
                                                        .build())
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }

                                        }

                                        // Both extras share this key, so when advanceSearch is
                                        // non-null its value replaces the generic one.
                                        val typeKey = decodeWatcherString(397, 399, 28931)
                                        if (generic_id != null) {
                                            intent.putExtra(typeKey, decodeWatcherString(399, 412, 19429))
                                        }

                                        if (advanceSearch != null) {
                                            intent.putExtra(decodeWatcherString(412, 425, 18978), advanceSearch)
                                            intent.putExtra(typeKey, decodeWatcherString(425, 441, 18209))
                                            intent.putExtra(decodeWatcherString(441, 450, 22326), brandName)
                                            intent.putExtra(decodeWatcherString(450, 461, 29948), genericName)
                                            intent.putExtra(decodeWatcherString(461, 472, 21285), companyName)
                                            intent.putExtra(decodeWatcherString(472, 481, 18853), conditionName)
                                        }
                                        // Opens the details screen for the tapped company-filtered
                                        // row.
                                        startActivity(intent.setClass(this@HerbalByBrandSample, HerbalDetails::class.java))
                                        overridePendingTransition(R.anim.right_in, R.anim.right_out)

                                    }

                                    // Closes the connection that the watcher left open, once the
                                    // company's brands have been loaded.
                                    dbAdapter!!.close()

                                }
                            }
                    } else {

                        // Empty text hides the suggestions and brings back whichever list is
                        // bound.
                        companyList!!.visibility = View.GONE
                        druglist!!.visibility = View.VISIBLE
                    }

                }

            })
        }

        // Read after the filter setup; no other code in this activity reads it.
        last = i.getBooleanExtra(decodeString(1847, 1851, 20837), false)

        // With a generic id, every query here runs synchronously on the main thread; without one,
        // the work moves to GetDrugByBrandThread.
        if (generic_id != null) {

            // The title is a decoded prefix plus generic_name. The !! operator throws if the
            // generic id was passed without a name.
            supportActionBar!!.title = decodeString(1851, 1861, 26243) + generic_name!!


            dbAdapter!!.open()
            // Replaces herbal with the query result, which the adapter built below then shows.
            herbal = dbAdapter!!.HERBAL_BY_GENERIC_ID(generic_id!!)

            sponsors = dbAdapter!!.getSponsorDrugs(generic_id!!)

            dbAdapter!!.close()
        } else {
            // The database is opened here, and stays open, because the worker thread queries
            // through it. GetDrugByBrandThreadhandler closes it.
            supportActionBar!!.title = decodeString(1861, 1894, 21056)
            dbAdapter!!.open()
            // The dialog is shown before the thread starts, so pd is set by the time the handler
            // dismisses it.
            pd = ProgressDialog.show(this, "", decodeString(1894, 1933, 32406))
            GetDrugByBrandThread().start()
        }

        // Replaces any adapter set earlier in onCreate. On the background path herbal is still the
        // empty list created earlier, so the empty-state views show until the handler rebinds.
        herbalAdapter = HerbalBrandAdapter(this, herbal!!)
        druglist!!.adapter = herbalAdapter
        druglist!!.isFastScrollEnabled = true
        // A non-empty list hides the empty-state message and its button.
        if (herbal!!.size > 0) {
            tvDrug!!.visibility = View.GONE
            btnDrugDetails!!.visibility = View.GONE


        } else {
            // With no rows, the screen offers a button that leads to the generic details screen
            // instead.
            tvDrug!!.visibility = View.VISIBLE
            btnDrugDetails!!.visibility = View.VISIBLE
            btnDrugDetails!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // The target is GenericDrugDetails rather than HerbalDetails; the search and
                    // filter context goes with it so that screen can rebuild its state.
                    val intent = Intent(this@HerbalByBrandSample, GenericDrugDetails::class.java)
                    intent.putExtra(decodeString(491, 497, 15333), value1)
                    intent.putExtra(decodeString(497, 502, 12693), value)
                    intent.putExtra(decodeString(502, 518, 11552), companyName_text)

                    intent.putExtra(decodeString(518, 528, 10941), searchtype)
                    // The key is kept in a local because searchKey is put under it twice; the
                    // second put stores the same value.
                    val searchKeyExtra = decodeString(528, 537, 12222)
                    intent.putExtra(searchKeyExtra, searchKey)

                    intent.putExtra(decodeString(537, 550, 12876), advanceSearch)
                    intent.putExtra(decodeString(550, 559, 15604), brandName)
                    intent.putExtra(decodeString(559, 570, 2728), generic_name)
                    intent.putExtra(decodeString(570, 581, 13828), companyName)
                    intent.putExtra(decodeString(581, 590, 14394), conditionName)

                    // Passes on the last text typed into the company box, which may be empty or
                    // null.
                    intent.putExtra(decodeString(590, 598, 15140), cNameKey)

                    intent.putExtra(searchKeyExtra, searchKey)

                    intent.putExtra(decodeString(598, 608, 12428), generic_id)
                    intent.putExtra(decodeString(608, 620, 15389), generic_name)

                    intent.putExtra(decodeString(620, 633, 14776), therapitic_id)
                    intent.putExtra(decodeString(633, 646, 12318), indication_id)
                    intent.putExtra(decodeString(646, 661, 13843), indication_name)
                    intent.putExtra(decodeString(661, 672, 14822), systemic_id)
                    intent.putExtra(decodeString(672, 685, 10501), systemic_name)

                    intent.putExtra(decodeString(685, 702, 12718), first_systemic_id)
                    intent.putExtra(decodeString(702, 721, 9850), first_systemic_name)
                    // Sends the integer extra last, just before the screen is started.
                    intent.putExtra(decodeString(721, 724, 15593), `val`)
                    startActivity(intent)
                    overridePendingTransition(R.anim.right_in, R.anim.right_out)

                }
            })
        }


        // This listener replaces any set earlier in onCreate and reads herbal[position]. It stays
        // correct as long as the adapter shows herbal, and is replaced again when a company
        // suggestion is picked.
        druglist!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val intent = Intent()
            intent.putExtra(decodeString(730, 735, 15642), value)
            intent.putExtra(decodeString(735, 741, 10602), value1)


            // The tapped row's fields go under their own decoded keys, just as in the
            // company-filtered listeners.
            intent.putExtra(decodeString(741, 749, 11434), herbal!![position].brand_id)
            intent.putExtra(decodeString(749, 759, 15930), herbal!![position].genericId)
            intent.putExtra(decodeString(759, 769, 16250), herbal!![position].companyId)
            intent.putExtra(decodeString(769, 779, 12717), herbal!![position].brandName)
            intent.putExtra(decodeString(779, 791, 2774), herbal!![position].companyName)
            intent.putExtra(decodeString(791, 803, 2505), herbal!![position].genericName)
            intent.putExtra(decodeString(803, 811, 15092), herbal!![position].packSize)
            intent.putExtra(decodeString(811, 816, 10532), herbal!![position].price)
            intent.putExtra(decodeString(816, 820, 12569), herbal!![position].form)
            intent.putExtra(decodeString(820, 828, 8752), herbal!![position].strength)
            intent.putExtra(decodeString(828, 841, 11558), indication_id)
            intent.putExtra(decodeString(841, 856, 9967), indication_name)

            intent.putExtra(decodeString(856, 869, 11280), therapitic_id)
            intent.putExtra(decodeString(869, 880, 12157), systemic_id)
            intent.putExtra(decodeString(880, 893, 8656), systemic_name)
            intent.putExtra(decodeString(893, 910, 14243), first_systemic_id)
            intent.putExtra(decodeString(910, 929, 14464), first_systemic_name)
            intent.putExtra(decodeString(929, 938, 10703), searchKey)
            intent.putExtra(decodeString(938, 948, 11506), searchtype)

            intent.putExtra(decodeString(948, 951, 3323), `val`)
            intent.putExtra(decodeString(951, 955, 9569), root)
            // The type extra is added only when this screen was opened for a generic id.
            if (generic_id != null) {
                intent.putExtra(decodeString(955, 957, 15805), decodeString(957, 970, 13613))
            }
            // Opens the details screen for the tapped row with the shared slide transition.
            startActivity(intent.setClass(this@HerbalByBrandSample, HerbalDetails::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)


        }

        // In the watcher path this setText runs the watcher. An empty company text then hides the
        // suggestions and shows the drug list.
        if (companyName_text != null) {
            et_Company!!.setText(companyName_text)
        }

        ivBanner = findViewById<View>(R.id.ivBanner) as ImageView

        // Mode 0 is private mode; the two advert settings come from this file.
        val prefs = getSharedPreferences(decodeString(1994, 1998, 25145), 0)


        if (prefs != null) {

            // Both reads fall back to their defaults (false and 0) when the keys are missing.
            isAddvirtise = prefs.getBoolean(decodeString(1998, 2010, 21559), false)
            fulladdCounter = prefs.getInt(decodeString(2010, 2024, 29514), 0)
        }

        // Created on the main thread, so any runnable posted to it runs on that thread; onPause
        // removes adRunnable from it.
        adHandler = Handler()

        // This connection covers the two advert queries below.
        dbAdapter!!.open()

        if (generic_id != null) {
            // Adverts are looked up only for a generic id, using a one-character decoded argument.
            advirtises = dbAdapter!!.getAdvirtises(generic_id!!, decodeString(2024, 2025, 26194))
            // The size check is required because Random.nextInt(0) throws
            // IllegalArgumentException.
            if (advirtises!!.size > 0) {

                val rand = Random()
                // nextInt(size) returns 0 to size − 1. For example, with three adverts n is 0, 1
                // or 2, so the index is always valid.
                val n = rand.nextInt(advirtises!!.size)

                // Taken from the same random entry as the image, so the click target matches the
                // banner shown.
                val url = advirtises!![n].url
                // The file path is a decoded directory prefix plus the advert's name; the !!
                // operator requires the name to be non-null.
                if (isAddvirtise!!) {
                    val path = advirtises!![n].name
                    val myBitmap: Bitmap = BitmapFactory.decodeFile(decodeString(2025, 2046, 21382) + path!!)
                    ivBanner!!.visibility = View.VISIBLE
                    ivBanner!!.setImageBitmap(myBitmap)
                } else {

                    // The banner becomes visible before the asset is loaded. A failed load leaves
                    // it visible but without an image.
                    ivBanner!!.visibility = View.VISIBLE

                    try {
                        val am = assets
                        // The xhdpi field names the asset file; the !! operator requires it to be
                        // non-null.
                        val open: InputStream = am.open(advirtises!![n].xhdpi!!)
                        val b = BitmapFactory.decodeStream(open)
                        // DENSITY_NONE keeps the bitmap from being scaled for screen density when
                        // drawn, so it shows at its pixel size.
                        b.density = Bitmap.DENSITY_NONE
                        ivBanner!!.setImageBitmap(b)
                    } catch (e: IOException) {
                        // Only IOException from opening the asset is caught here.
                        e.printStackTrace()
                    }

                }
                // equals with ignoreCase against "" is an emptiness test, so a null or empty URL
                // leaves the banner not clickable.
                if (url != null && !url.equals("", ignoreCase = true)) {

                    // The click parses the advert URL and starts an intent with a decoded action
                    // and that URI.
                    ivBanner!!.setOnClickListener {
                        val uri = Uri.parse(url)
                        startActivity(Intent(decodeString(976, 1002, 14742), uri))
                    }

                }
            }

        }

        // Uses the one-argument overload with a one-character decoded filter; it runs whether or
        // not a generic id was passed.
        fulladvirtises = dbAdapter!!.getAdvirtises(decodeString(2127, 2128, 26457))
    }


    /**
     * Every menu item, including the toolbar's up arrow, closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        finish()

        return true
    }


    /**
     * Runs the unfiltered query off the main thread. The database is opened before start and
     * closed by the handler, and the handler does all UI work.
     */
    inner class GetDrugByBrandThread : Thread() {
        override fun run() {
            // Reads drugsByBrand on the worker thread through the connection onCreate opened
            // before calling start.
            drugs = dbAdapter!!.drugsByBrand
            // An empty message with code 0; handleMessage ignores the code and only uses the
            // signal that the query finished.
            GetDrugByBrandThreadhandler.sendEmptyMessage(0)
        }
    }


    /**
     * Lets the superclass handle back navigation, then calls finish as well.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    /**
     * Removes any pending adRunnable from adHandler so it cannot run while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        // Copying to a local lets Kotlin smart-cast the value to non-null; a mutable property
        // cannot be smart-cast.
        val adRunnable = this.adRunnable
        if (adRunnable != null) {
            adHandler!!.removeCallbacks(adRunnable)
        }

    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Holds the two code tables and their decoders. Being shared by all instances, they are ready
     * before any field initializer calls decodeString.
     */
    companion object {

        // XOR-obfuscated string data used by decodeString
        private val encryptedStrings = shortArrayOf(7525, 7533, 7545, 7520, 11876, 11896, 11897, 11875, 11828, 11808, 9133, 9123, 9133,
                9135, 8448, 8462, 8450, 8448, 9325, 9315, 9325, 14584, 14564, 14565, 14591, 14504, 14524, 9919, 9896, 9893,
                9916, 9900, 15988, 15971, 15982, 15991, 15975, 15923, 9124, 9128, 9130, 9143, 9126, 9129, 9150, 9097, 9126,
                9130, 9122, 9112, 9139, 9122, 9151, 9139, 9893, 9909, 9894, 9897, 9891, 9880, 9902, 9891, 2654, 2652, 2647,
                2652, 2635, 2640, 2650, 2662, 2640, 2653, 12236, 12224, 12226, 12255, 12238, 12225, 12246, 12272, 12230,
                12235, 8641, 8657, 8642, 8653, 8647, 8700, 8653, 8642, 8654, 8646, 10606, 10594, 10592, 10621, 10604, 10595,
                10612, 10578, 10595, 10604, 10592, 10600, 11405, 11407, 11396, 11407, 11416, 11395, 11401, 11445, 11396,
                11403, 11399, 11407, 14599, 14614, 14612, 14620, 14596, 14622, 14605, 14610, 13252, 13254, 13277, 13271,
                13265, 9016, 9009, 9004, 9011, 2409, 2414, 2408, 2431, 2420, 2429, 2414, 2418, 11161, 11166, 11156, 11161,
                11155, 11153, 11140, 11161, 11167, 11166, 11183, 11161, 11156, 11200, 11207, 11213, 11200, 11210, 11208,
                11229, 11200, 11206, 11207, 11254, 11207, 11208, 11204, 11212, 10455, 10443, 10438, 10449, 10434, 10451,
                10442, 10455, 10442, 10432, 10492, 10442, 10439, 2597, 2607, 2597, 2594, 2611, 2619, 2623, 2613, 2569, 2623,
                2610, 4056, 4050, 4056, 4063, 4046, 4038, 4034, 4040, 4084, 4037, 4042, 4038, 4046, 16346, 16341, 16334,
                16335, 16328, 16355, 16335, 16325, 16335, 16328, 16345, 16337, 16341, 16351, 16355, 16341, 16344, 2267,
                2260, 2255, 2254, 2249, 2274, 2254, 2244, 2254, 2249, 2264, 2256, 2260, 2270, 2274, 2259, 2268, 2256, 2264,
                8222, 8200, 8204, 8223, 8206, 8197, 8230, 8200, 8212, 15509, 15491, 15495, 15508, 15493, 15502, 15506,
                15519, 15510, 15491, 2073, 2062, 2051, 8486, 8507, 8507, 8480, 8456, 8460, 8456, 8470, 10943, 10938, 10939,
                10942, 15903, 15994, 15999, 15998, 15995, 15903, 15889, 15903, 2108, 2099, 2111, 2103, 2698, 2694, 2694,
                2704, 2709, 2692, 2705, 2700, 2698, 2699, 8470, 8469, 8448, 8454, 8460, 8452, 8457, 8460, 8465, 8476, 15248,
                15240, 15247, 15246, 15237, 2683, 2678, 2668, 2667, 2669, 2678, 2684, 2667, 2624, 2673, 2686, 2674, 2682,
                2775, 2763, 2754, 2765, 2754, 2812, 2765, 2754, 2766, 2758, 10391, 10380, 10389, 10389, 10457, 10394, 10392,
                10391, 10391, 10390, 10381, 10457, 10395, 10396, 10457, 10394, 10392, 10378, 10381, 10457, 10381, 10390,
                10457, 10391, 10390, 10391, 10452, 10391, 10380, 10389, 10389, 10457, 10381, 10368, 10377, 10396, 10457,
                10394, 10390, 10388, 10455, 10381, 10382, 10398, 10395, 10397, 10455, 10397, 10384, 10388, 10378, 10455,
                10420, 10368, 10424, 10377, 10377, 10389, 10384, 10394, 10392, 10381, 10384, 10390, 10391, 8820, 8813,
                14435, 14456, 14430, 14438, 14436, 14447, 14436, 14451, 14440, 14434, 14430, 14440, 14437, 2285, 2248, 2266,
                2253, 2242, 2255, 2249, 2303, 2249, 2253, 2270, 2255, 2244, 14533, 14558, 14584, 14566, 14531, 14545, 14534,
                14537, 14532, 14530, 14580, 14530, 14534, 14549, 14532, 14543, 14574, 14558, 14541, 14530, 14536, 14562,
                14541, 14529, 14537, 3937, 3907, 3912, 3907, 3924, 3919, 3909, 3944, 3911, 3915, 3907, 9888, 9868, 9870,
                9875, 9858, 9869, 9882, 9901, 9858, 9870, 9862, 10202, 10230, 10231, 10237, 10224, 10221, 10224, 10230,
                10231, 13779, 13775, 13774, 13780, 13699, 13719, 15251, 15236, 15241, 15248, 15232, 15316, 12771, 12788,
                12793, 12768, 12784, 11587, 11599, 11597, 11600, 11585, 11598, 11609, 11630, 11585, 11597, 11589, 11647,
                11604, 11589, 11608, 11604, 10958, 10968, 10972, 10959, 10974, 10965, 10953, 10948, 10957, 10968, 12237,
                12251, 12255, 12236, 12253, 12246, 12277, 12251, 12231, 12813, 12840, 12858, 12845, 12834, 12847, 12841,
                12831, 12841, 12845, 12862, 12847, 12836, 15542, 15494, 15509, 15514, 15504, 15546, 15509, 15513, 15505,
                2799, 2765, 2758, 2765, 2778, 2753, 2763, 2790, 2761, 2757, 2765, 13895, 13931, 13929, 13940, 13925, 13930,
                13949, 13898, 13925, 13929, 13921, 14457, 14421, 14420, 14430, 14419, 14414, 14419, 14421, 14420, 15175,
                15210, 15173, 15177, 15169, 15215, 15169, 15197, 12523, 12521, 12514, 12521, 12542, 12517, 12527, 12499,
                12517, 12520, 15482, 15480, 15475, 15480, 15471, 15476, 15486, 15426, 15475, 15484, 15472, 15480, 14796,
                14800, 14813, 14794, 14809, 14792, 14801, 14796, 14801, 14811, 14823, 14801, 14812, 12407, 12400, 12410,
                12407, 12413, 12415, 12394, 12407, 12401, 12400, 12353, 12407, 12410, 13946, 13949, 13943, 13946, 13936,
                13938, 13927, 13946, 13948, 13949, 13900, 13949, 13938, 13950, 13942, 14741, 14751, 14741, 14738, 14723,
                14731, 14735, 14725, 14777, 14735, 14722, 10614, 10620, 10614, 10609, 10592, 10600, 10604, 10598, 10586,
                10603, 10596, 10600, 10592, 12744, 12743, 12764, 12765, 12762, 12785, 12765, 12759, 12765, 12762, 12747,
                12739, 12743, 12749, 12785, 12743, 12746, 9756, 9747, 9736, 9737, 9742, 9765, 9737, 9731, 9737, 9742, 9759,
                9751, 9747, 9753, 9765, 9748, 9755, 9751, 9759, 15519, 15496, 15493, 8873, 8885, 8884, 8878, 8953, 8941,
                15724, 15739, 15734, 15727, 15743, 10524, 10507, 10502, 10527, 10511, 10587, 11464, 11480, 11467, 11460,
                11470, 11509, 11459, 11470, 15965, 15967, 15956, 15967, 15944, 15955, 15961, 15973, 15955, 15966, 16153,
                16149, 16151, 16138, 16155, 16148, 16131, 16165, 16147, 16158, 12751, 12767, 12748, 12739, 12745, 12786,
                12739, 12748, 12736, 12744, 2741, 2745, 2747, 2726, 2743, 2744, 2735, 2697, 2744, 2743, 2747, 2739, 2478,
                2476, 2471, 2476, 2491, 2464, 2474, 2454, 2471, 2472, 2468, 2476, 14980, 14997, 14999, 15007, 14983, 15005,
                14990, 14993, 10580, 10582, 10573, 10567, 10561, 12671, 12662, 12651, 12660, 8771, 8772, 8770, 8789, 8798,
                8791, 8772, 8792, 11599, 11592, 11586, 11599, 11589, 11591, 11602, 11599, 11593, 11592, 11641, 11599, 11586,
                9862, 9857, 9867, 9862, 9868, 9870, 9883, 9862, 9856, 9857, 9904, 9857, 9870, 9858, 9866, 11364, 11384,
                11381, 11362, 11377, 11360, 11385, 11364, 11385, 11379, 11343, 11385, 11380, 12046, 12036, 12046, 12041,
                12056, 12048, 12052, 12062, 12066, 12052, 12057, 8611, 8617, 8611, 8612, 8629, 8637, 8633, 8627, 8591, 8638,
                8625, 8637, 8629, 14277, 14282, 14289, 14288, 14295, 14332, 14288, 14298, 14288, 14295, 14278, 14286, 14282,
                14272, 14332, 14282, 14279, 14566, 14569, 14578, 14579, 14580, 14559, 14579, 14585, 14579, 14580, 14565,
                14573, 14569, 14563, 14559, 14574, 14561, 14573, 14565, 10684, 10666, 10670, 10685, 10668, 10663, 10628,
                10666, 10678, 11393, 11415, 11411, 11392, 11409, 11418, 11398, 11403, 11394, 11415, 3213, 3226, 3223, 9491,
                9486, 9486, 9493, 15821, 15828, 13647, 13652, 13682, 13642, 13640, 13635, 13640, 13663, 13636, 13646, 13682,
                13636, 13641, 8254, 8226, 8227, 8249, 8302, 8314, 14839, 14840, 14834, 14820, 14841, 14847, 14834, 14776,
                14847, 14840, 14818, 14835, 14840, 14818, 14776, 14839, 14837, 14818, 14847, 14841, 14840, 14776, 14784,
                14815, 14803, 14785, -20648, -20651, -20670, -20654, -20655, -20644, -20623, -20652, -20655, -20672, -20668,
                -20651, -20670, 14818, 14816, 14839, 14836, 14815, 14835, 14844, 14835, 14837, 14839, 14816, -5588, -5583,
                -5583, -5590, 28251, 28278, 28257, 28273, 28274, 28287, 28211, 28224, 28282, 28286, 28259, 28287, 28278,
                28211, 28241, 28257, 28274, 28285, 28279, 28211, 28224, 28272, 28257, 28278, 28278, 28285, 21733, 21712,
                21707, 21758, 21731, 21697, 21706, 21697, 21718, 21709, 21703, 21740, 21697, 21718, 21702, 21701, 21704,
                21703, 21718, 21697, 21697, 21706, 31385, 31362, 31387, 31387, 31447, 31380, 31382, 31385, 31385, 31384,
                31363, 31447, 31381, 31378, 31447, 31380, 31382, 31364, 31363, 31447, 31363, 31384, 31447, 31385, 31384,
                31385, 31450, 31385, 31362, 31387, 31387, 31447, 31363, 31374, 31367, 31378, 31447, 31380, 31384, 31386,
                31449, 31363, 31360, 31376, 31381, 31379, 31449, 31379, 31390, 31386, 31364, 31449, 31418, 31374, 31414,
                31367, 31367, 31387, 31390, 31380, 31382, 31363, 31390, 31384, 31385, 31030, 31021, 31028, 31028, 31096,
                31035, 31033, 31030, 31030, 31031, 31020, 31096, 31034, 31037, 31096, 31035, 31033, 31019, 31020, 31096,
                31020, 31031, 31096, 31030, 31031, 31030, 31093, 31030, 31021, 31028, 31028, 31096, 31020, 31009, 31016,
                31037, 31096, 31033, 31030, 31036, 31018, 31031, 31025, 31036, 31008, 31094, 31033, 31016, 31016, 31035,
                31031, 31029, 31016, 31033, 31020, 31094, 31023, 31025, 31036, 31039, 31037, 31020, 31094, 30988, 31031,
                31031, 31028, 31034, 31033, 31018, 29276, 29268, 29248, 29273, 26135, 26142, 26122, 26131, 30457, 30453,
                30433, 30456, 27146, 27162, 27158, 27138, 27163, 24692, 24687, 24694, 24694, 24634, 24697, 24699, 24692,
                24692, 24693, 24686, 24634, 24696, 24703, 24634, 24697, 24699, 24681, 24686, 24634, 24686, 24693, 24634,
                24692, 24693, 24692, 24631, 24692, 24687, 24694, 24694, 24634, 24686, 24675, 24682, 24703, 24634, 24699,
                24692, 24702, 24680, 24693, 24691, 24702, 24628, 24685, 24691, 24702, 24701, 24703, 24686, 24628, 24662,
                24691, 24681, 24686, 24652, 24691, 24703, 24685, 25509, 25534, 25511, 25511, 25579, 25512, 25514, 25509,
                25509, 25508, 25535, 25579, 25513, 25518, 25579, 25512, 25514, 25528, 25535, 25579, 25535, 25508, 25579,
                25509, 25508, 25509, 25574, 25509, 25534, 25511, 25511, 25579, 25535, 25522, 25531, 25518, 25579, 25514,
                25509, 25519, 25529, 25508, 25506, 25519, 25573, 25532, 25506, 25519, 25516, 25518, 25535, 25573, 25486,
                25519, 25506, 25535, 25503, 25518, 25523, 25535, 30320, 30315, 30322, 30322, 30270, 30333, 30335, 30320,
                30320, 30321, 30314, 30270, 30332, 30331, 30270, 30333, 30335, 30317, 30314, 30270, 30314, 30321, 30270,
                30320, 30321, 30320, 30259, 30320, 30315, 30322, 30322, 30270, 30314, 30311, 30318, 30331, 30270, 30335,
                30320, 30330, 30316, 30321, 30327, 30330, 30256, 30313, 30327, 30330, 30329, 30331, 30314, 30256, 30290,
                30327, 30320, 30331, 30335, 30316, 30290, 30335, 30311, 30321, 30315, 30314, 30005, 29998, 30007, 30007,
                30075, 30008, 30010, 30005, 30005, 30004, 29999, 30075, 30009, 30014, 30075, 30008, 30010, 29992, 29999,
                30075, 29999, 30004, 30075, 30005, 30004, 30005, 30070, 30005, 29998, 30007, 30007, 30075, 29999, 29986,
                29995, 30014, 30075, 30010, 30005, 30015, 29993, 30004, 30002, 30015, 30069, 29996, 30002, 30015, 30012,
                30014, 29999, 30069, 29967, 30014, 29987, 29999, 29965, 30002, 30014, 29996, 27149, 27158, 27151, 27151,
                27203, 27136, 27138, 27149, 27149, 27148, 27159, 27203, 27137, 27142, 27203, 27136, 27138, 27152, 27159,
                27203, 27159, 27148, 27203, 27149, 27148, 27149, 27214, 27149, 27158, 27151, 27151, 27203, 27159, 27162,
                27155, 27142, 27203, 27138, 27149, 27143, 27153, 27148, 27146, 27143, 27213, 27156, 27146, 27143, 27140,
                27142, 27159, 27213, 27169, 27158, 27159, 27159, 27148, 27149, 27680, 27707, 27682, 27682, 27758, 27693,
                27695, 27680, 27680, 27681, 27706, 27758, 27692, 27691, 27758, 27693, 27695, 27709, 27706, 27758, 27706,
                27681, 27758, 27680, 27681, 27680, 27747, 27680, 27707, 27682, 27682, 27758, 27706, 27703, 27710, 27691,
                27758, 27693, 27681, 27683, 27744, 27706, 27705, 27689, 27692, 27690, 27744, 27690, 27687, 27683, 27709,
                27744, 27655, 27680, 27690, 27691, 27702, 27695, 27692, 27682, 27691, 27650, 27687, 27709, 27706, 27672,
                27687, 27691, 27705, 27875, 27893, 27889, 27874, 27891, 27896, 27876, 27881, 27872, 27893, 28418, 28416,
                28427, 28416, 28439, 28428, 28422, 28161, 28196, 28214, 28193, 28206, 28195, 28197, 28179, 28197, 28193,
                28210, 28195, 28200, 32579, 32627, 32608, 32623, 32613, 32591, 32608, 32620, 32612, 30599, 30629, 30638,
                30629, 30642, 30633, 30627, 30606, 30625, 30637, 30629, 32654, 32674, 32672, 32701, 32684, 32675, 32692,
                32643, 32684, 32672, 32680, 29993, 29957, 29956, 29966, 29955, 29982, 29955, 29957, 29956, 20963, 20942,
                20961, 20973, 20965, 20939, 20965, 20985, 20756, 20738, 20742, 20757, 20740, 20751, 20780, 20738, 20766,
                31971, 31969, 31978, 31969, 31990, 31981, 31975, 31963, 31981, 31968, 32573, 32575, 32564, 32575, 32552,
                32563, 32569, 32517, 32564, 32571, 32567, 32575, 20795, 20775, 20778, 20797, 20782, 20799, 20774, 20795,
                20774, 20780, 20752, 20774, 20779, 30994, 30997, 31007, 30994, 31000, 31002, 30991, 30994, 30996, 30997,
                31012, 30994, 31007, 30011, 30012, 30006, 30011, 30001, 30003, 29990, 30011, 30013, 30012, 29965, 30012,
                30003, 30015, 30007, 30826, 30816, 30826, 30829, 30844, 30836, 30832, 30842, 30790, 30832, 30845, 28232,
                28226, 28232, 28239, 28254, 28246, 28242, 28248, 28260, 28245, 28250, 28246, 28254, 32078, 32065, 32090,
                32091, 32092, 32119, 32091, 32081, 32091, 32092, 32077, 32069, 32065, 32075, 32119, 32065, 32076, 31357,
                31346, 31337, 31336, 31343, 31300, 31336, 31330, 31336, 31343, 31358, 31350, 31346, 31352, 31300, 31349,
                31354, 31350, 31358, 27192, 27183, 27170, 31634, 31634, 25065, 25086, 25075, 25066, 25082, 30547, 30542,
                30542, 30549, 31525, 31538, 31551, 31526, 31542, 31586, 26162, 26174, 26172, 26145, 26160, 26175, 26152,
                26143, 26160, 26172, 26164, 26126, 26149, 26164, 26153, 26149, 20745, 20740, 20758, 20753, 26305, 26353,
                26338, 26349, 26343, 26352, 26275, 26348, 26341, 26275, 20996, 21042, 21045, 21031, 21043, 21088, 20994,
                21049, 21088, 20994, 21042, 21025, 21038, 21028, 21088, 21052, 21088, 21011, 21040, 21039, 21038, 21043,
                21039, 21042, 21114, 21088, 21001, 21038, 21027, 21029, 21040, 21044, 21025, 32454, 32506, 32499, 32503,
                32485, 32499, 32438, 32449, 32503, 32511, 32482, 32412, 32474, 32505, 32503, 32498, 32511, 32504, 32497,
                32438, 32466, 32484, 32483, 32497, 32485, 32438, 32468, 32495, 32438, 32468, 32484, 32503, 32504, 32498,
                32440, 32440, 32440, 32440, 32440, 27942, 27965, 27940, 27940, 28008, 27947, 27945, 27942, 27942, 27943,
                27964, 28008, 27946, 27949, 28008, 27947, 27945, 27963, 27964, 28008, 27964, 27943, 28008, 27942, 27943,
                27942, 28005, 27942, 27965, 27940, 27940, 28008, 27964, 27953, 27960, 27949, 28008, 27945, 27942, 27948,
                27962, 27943, 27937, 27948, 28006, 27967, 27937, 27948, 27951, 27949, 27964, 28006, 27905, 27941, 27945,
                27951, 27949, 27934, 27937, 27949, 27967, 25204, 25200, 25204, 25194, 21598, 21572, 21622, 21587, 21587,
                21569, 21598, 21573, 21571, 21598, 21572, 21586, 29484, 29503, 29478, 29478, 29483, 29486, 29486, 29449,
                29477, 29503, 29476, 29502, 29487, 29496, 26208, 21417, 21493, 21474, 21477, 21479, 21492, 21474, 21417,
                21416, 21483, 21487, 21483, 21493, 21494, 21481, 21493, 21490, 21475, 21492, 21493, 21417, 28942, 28943,
                28937, 28933, 28942, 28943, 28972, 28931, 28934, 28943, 28994, 29000, 28997, 28953, 28942, 28937, 28939,
                28952, 28942, 28997, 28996, 28935, 28931, 28935, 28953, 28954, 28933, 28953, 28958, 28943, 28952, 28953,
                28997, 29000, 29002, 28993, 29002, 28931, 28935, 28939, 28941, 28943, 29003, 29003, 28995, 30798, 30812,
                30812, 30794, 30811, 30812, 30721, 30784, 30815, 30794, 30785, 30727, 30798, 30795, 30809, 30790, 30813,
                30811, 30790, 30812, 30794, 30812, 30734, 30734, 30836, 30785, 30834, 30721, 30807, 30791, 30795, 30815,
                30790, 30734, 30734, 30726, 26472, 25745, 25740, 25757, 25749, -3694, -3619, -3637, -3622, -3709, -3695,
                -3696, 8336, 8415, 8393, 8408, 8321, 8339, 8338, 11138, 11213, 11227, 11210, 11155, 11137, 11136, -23662,
                -23587, -23605, -23590, -23677, -23663, -23664, -23270, -23211, -23229, -23214, -23285, -23271, -23272)

        // XOR-obfuscated string data used by decodeWatcherString
        private val watcherEncryptedStrings = shortArrayOf(-17598, -17570, -17569, -17595, -17646, -17658, 17318, 17320, 17318, 17316,
                16914, 16924, 16912, 16914, 30060, 30050, 30060, 17650, 17646, 17647, 17653, 17570, 17590,
                23720, 23743, 23730, 23723, 23739, 17746, 17733, 17736, 17745, 17729, 17685, 17547, 17543,
                17541, 17560, 17545, 17542, 17553, 17574, 17545, 17541, 17549, 17591, 17564, 17549, 17552,
                17564, 17933, 17949, 17934, 17921, 17931, 17968, 17926, 17931, 28962, 28960, 28971, 28960,
                28983, 28972, 28966, 28954, 28972, 28961, 23355, 23351, 23349, 23336, 23353, 23350, 23329,
                23303, 23345, 23356, 22153, 22169, 22154, 22149, 22159, 22196, 22149, 22154, 22150, 22158,
                21148, 21136, 21138, 21135, 21150, 21137, 21126, 21152, 21137, 21150, 21138, 21146, 23537,
                23539, 23544, 23539, 23524, 23551, 23541, 23497, 23544, 23543, 23547, 23539, 28803, 28818,
                28816, 28824, 28800, 28826, 28809, 28822, 18424, 18426, 18401, 18411, 18413, 20578, 20587,
                20598, 20585, 16963, 16964, 16962, 16981, 16990, 16983, 16964, 16984, 17162, 17165, 17159,
                17162, 17152, 17154, 17175, 17162, 17164, 17165, 17212, 17162, 17159, 18230, 18225, 18235,
                18230, 18236, 18238, 18219, 18230, 18224, 18225, 18176, 18225, 18238, 18226, 18234, 22127,
                22131, 22142, 22121, 22138, 22123, 22130, 22127, 22130, 22136, 22084, 22130, 22143, 23221,
                23231, 23221, 23218, 23203, 23211, 23215, 23205, 23193, 23215, 23202, 16453, 16463, 16453,
                16450, 16467, 16475, 16479, 16469, 16489, 16472, 16471, 16475, 16467, 30052, 30059, 30064,
                30065, 30070, 30045, 30065, 30075, 30065, 30070, 30055, 30063, 30059, 30049, 30045, 30059,
                30054, 29876, 29883, 29856, 29857, 29862, 29837, 29857, 29867, 29857, 29862, 29879, 29887,
                29883, 29873, 29837, 29884, 29875, 29887, 29879, 21763, 21781, 21777, 21762, 21779, 21784,
                21819, 21781, 21769, 23191, 23169, 23173, 23190, 23175, 23180, 23184, 23197, 23188, 23169,
                17451, 17468, 17457, 24225, 24252, 24252, 24231, 29163, 29167, 29163, 29173, 29741, 29736,
                29737, 29740, 17935, 18026, 18031, 18030, 18027, 17935, 17921, 17935, 19864, 19863, 19867,
                19859, 17529, 17525, 17525, 17507, 17510, 17527, 17506, 17535, 17529, 17528, 30419, 30416,
                30405, 30403, 30409, 30401, 30412, 30409, 30420, 30425, 20725, 20717, 20714, 20715, 20704,
                29679, 29666, 29688, 29695, 29689, 29666, 29672, 29695, 29652, 29669, 29674, 29670, 29678,
                21222, 21242, 21235, 21244, 21235, 21197, 21244, 21235, 21247, 21239, 16526, 16533, 16524,
                16524, 16576, 16515, 16513, 16526, 16526, 16527, 16532, 16576, 16514, 16517, 16576, 16515,
                16513, 16531, 16532, 16576, 16532, 16527, 16576, 16526, 16527, 16526, 16589, 16526, 16533,
                16524, 16524, 16576, 16532, 16537, 16528, 16517, 16576, 16515, 16527, 16525, 16590, 16532,
                16535, 16519, 16514, 16516, 16590, 16516, 16521, 16525, 16531, 16590, 16557, 16537, 16545,
                16528, 16528, 16524, 16521, 16515, 16513, 16532, 16521, 16527, 16526, 29043, 29034, 19335,
                19356, 19386, 19330, 19328, 19339, 19328, 19351, 19340, 19334, 19386, 19340, 19329, 19043,
                19014, 19028, 19011, 19020, 19009, 19015, 19057, 19015, 19011, 19024, 19009, 19018, 18243,
                18264, 18302, 18272, 18245, 18263, 18240, 18255, 18242, 18244, 18290, 18244, 18240, 18259,
                18242, 18249, 22388, 22340, 22359, 22360, 22354, 22392, 22359, 22363, 22355, 29883, 29849,
                29842, 29849, 29838, 29845, 29855, 29874, 29853, 29841, 29849, 21350, 21322, 21320, 21333,
                21316, 21323, 21340, 21355, 21316, 21320, 21312, 18918, 18890, 18891, 18881, 18892, 18897,
                18892, 18890, 18891, -27462, 5981, -24917, -32259, -32276, -32276, -32272, -32267, -32257,
                -32259, -32280, -32267, -32269, -32270, -32289, -32269, -32270, -32280, -32263, -32284, -32280)

        // Decodes the characters start until end of encryptedStrings with the given XOR key.
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The length is end − start; for example, start 1213 and end 1217 give a
            // four-character string. Equal bounds give an empty string, a negative length throws
            // NegativeArraySizeException, and an end past the table throws
            // ArrayIndexOutOfBoundsException.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // toInt sign-extends negative entries, and toChar keeps only the low 16 bits after
                // the XOR. A negative entry therefore decodes the same as its unsigned 16-bit
                // value.
                chars[index] = (encryptedStrings[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }

        // Decodes the characters start until end of watcherEncryptedStrings with the given XOR key.
        private fun decodeWatcherString(start: Int, end: Int, key: Int): String {
            // Same rules as decodeString, applied to watcherEncryptedStrings; indexes must stay
            // within that smaller table.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // Each entry is XORed with the key, and only the low 16 bits are kept as the
                // character.
                chars[index] = (watcherEncryptedStrings[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }



}
