/*
 * Defines the app's shared string and integer constants as compile-time values, grouped into
 * nested interfaces whose companion objects hold them, so code reads them as, for example,
 * Keys.Prefs.API_THEME. Because every member is a const val, Kotlin copies each value into the
 * code that uses it, so changing one means recompiling every module that reads it. The same string
 * sometimes appears under more than one group, such as "category_title" and "product_id", so the
 * group chosen affects only readability, not the value.
 */
package com.obvomex.app1.utililty

interface Keys {
    /**
     * Key names for stored or passed values; the string is the real key, so renaming a value here
     * leaves anything saved under the old string unreachable.
     */
    interface Prefs {
        companion object {
            const val API_THEME = "api_theme"
            const val AUTH_COOKIES = "auth_cookies"
            const val USER_PROFILE_DATA = "user_profile_data"
            const val SETTINGS_DATA = "settings_data"
            const val LOGIN_DATA = "login_data"
            /**
             * Values mix camelCase and snake_case, so copy the exact string rather than deriving
             * it from the constant's name.
             */
            const val POST_ID = "postId"
            const val PAGEID = "pageId"
            const val PAGE_SEARCH = "pageSearch"
            const val PAGETITLE = "pageTitle"
            const val FROM_BOTTOM = "fromBottom"
            const val POST_TITLE = "postTitle"
            const val BLOG_VIEW_TYPE = "blogViewType"
            const val FROM_CATEGORY = "fromCategory"
            const val SHARED_POST = "sharedPost"
            const val FROM_SEARCH = "fromSearch"
            const val FROM_START = "fromStart"
            /**
             * The value is "from_my_order", singular, although the constant name is plural.
             */
            const val FROM_MY_ORDERS = "from_my_order"
            const val POST_SEARCH = "postSearch"
            const val BOOKMARK = "bookmark"
            const val BOOKMARK_OFFLINE = "bookmark_offline"
            const val OFFLINE_MODE = "offline_mode"
            const val INIT_TIMESTAMP = "init_timestamp"
            const val COUNT = "count"
            const val CATEGORY_TITLE = "category_title"
            const val SEARCH_VALUE = "searchValue"
            const val CUSTOM_SEARCH = "customSearch"
            const val CUSTOM_TITLE = "customTitle"
            const val NOTIFICATION_DATA = "notification_data"
            const val DASHBOARD_DATA = "dashboard_data"
            const val MERGE_APP_NAME = "MergeAppName"
            const val MULTISITE_SELECTED = "multisite_selected"
            const val MULTISITE = "multiSite"
            const val DEFAULT_DATA = "default_data"
            /**
             * Kept apart from CLIENT_ID and CLIENT_SECRET below, since each pair has its own
             * string and the two never share stored entries.
             */
            const val DEFAULT_CLIENT_ID = "def_client_id"
            const val DEFAULT_CLIENT_SECRET = "def_client_secret"
            const val CLIENT_ID = "client_id"
            const val CLIENT_SECRET = "client_secret"
            const val ALL_POSTS = "allPost"
            const val CONSENT_DATA = "consentData"
            const val CHAT_TITLE = "chat_title"
            const val ALL_COUNTRIES = "all_countries"
            const val SHIPPING_COUNTRIES = "shipping_countries"
            const val BILLING_COUNTRIES = "billing_countries"
            const val CART_PRODUCTS = "cart_products"
            const val WISH_LIST = "wish_list"
            const val LANGUAGE = "language"
            /**
             * The constant names say NEW_LANGUAGE while the values say selected_language; compare
             * by constant, not by spelling.
             */
            const val NEW_LANGUAGE_CODE = "selected_language_code"
            const val NEW_LANGUAGE_NAME = "selected_language_name"
            const val RECENTLY_VIEWED_PRODUCTS = "recently_viewed_products"
            const val PRODUCT_LIST_TITLE = "productListTitle"
            const val FROM_HOME_SCREEN = "from_home_screen"
            const val ID_LIST = "id_list"
            const val CATEGORY_CHILD_LIST = "category_child_list"
            const val IS_LOGGED_IN = "isLoggedIn"
            const val APP_MONETIZATION_DATA = "app_monetization_data"
            const val STICKY = "is_sticky"
            const val MORE_PAGES = "more_pages"
            const val PRODUCT_URL = "product_url"
            const val PRODUCT_ID = "product_id"
            const val PRODUCT_LINES = "product_lines"
            const val PRODUCT_SEARCH = "productSearch"
            const val SAVED_CHECKOUT_FIELDS = "saved_checkout_fields"
            const val LOCAL_BILLING_DATA = "local_billing_data"
            const val LOCAL_SHIPPING_DATA = "local_shipping_data"
            const val CHECKOUT_FIELD_DATA = "checkout_fields_data"
            const val PAYMENT_METHOD_RESPONSE = "payment_method_response"
            const val PAYMENT_URL = "payment_url"
            const val FILTER_URL = "filter_url"
            const val SHIPPING_METHOD_RESPONSE = "shipping_method_response"
            const val ORDER_ID = "order_id"
            const val ORDER_STATUS = "order_status"
            /**
             * Shares the value "order" with Keys.Api.ORDER, so a key from one group also matches a
             * lookup done with the other.
             */
            const val ORDER = "order"
            const val CATEGORY_URL = "category_url"
            const val ORDER_BY = "order_by"
            const val FROM_POST = "fromPost"

        }
    }

