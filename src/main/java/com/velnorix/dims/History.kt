/*
 * Shows the ten newest history rows of the chosen tab and opens an entry's screen when it is
 * tapped. The tab index in historyPosition ties everything together: loadTab sets it and reads its
 * rows from DataAdapter, open reads it again to pick the history type, and onResume reloads the
 * same tab. Opening looks the entry up in DatabaseAdapter and builds the intent. It then moves the
 * row to the top of the history before starting the screen.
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
import com.velnorix.dims.adapter.HistoryAdapter
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.TypeHolder

/**
 * The search history of the classic side in four tabs: brand, generic, indication and herbal. The
 * search screens start it with one Int extra, the tab index (0 brand, 1 generic, 2 indication,
 * 3 herbal); the drawer starts it with none, which opens the brand tab. A tap moves the entry to
 * the top of its history and opens the same screen the search screen's history list opens.
 */
class History : AppCompatActivity() {

    /**
     * The array order fixes the tab indices, so it must match the tabs array and the Int extra the
     * callers send.
     */
    private val types = intArrayOf(TypeHolder.BRAND, TypeHolder.GENERIC, TypeHolder.INDICATION, TypeHolder.HERBAL)
    private lateinit var tabs: Array<TextView>
    private lateinit var listView: ListView
    private lateinit var tvNoResult: TextView
    private lateinit var dataAdapter: DataAdapter
    private lateinit var dbAdapter: DatabaseAdapter
    private var entries = ArrayList<HistoryDbHelper>()
    var historyPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = "History"
        dataAdapter = DataAdapter(this)
        dbAdapter = DatabaseAdapter(this)
        listView = findViewById(R.id.listView)
        tvNoResult = findViewById(R.id.tvNoResult)
        tabs = arrayOf(findViewById(R.id.txBrand), findViewById(R.id.txGeneric), findViewById(R.id.txIndication), findViewById(R.id.txHarbal))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { loadTab(index) } }
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> open(entries[position]) }
        // The callers put the tab index under their own (hidden) key, so the one Int extra is
        // taken whatever its key.
        val extras = intent.extras
        // With several Int extras, the first in keySet order wins, and that order is not defined;
        // with none, the brand tab opens.
        val key = extras?.keySet()?.firstOrNull { extras.get(it) is Int }
        historyPosition = if (key == null) 0 else extras.getInt(key)
        loadTab(historyPosition)
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, so the first start queries twice. On returning from an
        // opened entry, it shows the reordered list.
        loadTab(historyPosition)
    }

    /** Shows the last 10 entries of the tab; an index outside 0..3 shows the brand tab. */
    private fun loadTab(index: Int) {
        // An index out of range, such as 5 or -1, is stored as 0, so open never indexes past
        // types.
        historyPosition = if (index in types.indices) index else 0
        // Resource 0 clears the background of every tab except the selected one.
        tabs.forEachIndexed { i, tab -> tab.setBackgroundResource(if (i == historyPosition) R.color.tab_selected_color else 0) }
        val type = types[historyPosition]
        dataAdapter.open()
        // A failed query shows an empty tab; close still runs because only the select is guarded.
        entries = try {
            dataAdapter.selectFromHistoryByLimit(type, 10)
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
        dataAdapter.close()
        listView.adapter = HistoryAdapter(this, entries, type)
        // The no-result label and the list swap visibility, so exactly one of them shows.
        tvNoResult.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
        listView.visibility = if (entries.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun open(entry: HistoryDbHelper) {
        // The type comes from the current tab, which matches because loadTab fills entries for
        // that same tab.
        val type = types[historyPosition]
        // An entry with no searchId is ignored, and the history is left untouched.
        val searchId = entry.searchId ?: return
        val intent = Intent()
        // The lookups read the drug tables through DatabaseAdapter, while the history itself is
        // kept through DataAdapter.
        try {
            dbAdapter.open()
            when (type) {
                TypeHolder.BRAND -> {
                    // A return inside try still passes through finally, so an id that is no longer
                    // in the drug table closes the database and opens nothing.
                    val drug = dbAdapter.SearchDrugsByBrandId(searchId).firstOrNull() ?: return
                    intent.putExtra("brand_id", drug.brand_id)
                    intent.putExtra("generic_id", drug.generic_id)
                    intent.putExtra("company_id", drug.company_id)
                    intent.putExtra("brand_name", drug.brand_name)
                    intent.putExtra("company_name", drug.company_name)
                    intent.putExtra("generic_name", drug.generic_name)
                    intent.putExtra("packsize", drug.packsize)
                    intent.putExtra("price", drug.price)
                    intent.putExtra("form", drug.form)
                    intent.putExtra("strength", drug.strength)
                    intent.setClass(this, DrugDetails::class.java)
                }
                TypeHolder.GENERIC -> {
                    val generic = dbAdapter.SearchDrugsByGenericId(searchId).firstOrNull() ?: return
                    intent.putExtra("generic_id", generic.generic_id)
                    intent.putExtra("generic_name", generic.generic_name)
                    intent.setClass(this, DrugByBrandSimple::class.java)
                }
                TypeHolder.INDICATION -> {
                    val indication = dbAdapter.SearchDrugsByIndicationId(searchId).firstOrNull() ?: return
                    intent.putExtra("indication_id", indication.indication_id)
                    intent.putExtra("indication_name", indication.indication_name)
                    intent.setClass(this, DrugByGeneric::class.java)
                }
                else -> {
                    // The herbal lookup takes its id as a string, hence the empty-string prefix.
                    val herbal = dbAdapter.SEARCH_HERBAL_BY_BRAND_ID("" + searchId).firstOrNull() ?: return
                    intent.putExtra("brand_id", herbal.brand_id)
                    // Copies the same fixed extras that HerbalBySearch adds on a row tap, so
                    // HerbalDetails is started the same way from both places.
                    HerbalBySearch.ROW_TAP_EXTRAS.forEach { (key, value) -> intent.putExtra(key, value) }
                    intent.setClass(this, HerbalDetails::class.java)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        } finally {
            dbAdapter.close()
        }
        dataAdapter.open()
        // Deletes by row id, then inserts the same searchId anew. An entry fourth in the list
        // becomes the newest, and the list still holds only one row for it.
        dataAdapter.deleteHistory(entry.id, type)
        dataAdapter.insertHistory(searchId, type)
        dataAdapter.close()
        // The screen starts only after the history write, so onResume on return already sees the
        // new order.
        startActivity(intent)
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
