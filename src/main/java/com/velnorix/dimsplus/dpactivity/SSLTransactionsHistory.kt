/*
 * Loads the user's premium payments from the server through SSLTransactionsViewModel and shows
 * them in a list. onCreate attaches the adapter and observes three LiveData values: the loading
 * flag, the list and an error text. It starts the load only when isNetwork reports a connection.
 * The no-transactions, error and offline messages share the empty text, so whichever is set last
 * is the one shown.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpadapter.AdapterTransactions
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.backWork
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.isNetwork
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import com.velnorix.dimsplus.viewModels.SSLTransactionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The user's premium payments from the server. The menu finishes the home when it opens this
 * screen, so going back starts the home again.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SSLTransactionsHistory : Hilt_SSLTransactionsHistory() {

    @Inject
    lateinit var mimsPrefManager: PrefManager

    @Inject
    lateinit var prefManager: DPPrefManager

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Taken from viewModels(), so it outlives a rotation, but onCreate still calls
     * loadTransactions again on each new instance when online.
     */
    private val viewModel: SSLTransactionsViewModel by viewModels()
    private val adapterTransactions = AdapterTransactions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ssltransactions_history)
        SendScreenEvent(Firebase.analytics, "Transactions Screen")
        changeBarColor(this)
        initToolbar()

        // Set before the adapter is attached, so it is in place before any row is bound.
        adapterTransactions.prefManager = mimsPrefManager
        val recyclerView = findViewById<RecyclerView>(R.id.rv_transactions)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapterTransactions

        val progress = findViewById<ProgressBar>(R.id.progress)
        val emptyText = findViewById<TextView>(R.id.empty_text)
        viewModel.isLoading.observe(this) { loading ->
            progress.visibility = if (loading) View.VISIBLE else View.GONE
        }
        // submitList hands the new list to the adapter; an empty list hides the recycler and shows
        // the no-transactions text.
        viewModel.transactions.observe(this) { list ->
            adapterTransactions.submitList(list)
            recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            if (list.isEmpty()) {
                emptyText.text = "You have no transactions yet."
                emptyText.visibility = View.VISIBLE
            } else {
                emptyText.visibility = View.GONE
            }
        }
        // A null message changes nothing, so a cleared error leaves the previous text in place.
        viewModel.errorMessage.observe(this) { message ->
            if (message != null) {
                emptyText.text = message
                emptyText.visibility = View.VISIBLE
            }
        }

        // The base URL and the token from getPAUTH go to the view model; offline, no request is
        // sent and only the message below shows.
        if (isNetwork(this)) {
            viewModel.loadTransactions(prefManager.DP_BASEURL, prefManager.getPAUTH())
        } else {
            emptyText.text = "No internet connection"
            emptyText.visibility = View.VISIBLE
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "Transactions"
        if (isPremiumViewEnabled(this)) {
            changeBarColorPremium1(this)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dpp_theme_color))
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.dpp_white_text))
        } else {
            toolbar.setBackgroundColor(setToolBarColor(this))
            toolbar.setTitleTextColor(setToolBarTextColor(this))
        }
    }

    /**
     * backWork runs first; super then performs the default back handling for this screen.
     */
    override fun onBackPressed() {
        backWork(this, DPHomeActivity(), null, true)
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
