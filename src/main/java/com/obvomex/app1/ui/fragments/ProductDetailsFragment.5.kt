package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.launch

class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener,
    AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {
    private lateinit var variationsList: VariationsData

    private val cartSharedViewModel by viewModels<CartSharedViewModel>()

    private var UUID: String = ""

    private var productDetail: ProductDetails? = null

    // Handles the product details query result for related in-app products.
    private fun onRelatedIAPProductDetails(
        callback: (Pair<Boolean, ProductDetails?>) -> Unit,
        productId: String,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList.isEmpty()) {
                callback(Pair(false, null))
            } else {
                for (productDetails in productDetailsList) {
                    lifecycleScope.launch {
                        callback(Pair(productDetails.productId == productId, productDetails))
                    }
                }
            }
        } else {
            callback(Pair(false, null))
        }
    }

    fun createOrder(productId: String?, productDetails: ProductDetails) {
        val dataMap = HashMap<String, Any?>()
        val billingMap = HashMap<String, Any?>()

        val lineItemList = ArrayList<Any?>()

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val wooEndpoint =
            defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!

        var paymentMethod = ApiData.getInstance().getPaymentMethod(requireContext())

        var billing = ApiData.getInstance().getLocalBillingData(requireContext())

        if (billing == null)
            billing = ApiData.getInstance().getUserProfileData(requireContext())?.billing

        if (!billing?.address_1.isNullOrEmpty()) {
            billingMap["address_1"] = billing?.address_1!!
        }
        if (!billing?.address_2.isNullOrEmpty()) {
            billingMap["address_2"] = billing?.address_2!!
        }
        if (!billing?.city.isNullOrEmpty()) {
            billingMap["city"] = billing?.city!!
        }
        if (!billing?.company.isNullOrEmpty()) {
            billingMap["company"] = billing?.company!!
        }
        if (!billing?.country.isNullOrEmpty()) {
            billingMap["country"] = billing?.country!!
        }
        if (!billing?.first_name.isNullOrEmpty()) {
            billingMap["first_name"] = billing?.first_name!!
        }
        if (!billing?.last_name.isNullOrEmpty()) {
            billingMap["last_name"] = billing?.last_name!!
        }
        if (!billing?.postcode.isNullOrEmpty()) {
            billingMap["postcode"] = billing?.postcode!!
        }
        if (!billing?.state.isNullOrEmpty()) {
            billingMap["state"] = billing?.state!!
        }
        if (!billing?.phone.isNullOrEmpty()) {
            billingMap["phone"] = billing?.phone!!
        }
        if (!billing?.email.isNullOrEmpty()) {
            billingMap["email"] = billing?.email!!
        }

        val lineItems = HashMap<String, Any?>()
        lineItems["product_id"] = productId ?: ""
        lineItems["quantity"] = 1

        lineItemList.add(lineItems)

        dataMap["appAccountToken"] = UUID

        dataMap["product_id"] = productId ?: ""
        dataMap["customer_id"] = defaultData.user_id.toString()
        dataMap["payment_method"] = paymentMethod?.id ?: ""
        dataMap["payment_method_title"] = paymentMethod?.method_title ?: ""
        val offerDetails = productDetails.oneTimePurchaseOfferDetails
        dataMap["amount"] = offerDetails?.let { it.priceAmountMicros / 1E6 } ?: 0.0
        dataMap["currency"] = offerDetails?.priceCurrencyCode ?: ""
        dataMap["billing"] = billingMap
        dataMap["line_items"] = lineItemList
        dataMap["coupon_lines"] = ArrayList<Any?>()
        dataMap["status"] = "completed"

        val iapMetaDataMap = HashMap<String, Any?>()
        val iapMetaDataList = ArrayList<Any?>()
        iapMetaDataMap["key"] = "ams_iap_charged_amount"
        iapMetaDataMap["value"] = offerDetails?.formattedPrice ?: ""
        iapMetaDataList.add(iapMetaDataMap)
        dataMap["meta_data"] = iapMetaDataList

        val loginData = ApiData.getInstance().getLoginData(requireContext())

        viewModel.createOrder(
            wooEndpoint, dataMap,
            loginData?.token_type + " " + loginData?.access_token
        )
        this.productDetail = productDetails
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(webView: WebView, blogContent: String) {

        // Consume move events inside the web view
        webView.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }

        val displayMetrics = DisplayMetrics()
        val width = displayMetrics.widthPixels
        val maxw = (width / 3 - 10)
        var temp: String = ""

        // Drop everything enclosed in square brackets (shortcodes)
        var square: Int = 0
        for (element in blogContent) {
            if (element == '[') {
                square++
            } else if (element == ']') {
                square--
            } else {
                if (square == 0)
                    temp += element
            }
        }

        val fontsUrl: String = AMSFontUtils.getCssFontUrl(false)
        val textColor = AMSThemeColorUtils.getPageDetailTextHtmlColor()

        val style = "<style>\n" +
                "                                                @font-face\n" +
                "                                                {\n" +
                "                                                    font-family: 'outfit_regular';\n" +
                "                                                    src: local('outfit_regular'),url('" + fontsUrl + "') format('opentype');\n" +
                "                                                    font-weight: normal;\n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                a\n" +
                "                                                {\n" +
                "                                                    text-decoration:none !important;\n" +
                "                                                    color:blue !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                img\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                image\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "background-color: transparent;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                object\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                video\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                div\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                table\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                tbody\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                td\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                iframe\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    width:100% !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                body\n" +
                "                                                {\n" +
                "                                                    font-family:outfit_regular !important;font-size:14px !important;color: $textColor;background-color: transparent;\n" +
                "                                                    font-weight: normal !important;\n" +
                "                                                    letter-spacing: normal !important;\n" +
                "                                                    margin: 0;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                </style>"

        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.setBackgroundColor(Color.TRANSPARENT)

        loadHTMLContent(temp, style, webView, "${maxw}px")
    }

    private val cartCount: Int
        get() {
            return ApiData.getInstance().getCartProducts(requireContext()).sumOf { cartProducts ->
                cartProducts.quantity.toInt()
            }
        }

    // Handles the result of the in-app product lookup on the lifecycle scope.
    private fun onIAPProductsResult(
        checkRelated: Boolean,
        productId: String,
        callback: (Pair<Boolean, ProductDetails?>) -> Unit,
        result: Pair<Boolean, ProductDetails?>
    ) {
        lifecycleScope.launch {
            callback(result)
        }
    }

    // Narrows the variations down one selected attribute at a time, then applies the matching variation.
    private fun getIdOfParticularVariation(
        index: Int,
        selectedOptions: ArrayList<Pair<String, String>>,
        mainList: ArrayList<HashMap<String, Any>>
    ) {
        if (index >= selectedOptions.size) {
            if (mainList.isNotEmpty()) {
                val matchedVariations = variationsList.filter { variation ->
                    val variationId = mainList[0]["ID"]
                    variationId is Long && variation.id == variationId
                }
                if (matchedVariations.isNotEmpty()) {
                    viewModel.product.parent_id =
                        if (viewModel.product.parent_id != null && viewModel.product.parent_id != 0L) {
                            viewModel.product.parent_id
                        } else {
                            viewModel.product.id
                        }
                    viewModel.product.id = matchedVariations[0].id
                    viewModel.product.price = matchedVariations[0].price
                    viewModel.product.ams_price_to_display = matchedVariations[0].ams_price_to_display
                    binding.viewPager.post {
                        binding.viewPager.currentItem = 0
                    }
                    inflateVariationDetails(matchedVariations[0])
                }
            }
            return
        }
        val attributeName = selectedOptions[index].first
        val attributeValue = selectedOptions[index].second
        val filteredList = mainList.filterTo(ArrayList()) { variation ->
            var matches = false
            for ((key, value) in variation) {
                if (key == attributeName && value == attributeValue) {
                    matches = true
                }
            }
            matches
        }
        ViewUtils.printLog(this, "Iteration $index: $filteredList")
        getIdOfParticularVariation(index + 1, selectedOptions, filteredList)
    }

}
