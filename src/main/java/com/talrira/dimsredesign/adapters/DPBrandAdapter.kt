/*
 * Shows drug brand rows in a RecyclerView and ties each row's clicks to favorites, history,
 * analytics and the brand details screen. Binding fills the row's text, picks an icon from the
 * form text, then branches on the adapter's type string: "fav-brand" lets the user remove a
 * favorite through a confirmation dialog, "brand" shows whether the row is already a favorite, and
 * "brand" or "generic" rows log history and analytics before opening details. Each database helper
 * is opened just before its call and closed right after, so no connection stays open between binds
 * or clicks. The dialog field is shared between the popup builder and its yes/no buttons.
 */
package com.talrira.dimsredesign.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.PrefManager
import com.velnorix.dims.R
import com.velnorix.dims.db.DataAdapter
import com.velnorix.dims.db.TypeHolder
import com.velnorix.dims.globalsection.SendAnalytics
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity
import com.velnorix.dimsplus.dpdatabase.DPBrandList
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.utils.forWard
import com.velnorix.dimsplus.utils.getUserDetails

/**
 * The type string selects the row behaviour: "brand", "generic" and "fav-brand" are handled, and
 * any other value gets only text and an icon. searchedText is passed into the analytics payloads
 * of the "brand" click and embedded in the "generic" and favorite payloads.
 */
