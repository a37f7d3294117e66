/*
 * Holds app-wide shopping, content and settings state in one shared object, and persists most of
 * it as JSON strings under fixed Prefs keys. Most stored kinds come as a pair: a setter serializes
 * with Gson and saves the string, and a getter reads it back. The getter treats an empty value,
 * and for some lists the text "0", as nothing stored, and then returns null or an empty
 * collection. The selected product, the address flags, the subcategory list, the last fragment and
 * the parsed DefaultData live only in fields; setDefaultData(context, data) both fills that field
 * and saves the raw text. The cart under "cart_products" is kept oldest first on disk, while
 * getCartProducts hands it out newest first and removeCartProduct takes positions in that
 * newest-first order. isLanguageEnabled and setImageResources push settings read from DefaultData
 * into the AMSLanguageUtils and AMSIconUtils helpers.
 */
package com.obvomex.app1.network

import android.content.Context
import android.widget.Toast
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.authCookies.AuthCookiesData
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.checkoutFields.CheckoutFieldData
import com.obvomex.app1.network.models.checkoutFields.MetaData
import com.obvomex.app1.network.models.checkoutFields.MetaDataField
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.defaultData.AppMonetizationData
import com.obvomex.app1.network.models.defaultData.AppMonetizationDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.notifications.NotificationHandler
import com.obvomex.app1.network.models.order.ProductItems
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.shipping.ShippingMethodResponse
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Callers share state by going through getInstance() or the instance property. Constructing
 * ApiData directly gives a separate object whose in-memory fields are not shared with the rest of
 * the app.
 */
class ApiData {
    companion object {
        /**
         * Created on the first getInstance call and reused after that; nothing in this class
         * resets it.
         */
        private var apiData: ApiData? = null
        fun getInstance(): ApiData {
            if (apiData == null) {
                apiData = ApiData()
            }
            return apiData!!
        }
        /**
         * The getter is renamed for the JVM because a property named instance would otherwise
         * compile to getInstance(), the same signature as the function above.
         */
        @get:JvmName("sharedInstance") val instance: ApiData get() = getInstance()

    }

    var showPublishDateListing = 1
    /**
     * Filled and returned by getPostSearchData. It keeps its last value when the stored search
     * list is "0", so it is null until a list has been read.
     */
    var postSearchList: ArrayList<String>? = null
    /**
     * Cache for isLanguageEnabled(context); null means not yet computed. Setting it back to null
     * makes the next call re-read DefaultData and reconfigure AMSLanguageUtils.
     */
    var isLanguageEnabled: Boolean? = null

    /**
     * Held only in memory, so getAMSSubCategoryList requires setAMSSubCategoryList to have run
     * earlier in the same process.
     */
    private var subAMSCategoryList: List<AMSPageListValue>? = null
    /**
     * These three flags are held only in memory, not in Prefs, so each starts false in every new
     * process.
     */
    private var useBillingAddressForShippingAddress = false
    private var shipToDiffAddress = false
    private var shippingDisabled = false
    /**
     * Set only through setSelectedProduct. Reading it through getSelectedProduct before that
     * throws, which is why isSelectedProductInitialized exists for callers to check first.
     */
    private lateinit var selectedProductDetails: Pair<Value, String>
    /**
     * The JvmName renames stop the property accessors from compiling to getDefaultData() and
     * setDefaultData(DefaultData?). The explicit functions below already declare those JVM
     * signatures, and two declarations with the same signature would clash.
     */
    var defaultData: DefaultData? = null
        @JvmName("defaultDataValue") get
        @JvmName("defaultDataValue") set
    /**
     * Holds the fragment last passed to setLastUsedFragment; getLastUsedFragment returns null
     * until one has been set.
     */
    private lateinit var lastUsedFragment: BaseFragment<*, *, *>

    /**
     * Records the product with its attribute string (empty by default), then moves the product to
     * the front of the persisted recently viewed list.
     */
    fun setSelectedProduct(context : Context, product: Value, attributes: String = "") {
        this.selectedProductDetails = Pair(product, attributes)
        addRecentlyViewedProduct(context, product)
    }

    fun getSelectedProduct(): Pair<Value, String> {
        return selectedProductDetails
    }

    fun isSelectedProductInitialized(): Boolean {
        return this::selectedProductDetails.isInitialized
    }

    fun isShippingAddressSameAsBillingAddress(): Boolean {
        return useBillingAddressForShippingAddress
    }

    fun setSameBillingAndShippingAddress(value: Boolean) {
        useBillingAddressForShippingAddress = value
    }


    /**
     * Replaces only the in-memory value; nothing is written to Prefs, unlike
     * setDefaultData(context, data).
     */
    fun setDefaultData(defaultData: DefaultData?) {
        this.defaultData = defaultData
    }

    fun getDefaultData(): DefaultData? {
        return defaultData
    }



    /**
     * Reads and parses Prefs on every call without touching the defaultData field, so its result
     * can differ from getDefaultData() until setDefaultData(context, data) brings the two in step.
     * With nothing stored it parses "{}", giving an empty DefaultData instead of null.
     */
    fun getDefaultData(context: Context): DefaultData {
        val defaultDataJsonString = Prefs.getString(context = context, key = "default_data")
        return if (!defaultDataJsonString.isNullOrEmpty()) {
            val gson = Gson()
            gson.fromJson(defaultDataJsonString, DefaultData::class.java)
        } else {
            val gson = Gson()
            gson.fromJson("{}", DefaultData::class.java)
        }

    }

