/*
 * Lists the user's favorite investigation-locator entries, looking views up with findViewById
 * rather than a binding. A single DPGETQUERY is built together with the activity, with the
 * activity as its argument. It is opened and closed around every load in onResume, so the list is
 * refilled from favoriteInvestigations whenever the screen returns to the front.
 */
package com.velnorix.dimsplus.dpactivity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpadapter.DPInvestigationLocatorListAdapter
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject

class DPFavoriteInvestigationLocator : AppCompatActivity() {
    /**
     * Lives as long as the activity. Each initViews pairs openInternal with closeInternal on it,
     * so it is open only during a load.
     */
    val getQuery = DPGETQUERY(this);
    private val uiStyleManager by inject<UIStyleManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_investigation_locator)
        SendScreenEvent(Firebase.analytics, "FavoriteInvestigationLocatorScreen")
        uiStyleManager.setSystemUI(this)
        uiStyleManager.setActivityMainBgColor(findViewById(R.id.mainLayout))

    }

    /**
     * Reloading here instead of in onCreate picks up favorites changed on other screens.
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        initViews()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())

        val ab = supportActionBar
        ab?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        }

        toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // The safe call means a missing action bar leaves the title unset instead of throwing.
        ab?.title = "Investigation Locator"
    }

    private fun initViews() {
        val recyclerView = findViewById<RecyclerView>(R.id.national_list)

        getQuery.openInternal()
        recyclerView.apply {
            adapter = DPInvestigationLocatorListAdapter(this@DPFavoriteInvestigationLocator, getQuery.favoriteInvestigations, true)
            setHasFixedSize(true)
        }

        // No adapter or a count of 0 leaves the empty icon, the text and the list unchanged. For
        // example, 2 favorites hide both empty views and show the list.
        if ((recyclerView.adapter?.itemCount ?: 0) > 0) {
            findViewById<ImageView>(R.id.empty_icon).visibility = View.GONE
            findViewById<TextView>(R.id.empty_text).visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        // Closes the store that initViews opened, so the next resume can open it again.
        getQuery.closeInternal()
    }
}
