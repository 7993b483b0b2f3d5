/*
 * Supplies rows for an adapter-backed list from an ArrayList of Drugs. It inflates the brand_list
 * layout and reuses recycled rows through a holder kept in each view's tag. Two typefaces are
 * loaded from assets once, at construction, and applied on every bind. Each bind resets the row
 * background, picks a form icon by case-insensitive comparison, copies the record's text fields
 * and builds a pack-size and price line. Every asset path, form key and placeholder the adapter
 * compares against is produced at run time by the companion object's decoder.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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

/**
 * The adapter holds the list it is given, so changes to that ArrayList show up in getCount and
 * getView. The list still has to be redrawn by whatever owns the adapter.
 */
class BrandApater1(internal var context: Context, internal var myList: ArrayList<Drugs>) : BaseAdapter() {
    internal var inflater: LayoutInflater
    /**
     * Applied to the name field only. tp_light is applied to every other text view in the row.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface
    /**
     * Scratch values that getView overwrites on every call before reading them, so nothing carries
     * over from one row to the next.
     */
    private var packsize: String? = null
    private var price: String? = null

    init {
        inflater = LayoutInflater.from(context)
        // Both typefaces are created once per adapter, not once per row. A missing asset would
        // make createFromAsset fail when the adapter is constructed.
        tp = Typeface.createFromAsset(context.assets, decodeString(31, 55, 4730))
        tp_light = Typeface.createFromAsset(context.assets, decodeString(105, 127, 10023))
    }

    override fun getCount(): Int {
        return myList.size
    }

