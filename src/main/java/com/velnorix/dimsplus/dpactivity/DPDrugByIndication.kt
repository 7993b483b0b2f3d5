/*
 * Shows a fast-scrolling, letter-indexed list of indications read from the local database, under a
 * toolbar colored by whether the premium view is on. onCreate inflates the layout, logs a screen
 * event, colors the bars, and then configures the toolbar and theme. onResume opens the database,
 * builds the list adapter from it, and closes it again. Back and menu actions both route through
 * backWork first.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.talrira.dimsredesign.adapters.DPIndicationAdapter
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import javax.inject.Inject

/**
 * Extending the generated Hilt_DPDrugByIndication base is what lets Hilt inject the lateinit
 * field.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPDrugByIndication : Hilt_DPDrugByIndication() {
    /**
     * Built with the activity instance and opened only for the read in onResume.
     */
    var dpAdapter:DatabaseAdapter = DatabaseAdapter(this)

    @Inject lateinit var prefManager: DPPrefManager


    private fun initPremiumTheme()
    {

            // Only the premium branch recolors the list background, and only the default branch
            // calls changeBarColor a second time after onCreate's call.
            if(this@DPDrugByIndication.isPremiumViewEnabled()) {
                changeBarColorPremium1(this@DPDrugByIndication)
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this@DPDrugByIndication, R.color.dpp_theme_color))
                findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this@DPDrugByIndication, R.color.dpp_white_text))
                findViewById<IndexFastScrollRecyclerView>(R.id.recycler_indication).setBackgroundColor(
                    ContextCompat.getColor(this@DPDrugByIndication, R.color.dpp_background)
                )

            }
        else
            {
                changeBarColor(this@DPDrugByIndication)
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this@DPDrugByIndication))
                findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this@DPDrugByIndication))
            }



    }
    private fun initToolbar() {
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // decode(70, 88, -7772) builds the 18-character title from ENCODED[70] through
        // ENCODED[87].
        supportActionBar!!.setTitle(decode(70, 88, -7772))

    }

    override fun onBackPressed() {
        backWork(this, DPHomeActivity(),null, true)

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpdrug_by_indication)
        // decode(99, 121, 27360) yields the 22-character screen name for the analytics event.
        SendScreenEvent(Firebase.analytics, decode(99, 121, 27360))
        // Because this runs before initPremiumTheme, the premium bar coloring is applied after it.
        changeBarColor(this@DPDrugByIndication)
        initToolbar()

        initPremiumTheme()


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item triggers backWork, including the up arrow set up in initToolbar.
        backWork(this, DPHomeActivity(),null, true)
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The connection must be open while allIndication is read on the next lines, and it is
        // closed right after the adapter is built.
        dpAdapter.open()
        val alphabetsRecyclerView = findViewById<View>(R.id.recycler_indication) as IndexFastScrollRecyclerView
        // Doing this in onResume rebuilds the list on every return to the screen.
        alphabetsRecyclerView.adapter = DPIndicationAdapter(this, dpAdapter.allIndication, "")
        dpAdapter.close()
    }

    companion object {
        /**
         * A pool of masked character values shared by this class's decode calls, with each call
         * choosing its own range and key.
         */
        private val ENCODED = shortArrayOf(-1219, -1242, -1217, -1217, -1165, -1232, -1230, -1219, -1219, -1220, -1241, -1165,
            -1231, -1226, -1165, -1232, -1230, -1248, -1241, -1165, -1241, -1220, -1165, -1219, -1220, -1219, -1154,
            -1219, -1242, -1217, -1217, -1165, -1241, -1238, -1245, -1226, -1165, -1230, -1219, -1225, -1247, -1220,
            -1222, -1225, -1237, -1155, -1230, -1245, -1245, -1232, -1220, -1218, -1245, -1230, -1241, -1155, -1244,
            -1222, -1225, -1228, -1226, -1241, -1155, -1273, -1220, -1220, -1217, -1231, -1230, -1247, -7712, -7722,
            -7727, -7741, -7804, -7738, -7715, -7804, -7731, -7734, -7744, -7731, -7737, -7739, -7728, -7731, -7733,
            -7734, 9601, 9603, 9620, 9623, 9660, 9616, 9631, 9616, 9622, 9620, 9603, 27305, 27278, 27268, 27273, 27267,
            27265, 27284, 27273, 27279, 27278, 27328, 27308, 27273, 27283, 27284, 27328, 27315, 27267, 27282, 27269,
            27269, 27278, 24380, 24353, 24368, 24376, 24789, 24730, 24716, 24733, 24772, 24790, 24791, -17896, -17833,
            -17855, -17840, -17911, -17893, -17894)

        // Rebuilds a string from the XOR-masked characters in ENCODED[start, end).
        private fun decode(start: Int, end: Int, key: Int): String {
            // The output length is end - start, and start <= end <= ENCODED.size must hold or the
            // code throws.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // Sign-extended Short XOR key, truncated by toChar to 16 bits, gives each output
                // character.
                chars[index] = (ENCODED[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
