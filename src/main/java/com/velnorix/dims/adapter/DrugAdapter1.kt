/*
 * Supplies rows for an Android list of Prescription entries: each row is inflated from drug_list1
 * once, its seven TextViews are cached in a MyViewHolder kept as the view's tag, and getView fills
 * them from the Prescription at that position. Two typefaces are loaded from assets once at
 * construction, and only face is applied to row text. Asset paths and a short label wrapper are
 * stored as short arrays and rebuilt by decodeString, which XORs a slice of its array with a key.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription

/**
 * myList is read on every call rather than copied, so positions passed in must lie in 0 until
 * myList.size at the moment of the call.
 */
class DrugAdapter1(internal var context: Context, internal var myList: ArrayList<Prescription>) : BaseAdapter() {
    private val adapter: DataAdapter
    internal var inflater: LayoutInflater
    internal var face: Typeface
    internal var awsom_face: Typeface

    init {
        adapter = DataAdapter(this.context)
        inflater = LayoutInflater.from(this.context)
        // Loading here rather than in getView makes every row share one Typeface instance; the
        // path is the decoded slice 31 until 55, so it is 24 characters long.
        face = Typeface.createFromAsset(this.context.assets, decodeString(31, 55, 1847))
        awsom_face = Typeface.createFromAsset(this.context.assets, decodeString(105, 134, 1427))
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        // Every position gets id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView: View
        val holder: MyViewHolder
        // A null convertView means the list has no recycled row to offer, so one is inflated and
        // its views are looked up once; otherwise the earlier lookups are reused from the tag.
        if (convertView == null) {
            // Passing parent with false lets the layout's root params be resolved against the list
            // without attaching the row, since the list attaches the returned view itself.
            itemView = inflater.inflate(R.layout.drug_list1, parent, false)
            holder = MyViewHolder(itemView)
            itemView.tag = holder
        } else {
            itemView = convertView
            // This cast holds only because every view built by this adapter carries a MyViewHolder
            // tag.
            holder = convertView.tag as MyViewHolder
        }
        val pre = myList[position]

        // The holder fields are named for doctor and patient data but receive drug fields: brand
        // name, wrapped generic name, strength, form, dose, notes and duration.
        holder.txDoctorName.text = pre.brand_name
        // The generic name sits between two decoded three-character pieces, slices 312 until 315
        // and 315 until 318, each XORed with its own key.
        holder.txDoctorAddress.text = (decodeString(312, 315, -19459)
                + pre.generic_name + decodeString(315, 318, -31900))

        holder.txDoctorDesignation.text = pre.strength

        holder.txFrom.text = pre.form

        holder.txPatientName.text = pre.dose
        holder.txPatientAge.text = pre.notes
        holder.txPatientSex.text = pre.duration

        // Typeface is set on every bind, so recycled and freshly inflated rows look the same.
        holder.txDoctorName.typeface = face
        holder.txDoctorAddress.typeface = face
        holder.txDoctorDesignation.typeface = face
        holder.txFrom.typeface = face
        holder.txPatientName.typeface = face
        holder.txPatientAge.typeface = face
        holder.txPatientSex.typeface = face

        return itemView
    }


    /**
     * Holds the seven TextViews of one drug_list1 row so getView can fill a recycled row without
     * repeated findViewById calls.
     */
    private class MyViewHolder(item: View) {
        val txDoctorName: TextView
        val txDoctorAddress: TextView
        val txFrom: TextView
        val txDoctorDesignation: TextView
        val txPatientName: TextView
        val txPatientAge: TextView
        val txPatientSex: TextView

        init {
            txDoctorName = item.findViewById<View>(R.id.txDoctorName) as TextView
            txDoctorAddress = item.findViewById<View>(R.id.txDoctorAddress) as TextView
            txFrom = item.findViewById<View>(R.id.txFrom) as TextView
            txDoctorDesignation = item.findViewById<View>(R.id.txDoctorDesignation) as TextView
            txPatientName = item.findViewById<View>(R.id.txPatientName) as TextView
            txPatientAge = item.findViewById<View>(R.id.txPatientAge) as TextView
            txPatientSex = item.findViewById<View>(R.id.txPatientSex) as TextView
        }

        companion object {
            private val encodedStrings = shortArrayOf(732, 705, 720, 728, 9889, 9914,
                    9891, 9891, 9967, 9900, 9902, 9889, 9889, 9888, 9915,
                    9967, 9901, 9898, 9967, 9900, 9902, 9916, 9915, 9967,
                    9915, 9888, 9967, 9889, 9888, 9889, 9954, 9889, 9914,
                    9891, 9891, 9967, 9915, 9910, 9919, 9898, 9967, 9902,
                    9889, 9899, 9917, 9888, 9894, 9899, 9953, 9912, 9894,
                    9899, 9896, 9898, 9915, 9953, 9883, 9898, 9911, 9915,
                    9881, 9894, 9898, 9912)

            /**
             * Decodes against the holder's own encodedStrings, not the adapter's array.
             */
            private fun decodeString(i: Int, i1: Int, i2: Int): String {
                val cs = CharArray(i1 - i)
                for (i3 in 0 until i1 - i) {
                    cs[i3] = (encodedStrings[i + i3].toInt() xor i2).toChar()
                }
                return String(cs)
            }
        }
    }

