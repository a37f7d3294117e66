/*
 * Shows a product listing inside a FrameLayout, drawn by composables that the caller runs in its
 * own composition. Paging data goes into a flow that createProductList collects, while the count,
 * filter mark, layout, timeout message and refresh counter are Compose state, so setting them
 * recomposes the list. Wishlist changes are kept in local maps keyed by item id and written only
 * after the listener reports success. Image shape, ratio and wishlist mode are plain fields read
 * during composition, so they take effect when the list is next composed.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Product listing drawn into the caller's composition: a header with the count, the grid/list
 * switch and the filter and sort actions, then the paged products. Taps on a product, its cart
 * button and its wishlist heart go to the [AMSProductListener].
 */
class AMSProductListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var listener: AMSProductListener? = null
    /**
     * Starts empty, so the list can be collected before any data arrives.
     */
    private val pages = MutableStateFlow(PagingData.empty<AMSPostListValue>())
    private var imageShape = ""
    private var imageRatio = ""
    private var wishlistMode = false
    /**
     * Compose state because both the header toggle and the caller's value change it.
     */
    private var isGrid by mutableStateOf(false)
    private var countText by mutableStateOf("")
    private var filterApplied by mutableStateOf(false)
    /**
     * Only its changes matter: each increment restarts the keyed effect, which refreshes the paged
     * items.
     */
    private var refreshRequests by mutableStateOf(0)
    /**
     * Null shows the product list; any message replaces the list with a status and a retry action.
     */
    private var timeOutMessage by mutableStateOf<String?>(null)
    /**
     * Wishlist state per item id that overrides the item's own flag once a change has been saved.
     */
    private val wished = mutableStateMapOf<String, Boolean>()
    /**
     * Item ids whose rows are hidden after being removed from the wishlist in wishlist mode.
     */
    private val removed = mutableStateMapOf<String, Boolean>()

    fun setListener(listener: AMSProductListener) {
        this.listener = listener
    }

    fun setImageShape(shape: String) {
        imageShape = shape
    }

    fun setImageRatio(ratio: String) {
        imageRatio = ratio
    }

    /** The wishlist screen: every product starts in the wishlist, and removing it drops the row. */
    fun isWishlist(isWishlist: Boolean) {
        wishlistMode = isWishlist
    }

    fun setPagingData(data: PagingData<AMSPostListValue>) {
        pages.value = data
    }

    /**
     * submitData, updateGridView and updateListView all just replace the paged data; none of them
     * changes the layout.
     */
    fun submitData(data: PagingData<AMSPostListValue>) = setPagingData(data)

    fun updateGridView(data: PagingData<AMSPostListValue>) = setPagingData(data)

    fun updateListView(data: PagingData<AMSPostListValue>) = setPagingData(data)

    fun clearProductList() {
        pages.value = PagingData.empty()
    }

    fun count(count: String) {
        countText = count
    }

    fun updateFilterIcon(isApplied: Boolean) {
        filterApplied = isApplied
    }

    /** Shows the list again once laid out; a refresh also reloads it from the first page. */
    fun updateData(isRefresh: Boolean) {
        // Queued on the view's message queue, so it runs later on the UI thread; 1 marks a refresh
        // and 0 a plain update.
        post(ProductComposeRunnable(this, if (isRefresh) 1 else 0))
    }

    fun showTimeOut(isOffline: Boolean) {
        // Setting a message hides the product list until it is cleared again.
        timeOutMessage = if (isOffline) "You are offline" else "The request timed out"
    }

    @Composable
    fun SetTimeOut(isOffline: Boolean = false) {
        // A stored message wins over the parameter, which applies only when none is set.
        ListStatus(timeOutMessage ?: if (isOffline) "You are offline" else "The request timed out") {
            listener?.onRefreshButtonClick()
        }
    }

    @Composable
    fun CreateEmptyProducts() {
        // Null means no retry action is offered.
        ListStatus("No products found", null)
    }

    @Composable
    fun createProductList(isGridView: Boolean, showFilter: Boolean = false, showSort: Boolean = false) {
        // Keyed on the caller's value, so it resets isGrid only when that value changes. If the
        // caller passes true and the user taps to list, recomposing with true again keeps the
        // list.
        LaunchedEffect(isGridView) { isGrid = isGridView }
        val items = pages.collectAsLazyPagingItems()
        // The check for zero skips the first composition; each later increment reloads from the
        // first page.
        LaunchedEffect(refreshRequests) { if (refreshRequests > 0) items.refresh() }
        Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(countText, color = AMSThemeColorUtils.defaultSecondaryColor, modifier = Modifier.weight(1f))
                // The label names the layout a tap switches to, and the listener learns the new
                // layout.
                Text(if (isGrid) "List" else "Grid", color = AMSThemeColorUtils.defaultPrimaryColor,
                    modifier = Modifier.clickable { isGrid = !isGrid; listener?.toggleProductsUi(isGrid) })
                if (showFilter) Text(if (filterApplied) "Filter •" else "Filter", color = AMSThemeColorUtils.defaultPrimaryColor,
                    modifier = Modifier.clickable { ProductComposeClickListener(this@AMSProductListComposeView, 0).onClick(this@AMSProductListComposeView) })
                if (showSort) Text("Sort", color = AMSThemeColorUtils.defaultPrimaryColor,
                    modifier = Modifier.clickable { ProductComposeClickListener(this@AMSProductListComposeView, 1).onClick(this@AMSProductListComposeView) })
            }
            // Copied to a local so the null check holds for the delegated state property.
            val message = timeOutMessage
            if (message != null) {
                ListStatus(message) { listener?.onRefreshButtonClick() }
                // Returning from the Column leaves the product grid out while the message is
                // shown.
                return@Column
            }
            // Two columns in grid mode, one in list mode; the grid takes the height left under the
            // header.
            LazyVerticalGrid(GridCells.Fixed(if (isGrid) 2 else 1), Modifier.weight(1f)) {
                items(items.itemCount) { index ->
                    val item = items[index] ?: return@items
                    val id = item.itemId ?: ""
                    // A removed item keeps its index in the grid but draws nothing.
                    if (removed[id] == true) return@items
                    ProductRow(
                        item, isGrid, imageShape, imageRatio,
                        onClick = { listener?.openProductDetails(item) },
                        onAddToCart = if (item.enableAddToCart == true) ({ listener?.addToCart(item, 1) }) else null,
                        wishListed = wished[id] ?: (wishlistMode || item.isWishListed),
                        onWish = {
                            val add = !(wished[id] ?: (wishlistMode || item.isWishListed))
                            listener?.wishlistClicked(id, add) { success ->
                                if (success) {
                                    // Wishlist state changes only after the listener reports
                                    // success. In wishlist mode an unsaved item starts filled; a
                                    // tap asks for removal, and on success the item is stored as
                                    // false and its row is hidden.
                                    wished[id] = add
                                    if (wishlistMode && !add) removed[id] = true
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    companion object {
        /** The filter action. */
        @JvmStatic
        fun onComposeViewClick(view: AMSProductListComposeView, clicked: View) {
            // Filter action, reached through ProductComposeClickListener with code 0.
            view.listener?.onFilterClicked()
        }

        /** The sort action. */
        @JvmStatic
        fun onComposeViewSecondaryClick(view: AMSProductListComposeView, clicked: View) {
            // Sort action, reached through ProductComposeClickListener with code 1.
            view.listener?.onSortingClicked()
        }

        /** Leaves the timeout message for the list. */
        @JvmStatic
        fun runPendingUpdate(view: AMSProductListComposeView) {
            // Clearing the message lets createProductList compose the grid again.
            view.timeOutMessage = null
        }

        /** Leaves the timeout message and reloads the list from the first page. */
        @JvmStatic
        fun runPendingRefresh(view: AMSProductListComposeView) {
            view.timeOutMessage = null
            // The increment restarts the refresh effect in createProductList, which reloads the
            // paged items.
            view.refreshRequests++
        }
    }
}
