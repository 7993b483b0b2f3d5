/*
 * Lists herbal brands with generic name, strength, company and form, and sends a tap to
 * pressInterface.brandClick with the brand id. The favorite icon appears only when from equals
 * "fav", and its image follows checkHerbalFavorite on getQuery.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.dims.R
import com.velnorix.dims.db.HerbalValue
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpinterfaces.PresInterface
import com.velnorix.dimsplus.models.checkHerbalFavorite

class DPHerbalMedicineSearchAdapter(
    val context: Activity, val brands: ArrayList<HerbalValue>,
    val pressInterface: PresInterface, val from: String
) :
    RecyclerView.Adapter<DPHolder>() {
    val getQuery = DPGETQUERY(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        return DPHolder(
            LayoutInflater.from(context).inflate(R.layout.dp_item_herbals, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return brands.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        val value = brands[position]
        holder.brandNameTV_d?.text = value.brandName
        holder.genericTV_d?.text = value.genericName

        // A null or empty strength hides the field so no blank line is left. VISIBLE is set again
        // in the other branch because a recycled holder may have been hidden by an earlier bind.
        if (value.strength.isNullOrEmpty()) {
            holder.strengthTV_d?.visibility = View.GONE
        } else {
            holder.strengthTV_d?.text = value.strength
            holder.strengthTV_d?.visibility = View.VISIBLE
        }

        holder.companyTV_d?.text = brands[position].companyName
        holder.formTV_d?.text = value.form
        holder.favorite?.visibility = if (from == "fav") View.VISIBLE else View.GONE

        holder.formBg_d?.setBackgroundResource(
            R.drawable.shape_top_left_for_herbal
        )

        // brand_id is asserted non-null here and in the click handler, so every HerbalValue in
        // brands must carry an id.
        holder.favorite?.setImageResource(
            if (checkHerbalFavorite(getQuery, value.brand_id!!)) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
        )
        holder.itemView.setOnClickListener {
            // A visible favorite icon on a favorited item blocks opening it
            if (holder.favorite?.visibility == View.VISIBLE && checkHerbalFavorite(
                    getQuery,
                    value.brand_id!!
                )
            ) {
                return@setOnClickListener
            }
            // brand_id is converted with toInt, so it must hold an integer string or the tap
            // throws.
            pressInterface.brandClick(value.brand_id!!.toInt())
        }
    }
}
