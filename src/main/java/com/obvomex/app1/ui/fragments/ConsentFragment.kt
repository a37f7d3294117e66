/*
 * Shows a consent screen styled from the app's cached default data, then sends the user onward
 * once they accept or close it. In onViewCreated the fragment loads DefaultData, registers itself
 * as the consent view's listener, and picks one of two styling paths depending on whether a
 * consent form layout is configured. Accepting stores a "consentData" flag in Prefs and then
 * either adds a LoginFragment or opens HomeActivity after a delay. Closing, or pressing back,
 * finishes every activity in the task. defaultData is lateinit and set only in onViewCreated, so
 * the styling methods and the accept handler need that call to have run first.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentConsentBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.SplashRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.viewmodel.SplashViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.consentview.AMSConsentViewListener
import com.obvomex.baselibrary.consentview.AMSConsentViewValue

/**
 * Serves both as the screen and as the AMSConsentViewListener that receives the consent view's
 * accept and close clicks.
 */
class ConsentFragment :
    BaseFragment<SplashViewModel, FragmentConsentBinding, SplashRepository>(),
    AMSConsentViewListener {

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentConsentBinding {
        return FragmentConsentBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): SplashRepository {
        return SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }


    private fun addNewFragment(fragment: Fragment) {
        addFragment(fragment)
    }

    private fun openHomeScreen() {
        // The handler is local, so the posted callback cannot be cancelled later, and it runs one
        // second after accept.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // The fragment may have been detached during the delay
            if (isAdded) {
                ViewUtils.startNewAndFinishCurrentActivity(
                    requireActivity(),
                    HomeActivity::class.java
                )
            }
        }, 1000)
    }

    /**
     * Styling path used when consent_form_layout is set: every value comes from
     * consent_form_feature.data, and each has its own fallback when any link in the chain is null.
     */
    private fun setNewColors() {
        val amsConsentView: AMSConsentViewValue = AMSConsentViewValue()
        val data =
            defaultData.theme?.subscription_add_ons?.consent_form_feature?.data

        data?.consent_form_bg_image?.let { consent_form_bg_image ->
            if (consent_form_bg_image.isNotEmpty()) {
                amsConsentView.setBackground(
                                           "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.consent?.background}${consent_form_bg_image}"
                )
            }
        }

        amsConsentView.run {
            // onViewCreated calls this method only when consent_form_layout is non-empty, so on
            // that route the "center" fallback is not reached.
            setAlignment(data?.consent_form_layout ?: "center")
            setConsentHeading(data?.form_title ?: "")
            setConsentDescription(data?.form_description ?: "")
            setAcceptButtonText(data?.consent_form_accept_button_text ?: "Accept")
            setCloseButtonText(data?.consent_form_close_button_text ?: "Close")
            // Each colour uses the first entry of its colour object's list. When the chain is
            // null, text falls back to black, the button to black, button text to white, and every
            // alpha to 1.
            setPrimaryTextColor(
                data?.consent_form_primary_text_colour_object?.app_data?.colors?.get(0)?.hex
                    ?: "#000000"
            )
            setPrimaryTextColorAlpha(
                data?.consent_form_primary_text_colour_object?.app_data?.colors?.get(0)?.alpha
                    ?: 1f
            )
            setSecondaryTextColor(
                data?.consent_form_secondary_text_colour_object?.app_data?.colors?.get(0)?.hex
                    ?: "#000000"
            )
            setSecondaryTextColorAlpha(
                data?.consent_form_secondary_text_colour_object?.app_data?.colors?.get(0)?.alpha
                    ?: 1f
            )
            setButtonBackgroundColor(
                data?.consent_form_button_colour_object?.app_data?.colors?.get(0)?.hex
                    ?: "#000000"
            )
            setButtonBackgroundColorAlpha(
                data?.consent_form_button_colour_object?.app_data?.colors?.get(0)?.alpha ?: 1f
            )
            setButtonTextColor(
                data?.consent_form_button_text_colour_object?.app_data?.colors?.get(0)?.hex
                    ?: "#ffffff"
            )
            setButtonTextColorAlpha(
                data?.consent_form_button_text_colour_object?.app_data?.colors?.get(0)?.alpha
                    ?: 1f
            )
        }

        binding.consentView.openConsentScreen(amsConsentView)
    }

    /**
     * Styling path used when no consent layout is configured. The title, description, accept text
     * and background come from the consent data, but the colours come mostly from the login/signup
     * screen theme, and the alignment is always centred.
     */
    private fun setOldColors() {
        val amsConsentView: AMSConsentViewValue = AMSConsentViewValue()
        val data =
            defaultData.theme?.subscription_add_ons?.consent_form_feature?.data

        data?.consent_form_bg_image?.let { consent_form_bg_image ->
            if (consent_form_bg_image.isNotEmpty()) {
                amsConsentView.setBackground( "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.consent?.background}${consent_form_bg_image}")
            }
        }


        val description = data?.form_description
        val title = data?.form_title

        data?.consent_form_button_colour_object?.let {
            amsConsentView.setButtonBackgroundColor(
                it.app_data?.colors?.get(0)?.hex ?: "#ffffff"
            )
        }

        val buttonTextColor =
            defaultData.theme?.loginSignupScreen?.login_screen_button_text_color
        amsConsentView.setButtonTextColor(buttonTextColor ?: "#ffffff")
        // This call always replaces the background set just above, so the button ends up with
        // login_screen_button_color, or black when that is null.
        amsConsentView.setButtonBackgroundColor(
            defaultData.theme?.loginSignupScreen?.login_screen_button_color
                ?: "#000000")

        // When the colour object's app_data exists, its first hex is used even if that hex is
        // null. Only when app_data is absent does the plain text colour string, or black, apply. A
        // null result becomes "" below.
        val primaryTextColor =
            if (defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data != null) {
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.colors?.get(
                    0
                )?.hex
            } else {
                defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color
                    ?: "#000000"
            }

        amsConsentView.setAlignment("center")

        amsConsentView.setConsentHeading(title ?: "")
        amsConsentView.setConsentDescription(description ?: "")
        amsConsentView.setAcceptButtonText(data?.consent_form_accept_button_text ?: "Accept")

        // The elvis operator above only covers null, so an empty text from the data is replaced
        // with "Accept" here.
        if (amsConsentView.getAcceptButtonText().isEmpty()) {
            amsConsentView.setAcceptButtonText("Accept")
        }

        amsConsentView.setCloseButtonText("Close")
        amsConsentView.setPrimaryTextColor(primaryTextColor ?: "")
        amsConsentView.setPrimaryTextColorAlpha(1f)
        // Primary and secondary text share one colour, both fully opaque.
        amsConsentView.setSecondaryTextColor(primaryTextColor ?: "")
        amsConsentView.setSecondaryTextColorAlpha(1f)

        binding.consentView.openConsentScreen(amsConsentView)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onNetworkReconnected() {
        // ignore
    }

    override fun onAcceptBtnClick() {
        // Acceptance is recorded before any navigation, so it is stored whichever branch follows.
        Prefs.saveBoolean(requireContext(), "consentData", true)
        val isLoginFirstScreen: Int? =
            defaultData.theme?.app_settings?.general_settings?.is_login_first_screen

        // A null is_login_first_screen does not equal 1, so guest_browsing_allowed_bool alone
        // decides then. For example, is_login_first_screen 0 with guest browsing 1 goes straight
        // to the home screen.
        if (isLoginFirstScreen == 1 || defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool == 0) {
            // The login screen appears only when all three hold: the isLoggedIn flag passes
            // ViewUtils.isNotVisited, the login/signup module is not disabled, and
            // store_authorization is not 0. Otherwise it opens the home screen.
            if (ViewUtils.isNotVisited(
                    Prefs.getBoolean(requireContext(), "isLoggedIn")
                ) && !ViewUtils.isEnabled(defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module!!) && defaultData.store_authorization != 0
            ) {
                addNewFragment(LoginFragment())
            } else {
                openHomeScreen()
            }
        } else {
            openHomeScreen()
        }
    }

    override fun onCloseBtnClick() {
        // Finishes this activity and all activities below it in the same task, rather than just
        // leaving the fragment.
        requireActivity().finishAffinity()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The is check ensures the cast to MainActivity succeeds before displayAllApps runs.
        if (requireActivity() is MainActivity) (activity as MainActivity?)!!.displayAllApps()
        // Loaded here, before any styling or click handling reads it.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        val consentFormLayout =
            defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout

        // Registered before openConsentScreen, so the view's buttons report to onAcceptBtnClick
        // and onCloseBtnClick.
        binding.consentView.setConsentListener(this)
        // A null or empty layout selects the theme-based path. Any non-empty value selects the
        // configured one.
        if (consentFormLayout.isNullOrEmpty()) {
            setOldColors()
        } else {
            setNewColors()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it is active only while the
        // fragment is at least started. Back then closes the whole task instead of popping the
        // back stack.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // requireActivity throws IllegalStateException when the fragment is
                        // detached. Here that is caught and only printed.
                        requireActivity().finishAffinity()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