    /**
     * An integer code, unlike the string keys elsewhere; two codes in this group must stay unequal
     * if one handler is meant to tell them apart.
     */
    interface Codes {
        companion object {
            const val GOOGLE_LOGIN = 102
        }
    }

    /**
     * Identifiers spelled like fragment class names; PROFILE_FRAGMENT's value ends in "Compose"
     * while its constant name does not, so match on the constant.
     */
    interface Fragments {
        companion object {
            const val HOME_FRAGMENT = "HomeFragment"
            const val PRODUCT_DETAILS_FRAGMENT = "ProductDetailsFragment"
            const val PRODUCT_LIST_FRAGMENT = "ProductListFragment"
            const val WISH_LIST_FRAGMENT = "WishListFragment"
            const val PROFILE_FRAGMENT = "ProfileFragmentCompose"
        }
    }

    /**
     * The string values describe corner styles, not the shape words in the constant names: SQUARE
     * maps to "sharp_corner".
     */
    interface CategoryShapes {
        companion object {
            const val SQUARE = "sharp_corner"
            const val CIRCULAR = "circular_corner"
            const val ROUNDED = "round_corner"
        }
    }
    /**
     * Four distinct strings, and they do not mirror the constant names exactly, so parse incoming
     * values against these constants.
     */
    interface LayoutAlignmentTypes {
        companion object {
            const val CENTER = "center"
            /**
             * TOP is "up", not "top", and DOWN ("down") is a separate value from BOTTOM
             * ("bottom"), so checks that treat both as one case must test both.
             */
            const val TOP = "up"
            const val BOTTOM = "bottom"
            const val DOWN = "down"
        }
    }

    /**
     * Lower-case type names a field definition can carry; any other string matches none of these.
     */
    interface CustomFieldDataTypes {
        companion object {
            const val TEXT = "text"
            const val NUMBER = "number"
            const val EMAIL = "email"
            const val PASSWORD = "password"
        }
    }

    /**
     * "asc" and "desc" are common sort directions, while "featured" is a third choice rather than
     * a direction.
     */
    interface Sorting {
        companion object {
            const val ASCENDING = "asc"
            const val DESCENDING = "desc"
            const val FEATURED = "featured"
        }
    }

    /**
     * Two layout modes; a stored value equal to neither matches no branch that tests these
     * constants.
     */
    interface ViewType {
        companion object {
            const val LIST = "list"
            const val GRID = "grid"
        }
    }

    /**
     * Each ad kind is identified by its string value.
     */
    interface AdvertisementType {
        companion object {
            const val BANNER = "banner"
            const val INTERSTITIAL = "interstitial"
            /**
             * The constant SCRIPT carries the value "custom", so code receiving "custom" should
             * test it against SCRIPT.
             */
            const val SCRIPT = "custom"
        }
    }

    /**
     * The same three platforms as AppProductType, encoded as integers 4, 5 and 6; nothing here
     * converts between the two forms, so callers must map them explicitly.
     */
    interface AppType {
        companion object {
            const val WORDPRESS = 4
            const val WOO_COMMERCE = 5
            const val SHOPIFY = 6
        }
    }

    /**
     * The string form of the platform set; WOOCOMMERCE is spelled without an underscore, unlike
     * AppType.WOO_COMMERCE.
     */
    interface AppProductType {
        companion object {
            const val WORDPRESS = "wordpress"
            const val WOOCOMMERCE = "woocommerce"
            const val SHOPIFY = "shopify"
        }
    }

    /**
     * Icon outline styles; CIRCLE and OVAL are separate values, as are SQUARE and RECTANGLE.
     */
    interface SocialLoginIconsTypes {
        companion object {
            const val OVAL = "oval"
            const val CIRCLE = "circle"
            const val RECTANGLE = "rectangle"
            const val SQUARE = "square"
        }
    }

