package com.obvomex.app1.interfaces

/** HomeActivity's name for the listener BottomSheetCommonFragment.setListener takes. */
typealias BottomSheetFragmentListenerNew = BottomSheetDualButtonListener
