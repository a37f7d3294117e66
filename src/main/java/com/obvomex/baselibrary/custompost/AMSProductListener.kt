package com.obvomex.baselibrary.custompost

/**
 * Events of the product lists and of the related products of a product.
 */
interface AMSProductListener {
    fun openProductDetails(item: AMSPostListValue)

    fun addToCart(item: AMSPostListValue, quantity: Int)

    /** [function] gets whether the wishlist change was saved. */
    fun wishlistClicked(productId: String, isChecked: Boolean, function: (Boolean) -> Unit)

    /** [function] gets whether the product is sold as an in-app purchase. */
    fun isIAP(productId: String, function: (Boolean) -> Unit)

    fun toggleProductsUi(isGrid: Boolean)

    fun refreshList()

    fun onRefreshButtonClick()

    fun onSortingClicked()

    fun onFilterClicked()

    /** Scrolls the screen to the list item at [position]; screens without a list ignore it. */
    fun scrollTo(position: Int) {}

    fun loadSimpleProduct(item: AMSPostListValue) {
        openProductDetails(item)
    }

    fun loadVariationProduct(item: AMSPostListValue) {
        openProductDetails(item)
    }
}
