package com.obvomex.baselibrary.viewFragment

/**
 * Told when the screen on top of it was removed, so that it is visible again.
 */
interface OnSubFragmentVisibleListener {
    fun onVisibleAgain()
}
