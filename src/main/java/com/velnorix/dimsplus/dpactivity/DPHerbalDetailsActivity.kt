/*
 * Shows the details of one herbal product, loaded by an id taken from the launching intent.
 * onCreate sets the layout and theme once. onResume rebuilds the toolbar, the open-section flags,
 * the data, the expandable list, the favorite icon and the pack/price line each time the screen
 * comes back, and initValues must run before anything that reads herbal[0]. Opened sections are
 * recorded twice: through boolean fields set by the expand listener, and through groupOpenFlags
 * set when the adapter calls position(). Leaving through the toolbar or back sends the booleans to
 * AnalyticsFirebase.logDD.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpadapter.DPHerbalExpandableListAdapter
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.dpinterfaces.BrandParentPosition
import com.velnorix.dimsplus.models.checkHerbalFavorite
import com.velnorix.dimsplus.models.initHerbalFavoriteButtonListener
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(DPBaseActivity::class)
class DPHerbalDetailsActivity : Hilt_DPHerbalDetailsActivity(), BrandParentPosition {
    private var company_name: String? = null
    private var form: String? = null
    private var generic_name: String? = null
    /**
     * Stays null until onCreate copies getIntent() into it, so every intent!! in this class needs
     * onCreate to have run first.
     */
    internal var intent: Intent? = null
    /**
     * Each open* flag turns true the first time its section's group is expanded and is never reset
     * while the activity lives; all thirteen are sent in sentDetailsAnalytics.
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

    @Inject
    lateinit var prefManager: DPPrefManager

    lateinit var mimsPref: PrefManager
    /**
     * Ten section titles built from encodedChars; the array is passed to the adapter as the group
     * list, and its size sets how many zeros initExpandListCount adds.
     */
    var details: Array<String> = arrayOf(
        decode(0, 11, 1417),
        decode(11, 34, 3080),
        decode(34, 45, 5685),
        decode(45, 62, 3808),
        decode(62, 74, 7901),
        decode(74, 95, 8137),
        decode(95, 112, 5875),
        decode(112, 126, 4342),
        decode(126, 137, 8476),
        decode(137, 154, 2869)
    )

    var t_class: List<String> = ArrayList()
    /**
     * The size argument is only a capacity, so the list starts empty and has no slots until
     * initExpandListCount fills it.
     */
    private var groupOpenFlags = ArrayList<Int>(details.size)

    private var herbal = ArrayList<HerbalValue>()
    /**
     * Must run before the adapter can call position(), because setting an index on an empty list
     * throws IndexOutOfBoundsException. Each call appends details.size zeros, so every onResume
     * adds another ten entries.
     */
    private fun initExpandListCount() {
        for (i in details.indices) {
            groupOpenFlags.add(0)
        }
    }

    /**
     * Needs herbal to be filled by initValues first. When the first row's pack size or price is
     * null or blank, the adapter gets a one-character decoded placeholder instead, so it never
     * receives null.
     */
    private fun initExpandableListValues() {
        findViewById<ExpandableListView>(R.id.expandableListView).setAdapter(
            DPHerbalExpandableListAdapter(
                this,
                details,
                herbal,
                if (herbal[0].packSize == null || herbal[0].packSize!!.isBlank()) decode(154, 155, -30316) else herbal[0].packSize!!,
                if (herbal[0].price == null || herbal[0].price!!.isBlank()) decode(154, 155, -30316) else herbal[0].price!!,
                brandParentPosition = this
            )
        )

        //Set Group Expand Listener
        findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupExpandListener(
            object :
                ExpandableListView.OnGroupExpandListener {
                // Starts at -1 because nothing is expanded yet. Afterwards it holds the last
                // expanded group, so expanding group 3 while group 1 is open collapses 1 and
                // leaves one section open.
                var previousGroup: Int = -1
                override fun onGroupExpand(groupPosition: Int) {
                    if (groupPosition != previousGroup) {
                        findViewById<ExpandableListView>(R.id.expandableListView).collapseGroup(
                            previousGroup
                        )
                    }
                    previousGroup = groupPosition

                    // Positions 0 to 11 map to their own flag; any other position, for example 12,
                    // sets openPackSizeAndPrice.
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
     * Built with the activity as context when the object is constructed; it is opened and closed
     * around each query in initValues.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    /**
     * supportActionBar!! throws if the layout has no toolbar set as the action bar. The title
     * comes from a decoded intent extra and may be null when the extra is missing.
     */
    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = intent!!.getStringExtra(decode(155, 165, -3025))
    }

    /**
     * Replaces herbal with the query result for the id extra. If the query returns no rows,
     * herbal[0] throws here, and every later reader of herbal[0] assumes at least one row exists.
     */
    private fun initValues() {
        val id = intent!!.getStringExtra(decode(165, 173, -1604))!!
        val brandId = decode(173, 176, -4051)
        dbAdapter.open()
        herbal = dbAdapter.HERBAL_DETAILS_BY_BRAND_ID(intent!!.getStringExtra(decode(165, 173, -1604))!!)
        dbAdapter.close()
        findViewById<TextView>(R.id.tvName).text = herbal[0].brandName
        findViewById<TextView>(R.id.tvStrength).text = herbal[0].strength
        findViewById<TextView>(R.id.tvForm).text = herbal[0].form
        findViewById<TextView>(R.id.tvGeneric).text = herbal[0].genericName
        findViewById<TextView>(R.id.tvCompany).text = herbal[0].companyName
    }

    /**
     * Created at construction and shared with the favorite helpers in onResume, so the icon check
     * and the button listener use the same query objects.
     */
    val getQuery = DPGETQUERY(this)
    val dpDeleteQuery = DPDELETEQUERY(this)
    val insertQuery = DPInsertQuery(this)
    /**
     * setContentView has to come before changeBarColor and initPremiumTheme because
     * initPremiumTheme looks up views by id; intent is assigned here so that onResume can read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpherbal_details)
        SendScreenEvent(Firebase.analytics, decode(372, 393, 27029))
        changeBarColor(this)
        intent = getIntent()
        mimsPref = PrefManager(this)
        initPremiumTheme()
    }

    /**
     * The order is required: initExpandListCount before the adapter can report positions, and
     * initValues before initExpandableListValues and setBottomPackUnitPrice, which both read
     * herbal[0].
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        initExpandListCount()
        initValues()
        initExpandableListValues()
        // Shows the filled icon when checkHerbalFavorite reports the intent's id as a favorite,
        // and the outline icon otherwise.
        findViewById<ImageView>(R.id.favorite_herbal).setImageResource(
            if (checkHerbalFavorite(
                    getQuery,
                    intent!!.getStringExtra(decode(455, 463, -30464))!!
                )
            ) R.drawable.ic_dp_fab
            else R.drawable.ic_not_favorite
        )

        // Installs the click handling for the favorite button, using the same query objects and id
        // extra as the icon check above.
        initHerbalFavoriteButtonListener(
            this,
            getQuery,
            dpDeleteQuery,
            insertQuery,
            intent!!.getStringExtra(decode(455, 463, -30464))!!
        )
        setBottomPackUnitPrice()
    }

    /**
     * In premium mode the bars and background use fixed theme colors; otherwise only the toolbar
     * is colored, with values returned by setToolBarColor and setToolBarTextColor.
     */
    fun initPremiumTheme() {
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                ContextCompat.getColor(this, R.color.dpp_theme_color)
            )
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(
                ContextCompat.getColor(this, R.color.dpp_white_text)
            )
            findViewById<ConstraintLayout>(R.id.main_layout).setBackgroundColor(
                ContextCompat.getColor(this, R.color.dpp_background)
            )
        } else {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this))
        }
    }

    /**
     * Sends the first row's names, form and strength, an intent extra, true, the thirteen open*
     * flags in section order, and a decoded label. It reads herbal[0] and intent!!, so it needs
     * onCreate and initValues to have run.
     */
    private fun sentDetailsAnalytics() {
        AnalyticsFirebase.logDD(
            this, PrefManager(this),
            herbal[0].brandName, herbal[0].genericName,
            herbal[0].companyName, herbal[0].form, herbal[0].strength,
            intent!!.getStringExtra(decode(176, 180, 14180))!!, true,
            openIndication, openAdultDose, openChildDose, openRenalDose, openAdministration, openContraindications,
            openSideEffects, openPrecautionsAndWarnings, openPregnancyAndLactation,
            openTherapeuticClass, openModeOfAction, openInteraction, openPackSizeAndPrice,
            decode(180, 188, 13809)
        )
        val log = decode(188, 203, 13247) + openIndication + decode(203, 205, 13224) + openAdultDose + decode(203, 205, 13224) +
                openChildDose + decode(203, 205, 13224) + openRenalDose + decode(203, 205, 13224) + openAdministration
        val logLabel = decode(205, 233, 12759)
    }

    /**
     * Splits price and pack on the same one-character separator and pairs the parts by index. With
     * two parts each, the text becomes pack0 + B + price0 + S + pack1 + B + price1 + A, where B, S
     * and A are the decoded strings used below. A null price or pack throws at !! and is caught,
     * which leaves the text view as it was.
     */
    private fun setBottomPackUnitPrice() {
        val packSpiltText = decode(233, 234, -30136)
        val priceString = herbal[0].price
        val packString = herbal[0].packSize
        val bottomText = decode(234, 258, -20274) + priceString + decode(258, 274, -30232) + packString
        val bottomTextLabel = decode(274, 279, -30775)

        if ((priceString.isNullOrEmpty() && priceString == decode(279, 280, -24888))
            && (packString.isNullOrEmpty() && packString == decode(279, 280, -24888))
        ) return
        try {
            val splitLog = decode(280, 289, -28160) + priceString + decode(258, 274, -30232) + packString
            val priceAfter: Array<String> = priceString!!.split(packSpiltText).toTypedArray()
            val packAfter: Array<String> = packString!!.split(packSpiltText).toTypedArray()

            for (i in priceAfter.indices) {
                val priceLog = decode(289, 302, -29246) + priceAfter[i]
            }

            for (i in packAfter.indices) {
                val packLog = decode(302, 319, -30509) + packAfter[i]
            }
            // pack1 is the number of price parts and pack2 the number of pack parts; only equal
            // counts take the paired branch.
            val pack1 = priceAfter.size
            val pack2 = packAfter.size

            var beforeScript = decode(319, 332, -20167)
            var afterScript = decode(332, 336, -26131)

            // If the counts differ or there is only one part, the whole price string is shown
            // unsplit inside the before and after text.
            if (pack1 != pack2) {
                findViewById<TextView>(R.id.tvPackUnitPrice).setText(beforeScript + priceString + afterScript)
            } else if (priceAfter.size == 1) {
                findViewById<TextView>(R.id.tvPackUnitPrice).setText(beforeScript + priceString + afterScript)
            } else {
                // Clears the view so that the loop can build the result by reading the current
                // text back and appending to it.
                findViewById<TextView>(R.id.tvPackUnitPrice).setText("")
                for (i in priceAfter.indices) {
                    // Replaces the wrapper text of the single-part case, so parts are joined
                    // differently from a whole price string.
                    beforeScript = decode(336, 339, -31325)
                    // Only the last pair ends with afterScript; every earlier pair ends with the
                    // decoded separator instead.
                    if (i == priceAfter.size - 1) {
                        findViewById<TextView>(R.id.tvPackUnitPrice).setText(
                            findViewById<TextView>(R.id.tvPackUnitPrice).text.toString() + packAfter[i].trim() + beforeScript + priceAfter[i].trim() + afterScript
                        )
                    } else {
                        findViewById<TextView>(R.id.tvPackUnitPrice).setText(
                            findViewById<TextView>(R.id.tvPackUnitPrice).text.toString() + packAfter[i].trim() + beforeScript + priceAfter[i].trim() + decode(339, 344, -27199)
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Walks groupOpenFlags in step with details by index, formatting the first seven sections into
     * groupValue and the rest into groupValueMoreThanPause. An index past the end of details
     * throws, is caught and stops the loop.
     */
    override fun onPause() {
        super.onPause()
        var positionName = ""
        var groupValueMoreThanPause = ""
        var groupValue = groupValueMoreThanPause
        try {
            var index = 0
            for (flag in groupOpenFlags) {
                if (index < 7) {
                    positionName = details[index].replace(decode(447, 448, -5454), decode(448, 449, -6169))
                        .toLowerCase()
                    groupValue = "$groupValue\"$positionName${decode(406, 408, -3881)}$flag,"
                } else {
                    positionName = details[index].replace(decode(449, 450, -5351), decode(450, 451, -10018))
                        .toLowerCase()
                    groupValueMoreThanPause =
                        "$groupValueMoreThanPause\"$positionName${decode(406, 408, -3881)}$flag,"
                }

                index++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every menu item is handled the same way: analytics are sent first, then, when the decoded
     * extra matches the decoded value, backWork goes to DPHomeActivity; otherwise the activity
     * finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        sentDetailsAnalytics()
        if (intent!!.getStringExtra(decode(397, 401, 20165)) == decode(401, 406, 21746)) {
            backWork(this, DPHomeActivity(), null, true)
        } else {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Chooses the same two exits as the toolbar handler, using the extra read through its own
     * decode call, and sends the analytics afterwards.
     */
    override fun onBackPressed() {
        if (intent!!.getStringExtra(decode(363, 367, -13223)) == decode(367, 372, -7979)) {
            backWork(this, DPHomeActivity(), null, true)
        } else {
            finish()

        }

        sentDetailsAnalytics()
        super.onBackPressed()
    }

    companion object {
        /**
         * One shared table, cut into segments by each decode call's start and end and unmasked
         * with that call's key; segments are reused, as with 203 to 205 for the repeated
         * separator.
         */
        private val encodedChars = shortArrayOf(
            1472, 1511, 1517, 1504, 1514, 1512, 1533, 1504, 1510, 1511, 1530, 3148, 3175, 3195,
            3177, 3183, 3181, 3112, 3118, 3112, 3145, 3180, 3173, 3169, 3174, 3169, 3195, 3196, 3194, 3177, 3196, 3169,
            3175, 3174, 5745, 5712, 5702, 5718, 5703, 5724, 5701, 5697, 5724, 5722, 5723, 3747, 3727, 3726, 3732, 3730,
            3713, 3721, 3726, 3716, 3721, 3715, 3713, 3732, 3721, 3727, 3726, 3731, 7822, 7860, 7865, 7864, 7933, 7864,
            7867, 7867, 7864, 7870, 7849, 7854, 8089, 8123, 8108, 8110, 8103, 8104, 8103, 8106, 8112, 8169, 8175, 8169,
            8069, 8104, 8106, 8125, 8104, 8125, 8096, 8102, 8103, 5799, 5787, 5782, 5761, 5778, 5763, 5782, 5766, 5767,
            5786, 5776, 5843, 5808, 5791, 5778, 5760, 5760, 4283, 4249, 4242, 4243, 4310, 4249, 4240, 4310, 4279, 4245,
            4226, 4255, 4249, 4248, 8533, 8562, 8552, 8569, 8558, 8573, 8575, 8552, 8565, 8563, 8562, 2917, 2900, 2902,
            2910, 2837, 2886, 2908, 2895, 2896, 2837, 2835, 2837, 2917, 2887, 2908, 2902, 2896, -30284, -2995, -2979,
            -2994, -3007, -2997, -2960, -3007, -2994, -3006, -2998, -1570, -1586, -1571, -1582, -1576, -1565, -1579,
            -1576, -4007, -4020, -4022, 14082, 14102, 14091, 14089, 13753, 13716, 13699, 13715, 13712, 13725, 13749,
            13749, 13306, 13255, 13259, 13274, 13265, 13260, 13270, 13264, 13265, 13215, 13267, 13270, 13260, 13259,
            13215, 13188, 13192, 12702, 12729, 12707, 12722, 12709, 12726, 12724, 12707, 12791, 12704, 12734, 12707,
            12735, 12791, 12722, 12719, 12707, 12722, 12729, 12708, 12734, 12728, 12729, 12791, 12731, 12734, 12708,
            12707, -30108, -20290, -20292, -20313, -20307, -20309, -20325, -20320, -20313, -20294, -20242, -20294,
            -20319, -20290, -20242, -20307, -20305, -20318, -20318, -20309, -20310, -20242, -20253, -20240, -20242,
            -30264, -30254, -30254, -30264, -30312, -30327, -30325, -30333, -30309, -30335, -30318, -30323, -30264,
            -30267, -30250, -30264, -30791, -30789, -30816, -30806, -30804, -24856, -28048, -28046, -28055, -28061,
            -28059, -28128, -28115, -28098, -28128, -29262, -29264, -29269, -29279, -29273, -29298, -29269, -29263,
            -29258, -29214, -29201, -29188, -29214, -30557, -30542, -30544, -30536, -30560, -30534, -30549, -30551,
            -30538, -30561, -30534, -30560, -30553, -30477, -30466, -30483, -30477, -20116, -20137, -20144, -20147,
            -20199, -20119, -20149, -20144, -20134, -20132, -20199, -20221, -20199, -26163, -26193, -26199, -26183,
            -31357, -31346, -31357, -27167, -27261, -27259, -27243, -27189, -27514, -27518, -27514, -27496, -27461,
            -27495, -27506, -27507, 8957, 8959, 8936, 8939, 8896, 8940, 8931, 8940, 8938, 8936, 8959, -13249, -13269,
            -13258, -13260, -8025, -7944, -8013, -8012, -8029, 27101, 27120, 27111, 27127, 27124, 27129, 27061, 27089,
            27120, 27105, 27124, 27132, 27129, 27110, 27061, 27078, 27126, 27111, 27120, 27120, 27131, 19137, 19164,
            19149, 19141, 20131, 20151, 20138, 20136, 21632, 21727, 21652, 21651, 21636, -3851, -3859, -7797, -7785,
            -7786, -7796, -7713, -7778, -7796, -7713, -7787, -7778, -7799, -7778, -7727, -7789, -7778, -7791, -7784,
            -7727, -7764, -7797, -7795, -7786, -7791, -7784, -7722, -7727, -7797, -7792, -7757, -7792, -7800, -7782,
            -7795, -7748, -7778, -7796, -7782, -7721, -7722, -5486, -6216, -5319, -10111, -389, -410, -393, -385,
            -30366, -30350, -30367, -30354, -30364, -30369, -30359, -30364, -7349, -7420, -7406, -7421, -7334, -7352,
            -7351, 28329, 28390, 28400, 28385, 28344, 28330, 28331, -6376, -6313, -6335, -6320, -6391, -6373, -6374,
            -31700, -31645, -31627, -31644, -31683, -31697, -31698, 20061, 19986, 19972, 19989, 20044, 20062, 20063
        )

        // Decodes the characters from start (inclusive) to end (exclusive) by xor with key
        private fun decode(start: Int, end: Int, key: Int): String {
            // The output length is end minus start, so decode(154, 155, key) gives one character
            // and equal bounds give an empty string. toInt sign-extends the short, and toChar
            // keeps only the low 16 bits of the xor.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (encodedChars[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

    /**
     * Called by the adapter through BrandParentPosition; it marks the parent as opened with 1, and
     * parentPosition must be below groupOpenFlags' size or set throws.
     */
    override fun position(parentPosition: Int) {
        groupOpenFlags[parentPosition] = 1
    }
}
