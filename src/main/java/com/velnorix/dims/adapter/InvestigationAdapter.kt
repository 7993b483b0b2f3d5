/*
 * Shows a list of InvestigationDataHolder entries as rows that display only the entry's name,
 * inflating investigation_locator_list_item for each new holder. Tapping a row passes that row's
 * index to itemOnClick.OnClick, so the caller maps the index back to its own list.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velnorix.dims.R
import com.velnorix.dims.db.InvestigationDataHolder
import com.velnorix.dims.utilities.ItemOnClick

import java.util.Objects

class InvestigationAdapter(
    val items: ArrayList<InvestigationDataHolder>,
    val context: Context,
    val itemOnClick: ItemOnClick
) : RecyclerView.Adapter<InvestigationAdapter.MyViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.invName.text = items[position].name
        // The lambda captures the position given at bind time, and each rebind of a recycled
        // holder replaces the previous listener.
        holder.itemView.setOnClickListener { itemOnClick.OnClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(context).inflate(
            R.layout.investigation_locator_list_item, null, false
        )
        return MyViewHolder(v)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val invName: TextView

        init {
            // Fails with NullPointerException when the holder is created if the row layout has no
            // investigation_name view.
            invName = Objects.requireNonNull(
                view.findViewById(R.id.investigation_name)
            )
        }
    }
}
