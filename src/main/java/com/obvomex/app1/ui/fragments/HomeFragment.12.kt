package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.viewModels

import com.android.billingclient.api.Purchase
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    private var defaultData: DefaultData? = null
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance.
     */
    private val sharedViewModel: ProductSharedViewModel by viewModels<ProductSharedViewModel>(ownerProducer = { requireActivity() })
    private var productId: String = ""
    private var UUID: String = ""

    /**
     * Uses the first colour of the section's custom colour list when one exists. A missing or
     * empty list falls back to the theme default. The Compose colour is returned as an ARGB int.
     */
    private fun getSectionIconColor(dashboardData: DashboardDataItem) = (
        ColorUtils.getCustomBackgroundColor(
            dashboardData.style.section_button_text_color_object?.app_data
        ).colorList?.takeIf { it.isNotEmpty() }?.let {
            AMSThemeColorUtils.getHomeSectionIconColor(
                it[0],
                dashboardData.style.section_button_text_color
            )
        } ?: AMSThemeColorUtils.getHomeSectionIconColor(null, null)
    ).toArgb()

    /**
     * Same fallback rule as the icon colour: the first custom colour wins, otherwise the theme
     * default.
     */
    private fun getSectionTextColor(dashboardData: DashboardDataItem) = (
        ColorUtils.getCustomBackgroundColor(
            dashboardData.style.section_heading_color_object?.app_data
        ).colorList?.takeIf { it.isNotEmpty() }?.let {
            AMSThemeColorUtils.getHomeSectionTextColor(
                it[0],
                dashboardData.style.section_heading_color
            )
        } ?: AMSThemeColorUtils.getHomeSectionTextColor(null, null)
    ).toArgb()

    private fun getUserProfile(){
        val defaultData = ApiData.instance.getDefaultData(requireContext())
        val loginData = ApiData.instance.getLoginData(requireContext())
        // The second argument is the URL followed by the token type, a space and the token. For
        // example, "P" + "Bearer" + " " + "t1" gives "PBearer t1".
        viewModel.getUserProfile(
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl,
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl + loginData?.token_type + " " + loginData?.access_token
        )
    }


    // Handle the purchase result
    private fun handlePurchase(purchase: Purchase) {
        // Purchases in any other state are not verified.
        if (purchase.b() == Purchase.PurchaseState.PURCHASED) {
            // Takes the product id stored on the fragment when the flow was started, not a value
            // read from the purchase.
            val productId = productId
            val packageName = requireContext().packageName
            val purchaseToken = purchase.purchaseToken

            val request = IAPModel(packageName, purchaseToken, productId)

            productId?.let {
                // An empty id skips verification entirely. The observer below is still registered.
                if (productId?.isNotEmpty() == true) {
                    // Throws if the default data has no verify-purchase URL.
                    viewModel.verifyIAPPurchase(
                        ColorUtils.getDefaultData()?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                        request
                    )
                }
            }

            viewModel.verifyIAPPurchase.observe(viewLifecycleOwner) {
                // Any result other than Success hides the progress bar and shows the failure
                // status.
                if (it is Resource.Success) {
                    showStatusFragment(true)
                } else {
                    ViewUtils.gone(binding.progressBar)
                    showStatusFragment(false)
                }
            }


        }

    }

    // Function to hide the ShimmerComposeView
    private fun hideShimmerView() {
        val shimmerComposeView: androidx.compose.ui.platform.ComposeView =
            binding.shimmerComposeView
        ViewUtils.gone(shimmerComposeView)
    }

    private fun inflateHomeScreen(data: DashboardData) {
        // Keep only the enabled sections, in sorted order
        val sortedData = data.filter { item: DashboardDataItem ->
            ViewUtils.isEnabled(item.enable)
        }.sortedBy { it.position }

        // Only a list that is a lone web_view, or a home_header followed by a web_view, replaces
        // this screen with a full-page web fragment. Every other layout renders section by section
        // below.
        if (sortedData.isNotEmpty() && isWebviewEnabled(sortedData)){
            val item = sortedData.let {
                it[it.size - 1]
            }
            // isWebviewEnabled already ensures the last item is the web_view in both accepted
            // layouts.
            if(item.style.view_type == "web_view"){
                item.let {
                    val data = it.value
                    if (!data.isNullOrEmpty()){
                        val fragment = CustomWebFragment()

                        // Pass data using Bundle
                        val bundle = Bundle()
                        // Only the first value's target_url is loaded. Any further values are
                        // ignored.
                        bundle.putString("url", data[0].target_url)
                        bundle.putBoolean("fromBottom", true)
                        // The web page repeats the home header only when the activity has one
                        // enabled. Its own header is disabled either way.
                        if ((requireActivity() as HomeActivity).isHomeHeaderEnabled()) {
                            bundle.putBoolean("show_home_header", true)
                            bundle.putBoolean("disable_webview_header", true)
                        }else{
                            bundle.putBoolean("show_home_header", false)
                            bundle.putBoolean("disable_webview_header", true)
                        }
                        bundle.putBoolean("fromBottom", true)
                        fragment.arguments = bundle

                        (requireActivity() as HomeActivity).isHomeWebviewEnabled(fragment)
                        (requireActivity() as HomeActivity).removeSubFragment(this@HomeFragment)
                        (requireActivity() as HomeActivity).addFragment(fragment)

                    }
                }
            }
        }else {
            // Flips after every section, including those that match no view type or add nothing.
            // The flag therefore follows list position, not rendered sections. For example, the
            // first, second and third entries get true, false, true.
            var imageIndexTracker = true
            sortedData.forEach { section ->
                when (section.style.view_type) {
                    "banner" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside banner")
                            addMainBanner(section)
                        }
                    }

                    "prod_1_2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside new products")
                            addNewProducts(section, imageIndexTracker)
                        }
                    }

                    "prod_1xn" -> {
                        // A cart section is added without this check. It still relies on the
                        // enabled filter applied when sortedData was built.
                        if (ViewUtils.isEnabled(section.enable) && section.item_type.equals(
                                "recently_viewed_products",
                                ignoreCase = true
                            )
                        ){
                            ViewUtils.printLog(this@HomeFragment,"inside recently viewed products- $imageIndexTracker")
                            addRecentProducts(section, imageIndexTracker)
                        }else if (section.item_type.equals(
                                "cart",
                                ignoreCase = true
                            )){
                            ViewUtils.printLog(this@HomeFragment,"inside cart products")
                            addCartProducts(section, imageIndexTracker)
                        }
                    }

                    "prod_2x2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside sale products - $imageIndexTracker")
                            addSaleProducts(section, imageIndexTracker)
                        }
                    }

                    "prod_4x1" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside featured products")
                            addFeaturedProducts(section, imageIndexTracker)
                        }
                    }

                    "web_view" -> {
                        // Web view sections are left out entirely while offline.
                        if (Utils.isOnline(requireContext()))
                            if (ViewUtils.isEnabled(section.enable)){
                                ViewUtils.printLog(this@HomeFragment,"inside webview")
                                addWebview(section)
                            }
                    }

                    "blog_1xn" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside recent blogs")
                            addRecentBlogs(section, imageIndexTracker)
                        }
                    }

                    "blog_2x2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside popular blogs")
                            addPopularBlogs(section, imageIndexTracker)
                        }
                    }

                    "cate_2xn" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside product categories- $imageIndexTracker")
                            addProductCategories(section, imageIndexTracker)
                        }
                    }

                    "blog_cat_2x2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside blog categories")
                            addBlogCategories(section, imageIndexTracker)
                        }
                    }

                    "page_nx1" -> {
                        if (ViewUtils.isEnabled(section.enable)) {
                            ViewUtils.printLog(this@HomeFragment, "inside pages")
                            addPages(section)
                        }
                    }

                    "blog_banner" -> {
                        if (ViewUtils.isEnabled(section.enable))
                        {
                            ViewUtils.printLog(this@HomeFragment,"inside blog banner")
                            addBlogBanner(section, imageIndexTracker)
                        }
                    }
                }
                // Alternate the section flag for every item
                imageIndexTracker = !imageIndexTracker
            }
        }
    }

    private fun initiatePurchaseFlow(productDetails: com.android.billingclient.api.k) {
        val billingClient=(application as BaseApplication).billingClient
        // A fresh id is generated for every purchase flow and handed to the billing flow
        // parameters.
        UUID = java.util.UUID.randomUUID().toString()
        // Shown here and hidden again when verification does not succeed.
        ViewUtils.show(binding.progressBar)

        // Uses the first offer's token, or an empty string when the product has none.
        val offerToken = productDetails.h?.firstOrNull()?.a ?: ""
        val productDetailsParamsBuilder = com.android.billingclient.api.v()
        productDetailsParamsBuilder.d(productDetails)
        productDetailsParamsBuilder.c(offerToken)
        val productDetailsParamsList = listOf(
            productDetailsParamsBuilder.a()
        )

        val billingFlowParamsBuilder = com.android.billingclient.api.e.a()
        billingFlowParamsBuilder.e = ArrayList(productDetailsParamsList)
        billingFlowParamsBuilder.d_2 = UUID
        val billingFlowParams = billingFlowParamsBuilder.b()

        billingClient.b(requireActivity(), billingFlowParams)
    }

    /**
     * Exact matches only. Three or more sections, or a web_view in any other position, return
     * false.
     */
    private fun isWebviewEnabled(list : List<DashboardDataItem>): Boolean {
        if (list.size == 1){
            if (list[0].style.view_type == "home_header"){
                return false
            }else if (list[0].style.view_type == "web_view"){
                return true
            }else{
                return false
            }
        } else if (list.size == 2){
            return list[0].style.view_type == "home_header" && list[1].style.view_type == "web_view"
        }else{
            return false
        }
    }

}
