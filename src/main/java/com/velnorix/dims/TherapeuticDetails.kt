/*
 * Shows a therapeutic class's generics, loaded from the database by class id, and opens the brand
 * list for the generic tapped. The three open getters are the only values onCreate reads from the
 * intent, so a subclass changes where the id, heading and subtitle come from by overriding them
 * and keeps everything else. Herbal generics open a different brand screen from the others.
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
import com.velnorix.dims.adapter.GenericAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Generic

/**
 * A therapeutic class: its name and the generics in it. DrugDetails starts it from the
 * therapeutic-class row with "name", "id" (a String, or the Int 0 when the drug has no class id)
 * and "drug" (the generic shown there). A tap opens the brands of a generic as DrugByGeneric does.
 */
open class TherapeuticDetails : AppCompatActivity() {

    /**
     * Protected so subclasses can read the loaded list; it starts empty, so a failed load shows
     * the no-result message.
     */
    protected var generics = ArrayList<Generic>()

    /** The id of the class whose generics are listed. */
    open fun classId(): String? = intent.extras?.get("id")?.toString()

    /** The heading above the list. */
    open fun className(): String? = intent.getStringExtra("name")

    /** The line under the heading. */
    open fun subTitle(): String? = intent.getStringExtra("drug")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_therapeutic_details)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Falls back to a fixed heading when no name was passed.
        supportActionBar!!.title = className() ?: "Therapeutic class"
        findViewById<TextView>(R.id.title).text = subTitle() ?: ""
        val dbAdapter = DatabaseAdapter(this)
        try {
            dbAdapter.open()
            // A missing id is searched as an empty string.
            generics = dbAdapter.getAllGeneric(classId() ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dbAdapter.close()
        }
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = GenericAdapter(this, generics)
        findViewById<TextView>(R.id.tvNoResult).visibility = if (generics.isEmpty()) View.VISIBLE else View.GONE
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val next = Intent()
            next.putExtra("generic_id", generics[position].generic_id)
            next.putExtra("generic_name", generics[position].generic_name)
            // The == true test treats a null isHerbal as not herbal.
            if (generics[position].isHerbal == true) {
                next.setClass(this, HerbalByBrandSample::class.java)
            } else {
                next.setClass(this, DrugByBrandSimple::class.java)
            }
            startActivity(next)
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through onBackPressed, so a subclass's Back handling also runs for the
            // toolbar arrow.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
