package com.obvomex.app1.ui.fragments

import androidx.fragment.app.activityViewModels
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import java.util.ArrayList
import java.util.HashMap

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface,
    AMSProductListener, PurchaseCallback, Scrollable {

    private lateinit var adapter: ProductDetailImageAdapter
    lateinit var defaultData: DefaultData
    private val profileSharedViewModelDelegate = activityViewModels<ProfileSharedViewModel>()
    val profileSharedViewModel: ProfileSharedViewModel get() = profileSharedViewModelDelegate.value

    companion object {
        private fun setViewPagerPosition(fragment: ProductDetailsFragment, position: Int) {
            fragment.binding.viewPager.setCurrentItem(position, true)
        }

        private fun moveViewPagerToFirst(fragment: ProductDetailsFragment) {
            fragment.binding.viewPager.setCurrentItem(0, true)
        }

        // Moves the pager to the variation's image, or puts that image in front when the product doesn't have it
        private fun updateVariationImages(
            imageList: List<Value>,
            productDetailsFragment: ProductDetailsFragment
        ) {
            // imageList must not be empty, or first() throws NoSuchElementException.
            val variationImage = imageList.first().image
            // -1 marks "no variation image", and the whole block below is then skipped.
            val variationImageId = variationImage?.id ?: -1L

            variationImageId.takeIf { it != -1L }?.let {
                // If the product has no image list, nothing is changed and the pager stays where
                // it is.
                val images = productDetailsFragment.viewModel.product.images ?: return@let
                var imageFound = false

                for ((index, image) in images.withIndex()) {
                    if (image.id == variationImageId) {
                        imageFound = true
                        try {
                            productDetailsFragment.adapter.onImagesUpdate(images)
                            // Posted so the pager moves only after the adapter has taken the new
                            // list. Moving at once could address the old items.
                            productDetailsFragment.binding.viewPager.post {
                                setViewPagerPosition(productDetailsFragment, index)
                            }
                            productDetailsFragment.sharedViewModel.setImageDetails(
                                ProductDetailsImageModel(0, images)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Stops at the first matching id, so if ids repeat, the earliest index
                        // wins.
                        break
                    }
                }

                val variationImageObject = imageList.first().image
                if (!imageFound && variationImageObject != null) {
                    // Works on a copy, so the product's own image list in the view model stays
                    // unchanged.
                    val mutableImages = ArrayList(images)
                    val newImage = Image(
                        alt = variationImageObject.alt,
                        date_created = variationImageObject.date_created,
                        date_created_gmt = variationImageObject.date_created_gmt,
                        date_modified = variationImageObject.date_modified,
                        date_modified_gmt = variationImageObject.date_modified_gmt,
                        id = variationImageObject.id,
                        name = variationImageObject.name,
                        src = variationImageObject.src,
                        variation = variationImageObject.src
                    )

                    // The unknown image goes in front, which is why the pager then moves to index
                    // 0.
                    mutableImages.add(0, newImage)

                    productDetailsFragment.adapter.onImagesUpdate(mutableImages)
                    productDetailsFragment.binding.viewPager.post {
                        moveViewPagerToFirst(productDetailsFragment)
                    }
                    productDetailsFragment.sharedViewModel.setImageDetails(
                        ProductDetailsImageModel(0, mutableImages)
                    )
                }
            }
        }
    }

    private fun getProductVariations() {
        // When offline, neither the shimmer nor the request happens.
        if (Utils.isOnline(requireContext())) {
            showVariationShimmer()
            viewModel.getProductVariations(
                "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}/" +
                        "${viewModel.product.id}/variations?per_page=100"
            )
        }
    }

    private fun getPointsAndRewards() {
        if (Utils.isOnline(requireContext())) {
            // The !! throws a NullPointerException if the settings endpoint is missing from
            // defaultData.
            viewModel.getPointsAndRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        }
    }

    private fun getProductReviews(id: Long) {
        if (Utils.isOnline(requireContext())) {
            val params: HashMap<String, Any> = HashMap()
            // Asks for at most three reviews of this product.
            params["per_page"] = 3
            params["product_id"] = id
            viewModel.getProductReviews(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!, params
            )
        }
    }

    private fun getProductDetails(id: Long) {
        if (Utils.isOnline(requireContext())) {
            // Each call gets a distinct URL from the current millis, so an earlier response for
            // this product can't be reused.
            viewModel.getProductDetails(
                "${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/" +
                        "$id?timestamp=${System.currentTimeMillis()}"
            )
        }
    }
    private fun getRelatedProducts(id: List<Long>) {
        // These views are switched even when offline, before the network check.
        ViewUtils.gone(binding.productsView)
        ViewUtils.show(binding.rvRelatedProducts)

        // Joins the ids with commas, e.g. [12, 34, 56] becomes "12,34,56". An empty list gives ""
        // and so an empty include value.
        var str = ""
        id.forEachIndexed { i, item ->
            str += (item)
            if (i!=(id.size-1)){
                str+=(",")
            }
        }

        if (Utils.isOnline(requireContext())) {
            binding.shimmerRelatedProducts.apply {
                ViewUtils.show(this)
                setContent {
                    AMSShimmerCompose.ProductListDetailsShimmer(
                        false,
                        defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                        defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
                    )
                }
            }

            viewModel.getRelatedProducts(
                "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}?include=${str}"
            )
        }
    }
}
