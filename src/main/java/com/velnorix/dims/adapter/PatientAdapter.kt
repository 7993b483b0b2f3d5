/*
 * Shows a list of Prescription records, one row per record with its patient name and formatted
 * date, and lets the user delete a row from both the database and the list. The ListView asks
 * getCount and getView for rows; getView inflates or reuses a row and caches its views in
 * MyViewHolder. The delete icon's listener removes the record through DataAdapter, drops it from
 * myList and calls notifyDataSetChanged so the list redraws. The two typefaces are loaded once
 * from asset paths rebuilt by decodeString in the companion object.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.velnorix.common.formatedDate
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription
import java.util.ArrayList

/**
 * myList is shared with the caller and changed in place when a row is deleted, so the caller sees
 * the removal too.
 */
class PatientAdapter(internal var context: Context, internal var myList: ArrayList<Prescription>) :
    BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Created once here and reused; the delete listener opens it before DeletePatient and closes
     * it afterwards.
     */
    private val adapter = DataAdapter(context)


    /**
     * Loaded once at construction, so createFromAsset's file read happens once per adapter and not
     * once per row.
     */
    internal var face: Typeface = Typeface.createFromAsset(context.assets, 31.decodeString(55, 3517))
    internal var awsom_face: Typeface = Typeface.createFromAsset(context.assets, 105.decodeString(134, 5583))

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
     * Reuses convertView when the ListView passes one, so inflation and findViewById run only for
     * new rows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.patient_list, parent, false)
            holder = MyViewHolder(view)
            // The holder is stored in the tag so the else branch can get it back from a recycled
            // view.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as MyViewHolder
        }
        val patient = myList[position]
        holder.txDoctorName.text = patient.patient_name
        // txPatientName shows the date, not a name; the !! throws if a record has a null
        // patient_date.
        holder.txPatientName.text = patient.patient_date!!.formatedDate()
        // A new listener is set on every bind, so a recycled row never keeps the previous record's
        // listener.
        holder.txDelete.setOnClickListener {
            adapter.open()
            adapter.DeletePatient(patient.id!!)
            adapter.close()
            // Removes the row at the position captured at bind time; notifyDataSetChanged then
            // rebinds every visible row, giving each listener its current position.
            myList.removeAt(position)
            notifyDataSetChanged()
        }
        holder.txDoctorName.typeface = face
        holder.txPatientName.typeface = face
        return view
    }

    /**
     * Keeps the three looked-up views for one row so a recycled row needs no new lookups.
     */
    private class MyViewHolder(item: View) {
        val txDoctorName: TextView = item.findViewById<View>(R.id.txDoctorName) as TextView
        val txPatientName: TextView = item.findViewById<View>(R.id.txPatientName) as TextView
        internal var txDelete: ImageView = item.findViewById<View>(R.id.txDelete) as ImageView

    }

    companion object {
        private val encodedStrings = shortArrayOf(4577, 4589, 4588, 4598, 4583, 4602, 4598, 759, 739, 726, 755, 745, 750, 8072, 8092, 8065, 8067, 8134, 8090, 8070, 8071, 8093, 8128, 8077, 8065, 8064, 8090, 8075, 8086, 8090, 8135, 3547, 3538, 3539, 3529, 3534, 3474, 3567, 3538, 3551, 3538, 3529, 3538, 3472, 3567, 3544, 3546, 3528, 3537, 3548, 3535, 3475, 3529, 3529, 3547, 10024, 10041, 10030, 10026, 10047, 10030, 9997, 10041, 10020, 10022, 9994, 10040, 10040, 10030, 10047, 10083, 10024, 10020, 10021, 10047, 10030, 10035, 10047, 10085, 1901, 10020, 10021, 10047, 10040, 10084, 10009, 10020, 10025, 10020, 10047, 10020, 10086, 10009, 10030, 10028, 10046, 10023, 10026, 10041, 10085, 10047, 10047, 10029, 10089, 10082, 5545, 5536, 5537, 5563, 5564, 5600, 5545, 5536, 5537, 5563, 5550, 5560, 5546, 5564, 5536, 5538, 5546, 5602, 5560, 5546, 5549, 5545, 5536, 5537, 5563, 5601, 5563, 5563, 5545, 2097, 2080, 2103, 2099, 2086, 2103, 2068, 2080, 2109, 2111, 2067, 2081, 2081, 2103, 2086, 2170, 2097, 2109, 2108, 2086, 2103, 2090, 2086, 2172, 10356, 2100, 2109, 2108, 2086, 2099, 2085, 2103, 2081, 2109, 2111, 2103, 2175, 2085, 2103, 2096, 2100, 2109, 2108, 2086, 2172, 2086, 2086, 2100, 2160, 2171, -16084, -16080, -16079, -16085, -16004, -16024, -11288, -11355, -11352, -11358, -11347, -11359, -11351, -5474, -5494, -5441, -5478, -5504, -5497, -5464, -5501, -5476, -5504, -5478, -5497, -5478, -5476, -5475, -5458, -16869, -16886, -16871, -16882, -16891, -16865, -17868, -17873, -17866, -17866, -17798, -17863, -17861, -17868, -17868, -17867, -17874, -17798, -17864, -17857, -17798, -17863, -17861, -17879, -17874, -17798, -17874, -17867, -17798, -17868, -17867, -17868, -17801, -17868, -17873, -17866, -17866, -17798, -17874, -17885, -17878, -17857, -17798, -17863, -17867, -17865, -17804, -17874, -17875, -17859, -17864, -17858, -17804, -17858, -17869, -17865, -17879, -17804, -17861, -17858, -17861, -17878, -17874, -17857, -17880, -17804, -17910, -17861, -17874, -17869, -17857, -17868, -17874, -17893, -17858, -17861, -17878, -17874, -17857, -17880, -17804, -17897, -17885, -17908, -17869, -17857, -17875, -17902, -17867, -17866, -17858, -17857, -17880, -23322, -23302, -23301, -23327, -23364, -23297, -23317, -23330, -23301, -23327, -23322, -23351, -23326, -23299, -23327, -23301, -23322, -23301, -23299, -23300, -23345, 26627, 26700, 26714, 26699, 26642, 26624, 26625, -32100, -32045, -32059, -32044, -32115, -32097, -32098, 768, 847, 857, 840, 785, 771, 770, 782, 833, 855, 838, 799, 781, 780, -13440, -13361, -13351, -13368, -13423, -13437, -13438)

        // XOR-decodes encodedStrings from this index up to end (exclusive) with the given key.
        private fun Int.decodeString(end: Int, key: Int): String {

            return buildString(end - this) {
                // The receiver is the start index and end is exclusive, so 31.decodeString(55,
                // 3517) reads indices 31 to 54, 24 values, and XORs each with 3517 to get one
                // character.
                for (i in 0 until end - this@decodeString) {
                    append((encodedStrings[this@decodeString.plus(i)].toInt() xor key).toChar())
                }
            }
        }
    }
}