    /**
     * Reads the post settings flag, converts it to Int and applies isEnabled. Any missing level in
     * the chain yields false.
     */
    fun isBlogWebviewEnabled(defaultData: DefaultData?): Boolean {
        return defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt()
            ?.isEnabled() ?: false
    }

    /**
     * Does the language setup only on the first call, while the cached field is null, and returns
     * the cached answer afterwards. It loads defaultData from Prefs if the field is still empty.
     * Languages count as enabled when the language support add-on status is 1. It then configures
     * AMSLanguageUtils and finally picks the downloaded language from the user's stored choice or
     * from the default.
     */
    fun isLanguageEnabled(context: Context): Boolean {
        if (isLanguageEnabled == null) {
            if (defaultData == null) {
                val defaultDataJsonString = Prefs.getString(context, "default_data")
                defaultData = if (!defaultDataJsonString.isNullOrEmpty()) {
                    val gson = Gson()
                    gson.fromJson(defaultDataJsonString, DefaultData::class.java)
                } else {
                    val gson = Gson()
                    gson.fromJson("{}", DefaultData::class.java)
                }
            }
            // The default language is the part before the first underscore: "pt_BR" gives "pt". A
            // missing or empty language falls back to "en".
            var defaultLang =defaultData?.language.orEmpty().split("_").first()
            if (defaultLang.isEmpty()) defaultLang = "en"
            isLanguageEnabled =
                defaultData?.theme?.subscription_add_ons?.language_support_feature?.status == 1

            // Auto-translate follows its own general setting, but it is only turned on when
            // language support is enabled; otherwise both flags are cleared and the source
            // language is not set.
            if (isLanguageEnabled == true) {
                val autoTranslateEnabled =
                    defaultData?.theme?.app_settings?.general_settings?.enable_auto_translate == 1
                AMSLanguageUtils.setAutoTranslateEnabled(autoTranslateEnabled)
                AMSLanguageUtils.setLanguageEnabled(isLanguageEnabled ?: false)
                AMSLanguageUtils.setSourceLanguage(defaultLang)


            } else {
                AMSLanguageUtils.setAutoTranslateEnabled(false)
                AMSLanguageUtils.setLanguageEnabled(false)
            }

            try {
                val selectedLangCode = Prefs.getString(context, "selected_language_code")
                // GET FROM SHARED PREFERENCES
                if (defaultData?.theme?.app_settings?.general_settings?.enable_language_selection == 1) {
                    // A stored code of "0" or an empty string counts as no choice, so the default
                    // language is applied.
                    if (selectedLangCode != "0" && selectedLangCode.isNotEmpty() && selectedLangCode.length > 0) {
                        // USER SELECTED ANY CHOICE
                        AMSLanguageUtils.setDownloadedLanguage(selectedLangCode)
                    } else {
                        // USER DID NOT SELECT ANY LANGUAGE SO APPLY FROM DEFAULT DATA
                        AMSLanguageUtils.setDownloadedLanguage(defaultLang)
                    }
                } else {
                    // LANGUAGE SETTING IS NOT ON IN APP SETTINGS
                    // SET DEFAULT LANGUAGE
                    // REMOVE FROM SHARED PREF IF ANY
                    val language = Prefs.getString(context, "language")
                    // Clearing the stored code and name means that if language selection is
                    // switched on later, the user starts again from the default language.
                    Prefs.remove(context, "selected_language_code")
                    Prefs.remove(context, "selected_language_name")
                    AMSLanguageUtils.setDownloadedLanguage(defaultLang)
                }

            } catch (ex: Exception) {
                // Errors from Prefs or AMSLanguageUtils here are only logged; the enabled flag
                // already cached above is still returned.
                ex.printStackTrace()
            }

        }

        return isLanguageEnabled ?: false
    }

    /**
     * Parses before saving, so a string Gson cannot parse throws before anything is written to
     * Prefs.
     */
    fun setDefaultData(context: Context, data: String) {
        setDefaultData(data)
        Prefs.saveString(context, "default_data", data)
    }

    /**
     * Shared by setDefaultData(context, data). A parse failure propagates to the caller and leaves
     * the previous field value in place.
     */
    private fun setDefaultData(data: String) {
        this.defaultData = Gson().fromJson(data, DefaultData::class.java)
    }

    fun setWishListData(context: Context, arrayList: ArrayList<String>) {
        val gson = Gson()
        val list = gson.toJson(arrayList)
        Prefs.saveString(context, "wish_list", list)
    }


    /**
     * The raw ArrayList class is enough here because string elements come back as String. An empty
     * value or "0" gives an empty list.
     */
    fun getWishListData(context: Context): ArrayList<String> {
        val json = Prefs.getString(context, "wish_list")
        val gson = Gson()
        var array = arrayListOf<String>()

        if (json == "0" || json.isEmpty() || json.length == 0) {

        } else {
            if (json != null && json.isNotEmpty()) {
                array = gson.fromJson(json, ArrayList::class.java) as ArrayList<String>
            }

        }
        return array
    }

