/*
 * Hosts an embedded web view page inside the home activity. It configures the page from the stored
 * app settings, route arguments and login cookies, then loads a URL taken from one of three
 * sources: the arguments directly, a link fetched from a custom posts endpoint, or the first link
 * from a blog post lookup. The two fetched links arrive through view model LiveData observers,
 * which load them into the same web view. Afterwards the fragment handles callbacks from the web
 * view and the title bar: back navigation, redirects to new instances of itself, keyboard-driven
 * bottom bar toggling, file picker permissions and the host's pause and resume.
 */
package com.obvomex.app1.ui.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCustomWebBinding
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.customApi.webview.CustomApiWebview
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.postDetailResponse.PostDetailResponse
import com.obvomex.app1.repository.WebviewRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.WebViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.model.AMSWebViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.webview.AMSWebView
import com.obvomex.baselibrary.webview.AMSWebViewListener

class CustomWebFragment : BaseFragment<WebViewModel, FragmentCustomWebBinding, WebviewRepository>(), AMSWebViewListener,
    AMSTitleBarListener, Scrollable {

    /**
     * Holds the normalized URL from onViewCreated (null when none was given); onHiddenChanged logs
     * it.
     */
    var myValue1: String? = null
    /**
     * Default app settings, read once in onViewCreated; almost every configuration step and the
     * endpoint URLs used for fetching read from it.
     */
    private var data: DefaultData? = null
    private lateinit var amsWebView: AMSWebView
    /**
     * Set from the "is_nested_webview" argument. It changes how header hiding, content height
     * changes and URL changes behave.
     */
    private var isNestedWebview = false
    private var isProductSearchEnabled = false
    private var showFreePlan: Boolean = false
    private var authCookies: AuthCookiesData? = null
    /**
     * Decides what onBackActivityOverride does once the web history is exhausted: BACK removes
     * this fragment, while any other value hands back handling to the activity.
     */
    var leftButtonType = AMSTitleBar.LeftButtonType.BACK
    private var pendingFilePicker: (() -> Unit)? = null
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
 /**
  * Must be created as a property initializer, because activity result launchers have to be
  * registered before the fragment reaches the started state. The raw result code and intent go
  * unchanged to the inner web view, which interprets them.
  */
 private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        val resultCode = result.resultCode
        CommonUtils.showLogsError("[FilePicker] ActivityResult received: resultCode=$resultCode, data=$data")

        amsWebView.getWebViewMain()?.handleFilePickerResult(resultCode, data)
    }

    private val REQUEST_CODE_FILE_PERMISSIONS = 201

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomWebBinding {
        // Passes attachToParent false so the fragment manager, not the inflater, attaches the
        // view.
        return FragmentCustomWebBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): WebviewRepository {
        return WebviewRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModel(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onNetworkReconnected() {
        // Repeats the loading half of onViewCreated after connectivity returns, reading the same
        // arguments again.
        val bundle = arguments
        val isCustomApi = bundle?.getBoolean(
            "custom_api",
            false
        ) ?: false
        var url = bundle?.getString(
            "url"
        ) ?: ""
        if (!URLUtil.isNetworkUrl(url)) {
            url = "https://$url"
        }
        // getBoolean without a default returns false when the key is absent, so only a null bundle
        // reaches the elvis fallback.
        val isDisableWebview = bundle?.getBoolean("disable_webview_header") ?: false
        if (isOnline(requireContext(), this)) {
            if (isCustomApi) {
                val restBase = bundle?.getString("rest_base") ?: ""
                val id = bundle?.getString("id") ?: ""
                hitCustomApi(restBase!!, id)

            } else {
                // Decides per URL whether the web view should load it with translation.
                val isTranslateUrl = shouldTranslateUrl(url);
                amsWebView.loadWebUrl(url,isTranslateUrl)
                // A nested web view with its header disabled is kept at GONE visibility after
                // loading, as in onViewCreated.
                if (isNestedWebview && isDisableWebview) {
                    amsWebView.setWebViewVisibility(View.GONE, showFreePlan)
                }
            }
        }
    }

    /**
     * Builds the custom posts request from the configured endpoint, adding each non-empty segment
     * behind a slash. For example, restBase "pages" and id "7" give apiUrl + "/pages/7", while two
     * empty strings request apiUrl alone.
     */
    private fun hitCustomApi(restBase: String, selectedId: String) {
        var base = ""
        if (restBase.isNotEmpty()) {
            base = "/$restBase"
        }
        var id = ""
        if (selectedId.isNotEmpty()) {
            id = "/$selectedId"
        }
        viewModel.getCustomApiData(
            data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + base + id
        )
        // The result arrives asynchronously through customApiData and is bound to the view
        // lifecycle, so it stops once the view is destroyed.
        viewModel.customApiData.observe(viewLifecycleOwner, ::handleCustomApiResult)
    }

    private fun handleCustomApiResult(response: Resource<*>?) {
        when (response) {
            is Resource.Success -> {
                // Only a success replaces the page; the value is cast to CustomApiWebview and its
                // link is loaded. Loading and failure states leave the web view as it is.
                binding.customWebview.loadWebUrl((response.value as CustomApiWebview).link)
            }

            else -> {

            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pans the window so a focused field stays visible, instead of resizing the layout when
        // the keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        data = ApiData.instance.getDefaultData(requireContext())
        val bundle = arguments
        val blogId: String?
        val textTitle: String?
        try {
            // Key missing gives false; only a null arguments bundle makes this default to true.
            showFreePlan = bundle?.getBoolean("show_free_plan") ?: true
            amsWebView = binding.customWebview
            // Listener, file picker launcher and permission callback are attached before any URL
            // is loaded, so the first page can already use them.
            amsWebView.onSetWebViewListener(this)
            amsWebView.webViewMain?.setFilePickerLauncher(filePickerLauncher)
            amsWebView.webViewMain?.setPermissionRequestCallback(::onFilePickerPermissionRequest)
            blogId = bundle?.getString("id")
            textTitle = bundle?.getString("title")

            // A "pageId" argument triggers a page details request, with the title passed through
            // AMSViewUtils.asHtmlString2. This request runs in addition to the URL loading further
            // down.
            if (bundle != null && bundle.containsKey("pageId")){
                val pageId = bundle.getString("pageId") ?: ""
                val pageTitle = bundle.getString("pageTitle") ?: ""
                viewModel.getPageDetails(ColorUtils.defaultData?.api_version_info?.api_ams_wc_get_pages?.apiUrl!!,
                    pageId,AMSViewUtils.asHtmlString2(pageTitle))
            }
            adTopView = amsWebView.topAdView
            adBottomView = amsWebView.bottomAdView
            val adViewUtils = AdViewUtils(requireActivity())
            // New-style ads fill the web view's top and bottom slots here. The legacy ad path at
            // the end of this method runs only when this check is false, so at most one of the two
            // is used.
            if (adViewUtils.isNewAdsEnabled(data!!)) {
                AdViewUtils(requireActivity()).getAdsData(requireActivity(), data!!, "web_view", adTopView, adBottomView)
            }

            // Logged-in users get their stored WordPress cookie name, values and expiration copied
            // into the web view. Any missing field becomes an empty string or 0.
            if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                authCookies = ApiData.instance.getAuthCookies(requireContext())
                amsWebView.setWordPress(true)
                amsWebView.setCookieName(authCookies?.cookie_hash ?: "")
                amsWebView.setCookieValue(authCookies?.wordpress_logged_in_ ?: "")
                amsWebView.setAuthCookieValue(authCookies?.wordpress_ ?: "")
                amsWebView.setExpDate(authCookies?.expiration ?: 0L)
            } else {
                // Logged-out users get an empty cookie name.
                amsWebView.setCookieName("")
            }
            amsWebView.setLeftButton(AMSTitleBar.LeftButtonType.BACK)

            // Collects every display, permission and cache option into one model. The model is
            // handed to the web view through setConfig after all options are set.
            val amsWebViewModel = AMSWebViewModel()
            val webViewSettings = data?.theme?.app_settings?.web_view_settings
            if (data != null) {

                // Uses a safe call, so a missing setting leaves homeHeader null. The lines after
                // it call toString on a possibly null value, which yields the text "null" when the
                // setting is absent.
                amsWebViewModel.homeHeader = webViewSettings?.show_app_header_bool?.toString()
                amsWebViewModel.showWebsiteHeader =
                    webViewSettings?.show_web_view_header_bool.toString()
                amsWebViewModel.showWebsiteFooter =
                    webViewSettings?.show_web_view_footer_bool.toString()
                amsWebViewModel.showWebsiteSideBar =
                    webViewSettings?.show_web_view_sidebar_bool.toString()
                amsWebViewModel.elementByClass = webViewSettings?.hide_html_element_by_class.toString()
                amsWebViewModel.elementById = webViewSettings?.hide_html_element_by_id.toString()
                amsWebViewModel.showDomain = webViewSettings?.show_domain.toString()
                amsWebViewModel.showBackandForth =
                    webViewSettings?.show_back_and_forth_arrows.toString()
                amsWebViewModel.showOption = webViewSettings?.show_options_shortcut.toString()
                amsWebViewModel.enablePinchToZoom =
                    webViewSettings?.enable_pinch_to_zoom_bool.toString()
                amsWebViewModel.swipeRefresh = true
                amsWebViewModel.rememberCookies =
                    webViewSettings?.remember_cookies_bool.toString()
                amsWebViewModel.setShowWebSiteTitle(webViewSettings?.show_website_title == 1)
                amsWebViewModel.setShowCustomTitle(webViewSettings?.show_custom_title == 1)
                amsWebViewModel.setCustomTitle(webViewSettings?.custom_title ?: "")
                // Applies a duration only for a non-empty value other than "default". For example,
                // "1500" gives setProgressBarDuration(1500), while a non-numeric value throws
                // inside the try and leaves the model's duration untouched.
                var nativeLoaderDuration: String =
                    (webViewSettings?.native_loader_duration ?: "0") as String
                try {
                    if (nativeLoaderDuration.isNotEmpty() && nativeLoaderDuration != "default") {
                        val duration = Integer.parseInt(nativeLoaderDuration)
                        amsWebViewModel.setProgressBarDuration(duration)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Only the exact value "center" centers the title; a null value or any other value
                // aligns it to the start.
                val alignment = webViewSettings?.title_alignment?.let { it } ?: "left"
                val textAlign =
                    if (alignment == "center") AMSViewUtils.TitleTextAlign.CENTER else AMSViewUtils.TitleTextAlign.START
                amsWebViewModel.setTitleAlignment(textAlign)

                // Each color is applied only when its app_data exists. The background uses
                // getCustomBackgroundColor, while border, icon and text use getCustomTextColor.
                val backgroundColor = webViewSettings?.background_color
                backgroundColor?.app_data?.let { app_data ->
                    val backgroundColorObj = ColorUtils.getCustomBackgroundColor(app_data)
                    amsWebViewModel.setBackgroundColor(backgroundColorObj)
                }
                val borderColor = webViewSettings?.border_color
                borderColor?.app_data?.let { app_data ->
                    val borderColorObj = ColorUtils.getCustomTextColor(app_data)
                    amsWebViewModel.setBorderColor(borderColorObj)
                }
                val iconColor = webViewSettings?.icon_color
                iconColor?.app_data?.let { app_data ->
                    val iconColorObj = ColorUtils.getCustomTextColor(app_data)
                    amsWebViewModel.setIconColor(iconColorObj)
                }
                val textColor = webViewSettings?.text_color
                textColor?.app_data?.let { app_data ->
                    val textColorObj = ColorUtils.getCustomTextColor(app_data)
                    amsWebViewModel.setTextColor(textColorObj)
                }
                amsWebViewModel.newChange = true

                // Each permission flag is enabled only when its setting equals 1; 0, null or any
                // other value leaves it false.
                val androidPermissions = data?.theme?.app_settings?.android_permissions
                androidPermissions?.let {
                    amsWebViewModel.cameraEnable = it.is_enable_camera_permission == 1
                    amsWebViewModel.contactEnable = it.is_enable_contacts_permission == 1
                    amsWebViewModel.microphoneEnable = it.is_enable_microphone_permission == 1
                    amsWebViewModel.photoEnable = it.is_enable_photos_permission == 1
                    amsWebViewModel.videoEnable = it.is_enable_videos_permission == 1
                }

                val webview_setting_data = data?.theme?.app_settings?.web_view_settings


                // When the setting converts to an enabled integer, the model receives
                // "APICodeVersion/" followed by API.APP_CODE_VERSION.
                val isAppendCodeEnabled =
                    webview_setting_data?.append_app_code_version_in_user_agent
                isAppendCodeEnabled?.let {
                    if (ViewUtils.isEnabled(it.toInt())) {
                        amsWebViewModel.setAppendCodeVersion("APICodeVersion/" + API.APP_CODE_VERSION)
                    }
                }

                val isCssOverride = data?.theme?.app_settings?.web_view_settings
                isCssOverride?.let {
                    val overrideFeature = it.enable_override_css_feature
                    overrideFeature?.let {
                        // CSS override turns on only when the feature flag converts to 1. A null
                        // CSS string is replaced with an empty one.
                        if (it.toInt() == 1) {
                            amsWebViewModel.setOverrideCSS(1)
                            val cssToOverride = isCssOverride.css_to_override ?: ""
                            amsWebViewModel.setOverrideStringCSS(cssToOverride)
                        }
                    }
                }

                val isEnableWebsiteCache = data?.theme?.app_settings?.web_view_settings
                isEnableWebsiteCache?.let {
                    // Both cache switches are only ever turned on here; a value other than 1
                    // leaves the model's default.
                    if (it.enable_website_cache_policy == 1)
                        amsWebViewModel.setEnableWebsiteCachePolicy(true)
                }

                val isEnableForceCache = data?.theme?.app_settings?.web_view_settings
                isEnableForceCache?.let {
                    if (it.enable_forceful_cache_webpages == 1)
                        amsWebViewModel.setEnableForcefulCacheWebpages(true)
                }

                val daysToCache = data?.theme?.app_settings?.web_view_settings
                // Converted with toInt; a null count skips the setter.
                daysToCache?.number_of_days_to_cache?.let {
                    amsWebViewModel.setNumberOfDaysCache(it.toInt())
                }

                val daysToCacheFormat = data?.theme?.app_settings?.web_view_settings
                // Maps the text unit to an enum. Unrecognized values fall back to DAYS, for
                // example "years" gives DAYS. A null format skips the setter entirely.
                daysToCacheFormat?.number_of_days_to_cache_format?.let {
                    val cacheFormat: String = it
                    if (cacheFormat == "days") {
                        amsWebViewModel.setCacheDurationFormat(AMSWebViewModel.CacheDurationFormat.DAYS)
                    } else if (cacheFormat == "months") {
                        amsWebViewModel.setCacheDurationFormat(AMSWebViewModel.CacheDurationFormat.MONTH)
                    } else if (cacheFormat == "weeks") {
                        amsWebViewModel.setCacheDurationFormat(AMSWebViewModel.CacheDurationFormat.WEEKS)
                    } else if (cacheFormat == "hours") {
                        amsWebViewModel.setCacheDurationFormat(AMSWebViewModel.CacheDurationFormat.HOURS)
                    } else{
                        amsWebViewModel.setCacheDurationFormat(AMSWebViewModel.CacheDurationFormat.DAYS)
                    }
                }
            }
            isNestedWebview = bundle?.getBoolean("is_nested_webview") ?: false
            // Nested web views never open followed links on the same screen.
            if (isNestedWebview) {
                amsWebView.isNestedWebview(true)
                amsWebView.setshouldLoadUrlOnSameScreen(false)
            }

            val isDisableWebViewHeader =
                bundle?.getBoolean("disable_webview_header") ?: false
            // Runs after the settings block, so it overrides the homeHeader value taken from the
            // app settings and removes the left button. A nested page is hidden with status height
            // 0; a standalone page stays visible with status height 100.
            if (isDisableWebViewHeader) {
                amsWebViewModel.homeHeader = 0.toString()
                leftButtonType = AMSTitleBar.LeftButtonType.NONE
                amsWebView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)

                if (isNestedWebview) {
                    amsWebView.setWebViewVisibility(View.GONE, showFreePlan)
                    amsWebView.setStatusHeight(0f)
                } else {
                    amsWebView.setWebViewVisibility(View.VISIBLE, showFreePlan)
                    amsWebView.setStatusHeight(100f)
                }
            }

            val isHomeHeaderEnabled =
                arguments?.getBoolean("show_home_header") ?: false
            // Shows the native title bar instead of the web view's status area. The left button is
            // MENU only when HomeActivity reports its menu enabled, otherwise NONE. The cast
            // assumes the host activity is HomeActivity.
            if (isHomeHeaderEnabled) {
                amsWebView.setStatusHeight(0f)
                ViewUtils.show(binding.amsTitleBar)
                binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
                binding.amsTitleBar.setLeftButton(if ((requireActivity() as HomeActivity).isMenuEnabled()) AMSTitleBar.LeftButtonType.MENU
                else AMSTitleBar.LeftButtonType.NONE)
                binding.amsTitleBar.setTitleBarListener(this)

                val rightBtnList = ArrayList<AMSTitleBar.RightButtonType?>()
                // For service 4, only post search can appear. Otherwise the order is product
                // search, then cart, then post search. Post search is added only when product
                // search was not, so the bar holds at most one SEARCH button; for example, both
                // searches enabled gives [SEARCH, CART] when the cart badge is on.
                if (data != null && data!!.service == 4) {
                    if (data!!.theme?.dashboard_screen?.is_enable_posts_search?.let { ViewUtils.isEnabled(it.toInt()) } == true)
                        rightBtnList.add(AMSTitleBar.RightButtonType.SEARCH)
                } else {
                    if (data?.theme?.dashboard_screen?.is_enable_products_search?.let { ViewUtils.isEnabled(it.toInt()) } == true) {
                    rightBtnList.add(AMSTitleBar.RightButtonType.SEARCH)
                    isProductSearchEnabled = true
                    }
                    if (data?.theme?.app_settings?.product_settings?.enable_cart_badge?.let { ViewUtils.isEnabled(it.toInt()) } == true) {
                        rightBtnList.add(AMSTitleBar.RightButtonType.CART)
                    }
                    if (!isProductSearchEnabled) {
                        if (data?.theme?.dashboard_screen?.is_enable_posts_search
                                ?.let { ViewUtils.isEnabled(it.toInt()) } == true
                        ) {
                            rightBtnList.add(AMSTitleBar.RightButtonType.SEARCH)
                        }
                    }
                }

                binding.amsTitleBar.setRightButton(rightBtnList)

                // The heading is set only when the configured app name is non-empty; otherwise the
                // title bar keeps its own text.
                data?.theme?.base_style?.header_app_name?.let  {
                    if (it.isNotEmpty() && it.length > 0) {
                    binding.amsTitleBar.setTitleBarHeading(it)
                }
                }
            } else {
                ViewUtils.gone(binding.amsTitleBar)
            }

            val loaderSettings = data?.theme?.app_settings?.web_view_settings
            if (loaderSettings != null) {
                val isNativeLoaderEnabled =
                    loaderSettings.show_native_loader?.let {
                        ViewUtils.isEnabled(
                            it
                        )
                    }
                // A null show_native_loader leaves the progress setting at the model's default.
                isNativeLoaderEnabled?.let { amsWebViewModel.setShowProgress(it) }
            }

            // Pull to refresh is enabled only when web_view_settings exists and
            // enable_pull_to_refresh equals 1; any other case passes false.
            val isRefresh =
                data?.theme != null && data!!.theme?.app_settings?.web_view_settings != null && data!!.theme?.app_settings?.web_view_settings?.enable_pull_to_refresh == 1
            amsWebViewModel.setSwipeRefresh(isRefresh)
            // Hands the finished model to the web view; every option above must be set before this
            // call.
            amsWebView.setConfig(amsWebViewModel)

            try {
                // Opened from the bottom bar, the page gets a MENU or NONE left button instead of
                // BACK. This also changes what onBackActivityOverride does. If the argument is
                // false, leftButtonType keeps its earlier value.
                val isBottom = bundle?.getBoolean("fromBottom")
                if (isBottom!!){
                    leftButtonType = if((requireActivity() as HomeActivity).isMenuEnabled()){
                        AMSTitleBar.LeftButtonType.MENU
                    }else AMSTitleBar.LeftButtonType.NONE
                    amsWebView.setLeftButton(leftButtonType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


            var url = arguments?.getString("url")
            // Unlike onNetworkReconnected, an empty or missing URL is left as is here, so it can
            // select the post lookup branch below.
            if (!url.isNullOrEmpty() && !URLUtil.isNetworkUrl(url)) {
                url = "https://$url"
            }

            val isCustomApi =
                arguments?.getBoolean("custom_api", false) ?: false

            // With a connection, the URL source is chosen in this order: custom API, then an
            // explicit URL, then a blog post lookup by id. Offline, the URL is stored and the web
            // view shows its no-internet state.
            if (isOnline(requireContext(), this)) {
                if (isCustomApi) {
                    val restBase = arguments?.getString("rest_base") ?: ""
                    val id = arguments?.getString("id") ?: ""
                    hitCustomApi(restBase, id)
                } else {
                    if (!url.isNullOrEmpty()) {
                        val isTranslateUrl = shouldTranslateUrl(url);
                        amsWebView.loadWebUrl(url,isTranslateUrl)
                        if (isNestedWebview && isDisableWebViewHeader) {
                            amsWebView.setWebViewVisibility(View.GONE, showFreePlan)
                        }
                    }else {
                        val map = HashMap<String, Any>()
                        // The lookup needs an "id" argument. A title is sent only when it is
                        // non-empty, so an empty title sends just blog_id.
                        map["blog_id"] = blogId!!
                        if (textTitle?.isNotEmpty()!!) {
                            map["blog_title"] = textTitle!!
                        }
                        viewModel.getPostDetails(
                                data?.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!,
                                map
                        )
                    }
                }
            } else {
                binding.customWebview.setMyValue(url ?: "")
                binding.customWebview.noInternet()
            }
            // Stored even when offline or null, for the hidden-state log.
            myValue1 = url
            // check if new ads enabled
            val adUtils = AdViewUtils(requireActivity())
            // Legacy ads run only when new ads are off and the web view toggle is enabled. Only
            // the first entry of web_view_ads is used, with missing unit id or position passed as
            // empty strings.
            if (!adUtils.isNewAdsEnabled(data!!)) {
                val webViewToggle = data?.theme?.app_monetization?.android?.web_view_toggle
                webViewToggle?.let {
                    if (ViewUtils.isEnabled(it.toInt())) {
                        val listAds = data!!.theme?.app_monetization?.android?.web_view_ads
                        listAds?.get(index = 0)?.let {
                            val view = AdClassView()
                            view.AdInitalize(
                                requireActivity(),
                                it.ad_unit_id ?: "",
                                it.ad_position ?: "",
                                amsWebView.topAdView,
                                amsWebView.bottomAdView
                            ) {}
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Registered outside the try block, so post details are still observed even if setup threw
        // partway through.
        viewModel.postDetails.observe(viewLifecycleOwner,::handlePostDetailsResult)
    }

    private fun handlePostDetailsResult(resource: Resource<*>?) {
        when (resource) {
            is Resource.Success -> {
                // Loads the link of the first post only. An empty list or a null or empty link
                // leaves the page unchanged, and every non-success state is just logged.
                val postDetailResponse = resource.value as PostDetailResponse
                if (!postDetailResponse.isEmpty()) {
                    val link = postDetailResponse[0].link
                    if (!link.isNullOrEmpty())
                        binding.customWebview.loadWebUrl(link)
                }
            }

            else -> {
                ViewUtils.printLog(this, "error on pot details")
            }
        }
    }

    /**
     * Only nested web views react. The reported content height becomes a fixed height for both the
     * parent frame and the web view; for example, 1200 sets both to 1200 pixels tall with full
     * width. Same-screen loading also stays off.
     */
    override fun changeWebContentHeight(height: Int) {
        if (isNestedWebview) {
            amsWebView.setWebViewVisibility(View.GONE, showFreePlan)
            ViewUtils.printLog(this, "inside change content height $height")
            binding.frameParent.minimumHeight = height
            binding.customWebview.minimumHeight = height
            binding.frameParent.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            )
            binding.customWebview.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            )
            amsWebView.setshouldLoadUrlOnSameScreen(false)
        }
    }

    /**
     * Forwards a location permission result to the web view; whoever receives the result must call
     * this for the page to get it.
     */
    fun locationCallback(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        binding.customWebview.locationCallback(requestCode, permissions, grantResults)
    }

    override fun onLeftButtonClicked(leftButtonType: AMSTitleBar.LeftButtonType) {
        // Hides the keyboard first, and forwards the click to HomeActivity only while the fragment
        // is attached.
        amsWebView.hideKeyboard()
        if (isAdded) {
            (requireActivity() as HomeActivity).leftButtonHandle(leftButtonType, this)
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchFinished(text: String) {
        super.onSearchFinished(text)
    }

    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)

        val defaultData = ApiData.instance.getDefaultData(requireContext())

        // Recomputed on every click from show_product_search_bool, replacing the value set while
        // building the title bar. Search then opens in product or post mode depending on this
        // check alone.
        isProductSearchEnabled =
            (defaultData.theme?.app_settings?.product_settings?.show_product_search_bool != null && defaultData.theme?.app_settings?.product_settings?.show_product_search_bool!!.toInt() == 1)

        when (leftButton) {
            // Opens a search screen marked as coming from search, with exactly one of the
            // search_product or search_post flags set.
            AMSTitleBar.RightButtonType.SEARCH -> {
                val bundle = Bundle()
                val searchFragment = SearchFragment()
                bundle.putBoolean("fromSearch", true)
                if (isProductSearchEnabled) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                searchFragment.arguments = bundle
                addFragment(searchFragment)
            }

            AMSTitleBar.RightButtonType.CART -> {
                // Opens the cart with freshly read default and settings data, rather than the copy
                // cached in onViewCreated.
                ViewUtils.openCartScreen(
                        this, defaultData,
                        ApiData.instance.getSettingsData(requireContext()!!)
                )
            }

            else -> {}
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        CommonUtils.showLogsError("OnHidden - " + myValue1)
        // Covers show and hide transactions, in which lifecycle callbacks do not fire, so the web
        // view is paused while hidden and resumed when shown again.
        if (hidden) {
            amsWebView.onPause()
        } else {
            amsWebView.onResume()
        }
    }

    override fun onStartFilePickerActivity(intent: Intent?, requestCode: Int) {
        // Starts the picker intent with the request code chosen by the web view.
        startActivityForResult(intent!!, requestCode)
    }

    /**
     * Requests only permissions that the app's manifest declares, because undeclared ones cannot
     * be granted. On API 33 or newer, with READ_MEDIA_IMAGES and CAMERA declared, both are
     * requested; with neither declared, nothing is requested and only a log line is written.
     */
    private fun onFilePickerPermissionRequest(): Unit {
        CommonUtils.showLogsError("[FilePicker] Permission request callback invoked")

        val permissionsToRequest = ArrayList<String>()

        // Add storage permission based on Android version
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+)
            if (isPermissionDeclared(Manifest.permission.READ_MEDIA_IMAGES)) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            // Android 12 and below
            if (isPermissionDeclared(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // Add camera permission if declared
        if (isPermissionDeclared(Manifest.permission.CAMERA)) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        if (permissionsToRequest.isNotEmpty()) {
            CommonUtils.showLogsError("[FilePicker] Requesting permissions: $permissionsToRequest")
            requestPermissions(
                permissionsToRequest.toTypedArray(),
                REQUEST_CODE_FILE_PERMISSIONS
            )
        } else {
            CommonUtils.showLogsError("[FilePicker] No permissions to request")
        }
        return Unit
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_FILE_PERMISSIONS) {
            CommonUtils.showLogsError("[FilePicker] Permission result received: requestCode=$requestCode")

            // The result is only logged; nothing here reopens the picker. An empty grantResults
            // array counts as all granted, because all returns true for an empty array.
            val allPermissionsGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            CommonUtils.showLogsError("[FilePicker] All permissions granted: $allPermissionsGranted")

            if (allPermissionsGranted) {
                CommonUtils.showLogsError("[FilePicker] All file picker permissions granted")
            } else {
                CommonUtils.showLogsError("[FilePicker] Some file picker permissions denied")
            }
        }
    }

    /**
     * Reads the requested permissions from the app's own package info. A missing list or any
     * lookup exception counts as not declared.
     */
    private fun isPermissionDeclared(permission: String): Boolean {
        return try {
            val packageInfo = requireContext().packageManager.getPackageInfo(
                requireContext().packageName,
                PackageManager.GET_PERMISSIONS
            )
            packageInfo.requestedPermissions?.contains(permission) == true
        } catch (e: Exception) {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        // Maps the fragment's resume and pause onto the web view's onStart and onStop.
        amsWebView.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the web view on every fragment pause, paired with onResume above.
        amsWebView.onStop()
    }

    fun onRefreshClicked() {
        // The initialization check makes these entry points safe to call before onViewCreated has
        // assigned amsWebView; until then they do nothing.
        if (::amsWebView.isInitialized) amsWebView.onRefresh()
    }

    fun clearCookiesAndRefresh() {
        if (::amsWebView.isInitialized) {
            // Cookies are cleared before the refresh, so the reloaded page starts without them.
            amsWebView.clearCookies()
            amsWebView.onRefresh()
        }
    }


    override fun onClose() {
        super<AMSWebViewListener>.onClose()
        ViewUtils.printLog(this, "Close Fragment")
        amsWebView.hideKeyboard()
        // Closing the page behaves like a BACK press sent through HomeActivity.
        if (isAdded) (requireActivity() as HomeActivity).leftButtonHandle(
            AMSTitleBar.LeftButtonType.BACK,
            this
        )
    }

    override fun onRedirectFragment(url: String) {
        ViewUtils.printLog(this, "Redirect Fragment")
        amsWebView.hideKeyboard()
        // The new instance receives only a "url" argument. It is therefore not nested, keeps its
        // default header, and gets showFreePlan false, because the bundle exists but lacks that
        // key.
        val redirectWebFragment = CustomWebFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        redirectWebFragment.arguments = bundle
        if (isAdded) (requireActivity() as HomeActivity).addFragment(
            redirectWebFragment
        )
    }

    override fun onChangeUrlTriggered(url: String) {
        // Only nested web views push a new page for a changed URL; a standalone web view ignores
        // this callback.
        if(isNestedWebview) {
            val customWebFragment = CustomWebFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            customWebFragment.arguments = bundle
            addFragment(customWebFragment)
        }
    }

    override fun onKeyboardShow() {
        // Hides the bottom bar while the keyboard is open and shows it again when the keyboard
        // closes.
        if (isAdded) (requireActivity() as HomeActivity).hideBottomBar()
    }

    override fun onKeyboarddHide() {
        if (isAdded) (requireActivity() as HomeActivity).showBottomBar()
    }

    override fun onShowCustomApp() {
        if (isAdded) (requireActivity() as HomeActivity).showCustomView()
    }

    override fun onHideCustomApp() {}
    override fun onBackPressed() {
        ViewUtils.printLog(this, "Back Pressed")
    }

    override fun scrollToTop() {}

    private fun shouldTranslateUrl(rawUrl: String): Boolean {
        // Translation is skipped when the language feature is off or the source language equals
        // the downloaded one. Otherwise every URL except the exempt hosts is translated.
        if (!AMSLanguageUtils.isLanguageEnabled()) return false
        if (AMSLanguageUtils.getSourceLanguage() == AMSLanguageUtils.getDownloadedLanguage()) return false
        return !isTranslateExemptUrl(rawUrl)
    }

    private fun isTranslateExemptUrl(rawUrl: String): Boolean {
        return try {
            val host = Uri.parse(rawUrl).host?.lowercase() ?: ""
            host == "drive.google.com" || host.endsWith(".drive.google.com") ||
                host == "docs.google.com"  || host.endsWith(".docs.google.com") ||
                host == "dropbox.com"      || host.endsWith(".dropbox.com") ||
                host == "dl.dropboxusercontent.com" || host.endsWith(".dropboxusercontent.com")
        } catch (_: Exception) {
            false
        }
    }

    override fun onBackActivityOverride() {
        try {
            amsWebView.hideKeyboard()
            // Web history is used up first. After that, a BACK button removes this sub-fragment,
            // and MENU or NONE hands back handling to the activity.
            if (amsWebView.canGoBack()) {
                amsWebView.goBack()
            } else {
                 if (leftButtonType == AMSTitleBar.LeftButtonType.BACK) {
                    if (isAdded){
                        (requireActivity() as HomeActivity).removeSubFragment(this)
                    }

                    
                } else {
                    (requireActivity() as HomeActivity).activityBackPressed()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val REQUEST_CODE_FILE_PERMISSIONS = 1001
    }
}
