/*
 * Shows a fast-scrolling list of generics from the local database and, on a tap, opens a brand
 * screen for the chosen generic. onCreate reads the intent extras into fields and chooses a query
 * and title from which extras are present: filter by therapeutic id, filter by indication id, or
 * no filter. It then binds GenericAdapter and installs a click listener. That listener reads the
 * same fields and the generics list only when a tap happens, so onCreate must fill them first; it
 * copies them into a new intent. Every extra key and fixed string comes from decodeString slices
 * of the companion's table.
 */
package com.velnorix.dims

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.GenericAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Generic

/**
 * Screen activity with no state kept across recreation: every field is rebuilt from the launching
 * intent in onCreate.
 */
class DrugByGeneric : AppCompatActivity() {
    /**
     * Created in onCreate; each query opens it just before the call and closes it right after.
     */
    private var dbAdapter: DatabaseAdapter? = null
    lateinit var home: ImageView
    lateinit var indexableListView: IndexableListView
    /**
     * Stays null if the chosen query throws; the adapter step and the click listener both
     * dereference it with !!, and the listener uses a tap position as an index into it.
     */
    private var generics: ArrayList<Generic>? = null
    private var adapter: GenericAdapter? = null
    lateinit var prefManager: PrefManager

    /**
     * The String fields below hold intent extras copied in onCreate, and each is null when its
     * extra is absent; many are passed on unchanged by the click listener, mostly in its from_2
     * branch.
     */
    private var first_systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var from: String? = null
    /**
     * Any non-null value switches onCreate to the therapeutic query with the systemic title, and
     * makes the listener forward the full set of extras.
     */
    private var from_2: String? = null
    private var cNameKey: String? = null
    private var searchtype: String? = null
    /**
     * When from_2 is null, a non-null value here takes precedence over indication_id in both the
     * query choice and the forwarded extras.
     */
    private var therapitic_id: String? = null
    private var advanceSearch: String? = null
    private var genericName: String? = null
    private var conditionName: String? = null
    private var searchKey: String? = null
    /**
     * Used as the title suffix and forwarded only on the indication path, or on the from_2 path.
     */
    private var indication_name: String? = null
    private var indication_id: String? = null
    private var generic_id: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var packsize: String? = null
    private var brandName: String? = null
    private var companyName: String? = null
    private var mode_of_action: String? = null
    private var nprice: String? = null
    private var brand_id: String? = null
    private var company_id: String? = null
    private var brand_name: String? = null
    private var generic_name: String? = null
    private var company_name: String? = null
    private var price: String? = null
    private var strength: String? = null
    private var companyName_text: String? = null
    private var parent_id: String? = null
    private var form: String? = null
    private var ok: String? = null
    private var value1: String? = null
    private var pi: String? = null
    private var child: String? = null
    private var value: String? = null
    private var finish = false
    /**
     * Read with a default of 0 when the extra is missing, and written back under the same local
     * key on every tap.
     */
    internal var `val` = 0
    /**
     * Boolean extra with a default of false, so it is never null after onCreate even though its
     * type allows null.
     */
    private var last: Boolean? = false
    /**
     * Becomes true only when searchtype equals a fixed string, compared ignoring case; it is false
     * otherwise, including when searchtype is null.
     */
    private var search: Boolean? = false
    /**
     * This initial value is replaced in onCreate by the matching string extra, which may be null.
     */
    internal var selectedindex: String? = decodeString(0, 1, 1131)
    var TAG: String = decodeString(1, 10, 5931)

