/*
 * Lists Therapitic entries by name in the class_list row layout, using a typeface loaded from the
 * assets. It also implements SectionIndexer for fast scrolling. Both the typeface path and the
 * section string mSections come from decodeTherapiticStrings, which reads ranges of the shared
 * short table. getSections splits mSections into one-character labels, and getPositionForSection
 * maps a section back to the first row whose name starts with that character. Rows are recycled
 * through a tag-stored holder.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.Therapitic

class TherapiticAdapter(internal var context: Context, internal var myList: kotlin.collections.ArrayList<Therapitic>) : BaseAdapter(), SectionIndexer {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The asset path comes from table entries 58 through 79, each XORed with 7658. The typeface is
     * built once per adapter and then set on every bound row.
     */
    internal var tp: Typeface = Typeface.createFromAsset(context.assets, decodeTherapiticStrings(58, 80, 7658))
    /**
     * Entries 13 through 39 XORed with 207 give 27 characters, one per section. Index 0 is handled
     * by getPositionForSection as the digit section.
     */
    private val mSections = decodeTherapiticStrings(13, 40, 207)
    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, so rows are identified only by position.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        val retView: View
        if (convertView == null) {
            retView = inflater.inflate(R.layout.class_list, parent, false)
            holder = MyViewHolder(retView)
            retView.tag = holder
        } else {
            retView = convertView
            holder = convertView.tag as MyViewHolder
        }
        holder.tvGeneric.text = myList[position].gettherapitic_name()
        holder.tvGeneric.typeface = tp
        return retView
    }

    override fun getSections(): Array<String?> {
        // Section i is labelled with the single character mSections[i], which keeps these labels
        // aligned with the indices getPositionForSection receives.
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices) sections[i] = mSections[i].toString()
        return sections
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        var sectionIndex = sectionIndex
        // If no row matches the requested section, the loop steps back one section at a time. A
        // missing letter therefore lands on the nearest earlier section that has rows. If none
        // matches, including section 0, the result is position 0.
        while (sectionIndex > -1) {
            for (i in 0 until count) {
                if (sectionIndex == 0) {
                    // Section 0 matches a name whose first character matches any of the digits 0
                    // through 9.
                    for (j in 0..9) {
                        // Each name must be non-null and non-empty, since !! throws on null and
                        // [0] throws on an empty string.
                        if (StringMatcher.match(myList[i].gettherapitic_name()!![0].toString(), j.toString())) {
                            return i
                        }
                    }
                } else {
                    // Rows are scanned in list order, so the first matching row in myList is
                    // returned.
                    if (StringMatcher.match(myList[i].gettherapitic_name()!![0].toString(), mSections[sectionIndex].toString())) {
                        return i
                    }
                }
            }
            sectionIndex--
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        // Always 0, so the fast-scroll label does not follow the scrolled position.
        return 0
    }

    private inner class MyViewHolder(item: View) {
        internal var tvGeneric: TextView

        internal var mainLayout: LinearLayout

        init {
            tvGeneric = item.findViewById<View>(R.id.tvGeneric) as TextView
            mainLayout = item.findViewById(R.id.main_layout)
        }
    }

    private companion object {
        /**
         * Decodes a string stored as XOR-encoded shorts.
         */
        private fun decodeTherapiticStrings(start: Int, end: Int, key: Int): String {
            // start is inclusive and end is exclusive, so (13, 40, 207) reads 27 entries beginning
            // at index 13.
            val length = end - start
            val chars = CharArray(length)
            for (i in 0 until length) {
                // Each short is widened to Int and XORed with the key, and toChar keeps the low 16
                // bits of the result. Negative entries therefore decode the same way as positive
                // ones.
                chars[i] = (THERAPITIC_STRINGS[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }

        /**
         * Holds several encoded runs back to back, each meant for its own key. Only the ranges
         * passed to decodeTherapiticStrings above are read in this class.
         */
        private val THERAPITIC_STRINGS = shortArrayOf(6886, 6890, 6891, 6897, 6880, 6909, 6897, 6817, 6837, 6784, 6821, 6847, 6840, 236, 142, 141, 140, 139, 138, 137, 136, 135, 134, 133, 132, 131, 130, 129, 128, 159, 158, 157, 156, 155, 154, 153, 152, 151, 150, 149, 2207, 2187, 2198, 2196, 2257, 2189, 2193, 2192, 2186, 2263, 2202, 2198, 2199, 2189, 2204, 2177, 2189, 2256, 7564, 7557, 7556, 7582, 7577, 7621, 7608, 7557, 7560, 7557, 7582, 7557, 7623, 7590, 7555, 7565, 7554, 7582, 7620, 7582, 7582, 7564, 1824, 1841, 1830, 1826, 1847, 1830, 1797, 1841, 1836, 1838, 1794, 1840, 1840, 1830, 1847, 1899, 1824, 1836, 1837, 1847, 1830, 1851, 1847, 1901, 10085, 1889, 1829, 1836, 1837, 1847, 1840, 1900, 1809, 1836, 1825, 1836, 1847, 1836, 1902, 1807, 1834, 1828, 1835, 1847, 1901, 1847, 1847, 1829, 1889, 1898, -1731, -1751, -1764, -1735, -1757, -1756, -1781, -1760, -1729, -1757, -1735, -1756, -1735, -1729, -1730, -1779, -20587, -20604, -20585, -20608, -20597, -20591, -20451, -20474, -20449, -20449, -20397, -20464, -20462, -20451, -20451, -20452, -20473, -20397, -20463, -20458, -20397, -20464, -20462, -20480, -20473, -20397, -20473, -20452, -20397, -20451, -20452, -20451, -20386, -20451, -20474, -20449, -20449, -20397, -20473, -20470, -20477, -20458, -20397, -20464, -20452, -20450, -20387, -20473, -20476, -20460, -20463, -20457, -20387, -20457, -20454, -20450, -20480, -20387, -20462, -20457, -20462, -20477, -20473, -20458, -20479, -20387, -20441, -20453, -20458, -20479, -20462, -20477, -20454, -20473, -20454, -20464, -20430, -20457, -20462, -20477, -20473, -20458, -20479, -20387, -20418, -20470, -20443, -20454, -20458, -20476, -20421, -20452, -20449, -20457, -20458, -20479, -30101, -30172, -30158, -30173, -30086, -30104, -30103, 305, 382, 360, 377, 288, 306, 307, -6884, -6829, -6843, -6828, -6899, -6881, -6882, 20424, 20359, 20369, 20352, 20441, 20427, 20426)
    }
}
