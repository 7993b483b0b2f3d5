/*
 * Lists jobs from the local database for the occupation saved in shared preferences, filtered by
 * today's date, and opens a details screen when a row is tapped. onCreate does all the work in one
 * pass. It reports the screen to analytics, locks small devices to portrait and sets up the
 * toolbar. It then opens the database, queries it and closes it, and finally shows either the list
 * or an empty-result text. Every string literal is kept as short values that are XORed with a
 * per-range key at runtime, and the back key and toolbar home button both just finish the
 * activity.
 */
package com.velnorix.dims

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.JobApater
import com.velnorix.dims.db.DJob
import com.velnorix.dims.db.DatabaseAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Objects

class DrugByJob : AppCompatActivity() {
    /**
     * All view and data fields start null and are assigned in onCreate, which is why later code
     * dereferences them with !!.
     */
    private var dbAdapter: DatabaseAdapter? = null
    private var occupation: String? = null
    /**
     * Replaced twice in onCreate: first with an empty list, then with the query result; the click
     * listener indexes this same list that the adapter was built from.
     */
    private var dJobs: ArrayList<DJob>? = null
    private var druglist: ListView? = null
    private var jobAdapter: JobApater? = null
    private var txResult: TextView? = null

    /**
     * Must be assigned before isAnalyticOn is read; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_job)
        // encodedStrings is an instance property initialised at construction, so it is already
        // filled when the framework calls onCreate; this reads its 15 entries from index 136 up to
        // 151.
        val screenName = decodeString(136, 151, 30530)
        SendScreenEvent(Firebase.analytics,screenName)
        // Screen diagonal in inches; smaller devices are locked to portrait
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Pixels divided by dots-per-inch gives physical inches; e.g. 1080x1920 at 420 dpi gives
        // about 2.57 x 4.57 in, so the diagonal is about 5.25 and the screen is locked to
        // portrait.
        val screenHeight = dm.heightPixels / dm.ydpi
        val screenwidth = dm.widthPixels / dm.xdpi
        val diagonalInches = Math.sqrt((screenwidth * screenwidth + screenHeight * screenHeight).toDouble())
        // Written as a negation, so a NaN diagonal (0/0 from zero dpi and size) also takes the
        // portrait branch.
        if (!(diagonalInches >= 6.5)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        prefManager = PrefManager(this)
        // The same decoded title is used both as the tracker's screen name and as the action bar
        // title.
        val screenTitle = decodeString(151, 159, 27141)
        if (prefManager.isAnalyticOn) {
            // Any failure here is caught and printed so the screen still loads when analytics
            // fails. This covers a missing application, a failed cast to MyApplication and a null
            // tracker hitting !!.
            try {
// Obtain the shared Tracker instance.
                val application = application
                        ?: throw NullPointerException(decodeString(159, 224, 21073))
                val mTracker = (application as MyApplication)
                        .getTracker(MyApplication.TrackerName.APP_TRACKER)!!
                mTracker.setScreenName(screenTitle)
                mTracker.send(HitBuilders.AppViewBuilder().build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // If the layout lacks the toolbar, requireNonNull throws with the decoded message, and
        // nothing here catches it, so onCreate fails.
        setSupportActionBar(Objects.requireNonNull(toolbar, decodeString(224, 294, 21887)))
        // Non-null once setSupportActionBar has run with a toolbar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = screenTitle
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        dbAdapter = DatabaseAdapter(this)
        // Starting with an empty list means a failed query leaves size 0, so the empty-result text
        // is shown instead of crashing.
        dJobs = ArrayList()
        druglist = Objects.requireNonNull<ListView>(findViewById<ListView>(R.id.listView), decodeString(294, 354, 22183))
        txResult = Objects.requireNonNull<TextView>(findViewById<TextView>(R.id.txResult), decodeString(354, 414, 31735))
        val prefs = getSharedPreferences(decodeString(414, 418, 25032), Context.MODE_PRIVATE)
        // If prefs were null, occupation would stay null and occupation!! below would throw inside
        // the try, ending with the empty-list branch.
        if (prefs != null) {
            // A missing key yields an empty string rather than null.
            occupation = prefs.getString(decodeString(418, 428, 27815), "")
        }
        try {
            dbAdapter!!.open()
            // The date string comes from currentTime, so the query result depends on the device
            // clock and default locale.
            dJobs = dbAdapter!!.getJob(occupation!!, currentTime)
            dbAdapter!!.close()
        } catch (re: Exception) {
            re.printStackTrace()
        }
        // Chooses between showing the list and hiding it in favour of txResult.
        if (dJobs!!.size > 0) {
            jobAdapter = JobApater(this, dJobs!!)
            druglist!!.adapter = jobAdapter
        } else {
            druglist!!.visibility = View.GONE
            txResult!!.visibility = View.VISIBLE
        }
        // Registered even when the list is hidden; position indexes dJobs, which lines up with the
        // adapter because both use the same list.
        druglist!!.onItemClickListener = OnItemClickListener { parent, view, position, rowId ->
            val intent = Intent()
            // Each extra key is decoded from its own consecutive range of encodedStrings, from
            // index 6 up to 125, each with its own key. The details screen has to read the same
            // keys.
            intent.putExtra(decodeString(6, 8, 8797), dJobs!![position].id)
            intent.putExtra(decodeString(8, 21, 13009), dJobs!![position].qualification)
            intent.putExtra(decodeString(21, 29, 2651), dJobs!![position].position)
            intent.putExtra(decodeString(29, 36, 11110), dJobs!![position].company)
            intent.putExtra(decodeString(36, 44, 10061), dJobs!![position].job_type)
            intent.putExtra(decodeString(44, 56, 2254), dJobs!![position].job_category)
            intent.putExtra(decodeString(56, 62, 14641), dJobs!![position].salary)
            intent.putExtra(decodeString(62, 83, 16215), dJobs!![position].application_last_date)
            intent.putExtra(decodeString(83, 90, 10686), dJobs!![position].details)
            intent.putExtra(decodeString(90, 98, 12561), dJobs!![position].location)
            intent.putExtra(decodeString(98, 108, 3734), dJobs!![position].experience)
            intent.putExtra(decodeString(108, 113, 16183), dJobs!![position].phone)
            intent.putExtra(decodeString(113, 118, 11755), dJobs!![position].email)
            intent.putExtra(decodeString(118, 125, 10326), dJobs!![position].vacancy)
            intent.setClass(this, DrugByJobDetails::class.java)
            startActivity(intent)
            // Called right after startActivity so the slide animation applies to this transition.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    /**
     * Back finishes the activity directly and returns true to mark the event consumed; other keys
     * go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar up arrow finishes like back but returns false; other items fall through to
        // super.
        if (id == android.R.id.home) {
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Recomputed on every read with a new Calendar and a SimpleDateFormat in the default
         * locale; the pattern is the 10 characters decoded from formatStrings 0 to 10.
         */
        val currentTime: String
            get() {
                val calendar = Calendar.getInstance()
                val dateFormat = SimpleDateFormat(decodeFormatString(0, 10, 30676))
                return dateFormat.format(calendar.time)
            }

