/*
 * Adapts a list of nullable strings to rows of the single_item layout, one TextView per item.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.velnorix.dims.R

/** One line of text per item: the section titles of an article, in the sections dialog. */
class SingelAdapter(val context: Context, val items: List<String?>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): String? = items[position]

    /**
     * The position doubles as the id, because the strings carry no id of their own.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as is, and only its text is replaced; a null item shows as
        // empty text.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.single_item, parent, false)
        view.findViewById<TextView>(R.id.item_text).text = items[position]
        return view
    }
}
