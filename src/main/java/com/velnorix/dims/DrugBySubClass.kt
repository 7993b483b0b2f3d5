/*
 * Lists the therapeutic classes stored under one systemic id and forwards a tap to DrugByGeneric.
 * It copies the received extras forward, then overwrites three of them so the next screen sees the
 * tapped class as its own parent.
 */
package com.velnorix.dims

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velnorix.dims.adapter.TherapiticAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Therapitic

/**
 * The therapeutic classes under one systemic class (DrugByClass and DrugByFirstSubClass pass its
 * systemic_id and systemic_name, with the parent class under first_systemic_*). A tap lists the
 * generics of the class in DrugByGeneric; every extra received travels on with it.
 */
class DrugBySubClass : AppCompatActivity() {

    /**
     * Starts empty and stays empty when the query fails, so the list then shows no rows instead of
     * crashing.
     */
    private var classes = ArrayList<Therapitic>()
    var systemic_id: String? = null
    var systemic_name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drug_by_sub_class)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        systemic_id = intent.getStringExtra("systemic_id")
        systemic_name = intent.getStringExtra("systemic_name")
        supportActionBar!!.title = systemic_name ?: ""
        findViewById<TextView>(R.id.title).text = systemic_name ?: ""
        val dbAdapter = DatabaseAdapter(this)
        try {
            dbAdapter.open()
            // A missing systemic_id is searched as the empty string.
            classes = dbAdapter.getTherapiticByTherapiticSystemicId(systemic_id ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block closes the database even when open or the query throws.
            dbAdapter.close()
        }
        val listView = findViewById<IndexableListView>(R.id.listView)
        listView.adapter = TherapiticAdapter(this, classes)
        listView.isFastScrollEnabled = true
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val next = Intent(this, DrugByGeneric::class.java)
            // The received extras go in first, so the puts below win on clashing keys. An incoming
            // systemic_name leaves as the tapped class's name, while first_systemic_* and any
            // other keys pass through unchanged.
            intent.extras?.let { next.putExtras(it) }
            next.putExtra("therapitic_id", classes[position].therapitic_id)
            // systemic_id still carries the parent systemic id, not the tapped class; the tapped
            // class travels as therapitic_id.
            next.putExtra("systemic_id", systemic_id)
            next.putExtra("systemic_name", classes[position].therapitic_name)
            startActivity(next)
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