    fun setBookmarkData(context: Context, arrayList: ArrayList<Long>) {
        val gson = Gson()
        val list = gson.toJson(arrayList)
        Prefs.saveString(context, "bookmark", list)
    }

    /**
     * The TypeToken makes Gson produce Long elements; with the raw ArrayList class, JSON numbers
     * would come back as Double. An empty value or "0" gives an empty list.
     */
    fun getBookmarkData(context: Context): ArrayList<Long> {
        val json = Prefs.getString(context, "bookmark")
        val gson = Gson()
        var array = arrayListOf<Long>()

        if (json == "0" || json.isEmpty() || json.length == 0) {

        } else {
            if (json != null && json.isNotEmpty()) {
                val listPostType = object : TypeToken<ArrayList<Long>>() {}.type
                array = gson.fromJson(json, listPostType)
            }

        }
        return array
    }

    fun setBookmarkOfflineData(context: Context, arrayList: ArrayList<Long>) {
        val gson = Gson()
        val list = gson.toJson(arrayList)
        Prefs.saveString(context, "bookmark_offline", list)
    }

    /**
     * Same format as getBookmarkData but under its own key, so the offline bookmark list is stored
     * apart from the online one.
     */
    fun getBookmarkOfflineData(context: Context): ArrayList<Long> {
        val json = Prefs.getString(context, "bookmark_offline")
        val gson = Gson()
        var array = arrayListOf<Long>()

        if (json == "0" || json.isEmpty() || json.length == 0) {

        } else {
            if (json != null && json.isNotEmpty()) {
                val listPostType = object : TypeToken<ArrayList<Long>>() {}.type
                array = gson.fromJson(json, listPostType)
            }

        }
        return array
    }

    /**
     * Gson writes the map as a JSON object with the Long keys as strings, and getBookmarkList
     * turns them back into Long through its TypeToken.
     */
    fun saveBookmarkList(idList: HashMap<Long, Boolean>, context: Context) {
        val gson = Gson()
        val list = gson.toJson(idList)
        Prefs.saveString(context, "id_list", list)
    }

    /**
     * Never returns null: missing data, a null parse result and any parse error all give a new
     * empty map.
     */
    fun getBookmarkList(context: Context): HashMap<Long, Boolean> {
        val json = Prefs.getString(context, "id_list")
        val gson = Gson()
        var mapInfoRetrieved: HashMap<Long, Boolean>

        try {
            if (json.isNullOrEmpty() || json.length == 0 || json == "0") {
                mapInfoRetrieved = HashMap<Long, Boolean>()
                return mapInfoRetrieved
            } else {
                mapInfoRetrieved = gson.fromJson(
                    json, object : TypeToken<HashMap<Long, Boolean>>() {}.type
                )
                if (mapInfoRetrieved == null) {
                    mapInfoRetrieved = HashMap<Long, Boolean>()
                }
                return mapInfoRetrieved
            }

        } catch (ex: Exception) {
            mapInfoRetrieved = HashMap<Long, Boolean>()
            return mapInfoRetrieved
        }
    }

    /**
     * Each call overwrites the whole stored NotificationHandler.
     */
    fun setNotificationData(context: Context, data: NotificationHandler) {
        val gson = Gson()
        val list = gson.toJson(data)
        Prefs.saveString(context, "notification_data", list)
    }

    /**
     * Returns null when nothing has been stored.
     */
    fun getNotificationData(context: Context): NotificationHandler? {
        val json = Prefs.getString(context, "notification_data")
        var data: NotificationHandler? = null

        if (json.isNotEmpty() && json.length > 0) {
            data = Gson().fromJson(json, NotificationHandler::class.java)
        }

        return data
    }

    /**
     * With nothing stored, returns an empty list rather than null.
     */
    fun getMorePagesData(context: Context): ArrayList<Value>? {

        val json = Prefs.getString(context, "more_pages")
        val gson = Gson()
        var array = arrayListOf<Value>()

        if (json.length > 0) {
            val listPostType = object : TypeToken<ArrayList<Value?>?>() {}.type
            array = gson.fromJson(json, listPostType)
        }
        return array
    }

    fun storeMorePagesData(context: Context, arrayList: ArrayList<Value>) {
        val list = Gson().toJson(arrayList)
        Prefs.saveString(context, "more_pages", list)
    }

    /**
     * Reads the list written by setAdvertisementsData. AppMonetizationData is returned as the
     * ArrayList it extends, and the result is null when nothing is stored.
     */
    fun getAdvertisementsData(context: Context): ArrayList<AppMonetizationDataItem>? {
        val json = Prefs.getString(context, "app_monetization_data")
        var data: ArrayList<AppMonetizationDataItem>? = null

        if (json.isNotEmpty() && json.length > 0) {
            data = Gson().fromJson(json, AppMonetizationData::class.java)
        }

        return data
    }

