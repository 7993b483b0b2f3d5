/*
 * Hosts the guideline tabs in one frame. showTab swaps in a new national or international fragment
 * and marks the chosen tab, and selectedTab survives recreation through the saved state. The
 * bookmark opens the favourites list through forWard.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpfragment.DPInternationalGuidelineList
import com.velnorix.dimsplus.dpfragment.DPNationalGuidlineFragment
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The guidelines: two tabs, national (DPNationalGuidlineFragment) and international
 * (DPInternationalGuidelineList), and a bookmark that opens the favourite guidelines.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPGuideLineListActivity : Hilt_DPGuideLineListActivity() {

    @Inject
    lateinit var prefManager: DPPrefManager

    /**
     * 0 is national and any other value international; it is written by showTab and saved in
     * onSaveInstanceState.
     */
    private var selectedTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpguide_line_list)
        SendScreenEvent(Firebase.analytics, "Guidelines Screen")
        changeBarColor(this)
        initToolbar()
        findViewById<TextView>(R.id.national_tab).setOnClickListener { showTab(0) }
        findViewById<TextView>(R.id.international_tab).setOnClickListener { showTab(1) }
        findViewById<ImageView>(R.id.bookmark).setOnClickListener {
            forWard(this, FavoriteNationalGuidelineList(), null, false)
        }
        // A fresh start has no saved state and gives 0, the national tab; after recreation the
        // last tab comes back.
        selectedTab = savedInstanceState?.getInt("selected_tab", 0) ?: 0
        // On recreation the fragment manager has already restored the old fragment; showTab
        // replaces it with a new instance.
        showTab(selectedTab)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Guidelines"
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    private fun showTab(position: Int) {
        selectedTab = position
        // Only 0 picks the national fragment; any other position picks international.
        val fragment: Fragment =
            if (position == 0) DPNationalGuidlineFragment.newInstance() else DPInternationalGuidelineList.newInstance()
        // replace drops whatever fragment sits in frame_container; commit runs the swap later, not
        // immediately.
        supportFragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit()
        val national = findViewById<TextView>(R.id.national_tab)
        val international = findViewById<TextView>(R.id.international_tab)
        // The chosen tab is selected at full opacity and the other dimmed to half, e.g. position 1
        // gives international 1 and national 0.5.
        national.isSelected = position == 0
        international.isSelected = position == 1
        national.alpha = if (position == 0) 1f else 0.5f
        international.alpha = if (position == 1) 1f else 0.5f
    }

    /**
     * The key must match the one read in onCreate, or the tab resets to national.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selected_tab", selectedTab)
    }

    /**
     * Any menu item, the home arrow included, finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
