/*
 * Shows a list of drug classes read from the local database and opens a deeper screen when a row
 * is tapped. onCreate does all the setup in order: it logs the screen, locks small screens to
 * portrait, sends a screen view if the analytics preference is on, sets up the toolbar, then loads
 * the classes into the list. The click listener reads the same classes list by position, so the
 * rows and the list stay in step. All visible strings are rebuilt at run time by decode from the
 * encodedStrings table.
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
import com.velnorix.dims.adapter.ClassAdapter
import com.velnorix.dims.db.Class
import com.velnorix.dims.db.DatabaseAdapter

import java.util.ArrayList
import kotlin.math.sqrt

class DrugByClass : AppCompatActivity() {
    /**
     * Opened only for the single read in onCreate and closed right after it.
     */
    private var dbAdapter: DatabaseAdapter? = null
    lateinit var prefManager: PrefManager
    private var adapter: ClassAdapter? = null
    /**
     * Filled once in onCreate and then read by the click listener by row position; it stays null
     * if the load throws.
     */
    private var classes: ArrayList<Class>? = null
    private var listView: IndexableListView? = null
    private var finish = false
    /**
     * Read from the launching intent; it decides whether the back key closes this screen.
     */
    private var last = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_class)

        // Logs the screen name once for each creation of the activity.
        SendScreenEvent(Firebase.analytics, decode(101, 118, 27136))

        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)

        // Converts pixels to inches per axis; for example, 1080x1920 pixels at 420 dpi gives about
        // 2.57 by 4.57 inches.
        val yinch = metrics.heightPixels / metrics.ydpi
        val xinch = metrics.widthPixels / metrics.xdpi
        // Diagonal by Pythagoras: 2.57 and 4.57 inches give about 5.24 inches, so that screen is
        // locked to portrait.
        val screeninches: Double = sqrt((yinch * yinch + xinch * xinch).toDouble())

        // Small screens are locked to portrait
        if (!(screeninches >= 6.5)) {
            // The negated test also locks the screen when the diagonal is NaN, because any
            // comparison with NaN is false.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        this.prefManager = PrefManager(this)
        // The second tracker is used only when the user has left analytics on in the stored
        // preferences.
        if (prefManager.isAnalyticOn()) {
            // Obtain the shared Tracker instance.
            val application = this.application as MyApplication
            val tracker =
                application.getTracker(MyApplication.TrackerName.APP_TRACKER)!!
            tracker.setScreenName(decode(183, 198, 22353))


            //Send a screen view.
            tracker.send(HitBuilders.AppViewBuilder().build())
        }


        val toolbar = this.findViewById<View>(R.id.toolbar) as Toolbar
        this.setSupportActionBar(toolbar)
        // Shows the up arrow; its tap reaches onOptionsItemSelected as android.R.id.home.
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = decode(268, 302, 24610)
        // The extra defaults to false, so unless the caller sets it the back key does nothing
        // here.
        last = intent.getBooleanExtra(decode(302, 306, 29611), false)
        this.listView = this.findViewById<View>(R.id.listView) as IndexableListView
        // If the open, the query or the adapter setup throws, the stack trace is printed and the
        // list keeps no adapter.
        try {
            dbAdapter = DatabaseAdapter(this)
            dbAdapter!!.open()
            classes = dbAdapter!!.allClass
            dbAdapter!!.close()

            adapter = ClassAdapter(this, classes!!)
            listView!!.adapter = adapter
            // Fast scroll gives the indexable list its side scroller.
            listView!!.isFastScrollEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Each tap builds a new intent from the tapped row; any error in it, such as a null list
        // or null child, is caught below.
        listView!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                try {
                    // These four extras are sent on both paths, whichever screen opens next.
                    var intent = Intent()
                    intent.putExtra(decode(30, 35, 3920), classes!![position].child)
                    intent.putExtra(decode(35, 44, 10370), classes!![position].systemic_parent_id)
                    intent.putExtra(decode(13, 24, 15936), classes!![position].systemic_id)
                    intent.putExtra(decode(0, 13, 9428), classes!![position].systemic_name)
                    // The child field, compared without regard to case with a one-character value,
                    // picks which screen opens next.
                    if (classes!![position].child!!.equals(
                            decode(44, 45, 15325), ignoreCase = true
                        )
                    ) {
                        // Putting a key again replaces its value; here the same row values are
                        // written to the two keys already set.
                        intent.putExtra(decode(13, 24, 15936), classes!![position].systemic_id)
                        intent.putExtra(
                            decode(0, 13, 9428),
                            classes!![position].systemic_name
                        )
                        // Both the key and the value of this extra are fixed strings, not row
                        // data.
                        intent.putExtra(
                            decode(45, 49, 10321),
                            decode(49, 54, 8772)
                        )
                        // setClass returns the same intent, so the reassignment keeps every extra
                        // set above.
                        intent = intent.setClass(
                            this@DrugByClass,
                            DrugBySubClass::class.java
                        )
                        startActivity(intent)
                        // Slides the new screen in from the right.
                        this@DrugByClass.overridePendingTransition(
                            R.anim.right_in,
                            R.anim.right_out
                        )
                    } else {
                        // On this path the id and name are also sent under two more keys read by
                        // DrugByFirstSubClass.
                        intent.putExtra(
                            decode(54, 71, 14693),
                            classes!![position].systemic_id
                        )
                        intent.putExtra(
                            decode(71, 90, 2277),
                            classes!![position].systemic_name
                        )
                        intent = intent.setClass(
                            this@DrugByClass,
                            DrugByFirstSubClass::class.java
                        )
                        startActivity(intent)
                        this@DrugByClass.overridePendingTransition(
                            R.anim.right_in,
                            R.anim.right_out
                        )
                    }
                } catch (e: Exception) {
                    // When a tap fails, nothing is opened and the list stays on screen.
                    e.printStackTrace()
                }
            }
    }

    /**
     * The back key is always consumed by returning true; the screen closes only when last is true,
     * otherwise back is ignored.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (last == true) {
                finish()
            }
            true
        } else {
            // Other keys keep their default handling.
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation starts MainActivity again rather than simply popping the stack,
                // then closes this screen.
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
                false
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Holds the masked strings one after another; each decode call reads one slice of it with
         * its own key.
         */
        private val encodedStrings = shortArrayOf(
            9383, 9389, 9383, 9376, 9393, 9401, 9405, 9399, 9355, 9402, 9397, 9401, 9393, 15923,
            15929, 15923, 15924, 15909, 15917, 15913, 15907, 15903, 15913, 15908, 10178, 10206, 10207, 10181, 10130,
            10118, 3891, 3896, 3897, 3900, 3892, 10482, 10467, 10480, 10471, 10476, 10486, 10461, 10475, 10470, 15341,
            10295, 10275, 10302, 10300, 8711, 8744, 8741, 8759, 8759, 14595, 14604, 14615, 14614, 14609, 14650, 14614,
            14620, 14614, 14609, 14592, 14600, 14604, 14598, 14650, 14604, 14593, 2179, 2188, 2199, 2198, 2193, 2234,
            2198, 2204, 2198, 2193, 2176, 2184, 2188, 2182, 2234, 2187, 2180, 2184, 2176, 12563, 12561, 12550, 12549,
            12590, 12546, 12557, 12546, 12548, 12550, 12561, 27203, 27244, 27233, 27251, 27251, 27168, 27212, 27241,
            27251, 27252, 27168, 27219, 27235, 27250, 27237, 27237, 27246, 29596, 29575, 29598, 29598, 29650, 29585,
            29587, 29596, 29596, 29597, 29574, 29650, 29584, 29591, 29650, 29585, 29587, 29569, 29574, 29650, 29574,
            29597, 29650, 29596, 29597, 29596, 29663, 29596, 29575, 29598, 29598, 29650, 29574, 29579, 29570, 29591,
            29650, 29585, 29597, 29599, 29660, 29574, 29573, 29589, 29584, 29590, 29660, 29590, 29595, 29599, 29569,
            29660, 29631, 29579, 29619, 29570, 29570, 29598, 29595, 29585, 29587, 29574, 29595, 29597, 29596, 22290,
            22333, 22320, 22306, 22306, 22301, 22328, 22306, 22309, 22274, 22322, 22307, 22324, 22324, 22335, 21171,
            21160, 21169, 21169, 21245, 21182, 21180, 21171, 21171, 21170, 21161, 21245, 21183, 21176, 21245, 21182,
            21180, 21166, 21161, 21245, 21161, 21170, 21245, 21171, 21170, 21171, 21232, 21171, 21160, 21169, 21169,
            21245, 21161, 21156, 21165, 21176, 21245, 21180, 21171, 21177, 21167, 21170, 21172, 21177, 21157, 21235,
            21180, 21165, 21165, 21182, 21170, 21168, 21165, 21180, 21161, 21235, 21162, 21172, 21177, 21178, 21176,
            21161, 21235, 21129, 21170, 21170, 21169, 21183, 21180, 21167, 24678, 24656, 24663, 24645, 24657, 24578,
            24672, 24667, 24578, 24673, 24654, 24643, 24657, 24657, 24578, 24670, 24578, 24689, 24658, 24653, 24652,
            24657, 24653, 24656, 24578, 24600, 24578, 24683, 24652, 24641, 24647, 24658, 24662, 24643, 29639, 29642,
            29656, 29663, 32548, 32575, 32550, 32550, 32618, 32553, 32555, 32548, 32548, 32549, 32574, 32618, 32552,
            32559, 32618, 32553, 32555, 32569, 32574, 32618, 32574, 32549, 32618, 32548, 32549, 32548, 32615, 32548,
            32575, 32550, 32550, 32618, 32574, 32563, 32570, 32559, 32618, 32553, 32549, 32551, 32612, 32574, 32573,
            32557, 32552, 32558, 32612, 32558, 32547, 32551, 32569, 32612, 32515, 32548, 32558, 32559, 32562, 32555,
            32552, 32550, 32559, 32518, 32547, 32569, 32574, 32540, 32547, 32559, 32573, -11961, -11948, -11961, -11956,
            -11946, 18152, 18165, 18148, 18156, -19912, -19849, -19871, -19856, -19927, -19909, -19910
        )

        // Rebuilds the string stored XOR-masked in encodedStrings between start and end
        private fun decode(start: Int, end: Int, key: Int): String {
            // The slice length is end minus start, so end must not be below start or past the
            // table size, or an exception is thrown.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // Each element is widened to Int and XORed with the key, and toChar keeps the low
                // 16 bits, so negative entries still give valid characters; for example, start 44
                // and end 45 give a one-character string.
                chars[index] = (encodedStrings[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
