package com.obvomex.app1.interfaces

/** The orders screen: shows or hides its loading view as the first page loads. */
interface MyOrdersInterface {
    fun updateView(isVisible: Boolean)
}
