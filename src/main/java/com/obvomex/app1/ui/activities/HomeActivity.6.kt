package com.obvomex.app1.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvomex.app1.base.BaseActivity
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.CustomProMenus
import com.obvomex.app1.network.models.defaultData.DefaultData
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

class HomeActivity : BaseActivity(), AMSBottomEventListener {
    private var data: DefaultData? = null

    /**
     * Turns one menu item into the screen it opens, with the arguments that screen reads. Custom
     * menu items are routed by item_type and plain menu items by `object`. Null is returned only
     * by the "main_menu" and "chat" branches when the feature is off. Every other path returns a
     * fragment that carries the bundle built here.
     */
    private fun loadSideMenuScreen(itemType: CustomProMenus, isBottomBar: Boolean): Fragment? {
        // A branch that assigns nothing leaves this plain Fragment in place, and it still receives
        // the bundle at the end.
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        // Every screen gets fromBottom and postTitle, whatever branch is taken. Some branches
        // write postTitle again with the same item_name.
        bundle.putBoolean("fromBottom", isBottomBar)
        bundle.putString("postTitle", itemType.item_name)
        // An empty id becomes null, so each later isNullOrEmpty test only means "no single item
        // was chosen". In that case the list screen is used instead of a details screen.
        val individual_selected_item_id =
            if (itemType.individual_selected_item_id.isNotEmpty()) itemType.individual_selected_item_id else null
        ViewUtils.printLog(
            this,
            "itemType = ${itemType.item_type}, slug = ${itemType.slug}, " +
                    "rest base = ${itemType.rest_base}, individual_id = $individual_selected_item_id," +
                    " post type = ${itemType.post_type}, object = ${itemType.`object`}"
        )

        // Custom items are matched on item_type first. When no case matches, the fallback at the
        // end looks at `object`, then at `type`.
        if (itemType.isCustomProMenu) {
            when (itemType.item_type) {
                "home" -> {
                    fragment = HomeFragment()
                }

                "settings" -> {
                    fragment = SettingsFragmentCompose()
                }

                "main_menu" -> {
                    // If any lookup here throws, the error is printed and the branch ends without
                    // a return. The method then goes on with whatever fragment holds at that
                    // point.
                    try {
                        var enableMenu = false
                        // The menu counts as active when menu_type is non-empty or customer
                        // information is switched on (value 1). With neither, null is returned and
                        // no screen is opened.
                        if (data?.theme?.app_settings?.menu != null) {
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
                    // The web cart is used only when the flag equals exactly 1. Any other value,
                    // including null, opens the native CartFragment.
                    val enableCart = data?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                    if (enableCart == 1) {
                        // The cart URL is the value of the settings entry whose id is
                        // "ams_wc_cart_url". Only the first matching entry is read.
                        val ams_wc_cart_url =
                            ApiData.getInstance().getSettingsData(this)
                                ?.filter { it.id == "ams_wc_cart_url" }
                                ?.get(0)
                                ?.value
                        // The url key is written before the screen is chosen, so CartFragment
                        // receives it too.
                        bundle.putString("url", ams_wc_cart_url.toString())
                        // A missing or empty cart URL falls back to the native cart, even when the
                        // web view flag is on.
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
                        // The apply block writes into the shared bundle, not into the fragment.
                        // pageId reaches DetailsFragment only because that bundle is attached at
                        // the end.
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
                        // As with page_list, these keys land in the shared bundle that is attached
                        // at the end.
                        DetailsFragment().apply {
                            bundle.putString("postId", individual_selected_item_id)
                            bundle.putBoolean("fromPost", true)
                        }
                    }
                }

                "chat" -> {
                    try {
                        var enableChat = false;
                        // When theme or subscription_add_ons is missing, this whole block is
                        // skipped and neither a chat screen nor null is produced.
                        if (data?.theme != null && data?.theme?.subscription_add_ons != null
                        ) {
                            val customer_support_modules =
                                data?.theme?.subscription_add_ons?.customer_support_modules
                            val moduleStatus = customer_support_modules?.status
                            val moduleList = customer_support_modules?.data
                            // Chat is on only when the add-on status is 1 and at least one listed
                            // module also has module_status 1. Null entries in the list are
                            // skipped by the safe call.
                            if (moduleStatus == 1 && moduleList != null && moduleList.size > 0) {
                                for (module in moduleList) {
                                    if (module?.module_status == 1) {
                                        enableChat = true
                                        break
                                    }
                                }
                            }
                            // A disabled chat returns null, as the menu does, rather than a
                            // screen.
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
                    // Every search variant opens SearchFragment with fromSearch set. The slug only
                    // picks which search_* flags are set and whether rest_base is passed.
                    when (itemType.slug) {
                        "product" -> {
                            // With service 4, product search goes through the custom-post search
                            // and its rest_base, not the product search.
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
                            // Page search sets both search_page and search_custom, so it also
                            // passes rest_base.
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
                                // The cms flag is converted with toInt before isEnabled. The post
                                // and product flags are passed to isEnabled without that
                                // conversion.
                                if (ViewUtils.isEnabled(data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!!)) {
                                    fragment = CustomWebFragment()
                                    // The web page view gets the same id under both "id" and
                                    // "pageId", together with custom_api and rest_base.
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


                            // Service 4 serves products from the custom-post endpoints, so product
                            // items are listed and opened like custom posts.
                            if (data?.service == 4) {
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = CustomPostComposeListFragment()
                                    bundle.putString("slug", itemType.slug)
                                    // This branch only runs when no id was chosen, so "categories"
                                    // is stored as null here.
                                    bundle.putString("categories", individual_selected_item_id)
                                    bundle.putString("category_title", itemType.item_title)
                                    bundle.putString("rest_base", itemType.rest_base)
                                    // The url is built as <custom-posts apiUrl>/<slug>. For
                                    // example, slug "product" gives "<apiUrl>/product".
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
                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = ProductListComposeFragment()

                                    // Sort order comes from the settings data. The first value of
                                    // the pair goes to order_by and the second to order. The same
                                    // steps repeat in each product-list branch.
                                    val filterType = ApiData.getInstance().getSettingsData(this)
                                    val orderData = Utils.getOrderBy(filterType)
                                    val orderBy = orderData.first
                                    val order = orderData.second

                                    bundle.putString("order",order)
                                    bundle.putString("order_by",orderBy)

                                    bundle.putString("productListTitle", itemType.item_name ?: "")
                                    // Both category and category_title are left empty, so the list
                                    // is not narrowed to a category.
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
                                        // This branch is reached only with a non-empty id, which
                                        // is parsed to a Long for product_id.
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
                                // Unlike the product branch, this url ends in rest_base rather
                                // than slug. For example, rest_base "books" gives
                                // "<apiUrl>/books".
                                bundle.putString(
                                    "url",
                                    "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.rest_base}"
                                )
                            } else {
                                // The post web view flag is checked before the slug. When it is
                                // on, attachments open by web_view_url alone, without custom_api,
                                // rest_base or id.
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

                            // With service 4, product categories are treated as custom taxonomy
                            // terms instead of store categories.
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
                                    bundle.putString("categories", individual_selected_item_id)
                                    bundle.putString("category_title", itemType.item_title)
                                    // The pattern is
                                    // <apiUrl>/<post_type>?<rest_base>=<id>&taxonomy_title=<item_title>.
                                    // For example, post_type "books", rest_base "genre", id "12"
                                    // and title "Fiction" give
                                    // "<apiUrl>/books?genre=12&taxonomy_title=Fiction". The values
                                    // are inserted as they are, without encoding.
                                    bundle.putString(
                                        "url",
                                        "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.post_type}?${itemType.rest_base}=${individual_selected_item_id}&taxonomy_title=${itemType.item_title}"
                                    )
                                }
                            } else {
                                //Default category

                                if (individual_selected_item_id.isNullOrEmpty()) {
                                    fragment = ProductCategoryFragment()
                                    // The all-categories URL ends in an empty category parameter.
                                    // The category screen receives it in this form.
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
                                    // The same id goes into both URLs. For example, id "15" and
                                    // name "Shoes" give "...?category=15&category_title=Shoes" and
                                    // "...?category=15".
                                    bundle.putString(
                                        "product_url",
                                        "${data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${individual_selected_item_id}&category_title=${itemType.item_name ?: ""}"
                                    )

                                    bundle.putString(
                                        "filter_url",
                                        "${data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${individual_selected_item_id}"
                                    )
                                }
                            }

                        }

                        "category" -> {//post category / custom category
                            // Only the post_type "posts" uses the built-in post list and category
                            // screens. Every other post_type goes through the custom-post
                            // endpoints.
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
                                    // The url is <apiUrl>/<post_type>?<rest_base>=<id>. For
                                    // example, post_type "books", rest_base "genre" and id "3"
                                    // give "<apiUrl>/books?genre=3".
                                    bundle.putString(
                                        "url",
                                        "${data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${'/'}${itemType.post_type}?${itemType.rest_base}=${individual_selected_item_id}"
                                    )
                                }
                            }
                        }

                        else -> {
                            // Any other taxonomy with no chosen term opens the custom term list,
                            // whatever its slug, product_tag included.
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
                                // This url has the same form as the custom category one, but
                                // without a taxonomy_title parameter.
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
                    // These checks run in order and the first match wins. `object` "category" and
                    // "page" are tested before `type` "post_type", and that before `object`
                    // "post".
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
                        // Anything not recognised opens web_view_url in the web screen.
                        fragment = CustomWebFragment()
                        bundle.putString("url", itemType.web_view_url)
                    }
                }
            }
        } else {
            // With service 4, product objects of any kind (category, product, tag) open as web
            // pages. That is why the product_cat and product branches below only handle other
            // services.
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

                // When item_title is empty, the list title falls back to item_name.
                if(itemType.item_title.isEmpty()){
                    bundle.putString("productListTitle", itemType.item_name)
                }else{
                    bundle.putString("productListTitle", itemType.item_title)
                }

                bundle.putString("order",order)
                bundle.putString("order_by",orderBy)
                // For example, objectId "15" and item_title "Shoes" give
                // "...?category=15&category_title=Shoes".
                bundle.putString(
                    "product_url",
                    "${data?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${itemType.objectId}&category_title=${itemType.item_title}"
                )

                bundle.putString(
                    "filter_url",
                    "${data?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?category=${itemType.objectId}"
                )
            } else if (itemType.`object` == "product") {
                // An empty objectId becomes product id 0, and a non-empty one is parsed as a Long.
                val productId =
                    if (itemType.objectId.isEmpty()) 0L else itemType.objectId.toLong()
                // A missing product web view flag means the native details screen. Only when the
                // flag is present does isEnabled decide.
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
                // The choice depends on individual_selected_item_id, but the details screen is
                // given objectId as postId.
                if (individual_selected_item_id.isNullOrEmpty()) {
                    fragment = PostComposeListFragment()
                    bundle.putBoolean("allPost", true)
                } else {
                    fragment = DetailsFragment()
                    bundle.putString("postId", itemType.objectId)
                    bundle.putBoolean("fromPost", true)
                }
            } else if (itemType.`object` == "page") {
                if (ViewUtils.isEnabled(data?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()!!)) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                    // The web page view takes pageId from individual_selected_item_id. The native
                    // branch below uses objectId instead.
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
                // Here the post flag is passed to isEnabled as nullable, with no `!!`.
                if (ViewUtils.isEnabled(data?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool)) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                } else {
                    fragment = DetailsFragment()
                    bundle.putBoolean("custom_api", true)
                    // For plain menu items, `object` is used as rest_base and objectId as the post
                    // id.
                    bundle.putString("rest_base", itemType.`object`)
                    bundle.putString("id", itemType.objectId)
                }
            } else if (itemType.item_type == "taxonomy") {

                // The request goes to the first post type whose taxonomies include this item's
                // `object`. If several post types share the taxonomy, only the first one's
                // rest_base is used.
                var postUrl = ""
                // post types that have this taxonomy
                val response = data?.post_types
                    ?.filter { it?.taxonomies?.filter { it == itemType.`object` }?.isNotEmpty() == true }

                var restBase = ""

                if (response != null && response.isNotEmpty()) {
                    restBase = response.first().rest_base
                }

                val apiUrl =
                    data?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl

                // With a rest_base, the url is <apiUrl>/<restBase>?<object>=<objectId>. For
                // example, "books", "genre" and "7" give "<apiUrl>/books?genre=7". Without one it
                // is "<apiUrl>?genre=7".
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
                // With an empty web_view_url, no screen is assigned and the placeholder Fragment
                // is returned.
                if (itemType.web_view_url.isNotEmpty()) {
                    fragment = CustomWebFragment()
                    bundle.putString("url", itemType.web_view_url)
                }
            }
        }

        // The bundle is attached once, here, so every key written above reaches the chosen
        // fragment. That includes the keys written inside the apply blocks.
        fragment.arguments = bundle
        return fragment
    }
}
