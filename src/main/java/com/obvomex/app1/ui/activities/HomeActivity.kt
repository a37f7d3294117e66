/*
 * Runs the app's main screen. It reads the stored DefaultData configuration, builds bottom-bar
 * tabs from it, and shows every screen inside homeContainer, one root fragment per bar slot with
 * sub-fragments stacked on top. onCreate loads data first and then picks one of three layouts: a
 * full bar through initBottomBar, a single default screen with the bar hidden, or a side-menu or
 * dashboard screen in slot 0. Side-menu picks, notification taps and the title-bar menu button
 * first look for a matching tab among the first four positions and switch to it. Otherwise
 * loadSideMenuScreen, loadNotificationPath or a direct MenuFragment supplies a fragment, and
 * addFragment stacks it on the current tab. The paths share data, bottomHash, bottomMenuItems,
 * moreFragment, the current and previous tab positions and currentFragment, so mBinding and data
 * must be set before any of them run.
 */
package com.obvomex.app1.ui.activities

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.defaultData.BottomMenuItems
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsDataItem
import com.obvomex.app1.ui.fragments.CartFragment
import com.obvomex.app1.ui.fragments.CategoryFragment
import com.obvomex.app1.ui.fragments.CustomChatFragment
import com.obvomex.app1.ui.fragments.CustomPageListFragment
import com.obvomex.app1.ui.fragments.CustomPostComposeListFragment
import com.obvomex.app1.ui.fragments.CustomWebFragment
import com.obvomex.app1.ui.fragments.DetailsFragment
import com.obvomex.app1.ui.fragments.HomeFragment
import com.obvomex.app1.ui.fragments.MenuFragment
import com.obvomex.app1.ui.fragments.MyOrdersFragment
import com.obvomex.app1.ui.fragments.PageListComposeFragment
import com.obvomex.app1.ui.fragments.PostComposeListFragment
import com.obvomex.app1.ui.fragments.ProductCategoryFragment
import com.obvomex.app1.ui.fragments.ProductDetailsFragment
import com.obvomex.app1.ui.fragments.ProductListComposeFragment
import com.obvomex.app1.ui.fragments.ProfileFragmentCompose
import com.obvomex.app1.ui.fragments.SearchFragment
import com.obvomex.app1.ui.fragments.SettingsFragmentCompose
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import com.obvomex.baselibrary.webview.AMSBrowser
import com.obvomex.app1.utililty.NetworkMonitor
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obvomex.app1.network.API
import com.obvomex.app1.network.models.defaultData.CustomProMenus
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.CommonUtils
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import io.sentry.android.core.SentryLogcatAdapter
import android.graphics.Color
import android.graphics.Rect
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obvomex.app1.R
import com.obvomex.app1.interfaces.BottomSheetFragmentListenerNew
import com.obvomex.app1.ui.fragments.BottomSheetCommonFragment
import com.obvomex.app1.ui.fragments.DefaultErrorFragment
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import android.content.res.Configuration
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.utililty.Prefs
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.internal.StabilityInferred


/**
 * initBottomBar registers this activity with setBottomBarEvent, so the bar calls back into the
 * click overrides near the end of the class. The tapped view's id is read as the slot index
 * throughout.
 */
class HomeActivity constructor() : BaseActivity(), AMSBottomEventListener {
    /**
     * Assigned in onCreate before any other view work. Every method that touches the bar,
     * homeContainer or the floating icons depends on it, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityHomeBinding

    /**
     * Holds one root fragment per bar slot, keyed by the slot index given to addFragment(slot, …).
     * It is created with the activity and attached to homeContainer only after every slot is
     * filled, either in initBottomBar or in the single-screen branches of onCreate.
     */
    private val bottomAdapter = AMSViewFragmentAdapter(this)

    /**
     * Assigned only through registerNetworkListener, and read by onNetworkReconnectedHandler.
     * Registration must therefore come before the first reconnect callback, because reading a
     * lateinit property before assignment throws.
     */
    private lateinit var networkListener:NetworkListener

    /**
     * Set together with isHomeFragmentWebviewEnabled in isHomeWebviewEnabled. onBottomBarClick
     * reads it only after checking that flag, so the read always follows an assignment.
     */
    private lateinit var homeWebViewFragment: CustomWebFragment

    private var isHomeFragmentWebviewEnabled: Boolean =false

    /**
     * Slot index of the tab last opened through onBottomBarClick, taken from the tapped view's id.
     * It stays 0 until the first tap.
     */
    private var mBottomBarPosition: Int = 0

    /**
     * Slot shown before the latest tab change. initBottomBar seeds it with the default slot,
     * onBottomBarClick updates it, and loadPreviousFragment returns to it when leaving a chat
     * root.
     */
    private var previousBottomBarPostition: Int = 0

    /**
     * Starts true. initBottomBar sets it to false as soon as one active item's flaticon colour is
     * not black, or when more than five items need a more tab whose icon colour is not black. The
     * final value is copied onto every bar entry.
     */
    private var isFlatIcon = true

    /**
     * Index of the cart entry inside bottomMenuItems, or -1 when no cart tab exists. setCartCount
     * passes it to the bar as the badge position.
     */
    private var cartItemPosition: Int = -1

    /**
     * Copied from the shared ColorUtils flag when the activity object is built. onStart uses it to
     * push the side-menu default screen only once, then clears both this copy and the shared flag.
     */
    private var isFirstDefault = ColorUtils.isFirstDefault

    /**
     * Describes the chat floating icon. onCreate fills it from the first active support module and
     * then hands it to imgChatFloat.createFloatIcon.
     */
    private var chatFloatValue: AMSFloatingModel = AMSFloatingModel()

    /**
     * Root fragments placed in bar slots, in build order. onLogoutSuccess walks this list to reset
     * web views. Overflow fragments kept in moreFragment and stacked sub-fragments are not in it.
     */
    private val listOfFragments = ArrayList<Fragment>()

    /**
     * Bar slot to open first. -1 means no item was marked default. initBottomBar and the
     * single-screen branches of onCreate set a real slot. onStart maps -1 to 0 and caps values of
     * 5 or more at 4.
     */
    private var defaultSelection: Int? = -1

    /**
     * Activity-scoped view model from viewModels(). NetworkMonitor instances are created with it,
     * and onCreate observes its networkConnection LiveData.
     */
    private val networkViewModel : NetworkViewModel by viewModels()

    /**
     * Entries handed to the bottom bar, in bar order. It includes the generated more tab and the
     * overflow items shown in the more grid. It leaves out items whose loadBottomBar call returned
     * null.
     */
    private val bottomMenuItems: MutableList<AMSBottomMenuList> = ArrayList()

    /**
     * Present only while offline monitoring is active. changeNetworkStatus replaces it with a new
     * NetworkMonitor or clears it to null.
     */
    private var baseNetworkMonitor: NetworkMonitor? = null

    /**
     * Active bottom items keyed by item_position, so two items with the same position keep only
     * the later one. initBottomBar and both checkCurrentFragmentInBottom methods walk this map and
     * use the running count of entries as the tab index, which keeps their positions in agreement.
     */
    private val bottomHash: HashMap<Int, BottomMenuItems> = HashMap()

    // This is the list of tab_layout item which are shown inside more page.
    private var moreFragment: MutableList<Fragment> = mutableListOf()

    /**
     * Root fragment of the slot last shown by loadFragment or onBottomBarClick. Sub-fragments
     * stacked on top by addFragment do not replace it, and onRequestPermissionsResult tests this
     * field when forwarding location results.
     */
    private var currentFragment: Fragment? = null

    /**
     * Stored configuration from ApiData. onCreate assigns it, but getStatusColor may load it
     * earlier because setStatusBarColor runs first. Most builders read it through ?. chains, and
     * some use !!, which throws when a needed part is missing.
     */
    private var data: DefaultData? = null

    /**
     * Bottom-bar variant of the builder below: the resulting fragment gets fromBottom set to true.
     */
    private fun loadBottomBar(itemType: BottomMenuItems): Fragment? {
        return loadBottomBar(true, itemType)
    }

