package com.obvomex.app1.interfaces

/**
 * The two buttons of a confirmation bottom sheet: the UI library's listener, so that a listener
 * written for either bottom sheet serves both.
 */
typealias BottomSheetDualButtonListener = com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
