/*
 * Drives the sign-in screen. It builds an AMSLoginValue from the cached DefaultData theme and
 * settings, hands it to the shared login view, and answers that view's callbacks by calling
 * LoginViewModel. Results come back through LiveData observers that chain the steps: a login or
 * registration saves the token, fetches the user profile, then fetches auth cookies, and the
 * cookie observer then moves on to HomeActivity. defaultData must be loaded in onViewCreated
 * before any callback or observer reads it, and loginData must be set before the profile and
 * cookie requests run. Optional bookmark arguments let a caller run a handler once an in-app login
 * completes.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentLoginBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.login.VerifyUserData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.LoginRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.activities.MainActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.LoginViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Keys
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.login.AMSLoginListener
import com.obvomex.baselibrary.login.AMSLoginValue
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Acts both as the BaseFragment host for LoginViewModel and as the AMSLoginListener that the login
 * view calls back into. Each listener method starts a request, and the matching observer in
 * registerObservers finishes the step.
 */
class LoginFragment :
    BaseFragment<LoginViewModel, FragmentLoginBinding, LoginRepository>(),
    AMSLoginListener {

    /**
     * Shared at activity scope, so the login-success signal, the launch flag and the logout event
     * reach other screens of the same activity.
     */
    private val profileViewModel: ProfileSharedViewModel by activityViewModels()

    /**
     * Assigned in onViewCreated. Any read before that, such as an early back press, throws, and
     * the back-press try block absorbs that.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Set by the register and login observers before getUserProfileData and getUserAuthCookies
     * build their authorization header from it.
     */
    private lateinit var loginData: LoginData
    /**
     * Starts true and is replaced by profileViewModel.isFromLaunch once that emits. It decides
     * whether finishing login starts HomeActivity or removes this fragment from an existing
     * HomeActivity.
     */
    private var isFromLaunchScreen = true
    /**
     * Activity-scoped cart model, refreshed after the user profile brings back a wishlist.
     */
    private val cartSHaredViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Stays null until performGoogleLogin runs, so the logout observer signs out of Google only if
     * Google sign-in was started on this screen.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null

    // Bookmark resync support
    private var bookmarkItemId: String? = null
    /**
     * Read from arguments in onCreate. Because getBoolean falls back to false, this is non-null
     * whenever arguments exist at all.
     */
    private var bookmarkAction: Boolean? = null
    /**
     * Supplied from outside through setBookmarkCompletionHandler, and invoked only by the
     * auth-cookie observer when login did not come from the launch screen.
     */
    private var bookmarkCompletionHandler: ((String, Boolean?) -> Unit)? = null

    companion object {
        private const val ARG_BOOKMARK_ITEM_ID = "bookmark_item_id"
        private const val ARG_BOOKMARK_ACTION = "bookmark_action"

        /**
         * Only non-null values are written into the bundle. For example, newInstance("42", null)
         * stores just the item id, and onCreate later reads the action as false.
         */
        fun newInstance(
            bookmarkItemId: String? = null,
            bookmarkAction: Boolean? = null
        ): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            bookmarkItemId?.let { args.putString(ARG_BOOKMARK_ITEM_ID, it) }
            bookmarkAction?.let { args.putBoolean(ARG_BOOKMARK_ACTION, it) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The binding is inflated without attaching it to the container, and BaseFragment decides how
     * it is added.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentLoginBinding.inflate(inflater, container, false)

    /**
     * Builds an ApiInterface client from the base class's remoteDataSource and pairs it with the
     * Application for the repository.
     */
    override fun getFragmentRepository(): LoginRepository {
        val remoteDataSource = remoteDataSource.buildApi(ApiInterface::class.java)
        return LoginRepository(
            remoteDataSource,
            requireActivity().application
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract bookmark parameters from arguments
        arguments?.let { args ->
            bookmarkItemId = args.getString(ARG_BOOKMARK_ITEM_ID)
            // A missing action key yields false rather than null, so the pending-bookmark check
            // later depends mainly on bookmarkItemId.
            bookmarkAction = args.getBoolean(ARG_BOOKMARK_ACTION, false)
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: onCreate - extracted bookmark intent - itemId: $bookmarkItemId, action: $bookmarkAction")
        }

        if (bookmarkItemId == null) {
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: onCreate - NO bookmark intent found (regular login)")
        } else {
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: onCreate - BOOKMARK intent found for item: $bookmarkItemId")
        }

        // Back press closes the login screen when guest browsing is allowed, otherwise leaves the app
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // A missing guest-browsing setting counts as enabled. This matches the
                    // showCancelButton rule used for the login view.
                    val enabled = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let {
                        ViewUtils.isEnabled(it)
                    } ?: true
                    // Inside HomeActivity with guest browsing allowed, only this screen is
                    // removed. Otherwise, such as from MainActivity or when guests are not
                    // allowed, finishAffinity closes every activity of the task.
                    if (requireActivity() is HomeActivity && enabled) {
                        (requireActivity() as HomeActivity).removeSubFragment(this@LoginFragment)
                    } else {
                        requireActivity().finishAffinity()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }

    /**
     * Set a completion handler for bookmark operations that should be called
     * after successful login
     */
    fun setBookmarkCompletionHandler(handler: (String, Boolean?) -> Unit) {
        bookmarkCompletionHandler = handler
        SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: Bookmark completion handler set for item: $bookmarkItemId")
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // When hosted by MainActivity, that activity is asked to run displayAllApps before the
        // login view is set up.
        if (requireActivity() is MainActivity) {
            (activity as MainActivity).displayAllApps()
        }

        // A null emission leaves the current value in place, so the true default stays until a
        // real value arrives.
        profileViewModel.isFromLaunch.observe(viewLifecycleOwner) { it?.let { isFromLaunchScreen = it } }

        // Must run before registerObservers and before any listener callback, since all of them
        // read defaultData.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // Background path is aws_url/userId/app_id/ followed by the background directory and the
        // image name with no slash between them. For example, parts A, 12, 34, dir/ and bg.png
        // give A/12/34/dir/bg.png.
        val bgUrl = buildString {
            append(defaultData.aws_url)
            append("/")

            // The login screen's own user_id is used only when it is neither null nor 0. A theme
            // user_id of 0 falls back to defaultData.user_id.
            append(
                if (defaultData?.theme?.loginSignupScreen?.user_id != null &&
                    defaultData?.theme?.loginSignupScreen?.user_id != 0
                ) defaultData?.theme?.loginSignupScreen?.user_id else defaultData.user_id
            )
            append("/")

            append(defaultData?.app_id)
            append("/")

            append(defaultData?.aws_directory?.loginRegister?.loginBackground?.background)
            append(defaultData?.theme?.loginSignupScreen?.login_screen_bg_image)
        }

        // Unlike the background, the logo path always uses defaultData.user_id. When no logo image
        // is configured, the view receives an empty string instead.
        val appLogoUrl = defaultData?.theme?.loginSignupScreen?.login_screen_app_logo_image?.let {
            buildString {
                append(defaultData?.aws_url)
                append("/")

                append(defaultData?.user_id)
                append("/")

                append(defaultData?.app_id)
                append("/")

                append(defaultData?.aws_directory?.loginRegister?.loginLogo?.logo)
                append(defaultData?.theme?.loginSignupScreen?.login_screen_app_logo_image)
            }
        } ?: ""

        // An empty or missing shape gives CIRCLE, and so does any value outside the four known
        // names. For example, "oval" maps to OVAL and "hexagon" maps to CIRCLE.
        val iconShape: AMSViewUtils.SocialLoginIconType = when(defaultData?.theme?.loginSignupScreen?.login_screen_social_icons_shape.isNullOrEmpty()){
            true -> AMSViewUtils.SocialLoginIconType.CIRCLE
            false -> {
                when(defaultData?.theme?.loginSignupScreen?.login_screen_social_icons_shape.toString()){
                    "circle" -> AMSViewUtils.SocialLoginIconType.CIRCLE
                    "square" -> AMSViewUtils.SocialLoginIconType.SQUARE
                    "oval" -> AMSViewUtils.SocialLoginIconType.OVAL
                    "rectangle" -> AMSViewUtils.SocialLoginIconType.RECTANGLE
                    else -> AMSViewUtils.SocialLoginIconType.CIRCLE

                }
            }
        }

        // A missing stack status counts as 0 and is converted to a Boolean through
        // ViewUtils.isEnabled when the view config is built.
        val stackStatus = defaultData?.theme?.loginSignupScreen?.login_screen_social_icons_stack_status ?: 0
        val isFbLogin: Boolean
        val isGoogleLogin: Boolean
        val isShowEmailGroup: Boolean
        val isShowSocialGroup: Boolean
        val showOrGroup: Boolean
        val generalSettings = defaultData.theme?.app_settings?.general_settings
        // Without general settings, only the email form is shown and both social buttons and the
        // "or" divider stay hidden.
        if (generalSettings != null) {

            isGoogleLogin = generalSettings.social_login_google_allowed_bool == 1
            isFbLogin = generalSettings.social_login_fb_allowed_bool == 1

            // The old theme, marked by an empty layout, always shows the email form. Newer layouts
            // show it only when enable_login_with_email is 1.
            isShowEmailGroup = when(defaultData?.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()){
                true -> true
                false -> generalSettings.enable_login_with_email == 1
            }

            // The social group is hidden only when both the Facebook and Google flags are 0. For
            // example, Facebook 1 and Google 0 still shows the group.
            isShowSocialGroup = !(generalSettings.social_login_fb_allowed_bool == 0 && generalSettings.social_login_google_allowed_bool == 0)
            // The "or" divider appears only when both the email form and the social group are
            // visible.
            showOrGroup = isShowEmailGroup && isShowSocialGroup
        } else {
            isShowEmailGroup = true
            isShowSocialGroup = false
            isGoogleLogin = false
            isFbLogin = false
            showOrGroup = false
        }

        // The listener is set before openLoginScreen so that callbacks raised while the screen is
        // built already reach this fragment.
        binding.amsLoginView.setListener(this)
        binding.amsLoginView.openLoginScreen(
            AMSLoginValue().apply {
                backgroundBitmap = Utils.loginBitmap
                backgroundImage = bgUrl
                andText = getString(R.string.and)
                appLogoImage = appLogoUrl
                // The whole parsed colour object is passed for the button background, while the
                // text colour below takes only its first colour, or null.
                defaultData?.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data?.let { buttonColorObject = ColorUtils.getCustomBackgroundColor(it) }
                defaultData?.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data?.let { buttonTextColorObject = ColorUtils.getCustomBackgroundColor(it)?.colorList?.firstOrNull() }
                continueButtonText = getString(R.string.continue_string)
                emailHint = getString(R.string.email_address)
                // Service 6 is the OTP mode referenced in the observers below, and it switches the
                // view to the code-entry flow.
                isOTPEnabled = defaultData.service == 6
                forgotPasswordString = getString(R.string.forgot_password)
                isFacebookLoginEnabled = isFbLogin
                isGoogleLoginEnabled = isGoogleLogin
                showEmailGroup = isShowEmailGroup
                this.showOrGroup = showOrGroup
                showSocialIcon = isShowSocialGroup
                // isOldTheme is assigned here, before the textFontStyle check at the end of this
                // block reads it, so this order inside apply matters.
                isOldTheme = defaultData?.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
                isTncEnabled = !defaultData?.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
                // An empty layout centres the form. Otherwise "up" maps to TOP, both "down" and
                // "bottom" map to BOTTOM, and any other value maps to CENTER.
                layoutPosition =
                    if (defaultData?.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()){
                        AMSViewUtils.LoginLayoutPosition.CENTER
                    }else {
                        when(defaultData?.theme?.loginSignupScreen?.login_screen_layout){
                            "up" -> AMSViewUtils.LoginLayoutPosition.TOP
                            "down" -> AMSViewUtils.LoginLayoutPosition.BOTTOM
                            "bottom" -> AMSViewUtils.LoginLayoutPosition.BOTTOM
                            else -> AMSViewUtils.LoginLayoutPosition.CENTER
                        }
                    }
                newPasswordHint = getString(R.string.password)
                // Each colour below is set only when the parsed list has at least one entry, and
                // then only the first entry is used. An empty or unparsable object keeps the
                // view's default.
                defaultData?.theme?.loginSignupScreen?.opacity_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)?.colorList?.let {
                            list -> if (ViewUtils.hasData(list)) opacityColorObject = list.first()
                    }
                }
                passwordHint = getString(R.string.password)
                defaultData?.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)?.colorList?.let {
                            list -> if (ViewUtils.hasData(list)) primaryColorObject = list.first()
                    }
                }
                defaultData?.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)?.colorList?.let {
                            list -> if (ViewUtils.hasData(list)) primaryTextColorObject = list.first()
                    }
                }
                privacyPolicyText = getString(R.string.privacy_policy)
                defaultData?.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)?.colorList?.let {
                            list -> if (ViewUtils.hasData(list)) secondaryColorObject = list.first()
                    }
                }
                defaultData?.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)?.colorList?.let {
                            list -> if (ViewUtils.hasData(list)) secondaryTextColorObject = list.first()
                    }
                }
                // Like the back-press rule, the cancel button shows unless guest browsing is
                // explicitly disabled. A missing setting shows it.
                showCancelButton = defaultData?.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let{it}?.let {
                    ViewUtils.isEnabled(it)
                }?:true
                socialIconShape = iconShape
                this.stackStatus = ViewUtils.isEnabled(stackStatus)
                termsAndConditionsText = getString(R.string.terms_of_service)
                defaultData?.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.let {
                    ColorUtils.getCustomBackgroundColor(it)?.colorList?.let {
                            list -> if (ViewUtils.hasData(list)) textColorObject = list.first()
                    }
                }
                textFontSize = defaultData?.theme?.loginSignupScreen?.login_signup_screen_text_font_size?:""
                tncFullText = getString(R.string.sign_up)
                welcomeText = defaultData?.theme?.loginSignupScreen?.login_signup_screen_text?:""

                emptyEmailErrorString = getString(R.string.str_enter_email_address)
                invalidEmailErrorString = getString(R.string.invalid_email)
                emptyPasswordErrorString = getString(R.string.enter_password)
                // These repeat the earlier hint assignments, and the later value wins.
                // newPasswordHint ends up as str_new_password_hint, not password.
                newPasswordHint = getString(R.string.str_new_password_hint)
                passwordHint = getString(R.string.password)

                // The font family from the theme is applied only to the old layout, and newer
                // layouts keep the view's own font.
                if (isOldTheme) {
                    textFontStyle =
                        defaultData?.theme?.loginSignupScreen?.login_signup_screen_text_font_family?:""
                }
            }
        )

        // Observers are attached last, once defaultData is loaded, and they are bound to
        // viewLifecycleOwner so they detach with the view.
        registerObservers()
    }

    /**
     * Wires the request chain. verifyUser leads the view to login or registration, userLogin and
     * registerUser lead to the profile request, the profile result leads to the cookie request,
     * and the cookie result leaves the screen.
     */
    private fun registerObservers() {

        // Result of onEmailEntered and resendOTP. It tells the view whether the email belongs to a
        // known account and so which form comes next.
        viewModel.verifyUser.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                ViewUtils.gone(binding.progressBar)
                when (it) {
                    is Resource.Success<VerifyUserData?>?,
                    -> {
                        val verifyData = it.value
                        // User exists
                        if (verifyData?.user_login.isNullOrEmpty().not()) {
                            binding.amsLoginView.onEmailVerified(false)
                        } else {
                            if (defaultData.service == 6) { // OTP service
                                binding.amsLoginView.onEmailVerified(false)
                            } else if (defaultData.service == 5) { // woocommerce service

                                // A null account_settings list yields null here, which is not
                                // true, so an unknown email is then rejected as invalid.
                                val isMyAccountRegitrationEnabled = defaultData.account_settings?.any {
                                    it.id == "woocommerce_enable_myaccount_registration" && it.value == "yes"
                                }

                                if (isMyAccountRegitrationEnabled == true) {
                                    binding.amsLoginView.onEmailVerified(true)
                                } else {
                                    ViewUtils.gone(binding.progressBar)
                                    binding.amsLoginView.displayInlineError(getString(R.string.invalid_email))
                                }
                            } else {
                                // For services other than 5 and 6, new accounts depend on the
                                // app-wide ams_users_can_register flag.
                                if (defaultData.ams_users_can_register) {
                                    binding.amsLoginView.onEmailVerified(true)
                                } else {
                                    ViewUtils.gone(binding.progressBar)
                                    binding.amsLoginView.displayInlineError(getString(R.string.invalid_email))
                                }
                            }
                        }

                        // In OTP mode, a successful verify means a code was sent. The message is
                        // passed through AMSLanguageUtils, and the returned text is shown as a
                        // toast.
                        if(defaultData.service == 6){ // OTP service
                            AMSLanguageUtils.downloadLanguageStaticModel("OTP sent successfully",
                                {translation: String -> ViewUtils.showToastMessage(this, translation)})
                        }
                    }
                    is Resource.Failure -> {
                        ViewUtils.gone(binding.progressBar)
                        // The server's message is used when present. An empty or missing message
                        // falls back to the generic something_went_wrong text.
                        showErrorPopup(
                            null,
                            if (it.errorBody?.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.errorBody?.message
                        )
                    }
                }
            }
        }


        // Result of registerNewUser. The registration rules are checked again here before the new
        // account is signed in.
        viewModel.registerUser.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                when (it) {
                    is Resource.Success<*> -> {
                        // The field must be set here because proceedLogin saves its parameter, but
                        // getUserProfileData reads the field to build the header.
                        loginData = it.value as LoginData
                        if (defaultData.service == 5) { // woocommerce service

                            val isMyAccountRegitrationEnabled = defaultData.account_settings?.any {
                                it.id == "woocommerce_enable_myaccount_registration" && it.value == "yes"
                            }

                            if (isMyAccountRegitrationEnabled == true) {
                                proceedLogin(it.value as LoginData)
                            } else {
                                ViewUtils.gone(binding.progressBar)
                                binding.amsLoginView.displayInlineError(getString(R.string.invalid_email))
                            }
                        } else {
                            if (defaultData.ams_users_can_register) {
                                proceedLogin(it.value as LoginData)
                            } else {
                                ViewUtils.gone(binding.progressBar)
                                binding.amsLoginView.displayInlineError(getString(R.string.invalid_email))
                            }
                        }
                    }
                    is Resource.Failure -> {
                        ViewUtils.gone(binding.progressBar)
                        showErrorPopup(
                            null,
                            if (it.errorBody?.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.errorBody?.message
                        )
                    }
                }
            }
        }

        // Last step of every login path. Navigation below runs whether or not the cookie request
        // succeeded, and only a success stores the cookies.
        viewModel.authCookies.observe(viewLifecycleOwner) { resource ->
            SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: authCookies observer triggered - isFromLaunchScreen: $isFromLaunchScreen")
            ViewUtils.gone(binding.progressBar)
            resource?.let {
                when (it) {
                    is Resource.Success<*> -> {
                        // Cookies are serialized to JSON with Gson and stored through ApiData.
                        ApiData.getInstance().setAuthCookies(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                    }
                    else -> Unit
                }
            }
            // Inside HomeActivity the shared model is told about the login, any pending bookmark
            // handler runs, and this screen is removed. Reached from the launch screen,
            // HomeActivity is started and this activity finished.
            if (!isFromLaunchScreen) {
                profileViewModel.onLoginSuccess()

                // Execute bookmark completion handler if bookmark resync is pending
                if (bookmarkItemId != null && bookmarkAction != null) {
                    SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: Calling bookmark completion handler for $bookmarkItemId (action: $bookmarkAction)")
                    bookmarkCompletionHandler?.invoke(bookmarkItemId!!, bookmarkAction!!)
                }

                (requireActivity() as HomeActivity).removeSubFragment(this)
            } else {
                ViewUtils.startNewAndFinishCurrentActivity(requireActivity(), HomeActivity::class.java)
            }
        }

        // Shared by email/password, Google and OTP logins, which all go through performLogin.
        viewModel.userLogin.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                when (it) {
                    is Resource.Success<*> -> {

                        SentryLogcatAdapter.e("BookMarkReSync", "LoginFragment: userLogin success - bookmarkItemId: $bookmarkItemId, bookmarkAction: $bookmarkAction")
                        loginData = it.value as LoginData
                        // Saves the logged-in flag and the login data before the profile request,
                        // which reads loginData for its token.
                        Prefs.saveBoolean(requireContext(), "isLoggedIn", true)
                        ApiData.getInstance().setLoginData(
                            requireContext(),
                            Gson().toJson(loginData)
                        )

                        getUserProfileData()
                    }
                    is Resource.Failure -> {

                        // OTP failures stay inline on the code field, with a fallback text when
                        // the server gives no message. All other failures open the error popup.
                        if(defaultData.service == 6) { // OTP service
                            binding.amsLoginView.displayInvalidOTPError(it.errorBody?.message ?: "OTP is invalid or has expired")
                        }
                        else {
                            showErrorPopup(
                                null,
                                if (it.errorBody?.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.errorBody?.message
                            )
                        }
                        ViewUtils.gone(binding.progressBar)
                    }
                }
            }
        }


        // The whole profile is stored, then the wishlist and bookmarks are stored separately when
        // present, before the chain moves on to the cookies.
        viewModel.userProfile.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                when (it) {
                    is Resource.Success<*> -> {
                        ApiData.getInstance().setUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )

                        (it.value as UserProfileData).ams_wishlist?.let { wishlist ->
                            ApiData.getInstance().setWishListData(
                                requireContext(),
                                wishlist
                            )
                            // The cart list is refreshed only when the profile carried a wishlist.
                            cartSHaredViewModel.refreshList(true,"")
                        }

                        (it.value as UserProfileData).ams_bookmarks?.let { bookmarks ->
                            ApiData.getInstance().setBookmarkData(
                                requireContext(),
                                bookmarks
                            )
                        }

                        // The cookie request goes out only after a successful profile, so a failed
                        // profile stops the chain at the error popup.
                        getUserAuthCookies()
                    }
                    is Resource.Failure -> {
                        ViewUtils.gone(binding.progressBar)
                        showErrorPopup(
                            null,
                            if (it.errorBody?.message.isNullOrEmpty()) getString(R.string.something_went_wrong) else it.errorBody?.message
                        )
                    }
                }
            }
        }

        profileViewModel.logout.observe(viewLifecycleOwner) { it ->
            if (it == true) {
                // The safe call does nothing when no Google client was created on this screen.
                mGoogleSignInClient?.signOut()
            }
        }
    }

    /**
     * Sends the header as token type, a space, then the token. For example, type Bearer and token
     * abc give "Bearer abc". A missing endpoint URL throws on the !!.
     */
    private fun getUserProfileData() {
        viewModel.getUserProfile(
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "${loginData.token_type} ${loginData.access_token}"
        )
    }

    /**
     * Uses the same authorization header as getUserProfileData, so loginData must still be set
     * when the profile result arrives.
     */
    private fun getUserAuthCookies() {
        viewModel.getUserAuthCookies(
            defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
            "${loginData.token_type} ${loginData.access_token}"
        )
    }

    @Suppress("DEPRECATION")
    override fun performGoogleLogin() {
        // Google's sign-in page answers through onActivityResult with request code Keys.Codes.GOOGLE_LOGIN.
        mGoogleSignInClient = GoogleSignIn.getClient(
            requireActivity(),
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        )
        // A new client is built on every tap and kept in the field so that a later logout can sign
        // it out.
        startActivityForResult(mGoogleSignInClient!!.signInIntent, Keys.Codes.GOOGLE_LOGIN)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results for other request codes pass through to super and are otherwise ignored here.
        super.onActivityResult(requestCode, resultCode, data)
        // Keys.Codes.GOOGLE_LOGIN is the request code this screen matches Google sign-in results against.
        if (requestCode == Keys.Codes.GOOGLE_LOGIN) {
            val task =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled. In that case only
     * a log entry is written and no progress bar or request is started.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {

            val account = completedTask.getResult(ApiException::class.java)

            ViewUtils.show(binding.progressBar)

            // Google logins reuse the normal login endpoint with an empty password and login_type
            // "2". Missing email, token or id values are sent as empty strings.
            viewModel.performLogin(
                defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!, hashMapOf(
                    Pair("username", account.email ?: ""),
                    Pair("password", ""),
                    Pair("login_type", "2"),
                    Pair("social_access_token", account.idToken ?: ""),
                    Pair("social_id", account.id ?: "")
                )
            )
        } catch (e: ApiException) {
            e.printStackTrace()
            ViewUtils.printLog(this, "signInResult:failed code=" + e.statusCode)
        }
    }

    /**
     * Used after registration, and follows the same saving steps as the userLogin success branch.
     */
    private fun proceedLogin(loginData: LoginData) {
        Prefs.saveBoolean(requireContext(), "isLoggedIn", true)
        ApiData.getInstance()
            .setLoginData(requireContext(), Gson().toJson(loginData))

        getUserProfileData()
    }

    /**
     * Every current caller passes a null title, so only the message shows. If building or showing
     * the sheet throws, the message falls back to a short toast.
     */
    private fun showErrorPopup(
        errorTitle: String?,
        errorMessage: String?
    ) {
        try {
            val bFragment = BottomSheetCommonFragment()
            val bundle = Bundle()
            bundle.putString("bottom_sheet", "custom_popup")
            bFragment.arguments = bundle
            bFragment.config = BottomSheetModel().apply {
                dialogTitle = errorTitle
                dialogDescription = errorMessage
                showCrossButton = true
            }
            bFragment.show(requireActivity().supportFragmentManager, bFragment.tag)
            // The listener is attached after show. Only the button handler acts, by dismissing the
            // sheet, and the other callbacks do nothing.
            bFragment.setListener(
                object : BottomSheetCommonFragment.OnDialogButtonClickListener {
                    override fun handleButton(
                        view: View,
                        config: BottomSheetModel?
                    ) {
                        bFragment.dismiss()
                    }

                    override fun onCloseButtonClicked() {
                    }

                    override fun onTranscationCompleted(
                        product_id_custom: Any?,
                        code_custom: Any?
                    ) {
                    }

                    override fun handleDialogViewGone() {
                    }
                }
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(requireContext(), errorMessage ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * onStop restores the bottom bar and chat icon that onStart and onResume hide, so
     * HomeActivity's chrome returns when this screen stops.
     */
    override fun onStop() {
        super.onStop()
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).showBottomBar()
            (activity as HomeActivity).showChatIcon()
        }
    }

    override fun onStart() {
        super.onStart()
        if (requireActivity() is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
            (activity as HomeActivity).hideChatIcon()
        }
    }

    /**
     * Hiding again on resume keeps the bar and icon hidden if something showed them while this
     * screen was paused.
     */
    override fun onResume() {
        super.onResume()
        if (requireActivity() is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
            (activity as HomeActivity).hideChatIcon()
        }
    }

    /**
     * Starts the verify step, whose result is handled by the verifyUser observer. The progress bar
     * is hidden again there on both success and failure.
     */
    override fun onEmailEntered(email: String) {
        ViewUtils.hideKeyboard(this)
        ViewUtils.show(binding.progressBar)
        viewModel.verifyUser(
            defaultData.api_version_info?.api_ams_wc_verify_user?.apiUrl!!,
            email
        )
    }

    override fun onNetworkReconnected() {

    }

    /**
     * A password made only of whitespace is rejected locally, with a toast, and no request is
     * sent.
     */
    override fun registerNewUser(email: String, password: String) {
        ViewUtils.hideKeyboard(this)

        if (password.trim().isNotEmpty()) {
            ViewUtils.show(binding.progressBar)
            viewModel.registerUser(
                defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!,
                email,
                password
            )
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(resources.getString(R.string.invalid_password),
                {message: String -> Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()})
        }
    }

    override fun openForgotPasswordScreen(email: String) {
        ViewUtils.hideKeyboard(this)

        val fragment = ForgotPasswordComposeFragment()
        val bundle = Bundle()
        bundle.putString("email", email)
        fragment.arguments = bundle

        // In MainActivity the fragment is added straight to the nav host container with slide
        // animations and a back-stack entry. HomeActivity and any other host use addFragment.
        if (requireActivity() is HomeActivity) {
            addFragment(fragment)
        } else if (requireActivity() is MainActivity) {
            // Coming from main activity - use direct fragment manager
            val fragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_out_left, R.anim.slide_out_right
            )
            fragmentTransaction.add(R.id.nav_graph_host_fragment, fragment)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        } else {
            // Fallback to regular navigation
            addFragment(fragment)
        }
    }

    /**
     * The URL is read with !!, so this relies on a terms URL being set. isTncEnabled above depends
     * on that same URL being non-empty.
     */
    override fun openTnc() {
        val fragment = SimpleWebViewFragment()
        val bundle = Bundle()
        bundle.putString(
            "url",
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!
        )
        fragment.arguments = bundle
        if (requireActivity() is HomeActivity) {
            addFragment(fragment)
        } else {
            addFragment(fragment)
        }
    }

    /**
     * The OTP check goes through performLogin, so its result arrives in the userLogin observer
     * like any other login.
     */
    override fun verifyOTP(email: String, otp: String) {
        ViewUtils.hideKeyboard(this)
        ViewUtils.show(binding.progressBar)
        viewModel.performLogin(
            defaultData.api_version_info?.api_ams_verify_otp?.apiUrl!!,
            hashMapOf(
                Pair("email", email),
                Pair("otp", otp)
            )
        )
    }

    override fun loginExistingUser(email: String, password: String) {
        ViewUtils.hideKeyboard(this)

        ViewUtils.show(binding.progressBar)

        // Email/password login sends login_type "0" with empty social fields to the same endpoint
        // that Google sign-in uses.
        viewModel.performLogin(
            defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!, hashMapOf(
                Pair("username", email),
                Pair("password", password),
                Pair("login_type", "0"),
                Pair("social_access_token", ""),
                Pair("social_id", "")
            )
        )
    }

    /**
     * Resending runs the email verify request again. In OTP mode its success branch shows the "OTP
     * sent" toast once more.
     */
    override fun resendOTP(email: String) {
        onEmailEntered(email)
    }

    /**
     * From the launch screen, HomeActivity is started. Otherwise the host is assumed to be
     * HomeActivity and this sub-screen is removed.
     */
    override fun closeLoginScreen() {

        if(isFromLaunchScreen){
            ViewUtils.startNewActivity(requireActivity(), HomeActivity::class.java)
        }else {
            (requireActivity() as HomeActivity).removeSubFragment(this)
        }
    }

    /**
     * Supplies the activity's Application to the listener interface.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Tells BaseFragment which ViewModel class to create for this screen.
     */
    override fun getViewModel(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }
}
