/*
 * Backs a scrolling list of Class records with one text row per record, showing each record's
 * systemic name in a custom typeface, and supports a section index for fast scrolling. Section
 * labels and the font asset path come from a character table decoded at construction. getSections
 * exposes the labels, getPositionForSection maps a chosen label back to the first matching row,
 * and getView reuses row views through a holder stored in each view's tag.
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
import com.velnorix.dims.db.Class
import java.util.ArrayList

class ClassAdapter(internal var context: Context, internal var myList: ArrayList<Class>) : BaseAdapter(), SectionIndexer {
    /**
     * Decoded from table entries 13 up to 40, giving 27 section characters, one per index.
     */
    private val mSections = decodeString(13, 40, 5891)
    internal var inflater: LayoutInflater
    internal var tp: Typeface

    init {
        inflater = LayoutInflater.from(context)
        // The typeface is loaded once here and shared by every row, not reloaded per getView call.
        tp = Typeface.createFromAsset(this.context.assets, decodeString(58, 80, 6148))
    }

    override fun getCount(): Int {
        var count: Int
        try {
            count = myList.size
        } catch (ex: Exception) {
            ex.printStackTrace()
            count = 0
        }

        return count
    }

    override fun getItem(i: Int): Any {
        return myList[i]
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    /**
     * Walks from the requested section down toward 0 and returns the first row whose name starts
     * with that section's character. Section 0 instead matches any name starting with a digit 0 to
     * 9. If no section down to 0 matches, it returns row 0. For example, if section 5 has no match
     * but section 4 does, the first row for section 4 is returned.
     */
    override fun getPositionForSection(section: Int): Int {
        var i = section
        while (i > -1) {
            for (j in 0 until this.count) {
                if (i == 0) {
                    for (k in 0..9) {
                        val systemicName = myList[j].getSystemic_name()!!
                        if (StringMatcher.match(systemicName[0].toString(), k.toString())) {
                            return j
                        }
                    }
                } else {
                    val systemicName = myList[j].getSystemic_name()!!
                    if (StringMatcher.match(systemicName[0].toString(), mSections[i].toString())) {
                        return j
                    }
                }
            }
            i--
        }
        return 0
    }

    override fun getSectionForPosition(i: Int): Int {
        return 0
    }

    /**
     * Splits mSections into one-character strings, so index i here is the same i that
     * getPositionForSection compares against.
     */
    override fun getSections(): Array<String> {
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in mSections.indices) {
            sections[i] = mSections[i].toString()
        }
        return sections as Array<String>
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View? {

        var view = view
        val myViewHolder: MyViewHolder

        // A null view means no row is available for reuse, so a new one is inflated and its holder
        // is cached in the tag; otherwise the cached holder is read back, which avoids repeated
        // findViewById lookups.
        if (view == null) {

            val layout = R.layout.class_list

            view = inflater.inflate(layout, viewGroup, false)

            myViewHolder = MyViewHolder(view!!)

            view.tag = myViewHolder

        } else {
            myViewHolder = view.tag as MyViewHolder
        }

        // Set Text
        myViewHolder.tvGeneric.text = myList[i].getSystemic_name()
        // The typeface is set on every bind because recycled rows carry whatever state they had
        // before.
        myViewHolder.tvGeneric.typeface = tp

        return view
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    private inner class MyViewHolder internal constructor(item: View) {

        internal var tvGeneric: TextView
        internal var mainLayout: LinearLayout

        init {
            tvGeneric = item.findViewById<View>(R.id.tvGeneric) as TextView
            mainLayout = item.findViewById<View>(R.id.main_layout) as LinearLayout
        }
    }

    companion object {

        /**
         * Builds a string of end minus start characters, each being the table entry at start plus
         * i XORed with shift. For example, start 13 and end 40 produce 27 characters.
         */
        private fun decodeString(encodedStringStartIndex: Int, encodedStringEndIndex: Int, shift: Int): String {
            val length = encodedStringEndIndex - encodedStringStartIndex
            val sb = CharArray(length)
            for (i in 0 until length) {
                sb[i]=(stringTable[encodedStringStartIndex + i].toInt() xor shift).toChar()
            }
            return String(sb)
        }

        private val stringTable = shortArrayOf(6607, 6595, 6594, 6616, 6601, 6612, 6616, 4707, 4727, 4674, 4711, 4733, 4730, 5920, 5954, 5953, 5952, 5959, 5958, 5957, 5956, 5963, 5962, 5961, 5960, 5967, 5966, 5965, 5964, 5971, 5970, 5969, 5968, 5975, 5974, 5973, 5972, 5979, 5978, 5977, 653, 665, 644, 646, 707, 671, 643, 642, 664, 709, 648, 644, 645, 671, 654, 659, 671, 706, 6242, 6251, 6250, 6256, 6263, 6187, 6230, 6251, 6246, 6251, 6256, 6251, 6185, 6216, 6253, 6243, 6252, 6256, 6186, 6256, 6256, 6242, 3585, 3600, 3591, 3587, 3606, 3591, 3620, 3600, 3597, 3599, 3619, 3601, 3601, 3591, 3606, 3658, 3585, 3597, 3596, 3606, 3591, 3610, 3606, 3660, 11844, 3648, 3588, 3597, 3596, 3606, 3601, 3661, 3632, 3597, 3584, 3597, 3606, 3597, 3663, 3630, 3595, 3589, 3594, 3606, 3660, 3606, 3606, 3588, 3648, 3659, -3439, -3451, -3408, -3435, -3441, -3448, -3417, -3444, -3437, -3441, -3435, -3448, -3435, -3437, -3438, -3423, -32114, -32097, -32116, -32101, -32112, -32118, -20583, -20606, -20581, -20581, -20521, -20588, -20586, -20583, -20583, -20584, -20605, -20521, -20587, -20590, -20521, -20588, -20586, -20604, -20605, -20521, -20605, -20584, -20521, -20583, -20584, -20583, -20518, -20583, -20606, -20581, -20581, -20521, -20605, -20594, -20601, -20590, -20521, -20588, -20584, -20582, -20519, -20605, -20608, -20592, -20587, -20589, -20519, -20589, -20578, -20582, -20604, -20519, -20586, -20589, -20586, -20601, -20605, -20590, -20603, -20519, -20556, -20581, -20586, -20604, -20604, -20554, -20589, -20586, -20601, -20605, -20590, -20603, -20519, -20550, -20594, -20575, -20578, -20590, -20608, -20545, -20584, -20581, -20589, -20590, -20603, -30409, -30344, -30354, -30337, -30426, -30412, -30411, 1116, 1043, 1029, 1044, 1101, 1119, 1118, -13553, -13504, -13482, -13497, -13538, -13556, -13555, 22091, 22020, 22034, 22019, 22106, 22088, 22089)
    }
}
