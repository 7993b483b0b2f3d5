/*
 * Feeds a ListView of herbal products from a list of HerbalValue records and supports fast-scroll
 * section jumps. getView inflates or recycles a row and fills in the brand name, strength, form,
 * generic name and company. It picks a form icon by comparing the form text against a chain of
 * decoded labels, then applies two typefaces that are loaded once in init. Section jumps go
 * through getSections and getPositionForSection, which both read the same mSections character
 * string. All literal text, including section characters and font asset paths, comes from
 * decodeString reading slices of the shared short array in the companion object.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.HerbalValue

/**
 * myList is read on every adapter call, so code that replaces or changes it must then call
 * notifyDataSetChanged for the list to redraw.
 */
class HerbalBrandAdapter(context: Context, internal var myList: ArrayList<HerbalValue>) : BaseAdapter(), SectionIndexer {
    /**
     * Each of the 27 characters here (array indices 13 to 40) is one section, and index 0 is
     * handled as the digit section in getPositionForSection.
     */
    private val mSections = decodeString(13,40,1842)
    internal var context: Context
    internal var inflater: LayoutInflater
    /**
     * These are scratch fields that getView overwrites before reading them, so they hold no state
     * from one row to the next.
     */
    private var packsize: String? = null
    private var price: String? = null
    /**
     * tp is applied only to the brand name, while tp_light is applied to every other text field in
     * the row.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface

    init {
        this.context = context
        inflater = LayoutInflater.from(this.context)
        // The fonts are created once here and shared by all rows, so getView does not reload the
        // asset for each row it binds.
        this.tp = Typeface.createFromAsset(this.context.assets, decodeString(58,82,3193))
        this.tp_light = Typeface.createFromAsset(this.context.assets, decodeString(132,154,322))
    }

    override fun getCount(): Int {
        return myList.size
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * Ids are list positions, so they change whenever the list is reordered and are not stable.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Searches downward from the requested section. For section 0 it returns the first row whose
     * brand name matches any digit from 0 to 9; for other sections it returns the first row that
     * matches that section's character. If no row matches, it tries the previous section, and it
     * returns 0 once section 0 also fails. Example: asking for section 5 when no row matches it
     * but some rows match section 4 returns the first section 4 row.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        var i = sectionIndex
        while (i > -1) {
            // count is getCount(), so each pass scans the whole list, and a jump can cost up to
            // (sectionIndex + 1) times the row count in match calls.
            for (j in 0 until count) {
                if (i == 0) {

                    for (k in 0..9) {
                        var `val` = "" + StringMatcher.match(myList[j].brandName.toString(), k.toString())
                        `val` = decodeString(220,225,23532)
                        if (StringMatcher.match(myList[j].brandName.toString(), Integer.toString(k))) {
                            return j
                        }
                    }

                } else {
                    if (StringMatcher.match(myList[j].brandName.toString(), mSections[i].toString())) {
                        return j
                    }
                }
            }
            // Falling back to the preceding section keeps the jump near its target instead of
            // sending it to the top of the list.
            i--
        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    /**
     * Splits mSections into one-character strings in the same order, so section index i here
     * matches mSections[i] in getPositionForSection.
     */
    override fun getSections(): Array<String> {
        val sections = Array<String>(mSections.length) { "" }
        for (i in 0 until mSections.length) {
            sections[i] = mSections[i].toString()
        }
        return sections
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        var convertView = view
        val holder: MyViewHolder

        // A null view means there is no row to recycle; otherwise the holder stored in the tag
        // saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.herbal_list, parent, false)
            holder = MyViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as MyViewHolder
        }

        val value = myList[position]

