/*
 * Binds a list of DJob records to job_list rows for an Android list view. The adapter keeps the
 * caller's ArrayList reference and reads it on every getCount and getView call. Two typefaces are
 * loaded once in init and shared by every row. getView either inflates a new row or reuses a
 * recycled one, finds its TextViews through a MyViewHolder stored in the row's tag, then writes
 * the job fields and fonts. Text it needs that is not in the job, such as font asset paths and
 * salary wording, comes from decodeString in the companion object.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.velnorix.common.formatedDate
import com.velnorix.dims.R
import com.velnorix.dims.db.DJob

/**
 * The list is stored by reference, not copied, so changes made by the caller show up on the next
 * redraw once the list view is told the data changed.
 */
class JobApater(internal var context: Context, internal var myList: ArrayList<DJob>) : BaseAdapter() {

    internal var inflater: LayoutInflater = LayoutInflater.from(this.context)
    /**
     * tp and tp_light are created once per adapter in init and applied to every row, so no row
     * reloads a font asset.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface
    private var packsize: String? = null
    private var price: String? = null

    init {
        // Typeface.createFromAsset treats the decoded string as a path under the app's assets
        // folder; a string that matches no asset makes this call throw, and the adapter is never
        // built.
        tp = Typeface.createFromAsset(context.assets, decodeString(31, 55, 8216))
        tp_light = Typeface.createFromAsset(context.assets, decodeString(105, 127, 5125))
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * The row id is just the row index, so ids are not tied to a particular job and move when the
     * list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        var convertView = convertView
        val holder: MyViewHolder

        // A null convertView means there is no recycled row, so one is inflated and its holder
        // saved in the tag. A reused row must have been built by this method, because the tag is
        // cast straight back to MyViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.job_list, parent, false)
            holder = MyViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }

        // Every field below is rewritten on each call, because a recycled row still holds the text
        // and fonts of the job it showed before.
        val job = myList[position]

        holder.tvPosition.text = job.position
        holder.tvJob_type.text = job.job_type
        holder.tvSalary.text = job.salary
        holder.tvLocation.text = job.company
        holder.txVacancy.text = job.vacancy
        // application_last_date must be non-null here, because the !! throws before formatedDate
        // is called.
        holder.tvApplication_last_date.text = formatedDate(job.application_last_date!!)

        // If salary is null or empty, the raw value set above is left as it is. Otherwise the text
        // is replaced in one of two ways.
        if (job.salary != null) {
            if (!job.salary!!.isEmpty()) {
                // The comparison value is a one-character string (range 302 to 303). A match shows
                // a ten-character decoded text (303 to 313) instead of the salary. Any other value
                // keeps the salary and appends a five-character suffix (313 to 318).
                if (job.salary == decodeString(302, 303, -32597)) {
                    holder.tvSalary.text = decodeString(303, 313, -22960)
                    holder.tvSalary.typeface = tp
                } else {
                    holder.tvSalary.text = job.salary!! + decodeString(313, 318, -31114)
                    holder.tvSalary.typeface = tp
                }
            }
        }

        holder.txVacancy.typeface = tp
        holder.txVacancy1.typeface = tp_light
        holder.tvPosition.typeface = tp

        holder.tvJob_type.typeface = tp_light
        holder.tvSalary.typeface = tp_light
        holder.tvLocation.typeface = tp_light
        holder.tvApplication_last_date.typeface = tp_light

        return convertView
    }


    /**
     * Holds the row's child views, so findViewById runs once per inflated row rather than on every
     * bind. Each cast fails if the layout's view with that id is not a TextView.
     */
    private class MyViewHolder(item: View) {
        internal var txVacancy: TextView
        internal var txVacancy1: TextView
        internal var tvPosition: TextView
        internal var tvJob_type: TextView
        internal var tvSalary: TextView
        internal var tvLocation: TextView
        internal var tvApplication_last_date: TextView
        internal var mainLayout: LinearLayout

        init {

            txVacancy = item.findViewById<View>(R.id.txVacancy) as TextView
            txVacancy1 = item.findViewById<View>(R.id.txVacancy1) as TextView
            tvPosition = item.findViewById<View>(R.id.tvPosition) as TextView
            tvJob_type = item.findViewById<View>(R.id.tvJob_type) as TextView
            tvSalary = item.findViewById<View>(R.id.tvSalary) as TextView
            tvLocation = item.findViewById<View>(R.id.tvLocation) as TextView
            tvApplication_last_date = item.findViewById<View>(R.id.tvApplication_last_date) as TextView
            mainLayout = item.findViewById(R.id.main_layout)

        }
    }

