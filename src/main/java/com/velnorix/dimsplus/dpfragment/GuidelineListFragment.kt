/*
 * A base fragment that each subclass configures with a layout, a national-or-international flag
 * and a view-model class; Hilt injects prefManager through the subclasses' generated parents. Once
 * the view exists, every submitted or changed query and every resume calls initListItem.
 * initListItem reads the guideline rows from the database, keeps the rows of this fragment's kind,
 * and rebuilds the list and its empty state from scratch.
 */
package com.velnorix.dimsplus.dpfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.NationalDataHolder
import com.velnorix.dimsplus.dpadapter.DPGuideLineAdapter
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.searchViewMaxWidth
import javax.inject.Inject

/**
 * One tab of the guidelines: the rows of int_guide of one kind (international ones have type TYPE_INTERNATIONAL,
 * every other row is national), with a search by name.
 */
abstract class GuidelineListFragment(
    private val layout: Int,
    private val international: Boolean,
    private val viewModelClass: Class<out ViewModel>
) : Fragment() {

    companion object {
        /** int_guide.type of an international guideline; rows without a type are national. */
        const val TYPE_INTERNATIONAL = 2
    }

    @Inject
    lateinit var prefManager: DPPrefManager

    private lateinit var viewModel: ViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is looked up by the class the subclass passed and is scoped to this
        // fragment, so it survives configuration changes.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        val searchView = view.findViewById<SearchView>(R.id.search_view)
        searchViewMaxWidth(searchView)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query counts as empty text, which lists every row of this kind.
                initListItem(query ?: "")
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                initListItem(newText ?: "")
                return true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Favourites may have changed on another screen, so the list is read again.
        initListItem(view?.findViewById<SearchView>(R.id.search_view)?.query?.toString() ?: "")
    }

    /**
     * Each call opens and closes its own DataAdapter and replaces the list adapter wholesale, so
     * the list mirrors the database at that moment.
     */
    private fun initListItem(searchedValue: String) {
        // Returns without work once the fragment's view is gone.
        val root = view ?: return
        val dataAdapter = DataAdapter(requireContext())
        dataAdapter.open()
        // An empty query reads the whole table; any other text goes to the adapter's search, whose
        // matching rules live in DataAdapter.
        val all: ArrayList<NationalDataHolder> =
            if (searchedValue.isEmpty()) dataAdapter.getNATIONAL_GUIDELINE()
            else dataAdapter.SEARCH_NATIONAL_GUIDELINE(searchedValue)
        dataAdapter.close()
        // Keeps a row when being international matches the flag. With international true, a row of
        // type 2 stays and a row of type 1 or none is dropped; with false it is the reverse.
        val list = ArrayList(all.filter { (it.type == TYPE_INTERNATIONAL) == international })

        val recyclerView = root.findViewById<RecyclerView>(R.id.national_list)
        // The layout manager is set only on the first call; later calls keep the existing one.
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = DPGuideLineAdapter(requireActivity(), list, false, international)
        recyclerView.setHasFixedSize(true)
        val empty = list.isEmpty()
        // An empty result hides the list and shows the empty text and icon in its place.
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        root.findViewById<TextView>(R.id.empty_text).visibility = if (empty) View.VISIBLE else View.GONE
        root.findViewById<ImageView>(R.id.empty_icon).visibility = if (empty) View.VISIBLE else View.GONE
    }
}
