/*
 * Shows a searchable list of indication articles read from DataAdapter, and opens the favorites
 * screen from the bookmark button. Each load opens the database, runs
 * GET_INDICATION_ARTICLES_BY_NAME and closes it again. initListItem then swaps in a new
 * DPArticlesAdapter built from that result. The list is filled in onCreate, filled again in
 * onResume after the toolbar and search view are set up, and rebuilt on every change of the search
 * text. The view binding is held from onCreate until onDestroy, and every member that touches
 * binding relies on that window.
 */
package com.velnorix.dimsplus.dpactivity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.velnorix.dims.R
import com.velnorix.dims.databinding.ActivityDparticlesBinding
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dimsplus.dpadapter.DPArticlesAdapter
import com.velnorix.dimsplus.models.IndicationArticleModel
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import org.koin.android.ext.android.inject

class DPArticlesListActivity : AppCompatActivity() {

    /**
     * Set in onCreate and cleared in onDestroy, so the binding getter below throws if it is read
     * outside that span.
     */
    private var _binding : ActivityDparticlesBinding? = null
    private val binding get() = _binding!!
    /**
     * This injected adapter is shared by onCreate and the search listener, and each use is wrapped
     * in its own open and close.
     */
    private val dataAdapter:DataAdapter by inject()
    private val uiStyleManager: UIStyleManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDparticlesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        uiStyleManager.setSystemUI(this)


        uiStyleManager.setActivityMainBgColor(binding.mainLayout)
        binding.toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this@DPArticlesListActivity, R.color.dpp_white_text))
        binding.bookmark.background= ContextCompat.getDrawable(this@DPArticlesListActivity,R.drawable.round_white_path)
        binding.bookmark.setImageDrawable(ContextCompat.getDrawable(this@DPArticlesListActivity,R.drawable.dpp_ic_bookmark))
        binding.clSearch.background= ContextCompat.getDrawable(this@DPArticlesListActivity,R.drawable.dpp_search_bg)

        // The database must be open before either query and is closed right after, so no
        // connection stays open between loads.
        dataAdapter.open()
        Log.d("indication", "indication list is -> "+dataAdapter.GET_ALL_INDICATION_ARTICLES())
        initListItem(dataAdapter.GET_INDICATION_ARTICLES_BY_NAME(""))
        dataAdapter.close()


        // forWard is given a new instance of the favorites activity as its target.
        binding.bookmark.setOnClickListener {
            forWard(this,DPFavoriteArticlesActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        initToolbar()
        initViews()
        // A fresh DataAdapter is built here instead of the injected one, and it is closed before
        // onResume returns.
        val dataAdapter1= DataAdapter(this)
        dataAdapter1.open()

        Log.d("indication", "indication list is -> "+dataAdapter1.GET_ALL_INDICATION_ARTICLES())
        initListItem(dataAdapter1.GET_INDICATION_ARTICLES_BY_NAME(""))
        dataAdapter1.close()
    }

    @SuppressLint("PrivateResource")
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setBackgroundColor(uiStyleManager.getPrimaryColor())
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_ios_24)
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        supportActionBar!!.title = "Articles"
    }

    private fun initViews(){
        val mSearchView = binding.searchView

        //this will show the search box perfect projection
        mSearchView.searchViewMaxWidth()
        // Expanding and then clearing focus leaves the search field shown open but not focused.
        binding.searchView.onActionViewExpanded()
        binding.searchView.clearFocus()

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // This runs on every keystroke, including clearing the text. It queries the database
            // synchronously on the main thread each time, and the result replaces the whole
            // adapter.
            override fun onQueryTextChange(newText: String?): Boolean {
                Log.d("indication", "qyery text -> "+newText)
                dataAdapter.open()
                val indicationList = dataAdapter.GET_INDICATION_ARTICLES_BY_NAME(newText!!)
                dataAdapter.close()
                initListItem(indicationList)
                return true
            }
        })

    }

    private fun initListItem(indicationList: ArrayList<IndicationArticleModel>) {
        Log.d("indication", "indication list size -> "+indicationList.size)
        // A new adapter is created on each call with false as its third argument, where the
        // favorites screen passes true.
        binding.nationalList.adapter = DPArticlesAdapter(this, indicationList, false)
        binding.nationalList.setHasFixedSize(true)
        // Views change only when the new list has at least one item, and an empty result leaves
        // visibility as it already was. For example, a search with no matches after a non-empty
        // list keeps the list view shown, now with zero rows.
        if (binding.nationalList.adapter?.itemCount != null) {
            if (binding.nationalList.adapter?.itemCount!! > 0) {
                binding.nationalList.visibility = View.VISIBLE
                binding.searchBg.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
                binding.emptyIcon.visibility = View.GONE
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
