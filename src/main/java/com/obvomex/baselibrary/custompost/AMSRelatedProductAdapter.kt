package com.obvomex.baselibrary.custompost

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Related products of a product page. A tap hands the product and the listener to [onClick]; the
 * cart button and the wishlist heart go to the listener.
 */
class AMSRelatedProductAdapter(
    private val context: Context,
    private val isGrid: Boolean,
    private val listener: AMSProductListener,
    private val items: ArrayList<AMSPostListValue>,
    private val onClick: (AMSPostListValue, Any) -> Unit
) : RecyclerView.Adapter<ComposeRowHolder>() {

    private val wished = mutableMapOf<String, Boolean>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ComposeRowHolder(parent)

    override fun onBindViewHolder(holder: ComposeRowHolder, position: Int) {
        val item = items[position]
        holder.composeView.setContent { RelatedProductRow(item, isGrid, listener, wished, { onClick(item, listener) }) { notifyItemChanged(holder.bindingAdapterPosition) } }
    }
}

/** A related-product row: cart button and wishlist heart report to [listener]. */
@androidx.compose.runtime.Composable
internal fun RelatedProductRow(
    item: AMSPostListValue, isGrid: Boolean, listener: AMSProductListener, wished: MutableMap<String, Boolean>,
    onClick: () -> Unit, onWishChanged: () -> Unit
) {
    val id = item.itemId ?: ""
    ProductRow(
        item, isGrid, item.imageShape ?: "", item.imageRatio ?: "", onClick = onClick,
        onAddToCart = if (item.enableAddToCart == true) ({ listener.addToCart(item, 1) }) else null,
        wishListed = wished[id] ?: item.isWishListed,
        onWish = {
            val add = !(wished[id] ?: item.isWishListed)
            listener.wishlistClicked(id, add) { success -> if (success) { wished[id] = add; onWishChanged() } }
        }
    )
}
