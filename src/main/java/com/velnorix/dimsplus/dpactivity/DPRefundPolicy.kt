/*
 * Shows the refund policy under a toolbar coloured for either the premium or the standard view.
 * Both exits, the back key and the up arrow, run the same backWork call with DPHomeActivity, so
 * both end on the same screen.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The refund policy page of the premium menu. The menu finishes the home when it opens this page,
 * so going back starts the home again.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPRefundPolicy : Hilt_DPRefundPolicy() {

    @Inject
    lateinit var prefManager: DPPrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dprefund_policy)
        SendScreenEvent(Firebase.analytics, "Refund Policy Screen")
        changeBarColor(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Refund Policy"
        // The premium view uses the fixed theme colour and a white title, and also recolours the
        // bars through changeBarColorPremium1. Otherwise the toolbar takes the colours that
        // setToolBarColor and setToolBarTextColor return.
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    override fun onBackPressed() {
        backWork(this, DPHomeActivity(), null, true)
        // backWork runs first; super then performs the default back handling for this screen.
        super.onBackPressed()
    }

    /**
     * No options menu is created here, so the item is the up arrow, and it takes the same route as
     * the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        backWork(this, DPHomeActivity(), null, true)
        return super.onOptionsItemSelected(item)
    }
}
