/*
 * Shows paged Indication items as rows in a RecyclerView. Paging data feeds the adapter, which
 * creates one holder per row and binds each loaded item to it. DIFF_CALLBACK lets list updates
 * match rows by indicationId and redraw only the rows whose items changed. The style manager, type
 * string and click callback pass from the adapter into every holder.
 */
package com.velnorix.refactor_code.search.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velnorix.dims.databinding.ItemDimsGenIndListBinding
import com.velnorix.refactor_code.core.utils.helperfunction.UIStyleManager
import com.velnorix.refactor_code.search.domain.model.Indication

class IndicationListAdapter(
    private val uiStyleManager: UIStyleManager,
    private val type:String,
    private val onItemClick: (Indication, String) -> Unit
) : PagingDataAdapter<Indication, IndicationListAdapter.IndicationListViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: IndicationListViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet; such a row is left
        // unbound and keeps whatever its recycled holder last showed.
        val currentItem = getItem(position)
        currentItem?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicationListViewHolder {
        return IndicationListViewHolder(
            uiStyleManager,
            ItemDimsGenIndListBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            type,
            onItemClick
        )
    }

    class IndicationListViewHolder(
        private val uiStyleManager: UIStyleManager,
        private val binding: ItemDimsGenIndListBinding,
        private val type:String,
        private val onItemClick: (Indication, String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Indication) {
            binding.shape.setBackgroundColor(uiStyleManager.tabCardColor)
            binding.icon.setImageResource(    if (type=="generic") uiStyleManager.getTabIndicationImage(0)
            else uiStyleManager.getTabIndicationImage(0))
            binding.name.text = item.indicationName
            // The listener is replaced on each bind, so a recycled holder reports the item it
            // currently shows.
            binding.mainHolder.setOnClickListener {
                onItemClick(item,"brand")
            }
        }
    }

    object DIFF_CALLBACK : DiffUtil.ItemCallback<Indication>() {
        override fun areItemsTheSame(oldItem: Indication, newItem: Indication): Boolean {
            // Items with the same indicationId count as one row, which is updated or moved rather
            // than removed and reinserted.
            return oldItem.indicationId == newItem.indicationId
        }

        override fun areContentsTheSame(oldItem: Indication, newItem: Indication): Boolean {
            // A row is redrawn when Indication's equals reports a difference.
            return oldItem == newItem
        }
    }
}
