/*
 * Feeds a list of Generic entries to an Android list and lets a section index jump to them by
 * leading character. Rows come from generic_list with a MyViewHolder cached in each view's tag;
 * getView sets the generic name in typeface tp and shows herbalIcon only for herbal entries. The
 * section labels are the characters of mSections, decoded from the companion's short array like
 * the typeface path. getSections turns them into one-character strings, and getPositionForSection
 * scans myList for the first name matching a section, falling back to earlier sections.
 */
package com.velnorix.dims.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import com.velnorix.dims.R
import com.velnorix.dims.StringMatcher
import com.velnorix.dims.db.Generic

class GenericAdapter(internal var context: Context, internal var myList: ArrayList<Generic>) : BaseAdapter(), SectionIndexer {
    /**
     * Decoded slice 13 until 40, so mSections holds 27 characters, and its character at index s is
     * the label for section s.
     */
    private val mSections = decodeString(13, 40, 3864)
    internal var inflater: LayoutInflater = LayoutInflater.from(context)
    internal var tp: Typeface

    init {
        // Loaded once from the decoded 22-character asset path (slice 58 until 80) and shared by
        // every row.
        tp = Typeface.createFromAsset(this.context.assets, decodeString(58, 80, 2493))
    }

    override fun getCount(): Int {
        // getPositionForSection reads this value through count, so its scan covers the same rows
        // the list shows.
        var cn = 0
        try {
            cn =  myList.size
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cn
    }

    override fun getItem(position: Int): Any {
        return myList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Returns the position of the first entry whose name's first character matches the requested
     * section, trying lower sections when none does, and 0 when no section down to 0 matches.
     */
    override fun getPositionForSection(section: Int): Int {
        var section = section
        // If there is no item for current section, previous section will be selected
        while (section > -1) {
            for (j in 0 until count) {
                // Section 0 ignores its own label and matches names starting with any digit 0 to
                // 9, checked in that order for each entry.
                if (section == 0) {
                    for (k in 0..9) {
                        // The !! throws on a null generic_name and get(0) throws on an empty one,
                        // so every entry needs a non-empty name for the scan to finish.
                        if (StringMatcher.match(myList[j].generic_name!!
                                        .get(0)
                                        .toString(), k.toString())) {
                            return j
                        }
                    }
                } else {
                    // Sections above 0 compare the name's first character with that section's
                    // label in mSections, so section must be below 27.
                    if (StringMatcher.match(myList[j].generic_name!!
                                    .get(0)
                                    .toString(), mSections[section]
                                    .toString())) {
                        return j
                    }
                }
            }
            // Example: section 5 with no matching name drops to 4, then 3, down to 0; if section 0
            // also finds no digit-led name, section becomes -1, the loop ends and 0 is returned.
            --section

        }
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        // Every position maps to section 0.
        return 0
    }

    override fun getSections(): Array<String?> {
        // One entry per label, so the returned array has 27 one-character strings and no nulls
        // remain after the loop.
        val sections = arrayOfNulls<String>(mSections.length)
        for (j in 0 until mSections.length) {
            sections[j] = mSections[j].toString()
        }
        return sections
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: MyViewHolder
        val itemView: View
        if (convertView == null) {
            itemView = inflater.inflate(R.layout.generic_list, parent, false)
            holder = MyViewHolder(itemView)
            itemView.tag = holder
        } else {
            itemView = convertView
            holder = convertView.tag as MyViewHolder

        }

        // The !! throws when isHerbal is null. Both branches set visibility because a recycled row
        // keeps whatever state its previous item left, and GONE also frees the icon's space in the
        // layout.
        if (myList[position].isHerbal!!) {
            holder.herbalIcon.visibility = View.VISIBLE
        } else {
            holder.herbalIcon.visibility = View.GONE
        }

        holder.tvGeneric.text = myList[position].generic_name
        // Set on every bind so recycled and freshly inflated rows share the same typeface.
        holder.tvGeneric.typeface = tp

        return itemView
    }

    private class MyViewHolder(item: View) {
        internal var tvGeneric: TextView
        internal var herbalIcon: ImageView

        init {
            // Looked up once per inflated row; getView reuses these references through the view's
            // tag.
            tvGeneric = item.findViewById<View>(R.id.tvGeneric) as TextView
            herbalIcon = item.findViewById<View>(R.id.herbalIcon) as ImageView
        }

        companion object {
            private val encodedStrings = shortArrayOf(4114, 4111, 4126, 4118,
                    2350, 2357, 2348, 2348, 2400, 2339, 2337, 2350,
                    2350, 2351, 2356, 2400, 2338, 2341, 2400, 2339,
                    2337, 2355, 2356, 2400, 2356, 2351, 2400, 2350,
                    2351, 2350, 2413, 2350, 2357, 2348, 2348, 2400,
                    2356, 2361, 2352, 2341, 2400, 2337, 2350, 2340,
                    2354, 2351, 2345, 2340, 2414, 2359, 2345, 2340,
                    2343, 2341, 2356, 2414, 2324, 2341, 2360, 2356,
                    2326, 2345, 2341, 2359, 3527, 3548, 3525, 3525,
                    3465, 3530, 3528, 3527, 3527, 3526, 3549, 3465,
                    3531, 3532, 3465, 3530, 3528, 3546, 3549, 3465,
                    3549, 3526, 3465, 3527, 3526, 3527, 3460, 3527,
                    3548, 3525, 3525, 3465, 3549, 3536, 3545, 3532,
                    3465, 3528, 3527, 3533, 3547, 3526, 3520, 3533,
                    3463, 3550, 3520, 3533, 3534, 3532, 3549, 3463,
                    3552, 3524, 3528, 3534, 3532, 3583, 3520, 3532,
                    3550, 30629, 30698, 30716, 30701, 30644, 30630, 30631,
                    5957, 5898, 5916, 5901, 5972, 5958, 5959)

            /**
             * Uses the same XOR scheme as the adapter's decodeString, but over this holder's own
             * array.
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
         * Characters for the adapter's decodeString; each caller chooses a slice and key, so
         * adjacent slices decode independently.
         */
        private val encodedStrings = shortArrayOf(8245, 8249, 8248, 8226,
                8243, 8238, 8226, 813, 825, 780, 809, 819, 820, 3899,
                3929, 3930, 3931, 3932, 3933, 3934, 3935, 3920, 3921,
                3922, 3923, 3924, 3925, 3926, 3927, 3912, 3913, 3914,
                3915, 3916, 3917, 3918, 3919, 3904, 3905, 3906, 2169,
                2157, 2160, 2162, 2103, 2155, 2167, 2166, 2156, 2097,
                2172, 2160, 2161, 2155, 2170, 2151, 2155, 2102, 2523,
                2514, 2515, 2505, 2510, 2450, 2543, 2514, 2527, 2514,
                2505, 2514, 2448, 2545, 2516, 2522, 2517, 2505, 2451,
                2505, 2505, 2523, 7925, 7908, 7923, 7927, 7906, 7923,
                7888, 7908, 7929, 7931, 7895, 7909, 7909, 7923, 7906,
                7870, 7925, 7929, 7928, 7906, 7923, 7918, 7906, 7864,
                16048, 7860, 7920, 7929, 7928, 7906, 7909, 7865, 7876,
                7929, 7924, 7929, 7906, 7929, 7867, 7898, 7935, 7921,
                7934, 7906, 7864, 7906, 7906, 7920, 7860, 7871, -15568,
                -15580, -15599, -15564, -15570, -15575, -15610, -15571,
                -15566, -15570, -15564, -15575, -15564, -15566, -15565,
                -15616, -20698, -20681, -20700, -20685, -20680, -20702,
                -32337, -32332, -32339, -32339, -32287, -32350, -32352,
                -32337, -32337, -32338, -32331, -32287, -32349, -32348,
                -32287, -32350, -32352, -32334, -32331, -32287, -32331,
                -32338, -32287, -32337, -32338, -32337, -32276, -32337,
                -32332, -32339, -32339, -32287, -32331, -32328, -32335,
                -32348, -32287, -32350, -32338, -32340, -32273, -32331,
                -32330, -32346, -32349, -32347, -32273, -32347, -32344,
                -32340, -32334, -32273, -32352, -32347, -32352, -32335,
                -32331, -32348, -32333, -32273, -32378, -32348, -32337,
                -32348, -32333, -32344, -32350, -32384, -32347, -32352,
                -32335, -32331, -32348, -32333, -32273, -32372, -32328,
                -32361, -32344, -32348, -32330, -32375, -32338, -32339,
                -32347, -32348, -32333, -29042, -28991, -28969, -28986,
                -29025, -29043, -29044, 6479, 6400, 6422, 6407, 6494,
                6476, 6477, -618, -551, -561, -546, -633, -619, -620,
                24163, 24108, 24122, 24107, 24178, 24160, 24161)

        /**
         * Returns i1 - i characters, each encodedStrings[i + n] XORed with i2; for (13, 40, key)
         * that is 27 characters from indices 13 to 39. Equal indices give an empty string, i1
         * below i makes CharArray throw, and an end past the array throws on access.
         */
        private fun decodeString(i: Int, i1: Int, i2: Int): String {
            val cs = CharArray(i1 - i)
            for (i3 in 0 until i1 - i) {
                // Negative shorts are sign-extended by toInt before the XOR, and toChar keeps the
                // low 16 bits of the result.
                cs[i3] = (encodedStrings[i + i3].toInt() xor i2).toChar()
            }
            return String(cs)
        }
    }
}
