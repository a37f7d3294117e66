package com.obvomex.baselibrary.custompost

/**
 * Events of the post and product lists.
 */
interface AMSPostListListener {
    fun onItemClickedPageDetail(itemId: AMSPostListValue)

    /** An item opened with its cart state: whether it is in the cart, and in what quantity. */
    fun onItemClickedPageDetail(itemId: AMSPostListValue, isAdded: Boolean, quantity: Int) {
        onItemClickedPageDetail(itemId)
    }

    /** The list asks which adapter the screen needs, a product or a post one. */
    fun getAdapterType(isProductList: Boolean)

    /** The list asks the screen for its first page of posts. */
    fun getPostResponse()

    /** [isSuccess] gets whether the bookmark was saved or removed. */
    fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit)

    fun onFilterClicked()

    fun onSortingClicked()

    fun onLoginClicked()

    fun onRefreshButtonClick()

    /** Number of items the list holds, for screens that show it. */
    fun showCount(count: Int) {}
}
