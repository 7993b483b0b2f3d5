/*
 * Shows the user's favorite national guidelines as a list. onCreate inflates the view binding,
 * logs a screen event and applies shared styling. onResume then rebuilds the toolbar and reloads
 * the list, so favorites changed on other screens appear when the user returns. Each load opens a
 * DPGETQUERY, passes its favoriteNationals to a DPGuideLineAdapter and closes it again.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.R
import com.velnorix.dims.databinding.ActivityFavoriteNationalGuidelineListBinding
import com.velnorix.dimsplus.dpadapter.DPGuideLineAdapter
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject

class DPFavoriteGuidelineList : AppCompatActivity() {
    private var _binding: ActivityFavoriteNationalGuidelineListBinding? = null
    /**
     * Throws if read before onCreate or after onDestroy, because _binding is null outside that
     * window.
     */
    private val binding get() = _binding!!
    private val uiStyleManager by inject<UIStyleManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityFavoriteNationalGuidelineListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SendScreenEvent(Firebase.analytics, "FavoriteGuidelineScreen")
        uiStyleManager.setSystemUI(this)
        uiStyleManager.setActivityMainBgColor(binding.mainLayout)
    }

    /**
     * The toolbar and list are rebuilt on every resume, not once, so the list reflects the current
     * favorites.
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        initViews()
    }

    /**
     * A new DPGETQUERY is made on each call, so none is kept between resumes. openInternal must
     * run before favoriteNationals is read.
     */
    private fun initViews() {
        val getQuery = DPGETQUERY(this)
        getQuery.openInternal()

        binding.nationalList.apply {
            adapter = DPGuideLineAdapter(
                this@DPFavoriteGuidelineList, getQuery.favoriteNationals, true
            )
            setHasFixedSize(true)
        }

        // A missing adapter counts as zero. With 3 favorites, the list is shown and the empty text
        // and icon are hidden. With 0, nothing here runs, so the views keep the visibility they
        // already had.
        if ((binding.nationalList.adapter?.itemCount ?: 0) > 0) {
            binding.nationalList.visibility = View.VISIBLE
            binding.emptyText.visibility = View.GONE
            binding.emptyIcon.visibility = View.GONE
        }
        getQuery.closeInternal()
    }

    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setDisplayShowHomeEnabled(true)
        ab?.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // This is set after setSupportActionBar so the title lands on the toolbar-backed bar; the
        // !! throws if there is no action bar.
        supportActionBar!!.title = "Favorite Guidelines"

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references, so any later read of binding fails fast.
        _binding = null
    }
}
