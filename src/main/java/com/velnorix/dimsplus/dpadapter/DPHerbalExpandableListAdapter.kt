/*
 * Drives an expandable list of section headers taken from parentList, where each header opens onto
 * exactly one child row filled from the first HerbalValue in herbal. getGroupView inflates
 * row_parent and shows the header text. getChildView inflates row_childname_details, hides the
 * image, picks a field by group position 0 through 9, and reports that position to
 * brandParentPosition. Fixed fallback, label and placeholder strings are rebuilt on demand by
 * decode. herbal must hold at least one item before any child row is shown.
 */
package com.velnorix.dimsplus.dpadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.velnorix.dims.R
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dimsplus.dpinterfaces.BrandParentPosition

/**
 * parentList sets both the group count and the header text; packsize and nprice are only used in
 * the group 9 row.
 */
class DPHerbalExpandableListAdapter(val context: Context, val parentList: Array<String>,
                                    val herbal: ArrayList<HerbalValue>, val packsize: String,
                                    val nprice: String, val brandParentPosition: BrandParentPosition) : BaseExpandableListAdapter() {

    companion object {
        /**
         * Strings are packed back to back and addressed by start and end index, so inserting or
         * removing entries shifts every later range that getChildView passes to decode.
         */
        private val encodedChars = shortArrayOf(6428, 6416, 6417, 6411, 6426, 6407, 6411, 8797, 8780, 8799, 8776, 8771, 8793, 8801,
                8772, 8798, 8793, 1740, 1729, 1750, 1734, 1733, 1736, 3125, 3108, 3110, 3118, 3126, 3116, 3135, 3104, 2802,
                2796, 2798, 2805, 2815, 2809, 6822, 6838, 6821, 6826, 6816, 6804, 6821, 6838, 6817, 6826, 6832, 6804, 6827,
                6839, 6829, 6832, 6829, 6827, 6826, 9928, 9939, 9930, 9930, 9862, 9925, 9927, 9928, 9928, 9929, 9938, 9862,
                9924, 9923, 9862, 9925, 9927, 9941, 9938, 9862, 9938, 9929, 9862, 9928, 9929, 9928, 9867, 9928, 9939, 9930,
                9930, 9862, 9938, 9951, 9942, 9923, 9862, 9927, 9928, 9922, 9940, 9929, 9935, 9922, 9864, 9937, 9935, 9922,
                9921, 9923, 9938, 9864, 9970, 9923, 9950, 9938, 9968, 9935, 9923, 9937, 10585, 10616, 10551, 10611, 10614,
                10595, 10614, 10551, 10614, 10593, 10614, 10622, 10619, 10614, 10613, 10619, 10610, 828, 807, 830, 830,
                9750, 9767, 9765, 9773, 9830, 9749, 9775, 9788, 9763, 9830, 9852, 9830, 12613, 12570, 12577, 12582, 12603,
                12655, 12575, 12605, 12582, 12588, 12586, 12655, 12661, 12655, 16204, 16174, 16168, 16184, 11166, 11199,
                11248, 11140, 11192, 11189, 11170, 11185, 11168, 11189, 11173, 11172, 11193, 11187, 11248, 11155, 11196,
                11185, 11171, 11171, 11248, 11153, 11174, 11185, 11193, 11196, 11185, 11186, 11196, 11189, -25745, -25730,
                -25747, -25734, -25743, -25749, -19727, -19734, -19725, -19725, -19777, -19716, -19714, -19727, -19727,
                -19728, -19733, -19777, -19715, -19718, -19777, -19716, -19714, -19732, -19733, -19777, -19733, -19728,
                -19777, -19727, -19728, -19727, -19790, -19727, -19734, -19725, -19725, -19777, -19733, -19738, -19729,
                -19718, -19777, -19714, -19727, -19717, -19731, -19728, -19722, -19717, -19791, -19736, -19722, -19717,
                -19720, -19718, -19733, -19791, -19765, -19718, -19737, -19733, -19767, -19722, -19718, -19736)

        // Strings are stored XOR-encoded; this rebuilds the range [start, end) with the given key.
        private fun decode(start: Int, end: Int, key: Int): String {
            // Length is end minus start, so decode(133, 137, 850) yields four characters; start
            // must not exceed end, and end must not pass the array size.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // The short is widened to Int before the XOR, so negative entries keep their sign
                // bits, and toChar keeps only the low 16 bits.
                chars[i] = (encodedChars[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }

    override fun getGroupCount(): Int {
        return parentList.size
    }

    /**
     * Every group has exactly one child; what that child shows depends only on groupPosition in
     * getChildView.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        // Inflates only when the list offers no recycled row; attachToRoot is false because the
        // list attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_parent, parent, false)
        }

        val tvName = convertView!!.findViewById<View>(R.id.tvName) as TextView
        tvName.text = parentList[groupPosition]
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_childname_details, parent, false)
        }

        val tvName = convertView!!.findViewById<View>(R.id.tvName) as TextView
        val therapeutic_view = convertView.findViewById<ImageView>(R.id.therapeutic_view)

        // Group position maps to a fixed field of herbal[0], so parentList order must follow this
        // sequence: indication, dosage, description, contraIndication, sideEffects,
        // pregnancy_lactation, therapeutic_class, modeOfActions, drugInteraction, then pack size
        // and price. Other entries of herbal are never read.
        if (groupPosition == 0) {
            therapeutic_view.visibility=View.GONE
            tvName.text = herbal[0].indication
            // The callback fires on every bind of this child, not only on expansion, so it can run
            // again as rows rebind.
            brandParentPosition.position(0)
        } else if (groupPosition == 1) {
            therapeutic_view.visibility=View.GONE
            tvName.text = herbal[0].dosage
            brandParentPosition.position(1)
        } else if (groupPosition == 2) {
            therapeutic_view.visibility=View.GONE
            // Description is shown only when it is non-null, non-empty and not equal to the
            // four-character decoded placeholder; otherwise the row is blanked.
            if (herbal[0].description != null && !herbal[0].description!!.isEmpty() &&
                    herbal[0].description != decode(133, 137, 850)) {
                tvName.text = herbal[0].description
            } else {
                tvName.text = ""
            }
            brandParentPosition.position(2)
        } else if (groupPosition == 3) {
            therapeutic_view.visibility=View.GONE
            tvName.text = herbal[0].contraIndication
            brandParentPosition.position(3)
        } else if (groupPosition == 4) {
            therapeutic_view.visibility=View.GONE
            tvName.text = herbal[0].sideEffects
            brandParentPosition.position(4)
        } else if (groupPosition == 5) {
            therapeutic_view.visibility=View.GONE
            // Uses the same placeholder test as description, but a missing value falls back to the
            // decoded range 116 to 133, which group 8 shares.
            if (herbal[0].pregnancy_lactation != null && !herbal[0].pregnancy_lactation!!.isEmpty() &&
                    herbal[0].pregnancy_lactation != decode(133, 137, 850)) {
                tvName.text = herbal[0].pregnancy_lactation
            } else {
                tvName.text = decode(116, 133, 10519)
            }
            brandParentPosition.position(5)
        } else if (groupPosition == 6) {
            therapeutic_view.visibility=View.GONE
            // Unlike groups 2, 5 and 8, this test has no isEmpty check, so an empty
            // therapeutic_class is shown as an empty row instead of the fallback.
            if (herbal[0].therapeutic_class != null && herbal[0].therapeutic_class != decode(133, 137, 850)) {
                tvName.text = herbal[0].therapeutic_class
            } else {
                tvName.text = decode(167, 197, 11216)
            }
            brandParentPosition.position(6)
        } else if (groupPosition == 7) {
            therapeutic_view.visibility=View.GONE
            tvName.text = herbal[0].modeOfActions
            brandParentPosition.position(7)
        } else if (groupPosition == 8) {
            therapeutic_view.visibility=View.GONE
            if (herbal[0].drugInteraction != null && !herbal[0].drugInteraction!!.isEmpty() &&
                    herbal[0].drugInteraction != decode(133, 137, 850)) {
                tvName.text = herbal[0].drugInteraction
            } else {
                tvName.text = decode(116, 133, 10519)
            }
            brandParentPosition.position(8)
        } else if (groupPosition == 9) {
            therapeutic_view.visibility=View.GONE
            // Splices packsize and nprice, unformatted, between three decoded pieces: with
            // packsize 10 and nprice 5, the text is piece one, then 10, then piece two, then 5,
            // then piece three.
            tvName.text = decode(137, 149, 9798) + packsize + decode(149, 163, 12623) + nprice + decode(163, 167, 16236)
            brandParentPosition.position(9)
        }
        return convertView
    }

    /**
     * Child rows only display text and never take selection.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }
}
