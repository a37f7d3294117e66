/*
 * Shows a forgot-password screen through the AMS forgot-password view, sends the entered email to
 * a password-reset endpoint, and reports the outcome as a translated toast. onViewCreated loads
 * DefaultData, registers the fragment as the view's listener, starts observing the view model and
 * builds the screen's settings from the theme. onContinueButtonClick reads the endpoint URL from
 * defaultData, so it depends on onViewCreated having run first. Results come back through
 * forgotPasswordData into handleResourceResult, which hides the progress bar and, on success,
 * closes the screen. Success, cancel and back all close the screen in the same way: HomeActivity
 * removes it as a sub-fragment, and any other host pops it.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentForgotPasswordComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.forgotPassword.ForgotPasswordData
import com.obvomex.app1.repository.ForgotPasswordRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ForgotPasswordViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.forgotPassword.AMSForgotListener
import com.obvomex.baselibrary.forgotPassword.AMSForgotValue
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

@Suppress("LocalVariableName")
class ForgotPasswordComposeFragment :
    BaseFragment<ForgotPasswordViewModel, FragmentForgotPasswordComposeBinding, ForgotPasswordRepository>(),
    AMSForgotListener {
    /**
     * Set in onViewCreated and read in onContinueButtonClick; reading it before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentForgotPasswordComposeBinding.inflate(inflater, container, false)

    /**
     * The repository wraps an ApiInterface built by the inherited remoteDataSource, and the view
     * model uses it for the reset request.
     */
    override fun getFragmentRepository() = ForgotPasswordRepository(
        remoteDataSource.buildApi(ApiInterface::class.java)
    )

    private fun registerObservers() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed; it
        // is registered from onViewCreated, where that owner exists.
        viewModel.forgotPasswordData.observe(viewLifecycleOwner) {
            //handle the response's success or error state
            handleResourceResult(it)
        }
    }

    /**
     * Handles the resource result containing forgot password data or error.
     */
    private fun handleResourceResult(resource: Resource<ForgotPasswordData>?) {
        // A null resource is ignored entirely, so the progress bar stays as it was.
        resource?.let {
            ViewUtils.gone(binding.progressBar)
            when (resource) {
                is Resource.Success -> {
                    // The toast shows the text passed back by the language callback, not the raw
                    // server message, so it appears only once that callback runs.
                    AMSLanguageUtils.downloadLanguageModel(
                        resource.value.message
                    ) { translation -> showTranslatedToast(this, translation) }
                    // Handle success
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeSubFragment(this@ForgotPasswordComposeFragment)
                    } else {
                        // While this fragment is started, this back press reaches the callback
                        // registered in onCreate, which pops the back stack.
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }

                is Resource.Failure -> {
                    // Handle error
                    val forgotPasswordErrorMsg = getString(R.string.forgot_password_error)
                    // Server error details are not shown; every failure gets the same string
                    // resource, translated the same way as the success message.
                    AMSLanguageUtils.downloadLanguageModel(
                        forgotPasswordErrorMsg
                    ) { translation -> showTranslatedToastFallback(this, translation) }
                }
            }
        }
    }

    override fun getApplication() = requireActivity().application

    override fun getViewModel() = ForgotPasswordViewModel::class.java

    /**
     * Called when the cancel button is clicked.
     * Handles the appropriate action based on the context.
     */
    override fun onCancelClick() {
        // HomeActivity keeps track of its own sub-fragments, so it is asked to remove this one;
        // other hosts just pop the back stack.
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).removeSubFragment(this@ForgotPasswordComposeFragment)
        } else requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Called when the continue button is clicked with the provided email.
     *
     * @param email The email entered by the user.
     */
    override fun onContinueButtonClick(email: String) {
        // The progress bar shown here is hidden again in handleResourceResult when a result
        // arrives.
        ViewUtils.hideKeyboard(this@ForgotPasswordComposeFragment)
        ViewUtils.show(binding.progressBar)
        // The non-null assertion throws NullPointerException if api_version_info, the endpoint
        // entry or its apiUrl is missing.
        viewModel.forgotPassword(
            defaultData.api_version_info?.api_ams_wc_post_send_password_reset_link?.apiUrl!!,
            email
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register the callback to handle back button press
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeSubFragment(
                                this@ForgotPasswordComposeFragment
                            )
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reloaded each time the view is recreated, so the screen always reflects the current
        // stored data.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        binding.amsForgotPassword.setListener(this@ForgotPasswordComposeFragment)
        registerObservers()

        // The background image name is appended straight after the background path, with no
        // separator, and null parts appear as "null". For example, aws_url "A", user_id 5, app_id
        // 9, background "bg/" and image "a.png" give "A/5/9/bg/a.png".
        val x =
            "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.loginRegister?.loginBackground?.background}" +
                    defaultData.theme?.loginSignupScreen?.login_screen_bg_image

        ViewUtils.printLog(this, x)
        // Matching is exact and case-sensitive: "down" gives BOTTOM, while a null layout (turned
        // into "") and "UP" both give CENTER.
        val position =
            defaultData.theme?.loginSignupScreen?.login_screen_layout.orEmpty().let { layout ->
                // Map the configured layout name to a position; anything else is centered
                when (layout) {
                    "up" -> AMSViewUtils.LoginLayoutPosition.TOP
                    "down", "bottom" -> AMSViewUtils.LoginLayoutPosition.BOTTOM
                    else -> AMSViewUtils.LoginLayoutPosition.CENTER
                }
            }

        binding.amsForgotPassword.createForgotPassword(
            AMSForgotValue().apply {
                setEmailHint(getString(R.string.enter_email_hint))
                // The email is prefilled from the "email" argument, or left empty when that
                // argument is missing.
                setEmailText(
                    arguments?.getString("email") ?: ""
                )
                setLabelText(getString(R.string.forgot_password_text))
                setMessageText(getString(R.string.forgot_password_desc))
                setContinueBtnText(getString(R.string.continue_text))
                setContinueBtnTextCaps(true)
                setBackgroundImage(x)
                setEmptyEmailErrorString(getString(R.string.empty_email_error))
                setInvalidEmailErrorString(getString(R.string.invalid_email_error))
                // The old theme is used only when no layout name is configured (null or empty).
                setOldTheme(
                    defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
                )
                setLayoutPosition(position)
                // The raw layout name is passed through here; only null becomes "center", so an
                // empty string stays empty.
                setPosition(
                    defaultData.theme?.loginSignupScreen?.login_screen_layout ?: "center"
                )
                // Each colour block below follows the same rule: convert app_data with ColorUtils
                // and pass the first colour only when the list is non-null and has data. Otherwise
                // the setter is skipped, and AMSForgotValue keeps whatever value it already holds.
                defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setButtonTextColorObject(colorList.first())
                    }
                }

                // Unlike the other colours, the button colour gets the whole converted object
                // rather than only its first entry.
                defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.let { colorObject ->
                    setButtonColorObject(
                        ColorUtils.getCustomBackgroundColor(colorObject.app_data)
                    )
                }
                // The cross background reuses the button colour object, taking its first colour.
                defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setCrossBackGroundColorObject(colorList.first())
                    }
                }
                defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setSecondaryTextColorObject(colorList.first())
                    }
                }
                defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setPrimaryTextColorObject(colorList.first())
                    }
                }
                defaultData.theme?.loginSignupScreen?.opacity_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setOpacityColorObject(colorList.first())
                    }
                }
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setTextColorObject(colorList.first())
                    }
                }
                defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setSecondaryColorObject(colorList.first())
                    }
                }
                defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.let { colorObject ->
                    val colorList = ColorUtils.getCustomBackgroundColor(colorObject.app_data).colorList
                    if (colorList != null && ViewUtils.hasData(colorList)) {
                        setPrimaryColorObject(colorList.first())
                    }
                }

            }
        )
    }

    /**
     * Nothing happens on reconnect, so a request that failed while offline is not retried.
     */
    override fun onNetworkReconnected() {}

    /**
     * Both helpers show the translated text as a toast the same way; the success and failure paths
     * each use their own one.
     */
    companion object {
        @JvmStatic
        private fun showTranslatedToast(
            fragment: ForgotPasswordComposeFragment,
            translation: String
        ) {
            ViewUtils.showToastMessage(fragment, translation)
        }

        @JvmStatic
        private fun showTranslatedToastFallback(
            fragment: ForgotPasswordComposeFragment,
            translation: String
        ) {
            ViewUtils.showToastMessage(fragment, translation)
        }
    }


}
