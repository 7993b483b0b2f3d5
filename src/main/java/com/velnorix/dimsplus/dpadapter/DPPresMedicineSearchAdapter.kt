/*
 * Binds a list of Drugs records into brand rows of a RecyclerView, filling the text fields,
 * picking a form icon and reporting row taps. The icon list depends on
 * isPremiumViewEnabled(context): the premium list is finer-grained and also restyles the form and
 * company views, while the other list is coarser. When `from` equals "fav", the favorite image is
 * shown and its drawable comes from checkFavorite, which reads through getQuery. Every tap passes
 * the row's brand id, as an Int, to pressInterface.brandClick. Rows read brands by position, so
 * the list must not change without the adapter being notified.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dims.db.Drugs
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpinterfaces.PresInterface
import com.velnorix.dimsplus.models.checkFavorite
import com.velnorix.dimsplus.utils.DPPrefManager
import java.util.ArrayList

/**
 * The activity serves layout inflation, resource lookups and the DPGETQUERY helper; brands is
 * indexed directly by adapter position, and from switches favorite mode on when it equals "fav".
 */
class DPPresMedicineSearchAdapter(
    val context: Activity,
    val brands: ArrayList<Drugs>,
    val pressInterface: PresInterface,
    val from: String,
) : RecyclerView.Adapter<DPHolder>() {

    /**
     * Built once per adapter with the activity and reused by every checkFavorite call made during
     * binding and clicks.
     */
    val getQuery = DPGETQUERY(context)
    val prefManager = DPPrefManager(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // attachToRoot is false because RecyclerView adds the row itself; attaching it here would
        // make RecyclerView reject a view that already has a parent.
        val view = LayoutInflater.from(context).inflate(R.layout.dp_item_brands, parent, false)
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        // Positions from 0 to brands.size - 1 are passed to onBindViewHolder and used as indexes
        // into brands without further checks.
        return brands.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // Holder views are nullable, so each ?. call skips a view the layout lacks instead of
        // throwing.
        holder.brandNameTV?.text = brands[position].brand_name
        holder.genericTV?.text = brands[position].generic_name
        holder.strengthTV?.text = brands[position].strength
        holder.companyTV?.text = brands[position].company_name
        holder.formTV?.text = brands[position].form

        // The match is case-sensitive, so "herbal tea" shows the label while "Herbal Tea" hides
        // it; both branches set visibility because a recycled holder keeps the previous row's
        // state.
        if (brands[position].form?.contains("herbal") == true) {
            holder.natural_text?.visibility = View.VISIBLE
        }else{
            holder.natural_text?.visibility = View.GONE
        }

        if (isPremiumViewEnabled(context)) {

            // More specific forms are matched before the general ones they contain
            holder.brand_icon?.setImageResource(
                when {
                    // The first matching branch wins and form must be non-null, since the !! calls
                    // throw on null. For example, "Herbal Capsule" gets the leaf icon, "Eye
                    // Ointment" stops at the eye ointment branch before plain ointment, and "Dry
                    // Powder for Syrup" reaches the powder-for-suspension icon before the syrup
                    // branch.
                    brands[position].form?.contains("herbal", ignoreCase = true)!! -> R.drawable.ic_leaf
                    brands[position].form!!.contains("tablet", ignoreCase = true) -> R.drawable.dpp_ic_dp_tablet_new2
                    brands[position].form!!.contains("Dry powder inhalation capsule", ignoreCase = true) -> R.drawable.dpp_inhaler_capsule
                    brands[position].form!!.contains("capsul", ignoreCase = true) -> R.drawable.dpp_ic_dp_capsule
                    brands[position].form!!.contains("eye ointment", ignoreCase = true) -> R.drawable.dpp_ic_eye_ointment
                    brands[position].form!!.contains("ointment", ignoreCase = true) -> R.drawable.dpp_ic_dp_ointment
                    brands[position].form!!.contains("injection", ignoreCase = true) -> R.drawable.dpp_ic_dp_injection
                    brands[position].form!!.contains("sachet", ignoreCase = true) -> R.drawable.dpp_ic_dp_sachet
                    brands[position].form!!.contains("dry powder for syrup", ignoreCase = true) -> R.drawable.dpp_ic_powder_for_suspension2
                    brands[position].form!!.contains("syrup", ignoreCase = true) -> R.drawable.dpp_ic_dp_syrup
                    brands[position].form!!.contains("ophthalmic suspension", ignoreCase = true) -> R.drawable.dpp_ic_eye_drop
                    brands[position].form!!.contains("suspension", ignoreCase = true) -> R.drawable.dpp_ic_powder_for_suspension2
                    brands[position].form!!.contains("oral solution", ignoreCase = true) -> R.drawable.dpp_ic_oral_solution
                    brands[position].form!!.contains("eye gel", ignoreCase = true) -> R.drawable.dpp_ic_eye_ointment
                    brands[position].form!!.contains("gel", ignoreCase = true) -> R.drawable.dpp_ic_gel
                    brands[position].form!!.contains("nasal spray", ignoreCase = true) -> R.drawable.dpp_ic_nasal_spary
                    brands[position].form!!.contains("nasal drop", ignoreCase = true) -> R.drawable.dpp_ic_nasal_drop
                    brands[position].form!!.contains("eye drop", ignoreCase = true) -> R.drawable.dpp_ic_eye_drop
                    brands[position].form!!.contains("eye/ear drop", ignoreCase = true) -> R.drawable.dpp_ic_eye_and_ear_drop
                    brands[position].form!!.contains("ear drop", ignoreCase = true) -> R.drawable.dpp_ic_eardrop
                    brands[position].form!!.contains("e/e drop", ignoreCase = true) -> R.drawable.dpp_ic_eye_and_ear_drop
                    brands[position].form!!.contains("cream", ignoreCase = true) -> R.drawable.dpp_ic_dp_cream
                    brands[position].form!!.contains("inhaler", ignoreCase = true) -> R.drawable.dpp_ic_dp_inhaler
                    brands[position].form!!.contains("lotion", ignoreCase = true) -> R.drawable.dpp_ic_dp_lotion
                    brands[position].form!!.contains("pediatric", ignoreCase = true) -> R.drawable.dpp_ic_paediatric_drops
                    brands[position].form!!.contains("paediatric", ignoreCase = true) -> R.drawable.dpp_ic_paediatric_drops
                    brands[position].form!!.contains("infusion", ignoreCase = true) -> R.drawable.dpp_ic_infusion
                    brands[position].form!!.contains("IV Saline",ignoreCase = true) ->R.drawable.dpp_ic_infusion
                    brands[position].form!!.contains("IV/IM Saline",ignoreCase = true) ->R.drawable.dpp_ic_infusion
                    brands[position].form!!.contains("suppository", ignoreCase = true)->R.drawable.dpp_ic_suppository
                    else -> R.drawable.ic_dp_default_drug
                }
            )
            // Premium rows also get the top-left shape behind the form area and the theme colour
            // on the company and form texts; these are looked up with findViewById on every bind.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_form)
                .setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.dpp_shape_top_left
                    )
                )
            holder.itemView.findViewById<TextView>(R.id.tv_company_brand)
                .setTextColor(ContextCompat.getColor(context, R.color.dpp_theme_color_component))
            holder.itemView.findViewById<TextView>(R.id.tv_form)
                .setTextColor(ContextCompat.getColor(context, R.color.dpp_theme_color_component))
        }else{
            // This coarser list also uses first match wins. "Nasal Drop" hits the nasal branch
            // before the drop branch, and "Powder for Suspension" hits suspension before powder.
            // "Dry powder for syrup" gets the powder icon, because powder is checked before syrup.
            holder.brand_icon?.setImageResource(
                when {
                    brands[position].form?.contains("herbal", ignoreCase = true)!! -> R.drawable.ic_leaf
                    brands[position].form!!.contains("tablet", ignoreCase = true) -> R.drawable.ic_dp_tablet_new
                    brands[position].form!!.contains("capsule", ignoreCase = true) -> R.drawable.ic_dp_capsule
                    brands[position].form!!.contains("ointment", ignoreCase = true) -> R.drawable.ic_dp_ointment
                    brands[position].form!!.contains("injection", ignoreCase = true) -> R.drawable.ic_dp_injection
                    brands[position].form!!.contains("sachet", ignoreCase = true) -> R.drawable.ic_dp_sachet
                    brands[position].form!!.contains("suspension", ignoreCase = true) -> R.drawable.ic_dp_powder_for_suspension
                    brands[position].form!!.contains("gel", ignoreCase = true) -> R.drawable.ic_dp_gel
                    brands[position].form!!.contains("nasal", ignoreCase = true) -> R.drawable.ic_dp_nasal
                    brands[position].form!!.contains("drop", ignoreCase = true) -> R.drawable.ic_dp_eye_drop
                    brands[position].form!!.contains("cream", ignoreCase = true) -> R.drawable.ic_dp_cream
                    brands[position].form!!.contains("inhaler", ignoreCase = true) -> R.drawable.ic_dp_inhaler
                    brands[position].form!!.contains("lotion", ignoreCase = true) -> R.drawable.ic_dp_lotion
                    brands[position].form!!.contains("powder", ignoreCase = true) -> R.drawable.ic_dp_powder
                    brands[position].form!!.contains("syrup", ignoreCase = true) -> R.drawable.ic_dp_syrup

                    else -> R.drawable.ic_dp_default_drug
                }
            )
        }


        // Both branches set visibility, so a recycled row never shows a leftover favorite image
        // outside "fav" mode.
        if (from == "fav") {
            holder.favorite?.visibility = View.VISIBLE
        } else {
            holder.favorite?.visibility = View.GONE
        }

        // checkFavorite returns a Boolean, so true and false cover the when without an else. It
        // runs on every bind, even when the image is hidden, and brand_id must be non-null.
        holder.favorite?.setImageResource(
            when (checkFavorite(getQuery, brands[position].brand_id!!)) {
                true -> R.drawable.ic_dp_fab
                false -> R.drawable.ic_not_favorite
            }
        )

        // A new listener replaces the previous one each time the holder is bound, so a tap uses
        // the brand at the position given to this bind.
        holder.itemView.setOnClickListener {
            // Whether the favorite image is hidden or shown, the click converts the brand id with
            // toInt and passes it to brandClick. When the image is visible, the current favorite
            // state is also looked up.
            if (holder.favorite?.visibility != View.VISIBLE) {
                pressInterface.brandClick(brands[position].brand_id.toInt())
            } else {
                // The favorite state is logged under the tag "bookmark"; this runs a second
                // checkFavorite lookup on top of the one in the when below.
                Log.d(
                    "bookmark",
                    "check bookmark -> ${checkFavorite(getQuery, brands[position].brand_id!!)}"
                )
                when (checkFavorite(getQuery, brands[position].brand_id!!)) {
                    false -> {
                        pressInterface.brandClick(brands[position].brand_id.toInt())
                    }

                    true -> {
                        pressInterface.brandClick(brands[position].brand_id.toInt())
                    }
                }
            }
        }


    }
}
