/*
 * Lists national guidelines from the local database in a fast-scroll recycler, filtered by the
 * search box text, with a bookmark icon that opens FavoriteNationalGuidelineList. onResume
 * rebuilds the toolbar, the full unfiltered list and both listeners, so returning from the
 * favourites screen reloads the list. initListItem opens the shared dataAdapter, picks the full or
 * the search query, installs a new DPGuideLineAdapter and closes the adapter again.
 */
package com.velnorix.dimsplus.dpactivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.velnorix.common.SendScreenEvent
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.dpadapter.DPGuideLineAdapter
import com.velnorix.dimsplus.utils.changeBarColor
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView

class DPNationalGuideListActivity : AppCompatActivity() {

    /**
     * Opened and closed only inside initListItem, which every list load goes through.
     */
    val dataAdapter = DataAdapter(this)
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_dpnational_guide_list)

        SendScreenEvent(Firebase.analytics, "Guidelines Screen")
        changeBarColor(this)
	}
	
	override fun onResume() {
		super.onResume()
		
		initToolbar()
		// An empty value loads the full list before the search listener is attached.
		initListItem("")
		initViews()
	}
	
	private fun initViews() {
		searchViewMaxWidth(findViewById<SearchView>(R.id.search_view))
		findViewById<SearchView>(R.id.search_view).onActionViewExpanded()
		findViewById<SearchView>(R.id.search_view).clearFocus()
        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
				// The !! throws if the submitted text is null; otherwise it runs the same lookup
				// as a text change.
				initListItem(query!!)
                return true
            }
            
            override fun onQueryTextChange(newText: String?): Boolean {
				initListItem(newText!!)
                return true
            }
        })
		
		findViewById<ImageView>(R.id.bookmark).setOnClickListener {
			// Opens the favourites screen; when it returns, onResume reloads the unfiltered list.
			forWard(this, FavoriteNationalGuidelineList(), null, false)
		}
	}
	
	private fun initListItem(searchedValue: String?) {
		dataAdapter.open()
		// Null or empty text picks getNATIONAL_GUIDELINE and anything else goes to
		// SEARCH_NATIONAL_GUIDELINE, so clearing the box, which calls onQueryTextChange with an
		// empty string, brings back the full list.
		findViewById<IndexFastScrollRecyclerView>(R.id.national_list).adapter = DPGuideLineAdapter(this, if (searchedValue.isNullOrEmpty())
			dataAdapter.getNATIONAL_GUIDELINE() else dataAdapter.SEARCH_NATIONAL_GUIDELINE(searchedValue),
				false)
        findViewById<IndexFastScrollRecyclerView>(R.id.national_list).setHasFixedSize(true)

        // The count is null only when no adapter is set. With zero rows the visibility of the
        // list, search box and empty-state views is left unchanged.
        val itemCount = findViewById<IndexFastScrollRecyclerView>(R.id.national_list).adapter?.itemCount
        if (itemCount != null && itemCount > 0) {
			findViewById<IndexFastScrollRecyclerView>(R.id.national_list).visibility = View.VISIBLE
	        findViewById<SearchView>(R.id.search_view).visibility = View.VISIBLE
	        findViewById<TextView>(R.id.empty_text).visibility = View.GONE
	        findViewById<ImageView>(R.id.empty_icon).visibility = View.GONE
        }
		
		// Closed only after the query results have been handed to the new adapter.
		dataAdapter.close()
	}
	
	private fun initToolbar() {
		//set support action bar
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		supportActionBar!!.title = resources.getString(R.string.national_guideline)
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
