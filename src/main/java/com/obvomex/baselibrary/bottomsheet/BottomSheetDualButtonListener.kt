package com.obvomex.baselibrary.bottomsheet

/**
 * The two buttons of a confirmation bottom sheet.
 */
interface BottomSheetDualButtonListener {
    fun onPositiveButtonClick()

    fun onNegativeButtonClick()
}
