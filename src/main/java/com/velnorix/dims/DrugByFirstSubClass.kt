/*
 * Shows the classes that belong to one systemic group named by the launching Intent, and opens a
 * deeper subclass screen when a row is tapped. All setup runs in onCreate in a fixed order:
 * analytics reporting, a portrait lock for small screens, toolbar and view binding, reading Intent
 * extras, loading classes from the database, and wiring the list and home icon. The item click
 * listener reads the classes field that onCreate filled, so taps depend on that earlier load.
 * Every extra key, screen name and title prefix is built at run time by decode from the
 * companion's ENCODED table.
 */
package com.velnorix.dims

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.ClassAdapter
import com.velnorix.dims.db.Class
import com.velnorix.dims.db.DatabaseAdapter
import kotlin.math.sqrt

class DrugByFirstSubClass : AppCompatActivity() {
    private lateinit var home: ImageView
    private lateinit var title: TextView
    private lateinit var dbAdapter: DatabaseAdapter
    private lateinit var listView: IndexableListView
    /**
     * Filled once in onCreate from the database and read by row position in the click listener;
     * stays null if the load throws.
     */
    private var classes: ArrayList<Class>? = null
    private var adapter: ClassAdapter? = null
    private var child: String? = null
    /**
     * Shown in the title and passed on unchanged to the next screen.
     */
    private var systemic_name: String? = null
    private var parent_id: String? = null
    /**
     * Selects which classes the database returns, and is forwarded to the next screen alongside
     * the tapped class's own id.
     */
    private var systemic_id: String? = null
    lateinit  var prefManager: PrefManager

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_first_sub_class)
        // This Firebase screen event is sent every time, unlike the tracker hit below, which
        // depends on the stored preference.
        SendScreenEvent(Firebase.analytics, decode(100, 121, 22466))
        val metrics = DisplayMetrics()
        // Fills metrics with the display's pixel size and its physical densities xdpi and ydpi,
        // which the diagonal below needs.
        windowManager.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels

        // Dividing pixels by dots per inch gives inches. For example, 1080 px / 400 dpi =
        // 2.7 and 2340 px / 400 dpi = 5.85, so the diagonal is sqrt(2.7² + 5.85²) ≈ 6.44 inches
        // and the screen gets locked to portrait.
        val widthInches = widthPixels / metrics.xdpi
        val heightInches = heightPixels / metrics.ydpi
        // The Float sum is widened to Double because sqrt is called with a Double.
        val screenInches = sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())

        // Screens smaller than 6.5 inches are locked to portrait
        if (!(screenInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)
        // The catch keeps any tracker failure, including the forced non-null on getTracker, from
        // stopping the rest of the screen setup.
        if (prefManager.isAnalyticOn()) {
            try {
                val mTracker =
                    (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName(decode(121, 137, 31752))
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // supportActionBar is only non-null after setSupportActionBar, so the !! calls below
        // depend on this line coming first.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = findViewById<View>(R.id.title) as TextView
        home = findViewById<View>(R.id.home) as ImageView
        dbAdapter = DatabaseAdapter(this)
        listView = findViewById<View>(R.id.listView) as IndexableListView

        val intent = intent
        child = intent.getStringExtra(decode(462, 467, 31488))
        parent_id = intent.getStringExtra(decode(467, 476, 28187))
        systemic_id = intent.getStringExtra(decode(476, 493, 29556))
        systemic_name = intent.getStringExtra(decode(493, 512, 31172))
        // The action bar title is blanked; the visible heading is the separate title TextView set
        // just below.
        supportActionBar!!.title = ""


        // The launching Intent must carry this extra; a missing one throws here, outside the try,
        // and onCreate does not finish.
        title.text = decode(512, 521, 32759) + systemic_name!!
        try {
            // The database is kept open only around the single getAllClass query, which is keyed
            // by the systemic_id extra.
            dbAdapter.open()
            classes = dbAdapter.getAllClass(systemic_id!!)
            dbAdapter.close()
            adapter =
                ClassAdapter(this@DrugByFirstSubClass, classes!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If loading threw, adapter is still null here and the list is given no rows.
        listView.setAdapter(adapter)
        listView.isFastScrollEnabled = true
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                val intent = Intent()
                intent.putExtra(decode(6, 23, 11840), systemic_id)
                intent.putExtra(decode(23, 42, 3290), systemic_name)
                // Position i indexes classes directly, the same list that was handed to
                // ClassAdapter, so rows and entries line up by position.
                intent.putExtra(decode(42, 53, 15453), classes!![i].systemic_id)
                intent.putExtra(decode(53, 66, 13014), classes!![i].systemic_name)
                // A fixed key and value pair goes along with the two levels of ids and names, so
                // DrugBySubClass receives both the group and the tapped class.
                intent.putExtra(decode(66, 70, 12791), decode(70, 83, 11682))
                startActivity(intent.setClass(this@DrugByFirstSubClass, DrugBySubClass::class.java))
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        // Starts MainActivity without finishing this screen or setting Intent flags, so this
        // screen stays beneath it in the back stack.
        home.setOnClickListener {
            val intent = Intent(this@DrugByFirstSubClass, MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The toolbar up arrow reports android.R.id.home; it closes this screen, and every other item
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return false
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Each string is a contiguous run of entries XOR-ed with one key, and the start and end
         * pairs passed to decode pick out that run; entries are Shorts so they fit 16-bit chars.
         */
        private val ENCODED = shortArrayOf(
            16015, 16019, 16018, 16008, 16095, 16075, 11814, 11817, 11826, 11827, 11828, 11807,
            11827, 11833, 11827, 11828, 11813, 11821, 11817, 11811, 11807, 11817, 11812, 3260, 3251, 3240, 3241, 3246,
            3205, 3241, 3235, 3241, 3246, 3263, 3255, 3251, 3257, 3205, 3252, 3259, 3255, 3263, 15406, 15396, 15406,
            15401, 15416, 15408, 15412, 15422, 15362, 15412, 15417, 12965, 12975, 12965, 12962, 12979, 12987, 12991,
            12981, 12937, 12984, 12983, 12987, 12979, 12689, 12677, 12696, 12698, 11748, 11723, 11728, 11729, 11734,
            11761, 11735, 11712, 11745, 11726, 11715, 11729, 11729, 10966, 10954, 10955, 10961, 10886, 10898, 11525,
            11527, 11536, 11539, 11576, 11540, 11547, 11540, 11538, 11536, 11527, 22417, 22455, 22432, 22498, 22401,
            22446, 22435, 22449, 22449, 22498, 22414, 22443, 22449, 22454, 22498, 22417, 22433, 22448, 22439, 22439,
            22444, 31822, 31841, 31866, 31867, 31868, 31819, 31844, 31849, 31867, 31867, 31835, 31851, 31866, 31853,
            31853, 31846, 20771, 20792, 20769, 20769, 20845, 20782, 20780, 20771, 20771, 20770, 20793, 20845, 20783,
            20776, 20845, 20782, 20780, 20798, 20793, 20845, 20793, 20770, 20845, 20771, 20770, 20771, 20832, 20771,
            20792, 20769, 20769, 20845, 20793, 20788, 20797, 20776, 20845, 20782, 20770, 20768, 20835, 20793, 20794,
            20778, 20783, 20777, 20835, 20777, 20772, 20768, 20798, 20835, 20736, 20788, 20748, 20797, 20797, 20769,
            20772, 20782, 20780, 20793, 20772, 20770, 20771, 25043, 25032, 25041, 25041, 24989, 25054, 25052, 25043,
            25043, 25042, 25033, 24989, 25055, 25048, 24989, 25054, 25052, 25038, 25033, 24989, 25033, 25042, 24989,
            25043, 25042, 25043, 24976, 25043, 25032, 25041, 25041, 24989, 25033, 25028, 25037, 25048, 24989, 25052,
            25043, 25049, 25039, 25042, 25044, 25049, 25029, 24979, 25052, 25037, 25037, 25054, 25042, 25040, 25037,
            25052, 25033, 24979, 25034, 25044, 25049, 25050, 25048, 25033, 24979, 25065, 25042, 25042, 25041, 25055,
            25052, 25039, 20952, 20931, 20954, 20954, 20886, 20949, 20951, 20952, 20952, 20953, 20930, 20886, 20948,
            20947, 20886, 20949, 20951, 20933, 20930, 20886, 20930, 20953, 20886, 20952, 20953, 20952, 20891, 20952,
            20931, 20954, 20954, 20886, 20930, 20943, 20934, 20947, 20886, 20951, 20952, 20946, 20932, 20953, 20959,
            20946, 20888, 20929, 20959, 20946, 20945, 20947, 20930, 20888, 20962, 20947, 20942, 20930, 20960, 20959,
            20947, 20929, 30642, 30633, 30640, 30640, 30716, 30655, 30653, 30642, 30642, 30643, 30632, 30716, 30654,
            30649, 30716, 30655, 30653, 30639, 30632, 30716, 30632, 30643, 30716, 30642, 30643, 30642, 30705, 30642,
            30633, 30640, 30640, 30716, 30632, 30629, 30636, 30649, 30716, 30653, 30642, 30648, 30638, 30643, 30645,
            30648, 30706, 30635, 30645, 30648, 30651, 30649, 30632, 30706, 30613, 30641, 30653, 30651, 30649, 30602,
            30645, 30649, 30635, 31399, 31420, 31397, 31397, 31465, 31402, 31400, 31399, 31399, 31398, 31421, 31465,
            31403, 31404, 31465, 31402, 31400, 31418, 31421, 31465, 31421, 31398, 31465, 31399, 31398, 31399, 31460,
            31399, 31420, 31397, 31397, 31465, 31421, 31408, 31417, 31404, 31465, 31402, 31398, 31396, 31463, 31421,
            31422, 31406, 31403, 31405, 31463, 31405, 31392, 31396, 31418, 31463, 31360, 31399, 31405, 31404, 31409,
            31400, 31403, 31397, 31404, 31365, 31392, 31418, 31421, 31391, 31392, 31404, 31422, 31587, 31592, 31593,
            31596, 31588, 28267, 28282, 28265, 28286, 28277, 28271, 28228, 28274, 28287, 29458, 29469, 29446, 29447,
            29440, 29483, 29447, 29453, 29447, 29440, 29457, 29465, 29469, 29463, 29483, 29469, 29456, 31138, 31149,
            31158, 31159, 31152, 31131, 31159, 31165, 31159, 31152, 31137, 31145, 31149, 31143, 31131, 31146, 31141,
            31145, 31137, 32692, 32667, 32662, 32644, 32644, 32727, 32664, 32657, 32727, 25334, 25323, 25338, 25330,
            -19588, -19661, -19675, -19660, -19603, -19585, -19586
        )

        // Builds the string stored at ENCODED[start, end) by XOR-ing each entry with key
        private fun decode(start: Int, end: Int, key: Int): String {
            // end is exclusive, so decode(100, 121, key) builds 21 chars from entries 100 through
            // 120; equal bounds give an empty string, and a negative length or out-of-range index
            // throws.
            val chars = CharArray(end - start)
            for (offset in 0 until end - start) {
                // toInt sign-extends negative entries before the XOR, and toChar keeps only the
                // low 16 bits of the result.
                chars[offset] = (ENCODED[start + offset].toInt() xor key).toChar()
            }
            // A new String is built from the filled array on every call; nothing is cached, so
            // each use decodes again.
            return String(chars)
        }
    }
}
