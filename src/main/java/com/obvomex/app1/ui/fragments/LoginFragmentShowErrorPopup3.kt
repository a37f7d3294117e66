/*
 * Bottom-sheet listener whose positive and negative buttons both just dismiss the given sheet, so
 * either choice only closes it.
 */
package com.obvomex.app1.ui.fragments

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener

class LoginFragmentShowErrorPopup3(
    val fragment: BottomSheetCommonFragment
) : BottomSheetDualButtonListener
{
    override fun onNegativeButtonClick() {
        fragment.dismiss()
    }

    override fun onPositiveButtonClick() {
        fragment.dismiss()
    }
}
