/*
 * Binds a list of Drugs records to list rows, and lets a fast-scroll index jump to brand names by
 * their first character. getView inflates a row or reuses one, keeps the row's child views in a
 * holder stored on the row's tag, and picks an icon by matching the record's form string against a
 * long table of constant strings. It then fills the text fields with two fixed typefaces. Every
 * constant string is rebuilt on demand by the companion's decode from slices of one shared short
 * array: the font paths, the section characters, the missing-value marker, the price suffix and
 * the form names. The packsize and price fields are instance state that each getView call
 * overwrites before reading.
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
import com.velnorix.dims.db.Drugs

/**
 * Adapter that reads straight from myList on every call, so the row count and the contents of each
 * row always reflect the list's current state. It also serves as a SectionIndexer whose sections
 * are the characters of mSections. context is used for its assets when the typefaces are loaded in
 * init and to obtain the inflater.
 */
class BrandApater(internal var context: Context, internal var myList: ArrayList<Drugs>) : BaseAdapter(),
    SectionIndexer {

    /**
     * Created once from the constructor's context and used by getView to inflate every new row.
     */
    internal var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Scratch fields shared by all getView calls rather than locals. Each call assigns both of
     * them before it reads them, so one call's values never reach the next row.
     */
    private var packsize: String? = null
    private var price: String? = null
    /**
     * Loaded once in init and reused for every row, so no asset reads happen during scrolling. tp
     * goes only to the name field and tp_light goes to every other text field.
     */
    internal var tp: Typeface
    internal var tp_light: Typeface
    /**
     * The section characters: 27 of them, taken from ENCODED indices 13 up to 40. Index 0 is
     * handled specially in getPositionForSection, where it matches digits instead of its own
     * character.
     */
    private val mSections = decode(13, 40, 4699)

    /**
     * Both fonts are read from the app's assets using decoded path strings. A path that does not
     * resolve fails here, at construction, rather than while rows are being drawn.
     */
    init {
        tp = Typeface.createFromAsset(this.context.assets, decode(58, 82, 8890))
        tp_light = Typeface.createFromAsset(this.context.assets, decode(132, 154, 2507))
    }

    /**
     * The same count is read again on each outer pass of getPositionForSection, through the Kotlin
     * property count.
     */
    override fun getCount(): Int {
        return myList.size
    }

    /**
     * Returns the Drugs element typed as Any. An index outside 0 until size throws
     * IndexOutOfBoundsException from the list.
     */
    override fun getItem(position: Int): Any {
        return myList[position]
    }

    /**
     * The id is just the row position, so an id follows the position and not the record when the
     * list is reordered or items are inserted.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Finds the first list index whose brand name starts with the character of the requested
     * section. If no brand name matches that section, it falls back to the section before it, and
     * then the one before that, ending at section 0. For example, asked for section 3 when no name
     * matches mSections[3] but the item at index 5 matches mSections[2], it returns 5. When
     * nothing matches in any section down to 0, the result is 0. Each pass scans the whole list,
     * so the work grows with section times count.
     */
    override fun getPositionForSection(section: Int): Int {
        // The parameter is copied into a var so the loop can count it down after each section that
        // finds no match.
        var section = section
        while (section > -1) {
            // count calls getCount, so this is myList.size. It is read again on every outer pass.
            val len = count
            for (i in 0 until len) {
                if (section == 0) {

                    // Section 0 gathers every item that starts with a digit. For each item, the
                    // digits 0 through 9 are each tried against the first character, and the
                    // item's index is returned as soon as any digit matches.
                    for (j in 0..9) {

                        // Only the first character of brand_name is compared, turned into a
                        // one-character string. The non-null assertion and the [0] index throw on
                        // a null or empty name, and nothing in this method catches that.
                        if (StringMatcher.match(myList[i].brand_name!![0].toString(), j.toString())
                        ) {
                            return i
                        }
                    }

                } else {
                    // For sections above 0, the item's first character is compared with that
                    // section's character in mSections. The section number must be below 27, or
                    // indexing mSections throws.
                    if (StringMatcher.match(
                            myList[i].brand_name!![0].toString(),
                            mSections[section].toString()
                        )
                    ) {
                        return i
                    }
                }
            }
            // No item matched this section, so the next pass tries the section just before it. The
            // loop ends once section drops below 0.
            section--
        }
        // Reached only when no item matched any section from the requested one down to 0.
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    /**
     * Builds one single-character string per character of mSections, giving 27 entries in the
     * order of the string. The index of each entry is the section number that
     * getPositionForSection accepts.
     */
    override fun getSections(): Array<String> {
        // arrayOfNulls produces Array<String?>. The loop below fills every slot, which is why the
        // cast on the return line can treat the elements as non-null.
        val sections = arrayOfNulls<String>(mSections.length)
        for (i in 0 until mSections.length) {
            sections[i] = mSections[i].toString()
        }
        // The cast is unchecked but holds, because every index from 0 until mSections.length was
        // assigned above.
        return sections as Array<String>
    }

    /**
     * Returns the row for position, reusing convertView when the list offers one. Order of work:
     * get the holder, clear the icon, choose the icon from form, set the five text fields, build
     * the price text, then apply the typefaces. All of this runs on every bind, recycled rows
     * included, so nothing from an earlier row is left behind.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        // A one-character marker, taken from ENCODED index 220, that stands in for a missing pack
        // size or price. The later test compares against it ignoring case.
        val missingValue = decode(220, 221, -31040)
        val myviewholder: MyViewHolder

        // A null convertView means there is no recycled row to reuse, so a new row is inflated and
        // its child views are looked up once.
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout params be resolved against
            // the list without adding the row to it, because the list adds the returned view
            // itself.
            convertView = inflater.inflate(R.layout.brand_list, parent, false)
            myviewholder = MyViewHolder(convertView!!)
            // Storing the holder on the tag is what allows the else branch to take it back from a
            // recycled row without calling findViewById again.
            convertView.tag = myviewholder
        } else {
            // Relies on every row this adapter hands out carrying a MyViewHolder tag. That holds
            // because the only rows returned are ones created in the branch above.
            myviewholder = convertView.tag as MyViewHolder
        }

        // Looked up by position on each bind, so the record always matches the current contents of
        // the list.
        val model = myList[position]

        // Clears whatever icon a recycled row was showing before the form lookup starts.
        myviewholder.ivForm.setImageResource(android.R.color.transparent)

        // This try covers the whole icon choice. A null form makes the non-null assertion on the
        // next line throw, and the catch below then sets resource 0, leaving no icon.
        try {
            // Tries form against each decoded string from top to bottom using string equality, and
            // the first equal branch wins. Every branch decodes its own constant when it is
            // reached, so a form near the bottom of the table decodes more than a hundred strings
            // on each bind. The ranges run downward through ENCODED from 2102 to 332, each one
            // ending where the next one up begins. Several different strings share the same
            // drawable.
            when (model.form!!) {

                // Each branch reads a slice of ENCODED with its own key. A row can be changed by
                // giving new start, end and key values, but the slice has to stay inside the array
                // and must not overlap the neighbouring ranges if those strings are to stay as
                // they are.
                decode(2083, 2102, -22614) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(2077, 2083, -19363) -> myviewholder.ivForm.setImageResource(R.drawable.ic_leaf)
                decode(2069, 2077, -22076) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(2057, 2069, -22448) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                // Shows that the mapping runs many-to-one: this branch and the one above both show
                // the injection drawable, for different form strings.
                decode(2048, 2057, -21920) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(2041, 2048, -32587) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(2032, 2041, -23219) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(2018, 2032, -21404) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(2012, 2018, -18479) -> myviewholder.ivForm.setImageResource(R.drawable.lotion_icon)
                decode(2003, 2012, -30994) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1993, 2003, -17182) -> myviewholder.ivForm.setImageResource(R.drawable.cream)
                decode(1970, 1993, -17487) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1947, 1970, -17418) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1933, 1947, -19613) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1927, 1933, -22579) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1912, 1927, -18774) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1897, 1912, -23196) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1883, 1897, -17687) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(1870, 1883, -32491) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1852, 1870, -17035) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1842, 1852, -17805) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(1828, 1842, -16761) -> myviewholder.ivForm.setImageResource(R.drawable.ic_leaf)
                decode(1807, 1828, -16668) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1796, 1807, -16707) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1788, 1796, -31903) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1767, 1788, -21324) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1738, 1767, -21450) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1728, 1738, -17357) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1722, 1728, -18343) -> myviewholder.ivForm.setImageResource(R.drawable.lotion_icon)
                decode(1694, 1722, -16727) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1676, 1694, -22030) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1663, 1676, -20966) -> myviewholder.ivForm.setImageResource(R.drawable.cream)
                decode(1651, 1663, -31189) -> myviewholder.ivForm.setImageResource(R.drawable.cream)
                decode(1627, 1651, -21540) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1604, 1627, -23103) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1582, 1604, -17913) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1573, 1582, -19907) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1553, 1573, -22660) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1544, 1553, -21413) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1520, 1544, -18384) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1512, 1520, -18072) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1495, 1512, -16551) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1474, 1495, -17468) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1447, 1474, -20628) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1438, 1447, -21694) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1431, 1438, -23316) -> myviewholder.ivForm.setImageResource(R.drawable.inhaler)
                decode(1409, 1431, -17342) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1400, 1409, -31846) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1383, 1400, -17402) -> myviewholder.ivForm.setImageResource(R.drawable.ic_leaf)
                decode(1365, 1383, -16828) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1353, 1365, -20139) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(1344, 1353, -20223) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1325, 1344, -23175) -> myviewholder.ivForm.setImageResource(R.drawable.ic_leaf)
                decode(1312, 1325, -19298) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1298, 1312, -20826) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1283, 1298, -19967) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1268, 1283, -22142) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1247, 1268, -23176) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1229, 1247, -20041) -> myviewholder.ivForm.setImageResource(R.drawable.inhaler)
                decode(1219, 1229, -21417) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1216, 1219, -24330) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(1212, 1216, -22461) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1202, 1212, -17057) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1195, 1202, -22504) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(1172, 1195, -22550) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1167, 1172, -30758) -> myviewholder.ivForm.setImageResource(R.drawable.cream)
                decode(1162, 1167, -21930) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1157, 1162, -23816) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1152, 1157, -20958) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1140, 1152, -22626) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1118, 1140, -23341) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1086, 1118, -19226) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1068, 1086, -17276) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(1058, 1068, -18956) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(1049, 1058, -30981) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(1031, 1049, -23943) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(1019, 1031, -20152) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(1012, 1019, -18666) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(1005, 1012, -19904) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(996, 1005, -17576) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(982, 996, -21077) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(974, 982, -22750) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(960, 974, -23149) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(947, 960, -32608) -> myviewholder.ivForm.setImageResource(R.drawable.ic_leaf)
                decode(932, 947, -23179) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(917, 932, -17749) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(900, 917, -31138) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(891, 900, -18087) -> myviewholder.ivForm.setImageResource(R.drawable.cream)
                decode(882, 891, -21874) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(873, 882, -22599) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(865, 873, -31372) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(844, 865, -31440) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(829, 844, -22215) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(807, 829, -22488) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(796, 807, -22641) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(783, 796, -30912) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(760, 783, -22058) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(747, 760, -16768) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(735, 747, -18003) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(727, 735, -31919) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                decode(703, 727, -22162) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(692, 703, -20552) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(677, 692, -23075) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(667, 677, -18534) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(655, 667, -18150) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(643, 655, -17430) -> myviewholder.ivForm.setImageResource(R.drawable.ic_leaf)
                decode(622, 643, -18825) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(606, 622, -16620) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(581, 606, -17768) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(565, 581, -21491) -> myviewholder.ivForm.setImageResource(R.drawable.injection)
                decode(556, 565, -18786) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(531, 556, -23161) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(521, 531, -23306) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(512, 521, -30952) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(483, 512, -24502) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(474, 483, -21491) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(465, 474, -17014) -> myviewholder.ivForm.setImageResource(R.drawable.tablet)
                decode(445, 465, -16560) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(434, 445, -19472) -> myviewholder.ivForm.setImageResource(R.drawable.drop)
                decode(418, 434, -23947) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(394, 418, -17430) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(378, 394, -21548) -> myviewholder.ivForm.setImageResource(R.drawable.capsule)
                decode(368, 378, -18197) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)
                decode(352, 368, -17855) -> myviewholder.ivForm.setImageResource(R.drawable.ointment)
                // Lowest range in the table, starting at index 332. The strings the other parts of
                // the class use sit below it, apart from the price suffix, which follows just
                // after 2102.
                decode(332, 352, -21798) -> myviewholder.ivForm.setImageResource(R.drawable.syrap)

                else -> try {
                    // Any form that matches none of the constants, including an empty string, gets
                    // the default drawable. The inner catch only logs, and the row keeps the
                    // transparent icon set earlier.
                    myviewholder.ivForm.setImageResource(R.drawable.default_drug)
                } catch (e: Exception) {
                    e.printStackTrace()
                }//Default product

            }//Select the image for the dosage form
        } catch (e: Exception) {
            // Reached when form is null or a decode or resource call throws. Resource 0 clears the
            // image instead of showing a stale one.
            myviewholder.ivForm.setImageResource(0)
            e.printStackTrace()
        }

        // The text fields are set straight from the record on every bind, so a recycled row never
        // keeps the previous record's text.
        myviewholder.tvName.setText(model.brand_name)
        myviewholder.tvStrength.setText(model.strength)
        myviewholder.tvForm.setText(model.form)
        myviewholder.tvGeneric.setText(model.generic_name)
        myviewholder.tvCompany.setText(model.company_name)
        // packsize ends up either as the record's value or as the marker. It is not null
        // afterward, which the non-null assertion in the price check depends on.
        try {
            if (model.packsize != null) {
                packsize = model.packsize
            } else {
                packsize = missingValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (model.price != null) {
                price = " " + model.price + decode(2102, 2106, -20552)
            } else {
                // A missing price gets the same marker as a missing pack size, so the combined
                // check below can test both in the same way.
                price = missingValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Both values have to differ from the marker, ignoring case, before a combined text is
        // built. If either is missing, the text is left as it was. A pack size stored as the
        // marker character itself counts as missing.
        try {
            if (!packsize!!.equals(missingValue, ignoreCase = true) && !price!!.equals(
                    missingValue,
                    ignoreCase = true
                )
            ) {
                // The text is a plain concatenation. packsize carries no separator of its own, so
                // the single space in front of the price is the only gap between the two.
                myviewholder.tvPrice.text = packsize!! + price!!
                myviewholder.tvPrice.visibility =  View.GONE
            } else {
                myviewholder.tvPrice.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The typefaces are set again on every bind rather than once at inflation. That keeps tp
        // on the name and tp_light on the other five fields, whether the row is new or recycled.
        myviewholder.tvName.typeface = tp
        myviewholder.tvStrength.typeface = tp_light
        myviewholder.tvForm.typeface = tp_light
        myviewholder.tvGeneric.typeface = tp_light
        myviewholder.tvCompany.typeface = tp_light
        myviewholder.tvPrice.typeface = tp_light



        return convertView
    }

    /**
     * Holds the child views of one inflated row so that rebinding it needs no lookups. One holder
     * belongs to exactly one row view, through that view's tag.
     */
    private class MyViewHolder(item: View) {

        internal var tvName: TextView
        internal var tvStrength: TextView
        internal var tvForm: TextView
        internal var ivForm: ImageView
        internal var tvGeneric: TextView
        internal var tvCompany: TextView
        internal var tvPrice: TextView
        internal var listItemView: LinearLayout

        /**
         * Runs once per inflated row. Each cast is non-null, so the brand_list layout must contain
         * every one of these ids with the matching view type, or inflation of the first row
         * throws.
         */
        init {
            // findViewById is typed as View and then cast. A missing id gives null, and the
            // non-null cast then throws at once instead of failing later during binding.
            tvName = item.findViewById<View>(R.id.tvName) as TextView
            tvStrength = item.findViewById<View>(R.id.tvStrength) as TextView
            tvForm = item.findViewById<View>(R.id.tvForm) as TextView
            ivForm = item.findViewById<View>(R.id.ivForm) as ImageView
            tvGeneric = item.findViewById<View>(R.id.tvGeneric) as TextView
            tvCompany = item.findViewById<View>(R.id.tvCompany) as TextView
            tvPrice = item.findViewById<View>(R.id.tvPrice) as TextView
            listItemView = item.findViewById<View>(R.id.list_item_view) as LinearLayout
        }
    }

    /**
     * Shared by all instances: one character table and the routine that slices strings out of it.
     */
    companion object {
        /**
         * Each string used by this class is a contiguous slice of this array. Indices 13 to 40
         * hold the section characters, 58 to 82 and 132 to 154 the font paths, 220 the
         * missing-value marker, 332 to 2102 the form names and 2102 to 2106 the price suffix.
         * Changing or inserting values moves every range after that point, so the start and end
         * arguments at each call have to be kept in step.
         */
        private val ENCODED = shortArrayOf(5116, 5104, 5105, 5099, 5114, 5095, 5099, 2787, 2807, 2754, 2791, 2813, 2810, 4728,
            4634, 4633, 4632, 4639, 4638, 4637, 4636, 4627, 4626, 4625, 4624, 4631, 4630, 4629, 4628, 4619, 4618, 4617,
            4616, 4623, 4622, 4621, 4620, 4611, 4610, 4609, 4368, 4356, 4377, 4379, 4446, 4354, 4382, 4383, 4357, 4440,
            4373, 4377, 4376, 4354, 4371, 4366, 4354, 4447, 8924, 8917, 8916, 8910, 8905, 8853, 8936, 8917, 8920, 8917,
            8910, 8917, 8855, 8936, 8927, 8925, 8911, 8918, 8923, 8904, 8852, 8910, 8910, 8924, 4394, 4411, 4396, 4392,
            4413, 4396, 4367, 4411, 4390, 4388, 4360, 4410, 4410, 4396, 4413, 4449, 4394, 4390, 4391, 4413, 4396, 4401,
            4413, 4455, 12655, 4390, 4391, 4413, 4410, 4454, 4379, 4390, 4395, 4390, 4413, 4390, 4452, 4379, 4396, 4398,
            4412, 4389, 4392, 4411, 4455, 4413, 4413, 4399, 4459, 4448, 2477, 2468, 2469, 2495, 2488, 2532, 2457, 2468,
            2473, 2468, 2495, 2468, 2534, 2439, 2466, 2476, 2467, 2495, 2533, 2495, 2495, 2477, 5748, 5733, 5746, 5750,
            5731, 5746, 5713, 5733, 5752, 5754, 5718, 5732, 5732, 5746, 5731, 5695, 5748, 5752, 5753, 5731, 5746, 5743,
            5731, 5689, 13873, 5685, 5745, 5752, 5753, 5731, 5732, 5688, 5701, 5752, 5749, 5752, 5731, 5752, 5690, 5723,
            5758, 5744, 5759, 5731, 5689, 5731, 5731, 5745, 5685, 5694, -699, -687, -668, -703, -677, -676, -653, -680,
            -697, -677, -703, -676, -703, -697, -698, -651, -31008, -23120, -23135, -23118, -23131, -23122, -23116,
            -31941, -31968, -31943, -31943, -31883, -31946, -31948, -31941, -31941, -31942, -31967, -31883, -31945,
            -31952, -31883, -31946, -31948, -31962, -31967, -31883, -31967, -31942, -31883, -31941, -31942, -31941,
            -31880, -31941, -31968, -31943, -31943, -31883, -31967, -31956, -31963, -31952, -31883, -31946, -31942,
            -31944, -31877, -31967, -31966, -31950, -31945, -31951, -31877, -31951, -31940, -31944, -31962, -31877,
            -31948, -31951, -31948, -31963, -31967, -31952, -31961, -31877, -31977, -31961, -31948, -31941, -31951,
            -31980, -31963, -31948, -31967, -31952, -31961, -31877, -31976, -31956, -31997, -31940, -31952, -31966,
            -31971, -31942, -31943, -31951, -31952, -31961, -20830, -20802, -20801, -20827, -20744, -20805, -20817,
            -20838, -20801, -20827, -20830, -20851, -20826, -20807, -20827, -20801, -20830, -20801, -20807, -20808,
            -20853, -21858, -21848, -21853, -21766, -21878, -21835, -21843, -21826, -21825, -21848, -21766, -21828,
            -21835, -21848, -21766, -21879, -21853, -21848, -21841, -21846, -17916, -17864, -17884, -17810, -17916,
            -17888, -17869, -17823, -17906, -17880, -17873, -17867, -17876, -17884, -17873, -17867, -18248, -18274,
            -18280, -18277, -18290, -18299, -18280, -18302, -18300, -18299, -21625, -21573, -21582, -21600, -21516,
            -21581, -21583, -21576, -21516, -21609, -21579, -21596, -21593, -21599, -21576, -21583, -17501, -17532,
            -17506, -17512, -17525, -17506, -17512, -17525, -17527, -17534, -17521, -17525, -17530, -17462, -17511,
            -17505, -17511, -17510, -17521, -17532, -17511, -17533, -17531, -17532, -24026, -24059, -24057, -24036,
            -24037, -24034, -24039, -24048, -23979, -24010, -24044, -24059, -24058, -24064, -24039, -24048, -19522,
            -19567, -19581, -19567, -19556, -19504, -19532, -19582, -19553, -19584, -19581, -16640, -16577, -16601,
            -16588, -16587, -16606, -16528, -16609, -16586, -16528, -16637, -16603, -16605, -16608, -16587, -16578,
            -16605, -16583, -16577, -16578, -16942, -16936, -16982, -16930, -16917, -16920, -16922, -16913, -16898,
            -21432, -21409, -21459, -21415, -21396, -21393, -21407, -21400, -21383, -24562, -24520, -24525, -24470,
            -24518, -24539, -24515, -24530, -24529, -24520, -24470, -24541, -24540, -24542, -24533, -24538, -24533,
            -24514, -24541, -24539, -24540, -24470, -24535, -24533, -24518, -24519, -24513, -24538, -24529, -30912,
            -30870, -30920, -30900, -30855, -30854, -30860, -30851, -30868, -23374, -23333, -23388, -23338, -23390,
            -23401, -23404, -23398, -23405, -23422, -23096, -23051, -23066, -23061, -23061, -23042, -23129, -23101,
            -23058, -23052, -23049, -23070, -23051, -23052, -23058, -23067, -23061, -23070, -23129, -23085, -23066,
            -23067, -23061, -23070, -23053, -18725, -18708, -18754, -18742, -18689, -18692, -18702, -18693, -18710,
            -21411, -21400, -21405, -21410, -21400, -21383, -21459, -21404, -21405, -21401, -21400, -21394, -21383,
            -21404, -21406, -21405, -17700, -17686, -17695, -17736, -17720, -17673, -17681, -17668, -17667, -17686,
            -17736, -17666, -17673, -17686, -17736, -17717, -17683, -17685, -17688, -17667, -17674, -17685, -17679,
            -17673, -17674, -16572, -16523, -16527, -16528, -16515, -16523, -16544, -16538, -16515, -16521, -16588,
            -16560, -16538, -16517, -16540, -16537, -18905, -18922, -18926, -18925, -18914, -18922, -18941, -18939,
            -18914, -18924, -18857, -18908, -18942, -18940, -18937, -18926, -18919, -18940, -18914, -18920, -18919,
            -17502, -17521, -17512, -17528, -17525, -17530, -17462, -17479, -17517, -17512, -17505, -17510, -18104,
            -18053, -18070, -18061, -18050, -18118, -18098, -18053, -18056, -18058, -18049, -18066, -18475, -18456,
            -18437, -18442, -18502, -18434, -18456, -18443, -18454, -18455, -23148, -23157, -23054, -23148, -23152,
            -23043, -23148, -23117, -23113, -23112, -23106, -23127, -23116, -23118, -23117, -20491, -20584, -20502,
            -20584, -20485, -20519, -20536, -20533, -20531, -20524, -20515, -22211, -22245, -22243, -22246, -22257,
            -22265, -22272, -22261, -22262, -22194, -22212, -22261, -22270, -22261, -22257, -22243, -22261, -22194,
            -22214, -22257, -22260, -22270, -22261, -22246, -31970, -31965, -31952, -31939, -31887, -31978, -31948,
            -31939, -17948, -17925, -18035, -17948, -17981, -17977, -17976, -17970, -17959, -17980, -17982, -17981,
            -16686, -16667, -16652, -16671, -16654, -16668, -16736, -16684, -16671, -16670, -16660, -16667, -16652,
            -22125, -22098, -22110, -22093, -22088, -22094, -22093, -22094, -22026, -22140, -22093, -22086, -22093,
            -22089, -22107, -22093, -22026, -22142, -22089, -22092, -22086, -22093, -22110, -30974, -30923, -30941,
            -30941, -30943, -30932, -30880, -30956, -30943, -30942, -30932, -30939, -30924, -22567, -22546, -22552,
            -22554, -22559, -22546, -22557, -22609, -22584, -22550, -22557, -22408, -22455, -22451, -22452, -22463,
            -22455, -22436, -22438, -22463, -22453, -22520, -22426, -22455, -22437, -22455, -22460, -22520, -22420,
            -22438, -22457, -22440, -22437, -22167, -22184, -22180, -22179, -22192, -22184, -22195, -22197, -22192,
            -22182, -22247, -22147, -22197, -22186, -22199, -31392, -31393, -31417, -31404, -31403, -31422, -31472,
            -31402, -31393, -31422, -31472, -31389, -31419, -31421, -31424, -31403, -31394, -31421, -31399, -31393,
            -31394, -31439, -31397, -31439, -31404, -31440, -31482, -31461, -31484, -22532, -22592, -22564, -22631,
            -22563, -22581, -22570, -22583, -22582, -21813, -21769, -21781, -21842, -21814, -21764, -21791, -21762,
            -21763, -18148, -18144, -18116, -18055, -18150, -18133, -18116, -18120, -18124, -31218, -31169, -31173,
            -31174, -31188, -31177, -31169, -31190, -31188, -31177, -31171, -31106, -31206, -31188, -31183, -31186,
            -31187, -17694, -17690, -17788, -17694, -17667, -17781, -17726, -17723, -17727, -17714, -17720, -17697,
            -17726, -17724, -17723, -23257, -23280, -23274, -23295, -23276, -23271, -23211, -23238, -23268, -23269,
            -23295, -23272, -23280, -23269, -23295, -32536, -32571, -32558, -32574, -32575, -32564, -32640, -32524,
            -32575, -32574, -32564, -32571, -32556, -23101, -23050, -23049, -23046, -23054, -23065, -23071, -23046,
            -23056, -23117, -23081, -23071, -23044, -23069, -22682, -22672, -22666, -22717, -22720, -22706, -22713,
            -22698, -21000, -21048, -21046, -21049, -21029, -21109, -21020, -21054, -21051, -21025, -21050, -21042,
            -21051, -21025, -17635, -17607, -17622, -17544, -17636, -17622, -17609, -17624, -17621, -19963, -19911,
            -19931, -19872, -19929, -19931, -19924, -18605, -18577, -18573, -18634, -18607, -18573, -18566, -20197,
            -20185, -20178, -20164, -20120, -20213, -20183, -20168, -20165, -20163, -20188, -20179, -24019, -24042,
            -24055, -24048, -24038, -24040, -24043, -23975, -24022, -24052, -24054, -24055, -24036, -24041, -24054,
            -24048, -24042, -24041, -31086, -31083, -31087, -31074, -31080, -31089, -31086, -31084, -31083, -19014,
            -19051, -19065, -19051, -19048, -18988, -19024, -19066, -19045, -19068, -17216, -17171, -17161, -17164,
            -17183, -17162, -17161, -17171, -17178, -17176, -17183, -17244, -17200, -17179, -17178, -17176, -17183,
            -17168, -19294, -19319, -19308, -19313, -19316, -19325, -19323, -19310, -19258, -19274, -19319, -19311,
            -19326, -19325, -19308, -19258, -19328, -19319, -19308, -19258, -19281, -19280, -19258, -19281, -19320,
            -19316, -19325, -19323, -19310, -19313, -19319, -19320, -23424, -23386, -23375, -23376, -23386, -23385,
            -23374, -23363, -23370, -23364, -23386, -23392, -23309, -23398, -23363, -23367, -23370, -23376, -23385,
            -23366, -23364, -23363, -22569, -22573, -22594, -22569, -22544, -22540, -22533, -22531, -22550, -22537,
            -22543, -22544, -20911, -20901, -20912, -20905, -20910, -23893, -23935, -23926, -23923, -23928, -21998,
            -21980, -21959, -21978, -21979, -30823, -30808, -30785, -30789, -30793, -22611, -22632, -22645, -22652,
            -22625, -22650, -22641, -22631, -22582, -22644, -22651, -22632, -22582, -22599, -22625, -22631, -22630,
            -22641, -22652, -22631, -22653, -22651, -22652, -22435, -22411, -22419, -22412, -22401, -22403, -22412,
            -17108, -17110, -17108, -17105, -17094, -17103, -17108, -17098, -17104, -17103, -22521, -22479, -22484,
            -22477, -24399, -24429, -24422, -21476, -21442, -21453, -21468, -21385, -21468, -21458, -21467, -21470,
            -21465, -19981, -20027, -20018, -20073, -19993, -20008, -20032, -20013, -20014, -20027, -20073, -19970,
            -20007, -20001, -20010, -20005, -20014, -20027, -23256, -23273, -23281, -23268, -23267, -23286, -23208,
            -23234, -23273, -23286, -23208, -23253, -23283, -23285, -23288, -23267, -23274, -23285, -23279, -23273,
            -23274, -22062, -22041, -22042, -22037, -22045, -22026, -22032, -22037, -22047, -22110, -22042, -22032,
            -22035, -22030, -22031, -19887, -19868, -19867, -19864, -19872, -19851, -19853, -19864, -19870, -19935,
            -19899, -19853, -19858, -19855, -19854, -20766, -20780, -20769, -20858, -20747, -20781, -20779, -20778,
            -20797, -20792, -20779, -20785, -20791, -20792, -19238, -19252, -19266, -19251, -19221, -19219, -19218,
            -19205, -19216, -19219, -19209, -19215, -19216, -23247, -23268, -23285, -23269, -23272, -23275, -23207,
            -23254, -23274, -23265, -23283, -23207, -23238, -23272, -23287, -23286, -23284, -23275, -23268, -20155,
            -20109, -20104, -20191, -20142, -20104, -20109, -20108, -20111, -20208, -20180, -20176, -20107, -20198,
            -20164, -20165, -20191, -20168, -20176, -20165, -20191, -16873, -16889, -16789, -16883, -16887, -16789,
            -16883, -16878, -16796, -16883, -16854, -16850, -16863, -16857, -16848, -16851, -16853, -16854, -17330,
            -17309, -17292, -17308, -17305, -17302, -17370, -17323, -17293, -17291, -17290, -17309, -17304, -17291,
            -17297, -17303, -17304, -31778, -31800, -31814, -31794, -31749, -31752, -31754, -31745, -31762, -17390,
            -17369, -17362, -17362, -17369, -17354, -17359, -17310, -17404, -17363, -17360, -17310, -17391, -17353,
            -17359, -17358, -17369, -17364, -17359, -17365, -17363, -17364, -23387, -23422, -23420, -23411, -23424,
            -23415, -23394, -21754, -21712, -21662, -21738, -21725, -21728, -21714, -21721, -21706, -20676, -20733,
            -20709, -20728, -20727, -20706, -20660, -20726, -20733, -20706, -20660, -20676, -20723, -20727, -20728,
            -20731, -20723, -20712, -20706, -20731, -20721, -20660, -20696, -20706, -20733, -20708, -20705, -17525,
            -17482, -17493, -17504, -17491, -17481, -17484, -17503, -17482, -17481, -17491, -17498, -17496, -17503,
            -17436, -17520, -17499, -17498, -17496, -17503, -17488, -16630, -16596, -16581, -16587, -16592, -16585,
            -16578, -16596, -16584, -16587, -16519, -16627, -16584, -16581, -16587, -16580, -16595, -18131, -18167,
            -18150, -18104, -18132, -18150, -18169, -18152, -18317, -18337, -18338, -18364, -18343, -18338, -18363,
            -18347, -18348, -18416, -18334, -18347, -18340, -18347, -18351, -18365, -18347, -18416, -18332, -18351,
            -18350, -18340, -18347, -18364, -21493, -21463, -21381, -21489, -21446, -21447, -21449, -21442, -21457,
            -22737, -22765, -22758, -22776, -22692, -22725, -22759, -22768, -22755, -22776, -22763, -22766, -22692,
            -22721, -22755, -22772, -22769, -22775, -22768, -22759, -19854, -19889, -19876, -19887, -19939, -19847,
            -19889, -19886, -19891, -17854, -17794, -17822, -17877, -17881, -17854, -17818, -17803, -17881, -17887,
            -17881, -17847, -17818, -17804, -17818, -17813, -17881, -17853, -17803, -17816, -17801, -17804, -23162,
            -23117, -23136, -23121, -23116, -23123, -23132, -23118, -23071, -23161, -23122, -23117, -23071, -23150,
            -23116, -23118, -23119, -23132, -23121, -23118, -23128, -23122, -23121, -21617, -21581, -21574, -21592,
            -21508, -21605, -21575, -21584, -21571, -21592, -21579, -21582, -21508, -21622, -21571, -21573, -21508,
            -21601, -21571, -21588, -21585, -21591, -21584, -21575, -31111, -31154, -31160, -31137, -31158, -31161,
            -31221, -31128, -31143, -31154, -31158, -31162, -20916, -20869, -20867, -20877, -20876, -20869, -20874,
            -20934, -20903, -20888, -20865, -20869, -20873, -22085, -22116, -22118, -22125, -22114, -22125, -22138,
            -22117, -22115, -22116, -22062, -22095, -22125, -22142, -22143, -22137, -22114, -22121, -16647, -16677,
            -16692, -16764, -16689, -16704, -16699, -16699, -16692, -16691, -16759, -16646, -16688, -16677, -16704,
            -16697, -16690, -16692, -16759, -16672, -16697, -16701, -16692, -16694, -16675, -16704, -16698, -16697,
            -18379, -18378, -18387, -18384, -18378, -18377, -17312, -17343, -17389, -17296, -17326, -17341, -17344,
            -17338, -17313, -17322, -21390, -21436, -21425, -21482, -21402, -21415, -21439, -21422, -21421, -21436,
            -21482, -21377, -21416, -21410, -21417, -21414, -21417, -21438, -21409, -21415, -21416, -21482, -21387,
            -21417, -21434, -21435, -21437, -21414, -21421, -21276, -21285, -21309, -21296, -21295, -21306, -21356,
            -21294, -21285, -21306, -21356, -21305, -21311, -21305, -21308, -21295, -21286, -21305, -21283, -21285,
            -21286, -31964, -31976, -31996, -31935, -31963, -31981, -31986, -31983, -16647, -16659, -16652, -16739,
            -16642, -16676, -16691, -16690, -16696, -16687, -16680, -16720, -16755, -16759, -16767, -16768, -16700,
            -16714, -16767, -16760, -16767, -16763, -16745, -16767, -16700, -16729, -16763, -16748, -16745, -16751,
            -16760, -16767, -16689, -16670, -16651, -16667, -16666, -16661, -16729, -16700, -16666, -16649, -16652,
            -16654, -16661, -16670, -17865, -17898, -17891, -17913, -17902, -17889, -17837, -17868, -17898, -17889,
            -17101, -17124, -17127, -17128, -17067, -17098, -17126, -17132, -17151, -17136, -17135, -17067, -17119,
            -17132, -17129, -17127, -17136, -17151, -32432, -32404, -32400, -32454, -32432, -32396, -32409, -32459,
            -32431, -32409, -32390, -32411, -32410, -17754, -17765, -17786, -17724, -17779, -17780, -17785, -17763,
            -17784, -17787, -17719, -17746, -17780, -17787, -23257, -23284, -23295, -23277, -23291, -23290, -23288,
            -23295, -23228, -23248, -23291, -23290, -23288, -23295, -23280, -18717, -18713, -18811, -18717, -18692,
            -18806, -18717, -18748, -18752, -18737, -18743, -18722, -18749, -18747, -18748, -22631, -22612, -22609,
            -22623, -22616, -22599, -19659, -19710, -19708, -19702, -19699, -19710, -19697, -19645, -19657, -19710,
            -19711, -19697, -19706, -19689, -17487, -17532, -17513, -17512, -17533, -17510, -17517, -17531, -17450,
            -17520, -17511, -17532, -17450, -17531, -17533, -17531, -17530, -17517, -17512, -17531, -17505, -17511,
            -17512, -17420, -17463, -17467, -17452, -17441, -17467, -17452, -17451, -17519, -17437, -17452, -17443,
            -17452, -17456, -17470, -17452, -17519, -17435, -17456, -17453, -17443, -17452, -17467, -17235, -17280,
            -17263, -17204, -17214, -17247, -17264, -17273, -17277, -17265, -31043, -31044, -31026, -31046, -31089,
            -31092, -31102, -31093, -31078, -18531, -18498, -18523, -18504, -18498, -18497, -21465, -21482, -21503,
            -21499, -21495, -21429, -21461, -21491, -21494, -21488, -21495, -21503, -21494, -21488, -23288, -23198,
            -23288, -23187, -23287, -23233, -23262, -23235, -23234, -32522, -32556, -32571, -32570, -32576, -32551,
            -32560, -21975, -22002, -22006, -22011, -22013, -21996, -22007, -22001, -22002, -22525, -22509, -22416,
            -22503, -22466, -22470, -22475, -22477, -22492, -22471, -22465, -22466, -22133, -22099, -22102, -22096,
            -22103, -22111, -22102, -22096, -19435, -19400, -19409, -19393, -19396, -19407, -22545, -22580, -22580,
            -22577, -22568, -22564, -22577, -22567, -22583, -22577, -22588, -22562, -22646, -22530, -22581, -22584,
            -22586, -22577, -22562, -20584, -20486, -20484, -20500, -27489, -27440, -27450, -27433, -27506, -27492,
            -27491, 7943, 8008, 8030, 8015, 7958, 7940, 7941, -5196, -5125, -5139, -5124, -5211, -5193, -5194, 25118,
            25169, 25159, 25174, 25103, 25117, 25116, -13697, -13776, -13786, -13769, -13714, -13700, -13699)

        // Strings are stored as XOR-masked characters; returns the range [start, end) unmasked with key.
        private fun decode(start: Int, end: Int, key: Int): String {
            // The result's length is end minus start, so decode(13, 40, key) yields 27 characters.
            // When start equals end the result is an empty string. If end is less than start,
            // creating the array throws NegativeArraySizeException.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // Each short widens to an Int with sign extension before the XOR with key. toChar
                // then keeps only the low 16 bits, so negative entries and negative keys still
                // give a valid character. An end past the array's size throws
                // ArrayIndexOutOfBoundsException here.
                chars[i] = (ENCODED[start + i].toInt() xor key).toChar()
            }
            // A new String is built on every call, and nothing is cached. Callers that call decode
            // in a loop, such as the form table in getView, pay for the work each time.
            return String(chars)
        }
    }

}
