package com.obvomex.baselibrary.posts

/**
 * Choices on the sorting sheet.
 */
interface AMSSortingListener {
    fun onItemClick(id: Int, name: String, isCheck: Boolean)

    fun onCloseClick()
}