        // Clearing the icon first keeps a recycled row from showing the previous item's icon when
        // the form matches none of the labels below.
        holder.ivForm.setImageResource(android.R.color.transparent)
        // form must be non-null, since every comparison forces it with !!. Matching ignores case,
        // and only the first matching branch sets the icon.
        if (value.form!!.equals(decodeString(343,349,-19852), ignoreCase = true) || value.form!!.equals(decodeString(349,369,-19960), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_tablet)
        } else if (value.form!!.equals(decodeString(369,376,-17473), ignoreCase = true) || value.form!!.equals(decodeString(349,369,-19960), ignoreCase = true) || value.form!!.equals(decodeString(376,381,-20921), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_capsul)
        } else if (value.form!!.equals(decodeString(381,389,-17471), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (value.form!!.equals(decodeString(389,398,-23740), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.injection)
        } else if (value.form!!.equals(decodeString(398,419,-32540), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.powder)
        } else if (value.form!!.equals(decodeString(419,424,-17082), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_syrup)
        } else if (value.form!!.equals(decodeString(424,434,-23081), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.herbal_syrup)
        } else if (value.form!!.equals(decodeString(434,437,-31052), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.ointment)
        } else if (value.form!!.equals(decodeString(437,452,-20471), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.drop)
        } else if (value.form!!.equals(decodeString(452,457,-19983), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.cream)
        } else if (value.form!!.equals(decodeString(457,464,-18138), ignoreCase = true)) {
            holder.ivForm.setImageResource(R.drawable.inhaler)
        }

        holder.tvName.text = value.brandName
        holder.tvStrength.text = value.strength
        holder.tvForm.text = value.form
        holder.tvGeneric.text = value.genericName
        holder.tvCompany.text = value.companyName
        holder.txPreg.text = value.form

        // Fallback used when pack size or price is missing
        val missingValue = decodeString(464,465,-24384)
        // packsize and price each fall back to the one-character missingValue, which the check
        // below uses as its marker for absent data.
        if (value.packSize != null) {
            packsize = value.packSize
        } else {
            packsize = missingValue
        }

        if (value.price != null) {
            // The price text is built from a leading space, the stored price and then a
            // four-character decoded suffix (indices 465 to 469).
            price = " " + value.price + decodeString(465,469,-20409)
        } else {
            price = missingValue
        }

        // The combined text is set only when neither value equals the fallback, compared ignoring
        // case, so a stored pack size equal to that character also counts as missing.
        if (!packsize!!.equals(missingValue, ignoreCase = true) && !price!!.equals(missingValue, ignoreCase = true)) {
            holder.tvPrice.text = packsize + price
            holder.tvPrice.visibility=View.GONE
        } else {
            holder.tvPrice.visibility = View.GONE
        }
        holder.tvName.setTypeface(tp)

        holder.tvStrength.setTypeface(tp_light)
        holder.tvForm.setTypeface(tp_light)
        holder.tvGeneric.setTypeface(tp_light)
        holder.tvCompany.setTypeface(tp_light)
        holder.tvPrice.setTypeface(tp_light)
        holder.txPreg.setTypeface(tp_light)

        return convertView
    }

    /**
     * Looks up the row's child views once per inflated row; the casts throw ClassCastException if
     * an id in herbal_list names a view of another type.
     */
    private class MyViewHolder(item: View) {
        internal var tvName: TextView = item.findViewById<View>(R.id.tvName) as TextView
        internal var tvStrength: TextView = item.findViewById<View>(R.id.tvStrength) as TextView
        internal var tvForm: TextView = item.findViewById<View>(R.id.tvForm) as TextView
        internal var ivForm: ImageView = item.findViewById<View>(R.id.ivForm) as ImageView
        internal var tvGeneric: TextView = item.findViewById<View>(R.id.tvGeneric) as TextView
        internal var tvCompany: TextView = item.findViewById<View>(R.id.tvCompany) as TextView
        internal var tvPrice: TextView = item.findViewById<View>(R.id.tvPrice) as TextView
        internal var txPreg: TextView = item.findViewById<View>(R.id.txPreg) as TextView
        internal var mainLyout: LinearLayout = item.findViewById(R.id.main_layout)

    }

    companion object{
        /**
         * Holds every encoded character. Each decodeString call reads its own contiguous slice
         * with its own key, so changing one entry alters only the string whose range covers it.
         */
        private val encodedStrings = shortArrayOf(5512, 5508, 5509, 5535, 5518, 5523, 5535, 4833, 4853, 4800, 4837, 4863, 4856, 1809, 1907, 1904, 1905, 1910, 1911, 1908, 1909, 1914, 1915, 1912, 1913, 1918, 1919, 1916, 1917, 1890, 1891, 1888, 1889, 1894, 1895, 1892, 1893, 1898, 1899, 1896, 2448, 2436, 2457, 2459, 2526, 2434, 2462, 2463, 2437, 2520, 2453, 2457, 2456, 2434, 2451, 2446, 2434, 2527, 3103, 3094, 3095, 3085, 3082, 3158, 3115, 3094, 3099, 3094, 3085, 3094, 3156, 3115, 3100, 3102, 3084, 3093, 3096, 3083, 3159, 3085, 3085, 3103, 9753, 9736, 9759, 9755, 9742, 9759, 9788, 9736, 9749, 9751, 9787, 9737, 9737, 9759, 9742, 9810, 9753, 9749, 9748, 9742, 9759, 9730, 9742, 9812, 1628, 9749, 9748, 9742, 9737, 9813, 9768, 9749, 9752, 9749, 9742, 9749, 9815, 9768, 9759, 9757, 9743, 9750, 9755, 9736, 9812, 9742, 9742, 9756, 9816, 9811, 292, 301, 300, 310, 305, 365, 272, 301, 288, 301, 310, 301, 367, 270, 299, 293, 298, 310, 364, 310, 310, 292, 475, 458, 477, 473, 460, 477, 510, 458, 471, 469, 505, 459, 459, 477, 460, 400, 475, 471, 470, 460, 477, 448, 460, 406, 8606, 410, 478, 471, 470, 460, 459, 407, 490, 471, 474, 471, 460, 471, 405, 500, 465, 479, 464, 460, 406, 460, 460, 478, 410, 401, -16207, -16219, -16240, -16203, -16209, -16216, -16249, -16212, -16205, -16209, -16203, -16216, -16203, -16205, -16206, -16255, 23450, 23437, 23424, 23449, 23433, -20005, -20022, -20007, -20018, -20027, -20001, -30783, -30758, -30781, -30781, -30833, -30772, -30770, -30783, -30783, -30784, -30757, -30833, -30771, -30774, -30833, -30772, -30770, -30756, -30757, -30833, -30757, -30784, -30833, -30783, -30784, -30783, -30846, -30783, -30758, -30781, -30781, -30833, -30757, -30762, -30753, -30774, -30833, -30772, -30784, -30782, -30847, -30757, -30760, -30776, -30771, -30773, -30847, -30773, -30778, -30782, -30756, -30847, -30770, -30773, -30770, -30753, -30757, -30774, -30755, -30847, -30745, -30774, -30755, -30771, -30770, -30781, -30739, -30755, -30770, -30783, -30773, -30738, -30773, -30770, -30753, -30757, -30774, -30755, -30847, -30750, -30762, -30727, -30778, -30774, -30760, -30745, -30784, -30781, -30773, -30774, -30755, -19854, -19858, -19857, -19851, -19928, -19861, -19841, -19894, -19857, -19851, -19854, -19875, -19850, -19863, -19851, -19857, -19854, -19857, -19863, -19864, -19877, -19936, -19947, -19946, -19944, -19951, -19968, -19877, -19865, -19858, -19844, -19928, -19857, -19859, -19868, -19863, -19844, -19871, -19866, -19928, -19893, -19863, -19848, -19845, -19843, -19868, -19859, -17412, -17442, -17457, -17460, -17462, -17453, -17446, -20981, -20946, -20956, -20954, -20937, -17522, -17496, -17489, -17483, -17492, -17500, -17489, -17483, -23795, -23766, -23762, -23775, -23769, -23760, -23763, -23765, -23766, -32588, -32629, -32621, -32640, -32639, -32618, -32572, -32606, -32629, -32618, -32572, -32585, -32623, -32617, -32620, -32639, -32630, -32617, -32627, -32629, -32630, -17131, -17089, -17100, -17101, -17098, -23164, -23134, -23132, -23129, -23118, -23111, -23132, -23106, -23112, -23111, -30989, -31023, -31016, -20391, -20376, -20372, -20371, -20384, -20376, -20355, -20357, -20384, -20374, -20439, -20403, -20357, -20378, -20359, -20046, -20093, -20076, -20080, -20068, -18065, -18104, -18098, -18105, -18102, -18109, -18092, -24352, -20377, -20475, -20477, -20461, -27550, -27603, -27589, -27606, -27533, -27551, -27552, 4513, 4590, 4600, 4585, 4528, 4514, 4515)

        // Decodes an XOR-obfuscated string stored in encodedStrings[start, end) with the given key
        private fun decodeString(start: Int, end: Int, key: Int): String{
            // The result length is end minus start, so equal bounds give an empty string and start
            // greater than end throws NegativeArraySizeException.
            val charArray = CharArray(end - start)
            var index = 0

            for (i in start until end) {
                // Each short is widened to Int, XORed with the key and then cut to a 16-bit Char,
                // so negative keys such as -19852 work because only the low 16 bits survive
                // toChar.
                val encodedChar = encodedStrings[i].toInt() xor key
                charArray[index] = encodedChar.toChar()
                index++
            }

            return String(charArray)
        }
    }
}
