/*
 * Shows a forgot-password form whose text, background image, layout position and colors come from
 * the stored default data, and sends the entered email as a reset-link request. The form widget
 * calls back into this fragment through AMSForgotListener. The continue callback hides the
 * keyboard, shows the progress bar and asks the view model to send the request. The observer set
 * up in registerObservers hides the bar again and shows the reply message as a toast.
 * onViewCreated must assign defaultData before the form can call back, because the continue
 * callback reads the request URL from it.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentForgotPasswordBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ForgotPasswordRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ForgotPasswordViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.forgotPassword.AMSForgotListener
import com.obvomex.baselibrary.forgotPassword.AMSForgotValue
import com.obvomex.baselibrary.utils.AMSViewUtils

class ForgotPasswordFragment: BaseFragment<ForgotPasswordViewModel,FragmentForgotPasswordBinding,ForgotPasswordRepository>() ,
    AMSForgotListener {

    /**
     * Assigned in onViewCreated and read again by onContinueButtonClick, so reading it before the
     * view is created throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentForgotPasswordBinding.inflate(inflater,container,false)

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModel(): Class<ForgotPasswordViewModel> = ForgotPasswordViewModel::class.java


    /**
     * The repository gets an ApiInterface built by remoteDataSource, and the base class uses that
     * repository for the view model.
     */
    override  fun getFragmentRepository() = ForgotPasswordRepository(remoteDataSource.buildApi(ApiInterface::class.java))



    /**
     * Observers
     * */
    private fun registerObservers() {
        // The observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed,
        // and null values are ignored.
        viewModel.forgotPasswordData.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                // The bar is hidden before branching, which undoes the show in
                // onContinueButtonClick for both outcomes.
                ViewUtils.gone(binding.progressBar)
                // Only Success and Failure show a toast, and any other value only hides the
                // progress bar.
                when (it) {
                    is Resource.Success -> {

                        it.value.let { value ->
                            ViewUtils.showToastMessage(fragment = this, value.message)
                        }
                    }
                    is Resource.Failure -> {
                        // On failure the toast text comes from the error body's message, not from
                        // the success payload.
                        it.errorBody.let { value ->
                            ViewUtils.showToastMessage(fragment = this, value?.message.toString())
                        }
                    }
                }

            }
        }
    }

    /**
     * Inside HomeActivity the fragment is removed through that activity's removeSubFragment, and
     * in any other host the back stack is popped.
     */
    override fun onCancelClick() {

        if (requireActivity() is HomeActivity)
        {
            (requireActivity() as HomeActivity).removeSubFragment(this)
        }
        else
        {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    /**
     * The form calls this with the email it collected, and the answer arrives later through the
     * observer, not as a return value.
     */
    override fun onContinueButtonClick(email: String) {
        ViewUtils.hideKeyboard(this)
        ViewUtils.show(binding.progressBar)
        // The reset-link entry in api_version_info must be present, because the URL is read with a
        // non-null assertion.
        viewModel.forgotPassword(url= defaultData.api_version_info?.api_ams_wc_post_send_password_reset_link?.apiUrl!!,
            email = email)
    }

    /**
     * Left empty, so a reconnect does not resend an earlier request.
     */
    override fun onNetworkReconnected() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded first because the observers, the background path, the layout and all colors below
        // depend on it.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        registerObservers()

        // The parts are joined as aws_url/user_id/app_id/ followed by the directory and the image
        // name with no separator. For example, "A", 7, 3, "dir/" and "bg.png" give
        // "A/7/3/dir/bg.png".
        val bgImage = StringBuilder().run {
            append(defaultData.aws_url)
            append('/')
            append(defaultData.user_id)
            append('/')
            append(defaultData.app_id)
            append('/')
            append(defaultData.aws_directory?.loginRegister?.loginBackground?.background)
            append(defaultData.theme?.loginSignupScreen?.login_screen_bg_image)
            toString()
        }

        ViewUtils.printLog(this,bgImage)

        // A null or empty layout value counts as the old theme, and that always gives CENTER.
        val isOldTheme = defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
        val layoutPosition = if (isOldTheme.not())
        {
            // "up" maps to TOP, both "down" and "bottom" map to BOTTOM, and every other value
            // falls back to CENTER.
            when(defaultData.theme?.loginSignupScreen?.login_screen_layout)
            {
                "center" -> AMSViewUtils.LoginLayoutPosition.CENTER
                "up" -> AMSViewUtils.LoginLayoutPosition.TOP
                "down" -> AMSViewUtils.LoginLayoutPosition.BOTTOM
                "bottom" -> AMSViewUtils.LoginLayoutPosition.BOTTOM
                else -> {
                    AMSViewUtils.LoginLayoutPosition.CENTER
                }
            }
        }else{
            AMSViewUtils.LoginLayoutPosition.CENTER
        }
        // The listener is set before the form is built, so its cancel and continue callbacks reach
        // this fragment.
        binding.amsForgotPassword.setListener(this)
        binding.amsForgotPassword.createForgotPassword(AMSForgotValue().apply {
            emailHint = getString(R.string.email_txt)
            labelText = getString(R.string.forgot_password_txt)
            messageText = getString(R.string.enter_your_registered_email)
            continueBtnText = getString(R.string.continue_txt)
            isContinueBtnTextCaps = false
            backgroundImage = bgImage
            emptyEmailErrorString = getString(R.string.enter_email)
            invalidEmailErrorString = getString(R.string.invalid_email)
            this.isOldTheme = isOldTheme
            setLayoutPosition(layoutPosition)
            // Each color is set only when the theme supplies its object and the resolved color
            // list is non-empty, and only the first list entry is used. A missing value leaves the
            // form's own default.
            defaultData.theme?.loginSignupScreen?.let {
                it.login_screen_button_text_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.buttonTextColorObject = item.first()
                    }
                }
                it.login_screen_button_color_object?.let {
                    // Unlike the other colors, the button color takes the whole result of
                    // getCustomBackgroundColor rather than the first entry of its list.
                    ColorUtils.getCustomBackgroundColor(it.app_data)?.let {
                        this.buttonColorObject = it
                    }
                }
                it.login_screen_secondary_text_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.secondaryTextColorObject = item.first()
                    }
                }
                it.login_screen_primary_text_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.primaryTextColorObject = item.first()
                    }
                }
                it.opacity_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.opacityColorObject = item.first()
                    }
                }
                it.login_signup_screen_text_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.textColorObject = item.first()
                    }
                }
                it.login_screen_secondary_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.secondaryColorObject = item.first()
                    }
                }
                it.login_screen_primary_color_object?.let {
                    val item = ColorUtils.getCustomBackgroundColor(it.app_data).colorList
                    if (item != null && ViewUtils.hasData(item)) {
                        this.primaryColorObject = item.first()
                    }
                }

            }
        })
    }

}