class DPBrandAdapter(
    var context: Activity,
    var bList: ArrayList<DPBrandList?>,
    var type: String,
    val searchedText: String
) :
    RecyclerView.Adapter<DPHolder?>() {

    /**
     * Assigned only when a favorite button is tapped, just before show(). The yes/no listeners
     * read it later, when tapped, so by then it has been set.
     */
    lateinit var dialog: Dialog
    /**
     * These helpers are built once from the activity context and reused for every bind and click.
     */
    var deleteQuery: DPDELETEQUERY = DPDELETEQUERY(context)
    var getQuery: DPGETQUERY = DPGETQUERY(context)
    lateinit var prefManager: PrefManager
    var dataAdapter: DataAdapter = DataAdapter(context)

    init {
        // Used by every click path. Brand and generic clicks replace it with a fresh PrefManager
        // before reading the user fields.
        prefManager = PrefManager(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dp_item_brands, parent, false)
        return DPHolder(v)
    }

    override fun getItemCount(): Int {
        return bList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        holder.brandNameTV?.text = bList[position]!!.get_brandName()
        holder.genericTV?.text = bList[position]!!.get_genericName()
        holder.strengthTV?.text = bList[position]!!.get_strength()
        holder.companyTV?.text = bList[position]!!.get_companyName()
        holder.formTV?.text = bList[position]!!.get_form()
        val form = bList[position]!!.get_form()
        // Icon goes to the first keyword found, so order decides overlaps. For example, "Powder
        // for Suspension" gets the suspension icon and "Nasal Drop" gets the nasal one. Every
        // check uses == true and treats null as no match.
        holder.brand_icon?.setImageResource(
            if (form?.contains(
                    "herbal",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_leaf else if (form?.contains(
                    "tablet",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_tablet_new else if (form?.contains(
                    "capsule",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_capsule else if (form?.contains(
                    "ointment",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_ointment else if (form?.contains(
                    "injection",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_injection else if (form?.contains(
                    "sachet",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_sachet else if (form?.contains(
                    "suspension",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_powder_for_suspension else if (form?.contains(
                    "gel",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_gel else if (form?.contains(
                    "nasal",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_nasal else if (form?.contains(
                    "drop",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_eye_drop else if (form?.contains(
                    "cream",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_cream else if (form?.contains(
                    "inhaler",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_inhaler else if (form?.contains(
                    "lotion",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_lotion else if (form?.contains(
                    "powder",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_powder else if (form?.contains(
                    "syrup",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_dp_syrup else if (form?.contains(
                    "herbal",
                    ignoreCase = true
                ) == true
            ) R.drawable.ic_leaf else R.drawable.ic_dp_default_drug
        )
        // Favorites mode: the favorite view is always shown and acts as a remove button.
        if (type == "fav-brand") {
            holder.favorite!!.visibility = View.VISIBLE
            // The listener keeps the position it was bound with. It stays correct only because a
            // removal calls notifyDataSetChanged, which rebinds every row with fresh positions.
            holder.favorite!!.setOnClickListener {
                val deleteFav =
                    LayoutInflater.from(context)
                        .inflate(R.layout.delete_popup, null, false)
                val builder =
                    AlertDialog.Builder(context)
                builder.setView(deleteFav)


                // The message quotes the brand name. For example, a brand named "Abc" gives: Are
                // you sure want to remove "Abc" from your favorite list?
                val mTextAlert =
                    deleteFav.findViewById<TextView>(R.id.message)
                mTextAlert.text =
                    "Are you sure want to remove \"" + bList[position]!!.get_brandName() +
                        "\" from your favorite list?"

                // The dialog field is read only when this is tapped, after it has been assigned
                // below.
                deleteFav.findViewById<TextView>(R.id.no)
                    .setOnClickListener { dialog.dismiss() }
                deleteFav.findViewById<TextView>(R.id.yes)
                    .setOnClickListener {
                        // Removal order is: delete the row from the internal database by brand id,
                        // drop it from the backing list, refresh every row, then close the
                        // database.
                        dialog.dismiss()
                        deleteQuery.openInternalDb()
                        deleteQuery.deleteFav(bList[position]!!.get_brandId()!!, TypeHolder.BRAND)
                        // After removeAt, later items shift down by one. notifyDataSetChanged
                        // rebinds all of them, so no listener keeps a stale index.
                        bList.removeAt(position)
                        notifyDataSetChanged()
                        deleteQuery.closeInternalDb()
                    }
                dialog = builder.create()
                // The window background is made transparent so that only the inflated popup layout
                // is drawn.
                dialog.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            }

        } else if (type == "brand") {
            // Brand mode opens the internal database on every bind to look up the favorite state,
            // then closes it after the icon is set.
            getQuery.openInternal()
            holder.favorite?.visibility = View.VISIBLE

            Log.e("brand_id", "${bList[position]?.get_brandId()}")

            // The id is turned into a string with a template, so a null id is looked up as "null".
            // In this mode the favorite view shows state only; no click listener is set on it
            // here.
            holder.favorite?.setImageResource(
                if (getQuery.is_Favorite(
                        "${bList[position]?.get_brandId()}",
                        "1"
                    )
                ) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
            )
            getQuery.closeInternal()
        }
        // Brand and generic rows listen on the whole itemView, while favorite rows listen only on
        // brandItem. Any other type gets no click handling.
        when (type) {
            "brand",
            "generic",
                -> holder
                .itemView.setOnClickListener {
                    prefManager = PrefManager(context)

                    // Only brand rows write a history entry. Generic rows skip straight to
                    // analytics.
                    if (type == "brand") {

                        dataAdapter.open()
                        dataAdapter.insertHistory(
                            bList[position]!!.get_brandId(),
                            TypeHolder.BRAND
                        )
                        dataAdapter.close()

                    }
                    when (type) {
                        "brand" -> {

                            // The payloads are built by plain string concatenation, so each value
                            // is inserted as is. A null field appears as the text null.
                            val parms_1 =
                                "{\"analytics_version\":\"${context.resources.getString(R.string.analytic_version)}\",\"page_name\":\"Drug by search\"}"
                            // A null generic name throws here, before the analytics call or
                            // navigation runs.
                            val parms_2 = bList[position]!!.get_genericName()!!
                            val parms_3 =
                                "{\"brand_name\":\"" + bList[position]!!.get_brandName() +
                                    "\",\"company_name\":\"" + bList[position]!!.get_companyName() +
                                    "\",\"form\":\"" + bList[position]!!.get_form() +
                                    "\",\"strength\":\"" + bList[position]!!
                                    .get_strength() + "\"}"

                            val parms_4 =
                                "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.thanA_NAME + "\",\"district\":\"" + prefManager.districT_NAME + "\"}"


                            // The brand path passes searchedText and the code "BS" as separate
                            // arguments. The generic path uses a different argument list.
                            SendAnalytics(parms_1, parms_2, parms_3, parms_4, searchedText, "BS")


                        }
                        "generic" -> {

                            val parms_1 =
                                "{\"analytic_version\":\"${context.resources.getString(R.string.analytic_version)}\",\"page_name\":\"Drug By Brand Simple\"}"
                            val parms_2 = bList[position]!!.get_genericName()!!
                            val parms_3 =
                                "{\"brand_name\":\"" + bList[position]!!.get_brandName() +
                                    "\",\"company_text\":\"" + searchedText + "\",\"company_name\":\"" + bList[position]!!.get_companyName() +
                                    "\",\"form\":\"" + bList[position]!!.get_form() +
                                    "\",\"strength\":\"" + bList[position]!!
                                    .get_strength() + "\"}"
                            val parms_4 =
                                "{\"name\":\"" + prefManager.name + "\",\"speciality\":\"" + prefManager.specialty + "\",\"occupation\":\"" + prefManager.occupation + "\",\"email\":\"" + prefManager.email + "\",\"phone\":\"" + prefManager.phone + "\",\"thana\":\"" + prefManager.thanA_NAME + "\",\"district\":\"" + prefManager.districT_NAME + "\"}"
                            // The generic path puts searchedText inside parms_3 as company_text
                            // and passes two empty strings with the code "GBCF".
                            SendAnalytics(parms_1, parms_2, parms_3, parms_4, "", "", "GBCF")
                        }
                    }
                    // The same map keys are built on the favorite path, so the details screen gets
                    // brand_name, brand_id and from in every case.
                    val map = HashMap<String, String?>()
                    // Prefixing "" turns any value into a String, so a null name or id is passed
                    // as "null".
                    map["brand_name"] = "" + bList[position]!!.get_brandName()
                    map["brand_id"] = "" + bList[position]!!.get_brandId()
                    map["from"] =
                        if (type == "brand") "r-brand" else "r-generic"
                    // This passes false as the last argument, while the favorite path passes true.
                    forWard(context, DPBrandDetailsActivity(), map, false)
                }
            "fav-brand" -> holder.brandItem?.setOnClickListener {
                val map: HashMap<String, String?> = HashMap()
                map["brand_name"] = "" + bList[position]!!.get_brandName()
                map["brand_id"] = "" + bList[position]!!.get_brandId()
                map["from"] = "r-fav"


                val parms_1 =
                    "{\"analytics_version\":\"${context.resources.getString(R.string.analytic_version)}\",\"page_name\":\"Drug by favorite\"}"
                val parms_2 = bList[position]!!.get_genericName()!!
                val parms_3 =
                    "{\"brand_name\":\"" + bList[position]!!.get_brandName() +
                        "\",\"company_text\":\"" + searchedText + "\",\"company_name\":\"" + bList[position]!!.get_companyName() +
                        "\",\"form\":\"" + bList[position]!!.get_form() +
                        "\",\"strength\":\"" + bList[position]!!
                        .get_strength() + "\"}"
                // User details come from getUserDetails with the prefManager created in init,
                // instead of the inline JSON built on the other paths.
                val parms_4 = getUserDetails(prefManager)



                // Analytics are sent before navigating, under the code "FD" with the page name
                // "Drug by favorite".
                SendAnalytics(parms_1, parms_2, parms_3, parms_4, "", "", "FD")
                forWard(context, DPBrandDetailsActivity(), map, true)
            }
        }
    }
}
