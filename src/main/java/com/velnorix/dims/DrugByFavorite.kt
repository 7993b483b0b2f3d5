/*
 * Shows the user's favourite drugs in a fast-scrolling list and opens a detail screen for the drug
 * that is tapped. onCreate does all the setup in order. It sends screen events, locks small
 * screens to portrait and loads fonts. It then reads the launching intent's extras, gets the
 * favourite set from DataAdapter, has DatabaseAdapter turn it into Drugs rows, and binds those
 * rows through BrandApater. The click listener reads the same in-memory list, so adapter positions
 * and list indices must stay aligned. Both back paths open MainActivity and end this activity, and
 * every literal key, path and label comes from decodeString.
 */
package com.velnorix.dims

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.BrandApater
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs

import java.util.ArrayList

/**
 * Keeps view references, intent values and the drug list for one visit. Nothing is restored from
 * savedInstanceState, so a recreated activity rebuilds everything from its intent and the
 * database.
 */
class DrugByFavorite : AppCompatActivity() {

    internal var count: Int = 0
    private var finish: Boolean = false

    lateinit var prefManager: PrefManager
    private var drugs: ArrayList<Drugs>? = null
    private var actionBar: ActionBar? = null
    private var druglist: IndexableListView? = null
    private var adapter: BrandApater? = null

    lateinit var tp: Typeface
    lateinit var tp_light: Typeface

    private var dbAdapt: DataAdapter? = null
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Nullable but starts as false; only onCreate sets it to true, when the searchtype extra
     * matches.
     */
    private var search: Boolean? = false
    private var searchtype: String? = null
    private var searchKey: String? = null

    /**
     * The list bound to the adapter and read again on each click. It is filled once in onCreate
     * and never reloaded, so favourites changed elsewhere show only when this screen is created
     * again.
     */
    private var drug: ArrayList<Drugs>? = null
    private var generic_name: String? = null
    private var generic_id: String? = null
    private var indication_id: String? = null
    private var indication_name: String? = null
    private var therapitic_id: String? = null
    private var systemic_id: String? = null
    private var systemic_name: String? = null
    private var first_systemic_id: String? = null
    private var first_systemic_name: String? = null
    private var occupation: String? = null
    private var pendingText: String? = null
    /**
     * Set from a boolean extra, which falls back to false when the intent lacks that key.
     */
    private var last: Boolean? = false

    private var btnSearch: ImageView? = null
    private var btnFavouriteDrugs: ImageView? = null
    private var btnAboutus: ImageView? = null
    private var btnFeedback: ImageView? = null
    private var btnDbyGeneric: ImageView? = null
    private var btnDbyBrand: ImageView? = null
    private var btnDbyClass: ImageView? = null
    private var btnDbyCondition: ImageView? = null

    internal var ivForm: ImageView? = null

