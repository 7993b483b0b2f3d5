/*
 * Lists drug classes in a RecyclerView and supports fast-scroll section lookup. Binding styles
 * each row, shows the class's systemic name, and on click packs that class's id and name into a
 * Bundle handed to the onClick callback. The section lookup walks from the requested section
 * backwards until some class name's first character matches, so a letter with no entries falls
 * back to an earlier one.
 */
package com.talrira.dimsredesign.adapters

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.Class
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager

class DPClassAdapters(
    var context: Activity,
    private val uiStyleManager: UIStyleManager,
    private val classList: ArrayList<Class>,
    private val isFirstAvailable: Boolean,
    private val onClick: (Bundle) -> Unit,

    ) : RecyclerView.Adapter<DPHolder>(), SectionIndexer {



    val prefManager = DPPrefManager(context)
    var map = HashMap<String, String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dp_item_class, parent, false)
        return DPHolder(v)

    }



    override fun getItemCount(): Int {

        return classList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.view).setBackgroundColor(uiStyleManager.tabCardColor)

        holder.itemView.findViewById<ImageView>(R.id.iv_class).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_ic_dp_drug_by_class))

        holder.classNameTV?.text = classList[position].systemic_name
        holder.classItem?.setOnClickListener {
            val bundle = Bundle()

            if (isFirstAvailable) {

                bundle.putString("first_systemic_id", classList[position].systemic_id.toString())
                bundle.putString("first_systemic_name", classList[position].systemic_name.toString())
            }
            // A class whose child is "0" goes under the plain keys; any other value writes the
            // "first_" keys. For example, with isFirstAvailable true and child "3", both pairs of
            // puts target the same "first_" keys, so only "first_" entries remain. With child "0",
            // the Bundle carries both key sets with the same values.
            bundle.putString(if (classList[position].child == "0") "systemic_id" else "first_systemic_id", classList[position].systemic_id.toString())
            bundle.putString(if (classList[position].child == "0") "systemic_name" else "first_systemic_name", classList[position].systemic_name.toString())

            onClick(bundle)
        }
    }

    /**
     * The sections are 36 single characters: index 0 is "#", indices 1 to 9 are the digits 1 to 9,
     * and indices 10 to 35 are A to Z.
     */
    private val mSections = "#123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * Splits the section string into one-character strings, in the same order that
     * getPositionForSection indexes them.
     */
    override fun getSections(): Array<String> {
        val sections = Array(mSections.length) { "" }
        for (i in 0 until mSections.length)
            sections[i] = mSections[i].toString()
        return sections
    }

    /**
     * Returns the first list index whose name starts with the section's character. If no name
     * matches, it retries with the previous section. For example, asking for "C" with no C names
     * tries "B", then "A", and so on. Section 0 matches any leading digit 0 to 9, and 0 is
     * returned when nothing matches at all.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var i = sectionIndex
        while (i > -1) {
            for (j in classList.indices) {
                if (i == 0) {
                    // section "#" matches names starting with a digit
                    for (k in 0..9) {
                        // Every systemic_name must be non-null and non-empty, or this lookup
                        // throws.
                        if (StringMatcher.match(classList[j].systemic_name!![0].toString(), k.toString()))
                            return j
                    }
                } else {
                    if (StringMatcher.match(classList[j].systemic_name!![0].toString(), mSections[i].toString())) {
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
}
