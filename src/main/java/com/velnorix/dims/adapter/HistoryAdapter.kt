/*
 * Feeds a list of history records to a list view, one name per row. The record's search id is
 * looked up in the database to find that name. The `type` given at construction picks which lookup
 * runs: brand, generic, indication or herbal. `getView` opens the shared `DatabaseAdapter`, runs
 * one lookup and closes it again, so each bound row costs one open and one close. Rows are
 * recycled through a view holder kept in each view's tag.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.TypeHolder

/**
 * `type` is compared against the `TypeHolder` constants in `getView`. A value matching none of
 * them sets no text, so a recycled row keeps whatever name it showed before.
 */
class HistoryAdapter(internal var context: Context, internal var historyDbHelpers: ArrayList<HistoryDbHelper>, internal var type: Int) : BaseAdapter() {

    internal var databaseAdapter: DatabaseAdapter
    internal var inflater: LayoutInflater

    init {
        this.databaseAdapter = DatabaseAdapter(context)
        this.inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return historyDbHelpers.size
    }

    override fun getItem(position: Int): Any {
        return historyDbHelpers[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val myViewHolder: MyViewHolder
        // A row is inflated only when there is no view to recycle. The holder stored in the tag
        // saves a `findViewById` call on every later bind.
        if (convertView == null) {

            view = inflater.inflate(R.layout.history_adapter_view, parent, false)
            myViewHolder = MyViewHolder(view)
            view.tag = myViewHolder
        } else {
            view = convertView
            myViewHolder = convertView.tag as MyViewHolder
        }
        // The open here is always paired with the close below. Every lookup catches its own
        // exception, so the close still runs when a lookup fails.
        databaseAdapter.open()
        val history = historyDbHelpers[position]


        if (type == TypeHolder.BRAND) {
            // A failed lookup is printed and the text is left unchanged. This includes a null
            // search id, which the `!!` rejects.
            try {
                myViewHolder.historyName.text = "" + databaseAdapter.getBrandNameByBrandId(history.getSearchId()!!)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == TypeHolder.GENERIC) {
            try {
                myViewHolder.historyName.text = "" + databaseAdapter.getGenericNameByGenericID(history.getSearchId()!!)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == TypeHolder.INDICATION) {
            try {
                myViewHolder.historyName.text = "" + databaseAdapter.getIndicationNameById(history.getSearchId()!!)


            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == TypeHolder.HERBAL) {
            try {
                // The herbal lookup takes the search id as text instead of the unwrapped value
                // used by the other branches.
                myViewHolder.historyName.text = databaseAdapter.getHerbalNameByHerbalId(history.searchId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        databaseAdapter.close()
        return view
    }

    private class MyViewHolder(item: View) {
        val historyName: TextView

        init {
            historyName = item.findViewById<View>(R.id.history_name) as TextView

        }
    }
}
