package com.obvomex.baselibrary.custompost

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter

/**
 * Paged related products. A tap calls [onItemClick] with the product, false (not from a deep link)
 * and its position; the cart button and the wishlist heart go to the listener.
 */
class AMSRelatedProductsPagingAdapter(
    private val context: Context,
    private val isGrid: Boolean,
    private val listener: AMSProductListener,
    private val onItemClick: (AMSPostListValue, Boolean, Int) -> Unit
) : PagingDataAdapter<AMSPostListValue, ComposeRowHolder>(postDiff) {

    private val wished = mutableMapOf<String, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComposeRowHolder(parent)

    override fun onBindViewHolder(holder: ComposeRowHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.composeView.setContent {
            RelatedProductRow(item, isGrid, listener, wished, { onItemClick(item, false, holder.bindingAdapterPosition) }) {
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
