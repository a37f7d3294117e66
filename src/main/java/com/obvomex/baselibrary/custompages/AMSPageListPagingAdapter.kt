/*
 * Paged version of the page list: items come from PagingData submitted elsewhere. Each bind draws
 * the same PageRow as AMSPageListAdapter into a ComposeRowHolder, without a tile. Row taps go
 * through onPageItemClick to onItem, and arrow taps call onArrow.
 */
package com.obvomex.baselibrary.custompages

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.obvomex.baselibrary.custompost.ComposeRowHolder

/** Paged page rows; [onItem] gets taps on a row, [onArrow] taps on its sub-list arrow. */
class AMSPageListPagingAdapter(
    private val onItem: (AMSPageListValue) -> Unit,
    private val onArrow: ((AMSPageListValue) -> Unit)?
) : PagingDataAdapter<AMSPageListValue, ComposeRowHolder>(object : DiffUtil.ItemCallback<AMSPageListValue>() {
    /**
     * Rows are matched by itemId, so an item whose id stays the same keeps its row.
     */
    override fun areItemsTheSame(oldItem: AMSPageListValue, newItem: AMSPageListValue) = oldItem.itemId == newItem.itemId
    /**
     * Contents count as unchanged only for the very same object, so a new instance with an equal
     * id is rebound.
     */
    override fun areContentsTheSame(oldItem: AMSPageListValue, newItem: AMSPageListValue) = oldItem === newItem
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComposeRowHolder(parent)

    override fun onBindViewHolder(holder: ComposeRowHolder, position: Int) {
        // A placeholder (null) position is not bound, and no new content is set on the holder.
        val value = getItem(position) ?: return
        holder.composeView.setContent {
            PageRow(value, { onPageItemClick(holder.bindingAdapterPosition, value, this, holder.itemView) }, onArrow?.let { { it(value) } })
        }
    }

    companion object {
        @JvmStatic
        fun onPageItemClick(position: Int, value: AMSPageListValue, adapter: AMSPageListPagingAdapter, view: View) {
            adapter.onItem(value)
        }
    }
}
