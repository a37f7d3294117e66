/*
 * Draws one product as a Compose row and pages products into a RecyclerView whose holders each
 * host a ComposeView. Each bind replaces the holder's composition with a ProductRow built from the
 * adapter's layout fields. It wires the row tap, and the cart button when enabled, to
 * click-listener objects, and tags the item view with the adapter and item for a plain View click
 * listener. The companion methods send clicks to the post-list listener: opening passes (item,
 * false, 0) and the cart passes (item, true, 1).
 */
package com.obvomex.baselibrary.custompost

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.compose.AsyncImage
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * One product: image, name, price (struck-through regular price when on sale), an add-to-cart
 * button when [onAddToCart] is given and a wishlist heart when [onWish] is given.
 */
@Composable
internal fun ProductRow(
    item: AMSPostListValue, grid: Boolean, imageShape: String, imageRatio: String,
    onClick: () -> Unit, onAddToCart: (() -> Unit)?, onWish: (() -> Unit)?, wishListed: Boolean = item.isWishListed
) {
    // The image is a composable lambda so both layouts place the same picture with different
    // sizing: grid gives full width and list a fixed 110dp, with the height following from the
    // aspect ratio in both.
    val image = @Composable { modifier: Modifier ->
        AsyncImage(
            model = item.itemImageUrl, contentDescription = null, contentScale = ContentScale.Crop,
            modifier = modifier.aspectRatio(imageRatioOf(imageRatio)).clip(imageShapeOf(imageShape))
                .background(AMSThemeColorUtils.productItemBackColor)
        )
    }
    // Shared text block: title with optional heart, price line, optional cart button; the caller's
    // modifier sets its spacing and weight.
    val texts = @Composable { modifier: Modifier ->
        Column(modifier) {
            Row {
                Text(
                    AMSViewUtils.asHtmlString2(item.itemTitle), color = AMSThemeColorUtils.defaultPrimaryColor,
                    fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis,
                    fontFamily = AMSFontUtils.currentParagraphFont, modifier = Modifier.weight(1f)
                )
                // The heart appears only when a wishlist callback is given; the filled icon
                // follows wishListed, which defaults to the item's own flag.
                if (onWish != null) Icon(
                    if (wishListed) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = "wishlist",
                    tint = AMSThemeColorUtils.defaultPrimaryColor, modifier = Modifier.clickable(onClick = onWish).padding(2.dp)
                )
            }
            // The paging sources give both prices in the store's format with its currency:
            // salePrice is the price paid, price the regular price struck through when on sale.
            Row {
                // With no sale price the bold price is left out entirely, so an item with neither
                // price shows an empty price line.
                if (!item.salePrice.isNullOrEmpty()) {
                    Text(item.salePrice, color = AMSThemeColorUtils.defaultPrimaryColor,
                        fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
                // onSale is compared to true because it may be null. For example, salePrice "8",
                // price "10" and onSale true give a bold 8 followed by a struck-through 10.
                if (item.onSale == true && !item.price.isNullOrEmpty()) {
                    Text(item.price, color = AMSThemeColorUtils.defaultSecondaryColor,
                        fontSize = 12.sp, textDecoration = TextDecoration.LineThrough, modifier = Modifier.padding(start = 6.dp))
                }
            }
            // The button label is the stock text as rendered HTML, falling back to "+" when that
            // comes out empty.
            if (onAddToCart != null) Text(
                AMSViewUtils.asHtmlString2(item.stockString).ifEmpty { "+" }, color = AMSThemeColorUtils.getButtonTextColor(null),
                fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp).clip(RoundedCornerShape(6.dp))
                    .background(AMSThemeColorUtils.defaultPrimaryColor).clickable(onClick = onAddToCart)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
    // Grid stacks image over text in a cell with 8dp padding; list puts a 110dp image beside the
    // text, which takes the remaining width.
    if (grid) {
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(8.dp)) {
            image(Modifier.fillMaxWidth())
            texts(Modifier.padding(top = 6.dp))
        }
    } else {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
            image(Modifier.width(110.dp))
            texts(Modifier.weight(1f).padding(start = 12.dp))
        }
    }
}

/**
 * Pages products into grid or list rows for a product listing. A tap opens the product and the
 * cart button adds one, both through the post-list listener.
 */
class AMSProductListAdapter(internal var listener: AMSPostListListener?) :
    PagingDataAdapter<AMSPostListValue, AMSProductListAdapter.CustomViewHolder>(postDiff) {

    /**
     * isGrid, imageShape and imageRatio are plain fields read while a row is composed, so a change
     * reaches only rows bound again afterwards.
     */
    var isGrid = false
    var imageShape = ""
    var imageRatio = ""

    /**
     * The ComposeView is the holder's item view, so holder.itemView and composeView are the same
     * view.
     */
    class CustomViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    /**
     * ComposeRowHolder is built only for its ComposeView, which the adapter wraps in its own
     * holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CustomViewHolder(ComposeRowHolder(parent).composeView)

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        /**
         * A null item, such as a placeholder for an unloaded page, is not composed, so the
         * recycled holder keeps whatever it showed before.
         */
        val item = getItem(position) ?: return
        /**
         * The onWish argument is always null here, so rows from this adapter never show a heart.
         */
        holder.composeView.setContent {
            ProductRow(
                item, isGrid, imageShape, imageRatio,
                onClick = ProductHolderClickListener(holder, this, item, 0).let { l -> { l.onClick(holder.itemView) } },
                onAddToCart = if (item.enableAddToCart == true) {
                    // The cart button exists only when enableAddToCart is true; null and false
                    // both leave it out.
                    ProductHolderClickListener(holder, item, this).let { l -> { l.onClick(holder.itemView) } }
                } else null,
                onWish = null
            )
        }
        /**
         * onAdapterViewClick reads this pair back, since a plain View listener has no other route
         * to the adapter and item.
         */
        holder.itemView.tag = this to item
        holder.itemView.setOnClickListener(ProductAdapterClickListener())
    }

    companion object {
        /** Opens the product. */
        @JvmStatic
        fun onProductClick(adapter: AMSProductListAdapter, item: AMSPostListValue, view: View) {
            // false and 0 mark a plain open; the cart path passes true and 1.
            adapter.listener?.onItemClickedPageDetail(item, false, 0)
        }

        /** A click on the row view itself (its tag holds the adapter and item): opens the product. */
        @JvmStatic
        fun onAdapterViewClick(view: View) {
            // A tag that is missing or not a Pair ends the click silently.
            val (adapter, item) = view.tag as? Pair<*, *> ?: return
            // Both parts are type-checked because the Pair is read back with unknown element
            // types.
            if (adapter is AMSProductListAdapter && item is AMSPostListValue) onProductClick(adapter, item, view)
        }

        /** The row itself: opens the product. */
        @JvmStatic
        fun onHolderViewClick(holder: CustomViewHolder, item: AMSPostListValue, adapter: AMSProductListAdapter, view: View) {
            onProductClick(adapter, item, view)
        }

        /** The cart button: adds one of the product. */
        @JvmStatic
        fun onBoundItemClick(holder: CustomViewHolder, item: AMSPostListValue, adapter: AMSProductListAdapter, view: View) {
            adapter.listener?.onItemClickedPageDetail(item, true, 1)
        }

        /** Any other part of the row: opens the product. */
        @JvmStatic
        fun onItemViewClick(holder: CustomViewHolder, item: AMSPostListValue, adapter: AMSProductListAdapter, view: View) {
            onProductClick(adapter, item, view)
        }
    }
}
