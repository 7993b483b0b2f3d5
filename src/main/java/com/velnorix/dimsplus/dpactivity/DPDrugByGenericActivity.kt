/*
 * Shows a fast-scrolling, letter-indexed list of generic drug entries read from the local
 * database, under a toolbar colored by whether the premium view is on. onCreate inflates the
 * layout, logs a screen event, colors the bars, and sets up the toolbar and theme. onResume then
 * rebuilds the list adapter, opening the database only for that read. The back key and every menu
 * item pass through backWork before the default handling.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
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
import com.velnorix.dimsplus.dpadapter.DPGenericAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class DPDrugByGenericActivity : Hilt_DPDrugByGenericActivity() {
    /**
     * Created with the activity instance and kept closed except during the open/close pair in
     * initRecycler.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)
    @Inject lateinit var dpPrefManager: DPPrefManager
    @Inject lateinit var mimsPrefManager: PrefManager

    private fun initRecycler() {
        dbAdapter.open()
        val alphabetsRecyclerView = findViewById<View>(R.id.recycler_generic) as IndexFastScrollRecyclerView
        // allGeneric is read while the connection opened above is still open.
        alphabetsRecyclerView.adapter = DPGenericAdapter(this, dbAdapter.allGeneric, "")
        dbAdapter.close()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        // The !! relies on setSupportActionBar on the previous line having installed an action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // decode(70, 85, -4279) builds 15 characters from ENCODED[70] through ENCODED[84].
        supportActionBar!!.title = decode(70, 85, -4279)
    }

    fun initPremiumTheme()
    {
        // The premium branch also recolors the root layout and the list, while the default branch
        // touches only the toolbar.
        if(this@DPDrugByGenericActivity.isPremiumViewEnabled()) {
            changeBarColorPremium1(this@DPDrugByGenericActivity)
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this@DPDrugByGenericActivity, R.color.dpp_theme_color))
            findViewById<ConstraintLayout>(R.id.main_layout).setBackgroundColor(ContextCompat.getColor(this@DPDrugByGenericActivity, R.color.dpp_background))
            findViewById<IndexFastScrollRecyclerView>(R.id.recycler_generic).setBackgroundColor(ContextCompat.getColor(this@DPDrugByGenericActivity, R.color.dpp_background))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this@DPDrugByGenericActivity, R.color.dpp_white_text))

        }
        else
        {
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(setToolBarColor(this@DPDrugByGenericActivity))
            findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(setToolBarTextColor(this@DPDrugByGenericActivity))
        }

    }

    override fun onBackPressed() {
        backWork(this, DPHomeActivity(),null, true)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpdrug_by_generic)
        // decode(113, 141, 22518) yields the 28-character screen name sent with the analytics
        // event.
        SendScreenEvent(Firebase.analytics, decode(113, 141, 22518))
        // Runs before initPremiumTheme, so in premium mode changeBarColorPremium1 is applied after
        // this call.
        changeBarColor(this@DPDrugByGenericActivity)
        initToolbar()
        initPremiumTheme()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item, not only the up arrow enabled in initToolbar, goes through backWork, and the
        // default handler's result is still returned.
        backWork(this, DPHomeActivity(),null, true)
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate rebuilds the adapter from current database contents
        // on every resume.
        initRecycler()
    }

    companion object {
        /**
         * A pool of masked UTF-16 values shared by both decode calls in this class, each taking
         * its own slice and key.
         */
        private val ENCODED = shortArrayOf(-563, -554, -561, -561, -637, -576, -574, -563, -563, -564, -553, -637, -575, -570,
            -637, -576, -574, -560, -553, -637, -553, -564, -637, -563, -564, -563, -626, -563, -554, -561, -561, -637,
            -553, -550, -557, -570, -637, -574, -563, -569, -559, -564, -566, -569, -549, -627, -574, -557, -557, -576,
            -564, -562, -557, -574, -553, -627, -556, -566, -569, -572, -570, -553, -627, -521, -564, -564, -561, -575,
            -574, -559, -4339, -4293, -4292, -4306, -4247, -4309, -4304, -4247, -4306, -4308, -4313, -4308, -4293,
            -4320, -4310, 4409, 4397, 4365, 4399, 4408, 4411, 4368, 4412, 4403, 4412, 4410, 4408, 4399, 30986, 30990,
            30986, 30996, 31031, 30997, 30978, 30977, 31018, 30982, 30985, 30982, 30976, 30978, 30997, 22449, 22419,
            22424, 22419, 22404, 22431, 22421, 22486, 22425, 22416, 22486, 22434, 22430, 22419, 22404, 22423, 22406,
            22403, 22402, 22431, 22421, 22486, 22437, 22421, 22404, 22419, 22419, 22424, 25688, 25669, 25684, 25692,
            -6191, -6242, -6264, -6247, -6208, -6190, -6189, -19167, -19090, -19080, -19095, -19152, -19166, -19165,
            -4423, -4362, -4384, -4367, -4440, -4422, -4421)

        // Rebuilds a string from the XOR-masked characters in ENCODED[start, end).
        private fun decode(start: Int, end: Int, key: Int): String {
            // Requires start <= end <= ENCODED.size, or the allocation or indexing throws.
            val chars = CharArray(end - start)
            for (index in 0 until end - start) {
                // The Short widens with sign extension, is XORed with the key, and toChar keeps
                // the low 16 bits, so negative entries and keys both work.
                chars[index] = (ENCODED[start + index].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
