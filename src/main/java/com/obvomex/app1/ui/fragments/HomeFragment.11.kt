package com.obvomex.app1.ui.fragments

import android.view.View
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    private lateinit var defaultData: DefaultData
    private var productDetail: ProductDetails? = null

    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    // Account token sent with the in-app purchase order
    private var UUID: String = ""

    /*
     * method will create order for the in-app purchase
     */
     fun createOrder(productId: String?, productDetails: ProductDetails) {
        val postData = HashMap<String, Any>()
        val billingJson = HashMap<String, Any>()
        val itemsList = ArrayList<HashMap<String, Any>>()
        val defaultData: DefaultData? = ApiData.getInstance()?.getDefaultData(requireContext())
        val url =
            defaultData?.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!
        val paymentMethod: PaymentMethodResponse? =
            ApiData.getInstance()?.getPaymentMethod(requireContext())
        var billing: Billing? = ApiData.getInstance()?.getLocalBillingData(requireContext())
        if (billing == null) billing =
            ApiData.getInstance()?.getUserProfileData(requireContext())?.billing

        val str_add_1 = billing?.address_1
        if (!str_add_1.isNullOrEmpty()) billingJson["address_1"] = billing?.address_1!!
        val str_add_2 = billing?.address_2
        if (!str_add_2.isNullOrEmpty()) billingJson["address_2"] = billing?.address_2!!
        val city = billing?.city
        if (!city.isNullOrEmpty()) billingJson["city"] = billing?.city!!
        val company = billing?.company
        if (!company.isNullOrEmpty()) billingJson["company"] = billing?.company!!
        val country = billing?.country
        if (!country.isNullOrEmpty()) billingJson["country"] = billing?.country!!
        val first_name = billing?.first_name
        if (!first_name.isNullOrEmpty()) billingJson["first_name"] = billing?.first_name!!
        val last_name = billing?.last_name
        if (!last_name.isNullOrEmpty()) billingJson["last_name"] = billing?.last_name!!
        val postal_code = billing?.postcode
        if (!postal_code.isNullOrEmpty()) billingJson["postcode"] = billing?.postcode!!
        val state = billing?.state
        if (!state.isNullOrEmpty()) billingJson["state"] = billing?.state!!
        val phone = billing?.phone
        if (!phone.isNullOrEmpty()) billingJson["phone"] = billing?.phone!!
        val email = billing?.email
        if (!email.isNullOrEmpty()) billingJson["email"] = billing?.email!!
        val lineItem = HashMap<String, Any>()
        lineItem["product_id"] = productId ?: ""
        lineItem["quantity"] = 1
        itemsList.add(lineItem)
        postData["appAccountToken"] = UUID
        postData["product_id"] = productId ?: ""
        postData["customer_id"] = defaultData?.user_id.toString()
        postData["payment_method"] = paymentMethod?.id ?: ""
        postData["payment_method_title"] = paymentMethod?.method_title ?: ""
        val oneTimePurchaseOfferDetails: ProductDetails.OneTimePurchaseOfferDetails? =
            productDetails.oneTimePurchaseOfferDetails
        postData["amount"] =
            (oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L).div(1000000.0)
        postData["currency"] = oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        postData["billing"] = billingJson
        postData["line_items"] = itemsList
        postData["coupon_lines"] = ArrayList<HashMap<String, Any>>()
        postData["status"] = "completed"
        val metaData = HashMap<String, Any>()
        val keyValuePairs = ArrayList<HashMap<String, Any>>()
        metaData["key"] = "ams_iap_charged_amount"
        metaData["value"] = oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
        keyValuePairs.add(metaData)
        postData["meta_data"] = keyValuePairs
        val loginData: LoginData? = ApiData.getInstance()?.getLoginData(requireContext())
        val accessToken = loginData?.token_type + " " + loginData?.access_token
        viewModel.createOrder(url, postData, accessToken)
        productDetail = productDetails
    }


    /*
    * Method for read response from queryAvailableProducts and making callBack for IAP Product
    * * */
     fun getIAPProducts(id: String?, isAvailable: (Boolean) -> Unit) {
        val isLoginUser = Prefs.getBoolean(requireContext(), "isLoggedIn")
        queryAvailableProducts(id) { result ->
            if (result.first) {
                if (isLoginUser) {
                    val billing =
                        ApiData.getInstance().getUserProfileData(requireContext())?.billing
                    if (billing != null) {
                        // Postcode and phone are required before an order can be created
                        if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                            if (result.second != null) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    createOrder(id, result.second!!)
                                }
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(
                                    requireContext(),
                                    "Please complete your billing details to continue.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(
                                requireContext(),
                                "Please complete your billing details to continue.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            requireContext(),
                            "Please log in to continue.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    isAvailable(false)
                }
            }
        }
    }

    private fun getAsyncDashboard() {
        if (API.getAppProductType() == "shopify") return
        ViewUtils.gone(binding.llSocialIcons)
        if (Utils.isOnlineOrOffline(requireContext())) {
            showShimmerView()
            ViewUtils.gone(binding.ivTimeout)
            ViewUtils.show(binding.llContainer)
            val asyncDashboardUrl =
                defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl
            if (asyncDashboardUrl != null) viewModel.getAsyncDashboard(
                asyncDashboardUrl
            )
        } else {
            hideShimmerView()
            ViewUtils.show(binding.ivTimeout)
            binding.ivTimeout1.setImageResource(AMSThemeColorUtils.getNoInternet())
            ViewUtils.gone(binding.llContainer)
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private val cartCount: Int
        get() {
            val cartProducts =
                ApiData.getInstance().getCartProducts(requireContext())
            var cartCount = 0
            cartProducts.forEach {
                cartCount += it.quantity.toInt()
            }
            return cartCount
        }

    private fun getSectionBackColorModel(
        dashboardData: DashboardDataItem,
        isSection: Boolean
    ): AMSColorModel {
        return if (isSection) {
            AMSThemeColorUtils.getHomeSectionBackColorModel(
                ColorUtils.getCustomBackgroundColor(
                    dashboardData.style.section_bg_color_object?.app_data
                )
            )
        } else {
            AMSThemeColorUtils.getHomeSectionBack2ColorModel(
                ColorUtils.getCustomBackgroundColor(
                    dashboardData.style.section_bg_color_object?.app_data
                )
            )
        }
    }

    private fun getSectionBackColorStr(
        dashboardData: DashboardDataItem,
        isSection: Boolean
    ): Int {
        return if (isSection) {
            (AMSThemeColorUtils.getHomeSectionBackColor(
                dashboardData.style.section_bg_color
            ).toArgb())
        } else {
            (AMSThemeColorUtils.getHomeSectionBack2Color(
                dashboardData.style.section_bg_color
            ).toArgb())
        }
    }

    private fun getSectionBackColorStr1(colorStr: String, isSection: Boolean): Int {
        return if (isSection) {
            (AMSThemeColorUtils.getHomeSectionBackIconColor(colorStr).toArgb())
        } else {
            (AMSThemeColorUtils.getHomeSectionBack2Color(colorStr).toArgb())
        }
    }

}
