/*
 * Lists generics in a RecyclerView and acts as a SectionIndexer so a fast scroller can jump by
 * first character. Each bind applies premium styling when it is enabled, shows a herbal icon for
 * herbal entries and sets a click handler. A click records the generic in history through
 * DataAdapter and logs the search with AnalyticsFirebase. It then fills the shared map and
 * forwards with it to HerbalByGeneric or BrandByGenericActivity. The row layout depends on whether
 * searchedValue is empty.
 */
package com.velnorix.dimsplus.dpadapter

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
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Generic
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpactivity.BrandByGenericActivity
import com.velnorix.dimsplus.dpactivity.HerbalByGeneric
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard

class DPGenericAdapter(
    var context: Activity,
    val genericList:ArrayList<Generic>,
    val searchedValue: String
) :
    RecyclerView.Adapter<DPHolder>(), SectionIndexer {

    /**
     * A 36-character section string decoded from entries 0–35; each char is one section, and
     * section 0 is matched against the digits 0–9 instead of its own char.
     */
    private var mSections = decode(0, 36, 550)
    val prefManage = DPPrefManager(context)
    val mimsPrefManager = com.velnorix.dims.PrefManager(context)
    var dataAdapter = DataAdapter(context)
    /**
     * This one map is reused for every click; each click overwrites the same three keys before
     * forwarding.
     */
    val map = HashMap<String, String>()
    override fun getItemCount(): Int {
        return genericList.size
    }

    /**
     * Starts at the requested section and looks for the first generic whose name starts with that
     * section's char. If none matches, it steps back one section at a time. Example: if section 5
     * has no match but section 4 does, it returns the first index of section 4; if nothing down to
     * section 0 matches, it returns 0. A null or empty generic_name throws here.
     */
    override fun getPositionForSection(section: Int): Int {
            var i = section
            while (i > -1) {
                for (j in genericList.indices) {
                    if (i == 0) {
                        for (k in 0..9) {
                            if (StringMatcher.match(
                                    genericList[j].generic_name!![0].toString(),
                                    k.toString()
                                )
                            ) {
                                return j
                            }
                        }
                    } else {
                        if (StringMatcher.match(
                                genericList[j].generic_name!![0].toString(),
                                mSections[i].toString()
                            )
                        ) {
                            return j
                        }
                    }
                }
                i--
            }
            return 0
        }
    /**
     * Every position reports section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }
    override fun getSections(): Array<String>? {
        // Splits mSections into one-string-per-char entries for the fast-scroll labels.
        val sections: Array<String> = Array(mSections.length, {""})
        for (i in mSections.indices) {
            sections[i] = mSections[i].toString()
        }
        return sections
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // The premium background and icon are applied only when premium view is enabled; otherwise
        // the layout's own drawables stay.
        if (isPremiumViewEnabled(context)) {
            holder.itemView.findViewById<TextView>(R.id.view).setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.dpp_shape_start)
            )
            holder.itemView.findViewById<ImageView>(R.id.iv_generic).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_ic_generic_tab
                )
            )
        }
        holder.genericNameTV?.text = genericList[position].generic_name
        // The !! throws if isHerbal is null; the same flag picks the target screen on click.
        if (genericList[position].isHerbal!!) {
            holder.generic_herbal_icon?.visibility = View.VISIBLE
        } else {
            holder.generic_herbal_icon?.visibility = View.GONE
        }
        holder.genericItem?.setOnClickListener {
            // The database is opened only around the history insert and closed right after it.
            dataAdapter.open()
            dataAdapter.insertHistory(
                genericList[position].generic_id.toInt(),
                TypeHolder.GENERIC
            )
            dataAdapter.close()

            // Logs the tapped generic together with the search text that produced this list.
            AnalyticsFirebase.logGS(
                context,
                mimsPrefManager,
                searchedValue,
                genericList[position].generic_name
            )

            // Keys and values are decoded from fixed ranges of encoded; the third entry always
            // gets the same constant value.
            map[decode(36, 46, 12148)] = genericList[position].generic_id.toString()
            map[decode(46, 58, 7637)] = genericList[position].generic_name!!
            map[decode(58, 62, 10749)] = decode(62, 69, 11669)
            // Herbal generics go to HerbalByGeneric and all others to BrandByGenericActivity, each
            // with the same map.
            if (genericList[position].isHerbal!!) {
                forWard(context, HerbalByGeneric(), map, false)
            } else {
                forWard(context, BrandByGenericActivity(), map, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    if (searchedValue.isEmpty()
                    ) R.layout.dp_item_generics
                    else
                        R.layout.dp_item_generics_tw, parent, false
                )
        )
    }

    companion object {
        private val encoded = shortArrayOf(
            517, 535, 532, 533, 530, 531, 528, 529, 542, 543,
            615, 612, 613, 610, 611, 608, 609, 622, 623, 620, 621, 618, 619, 616, 617,
            630, 631, 628, 629, 626, 627, 624, 625, 638, 639, 636,
            12051, 12049, 12058, 12049, 12038, 12061, 12055, 12075, 12061, 12048,
            7602, 7600, 7611, 7600, 7591, 7612, 7606, 7562, 7611, 7604, 7608, 7600,
            10633, 10628, 10637, 10648,
            11762, 11760, 11771, 11760, 11751, 11772, 11766
        )

        // XOR-decodes encoded[start until end] with the given key
        private fun decode(start: Int, end: Int, key: Int): String {
            val chars = CharArray(end - start)
            // XORs each encoded entry in start until end with key to get one char; a range beyond
            // the array throws.
            for (i in 0 until end - start) {
                chars[i] = (encoded[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
