/*
 * Shows the jobs saved for the user's stored occupation and reports the screen to Firebase
 * Analytics. onCreate sets the layout, sends the screen event, recolours the bars and creates
 * prefManager, then builds the toolbar and the list. prefManager must exist before initListItem
 * reads the occupation. The database adapter is opened and closed around its single query. Back
 * navigation, by key or toolbar item, goes through backWork with a DPHomeActivity.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dimsplus.dpadapter.DPJobAdapter
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.getCurrentTime

class DPJobActivity : AppCompatActivity() {

    companion object {
        /**
         * Text for the screen event (entries 14 to 29) and the toolbar title (entries 0 to 3) is
         * kept here as shorts that decodeString turns back into characters.
         */
        private val encodedChars = shortArrayOf(-5995, -5968, -5955, 12006, 12004, 12019, 12016, 11995, 12023, 12024, 12023, 12017, 12019, 12004, 26755, 26790, 26795, 26857, 26757, 26784, 26810, 26813, 26857, 26778, 26794, 26811, 26796, 26796, 26791, 21046, 21035, 21050, 21042, -5917, -5972, -5958, -5973, -5902, -5920, -5919, -23156, -23101, -23083, -23100, -23139, -23153, -23154)
        /**
         * Decode the string
         **/
        private fun decodeString(start: Int, end: Int, key: Int) :String {
            // The length is end minus start, so end is exclusive: decodeString(0, 3, k) reads
            // entries 0, 1 and 2 and returns three characters, each one an entry XORed with k.
            val cs = CharArray(end-start)
            for (i in cs.indices) cs[i] = (encodedChars[i+start].toInt() xor key).toChar()
            return String(cs)
        }
    }
    
    lateinit var prefManager : PrefManager

    /**
     * Built when the activity is constructed, with the activity as its context, and opened only
     * for the duration of initListItem.
     */
    var dbAdapter = DatabaseAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpjob)
        Firebase.analytics.SendScreenEvent(decodeString(14, 29, 26825))
        this.changeBarColor()
        prefManager = PrefManager(this)
        initToolbar()
        initListItem()
    }

    private fun initListItem() {
        dbAdapter.open()
        val occupation = prefManager.getOccupation()
        // With no stored occupation, the adapter is closed and the recycler gets no adapter, so
        // the list shows nothing.
        if (occupation.isNullOrEmpty()) {
            dbAdapter.close()
            return
        }

        val jobRecycler = findViewById<RecyclerView>(R.id.job_recycler)
        jobRecycler.apply {
            // The query uses the current time once, so the rows are fixed at creation and are not
            // refreshed while the screen is open.
            adapter = DPJobAdapter(this@DPJobActivity, dbAdapter.getJob(occupation, getCurrentTime()))
        }
        dbAdapter.close()
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = decodeString(0, 3, -5921)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        backWork(this, DPHomeActivity(), null, true)
        super.onBackPressed()
    }

    /**
     * Every menu item, not only the home arrow, runs backWork before the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }

}
