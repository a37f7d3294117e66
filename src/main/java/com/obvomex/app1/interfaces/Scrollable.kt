package com.obvomex.app1.interfaces

/** A screen HomeActivity can scroll back to its top (tap on the current bottom menu item). */
interface Scrollable {
    fun scrollToTop()
}
