/*
 * Shows a list of IdName entries as spinner_item rows, each displaying only the entry's name. The
 * caller's ArrayList is read directly, and a MyViewHolder stored in each row's tag keeps the name
 * view so that recycled rows skip the lookup.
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

class ListAdapter(internal var context: Context, internal var myList: ArrayList<IdName>) : BaseAdapter() {

    internal var inflater: LayoutInflater = LayoutInflater.from(this.context)

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        var convertView = convertView
        val holder: MyViewHolder

        // Recycled rows are used as they are and cast back to MyViewHolder, so every row passed
        // back in must come from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }

        // Only the name is shown, and it is set on every call so a reused row never keeps another
        // entry's text.
        holder.tvName.text = myList[position].name

        return convertView
    }



    /**
     * Caches the tvName lookup. The cast throws if spinner_item's tvName is not a TextView.
     */
    private class MyViewHolder(item: View) {
        internal var tvName: TextView

        init {

            tvName = item.findViewById<View>(R.id.tvName) as TextView

        }
    }
}