    /**
     * Returns the Drugs record itself as Any. Callers cast it back to Drugs.
     */
    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * The id is just the position. It is not tied to the record, so it changes whenever items are
     * inserted or removed ahead of a row.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A recycled row still shows whatever the previous row set. That is why every visible property
     * (background, icon, texts, typefaces, price visibility) is assigned below on each call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: MyViewHolder
        // A new row is inflated only when nothing is recycled. Its holder is stored in the tag, so
        // later reuse skips the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.brand_list, parent, false)
            holder = MyViewHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.getTag() as MyViewHolder
        }
        // From API 21 onward the row gets the list_item_bg drawable. Older versions get a plain
        // white background instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            holder.list_item_view.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_bg))
        } else {
            holder.list_item_view.setBackgroundColor(Color.WHITE)
        }
        // A position outside the list's range throws here, because indexing an ArrayList checks
        // bounds.
        val drugs = myList[position]

        // Clears the icon first. A form that matches none of the branches then shows no image
        // rather than the previous row's icon.
        holder.ivForm.setImageResource(android.R.color.transparent)

        // Set image as per form
        if (drugs.form!!.equals(decodeString(305, 311, -30999), ignoreCase = true)) {
            // The chain stops at the first match, and equals with ignoreCase ignores letter case.
            // Each comparison uses form!!, so a record with a null form throws
            // NullPointerException on its first check.
            holder.ivForm.setImageResource(R.drawable.tablet)
        } else if (drugs.form!!.equals(decodeString(311, 318, -31127), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.capsule)
        } else if (drugs.form!!.equals(decodeString(318, 326, -18376), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (drugs.form!!.equals(decodeString(326, 335, -32107), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.injection)
        } else if (drugs.form!!.equals(decodeString(335, 356, -31078), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.powder)
        } else if (drugs.form!!.equals(decodeString(356, 361, -20124), ignoreCase = true)) {
            // This key and the next one both map to the syrap drawable. Several other icons are
            // also shared between two keys.
            holder.ivForm.setImageResource(R.drawable.syrap)
        } else if (drugs.form!!.equals(decodeString(361, 371, -20593), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.syrap)
        } else if (drugs.form!!.equals(decodeString(371, 374, -16758), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (drugs.form!!.equals(decodeString(374, 389, -22615), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.drop)
        } else if (drugs.form!!.equals(decodeString(389, 394, -22314), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.cream)
        } else if (drugs.form!!.equals(decodeString(394, 401, -30766), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.inhaler)
        }

        holder.tvName.setText(drugs.brand_name)
        holder.tvStrength.setText(drugs.strength)
        holder.tvForm.setText(drugs.form)
        holder.tvGeneric.setText(drugs.generic_name)
        holder.tvCompany.setText(drugs.company_name)
        // Unlike the form checks, this comparison is exact and case-sensitive. A null
        // pregnancy_name does not match, so it is passed straight to setText.
        if (drugs.pregnancy_name == decodeString(401, 415, -17149)) {
            holder.txPreg.setText(decodeString(415, 417, -23387))
        } else {
            holder.txPreg.setText(drugs.pregnancy_name)
        }
        // This one-character value is a placeholder for a missing pack size or price. It is also
        // the value the visibility check below compares against.
        val pack_s = decodeString(417, 418, -20032)
        val n_price = decodeString(418, 422, -19472)
        // If packsize is null, the placeholder is used in its place.
        if (drugs.packsize != null) {
            packsize = drugs.packsize
        } else {
            packsize = pack_s
        }
        // A present price gets a leading space and the n_price suffix. For example, a price of "5"
        // becomes " 5" followed by that suffix. A null price becomes the placeholder.
        if (drugs.price != null) {
            price = " " + drugs.price + n_price
        } else {
            price = pack_s
        }
        // The placeholder test ignores case. If either part holds the placeholder value, whether
        // from a null field or from real data equal to it, the price line is left out.
        if (packsize!!.equals(pack_s, ignoreCase = true) || price!!.equals(pack_s, ignoreCase = true)) {
            holder.tvPrice.visibility = View.GONE
        } else {
            // The line is the pack size joined directly to the spaced price text. The next
            // statement sets the view to GONE, exactly as the other branch does.
            holder.tvPrice.text = packsize + price
            holder.tvPrice.visibility = View.GONE
        }

        // Typefaces are set on every bind, not only when the row is inflated. This keeps recycled
        // rows consistent.
        holder.tvName.typeface = tp
        holder.tvStrength.typeface = tp_light
        holder.tvForm.typeface = tp_light
        holder.tvGeneric.typeface = tp_light
        holder.tvCompany.typeface = tp_light
        holder.tvPrice.typeface = tp_light
        holder.txPreg.typeface = tp_light
        return view
    }

    /**
     * Looks up the nine child views once per inflated row. The casts assume that brand_list
     * declares these ids with these view types. A mismatch fails with ClassCastException, and a
     * missing id fails with NullPointerException.
     */
    private class MyViewHolder(item: View) {
        internal var tvName: TextView
        internal var tvStrength: TextView
        internal var tvForm: TextView
        internal var ivForm: ImageView
        internal var tvGeneric: TextView
        internal var tvCompany: TextView
        internal var tvPrice: TextView
        internal var txPreg: TextView
        internal var list_item_view: LinearLayout

        init {
            tvName = item.findViewById<View>(R.id.tvName) as TextView
            tvStrength = item.findViewById<View>(R.id.tvStrength) as TextView
            tvForm = item.findViewById<View>(R.id.tvForm) as TextView
            ivForm = item.findViewById<View>(R.id.ivForm) as ImageView
            tvGeneric = item.findViewById<View>(R.id.tvGeneric) as TextView
            tvCompany = item.findViewById<View>(R.id.tvCompany) as TextView
            tvPrice = item.findViewById<View>(R.id.tvPrice) as TextView
            txPreg = item.findViewById<View>(R.id.txPreg) as TextView
            list_item_view = item.findViewById<View>(R.id.list_item_view) as LinearLayout
        }
    }

    companion object {
        /**
         * Holds the encoded characters for every string the adapter uses. Each decodeString call
         * reads its own slice of it, from start up to but not including end.
         */
        private val encodedStrings = shortArrayOf(
            4214, 4218, 4219, 4193, 4208, 4205, 4193, 5764,
            5776, 5797, 5760, 5786, 5789, 350, 330, 343, 341, 272, 332, 336, 337, 331, 278, 347, 343, 342, 332, 349,
            320, 332, 273, 4636, 4629, 4628, 4622, 4617, 4693, 4648, 4629, 4632, 4629, 4622, 4629, 4695, 4648, 4639,
            4637, 4623, 4630, 4635, 4616, 4692, 4622, 4622, 4636, 98, 115, 100, 96, 117, 100, 71, 115, 110, 108, 64,
            114, 114, 100, 117, 41, 98, 110, 111, 117, 100, 121, 117, 47, 8231, 110, 111, 117, 114, 46, 83, 110, 99,
            110, 117, 110, 44, 83, 100, 102, 116, 109, 96, 115, 47, 117, 117, 103, 35, 40, 10049, 10056, 10057,
            10067, 10068, 9992, 10101, 10056, 10053, 10056, 10067, 10056, 9994, 10091, 10062, 10048, 10063, 10067,
            9993, 10067, 10067, 10049, 4422, 4439, 4416, 4420, 4433, 4416, 4451, 4439, 4426, 4424, 4452, 4438, 4438,
            4416, 4433, 4365, 4422, 4426, 4427, 4433, 4416, 4445, 4433, 4363, 12547, 4359, 4419, 4426, 4427, 4433,
            4438, 4362, 4471, 4426, 4423, 4426, 4433, 4426, 4360, 4457, 4428, 4418, 4429, 4433, 4363, 4433, 4433, 4419,
            4359, 4364, -14476, -14496, -14507, -14480, -14486, -14483, -14526, -14487, -14474, -14486, -14480,
            -14483, -14480, -14474, -14473, -14524, -31224, -31207, -31222, -31203, -31210, -31220, -32186, -32163,
            -32188, -32188, -32248, -32181, -32183, -32186, -32186, -32185, -32164, -32248, -32182, -32179, -32248,
            -32181, -32183, -32165, -32164, -32248, -32164, -32185, -32248, -32186, -32185, -32186, -32251, -32186,
            -32163, -32188, -32188, -32248, -32164, -32175, -32168, -32179, -32248, -32181, -32185, -32187, -32250,
            -32164, -32161, -32177, -32182, -32180, -32250, -32180, -32191, -32187, -32165, -32250, -32183, -32180,
            -32183, -32168, -32164, -32179, -32166, -32250, -32150, -32166, -32183, -32186, -32180, -32151, -32168,
            -32183, -32164, -32179, -32166, -32231, -32250, -32155, -32175, -32130, -32191, -32179, -32161, -32160,
            -32185, -32188, -32180, -32179, -32166, -17180, -17160, -17159, -17181, -17218, -17155, -17175, -17188,
            -17159, -17181, -17180, -17205, -17184, -17153, -17181, -17159, -17180, -17159, -17153, -17154, -17203,
            -31043, -31096, -31093, -31099, -31092, -31075, -31190, -31224, -31207, -31206, -31204, -31227, -31220,
            -18313, -18351, -18346, -18356, -18347, -18339, -18346, -18356, -32036, -32005, -32001, -32016, -32010,
            -32031, -32004, -32006, -32005, -31030, -30987, -30995, -30978, -30977, -31000, -31046, -31012, -30987,
            -31000, -31046, -31031, -30993, -30999, -30998, -30977, -30988, -30999, -30989, -30987, -30988, -20169,
            -20195, -20202, -20207, -20204, -20516, -20486, -20484, -20481, -20502, -20511, -20484, -20506, -20512,
            -20511, -16691, -16657, -16666, -22535, -22584, -22580, -22579, -22592, -22584, -22563, -22565, -22592,
            -22582, -22647, -22547, -22565, -22586, -22567, -22379, -22364, -22349, -22345, -22341, -30821, -30788,
            -30790, -30797, -30786, -30793, -30816, -17075, -17044, -17033, -17117, -17088, -17041, -17054, -17040,
            -17040, -17046, -17051, -17046, -17050, -17049, -23317, -23322, -20000, -19504, -19534, -19532, -19548,
            -26280, -26345, -26367, -26352, -26295, -26277, -26278, 14840, 14775, 14753, 14768, 14825, 14843, 14842,
            -13916, -13845, -13827, -13844, -13899, -13913, -13914, 18201, 18262, 18240, 18257, 18184, 18202, 18203,
            -12647, -12586, -12608, -12591, -12664, -12646, -12645
        )

        // Decodes an XOR-encoded string from the table slice [start, end)
        private fun decodeString(start: Int, end: Int, key: Int): String {
            // The slice length is end minus start. For example, decodeString(31, 55, 4730)
            // produces 24 characters, and decodeString(417, 418, -20032) produces one.
            val result = CharArray(end - start)
            for (i in 0 until end - start) {
                // Each Short is widened to Int with sign extension, XORed with the key, and
                // narrowed with toChar, which keeps only the low 16 bits. A key with its sign bit
                // set flips the same high bits that a negative Short carries. The indices must
                // stay within the table, or an ArrayIndexOutOfBoundsException is thrown.
                result[i] = (encodedStrings[start + i].toInt() xor key).toChar()
            }
            // A new String is built on every call. getView decodes its keys again for each row it
            // binds.
            return String(result)
        }
    }
}
