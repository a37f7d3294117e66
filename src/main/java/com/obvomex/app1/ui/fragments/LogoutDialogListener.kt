/*
 * Confirms logout from a two-button bottom sheet and updates the Compose states the profile screen
 * reads; cancel does nothing.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.MutableState
import com.obvomex.app1.R
import com.obvomex.app1.interfaces.BottomSheetDualButtonListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class LogoutDialogListener(
    private val fragment: ProfileFragmentCompose,
    private val isLoggedIn: MutableState<Boolean>,
    private val nameState: MutableState<String>
) : BottomSheetDualButtonListener {

    override fun onPositiveButtonClick() {
        // Starts the language resource download, whose callback writes its text into nameState,
        // then logs out through the fragment and marks the user logged out.
        AMSLanguageUtils.downloadLanguageStaticModel(
            fragment.getString(R.string.str_lang_static_resource)
        ) {
            nameState.value = it
        }
        fragment.performLogout()
        isLoggedIn.value = false
    }

    override fun onNegativeButtonClick() {
        // No action needed
    }
}
