/*
 * Binds indication articles to rows whose star icon shows and toggles a favourite, stored in the
 * internal database under the trimmed article name. Every bind and every tap opens the internal
 * database through DPGETQUERY, reads the favourite state and closes it again. A star tap then
 * inserts through DPInsertQuery or deletes through DPDELETEQUERY. A row tap passes the name and
 * article id to DPArticleDetailsActivity.
 */
package com.velnorix.dimsplus.dpadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrira.dimsredesign.adapters.viewholder.DPHolder
import com.velnorix.common.isPremiumViewEnabled
import com.velnorix.dims.R
import com.velnorix.dimsplus.dpactivity.DPArticleDetailsActivity
import com.velnorix.dimsplus.dpdatabase.DPDELETEQUERY
import com.velnorix.dimsplus.dpdatabase.DPGETQUERY
import com.velnorix.dimsplus.dpdatabase.DPInsertQuery
import com.velnorix.dimsplus.models.IndicationArticleModel
import com.velnorix.dimsplus.utils.forWard

/**
 * Lists indication articles with a favourite toggle, as DPGuideLineAdapter does for guidelines.
 * When isFav is true the list holds favourites only, so unfavouriting a row also removes it. A tap
 * opens the article with the id the list already holds.
 */
class DPArticlesAdapter(
    val activity: Activity,
    val articleList: ArrayList<IndicationArticleModel>,
    val isFav: Boolean
) : RecyclerView.Adapter<DPHolder>() {
    /**
     * Each helper opens and closes its own connection around every single use rather than holding
     * one open.
     */
    val getQuery = DPGETQUERY(activity)
    val deleteQuery = DPDELETEQUERY(activity)
    val insert = DPInsertQuery(activity)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DPHolder {
        // The premium view setting picks between the two layouts; DPHolder's views are nullable,
        // hence the safe calls below.
        val view = LayoutInflater.from(activity).inflate(
            if (isPremiumViewEnabled(activity)) R.layout.dpp_pdf_list_view else R.layout.pdf_list_view,
            parent,
            false
        )
        return DPHolder(view)
    }

    override fun getItemCount(): Int {
        return articleList.size
    }

    override fun onBindViewHolder(holder: DPHolder, position: Int) {
        // The details screen trims the name before using it as the favourite key, so it is
        // trimmed here too.
        val name = articleList[position].indication_name.toString().trim()
        // The untrimmed name is displayed; only the favourite key is trimmed.
        holder.pdfName?.text = articleList[position].indication_name
        getQuery.openInternal()
        holder.nationalFav?.setImageResource(
            if (getQuery.checkIndicationFavorite(name)) R.drawable.ic_dp_fab else R.drawable.ic_not_favorite
        )
        getQuery.closeInternal()
        holder.itemView.setOnClickListener {
            val map = HashMap<String, String?>()
            map["ind_in"] = articleList[position].indication_name
            map["article_id"] = articleList[position].article_id
            // Tells the details screen to keep the id passed here instead of looking it up.
            map["activity_from"] = "activity_dp_article_list_activity"
            forWard(activity, DPArticleDetailsActivity(), map, false)
        }
        // The stored favourite state, not the current icon, decides between insert and delete.
        holder.nationalFav?.setOnClickListener {
            getQuery.openInternal()
            if (!getQuery.checkIndicationFavorite(name)) {
                insert.openInternal()
                insert.insertIndicationFavorite(name)
                holder.nationalFav?.setImageResource(R.drawable.ic_dp_fab)
                insert.closeInternal()
            } else {
                deleteQuery.openInternalDb()
                holder.nationalFav?.setImageResource(R.drawable.ic_not_favorite)
                deleteQuery.removeIndicationFav(name)
                deleteQuery.closeInternalDb()
                if (isFav) {
                    // position is the one captured at bind time. The notifyDataSetChanged below
                    // rebinds every row, so later taps capture the shifted positions.
                    articleList.removeAt(position)
                }
                // Runs only on unfavourite; an insert just swaps this row's icon.
                notifyDataSetChanged()
            }
            // The read connection stays open across the insert or delete and closes last.
            getQuery.closeInternal()
        }
    }
}