    /**
     * Keys for values passed between screens; several repeat strings from Prefs or Api, such as
     * "category_title", "product_id" and "email".
     */
    interface Extras {
        companion object {
            const val ADMIN_TOKEN = "admin_token"
            const val CUSTOM_API = "custom_api"
            const val FROMSKIP = "from_skip"
            const val HIDE_BOTTOM_BAR = "hide_bottom_bar"
            const val SEARCH_PRODUCT = "search_product"
            const val SEARCH_POST = "search_post"
            const val SEARCH_PAGE = "search_page"
            const val SEARCH_CUSTOM = "search_custom"
            const val REST_BASE = "rest_base"
            const val TAXONOMY = "taxonomy"
            const val SLUG = "slug"
            const val URL = "url"
            const val ITEM_TYPE = "item_type"
            const val POST_TYPE = "post_type"
            const val TITLE = "title"
            /**
             * SELECTED_ID uses the bare key "id".
             */
            const val SELECTED_ID = "id"
            const val IS_NESTED_WEBVIEW = "is_nested_webview"
            const val SHOW_FREE_PLAN = "show_free_plan"
            const val FIRST_NAME = "first_name"
            const val LAST_NAME = "last_name"
            const val EMAIL = "email"
            const val CATEGORY_TITLE = "category_title"
            /**
             * CATEGORY_ID uses the plural string "categories", the same as Keys.Api.CATEGORIES.
             */
            const val CATEGORY_ID = "categories"
            const val PRODUCT_ID = "product_id"
            const val DISABLE_WEBVIEW_HEADER = "disable_webview_header"
            const val IS_SUBCATEGORY = "is_subcategory"
            const val IS_CATEGORY_CHILD_LIST = "is_category_child_list"
            const val CUSTOM_API_PAGE = "custom_api_page"
            const val TOTAL_PRICE = "total_price"
            const val FROM_CART = "from_cart_screen"
            const val UPDATE_PROFILE_IN_CHECKOUT = "update_profile_in_checkout"
            const val IS_EDIT_ADDRESS = "is_edit_address"
            const val SHOW_HOME_HEADER = "show_home_header"
            const val FROM_START_UP = "from_app_launch"
            const val OPEN_MORE_PAGES = "open_more_pages"
            const val RADIO_DEFAULT_SELECTION = "radio_default_selection"
            const val BOTTOM_SHEET_SCREEN = "bottom_sheet_screen"


        }
    }

    /**
     * Request field, query parameter and header names; the strings must match exactly what the
     * server expects, so do not rename them.
     */
    interface Api {
        companion object {
            /**
             * The header-style names here, such as AmsClientSecret, UDID and AmsClientID, are
             * case-sensitive wherever the receiving side compares them exactly.
             */
            const val CLIENT_SECRET = "AmsClientSecret"
            const val UDID = "UDID"
            const val AMS_CLIENT_ID = "AmsClientID"
            /**
             * The X-App- names are custom request headers; each carries one fact about the calling
             * app.
             */
            const val APP_VERSION = "X-App-Ver"
            const val APP_CODE_VERSION = "X-App-Code-Ver"
            const val APP_DEVICE_TYPE = "X-App-Device-Type"
            /**
             * The value "client_id" is the same as Keys.Prefs.CLIENT_ID, though the two groups
             * serve different roles.
             */
            const val CLIENTID = "client_id"
            const val ACCEPT = "Accept"
            const val REVIEW = "review"
            const val RATING = "rating"
            const val REVIEWER = "reviewer"
            const val REVIEWER_EMAIL = "reviewer_email"
            const val KEY = "key"
            const val TAGS = "tags"
            const val USERNAME = "username"
            const val PASSWORD = "password"
            const val REGISTER_TYPE = "register_type"
            const val TIMESTAMP = "timestamp"
            const val SEARCH = "search"
            const val BLOG_ID = "blog_id"
            const val FIRST_NAME = "first_name"
            const val LAST_NAME = "last_name"
            const val EMAIL = "email"
            const val PHONE = "phone"
            const val SOCIAL_ID = "social_id"
            const val SOCIAL_ACCESS_TOKEN = "social_access_token"
            const val LOGIN_TYPE = "login_type"
            const val OTP = "otp"
            /**
             * Content-Type, Accept and Authorization are standard HTTP header names.
             */
            const val CONTENT_TYPE = "Content-Type"
            const val OLD_PASSWORD = "old_password"
            const val NEW_PASSWORD = "new_password"
            const val CONFIRM_PASSWORD = "confirm_password"
            const val AUTHOR = "author"
            const val ORDER = "order"
            const val PER_PAGE = "per_page"
            const val PRODUCT_ID = "product_id"
            const val STICKY = "sticky"
            const val SEARCH_FIELD = "search_field"
            /**
             * _EMBED is "_embed" with a leading underscore, distinct from EMBED ("embed"), and the
             * two are not interchangeable.
             */
            const val _EMBED = "_embed"
            const val CATEGORIES = "categories"
            const val BILLING = "billing"
            const val SHIPPING = "shipping"
            const val PRODUCT = "product"
            const val EMBED = "embed"
            const val PAGE = "page"
            const val LIMIT = "limit"
            /**
             * The trailing "[]" is the common form for sending a list as repeated query parameters
             * under one name.
             */
            const val INCLUDE = "include[]"
            const val AUTHORIZATION = "Authorization"
            const val CATEGORY_TITLE = "category_title"
            const val TAXONOMY_TITLE = "taxonomy_title"
            const val PAGE_ID = "page_id"
            const val PAGE_TITLE = "page_title"
            const val BLOG_TITLE = "blog_title"
            /**
             * Another custom X-App- header, holding a demo token.
             */
            const val DEMO_TOKEN = "X-App-Demo-Token"
        }
    }
}
