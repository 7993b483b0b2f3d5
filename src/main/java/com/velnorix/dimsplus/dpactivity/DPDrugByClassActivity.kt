/*
 * Shows a browsable list of drug classes that the user drills into, one level per screen, until a
 * therapeutic class opens its generics in DPGenericActivity. Each time the screen resumes, it
 * reads up to four id/name extras from its Intent. They set the home icon's visibility and the
 * toolbar title, and they choose which database query and adapter fill the index fast-scroll list.
 * A tapped row comes back through openChosen as a Bundle. That Bundle either starts
 * DPGenericActivity or starts this activity again, with the Bundle as its extras. Back and Up
 * navigation use the same extras to decide between finishing and returning home through backWork.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.talrira.dimsredesign.adapters.DPClassAdapters
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dimsplus.dpadapter.DPTherapiticAdapter
import com.velnorix.dimsplus.dpinterfaces.TherapiticNamePass
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.getUserDetails
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import dagger.hilt.android.AndroidEntryPoint
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import javax.inject.Inject

/**
 * Hilt's base class does the field injection, so prefManager can be used only after super.onCreate
 * has run.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPDrugByClassActivity : Hilt_DPDrugByClassActivity(), TherapiticNamePass {
    @Inject
    lateinit var prefManager: DPPrefManager

    /**
     * Opened and closed around each set of list queries in initClassList, so every resume gets a
     * fresh open/close cycle.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    /**
     * Shadows the activity's own intent property. It is filled from getIntent() on every resume,
     * before initValues dereferences it with !!.
     */
    internal var intent: Intent? = null
    /**
     * Id of the current class level; when present, the list shows the therapeutic classes under
     * it.
     */
    var systemicId: String? = null
    var systemicName: String? = null
    /**
     * Id of the class one level up; when present without systemicId, the list shows that class's
     * sub-classes.
     */
    var firstSystemicId: String? = null
    var firstSystemicName: String? = null
    var parentId: String? = null
    /**
     * Assigned in onCreate and needed by getTherapiticName, so row clicks depend on onCreate
     * having run first.
     */
    lateinit var mimsPref: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initPremiumTheme, because that method looks up the
        // toolbar, list and home icon by id.
        setContentView(R.layout.activity_dpdrug_by_class)
        changeBarColor(this)
        mimsPref = PrefManager(this)
        initPremiumTheme()
    }

    /**
     * All intent-driven setup runs here rather than in onCreate, so the title and list are rebuilt
     * each time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        intent = getIntent()
        initValues()
        initToolbar()
        initClassList()

    }

    /**
     * All four extras may be missing. A top-level launch has none of them, so every field stays
     * null.
     */
    private fun initValues() {
        systemicId = intent!!.getStringExtra(decodeString(165, 176, -3378))
        systemicName = intent!!.getStringExtra(decodeString(176, 189, -6750))
        firstSystemicId = intent!!.getStringExtra(decodeString(189, 206, -4552))
        firstSystemicName = intent!!.getStringExtra(decodeString(206, 225, -15596))
        val separator = decodeString(231, 236, -6991)
        val SCR =
            decodeString(225, 231, -15187) + systemicId + separator + systemicName + separator + firstSystemicId + separator + firstSystemicName
        // The home shortcut is hidden only when all four extras are null or empty, that is, on the
        // top-level list where home is already one step back.
        val hide =
            systemicId.isNullOrEmpty() && systemicName.isNullOrEmpty() && firstSystemicId.isNullOrEmpty() && firstSystemicName.isNullOrEmpty()
        findViewById<ImageFilterView>(R.id.iv_house).visibility = if (hide) View.GONE else View.VISIBLE
        findViewById<ImageFilterView>(R.id.iv_house).setOnClickListener {
            backWork(this, DPHomeActivity(), null, true)
        }
    }

    /**
     * The title follows a fixed priority. For example, with both firstSystemicName and
     * systemicName present, the title is the first prefix plus firstSystemicName; with neither
     * present, it is a fixed title with no name appended.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar)
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val toolbarTitle: String
        toolbarTitle =
            if (!firstSystemicName.isNullOrEmpty()) {
                decodeString(131, 140, -2898) + firstSystemicName
            } else if (!systemicName.isNullOrEmpty()) {
                decodeString(140, 152, -959) + systemicName
            } else {
                decodeString(152, 165, -7442)
            }
        supportActionBar!!.setTitle(toolbarTitle)
    }

    /**
     * The database is opened before the queries and closed at the end, after the adapter has
     * received its query result.
     */
    private fun initClassList() {
        dbAdapter.open()
        val analytics: FirebaseAnalytics = Firebase.analytics
        // The first two branches send the same screen event, so any non-blank systemicId reports
        // that event, whether or not firstSystemicId is set.
        when {
            (!systemicId.isNullOrEmpty()) && (!firstSystemicId.isNullOrBlank()) -> {
                SendScreenEvent(analytics, decodeString(0, 23, -19657))
            }
            !systemicId.isNullOrBlank() -> {
                SendScreenEvent(analytics, decodeString(0, 23, -19657))
            }
            else -> if (!firstSystemicId.isNullOrEmpty()) {
                SendScreenEvent(analytics, decodeString(23, 44, -19787))
            } else {
                SendScreenEvent(analytics, decodeString(44, 61, -23529))
            }
        }

        val recyclerView = findViewById<IndexFastScrollRecyclerView>(R.id.class_recycler)

        val adapter: RecyclerView.Adapter<DPHolder>
        // This branch and the systemicId-only branch below make the same query. The only
        // difference is that this one assigns the list adapter inside the branch.
        if (!systemicId.isNullOrEmpty() && !firstSystemicId.isNullOrBlank()) {
            val res =
                dbAdapter.getTherapiticByTherapiticSystemicId(systemicId!!)

            adapter = DPTherapiticAdapter(this, UIStyleManager(this), res, ::openChosen)
            recyclerView.adapter = adapter
        } else {
            if (!systemicId.isNullOrBlank()) {
                val res = dbAdapter.getTherapiticByTherapiticSystemicId(systemicId!!)

                adapter = DPTherapiticAdapter(this, UIStyleManager(this), res, ::openChosen)
            } else if (!firstSystemicId.isNullOrEmpty()) {
                // Reached when only firstSystemicId is present. It lists classes under that parent
                // and passes true to DPClassAdapters, while the all-classes case passes false.
                val res = dbAdapter.getAllClass(firstSystemicId!!)

                adapter = DPClassAdapters(this, UIStyleManager(this), res, true, ::openChosen)
            } else {
                // With no ids at all, every class is loaded for the top level.
                val res = dbAdapter.allClass

                adapter = DPClassAdapters(this, UIStyleManager(this), res, false, ::openChosen)
            }
            recyclerView.adapter = adapter
        }
        dbAdapter.close()
    }

    /**
     * The adapters hand the chosen row over as a Bundle: a therapeutic class opens its generics, a systemic class
     * opens this list again one level down (the Bundle's keys are the extras read in initValues).
     */
    private fun openChosen(bundle: Bundle) {
        // Rows whose "type" is anything other than "therapitic", including a missing value, are
        // treated as systemic classes and open another level of this screen.
        if (bundle.getString("type") == "therapitic") {
            // toString() turns a missing name into the text "null" instead of passing null to a
            // non-null parameter.
            getTherapiticName(bundle.getString("name").toString())
            startActivity(
                Intent(this, DPGenericActivity::class.java)
                    .putExtra("therapitic_id", bundle.getString("id"))
                    .putExtra("therapitic_name", bundle.getString("name"))
            )
        } else {
            startActivity(Intent(this, DPDrugByClassActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * Called for a tapped therapeutic class. It builds a two-entry parameter map from the row
     * name, systemicName, firstSystemicName and the analytic_version string resource, then calls
     * getUserDetails with mimsPref.
     */
    override fun getTherapiticName(name: String) {
        val splitter =
            decodeString(409, 432, 10544) + name + decodeString(402, 409, 15766) + systemicName + decodeString(394, 402, 4170) + firstSystemicName
        val params: MutableMap<String, String> = HashMap()
        params[decodeString(390, 394, 16285)] =
            decodeString(368, 390, 5045) + resources.getString(R.string.analytic_version) + decodeString(335, 368, 9103)
        // The branch tests firstSystemicId for null only, so an empty id still takes the first
        // text variant, which also includes firstSystemicName.
        if (firstSystemicId != null) {
            params[decodeString(322, 335, 14038)] =
                decodeString(301, 322, 11027) + name + decodeString(282, 301, 15274) + systemicName + decodeString(440, 465, 10121) + firstSystemicName + decodeString(465, 467, 13613)
            getUserDetails(mimsPref)
        } else {
            params[decodeString(322, 335, 14038)] =
                decodeString(301, 322, 11027) + name + decodeString(282, 301, 15274) + systemicName + decodeString(467, 494, 4248)
            getUserDetails(mimsPref)
        }
    }

    /**
     * Applies one of two colour schemes to the status bar, toolbar, list and home icon, depending
     * on isPremiumViewEnabled.
     */
    fun initPremiumTheme(){
        if (isPremiumViewEnabled(this)){
            changeBarColorPremium1(this)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
            findViewById<IndexFastScrollRecyclerView>(R.id.class_recycler).setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_background))
            findViewById<ImageFilterView>(R.id.iv_house).setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.dpp_my_ripple))
            findViewById<ImageFilterView>(R.id.iv_house).setImageResource(R.drawable.home)
        }else{
            // On the non-premium path, the toolbar colours come from helper functions instead of
            // fixed resources, and the list background is left as it is.
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this))
            findViewById<ImageFilterView>(R.id.iv_house).setBackgroundColor(ContextCompat.getColor(this, R.color.primary_plus_))
        }
    }

    /**
     * Up behaves like Back: a screen opened with either name extra only finishes, returning to the
     * previous level. A top-level screen goes home through backWork. In both cases the item is
     * still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (systemicName.isNullOrEmpty()) {
            if (firstSystemicName.isNullOrEmpty()) {
                backWork(this, DPHomeActivity(), null, true)
            } else {

                finish()
            }
        } else {

            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Same rule as Up: with no name extras the screen is at the top level and goes home,
        // otherwise it finishes back to the parent level before the default back handling runs.
        if (systemicName.isNullOrEmpty()) {
            if (firstSystemicName.isNullOrEmpty()) {
                backWork(this, DPHomeActivity(), null, true)
            } else {

                finish()
            }
        } else {

            finish()
        }
        super.onBackPressed()
    }

    companion object {
        // Strings are stored encoded and decoded at runtime by XOR with a key.
        private val encodedStrings = shortArrayOf(-19613, -19617, -19630, -19643, -19626, -19641, -19646, -19643, -19645, -19618, -19628,
            -19689, -19621, -19618, -19644, -19645, -19689, -19612, -19628, -19643, -19630, -19630, -19623, -19738,
            -19776, -19753, -19819, -19722, -19751, -19756, -19770, -19770, -19819, -19719, -19748, -19770, -19775,
            -19819, -19738, -19754, -19769, -19760, -19760, -19749, -23468, -23429, -23434, -23452, -23452, -23497,
            -23461, -23426, -23452, -23453, -23497, -23484, -23436, -23451, -23438, -23438, -23431, -2580, -2569, -2578,
            -2578, -2654, -2591, -2589, -2580, -2580, -2579, -2570, -2654, -2592, -2585, -2654, -2591, -2589, -2575,
            -2570, -2654, -2570, -2579, -2654, -2580, -2579, -2580, -2641, -2580, -2569, -2578, -2578, -2654, -2570,
            -2565, -2574, -2585, -2654, -2589, -2580, -2586, -2576, -2579, -2581, -2586, -2566, -2644, -2589, -2574,
            -2574, -2591, -2579, -2577, -2574, -2589, -2570, -2644, -2571, -2581, -2586, -2587, -2585, -2570, -2644,
            -2602, -2579, -2579, -2578, -2592, -2589, -2576, -2835, -2878, -2865, -2851, -2851, -2930, -2879, -2872,
            -2930, -1006, -972, -989, -990, -979, -992, -974, -974, -927, -978, -985, -927, -7510, -7524, -7525, -7543,
            -7474, -7540, -7529, -7474, -7539, -7550, -7537, -7523, -7523, -3395, -3401, -3395, -3398, -3413, -3421,
            -3417, -3411, -3439, -3417, -3414, -6703, -6693, -6703, -6698, -6713, -6705, -6709, -6719, -6659, -6708,
            -6717, -6705, -6713, -4514, -4527, -4534, -4533, -4532, -4505, -4533, -4543, -4533, -4532, -4515, -4523,
            -4527, -4517, -4505, -4527, -4516, -15502, -15491, -15514, -15513, -15520, -15541, -15513, -15507, -15513,
            -15520, -15503, -15495, -15491, -15497, -15541, -15494, -15499, -15495, -15503, -15219, -15143, -15143,
            -15232, -15213, -15219, -7023, -6960, -6945, -6955, -7023, -6207, -6186, -6181, -6206, -6190, -21994,
            -22006, -22005, -21999, -21946, -21934, -32279, -32275, -32279, -32265, -32300, -32266, -32287, -32286,
            15601, 15603, 15588, 15591, 15564, 15584, 15599, 15584, 15590, 15588, 15603, 15514, 15509, 15513, 15505,
            5030, 5046, 5025, 12511, 12505, 12495, 12504, 12533, 12483, 12484, 12492, 12485, 15240, 15238, 15240, 15321,
            15315, 15321, 15326, 15311, 15303, 15299, 15305, 15349, 15300, 15307, 15303, 15311, 15240, 15248, 15240,
            11112, 11057, 11111, 11131, 11126, 11105, 11122, 11107, 11130, 11111, 11130, 11120, 11104, 11084, 11133,
            11122, 11134, 11126, 11057, 11049, 11057, 13989, 13999, 13989, 13986, 14003, 14011, 14015, 14005, 13961,
            14015, 14008, 14000, 14009, 9133, 9123, 9133, 9215, 9198, 9192, 9194, 9168, 9185, 9198, 9186, 9194, 9133,
            9141, 9133, 9163, 9213, 9210, 9192, 9135, 9165, 9206, 9135, 9180, 9210, 9197, 9164, 9187, 9198, 9212, 9212,
            9133, 9202, 5070, 5015, 5076, 5083, 5076, 5081, 5068, 5057, 5084, 5078, 5062, 5098, 5059, 5072, 5063, 5062,
            5084, 5082, 5083, 5015, 5007, 5015, 16372, 16371, 16379, 16370, 4202, 4140, 4153, 4132, 4139, 4135, 4143,
            4208, 15798, 15845, 15864, 15863, 15867, 15859, 15788, 10617, 10512, 10577, 10589, 10512, 10563, 10581,
            10590, 10580, 10585, 10590, 10583, 10512, 10525, 10510, 10512, 10564, 10590, 10577, 10589, 10581, 10506,
            10512, 13726, 13716, 13726, 13721, 13704, 13696, 13700, 13710, 10155, 10149, 10155, 10223, 10208, 10235,
            10234, 10237, 10198, 10234, 10224, 10234, 10237, 10220, 10212, 10208, 10218, 10198, 10215, 10216, 10212,
            10220, 10155, 10163, 10155, 13583, 13648, 4282, 4276, 4282, 4350, 4337, 4330, 4331, 4332, 4295, 4331, 4321,
            4331, 4332, 4349, 4341, 4337, 4347, 4295, 4342, 4345, 4341, 4349, 4282, 4258, 4282, 4282, 4325, 21108,
            21105, 21110, 21115, 21111, 21108, 21110, 21736, 21738, 21734, 21742, 21675, 21759, 21732, 21675, 21711,
            21723, 21711, 21753, 21758, 21740, 21705, 21746, 21704, 21735, 21738, 21752, 21752, 21706, 21736, 21759,
            21730, 21757, 21730, 21759, 21746, 22376, 22389, 22372, 22380, -800, -849, -839, -856, -783, -797, -798,
            -6994, -6943, -6921, -6938, -6977, -6995, -6996, -24302, -24227, -24245, -24230, -24317, -24303, -24304)

        /**
         * Copies the table entries from start (inclusive) to end (exclusive), XORs each with key,
         * and keeps the low 16 bits as a character. For example, start 0 and end 23 gives a
         * 23-character string. Equal bounds give an empty string, and an end past the table's size
         * throws IndexOutOfBoundsException.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // end - start must not be negative, or the CharArray constructor throws.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                chars[index] = (encodedStrings[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
