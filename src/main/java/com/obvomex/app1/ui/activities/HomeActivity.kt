package com.obvomex.app1.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.databinding.ActivityHomeBinding
import com.obvomex.app1.interfaces.NetworkListener
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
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
import unnamed.NetworkMonitor2

/**
 * Builds the screens for the bottom menu entries and receives bottom bar events through
 * AMSBottomEventListener.
 */
class HomeActivity constructor() : BaseActivity(), AMSBottomEventListener {
    private lateinit var mBinding: ActivityHomeBinding
    private lateinit var bottomAdapter: AMSViewFragmentAdapter
    private lateinit var networkListener:NetworkListener
    private lateinit var homeWebViewFragment: CustomWebFragment
    private var isHomeFragmentWebviewEnabled: Boolean =false
    private var mBottomBarPosition: Int = 0
    private var previousBottomBarPostition: Int = 0
    private var isFlatIcon: Boolean = false
    private var cartItemPosition: Int = 0
    private var isFirstDefault: Boolean = false
    private lateinit var chatFloatValue: AMSFloatingModel
    private lateinit var listOfFragments:ArrayList<Fragment>
    private var defaultSelection : Int?=null
    private val networkViewModel : NetworkViewModel by viewModels()
    private lateinit var bottomMenuItems: List<AMSBottomMenuList>
    private var baseNetworkMonitor: NetworkMonitor2? = null
    private lateinit var bottomHash : HashMap<Int, BottomMenuItems>
    private lateinit var moreFragment :List<Fragment>
    private var currentFragment: Fragment? = null
    private var data: DefaultData? = null

    /**
     * Shortcut for bottom bar tabs, so fromBottom is always true.
     */
    private fun loadBottomBar(itemType: BottomMenuItems): Fragment? {
        return loadBottomBar(true, itemType)
    }

