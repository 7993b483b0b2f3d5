/*
 * Shows guideline entries as rows with a name and a favorite star, and opens a details screen when
 * a row is tapped. isPremiumViewEnabled picks the row layout. Binding reads each row's favorite
 * state through getQuery. The star's click handler toggles that state, writing through insert or
 * deleteQuery, and opens each store just before its call and closes it right after. When isFAv is
 * true, unfavoriting also removes the entry from guideLineList, so a favorites list shrinks as
 * stars are cleared.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.NationalDataHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpactivity.DPGuidelineDetails
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard

class DPGuideLineAdapter(
    val activity: Activity,
    val guideLineList: ArrayList<NationalDataHolder>,
    val isFAv: Boolean,
    val isInternational: Boolean = false
) : RecyclerView.Adapter<DPHolder>() {
    val getQuery = DPGETQUERY(activity)
    val deleteQuery = DPDELETEQUERY(activity)
    val insert = DPInsertQuery(activity)
    /**
     * Every row's click handler shares this one map, and each tap overwrites guide_id and
     * file_name before handing it to forWard.
     */
    val map: HashMap<String, String> = HashMap()
    val prefManager: DPPrefManager = DPPrefManager(activity)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view = LayoutInflater.from(activity).inflate(
            if (isPremiumViewEnabled(activity)) R.layout.dpp_pdf_list_view else R.layout.pdf_list_view,
            parent,
            false
        )
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return guideLineList.size
    }


    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.pdfName?.text = guideLineList[position].guid_name
        // The store is open only for the favorite lookup and is closed before any listener is
        // attached.
        getQuery.openInternal()
        holder.nationalFav?.setImageResource(
            if (getQuery.checkNationalFavorite(guideLineList[position].guide_id.toString())) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
        )
        getQuery.closeInternal()
        holder.itemView.setOnClickListener {
            map["guide_id"] = guideLineList[position].guide_id.toString()
            map["file_name"] = guideLineList[position].guid_name.toString()
            forWard(
                activity,
                DPGuidelineDetails(),
                map,
                isFinish = false
            )

            // The analytics event is logged after navigation starts and is tagged International or
            // National by the constructor flag.
            val guidelineType = if (isInternational) "International" else "National"
            AnalyticsFirebase.logGuideline(
                activity,
                guidelineType,
                guideLineList[position].guid_name.toString()
            )
        }
        holder.nationalFav?.setOnClickListener {
            getQuery.openInternal()
            // The stored state decides the toggle, not the icon. An id that is not stored is
            // inserted and the star filled. Otherwise the id is deleted and the star cleared.
            if (!getQuery.checkNationalFavorite(guideLineList[position].guide_id.toString())) {
                insert.openInternal()

                insert.insertNationalFavorite(
                    guideLineList[position].guide_id.toString()
                )
                holder.nationalFav
                    ?.setImageResource(R.drawable.ic_dp_fab)
                insert.closeInternal()
            } else {
                deleteQuery.openInternalDb()

                holder.nationalFav?.setImageResource(R.drawable.ic_not_favorite)
                deleteQuery.removeNationalFav(guideLineList[position].guide_id.toString())
                deleteQuery.closeInternalDb()
                // In a favorites list the entry itself is dropped. notifyDataSetChanged then
                // rebinds every row, so rows after it move up one position.
                if (isFAv) {
                    guideLineList.removeAt(position)
                }
                notifyDataSetChanged()
            }
            getQuery.closeInternal()
        }
    }
}
