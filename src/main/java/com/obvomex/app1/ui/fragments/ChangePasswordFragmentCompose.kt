/*
 * Shows a password-change screen built by a library view and sends the entered passwords to the
 * server. onViewCreated loads stored default and login data and hands the view its labels, error
 * texts and this fragment as listener. It then reports an offline state if there is no connection
 * and starts observing the view model's changePasswordData. The view calls back into
 * performChangePassword with the three entered values, and the fragment builds the header and body
 * and asks the view model to post them. Results come back through handlePasswordChangeResult,
 * which hides the progress bar and shows a toast whose text first passes through AMSLanguageUtils.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentChangePasswordComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.changePassword.AMSChangePasswordListener
import com.obvomex.baselibrary.changePassword.AMSChangePasswordValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class ChangePasswordFragmentCompose :
    BaseFragment<ProfileViewModel, FragmentChangePasswordComposeBinding, ProfileRepository>(),
    AMSChangePasswordListener {

    private var loginData: LoginData? = null
    private lateinit var defaultData: DefaultData


    override fun getViewModel(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun getFragmentRepository(): ProfileRepository {
        return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChangePasswordComposeBinding {
        return FragmentChangePasswordComposeBinding.inflate(inflater, container, false)
    }

    /**
     * Lint's StringFormatInvalid check is suppressed for this method, which passes a format
     * argument to getString.
     */
    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        // The fragment does no field checks of its own. It only supplies the texts for the empty,
        // length, same-as-old and mismatch errors to the view.
        binding.changePasswordView.createChangePasswordScreen(AMSChangePasswordValue().apply {
            listener = this@ChangePasswordFragmentCompose
            titleBarHeading = getString(R.string.change_password_heading)
            oldPasswordLabel = getString(R.string.side_menu_login_field1)
            oldPasswordError = getString(R.string.enter_old_password)
            newPasswordLabel = getString(R.string.new_password)
            newPasswordEmptyError = getString(R.string.enter_new_password)
            // The 8 only fills the minimum-length placeholder in the message; nothing in this
            // fragment enforces a length.
            invalidPasswordLength = getString(R.string.password_min_length_error, 8)
            sameCurrentNewPasswordError = getString(R.string.pw_cannot_be_same_as_old_pw)
            reenterNewPasswordLabel = getString(R.string.re_entered_new_password)
            reenterNewPasswordEmptyError = getString(R.string.enter_confirm_password)
            passwordNotMatchingError = getString(R.string.password_not_matching_error)
            continueBtnText = getString(R.string.continue_password)
            // -1 disables the character limit
            passwordCharacterLimit = -1
        })

        // Only the offline state is pushed at start. Later changes arrive through
        // observeNetworkStatus and observeNetworkStatusOff.
        if (!Utils.isOnline(requireContext())) {
            binding.changePasswordView.observeInternetConnectivity(false)
        }

        viewModel.changePasswordData.observe(viewLifecycleOwner) {
            handlePasswordChangeResult(it)
        }
    }

    /**
     * A null resource falls into the empty branch and changes nothing.
     */
    private fun handlePasswordChangeResult(it: Resource<*>?) = when (it) {
        is Resource.Success -> {
            ViewUtils.gone(binding.progressBar)
            // The toast is shown from the callback, while leftButtonHandle below runs right away
            // without waiting for it.
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.change_password_success)) { changePassword ->
                showSuccessToast(changePassword)
            }
            leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, this)
        }

        is Resource.Failure -> {
            ViewUtils.gone(binding.progressBar)
            // The server message is translated before it is shown.
            AMSLanguageUtils.downloadLanguageModel(it.errorBody?.message ?: getString(R.string.something_went_wrong)) { error ->
                showFailureToast(error)
            }

        }

        null -> {}
    }

    /**
     * Both toast helpers take the text delivered by the AMSLanguageUtils callbacks.
     */
    private fun showSuccessToast(it: String) {
        ViewUtils.showToastMessage(
            this, it
        )
    }

    private fun showFailureToast(it: String) {
        ViewUtils.showToastMessage(
            this, it
        )
    }

    override fun performChangePassword(
        currentPassword: String, newPassword: String, reenterNewPassword: String
    ) {
        // With no stored login data the call returns without showing progress or sending anything.
        if (loginData != null) {
            // Without a change-password entry in the default data no request is sent.
            val url =
                defaultData.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl
                    ?: return
            ViewUtils.show(binding.progressBar)

            // The header is the token type, one space, then the token, so "Bearer" and "xyz" give
            // "Bearer xyz".
            val auth = loginData!!.token_type + " " + loginData!!.access_token
            val credentials = java.util.HashMap<String, String>()
            credentials["old_password"] = currentPassword
            credentials["new_password"] = newPassword
            credentials["confirm_password"] = reenterNewPassword

            viewModel.changePassword(url, auth, credentials)
        }
    }

    /**
     * Passes the online state to the view, and observeNetworkStatusOff below passes the offline
     * state.
     */
    override fun observeNetworkStatus() {
        binding.changePasswordView.observeInternetConnectivity(true)
    }

    override fun observeNetworkStatusOff() {
        binding.changePasswordView.observeInternetConnectivity(false)
    }

    override fun onNetworkReconnected() {
    }

    /**
     * Back taps from the view's title bar go through the same leftButtonHandle that runs after a
     * successful change.
     */
    override fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(buttonType, this)
    }
}
