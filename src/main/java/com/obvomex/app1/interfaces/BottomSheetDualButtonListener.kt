package com.obvomex.app1.interfaces

/** The two buttons of BottomSheetCommonFragment. */
interface BottomSheetDualButtonListener {
    fun onPositiveButtonClick()
    fun onNegativeButtonClick()
}
