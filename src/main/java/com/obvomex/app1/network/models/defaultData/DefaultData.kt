/*
 * Maps the app configuration JSON into nested data classes, one per settings group, with every
 * group and most values nullable or defaulted, so a missing key leaves null or the declared
 * default. Most of the code is plain fields; the logic sits in BaseStyle, which turns the icon
 * chosen for a screen place into a URL. Those getters take the whole DefaultData as an argument,
 * because the icon choice lives in theme.base_style.icons while the host, folder names, user_id
 * and app_id are top-level fields. A caller therefore reads data.theme?.base_style and passes data
 * back in, e.g. style.getHeaderBackIcon(data).
 */
package com.obvomex.app1.network.models.defaultData

import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.baselibrary.model.AMSIconModel
import com.obvomex.baselibrary.model.AMSColorModel

/**
 * The app configuration served by /api/default. Gson fills it by property name, so every name
 * here is the JSON key.
 */
data class DefaultData(
    val account_settings: List<AccountSetting>? = null,
    val active_plugins: List<ActivePlugin> = ArrayList(),
    val ams_users_can_register: Boolean = false,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    val api_v2_status: String? = null,
    var api_version_info: ApiVersionInfo? = null,
    val app_id: String? = null,
    val app_name: String = "",
    val aws_directory: AwsDirectory? = null,
    val aws_url: String? = null,
    val currency: String? = null,
    val currency_symbol: String = "",
    val date_format: String = "",
    val language: String? = null,
    val multisite_connected_stores: List<MultisiteConnectedStores>? = null,
    val post_types: List<PostType>? = null,
    val service: Int? = null,
    val site_url: String? = null,
    val store_authorization: Int? = null,
    val theme: Theme? = null,
    val user_id: String? = null,
) {
    /**
     * An account setting as a pair of nullable strings, id and value, both null when the JSON
     * omits them.
     */
    data class AccountSetting(
        val id: String? = null,
        val value: String? = null,
    )

    /**
     * One active plugin name; the enclosing list defaults to empty rather than null, so it can be
     * iterated without a null check.
     */
    data class ActivePlugin(
        val plugin: String? = null,
    )

    /** A post type of the site, with the taxonomies it uses. */
    data class PostType(
        val rest_base: String = "",
        val taxonomies: List<String>? = null,
    )

    /**
     * Path segments that follow aws_url for each asset group; of these, only the icons group is
     * read in this class, by BaseStyle.icon.
     */
    data class AwsDirectory(
        val appIcon: AppIcon? = null,
        val consent: Consent? = null,
        val countriesFlagUrl: CountriesFlagUrl? = null,
        val icons: Icons? = null,
        val loginRegister: LoginRegister? = null,
        val socialIcon: SocialIcon? = null,
    ) {
        /**
         * Single-string holders, each null when its key is absent from the JSON.
         */
        data class AppIcon(val display: String? = null)
        data class Consent(val background: String? = null)
        data class CountriesFlagUrl(val flag_url: String? = null)
        /**
         * One folder per icon style; BaseStyle.icon uses bold, regular or flaticon when the
         * setting's type names it, and light for every other type, null included.
         */
        data class Icons(
            val bold: String? = null,
            val flaticon: String? = null,
            val light: String? = null,
            val regular: String? = null,
        )
        /**
         * Login screen assets in two nested holders, one for the background and one for the logo.
         */
        data class LoginRegister(
            val loginBackground: LoginBackground? = null,
            val loginLogo: LoginLogo? = null,
        ) {
            data class LoginBackground(val background: String? = null)
            data class LoginLogo(val logo: String? = null)
        }
        data class SocialIcon(val default: String? = null)
    }

    /**
     * The theme groups; each is nullable, so reads go through safe calls such as
     * data.theme?.base_style?.icons.
     */
    data class Theme(
        val app_monetization: AppMonetization? = null,
        val app_settings: AppSettings? = null,
        val base_style: BaseStyle? = null,
        val dashboard_screen: DashboardScreen? = null,
        val loginSignupScreen: LoginSignupScreen? = null,
        val subscription_add_ons: SubscriptionAddOns? = null,
    )

    /**
     * Ad setup: the Android per-screen slots, the full ad list as AppMonetizationData, layout
     * settings and an implementation_version string.
     */
    data class AppMonetization(
        val android: AndroidAds? = null,
        val app_monetization_data: AppMonetizationData? = null,
        val app_monetization_settings: AppMonetizationSettings? = null,
        val implementation_version: String? = null,
    ) {
        /**
         * A single Int flag for fitting banner ads to the full screen, null when absent.
         */
        data class AppMonetizationSettings(val fit_banner_ad_in_full_screen: Int? = null)
    }

    /**
     * Per screen, a list of AdModel slots and a toggle; some toggles are String and others Int, as
     * the JSON types them, so each must be compared with its own type.
     */
    data class AndroidAds(
        val blog_lists_page_ads: List<AdModel>? = null,
        val blog_lists_page_toggle: Int? = null,
        val cart_page_ads: List<AdModel>? = null,
        val cart_page_toggle: String? = null,
        val dashboard_page_ads: List<AdModel>? = null,
        val dashboard_page_toggle: String? = null,
        val page_lists_ads: List<AdModel>? = null,
        val page_lists_toggle: String? = null,
        val page_or_blog_detail_page_ads: List<AdModel>? = null,
        val page_or_blog_detail_page_toggle: Int? = null,
        val product_categories_page_ads: List<AdModel>? = null,
        val product_categories_page_toggle: Int? = null,
        val product_detail_page_ads: List<AdModel>? = null,
        val product_detail_page_toggle: String? = null,
        val product_list_page_toggle: Int? = null,
        val product_lists_page_ads: List<AdModel>? = null,
        val web_view_ads: List<AdModel>? = null,
        val web_view_toggle: String? = null,
    )

    /**
     * The app's settings groups, each null when its key is missing from the configuration.
     */
    data class AppSettings(
        val android_permissions: AndroidPermissions? = null,
        val app_bottom_menu: AppBottomMenu? = null,
        val app_social_links: AppSocialLinks? = null,
        val checkout_settings: CheckoutSettings? = null,
        val cms_settings: CmsSettings? = null,
        val customer_information: CustomerInformation? = null,
        val general_settings: GeneralSettings? = null,
        val menu: Menu? = null,
        val post_settings: PostSettings? = null,
        val product_settings: ProductSettings? = null,
        val web_view_settings: WebViewSettings? = null,
    )

    /**
     * Permission switches as nullable Ints, one per permission kind.
     */
    data class AndroidPermissions(
        val is_enable_background_location_permission: Int? = null,
        val is_enable_camera_permission: Int? = null,
        val is_enable_contacts_permission: Int? = null,
        val is_enable_foreground_location_permission: Int? = null,
        val is_enable_microphone_permission: Int? = null,
        val is_enable_photos_permission: Int? = null,
        val is_enable_videos_permission: Int? = null,
    )

    /**
     * Whether the bottom menu is enabled, its entries as BottomMenuItems and its style.
     */
    data class AppBottomMenu(
        val enable_bottom_menu: Int? = null,
        val bottom_menu_items: List<BottomMenuItems>? = null,
        val bottom_menu_style: BottomMenuStyle? = null,
    )

    /**
     * Colours, icon and text switches for the bottom menu and its grid view; most colours are
     * ColorObject1 holders, a few also come as a plain string, and the switches and column count
     * are Ints.
     */
    data class BottomMenuStyle(
        val bottom_menu_bg_colour: String? = null,
        val bottom_menu_bg_colour_object: ColorObject1? = null,
        val bottom_menu_border_colour: String? = null,
        val bottom_menu_border_colour_object: ColorObject1? = null,
        val bottom_menu_icon_and_text_colour: String? = null,
        val bottom_menu_icon_colour_object: ColorObject1? = null,
        val bottom_menu_icon_colour_type_for_menu: String? = null,
        val bottom_menu_icon_for_menu: String? = null,
        val bottom_menu_selected_icon_colour_object: ColorObject1? = null,
        val bottom_menu_selected_item_colour: String? = null,
        val bottom_menu_selected_text_colour_object: ColorObject1? = null,
        val bottom_menu_show_icon: Int? = null,
        val bottom_menu_show_text: Int? = null,
        val bottom_menu_text_colour_object: ColorObject1? = null,
        val bottom_menu_text_for_menu: String? = null,
        val bottom_menu_show_grid_view: Int? = null,
        val bottom_menu_grid_page_bg_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_bg_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_column: Int? = null,
        val bottom_menu_grid_view_icon_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_icon_text_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_selected_icon_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_selected_icon_text_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_selected_tile_background_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_selected_tile_border_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_show_icon: Int? = null,
        val bottom_menu_grid_view_show_text: Int? = null,
        val bottom_menu_grid_view_tile_background_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_tile_border_color_object: ColorObject1? = null,
        val bottom_menu_grid_view_tile_shape: String? = null,
        val enable_haptic_on_touch: Int? = null,
    )

    /**
     * Links to social profiles, one nullable string per network; pintrest is kept as spelled
     * because it is the JSON key.
     */
    data class AppSocialLinks(
        val facebook: String? = null,
        val google: String? = null,
        val instagram: String? = null,
        val linkedin: String? = null,
        val pintrest: String? = null,
        val tumblr: String? = null,
        val twitter: String? = null,
        val youtube: String? = null,
    )

    /**
     * Two checkout switches as nullable Ints.
     */
    data class CheckoutSettings(
        val show_payment_methods_screen_bool: Int? = null,
        val show_update_profile_toggle_on_checkout: Int? = null,
    )

    /**
     * Page listing and page detail settings; the four margins and the toggles are strings, the
     * colours ColorObject1 holders.
     */
    data class CmsSettings(
        val background_color_object_on_pages_listing_page: ColorObject1? = null,
        val enable_share_feature_on_pages_detail_page: String? = null,
        val enable_web_view_interface_bool: String? = null,
        val pages_layout: String? = null,
        val section_margin_bottom_on_pages_detail_page: String? = null,
        val section_margin_left_on_pages_detail_page: String? = null,
        val section_margin_right_on_pages_detail_page: String? = null,
        val section_margin_top_on_pages_detail_page: String? = null,
        val text_color_object_on_pages_listing_page: ColorObject1? = null,
        val tile_background_color_object_on_pages_listing_page: ColorObject1? = null,
    )

    /**
     * Business email, business phone and share-app entries, each with icon, icon colour, title and
     * value as strings, plus an Int switch for each entry and one for the whole block.
     */
    data class CustomerInformation(
        val business_email_icon: String? = null,
        val business_email_iconcolor: String? = null,
        val business_email_title: String? = null,
        val business_email_value: String? = null,
        val business_phone_icon: String? = null,
        val business_phone_iconcolor: String? = null,
        val business_phone_title: String? = null,
        val business_phone_value: String? = null,
        val enable_business_email_bool: Int? = null,
        val enable_business_phone_bool: Int? = null,
        val enable_customer_information_bool: Int? = null,
        val enable_share_app_bool: Int? = null,
        val share_app_icon: String? = null,
        val share_app_iconcolor: String? = null,
        val share_app_title: String? = null,
        val share_app_value: String? = null,
    )

    /**
     * General app switches as nullable Ints, and the terms and conditions page URL as a string.
     */
    data class GeneralSettings(
        val disable_login_signup_module: Int? = null,
        val enable_auto_translate: Int? = null,
        val enable_language_selection: Int? = null,
        val enable_login_with_email: Int? = null,
        val enable_offline_mode: Int? = null,
        val enable_prompt_on_exit: Int? = null,
        val guest_browsing_allowed_bool: Int? = null,
        val is_login_first_screen: Int? = null,
        val social_login_fb_allowed_bool: Int? = null,
        val social_login_google_allowed_bool: Int? = null,
        val website_terms_conditions_page_url: String? = null,
    )

    /**
     * Post listing and post detail options; the share and web view toggles are strings while the
     * other switches are Ints, and the image ratio, shape and crop fields use camelCase keys
     * unlike the rest.
     */
    data class PostSettings(
        val enable_bookmarking: Int? = null,
        val enable_post_search: Int? = null,
        val enable_share_on_post_detail_page: String? = null,
        val enable_web_view_interface_bool: String? = null,
        val imageRatioOnPostDetailPage: String? = null,
        val imageRatioOnPostListingPage: String? = null,
        val imageShapeOnPostDetailPage: String? = null,
        val imageShapeOnPostListingPage: String? = null,
        val posts_view_style: String? = null,
        val related_to: String? = null,
        val showCenterCropImagesOnPostDetailPage: Int? = null,
        val showCenterCropImagesOnPostListingPage: Int? = null,
        val show_author: Int? = null,
        val show_author_on_post_listing_page: Int? = null,
        val show_bookmark_icon_on_post_listing_page: String? = null,
        val show_categories: Int? = null,
        val show_excerpt: Int? = null,
        val show_media_in_full_screen_on_post_detail_page: Int? = null,
        val show_publish_date: Int? = null,
        val show_publish_date_for_listing: Int? = null,
        val show_related_posts: Int? = null,
        val show_tags: Int? = null,
    )

    /**
     * Product listing and detail options and the discount badge colours;
     * enable_web_view_interface_bool is an Int here but a String in CmsSettings and PostSettings,
     * and show_related_products_bool is a String among Int switches.
     */
    data class ProductSettings(
        val discount_badge_bg_colour: String? = null,
        val discount_badge_bg_colour_object: ColorObject1? = null,
        val discount_badge_text_colour: String? = null,
        val discount_badge_text_colour_object: ColorObject1? = null,
        val enable_cart_badge: Int? = null,
        val enable_discount_badge: Int? = null,
        val enable_web_view_interface_bool: Int? = null,
        val enable_wishlist_on_detail_page: Int? = null,
        val enable_wishlist_on_listing_page: Int? = null,
        val filter_related_products_by_on_detail_page: String? = null,
        val fit_image_horizontally: Int? = null,
        val image_ratio_on_detail_page: String? = null,
        val image_ratio_on_listing_page: String? = null,
        val image_shape_on_listing_page: String? = null,
        val product_view_style: String? = null,
        val show_add_to_cart_on_listing_page: Int? = null,
        val show_additional_information_as_list_on_detail_page: Int? = null,
        val show_additional_information_bool: Int? = null,
        val show_center_crop_images_on_detail_page: Int? = null,
        val show_center_crop_images_on_listing_page: Int? = null,
        val show_discount_percentage_bool: Int? = null,
        val show_filter_on_listing_page: Int? = null,
        val show_images_as_thumbnails_in_gallery: Int? = null,
        val show_images_in_gallery: Int? = null,
        val show_out_of_stock_bool: Int? = null,
        val show_product_search_bool: Int? = null,
        val show_related_products_bool: String? = null,
        val show_sort_on_listing_page: Int? = null,
    )

    /**
     * Web view behaviour, caching, CSS overrides, hidden elements and title bar options; its
     * colours use WebViewColor around AppData rather than ColorObject1 around AppDataHeader,
     * though both colour classes have the same fields.
     */
    data class WebViewSettings(
        val append_app_code_version_in_user_agent: String? = null,
        val background_color: WebViewColor? = null,
        val border_color: WebViewColor? = null,
        val css_to_override: String? = null,
        val custom_title: String? = null,
        val enable_forceful_cache_webpages: Int? = null,
        val enable_override_css_feature: String? = null,
        val enable_pinch_to_zoom_bool: Int? = null,
        val enable_pull_to_refresh: Int? = null,
        val enable_website_cache_policy: Int? = null,
        val hide_html_element_by_class: String? = null,
        val hide_html_element_by_id: String? = null,
        val icon_color: WebViewColor? = null,
        val native_loader_duration: String? = null,
        val number_of_days_to_cache: String? = null,
        val number_of_days_to_cache_format: String? = null,
        val remember_cookies_bool: Int? = null,
        val show_app_header_bool: Int? = null,
        val show_back_and_forth_arrows: Int? = null,
        val show_custom_title: Int? = null,
        val show_domain: Int? = null,
        val show_native_loader: Int? = null,
        val show_options_shortcut: Int? = null,
        val show_web_view_footer_bool: Int? = null,
        val show_web_view_header_bool: Int? = null,
        val show_web_view_sidebar_bool: Int? = null,
        val show_website_title: Int? = null,
        val text_color: WebViewColor? = null,
        val title_alignment: String? = null,
    ) {
        /** A colour setting of the web view's title bar. */
        data class WebViewColor(
            val app_data: AppData? = null,
        )
    }

    /**
     * Global button and header styling plus the icon map; the getters below need the enclosing
     * DefaultData passed in, because the URL parts are top-level fields that this class cannot
     * reach.
     */
    data class BaseStyle(
        val button_background_color_object: ColorObject1? = null,
        val button_color: String? = null,
        val button_color_object: ColorObject1? = null,
        val button_text_color: String? = null,
        val button_text_color_object: ColorObject1? = null,
        val header_app_name: String? = null,
        val header_background_color_object: ColorObject1? = null,
        val header_font_name: String? = null,
        val header_icon_color_object: ColorObject1? = null,
        val header_primary_color: String? = null,
        val header_primary_color_object: ColorObject1? = null,
        val header_secondary_color: String? = null,
        val header_secondary_color_object: ColorObject1? = null,
        val header_text_color_object: ColorObject1? = null,
        val theme_heading_font_url: String? = null,
        val theme_paragraph_font_url: String? = null,
        val button_shape: String? = null,
        val header_separator_color_object: ColorObject1? = null,
        /** The icons the configuration picks, by place: header_back, listing_sort, profile_logout … */
        val icons: Map<String, IconSetting>? = null,
    ) {
        /** An icon of the icon library (type light, regular or bold) or one the app uploaded (flaticon). */
        data class IconSetting(val icon: String? = null, val type: String? = null, val flaticon_color: String? = null)

        /**
         * Null when the separator colour object or its app_data is missing; otherwise the colour
         * data is handed to ColorUtils.getCustomBackgroundColor, again on every read since this is
         * a computed getter.
         */
        val headerSeparatorColor: AMSColorModel?
            get() = header_separator_color_object?.app_data?.let { ColorUtils.getCustomBackgroundColor(it) }

        /** Library icons are black shapes the screens tint; an uploaded icon is black only when marked so. */
        private fun isBlack(setting: IconSetting) = setting.type != "flaticon" || setting.flaticon_color == "black"

        /**
         * True only when every icon under a key starting with header_ passes isBlack; with no icon
         * map or no header_ keys the collection is empty and the result is true. For example,
         * header_back of type bold plus header_cart of type flaticon with flaticon_color white
         * gives false, because the cart icon is uploaded and not marked black.
         */
        fun areAllHeaderIconBlack() = icons.orEmpty().filterKeys { it.startsWith("header_") }.values.all { isBlack(it) }

        /** Null when the configuration names no icon for the place, so the screen draws its own. */
        private fun icon(place: String, data: DefaultData): AMSIconModel? {
            // takeIf drops a setting whose icon name is null or empty, so a place configured with
            // only a type still returns null.
            val setting = icons?.get(place)?.takeIf { !it.icon.isNullOrEmpty() } ?: return null
            // The folder names come from the top-level aws_directory.icons; the whole directory
            // may be null as well as each folder.
            val directory = data.aws_directory?.icons
            // With aws_url A, icon back.png and the bold folder B, type bold gives A/B/back.png;
            // type flaticon with user_id U, app_id P and the flaticon folder F gives
            // A/U/P/F/back.png; any other type, null included, uses the light folder.
            val url = when (setting.type) {
                "flaticon" -> "${data.aws_url}/${data.user_id}/${data.app_id}/${directory?.flaticon}/${setting.icon}"
                "bold" -> "${data.aws_url}/${directory?.bold}/${setting.icon}"
                "regular" -> "${data.aws_url}/${directory?.regular}/${setting.icon}"
                else -> "${data.aws_url}/${directory?.light}/${setting.icon}"
            }
            // The black flag comes from isBlack, the same test areAllHeaderIconBlack applies, so
            // the model and that check agree for each place.
            return AMSIconModel(url, isBlack(setting))
        }

        /**
         * Unlike the other getters, this one returns only the URL string, or null when no
         * hamburger icon is set, so the black flag is not passed on.
         */
        fun getHeaderHamburgerIcon(data: DefaultData) = icon("header_hamburger", data)?.iconUrl
        /**
         * Each getter from here on passes one fixed place key and returns the full AMSIconModel or
         * null; areAllHeaderIconBlack looks at every header_ key in the map, whether or not a
         * getter here reads it.
         */
        fun getHeaderBackIcon(data: DefaultData) = icon("header_back", data)
        fun getHeaderSearchIcon(data: DefaultData) = icon("header_search", data)
        fun getHeaderShareIcon(data: DefaultData) = icon("header_share", data)
        fun getHeaderWishlistIcon(data: DefaultData) = icon("header_wishlist", data)
        fun getHeaderBookmarkIcon(data: DefaultData) = icon("header_bookmark", data)
        fun getHeaderCartIcon(data: DefaultData) = icon("header_cart", data)
        fun getHeaderProfileIcon(data: DefaultData) = icon("header_profile", data)
        /**
         * Listing screen icons; the keys must match the configuration exactly, since the lookup is
         * a plain map get.
         */
        fun getListingSortIcon(data: DefaultData) = icon("listing_sort", data)
        fun getListingFilterIcon(data: DefaultData) = icon("listing_filter", data)
        fun getListingListViewIcon(data: DefaultData) = icon("listing_list_view", data)
        fun getListingGridViewIcon(data: DefaultData) = icon("listing_grid_view", data)
        /**
         * Profile screen icons, resolved the same way; an absent or empty entry returns null.
         */
        fun getProfileRewardIcon(data: DefaultData) = icon("profile_reward", data)
        fun getProfileBookmarkIcon(data: DefaultData) = icon("profile_bookmark", data)
        fun getProfileWishlistIcon(data: DefaultData) = icon("profile_wishlist", data)
        fun getProfileOrderHistoryIcon(data: DefaultData) = icon("profile_order_history", data)
        fun getProfileSavedAddressIcon(data: DefaultData) = icon("profile_saved_address", data)
        fun getProfileChangePasswordIcon(data: DefaultData) = icon("profile_change_password", data)
        fun getProfileChatIcon(data: DefaultData) = icon("profile_chat", data)
        fun getProfileSettingsIcon(data: DefaultData) = icon("profile_settings", data)
        fun getProfileLogoutIcon(data: DefaultData) = icon("profile_logout", data)
        fun getProfileDeleteAccountIcon(data: DefaultData) = icon("profile_delete_account", data)
        /**
         * Settings screen icons; like the listing and profile keys, these do not start with
         * header_, so they never affect areAllHeaderIconBlack.
         */
        fun getSettingPushNotificationIcon(data: DefaultData) = icon("setting_push_notification", data)
        fun getSettingNotificationIcon(data: DefaultData) = icon("setting_notification", data)
        fun getSettingSiteIcon(data: DefaultData) = icon("setting_site", data)
        fun getSettingCurrencyIcon(data: DefaultData) = icon("setting_currency", data)
        fun getSettingLanguageIcon(data: DefaultData) = icon("setting_language", data)
        fun getSettingTermsAndConditionsIcon(data: DefaultData) = icon("setting_terms_and_conditions", data)
        fun getSettingChatIcon(data: DefaultData) = icon("setting_chat", data)
        fun getSettingAppearanceIcon(data: DefaultData) = icon("setting_appearance", data)
        fun getSettingOfflineIcon(data: DefaultData) = icon("setting_offline", data)
    }

    /**
     * Dashboard header and search switches and the main banner text alignment, all as strings.
     */
    data class DashboardScreen(
        val is_enable_header: String? = null,
        val is_enable_posts_search: String? = null,
        val is_enable_products_search: String? = null,
        val main_banner_text_align: String? = null,
    )

    /**
     * Login and signup screen images, layout, colours and text; user_id here is an Int, while
     * DefaultData.user_id is a String.
     */
    data class LoginSignupScreen(
        val login_screen_app_logo_image: String? = null,
        val login_screen_bg_image: String? = null,
        val login_screen_button_color: String? = null,
        val login_screen_button_color_object: ColorObject1? = null,
        val login_screen_button_text_color: String? = null,
        val login_screen_button_text_color_object: ColorObject1? = null,
        val login_screen_layout: String? = null,
        val login_screen_primary_color_object: ColorObject1? = null,
        val login_screen_primary_text_color_object: ColorObject1? = null,
        val login_screen_secondary_color_object: ColorObject1? = null,
        val login_screen_secondary_text_color_object: ColorObject1? = null,
        val login_screen_social_icons_shape: String? = null,
        val login_screen_social_icons_stack_status: Int? = null,
        val login_signup_screen_text: String? = null,
        val login_signup_screen_text_color: String? = null,
        val login_signup_screen_text_color_object: ColorObject1? = null,
        val login_signup_screen_text_font_family: String? = null,
        val login_signup_screen_text_font_size: String? = null,
        val opacity_color_object: ColorObject1? = null,
        val user_id: Int? = null,
    )

    /**
     * Subscription add-ons; the simple ones share Feature, which holds only a status Int.
     */
    data class SubscriptionAddOns(
        val consent_form_feature: ConsentFormFeature? = null,
        val customer_support_modules: CustomerSupportModules? = null,
        val iap: Iap? = null,
        val language_support_feature: Feature? = null,
        val multisite_support_feature: Feature? = null,
        val white_label_feature: Feature? = null,
    )

    /** A subscription add-on that is only switched on or off. */
    data class Feature(
        val status: Int? = null,
    )

    /**
     * The consent form add-on: a status Int and, in data, the form's settings.
     */
    data class ConsentFormFeature(
        val status: Int? = null,
        val data: Data? = null,
    ) {
        // The form's texts, layout, background image and button and text colours; form_bool is an
        // Int switch.
        data class Data(
            val consent_form_accept_button_text: String? = null,
            val consent_form_bg_image: String? = null,
            val consent_form_button_colour_object: ColorObject1? = null,
            val consent_form_button_text_colour_object: ColorObject1? = null,
            val consent_form_close_button_text: String? = null,
            val consent_form_layout: String? = null,
            val consent_form_primary_text_colour_object: ColorObject1? = null,
            val consent_form_secondary_text_colour_object: ColorObject1? = null,
            val form_bool: Int? = null,
            val form_description: String? = null,
            val form_title: String? = null,
        )
    }

    /**
     * Chat support: where chat links and the floating icon show, the list of chat modules with
     * their keys, and a status Int.
     */
    data class CustomerSupportModules(
        val chatSetting: ChatSetting? = null,
        val data: List<Module>? = null,
        val status: Int? = null,
    ) {
        /**
         * showFloatingChatIcon reads 0 when absent, unlike the other fields here, which are
         * nullable; the link switches are strings.
         */
        data class ChatSetting(
            val chatLinkIconNameInProfile: String? = null,
            val chatLinkTextInProfile: String? = null,
            val chatLinkTextInSettings: String? = null,
            val showChatLinkInProfile: String? = null,
            val showChatLinkInSettings: String? = null,
            val showFloatingChatIcon: Int = 0,
            val floatingChatIconName: String? = null,
            val floatingChatIconBgColorObject: ColorObject1? = null,
            val floatingChatIconColorObject: ColorObject1? = null,
            val floatingChatIconType: String? = null,
        )

        /** A chat module (e.g. Intercom) and its keys. */
        data class Module(
            val module: String? = null,
            val module_data: ModuleData? = null,
            val module_status: Int? = null,
        )

        /**
         * The Android key and app id of a chat module, and an Int switch for showing its chat on
         * every screen.
         */
        data class ModuleData(
            val android_api_key: String? = null,
            val android_app_id: String? = null,
            val show_chat_on_all_screen: Int? = null,
        )
    }

    /**
     * The in-app purchase add-on; only its Android switch is modelled.
     */
    data class Iap(
        val data: Data? = null,
    ) {
        /**
         * The Android switch reuses Feature, so it holds just a status Int.
         */
        data class Data(val android: Feature? = null)
    }
}
