/*
 * Shows a fast-scrolling list of indications read from the local database and, when a row is
 * tapped, opens DrugByGeneric with that indication's id and name as extras. Before building the
 * list, onCreate reports the screen to Firebase and, when analytics is enabled in PrefManager, to
 * the app tracker, and pins small screens to portrait. The Back key and the toolbar's home arrow
 * both start MainActivity. Every text key and message comes from decodeString, which rebuilds a
 * slice of stringTable.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.adapter.IndicationAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Indication
import com.velnorix.dimsplus.utils.DPPrefManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Objects
import javax.inject.Inject
import kotlin.math.sqrt

@AndroidEntryPoint(AppCompatActivity::class)
class DrugByIndication : Hilt_DrugByIndication() {
    /**
     * Set in onCreate before its first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mimsPrefManager: PrefManager

    /**
     * Filled in by Hilt injection for this entry point.
     */
    @Inject
    lateinit var prefManager: DPPrefManager
    private var adapter: IndicationAdapter? = null
    private var dbAdapter: DatabaseAdapter? = null
    /**
     * Stays null if the database read fails, and the click listener indexes into it by row
     * position.
     */
    private var indications: ArrayList<Indication>? = null
    /**
     * Read from a boolean intent extra, which defaults to false when absent.
     */
    private var last: Boolean? = false
    private var listView: IndexableListView? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_indication)
        val firebaseAnalytics = Firebase.analytics
        val screenName = decodeString(60, 82, 29283)
        SendScreenEvent(firebaseAnalytics, screenName)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Pixels divided by dots per inch give physical inches, so 2400 pixels at 400 dpi is 6
        // inches; the width is found the same way.
        val height = displayMetrics.heightPixels / displayMetrics.ydpi
        val width = displayMetrics.widthPixels / displayMetrics.xdpi
        // Phones (diagonal below 6.5 inches) are locked to portrait
        if (!(sqrt((width * width + height * height).toDouble()) >= 6.5)) {
            // For example, 3 by 6 inches gives a diagonal of about 6.7 and keeps rotation, while
            // 2.5 by 5 gives about 5.6 and is pinned here.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Must be created before the isAnalyticOn check below, because the property is lateinit.
        mimsPrefManager = PrefManager(this)
        if (mimsPrefManager.isAnalyticOn) {
            // A null application, a null tracker on the !! call or any send error is only printed,
            // so the screen still opens.
            try {
                application ?: throw NullPointerException(decodeString(102, 167, 29905))
                (application as MyApplication).getTracker(MyApplication.TrackerName.APP_TRACKER)!!.apply {
                    setScreenName(decodeString(82, 102, 22394))
                    send(HitBuilders.AppViewBuilder().build())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // requireNonNull throws with a decoded message when the layout has no toolbar view, before
        // the cast to Toolbar.
        setSupportActionBar(findViewById<View>(R.id.toolbar).also {
            Objects.requireNonNull(it, decodeString(167, 237, 22395))
        } as Toolbar)
        // Showing the home arrow makes toolbar taps arrive in onOptionsItemSelected as
        // android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = decodeString(237, 276, 29495)
        last = intent.getBooleanExtra(decodeString(276, 280, 22031), false)
        // The database is opened, read in full and closed before the list is built, so rows need
        // no open cursor later.
        try {
            dbAdapter = DatabaseAdapter(this)
            dbAdapter!!.open()
            indications = dbAdapter!!.allIndication
            dbAdapter!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            listView = (findViewById<View>(R.id.listView) ?: throw NullPointerException(
                decodeString(280, 349, 25136)
            )) as IndexableListView
            // If loading failed, indications!! throws here and the catch leaves the list with no
            // adapter.
            adapter = IndicationAdapter(this, indications!!)
            listView!!.adapter = adapter
            // Fast scroll lets IndexableListView show its section index while dragging.
            listView!!.isFastScrollEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Position i is used directly as an index into indications, so row order must match the
        // list given to IndicationAdapter.
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, i: Int, _: Long ->
                val intent = Intent()
                // The id and name are passed under two decoded extra keys that the receiving
                // screen reads.
                intent.putExtra(
                    decodeString(6, 19, 13135),
                    indications!![i].indication_id
                )
                intent.putExtra(
                    decodeString(19, 34, 2130),
                    indications!![i].indication_name
                )
                // The empty intent is pointed at DrugByGeneric by setClass, then the right_in and
                // right_out animations replace the default transition.
                startActivity(intent.setClass(this@DrugByIndication, DrugByGeneric::class.java))
                overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
    }

    /**
     * Back starts MainActivity and returns true to mark the key handled, without calling finish()
     * as the home path does.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every key other than Back keeps the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        startActivity(Intent(this, MainActivity::class.java))
        return true
    }

    /**
     * The home arrow opens MainActivity and finishes this activity; any other item uses the
     * default handling.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem)
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
        return false
    }

    companion object {
        /**
         * Builds end minus start chars, each being stringTable[start + index] XOR key as a char,
         * so slice 6 to 19 gives 13 chars; an end past the table throws.
         */
        private fun decodeString( start: Int, end: Int, key: Int ) =
            String(CharArray(end - start) { index ->
                (stringTable[start + index].toInt() xor key).toChar() })

        /**
         * Each decodeString call reads its own range of this table; negative shorts are
         * sign-extended by toInt before the XOR.
         */
        private val stringTable = shortArrayOf(16049, 16045, 16044, 16054, 16097, 16117, 13094, 13089, 13099, 13094, 13100, 13102,
            13115, 13094, 13088, 13089, 13072, 13094, 13099, 2107, 2108, 2102, 2107, 2097, 2099, 2086, 2107, 2109, 2108,
            2061, 2108, 2099, 2111, 2103, 16731, 16735, 16731, 16709, 16742, 16708, 16723, 16720, 16763, 16727, 16728,
            16727, 16721, 16723, 16708, 16369, 16371, 16356, 16359, 16332, 16352, 16367, 16352, 16358, 16356, 16371,
            29226, 29197, 29191, 29194, 29184, 29186, 29207, 29194, 29196, 29197, 29251, 29231, 29194, 29200, 29207,
            29251, 29232, 29184, 29201, 29190, 29190, 29197, 22323, 22292, 22302, 22291, 22297, 22299, 22286, 22291,
            22293, 22292, 22326, 22291, 22281, 22286, 22313, 22297, 22280, 22303, 22303, 22292, 29887, 29860, 29885,
            29885, 29937, 29874, 29872, 29887, 29887, 29886, 29861, 29937, 29875, 29876, 29937, 29874, 29872, 29858,
            29861, 29937, 29861, 29886, 29937, 29887, 29886, 29887, 29948, 29887, 29860, 29885, 29885, 29937, 29861,
            29864, 29857, 29876, 29937, 29874, 29886, 29884, 29951, 29861, 29862, 29878, 29875, 29877, 29951, 29877,
            29880, 29884, 29858, 29951, 29852, 29864, 29840, 29857, 29857, 29885, 29880, 29874, 29872, 29861, 29880,
            29886, 29887, 22293, 22286, 22295, 22295, 22363, 22296, 22298, 22293, 22293, 22292, 22287, 22363, 22297,
            22302, 22363, 22296, 22298, 22280, 22287, 22363, 22287, 22292, 22363, 22293, 22292, 22293, 22358, 22293,
            22286, 22295, 22295, 22363, 22287, 22274, 22283, 22302, 22363, 22298, 22293, 22303, 22281, 22292, 22290,
            22303, 22275, 22357, 22298, 22283, 22283, 22296, 22292, 22294, 22283, 22298, 22287, 22357, 22284, 22290,
            22303, 22300, 22302, 22287, 22357, 22319, 22292, 22292, 22295, 22297, 22298, 22281, 29555, 29509, 29506,
            29520, 29508, 29463, 29557, 29518, 29463, 29566, 29529, 29523, 29534, 29524, 29526, 29507, 29534, 29528,
            29529, 29463, 29515, 29463, 29540, 29511, 29528, 29529, 29508, 29528, 29509, 29463, 29453, 29463, 29566,
            29529, 29524, 29522, 29511, 29507, 29526, 22115, 22126, 22140, 22139, 25182, 25157, 25180, 25180, 25104,
            25171, 25169, 25182, 25182, 25183, 25156, 25104, 25170, 25173, 25104, 25171, 25169, 25155, 25156, 25104,
            25156, 25183, 25104, 25182, 25183, 25182, 25117, 25182, 25157, 25180, 25180, 25104, 25156, 25161, 25152,
            25173, 25104, 25171, 25183, 25181, 25118, 25156, 25159, 25175, 25170, 25172, 25118, 25172, 25177, 25181,
            25155, 25118, 25209, 25182, 25172, 25173, 25160, 25169, 25170, 25180, 25173, 25212, 25177, 25155, 25156,
            25190, 25177, 25173, 25159, -3058, -3043, -3058, -3067, -3041, 20583, 20602, 20587, 20579, -5110, -5051,
            -5037, -5054, -5093, -5111, -5112, -16495, -16418, -16440, -16423, -16512, -16494, -16493)
    }
}
