/*
 * Backs a sectioned list of history entries, showing one indication name per row in a custom font.
 * Each row holds only a searchId, so getView and getPositionForSection both look up the name
 * through DatabaseAdapter, opening it before each lookup and closing it after. The section labels
 * and the font asset path are built at construction by decodeString from the companion's table.
 * getPositionForSection maps a section index to the first row whose name matches that section's
 * character.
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
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.HistoryDbHelper
import com.velnorix.dims.db.Indication

import java.util.ArrayList

class HistoryIndicationAdapter(internal var context: Context, internal var myList: ArrayList<HistoryDbHelper>) :
    BaseAdapter(), SectionIndexer {
    /**
     * Holds the results of the most recent lookup in getView and is overwritten for every row
     * drawn, so it never refers to more than one row.
     */
    private var indications: ArrayList<Indication>? = null
    internal var inflater: LayoutInflater

    /**
     * Built once per inflated row view and kept in the view's tag, so recycled rows skip the
     * findViewById calls; mainLayout is not read in this adapter.
     */
    private class MyViewHolder(item: View) {
        internal var tvIndication: TextView
        internal var mainLayout: LinearLayout

        init {
            tvIndication = item.findViewById<View>(R.id.tvIndication) as TextView
            mainLayout = item.findViewById<View>(R.id.main_layout) as LinearLayout
        }
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Works from the section index down toward 0 and returns the first row whose name matches the
     * current section's character. For example, if no name matches section 3 but row 4 matches
     * section 2, the result is 4; if nothing matches at any level, the result is 0.
     */
    override fun getPositionForSection(section: Int): Int {
        // Every row is queried before matching starts, with one open and close around the whole
        // batch; a row whose lookup returns no results is left null and skipped below.
        val names = arrayOfNulls<String>(count)
        databaseAdapter.open()
        for (j in 0 until count) names[j] = databaseAdapter.SearchDrugsByIndicationId(myList[j].searchId)
            ?.firstOrNull()?.indication_name
        databaseAdapter.close()
        var i = section
        while (i >= 0) {
            for (j in 0 until count) {
                val name = names[j] ?: continue
                // Section 0 matches a name against each digit 0 to 9 instead of against
                // mSections[0].
                if (i == 0) {
                    for (k1 in 0..9) if (StringMatcher.match(
                            name,
                            k1.toString()
                        )
                    ) return j
                } else {
                    if (StringMatcher.match(
                            name,
                            mSections[i].toString()
                        )
                    ) return j
                }
            }
            // Falls back to the next lower section when no row matches this one, so a tap on an
            // empty section lands on an earlier one.
            i--
        }
        return 0
    }

    /**
     * Returns 0 for every position, so every row reports the first section.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    /**
     * Holds 27 characters, one per section, taken from table entries 13 to 39; getSections splits
     * it into one-character strings in the same order.
     */
    private val mSections: String = decodeString(13, 40, 1756)
    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        var i = 0
        val j = mSections.length
        while (i < j) {
            sections[i] = mSections[i].toString()
            i++
        }
        return sections
    }

    /**
     * Reuses convertView and its holder when the list passes one in, and inflates indication_list
     * only for a new row.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: MyViewHolder
        var convertView = convertView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.indication_list, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        // Performs a database open, query and close for each row drawn. The first result supplies
        // the text, so every searchId in myList must return at least one indication.
        databaseAdapter.open()
        indications = databaseAdapter.SearchDrugsByIndicationId(myList[position].searchId)
        databaseAdapter.close()
        holder.tvIndication.text = indications!![0].indication_name
        holder.tvIndication.typeface = tp

        return convertView
    }

    /**
     * Created once in init and applied to every row, so rows do not each load the font asset.
     */
    internal var tp: Typeface
    internal var databaseAdapter: DatabaseAdapter

    /**
     * Kotlin runs property initializers and init blocks in source order, so mSections above is
     * ready by this point; tp and databaseAdapter have no initializer and must be assigned here
     * before any row is drawn.
     */
    init {
        inflater = LayoutInflater.from(context)
        tp = Typeface.createFromAsset(
            this.context.assets,
            decodeString(58,80,2283)
        )
        databaseAdapter = DatabaseAdapter(this.context)
    }

    companion object{
        /**
         * Shared by all instances; decodeString reads a slice of it, and each call site passes its
         * own start, end and key.
         */
        private val encodedStrings = shortArrayOf(
            3151, 3139, 3138, 3160, 3145, 3156, 3160, 2288, 2276, 2257, 2292, 2286, 2281, 1791,
            1693, 1694, 1695, 1688, 1689, 1690, 1691, 1684, 1685, 1686, 1687, 1680, 1681, 1682, 1683, 1676, 1677, 1678,
            1679, 1672, 1673, 1674, 1675, 1668, 1669, 1670, 980, 960, 989, 991, 922, 966, 986, 987, 961, 924, 977, 989,
            988, 966, 983, 970, 966, 923, 2189, 2180, 2181, 2207, 2200, 2244, 2233, 2180, 2185, 2180, 2207, 2180, 2246,
            2215, 2178, 2188, 2179, 2207, 2245, 2207, 2207, 2189, 5070, 5087, 5064, 5068, 5081, 5064, 5099, 5087, 5058,
            5056, 5100, 5086, 5086, 5064, 5081, 4997, 5070, 5058, 5059, 5081, 5064, 5077, 5081, 4995, 13195, 5007, 5067,
            5058, 5059, 5081, 5086, 4994, 5119, 5058, 5071, 5058, 5081, 5058, 4992, 5089, 5060, 5066, 5061, 5081, 4995,
            5081, 5081, 5067, 5007, 4996, -1155, -1175, -1188, -1159, -1181, -1180, -1205, -1184, -1153, -1181, -1159,
            -1180, -1159, -1153, -1154, -1203, -23877, -23894, -23879, -23890, -23899, -23873, -32012, -32017, -32010,
            -32010, -32070, -32007, -32005, -32012, -32012, -32011, -32018, -32070, -32008, -32001, -32070, -32007,
            -32005, -32023, -32018, -32070, -32018, -32011, -32070, -32012, -32011, -32012, -32073, -32012, -32017,
            -32010, -32010, -32070, -32018, -32029, -32022, -32001, -32070, -32007, -32011, -32009, -32076, -32018,
            -32019, -32003, -32008, -32002, -32076, -32002, -32013, -32009, -32023, -32076, -32005, -32002, -32005,
            -32022, -32018, -32001, -32024, -32076, -32046, -32013, -32023, -32018, -32011, -32024, -32029, -32045,
            -32012, -32002, -32013, -32007, -32005, -32018, -32013, -32011, -32012, -32037, -32002, -32005, -32022,
            -32018, -32001, -32024, -32076, -32041, -32029, -32052, -32013, -32001, -32019, -32046, -32011, -32010,
            -32002, -32001, -32024, -26026, -26087, -26097, -26082, -26041, -26027, -26028, -32677, -32748, -32766,
            -32749, -32694, -32680, -32679, 14525, 14578, 14564, 14581, 14508, 14526, 14527, -6301, -6356, -6342, -6357,
            -6286, -6304, -6303, 17513, 17446, 17456, 17441, 17528, 17514, 17515)

        // Decodes an XOR-obfuscated string from the table above.
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // Builds the result one character at a time: each table entry from start up to but not
            // including end is XORed with key, and the low 16 bits become the char. For example,
            // start 13 and end 40 give 27 characters.
            val stuff = CharArray(end - start)
            for (i in 0 until end - start) {
                stuff[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(stuff)
        }
    }

}
