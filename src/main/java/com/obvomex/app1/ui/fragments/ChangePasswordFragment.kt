/*
 * Lets a signed-in user change their password from a form with old, new and confirm fields. When
 * the view is created, the fragment loads stored default and login data through ApiData, sets up
 * the title bar, wires the save button, and then starts observing the view model's
 * changePasswordData. A save tap clears old errors and checks the fields in a fixed order. If they
 * pass, it sends the three values with an authorization header to the change-password URL taken
 * from the default data. The observed result hides the progress bar and shows a toast; on success
 * it also goes through the same back handling as the title bar's back button.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentChangePasswordBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class ChangePasswordFragment :
    BaseFragment<ProfileViewModel, FragmentChangePasswordBinding, ProfileRepository>(),
    AMSTitleBarListener {

    private var loginData: LoginData? = null
    /**
     * This is set in onViewCreated before the save button is wired, so performChangePassword can
     * read it without hitting an uninitialized lateinit property.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentRepository(): ProfileRepository {
        return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModel(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentChangePasswordBinding {
        return FragmentChangePasswordBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.change_password))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)

        binding.btnSave.setOnClickListener { onSaveClicked(it) }

        observePasswordChange()
    }

    /**
     * Errors are cleared first so that a field which now passes does not keep the message from an
     * earlier tap.
     */
    private fun onSaveClicked(view: View) {
        clearErrors()
        if (isValid()) {
            performChangePassword()
        }
    }

    private fun clearErrors() {
        binding.tilOldPassword.error = ""
        binding.tilNewPassword.error = ""
        binding.tilConfirmPassword.error = ""
    }

    /**
     * Checks stop at the first failure and only that field gets an error. For example, old "a",
     * new "abc" and confirm "abcd" fail on the mismatch rule, so the 8-character length rule is
     * never reached.
     */
    private fun isValid(): Boolean {
        when {
            binding.etOldPassword.text.toString().isEmpty() -> {
                binding.tilOldPassword.error = getString(R.string.old_password_error)
                return false
            }

            binding.etNewPassword.text.toString().isEmpty() -> {
                binding.tilNewPassword.error = getString(R.string.new_password_error)
                return false
            }

            binding.etConfirmPassword.text.toString().isEmpty() -> {
                binding.tilConfirmPassword.error = getString(R.string.confirm_password_error)
                return false
            }

            binding.etNewPassword.text.toString() != binding.etConfirmPassword.text.toString() -> {
                binding.tilConfirmPassword.error = getString(R.string.confirm_password_not_matching)
                return false
            }

            binding.etNewPassword.text.toString().length < 8 -> {
                binding.tilNewPassword.error =
                    requireContext().getString(R.string.invalid_password_length, 8)
                return false
            }

            else -> return true
        }

    }

    private fun observePasswordChange() {
        // Observing with viewLifecycleOwner ties the callback to the fragment's view, so it stops
        // when the view is destroyed.
        viewModel.changePasswordData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    ViewUtils.gone(binding.progressBar)
                    ViewUtils.showToastMessage(this, getString(R.string.change_password_success))
                    leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, this)
                }

                is Resource.Failure -> {
                    ViewUtils.gone(binding.progressBar)
                    ViewUtils.showToastMessage(this, it.errorBody?.message ?: getString(R.string.something_went_wrong))
                }

                null -> {}
            }
        }
    }

    private fun performChangePassword() {
        // With no stored login data nothing happens: no progress bar is shown and no request is
        // sent.
        if (loginData != null) {
            // This is null when the default data has no such entry, and then no request is sent.
            val url = defaultData.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl
                ?: return
            ViewUtils.show(binding.progressBar)

            // The header joins the token type and the token with one space, so token_type "Bearer"
            // and access_token "xyz" give "Bearer xyz".
            val auth = loginData!!.token_type + " " + loginData!!.access_token
            val credentials = java.util.HashMap<String, String>()
            credentials["old_password"] = binding.etOldPassword.text.toString()
            credentials["new_password"] = binding.etNewPassword.text.toString()
            credentials["confirm_password"] = binding.etConfirmPassword.text.toString()

            viewModel.changePassword(url, auth, credentials)
        }
    }

    override fun onNetworkReconnected() {
    }

    /**
     * The same handler is reused by observePasswordChange after a successful change.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }


}
