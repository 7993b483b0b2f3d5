/*
 * Lists investigations by name with a favorite star. Tapping a row opens
 * DPInvestigationLocatorDetailsActivity with the entry's name and id. Binding reads the favorite
 * state through getQuery. The star handler toggles it through insert or deleteQuery and opens each
 * store around its call. When isFav is true, unfavoriting removes the entry from
 * investigationData. Premium view selects both the row layout and the star drawables used at bind
 * time.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.InvestigationDataHolder
import com.velnorix.dimsplus.dpactivity.DPInvestigationLocatorDetailsActivity
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard

class DPInvestigationLocatorListAdapter(
    val activity: Activity,
    val investigationData: ArrayList<InvestigationDataHolder>,
    val isFav: Boolean
) : RecyclerView.Adapter<DPHolder>() {


    val getQuery = DPGETQUERY(activity)
    val deleteQuery = DPDELETEQUERY(activity)
    val insert = DPInsertQuery(activity)
    val prefManager: DPPrefManager = DPPrefManager(activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(activity).inflate(
                if (isPremiumViewEnabled(activity)) R.layout.dpp_pdf_list_view else R.layout
                    .pdf_list_view, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return investigationData.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.pdfName?.text = investigationData.get(position).name
        holder.icon?.setImageResource(R.drawable.ic_investication_locator2)
        holder.itemView.setOnClickListener {
            // Each tap builds a new map. name and id are asserted non-null, so an entry missing
            // either throws when its row is clicked.
            val map = HashMap<String, String>()
            map["name"] = investigationData.get(position).name!!
            map["id"] = investigationData.get(position).id!!
            forWard(
                activity,
                DPInvestigationLocatorDetailsActivity(),
                map,
                isFinish = false
            )
        }
        getQuery.openInternal()
        // The premium ic_dpp drawables are applied only here. The toggle handler below sets the
        // ic_dp ones, which stay until the row is bound again.
        if (isPremiumViewEnabled(activity)) {
            holder.nationalFav?.setImageResource(
                if (getQuery.checkInvestigationFavorite(investigationData[position].id.toString())
                ) R.drawable.ic_dpp_fab else R.drawable.ic_dpp_not_favorite
            )
        } else {
            holder.nationalFav?.setImageResource(
                if (getQuery.checkInvestigationFavorite(investigationData[position].id.toString())
                ) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
            )
        }
        getQuery.closeInternal()
        holder.nationalFav?.setOnClickListener {
            getQuery.openInternal()
            // The stored favorite decides the toggle, not the icon. A missing id is inserted and
            // an existing one is deleted.
            if (!getQuery.checkInvestigationFavorite(investigationData[position].id.toString())) {
                insert.openInternal()
                insert.insertInvestigationFavorite(
                    investigationData[position].id.toString()
                )
                holder.nationalFav.setImageResource(R.drawable.ic_dp_fab)
                insert.closeInternal()
            } else {
                deleteQuery.openInternalDb()
                holder.nationalFav.setImageResource(R.drawable.ic_not_favorite)
                deleteQuery.removeInvestigationFav(investigationData[position].id.toString())
                deleteQuery.closeInternalDb()
                // On a favorites screen the entry leaves investigationData before
                // notifyDataSetChanged, so the row disappears and later rows shift up by one.
                if (isFav) {
                    investigationData.removeAt(position)
                }
                notifyDataSetChanged()
            }
            // getQuery stays open for the whole toggle and closes last, after the insert or delete
            // store has closed.
            getQuery.closeInternal()
        }
    }
}
