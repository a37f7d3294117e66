/*
 * Edit-profile screen that pre-fills first name, last name and email from the fragment arguments,
 * checks the two name fields when Save is tapped, and sends only those two names through
 * ProfileViewModel.editProfile. The request uses a URL from the stored default data and an
 * authorization value built from the stored login data. The observer on editProfileData hides the
 * progress bar. On success it saves the returned profile as JSON, tells the activity-scoped shared
 * view model, and removes this fragment from HomeActivity; on failure it shows a toast.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentEditProfileBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.repository.ProfileRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.google.gson.Gson

class EditProfileFragment :
    BaseFragment<ProfileViewModel, FragmentEditProfileBinding, ProfileRepository>(),
    AMSTitleBarListener {

    /**
     * Scoped to the activity, so other screens under the same activity share this instance and can
     * react to profileUpdated().
     */
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()

    private lateinit var defaultData: DefaultData
    /**
     * Stays null when no login is stored; then Save only clears and validates, and no request or
     * progress bar follows.
     */
    private var loginData: LoginData? = null

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditProfileBinding {
        return FragmentEditProfileBinding.inflate(inflater, container, false)

    }

    override fun getFragmentRepository(): ProfileRepository {
        return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument leaves the matching field empty rather than failing.
        val firstName = arguments?.getString("first_name") ?: ""
        val lastName = arguments?.getString("last_name") ?: ""
        val email = arguments?.getString("email", "") ?: ""

        // Must be assigned here, before any Save tap, because performChangePassword reads this
        // lateinit field.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.edit_profile))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        // Errors are cleared first so an error from an earlier attempt does not stay visible after
        // the field is fixed.
        binding.btnSave.setOnClickListener {
            clearErrors()
            if (isValid()) performChangePassword()
        }

        binding.etFirstName.setText(firstName)
        binding.etLastName.setText(lastName)
        binding.etEmail.setText(email)

        // Any non-null resource hides the progress bar first; a null value is ignored.
        viewModel.editProfileData.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                val progressBar = binding.progressBar
                ViewUtils.gone(progressBar)
                when (it) {
                    is Resource.Success -> {
                        ViewUtils.showToastMessage(this, getString(R.string.profile_updated_successfully))
                        // Stores the response value serialized with Gson.
                        ApiData.getInstance().setUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                        // Called before this fragment is removed, so listeners hear of the update
                        // while the screen is still attached.
                        profileViewModel.profileUpdated()
                        (requireActivity() as HomeActivity).removeSubFragment(this)
                    }

                    is Resource.Failure -> {
                        // Uses the generic message when the error body or its message is null.
                        ViewUtils.showToastMessage(this, it.errorBody?.message ?: getString(R.string.something_went_wrong))
                    }
                }
            }
        }

    }

    override fun getViewModel() = ProfileViewModel::class.java

    private fun clearErrors() {
        binding.tilFirstName.error = ""
        binding.tilLastName.error = ""
    }

    /**
     * First name is checked first, so if both fields are empty only the first-name error appears.
     * Text made only of spaces is not empty and passes.
     */
    private fun isValid(): Boolean {
        if (binding.etFirstName.text.isNullOrEmpty()) {
            binding.tilFirstName.error = getString(R.string.enter_first_name)
            return false
        } else if (binding.etLastName.text.isNullOrEmpty()) {
            binding.tilLastName.error = getString(R.string.enter_last_name)
            return false
        }
        return true
    }

    private fun performChangePassword() {
        // The header joins token_type and access_token with a space, e.g. "Bearer" and "abc" give
        // "Bearer abc".
        loginData?.let { loginData ->
            ViewUtils.show(binding.progressBar)
            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
            viewModel.editProfile(
                apiUrl!!,
                "${loginData.token_type} ${loginData.access_token}",
                hashMapOf<String, Any>(
                    "first_name" to binding.etFirstName.text.toString(),
                    "last_name" to binding.etLastName.text.toString()
                )
            )
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Hands the back button to the base class handler.
        leftButtonHandle(leftButton, this)
    }

    /**
     * Does nothing; a failed save is not retried on reconnect.
     */
    override fun onNetworkReconnected() {
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

}
