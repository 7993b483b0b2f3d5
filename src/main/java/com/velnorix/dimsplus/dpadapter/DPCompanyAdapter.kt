/*
 * Lists company names from companyList in spinner_item rows through DPHolder. Tapping a row passes
 * that company's name to companyInter.companyPosition, so the caller decides what to show for it.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.db.IdName
import com.velnorix.dimsplus.dpinterfaces.ShowBrandByCompany

class DPCompanyAdapter(
    val context: Context,

    val companyList: ArrayList<IdName>,
    val companyInter: ShowBrandByCompany
) :
    RecyclerView.Adapter<DPHolder>() {

    override fun getItemCount(): Int {
        return companyList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // The safe call leaves the row blank if the holder has no companyName view.
        holder.companyName?.text = companyList[position].name
        holder.itemView.setOnClickListener {
            // The position is captured at bind time, and the !! throws if that entry's name is
            // null.
            companyInter.companyPosition(companyList[position].name!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.spinner_item, parent, false)
        return DPHolder(view)
    }
}
