/*
 * Runs a form screen where the user types a drug's brand, generic, company, strength and form and,
 * on the add button, writes those values plus a true flag into a private SharedPreferences file,
 * then switches to MainActivity. onCreate does all of the wiring in one pass: layout, view
 * binding, a screen-size orientation lock, analytics, toolbar, a hint watcher for each field, the
 * add-button handler and an offline dialog. The dialog texts, toolbar title, screen labels,
 * preference file name and keys all come from decodeString, which reads slices of a static short
 * table in the companion object. The companion's init loads a native library when the class is
 * initialized, which stringAdd needs before it can be called.
 */
package com.velnorix.dims

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.ButterKnife
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class DrugByAdd : AppCompatActivity() {

    /**
     * Nullable because it is only built in onCreate, with 90-second connect, read and write
     * timeouts.
     */
    private var client: OkHttpClient? = null
    internal var name: String? = null
    internal var accountinfo: String? = null
    private var userid: String? = null
    private var genericName: String? = null
    private var brandName: String? = null
    private var companyName: String? = null
    private var strength: String? = null
    private var form: String? = null
    /**
     * Assigned in onCreate just before isAnalyticOn is read; touching it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager

    internal var cpass: Boolean? = false
    internal var count: Int = 0
    /**
     * These are plain instance vals, not compile-time constants, so each activity object carries
     * its own pair.
     */
    val FAILURE: Int = 0
    val SUCCESS: Int = 1

    /**
     * Recomputed on every read, so each button click and the check at the end of onCreate see the
     * connection state of that moment.
     */
    private val isNetworkAvaailable: Boolean
        get() {
            // The system service fetched by the decoded name is cast to ConnectivityManager; a
            // name that yields another service type would throw ClassCastException here.
            val connectivityManager1 = getSystemService(decodeString(10, 22, -27712)) as ConnectivityManager
            val activeNetworkInfo = connectivityManager1.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, which short-circuits to
            // false; otherwise the network must be both available and connected.
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable && activeNetworkInfo.isConnected
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before ButterKnife.bind and every findViewById below, which would
        // otherwise find no views.
        setContentView(R.layout.activity_drug_by_add)

        // Passes the Firebase Analytics instance and a decoded label to SendScreenEvent; this call
        // runs whatever prefManager.isAnalyticOn says, unlike the tracker hit further down.
        SendScreenEvent(Firebase.analytics, decodeString(375, 390, 20856))

        // Binding comes after setContentView so the views it looks up already exist in the
        // activity.
        ButterKnife.bind(this)

        val metrics = DisplayMetrics()
        val deviceType: Boolean

        // getMetrics fills metrics in place with the pixel size and the x and y densities of the
        // default display.
        windowManager.defaultDisplay.getMetrics(metrics)
        // Size in inches is pixels divided by dots per inch on each axis, and the diagonal follows
        // from Pythagoras. For example 1080 px at 400 xdpi is 2.7 in and 2400 px at 400 ydpi is
        // 6.0 in, so sqrt(2.7² + 6.0²) ≈ 6.58 and deviceType is true, leaving rotation free; 720 ×
        // 1280 at 320 dpi gives about 4.59 and is locked.
        val yInches = metrics.heightPixels / metrics.ydpi
        val xInches = metrics.widthPixels / metrics.xdpi
        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())
        deviceType = diagonalInches >= 6.5

        // Screens under 6.5 inches are locked to portrait
        if (!deviceType) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }

        // Built with the activity as context; it has to exist before the isAnalyticOn read just
        // below.
        prefManager = PrefManager(this)

        if (prefManager.isAnalyticOn) {
            // The tracker lookup is forced non-null with !!, so a null tracker throws
            // NullPointerException; the broad catch absorbs that and any other failure, and the
            // screen still opens.
            try {
                (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                    .let { mTracker ->
                        mTracker.setScreenName(decodeString(390, 403, 24721))
                        // The screen name set just above must come before send, because the hit
                        // takes the name the tracker holds at that moment.
                        mTracker.send(HitBuilders.AppViewBuilder().build())
                    }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Installing the toolbar as the support action bar is what makes supportActionBar non-null
        // for the !! calls that follow.
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Turns on the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setTitle(decodeString(538, 551, 26549))

        // The built client is stored in the nullable field; all three timeouts are set to the same
        // 90 seconds.
        client = OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS).build()

        // Each hint is hidden while its field is blank and shown once it has text
        findViewById<EditText>(R.id.etBrand).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Only onTextChanged does work; the other two callbacks are required by TextWatcher
            // and left empty, and the same pattern repeats for the other four fields.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    // isNullOrBlank treats whitespace-only input as empty, so typing only spaces
                    // keeps the brand hint hidden; the hint view is looked up again on every
                    // keystroke.
                    s.isNullOrBlank() -> findViewById<TextView>(R.id.brand_hint).visibility = View.GONE
                    else -> findViewById<TextView>(R.id.brand_hint).visibility = View.VISIBLE
                }
            }

        })

        findViewById<EditText>(R.id.etGeneric).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s.isNullOrBlank() -> findViewById<TextView>(R.id.generic_hint).visibility = View.GONE
                    else -> findViewById<TextView>(R.id.generic_hint).visibility = View.VISIBLE
                }
            }
        })

        findViewById<EditText>(R.id.etCompany).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s.isNullOrBlank() -> findViewById<TextView>(R.id.company_hint).visibility = View.GONE
                    else -> findViewById<TextView>(R.id.company_hint).visibility = View.VISIBLE
                }
            }

        })

        findViewById<EditText>(R.id.etStrength).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s.isNullOrBlank() -> findViewById<TextView>(R.id.strength_hint).visibility = View.GONE
                    else -> findViewById<TextView>(R.id.strength_hint).visibility = View.VISIBLE
                }
            }

        })

        findViewById<EditText>(R.id.etForm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when {
                    s.isNullOrBlank() -> findViewById<TextView>(R.id.form_hint).visibility = View.GONE
                    else -> findViewById<TextView>(R.id.form_hint).visibility = View.VISIBLE
                }
            }

        })

        // Connectivity is checked first, so an offline click never validates or saves anything and
        // only shows the settings dialog in the else branch.
        findViewById<Button>(R.id.btnAdd)!!.setOnClickListener {
            if (isNetworkAvaailable) {
                // trim { it <= ' ' } strips spaces and control characters from both ends. The
                // entry is rejected only when both brand and generic are empty, so either one
                // alone is enough: brand "  " with generic "x" passes.
                if ((findViewById<EditText>(R.id.etBrand)!!.text.toString().trim { it <= ' ' } == "") &&
                    findViewById<EditText>(R.id.etGeneric)!!.text.toString().trim { it <= ' ' } == "") {
                    // The warning dialog has a single button that just dismisses it, and nothing
                    // is stored.
                    AlertDialog.Builder(this).apply {
                        setMessage(decodeString(159, 200, 9560))

                        setNegativeButton(decodeString(200, 214, 3040)) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                        }
                        show()
                    }
                    // Returns from the click lambda only, so the activity stays on screen with
                    // every input as typed.
                    return@setOnClickListener
                }
                // Joins the raw brand text, a four-character decoded separator and the generic
                // field's Editable, which the string concatenation turns into its text.
                val mdcntname: String = findViewById<EditText>(R.id.etBrand)!!.text.toString() +
                        decodeString(214, 218, 15146) + findViewById<EditText>(R.id.etGeneric)!!.text
                decodeString(218, 221, 3141)
                // MODE_PRIVATE limits the decoded preference file to this app's own uid.
                val editor = getSharedPreferences(decodeString(221, 225, 15364), Context.MODE_PRIVATE).edit()

                // Each field is stored untrimmed, exactly as typed, so surrounding spaces that got
                // past the check above are kept; empty company, strength or form fields are stored
                // as empty strings.
                editor.putString(decodeString(225, 235, 14826), findViewById<EditText>(R.id.etBrand)!!.text.toString())
                editor.putString(decodeString(235, 247, 11305), findViewById<EditText>(R.id.etGeneric)!!.text.toString())
                editor.putString(decodeString(247, 255, 15297), findViewById<EditText>(R.id.etStrength)!!.text.toString())
                editor.putString(decodeString(255, 262, 3899), findViewById<EditText>(R.id.etCompany)!!.text.toString())
                editor.putString(decodeString(262, 266, 14932), findViewById<EditText>(R.id.etForm)!!.text.toString())
                // The boolean flag is written as true on every successful add, and nothing in this
                // class sets it back to false.
                editor.putBoolean(decodeString(266, 281, 13235), true)
                // commit writes synchronously, so the values are already on disk when MainActivity
                // starts and may read them; apply would write in the background instead.
                editor.commit()

                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                // Finishing removes this form from the back stack, so pressing back in
                // MainActivity does not return to the filled-in screen.
                finish()

            } else {
                // Offline branch: the negative button only closes the dialog, while the positive
                // one starts an activity for an Intent built from a decoded action string and
                // leaves this screen in place.
                AlertDialog.Builder(this).apply {
                    setTitle(decodeString(96, 118, 10734))
                    setMessage(decodeString(118, 145, 12467))
                    setNegativeButton(
                        decodeString(145, 151, 10665)
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }
                    setPositiveButton(
                        decodeString(151, 159, 3121)
                    ) { _, _ ->
                        startActivity(Intent(decodeString(287, 321, 14310)))
                    }
                    show()
                }
            }
        }

        // Runs once at creation, so an offline user sees the prompt at once; it does not block the
        // form, which can still be filled in and is checked again on each click. It uses its own
        // string slices, separate from the click handler's dialog.
        if (!isNetworkAvaailable) {
            AlertDialog.Builder(this).apply {
                setTitle(decodeString(551, 573, 20811))
                setMessage(decodeString(573, 601, 31201))
                setNegativeButton(
                    decodeString(601, 607, 26762)
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                setPositiveButton(
                    decodeString(607, 615, 29607)
                ) { _, _ ->
                    startActivity(Intent(decodeString(327, 361, 3157)))
                }
                show()
            }
        }
    }

    /**
     * finish only marks the activity to close, so the back key still goes to super for its default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The up arrow closes the screen directly and returns false; any other item falls through to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == android.R.id.home -> {
                finish()
                return false
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Declared external, so its body comes from the native library loaded in the companion's init;
     * calling it when no matching native symbol exists throws UnsatisfiedLinkError.
     */
    external fun stringAdd(): String

    /**
     * Anything Double.parseDouble accepts counts as numeric, including "1e3", "NaN", "Infinity"
     * and values with leading or trailing whitespace; an empty string throws NumberFormatException
     * and yields false.
     */
    fun isNumeric(str: String): Boolean {
        return try {
            java.lang.Double.parseDouble(str)
            true
        } catch (e: NumberFormatException) {
            false
        }

    }

    /**
     * Companion members behave as statics of the class; the table property and the init block
     * below run in declaration order when DrugByAdd is initialized.
     */
    companion object {

        /**
         * Read only through decodeString, each caller picking a [start, end) slice and its own
         * key. It must stay declared above the init block, which calls decodeString and would
         * otherwise read the array before it is assigned.
         */
        private val encodedStrings = shortArrayOf(
            4060,
            4051,
            4038,
            4059,
            4036,
            4055,
            3999,
            4062,
            4059,
            4048,
            -27741,
            -27729,
            -27730,
            -27730,
            -27739,
            -27741,
            -27724,
            -27735,
            -27722,
            -27735,
            -27724,
            -27719,
            -24932,
            -24953,
            -24930,
            -24930,
            -24878,
            -24943,
            -24941,
            -24932,
            -24932,
            -24931,
            -24954,
            -24878,
            -24944,
            -24937,
            -24878,
            -24943,
            -24941,
            -24959,
            -24954,
            -24878,
            -24954,
            -24931,
            -24878,
            -24932,
            -24931,
            -24932,
            -24865,
            -24932,
            -24953,
            -24930,
            -24930,
            -24878,
            -24954,
            -24949,
            -24958,
            -24937,
            -24878,
            -24941,
            -24932,
            -24938,
            -24960,
            -24931,
            -24933,
            -24938,
            -24868,
            -24932,
            -24937,
            -24954,
            -24868,
            -24911,
            -24931,
            -24932,
            -24932,
            -24937,
            -24943,
            -24954,
            -24933,
            -24956,
            -24933,
            -24954,
            -24949,
            -24897,
            -24941,
            -24932,
            -24941,
            -24939,
            -24937,
            -24960,
            11637,
            11625,
            11624,
            11634,
            11557,
            11569,
            10656,
            10625,
            10702,
            10663,
            10624,
            10650,
            10635,
            10652,
            10624,
            10635,
            10650,
            10702,
            10669,
            10625,
            10624,
            10624,
            10635,
            10637,
            10650,
            10631,
            10625,
            10624,
            12515,
            12511,
            12502,
            12498,
            12480,
            12502,
            12435,
            12528,
            12508,
            12509,
            12509,
            12502,
            12496,
            12487,
            12435,
            12487,
            12508,
            12435,
            12538,
            12541,
            12519,
            12534,
            12513,
            12541,
            12534,
            12519,
            12435,
            10730,
            10696,
            10695,
            10698,
            10700,
            10693,
            3170,
            3156,
            3141,
            3141,
            3160,
            3167,
            3158,
            3138,
            9473,
            9527,
            9517,
            9592,
            9525,
            9517,
            9515,
            9516,
            9592,
            9534,
            9521,
            9524,
            9524,
            9592,
            9592,
            9530,
            9514,
            9529,
            9526,
            9532,
            9592,
            9526,
            9529,
            9525,
            9533,
            9592,
            9527,
            9514,
            9592,
            9535,
            9533,
            9526,
            9533,
            9514,
            9521,
            9531,
            9592,
            9526,
            9529,
            9525,
            9533,
            2992,
            2956,
            2949,
            2945,
            2963,
            2949,
            3008,
            2950,
            2953,
            2956,
            2956,
            3008,
            2965,
            2960,
            15114,
            15126,
            15124,
            15114,
            3123,
            3108,
            3113,
            15433,
            15437,
            15433,
            15447,
            14728,
            14744,
            14731,
            14724,
            14734,
            14773,
            14724,
            14731,
            14727,
            14735,
            11342,
            11340,
            11335,
            11340,
            11355,
            11328,
            11338,
            11382,
            11335,
            11336,
            11332,
            11340,
            15282,
            15285,
            15283,
            15268,
            15279,
            15270,
            15285,
            15273,
            3928,
            3924,
            3926,
            3915,
            3930,
            3925,
            3906,
            14898,
            14907,
            14886,
            14905,
            13271,
            13249,
            13254,
            13268,
            13292,
            13266,
            13271,
            13271,
            13292,
            13248,
            13255,
            13266,
            13255,
            13254,
            13248,
            8333,
            8337,
            8336,
            8330,
            8413,
            8393,
            14215,
            14216,
            14210,
            14228,
            14217,
            14223,
            14210,
            14280,
            14229,
            14211,
            14226,
            14226,
            14223,
            14216,
            14209,
            14229,
            14280,
            14257,
            14255,
            14260,
            14243,
            14250,
            14243,
            14261,
            14261,
            14265,
            14261,
            14243,
            14258,
            14258,
            14255,
            14248,
            14241,
            14261,
            8370,
            8366,
            8367,
            8373,
            8418,
            8438,
            3124,
            3131,
            3121,
            3111,
            3130,
            3132,
            3121,
            3195,
            3110,
            3120,
            3105,
            3105,
            3132,
            3131,
            3122,
            3110,
            3195,
            3074,
            3100,
            3079,
            3088,
            3097,
            3088,
            3078,
            3078,
            3082,
            3078,
            3088,
            3073,
            3073,
            3100,
            3099,
            3090,
            3078,
            8641,
            8643,
            8660,
            8663,
            8700,
            8656,
            8671,
            8656,
            8662,
            8660,
            8643,
            18411,
            18412,
            18410,
            20793,
            20764,
            20764,
            20824,
            20796,
            20746,
            20749,
            20767,
            20824,
            20779,
            20763,
            20746,
            20765,
            20765,
            20758,
            24784,
            24821,
            24821,
            24789,
            24803,
            24804,
            24821,
            24770,
            24818,
            24803,
            24820,
            24820,
            24831,
            21916,
            21895,
            21918,
            21918,
            21970,
            21905,
            21907,
            21916,
            21916,
            21917,
            21894,
            21970,
            21904,
            21911,
            21970,
            21905,
            21907,
            21889,
            21894,
            21970,
            21894,
            21917,
            21970,
            21916,
            21917,
            21916,
            21983,
            21916,
            21895,
            21918,
            21918,
            21970,
            21894,
            21899,
            21890,
            21911,
            21970,
            21905,
            21917,
            21919,
            21980,
            21894,
            21893,
            21909,
            21904,
            21910,
            21980,
            21910,
            21915,
            21919,
            21889,
            21980,
            21951,
            21899,
            21939,
            21890,
            21890,
            21918,
            21915,
            21905,
            21907,
            21894,
            21915,
            21917,
            21916,
            28451,
            28472,
            28449,
            28449,
            28525,
            28462,
            28460,
            28451,
            28451,
            28450,
            28473,
            28525,
            28463,
            28456,
            28525,
            28462,
            28460,
            28478,
            28473,
            28525,
            28473,
            28450,
            28525,
            28451,
            28450,
            28451,
            28512,
            28451,
            28472,
            28449,
            28449,
            28525,
            28473,
            28468,
            28477,
            28456,
            28525,
            28460,
            28451,
            28457,
            28479,
            28450,
            28452,
            28457,
            28469,
            28515,
            28460,
            28477,
            28477,
            28462,
            28450,
            28448,
            28477,
            28460,
            28473,
            28515,
            28474,
            28452,
            28457,
            28458,
            28456,
            28473,
            28515,
            28441,
            28450,
            28450,
            28449,
            28463,
            28460,
            28479,
            26612,
            26577,
            26577,
            26517,
            26609,
            26567,
            26560,
            26578,
            26517,
            26588,
            26587,
            26579,
            26586,
            20741,
            20772,
            20843,
            20738,
            20773,
            20799,
            20782,
            20793,
            20773,
            20782,
            20799,
            20843,
            20744,
            20772,
            20773,
            20773,
            20782,
            20776,
            20799,
            20770,
            20772,
            20773,
            31153,
            31117,
            31108,
            31104,
            31122,
            31108,
            31169,
            31138,
            31118,
            31119,
            31119,
            31108,
            31106,
            31125,
            31169,
            31125,
            31118,
            31169,
            31144,
            31151,
            31157,
            31140,
            31155,
            31151,
            31140,
            31157,
            31169,
            31183,
            26825,
            26859,
            26852,
            26857,
            26863,
            26854,
            29684,
            29634,
            29651,
            29651,
            29646,
            29641,
            29632,
            29652,
            -12030,
            -12015,
            -12030,
            -12023,
            -12013,
            22812,
            22785,
            22800,
            22808,
            -20891,
            -20950,
            -20932,
            -20947,
            -20876,
            -20890,
            -20889
        )

        // XOR-decodes the slice [start, end) of encodedStrings with the given key
        private fun decodeString(start: Int,
                                 end: Int,
                                 key: Int): String {
            // Output length is end - start, so (0, 10, ...) yields 10 chars and (214, 218, ...)
            // yields 4; start greater than end gives a negative size and throws, and end past the
            // table throws ArrayIndexOutOfBoundsException.
            val out = CharArray(end - start)
            for (i in 0 until end - start) {
                // Each short is widened to Int with sign extension before the XOR, and toChar
                // keeps only the low 16 bits, so negative entries and keys above 16 bits still
                // give one UTF-16 unit per entry.
                out[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(out)
        }

        init {
            // Loads the native library named by the first ten table entries. If it cannot be
            // loaded, UnsatisfiedLinkError escapes class initialization and the activity cannot be
            // created.
            System.loadLibrary(decodeString(0, 10, 4018))
        }
    }
}
