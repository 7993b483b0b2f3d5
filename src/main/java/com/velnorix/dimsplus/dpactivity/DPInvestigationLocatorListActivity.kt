/*
 * Lists investigations by name and filters them as the user types. initListItem builds the list:
 * it calls getInvestigations for a fresh query and puts a new adapter on the recycler. The search
 * listener calls it on every change and submit, and onResume calls it with the current query. The
 * bookmark opens the favourites screen through forWard.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DataHelper
import com.velnorix.dims.db.InvestigationDataHolder
import com.velnorix.dimsplus.dpadapter.DPInvestigationLocatorListAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The investigation locator: the investigations (i_investigation) by name, with a search and a
 * bookmark that opens the favourite investigations. A row opens the organizations that offer it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPInvestigationLocatorListActivity : Hilt_DPInvestigationLocatorListActivity() {

    @Inject
    lateinit var prefManager: DPPrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpinvestigation_locator_list)
        SendScreenEvent(Firebase.analytics, "Investigation Locator Screen")
        changeBarColor(this)
        initToolbar()

        val searchView = findViewById<SearchView>(R.id.search_view)
        searchViewMaxWidth(searchView)
        // Both callbacks return true, which marks the event as handled. Both also rebuild the
        // list, so clearing the box brings back every investigation.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                initListItem(query ?: "")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                initListItem(newText ?: "")
                return true
            }
        })
        findViewById<ImageView>(R.id.bookmark).setOnClickListener {
            forWard(this, DPFavoriteInvestigationLocator(), null, false)
        }
    }

    override fun onResume() {
        // onCreate never fills the list, so this call is also the first load, where the empty
        // query returns every investigation.
        super.onResume()
        // Favourites may have changed on the favourites screen, so the list is read again.
        initListItem(findViewById<SearchView>(R.id.search_view).query?.toString() ?: "")
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Investigation Locator"
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    /** The investigations whose name contains [searchedValue] (all of them when it is empty). */
    private fun getInvestigations(searchedValue: String): ArrayList<InvestigationDataHolder> {
        val list = ArrayList<InvestigationDataHolder>()
        val helper = DataHelper(this)
        val db = helper.readableDatabase
        // The term is wrapped as %term% and bound as an argument, so "ray" matches "X-ray"
        // anywhere in the name. SQLite's LIKE ignores ASCII case by default. An empty term becomes
        // "%%", which matches every non-null name. Rows come back sorted by name.
        val c = db.rawQuery(
            "SELECT " + DataHelper.ID + ", " + DataHelper.NAME + " FROM " + DataHelper.INVESTIGATION +
                    " WHERE " + DataHelper.NAME + " LIKE ? ORDER BY " + DataHelper.NAME,
            arrayOf("%$searchedValue%")
        )
        while (c.moveToNext()) {
            // Column 0 is the id and column 1 the name, matching the SELECT order.
            list.add(InvestigationDataHolder(c.getString(0), c.getString(1)))
        }
        // The cursor and the helper are closed on each call, since every keystroke runs a new
        // query.
        c.close()
        helper.close()
        return list
    }

    private fun initListItem(searchedValue: String) {
        val list = getInvestigations(searchedValue)
        val recyclerView = findViewById<RecyclerView>(R.id.national_list)
        // The layout manager is set once and kept; only the adapter is replaced on each refresh.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = DPInvestigationLocatorListAdapter(this, list, false)
        recyclerView.setHasFixedSize(true)
        // Whenever the search finds nothing, the empty text and icon show together in place of the
        // list.
        val empty = list.isEmpty()
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.empty_text).visibility = if (empty) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.empty_icon).visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Every selected item finishes the screen; no options menu is created here, so that item is
     * the up arrow.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