    companion object {

        /**
         * Characters for the adapter's decodeString; callers pick a start index, an end index and
         * an XOR key, so neighbouring slices can use different keys.
         */
        private val encodedStrings = shortArrayOf(2288, 2300, 2301, 2279,
                2294, 2283, 2279, 2043, 2031, 2010, 2047, 2021, 2018,
                9373, 9353, 9364, 9366, 9427, 9359, 9363, 9362, 9352,
                9429, 9368, 9364, 9365, 9359, 9374, 9347, 9359, 9426,
                1873, 1880, 1881, 1859, 1860, 1816, 1893, 1880, 1877,
                1880, 1859, 1880, 1818, 1893, 1874, 1872, 1858, 1883,
                1878, 1861, 1817, 1859, 1859, 1873, 8281, 8264, 8287,
                8283, 8270, 8287, 8316, 8264, 8277, 8279, 8315, 8265,
                8265, 8287, 8270, 8210, 8281, 8277, 8276, 8270, 8287,
                8258, 8270, 8212, 28, 8277, 8276, 8270, 8265, 8213,
                8296, 8277, 8280, 8277, 8270, 8277, 8215, 8296, 8287,
                8285, 8271, 8278, 8283, 8264, 8212, 8270, 8270, 8284,
                8216, 8211, 1525, 1532, 1533, 1511, 1504, 1468, 1525,
                1532, 1533, 1511, 1522, 1508, 1526, 1504, 1532, 1534,
                1526, 1470, 1508, 1526, 1521, 1525, 1532, 1533, 1511,
                1469, 1511, 1511, 1525, 6830, 6847, 6824, 6828, 6841,
                6824, 6795, 6847, 6818, 6816, 6796, 6846, 6846, 6824,
                6841, 6885, 6830, 6818, 6819, 6841, 6824, 6837, 6841,
                6883, 15083, 6827, 6818, 6819, 6841, 6828, 6842, 6824,
                6846, 6818, 6816, 6824, 6880, 6842, 6824, 6831, 6827,
                6818, 6819, 6841, 6883, 6841, 6841, 6827, 6895, 6884,
                -2937, -2925, -2906, -2941, -2919, -2914, -2895, -2918,
                -2939, -2919, -2941, -2914, -2941, -2939, -2940, -2889,
                -19648, -19631, -19646, -19627, -19618, -19644, -17876,
                -17865, -17874, -17874, -17822, -17887, -17885, -17876,
                -17876, -17875, -17866, -17822, -17888, -17881, -17822,
                -17887, -17885, -17871, -17866, -17822, -17866, -17875,
                -17822, -17876, -17875, -17876, -17809, -17876, -17865,
                -17874, -17874, -17822, -17866, -17861, -17870, -17881,
                -17822, -17887, -17875, -17873, -17812, -17866, -17867,
                -17883, -17888, -17882, -17812, -17882, -17877, -17873,
                -17871, -17812, -17885, -17882, -17885, -17870, -17866,
                -17881, -17872, -17812, -17914, -17872, -17865, -17883,
                -17917, -17882, -17885, -17870, -17866, -17881, -17872,
                -17805, -17812, -17905, -17861, -17900, -17877, -17881,
                -17867, -17910, -17875, -17874, -17882, -17881, -17872,
                -17663, -17635, -17636, -17658, -17573, -17640, -17652,
                -17607, -17636, -17658, -17663, -17618, -17659, -17638,
                -17658, -17636, -17663, -17636, -17638, -17637, -17624,
                -19491, -19499, -19491, -31932, -31923, -31932, 24180,
                24123, 24109, 24124, 24165, 24183, 24182, -17138, -17087,
                -17065, -17082, -17121, -17139, -17140, 6972, 7027, 7013,
                7028, 6957, 6975, 6974, 15642, 15701, 15683, 15698, 15627,
                15641, 15640, -817, -896, -874, -889, -802, -820, -819)

        /**
         * Builds a string of length i1 - i from encodedStrings[i] up to, but not including,
         * encodedStrings[i1], XORing each entry with i2. For example (312, 315, k) reads indices
         * 312, 313 and 314 and yields three characters. Equal indices give an empty string, i1
         * below i makes CharArray throw, and an end past the array throws on access.
         */
        private fun decodeString(i: Int, i1: Int, i2: Int): String {
            val cs = CharArray(i1 - i)
            for (i3 in 0 until i1 - i) {
                // toInt sign-extends negative shorts before the XOR, and toChar keeps only the low
                // 16 bits, so negative stored values and keys still give ordinary characters.
                cs[i3] = (encodedStrings[i + i3].toInt() xor i2).toChar()
            }
            return String(cs)
        }
    }
}
