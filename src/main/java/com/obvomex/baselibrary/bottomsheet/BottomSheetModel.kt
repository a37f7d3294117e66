package com.obvomex.baselibrary.bottomsheet

/**
 * Content of a message bottom sheet: its title and text, the button label, and how it may be
 * closed.
 */
class BottomSheetModel {
    var dialogTitle: String? = null
    var dialogDescription: String? = null
    var positiveButtonText: String = ""
    var isCancellableOnTouchOutside: Boolean = true
    var showCrossButton: Boolean = true
}
