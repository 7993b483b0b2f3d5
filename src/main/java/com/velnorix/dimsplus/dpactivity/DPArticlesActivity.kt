/*
 * Shows a searchable, fast-scroll list of indication articles from the local database, and can
 * switch it to bookmarked entries. onCreate loads the first list and wires the bookmark icon.
 * onResume sets the toolbar and binds the search box, which queries again by name on every edit or
 * submit. Each read opens and closes the shared dataAdapter, and every result goes through
 * initListItem, which installs a new DPArticlesAdapter and reveals the list once it has rows.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.dpadapter.DPArticlesAdapter
import com.velnorix.dimsplus.models.IndicationArticleModel
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPArticlesActivity : AppCompatActivity() {
    /**
     * Each use opens it, reads, and closes it before the results are shown.
     */
    val dataAdapter = DataAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dparticles)
        changeBarColor(this)

        dataAdapter.open()
        // The full article list is fetched only for this log line; the rows shown come from the
        // name lookup with an empty name below.
        val list = dataAdapter.GET_ALL_INDICATION_ARTICLES()
        Log.d("indication", "indication list is -> $list")
        this.initListItem(dataAdapter.GET_INDICATION_ARTICLES_BY_NAME(""))
        dataAdapter.close()
        findViewById<ImageView>(R.id.bookmark).setOnClickListener {
            dataAdapter.open()
            // Each favourite becomes the second constructor argument of an IndicationArticleModel,
            // with the other two left null, so it can go through the same adapter path.
            val bookMarkList = dataAdapter.GET_ALL_FOUOURITE_INDICATION_ARTICLES()
            dataAdapter.close()
            val arrayList = arrayListOf<IndicationArticleModel>()
            bookMarkList.forEach { s ->
                arrayList.add(IndicationArticleModel(null, s, null))
            }
            this.initListItem(arrayList)
        }
    }

    override fun onResume() {
        super.onResume()
        initToolbar()
        // Runs on every resume, so the toolbar and search listener are set again each time;
        // setOnQueryTextListener replaces any earlier listener.
        initViews()
    }

    private fun initToolbar() {
        //set support action bar
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Articles"
    }

    private fun initViews() {
        searchViewMaxWidth(findViewById<SearchView>(R.id.search_view))
        findViewById<SearchView>(R.id.search_view).onActionViewExpanded()
        findViewById<SearchView>(R.id.search_view).clearFocus()
        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                dataAdapter.open()
                val arrayList = dataAdapter.GET_INDICATION_ARTICLES_BY_NAME(query!!)
                dataAdapter.close()
                initListItem(arrayList)
                return true
            }

            // Runs on each edit, so every keystroke opens the database and queries it again;
            // clearing the box runs the empty-name lookup that onCreate uses. The !! throws if the
            // text is null.
            override fun onQueryTextChange(newText: String?): Boolean {
                dataAdapter.open()
                val arrayList = dataAdapter.GET_INDICATION_ARTICLES_BY_NAME(newText!!)
                dataAdapter.close()
                initListItem(arrayList)
                return true
            }
        })


    }

    private fun initListItem(indicationList: ArrayList<IndicationArticleModel>) {
        Log.d("indication", "indication list size -> ${indicationList.size}")
        // A new adapter replaces the old one on each call, so only the latest result is shown.
        findViewById<IndexFastScrollRecyclerView>(R.id.national_list).adapter = DPArticlesAdapter(this, indicationList, false)
        findViewById<IndexFastScrollRecyclerView>(R.id.national_list).setHasFixedSize(true)
        val count = findViewById<IndexFastScrollRecyclerView>(R.id.national_list).adapter?.itemCount
        // With zero rows the list, search box and empty-state views keep their current visibility.
        if (count != null && count > 0) {
            findViewById<IndexFastScrollRecyclerView>(R.id.national_list).visibility = View.VISIBLE
            findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_text).visibility = View.GONE
            findViewById<ImageView>(R.id.empty_icon).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }


    /**
     * Any toolbar item, including the up arrow, finishes the activity before the default handling
     * runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }

}
