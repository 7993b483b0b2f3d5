/*
 * Shows one guideline's document in a web view. onCreate reads the two extras, titles the toolbar
 * through initToolbar, and looks up the download link in the local database. It then picks one of
 * three states: with no link only the message shows; with no network the message and the open
 * button show; otherwise the link loads into the web view while a spinner shows. The link is kept
 * in downloadLink so that the open button's click can use it later.
 */
package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.changeBarColorPremium1
import com.velnorix.dimsplus.utils.isNetwork
import com.velnorix.dimsplus.utils.setToolBarColor
import com.velnorix.dimsplus.utils.setToolBarTextColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * One guideline (extras guide_id and file_name): its document, read from the download link that
 * the int_guide row holds, is shown in a web view and can be opened in another app.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class DPGuidelineDetails : Hilt_DPGuidelineDetails() {

    @Inject
    lateinit var prefManager: DPPrefManager

    /**
     * Null until onCreate's lookup. A null or empty value means the guideline has no document yet,
     * and onCreate then returns before wiring the button or the web view.
     */
    private var downloadLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpnational_guideline_details)
        SendScreenEvent(Firebase.analytics, "Guideline Details Screen")
        changeBarColor(this)

        val guideId = intent.getStringExtra("guide_id")
        val fileName = intent.getStringExtra("file_name")
        initToolbar(fileName)
        findViewById<TextView>(R.id.pdf_name).text = fileName

        val dataAdapter = DataAdapter(this)
        dataAdapter.open()
        // Reads every row of getNATIONAL_GUIDELINE and keeps the first whose guide_id equals the
        // extra; with no matching row, or no extra, the link stays null. The adapter is closed
        // right after because the rows are already in memory.
        downloadLink = dataAdapter.getNATIONAL_GUIDELINE().firstOrNull { it.guide_id == guideId }?.download_link
        dataAdapter.close()

        val webView = findViewById<WebView>(R.id.pdf_view)
        val progress = findViewById<ProgressBar>(R.id.progress)
        val message = findViewById<TextView>(R.id.empty_text)
        val openButton = findViewById<Button>(R.id.webButton)
        if (downloadLink.isNullOrEmpty()) {
            webView.visibility = View.GONE
            progress.visibility = View.GONE
            openButton.visibility = View.GONE
            message.visibility = View.VISIBLE
            message.text = "This guideline is not available yet. Please sync and try again."
            return
        }
        // Wired before the network check, so that offline the button can still hand the link to
        // another app.
        openButton.setOnClickListener {
            try {
                // ACTION_VIEW lets the system pick an app for the link. When no app can handle it,
                // startActivity throws, and the catch only prints the trace, so the screen stays
                // as it is.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!isNetwork(this)) {
            webView.visibility = View.GONE
            progress.visibility = View.GONE
            message.visibility = View.VISIBLE
            message.text = "No internet connection"
            return
        }
        message.visibility = View.GONE
        webView.settings.javaScriptEnabled = false
        webView.settings.builtInZoomControls = true
        // The spinner was left showing, and only this page-finished callback hides it.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progress.visibility = View.GONE
            }
        }
        // The non-null assertion holds because the empty-link case returned above; Kotlin cannot
        // smart-cast a mutable property.
        webView.loadUrl(downloadLink!!)
    }

    private fun initToolbar(title: String?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = title ?: "Guideline"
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
     * No options menu is created here, so the only item is the up arrow enabled in initToolbar,
     * and it finishes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
