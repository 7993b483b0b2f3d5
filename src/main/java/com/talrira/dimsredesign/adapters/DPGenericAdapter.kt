/*
 * Shows a list of Generic entries as RecyclerView rows and gives fast-scroll section lookup over
 * the same list. Each row shows a generic name. Tapping a row does three things in order: it
 * records a history entry through DataAdapter, sends an analytics event that includes the profile
 * stored in PrefManager, and then forwards to BrandByGenericActivity with the generic's id and
 * name. searchedValue picks the row layout and also goes into the analytics event. The section
 * methods map an index into mSections to the first list position whose name starts with that
 * character.
 */
package com.talrira.dimsredesign.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Generic
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.SendAnalytics
import com.velnorix.dimsplus.dpactivity.BrandByGenericActivity
import com.velnorix.dimsplus.utils.forWard

class DPGenericAdapter(
    var context: Activity,
    val genericList: ArrayList<Generic>,
    val searchedValue: String
) : RecyclerView.Adapter<DPHolder>(),
    SectionIndexer {


    /**
     * Section labels are the characters of this string, so index 0 is "#", indexes 1 to 9 are
     * digits and later indexes are letters.
     */
    private var mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * One DataAdapter serves every row, and each click opens and closes it around its write.
     */
    var dataAdapter : DataAdapter = DataAdapter(context)
    /**
     * This map is shared by all clicks, so each click overwrites the same three keys before
     * forwarding.
     */
    val map = HashMap<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // An empty search string uses the plain item layout, and any other value uses the
        // alternate layout.
        val view = LayoutInflater.from(parent.context).inflate(if(searchedValue.isEmpty()) R.layout.dp_item_generics else R.layout.dp_item_generics_tw, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return genericList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.genericNameTV?.text = genericList[position].generic_name
        // The listener captures the position from bind time, so it reads that entry of genericList
        // when the click happens.
        holder.genericItem?.setOnClickListener {
            /*************************************Save History*************************************/
            dataAdapter.open()
            // Integer.parseInt throws NumberFormatException if generic_id is not a plain integer
            // string.
            dataAdapter.insertHistory(
                Integer.parseInt(genericList[position].generic_id),
                TypeHolder.GENERIC
            )
            dataAdapter.close()
            /*************************************Send Analytics*************************************/
            val manager = PrefManager(
                context
            )
            // Both JSON strings are built by plain concatenation, so profile values are inserted
            // as they are, without escaping.
            SendAnalytics(
                "{\"analytics_version\":\"" + context.resources.getString(R.string.analytic_version) + "\",\"page_name\":\"Generic by search\"}",
                genericList[position].generic_name!!,
                "",
                "{\"name\":\"" + manager.name + "\",\"speciality\":\"" + manager.specialty + "\",\"occupation\":\"" + manager.occupation + "\",\"email\":\"" + manager.email + "\",\"phone\":\"" + manager.phone + "\",\"thana\":\"" + manager.THANA_NAME + "\",\"district\":\"" + manager.DISTRICT_NAME + "\"}",
                searchedValue,
                "GS"
            )
            map["generic_id"] = genericList[position].generic_id.toString()
            // The !! throws NullPointerException if generic_name is null.
            map["generic_name"] = genericList[position].generic_name!!
            map["type"] = "generic"
            // The map is filled before this call so that the activity receives id, name and type
            // together.
            forWard(context, BrandByGenericActivity(), map, false)

        }
    }

    override fun getSections(): Array<String> {
        val sections: Array<String> = Array(mSections.length, { "" })
        for (i in mSections.indices) sections[i] = mSections[i].toString()
        return sections
    }

    /**
     * Works from the requested section downward until some name matches, and returns 0 if no
     * section matches. For example, index 12 ("C") falls back to 11 ("B") and then 10 ("A") when
     * no name starts with C.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var sectionIndex = sectionIndex
        while (-1 < sectionIndex) {
            for (j in genericList.indices) {
                // Section 0 ("#") accepts any name whose first character StringMatcher matches
                // against a digit 0 to 9.
                if (sectionIndex == 0) {
                    for (i in 0..9) {
                        if (StringMatcher.match(
                                genericList[j].generic_name!![0].toString(),
                                i.toString()
                            )
                        ) {
                            return j
                        }
                    }
                } else {
                    if (StringMatcher.match(
                            genericList[j].generic_name!![0].toString(),
                            mSections[sectionIndex].toString()
                        )
                    ) {
                        return j
                    }
                }
            }
            --sectionIndex
        }
        return 0
    }

    override fun getSectionForPosition(sectionIndex: Int): Int {
        return 0
    }
}
