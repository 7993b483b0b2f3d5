/*
 * Backs a sectioned list of indications already held in memory, one name per row in a custom font.
 * Unlike the history list, rows need no database lookup: getView and getPositionForSection read
 * indication_name directly from myList. The section labels and the font asset path are built at
 * construction by decodeString from the companion's table. getPositionForSection maps a section
 * index to the first row whose name starts with that section's character.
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
import com.velnorix.dims.db.Indication

import java.util.ArrayList

class IndicationAdapter(internal var context: Context, internal var myList: ArrayList<Indication>) : BaseAdapter(),
    SectionIndexer {
    internal var inflater: LayoutInflater

    /**
     * Built once per inflated row view and stored in its tag so recycled rows avoid repeat
     * lookups; mainLayout is not read here.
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
        // Any exception raised while reading the size is printed and reported as an empty list of
        // 0 rows.
        return try {
            myList.size
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * Returns 0 for every row.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Scans downward from the requested section and returns the first row whose name's first
     * character matches the current section's character. If no row matches section 5, sections 4,
     * 3 and so on are tried; 0 is returned if none match.
     */
    override fun getPositionForSection(section: Int): Int {
        var i = section
        while (i >= 0) {
            for (j in 0 until count) {
                // Section 0 is matched against the digits 0 to 9 rather than against mSections[0].
                if (i == 0) {
                    for (k1 in 0..9) if (StringMatcher.match(
                            myList[j].indication_name!![0].toString(),
                            k1.toString()
                        )
                    ) return j
                } else {
                    if (StringMatcher.match(
                            myList[j].indication_name!![0].toString(),
                            mSections[i].toString()
                        )
                    ) return j
                }
            }
            // Moves to the next lower section once every row has failed to match this one.
            i--
        }
        return 0
    }

    /**
     * Returns 0 for every position, so all rows report the first section.
     */
    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    /**
     * Holds 27 characters, one section per character, from table entries 13 to 39 with this
     * class's own key; getSections returns them as one-character strings.
     */
    private val mSections: String = decodeString(13, 40, 122)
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
     * Reuses the recycled view and holder when one is given; otherwise it inflates indication_list
     * and tags the new view with a holder.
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
        holder.tvIndication.text = myList[position].indication_name
        holder.tvIndication.typeface = tp
        return convertView!!
    }

    /**
     * Loaded once in init from an asset path built by decodeString and shared by every row.
     */
    internal var tp: Typeface

    init {
        inflater = LayoutInflater.from(context)
        tp = Typeface.createFromAsset(
            this.context.assets,
            decodeString(58,80,10113)
        )
    }

    companion object{
        /**
         * Holds this class's own values, which decodeString slices by start and end and combines
         * with the key passed at each call site.
         */
        private val encodedStrings = shortArrayOf(
            8990, 8978, 8979, 8969, 8984, 8965, 8969, 2791, 2803, 2758, 2787, 2809, 2814, 89, 59,
            56, 57, 62, 63, 60, 61, 50, 51, 48, 49, 54, 55, 52, 53, 42, 43, 40, 41, 46, 47, 44, 45, 34, 35, 32, 10031,
            10043, 10022, 10020, 10081, 10045, 10017, 10016, 10042, 10087, 10026, 10022, 10023, 10045, 10028, 10033,
            10045, 10080, 10215, 10222, 10223, 10229, 10226, 10158, 10195, 10222, 10211, 10222, 10229, 10222, 10156,
            10189, 10216, 10214, 10217, 10229, 10159, 10229, 10229, 10215, 3212, 3229, 3210, 3214, 3227, 3210, 3241,
            3229, 3200, 3202, 3246, 3228, 3228, 3210, 3227, 3271, 3212, 3200, 3201, 3227, 3210, 3223, 3227, 3265, 11465,
            3277, 3209, 3200, 3201, 3227, 3228, 3264, 3261, 3200, 3213, 3200, 3227, 3200, 3266, 3235, 3206, 3208, 3207,
            3227, 3265, 3227, 3227, 3209, 3277, 3270, -3097, -3085, -3130, -3101, -3079, -3074, -3119, -3078, -3099,
            -3079, -3101, -3074, -3101, -3099, -3100, -3113, -21996, -22011, -21994, -22015, -22006, -22000, -19497,
            -19508, -19499, -19499, -19559, -19494, -19496, -19497, -19497, -19498, -19507, -19559, -19493, -19492,
            -19559, -19494, -19496, -19510, -19507, -19559, -19507, -19498, -19559, -19497, -19498, -19497, -19564,
            -19497, -19508, -19499, -19499, -19559, -19507, -19520, -19511, -19492, -19559, -19494, -19498, -19500,
            -19561, -19507, -19506, -19490, -19493, -19491, -19561, -19491, -19504, -19500, -19510, -19561, -19496,
            -19491, -19496, -19511, -19507, -19492, -19509, -19561, -19472, -19497, -19491, -19504, -19494, -19496,
            -19507, -19504, -19498, -19497, -19464, -19491, -19496, -19511, -19507, -19492, -19509, -19561, -19468,
            -19520, -19473, -19504, -19492, -19506, -19471, -19498, -19499, -19491, -19492, -19509, -16656, -16705,
            -16727, -16712, -16671, -16653, -16654, 14989, 15042, 15060, 15045, 15004, 14990, 14991, -6976, -7025,
            -7015, -7032, -6959, -6973, -6974, 25111, 25176, 25166, 25183, 25094, 25108, 25109)

        // Decodes an XOR-obfuscated string from the table above.
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // Allocates end minus start chars and XORs each table entry in that range with key,
            // keeping the low 16 bits. For example, start 58 and end 80 yield a 22-character
            // string.
            val stuff = CharArray(end - start)
            for (i in 0 until end - start) {
                stuff[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(stuff)
        }
    }

}