    companion object {
        private val encodedStrings: ShortArray = shortArrayOf(3966, 3954, 3955, 3945, 3960, 3941, 3945, 542, 522,
                575, 538, 512, 519, 7991, 7971,
                7998, 7996, 8057, 7973, 7993, 7992, 7970, 8063, 7986, 7998, 7999, 7973, 7988, 7977, 7973, 8056, 8318, 8311,
                8310, 8300, 8299, 8247, 8266, 8311, 8314, 8311, 8300, 8311, 8245, 8266, 8317, 8319, 8301, 8308, 8313, 8298,
                8246, 8300, 8300, 8318, 6077, 6060, 6075, 6079, 6058, 6075, 6040, 6060, 6065, 6067, 6047, 6061, 6061, 6075,
                6058, 6134, 6077, 6065, 6064, 6058, 6075, 6054, 6058, 6128, 14328, 6065, 6064, 6058, 6061, 6129, 6028, 6065,
                6076, 6065, 6058, 6065, 6131, 6028, 6075, 6073, 6059, 6066, 6079, 6060, 6128, 6058, 6058, 6072, 6140, 6135,
                5219, 5226, 5227, 5233, 5238, 5162, 5207, 5226, 5223, 5226, 5233, 5226, 5160, 5193, 5228, 5218, 5229, 5233,
                5163, 5233, 5233, 5219, 8680, 8697, 8686, 8682, 8703, 8686, 8653, 8697, 8676, 8678, 8650, 8696, 8696, 8686,
                8703, 8611, 8680, 8676, 8677, 8703, 8686, 8691, 8703, 8613, 429, 8617, 8685, 8676, 8677, 8703, 8696, 8612,
                8665, 8676, 8681, 8676, 8703, 8676, 8614, 8647, 8674, 8684, 8675, 8703, 8613, 8703, 8703, 8685, 8617, 8610,
                -6018, -6038, -6049, -6022, -6048, -6041, -6072, -6045, -6020, -6048, -6022, -6041, -6022, -6020, -6019,
                -6066, -17669, -17686, -17671, -17682, -17691, -17665, -24275, -24266, -24273, -24273, -24221, -24288,
                -24286, -24275, -24275, -24276, -24265, -24221, -24287, -24282, -24221, -24288, -24286, -24272, -24265,
                -24221, -24265, -24276, -24221, -24275, -24276, -24275, -24210, -24275, -24266, -24273, -24273, -24221,
                -24265, -24262, -24269, -24282, -24221, -24288, -24276, -24274, -24211, -24265, -24268, -24284, -24287,
                -24281, -24211, -24281, -24278, -24274, -24272, -24211, -24286, -24281, -24286, -24269, -24265, -24282,
                -24271, -24211, -24311, -24276, -24287, -24318, -24269, -24286, -24265, -24282, -24271, -24211, -24306,
                -24262, -24299, -24278, -24282, -24268, -24309, -24276, -24273, -24281, -24282, -24271, -22315, -22327,
                -22328, -22318, -22385, -22324, -22312, -22291, -22328, -22318, -22315, -22278, -22319, -22322, -22318,
                -22328, -22315, -22328, -22322, -22321, -22276, -32613, -23010, -22987, -22985, -22977, -23004, -22983,
                -22991, -22990, -22980, -22987, -31146, -31230, -31209, -31203, -31209, -27829, -27900, -27886, -27901,
                -27814, -27832, -27831, 4242, 4317, 4299, 4314, 4227, 4241, 4240, -113, -64, -42, -57, -98, -116, -115,
                25142, 25209, 25199, 25214, 25127, 25141, 25140, -15175, -15114, -15136, -15119, -15192, -15174, -15173)

        // Decodes an XOR-obfuscated string from encodedStrings.
        private fun decodeString(start: Int, end: Int, seed: Int): String {
            // The output length is end minus start, so start is inclusive and end is exclusive.
            // For example, (303, 313) yields ten characters. If end is less than start, the array
            // size is negative and the call throws.
            val charArray = CharArray(end - start)
            for (i in 0 until end - start) {
                // Each short is XORed with seed and only its low 16 bits become the char. For
                // example, a stored 5 with seed 3 gives code point 6. Any index from start + i
                // outside encodedStrings throws.
                charArray[i] = (encodedStrings[start + i].toInt() xor seed).toChar()
            }
            return String(charArray)
        }
    }
}
