/*
 * Binds a list of Prescription records to rows of a list view, showing each drug's brand name,
 * generic name, strength, form, dose, notes and duration. getView reuses recycled rows through a
 * holder stored in the row's tag. It wires each row's delete icon to remove the record from the
 * database through DataAdapter, then from myList, then refresh the list. Both typefaces are built
 * once at construction from asset paths decoded out of textTable.
 */
package com.velnorix.dims.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Prescription

/**
 * myList is held by reference and changed in place by delete clicks, so the same ArrayList object
 * the caller passed in shrinks as well.
 */
class DrugAdapter(
    internal var context: Context,
    internal var myList: ArrayList<Prescription>
) : BaseAdapter() {
    lateinit var dialog1: Dialog
    var patient_instruction = ""
    var drug_duration = ""
    var notes = ""
    var duration = ""
    /**
     * A single DataAdapter serves every row, and it is opened and closed around each delete.
     */
    private val adapter: DataAdapter = DataAdapter(context)

    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    internal var face: Typeface
    internal var awsom_face: Typeface

    init {
        // Each path is decoded by lookupText from its own slice of textTable with its own key;
        // only face is applied to rows in the code shown.
        face = Typeface.createFromAsset(context.assets, lookupText(31, 55, 7593))
        awsom_face = Typeface.createFromAsset(context.assets, lookupText(105, 134, 7540))
    }

    /**
     * The row count tracks myList directly, so a removal in the delete handler shows up once
     * notifyDataSetChanged is called.
     */
    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: MyViewHolder
        // A new row is inflated with attachToRoot false because the list view attaches it. Its
        // holder is stored as the tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drug_list, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        // temp is the record for this position, and the delete listener below captures it.
        val temp = myList[position]
        holder.txDoctorName.text = temp.brand_name
        holder.txDoctorAddress.text = temp.generic_name
        holder.txDoctorDesignation.text = temp.strength
        holder.txFrom.text = temp.form
        holder.txPatientName.text = temp.dose
        holder.txPatientAge.text = temp.notes
        holder.txPatientSex.text = temp.duration
        // dose must be non-null here, because the !! throws NullPointerException when it is null.
        patient_instruction = temp.dose!!
        // The edit icon is set invisible on every bind, so it stays hidden but still takes up its
        // space in the layout.
        holder.edit.visibility = View.INVISIBLE


        // The listener is replaced on every bind, so a recycled row deletes its current record.
        // The database row goes first and requires a non-null id; the list entry and the refresh
        // come after.
        holder.delete.setOnClickListener {
            adapter.open()
            adapter.DeleteBrand(temp.id!!)
            adapter.close()
            myList.removeAt(position)
            notifyDataSetChanged()
        }
        // txDoctorAddress is left out, so the generic name keeps whatever typeface the layout
        // gives it.
        holder.txDoctorName.typeface = face
        holder.txDoctorDesignation.typeface = face
        holder.txFrom.typeface = face
        holder.txPatientName.typeface = face
        holder.txPatientAge.typeface = face
        holder.txPatientSex.typeface = face

        return convertView
    }

    /**
     * The holder caches the row's child views; its fields are filled once, in init, from the
     * inflated drug_list layout.
     */
    private class MyViewHolder(item: View) {
        val txDoctorName: TextView
        val txDoctorAddress: TextView
        val txFrom: TextView
        val txDoctorDesignation: TextView
        val txPatientName: TextView
        val txPatientAge: TextView
        val txPatientSex: TextView
        internal var delete: ImageView
        lateinit var edit: ImageView

        init {
            txDoctorName = item.findViewById(R.id.txDoctorName) as TextView
            txDoctorAddress = item.findViewById(R.id.txDoctorAddress) as TextView
            txFrom = item.findViewById(R.id.txFrom) as TextView
            txDoctorDesignation = item.findViewById(R.id.txDoctorDesignation) as TextView
            txPatientName = item.findViewById(R.id.txPatientName) as TextView
            txPatientAge = item.findViewById(R.id.txPatientAge) as TextView
            txPatientSex = item.findViewById(R.id.txPatientSex) as TextView
             delete = item.findViewById(R.id.delete)
            edit = item.findViewById(R.id.edit_button)
        }
    }

    companion object {

        /**
         * This is encoded text that only lookupText reads; each caller picks a start, an end and a
         * key.
         */
        private val textTable =
                shortArrayOf(375, 379, 378, 352, 369, 364, 352, 4791, 4771, 4758, 4787, 4777, 4782, 10150, 10162, 10159, 10157, 10216, 10164, 10152, 10153, 10163, 10222, 10147, 10159, 10158, 10164, 10149, 10168, 10164, 10217, 7631, 7622, 7623, 7645, 7642, 7558, 7675, 7622, 7627, 7622, 7645, 7622, 7556, 7675, 7628, 7630, 7644, 7621, 7624, 7643, 7559, 7645, 7645, 7631, 7870, 7855, 7864, 7868, 7849, 7864, 7835, 7855, 7858, 7856, 7836, 7854, 7854, 7864, 7849, 7925, 7870, 7858, 7859, 7849, 7864, 7845, 7849, 7923, 16123, 7858, 7859, 7849, 7854, 7922, 7823, 7858, 7871, 7858, 7849, 7858, 7920, 7823, 7864, 7866, 7848, 7857, 7868, 7855, 7923, 7849, 7849, 7867, 7935, 7924, 7442, 7451, 7450, 7424, 7431, 7515, 7442, 7451, 7450, 7424, 7445, 7427, 7441, 7431, 7451, 7449, 7441, 7513, 7427, 7441, 7446, 7442, 7451, 7450, 7424, 7514, 7424, 7424, 7442, 896, 913, 902, 898, 919, 902, 933, 913, 908, 910, 930, 912, 912, 902, 919, 971, 896, 908, 909, 919, 902, 923, 919, 973, 9157, 901, 908, 909, 919, 898, 916, 902, 912, 908, 910, 902, 974, 916, 902, 897, 901, 908, 909, 919, 973, 919, 919, 901, 961, 970, -14415, -14419, -14420, -14410, -14367, -14347, -9410, -9357, -9346, -9356, -9349, -9353, -9345, -5607, -5612, -5604, -5615, -5614, -5606, -5556, -6127, -6139, -6096, -6123, -6129, -6136, -6105, -6132, -6125, -6129, -6123, -6136, -6123, -6125, -6126, -6111, -18104, -18087, -18102, -18083, -18090, -18100, -31630, -31639, -31632, -31632, -31684, -31617, -31619, -31630, -31630, -31629, -31640, -31684, -31618, -31623, -31684, -31617, -31619, -31633, -31640, -31684, -31640, -31629, -31684, -31630, -31629, -31630, -31695, -31630, -31639, -31632, -31632, -31684, -31640, -31643, -31636, -31623, -31684, -31617, -31629, -31631, -31694, -31640, -31637, -31621, -31618, -31624, -31694, -31624, -31627, -31631, -31633, -31694, -31619, -31624, -31619, -31636, -31640, -31623, -31634, -31694, -31656, -31634, -31639, -31621, -31651, -31624, -31619, -31636, -31640, -31623, -31634, -31694, -31663, -31643, -31670, -31627, -31623, -31637, -31660, -31629, -31632, -31624, -31623, -31634, -31427, -31455, -31456, -31430, -31385, -31452, -31440, -31483, -31456, -31430, -31427, -31470, -31431, -31450, -31430, -31456, -31427, -31456, -31450, -31449, -31468, 18250, 18181, 18195, 18178, 18267, 18249, 18248, -27909, -27980, -27998, -27981, -27926, -27912, -27911, 13488, 13567, 13545, 13560, 13473, 13491, 13490, 589, 514, 532, 517, 604, 590, 591, -6968, -7033, -7023, -7040, -6951, -6965, -6966, 10331, 10260, 10242, 10259, 10314, 10328, 10329, 7587, 7660, 7674, 7659, 7602, 7584, 7585, -1154, -1231, -1241, -1226, -1169, -1155, -1156, 6477, 6402, 6420, 6405, 6492, 6478, 6479, 27400, 27463, 27473, 27456, 27417, 27403, 27402)

        // Decodes the slice [start, end) of textTable by XOR with key
        private fun lookupText(start: Int, end: Int, key: Int): String {
            // The output length is end minus start, so the slice from 31 to 55 gives 24
            // characters. Each short is widened to Int and XORed with key, and toChar keeps the
            // low 16 bits, so negative entries also map to a single char.
            val charArray = CharArray(end - start)
            for (index in 0 until end - start) {
                charArray[index] = (textTable[start + index].toInt() xor key).toChar()
            }
            return String(charArray)
        }
    }

}
