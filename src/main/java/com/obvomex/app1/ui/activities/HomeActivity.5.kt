package com.obvomex.app1.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.notifications.NotificationHandler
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
import io.sentry.android.core.SentryLogcatAdapter

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private var data: DefaultData? = null

    /**
     * Maps a notification's item type to the fragment it opens, with its arguments.
     * Returns null when the target (menu or chat) is not enabled.
     */
    private fun loadNotificationPath(item: NotificationHandler): Fragment? {

        // This placeholder stays the result only on paths that assign nothing, such as a caught
        // exception or chat add-ons being absent.
        var fragment: Fragment = Fragment()

        val bundle = Bundle()
        bundle.putString("postTitle", item.item_title)

        // An empty item_id becomes null so that later isNullOrEmpty checks treat "no id" one way:
        // with no id most types open a list, and with an id they open a filtered list or a single
        // item.
        val valueOfItemId = if (item.item_id.isNotEmpty()) item.item_id else null

        SentryLogcatAdapter.e("valueOfItemId", "$valueOfItemId :: ${item.item_id}")

        // Any item_type not listed below goes to the final else and opens item.web_view_url in
        // CustomWebFragment, the same as "web_view".
        when (item.item_type) {

            //region Home
            "home" -> {

                val fragmentList = ApiData.getInstance()?.getDashboardData(this)

                if (ViewUtils.hasData(fragmentList)) {
                    // Disabled dashboard items are dropped before the web-view check, so a
                    // disabled trailing web_view item cannot replace home.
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

                            // The URL comes from the first entry of that item's value list. Any
                            // later entries are not read.
                            val webviewFragmentUrl = value.elementAt(0)?.target_url
                            bundle.putString("url", webviewFragmentUrl)
                            bundle.putBoolean("fromBottom", true)
                            // The two header flags are always put with the same value, taken from
                            // isHomeHeaderEnabled().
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
                    // A non-empty menu_type counts as enabling the menu. Any exception in this
                    // block is caught below, which leaves fragment as the plain Fragment created
                    // at the top, still returned with the bundle.
                    val isWooCommerceService: Boolean = if (data?.theme?.app_settings?.menu != null) {
                        data?.theme?.app_settings?.menu?.menu_type!!.isNotEmpty()
                    } else {
                        false
                    }

                    // MenuFragment opens when a menu exists and customer information is enabled
                    // (value 1), or when menu_type is non-empty. Otherwise null is returned and no
                    // fragment is opened.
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

                // The cart opens as a web page only when the product web-view interface flag is 1
                // and a cart URL setting exists. Otherwise the native CartFragment is used.
                if (data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
                    val setting = ApiData.getInstance()?.getSettingsData(this)

                    // Only the first settings entry with id "ams_wc_cart_url" is used. With no
                    // match, or with no settings at all, the result is null.
                    fun getUrl(): Any? {
                        val urlList = setting?.filter { it?.id == "ams_wc_cart_url" }

                        return if (urlList?.isNotEmpty() == true) {
                            urlList[0]?.value
                        } else {
                            null
                        }
                    }

                    val url = getUrl()

                    // Kotlin's toString() on null yields the text "null". The choice below tests
                    // url itself, so a null or empty value still leads to CartFragment.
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

                // Each search slug picks its mode flags: "post" searches posts, "page" and any
                // unknown slug search by rest_base, and "product" depends on data.service below.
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

                        // When data.service is 4, product search uses the custom rest_base search
                        // rather than the "search_product" mode.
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

                    // When data.service is 4, product categories are served through the
                    // custom-posts API rather than the product-category endpoints below.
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
                            // The values are concatenated as they are. For example, post_type
                            // "books", rest_base "genre", id "12" and title "Fiction" give
                            // "<apiUrl>/books?genre=12&taxonomy_title=Fiction".
                            bundle.putString(
                                "url",
                                "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${item.post_type}?${item.rest_base}=$valueOfItemId&taxonomy_title=${item.item_title}"
                            )

                        }

                    } else {

                        if (valueOfItemId.isNullOrEmpty()) {
                            fragment = ProductCategoryFragment()
                            // This URL ends in an empty "category" parameter.
                            bundle.putString(
                                "category_url",
                                data?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                            )
                            bundle.putString("category_title", item.item_title)
                        } else {

                            fragment = ProductListComposeFragment()

                            // getOrderBy returns a pair whose first value is the order_by field
                            // and whose second is the order direction. Both are passed on
                            // separately.
                            val sort = Utils.getOrderBy(ApiData.getInstance()?.getSettingsData(this))

                            bundle.putString("order_by", sort.first)
                            bundle.putString("order", sort.second)
                            bundle.putString(
                                "productListTitle",
                                item.item_title
                            )
                            // item.item_id is used directly here. In this branch it equals
                            // valueOfItemId because the id is non-empty.
                            bundle.putString(
                                "product_url", data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                                    + "?category=${item.item_id}&category_title=${item.item_title}"
                            )
                            bundle.putString(
                                "filter_url", data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                                    + "?category=${item.item_id}"
                            )

                        }

                    }

                } else if (item.slug == "category") {
                    // Built-in "posts" use the post list and category filter. Any other post_type
                    // goes through the custom-posts API keyed by rest_base.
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
                            + "?category=&category_title=${item.item_title}"
                    )
                    bundle.putString(
                        "filter_url", data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                            + "?category="
                    )

                } else {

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

                        // Pages read the web-view flag from cms_settings. Unlike posts below, they
                        // do not require web_view_url to be non-empty before choosing the web
                        // view.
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

                        // A post opens in a web view only when the post web-view flag is enabled
                        // and the item carries a non-empty web_view_url. Otherwise it opens as
                        // DetailsFragment.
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

                    // When data.service is 4, products are treated as a custom post type. A single
                    // product always opens in a web view.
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

                            // For non-custom products, the product_settings web-view flag picks
                            // between a web page and the native ProductDetailsFragment.
                            val isWebView =
                                data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                                    ViewUtils.isEnabled(it)
                                }

                            if (isWebView!!) {
                                fragment = CustomWebFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", item.rest_base)
                                bundle.putString("id", valueOfItemId)
                            } else {

                                fragment = ProductDetailsFragment()
                                SentryLogcatAdapter.e("ValueOfItemId", valueOfItemId)
                                // The product id is stored as a Long, so item_id must be a numeric
                                // string on this path.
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

                    // With no id, the list URL is the custom-posts endpoint followed by "/" and
                    // rest_base, for example "<apiUrl>/events" for rest_base "events".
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

                // Like "blog_list" below, an id opens a single entry in DetailsFragment. Without
                // an id, the full list is shown.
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
                    // When theme or its subscription_add_ons is missing, nothing below runs and
                    // the plain Fragment from the top is returned, not null.
                    val isModuleEnabled: Boolean = if (data?.theme != null) {
                        data?.theme?.subscription_add_ons != null
                    } else {
                        false
                    }

                    if (isModuleEnabled) {
                        // This requires a customer-support modules entry with status 1 and a
                        // non-empty data list. Individual modules are checked next.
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
                            // The flag is reset and then set again only if at least one module has
                            // module_status 1. A module list where every status is off still
                            // returns null.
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
                fragment = CustomWebFragment()
                bundle.putString("url", item.web_view_url)
            }
            //endregion

            else -> {
                fragment = CustomWebFragment()
                bundle.putString("url", item.web_view_url)
            }

        }

        // Every branch that does not return null reaches this line, so the shared bundle,
        // including "postTitle" from above and any keys a branch added, becomes the arguments of
        // whichever fragment was chosen last.
        fragment.arguments = bundle

        return fragment
    }

}
