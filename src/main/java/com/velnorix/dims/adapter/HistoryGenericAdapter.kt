/*
 * Lists generic-drug history rows by name and supports fast-scroll sections. A row's name comes
 * from looking up its search id through `DatabaseAdapter` and taking the first `Generic` returned.
 * `getView` and `genericNameAt` each open and close the adapter around that lookup. Both the
 * section labels and the asset path of the typeface are decoded from one shared table in the
 * companion object. `getPositionForSection` scans the rows for a name that `StringMatcher.match`
 * pairs with a section's character, falling back to earlier sections.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.DatabaseAdapter
import com.velnorix.dims.db.Generic
import com.velnorix.dims.db.HistoryDbHelper

class HistoryGenericAdapter(internal var context: Context, internal var myList: ArrayList<HistoryDbHelper>) : BaseAdapter(), SectionIndexer {

    internal var inflater: LayoutInflater
    internal var tp: Typeface

    internal var databaseAdapter: DatabaseAdapter

    init {
        this.inflater = LayoutInflater.from(this.context)
        // The path is built from entries 58 to 79 of `encodedString` with key 8351, giving 22
        // characters. `createFromAsset` throws if no asset has that path.
        tp = Typeface.createFromAsset(this.context.assets, decodeString(58, 80, 8351))
        databaseAdapter = DatabaseAdapter(this.context)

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

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holderView: MyViewHolder
        // Inflates only when nothing can be recycled. Otherwise the holder is read back from the
        // tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.generic_list, parent, false)
            holderView = MyViewHolder(view)
            view.tag = holderView
        } else {
            view = convertView

            holderView = convertView.tag as MyViewHolder

        }

        databaseAdapter.open()
        // The result is kept in the shared `generics` field, so that field always holds the lookup
        // for the row bound most recently.
        generics = databaseAdapter.SearchDrugsByGenericId(myList[position].getSearchId())
        databaseAdapter.close()
        // Only the first match is shown. An empty result shows no name.
        holderView.tvGeneric.text = generics?.firstOrNull()?.getGeneric_name() ?: ""
        // Set on every bind, so recycled and new rows look the same.
        holderView.tvGeneric.typeface = tp
        return view
    }

    private class MyViewHolder(item: View) {
        internal var tvGeneric: TextView

        init {
            tvGeneric = item.findViewById<View>(R.id.tvGeneric) as TextView
        }
    }

    private var generics: ArrayList<Generic>? = null
    /**
     * Entries 13 to 39 of `encodedString` decoded with key 1797, giving 27 characters. Each
     * character becomes one section.
     */
    private val mSections = decodeString(13, 40, 1797)

    /**
     * Builds one single-character string per character of `mSections`, so section index i always
     * maps to `mSections[i]`.
     */
    override fun getSections(): Array<String?> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in 0 until mSections.length)
            sections[i] = mSections[i].toString()
        return sections
    }

    /**
     * Tries the requested section and then each earlier one down to 0, returning the first row
     * that matches. For example, if no row matches section 5, section 4 is tried, then 3. Each
     * pass re-reads every row's name from the database, so one call can take up to count ×
     * (section + 1) lookups. If nothing matches at all, row 0 is returned.
     */
    override fun getPositionForSection(section: Int): Int {
        for (j in section downTo 0) {
            // Bounded by myList.size; each name is looked up from that row's own search id.
            val j1 = count
            for (k in 0 until j1) {
                val name = genericNameAt(k)
                // the first section matches any digit
                if (j == 0) {
                    // The digit loop sits inside the row loop. So section 0 returns the first row
                    // whose name matches any of the digits 0 to 9, not the first row for the digit
                    // 0.
                    for (l in 0 until 10) {
                        if (StringMatcher.match(name, "$l")) {
                            return k
                        }
                    }

                } else if (StringMatcher.match(name, mSections[j].toString())) {
                    return k
                }
            }
        }

        return 0
    }

    /**
     * Performs the same lookup as `getView` but leaves the `generics` field untouched. A null or
     * empty result gives an empty name, which is still passed to `StringMatcher`.
     */
    private fun genericNameAt(position: Int): String {
        databaseAdapter.open()
        val found = databaseAdapter.SearchDrugsByGenericId(myList[position].getSearchId())
        databaseAdapter.close()
        return found?.firstOrNull()?.getGeneric_name() ?: ""
    }


    /**
     * Every position reports section 0.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    companion object {

        /**
         * XORs each entry from offset up to, but not including, limit with key and turns it into a
         * char. If limit is below offset, the array creation throws. If limit goes past the
         * table's end, the indexing throws.
         */
        private fun decodeString(offset: Int, limit: Int, key: Int): String {
            val value = CharArray(limit - offset)
            for (index in 0 until limit - offset)
                value[index] = (key xor encodedString[offset + index].toInt()).toChar()
            return String(value)
        }

        /**
         * Different ranges decoded with different keys give different strings. The table is
         * initialised when the companion loads, before any instance's init or `mSections` calls
         * `decodeString`.
         */
        private val encodedString: ShortArray = shortArrayOf(2057, 2053, 2052, 2078, 2063, 2066, 2078, 6686, 6666, 6719, 6682, 6656, 6663, 1830, 1860, 1863, 1862, 1857, 1856, 1859, 1858, 1869, 1868, 1871, 1870, 1865, 1864, 1867, 1866, 1877, 1876, 1879, 1878, 1873, 1872, 1875, 1874, 1885, 1884, 1887, 4074, 4094, 4067, 4065, 4004, 4088, 4068, 4069, 4095, 4002, 4079, 4067, 4066, 4088, 4073, 4084, 4088, 4005, 8441, 8432, 8433, 8427, 8428, 8368, 8397, 8432, 8445, 8432, 8427, 8432, 8370, 8403, 8438, 8440, 8439, 8427, 8369, 8427, 8427, 8441, 1705, 1720, 1711, 1707, 1726, 1711, 1676, 1720, 1701, 1703, 1675, 1721, 1721, 1711, 1726, 1762, 1705, 1701, 1700, 1726, 1711, 1714, 1726, 1764, 9964, 1768, 1708, 1701, 1700, 1726, 1721, 1765, 1688, 1701, 1704, 1701, 1726, 1701, 1767, 1670, 1699, 1709, 1698, 1726, 1764, 1726, 1726, 1708, 1768, 1763, -15507, -15495, -15540, -15511, -15501, -15500, -15525, -15504, -15505, -15501, -15511, -15500, -15511, -15505, -15506, -15523, -17528, -17511, -17526, -17507, -17514, -17524, -20606, -20583, -20608, -20608, -20532, -20593, -20595, -20606, -20606, -20605, -20584, -20532, -20594, -20599, -20532, -20593, -20595, -20577, -20584, -20532, -20584, -20605, -20532, -20606, -20605, -20606, -20543, -20606, -20583, -20608, -20608, -20532, -20584, -20587, -20580, -20599, -20532, -20593, -20605, -20607, -20542, -20584, -20581, -20597, -20594, -20600, -20542, -20600, -20603, -20607, -20577, -20542, -20595, -20600, -20595, -20580, -20584, -20599, -20578, -20542, -20572, -20603, -20577, -20584, -20605, -20578, -20587, -20565, -20599, -20606, -20599, -20578, -20603, -20593, -20563, -20600, -20595, -20580, -20584, -20599, -20578, -20542, -20575, -20587, -20550, -20603, -20599, -20581, -20572, -20605, -20608, -20600, -20599, -20578, -28650, -28583, -28593, -28578, -28665, -28651, -28652, -29035, -28966, -28980, -28963, -29052, -29034, -29033, 1830, 1897, 1919, 1902, 1847, 1829, 1828, -13266, -13215, -13193, -13210, -13249, -13267, -13268, 22218, 22149, 22163, 22146, 22235, 22217, 22216)
    }
}
