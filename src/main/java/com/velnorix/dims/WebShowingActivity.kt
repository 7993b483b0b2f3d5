/*
 * Loads one page into a WebView, with JavaScript on so scripted pages run.
 */
package com.velnorix.dims

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** Shows the page HomeFragment hands over ("url") inside the app, titled with its "name". */
class WebShowingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_showing)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("name")
        val webView = findViewById<WebView>(R.id.web_content)
        // A plain WebViewClient keeps links the page opens inside this WebView rather than passing
        // them to a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        // A missing url is loaded as an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up finishes this screen rather than opening a parent screen.
        finish()
        return true
    }
}
