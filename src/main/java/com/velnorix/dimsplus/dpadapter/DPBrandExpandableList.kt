/*
 * Binds a drug's detail sections into an expandable list. Each header from parentList is one group
 * with a single child, and getChildView picks that child's text by group index from drugs[0],
 * t_class, packsize and nprice, then reports the index to brandParentPosition. Groups 0 and 9 also
 * wire an icon that opens a chooser dialog, kept in therapiticClassDialog, and pass the pick to
 * another activity through forWard. Group 0 first filters the shown indications through
 * DataAdapter lookups. Every label, key and separator comes from decodeString, which XORs slices
 * of the shared table in the companion object.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.Drugs
import com.velnorix.dimsplus.dpactivity.DPArticleDetailsActivity
import com.velnorix.dimsplus.dpactivity.DPGenericActivity
import com.velnorix.dimsplus.dpinterfaces.BrandParentPosition
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard

/**
 * parentList supplies one header per group. drugs is read only at index 0, so it must hold at
 * least one entry or every branch that reads it throws inside its try. t_class is read at indexes
 * 0 and 1 by group 9, packsize and nprice appear only in group 12, and brandParentPosition
 * receives the group index after a child binds.
 */
class DPBrandExpandableList (
    val activity: Activity,
    val parentList: Array<String>,
    val drugs: ArrayList<Drugs>,
    val t_class: List<String>,
    val packsize: String,
    val nprice: String,
    val brandParentPosition: BrandParentPosition
) : BaseExpandableListAdapter() {

    /**
     * Both click handlers reassign this right before calling show(), and group 9's item click
     * dismisses it; since a list item can only be clicked once the dialog is shown, the field is
     * assigned by then.
     */
    lateinit var therapiticClassDialog: Dialog
    /**
     * Opened and closed around each indication lookup in group 0's click handler rather than kept
     * open between calls.
     */
    private var dbAdap: DataAdapter = DataAdapter(activity)
    private var prefManager: DPPrefManager = DPPrefManager(activity)


    /**
     * Children carry no data object: getChildView builds content straight from the constructor
     * values, so the null here and the zero id below do not change what is drawn.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return null
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return 0
    }

    /**
     * Each group has exactly one child, so groupPosition alone selects the content; childPosition
     * and isLastChild are not read.
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView: View? = convertView
        // One-character string taken from table entry 481, used in group 9 as the regex that
        // splits class names and class ids.
        val child = decodeString(481, 482, 1353)
        // A recycled row is reused when offered and a new one is inflated only when none is given;
        // because rows move between groups, each branch resets the icon and separator visibility
        // it depends on.
        if (convertView == null) {
            // The inflater is fetched by a decoded service name and cast; this runs outside any
            // try, so a failed cast would escape getChildView.
            val infalInflater = activity
                .getSystemService(decodeString(482, 497, 11196)) as LayoutInflater
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, which the list view does itself.
            convertView = infalInflater.inflate(R.layout.brand_details_child, parent, false)
        }
        val txtListChild = convertView!!.findViewById<View>(R.id.tvName) as TextView
        val therapeutic_view = convertView.findViewById<View>(R.id.therapeutic_view) as ImageView
        // Hidden by default so groups that never set it, including positions above 12 that match
        // no branch, show no icon.
        therapeutic_view.visibility = View.GONE

        // Four-character decoded marker treated, alongside null and empty, as a missing value in
        // groups 2 to 5, 8 and 11.
        val nul = decodeString(682, 686, 1034)
        // Groups 0 to 12 map to fixed sections; a position above 12 matches no branch and returns
        // the row with its text as inflated or as last bound. Each branch wraps its work in
        // try/catch, so an exception prints its stack trace and skips the rest of that branch,
        // including the position report.
        when (groupPosition) {
            0 -> try {
                // The icon and separator of the indication row show only when isPremiumViewEnabled
                // returns true; when they are hidden, no click reaches the handler below.
                therapeutic_view.visibility =
                    if (isPremiumViewEnabled(activity)) View.VISIBLE else View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = if (isPremiumViewEnabled(activity)) View.VISIBLE else View.GONE
                txtListChild.text = drugs[0].indication
                val tag = decodeString(1083, 1093, 873)
                val analicstag = decodeString(1093, 1117, 11081) +
                        drugs[0].indication
                // The handler runs at click time and rereads the text currently shown in
                // txtListChild, not drugs[0].indication, building a fresh dialog on every click.
                therapeutic_view.setOnClickListener {
                    val view =
                        LayoutInflater.from(activity).inflate(R.layout.therapitic_class_choser, null)
                    val therapiticListView =
                        view.findViewById<View>(R.id.therapitic_list_show) as ListView
                    val error_message = view.findViewById<View>(R.id.error_message)
                    val builder =
                        AlertDialog.Builder(activity)
                    builder.setView(view)
                    val popup_title = view.findViewById<View>(R.id.popup_title) as TextView
                    popup_title.text = decodeString(76, 105, -12352)

                    // Splits the displayed indication on a decoded two-character separator; each
                    // piece is trimmed before the lookup and before being listed, so spaces around
                    // the separator never reach the query or the list.
                    val indication_joins = txtListChild.text.split(decodeString(116, 118, -11036))
                        .toTypedArray()
                    val t_class_list: MutableList<String> =
                        ArrayList()
                    val line =
                        decodeString(118, 138, -13036) + indication_joins + "\n"
                    val log = decodeString(138, 148, -771)
                    // One open/close pair per piece: three pieces mean three opens and three
                    // closes. The catch covers only the availability check, so close still runs
                    // when the check throws, while an exception from open leaves the handler.
                    for (j in indication_joins.indices) {
                        val indication_split =
                            decodeString(148, 175, -15875) + indication_joins[j] + decodeString(175, 177, -14117)
                        dbAdap.open()
                        try {
                            // Only pieces the database reports as available are offered; a piece
                            // repeated in the text is listed once per occurrence.
                            if (dbAdap.IS_INDICATION_AVAILABLE(indication_joins[j].trim())) {
                                t_class_list.add(indication_joins[j].trim())
                                val success =
                                    decodeString(177, 204, -11360) + indication_joins[j] + " "
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        dbAdap.close()
                    }

                    // With no matching pieces the error message is shown and the list hidden; the
                    // adapter is still set below on the empty list.
                    if (t_class_list.size == 0) {
                        error_message.visibility = View.VISIBLE
                        therapiticListView.visibility = View.GONE
                    }

                    val count = decodeString(204, 230, -11148) + t_class_list
                    therapiticListView.adapter = ArrayAdapter(
                        activity, android.R.layout.simple_list_item_1,
                        android.R.id.text1,
                        t_class_list
                    )
                    // Picking an entry stores its trimmed text under a decoded key and hands the
                    // map to DPArticleDetailsActivity through forWard.
                    therapiticListView.onItemClickListener =
                        OnItemClickListener { parent, view, position, id ->
                            val obj = HashMap<String, String?>()
                            val chossed_t_class = t_class_list[position].trim()
                            obj[decodeString(311, 317, -28805)] = chossed_t_class
                            forWard(activity, DPArticleDetailsActivity(), obj, false)
                        }
                    // The new dialog replaces any earlier one held in the field; the window
                    // background is made transparent so only the inflated layout's own drawing
                    // shows.
                    therapiticClassDialog = builder.create()
                    therapiticClassDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    therapiticClassDialog.show()
                }
                // Reached only when the row bound without an exception; a throw earlier in the
                // branch skips this report.
                brandParentPosition.position(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            1 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                // adult_dose is shown as is, with no placeholder for a null or empty value.
                txtListChild.text = drugs[0].adult_dose
                brandParentPosition.position(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            2 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                // Three cases fall back to the decoded placeholder: null, empty, or equal to the
                // marker nul; any other value is shown unchanged. Groups 3, 4, 5 and 11 repeat
                // this test with their own messages.
                if (drugs[0].child_dose == null || drugs[0].child_dose!!.isEmpty() || drugs[0].child_dose == nul
                ) {
                    txtListChild.text = decodeString(1040, 1083, 12783)
                } else {
                    txtListChild.text = drugs[0].child_dose
                }
                brandParentPosition.position(2)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            3 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                if (drugs[0].renal_dose == null || drugs[0].renal_dose!!.isEmpty() || drugs[0].renal_dose == nul
                ) {
                    txtListChild.text = decodeString(908, 1040, 12398)
                } else {
                    txtListChild.text = drugs[0].renal_dose
                }
                brandParentPosition.position(3)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            4 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                if (drugs[0].administration == null || drugs[0].administration!!.isEmpty() || drugs[0].administration == nul
                ) {
                    txtListChild.text = decodeString(886, 908, 14108)
                } else {
                    txtListChild.text = drugs[0].administration
                }
                brandParentPosition.position(4)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            5 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                if (drugs[0].contra_indication == null || drugs[0].contra_indication!!.isEmpty()
                    || drugs[0].contra_indication == nul
                ) {
                    txtListChild.text = decodeString(827, 886, 11259)
                } else {
                    txtListChild.text = drugs[0].contra_indication
                }
                brandParentPosition.position(5)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            6 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                // The !! throws when side_effect is null; the catch prints it, so the text keeps
                // its previous content and position(6) is not reported. Group 7 behaves the same
                // for precaution.
                txtListChild.text = drugs[0].side_effect!!
                brandParentPosition.position(6)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            7 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                txtListChild.text = drugs[0].precaution!!
                brandParentPosition.position(7)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            8 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE

                val pregnan =
                    decodeString(804, 825, 1565)

                // Worked case: name "X", description "Y" and no note give prefix + "X\nY"; with
                // note "Z" the result is prefix + "X\nY" + the decoded separator + "Z". A null
                // name or description is concatenated as the text "null".
                if (drugs[0].pregnancy_category_note == null || drugs[0].pregnancy_category_note!!.isEmpty() || drugs[0].pregnancy_category_note == nul) {
                    txtListChild.text = pregnan + drugs[0].pregnancy_name + "\n" + drugs[0].pregnancy_description
                } else {
                    val lane =
                        decodeString(825, 827, 9014)
                    txtListChild.text = pregnan + drugs[0].pregnancy_name + "\n" + drugs[0].pregnancy_description +lane+ drugs[0].pregnancy_category_note
                }
                txtListChild.setOnClickListener {


                }
                brandParentPosition.position(8)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            9 -> try {
                // An empty t_class shows a decoded fallback message with icon and separator
                // hidden, and no click handler is attached.
                if (t_class.size > 0) {
                    therapeutic_view.visibility = View.VISIBLE
                    val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                    separator.visibility = View.VISIBLE
                    // The whole unsplit first entry is displayed; splitting matters only for the
                    // chooser.
                    txtListChild.text = t_class[0]

                    //***********************************************************
                    // if only one therapeuic class then show the therapeuiic class that has no breaking line
                    // if more then one therapeuic class then show that has breaking line
                    // The two split results are parallel. A position picked from classNames
                    // also indexes classIds, so t_class[1] must split into at least as
                    // many pieces as t_class[0]. dropLastWhile removes trailing empty pieces: a
                    // value ending in the separator, like "a|b|", gives 2 pieces, not 3.
                    val classNames = t_class[0].split(child.toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()

                    // Read after the text and icon are already set; when t_class holds a single
                    // entry this throws, so the icon stays visible with no click handler and
                    // position(9) goes unreported.
                    val classIds = t_class[1].split(child.toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    //********************************************************************************************
                    therapeutic_view.setOnClickListener {
                        val obj = HashMap<String, String?>()
                        // More than one name opens a chooser; a single name skips the dialog and
                        // sends t_class[0] and t_class[1] unsplit. Example: a first entry
                        // splitting into two names gives a two-row list, and picking row 1 sends
                        // classNames[1] with classIds[1].
                        if (classNames.size > 1) {
                            val view = LayoutInflater.from(activity)
                                .inflate(R.layout.therapitic_class_choser, null)
                            val therapiticListView =
                                view.findViewById<View>(R.id.therapitic_list_show) as ListView
                            val builder =
                                AlertDialog.Builder(activity)
                            builder.setView(view)
                            therapiticListView.adapter = ArrayAdapter(
                                activity,
                                android.R.layout.simple_list_item_1,
                                android.R.id.text1,
                                classNames
                            )
                            therapiticListView.onItemClickListener =
                                OnItemClickListener { parent, view, position, id ->
                                    therapiticClassDialog.dismiss()
                                    val chosenClassName = classNames[position]
                                    obj[decodeString(453, 468, -14984)] = chosenClassName
                                    // This read runs inside the listener, after getChildView has
                                    // returned, so the surrounding try does not cover it; a
                                    // classIds shorter than classNames raises here.
                                    val chosenClassId = classIds[position]
                                    obj[decodeString(468, 481, -15986)] = chosenClassId
                                    forWard(activity, DPGenericActivity(), obj, false)
                                }
                            therapiticClassDialog = builder.create()
                            therapiticClassDialog.window!!.setBackgroundDrawable(
                                ColorDrawable(Color.TRANSPARENT)
                            )
                            therapiticClassDialog.show()
                        } else {
                            // The raw entries are sent: a first entry made of one name plus a
                            // trailing separator splits to one piece and lands here, separator
                            // included.
                            val chosenClassName = t_class[0]
                            obj[decodeString(381, 396, -13282)] = chosenClassName
                            val chosenClassId = t_class[1]
                            obj[decodeString(396, 409, -794)] = chosenClassId
                            forWard(activity, DPGenericActivity(), obj, false)
                        }
                    }
                } else {
                    therapeutic_view.visibility = View.GONE
                    val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                    separator.visibility = View.GONE
                    txtListChild.text = decodeString(774, 804, 14955)
                }
                brandParentPosition.position(9)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            10 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                // mode_of_action is shown as is, with no placeholder.
                txtListChild.text = drugs[0].mode_of_action
                brandParentPosition.position(10)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            11 -> try {
                therapeutic_view.visibility = View.GONE
                val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                separator.visibility = View.GONE
                if (drugs[0].interaction == null || drugs[0].interaction!!.isEmpty() || drugs[0].interaction == nul
                ) {
                    // Uses the same null, empty or marker test as groups 2 to 5.
                    txtListChild.text = decodeString(712, 774, 1991)
                } else {
                    txtListChild.text = drugs[0].interaction
                }
                brandParentPosition.position(11)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            12 ->{
                try {
                    therapeutic_view.visibility = View.GONE
                    val separator = convertView.findViewById<View>(R.id.seperator) as TextView
                    separator.visibility = View.GONE
                    val packprice = decodeString(686, 698, 11107)

                    // Concatenates decoded prefix, packsize, decoded middle text and nprice; both
                    // values arrive already as strings, so packsize "10" and nprice "5.00" give
                    // prefix + "10" + middle + "5.00".
                    txtListChild.text = packprice +packsize + decodeString(698, 712, 11314) + nprice

                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Outside the try, so group 12 reports its position even when binding throws.
                brandParentPosition.position(12)
            }
        }

        return convertView


    }


    /**
     * One child per group; getChildView relies on this when it ignores childPosition.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any? {
        return null
    }

    /**
     * Group count follows parentList, while getChildView defines content only for positions 0 to
     * 12.
     */
    override fun getGroupCount(): Int {
        return parentList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }


    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        // parentList must hold an entry for every groupPosition the list asks for.
        val headerTitle = parentList[groupPosition]
        if (convertView == null) {
            val infalInflater = activity
                .getSystemService(decodeString(1117, 1132, -25889)) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.row_parent, parent, false)
        }
        // Recycled header rows are reused when given, so only the title text is rewritten here.
        val titleView = convertView!!.findViewById<View>(R.id.tvName) as TextView

        // Every occurrence of the first decoded text is replaced with the second; a title without
        // it is shown unchanged.
        titleView.text = headerTitle.replace(decodeString(1196, 1204, -23041), decodeString(1204, 1209, -18397))

        return convertView

    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Rows take no selection; groups 0 and 9 respond only through the icon's own click listener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }


    /**
     * Shared by every adapter instance, so the table below is built once per process, on the first
     * decodeString call.
     */
    companion object{

        // Decodes the XOR-masked characters of [decoded] between index and length.
        private fun decodeString(index: Int, length: Int, keyStream: Int): String {
            // length is an exclusive end index, not a count: decodeString(76, 105, k) returns 29
            // characters from entries 76 through 104. Each entry is widened to Int with its sign,
            // XORed with keyStream, and toChar keeps the low 16 bits, so negative keys work. Equal
            // arguments give an empty string; an end past the table throws.
            val result = CharArray(length - index)
            for (i in 0 until length - index) {
                result[i] = decoded[index + i].toInt().xor(keyStream).toChar()
            }
            return String(result)
        }

        /**
         * Kotlin's lazy uses synchronized initialization by default, so concurrent first calls
         * still build this array only once.
         */
        private val decoded: ShortArray by lazy {
            shortArrayOf(9304, 9306, 9293, 9296, 9295, 9296, 9293, 9280, 1282, 1299, 1280, 1303, 1308, 1286, 1342, 1307, 1281, 1286, 5607, 5617, 5622, 5604, 5616, 365, 326, 378, 373, 376, 362, 362, 3584, 3601, 3603, 3611, 3587, 3609, 3594, 3605, 4661, 4651, 4649, 4658, 4664, 4670, 4994, 5010, 4993, 5006, 4996, 5040, 4993, 5010, 4997, 5006, 5012, 5040, 5007, 5011, 5001, 5012, 5001, 5007, 5006, -16021, -16009, -16010, -16020, -16069, -16081, -681, -761, -763, -707, -750, -738, -746, -12397, -12379, -12372, -12379, -12381, -12364, -12320, -12407, -12370, -12380, -12375, -12381, -12383, -12364, -12375, -12369, -12370, -12320, -12378, -12369, -12366, -12320, -12412, -12379, -12364, -12383, -12375, -12372, -12365, -12907, -12905, -12881, -12928, -12916, -12924, -12849, -12907, -12924, -12903, -12907, -11064, -11068, -12931, -12934, -12944, -12931, -12937, -12939, -12960, -12931, -12933, -12934, -13004, -12934, -12939, -12935, -12943, -13004, -13004, -12999, -13014, -13004, -876, -877, -871, -876, -866, -868, -887, -876, -878, -877, -15980, -15981, -15975, -15980, -15970, -15972, -15991, -15980, -15982, -15981, -15907, -15981, -15972, -15984, -15976, -15907, -15976, -15983, -15976, -15984, -15976, -15981, -15991, -15907, -15920, -15933, -15907, -14085, -14127, -11327, -11306, -11327, -11319, -11316, -11327, -11326, -11316, -11323, -11392, -11319, -11314, -11324, -11319, -11325, -11327, -11308, -11319, -11313, -11314, -11392, -11319, -11309, -11392, -11379, -11362, -11392, -11235, -11238, -11248, -11235, -11241, -11243, -11264, -11235, -11237, -11238, -11180, -11246, -11235, -11238, -11243, -11240, -11180, -11243, -11258, -11258, -11243, -11251, -11180, -11175, -11190, -11180, -1055, -1027, -1040, -1049, -1036, -1051, -1028, -1055, -1028, -1034, -1068, -1031, -1040, -1049, -1055, -1093, -1034, -1049, -1040, -1036, -1055, -1040, -1091, -1092, -27470, -27393, -27400, -27406, -27393, -27403, -27401, -27422, -27393, -27399, -27400, -27440, -27393, -27400, -27401, -27398, -27433, -27420, -27420, -27401, -27409, -31138, -31166, -31165, -31143, -31218, -31206, -32266, -32271, -32261, -32266, -32260, -32258, -32277, -32266, -32272, -32271, -32295, -32266, -32271, -32258, -32269, -32290, -32275, -32275, -32258, -32282, -32316, -32273, -32272, -32276, -32266, -32277, -32266, -32272, -32271, -32318, -28910, -28907, -28897, -28892, -28910, -28907, -9508, -9588, -9584, -9571, -9590, -9575, -9592, -9583, -9588, -9583, -9573, -9554, -9575, -9580, -9587, -9571, -14122, -14134, -14133, -14127, -14202, -14190, -10683, -10731, -10743, -10748, -10733, -10752, -10735, -10744, -10731, -10744, -10750, -10712, -10747, -10697, -10752, -10739, -10732, -10748, -1293, -1297, -1310, -1291, -1306, -1289, -1298, -1293, -1298, -1308, -1338, -1301, -1310, -1291, -1293, -1367, -1308, -1291, -1310, -1306, -1293, -1310, -1361, -1362, -13206, -13194, -13189, -13204, -13185, -13202, -13193, -13206, -13193, -13187, -13247, -13200, -13185, -13197, -13189, -878, -882, -893, -876, -889, -874, -881, -878, -881, -891, -839, -881, -894, -11258, -11238, -11237, -11263, -11178, -11198, -10363, -10292, -10304, -10287, -12385, -12337, -12333, -12322, -12343, -12326, -12341, -12334, -12337, -12334, -12328, -12307, -12326, -12329, -12338, -12322, -11070, -11118, -11122, -11133, -11116, -11129, -11114, -11121, -11118, -11121, -11131, -11089, -11134, -11088, -11129, -11126, -11117, -11133, -15092, -15088, -15075, -15094, -15079, -15096, -15087, -15092, -15087, -15077, -15065, -15082, -15079, -15083, -15075, -15878, -15898, -15893, -15876, -15889, -15874, -15897, -15878, -15897, -15891, -15919, -15897, -15894, 1381, 11216, 11229, 11205, 11219, 11209, 11208, 11235, 11221, 11218, 11226, 11216, 11229, 11208, 11225, 11214, 14151, 14172, 14149, 14149, 14089, 14154, 14152, 14151, 14151, 14150, 14173, 14089, 14155, 14156, 14089, 14154, 14152, 14170, 14173, 14089, 14173, 14150, 14089, 14151, 14150, 14151, 14084, 14151, 14172, 14149, 14149, 14089, 14173, 14160, 14169, 14156, 14089, 14152, 14151, 14157, 14171, 14150, 14144, 14157, 14087, 14175, 14144, 14156, 14174, 14087, 14181, 14152, 14160, 14150, 14172, 14173, 14176, 14151, 14159, 14149, 14152, 14173, 14156, 14171, 15497, 15506, 15499, 15499, 15559, 15492, 15494, 15497, 15497, 15496, 15507, 15559, 15493, 15490, 15559, 15492, 15494, 15508, 15507, 15559, 15507, 15496, 15559, 15497, 15496, 15497, 15562, 15497, 15506, 15499, 15499, 15559, 15507, 15518, 15511, 15490, 15559, 15494, 15497, 15491, 15509, 15496, 15502, 15491, 15561, 15504, 15502, 15491, 15488, 15490, 15507, 15561, 15539, 15490, 15519, 15507, 15537, 15502, 15490, 15504, 9658, 9633, 9656, 9656, 9716, 9655, 9653, 9658, 9658, 9659, 9632, 9716, 9654, 9649, 9716, 9655, 9653, 9639, 9632, 9716, 9632, 9659, 9716, 9658, 9659, 9658, 9721, 9658, 9633, 9656, 9656, 9716, 9632, 9645, 9636, 9649, 9716, 9653, 9658, 9648, 9638, 9659, 9661, 9648, 9722, 9635, 9661, 9648, 9651, 9649, 9632, 9722, 9629, 9657, 9653, 9651, 9649, 9602, 9661, 9649, 9635, 1124, 1151, 1126, 1126, 11059, 11010, 11008, 11016, 11075, 11056, 11018, 11033, 11014, 11075, 11097, 11075, 11320, 11367, 11356, 11355, 11334, 11282, 11362, 11328, 11355, 11345, 11351, 11282, 11272, 11282, 1939, 1967, 1954, 1973, 1954, 2023, 1958, 1973, 1954, 2023, 1961, 1960, 2023, 1964, 1961, 1960, 1968, 1961, 2023, 1955, 1973, 1970, 1952, 2023, 1966, 1961, 1971, 1954, 1973, 1958, 1956, 1971, 1966, 1960, 1961, 1972, 2023, 1958, 1961, 1955, 2023, 1961, 1960, 1961, 1954, 2023, 1968, 1954, 1963, 1963, 2023, 1955, 1960, 1956, 1970, 1962, 1954, 1961, 1971, 1954, 1955, 2025, 14885, 14852, 14923, 14911, 14851, 14862, 14873, 14858, 14875, 14862, 14878, 14879, 14850, 14856, 14923, 14888, 14855, 14858, 14872, 14872, 14923, 14890, 14877, 14858, 14850, 14855, 14858, 14857, 14855, 14862, 1613, 1647, 1656, 1658, 1651, 1660, 1651, 1662, 1636, 1597, 1630, 1660, 1641, 1656, 1658, 1650, 1647, 1636, 1597, 1584, 1597, 9020, 9020, 11187, 11138, 11147, 11166, 11145, 11144, 11166, 11157, 11144, 11154, 11151, 11154, 11149, 11154, 11151, 11138, 11227, 11151, 11156, 11227, 11162, 11157, 11138, 11227, 11156, 11165, 11227, 11151, 11155, 11166, 11227, 11154, 11157, 11164, 11145, 11166, 11167, 11154, 11166, 11157, 11151, 11227, 11156, 11165, 11227, 11151, 11155, 11154, 11144, 11227, 11147, 11145, 11156, 11167, 11150, 11160, 11151, 11221, 11227, 14162, 14195, 14140, 14200, 14205, 14184, 14205, 14140, 14197, 14191, 14140, 14205, 14186, 14205, 14197, 14192, 14205, 14206, 14192, 14201, 14130, 14140, 12320, 12289, 12366, 12295, 12288, 12296, 12289, 12316, 12291, 12303, 12314, 12295, 12289, 12288, 12366, 12295, 12317, 12366, 12303, 12312, 12303, 12295, 12290, 12303, 12300, 12290, 12299, 12366, 12296, 12316, 12289, 12291, 12366, 12301, 12289, 12288, 12314, 12316, 12289, 12290, 12290, 12299, 12298, 12366, 12301, 12290, 12295, 12288, 12295, 12301, 12303, 12290, 12366, 12317, 12314, 12315, 12298, 12295, 12299, 12317, 12366, 12316, 12299, 12297, 12303, 12316, 12298, 12295, 12288, 12297, 12366, 12314, 12294, 12299, 12366, 12315, 12317, 12299, 12366, 12289, 12296, 12366, 12314, 12294, 12295, 12317, 12366, 12298, 12316, 12315, 12297, 12366, 12295, 12288, 12366, 12318, 12303, 12314, 12295, 12299, 12288, 12314, 12317, 12366, 12313, 12295, 12314, 12294, 12366, 12303, 12298, 12312, 12303, 12288, 12301, 12299, 12298, 12366, 12316, 12299, 12288, 12303, 12290, 12366, 12298, 12295, 12317, 12299, 12303, 12317, 12299, 12352, 12732, 12686, 12681, 12682, 12699, 12694, 12751, 12745, 12751, 12714, 12681, 12681, 12678, 12684, 12686, 12684, 12694, 12751, 12679, 12686, 12700, 12751, 12673, 12672, 12699, 12751, 12685, 12682, 12682, 12673, 12751, 12682, 12700, 12699, 12686, 12685, 12675, 12678, 12700, 12679, 12682, 12683, 12737, 768, 775, 781, 768, 778, 776, 797, 768, 774, 775, 11040, 11047, 11053, 11040, 11050, 11048, 11069, 11040, 11046, 11047, 11113, 11055, 11068, 11045, 11045, 11113, 11069, 11052, 11057, 11069, 11113, 11108, 11127, 11113, -25933, -25922, -25946, -25936, -25942, -25941, -25984, -25930, -25935, -25927, -25933, -25922, -25941, -25926, -25939, -25367, -25358, -25365, -25365, -25433, -25372, -25370, -25367, -25367, -25368, -25357, -25433, -25371, -25374, -25433, -25372, -25370, -25356, -25357, -25433, -25357, -25368, -25433, -25367, -25368, -25367, -25430, -25367, -25358, -25365, -25365, -25433, -25357, -25346, -25353, -25374, -25433, -25370, -25367, -25373, -25355, -25368, -25362, -25373, -25431, -25359, -25362, -25374, -25360, -25431, -25397, -25370, -25346, -25368, -25358, -25357, -25394, -25367, -25375, -25365, -25370, -25357, -25374, -25355, -23140, -23138, -23157, -23142, -23144, -23152, -23155, -23162, -18355, -18356, -18345, -18362, -18352, 26347, 26359, 26362, 26349, 26366, 26351, 26358, 26347, 26358, 26364, 26332, 26355, 26366, 26348, 26348, 26331, 26358, 26366, 26355, 26352, 26360, 2171, 2100, 2082, 2099, 2154, 2168, 2169)
        }

    }

}