    /**
     * Maps one bottom-menu item to a fragment with an argument bundle. isBottomBar goes into
     * fromBottom and item_name into postTitle for every branch. item_type, then slug, post_type
     * and the selected item id, choose the fragment class and the extra keys. It returns null only
     * when the main_menu or chat branch finds that feature disabled. Unknown item types fall
     * through to a web view of web_view_url.
     */
    private fun loadBottomBar(isBottomBar:Boolean,itemType: BottomMenuItems): Fragment? {
        // Stays a plain Fragment if no branch assigns one: after a caught exception in main_menu
        // or chat, or for a chat item when the theme or its add-ons are null. The bundle is still
        // attached at the end.
        var fragment : Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", isBottomBar)
        bundle.putString("postTitle", itemType.item_name)
        // An empty invidual_selected_item_id becomes null here. The isNullOrEmpty checks below
        // then treat a blank id and a missing one alike, and choose list screens over detail
        // screens.
        var individual_id: String?
        if(itemType.invidual_selected_item_id.isNotEmpty()){
            individual_id = itemType.invidual_selected_item_id
        }else{
            individual_id = null
        }
        ViewUtils.printLog(this,"itemType = ${itemType.item_type}, slug = ${itemType.slug}, rest base = ${itemType.rest_base}," +
                " individual_id = $individual_id, post type = ${itemType.post_type}")
        when (itemType.item_type) {
            "home" -> {
                    // Only dashboard sections whose enable flag passes ViewUtils.isEnabled count
                    // when choosing between the native home screen and a web view.
                    val dashboardData = ApiData.getInstance().getDashboardData(this)
                    if(ViewUtils.hasData(dashboardData)) {
                        var listOfDefaultValue = ArrayList<DashboardDataItem>()
                        dashboardData?.forEach {
                            if(ViewUtils.isEnabled(it.enable)) {
                                listOfDefaultValue.add(it)
                            }
                        }
                        // A web view replaces HomeFragment only when the enabled sections form one
                        // of the two shapes isWebviewEnabled accepts. For example, [home_header,
                        // banner, web_view] has three entries and stays on HomeFragment.
                        if (listOfDefaultValue.isNotEmpty()) if(isWebviewEnabled(listOfDefaultValue)) {
                            // The web_view section is last in both accepted shapes, so the last
                            // entry is the one to read. A web_view with an empty value list still
                            // falls back to HomeFragment.
                            val item = listOfDefaultValue[listOfDefaultValue.size - 1]
                            val value = item.value
                            if (item.style.view_type == "web_view" && value != null && value.isNotEmpty()) {
                                fragment = CustomWebFragment()
                                // Only the first element of value is read.
                                val url = value[0].target_url
                                bundle.putString("url", url)
                                bundle.putBoolean("fromBottom", true)
                                // Both flags follow isHomeHeaderEnabled together: both true when
                                // the header is on, both false when it is off.
                                if (isHomeHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    bundle.putBoolean("disable_webview_header", false)
                                }
                                bundle.putBoolean("fromBottom", true)
                            } else {
                                fragment = HomeFragment()
                            }
                        } else {
                            fragment = HomeFragment()
                        }else {
                            fragment = HomeFragment()
                        }
                    }else {
                        fragment = HomeFragment()
                    }
            }
            "product_categories" -> {
                fragment = ProductCategoryFragment()
                // If data or this API entry is missing, the string template writes the text null
                // where the URL would be, because Kotlin templates print a null value as null.
                bundle.putString("category_url","${data?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category=")
                bundle.putString("category_title", itemType.item_name)
            }
            "post_categories" -> {
                fragment = CategoryFragment()
                bundle.putBoolean("custom_api", false)
                bundle.putString("postTitle", itemType.item_name)
            }
            "blog_list" -> {
                if (!individual_id.isNullOrEmpty()){
                    fragment = DetailsFragment()
                    bundle.putString("postId", individual_id)
                    bundle.putBoolean("fromPost", true)
                }else{
                    fragment = PostComposeListFragment()
                }
            }
            "page_list" -> {
                if (!individual_id.isNullOrEmpty()){
                    fragment = DetailsFragment()
                    bundle.putString("pageId", individual_id)
                }else{
                    fragment = PageListComposeFragment()
                }
            }
            "pages" -> {
                fragment = PageListComposeFragment()
                bundle.putString("postTitle", itemType.item_name)
            }
            "main_menu" -> {
                // menu_type!! throws when menu is present but menu_type is null. The catch below
                // then leaves the placeholder Fragment as the result instead of returning null.
                try {
                    // The menu is shown when customer information is enabled or a menu type is set
                    var menu =  this.data?.theme?.app_settings?.menu != null &&
                            (this.data?.theme?.app_settings?.menu?.menu_type!!.isNotEmpty()
                            || this.data?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1)
                    if (menu) {
                        fragment = MenuFragment()
                    }else {
                        return null
                    }
                }catch (e: Exception) {
                    e.printStackTrace()

                }
            }
            "chat" -> {
                try {
                    if (this.data?.theme!=null
                            && this.data?.theme?.subscription_add_ons != null) {
                        // Chat counts as available only when all three hold: the support module
                        // status is 1, its data list is non-empty, and at least one module has
                        // module_status 1. Otherwise the item gets no tab.
                        var value = this.data?.theme?.subscription_add_ons?.customer_support_modules?.status==1
                                && !this.data?.theme?.subscription_add_ons?.customer_support_modules?.data.isNullOrEmpty()
                                && this.data?.theme?.subscription_add_ons?.customer_support_modules?.data?.any {
                            it.module_status == 1
                        } == true

                        if (value){
                            val bundle = Bundle()
                            bundle.putBoolean("fromBottom", true)
                            fragment.arguments =bundle
                            fragment = CustomChatFragment()
                        }else {
                            return null
                        }
                    }
                }catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "web_view" -> {
                fragment = CustomWebFragment()
                bundle.putString("url", itemType.web_view_url)
            }
            "settings" -> {
                fragment = SettingsFragmentCompose()
            }
            "search" -> {
                when(itemType.slug){
                    "page" -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_page", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base",itemType.rest_base)
                    }
                    "post" -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_post", true)
                    }
                    "product" -> {
                        // When data.service is 4, product search uses the custom search keys with
                        // the item's rest_base instead of the search_product flag.
                        if(data!=null && data?.service == 4){
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base",itemType.rest_base)

                        }else {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                        }
                    }
                    else -> {
                        fragment = SearchFragment()
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base",itemType.rest_base)
                    }
                }
            }
            "post_search" -> {
                fragment = SearchFragment()
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
            }
            "orders" -> {
                    fragment = MyOrdersFragment()
            }
            "profile" -> {
                fragment = ProfileFragmentCompose()
            }
            "cart" -> {
                // The web cart is used only when enable_web_view_interface_bool is exactly 1 and a
                // settings entry with id ams_wc_cart_url has a non-empty value. Any other case
                // falls back to the native CartFragment.
                val islink =
                    data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
                if (islink) {
                    val settingData = ApiData.getInstance().getSettingsData(this)
                    var webLink: Any? = null
                    if (settingData != null) {
                        // Only the first settings item with that id is used, so later duplicates
                        // are ignored.
                        val selected = settingData.filterIsInstance<SettingsDataItem>().filter {
                            it.id == "ams_wc_cart_url"
                        }.firstOrNull()?.value
                        webLink = selected
                    }
                    // A missing link is stored as the text null. The check below then picks
                    // CartFragment, which still receives the url key.
                    bundle.putString("url", webLink.toString())
                    if (webLink != null && webLink.toString().isNotEmpty()) {
                        fragment = CustomWebFragment()
                    } else {
                        fragment = CartFragment()
                    }
                } else {
                    fragment = CartFragment()
                }
            }
            "post_type" -> {
                // post_type items branch on slug. page, post and product have dedicated screens;
                // any other slug is treated as a custom post type read through rest_base.
                if (itemType.slug == "page") {
                    if (!individual_id.isNullOrEmpty()){
                        // A null anywhere in the chain counts as off, so the page opens in
                        // DetailsFragment.
                        if (this.data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt() ) } == true) {
                            fragment = CustomWebFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("url", itemType.web_view_url)
                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("id", individual_id)
                            bundle.putString("pageId", individual_id)
                            bundle.putString("pageTitle", itemType.item_title)
                        }else {
                            fragment = DetailsFragment()
                            bundle.putString("pageId", individual_id)
                        }
                    }else {
                        fragment = PageListComposeFragment()
                    }
                } else if (itemType.slug == "post") {
                    if (!individual_id.isNullOrEmpty()){
                        // Unlike the page case above, the post setting must be present here. If
                        // any link in the chain is null, the !! throws, and this method has no
                        // catch around it.
                        if (this.data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!) {
                            fragment = CustomWebFragment()
                            bundle.putString("url", itemType.web_view_url)
                        }else {
                            fragment = DetailsFragment()
                            bundle.putString("postId", individual_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    }else {
                        fragment = PostComposeListFragment()
                        bundle.putBoolean("allPost", true)
                    }
                } else if (itemType.slug == "product") {
                    // When data.service is 4, products are handled as custom posts. A selected id
                    // opens a web view driven by rest_base and id; no id opens a list at the
                    // custom-posts endpoint followed by /product.
                    if(data!=null && data?.service == 4){
                        if (!individual_id.isNullOrEmpty()){
                            fragment = CustomWebFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("url", itemType.web_view_url)
                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("id", individual_id)
                        }else{
                            fragment = CustomPostComposeListFragment()
                            bundle.putString("slug", itemType.slug)
                            // apiUrl!! throws when the custom-posts endpoint is absent. Example:
                            // endpoint E and slug product give E/product.
                            bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.slug}")
                        }
                    }else {
                        if (!individual_id.isNullOrEmpty()){
                            if (this.data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                                    ViewUtils.isEnabled(
                                        it
                                    )
                                }!!) {
                                fragment = CustomWebFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base",itemType.rest_base)
                                bundle.putString("id", individual_id)
                            }else {
                                fragment = ProductDetailsFragment()
                                // toLong throws NumberFormatException for an id that is not a
                                // whole number, such as 12a.
                                bundle.putLong("product_id", individual_id.toLong())
                            }
                        }else {
                            fragment = ProductListComposeFragment()
                            // getOrderBy returns a pair whose first value goes into order_by and
                            // whose second goes into order. The destructuring order here matches
                            // that.
                            val (order_by, order) = Utils.getOrderBy(ApiData.getInstance().getSettingsData(this))
                            bundle.putString("order", order)
                            bundle.putString("order_by", order_by)
                            bundle.putString("productListTitle", itemType.item_name ?: "")
                            // The full product list uses an empty category filter and an empty
                            // category_title.
                            bundle.putString("product_url", "${this.data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?"+"category=&"+"category_title=")
                            bundle.putString("filter_url", "${this.data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?" + "category=")
                        }
                    }
                }else {
                    if (!individual_id.isNullOrEmpty()){
                        if (this.data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                                ViewUtils.isEnabled(
                                    it
                                )
                            }!!) {
                            fragment = CustomWebFragment()
                            bundle.putString("url", itemType.web_view_url)
                        }else if(itemType.slug=="attachment"){
                            fragment = CustomWebFragment()
                            bundle.putString("url", itemType.web_view_url)
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("id", individual_id)
                        }else{
                            fragment = DetailsFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("id", individual_id)
                        }
                    }else{
                        fragment = CustomPostComposeListFragment()
                        bundle.putString("slug", itemType.slug)
                        bundle.putString("rest_base",itemType.rest_base)
                        bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.rest_base}")
                    }
                }
            }
            "taxonomy" -> {
                // For product_cat when data.service is 4, no selected id shows the category
                // browser in custom mode, and a selected id lists the custom posts in that
                // category.
                if (itemType.slug == "product_cat") {
                    if(data!=null && data?.service == 4){
                        if (individual_id.isNullOrEmpty()){
                            fragment = CategoryFragment()
                            bundle.putBoolean("custom_api", true)

                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("id", individual_id)
                            bundle.putString("post_type", itemType.post_type)
                            bundle.putString("slug", itemType.slug)

                            bundle.putString("title", itemType.item_title)
                        }else{
                            fragment = CustomPostComposeListFragment()
                            bundle.putString("slug", itemType.slug)
                            // Example: endpoint E, post_type product, rest_base product_cat, id 12
                            // and title Summer Sale give
                            // E/product?product_cat=12&taxonomy_title=Summer%20Sale, because
                            // Uri.encode turns the space into %20.
                            bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.post_type}?${itemType.rest_base}=${individual_id}&taxonomy_title=${Uri.encode(itemType.item_title)}")
                        }
                    }else{
                        // Otherwise, no id opens the store's category browser, and a selected id
                        // opens a product list filtered by that category id, with the encoded item
                        // name as its title.
                        if (individual_id.isNullOrEmpty()){
                            fragment = ProductCategoryFragment()
                            bundle.putString("category_url","${this.data?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category=")
                            bundle.putString("category_title", itemType.item_name)
                        }else{
                            fragment = ProductListComposeFragment()
                            val (order_by, order) = Utils.getOrderBy(ApiData.getInstance().getSettingsData(this))
                            bundle.putString("order", order)
                            bundle.putString("order_by", order_by)
                            bundle.putString("productListTitle", itemType.item_name ?: "")
                            bundle.putString("product_url", "${this.data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?"+"category=${itemType.invidual_selected_item_id}&"+"category_title="+Uri.encode(itemType.item_name ?: ""))
                            bundle.putString("filter_url", "${this.data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?" + "category=${itemType.invidual_selected_item_id}")
                        }
                    }
                } else if (itemType.slug == "product_tag") {
                    // With no selected tag, a custom page list of tags is shown. With one, a
                    // product list titled with item_name opens.
                    if (individual_id.isNullOrEmpty()){
                        fragment = CustomPageListFragment()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base",itemType.rest_base)
                        bundle.putString("post_type", itemType.post_type)
                        bundle.putString("item_type", itemType.item_type)
                        bundle.putString("slug", itemType.slug)
                    }else{
                        fragment = ProductListComposeFragment()
                        val (order_by, order) = Utils.getOrderBy(ApiData.getInstance().getSettingsData(this))
                        bundle.putString("order", order)
                        bundle.putString("order_by", order_by)
                        bundle.putString("productListTitle", itemType.item_name ?: "")
                        bundle.putString("product_url", "${this.data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?"+"category=&"+"category_title="+Uri.encode(itemType.item_name ?: ""))
                        bundle.putString("filter_url", "${this.data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?"+"category=")
                    }
                } else if (itemType.slug == "category") {
                    // A category of the built-in posts type uses the standard post list filtered
                    // through the categories key. Any other post type uses the custom-post
                    // screens.
                    if (itemType.post_type=="posts"){
                        if (individual_id.isNullOrEmpty()){
                            fragment = CustomPageListFragment()
                            bundle.putBoolean("custom_api", false)
                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("post_type", itemType.post_type)
                            bundle.putString("slug", itemType.slug)
                        }else{
                            fragment = PostComposeListFragment()
                            bundle.putString("categories", individual_id)
                            bundle.putString("category_title", itemType.item_title)
                            bundle.putBoolean("allPost", true)
                            bundle.putString("rest_base",itemType.rest_base)
                        }
                    }else{
                        if (individual_id.isNullOrEmpty()){
                            fragment = CustomPageListFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base",itemType.rest_base)
                            bundle.putString("post_type", itemType.post_type)
                            bundle.putString("item_type", itemType.item_type)
                            bundle.putString("slug", itemType.slug)
                        }else{
                            fragment = CustomPostComposeListFragment()
                            bundle.putString("post_type", itemType.post_type)
                            bundle.putString("id", individual_id)
                            bundle.putString("category_title", itemType.item_title)
                            bundle.putString("slug", itemType.slug)
                            // Example: endpoint E, post_type books, rest_base genre and id 7 give
                            // E/books?genre=7.
                            bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.post_type}?${itemType.rest_base}=${individual_id}")
                        }

                    }
                } else {
                    // Any other taxonomy slug behaves like a custom category: the list of terms
                    // when no id is given, and the posts of that term when one is.
                    if (individual_id.isNullOrEmpty()){
                        fragment = CustomPageListFragment()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base",itemType.rest_base)
                        bundle.putString("post_type", itemType.post_type)
                        bundle.putString("item_type", itemType.item_type)
                        bundle.putString("slug", itemType.slug)
                    }else{
                        fragment = CustomPostComposeListFragment()
                        bundle.putString("slug", itemType.slug)
                        bundle.putString("id", individual_id)
                        bundle.putString("post_type", itemType.post_type)
                        bundle.putString("category_title", itemType.item_title)
                        bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.post_type}?${itemType.rest_base}=${individual_id}")
                    }

                }
            }
            else -> {
                // Unknown item types open their web view url
                fragment = CustomWebFragment()
                bundle.putString("url", itemType.web_view_url)
            }
        }

        // Arguments are attached once here, so each branch only fills the bundle. The fragment
        // assigned last in a branch is the one that receives it.
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Display floating button if app internet is available
     */
    private fun appOnline(isOnline: Boolean) {
        with(ViewUtils) {
            // Both conditions must hold. Going offline hides the icon whatever the settings say,
            // and being online shows it only when showFloatingChatIcon passes ViewUtils.isEnabled.
            mBinding.imgChatFloat.visibleOnlyIf(
                isOnline && data?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon.isEnabled()
            )
        }
    }

    /**
     * True when the notification carries none of the seven routing fields. setNavigation then
     * opens nothing, because there is no screen to pick.
     */
    private fun checkNotificationData(notificationBody: NotificationHandler) =
        notificationBody.web_view_url.isEmpty() && notificationBody.item_id.isEmpty() && notificationBody.item_title.isEmpty() && notificationBody.item_type.isEmpty() && notificationBody.post_type.isEmpty() && notificationBody.slug.isEmpty() && notificationBody.rest_base.isEmpty()

    /**
     * True only for the exact text black. null, other colours or a different letter case give
     * false, and any exception also gives false.
     */
    private fun checkFlatIcon(bottomMenu: BottomMenuItems): Boolean {
        var value = false

        try {
            if (bottomMenu.item_icon_flaticon_color != null) {
                if (bottomMenu.item_icon_flaticon_color == "black") {
                    value = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return value
    }

    /**
     * Returns the position of the bottom tab matching [currentItem] (and [item], if given)
     * among the first four tabs, or -1 if there is none.
     */
    private fun checkCurrentFragmentInBottom(
        currentItem: String, item: CustomProMenus? = null
    ): Int {
        // count is the position of the current entry in bottomHash order. It equals the slot
        // initBottomBar gave that item, because both advance once per entry through the first four
        // positions.
        var count = -1
        var fragmentMatchPosition = -1
        for ((_, bottomTab) in bottomHash) {
            count++
            if (bottomTab.item_type == currentItem) {
                // Positions 4 and up give -1 whatever the bar holds, so such items open as new
                // stacked screens instead of switching tabs.
                if (count >= 4) {
                    fragmentMatchPosition = -1
                    break
                } else {
                    // With no item to compare, the first tab of that type is taken.
                    // leftButtonHandle relies on this for main_menu.
                    if (item == null) {
                        fragmentMatchPosition = count
                        break
                    } else {
                        when (bottomTab.item_type) {
                            "web_view" -> {
                                // For web_view and the single-screen types, only the first tab of
                                // that type is compared. A mismatch returns -1 at once rather than
                                // trying later tabs of the same type.
                                fragmentMatchPosition =
                                    if (bottomTab.web_view_url == item.web_view_url && bottomTab.item_name == item.item_name) count else -1
                                break
                            }

                            "home",
                            "cart",
                            "chat",
                            "profile",
                            "orders",
                            "settings" -> {
                                fragmentMatchPosition =
                                    if (bottomTab.item_name == item.item_name) count else -1
                                break
                            }

                            "taxonomy",
                            "search",
                            "pages" -> {

                                // List-like types compare post type, slug, selected id and name,
                                // and continue to later tabs of the same type when one differs.
                                // Example: taxonomy tabs at 1 and 3, with the item matching tab 3,
                                // return 3.
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.individual_selected_item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }

                            }

                            "post_search" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.individual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_categories" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.individual_selected_item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_type" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.individual_selected_item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "page_list",
                            "blog_list" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.individual_selected_item_id && bottomTab.item_name == item.item_name) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            else -> {
                                // Types without a rule here never match a tab, so they always open
                                // as new screens.
                                fragmentMatchPosition = -1
                                break
                            }
                        }
                    }
                }
            } else {
                continue
            }
        }
        return fragmentMatchPosition
    }

    /**
     * Same as [checkCurrentFragmentInBottom], matching against the data of a notification.
     */
    private fun checkCurrentFragmentInBottomForNotification(
        currentItem: String, item: NotificationHandler? = null
    ): Int {
        // Same walk as checkCurrentFragmentInBottom. The notification's item_title stands in for
        // the item name, and item_id stands in for the selected item id.
        var count = -1
        var fragmentMatchPosition = -1
        for ((_, bottomTab) in bottomHash) {
            count++
            if (bottomTab.item_type == currentItem) {
                if (count >= 4) {
                    fragmentMatchPosition = -1
                    break
                } else {
                    if (item == null) {
                        fragmentMatchPosition = count
                        break
                    } else {
                        when (bottomTab.item_type) {
                            "web_view" -> {
                                // Example: a cart notification titled Cart matches a cart tab
                                // named Cart. Titled Basket, it gives -1, and setNavigation builds
                                // a new screen.
                                fragmentMatchPosition =
                                    if (bottomTab.web_view_url == item.web_view_url && bottomTab.item_name == item.item_title) count else -1
                                break
                            }

                            "home",
                            "cart",
                            "chat",
                            "profile",
                            "orders",
                            "settings" -> {
                                fragmentMatchPosition =
                                    if (bottomTab.item_name == item.item_title) count else -1
                                break
                            }

                            "taxonomy",
                            "search",
                            "pages" -> {

                                // A taxonomy, search or pages tab matches only when post type,
                                // slug, id and title all agree. Otherwise the search goes on to
                                // later tabs of that type within the first four.
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }

                            }

                            "post_search" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_categories" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "post_type" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && item.item_id == bottomTab.invidual_selected_item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            "page_list",
                            "blog_list" -> {
                                if (bottomTab.post_type == item.post_type && bottomTab.slug == item.slug && bottomTab.invidual_selected_item_id == item.item_id && bottomTab.item_name == item.item_title) {
                                    fragmentMatchPosition = count
                                    break
                                } else {
                                    continue
                                }
                            }

                            else -> {

                                // Types without a rule never match, so the notification is routed
                                // through loadNotificationPath instead.
                                fragmentMatchPosition = -1
                                break
                            }
                        }
                    }
                }
            } else {
                continue
            }
        }
        return fragmentMatchPosition
    }

    /**
     * Collects every permission the configuration enables and the app lacks, then requests them
     * all in one call with request code 100. Returns false when a request was made and true when
     * nothing was missing. onCreate ignores the result.
     */
    private fun checkPermission(): Boolean {
        val permissionNeeded: MutableList<String> = ArrayList()

        val cameraPermission = data?.theme?.app_settings?.android_permissions?.is_enable_camera_permission == 1
        val contactsReadPermission = data?.theme?.app_settings?.android_permissions?.is_enable_contacts_permission == 1
        val micPermission = data?.theme?.app_settings?.android_permissions?.is_enable_microphone_permission == 1
        val locationPermission = data?.theme?.app_settings?.android_permissions?.is_enable_foreground_location_permission == 1
        val backGroundLocationPermission = data?.theme?.app_settings?.android_permissions?.is_enable_background_location_permission == 1
        val photoPermission = data?.theme?.app_settings?.android_permissions?.is_enable_photos_permission == 1
        val videoPermission = data?.theme?.app_settings?.android_permissions?.is_enable_videos_permission == 1

        // Notification permission is added only on Android 13 and up, when it is not granted and
        // push is enabled. In every other case push is marked activated at once, including when
        // push is turned off.
        if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED && API.isPushNotificationEnable() == 1
        ) {
            permissionNeeded.add(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            API.setPushNotificationActivated(true)
        }

        // The camera flag also asks for image access: READ_MEDIA_IMAGES on Android 13 and up, and
        // read plus write external storage on older versions.
        if (cameraPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.CAMERA)

            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)

                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        // Photos and videos each ask for the media permission of their kind on Android 13 and up,
        // and for read external storage below it.
        if (photoPermission) {
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        if (videoPermission) {
            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_MEDIA_VIDEO
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) permissionNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // READ_MEDIA_AUDIO is added only on Android 13 and up. Older versions get RECORD_AUDIO
        // alone.
        if (micPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.RECORD_AUDIO)

            if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionNeeded.add(Manifest.permission.READ_MEDIA_AUDIO)
            }
        }

        if (contactsReadPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.READ_CONTACTS)
        }

        // The location flag asks for both fine and coarse location, each only when it is missing.
        if (locationPermission) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION)

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        // Background location exists only from Android 10 (Q), so older versions skip it even when
        // the flag is on.
        if (backGroundLocationPermission && VERSION.SDK_INT >= VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) permissionNeeded.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        return if (permissionNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionNeeded.toTypedArray(),
                100
            )
            false
        } else true
    }

    /**
     * Adds up the quantity of each stored cart product; for example, quantities 2 and 3 give 5.
     * The map call is used only for its side effect on cartCount.
     */
    private fun getCartCount(): Int {
        var cartCount = 0
        ApiData.getInstance().getCartProducts(this)
            .map { cartCount += it.quantity.toInt() }
        return cartCount
    }

    /**
     * Asks for POST_NOTIFICATIONS with request code 111, which onRequestPermissionsResult turns
     * into API.pushNotificationActivated. Below Android 13 a missing grant leads to no request and
     * leaves the push flag unchanged.
     */
    private fun getNotificationPermission(){
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                111
            )
        } else API.setPushNotificationActivated(true)
    }

    // Builds the bottom bar: its menu items, their icons and colours, the "more" grid menu, and the bar view itself.
    private fun initBottomBar(data: DefaultData) {
        // Read separately from ApiData only for the haptics settings further down. The rest of the
        // method uses the data argument.
        val defaultData = ApiData.getInstance().getDefaultData(this@HomeActivity)
        val bottomBar = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_items
        val bottomStyle = data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style
        // This ll show that its ll be black icon by default if only one is not black icon then it ll convert to dynamic icon.
        if (!bottomBar.isNullOrEmpty()) {
            // Only items with status 1 enter bottomHash, so every later step sees active items
            // only.
            bottomBar.forEach { menuItem ->
                if (menuItem.status == 1) {
                    this.bottomHash[menuItem.item_position] = menuItem
                    if (!checkFlatIcon(menuItem)) {
                        isFlatIcon = false
                    }
                }
            }
            // Example: six active items that are all black still set isFlatIcon to false when the
            // more-menu icon colour is not black.
            if (bottomHash.size > 5 && bottomStyle?.bottom_menu_icon_colour_type_for_menu != "black")
                isFlatIcon = false
        }
        // j counts active items and slot counts adapter slots. They drift apart once the "more" tab
        // takes a slot.
        var slot = 0
        var j = 0
        this.bottomHash.forEach { (_, menuItem) ->
            if (menuItem.status == 1) {
                val bottomMenuList = AMSBottomMenuList()

                bottomMenuList.isFlatIcon = isFlatIcon
                bottomMenuList.isBlackIcon = checkFlatIcon(menuItem)


                // Builds the icon URL from the icon type. Example: aws_url A, light directory L
                // and icon home.png give A/L/home.png. Flaticon and unknown types also insert
                // user_id and app_id into the path.
                val imageUrl = when (menuItem.item_icon_type) {
                    "bold" -> {
                        data.aws_url + "/" + data.aws_directory?.icons?.bold + "/" + menuItem.item_icon
                    }
                    "regular" -> {
                        data.aws_url + "/" + data.aws_directory?.icons?.regular + "/" + menuItem.item_icon
                    }
                    "light" -> {
                        data.aws_url + "/" + data.aws_directory?.icons?.light + "/" + menuItem.item_icon
                    }
                    "flaticon" -> {
                        data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + data.aws_directory?.icons?.flaticon + "/" + menuItem.item_icon
                    }
                    else -> {
                        data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + "icons" + "/" + menuItem.item_icon
                    }
                }

                // The cart entry is marked for a badge so that setCartCount can show the item
                // total on it.
                if (menuItem.item_type == "cart") {
                    bottomMenuList.isIconBadget = true
                    // This is the cart's index in bottomMenuItems, which counts the more tab and
                    // leaves out items that get no screen.
                    cartItemPosition = bottomMenuItems.size
                }
                bottomMenuList.imageUrl = imageUrl
                bottomMenuList.textValue = menuItem.item_name

                // setDefault receives the raw is_default value of the item.
                bottomMenuList.setDefault(menuItem.is_default)
                // Up to five active items all become tabs. Each keeps the slot equal to its
                // position in bottomHash order.
                if (this.bottomHash.size <= 5) {
                    loadBottomBar(menuItem)?.let {
                        this.bottomMenuItems.add(bottomMenuList)
                        bottomAdapter.addFragment(slot, it)
                        listOfFragments.add(it)
                    }
                    // When several items are marked default, the last one iterated wins, because
                    // each overwrites defaultSelection.
                    if (menuItem.is_default == 1) {
                        defaultSelection = slot
                    }
                    // slot advances even when loadBottomBar returns null, so a skipped item leaves
                    // its slot index unused.
                    slot++
                } else {
                    // With more than five items, only the first four get their own tabs. The rest
                    // go to the more grid.
                    if (j < 4) {
                        loadBottomBar(menuItem)?.let {
                            this.bottomMenuItems.add(bottomMenuList)
                            bottomAdapter.addFragment(slot, it)
                            listOfFragments.add(it)
                        }
                        if (menuItem.is_default == 1) {
                            defaultSelection = slot
                        }
                        // After the 4th item, the "more" tab goes into the next slot. With 7
                        // items, slots 0–3 hold items, slot 4 holds the more tab, and slot ends at
                        // 5. bottomMenuItems then holds 4 + 1 + 3 = 8 entries.
                        if (j == 3 && bottomHash.size > 5) {
                            // The more tab's fragment comes from the bar view itself, not from
                            // loadBottomBar.
                            val moreFragment =
                                mBinding.amsBottomBar.moreFragment
                            bottomStyle?.let {
                                val bottomMenuList = AMSBottomMenuList()

                                bottomMenuList.isFlatIcon = isFlatIcon
                                bottomMenuList.isBlackIcon =
                                    it.bottom_menu_icon_colour_type_for_menu == "black"

                                // The more icon is looked up in this app's flaticon directory, the
                                // same way flaticon item icons are.
                                if (it.bottom_menu_icon_for_menu != null) {
                                    bottomMenuList.imageUrl = data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + data.aws_directory?.icons?.flaticon + "/" + it.bottom_menu_icon_for_menu
                                }
                                if (it.bottom_menu_text_for_menu != null) {
                                    bottomMenuList.textValue = it.bottom_menu_text_for_menu
                                }
                                // slot is bumped before adding, so the more tab sits one slot after
                                // the 4th item. The slot++ below then moves past it.
                                slot++
                                this.bottomMenuItems.add(bottomMenuList)
                                bottomAdapter.addFragment(slot, moreFragment)
                            }
                        }
                        slot++
                    } else {
                        // Overflow items are built with fromBottom false and kept in moreFragment
                        // in iteration order. onMoreFragmentClick reads that list by the position
                        // the bar reports. None of them is added to the adapter unless it is the
                        // default.
                        loadBottomBar(false, menuItem)?.let {
                            this.bottomMenuItems.add(bottomMenuList)
                            this.moreFragment.add(it)
                            if (menuItem.is_default == 1) {
                                // The default item from the more list gets its own fragment at
                                // the current slot. slot is not advanced here, so a later default would
                                // replace it in the same slot.
                                loadBottomBar(true, menuItem)?.let {
                                    defaultSelection = slot
                                    bottomAdapter.addFragment(slot, it)
                                }

                            }

                        }

                    }

                }
                j++
            }
        }
        // The adapter is attached only after every slot is filled, and then the default slot is
        // shown.
        mBinding.homeContainer.setViewAdapter(bottomAdapter)
        // A default selection of -1 falls back to the first item.
        previousBottomBarPostition = defaultSelection?.takeIf { it != -1 } ?: 0
        loadFragment(defaultSelection?.takeIf { it != -1 } ?: 0)
        var textNormalHex: String? = null
        var textSelectedHex: String? = null
        var imageNormalHex: String? = null
        var imageSelectedHex: String? = null
        var borderColorHex: String? = null
        var opacity: Float? = null
        // If reading any colour throws, the colours not yet read stay null, and the bar gets empty
        // colour items for them.
        try {
            textNormalHex = ColorUtils.getBottomBarNormalTextColor()
            textSelectedHex = ColorUtils.getBottomBarSelectedTextColor()
            imageNormalHex = ColorUtils.getBottomBarNormalIconColor()
            imageSelectedHex = ColorUtils.getBottomBarSelectedIconColor()
            borderColorHex = ColorUtils.getBottomBarBorderColor()
            opacity = ColorUtils.getBottomBarBorderAlpha()
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        /// This handles the label text and icons.
        val showText =
            data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_text == 1
        // Labels and icons show only when their style value is exactly 1. A missing style hides
        // both.
        val showIcon =
            data.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.bottom_menu_show_icon == 1

        val textNormalColor = AMSColorItem()
        textNormalColor.setHex(textNormalHex)

        val textSelectedColor = AMSColorItem()
        textSelectedColor.setHex(textSelectedHex)
        val iconNormalColor = AMSColorItem()
        iconNormalColor.setHex(imageNormalHex)
        val iconSelectedColor = AMSColorItem()
        iconSelectedColor.setHex(imageSelectedHex)
        val borderColor = AMSColorItem()
        borderColor.setHex(borderColorHex)
        borderColor.setAlpha(opacity)

        // Configuration of the bottom bar itself.
        val bottomBarValue = AMSBottomBarValue.Builder.setBottomMenuList(bottomMenuItems)
            .setTextNormalColor(textNormalColor)
            .setTextSelectedColor(textSelectedColor)
            .setImageNormalColor(iconNormalColor)
            .setImageSelectedColor(iconSelectedColor)
            .setBorderColor(borderColor)
            .setShowText(showText)
            .setShowIcon_2(showIcon).build()
        
        // Haptics come from the freshly loaded defaultData rather than from the data argument. The
        // bar and the more grid get the same setting.
        bottomBarValue.setEnableHaptics(ViewUtils.isEnabled(defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch))
        
        // A missing bottom_menu_style leaves every more setting below at its default.
        val showMoreGrid = bottomStyle?.bottom_menu_show_grid_view == 1
        // Each grid colour is converted from its app_data by ColorUtils.getCustomBackgroundColor.
        // A missing style passes null in.
        val moreTextColorObject = ColorUtils.getCustomBackgroundColor(bottomStyle?.bottom_menu_grid_view_icon_text_color_object?.app_data)
        val moreIconColorObject =

            ColorUtils.getCustomBackgroundColor(bottomStyle?.bottom_menu_grid_view_icon_color_object?.app_data)


        val moreTileBackgroundColorObject = ColorUtils.getCustomBackgroundColor(bottomStyle?.bottom_menu_grid_view_tile_background_color_object?.app_data)

        val moreTileBorderObject = ColorUtils.getCustomBackgroundColor(bottomStyle?.bottom_menu_grid_view_tile_border_color_object?.app_data)

        val moreBackgroundColorObject = ColorUtils.getCustomBackgroundColor(bottomStyle?.bottom_menu_grid_view_bg_color_object?.app_data)

        // The grid page background defaults to #EEEEEE at full opacity, and is replaced when the
        // style carries its own colour object.
        var moreBackgroundPageColorObject = ColorUtils.getCustomColorString("#EEEEEE","1")
        bottomStyle?.bottom_menu_grid_page_bg_color_object?.let {
            moreBackgroundPageColorObject = ColorUtils.getCustomBackgroundColor(it.app_data)
        }


        // Grid icons and grid text each show only when their flag is exactly 1.
        val showMoreIcon = bottomStyle?.bottom_menu_grid_view_show_icon == 1
        val showMoreText = bottomStyle?.bottom_menu_grid_view_show_text == 1

        // The grid uses two columns unless the style sets a count.
        val showColumns = bottomStyle?.bottom_menu_grid_view_column ?: 2
        // Shape names map as written: reactangular gives Square, square gives RoundCornerSquare,
        // and anything else, including a missing value, gives Circle.
        val tileShape = when (bottomStyle?.bottom_menu_grid_view_tile_shape) {
            "reactangular" -> {
                AMSBottomBarValue.TileShape.Square
            }
            "square" -> {
                AMSBottomBarValue.TileShape.RoundCornerSquare
            }
            else -> {
                AMSBottomBarValue.TileShape.Circle
            }
        }

        // Selected-state colours stay null when absent and become empty AMSColorItem values below.
        // The selected tile background instead falls back to an empty AMSColorModel.
        val moreSelectedTextColorObject = bottomStyle?.bottom_menu_grid_view_selected_icon_text_color_object?.app_data?.let { it ->
            ColorUtils.getCustomBackgroundColor(it)
        }
        val moreSelectedIconColorObject = bottomStyle?.bottom_menu_grid_view_selected_icon_color_object?.app_data?.let { it ->
            ColorUtils.getCustomBackgroundColor(it)
        }
        val moreSelectedTileBackground = bottomStyle?.bottom_menu_grid_view_selected_tile_background_color_object?.app_data?.let { it ->
            ColorUtils.getCustomBackgroundColor(it)
        } ?: AMSColorModel()
        val moreSelectedBorderColorObject = bottomStyle?.bottom_menu_grid_view_selected_tile_border_color_object?.app_data?.let {
            ColorUtils.getCustomBackgroundColor(it)
        }


        // Here imageUrl is the raw icon name from the style, while the more tab entry built
        // earlier uses the full flaticon URL.
        val more = AMSBottomMenuList()
        bottomStyle?.bottom_menu_icon_for_menu?.let { it1 -> more.imageUrl = it1 }
        bottomStyle?.bottom_menu_text_for_menu?.let { it1 -> more.textValue = it1 }


        try {
            // Only the first colour of each model is used. An empty or null list gives an empty
            // AMSColorItem.
            val moreTextColor = moreTextColorObject.colorList?.firstOrNull() ?: AMSColorItem()
            val moreIconColor = moreIconColorObject.colorList?.firstOrNull() ?: AMSColorItem()
            val moreTileBorder = moreTileBorderObject.colorList?.firstOrNull() ?: AMSColorItem()
            val moreSelectedTextColor = moreSelectedTextColorObject?.colorList?.firstOrNull() ?: AMSColorItem()
            val moreSelectedIconColor = moreSelectedIconColorObject?.colorList?.firstOrNull() ?: AMSColorItem()
            val moreSelectedTileBorder = moreSelectedBorderColorObject?.colorList?.firstOrNull() ?: AMSColorItem()

            // The !! on the page colour throws if getCustomColorString returned null. The
            // surrounding catch then skips building the bar altogether.
            val moreBottomBarValue = AMSBottomBarValue.MoreBuilder.moreBackgroundColor(moreBackgroundColorObject)
                .moreViewBackgroundColor(moreBackgroundPageColorObject!!)
                .moreTextColor(moreTextColor)
                .moreIconColor(moreIconColor)
                .moreTileBackgroundColor(moreTileBackgroundColorObject)
                .moreTileBorderColor(moreTileBorder)
                .isShowGridInMore(showMoreGrid)
                .isMoreShowIcon(showMoreIcon)
                .isMoreShowText(showMoreText)
                .gridColumn(showColumns)
                .tileShape(tileShape)
                .moreBottomMenu(more)
                .moreSelectedIconColor(moreSelectedIconColor)
                .moreSelectedTextColor(moreSelectedTextColor)
                .moreSelectedTileBackgroundColor(moreSelectedTileBackground)
                .moreSelectedTileBorderColor(moreSelectedTileBorder).build()
            moreBottomBarValue.setEnableHaptics(ViewUtils.isEnabled(defaultData.theme?.app_settings?.app_bottom_menu?.bottom_menu_style?.enable_haptic_on_touch))

            val bottomBarBackgroundColor = ColorUtils.getBottomBarBackgroundColor()

            // The listener, the colour and both bar configurations are all set before
            // createBottomBar, which runs last.
            mBinding.amsBottomBar.apply {
               setBottomBarEvent(this@HomeActivity)
                setBottomMenuConfig(bottomBarValue)
                bottomBarBackgroundColor?.let {
                    setBottomBackgroundColor(it)
                }
                setMoreBottomMenuConfig(moreBottomBarValue)
                showBottom(true)
               createBottomBar()
            }
        } catch (initBottomBarError: Exception) {
            initBottomBarError.printStackTrace()
        }


    }

    /**
     * Calls the hidden AppOpsManager.checkOpNoThrow(int, int, String) by reflection for this app's
     * uid and package. Only MODE_ALLOWED counts as granted. Any failure, such as the method being
     * absent, is logged and treated as granted, so no prompt follows.
     */
    private fun isBackgroundStartActivityPermissionGranted(context: Context): Boolean {
        try {
            val manager = context.getSystemService(APP_OPS_SERVICE) as AppOpsManager
            // Hidden AppOps check (op 10021) for MIUI's background activity start permission
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", *arrayOf<Class<*>>(
                    Int::class.java,
                    Int::class.java,
                    String::class.java
                )
            )
            val result = method.invoke(
                manager,
                10021,
                Process.myUid(),
                context.packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            Log.d("Exception", e.toString());
        }
        return true
    }

    /**
     * True only when the bottom menu exists, its enable flag passes ViewUtils.isEnabled, and at
     * least one item has status 1. A missing level anywhere gives false.
     */
    private fun isBottomBarEnabled(data: DefaultData): Boolean {
        return data.theme?.let {
            it.app_settings?.app_bottom_menu
        }?.let {
            if (ViewUtils.isEnabled(it.enable_bottom_menu)) {
                it.bottom_menu_items?.find { it.status == 1 } != null
            } else {
                false
            }
        } ?: false
    }

    /**
     * Used when the bar is turned off but items exist. Returns the screen for the first item
     * marked default, or null when the bar is on, there are no items, or no item is default.
     */
    private fun isBottomBarHidden(data: DefaultData): Fragment? {
        return data.theme?.app_settings?.app_bottom_menu?.let {
            if (!ViewUtils.isEnabled(it.enable_bottom_menu) && ViewUtils.hasData(it.bottom_menu_items)) {
                it.bottom_menu_items?.filter { it.is_default == 1 }?.let { list ->
                    if (ViewUtils.hasData(list)) {
                        loadBottomBar(list[0])
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        }
    }

    /**
     * Scans the support modules for the first active one with show_chat_on_all_screen set to 1
     * whose module equals API.INTERCOM_CHAT, and takes its Android api key and app id. Exceptions
     * anywhere are logged and no launcher is set up.
     */
    private fun isInterComLaunch() {
        try {
            var isEnabled = false
            var intercomLibKey: String? = ""
            var chatAppKey: String? = ""

            if (data?.theme?.subscription_add_ons != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules != null) {
                if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.status != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.status == 1) {
                    if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!!.size > 0) {
                        for (i in 0 until data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!!.size) {
                            if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_status != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_status == 1) {
                                if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.show_chat_on_all_screen != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.show_chat_on_all_screen == 1) {
                                    if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module != null && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module!!.isNotEmpty() && data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data != null) {
                                        if (data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module!! == API.INTERCOM_CHAT) {
                                            intercomLibKey = data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.android_api_key
                                            chatAppKey = data!!.theme!!.subscription_add_ons!!.customer_support_modules!!.data!![i].module_data!!.android_app_id
                                            isEnabled = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (isEnabled) {
                val amsLauncher: AMSChatView = AMSChatViewImpl(this)
                // The launcher is configured only when both keys are non-null. An empty string
                // still passes.
                if (chatAppKey != null && intercomLibKey != null) {
                    amsLauncher.setChatConfig(
                        AMSChatValue.Builder.setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                            .setChatAppId(chatAppKey).setChatApiKey(intercomLibKey).build()
                    )
                    // onCreate calls this method after the bar is built, so bottomMenuItems is
                    // already filled. More than one entry passes 200f, otherwise 20f.
                    if (bottomMenuItems.size > 1) {
                        amsLauncher.initLauncher(this, this, 200f)
                    } else {
                        amsLauncher.initLauncher(this, this, 20f)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up push handling. On devices whose manufacturer matches the check below, a settings
     * sheet is offered first when background activity starts are not allowed. It then initialises
     * OneSignal with the device language, a code-version tag and the profile email, routes
     * notification taps to setNavigation, and asks for notification permission.
     */
    private fun isOneSignal() {
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
        if (manufacturer == "xiaomi") {
            if (!isBackgroundStartActivityPermissionGranted(this)) {
                showBottomSheet("settings") { result ->
                    if (result) {
                        // A positive answer opens the vendor's permission editor for this package.
                        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                        intent.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                        )
                        intent.putExtra("extra_pkgname", packageName)
                        startActivity(intent)
                    }
                }
            }
        }
        // A failure reading the profile leaves userProfileData null, so setup continues with an
        // empty email.
        var userProfileData: UserProfileData? = null
        try {
            userProfileData = ApiData.getInstance().getUserProfileData(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (API.isOneSignalEnable()) {
            try {
                var email = ""
                if (userProfileData?.email != null && userProfileData.email!!.isNotEmpty()) {
                    email = userProfileData.email!!
                }

                OneSignal.initWithContext(this, API.ONESIGNAL_APP_ID)
                OneSignal.Location.isShared = true

                OneSignal.User.setLanguage(Locale.getDefault().language)
                Log.e("ValueOfLanguage", "" + Locale.getDefault().language)
                OneSignal.User.addTag("X-App-Code-Ver", API.APP_CODE_VERSION)
                // addEmail receives an empty string when the profile has no email.
                OneSignal.User.addEmail(email)
                OneSignal.Notifications
                    .addClickListener(object : INotificationClickListener {
                        override fun onClick(event: INotificationClickEvent) {
                            // The notification's additionalData JSON is parsed into
                            // NotificationHandler, the same type onResume takes from
                            // Utils.notificationData.
                            val notificationHandler = Gson().fromJson(
                                event.notification.additionalData.toString(),
                                NotificationHandler::class.java
                            )
                            setNavigation(notificationHandler!!)
                        }
                    })
                // requestPermission is launched on the main dispatcher. The true argument is
                // passed to OneSignal unchanged.
                CoroutineScope(Dispatchers.Main).launch {
                    OneSignal.Notifications.requestPermission(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Accepts exactly two shapes of enabled dashboard sections: [web_view], or [home_header,
     * web_view]. Any other count or order, for example [web_view, home_header], returns false.
     */
    private fun isWebviewEnabled(dashboardData: List<DashboardDataItem>): Boolean {
        return if (dashboardData.size == 1 && dashboardData[0].style.view_type == "web_view") {
            true
        } else if (dashboardData.size == 2 && dashboardData[0].style.view_type == "home_header" && dashboardData[1].style.view_type == "web_view") {
            true
        } else {
            false
        }
    }

    /**
     * Shows the given slot and then refreshes currentFragment from the container for that slot.
     */
    private fun loadFragment(fragPos: Int) {
        Log.e("ViewPager position ", "" + fragPos)
        mBinding.homeContainer.showViewFragment(fragPos)
        currentFragment = mBinding.homeContainer.getCurrentFragment(fragPos)
    }

    /**
     * Used when a request matches an existing tab. It highlights the tab, shows its slot, then
     * removes any sub-fragments stacked on it, so the root screen is what the user sees.
     */
    private fun loadFromOtherScreens(fragPos: Int) {
        mBinding.amsBottomBar.updateButtonUI(fragPos)
        loadFragment(fragPos)
        mBinding.homeContainer.removeAllSubViewFragment(fragPos)
    }

    /**
     * Maps a notification's item type to the fragment it opens, with its arguments.
     * Returns null when the target (menu or chat) is not enabled.
     */
    private fun loadNotificationPath(item: NotificationHandler): Fragment? {

        var fragment: Fragment = Fragment()

        val bundle = Bundle()
        bundle.putString("postTitle", item.item_title)

        // An empty item_id becomes null, so the isNullOrEmpty checks below pick list screens.
        val valueOfItemId = if (item.item_id.isNotEmpty()) item.item_id else null

        // Logs the resolved id next to the raw item_id through the Sentry logcat adapter.
        SentryLogcatAdapter.e("valueOfItemId", "$valueOfItemId :: ${item.item_id}")

        when (item.item_type) {

            //region Home
            "home" -> {

                // Applies the same dashboard rule as the home branch of loadBottomBar: a web view
                // only for the two shapes isWebviewEnabled accepts, and only with a non-empty
                // value list.
                val fragmentList = ApiData.getInstance()?.getDashboardData(this)

                if (ViewUtils.hasData(fragmentList)) {
                    val list = mutableListOf<DashboardDataItem>()

                    for (item1 in fragmentList!!) {
                        if (ViewUtils.isEnabled(item1?.enable)) {
                            list.add(item1)
                        }
                    }
                    if (list.isNullOrEmpty() || !isWebviewEnabled(list)) {
                        fragment = HomeFragment()

                    } else if (list[list.size - 1]?.style?.view_type == "web_view") {
                        val value = list[list.size - 1]?.value

                        if (value.isNullOrEmpty()) {
                            fragment = HomeFragment()
                        } else {
                            fragment = CustomWebFragment()

                            val webviewFragmentUrl = value.elementAt(0)?.target_url
                            bundle.putString("url", webviewFragmentUrl)
                            bundle.putBoolean("fromBottom", true)
                            if (isHomeHeaderEnabled()) {
                                bundle.putBoolean("show_home_header", true)
                                bundle.putBoolean("disable_webview_header", true)
                            } else {
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("disable_webview_header", false)
                            }
                            bundle.putBoolean("fromBottom", true)
                        }

                    } else {
                        fragment = HomeFragment()
                    }
                } else {
                    fragment = HomeFragment()
                }
            }
            //endregion

            //region Menu
            "main_menu" -> {
                try {
                    // menu_type!! throws when menu exists without a type. The catch below then
                    // keeps the placeholder Fragment.
                    val isWooCommerceService: Boolean = if (data?.theme?.app_settings?.menu != null) {
                        data?.theme?.app_settings?.menu?.menu_type!!.isNotEmpty()
                    } else {
                        false
                    }

                    // The menu screen opens when customer information is enabled or a menu type is
                    // set. Otherwise the method returns null and nothing opens.
                    if (data?.theme?.app_settings?.menu != null && data?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1) {
                        fragment = MenuFragment()
                    } else if (isWooCommerceService) {
                        fragment = MenuFragment()

                    } else {
                        return null
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            //endregion

            //region Settings
            "settings" -> {
                fragment = SettingsFragmentCompose()
            }
            //endregion

            //region Profile
            "profile" -> {
                fragment = ProfileFragmentCompose()
            }
            //Endregion

            //region Orders
            "orders" -> {
                fragment = MyOrdersFragment()
            }
            //Endregion

            //region Cart
            "cart" -> {

                // Same rule as the cart branch of loadBottomBar: a web cart only when the product
                // web view flag is 1 and a non-empty ams_wc_cart_url setting exists.
                if (data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                    val setting = ApiData.getInstance()?.getSettingsData(this)

                    fun getUrl(): Any? {
                        val urlList = setting?.filter { it?.id == "ams_wc_cart_url" }

                        return if (urlList?.isNotEmpty() == true) {
                            urlList[0]?.value
                        } else {
                            null
                        }
                    }

                    val url = getUrl()

                    bundle.putString("url", url.toString())

                    fragment = if (url != null && url.toString().isNotEmpty()) {
                        CustomWebFragment()
                    } else {
                        CartFragment()
                    }
                } else {
                    fragment = CartFragment()
                }
            }
            //endregion

            //region Post Search
            "post_search" -> {
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
                fragment = SearchFragment()
            }
            //endregion

            //region Search
            "search" -> {

                when (item.slug) {

                    "post" -> {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_post", true)
                        fragment = SearchFragment()
                    }
                    "page" -> {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_page", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", item.rest_base)
                        fragment = SearchFragment()
                    }

                    "product" -> {

                        // When data.service is 4, product search uses the custom keys with
                        // rest_base.
                        if (data?.service == 4) {
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", item.rest_base)
                            fragment = SearchFragment()
                        } else {
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                            fragment = SearchFragment()
                        }

                    }
                    else -> {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", item.rest_base)
                        fragment = SearchFragment()
                    }
                }
            }
            //endregion

            //region Post Categories
            "post_categories" -> {
                fragment = CategoryFragment()
                bundle.putBoolean("custom_api", false)
                bundle.putString("postTitle", item.item_title)
            }
            //endregion

            //region Taxonomy
            "taxonomy" -> {

                if (item.slug == "product_cat") {

                    // For product_cat when data.service is 4, a missing id opens the category
                    // browser in custom mode. An id lists the custom posts in that category, with
                    // the encoded title appended.
                    if (data?.service == 4) {

                        if (valueOfItemId.isNullOrEmpty()) {

                            fragment = CategoryFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString("id", valueOfItemId)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("slug", item.slug)
                            bundle.putString("title", item.item_title)
                        } else {

                            fragment = CustomPostComposeListFragment()
                            bundle.putString("slug", item.slug)
                            bundle.putString("id", valueOfItemId)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("category_title", item.item_title)
                            bundle.putString(
                                "url",
                                "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$valueOfItemId&taxonomy_title=${Uri.encode(item.item_title)}"
                            )

                        }

                    } else {

                        if (valueOfItemId.isNullOrEmpty()) {
                            fragment = ProductCategoryFragment()
                            bundle.putString(
                                "category_url",
                                data?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                            )
                            bundle.putString("category_title", item.item_title)
                        } else {

                            // A product list filtered by the notification's item_id, with the
                            // encoded title as category_title.
                            fragment = ProductListComposeFragment()

                            val sort = Utils.getOrderBy(ApiData.getInstance()?.getSettingsData(this))

                            bundle.putString("order_by", sort.first)
                            bundle.putString("order", sort.second)
                            bundle.putString(
                                "productListTitle",
                                item.item_title
                            )
                            bundle.putString(
                                "product_url", data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                                    + "?category=${item.item_id}&category_title=${Uri.encode(item.item_title)}"
                            )
                            bundle.putString(
                                "filter_url", data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                                    + "?category=${item.item_id}"
                            )

                        }

                    }

                } else if (item.slug == "category") {
                    // A category of the built-in posts type uses the standard post list. Other
                    // post types use the custom-post screens.
                    if (item.post_type == "posts") {

                        if (valueOfItemId.isNullOrEmpty()) {
                            fragment = CustomPageListFragment()
                            bundle.putBoolean("custom_api", false)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("slug", item.slug)
                        } else {
                            fragment = PostComposeListFragment()
                            bundle.putString("categories", valueOfItemId)
                            bundle.putString("category_title", item.item_title)
                            bundle.putBoolean("allPost", true)
                            bundle.putString("rest_base", item.rest_base)
                        }

                    } else {

                        if (valueOfItemId.isNullOrEmpty()) {
                            fragment = CustomPageListFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", item?.rest_base)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("item_type", item.item_type)
                            bundle.putString("slug", item.slug)
                        } else {
                            fragment = CustomPostComposeListFragment()
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("id", valueOfItemId)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("category_title", item.item_title)
                            bundle.putString("slug", item.slug)
                            bundle.putString(
                                "url",
                                "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$valueOfItemId"
                            )
                        }

                    }

                } else if (valueOfItemId.isNullOrEmpty()) {
                    // Any slug other than product_cat and category with no id, product_tag
                    // included, shows the custom term list. Only a product_tag with an id reaches
                    // the product list below.
                    fragment = CustomPageListFragment()
                    bundle.putBoolean("custom_api", true)
                    bundle.putString("rest_base", item.rest_base)
                    bundle.putString("post_type", item.post_type)
                    bundle.putString("item_type", item.item_type)
                    bundle.putString("slug", item.slug)
                } else if (item.slug == "product_tag") {

                    fragment = ProductListComposeFragment()

                    val sort = Utils.getOrderBy(ApiData.getInstance()?.getSettingsData(this))

                    bundle.putString("order_by", sort.first)
                    bundle.putString("order", sort.second)
                    bundle.putString(
                        "productListTitle",
                        item.item_title
                    )
                    bundle.putString(
                        "product_url", data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                            + "?category=&category_title=${Uri.encode(item.item_title)}"
                    )
                    bundle.putString(
                        "filter_url", data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                            + "?category="
                    )

                } else {

                    // Other taxonomies with an id list posts of that term. Example: endpoint E,
                    // post_type books, rest_base genre and id 7 give E/books?genre=7.
                    fragment = CustomPostComposeListFragment()
                    bundle.putString("slug", item.slug)
                    bundle.putString("id", valueOfItemId)
                    bundle.putString("post_type", item.post_type)
                    bundle.putString("category_title", item.item_title)
                    bundle.putString(
                        "url",
                        "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$valueOfItemId"
                    )
                }
            }
            //endregion

            //region Post Type
            "post_type" -> {

                if (item.slug == "page") {

                    if (valueOfItemId.isNullOrEmpty()) {

                        fragment = PageListComposeFragment()

                    } else {

                        // The cms setting goes through toInt before the check. If the setting is
                        // null, isWebView is null and the !! below throws, whereas loadBottomBar
                        // treats a null there as off.
                        val isWebView = data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()?.let {
                            ViewUtils.isEnabled(it)
                        }

                        if (isWebView!!) {
                            fragment = CustomWebFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("url", item.web_view_url)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString("id", valueOfItemId)
                        } else {
                            fragment = DetailsFragment()
                            bundle.putString("pageId", valueOfItemId)
                        }

                    }

                } else if (item.slug == "post") {

                    if (valueOfItemId.isNullOrEmpty()) {

                        fragment = PostComposeListFragment()
                        bundle.putBoolean("allPost", true)

                    } else {

                        val isWebView = data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                            ViewUtils.isEnabled(it)
                        }

                        // A post opens in a web view only if the post setting is on and the
                        // notification carries a web_view_url. Otherwise DetailsFragment is used.
                        if (isWebView!! && !item.web_view_url.isNullOrEmpty()) {
                            fragment = CustomWebFragment()
                            bundle.putString("url", item.web_view_url)
                            bundle.putString("id", item.item_id)
                            bundle.putString("title", item.item_title)
                        } else {

                            fragment = DetailsFragment()
                            bundle.putString("postId", valueOfItemId)
                            bundle.putBoolean("fromPost", true)
                        }

                    }

                } else if (item.slug == "product") {

                    // When data.service is 4, no id lists custom product posts at the endpoint
                    // followed by /product, and an id opens a web view driven by rest_base and id.
                    if (data?.service == 4) {

                        if (valueOfItemId.isNullOrEmpty()) {

                            fragment = CustomPostComposeListFragment()
                            bundle.putString("slug", item.slug)
                            bundle.putString("id", valueOfItemId)
                            bundle.putString("post_type", item.post_type)
                            bundle.putString("category_title", item.item_title)
                            bundle.putString(
                                "url",
                                "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.slug}"
                            )

                        } else {

                            fragment = CustomWebFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("url", item.web_view_url)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString("id", valueOfItemId)

                        }

                    } else {

                        if (valueOfItemId.isNullOrEmpty()) {

                            fragment = ProductListComposeFragment()

                            val sort = Utils.getOrderBy(ApiData.getInstance()?.getSettingsData(this))

                            bundle.putString("order_by", sort.first)
                            bundle.putString("order", sort.second)
                            bundle.putString(
                                "productListTitle",
                                item.item_title
                            )
                            bundle.putString(
                                "product_url", data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                                    + "?category=&category_title="
                            )
                            bundle.putString(
                                "filter_url", data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                                    + "?category="
                            )

                        } else {

                            val isWebView =
                                data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                                    ViewUtils.isEnabled(it)
                                }

                            // With the product web view setting on, a web view driven by rest_base
                            // and id is used; otherwise the native details screen. A null setting
                            // throws at !!.
                            if (isWebView!!) {
                                fragment = CustomWebFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", item.rest_base)
                                bundle.putString("id", valueOfItemId)
                            } else {

                                fragment = ProductDetailsFragment()
                                SentryLogcatAdapter.e("ValueOfItemId", valueOfItemId)
                                // toLong throws NumberFormatException for an id that is not a
                                // whole number.
                                bundle.putLong(
                                    "product_id",
                                    valueOfItemId.toLong()
                                )
                            }

                        }

                    }

                } else if (!valueOfItemId.isNullOrEmpty()) {

                    val isWebView =
                        data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                            ViewUtils.isEnabled(it)
                        }

                    // Any other slug with an id opens a web view when the post setting is on, or
                    // when the slug is attachment; otherwise DetailsFragment in custom mode.
                    if (isWebView!!) {
                        fragment = CustomWebFragment()
                        bundle.putString("url", item.web_view_url)
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base", item.rest_base)
                        bundle.putString("id", valueOfItemId)
                    } else {
                        if (item.slug == "attachment") {
                            fragment = CustomWebFragment()
                            bundle.putString("url", item.web_view_url)
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString("id", valueOfItemId)
                        } else {
                            fragment = DetailsFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", item.rest_base)
                            bundle.putString("id", valueOfItemId)
                        }
                    }

                } else {

                    // Without an id, lists posts of the custom type at the custom-posts endpoint
                    // followed by /rest_base. apiUrl!! throws when that endpoint is missing.
                    fragment = CustomPostComposeListFragment()
                    bundle.putString("slug", item?.slug)
                    bundle.putString("id", valueOfItemId)
                    bundle.putString("category_title", item.item_title)
                    bundle.putString("rest_base", item.rest_base)
                    bundle.putString(
                        "url",
                        data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/${item.rest_base}"
                    )

                }

            }
            //endregion

            //region Pages
            "pages" -> {
                fragment = PageListComposeFragment()
                bundle.putString("postTitle", item.item_title)
            }
            //endregion

            //region Page Lists
            "page_list" -> {

                if (valueOfItemId.isNullOrEmpty()) {
                    fragment = PageListComposeFragment()
                } else {
                    fragment = DetailsFragment()
                    bundle.putString("pageId", valueOfItemId)
                }
            }
            //endregion

            //region Blog List
            "blog_list" -> {
                if (valueOfItemId.isNullOrEmpty()) {
                    fragment = PostComposeListFragment()
                } else {
                    fragment = DetailsFragment()
                    bundle.putString("postId", valueOfItemId)
                    bundle.putBoolean("fromPost", true)
                }
            }

            //region Chat
            "chat" -> {
                try {
                    val isModuleEnabled: Boolean = if (data?.theme != null) {
                        data?.theme?.subscription_add_ons != null
                    } else {
                        false
                    }

                    // When the theme or its add-ons are missing, this branch assigns nothing and
                    // the placeholder Fragment is returned.
                    if (isModuleEnabled) {
                        var checkHasChat: Boolean = if (data?.theme?.subscription_add_ons?.customer_support_modules != null
                            && data?.theme?.subscription_add_ons?.customer_support_modules?.status == 1
                            && data?.theme?.subscription_add_ons?.customer_support_modules?.data != null
                            && data?.theme?.subscription_add_ons?.customer_support_modules?.data!!.size > 0
                        ) {
                            true
                        } else {
                            false
                        }

                        // Chat is shown only when at least one support module is active
                        if (checkHasChat) {
                            checkHasChat = false
                            for (module in data?.theme?.subscription_add_ons?.customer_support_modules?.data ?: emptyList()) {
                                if (module.module_status != null && module.module_status == 1) {
                                    checkHasChat = true
                                    break
                                }
                            }
                        }

                        if (checkHasChat) {

                            val bundle = Bundle()
                            bundle.putBoolean("fromBottom", true)
                            fragment.arguments = bundle
                            fragment = CustomChatFragment()

                        } else {
                            return null
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            //endregion

            //region Web View
            "web_view" -> {
                // Both an explicit web_view type and any unknown type open web_view_url in a web
                // view.
                fragment = CustomWebFragment()
                bundle.putString("url", item.web_view_url)
            }
            //endregion

            else -> {
                fragment = CustomWebFragment()
                bundle.putString("url", item.web_view_url)
            }

        }

        fragment.arguments = bundle

        return fragment
    }

    /**
     * Turns a side-menu entry into a fragment. Entries flagged isCustomProMenu are routed by
     * item_type, much like loadBottomBar. Other entries are routed by the linked object name and
     * objectId, with web_view_url as the last resort. Returns null only when a custom main_menu or
     * chat entry finds that feature disabled.
     */
    private fun loadSideMenuScreen(itemType: CustomProMenus, isBottomBar: Boolean): Fragment? {
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", isBottomBar)
        bundle.putString("postTitle", itemType.item_name)
        // An empty individual_selected_item_id becomes null, so blank and missing ids are treated
        // alike below.
        val individual_selected_item_id =
            if (itemType.individual_selected_item_id.isNotEmpty()) itemType.individual_selected_item_id else null
        ViewUtils.printLog(
            this,
            "itemType = ${itemType.item_type}, slug = ${itemType.slug}, " +
                    "rest base = ${itemType.rest_base}, individual_id = $individual_selected_item_id," +
                    " post type = ${itemType.post_type}, object = ${itemType.`object`}"
        )

        if (itemType.isCustomProMenu) {
            when (itemType.item_type) {
                "home" -> {
                    fragment = HomeFragment()
                }

                "settings" -> {
                    fragment = SettingsFragmentCompose()
                }

                "main_menu" -> {
                    try {
                        var enableMenu = false
                        if (data?.theme?.app_settings?.menu != null) {
                            // The !! throws when menu exists without a menu_type. The catch below
                            // then keeps the placeholder Fragment instead of returning null.
                            val menuActive = data?.theme?.app_settings?.menu?.menu_type?.isNotEmpty()!!
                            val customerEnabled =
                                data?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1
                            if (menuActive || customerEnabled) {
                                enableMenu = true
                            }
                        }
                        if (enableMenu) fragment = MenuFragment() else return null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "cart" -> {
                    // The web cart is used only for a flag value of exactly 1 and a non-empty
                    // ams_wc_cart_url setting; otherwise CartFragment opens.
                    val enableCart = data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                    if (enableCart == 1) {
                        val ams_wc_cart_url =
                            ApiData.getInstance().getSettingsData(this)
                                ?.filter { it.id == "ams_wc_cart_url" }
                                ?.firstOrNull()
                                ?.value
                        bundle.putString("url", ams_wc_cart_url.toString())
                        fragment =
                            if (ams_wc_cart_url != null && ams_wc_cart_url.toString().isNotEmpty()) CustomWebFragment() else CartFragment()
                    } else {
                        fragment = CartFragment()
                    }
                }

                "page_list" -> {
                    fragment = if (individual_selected_item_id.isNullOrEmpty()) {
                        PageListComposeFragment()
                    } else {
                        // apply runs on the new DetailsFragment but writes into the method's
                        // shared bundle, which is attached at the end like every other branch.
                        DetailsFragment().apply { bundle.putString("pageId", individual_selected_item_id) }
                    }
                }

                "pages" -> {
                    fragment = PageListComposeFragment()
                    bundle.putString("postTitle", itemType.item_name)
                }

                "blog_list" -> {
                    fragment = if (individual_selected_item_id.isNullOrEmpty()) {
                        PostComposeListFragment()
                    } else {
                        DetailsFragment().apply {
                            bundle.putString("postId", individual_selected_item_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    }
                }

                "chat" -> {
                    try {
                        var enableChat = false;
                        // With no theme or add-ons, the branch assigns nothing and the placeholder
                        // Fragment is returned. With them, it returns null unless some module is
                        // active.
                        if (data?.theme != null && data?.theme?.subscription_add_ons != null
                        ) {
                            val customer_support_modules =
                                data?.theme?.subscription_add_ons?.customer_support_modules
                            val moduleStatus = customer_support_modules?.status
                            val moduleList = customer_support_modules?.data
                            if (moduleStatus == 1 && moduleList != null && moduleList.size > 0) {
                                for (module in moduleList) {
                                    if (module?.module_status == 1) {
                                        enableChat = true
                                        break
                                    }
                                }
                            }
                            if (enableChat) fragment = CustomChatFragment() else return null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "post_categories" -> {
                    fragment = CategoryFragment()
                    bundle.putBoolean("custom_api", false)
                    bundle.putString("postTitle", itemType.item_name)
                }

                "profile" -> {
                    fragment = ProfileFragmentCompose();
                }

                "search" -> {
                    when (itemType.slug) {
                        "product" -> {
                            // When data.service is 4, product search uses the custom search keys
                            // with rest_base.
                            if (data?.service == 4) {
                                fragment = SearchFragment()
                                bundle.putBoolean("fromSearch", true)
                                bundle.putBoolean("search_custom", true)
                                bundle.putString("rest_base", itemType.rest_base)

                            } else {
                                fragment = SearchFragment()
                                bundle.putBoolean("fromSearch", true)
                                bundle.putBoolean("search_product", true)
                            }
                        }
                        "post" -> {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_post", true)
                        }

                        "page" -> {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_page", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", itemType.rest_base)

                        }

                        else -> {
                            fragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", itemType.rest_base)

                        }
                    }
                }

                "post_search" -> {
                    fragment = SearchFragment()
                    bundle.putBoolean("fromSearch", true)
                    bundle.putBoolean("search_post", true)
                }

                "orders" -> {
                    fragment = MyOrdersFragment()
                }

                "web_view" -> {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                }


                "post_type" -> {
                    when (itemType.slug) {
                        "page" -> {
                            if (individual_selected_item_id.isNullOrEmpty()) {
                                fragment = PageListComposeFragment()
                            } else {
                                // A null cms setting becomes a null argument to isEnabled here
                                // rather than throwing.
                                if (ViewUtils.isEnabled(data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt())) {
                                    fragment = CustomWebFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("url", itemType.web_view_url)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString("id", individual_selected_item_id)
                                    bundle.putString("pageId", individual_selected_item_id)
                                    bundle.putString("pageTitle", itemType.item_title)
                                } else {
                                    fragment = DetailsFragment()
                                    bundle.putString("pageId", individual_selected_item_id)
                                }
                            }
                        }

                        "post" -> {
                            if (individual_selected_item_id.isNullOrEmpty()) {
                                fragment = PostComposeListFragment()
                                bundle.putBoolean("allPost", true)
                            } else {
                                // The post setting must be present: a null throws at the !!.
                                // onSideMenuLoad catches that, while the calls from onCreate and
                                // onStart have no catch.
                                if (ViewUtils.isEnabled(data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool!!)) {
                                    fragment = CustomWebFragment()
                                    bundle.putString("url", itemType.web_view_url)
                                } else {
                                    fragment = DetailsFragment()
                                    bundle.putString("postId", individual_selected_item_id)
                                    bundle.putBoolean("fromPost", true)
                                }
                            }
                        }

                        "product" -> {


                            if (data?.service == 4) {
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = CustomPostComposeListFragment()
                                    bundle.putString("slug", itemType.slug)
                                    // No id is selected on this path, so categories receives null.
                                    bundle.putString("categories", individual_selected_item_id)
                                    bundle.putString("category_title", itemType.item_title)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString(
                                        "url",
                                        "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.slug}"
                                    )
                                } else {
                                    fragment = CustomWebFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("url", itemType.web_view_url)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString("id", individual_selected_item_id)

                                }
                            } else {
                                // Outside data.service 4, no id opens the full product list, and
                                // an id opens either a web view or the native details screen,
                                // depending on the product setting.
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = ProductListComposeFragment()

                                    val filterType = ApiData.getInstance().getSettingsData(this)
                                    val orderData = Utils.getOrderBy(filterType)
                                    val orderBy = orderData.first
                                    val order = orderData.second

                                    bundle.putString("order",order)
                                    bundle.putString("order_by",orderBy)

                                    bundle.putString("productListTitle", itemType.item_name ?: "")
                                    bundle.putString(
                                        "product_url",
                                        "${data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title="
                                    )

                                    bundle.putString(
                                        "filter_url",
                                        "${data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category="
                                    )

                                } else {
                                    if (ViewUtils.isEnabled(data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool!!)) {
                                        fragment = CustomWebFragment()
                                        bundle.putBoolean("custom_api", true)
                                        bundle.putString("rest_base", itemType.rest_base)
                                        bundle.putString("id", individual_selected_item_id)
                                    } else {
                                        fragment = ProductDetailsFragment()
                                        // toLong throws NumberFormatException for an id that is
                                        // not a whole number.
                                        bundle.putLong("product_id", individual_selected_item_id.toLong())
                                    }
                                }
                            }


                        }

                        else -> {
                            if (individual_selected_item_id.isNullOrEmpty()) {
                                fragment = CustomPostComposeListFragment()
                                bundle.putString("slug", itemType.slug)
                                bundle.putString("id", individual_selected_item_id)
                                bundle.putString("post_type", itemType.post_type)
                                bundle.putString("category_title", itemType.item_title)
                                bundle.putString("rest_base", itemType.rest_base)
                                bundle.putString(
                                    "url",
                                    "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.rest_base}"
                                )
                            } else {
                                // The post setting chooses a web view first. Otherwise attachments
                                // still use a web view with rest_base and id, and every other type
                                // uses DetailsFragment in custom mode.
                                if (ViewUtils.isEnabled(data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool!!)) {
                                    fragment = CustomWebFragment()
                                    bundle.putString("url", itemType.web_view_url)
                                } else if (itemType.slug == "attachment") {
                                    fragment = CustomWebFragment()
                                    bundle.putString("url", itemType.web_view_url)
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString("id", individual_selected_item_id)
                                } else {
                                    fragment = DetailsFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString("id", individual_selected_item_id)
                                }
                            }
                        }
                    }
                }

                "taxonomy" -> {
                    when (itemType.slug) {
                        "product_cat" -> {//product category / custom category

                            if (data?.service == 4) {
                                // custom category
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = CategoryFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString("id", individual_selected_item_id)
                                    bundle.putString("post_type", itemType.post_type)
                                    bundle.putString("slug", itemType.slug)
                                    bundle.putString("title",itemType.item_title)

                                } else {
                                    fragment = CustomPostComposeListFragment()


                                    bundle.putString("slug", itemType.slug)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    // The selected term id is passed both in categories and inside
                                    // the URL query, with the encoded title as taxonomy_title.
                                    bundle.putString("categories", individual_selected_item_id)
                                    bundle.putString("category_title", itemType.item_title)
                                    bundle.putString(
                                        "url",
                                        "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.post_type}?${itemType.rest_base}=${individual_selected_item_id}&taxonomy_title=${Uri.encode(itemType.item_title)}"
                                    )
                                }
                            } else {
                                //Default category

                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = ProductCategoryFragment()
                                    bundle.putString(
                                        "category_url",
                                        data?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                                    )
                                    bundle.putString("category_title", itemType.item_name)
                                } else {
                                    //Product List
                                    fragment = ProductListComposeFragment()

                                    val filterType = ApiData.getInstance().getSettingsData(this)
                                    val orderData = Utils.getOrderBy(filterType)
                                    val orderBy = orderData.first
                                    val order = orderData.second


                                    bundle.putString("order",order)
                                    bundle.putString("order_by",orderBy)

                                    bundle.putString("productListTitle", itemType.item_name ?: "")
                                    bundle.putString(
                                        "product_url",
                                        "${data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${individual_selected_item_id}&category_title=${Uri.encode(itemType.item_name ?: "")}"
                                    )

                                    bundle.putString(
                                        "filter_url",
                                        "${data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${individual_selected_item_id}"
                                    )
                                }
                            }

                        }

                        "category" -> {//post category / custom category
                            if (itemType.post_type == "posts") {
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = CustomPageListFragment()
                                    bundle.putBoolean("custom_api", false)
                                    bundle.putString("post_type", itemType.post_type)
                                    bundle.putString("slug", itemType.slug)

                                } else {
                                    fragment = PostComposeListFragment()
                                    bundle.putString("categories", individual_selected_item_id)
                                    bundle.putString("category_title", itemType.item_title)
                                    bundle.putBoolean("allPost", true)
                                    bundle.putString("rest_base", itemType.rest_base)
                                }
                            } else {
                                //custom category
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = CustomPageListFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    bundle.putString("post_type", itemType.post_type)
                                    bundle.putString("item_type", itemType.item_type)
                                    bundle.putString("slug", itemType.slug)
                                } else {
                                    fragment = CustomPostComposeListFragment()
                                    bundle.putString("post_type", itemType.post_type)
                                    bundle.putString("id", individual_selected_item_id)
                                    bundle.putString("category_title", itemType.item_title)
                                    bundle.putString("slug", itemType.slug)
                                    bundle.putString(
                                        "url",
                                        "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.post_type}?${itemType.rest_base}=${individual_selected_item_id}"
                                    )
                                }
                            }
                        }

                        else -> {
                            if (individual_selected_item_id.isNullOrEmpty()) {
                                fragment = CustomPageListFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", itemType.rest_base)
                                bundle.putString("post_type", itemType.post_type)
                                bundle.putString("item_type", itemType.item_type)
                                bundle.putString("slug", itemType.slug)
                            } else if (itemType.slug == "product_tag") {//product tag

                                fragment = ProductListComposeFragment()

                                val filterType = ApiData.getInstance().getSettingsData(this)
                                val orderData = Utils.getOrderBy(filterType)
                                val orderBy = orderData.first
                                val order = orderData.second


                                bundle.putString("order",order)
                                bundle.putString("order_by",orderBy)

                                bundle.putString("productListTitle", itemType.item_name ?: "")
                                bundle.putString(
                                    "product_url",
                                    "${data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title="
                                )

                                bundle.putString(
                                    "filter_url",
                                    "${data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category="
                                )
                            } else {
                                fragment = CustomPostComposeListFragment()
                                bundle.putString("slug", itemType.slug)
                                bundle.putString("id", individual_selected_item_id)
                                bundle.putString("post_type", itemType.post_type)
                                bundle.putString("category_title", itemType.item_title)
                                bundle.putString(
                                    "url",
                                    "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.post_type}?${itemType.rest_base}=${individual_selected_item_id}"
                                )
                            }
                        }
                    }
                }

                else -> {
                    // Custom entries with any other item_type fall back on object and type:
                    // category, post_type and post open posts, page opens pages, and anything else
                    // opens a web view.
                    if (itemType.`object` == "category") {
                        if (individual_selected_item_id.isNullOrEmpty()) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = DetailsFragment()
                            bundle.putString("postId", individual_selected_item_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (itemType.`object` == "page") {
                        if (individual_selected_item_id.isNullOrEmpty()) {
                            fragment = PageListComposeFragment()
                        } else {
                            fragment = DetailsFragment()
                            bundle.putString("pageId", individual_selected_item_id)
                        }
                    } else if (itemType.type == "post_type") {
                        if (individual_selected_item_id.isNullOrEmpty()) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = DetailsFragment()
                            bundle.putString("postId", individual_selected_item_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (itemType.`object` == "post") {
                        if (individual_selected_item_id.isNullOrEmpty()) {
                            fragment = PostComposeListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            fragment = DetailsFragment()
                            bundle.putString("postId", individual_selected_item_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else {
                        fragment = CustomWebFragment()
                        bundle.putString("url", itemType.web_view_url)
                    }
                }
            }
        } else {
            // When data.service is 4, linked store objects (product_cat, product, product_tag)
            // always open in a web view at web_view_url.
            if (data?.service == 4 && (itemType.`object` == "product_cat"
                        || itemType.`object` == "product"
                        || itemType.`object` == "product_tag")
            ) {
                fragment = CustomWebFragment()
                bundle.putString("url", itemType.web_view_url)
            } else if (itemType.`object` == "product_cat") {
                fragment = ProductListComposeFragment()

                val filterType = ApiData.getInstance().getSettingsData(this)
                val orderData = Utils.getOrderBy(filterType)
                val orderBy = orderData.first
                val order = orderData.second

                // The list title falls back to item_name when item_title is empty.
                if(itemType.item_title.isEmpty()){
                    bundle.putString("productListTitle", itemType.item_name)
                }else{
                    bundle.putString("productListTitle", itemType.item_title)
                }

                bundle.putString("order",order)
                bundle.putString("order_by",orderBy)
                // objectId is the category filter. Example: objectId 15 and title Shoes give a
                // product_url ending in ?category=15&category_title=Shoes.
                bundle.putString(
                    "product_url",
                    "${data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${itemType.objectId}&category_title=${Uri.encode(itemType.item_title)}"
                )

                bundle.putString(
                    "filter_url",
                    "${data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${itemType.objectId}"
                )
            } else if (itemType.`object` == "product") {
                // An empty objectId becomes product id 0. A non-numeric one throws
                // NumberFormatException.
                val productId =
                    if (itemType.objectId.isEmpty()) 0L else itemType.objectId.toLong()
                // With no product setting at all, the native details screen is used. Otherwise the
                // setting chooses between a web view and the native screen.
                if (data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
                    //default
                    fragment = ProductDetailsFragment()
                    bundle.putLong("product_id", productId)
                } else {
                    if (ViewUtils.isEnabled(data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool!!)) {
                        fragment = CustomWebFragment()
                        bundle.putString("url", itemType.web_view_url)
                    } else {
                        fragment = ProductDetailsFragment()
                        bundle.putLong("product_id", productId)
                    }
                }
            } else if (itemType.`object` == "category") {
                // Emptiness is judged on individual_selected_item_id, while the post that opens is
                // identified by objectId.
                if (individual_selected_item_id.isNullOrEmpty()) {
                    fragment = PostComposeListFragment()
                    bundle.putBoolean("allPost", true)
                } else {
                    fragment = DetailsFragment()
                    bundle.putString("postId", itemType.objectId)
                    bundle.putBoolean("fromPost", true)
                }
            } else if (itemType.`object` == "page") {
                // With the cms web view on, a page opens as a web view even without an objectId.
                // Otherwise an empty objectId gives the page list, and a set one gives the page's
                // details.
                if (ViewUtils.isEnabled(data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt())) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                    bundle.putString("pageId", individual_selected_item_id)
                    bundle.putString("pageTitle", itemType.item_title)
                } else {
                    if (itemType.objectId.isEmpty()) {
                        fragment = PageListComposeFragment()
                    } else {
                        fragment = DetailsFragment()
                        bundle.putString("pageId", itemType.objectId)
                    }
                }
            } else if (itemType.item_type == "post_type") {
                // Custom post types without the web view open in DetailsFragment, using the object
                // name as rest_base and objectId as id.
                if (ViewUtils.isEnabled(data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool)) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                } else {
                    fragment = DetailsFragment()
                    bundle.putBoolean("custom_api", true)
                    bundle.putString("rest_base", itemType.`object`)
                    bundle.putString("id", itemType.objectId)
                }
            } else if (itemType.item_type == "taxonomy") {

                var postUrl = ""
                // post types that have this taxonomy
                val response = data?.post_types
                    ?.filter { it?.taxonomies?.filter { it == itemType.`object` }?.isNotEmpty() == true }

                var restBase = ""

                // The first matching post type supplies the rest_base. With no match, the URL
                // leaves out that path segment.
                if (response != null && response.isNotEmpty()) {
                    restBase = response.first().rest_base
                }

                val apiUrl =
                    data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl

                // Example: endpoint E, rest_base books, object genre and objectId 7 give
                // E/books?genre=7; without a matching post type, E?genre=7. apiUrl!! throws if the
                // endpoint is missing.
                postUrl = if (restBase.isNotEmpty()) {
                    "${apiUrl!!}${'/'}$restBase${'?'}${itemType.`object`}${'='}${itemType.objectId}"
                } else {
                    "${apiUrl!!}${'?'}${itemType.`object`}${'='}${itemType.objectId}"
                }

                fragment = CustomPostComposeListFragment()
                bundle.putString("slug", itemType.slug)
                bundle.putString("id", individual_selected_item_id)
                bundle.putString("post_type", itemType.post_type)
                bundle.putString("category_title", itemType.item_title)
                bundle.putString("url", postUrl)
            } else if (itemType.`object` == "post") {
                // A null post setting throws at the !!. When the setting is off, an empty objectId
                // lists all posts and a set one opens that post.
                if (ViewUtils.isEnabled(data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool!!)) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                } else {
                    if (itemType.objectId.isEmpty()) {
                        fragment = PostComposeListFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        fragment = DetailsFragment()
                        bundle.putString("postId", itemType.objectId)
                        bundle.putBoolean("fromPost", true)
                    }
                }
            } else {
                // An entry with no web_view_url keeps the placeholder Fragment, which is returned
                // with only the common keys.
                if (itemType.web_view_url.isNotEmpty()) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                }
            }
        }

        fragment.arguments = bundle
        return fragment
    }

    /**
     * Shows the shared bottom sheet of the given type and reports the user's answer: the positive
     * button gives true, the negative one false. The listener is attached right after show().
     */
    private fun showBottomSheet(sheetType: String,isClicked: (Boolean) -> Unit) {
        val bottomSheetFragment = BottomSheetCommonFragment()
        val args = Bundle()
        args.putString("bottom_sheet_screen",sheetType)
        bottomSheetFragment.arguments = args
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        bottomSheetFragment.setListener(object : BottomSheetFragmentListenerNew {
            override fun onPositiveButtonClick() {
                isClicked(true)
            }

            override fun onNegativeButtonClick() {
                isClicked(false)
            }

        })
    }

    /**
     * Pushes a new MenuFragment onto the current tab as a non-root sub-fragment.
     */
    private fun menuHandler(){
        addFragment(MenuFragment(), false)
    }

     /**
      * Called by the back callback registered in onCreate. With enable_prompt_on_exit set to 1,
      * the exit sheet asks first and only a positive answer closes. Otherwise finishAffinity runs
      * at once.
      */
     fun activityBackPressed() {
        if (data?.theme?.app_settings?.general_settings?.enable_prompt_on_exit == 1) {
            showBottomSheet("exit") {
                if (it) {
                    finishAffinity()
                }
            }
        }else{
            finishAffinity()
        }
     }

     /**
      * Stacks the fragment on the container through addSubFragment, with the fixed argument 1;
      * isRoot defaults to false. Failures are printed, and the screen simply does not open.
      */
     fun addFragment(fragment: Fragment,isRoot:Boolean=false) {
        try {
            mBinding.homeContainer.addSubFragment(fragment,1,isRoot)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    This handler checks the notification url and notification object and opens the respective screen

     */
    private fun setNavigation(item: NotificationHandler) {
        // A web_view_url takes priority over every other field and opens directly in a web view.
        if (item.web_view_url.isNotEmpty()) {
            val bundle = Bundle()
            val fragment: Fragment = CustomWebFragment()
            bundle.putString("url", item.web_view_url)
            fragment.arguments = bundle
            addFragment(fragment)
        } else {
            // Otherwise the notification reuses a matching tab among the first four. When none
            // matches, a new screen is built, and it opens only when at least one routing field is
            // filled.
            val bottomPosition = checkCurrentFragmentInBottomForNotification(item.item_type, item)
            if (bottomPosition == -1) {
                val fragment = loadNotificationPath(item)
                if (fragment != null && !checkNotificationData(item)) {
                    addFragment(fragment)
                }
            } else {
                loadFromOtherScreens(bottomPosition)
            }
        }
    }

    /**
     * Callers pass View constants. 0 is View.VISIBLE and shows the icon, but only when some
     * support module is active and showFloatingChatIcon is 1. Any other value, such as View.GONE,
     * hides it.
     */
    fun enableChatFloatingIcon(isVisible:Int) {
        try {
            if (isVisible == 0) {
                if (data?.theme?.subscription_add_ons?.customer_support_modules?.data?.isNotEmpty() == true) {
                    for (module in data?.theme?.subscription_add_ons?.customer_support_modules!!.data.orEmpty()) {
                        if (module.module_status == 1) {
                            if (data?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
                                ViewUtils.show(mBinding.imgChatFloat)
                            }
                            break
                        }
                    }
                }
            } else {
                ViewUtils.gone(mBinding.imgChatFloat)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the all-apps floating icon.
     */
    fun disableAllApps(){
        ViewUtils.gone(mBinding.imgAllApps)
    }

    /**
     * Unless this is an APPETIZE_BUILD, covers the screen with DefaultErrorFragment and hides the
     * bar. The chat icon is hidden in both cases through appOnline(false).
     */
    private fun onNetworkLostHandler(activity:HomeActivity){
        if (!API.APPETIZE_BUILD) {
            val errorFragment = DefaultErrorFragment()
            activity.addFragment(errorFragment)
            activity.hideBottomBar()
        }
        activity.appOnline(isOnline = false)
    }

    /**
     * Lets the registered listener handle reconnection first. The callback passed in then restores
     * the chat icon and the bar.
     */
    private fun onNetworkReconnectedHandler(activity:HomeActivity){
        activity.networkListener.onMainNetworkConnected(null) {
            activity.onNetworkReconnectedChatAction(activity)
        }

    }

    /**
     * Restores what onNetworkLostHandler hid: the chat icon where settings allow it, the bottom
     * bar where it is enabled, and the floating chat visibility.
     */
    private fun onNetworkReconnectedChatAction(activity:HomeActivity){
        activity.enableChatFloatingIcon(0)
        activity.showBottomBar()
        activity.appOnline(isOnline = true)

    }

    /**
     * Gives long-press haptic feedback, then hands the tap to handleAppClick.
     */
    private fun onAllAppsClick(activity:HomeActivity){
        activity.mBinding.imgAllApps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        activity.handleAppClick()
    }

    /**
     * Shows a short toast with the given text.
     */
    private fun onCreateToast(activity: HomeActivity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each tap pushes a new CustomChatFragment onto the current tab.
     */
    private fun onCreateChatClick(activity:HomeActivity){
        val bottomChatFragment = CustomChatFragment()
        activity.addFragment(bottomChatFragment)
    }

    /**
     * Reacts to offline-mode network changes by refreshing the all-apps icon and showing a toast
     * with the text from AMSLanguageUtils.downloadLanguageStaticModel. A null status is ignored.
     * isFirstLaunch, set true in onCreate and cleared at the end of this call, suppresses the
     * unable-to-connect toast for the first emission only. The back-online toast is never
     * suppressed.
     */
    private fun onCreateNetworkStatus(activity: HomeActivity, isOffline: Boolean?){
        if (ColorUtils.isOfflineModeEnabled(activity)){
            if (isOffline != null){
                if (isOffline){
                    activity.mBinding.imgAllApps.let { activity.displayAllAppsFloatingIcon(it) }
                    if (!ColorUtils.isFirstLaunch){
                        AMSLanguageUtils.downloadLanguageStaticModel(activity.getString(R.string.unable_to_connect)) {
                            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }  else {
                    activity.mBinding.imgAllApps.let { activity.displayAllAppsFloatingIcon(it) }
                    AMSLanguageUtils.downloadLanguageStaticModel(activity.getString(R.string.back_online)){
                        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        ColorUtils.isFirstLaunch = false
    }

    /**
     * Pads the root for the side and bottom system bars but not the top, so content runs under the
     * transparent status bar. Stores both heights in ColorUtils, using 140 when the top inset is
     * 0, and returns CONSUMED so child views get no further insets.
     */
    private fun setStatusBarColorInsets(view: View, windowInsets: WindowInsetsCompat):WindowInsetsCompat{
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarHeight = systemBarsInsets.top
        view.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right,
            systemBarsInsets.bottom)

        ColorUtils.setNavigationHeight(systemBarsInsets.bottom)
        ColorUtils.setStatusHeight(if (statusBarHeight == 0) 140 else statusBarHeight)
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Reads the platform status_bar_height dimension. getIdentifier returns 0 when it is absent;
     * getDimensionPixelSize then throws, and the catch leaves the stored height unchanged. A size
     * of 0 becomes 140.
     */
    private fun setStatusColorHeight(activity: AppCompatActivity) {
        try {
            val statusHeightID =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            var statusHeight = activity.resources.getDimensionPixelSize(statusHeightID)

            statusHeight = if (statusHeight == 0) 140 else statusHeight

            ColorUtils.setStatusHeight(statusHeight)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Makes the status bar transparent and draws content behind it. In dark mode it only adds
     * layout flags; otherwise getStatusColor picks the icon colour. The inset listener on rootMain
     * then pads the view through setStatusBarColorInsets.
     */
    private fun setStatusBarColor() {
        // Check if the theme is in dark mode

        if (ColorUtils.colorMode == AMSColorUtils.ColorMode.DARK) {
            // Lay the content out behind the system bars
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
           getStatusColor()
        }

        window.statusBarColor = Color.TRANSPARENT

        // With decor fitting turned off, the window no longer pads for system bars by itself,
        // which is why the inset listener below is attached.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsets = Rect()
        val decorView = window.decorView

        decorView.getWindowVisibleDisplayFrame(windowInsets)
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.rootMain) { view, windowInsets ->

            setStatusBarColorInsets(view,windowInsets)

        }
    }

    /**
     * Loads data if it is still null, because onCreate calls setStatusBarColor before assigning
     * data. Dark mode skips everything here.
     */
    fun getStatusColor(){
        if (ColorUtils.colorMode != AMSColorUtils.ColorMode.DARK) {
            val textColor = ColorUtils.getTitleBarColor()

            if (data == null){
                data = ApiData.getInstance().getDefaultData(this)
            }

            // ColorUtils.getStatusColor turns the title bar colour into the flag that
            // changeStatusIcon expects.
            changeStatusIcon(ColorUtils.getStatusColor(textColor))
        }
    }

    /**
     * true replaces the flags without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so status icons draw light.
     * false adds that flag, so they draw dark. Both keep the stable full-screen layout flags.
     */
    fun changeStatusIcon(isDark:Boolean) {
        if (isDark){
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }else{
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

    }

    /**
     * isEnabled asks for offline mode, but being online overrides it to false. Offline mode starts
     * a NetworkMonitor and sets the view model status. Otherwise the monitor is dropped, and an
     * offline device without offline mode gets the error screen unless APPETIZE_BUILD is set.
     * Example: isEnabled true while offline starts monitoring and keeps the current screens.
     */
    fun changeNetworkStatus(isEnabled: Boolean){
        CommonUtils.showLogsError("-------------set network status called----------------")
        var offlineStatus = isEnabled
        if (com.obvomex.app1.utililty.Utils.isOnline(this)){
            offlineStatus = false
        }

        if (offlineStatus){
            baseNetworkMonitor = NetworkMonitor(this, networkViewModel)
            networkViewModel.changestatus(true)
        }else{
            baseNetworkMonitor = null
        }
        if (!com.obvomex.app1.utililty.Utils.isOnline(this) && !offlineStatus && !API.APPETIZE_BUILD) {
            hideBottomBar()
            val errorFragment = DefaultErrorFragment()
            addFragment(errorFragment)
        }

    }

    fun hideBottomBar() {
        mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
    }

    /**
     * A missing is_enable_header counts as enabled. A present value enables the header only when
     * it is exactly 1, so 0 or true give false.
     */
    fun isHomeHeaderEnabled(): Boolean {

        return if (data?.theme?.dashboard_screen?.is_enable_header != null) {
            data?.theme?.dashboard_screen?.is_enable_header != null && data?.theme?.dashboard_screen?.is_enable_header == "1"
        } else true
    }

    /**
     * A missing menu setting counts as enabled.
     */
    fun isMenuEnabled(): Boolean {
        return data?.theme?.app_settings?.menu?.enable_menu?.let { ViewUtils.isEnabled(it) } ?: true
    }

    /**
     * Registers the web view that onBottomBarClick refreshes when a HomeFragment tab is tapped
     * again.
     */
    fun isHomeWebviewEnabled(fragment: CustomWebFragment) {
        isHomeFragmentWebviewEnabled = true
        homeWebViewFragment = fragment
    }

       /**
        * Handles the title-bar left button. BACK removes the given sub-fragment. MENU switches to
        * a main_menu tab among the first four if one exists, and otherwise pushes a new
        * MenuFragment. Other button types do nothing.
        */
       fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            if (leftButton == AMSTitleBar.LeftButtonType.BACK) {
                removeSubFragment(fragment)
            } else if (leftButton == AMSTitleBar.LeftButtonType.MENU) {
                val position = checkCurrentFragmentInBottom("main_menu")
                if (position == -1) {
                    menuHandler()
                } else loadFromOtherScreens(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideChatIcon() {
        ViewUtils.gone(mBinding.imgChatFloat)
    }

    /**
     * Acts only when the shown root is CustomChatFragment. It highlights, shows and records the
     * tab that was active before the chat.
     */
    fun loadPreviousFragment() {
        val viewFragment = currentFragment
        if (viewFragment is CustomChatFragment) {
            mBinding.amsBottomBar.updateButtonUI(previousBottomBarPostition)
            loadFragment(previousBottomBarPostition)
            mBottomBarPosition = previousBottomBarPostition
            currentFragment = mBinding.homeContainer.getCurrentFragment(mBottomBarPosition)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * v.id is the tapped slot index. Tapping a different tab shows it, refreshes a chat root and
     * sets the chat icon. Tapping the current tab pops its sub-fragments and refreshes a web root
     * or the registered home web view. Example: on tab 0, tapping tab 2 leaves previous at 0 and
     * current at 2.
     */
    override fun onBottomBarClick(v: View) {
        try {
            previousBottomBarPostition = mBottomBarPosition
            if (previousBottomBarPostition != (v.id)) {
                loadFragment(v.id)
                currentFragment = mBinding.homeContainer.getCurrentFragment(v.id)

                // The top child may be a chat screen pushed on that tab, which also hides the
                // floating chat icon.
                val activeFragment = mBinding.homeContainer.getTopChildFragment(v.id)
                val viewFragment = currentFragment
                if (viewFragment is CustomChatFragment) {
                    viewFragment.onRefreshClick()
                    enableChatFloatingIcon(View.GONE)
                } else if (activeFragment is CustomChatFragment) {
                    enableChatFloatingIcon(View.GONE)
                } else {
                    enableChatFloatingIcon(View.VISIBLE)
                }
            } else {
                // A repeat tap returns the tab to its root before deciding what to refresh. Web
                // and home roots leave the chat icon as it is.
                loadFragment(v.id)
                mBinding.homeContainer.removeAllSubViewFragment(v.id)
                currentFragment = mBinding.homeContainer.getCurrentFragment(v.id)
                if (currentFragment != null) {
                    val viewFragment = currentFragment
                    if (viewFragment is CustomWebFragment) {
                        viewFragment.onRefreshClicked()
                    } else if (viewFragment is HomeFragment) {
                        if (isHomeFragmentWebviewEnabled) {
                            homeWebViewFragment.onRefreshClicked()
                        }
                    } else if (viewFragment is CustomChatFragment) {
                        enableChatFloatingIcon(View.GONE)
                    } else {
                        enableChatFloatingIcon(View.VISIBLE)
                    }
                }
            }
            // mBottomBarPosition has not changed since the start of this method, so previous keeps
            // the tab being left.
            previousBottomBarPostition = mBottomBarPosition
            mBottomBarPosition = v.id
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pops the tab to its root and scrolls to the top when the root implements Scrollable. Returns
     * false in every case.
     */
    override fun onBottomBarDoubleClick(v: View): Boolean {
        try {
            ViewUtils.printLog(this, "On Double Click");
            loadFragment(v.id)
            mBinding.homeContainer.removeAllSubViewFragment(v.id)
            val fragment: Fragment? = mBinding.homeContainer.getCurrentFragment(v.id)
            SentryLogcatAdapter.e("frag1", fragment.toString())
            if (fragment is Scrollable) {
                val scrollableFragment = fragment as Scrollable
                scrollableFragment.scrollToTop()
            }
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        return false
    }

    /**
     * Either orientation reapplies the status bar setup. When the saved theme follows the system
     * (DEFAULT), a system night-mode change opposite to the current ColorUtils mode resets the
     * mode and starts AnimationActivity. For example, switching the phone to dark while ColorUtils
     * reports LIGHT triggers it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStatusBarColor()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor()
        }


        val daySaved = Prefs.getString(this@HomeActivity, "api_theme")

        if (daySaved == AMSColorUtils.ColorMode.DEFAULT.statusString) {
            val currentNightMode: Int = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when {
                currentNightMode != Configuration.UI_MODE_NIGHT_NO -> {
                    CommonUtils.showLogsError("---- Dark------ Configuration change ")
                    if (ColorUtils.getColorMode(this@HomeActivity) == AMSColorUtils.ColorMode.LIGHT) {
                        ColorUtils.updateColorMode(AMSColorUtils.ColorMode.DEFAULT, this@HomeActivity)
                        val intent = Intent(this@HomeActivity, AnimationActivity::class.java)
                        startActivity(intent)

                    }
                }
                currentNightMode == Configuration.UI_MODE_NIGHT_NO -> {
                    // LIGHT MODE
                    CommonUtils.showLogsError("---- Light------ Configuration change ")
                    if (ColorUtils.getColorMode(this@HomeActivity) == AMSColorUtils.ColorMode.DARK) {
                        ColorUtils.updateColorMode(AMSColorUtils.ColorMode.DEFAULT, this@HomeActivity)
                        val intent = Intent(this@HomeActivity, AnimationActivity::class.java)
                        startActivity(intent)
                    }

                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)

        // onCreateNetworkStatus reads this flag to skip its unable-to-connect toast for the first
        // status it receives.
        ColorUtils.isFirstLaunch = true
        // The content view is set before setStatusBarColor, which attaches an inset listener to
        // mBinding.rootMain.
        setContentView(mBinding.root)
        setStatusBarColor()
        Utils.isFromMultiSite = false
        setStatusColorHeight(this)

        // Later lines use data!!, so a missing stored configuration stops onCreate with an
        // exception.
        data = ApiData.getInstance().getDefaultData(this)

        if (API.isOneSignalEnable()) {
            isOneSignal()
        }

        if (ApiData.getInstance().isLanguageEnabled(this)){
            setLanguage(Prefs.getString(this, "selected_language_code"))
        }

        // Icon base URLs shared through Utils. The flaticon one includes user_id and app_id, like
        // the bar icons built in initBottomBar.
        Utils.AWSLightUrl = "${data!!.aws_url}/${data!!.aws_directory?.icons?.light}/"
        Utils.AWSBoldUrl = "${data!!.aws_url}/${data!!.aws_directory?.icons?.bold}/"
        Utils.AWSRegularUrl = "${data!!.aws_url}/${data!!.aws_directory?.icons?.regular}/"
        Utils.AWSFlatIconUrl = "${data!!.aws_url}/${data!!.user_id}/${data!!.app_id}/${data!!.aws_directory?.icons?.flaticon}/"
        // The wishlist (title-bar, profile and product hearts) shows where the store serves it.
        Utils.showWishList = data!!.api_version_info?.api_ams_wc_get_wishlist != null

        ApiData.getInstance().setImageResources(data)

        // This is null whenever the bar is enabled, so it only matters when the next check fails.
        val defaultItemFragment = isBottomBarHidden(data!!)
        if (isBottomBarEnabled(data!!)) {
            initBottomBar(data!!)
        } else if (defaultItemFragment != null) {
            bottomAdapter.addFragment(0, defaultItemFragment)
            listOfFragments.add(defaultItemFragment)
            mBinding.homeContainer.setViewAdapter(bottomAdapter)
            loadFragment(0)
            defaultSelection = 0
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        } else {
            ViewUtils.gone(mBinding.amsBottomBar)
            val bundle = Bundle()
            bundle.putBoolean("fromBottom", true)

            val dashboardItems = ApiData.getInstance().getDashboardData(this)
            val baseData = data

            val sideMenu = baseData?.theme?.app_settings?.menu?.default_menu

            val fragment: Fragment =
                if (sideMenu != null) {
                    // Clearing the flag here stops onStart from pushing the same side-menu screen
                    // again on top.
                    isFirstDefault = false
                    loadSideMenuScreen(sideMenu, true) ?: HomeFragment()
                } else if (ViewUtils.hasData(dashboardItems)) {
                    val dashboardData: MutableList<DashboardDataItem> = mutableListOf()
                    dashboardItems!!.forEach { item ->
                        if (ViewUtils.isEnabled(item.enable)) {
                            dashboardData.add(item)
                        }
                    }
                    if (dashboardData.isNotEmpty() && isWebviewEnabled(dashboardData)) {
                        val defaultElement = dashboardData.last()
                        if (defaultElement.style.view_type == "web_view" && defaultElement.value?.isNotEmpty() == true) {
                            CustomWebFragment().apply {
                                bundle.putString("url", defaultElement.value!![0].target_url)

                                if (isHomeHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    // On this path the web view header is disabled whether or not
                                    // the home header is on.
                                    bundle.putBoolean("disable_webview_header", true)
                                }

                                arguments = bundle
                            }
                        } else {
                            HomeFragment().apply {
                                arguments = bundle
                            }
                        }
                    } else {
                        HomeFragment().apply {
                            arguments = bundle
                        }
                    }
                } else {
                    HomeFragment().apply {
                        arguments = bundle
                    }
                }

            bottomAdapter.addFragment(0, fragment)
            listOfFragments.add(fragment)
            mBinding.homeContainer.setViewAdapter(bottomAdapter)
            loadFragment(0)
            defaultSelection = 0
        }

        // Requests the configured permissions once the screen is built. The result is not used.
        checkPermission()

        //all app floating button
        val model = AMSFloatingModel()
        model.imageUrl = ""
        model.viewBackgroundColor =
            ColorUtils.getCustomColorString("#3064F9", "0.8")

        // The all-apps floating icon is created and made clickable only in demo builds.
        if (API.IS_DEMO) {
            mBinding.imgAllApps.createFloatIcon(
                model,
                R.drawable.floating_icon
            )
            mBinding.imgAllApps.setOnIconClick(
                mBinding.rootMain, null, this
            ) { onAllAppsClick(this) }
        }

        // Runs after the bar is built, because the launcher value it passes depends on
        // bottomMenuItems.size.
        isInterComLaunch()

        //set cart count
        setCartCount()

        //chat floating icon
        val customerSupportModules =
            data?.theme?.subscription_add_ons?.customer_support_modules
        // The icon is shown and given a click handler whenever showFloatingChatIcon is 1. Its
        // model is built and drawn only from the first active module.
        if (customerSupportModules?.chatSetting?.showFloatingChatIcon == 1) {
            ViewUtils.show(mBinding.imgChatFloat)
            customerSupportModules.data?.let { modules ->
                if (modules.isNotEmpty()) {
                    for (item in modules) {
                        if (item.module_status == 1) {
                            chatFloatValue = AMSFloatingModel()
                            chatFloatValue.imageUrl =
                                "${data?.aws_url}/${data?.user_id}/${data?.app_id}/${data?.aws_directory?.icons?.flaticon}/" +
                                        "${customerSupportModules.chatSetting?.floatingChatIconName}"
                            chatFloatValue.viewBackgroundColor =
                                ColorUtils.getCustomBackgroundColor(customerSupportModules.chatSetting?.floatingChatIconBgColorObject?.app_data)
                            val iconColor =
                                ColorUtils.getCustomBackgroundColor(customerSupportModules.chatSetting?.floatingChatIconColorObject?.app_data)
                            iconColor.colorList?.let { list ->
                                if (list.isNotEmpty()) {
                                    chatFloatValue.imageIconColor = list[0]
                                }

                            }

                            chatFloatValue.flatIcon =
                                customerSupportModules.chatSetting?.floatingChatIconType == "black"
                            enableChatFloatingIcon(View.VISIBLE)
                            mBinding.imgChatFloat.createFloatIcon(
                                chatFloatValue,
                                R.drawable.ic_chat_float
                            )
                            break
                        }
                    }
                }
            }
            mBinding.imgChatFloat.setOnIconClick(
                mBinding.rootMain, null, this
            ) { onCreateChatClick(this) }
        }

        //network listener
        if (ViewUtils.isEnabled(data?.theme?.app_settings?.general_settings?.enable_offline_mode) && !API.APPETIZE_BUILD) {
            // Offline mode in the configuration, outside APPETIZE_BUILD, starts monitoring and
            // observes connection changes. A null value from the LiveData passes null on, which
            // onCreateNetworkStatus ignores.
            baseNetworkMonitor = NetworkMonitor(this, networkViewModel)
            displayAllAppsFloatingIcon(mBinding.imgAllApps)
            networkViewModel.networkConnection.observe(this) { isConnected ->
                onCreateNetworkStatus(this, isConnected?.not())
            }
            // When ColorUtils.isOfflineModeEnabled is true, an offline start only shows a toast
            // and the selection is saved as true. Otherwise the selection is saved as false, and
            // if Utils.isOnlineOrOffline returns false the bar is hidden and the error screen
            // pushed.
            if (ColorUtils.isOfflineModeEnabled(this)) {
                if (!Utils.isOnline(this)) {
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.app_need_internet)
                    ) { message -> onCreateToast(this, message) }
                }
                ColorUtils.saveOfflineModeSelection(true, this)
            } else {
                ColorUtils.saveOfflineModeSelection(false, this)
                ColorUtils.isFirstLaunch = false
                if (!Utils.isOnlineOrOffline(this)) {
                    hideBottomBar()
                    addFragment(DefaultErrorFragment())
                }
            }
        } else {
            // Without offline mode, the flags are reset and a failing Utils.isOnlineOrOffline
            // check shows the error screen with the bar hidden.
            displayAllAppsFloatingIcon(mBinding.imgAllApps)
            ColorUtils.isOfflineMode = false
            // Any stored offline_mode value other than false is removed.
            if (Prefs.getString(
                    this@HomeActivity,
                    "offline_mode"
                ) != "false"
            ) {
                Prefs.remove(this@HomeActivity, "offline_mode")
            }
            ColorUtils.isFirstLaunch = false
            if (!Utils.isOnlineOrOffline(this)) {
                hideBottomBar()
                addFragment(DefaultErrorFragment())
            }
        }

        // Back presses reaching this callback go to activityBackPressed. Errors there are printed
        // instead of propagating.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        activityBackPressed()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        )
    }

    override fun onStart() {
        super.onStart()
        // On the first start with no default tab, the side menu's default entry is pushed on top
        // and slot 0 is highlighted.
        data?.theme?.app_settings?.menu?.default_menu?.let {
            if (defaultSelection == -1 && isFirstDefault) {
                isFirstDefault = false
                val findMatchedScreen = loadSideMenuScreen(it, true)
                if (findMatchedScreen != null) {
                    defaultSelection = 0
                    mBinding.amsBottomBar.updateButtonUI(0)
                    addFragment(findMatchedScreen)
                }
            }
        }
        // Example: seven items with the sixth marked default give defaultSelection 5, so the bar
        // highlights slot 4, the more tab. A value of -1 becomes 0.
        if (defaultSelection == null || defaultSelection != -1) {
            if (defaultSelection!! >= 5) {
                defaultSelection = 4
                mBinding.amsBottomBar.updateButtonUI(4)
            }
        } else {
            defaultSelection = 0
            mBinding.amsBottomBar.updateButtonUI(0)
        }
        // Clearing both flags keeps later onStart calls from pushing the side-menu screen again.
        isFirstDefault = false
        ColorUtils.isFirstDefault = false
    }

    /**
     * The bar shows only when the menu is enabled and has at least one entry. Otherwise it stays
     * hidden.
     */
    fun showBottomBar() {
        val bottomMenu = data?.theme?.app_settings?.app_bottom_menu
        val isBottomMenuEnabled = bottomMenu?.let { ViewUtils.isEnabled(it.enable_bottom_menu) }
        if (isBottomMenuEnabled == true) {
            if (bottomMenuItems.size > 0) {
                mBinding.amsBottomBar.setBottomBarVisibility(View.VISIBLE)
            } else {
                mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
            }
        } else {
            mBinding.amsBottomBar.setBottomBarVisibility(View.GONE)
        }
    }

    /**
     * Shows the chat icon when some module is active and showFloatingChatIcon equals 1. It never
     * hides the icon.
     */
    fun showChatIcon() {
        var showChatIcon = false
        if (!data?.theme?.subscription_add_ons?.customer_support_modules?.data.isNullOrEmpty()) {
            for (customerModule in data?.theme?.subscription_add_ons?.customer_support_modules?.data!!) {
                if (customerModule.module_status == 1) {
                    showChatIcon = true
                }
            }
            if (!showChatIcon) {
                return
            }

            data?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.let {
                if (it.showFloatingChatIcon.equals(1)) {
                    ViewUtils.show(mBinding.imgChatFloat)
                }
            }
        } else {
            return
        }
    }

    /**
     * Bar errors are only logged.
     */
    override fun onErrorReceived(msg: String) {
        ViewUtils.printLog("BottomBar", msg)
    }

    /**
     * Handles a side-menu pick. It switches to a matching tab among the first four; otherwise it
     * builds the screen with fromBottom false and pushes it. Build errors are printed.
     */
    fun onSideMenuLoad(customProMenu: CustomProMenus) {
        val findCurrentPos =
            checkCurrentFragmentInBottom(customProMenu.item_type, customProMenu)

        ViewUtils.printLog(this,"position of item is ------------$findCurrentPos")

        if (findCurrentPos == -1) {
            try {
                val findMatchedScreen = loadSideMenuScreen(customProMenu, false)
                if (findMatchedScreen != null) {
                    addFragment(findMatchedScreen)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            loadFromOtherScreens(findCurrentPos)
        }
    }

    /**
     * Hides the badge at 0 and shows the total otherwise, at cartItemPosition.
     */
    fun setCartCount() {
        val cartCount = getCartCount()
        if (cartCount == 0) {
            mBinding.amsBottomBar.setIconBadgetCount(
                cartCount.toString(),
                cartItemPosition, View.GONE
            )
        } else mBinding.amsBottomBar.setIconBadgetCount(
            cartCount.toString(),
            cartItemPosition, View.VISIBLE
        )

    }

    /**
     * Stores the listener that onNetworkReconnectedHandler calls.
     */
    fun registerNetworkListener(listener: NetworkListener) {
        networkListener = listener
    }

    /**
     * Moves the handler onto the UI thread, since it changes views.
     */
    override fun onNetworkReconnected() {
        networkListener?.let {
            runOnUiThread {
                onNetworkReconnectedHandler(this)
            }
        }

    }

    /**
     * Ignored in offline mode. Otherwise the lost-network handling runs on the UI thread.
     */
    override fun onNetworkLost() {
        if (!ColorUtils.isOfflineMode) {
            runOnUiThread {
                onNetworkLostHandler(this)
            }
        }
    }

    /**
     * position indexes moreFragment directly. An index past the end of the list is ignored.
     */
    override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {
        super.onMoreFragmentClick(item, position)
        if (moreFragment.size > position) {
            addFragment(moreFragment[position])
        }
    }

    /**
     * Each resume refreshes the all-apps icon, drops locally stored billing and shipping data, and
     * opens a pending notification once, clearing the flag after navigating.
     */
    override fun onResume() {
        super.onResume()
        displayAllAppsFloatingIcon(mBinding.imgAllApps)
        Prefs.remove(this, "local_billing_data")
        Prefs.remove(this, "local_shipping_data")
        if (Utils.isFromNotification) {
            setNavigation(Utils.notificationData)
            Utils.isFromNotification = false
        }
    }

    fun showCustomView() {

    }

    /**
     * 111 is the request code getNotificationPermission uses. Location results go to the shown
     * root when it is a CustomWebFragment; for any other root the method returns.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // push notification permission request
            111 -> {
                API.pushNotificationActivated = grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
            }
            // location permission request from a web screen
            AMSBrowser.LOCATION_REQUEST -> {
                ViewUtils.printLog(this,"Geo Location 54")
                try {
                    when (currentFragment) {
                        is CustomWebFragment -> {
                            (currentFragment as CustomWebFragment).locationCallback(
                                requestCode, arrayOf(*permissions), grantResults
                            )
                        }
                        else -> {
                            return
                        }
                    }
                } catch (ex: Exception) {
                    CommonUtils.showException(ex)

                }

            }
        }


    }

    /**
     * Resets cookies only in web views that are root tab fragments. Overflow screens and stacked
     * sub-fragments are not reached.
     */
    fun onLogoutSuccess() {
        listOfFragments.forEach { fragment ->
            if (fragment is CustomWebFragment) {
                fragment.clearCookiesAndRefresh()
            }
        }
    }

    /**
     * Removal failures are printed and the screen stays.
     */
    fun removeSubFragment(fragment: Fragment) {
        try {
            mBinding.homeContainer.removeSubFragment(fragment)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Clears the current tab's stack, switches to slot 0, and pushes the orders list on top.
     */
    fun showFirstOrderScreen() {
        showBottomBar()
        try {
            mBinding.homeContainer.removeAllSubViewFragment(mBottomBarPosition)
            loadFromOtherScreens(0)
            addFragment(MyOrdersFragment())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same reset as showFirstOrderScreen, without the orders screen.
     */
    fun showFirstScreen() {
        showBottomBar()
        try {
            mBinding.homeContainer.removeAllSubViewFragment(mBottomBarPosition)
            loadFromOtherScreens(0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
