/*
 * Backs a RecyclerView list of indications that also supports fast-scroll section lookup. Rows use
 * one of two layouts, depending on whether a search term was passed in. Tapping a row does three
 * things: it writes a history entry to the local database, logs the search term and chosen name to
 * analytics, and opens DPGenericActivity with the indication's id and name. The database helper is
 * opened and closed inside each click, so no connection stays open between taps.
 */
package com.talrira.dimsredesign.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Indication
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpactivity.DPGenericActivity
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard

class DPIndicationAdapter(
    var context: Activity,
    val indicationList: ArrayList<Indication>,
    val searchedValue: String,
) : RecyclerView.Adapter<DPHolder>(), SectionIndexer {

    override fun getItemCount(): Int {
        return indicationList.size
    }

    val prefManager: DPPrefManager = DPPrefManager(context)
    /**
     * Index 0 ('#') stands for names starting with any digit. Indices 1 to 9 are the digits
     * themselves, and the letters follow, so section indices line up with getSections.
     */
    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    var dataAdapter: DataAdapter = DataAdapter(context)

    /**
     * Returns the first list position whose name starts with the section's character. If nothing
     * matches, it steps back one section at a time. For example, a request for 'C' with no C names
     * but B names first appearing at position 5 returns 5; if no earlier section matches either,
     * it returns 0. Each name must be non-null and non-empty, or the first-character lookup
     * throws.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var sectionIndex = sectionIndex
        while (sectionIndex > -1) {
            val j = indicationList.size
            for (i in 0 until j) {

                // Section 0 tries each digit from 0 to 9 against the name's first character.
                if (sectionIndex == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                indicationList[i].indication_name!![0].toString(),
                                k.toString()
                            )
                        ) {
                            return i
                        }
                    }
                } else {
                    if (StringMatcher.match(
                            indicationList[i].indication_name!![0].toString(),
                            mSections[sectionIndex].toString()
                        )
                    ) {
                        return i
                    }
                }
            }
            sectionIndex -= 1
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getSections(): Array<String> {
        // Builds one-character strings in the same order as mSections, so a section index means
        // the same thing here and in getPositionForSection.
        val sections = Array(mSections.length) { "" }
        for (i in mSections.indices) sections[i] = mSections[i].toString()
        return sections
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {

        // premium premium_view_enabled
        if (context.isPremiumViewEnabled()) {
            holder.itemView.findViewById<TextView>(R.id.view)
                .setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_shape_start))
            holder.itemView.findViewById<ImageView>(R.id.iv_investigation)
                .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_ic_investigation))
        }

        holder.indicationNameTV?.text = indicationList[position].indication_name
        // The handler reads indicationList at the bound position when the tap happens, not when
        // the row is bound.
        holder.indicationItem?.setOnClickListener {

            // The database must be opened before the insert and closed after it. indication_id
            // must be non-null and numeric, or toInt throws before any history is written.
            dataAdapter.open()
            dataAdapter.insertHistory(indicationList[position].indication_id!!.toInt(), TypeHolder.INDICATION)
            dataAdapter.close()

            AnalyticsFirebase.logIS(
                context, PrefManager(context),
                searchedValue, indicationList[position].indication_name
            )

            // These two keys are what the target activity receives. Both values are asserted
            // non-null.
            val sentData: HashMap<String, String> = HashMap()
            sentData["indication_id"] = indicationList[position].indication_id!!
            sentData["indication_name"] = indicationList[position].indication_name!!

            forWard(context, DPGenericActivity(), sentData, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // An empty search term selects dp_item_indication, and any other value selects
        // dp_item_indication_tw.
        val v: View = if (searchedValue.isEmpty()) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dp_item_indication, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dp_item_indication_tw, parent, false)
        }
        return DPHolder(v)
    }

}
