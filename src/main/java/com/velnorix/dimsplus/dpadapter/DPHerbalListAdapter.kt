/*
 * Fills RecyclerView rows with herbal product entries and behaves in one of several modes picked
 * by the type string. Each bind copies the entry's fields into a DPHolder. It then either makes
 * the favourite icon a remove button with a confirmation dialog, or shows whether the entry is a
 * stored favourite. A row tap either opens the details screen directly or first records the
 * product in history. Row callbacks capture their position, so every list change is followed by a
 * full refresh that rebinds all rows.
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
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dimsplus.dpactivity.DPHerbalDetailsActivity
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment
import com.velnorix.dimsplus.utils.forWard

/**
 * The list is held by reference, so clear and the remove action also change the caller's list.
 */
class DPHerbalListAdapter(
    val context: Activity,
    val herbalList: java.util.ArrayList<HerbalValue>,
    val type: String,
    val searchedValue: String
) : RecyclerView.Adapter<DPHolder>() {

    /**
     * Set only when a confirmation dialog is built; the no and yes handlers read it, and they can
     * only run after that assignment, so the dialog they dismiss is the one just shown.
     */
    lateinit var dialog: Dialog
    /**
     * Shared by every row in the history-recording tap path; each tap overwrites the same three
     * keys before the map is handed on.
     */
    var map: HashMap<String, String> = HashMap()
    val prefManager: PrefManager = PrefManager(context)
    var dataAdapter = DataAdapter(context)
    var deleteQuery = DPDELETEQUERY(context)
    /**
     * Opened and closed around each favourite lookup in onBindViewHolder.
     */
    var getQuery = DPGETQUERY(context)
    init {
        dataAdapter = DataAdapter(context)
    }

    /**
     * Empties the backing list and redraws every row, so a later bind sees zero items.
     */
    fun clear() {
        herbalList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return herbalList.size
    }

    /**
     * Holders are recycled, so any visibility set in one branch has to be set again in the other.
     */
    override fun onBindViewHolder(holder: DPHolder, position: Int) {

        holder.brandNameTV_d?.text = herbalList[position].brandName
        holder.genericTV_d?.text = herbalList[position].genericName
        holder.formTV_d?.text = herbalList[position].form
        // A null or empty strength hides the view; the VISIBLE reset below undoes a GONE left by
        // an earlier bind of a recycled holder.
        if (herbalList[position].strength.isNullOrEmpty()) {
            holder.strengthTV_d?.visibility = View.GONE
        } else {
            holder.strengthTV_d?.visibility = View.VISIBLE
            holder.strengthTV_d?.text = herbalList[position].strength
        }
        holder.companyTV_d?.text = herbalList[position].companyName
        holder.formBg_d?.setBackgroundResource(R.drawable.shape_top_left_for_herbal)

        // Favourite-list mode, the same text as FAV_HERBAL_MODE: the icon becomes a remove button
        // guarded by a confirmation dialog.
        if (type == decodeString(190, 200, -15249)) {
            holder.favorite_d!!.visibility = View.VISIBLE
            holder.favorite_d!!.setOnClickListener {
                val viewP = LayoutInflater.from(context).inflate(R.layout.delete_popup, null, false)
                val builder = AlertDialog.Builder(context)
                builder.setView(viewP)

                val message = viewP.findViewById<TextView>(R.id.message)
                // The prompt is a fixed prefix, then the brand name, then a fixed suffix.
                message.text = decodeString(40, 69, 1096) + herbalList.get(position).brandName + decodeString(69, 95, 5437)
                val no = viewP.findViewById<TextView>(R.id.no)
                no.setOnClickListener { dialog.dismiss() }
                val yes = viewP.findViewById<TextView>(R.id.yes)
                yes.setOnClickListener {
                    dialog.dismiss()
                    // brand_id must be a non-null numeric string; otherwise the assertion or toInt
                    // throws before the row is removed from the list.
                    DPFavoriteFragment.removeBookmark(context, herbalList.get(position).brand_id!!.toInt(),
                        decodeString(121, 122, -28138))
                    // The entry leaves the list only after the bookmark call; notifyDataSetChanged
                    // then rebinds all rows so the positions captured by later rows shift down by
                    // one, e.g. removing position 2 of 5 makes the old position 3 rebind as 2.
                    herbalList.removeAt(position)
                    notifyDataSetChanged()

                }

                // A back press or an outside touch won't dismiss it; only the two buttons close
                // it.
                builder.setCancelable(false)
                dialog = builder.create()
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                dialog.show()
            }
        } else if (type == decodeString(200, 206, -7995)) {
            // Flag-display mode: the internal store is opened for one is_Favorite query per bind
            // and closed right after. A null brand_id reaches the query as the text "null".
            getQuery.openInternal()
            holder.favorite_d?.visibility = View.VISIBLE
            holder.favorite_d?.setImageResource(if (getQuery.is_Favorite(herbalList.get(position).brand_id.toString(), decodeString(206, 207, -4491)))
            R.drawable.ic_dp_fab else R.drawable.ic_not_favorite)
            getQuery.closeInternal()
        }

        // The listener reads the list at tap time through the captured position, so it relies on
        // the list and the bound positions staying in step.
        holder.itemView.setOnClickListener {
            if (type == decodeString(128, 138, 6774)) {
                // Builds a fresh map for each tap with the id, the name and a mode tag, then
                // passes it to forWard with true.
                val map = HashMap<String, String>()
                map[decodeString(142, 150, 2025)] =
                    herbalList[position].brand_id.toString()
                map[decodeString(150, 160, 10618)]=
                    herbalList[position].brandName.toString()
                map[decodeString(138, 142, 11371)] = decodeString(160, 165, 7840)
                forWard(context, DPHerbalDetailsActivity(), map, true)
            } else if (type == decodeString(165, 171, 4476)) {
                // Records the product in history before navigating; brand_id must parse as an Int
                // or this throws.
                dataAdapter.open()
                dataAdapter.insertHistory(herbalList[position].brand_id!!.toInt(), TypeHolder.HERBAL)
                dataAdapter.close()
                PrefManager(context)
                // Reuses the shared map field with the same keys but a different tag value, and
                // passes false to forWard.
                map[decodeString(142, 150, 2025)] = herbalList[position].brand_id.toString()
                map[decodeString(150, 160, 10618)] =
                    herbalList[position].brandName.toString()
                map[decodeString(138, 142, 11371)] = decodeString(171, 178, 335)
                forWard(context, DPHerbalDetailsActivity(), map, false)
            }

        }

    }

    /**
     * Inflating against parent without attaching gives correct layout params and leaves attachment
     * to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        val viewItem = LayoutInflater.from(context).inflate(R.layout.dp_item_herbals, parent, false)
        return DPHolder(viewItem)
    }

    // Decodes an XOR-obfuscated string from encryptedStrings.
    companion object{private fun decodeString(start: Int, end: Int, key: Int): String{val sb = StringBuilder();val arr = encryptedStrings;for(i in start until end) {sb.append((arr[i].toInt() xor key).toChar())};return sb.toString()}
    /**
     * decodeString reads the half-open slice from start to end, so each string is end minus start
     * characters long, e.g. (121, 122) yields one character; a slice gives the same text only when
     * read with the same key, as the repeated map-key calls do.
     */
    private val encryptedStrings : ShortArray  = shortArrayOf(6045, 6033, 6032, 6026, 6043, 6022, 6026, 3351, 3354, 3341, 3357, 3358, 3347, 3379,
            3350, 3340, 3339, 6486, 6491, 6482, 6471, 1201, 1191, 1187, 1200, 1185, 1194, 1191, 1190, 1172, 1187, 1198,
            1207, 1191, 4796, 4768, 4769, 4795, 4844, 4856, 1033, 1082, 1069, 1128, 1073, 1063, 1085, 1128, 1083, 1085,
            1082, 1069, 1128, 1087, 1065, 1062, 1084, 1128, 1084, 1063, 1128, 1082, 1069, 1061, 1063, 1086, 1069, 1128,
            1130, 5407, 5405, 5467, 5455, 5458, 5456, 5405, 5444, 5458, 5448, 5455, 5405, 5467, 5468, 5451, 5458, 5455,
            5460, 5449, 5464, 5405, 5457, 5460, 5454, 5449, 5378, 1132, 1121, 1128, 1151, 1145, 1059, 1134, 1151, 1128,
            1132, 1145, 1128, 1061, 1060, -32206, -32210, -32209, -32203, -32158, -32138, -29235, -29231, -29232,
            -29238, -29283, -29303, -28124, 3126, 3114, 3115, 3121, 3174, 3186, 6672, 6679, 6656, 6747, 6686, 6675,
            6660, 6676, 6679, 6682, 11277, 11289, 11268, 11270, 1931, 1947, 1928, 1927, 1933, 1974, 1920, 1933, 10520,
            10504, 10523, 10516, 10526, 10533, 10516, 10523, 10519, 10527, 7890, 7821, 7878, 7873, 7894, 4372, 4377,
            4366, 4382, 4381, 4368, 317, 354, 301, 317, 302, 289, 299, 8791, 8794, 8786, 8799, 8796, 8788, -5643, -5646,
            -5647, -5639, -5640, -5649, -15351, -15346, -15335, -15294, -15353, -15350, -15331, -15347, -15346, -15357,
            -8019, -8032, -8009, -8025, -8028, -8023, -4537, -12001, -12018, -12003, -12022, -12031, -12005, -14175,
            -14155, -14168, -14166, -14097, -14172, -14168, -14167, -14157, -14174, -14145, -14157, -14098, -14103,
            -14162, -14167, -14175, -14165, -14170, -14157, -14174, -14097, -14187, -14103, -5919, -14157, -14174,
            -14166, -14184, -14161, -14174, -14155, -14171, -14170, -14165, -14156, -14101, -14153, -14170, -14155,
            -14174, -14167, -14157, -14101, -14175, -14170, -14165, -14156, -14174, -14098, -5456, -5377, -5399, -5384,
            -5471, -5453, -5454, 10754, 10829, 10843, 10826, 10771, 10753, 10752, 20293, 20234, 20252, 20237, 20308,
            20294, 20295, 21259, 21316, 21330, 21315, 21274, 21256, 21257, 31446, 31385, 31375, 31390, 31431, 31445,
            31444)

    /** The favourites mode that onBindViewHolder's favourite branches test. */
    val FAV_HERBAL_MODE = decodeString(190, 200, -15249)
    }
}
