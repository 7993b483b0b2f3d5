/*
 * Adapts a list of IdName rows for a spinner and shows each row's name both in the closed control
 * (spinner_item layout) and in the open drop-down (row_name_3 layout). Both view methods inflate a
 * row only when the framework passes no recycled view. They store a holder in the view's tag and
 * reuse it later, so the tvName lookup runs once per inflated row.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.db.IdName

class SpinnerAdapter(internal var context: Context, internal var myList: kotlin.collections.ArrayList<IdName>) : BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so callers must tell rows apart by position or by the IdName
        // from getItem.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        val retView: View
        if (convertView == null) {
            retView = inflater.inflate(R.layout.spinner_item, parent, false)
            holder = MyViewHolder(retView)
            retView.tag = holder
        } else {
            retView = convertView
            // A recycled view must already carry a MyViewHolder tag, set when it was inflated
            // above, or this cast throws.
            holder = convertView.tag as MyViewHolder
        }
        holder.tvName.text = myList[position].name
        return retView
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        val retView: View
        if (convertView == null) {
            // row_name_3 must also contain a tvName view, because the shared holder finds it by
            // that id.
            retView = inflater.inflate(R.layout.row_name_3, parent, false)
            holder = MyViewHolder(retView)
            retView.tag = holder
        } else {
            retView = convertView
            holder = convertView.tag as MyViewHolder
        }
        holder.tvName.text = myList[position].name
        return retView
    }

    /**
     * Caches the tvName lookup so that rebinding a recycled row only sets text.
     */
    private inner class MyViewHolder(item: View) {
        internal var tvName: TextView

        init {
            tvName = item.findViewById<View>(R.id.tvName) as TextView
        }
    }
}
