package com.obvomex.app1.ui.fragments

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.Purchase
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.CommonUtils
import kotlinx.coroutines.launch

class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {

    lateinit var defaultData: DefaultData

    private var settingsData: SettingsData? = null

    private val sharedViewModel: ProductSharedViewModel by activityViewModels()

    /*
    Loads the related products of the product's categories into a paged list
     */
    private fun getRelatedProductsPagination(isFeatured: Boolean) {

        // The main product views give way to the related-products list.
        binding.productsView.gone()
        binding.rvRelatedProducts.show()

        val api = ApiData.getInstance().getSettingsData(requireContext())
        val (orderBy, order) = Utils.getOrderBy(api)


        // These flags are only ever switched on here, never back off. A setting counts only when
        // the first entry with that id has the value "yes".
        settingsData?.let {
            if (it.filter {
                    it.id == "woocommerce_enable_review_rating"
                }.isNotEmpty()) {
                if (it.filter {
                        it.id == "woocommerce_enable_review_rating"
                    }[0].value == "yes") {
                    viewModel.enableRating = true
                }
            }

            if (it.filter {
                    it.id == "woocommerce_enable_reviews"
                }.isNotEmpty()) {
                if (it.filter {
                        it.id == "woocommerce_enable_reviews"
                    }[0].value == "yes") {
                    viewModel.enableReviews = true
                }
            }
        }

        // Ids are comma-space joined, e.g. categories 12 and 34 give "12, 34". Null categories
        // give an empty string, so the category query parameters go out blank.
        val categoryIds = viewModel.product.categories?.joinToString(", ") { it.id.toString() } ?: ""
        val categoryTitles = viewModel.product.categories?.joinToString(", ") { it.name } ?: ""

        var getRelatedProductsUrl =
            defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl

        // Sorting comes from the app settings read above, and the same category filter is sent as
        // both ids and titles.
        getRelatedProductsUrl += "?category=$categoryIds&category_title=$categoryTitles&order=$order&orderby=$orderBy"
        if (isFeatured) getRelatedProductsUrl += "&featured=true"

        val relatedProductPagingList = AMSRelatedProductsPagingAdapter(
            requireContext(), false, this,
            { productDetailItem, flagVisible, btnPosition ->
                onItemClickedPageDetail(productDetailItem, flagVisible, btnPosition)
            },
        )
        // The shimmer follows only the source refresh state. Append loads at the end of the list
        // don't show it.
        relatedProductPagingList.addLoadStateListener { combinedLoadStates ->
            when (combinedLoadStates.source.refresh) {
                is LoadState.Loading -> {
                    CommonUtils.showLogsError("Inside Load State Loading")
                    binding.shimmerRelatedProducts.show()
                    binding.shimmerRelatedProducts.setContent {
                        AMSShimmerCompose.ProductListDetailsShimmer(
                            false,
                            defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                            defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString(),
                        )
                    }
                }

                is LoadState.NotLoading -> {
                    binding.shimmerRelatedProducts.gone()
                }

                is LoadState.Error -> {
                    binding.shimmerRelatedProducts.gone()
                }
            }
        }

        // A failure while attaching the adapter is only logged, and the rest of the paging setup
        // still runs.
        try {

            // set grid layout manager
            binding.rvRelatedProducts.layoutManager = GridLayoutManager(requireContext(), 1)

            binding.rvRelatedProducts.adapter = relatedProductPagingList
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        val hashMap = HashMap<String, Any?>()
        // Page size for the related-products request.
        hashMap["limit"] = 20

        viewModel.queryMap = hashMap
        viewModel.defaultData = defaultData
        viewModel.url = getRelatedProductsUrl
        viewModel.listener = this
        // Offline, the list data is never collected, so the related list stays empty and no
        // shimmer is shown.
        if (Utils.isOnline(requireContext())) {
            // The shimmer is shown before the first load state arrives, so it covers the gap until
            // paging reports Loading.
            binding.shimmerRelatedProducts.show()
            binding.shimmerRelatedProducts.setContent {
                AMSShimmerCompose.ProductListDetailsShimmer(
                    false,
                    defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                    defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString(),
                )
            }
            // Each call starts another collector, which lives as long as the fragment's lifecycle
            // scope.
            lifecycleScope.launch {
                viewModel.listData.collect {
                    relatedProductPagingList.submitData(it)
                }
            }
        }
    }

    private fun getUserProfile() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val userProfileUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        viewModel.getUserProfile(
            userProfileUrl,
            "$userProfileUrl${loginData?.token_type} ${loginData?.access_token}"
        )
    }

    private fun handlePurchase(purchase: Purchase) {
        // Only completed purchases are verified; pending or unspecified states are ignored.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val productId = viewModel.product.id.toString()
            val packageName = requireContext().packageName
            val purchaseToken = purchase.purchaseToken
            val iapModel = IAPModel(packageName, purchaseToken, productId)
            val verifyProductId = viewModel.product.id.toString()
            if (!verifyProductId.isNullOrEmpty()) {
                viewModel.verifyIAPPurchase(
                    defaultData.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    iapModel
                )
            }
            // Any resource other than Resource.Success shows the failure status. A new observer is
            // registered on each purchased callback.
            viewModel.verifyIAPPurchase.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Success) {
                    showStatusFragment(true)
                } else {
                    showStatusFragment(false)
                }
            }
        }
    }

    private fun hideShimmerLayout() {
        binding.shimmerComposeView.gone()
        binding.amsTitleBar.setTitleVisibility(View.GONE, false)
    }

    private fun hideVariationsShimmer() {
        binding.shimmerVariations.gone()
        binding.rvVariations.show()
        binding.rlCartButtonsParent.show()
    }

}
