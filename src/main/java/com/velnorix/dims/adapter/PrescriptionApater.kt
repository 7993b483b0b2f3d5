/*
 * Binds a list of Drugs records to the rows of a BaseAdapter, showing brand, strength, form,
 * generic, company and pregnancy text next to a form icon in two custom fonts. getView inflates a
 * new row or reuses a recycled one, keeps the row's child views in a MyViewHolder stored as the
 * row's tag, and then fills them from the record at that position. Every string literal the
 * adapter compares or loads comes from decodeString, including the font asset paths and the form
 * names. decodeString XORs a slice of one shared short table with a key given on each call. Both
 * typefaces are created once in init and reused for every row.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velnorix.dims.R
import com.velnorix.dims.db.Drugs

class PrescriptionApater(internal var context: Context, internal var myList: ArrayList<Drugs>) : BaseAdapter() {
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Scratch state that getView fully rewrites on each call, so its value only means something
     * while a single row is being bound.
     */
    private var packsize: String? = null
    private var price: String? = null

    /**
     * Set in init and read on every bind: tp styles the brand name and tp_light styles all the
     * other text views.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface

    init {
        // Each font is loaded from the app's assets, at a path produced by decodeString, once per
        // adapter instance rather than once per row.
        tp = Typeface.createFromAsset(this.context.assets,
                decodeString(31, 55, 5284))
        tp_light = Typeface.createFromAsset(this.context.assets,
                decodeString(105, 127, 2336))
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * The id is just the position, so ids change whenever myList is reordered or edited.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A row is rebuilt from scratch on every call, because a recycled convertView still holds
     * whatever the previous record wrote into it.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        var convertView = convertView
        val holder: MyViewHolder
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_list1, parent, false)
            holder = MyViewHolder(convertView)
            // The holder goes into the tag so that later calls with this recycled view skip the
            // findViewById lookups.
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }
        // On API 21 and above the row gets the list_item_bg drawable; older versions get a plain
        // white background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.mainLayout.background = ContextCompat.getDrawable(context, R.drawable.list_item_bg)
        } else {
            holder.mainLayout.setBackgroundColor(Color.WHITE)
        }

        val item_BD = myList[position]
        // The icon is cleared first, so a recycled row whose form matches no branch below shows
        // nothing instead of the old row's icon.
        holder.ivForm.setImageResource(android.R.color.transparent)

        // form must be non-null here, since the !! throws otherwise. Matching ignores case and the
        // first equal branch wins. Two forms map to syrap and two to ointment.
        if (item_BD.form!!.equals(decodeString(311, 317, -19461), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.tablet)
        } else if (item_BD.form!!.equals(decodeString(317, 324, -21985), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.capsule)
        } else if (item_BD.form!!.equals(decodeString(324, 332, -17049), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (item_BD.form!!.equals(decodeString(332, 341, -22295), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.injection)
        } else if (item_BD.form!!.equals(decodeString(341, 362, -21775), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.powder)
        } else if (item_BD.form!!.equals(decodeString(362, 367, -23368), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.syrap)
        } else if (item_BD.form!!.equals(decodeString(367, 377, -21531), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.syrap)
        } else if (item_BD.form!!.equals(decodeString(377, 380, -20147), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (item_BD.form!!.equals(decodeString(380, 395, -32485), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.drop)
        } else if (item_BD.form!!.equals(decodeString(395, 400, -16562), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.cream)
        } else if (item_BD.form!!.equals(decodeString(400, 407, -19497), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.inhaler)
        }

        holder.tvName.text = item_BD.brand_name
        holder.tvStrength.text = item_BD.strength
        holder.tvForm.text = item_BD.form
        holder.tvGeneric.text = item_BD.generic_name
        holder.tvCompany.text = item_BD.company_name
        // Unlike the form checks, this comparison is exact and case-sensitive. A matching
        // pregnancy_name is shown as a fixed two-character text, and any other value is shown as
        // it is.
        if (item_BD.pregnancy_name == decodeString(407, 421, -17005)) {
            holder.txPreg.text = decodeString(421, 423, -20614)
        } else
            holder.txPreg.text = item_BD.pregnancy_name

        // packsize and price both start from the same one-character sentinel slice (423 to 424),
        // and the check below tests for that sentinel.
        packsize = decodeString(423, 424, -19126)
        if (item_BD.packsize != null) {
            packsize = item_BD.packsize
        }
        price = decodeString(423, 424, -19126)
        if (item_BD.price != null) {
            // A present price gets a leading space and a decoded four-character suffix, so it
            // reads cleanly after packsize.
            price = " ${item_BD.price}${decodeString(424, 428, -20096)}"
        }
        // Both comparisons ignore case. If either value is still the sentinel, meaning it was null
        // in the record or equals the sentinel in the data, the price line is hidden without
        // setting its text.
        if (packsize!!.equals(decodeString(423, 424, -19126), ignoreCase = true) || price!!.equals(decodeString(423, 424, -19126), ignoreCase = true)) {
            holder.tvPrice.visibility = View.GONE
        } else {
            holder.tvPrice.text = "$packsize$price"
            holder.tvPrice.visibility = View.GONE


        }

        // Typefaces are set on every bind rather than only at inflation, which also covers rows
        // that were recycled.
        holder.tvName.typeface = tp
        holder.tvStrength.typeface = tp_light
        holder.tvForm.typeface = tp_light
        holder.tvGeneric.typeface = tp_light
        holder.tvCompany.typeface = tp_light
        holder.tvPrice.typeface = tp_light
        holder.txPreg.typeface = tp_light
        return convertView
    }

    /**
     * Looks up all nine child views once per inflated row. The layout brand_list1 must contain
     * every one of these ids, or the casting findViewById calls fail.
     */
    private class MyViewHolder(item: View) {
        internal var tvName: TextView = item.findViewById(R.id.tvName)
        internal var tvStrength: TextView = item.findViewById(R.id.tvStrength)
        internal var tvForm: TextView = item.findViewById(R.id.tvForm)
        internal var ivForm: ImageView = item.findViewById(R.id.ivForm)
        internal var tvGeneric: TextView = item.findViewById(R.id.tvGeneric)
        internal var tvCompany: TextView = item.findViewById(R.id.tvCompany)
        internal var tvPrice: TextView = item.findViewById(R.id.tvPrice)
        internal var txPreg: TextView = item.findViewById(R.id.txPreg)
        internal var mainLayout: LinearLayout = item.findViewById(R.id.main_layout)
    }

    companion object {
        /**
         * Holds no readable text by itself. Each string is a contiguous slice of this table, and
         * the key passed to decodeString decides what that slice decodes to.
         */
        private val encodedStrings = shortArrayOf(2804, 2808, 2809, 2787, 2802, 2799, 2787, 9345, 9365, 9376, 9349, 9375, 9368, 6752, 6772, 6761, 6763, 6702, 6770, 6766, 6767, 6773, 6696, 6757, 6761, 6760, 6770, 6755, 6782, 6770, 6703, 5314, 5323, 5322, 5328, 5335, 5259, 5366, 5323, 5318, 5323, 5328, 5323, 5257, 5366, 5313, 5315, 5329, 5320, 5317, 5334, 5258, 5328, 5328, 5314, 5642, 5659, 5644, 5640, 5661, 5644, 5679, 5659, 5638, 5636, 5672, 5658, 5658, 5644, 5661, 5697, 5642, 5638, 5639, 5661, 5644, 5649, 5661, 5703, 13903, 5638, 5639, 5661, 5658, 5702, 5691, 5638, 5643, 5638, 5661, 5638, 5700, 5691, 5644, 5646, 5660, 5637, 5640, 5659, 5703, 5661, 5661, 5647, 5707, 5696, 2374, 2383, 2382, 2388, 2387, 2319, 2418, 2383, 2370, 2383, 2388, 2383, 2317, 2412, 2377, 2375, 2376, 2388, 2318, 2388, 2388, 2374, 4446, 4431, 4440, 4444, 4425, 4440, 4475, 4431, 4434, 4432, 4476, 4430, 4430, 4440, 4425, 4373, 4446, 4434, 4435, 4425, 4440, 4421, 4425, 4371, 12571, 4383, 4443, 4434, 4435, 4425, 4430, 4370, 4463, 4434, 4447, 4434, 4425, 4434, 4368, 4465, 4436, 4442, 4437, 4425, 4371, 4425, 4425, 4443, 4383, 4372, -865, -885, -834, -869, -895, -890, -855, -894, -867, -895, -869, -890, -869, -867, -868, -849, -20586, -20601, -20588, -20605, -20600, -20590, -32445, -32424, -32447, -32447, -32499, -32434, -32436, -32445, -32445, -32446, -32423, -32499, -32433, -32440, -32499, -32434, -32436, -32418, -32423, -32499, -32423, -32446, -32499, -32445, -32446, -32445, -32512, -32445, -32424, -32447, -32447, -32499, -32423, -32428, -32419, -32440, -32499, -32434, -32446, -32448, -32509, -32423, -32422, -32438, -32433, -32439, -32509, -32439, -32444, -32448, -32418, -32509, -32436, -32439, -32436, -32419, -32423, -32440, -32417, -32509, -32387, -32417, -32440, -32418, -32434, -32417, -32444, -32419, -32423, -32444, -32446, -32445, -32404, -32419, -32436, -32423, -32440, -32417, -32509, -32416, -32428, -32389, -32444, -32440, -32422, -32411, -32446, -32447, -32439, -32440, -32417, -22162, -22158, -22157, -22167, -22220, -22153, -22173, -22186, -22157, -22167, -22162, -22207, -22166, -22155, -22167, -22157, -22162, -22157, -22155, -22156, -22201, -19537, -19558, -19559, -19561, -19554, -19569, -21924, -21890, -21905, -21908, -21910, -21901, -21894, -17112, -17138, -17143, -17133, -17142, -17150, -17143, -17133, -22368, -22393, -22397, -22388, -22390, -22371, -22400, -22394, -22393, -21855, -21858, -21882, -21867, -21868, -21885, -21807, -21833, -21858, -21885, -21807, -21854, -21884, -21886, -21887, -21868, -21857, -21886, -21864, -21858, -21857, -23317, -23359, -23350, -23347, -23352, -21578, -21616, -21610, -21611, -21632, -21621, -21610, -21620, -21622, -21621, -20214, -20184, -20191, -32437, -32390, -32386, -32385, -32398, -32390, -32401, -32407, -32398, -32392, -32453, -32417, -32407, -32396, -32405, -16627, -16580, -16597, -16593, -16605, -19554, -19527, -19521, -19530, -19525, -19534, -19547, -16931, -16900, -16921, -16973, -16944, -16897, -16910, -16928, -16928, -16902, -16907, -16902, -16906, -16905, -20684, -20679, -19094, -20064, -20030, -20028, -20012, -18016, -17937, -17927, -17944, -17999, -18013, -18014, 7920, 7871, 7849, 7864, 7905, 7923, 7922, -5245, -5172, -5158, -5173, -5230, -5248, -5247, 23803, 23732, 23714, 23731, 23786, 23800, 23801, -11161, -11224, -11202, -11217, -11146, -11164, -11163)

        /**
         * Decodes the range from start inclusive to end exclusive. Each short is widened to an
         * Int, XORed with key, and cut back to its low 16 bits as a Char. For example, a stored 5
         * with key 3 gives char code 6, and a stored -3 with key -1 gives 2. If start equals end,
         * the result is an empty string, and if end is less than start, the array allocation
         * throws.
         */
        private fun decodeString(start: Int, end: Int, key: Int): String {
            val cs = CharArray(end - start)
            for (i in 0 until end - start) {
                cs[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            return String(cs)
        }
    }
}
