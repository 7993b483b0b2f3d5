/*
 * Shows a list of drug brand rows as RecyclerView cards and sends taps either to a detail screen
 * or to removing a bookmark. onBindViewHolder fills each card's text fields and picks an icon by
 * matching the row's form against strings rebuilt by the companion's decode. isPremiumViewEnabled
 * chooses between two icon sets. The adapter's type, compared with decoded mode strings, then
 * decides the favourite icon and click handlers. bList is shared mutable state: clear and the
 * delete confirmation both change it and then call notifyDataSetChanged, so every visible row is
 * rebound with current positions.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.AnalyticsFirebase
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity
import com.velnorix.dimsplus.dpactivity.DPHerbalDetailsActivity
import com.velnorix.dimsplus.dpdatabase.DPBrandList
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment
import com.velnorix.dimsplus.utils.DPPrefManager
import com.velnorix.dimsplus.utils.forWard

/**
 * The constructor keeps a reference to the caller's ArrayList, not a copy, so removals made here
 * also show up in the caller's list. type selects the row behaviour wired in onBindViewHolder, and
 * searchedText is only passed on to analytics when a row is tapped.
 */
class DPBrandAdapter(
    var context: Activity, var bList: ArrayList<DPBrandList>, var type: String, val searchedText: String) : RecyclerView.Adapter<DPHolder>() {
    /**
     * Assigned only inside a delete-icon click, right before show. The no/yes listeners read this
     * field when they are clicked, which happens after assignment. Every card shares this one
     * field, so each new popup replaces the reference to the previous one.
     */
    lateinit var dialog: Dialog
    var deleteQuery: DPDELETEQUERY = DPDELETEQUERY(context)
    var getQuery: DPGETQUERY = DPGETQUERY(context)
    /**
     * Used only in the itemView click handler, where it is opened and closed around a single
     * history insert.
     */
    var dataAdapter: DataAdapter = DataAdapter(context)
    /**
     * Replaced with a fresh PrefManager on every row tap before it is passed to analytics.
     */
    var mimsPRefManager: PrefManager = PrefManager(context)
    var prefManager: DPPrefManager = DPPrefManager(context)

    /**
     * Empties the shared list and redraws, so getItemCount drops to 0 and no rows remain bound.
     */
    fun clear() {
        bList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return bList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // Each field is reset on every bind because a recycled holder would otherwise keep the
        // previous row's text. herbal_text shows the form as well.
        holder.brandNameTV?.setText(bList.get(position)?.get_brandName())
        holder.genericTV?.setText(bList.get(position)?.get_genericName())
        holder.strengthTV?.setText(bList.get(position)?.get_strength())
        holder.companyTV?.setText(bList.get(position)?.get_companyName())
        holder.formTV?.setText(bList.get(position)?.get_form())
        holder.herbal_text?.setText(bList.get(position)?.get_form())

        var form_type = bList.get(position)?.get_form()
        decode(217, 221, -4923)
        var labelPrefix = decode(221, 227, -15335)
        var for_form = labelPrefix + form_type
        var for_brand = labelPrefix + bList.get(position)?._brandName
        // Decides the icon set and colours for this row. The premium branch matches more form
        // keywords and uses the dpp_ drawables.
        var isPremiumViewEnabled = isPremiumViewEnabled(context)
        if (isPremiumViewEnabled) {
            // These keys are rebuilt from the companion table on each bind. The same calls appear
            // again in the non-premium branch, so both branches match the same base keywords.
            var tabletIconKey = decode(269, 275, -2096)
            var injectionIconKey = decode(246, 255, -14747)
            var sachetIconKey = decode(240, 246, -265)
            var powderIconKey = decode(230, 240, -6585)
            var ointmentIconKey = decode(255, 263, -7121)
            var gelIconKey = decode(227, 230, -7055)
            var capsuleIconKey = decode(263, 269, -16050)
            var herbalTypeKey = decode(275, 281, -1310)
            // A row is herbal only when its type is non-null and contains herbalTypeKey, ignoring
            // case. herbalTypeKey comes from the same slice and key as HERBAL_TYPE. A null type
            // falls to the ordinary drug branch.
            if (bList.get(position).getType() != null && bList.get(position).getType()!!.contains(herbalTypeKey, ignoreCase = true)) {
                // Both branches set every visibility they touch, because RecyclerView reuses
                // holders and a herbal card may be rebound as a drug card.
                holder.brand_herbal_icon?.visibility = View.VISIBLE
                holder.brand_icon?.visibility = View.GONE
                holder.brand_herbal_icon?.setImageResource(R.drawable.ic_leaf)
                holder.herbal_card?.visibility = View.VISIBLE
                holder.formBg?.visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_company_brand).visibility = View.GONE
                holder.natural_text?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_form).setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                holder.brand_herbal_icon?.visibility = View.GONE
                holder.brand_icon?.visibility = View.VISIBLE
                holder.natural_text?.visibility = View.GONE
                holder.herbal_card?.visibility = View.GONE
                holder.formBg?.visibility = View.VISIBLE
                // The chain stops at the first key that form_type contains, ignoring case, so a
                // form matching several keys gets the earliest icon. Reordering branches changes
                // which icon wins. A row with no form gets the default drug icon.
                holder.brand_icon?.setImageResource(if (form_type == null) R.drawable.ic_dp_default_drug else if (form_type.contains(tabletIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_tablet_new2
                } else if (form_type.contains(decode(281, 310, -8133), true)) {
                    R.drawable.dpp_inhaler_capsule
                } else if (form_type.contains(capsuleIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_capsule
                } else if (form_type.contains(decode(310, 322, -6257), true)) {
                    R.drawable.dpp_ic_eye_ointment
                } else if (form_type.contains(ointmentIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_ointment
                } else if (form_type.contains(injectionIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_injection
                } else if (form_type.contains(sachetIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_sachet
                } else if (form_type.contains(decode(322, 327, -6669), ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_syrup
                } else if (form_type.contains(decode(327, 347, -655), ignoreCase = true)) {
                    R.drawable.dpp_ic_powder_for_suspension2
                } else if (form_type.contains(decode(347, 368, -4691), ignoreCase = true)) {
                    R.drawable.dpp_ic_eye_drop
                } else if (form_type.contains(powderIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_powder_for_suspension2
                } else if (form_type.contains(decode(368, 381, -1587), ignoreCase = true)) {
                    R.drawable.dpp_ic_oral_solution
                } else if (form_type.contains(decode(381, 388, -15288), ignoreCase = true)) {
                    R.drawable.dpp_ic_eye_ointment
                } else if (form_type.contains(gelIconKey, ignoreCase = true)) {
                    R.drawable.dpp_ic_gel
                } else if (form_type.contains(decode(388, 399, -7166), ignoreCase = true)) {
                    R.drawable.dpp_ic_nasal_spary
                } else if (form_type.contains(decode(399, 409, -15997), true)) {
                    R.drawable.dpp_ic_nasal_drop
                } else if (form_type.contains(decode(409, 417, -15645), ignoreCase = true)) {
                    R.drawable.dpp_ic_eye_drop
                } else if (form_type.contains(decode(417, 429, -3039), true)) {
                    R.drawable.dpp_ic_eye_and_ear_drop
                } else if (form_type.contains(decode(429, 437, -16047), ignoreCase = true)) {
                    R.drawable.dpp_ic_eardrop
                } else if (form_type.contains(decode(437, 445, -2089), true)) {
                    R.drawable.dpp_ic_eye_and_ear_drop
                } else if (form_type.contains(decode(445, 450, -3488), ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_cream
                } else if (form_type.contains(decode(450, 457, -1338), ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_inhaler
                } else if (form_type.contains(decode(457, 463, -15995), ignoreCase = true)) {
                    R.drawable.dpp_ic_dp_lotion
                } else if (form_type.contains(decode(463, 472, -6179), ignoreCase = true)) {
                    R.drawable.dpp_ic_paediatric_drops
                } else if (form_type.contains(decode(472, 482, -2840), ignoreCase = true)) {
                    R.drawable.dpp_ic_paediatric_drops
                } else if (form_type.contains(decode(482, 490, -5677), ignoreCase = true)) {
                    R.drawable.dpp_ic_infusion
                } else if (form_type.contains(decode(490, 499, -491), true)) {
                    R.drawable.dpp_ic_infusion
                } else if (form_type.contains(decode(499, 511, -5216), true)) {
                    R.drawable.dpp_ic_infusion
                } else if (form_type.contains(decode(511, 522, -151), ignoreCase = true)) {
                    R.drawable.dpp_ic_suppository
                } else {
                    R.drawable.ic_dp_default_drug
                })
            }
            // Runs after either branch in premium mode, so herbal and non-herbal rows both get
            // this background and the theme colours.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_form).setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dpp_shape_top_left))
            holder.itemView.findViewById<TextView>(R.id.tv_company_brand).setTextColor(ContextCompat.getColor(context, R.color.dpp_theme_color_component))
            holder.itemView.findViewById<TextView>(R.id.tv_form).setTextColor(ContextCompat.getColor(context, R.color.dpp_theme_color_component))
        } else {
            // The non-premium set repeats the premium keys but has a shorter keyword chain and
            // uses the ic_dp_ drawables. It does not set rl_form's background or any text colours.
            var tabletIconKey = decode(269, 275, -2096)
            var injectionIconKey = decode(246, 255, -14747)
            var sachetIconKey = decode(240, 246, -265)
            var powderIconKey = decode(230, 240, -6585)
            var ointmentIconKey = decode(255, 263, -7121)
            var gelIconKey = decode(227, 230, -7055)
            var capsuleIconKey = decode(263, 269, -16050)
            var herbalTypeKey = decode(275, 281, -1310)
            if (bList.get(position).getType() != null && bList.get(position).getType()!!.contains(herbalTypeKey, ignoreCase = true)) {
                holder.brand_herbal_icon?.visibility = View.VISIBLE
                holder.brand_icon?.visibility = View.GONE
                holder.brand_herbal_icon?.setImageResource(R.drawable.ic_leaf)
                holder.herbal_card?.visibility = View.VISIBLE
                holder.formBg?.visibility = View.INVISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_company_brand).visibility = View.GONE
                holder.natural_text?.visibility = View.VISIBLE
            } else {
                holder.brand_herbal_icon?.visibility = View.GONE
                holder.brand_icon?.visibility = View.VISIBLE
                holder.natural_text?.visibility = View.GONE
                holder.herbal_card?.visibility = View.GONE
                holder.formBg?.visibility = View.VISIBLE
                // First match wins here as well. For example, a form containing both tabletIconKey
                // and capsuleIconKey gets the tablet icon, because that test comes first.
                holder.brand_icon?.setImageResource(if (form_type == null) R.drawable.ic_dp_default_drug else if (form_type.contains(tabletIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_tablet_new
                } else if (form_type.contains(capsuleIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_capsule
                } else if (form_type.contains(ointmentIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_ointment
                } else if (form_type.contains(injectionIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_injection
                } else if (form_type.contains(sachetIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_sachet
                } else if (form_type.contains(powderIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_powder_for_suspension
                } else if (form_type.contains(gelIconKey, ignoreCase = true)) {
                    R.drawable.ic_dp_gel
                } else if (form_type.contains(decode(522, 527, -3109), ignoreCase = true)) {
                    R.drawable.ic_dp_nasal
                } else if (form_type.contains(decode(527, 531, -14923), ignoreCase = true)) {
                    R.drawable.ic_dp_eye_drop
                } else if (form_type.contains(decode(531, 536, -4996), ignoreCase = true)) {
                    R.drawable.ic_dp_cream
                } else if (form_type.contains(decode(536, 543, -7661), ignoreCase = true)) {
                    R.drawable.ic_dp_inhaler
                } else if (form_type.contains(decode(543, 549, -3635), ignoreCase = true)) {
                    R.drawable.ic_dp_lotion
                } else if (form_type.contains(decode(549, 554, -15315), ignoreCase = true)) {
                    R.drawable.ic_dp_syrup
                } else {
                    R.drawable.ic_dp_default_drug
                })
            }
        }
        // This mode shows a bookmark-removal icon that asks for confirmation. The same string is
        // matched again at the when below, where it wires the brandItem tap.
        if (type == decode(554, 563, -7339)) {
            // The !! throws if the inflated layout has no favourite view, so dp_item_brands must
            // provide one for this mode.
            holder.favorite!!.visibility = (View.VISIBLE)
            holder.favorite?.setOnClickListener {
                // Each tap inflates a new popup. Passing a null root means the layout params come
                // from the dialog, not from the list.
                val view: View = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
                val builder = AlertDialog.Builder(context)
                builder.setView(view)
                // The message is a decoded prefix, then the brand name, then a decoded suffix. A
                // null brand name is concatenated as the text "null".
                view.findViewById<TextView>(R.id.message).text = decode(34, 63, 7833) + bList?.get(position)?.get_brandName() + decode(63, 89, 10898)
                view.findViewById<TextView>(R.id.no).setOnClickListener { dialog.dismiss() }
                view.findViewById<TextView>(R.id.yes).setOnClickListener {
                    dialog.dismiss()
                    // The bookmark is removed before removeAt because both read bList[position].
                    // Reversed, the id would come from the next row. position was captured when
                    // this row was bound.
                    DPFavoriteFragment.removeBookmark(context, bList!!.get(position)?.get_brandId()!!, decode(115, 116, -30617))
                    bList.removeAt(position)
                    // A full refresh rebinds every row so each listener captures its new position.
                    // Without it, later taps would use stale indexes and could go past the end of
                    // the shrunken list.
                    notifyDataSetChanged()
                }
                dialog = builder.create()
                // A transparent window background lets only the inflated popup's own drawing show.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }
        } else if (type == decode(563, 568, -14440)) {
            // This database helper is opened and closed on every bind in this mode. is_Favorite
            // must run between openInternal and closeInternal.
            getQuery.openInternal()
            holder.favorite?.visibility = (View.VISIBLE)
            decode(568, 576, -911)
            // Rows whose own type equals the mode string are looked up with one single-character
            // argument. All other rows, including those with a null type, use a different one. The
            // drawable choice is the same in both branches.
            if (bList!!.get(position)?.type == decode(563, 568, -14440)) {
                holder.favorite?.setImageResource(
                        if (getQuery!!.is_Favorite(bList!!.get(position)?.get_brandId().toString(), decode(576, 577, -4203))
                        ) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite)
            } else {
                holder.favorite?.setImageResource(
                    if (getQuery!!.is_Favorite(bList!!.get(position)?.get_brandId().toString(), decode(577, 578, -16191))
                    ) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
                )
            }
            getQuery.closeInternal()
        }
        when (type) {
            // Tapping brandItem opens brand details with three entries: name, id and a fixed third
            // value. forWard gets true here and false in the other branch.
            decode(554, 563, -7339) -> {
                holder.brandItem?.setOnClickListener {
                    val hashMap: HashMap<String, String?> = HashMap()
                    hashMap.put(decode(122, 132, 6050), bList!!.get(position)?.get_brandName().toString())
                    hashMap.put(decode(132, 140, 1848), bList!!.get(position)?.get_brandId().toString())
                    hashMap.put(decode(140, 144, 3057), decode(144, 149, 2346))
                    forWard(context, DPBrandDetailsActivity(), hashMap, true)
                }
            }
            // Two different mode strings share this handler. Inside it, the history and analytics
            // work only runs when type equals BRAND_TYPE (same slice and key).
            decode(563, 568, -14440), decode(578, 585, -2381) -> {
                holder.itemView.setOnClickListener {
                    mimsPRefManager = PrefManager(context)
                    if (type == decode(155, 160, 7015)) {
                        // History is written only in this mode, between open and close.
                        dataAdapter.open()
                        // History is stored as BRAND when the row's own type equals BRAND_TYPE.
                        // Any other row type, including null, is stored as HERBAL.
                        if (bList!!.get(position).type == decode(155, 160, 7015)) {
                            dataAdapter.insertHistory(bList.get(position)?.get_brandId(), TypeHolder.BRAND)
                        } else {
                            dataAdapter.insertHistory(bList.get(position)?.get_brandId(), TypeHolder.HERBAL)
                        }
                        dataAdapter.close()
                    }
                    // Analytics records the search text together with the tapped row's fields only
                    // when type equals BRAND_TYPE.
                    if (type == decode(155, 160, 7015)) AnalyticsFirebase.logBS(context, mimsPRefManager, searchedText, bList!!.get(position).get_brandName(), bList!!.get(position).get_genericName(), bList!!.get(position).get_companyName(), bList!!.get(position).get_form(),
                            bList!!.get(position).get_strength()) else if (type == decode(160, 167, 1962)) {
                    }

                    var map: HashMap<String, String?> = HashMap()
                    map.put(decode(167, 177, 1465), bList!!.get(position).get_brandName().toString())
                    map.put(decode(177, 185, 10612), bList!!.get(position).get_brandId().toString())
                    // The third entry's value depends on the adapter's mode, not on the row, so
                    // the same row passes different values in the two modes sharing this handler.
                    map.put(decode(201, 205, 7922), if (type == decode(155, 160, 7015)) decode(185, 192, 884) else decode(192, 201, 6531))

                    // toString on a null type yields the text "null", so the next test also checks
                    // getType() for null directly.
                    var brand_type = bList.get(position).getType().toString()

                    // Rows typed BRAND_TYPE or with no type open brand details. Any other type
                    // opens herbal details. For example, a row typed HERBAL_TYPE goes to
                    // DPHerbalDetailsActivity.
                    if (brand_type == decode(155, 160, 7015) || bList!!.get(position).getType() == null) {
                        forWard(context, DPBrandDetailsActivity(), map, false)
                    } else {
                        forWard(context, DPHerbalDetailsActivity(), map, false)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        var v = LayoutInflater.from(parent.context).inflate(R.layout.dp_item_brands, parent, false)
        return DPHolder(v)
    }

    companion object {
        /**
         * Each decode call reads its own slice of this table. Slices may overlap or repeat, and
         * the same start, end and key always rebuild the same string.
         */
        private val ENCODED = shortArrayOf(10103, 10107, 10106, 10080, 10097, 10092, 10080, 9853, 9811, 9846, 9836, 9835, 4136,
            4133, 4140, 4153, 9224, 9246, 9242, 9225, 9240, 9235, 9246, 9247, 9263, 9246, 9219, 9231, 1005, 1009, 1008,
            1002, 957, 937, 7896, 7915, 7932, 7865, 7904, 7926, 7916, 7865, 7914, 7916, 7915, 7932, 7865, 7918, 7928,
            7927, 7917, 7865, 7917, 7926, 7865, 7915, 7932, 7924, 7926, 7919, 7932, 7865, 7867, 10928, 10930, 10996,
            10976, 11005, 11007, 10930, 10987, 11005, 10983, 10976, 10930, 10996, 10995, 10980, 11005, 10976, 11003,
            10982, 10999, 10930, 11006, 11003, 10977, 10982, 10925, 12179, 12190, 12183, 12160, 12166, 12252, 12177,
            12160, 12183, 12179, 12166, 12183, 12250, 12251, -25937, -25933, -25934, -25944, -25857, -25877, -32457,
            -32469, -32470, -32464, -32409, -32397, -30634, 3621, 3641, 3640, 3618, 3701, 3681, 6080, 6096, 6083, 6092,
            6086, 6141, 6092, 6083, 6095, 6087, 1882, 1866, 1881, 1878, 1884, 1895, 1873, 1884, 2967, 2947, 2974, 2972,
            2392, 2311, 2380, 2379, 2396, 6378, 6390, 6391, 6381, 6330, 6318, 6917, 6933, 6918, 6921, 6915, 1997, 1999,
            1988, 1999, 2008, 1987, 1993, 1499, 1483, 1496, 1495, 1501, 1510, 1495, 1496, 1492, 1500, 10518, 10502,
            10517, 10522, 10512, 10539, 10525, 10512, 774, 857, 790, 774, 789, 794, 784, 6641, 6574, 6628, 6630, 6637,
            6630, 6641, 6634, 6624, 7828, 7808, 7837, 7839, 200, 197, 205, 192, 195, 203, -502, -499, -498, -506, -505,
            -496, -4957, -4950, -4937, -4952, -15265, -15242, -15253, -15244, -15325, -15303, -7146, -7148, -7139,
            -6604, -6606, -6604, -6601, -6622, -6615, -6604, -6610, -6616, -6615, -380, -362, -364, -353, -366, -381,
            -14836, -14837, -14833, -14848, -14842, -14831, -14836, -14838, -14837, -7104, -7098, -7103, -7077, -7102,
            -7094, -7103, -7077, -16083, -16081, -16066, -16067, -16069, -16094, -2140, -2127, -2126, -2116, -2123,
            -2140, -1398, -1401, -1392, -1408, -1405, -1394, -8065, -8119, -8126, -8165, -8117, -8108, -8116, -8097,
            -8098, -8119, -8165, -8110, -8107, -8109, -8102, -8105, -8102, -8113, -8110, -8108, -8107, -8165, -8104,
            -8102, -8117, -8120, -8114, -8105, -8098, -6166, -6154, -6166, -6225, -6176, -6170, -6175, -6149, -6174,
            -6166, -6175, -6149, -6784, -6774, -6783, -6778, -6781, -747, -765, -760, -687, -767, -738, -762, -747,
            -748, -765, -687, -745, -738, -765, -687, -766, -760, -765, -764, -767, -4670, -4643, -4667, -4647, -4667,
            -4660, -4671, -4672, -4668, -4658, -4723, -4642, -4648, -4642, -4643, -4664, -4669, -4642, -4668, -4670,
            -4669, -1630, -1601, -1620, -1631, -1555, -1602, -1630, -1631, -1608, -1607, -1628, -1630, -1629, -15315,
            -15311, -15315, -15256, -15313, -15315, -15324, -7060, -7069, -7055, -7069, -7058, -7134, -7055, -7054,
            -7056, -7069, -7045, -15891, -15902, -15888, -15902, -15889, -15965, -15897, -15887, -15892, -15885, -15738,
            -15718, -15738, -15677, -15737, -15727, -15732, -15725, -3004, -2984, -3004, -3058, -3004, -3008, -2989,
            -3071, -3003, -2989, -2994, -2991, -16076, -16080, -16093, -16015, -16075, -16093, -16066, -16095, -2126,
            -2056, -2126, -2057, -2125, -2139, -2120, -2137, -3581, -3566, -3579, -3583, -3571, -1361, -1368, -1362,
            -1369, -1366, -1373, -1356, -15895, -15894, -15887, -15892, -15894, -15893, -6227, -6216, -6215, -6220,
            -6212, -6231, -6225, -6220, -6210, -2920, -2935, -2931, -2932, -2943, -2935, -2916, -2918, -2943, -2933,
            -5702, -5699, -5707, -5722, -5728, -5702, -5700, -5699, -420, -445, -459, -442, -396, -391, -388, -389,
            -400, -5143, -5130, -5233, -5143, -5139, -5248, -5133, -5183, -5172, -5175, -5170, -5179, -230, -228, -231,
            -231, -250, -230, -256, -227, -250, -229, -240, -3147, -3142, -3160, -3142, -3145, -14895, -14905, -14886,
            -14907, -5089, -5106, -5095, -5091, -5103, -7558, -7555, -7557, -7566, -7553, -7562, -7583, -3679, -3678,
            -3655, -3676, -3678, -3677, -15266, -15276, -15265, -15272, -15267, -7373, -7372, -7389, -7304, -7369,
            -7385, -7372, -7365, -7375, -14342, -14358, -14343, -14346, -14340, -1005, -1021, -1008, -993, -1003, -978,
            -1000, -1003, -4188, -16141, -2348, -2346, -2339, -2346, -2367, -2342, -2352, -14015, -14000, -14013,
            -13996, -13985, -14011, -12873, -12893, -12866, -12868, -12807, -12895, -12880, -12893, -12876, -12865,
            -12891, -12801, -12878, -12866, -12865, -12891, -12876, -12887, -12891, -12808, -12801, -12872, -12865,
            -12873, -4617, -12876, -12868, -12914, -12877, -12893, -12880, -12865, -12875, -12894, -12803, -12815,
            -12895, -12880, -12893, -12876, -12865, -12891, -12803, -12815, -12873, -12880, -12867, -12894, -12876,
            -12808, -4556, -4485, -4499, -4484, -4571, -4553, -4554, -23780, -23725, -23739, -23724, -23795, -23777,
            -23778, -5703, -5642, -5664, -5647, -5720, -5702, -5701, 4962, 4909, 4923, 4906, 4979, 4961, 4960, 29422,
            29345, 29367, 29350, 29439, 29421, 29420, 20935, 20872, 20894, 20879, 20950, 20932, 20933, -16089, -16024,
            -16002, -16017, -16074, -16092, -16091, -31621, -31692, -31710, -31693, -31638, -31624, -31623, -17075,
            -17150, -17132, -17147, -17060, -17074, -17073)

        /** The row types this adapter compares (brand, herbal brand); the data layer gives its brand rows these. */
        @JvmField val BRAND_TYPE = decode(155, 160, 7015)
        /**
         * Built from the same slice and key as herbalTypeKey in onBindViewHolder, so callers and
         * the herbal check use one identical string.
         */
        @JvmField val HERBAL_TYPE = decode(275, 281, -1310)

        // Rebuilds a string literal from ENCODED[start until end], each entry XOR-ed with key.
        private fun decode(start: Int, end: Int, key: Int): String {
            // The result length is end - start. For example, decode(227, 230, key) builds 3 chars.
            // end below start throws, and end past the table size throws
            // ArrayIndexOutOfBoundsException.
            val chars = CharArray(end - start)
            for (i in 0 until end - start) {
                // The short is widened to Int, with its sign extended, then XOR-ed with the key.
                // toChar keeps only the low 16 bits, so negative entries and keys still give valid
                // chars. For example, an entry of 66 with key 3 gives 65.
                chars[i] = (ENCODED[start + i].toInt() xor key).toChar()
            }
            return String(chars)
        }
    }
}
