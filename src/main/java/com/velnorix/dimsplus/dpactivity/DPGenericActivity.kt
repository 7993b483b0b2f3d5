/*
 * Lists the generics of either an indication or a therapeutic class from the local database and
 * hands them to DPGenericAdapter. onCreate only sets up analytics, the bars and the toolbar. The
 * list is loaded in onResume, so it is rebuilt every time the screen comes back to the front. The
 * toolbar title and the query both prefer the indication extras over the therapeutic ones.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Generic
import com.velnorix.dimsplus.dpadapter.DPGenericAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The generics of one indication (extras indication_id, indication_name) or of one therapeutic
 * class (extras therapitic_id, therapitic_name). A row opens the brands of that generic.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPGenericActivity : Hilt_DPGenericActivity() {

    @Inject
    lateinit var dpPrefManager: DPPrefManager

    /**
     * Opened and closed around each query in initRecycler.
     */
    var dbAdapter: DatabaseAdapter = DatabaseAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpgeneric)
        SendScreenEvent(Firebase.analytics, "Generic List Screen")
        changeBarColor(this)
        initToolbar()
    }

    /**
     * Loading here rather than in onCreate refreshes the rows each time the user returns, for
     * example from a brand list.
     */
    override fun onResume() {
        super.onResume()
        initRecycler()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Same precedence as initRecycler: with both extras present, the indication names the
        // screen and picks the rows.
        supportActionBar!!.title = intent.getStringExtra("indication_name")
            ?: intent.getStringExtra("therapitic_name") ?: "Generics"
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    private fun initRecycler() {
        val indicationId = intent.getStringExtra("indication_id")
        val therapiticId = intent.getStringExtra("therapitic_id")
        dbAdapter.open()
        // Ids are passed on as strings; with neither extra present the list is empty and the empty
        // text shows.
        val generics: ArrayList<Generic> = when {
            indicationId != null -> dbAdapter.getGenericByIndicationId(indicationId)
            therapiticId != null -> dbAdapter.getAllGeneric(therapiticId)
            else -> ArrayList()
        }
        // Closed before any view work, once the query results are in hand.
        dbAdapter.close()

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_generic)
        // The layout manager is set only once, since onResume reruns this, while a new adapter
        // replaces the old one each time.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = DPGenericAdapter(this, generics, "")
        val empty = generics.isEmpty()
        // Exactly one of the list and empty_text shows: zero generics hides the list and shows the
        // text.
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.empty_text).visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * Any menu item, including the home arrow, finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
