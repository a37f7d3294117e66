/*
 * Handles the buttons of a BottomSheetCommonFragment: a positive click dismisses the sheet and
 * reports true, a negative click does nothing.
 */
package com.obvomex.app1.ui.activities

import com.obvomex.app1.interfaces.BottomSheetDualButtonListener
import com.obvomex.app1.ui.fragments.BottomSheetCommonFragment

class HomeActivityShowBottomSheet2(
    private val fragment: BottomSheetCommonFragment,
    private val isClicked: (Boolean) -> Unit
) : BottomSheetDualButtonListener {

    override fun onPositiveButtonClick() {
        // Clicks after the fragment is detached are ignored and isClicked is not called.
        if (fragment.isAdded) {
            fragment.dismiss()
            isClicked.invoke(true)
        }
    }

    override fun onNegativeButtonClick() {
    }
}