    /**
     * Maps one bottom menu entry to a new fragment with its arguments; a null result means the
     * entry gets no screen, which happens for main_menu and chat when those features are off.
     */
    private fun loadBottomBar(isBottomBar:Boolean,itemType: BottomMenuItems): Fragment? {
        // This blank Fragment is what gets returned when a try block below catches an exception or
        // when chat has no theme or add-ons, so the caller still gets a non-null tab.
        var fragment : Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean("fromBottom", isBottomBar)
        bundle.putString("postTitle", itemType.item_name)
        // An empty selected id becomes null, so every isNullOrEmpty check below treats "no single
        // item picked" the same way.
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
                    // The dashboard is read from ApiData each time, so the home tab reflects
                    // whatever dashboard data is stored when this runs.
                    val dashboardData = ApiData.getInstance().getDashboardData(this)
                    if(ViewUtils.hasData(dashboardData)) {
                        var listOfDefaultValue = ArrayList<DashboardDataItem>()
                        dashboardData?.forEach {
                            // Disabled dashboard items are dropped before anything else looks at
                            // the list.
                            if(ViewUtils.isEnabled(it.enable)) {
                                listOfDefaultValue.add(it)
                            }
                        }
                        // The first else pairs with isWebviewEnabled being false and the second
                        // with no enabled dashboard items, so each path that does not find a web
                        // view home ends in HomeFragment.
                        if (listOfDefaultValue.isNotEmpty()) if(isWebviewEnabled(listOfDefaultValue)) {
                            // Only the last enabled dashboard item decides whether the home tab
                            // becomes a web view; earlier items are not checked for view_type.
                            val item = listOfDefaultValue[listOfDefaultValue.size - 1]
                            val value = item.value
                            if (item.style.view_type == "web_view" && value != null && value.isNotEmpty()) {
                                fragment = CustomWebFragment()
                                // Only the first element of value is read, and it must be a Value,
                                // or the cast throws ClassCastException.
                                val url = (value[0] as Value).target_url
                                bundle.putString("url", url)
                                // fromBottom is forced to true here even when loadBottomBar was
                                // called with isBottomBar false.
                                bundle.putBoolean("fromBottom", true)
                                // Both flags follow the same setting: with the home header on, the
                                // home header is shown and the web view's own header is disabled,
                                // and with it off, both are false.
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
                // The url ends in "?category=" so the category fragment can append an id.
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
                try {
                    // The menu is shown when customer information is enabled or a menu type is set
                    var menu =  this.data?.theme?.app_settings?.menu != null &&
                            (this.data?.theme?.app_settings?.menu?.menu_type!!.isNotEmpty()
                            || this.data?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1)
                    // A false menu returns null, which skips the bundle assignment at the end; a
                    // non-null menu whose menu_type is null throws on the !! and is caught below,
                    // leaving the blank Fragment.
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
                    // When theme or subscription_add_ons is null neither branch runs, so a blank
                    // Fragment is returned rather than null.
                    if (this.data?.theme!=null
                            && this.data?.theme?.subscription_add_ons != null) {
                        // Chat needs the module group's status to be 1, a non-empty data list, and
                        // at least one entry whose module_status is 1; any other case returns
                        // null.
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
                        // A service value of 4 searches products through the custom endpoint by
                        // rest_base instead of the product search.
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
                val islink =
                    data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
                if (islink) {
                    val settingData = ApiData.getInstance().getSettingsData(this)
                    var webLink: Any? = null
                    if (settingData != null) {
                        // Only the first setting with the id "ams_wc_cart_url" is used; with no
                        // match, webLink stays null.
                        val selected = settingData.filterIsInstance<SettingsDataItem>().filter {
                            it.id == "ams_wc_cart_url"
                        }.firstOrNull()?.value
                        webLink = selected
                    }
                    // The url is put before the choice below, so CartFragment also receives it
                    // when the link is null or empty.
                    bundle.putString("url", webLink.toString())
                    // A null or blank cart link falls back to the native CartFragment even when
                    // the web view interface is enabled.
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
                // For the page slug, a picked id opens that single page, either as a web view when
                // the CMS web view interface is on or in DetailsFragment; without an id it opens
                // the page list.
                if (itemType.slug == "page") {
                    if (!individual_id.isNullOrEmpty()){
                        // Requires cms_settings and its enable_web_view_interface_bool to be
                        // present; a null anywhere in the chain makes the let return null and the
                        // !! throw NullPointerException, which nothing here catches.
                        if (this.data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it.toInt() ) }!!) {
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
                        // The same !! rule holds for post_settings: a missing setting throws
                        // instead of falling back to DetailsFragment.
                        if (this.data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { ViewUtils.isEnabled(it) }!!) {
                            fragment = CustomWebFragment()
                            bundle.putString("url", itemType.web_view_url)
                        }else {
                            fragment = DetailsFragment()
                            bundle.putString("postId", individual_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    }else {
                        // allPost asks the post list for posts without a category filter, the same
                        // flag the category branch sets together with categories.
                        fragment = PostComposeListFragment()
                        bundle.putBoolean("allPost", true)
                    }
                } else if (itemType.slug == "product") {
                    // A service value of 4 sends products through the custom post endpoints
                    // instead of the product list and detail screens.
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
                                // individual_id must be numeric here, since toLong throws
                                // NumberFormatException for any other text.
                                bundle.putLong("product_id", individual_id.toLong())
                            }
                        }else {
                            fragment = ProductListComposeFragment()
                            val (order_by, order) = Utils.getOrderBy(ApiData.getInstance().getSettingsData(this))
                            bundle.putString("order", order)
                            bundle.putString("order_by", order_by)
                            bundle.putString("productListTitle", itemType.item_name ?: "")
                            // The category and category_title parameters are left empty, so this
                            // list is not tied to one category.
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
                        // This url ends in rest_base, not in the slug the way the product branch
                        // does.
                        bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.rest_base}")
                    }
                }
            }
            "taxonomy" -> {
                if (itemType.slug == "product_cat") {
                    if(data!=null && data?.service == 4){
                        // An empty selection opens the category list; the id put below is then
                        // always null.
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
                            // For example, a post_type of "product", a rest_base of "product_cat",
                            // an id of "12" and a title of "Shoes" give apiUrl +
                            // "/product?product_cat=12&taxonomy_title=Shoes".
                            bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.post_type}?${itemType.rest_base}=${individual_id}&taxonomy_title=${itemType.item_title}")
                        }
                    }else{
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
                            // invidual_selected_item_id equals individual_id here, because this
                            // branch only runs for a non-empty id.
                            bundle.putString("product_url", "${this.data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?"+"category=${itemType.invidual_selected_item_id}&"+"category_title="+(itemType.item_name ?: ""))
                            bundle.putString("filter_url", "${this.data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?" + "category=${itemType.invidual_selected_item_id}")
                        }
                    }
                } else if (itemType.slug == "product_tag") {
                    // An empty selection lists the tags through the custom page list, passing
                    // item_type so that list knows the entry came from a taxonomy.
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
                        bundle.putString("product_url", "${this.data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?"+"category=&"+"category_title="+(itemType.item_name ?: ""))
                        bundle.putString("filter_url", "${this.data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}"+"category=")
                    }
                } else if (itemType.slug == "category") {
                    // Only a post_type of "posts" uses the built-in post list with custom_api
                    // false; every other post type goes through the custom post endpoints.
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
                            // For example, a post_type of "books", a rest_base of "genre" and an
                            // id of "7" give apiUrl + "/books?genre=7".
                            bundle.putString("url", "${this.data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${itemType.post_type}?${itemType.rest_base}=${individual_id}")
                        }

                    }
                } else {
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

        // The bundle is attached only here, after the branch, so every fragment chosen above gets
        // it; the early null returns skip it.
        fragment.arguments = bundle
        return fragment
    }



}