    /**
     * The order of steps matters: the views and the action bar must exist before titles are set,
     * and the fields and generics must be filled before the listener can be tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_generic)
        SendScreenEvent(
            firebaseanalytics = Firebase.analytics,
            activityname = decodeString(407, 435, 28040)
        )

        // Measures the physical screen to decide whether to lock the orientation.
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        decodeString(435, 438, 31942)
        decodeString(438, 463, 30465)
        // Pixels divided by dots per inch gives inches. Example: 1080x2340 at 440 dpi gives x
        // about 2.45 and y about 5.32, so the diagonal is about 5.86 and the screen is locked to
        // portrait. A screen of 1600x2560 at 280 dpi gives a diagonal of about 10.78, so it is
        // left free to rotate.
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        // Written as a negation, so a NaN diagonal also locks portrait, because every comparison
        // with NaN is false.
        if (!(diagonalInches >= 6.5)) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The legacy tracker hit is sent only while the preference reports analytics as enabled;
        // the Firebase screen event above is sent regardless.
        prefManager = PrefManager(this)
        if (prefManager.isAnalyticOn) {
            var t: Tracker? = null
            // The cast to MyApplication and the tracker calls sit inside the try, so a failure is
            // only logged and the screen still opens.
            try {
                t = (application as MyApplication)
                    .getTracker(MyApplication.TrackerName.APP_TRACKER)
                t!!.setScreenName(decodeString(463, 480, 28297))
                t.send(HitBuilders.AppViewBuilder().build())
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
        // The toolbar becomes the action bar first; the supportActionBar!! calls rely on that
        // assignment having just happened.
        val toolbar =
            findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Only constructed here; the connection itself is opened separately around each query
        // below.
        dbAdapter = DatabaseAdapter(this)
        val intent = intent
        searchtype = intent.getStringExtra(decodeString(615, 625, 31867))

        // The null check keeps the equals call from running on a missing extra.
        if (searchtype != null) {
            if (searchtype.equals(decodeString(625, 634, 28177), ignoreCase = true)) {
                search = true
            }
        }

        home = findViewById<View>(R.id.home) as ImageView
        indexableListView = findViewById<View>(R.id.listView) as IndexableListView

        // Opens MainActivity and finishes this screen, so it is removed from the back stack.
        home.setOnClickListener {
            startActivity(Intent(this@DrugByGeneric, MainActivity::class.java))
            finish()
        }

        // Each getStringExtra returns null for a key that is absent; no defaults are applied to
        // the string fields.
        searchKey = intent.getStringExtra(decodeString(726, 735, 25652))

        indication_id = intent.getStringExtra(decodeString(735, 748, 30648))
        indication_name = intent.getStringExtra(decodeString(748, 763, 22399))
        therapitic_id = intent.getStringExtra(decodeString(763, 776, 29995))
        systemic_id = intent.getStringExtra(decodeString(776, 787, 22100))
        // Kept in a local because the same key is read again further down.
        val systemicNameKey = decodeString(787, 800, 31454)
        systemic_name = intent.getStringExtra(systemicNameKey)
        first_systemic_id = intent.getStringExtra(decodeString(800, 817, 28440))

        first_systemic_name = intent.getStringExtra(decodeString(817, 836, 28486))
        mode_of_action = intent.getStringExtra(decodeString(836, 850, 28526))
        from_2 = intent.getStringExtra(decodeString(850, 856, 28408))
        // Defaults to false when the extra is missing.
        last = intent.getBooleanExtra(decodeString(856, 860, 28873), false)
        advanceSearch = intent.getStringExtra(decodeString(860, 873, 32408))
        brandName = intent.getStringExtra(decodeString(873, 882, 30082))
        genericName = intent.getStringExtra(decodeString(882, 893, 31288))
        companyName = intent.getStringExtra(decodeString(893, 904, 20796))
        conditionName = intent.getStringExtra(decodeString(904, 913, 31386))
        companyName_text = intent.getStringExtra(decodeString(913, 929, 31078))
        selectedindex = intent.getStringExtra(decodeString(929, 942, 28772))
        cNameKey = intent.getStringExtra(decodeString(942, 950, 27042))
        pi = intent.getStringExtra(decodeString(950, 952, 22129))
        company_id = intent.getStringExtra(decodeString(952, 962, 31466))
        brand_id = intent.getStringExtra(decodeString(962, 970, 22089))
        generic_id = intent.getStringExtra(decodeString(970, 980, 28134))
        generic_name = intent.getStringExtra(decodeString(980, 992, 21951))
        systemic_name = intent.getStringExtra(systemicNameKey)
        company_name = intent.getStringExtra(decodeString(992, 1004, 28984))
        brand_name = intent.getStringExtra(decodeString(1004, 1014, 26023))
        price = intent.getStringExtra(decodeString(1014, 1019, 28703))
        strength = intent.getStringExtra(decodeString(1019, 1027, 25153))
        packsize = intent.getStringExtra(decodeString(1027, 1035, 31988))
        form = intent.getStringExtra(decodeString(1035, 1039, 22436))
        value = intent.getStringExtra(decodeString(1039, 1044, 20889))
        value1 = intent.getStringExtra(decodeString(1044, 1050, 20830))
        // Defaults to 0 when the extra is missing.
        `val` = intent.getIntExtra(decodeString(1050, 1053, 21602), 0)

        // The fallback replaces a null name in the title, and the prefix is put before every
        // filtered title.
        val fallbackName = decodeString(1053, 1054, 22033)
        val titlePrefix = decodeString(1054, 1066, 31915)
        // Example: from_2 null with therapitic_id set runs the therapeutic query; from_2 null,
        // therapitic_id null and indication_id set runs the indication query; both ids null lists
        // all generics under a fixed title; any non-null from_2 runs the therapeutic query.
        if (from_2 == null) {
            if (therapitic_id != null) {
                supportActionBar!!.title =
                    titlePrefix + (systemic_name ?: fallbackName)
                try {
                    dbAdapter!!.open()
                    // therapitic_id is known to be non-null here from the branch test, so the !!
                    // cannot throw.
                    generics = dbAdapter!!.getAllGeneric(therapitic_id!!)
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (indication_id != null) {
                supportActionBar!!.title = titlePrefix + (indication_name ?: fallbackName)
                try {
                    dbAdapter!!.open()
                    // The branch test guarantees indication_id is non-null.
                    generics = dbAdapter!!.getGenericByIndicationId(indication_id!!)
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // This fixed title has no prefix, unlike the filtered branches.
                supportActionBar!!.title = decodeString(1066, 1102, 22320)
                try {
                    dbAdapter!!.open()
                    generics = dbAdapter!!.getAllGeneric()
                    dbAdapter!!.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            supportActionBar!!.title = titlePrefix + (systemic_name ?: fallbackName)
            try {
                dbAdapter!!.open()
                // No null test guards this call: if from_2 is present but therapitic_id is absent,
                // the !! throws inside the try and generics stays null.
                generics = dbAdapter!!.getAllGeneric(therapitic_id!!)
                dbAdapter!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // If every query path failed, generics!! throws here; the catch logs it and the list is
        // shown with no adapter.
        try {
            adapter = GenericAdapter(this@DrugByGeneric, generics!!)
            indexableListView.adapter = adapter
            // Fast scroll is turned on only after the adapter is set, inside the same try.
            indexableListView.isFastScrollEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The intent is built when a tap happens, from the fields at that moment and the tapped
        // generic's row.
        indexableListView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val intent = Intent()
                // A fixed key and a fixed value are sent on every tap, whichever branch is taken
                // below.
                intent.putExtra(decodeString(22, 28, 13271), decodeString(28, 29, 9129))
                // position is used directly as an index into generics, the list given to the
                // adapter.
                intent.putExtra(decodeString(29, 39, 8964), generics!![position].generic_id)
                // Held in a local because the from_2 branch writes this key again.
                val genericNameKey = decodeString(39, 51, 9936)
                intent.putExtra(genericNameKey, generics!![position].generic_name)
                intent.putExtra(decodeString(51, 60, 8564), searchKey)
                intent.putExtra(decodeString(60, 70, 2267), searchtype)
                // The value and val keys are kept as locals because the from_2 branch writes them
                // again.
                val valueKey = decodeString(70, 75, 16091)
                intent.putExtra(valueKey, decodeString(75, 84, 15793))
                val valKey = decodeString(84, 87, 15264)
                intent.putExtra(valKey, `val`)
                intent.putExtra(decodeString(87, 93, 9033), from_2)
                intent.putExtra(decodeString(93, 97, 11990), decodeString(97, 105, 3629))
                // These keys are declared once and shared by both branches below.
                val indicationNameKey = decodeString(105, 120, 11644)
                val indicationIdKey = decodeString(120, 133, 10520)
                val systemicNameExtraKey = decodeString(133, 146, 12846)
                val therapiticIdKey = decodeString(146, 159, 12689)
                val firstSystemicNameKey = decodeString(159, 178, 13001)
                val firstSystemicIdKey = decodeString(178, 195, 3606)
                val systemicIdKey = decodeString(195, 206, 12671)

                // Follows the same branching as onCreate, so the next screen gets the filter
                // context this list was opened with.
                if (from_2 == null) {
                    // Therapeutic path: the systemic ids and names are passed on alongside
                    // therapitic_id.
                    if (therapitic_id != null) {
                        intent.putExtra(therapiticIdKey, therapitic_id)
                        intent.putExtra(systemicIdKey, systemic_id)
                        intent.putExtra(systemicNameExtraKey, systemic_name)
                        intent.putExtra(firstSystemicIdKey, first_systemic_id)
                        intent.putExtra(firstSystemicNameKey, first_systemic_name)
                    } else if (indication_id != null) {
                        intent.putExtra(indicationIdKey, indication_id)
                        intent.putExtra(indicationNameKey, indication_name)
                    }
                } else {
                    intent.putExtra(therapiticIdKey, therapitic_id)
                    intent.putExtra(systemicIdKey, systemic_id)
                    intent.putExtra(systemicNameExtraKey, systemic_name)
                    intent.putExtra(firstSystemicIdKey, first_systemic_id)
                    intent.putExtra(firstSystemicNameKey, first_systemic_name)
                    val formKey = decodeString(206, 210, 10798)
                    intent.putExtra(formKey, form)
                    val brandIdKey = decodeString(210, 218, 13849)
                    intent.putExtra(brandIdKey, brand_id)
                    intent.putExtra(decodeString(218, 231, 9948), advanceSearch)
                    intent.putExtra(decodeString(231, 240, 12403), brand_name)
                    intent.putExtra(decodeString(240, 251, 15721), generic_name)
                    intent.putExtra(decodeString(251, 262, 9656), companyName)
                    intent.putExtra(decodeString(262, 271, 2501), conditionName)
                    intent.putExtra(decodeString(271, 287, 9521), companyName_text)
                    intent.putExtra(decodeString(287, 300, 12700), selectedindex)
                    intent.putExtra(decodeString(300, 308, 10105), cNameKey)
                    intent.putExtra(decodeString(308, 310, 11446), pi)
                    intent.putExtra(decodeString(310, 320, 2192), company_id)
                    intent.putExtra(brandIdKey, brand_id)
                    intent.putExtra(decodeString(320, 332, 12202), generic_id)
                    intent.putExtra(indicationIdKey, indication_id)
                    intent.putExtra(genericNameKey, generic_name)
                    intent.putExtra(indicationNameKey, indication_name)
                    intent.putExtra(systemicIdKey, systemic_id)
                    intent.putExtra(firstSystemicIdKey, first_systemic_id)
                    intent.putExtra(firstSystemicNameKey, first_systemic_name)
                    intent.putExtra(decodeString(332, 344, 8872), company_name)
                    intent.putExtra(decodeString(344, 354, 10789), brand_name)
                    intent.putExtra(decodeString(354, 359, 15989), price)
                    intent.putExtra(decodeString(359, 367, 10733), strength)
                    intent.putExtra(decodeString(367, 375, 9317), packsize)
                    intent.putExtra(formKey, form)
                    intent.putExtra(valueKey, value)
                    intent.putExtra(valKey, `val`)
                }

                // The tapped row's isHerbal flag chooses the target screen; the !! throws if the
                // flag is null.
                if (generics!![position].isHerbal!!) {
                    // Herbal
                    startActivity(intent.setClass(this@DrugByGeneric, HerbalByBrandSample::class.java))
                } else {
                    // not herbal
                    startActivity(intent.setClass(this@DrugByGeneric, DrugByBrandSimple::class.java))
                }
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.right_in, R.anim.right_out)

            }
    }

    /**
     * Back finishes the screen directly and returns true, so the default back handling never runs;
     * every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, ev: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, ev)
    }


    /**
     * Every menu item, the up arrow included, simply finishes the screen; false is returned after
     * finishing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        finish()
        return false
    }

    /**
     * Shared by all instances. decodeString is private here, but the activity's own code can still
     * call it.
     */
    companion object {
        /**
         * Each decodeString call reads its own contiguous range with its own key. Changing any
         * value or range changes the derived string, and derived extra keys must still equal the
         * keys the sending and receiving screens use.
         */
        private var encodedChars: ShortArray? = shortArrayOf(
            1115, 5999, 5977, 5982, 5964, 5993, 5970, 5986, 5957, 5967, 3087, 3091, 3090, 3080,
            3167, 3147, 11231, 11203, 11202, 11224, 11151, 11163, 13217, 13238, 13243, 13218, 13234, 13286, 9113, 9059,
            9057, 9066, 9057, 9078, 9069, 9063, 9051, 9069, 9056, 9911, 9909, 9918, 9909, 9890, 9913, 9907, 9871, 9918,
            9905, 9917, 9909, 8455, 8465, 8469, 8454, 8471, 8476, 8511, 8465, 8461, 2216, 2238, 2234, 2217, 2232, 2227,
            2223, 2210, 2219, 2238, 16045, 16058, 16055, 16046, 16062, 15811, 15772, 15830, 15828, 15839, 15828, 15811,
            15832, 15826, 15318, 15297, 15308, 9007, 9019, 8998, 8996, 8982, 9083, 11940, 11961, 11961, 11938, 3660,
            3662, 3673, 3652, 3675, 3652, 3673, 3668, 11541, 11538, 11544, 11541, 11551, 11549, 11528, 11541, 11539,
            11538, 11555, 11538, 11549, 11537, 11545, 10609, 10614, 10620, 10609, 10619, 10617, 10604, 10609, 10615,
            10614, 10567, 10609, 10620, 12893, 12887, 12893, 12890, 12875, 12867, 12871, 12877, 12913, 12864, 12879,
            12867, 12875, 12773, 12793, 12788, 12771, 12784, 12769, 12792, 12773, 12792, 12786, 12750, 12792, 12789,
            12975, 12960, 12987, 12986, 12989, 12950, 12986, 12976, 12986, 12989, 12972, 12964, 12960, 12970, 12950,
            12967, 12968, 12964, 12972, 3696, 3711, 3684, 3685, 3682, 3657, 3685, 3695, 3685, 3682, 3699, 3707, 3711,
            3701, 3657, 3711, 3698, 12556, 12550, 12556, 12555, 12570, 12562, 12566, 12572, 12576, 12566, 12571, 10824,
            10817, 10844, 10819, 13947, 13931, 13944, 13943, 13949, 13894, 13936, 13949, 9885, 9912, 9898, 9917, 9906,
            9919, 9913, 9871, 9913, 9917, 9902, 9919, 9908, 12337, 12289, 12306, 12317, 12311, 12349, 12306, 12318,
            12310, 15662, 15628, 15623, 15628, 15643, 15616, 15626, 15655, 15624, 15620, 15628, 9723, 9687, 9685, 9672,
            9689, 9686, 9665, 9718, 9689, 9685, 9693, 2438, 2474, 2475, 2465, 2476, 2481, 2476, 2474, 2475, 9554, 9566,
            9564, 9537, 9552, 9567, 9544, 9599, 9552, 9564, 9556, 9582, 9541, 9556, 9545, 9541, 12783, 12793, 12784,
            12793, 12799, 12776, 12793, 12792, 12789, 12786, 12792, 12793, 12772, 10010, 10039, 10008, 10004, 10012,
            10034, 10012, 9984, 11462, 11487, 2291, 2303, 2301, 2272, 2289, 2302, 2281, 2255, 2297, 2292, 12237, 12239,
            12228, 12239, 12248, 12227, 12233, 12277, 12227, 12238, 12277, 12238, 8907, 8903, 8901, 8920, 8905, 8902,
            8913, 8951, 8902, 8905, 8901, 8909, 10823, 10839, 10820, 10827, 10817, 10874, 10827, 10820, 10824, 10816,
            15877, 15879, 15900, 15894, 15888, 10654, 10649, 10655, 10632, 10627, 10634, 10649, 10629, 9237, 9220, 9222,
            9230, 9238, 9228, 9247, 9216, 18831, 18824, 18826, 18818, -2135, -2130, -2140, -2139, -2120, -2143, -2142,
            -2132, -2139, -2164, -2135, -2125, -2124, -2154, -2135, -2139, -2121, 2793, 2795, 2812, 2815, 2772, 2808,
            2807, 2808, 2814, 2812, 2795, 28111, 28141, 28134, 28141, 28154, 28129, 28139, 28072, 28135, 28142, 28072,
            28124, 28128, 28141, 28154, 28137, 28152, 28157, 28156, 28129, 28139, 28072, 28123, 28139, 28154, 28141,
            28141, 28134, 31922, 31911, 31905, 30533, 30579, 30580, 30566, 30578, 30497, 30531, 30584, 30497, 30534,
            30564, 30575, 30564, 30579, 30568, 30562, 30497, 30528, 30562, 30581, 30568, 30583, 30568, 30581, 30584,
            28360, 28413, 28390, 28371, 28366, 28396, 28391, 28396, 28411, 28384, 28394, 28378, 28394, 28411, 28396,
            28396, 28391, 26529, 26554, 26531, 26531, 26607, 26540, 26542, 26529, 26529, 26528, 26555, 26607, 26541,
            26538, 26607, 26540, 26542, 26556, 26555, 26607, 26555, 26528, 26607, 26529, 26528, 26529, 26594, 26529,
            26554, 26531, 26531, 26607, 26555, 26550, 26559, 26538, 26607, 26540, 26528, 26530, 26593, 26555, 26552,
            26536, 26541, 26539, 26593, 26539, 26534, 26530, 26556, 26593, 26498, 26550, 26510, 26559, 26559, 26531,
            26534, 26540, 26542, 26555, 26534, 26528, 26529, 25329, 25322, 25331, 25331, 25279, 25340, 25342, 25329,
            25329, 25328, 25323, 25279, 25341, 25338, 25279, 25340, 25342, 25324, 25323, 25279, 25323, 25328, 25279,
            25329, 25328, 25329, 25266, 25329, 25322, 25331, 25331, 25279, 25323, 25318, 25327, 25338, 25279, 25342,
            25329, 25339, 25325, 25328, 25334, 25339, 25319, 25265, 25342, 25327, 25327, 25340, 25328, 25330, 25327,
            25342, 25323, 25265, 25320, 25334, 25339, 25336, 25338, 25323, 25265, 25291, 25328, 25328, 25331, 25341,
            25342, 25325, 31752, 31774, 31770, 31753, 31768, 31763, 31759, 31746, 31755, 31774, 28274, 28286, 28287,
            28277, 28280, 28261, 28280, 28286, 28287, 25395, 25404, 25403, 25393, 25347, 25404, 25392, 25378, 25367,
            25388, 25372, 25393, 25469, 25351, 25467, 25404, 25393, 25467, 25405, 25402, 25400, 25392, 25468, 20970,
            20977, 20968, 20968, 20900, 20967, 20965, 20970, 20970, 20971, 20976, 20900, 20966, 20961, 20900, 20967,
            20965, 20983, 20976, 20900, 20976, 20971, 20900, 20970, 20971, 20970, 20905, 20970, 20977, 20968, 20968,
            20900, 20976, 20989, 20980, 20961, 20900, 20967, 20971, 20969, 20906, 20976, 20979, 20963, 20966, 20960,
            20906, 20960, 20973, 20969, 20983, 20906, 20941, 20970, 20960, 20961, 20988, 20965, 20966, 20968, 20961,
            20936, 20973, 20983, 20976, 20946, 20973, 20961, 20979, 25671, 25681, 25685, 25670, 25687, 25692, 25727,
            25681, 25677, 30673, 30678, 30684, 30673, 30683, 30681, 30668, 30673, 30679, 30678, 30695, 30673, 30684,
            22294, 22289, 22299, 22294, 22300, 22302, 22283, 22294, 22288, 22289, 22304, 22289, 22302, 22290, 22298,
            30047, 30019, 30030, 30041, 30026, 30043, 30018, 30047, 30018, 30024, 30068, 30018, 30031, 22055, 22061,
            22055, 22048, 22065, 22073, 22077, 22071, 22027, 22077, 22064, 31405, 31399, 31405, 31402, 31419, 31411,
            31415, 31421, 31361, 31408, 31423, 31411, 31419, 28542, 28529, 28522, 28523, 28524, 28487, 28523, 28513,
            28523, 28524, 28541, 28533, 28529, 28539, 28487, 28529, 28540, 28448, 28463, 28468, 28469, 28466, 28441,
            28469, 28479, 28469, 28466, 28451, 28459, 28463, 28453, 28441, 28456, 28455, 28459, 28451, 28419, 28417,
            28426, 28427, 28465, 28417, 28424, 28465, 28431, 28429, 28442, 28423, 28417, 28416, 28318, 28298, 28311,
            28309, 28327, 28362, 28837, 28840, 28858, 28861, 32473, 32508, 32494, 32505, 32502, 32507, 32509, 32459,
            32509, 32505, 32490, 32507, 32496, 30144, 30192, 30179, 30188, 30182, 30156, 30179, 30191, 30183, 31359,
            31325, 31318, 31325, 31306, 31313, 31323, 31350, 31321, 31317, 31325, 20863, 20819, 20817, 20812, 20829,
            20818, 20805, 20850, 20829, 20817, 20825, 31449, 31477, 31476, 31486, 31475, 31470, 31475, 31477, 31476,
            30981, 30985, 30987, 30998, 30983, 30984, 31007, 31016, 30983, 30987, 30979, 31033, 30994, 30979, 31006,
            30994, 28695, 28673, 28680, 28673, 28679, 28688, 28673, 28672, 28685, 28682, 28672, 28673, 28700, 27073,
            27116, 27075, 27087, 27079, 27113, 27079, 27099, 22017, 22040, 31369, 31365, 31367, 31386, 31371, 31364,
            31379, 31413, 31363, 31374, 22059, 22075, 22056, 22055, 22061, 22038, 22048, 22061, 28033, 28035, 28040,
            28035, 28052, 28047, 28037, 28089, 28047, 28034, 21976, 21978, 21969, 21978, 21965, 21974, 21980, 21984,
            21969, 21982, 21970, 21978, 29019, 29015, 29013, 29000, 29017, 29014, 28993, 29031, 29014, 29017, 29013,
            29021, 26053, 26069, 26054, 26057, 26051, 26104, 26057, 26054, 26058, 26050, 28783, 28781, 28790, 28796,
            28794, 25138, 25141, 25139, 25124, 25135, 25126, 25141, 25129, 31876, 31893, 31895, 31903, 31879, 31901,
            31886, 31889, 22466, 22475, 22486, 22473, 20975, 20984, 20981, 20972, 20988, 20776, 20799, 20786, 20779,
            20795, 20847, 21524, 21507, 21518, 22065, 31980, 31950, 31941, 31950, 31961, 31938, 31944, 31960, 31883,
            31940, 31949, 31883, 22388, 22338, 22341, 22359, 22339, 22288, 22386, 22345, 22288, 22391, 22357, 22366,
            22357, 22338, 22361, 22355, 22288, 22348, 22288, 22371, 22336, 22367, 22366, 22339, 22367, 22338, 22288,
            22282, 22288, 22393, 22366, 22355, 22357, 22336, 22340, 22353, -4270, -4287, -4270, -4263, -4285, 22576,
            22573, 22588, 22580, 13966, 14017, 14039, 14022, 13983, 13965, 13964, -1429, -1500, -1486, -1501, -1414,
            -1432, -1431, -32468, -32413, -32395, -32412, -32451, -32465, -32466, -30213, -30284, -30302, -30285,
            -30230, -30216, -30215
        )

        // XOR-decodes the slice [offset, end) of encodedChars with the given key
        private fun decodeString(offset: Int, end: Int, key: Int): String {
            // Capacity equals the slice length. Example: (22, 28, key) builds six characters from
            // indices 22 to 27.
            val sb = StringBuilder(end - offset)
            for (i in 0 until end - offset) {
                // toInt sign-extends a negative short; after the xor, toChar keeps only the low 16
                // bits, so each result is one UTF-16 code unit.
                sb.append((encodedChars!![offset + i].toInt() xor key).toChar())
            }
            return sb.toString()
        }
    }
}
