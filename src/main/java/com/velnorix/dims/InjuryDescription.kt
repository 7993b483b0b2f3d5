/*
 * Looks up one brand by the id passed in and shows its brand name as the heading and its
 * indication text below, under a toolbar titled with the generic name. "iid" is read through
 * toString, so the id works whether the extra was put as a number or as a string.
 */
package com.velnorix.dims

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velnorix.dims.db.DatabaseAdapter

/**
 * The indication text of one brand in full. DrugDetails' indication row passes the brand's id as
 * "iid" and the generic name as "drug_name".
 */
class InjuryDescription : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_injury_description)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = intent.getStringExtra("drug_name") ?: ""
        val dbAdapter = DatabaseAdapter(this)
        try {
            dbAdapter.open()
            // Only the first matching row is used; no match leaves both texts empty, and a missing
            // id is searched as an empty string.
            val drug = dbAdapter.getDrugsDetailsByDrugId(intent.extras?.get("iid")?.toString() ?: "").firstOrNull()
            findViewById<TextView>(R.id.title).text = drug?.brand_name ?: ""
            findViewById<TextView>(R.id.tvDescription).text = drug?.indication ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally, so a failed lookup still closes the database.
            dbAdapter.close()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up simply finishes, returning to the screen that started this one.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
