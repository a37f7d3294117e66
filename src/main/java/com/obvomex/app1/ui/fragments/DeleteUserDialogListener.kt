/*
 * Confirms user deletion from a two-button bottom sheet: confirm shows the fragment's progress bar
 * and asks its view model to delete the user; cancel does nothing.
 */
package com.obvomex.app1.ui.fragments

import com.obvomex.app1.interfaces.BottomSheetDualButtonListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.utililty.ViewUtils

class DeleteUserDialogListener(
    private val fragment: ProfileFragmentCompose
) : BottomSheetDualButtonListener {

    override fun onPositiveButtonClick() {
        val apiData = ApiData.instance
        val loginresponse = apiData.getLoginData(fragment.requireContext())
        ViewUtils.show(fragment.binding.progressBar)
        // Arguments are the endpoint URL, the stored profile id as text, and an auth header
        // joining token type and access token with a space, e.g. "Bearer abc".
        fragment.viewModel.deleteUser(
            fragment.defaultData.api_version_info?.api_ams_wc_delete_user?.apiUrl.toString(),
            ApiData.instance.getUserProfileData(fragment.requireContext())?.id.toString(),
            loginresponse?.token_type + " " + loginresponse?.access_token
        )
    }

    override fun onNegativeButtonClick() {
        // No action needed
    }
}
