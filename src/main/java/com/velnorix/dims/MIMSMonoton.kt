/*
 * Builds a two-line list of the group's brands by looking up each passed id in the database, then
 * opens DrugDetails for the brand tapped. The drugs field and the rows list are filled together in
 * one loop, so a row's position is also the index of its Drugs object, and the click listener
 * depends on that. Ids the database does not know are skipped in both lists, but the MONOTON value
 * is still taken by the id's original index.
 */
package com.velnorix.dims

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Drugs

/**
 * The brands of one MONOTON group, chosen in DrugDetails: "monoton_id" and "monotonvalue" are
 * parallel arrays (brand id, MONOTON value), "monotongroupvalue" is the group name and
 * "medicine_name" / "company_name" the brand the group was opened from. A tap opens the brand.
 */
class MIMSMonoton : AppCompatActivity() {

    /**
     * Holds only the brands that were found, in display order, parallel to the adapter rows.
     */
    private val drugs = ArrayList<Drugs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mims_monoton)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = intent.getStringExtra("monotongroupvalue") ?: ""
        // Null names are left out, so a missing company gives just the medicine name with no
        // trailing dash.
        findViewById<TextView>(R.id.title).text =
            listOfNotNull(intent.getStringExtra("medicine_name"), intent.getStringExtra("company_name")).joinToString(" - ")
        // A missing array becomes empty, which leads to the no-result message.
        val ids = intent.getStringArrayExtra("monoton_id") ?: arrayOf()
        val values = intent.getStringArrayExtra("monotonvalue") ?: arrayOf()
        val rows = ArrayList<Map<String, String>>()
        val dbAdapter = DatabaseAdapter(this)
        try {
            dbAdapter.open()
            ids.forEachIndexed { i, id ->
                val drug = dbAdapter.DrugsByBrand(id) ?: return@forEachIndexed
                drugs.add(drug)
                // For example, brand "Brand", strength "500 mg" and form "Capsule" give the name
                // line "Brand 500 mg Capsule"; null parts are dropped rather than printed.
                rows.add(
                    mapOf(
                        "name" to listOfNotNull(drug.brand_name, drug.strength, drug.form).joinToString(" "),
                        "value" to listOfNotNull(values.getOrNull(i), drug.company_name).joinToString(" - ")
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally, so a failed lookup partway through still closes the database,
            // and the brands found so far are still listed.
            dbAdapter.close()
        }
        val listView = findViewById<ListView>(R.id.listView)
        // SimpleAdapter maps "name" to the first text line and "value" to the second.
        listView.adapter = SimpleAdapter(
            this, rows, android.R.layout.simple_list_item_2,
            arrayOf("name", "value"), intArrayOf(android.R.id.text1, android.R.id.text2)
        )
        findViewById<TextView>(R.id.tvNoResult).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val drug = drugs[position]
            val next = Intent(this, DrugDetails::class.java)
            next.putExtra("brand_id", drug.brand_id)
            next.putExtra("generic_id", drug.generic_id)
            next.putExtra("company_id", drug.company_id)
            next.putExtra("brand_name", drug.brand_name)
            next.putExtra("company_name", drug.company_name)
            next.putExtra("generic_name", drug.generic_name)
            next.putExtra("packsize", drug.packsize)
            next.putExtra("price", drug.price)
            next.putExtra("form", drug.form)
            next.putExtra("strength", drug.strength)
            startActivity(next)
            // Uses the same slide-in transition as the other forward moves in these screens.
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