    internal var tvName: TextView? = null
    internal var tvGeneric: TextView? = null
    internal var tvCompany: TextView? = null
    internal var txPreg: TextView? = null
    internal var tvForm: TextView? = null
    internal var tvStrength: TextView? = null
    internal var tvPrice: TextView? = null
    private var tvNoFavourite: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_favorite)


        // Runs on every onCreate, so a configuration change that recreates the activity sends this
        // Firebase screen event again.
        val event: String = decodeString(272, 287, 21749)
        SendScreenEvent(Firebase.analytics, event)

        // screen size in inches
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        // Turns pixels into inches by dividing by the dots per inch on each axis. For example,
        // 1080 x 2340 pixels at 400 dpi gives 2.7 by 5.85 inches. That is a diagonal of sqrt(7.29
        // + 34.22) ≈ 6.44, which is under 6.5, so the screen is locked to portrait.
        val height = metrics.heightPixels / metrics.ydpi
        val width = metrics.widthPixels / metrics.xdpi
        val diagonalInches = Math.sqrt((width * width + height * height).toDouble())

        // Screens of 6.5 inches or more keep the default orientation; only smaller ones are forced
        // to portrait.
        if (diagonalInches >= 6.5) {
            // 6.5inch device or bigger
        } else {
            // smaller device
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }




        prefManager = PrefManager(this)
        // The Universal Analytics view hit is sent only when the preference allows it, while the
        // Firebase event above is sent regardless.
        if (prefManager.isAnalyticOn) {
            val application = this.application
            // The cast needs the application class to be MyApplication, and the !! throws if
            // getTracker returns null, which would crash onCreate.
            val mTracker: Tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
            mTracker.setScreenName(decodeString(352, 367, 27663))
            mTracker.send(HitBuilders.AppViewBuilder().build())
        }

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // setSupportActionBar ran on the line before, so the action bar is present here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // createFromAsset throws if the asset path does not exist, so renaming a font file breaks
        // screen creation.
        tp = Typeface.createFromAsset(assets, decodeString(437, 461, 26136))
        tp_light = Typeface.createFromAsset(assets, decodeString(511, 533, 32212))

        druglist = findViewById<View>(R.id.listView) as IndexableListView

        tvNoFavourite = findViewById<View>(R.id.tvNoResult) as TextView

        dbAdapt = DataAdapter(this)
        dbAdapter = DatabaseAdapter(this)

        val iin = intent
        // getStringExtra returns null when the key is absent, which is why the comparison below is
        // guarded.
        searchtype = iin.getStringExtra(decodeString(711, 721, 29725))
        if (searchtype != null) {
            // The match ignores case, so any capitalisation of the expected value turns search on.
            if (searchtype.equals(decodeString(721, 728, 27710), ignoreCase = true))
                search = true
        }
        searchKey = iin.getStringExtra(decodeString(728, 737, 22432))

        generic_id = iin.getStringExtra(decodeString(737, 747, 31813))
        generic_name = iin.getStringExtra(decodeString(747, 759, 25240))

        therapitic_id = iin.getStringExtra(decodeString(759, 772, 29163))

        indication_id = iin.getStringExtra(decodeString(772, 785, 21365))
        indication_name = iin.getStringExtra(decodeString(785, 800, 31825))

        systemic_id = iin.getStringExtra(decodeString(800, 811, 27497))
        systemic_name = iin.getStringExtra(decodeString(811, 824, 30270))

        first_systemic_id = iin.getStringExtra(decodeString(824, 841, 21062))
        first_systemic_name = iin.getStringExtra(decodeString(841, 860, 20910))

        last = iin.getBooleanExtra(decodeString(860, 864, 30076), false)

        supportActionBar!!.title = decodeString(864, 899, 31940)

        // The favourite set from DataAdapter is handed to DrugsByBrand, which produces the rows
        // the list shows.
        drug = dbAdapter!!.DrugsByBrand(dbAdapt!!.fevouriteDrugs)

        adapter = BrandApater(this, drug!!)
        decodeString(899, 906, 26554) + adapter!!
        druglist!!.adapter = adapter

        // The DatabaseAdapter is closed right after the query. Everything below, including the
        // click handler, uses only the in-memory list.
        dbAdapter!!.close()
        // An empty result only makes the no-result text visible. The empty adapter is still bound,
        // and nothing here hides that text again.
        if (drug!!.size <= 0) {
            tvNoFavourite!!.visibility = View.VISIBLE
        }


        // Enables the fast-scroll thumb that IndexableListView draws beside the rows.
        druglist!!.setFastScrollEnabled(true)
        druglist!!.setOnItemClickListener { _, _, position, _ ->
            val comma = decodeString(0, 3, 9665)
            val intent = Intent()


            // The first extra is a fixed pair. The rest copy fields of the tapped row, so renaming
            // a key changes what DrugDetails receives under that name.
            intent.putExtra(decodeString(9, 14, 15933), decodeString(14, 25, 13488))
            intent.putExtra(decodeString(25, 33, 14105), drug!![position].brand_id)
            intent.putExtra(decodeString(33, 43, 15901), drug!![position].generic_id)
            intent.putExtra(decodeString(43, 55, 10085), drug!![position].generic_name)
            intent.putExtra(decodeString(55, 65, 15351), drug!![position].brand_name)
            intent.putExtra(decodeString(65, 77, 13353), drug!![position].company_name)
            intent.putExtra(decodeString(77, 85, 2317), drug!![position].packsize)
            intent.putExtra(decodeString(85, 90, 2440), drug!![position].price)
            intent.putExtra(decodeString(90, 94, 15259), drug!![position].form)
            intent.putExtra(decodeString(94, 102, 14855), drug!![position].strength)
            intent.putExtra(decodeString(102, 104, 13931), decodeString(104, 116, 3745))



            /*Meaningful logs*/
            val sp = getSharedPreferences(decodeString(116, 120, 2122), 0)
            occupation = sp.getString(decodeString(120, 130, 2585), "")

            // The detailed click event is sent only when both the stored occupation matches one
            // fixed value and analytics are switched on.
            if (occupation == decodeString(130, 136, 14288)) {
                if (prefManager.isAnalyticOn) {
                    // Any failure here is caught and printed so navigation still goes ahead. This
                    // covers a wrong application class, a null tracker, or a null brand_name
                    // hitting !!.
                    try {
                        val application = this.application
                        val mTracker: Tracker = (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                        // The category is fixed and the action is the brand name. The label joins
                        // a fixed prefix, the generic, brand and company names, and six preference
                        // values with the separator, then ends with a double quote.
                        mTracker.send(
                            HitBuilders.EventBuilder()
                                .setCategory(decodeString(136, 138, 11055))
                                .setAction(drug!![position].brand_name!!)
                                .setLabel(
                                    decodeString(138, 144, 14637) + drug!![position].generic_name + comma
                                            + drug!![position].brand_name + comma
                                            + drug!![position].company_name + comma
                                            + sp.getString(decodeString(144, 148, 12322), "") + comma
                                            + sp.getString(decodeString(120, 130, 2585), "") + comma
                                            + sp.getString(decodeString(148, 158, 10791), "") + comma
                                            + sp.getString(decodeString(158, 163, 8945), "") + comma
                                            + sp.getString(decodeString(163, 176, 11000), "") + comma
                                            + sp.getString(decodeString(176, 186, 15350), "") + "\""
                                )
                                .build()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            // setClass points the intent at DrugDetails, then a slide-in animation plays and this
            // activity finishes. Leaving the detail screen therefore does not return to this list
            // by the back stack.
            startActivity(intent.setClass(this@DrugByFavorite, DrugDetails::class.java))
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
            this@DrugByFavorite.finish()


        }
    }


    /**
     * Handles the back key by starting MainActivity with a plain intent and closing this screen.
     * Returning true consumes the key, so the default back handling does not also run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar's up arrow follows the same path as the back key: it opens MainActivity with the
     * left animations and finishes. It returns false after doing so.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Each entry is one character XORed with a key. Strings sit end to end and are found only
         * by start and end offsets, so inserting or removing entries shifts every later offset
         * used in this class.
         */
        private val encodedStrings = shortArrayOf(9699, 9709, 9699, 11256, 11236, 11237, 11263, 11176, 11196, 15947, 15964, 15953, 15944,
            15960, 13506, 13469, 13526, 13521, 13510, 13535, 13509, 13506, 13529, 13508, 13525, 14203, 14187, 14200,
            14199, 14205, 14150, 14192, 14205, 15994, 15992, 15987, 15992, 15983, 15988, 15998, 15938, 15988, 15993,
            9986, 9984, 9995, 9984, 10007, 9996, 9990, 10042, 9995, 9988, 9992, 9984, 15253, 15237, 15254, 15257, 15251,
            15272, 15257, 15254, 15258, 15250, 13386, 13382, 13380, 13401, 13384, 13383, 13392, 13430, 13383, 13384,
            13380, 13388, 2429, 2412, 2414, 2406, 2430, 2404, 2423, 2408, 2552, 2554, 2529, 2539, 2541, 15357, 15348,
            15337, 15350, 14964, 14963, 14965, 14946, 14953, 14944, 14963, 14959, 13851, 13826, 3779, 3800, 3838, 3783,
            3776, 3799, 3790, 3796, 3795, 3784, 3797, 3780, 2055, 2051, 2055, 2073, 2678, 2682, 2682, 2668, 2665, 2680,
            2669, 2672, 2678, 2679, 14228, 14271, 14259, 14244, 14271, 14242, 11113, 11115, 14607, 14699, 14697, 14607,
            14593, 14607, 12364, 12355, 12367, 12359, 10836, 10839, 10818, 10820, 10830, 10822, 10827, 10830, 10835,
            10846, 8833, 8857, 8862, 8863, 8852, 10908, 10897, 10891, 10892, 10890, 10897, 10907, 10892, 10919, 10902,
            10905, 10901, 10909, 15234, 15262, 15255, 15256, 15255, 15273, 15256, 15255, 15259, 15251, 3598, 3605, 3596,
            3596, 3648, 3587, 3585, 3598, 3598, 3599, 3604, 3648, 3586, 3589, 3648, 3587, 3585, 3603, 3604, 3648, 3604,
            3599, 3648, 3598, 3599, 3598, 3661, 3598, 3605, 3596, 3596, 3648, 3604, 3609, 3600, 3589, 3648, 3587, 3599,
            3597, 3662, 3604, 3607, 3591, 3586, 3588, 3662, 3588, 3593, 3597, 3603, 3662, 3629, 3609, 3617, 3600, 3600,
            3596, 3593, 3587, 3585, 3604, 3593, 3599, 3598, 13653, 13655, 13632, 13635, 13672, 13636, 13643, 13636,
            13634, 13632, 13655, 3020, 3016, 3028, 3024, 3071, 3020, 3017, 3015, 3016, 3028, 21683, 21652, 21635, 21658,
            21639, 21660, 21633, 21648, 21717, 21670, 21654, 21639, 21648, 21648, 21659, 22413, 22422, 22415, 22415,
            22467, 22400, 22402, 22413, 22413, 22412, 22423, 22467, 22401, 22406, 22467, 22400, 22402, 22416, 22423,
            22467, 22423, 22412, 22467, 22413, 22412, 22413, 22478, 22413, 22422, 22415, 22415, 22467, 22423, 22426,
            22419, 22406, 22467, 22400, 22412, 22414, 22477, 22423, 22420, 22404, 22401, 22407, 22477, 22407, 22410,
            22414, 22416, 22477, 22446, 22426, 22434, 22419, 22419, 22415, 22410, 22400, 22402, 22423, 22410, 22412,
            22413, 27721, 27758, 27769, 27744, 27770, 27773, 27750, 27771, 27754, 27740, 27756, 27773, 27754, 27754,
            27745, 22363, 22336, 22361, 22361, 22293, 22358, 22356, 22363, 22363, 22362, 22337, 22293, 22359, 22352,
            22293, 22358, 22356, 22342, 22337, 22293, 22337, 22362, 22293, 22363, 22362, 22363, 22296, 22363, 22336,
            22361, 22361, 22293, 22337, 22348, 22341, 22352, 22293, 22356, 22363, 22353, 22343, 22362, 22364, 22353,
            22349, 22299, 22356, 22341, 22341, 22358, 22362, 22360, 22341, 22356, 22337, 22299, 22338, 22364, 22353,
            22354, 22352, 22337, 22299, 22369, 22362, 22362, 22361, 22359, 22356, 22343, 26238, 26231, 26230, 26220,
            26219, 26167, 26186, 26231, 26234, 26231, 26220, 26231, 26165, 26186, 26237, 26239, 26221, 26228, 26233,
            26218, 26166, 26220, 26220, 26238, 29759, 29742, 29753, 29757, 29736, 29753, 29722, 29742, 29747, 29745,
            29725, 29743, 29743, 29753, 29736, 29812, 29757, 29743, 29743, 29753, 29736, 29743, 29808, 29820, 21626,
            29747, 29746, 29736, 29743, 29811, 29710, 29747, 29758, 29747, 29736, 29747, 29809, 29710, 29753, 29755,
            29737, 29744, 29757, 29742, 29810, 29736, 29736, 29754, 29822, 29813, 32178, 32187, 32186, 32160, 32167,
            32251, 32134, 32187, 32182, 32187, 32160, 32187, 32249, 32152, 32189, 32179, 32188, 32160, 32250, 32160,
            32160, 32178, 24833, 24848, 24839, 24835, 24854, 24839, 24868, 24848, 24845, 24847, 24867, 24849, 24849,
            24839, 24854, 24906, 24835, 24849, 24849, 24839, 24854, 24849, 24910, 24898, 24896, 24836, 24845, 24844,
            24854, 24849, 24909, 24880, 24845, 24832, 24845, 24854, 24845, 24911, 24878, 24843, 24837, 24842, 24854,
            24908, 24854, 24854, 24836, 24896, 24907, 29436, 29415, 29438, 29438, 29362, 29425, 29427, 29436, 29436,
            29437, 29414, 29362, 29424, 29431, 29362, 29425, 29427, 29409, 29414, 29362, 29414, 29437, 29362, 29436,
            29437, 29436, 29375, 29436, 29415, 29438, 29438, 29362, 29414, 29419, 29410, 29431, 29362, 29425, 29437,
            29439, 29372, 29414, 29413, 29429, 29424, 29430, 29372, 29430, 29435, 29439, 29409, 29372, 29403, 29436,
            29430, 29431, 29418, 29427, 29424, 29438, 29431, 29406, 29435, 29409, 29414, 29380, 29435, 29431, 29413,
            30245, 30270, 30247, 30247, 30315, 30248, 30250, 30245, 30245, 30244, 30271, 30315, 30249, 30254, 30315,
            30248, 30250, 30264, 30271, 30315, 30271, 30244, 30315, 30245, 30244, 30245, 30310, 30245, 30270, 30247,
            30247, 30315, 30271, 30258, 30267, 30254, 30315, 30250, 30245, 30255, 30265, 30244, 30242, 30255, 30309,
            30268, 30242, 30255, 30252, 30254, 30271, 30309, 30239, 30254, 30259, 30271, 30237, 30242, 30254, 30268,
            29806, 29816, 29820, 29807, 29822, 29813, 29801, 29796, 29805, 29816, 27737, 27739, 27728, 27739, 27724,
            27735, 27741, 22483, 22469, 22465, 22482, 22467, 22472, 22507, 22469, 22489, 31778, 31776, 31787, 31776,
            31799, 31788, 31782, 31770, 31788, 31777, 25343, 25341, 25334, 25341, 25322, 25329, 25339, 25287, 25334,
            25337, 25333, 25341, 29087, 29059, 29070, 29081, 29066, 29083, 29058, 29087, 29058, 29064, 29108, 29058,
            29071, 21276, 21275, 21265, 21276, 21270, 21268, 21249, 21276, 21274, 21275, 21290, 21276, 21265, 31800,
            31807, 31797, 31800, 31794, 31792, 31781, 31800, 31806, 31807, 31758, 31807, 31792, 31804, 31796, 27418,
            27408, 27418, 27421, 27404, 27396, 27392, 27402, 27446, 27392, 27405, 30285, 30279, 30285, 30282, 30299,
            30291, 30295, 30301, 30305, 30288, 30303, 30291, 30299, 21024, 21039, 21044, 21045, 21042, 21017, 21045,
            21055, 21045, 21042, 21027, 21035, 21039, 21029, 21017, 21039, 21026, 20936, 20935, 20956, 20957, 20954,
            20977, 20957, 20951, 20957, 20954, 20939, 20931, 20935, 20941, 20977, 20928, 20943, 20931, 20939, 29968,
            29981, 29967, 29960, 31874, 31909, 31922, 31915, 31921, 31926, 31917, 31920, 31905, 31972, 31872, 31926,
            31921, 31907, 31927, 31972, 31928, 31972, 31895, 31924, 31915, 31914, 31927, 31915, 31926, 31972, 31998,
            31972, 31885, 31914, 31911, 31905, 31924, 31920, 31909, 26588, 26587, 26572, 26581, 26568, 26579, 26574,
            -4444, -4425, -4444, -4433, -4427, 17447, 17466, 17451, 17443, -16903, -16970, -16992, -16975, -16920,
            -16902, -16901, 14124, 14179, 14197, 14180, 14141, 14127, 14126, 27841, 27790, 27800, 27785, 27856, 27842,
            27843)

        /**
         * Builds a string of end - start characters from the table, XORing each one with the same
         * key. For example, (0, 3, key) reads entries 0, 1 and 2 and returns three characters.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // If end is less than start, the size is negative and NegativeArraySizeException is
            // thrown. An end past the table's length throws ArrayIndexOutOfBoundsException inside
            // the loop.
            val cs = CharArray(end - start)
            for (i in cs.indices) {
                // toInt sign-extends negative entries, but toChar keeps only the low 16 bits. For
                // example, -1 (0xFFFFFFFF) XOR 1 gives 0xFFFFFFFE, which becomes the character
                // 0xFFFE. Only the key's low 16 bits affect the result.
                cs[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(cs)
        }
    }

}
