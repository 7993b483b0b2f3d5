/*
 * Shows a read-only list of OrganizationDataHolder entries, each row displaying name, phone and
 * address. Each holder looks up its three TextViews once when it is created, and binding only
 * copies the item's strings into them.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velnorix.dims.R
import com.velnorix.dims.db.OrganizationDataHolder
import com.velnorix.dims.utilities.ItemOnClick

import java.util.Objects

class InvestigationDetailsAdapter(
    val context: Context,
    val items: ArrayList<OrganizationDataHolder>,
    val itemOnClick: ItemOnClick

) : RecyclerView.Adapter<InvestigationDetailsAdapter.MyHolder>() {

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.name.text = items[position].name
        holder.phone.text = items[position].phone
        // The address string is shown in the view with id tvArea.
        holder.address.text = items[position].address
    }

    override fun getItemCount(): Int {
        // The adapter keeps the caller's list, not a copy, so changes to it appear only after the
        // caller notifies the adapter.
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.investigation_hospitals_list, null, false
        )
        return MyHolder(view)
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {

        var name: TextView
        var phone: TextView
        var address: TextView

        init {

            // Each lookup throws NullPointerException if the row layout lacks that id, so a layout
            // mismatch fails when the holder is built.
            name = Objects.requireNonNull(view.findViewById(R.id.tvName))
            phone = Objects.requireNonNull(view.findViewById(R.id.tvPhone))
            address = Objects.requireNonNull(view.findViewById(R.id.tvArea))
        }
    }
}