        /**
         * Only the entries at index 0 to 9 are read, by currentTime.
         */
        private val formatStrings = shortArrayOf(30637, 30637, 30637, 30637, 30713, 30617, 30617, 30713, 30640, 30640, 28386, 28384, 28328, 28384, 28393, 28404, 28395, 28391, 28402, 28334, 28389, 28328, 28402, 28399, 28395, 28387, 28335)

        /**
         * start is inclusive and end exclusive, giving end - start chars. If end < start,
         * CharArray throws NegativeArraySizeException, and an end past the array throws
         * ArrayIndexOutOfBoundsException. toChar keeps only the low 16 bits of each XOR result.
         */
        private fun decodeFormatString(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                chars[i] = (formatStrings[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

    /**
     * Same XOR scheme as decodeFormatString, but over the instance array encodedStrings.
     */
    private fun decodeString(start: Int, end: Int, key: Int): String {
        val chars = CharArray(end - start)
        for (i in 0 until end - start) {
            chars[i] = (encodedStrings[start + i].toInt() xor key).toChar()
        }
        return String(chars)
    }

    private val encodedStrings = shortArrayOf(13443, 13471, 13470, 13444, 13523, 13511, 8756, 8761, 12960, 12964, 12976, 12989, 12984, 12983, 12984, 12978, 12976, 12965, 12984, 12990, 12991, 2603, 2612, 2600, 2610, 2607, 2610, 2612, 2613, 11013, 11017, 11019, 11030, 11015, 11016, 11039, 10023, 10018, 10031, 10002, 10041, 10036, 10045, 10024, 2212, 2209, 2220, 2193, 2221, 2223, 2234, 2219, 2217, 2209, 2236, 2231, 14658, 14672, 14685, 14672, 14659, 14664, 16182, 16167, 16167, 16187, 16190, 16180, 16182, 16163, 16190, 16184, 16185, 16136, 16187, 16182, 16164, 16163, 16136, 16179, 16182, 16163, 16178, 10714, 10715, 10698, 10719, 10711, 10706, 10701, 12669, 12670, 12658, 12656, 12645, 12664, 12670, 12671, 3827, 3822, 3814, 3827, 3812, 3839, 3827, 3832, 3829, 3827, 16199, 16223, 16216, 16217, 16210, 11662, 11654, 11658, 11650, 11655, 10272, 10295, 10293, 10295, 10296, 10293, 10287, 11033, 11035, 11020, 11023, 11044, 11016, 11015, 11016, 11022, 11020, 11035, 30472, 30509, 30496, 30562, 30478, 30507, 30513, 30518, 30562, 30481, 30497, 30512, 30503, 30503, 30508, 27215, 27242, 27239, 27173, 27211, 27232, 27250, 27254, 21055, 21028, 21053, 21053, 21105, 21042, 21040, 21055, 21055, 21054, 21029, 21105, 21043, 21044, 21105, 21042, 21040, 21026, 21029, 21105, 21029, 21054, 21105, 21055, 21054, 21055, 21116, 21055, 21028, 21053, 21053, 21105, 21029, 21032, 21025, 21044, 21105, 21042, 21054, 21052, 21119, 21029, 21030, 21046, 21043, 21045, 21119, 21045, 21048, 21052, 21026, 21119, 21020, 21032, 21008, 21025, 21025, 21053, 21048, 21042, 21040, 21029, 21048, 21054, 21055, 21777, 21770, 21779, 21779, 21855, 21788, 21790, 21777, 21777, 21776, 21771, 21855, 21789, 21786, 21855, 21788, 21790, 21772, 21771, 21855, 21771, 21776, 21855, 21777, 21776, 21777, 21842, 21777, 21770, 21779, 21779, 21855, 21771, 21766, 21775, 21786, 21855, 21790, 21777, 21787, 21773, 21776, 21782, 21787, 21767, 21841, 21790, 21775, 21775, 21788, 21776, 21778, 21775, 21790, 21771, 21841, 21768, 21782, 21787, 21784, 21786, 21771, 21841, 21803, 21776, 21776, 21779, 21789, 21790, 21773, 22217, 22226, 22219, 22219, 22151, 22212, 22214, 22217, 22217, 22216, 22227, 22151, 22213, 22210, 22151, 22212, 22214, 22228, 22227, 22151, 22227, 22216, 22151, 22217, 22216, 22217, 22154, 22217, 22226, 22219, 22219, 22151, 22227, 22238, 22231, 22210, 22151, 22214, 22217, 22211, 22229, 22216, 22222, 22211, 22153, 22224, 22222, 22211, 22208, 22210, 22227, 22153, 22251, 22222, 22228, 22227, 22257, 22222, 22210, 22224, 31641, 31618, 31643, 31643, 31703, 31636, 31638, 31641, 31641, 31640, 31619, 31703, 31637, 31634, 31703, 31636, 31638, 31620, 31619, 31703, 31619, 31640, 31703, 31641, 31640, 31641, 31706, 31641, 31618, 31643, 31643, 31703, 31619, 31630, 31623, 31634, 31703, 31638, 31641, 31635, 31621, 31640, 31646, 31635, 31705, 31616, 31646, 31635, 31632, 31634, 31619, 31705, 31651, 31634, 31631, 31619, 31649, 31646, 31634, 31616, 24965, 24961, 24965, 24987, 27848, 27844, 27844, 27858, 27863, 27846, 27859, 27854, 27848, 27849, -3224, -3205, -3224, -3229, -3207, 20102, 20123, 20106, 20098, -21165, -21220, -21238, -21221, -21182, -21168, -21167)
}