    /**
     * Sorts by ad_position parsed as Int, so positions "3", "1", "2" are stored in the order 1, 2,
     * 3. If any position fails to parse, the exception is logged and the incoming order is saved
     * as is.
     */
    fun setAdvertisementsData(context: Context, data: AppMonetizationData) {
        var sortedData: List<AppMonetizationDataItem> = data
        try {
            sortedData = data.sortedBy { it.ad_position.toInt() }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val list = Gson().toJson(sortedData)
        Prefs.saveString(context, "app_monetization_data", list)
    }

    /**
     * Updates one cart line's quantity in place. Variable products are matched by variationId
     * against the id's decimal text (id 57 matches "57"), and simple products by item id. With no
     * cart stored it shows a toast and returns false. Otherwise it rewrites the cart and returns
     * true, even when no line matched.
     */
    fun setCartQuantity(
        context: Context,
        id: Long,
        quantity: String,
        product: Value
    ): Boolean {
        val gson = Gson()
        val json = Prefs.getString(context, "cart_products")
        if (json.isEmpty() || json.length == 0) {
            Toast.makeText(
                context, context.resources.getString(R.string.cart_empty_stringset),
                Toast.LENGTH_SHORT
            ).show()
            return false

        } else {
            var array = arrayListOf<CartProductItem>()

            val listType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
            try {
                array = gson.fromJson(json, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            var index = -1
            var isSimpleProduct = false
            if (product.type == "simple") {
                isSimpleProduct = true
            }

            if (!isSimpleProduct) {
                // VARIANT
                for ((i, item) in array.withIndex()) {
                    if (item.variationId == id.toString()) {
                        index = i
                        break
                    }

                }
            } else {
                // SIMPLE PRODUCT
                for ((i, item) in array.withIndex()) {
                    if (item.id == id) {
                        index = i
                        break
                    }

                }
            }

            if (index >= 0) {
                array[index].quantity = quantity
            }

            val list = gson.toJson(array)
            Prefs.saveString(context, "cart_products", list)
            return true
        }

    }

    /**
     * Same as setCartQuantity, but it always matches on item id, so a variation line is only found
     * if its id equals the given id.
     */
    fun setCartQuantityWithId(context: Context, id: Long, quantity: String): Boolean {
        val gson = Gson()
        val json = Prefs.getString(context, "cart_products")
        if (json.isEmpty() || json.length == 0) {
            Toast.makeText(
                context, context.resources.getString(R.string.cart_empty_stringset),
                Toast.LENGTH_SHORT
            ).show()
            return false

        } else {
            var array = arrayListOf<CartProductItem>()

            val listType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
            try {
                array = gson.fromJson(json, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            var index = -1

            for ((i, item) in array.withIndex()) {
                if (item.id == id) {
                    index = i
                    break
                }

            }
            if (index >= 0) {
                array[index].quantity = quantity
            }

            val list = gson.toJson(array)
            Prefs.saveString(context, "cart_products", list)
            return true
        }

    }

    fun setCheckoutFields(context: Context, checkoutFieldData: CheckoutFieldData) {
        val gson = Gson()
        val list = gson.toJson(checkoutFieldData)
        Prefs.saveString(context, "checkout_fields_data", list)
    }

    /**
     * Returns null when nothing is stored; the saved-field, payment-method and shipping-method
     * getters below use the same empty check.
     */
    fun getCheckoutFields(context: Context): CheckoutFieldData? {
        val list = object : TypeToken<CheckoutFieldData>() {}.type
        val json = Prefs.getString(context, "checkout_fields_data")

        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun setSavedCheckoutFields(context: Context, list: ArrayList<MetaDataField>) {
        val gson = Gson()
        val json = gson.toJson(list)
        Prefs.saveString(context, "saved_checkout_fields", json)
    }

    fun getSavedCheckoutFields(context: Context): MetaData? {
        val list = object : TypeToken<MetaData>() {}.type
        val json = Prefs.getString(context, "saved_checkout_fields")

        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun setPaymentMethod(context: Context, shippingMethodResponse: PaymentMethodResponse) {
        val gson = Gson()
        val list = gson.toJson(shippingMethodResponse)
        Prefs.saveString(context, "payment_method_response", list)
    }

    fun getPaymentMethod(context: Context): PaymentMethodResponse? {
        val list = object : TypeToken<PaymentMethodResponse>() {}.type
        val json = Prefs.getString(context, "payment_method_response")

        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun setShippingMethod(context: Context, shippingMethodResponse: ShippingMethodResponse) {
        val gson = Gson()
        val list = gson.toJson(shippingMethodResponse)
        Prefs.saveString(context, "shipping_method_response", list)
    }

    fun getShippingMethod(context: Context): ShippingMethodResponse? {
        val list = object : TypeToken<ShippingMethodResponse>() {}.type
        val json = Prefs.getString(context, "shipping_method_response")

        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, list)
        }
    }

    /**
     * Three country lists are kept apart under separate keys: all countries, billing countries and
     * shipping countries. Their getters return an empty list when nothing is stored.
     */
    fun setCountries(context: Context, data: List<CountryDataItem>) {
        val gson = Gson()
        val list = gson.toJson(data)
        Prefs.saveString(context, "all_countries", list)
    }

    fun getAllCountries(context: Context): List<CountryDataItem> {
        val list = object : TypeToken<List<CountryDataItem>>() {}.type
        val json = Prefs.getString(context, "all_countries")

        return if (json.isEmpty()) {
            arrayListOf()
        } else {
            Gson().fromJson(json, list)
        }
    }

    /**
     * Order line items have their own key; getProductLines returns an empty list when nothing is
     * stored.
     */
    fun setProductLines(context: Context, data: List<ProductItems>) {
        val gson = Gson()
        val list = gson.toJson(data)
        Prefs.saveString(context, "product_lines", list)
    }

    fun getProductLines(context: Context): List<ProductItems> {
        val list = object : TypeToken<List<ProductItems>>() {}.type
        val json = Prefs.getString(context, "product_lines")

        return if (json.isEmpty()) {
            arrayListOf()
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun setBillingCountries(context: Context, data: List<CountryDataItem>) {
        val gson = Gson()
        val list = gson.toJson(data)
        Prefs.saveString(context, "billing_countries", list)
    }

    fun getAllBillingCountries(context: Context): List<CountryDataItem> {
        val list = object : TypeToken<List<CountryDataItem>>() {}.type
        val json = Prefs.getString(context, "billing_countries")

        return if (json.isEmpty()) {
            arrayListOf()
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun setShippingCountries(context: Context, data: List<CountryDataItem>) {
        val gson = Gson()
        val list = gson.toJson(data)
        Prefs.saveString(context, "shipping_countries", list)
    }

    fun getAllShippingCountries(context: Context): List<CountryDataItem> {
        val list = object : TypeToken<List<CountryDataItem>>() {}.type
        val json = Prefs.getString(context, "shipping_countries")

        return if (json.isEmpty()) {
            arrayListOf()
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun storePageSearchData(context: Context, arrayList: ArrayList<String>) {
        val list = Gson().toJson(arrayList)
        Prefs.saveString(context, "pageSearch", list)
    }

    /**
     * Stored search terms come back as an empty list when the value is empty or "0". The product
     * and custom search getters below work the same way under their own keys.
     */
    fun getPageSearchData(context: Context): ArrayList<String>? {

        val json = Prefs.getString(context, "pageSearch")
        val gson = Gson()
        var array = arrayListOf<String>()

        if (json != "0" && json.isNotEmpty() && json.length > 0) {
            array = gson.fromJson(json, ArrayList::class.java) as ArrayList<String>
        }
        return array
    }

    /**
     * The local shipping and billing addresses are stored as separate JSON objects, and each
     * getter returns null when its key is empty.
     */
    fun storeLocalShippingData(context: Context, shipping: Shipping) {
        val list = Gson().toJson(shipping)
        Prefs.saveString(context, "local_shipping_data", list)
    }

    fun getLocalShippingData(context: Context): Shipping? {
        val list = object : TypeToken<Shipping>() {}.type
        val json = Prefs.getString(context, "local_shipping_data")

        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun storeLocalBillingData(context: Context, billing: Billing) {
        val list = Gson().toJson(billing)
        Prefs.saveString(context, "local_billing_data", list)
    }

    fun getLocalBillingData(context: Context): Billing? {
        val list = object : TypeToken<Billing>() {}.type
        val json = Prefs.getString(context, "local_billing_data")

        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, list)
        }
    }

    fun storeProductSearchData(context: Context, arrayList: ArrayList<String>) {
        val list = Gson().toJson(arrayList)
        Prefs.saveString(context, "productSearch", list)
    }

    fun getProductSearchData(context: Context): ArrayList<String> {

        val json = Prefs.getString(context, "productSearch")
        val gson = Gson()
        var array = arrayListOf<String>()

        if (json != "0" && json.isNotEmpty() && json.length > 0) {
            array = gson.fromJson(json, ArrayList::class.java) as ArrayList<String>
        }
        return array
    }

    fun storeCustomSearchData(context: Context, arrayList: ArrayList<String>) {
        val list = Gson().toJson(arrayList)
        Prefs.saveString(context, "customSearch", list)
    }

    fun getCustomSearchData(context: Context): ArrayList<String> {

        val json = Prefs.getString(context, "customSearch")
        val gson = Gson()
        var array = arrayListOf<String>()

        if (json != "0" && json.isNotEmpty() && json.length > 0) {
            array = gson.fromJson(json, ArrayList::class.java) as ArrayList<String>
        }
        return array
    }

    fun storePostSearchData(context: Context, arrayList: ArrayList<String>) {
        val list = Gson().toJson(arrayList)
        Prefs.saveString(context, "postSearch", list)
    }

    /**
     * Unlike the other search getters, this one also keeps its result in postSearchList. A stored
     * "0" skips parsing and returns whatever that field already held.
     */
    fun getPostSearchData(context: Context): ArrayList<String>? {

        val json = Prefs.getString(context, "postSearch")
        val gson = Gson()
        if (json != "0") {
            postSearchList = gson.fromJson(json, ArrayList::class.java) as ArrayList<String>?
        }

        return postSearchList


    }

    /**
     * Returns the list newest first, because addRecentlyViewedProduct inserts at index 0. A parse
     * error is logged and gives an empty list.
     */
    fun getRecentlyViewedProducts(context: Context): ArrayList<Value> {
        val gson = Gson()
        val json = Prefs.getString(context, "recently_viewed_products")
        android.util.Log.e("PRODUCTS", json)
        val listType = object : TypeToken<ArrayList<Value>>() {}.type
        var array = arrayListOf<Value>()

        if (json.length > 0) {
            try {
                array = gson.fromJson(json, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
                array = arrayListOf<Value>()
            }

        }
        return array
    }

    private fun addRecentlyViewedProduct(context: Context, product: Value) {
        val gson = Gson()
        val json = Prefs.getString(context, "recently_viewed_products")
        // With nothing stored, starts a new list that holds only this product.
        if (json.isEmpty()) {
            val array = arrayListOf<Value>()
            array.add(product)
            val list = gson.toJson(array)
            Prefs.saveString(context, "recently_viewed_products", list)
        } else {
            val listType = object : TypeToken<ArrayList<Value>>() {}.type
            var array: ArrayList<Value>
            try {
                array = gson.fromJson(json, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
                array = arrayListOf<Value>()
            }

            // REMOVE IF ALREADY CONTAINS SAME PRODUCT
            val size = array.size
            // Drops any entry that is the same product, a variation of it, or its parent, so one
            // product and its variations keep only one slot. The loop runs backwards from the size
            // before removal, so a removal never shifts an entry that is still to be checked.
            for (index in size - 1 downTo 0) {
                if (index < array.size) {
                    val item = array[index]
                    if (item.id == product.id
                        || (item.parent_id != null && item.parent_id == product.id)
                        || (product.parent_id != null && item.id == product.parent_id)
                    ) {
                        array.removeAt(index)
                    }
                }
            }

            // Inserting at index 0 keeps the list newest first: viewing B after [A] gives [B, A],
            // and viewing A again gives [A, B].
            array.add(0, product)
            val list = gson.toJson(array)
            Prefs.saveString(context, "recently_viewed_products", list)
        }
    }

    /**
     * Parses the text exactly as setLoginData saved it.
     */
    fun getLoginData(context: Context): LoginData? {

        val json = Prefs.getString(context, "login_data")
        return Gson().fromJson(json, LoginData::class.java)
    }

    /**
     * Saves the string as given and does not parse it, so a malformed string only fails later,
     * when getLoginData reads it.
     */
    fun setLoginData(context: Context, data: String) {
        Prefs.saveString(context, "login_data", data)
    }

    /**
     * Throws if setAMSSubCategoryList has not been called in this process.
     */
    fun getAMSSubCategoryList(): List<AMSPageListValue> {
        return subAMSCategoryList!!
    }

    fun setAMSSubCategoryList(catList: List<AMSPageListValue>) {
        this.subAMSCategoryList = catList
    }

    /**
     * Returns an empty list when nothing is stored.
     */
    fun getCategoryChildListValue(context: Context): List<AMSPageListValue> {

        val json = Prefs.getString(context, "category_child_list")
        var array: List<AMSPageListValue> = arrayListOf<AMSPageListValue>()

        if (json.length > 0) {
            val listPostType = object : TypeToken<ArrayList<AMSPageListValue>>() {}.type
            array = Gson().fromJson(json, listPostType)
        }
        return array
    }

    fun setCategoryChildListValue(context: Context, data: List<AMSPageListValue>) {
        val list = Gson().toJson(data)
        Prefs.saveString(context, "category_child_list", list)
    }

    /**
     * Returns null when nothing is stored; otherwise parses the raw text saved by setSettingsData.
     */
    fun getSettingsData(context: Context): SettingsData? {

        val json = Prefs.getString(context, "settings_data")
        var data: SettingsData? = null

        if (json.isEmpty() || json.length == 0) {
            return null
        }
        val gson = Gson()
        data = gson.fromJson(json, SettingsData::class.java)

        return data
    }

    fun setSettingsData(context: Context, data: String) {
        Prefs.saveString(context, "settings_data", data)
    }

    fun getAuthCookies(context: Context): AuthCookiesData? {

        val json = Prefs.getString(context, "auth_cookies")
        return Gson().fromJson(json, AuthCookiesData::class.java)
    }

    /**
     * An empty string deletes the key instead of saving it, so clearing with "" leaves nothing
     * stored under it.
     */
    fun setAuthCookies(context: Context, data: String) {
        if (data.isEmpty()) {
            Prefs.remove(context, "auth_cookies")
        } else {
            Prefs.saveString(context, "auth_cookies", data)
        }

    }



    fun getUserProfileData(context: Context): UserProfileData? {

        val json = Prefs.getString(context, "user_profile_data")
        return Gson().fromJson(json, UserProfileData::class.java)
    }

    fun setUserProfileData(context: Context, data: String) {
        Prefs.saveString(context, "user_profile_data", data)
    }

    fun isShipForDiffAddress(): Boolean {
        return shipToDiffAddress
    }

    fun getIsShippingDisabled(): Boolean {
        return shippingDisabled
    }

    fun setDifferentShippingAddress(value: Boolean) {
        shipToDiffAddress = value
    }

    fun setShippingDisabled(value: Boolean) {
        shippingDisabled = value
    }

    /**
     * Returns null when nothing is stored. removeDashboardData clears the key, so the next read
     * returns null again.
     */
    fun getDashboardData(context: Context): DashboardData? {

        val json = Prefs.getString(context, "dashboard_data")
        return if (json.isEmpty()) {
            null
        } else {
            Gson().fromJson(json, DashboardData::class.java)
        }

    }

    fun setDashboardData(context: Context, dashboardData: DashboardData) {
        val list = Gson().toJson(dashboardData)
        Prefs.saveString(context, "dashboard_data", list)
    }

    fun removeDashboardData(context: Context) {
        Prefs.remove(context, "dashboard_data")
    }

    /**
     * Joins the stored base path, user id, app id and directory with the given relative url. For
     * example, aws_url "base", user_id 5, app_id 9, aws_directory "pages" and url "home.json" give
     * "base/5/9/pages/home.json". DefaultData is read from Prefs, not from the defaultData field,
     * and a null url returns an empty string.
     */
    fun getAPIPageUrl(url: String?, context: Context): String {
        if (url == null) return ""
        var pageUrl: String? = null
        try {
            val defaultData: DefaultData = getDefaultData(context)
            val awsPath = defaultData.aws_url
            val userId = defaultData.user_id
            val appId = defaultData.app_id
            val directoryName = defaultData.aws_directory

            pageUrl = "$awsPath/$userId/$appId/$directoryName/$url"

        } catch (ex: Exception) {
            ex.printStackTrace()

        }
        return pageUrl!!
    }

    /**
     * Merges into an existing line when name, id and attributes all match. In that case quantities
     * are added as integers ("2" plus "3" stores "5"), and price and oldPrice take the new
     * product's values. Otherwise the product is appended, so the stored list stays oldest first.
     */
    fun addCartProduct(context: Context, product: CartProductItem) {
        val gson = Gson()
        val json = Prefs.getString(context, "cart_products")
        if (json.isEmpty() || json.length == 0) {
            val array = arrayListOf<CartProductItem>()
            array.add(product)
            val list = gson.toJson(array)
            Prefs.saveString(context, "cart_products", list)
        } else {
            val listType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
            var array = arrayListOf<CartProductItem>()
            try {
                array = gson.fromJson(json, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            var index = -1

            for ((i, item) in array.withIndex()) {
                if (item.name == product.name && item.id == product.id && item.attributes == product.attributes) {
                    index = i
                    break
                }
            }
            // ADD CART IF ALREADY CONTAINS
            if (index >= 0) {
                array[index].quantity = (array[index].quantity.toInt() + product.quantity.toInt()).toString()
                array[index].price = product.price
                array[index].oldPrice = product.oldPrice
            } else {
                array.add(product)
            }
            val list = gson.toJson(array)
            Prefs.saveString(context, "cart_products", list)
        }
    }

    /**
     * position counts in the newest-first order returned by getCartProducts. With stored [A, B,
     * C], the list is reversed to [C, B, A], position 0 removes C, and reversing back stores [A,
     * B]. An out-of-range position is logged and the cart is saved unchanged.
     */
    fun removeCartProduct(context: Context, position: Int) {
        val gson = Gson()
        val json = Prefs.getString(context, "cart_products")
        val listType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
        var array: ArrayList<CartProductItem>
        try {
            array = gson.fromJson(json, listType)
        } catch (ex: Exception) {
            ex.printStackTrace()
            array = arrayListOf<CartProductItem>()
        }

        // Lists of zero or one item are left as they are, since reversing them changes nothing.
        val reversedForRemoval = array.isNotEmpty() && array.size != 1
        if (reversedForRemoval){
            array = array.reversed() as ArrayList<CartProductItem>
        }

        try {
            array.removeAt(position)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (reversedForRemoval) {
            array.reverse()
        }
        val list = gson.toJson(array)
        Prefs.saveString(context, "cart_products", list)
    }

    /**
     * Returns the stored cart reversed, so the most recently added line comes first. A parse error
     * is logged and gives an empty cart.
     */
    fun getCartProducts(context: Context): ArrayList<CartProductItem> {
        val gson = Gson()
        val json = Prefs.getString(context, "cart_products")
        val listType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
        var array = arrayListOf<CartProductItem>()

        if (json.isNotEmpty() && json.length > 0) {
            try {
                array = gson.fromJson(json, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
                array = arrayListOf<CartProductItem>()
            }

        }

        if (array.isNotEmpty() && array.size != 1){
            array = array.reversed() as ArrayList<CartProductItem>
        }

        return array
    }

    /**
     * Removing the key makes every cart method treat the cart as empty; setCartQuantity then shows
     * its empty-cart toast and returns false.
     */
    fun emptyCartData(context: Context) {
        Prefs.remove(context, "cart_products")
    }

    /**
     * Copies the header style and the header, listing, profile and settings icons from base_style
     * into AMSIconUtils. With no DefaultData or no base_style, nothing is set. A missing
     * button_shape falls back to "midround".
     */
    fun setImageResources(data: DefaultData?) {
        data?.theme?.base_style?.let { baseStyle ->

            AMSIconUtils.setHeaderIconBlack(baseStyle.areAllHeaderIconBlack())

            AMSIconUtils.setHeaderSeparatorColorObject(baseStyle.headerSeparatorColor)

            AMSIconUtils.setButtonShape(baseStyle.button_shape ?: "midround")

            AMSIconUtils.setHeaderHamburgerIconUrl(baseStyle.getHeaderHamburgerIcon(data))

            AMSIconUtils.setHeaderBackIcon(baseStyle.getHeaderBackIcon(data))

            AMSIconUtils.setHeaderSearchIcon(baseStyle.getHeaderSearchIcon(data))

            AMSIconUtils.setHeaderShareIcon(baseStyle.getHeaderShareIcon(data))

            AMSIconUtils.setHeaderWishlistIcon(baseStyle.getHeaderWishlistIcon(data))

            AMSIconUtils.setHeaderBookmarkIcon(baseStyle.getHeaderBookmarkIcon(data))

            AMSIconUtils.setHeaderCartIcon(baseStyle.getHeaderCartIcon(data))

            AMSIconUtils.setHeaderProfileIcon(baseStyle.getHeaderProfileIcon(data))

            AMSIconUtils.setListingSortIcon(baseStyle.getListingSortIcon(data))

            AMSIconUtils.setListingFilterIcon(baseStyle.getListingFilterIcon(data))

            AMSIconUtils.setListingListViewIcon(baseStyle.getListingListViewIcon(data))

            AMSIconUtils.setListingGridViewIcon(baseStyle.getListingGridViewIcon(data))

            AMSIconUtils.setProfileRewardIcon(baseStyle.getProfileRewardIcon(data))

            AMSIconUtils.setProfileBookmarkIcon(baseStyle.getProfileBookmarkIcon(data))

            AMSIconUtils.setProfileWishlistIcon(baseStyle.getProfileWishlistIcon(data))

            AMSIconUtils.setProfileOrderHistoryIcon(
                baseStyle.getProfileOrderHistoryIcon(data)
            )

            AMSIconUtils.setProfileSavedAddressIcon(
                baseStyle.getProfileSavedAddressIcon(data)
            )

            AMSIconUtils.setProfileChangePasswordIcon(
                baseStyle.getProfileChangePasswordIcon(data)
            )

            AMSIconUtils.setProfileChatIcon(baseStyle.getProfileChatIcon(data))

            AMSIconUtils.setProfileSettingsIcon(baseStyle.getProfileSettingsIcon(data))

            AMSIconUtils.setProfileLogoutIcon(baseStyle.getProfileLogoutIcon(data))

            AMSIconUtils.setProfileDeleteAccountIcon(
                baseStyle.getProfileDeleteAccountIcon(data)
            )

            AMSIconUtils.setSettingPushNotificationsIcon(
                baseStyle.getSettingPushNotificationIcon(data)
            )

            AMSIconUtils.setSettingNotificationIcon(
                baseStyle.getSettingNotificationIcon(data)
            )

            AMSIconUtils.setSettingSiteIcon(baseStyle.getSettingSiteIcon(data))

            AMSIconUtils.setSettingCurrencyIcon(baseStyle.getSettingCurrencyIcon(data))

            AMSIconUtils.setSettingLanguageIcon(baseStyle.getSettingLanguageIcon(data))

            AMSIconUtils.setSettingTermsAndConditionsIcon(
                baseStyle.getSettingTermsAndConditionsIcon(data)
            )

            AMSIconUtils.setSettingChatIcon(baseStyle.getSettingChatIcon(data))

            AMSIconUtils.setSettingAppearanceIcon(baseStyle.getSettingAppearanceIcon(data))

            AMSIconUtils.setSettingOfflineIcon(baseStyle.getSettingOfflineIcon(data))

        }
    }

    // Null until a fragment has been registered
    fun getLastUsedFragment(): BaseFragment<*, *, *>? {
        return if (this::lastUsedFragment.isInitialized) lastUsedFragment else null
    }

    /**
     * Overwrites any earlier fragment; only the latest one is kept.
     */
    fun setLastUsedFragment( fragment: BaseFragment<*, *, *>) {
        lastUsedFragment = fragment
    }

    /**
     * Returns the quantity, parsed as Int, of the first stored (oldest) cart line whose id equals
     * productId; later lines with the same id are not added. It returns 0 when the cart is empty
     * or unreadable, or has no such line.
     */
    fun getQuantityOfProductAddedInCart(context: Context, productId: Long): Int {
        val gson = Gson()
        val cartJson = Prefs.getString(context, "cart_products")
        var cartProducts = arrayListOf<CartProductItem>()
        if (cartJson.isNotEmpty() && cartJson.length > 0) {
            val listType = object : TypeToken<ArrayList<CartProductItem>>() {}.type

            try {
                cartProducts = gson.fromJson(cartJson, listType)
            } catch (ex: Exception) {
                ex.printStackTrace()
                cartProducts = arrayListOf<CartProductItem>()
            }

            if (cartProducts != null && cartProducts.isNotEmpty()) {
                val selection = arrayListOf<CartProductItem>()

                for (cartItem in cartProducts) {
                    if (cartItem.id == productId) {
                        selection.add(cartItem)

                    }

                }

                if (selection.hasData()) {
                    val selectedQuantity = selection.first().quantity.toInt()
                    return selectedQuantity
                }
            }
        }

        return 0
    }

}
