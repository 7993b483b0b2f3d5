/*
 * Binds OrganizationDataHolder entries to investigation_hospitals_list rows and shows each entry's
 * name, phone and address as plain text. It keeps no click handlers and no state beyond the list.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.db.OrganizationDataHolder

class DPInvestigationDetailsAdapter(
    val activity: Activity,
    val items: ArrayList<OrganizationDataHolder>
) : RecyclerView.Adapter<DPHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(
                activity
            ).inflate(R.layout.investigation_hospitals_list, parent, false)
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each bind rewrites all three fields, so a recycled row never keeps text from an earlier
     * entry.
     */
    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.invname?.text = items[position].name
        holder.invphone?.text = items[position].phone
        holder.invaddress?.text = items[position].address
    }
}
