package com.velnorix.dimsplus.dpactivity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dims.adapter.IndicationArticleAdapter

class DPIndicationDetailsActivity : AppCompatActivity() {

    val dataAdapter = DataAdapter(this)
    internal var intent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dpindication_details)

        SendScreenEvent(Firebase.analytics, "Indication Generic List Screen")
        changeBarColor(this)
        // Kept in a field because onResume reads the "ind_n" extra from it.
        intent = getIntent()
    }

    override fun onResume() {
        super.onResume()
        initToolbar()
        // This runs in onResume, so the list is rebuilt and the database reopened each time the
        // screen comes back.
        initIndicationDetails()
    }

    private fun initIndicationDetails() {
        //open database
        dataAdapter.open()
        //hide text
        findViewById<TextView>(R.id.txName).visibility = View.GONE
        // init views and adapter
        findViewById<ListView>(R.id.listView).visibility = View.VISIBLE
        // The article id comes from the "ind_n" extra, which also titles the toolbar. If no
        // article is found for that id, the !! below throws.
        val articleId =
            dataAdapter.GET_INDICATION_ARTICLE_ID(intent!!.getStringExtra("ind_n"))
        val indicationAdapter: IndicationArticleAdapter
        indicationAdapter =
            IndicationArticleAdapter(
                this,
                dataAdapter.GET_INDICATION_ARTICLE(articleId)!!
            )
        findViewById<ListView>(R.id.listView).adapter = indicationAdapter
        //close database
        dataAdapter.close()
    }

    private fun initToolbar() {
        //set support action bar
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val intent = intent!!
        val extra = intent.getStringExtra("ind_n")
        // The title is the extra with its first letter upper-cased. A missing extra throws here.
        supportActionBar!!.title = extra!!.capitalize()
    }


    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
