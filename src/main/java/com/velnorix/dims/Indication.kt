/*
 * Lists the catalogue indications found for one indication name and hands the chosen id back to
 * the caller. onCreate reads the extras, runs the database search and fills the list. Every exit
 * (a tap, Back, or the toolbar's Up) goes through returnIndication, which sets the result and then
 * finishes.
 */
package com.velnorix.dims

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velnorix.dims.adapter.IndicationAdapter
import com.velnorix.dims.db.DatabaseAdapter

/**
 * Picks the catalogue indication for a name chosen in DrugDetails' indication chooser (extras
 * indication_name and indication_id, plus the search context). DrugDetails starts it for result
 * 23 and reads "indication_id" from the result: a tap returns the tapped indication's id; Back
 * returns the id it was given, as DrugDetails reads the result whatever its code.
 */
class Indication : AppCompatActivity() {

    /**
     * Kept so that Back and Up can return the original id unchanged.
     */
    var indication_id: String? = null
    var indication_name: String? = null
    /**
     * Starts empty, so a failed search still gives an empty list and the no-result message rather
     * than a crash.
     */
    private var indications = ArrayList<com.velnorix.dims.db.Indication>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_indication)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        indication_id = intent.getStringExtra("indication_id")
        indication_name = intent.getStringExtra("indication_name")
        supportActionBar!!.title = indication_name ?: ""
        val dbAdapter = DatabaseAdapter(this)
        try {
            dbAdapter.open()
            // A null name is searched as an empty string.
            indications = dbAdapter.SearchDrugsByIndication(indication_name ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // close runs in finally, so the database is released even when open or the search
            // throws.
            dbAdapter.close()
        }
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = IndicationAdapter(this, indications)
        findViewById<TextView>(R.id.tvNoResult).visibility = if (indications.isEmpty()) View.VISIBLE else View.GONE
        // position indexes the same list the adapter was built from, so it maps straight to one
        // indication.
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            returnIndication(RESULT_OK, indications[position].indication_id)
        }
    }

    private fun returnIndication(resultCode: Int, id: String?) {
        setResult(resultCode, Intent().putExtra("indication_id", id))
        finish()
    }

    override fun onBackPressed() {
        returnIndication(RESULT_CANCELED, indication_id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's Up arrow returns exactly what Back does.
            returnIndication(RESULT_CANCELED, indication_id)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
