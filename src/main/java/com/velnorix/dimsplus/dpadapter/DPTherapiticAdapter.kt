/*
 * Shows Therapitic items as rows with a themed divider, a fixed class icon and the item name, and
 * supports fast scrolling through SectionIndexer. A row tap packs the item's id, its name and the
 * type therapitic into a Bundle and passes it to the onClick callback from the constructor.
 * Section lookup uses mSections, where index 0 is #, indexes 1 to 9 are digits and indexes 10
 * onward are letters.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.Therapitic
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import java.util.ArrayList
import java.util.HashMap

class DPTherapiticAdapter(
    val context: Activity,
    private val uiStyleManager: UIStyleManager,
    private val therapiticList: ArrayList<Therapitic>,
    private val onClick: (Bundle) -> Unit
) : RecyclerView.Adapter<DPHolder>(), SectionIndexer {

    val prefManager = DPPrefManager(context)
    var map = HashMap<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dp_item_class, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return therapiticList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // The divider colour is read from uiStyleManager.getTabCardColor on each bind rather than
        // set in the layout.
        holder.itemView.findViewById<TextView>(R.id.view)
            .setBackgroundColor(uiStyleManager.getTabCardColor())

        holder.itemView.findViewById<ImageView>(R.id.iv_class).apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.dpp_ic_dp_drug_by_class
                )
            )
        }

        holder.classNameTV?.text = therapiticList[position].gettherapitic_name()

        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("id", therapiticList[position].gettherapitic_id().toString())
            bundle.putString("name", therapiticList[position].gettherapitic_name().toString())
            // id and name are stored as strings via toString, and type is always the fixed value
            // therapitic.
            bundle.putString("type", "therapitic")
            Log.d("intent therapitic", therapiticList[position].gettherapitic_id().toString())

            onClick(bundle)
        }

    }

    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    /**
     * Returns one single-character string per mSections character, 36 in all, so section index i
     * maps to the character at index i.
     */
    override fun getSections(): Array<String> {
        val sections =
            arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices) sections[i] = mSections.get(i).toString()
        return sections as Array<String>
    }

    /**
     * Matches on the first character of gettherapitic_name(). If no item fits section
     * i, it tries i-1 and so on. For example, "C" (12) with no match falls back to "B" (11). It
     * returns 0 when nothing matches.
     */
    override fun getPositionForSection(i: Int): Int {
        var i = i
        // Walk back from the requested section until an item starting with it is found
        while (-1 < i) {
            for (j in therapiticList.indices) {
                // Section 0 stands for #, so it accepts a first character that StringMatcher.match
                // pairs with any digit 0 through 9; items are scanned in list order, so the first
                // digit-led item wins.
                if (i == 0) {
                    for (k in 0..9) {
                        if (StringMatcher.match(
                                therapiticList[j].gettherapitic_name()
                                    .toString().take(1), k.toString()
                            )
                        ) {
                            return j
                        }
                    }
                } else {
                    // Sections 1 to 35 match their own character; for example, i = 10 looks for
                    // the first item whose name starts with A.
                    if (StringMatcher.match(
                            therapiticList[j].gettherapitic_name()
                                .toString().take(1), mSections.get(i)
                                .toString()
                        )
                    ) {
                        return j
                    }
                }
            }
            // Stepping back makes a section with no items land on the nearest earlier section that
            // has one, and the loop ends once i drops below 0.
            --i
        }
        return 0
    }

    override fun getSectionForPosition(i: Int): Int {
        return 0
    }
}
