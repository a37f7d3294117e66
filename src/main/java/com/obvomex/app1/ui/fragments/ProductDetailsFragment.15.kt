package com.obvomex.app1.ui.fragments

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.productDetail.Image
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch

class ProductDetailsFragment : BaseFragment<
        ProductDetailsViewModel, FragmentProductDetailsBinding,
        ProductDetailsRepository>(), AMSPostListListener, AMSTitleBarListener,
    ProductPagingInterface, AMSProductListener, PurchaseCallback,
    Scrollable {
    private var isAddedToWishlist = false
    private var productDetail: ProductDetails? = null
    private var settingsData: SettingsData? = null
    /**
     * tempQuantity mirrors the quantity shown in tvProductQuantity.
     */
    private var tempQuantity = 0
    private lateinit var defaultData: DefaultData
    private val itemPrimaryColor: Color = Color.Black

    private fun showTranslatedMessage(trans: String) {
        ViewUtils.showToastMessage(this, trans)
    }

    private fun onImagesClicked(value: Int, imagesList: ArrayList<Image>) {
        // A missing gallery setting opens the gallery by default. Once the setting exists, the
        // gallery opens only when it is enabled.
        if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == null) {
            sharedViewModel.setImageDetails(
                com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel(
                    value,
                    imagesList
                )
            )
            addFragment(GalleryFragment())
        } else {
            defaultData.theme?.app_settings?.product_settings?.let {
                it.show_images_in_gallery?.let { showImages ->
                    if (ViewUtils.isEnabled(showImages)) {
                        sharedViewModel.setImageDetails(
                            com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel(
                                value,
                                imagesList
                            )
                        )
                        addFragment(GalleryFragment())
                    }
                }
            }
        }
    }


    private fun onWishlistButtonClick(view: View) {
        if (Utils.isOnline(requireContext())) {

            // Non-simple products with a parent are wishlisted under the parent's id
            val productId: String = if (viewModel.product.type == "simple") {
                viewModel.product.id.toString()
            } else {
                if (viewModel.product.parent_id != null) {
                    // A parent_id of 0 counts as having no parent, so the product's own id is
                    // used.
                    if (viewModel.product.parent_id == 0L) {
                        viewModel.product.id.toString()
                    } else {
                        viewModel.product.parent_id.toString()
                    }
                } else {
                    viewModel.product.id.toString()
                }
            }
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            // The current state chooses between remove and add. isAddedToWishlist changes only
            // when the callback reports success.
            if (isAddedToWishlist) {
                wishlistClicked(productId, isAdded = false, isSuccess = ::onWishlistRemoved)
            } else {
                wishlistClicked(productId, isAdded = true, isSuccess = ::onWishlistAdded)
            }
        } else {
            val string = getString(R.string.please_check_internet)
            // The offline message is translated asynchronously, and the toast appears only once
            // the translated text comes back.
            AMSLanguageUtils.downloadLanguageStaticModel(string) {
                showWishlistToast(it)
            }

        }
    }

    private fun onBackButtonClicked(view: View) {
        (requireActivity() as HomeActivity).removeSubFragment(this)
    }

    private fun onCartButtonClicked(view: View) {
        if (Utils.isOnline(requireContext())) {
            ViewUtils.openCartScreen(this, defaultData, settingsData)
        } else {
            val string = getString(R.string.please_check_internet)
            AMSLanguageUtils.downloadLanguageStaticModel(string) {
                showCartToast(it)
            }
        }
    }

    private fun applyProductDetailResource(resource: Resource<*>) {
        // The progress bar is hidden for every resource state. Only Success and Failure trigger
        // anything further.
        ViewUtils.gone(binding.progressBar)
        when (resource) {
            is Resource.Success -> initiatePurchaseFlow(productDetail!!)
            is Resource.Failure -> showStatusFragment(false)
        }
    }

    private fun onCartRefreshed(value: Boolean) {
        if (value) {
            cartSharedViewModel.refreshList(
                refreshProductList = true,
                fragment = "ProductDetailsFragment"
            )
            Utils.productList = true

            // Wishlist membership is checked against the product's own id.
            if (ApiData.getInstance()
                    .getWishListData(requireContext()).contains(viewModel.product.id.toString())
            ) {
                isAddedToWishlist = true
                addWishlist(true)
            } else {
                isAddedToWishlist = false
                addWishlist(false)
            }

            changeTitleBarWishListIcon(isAddedToWishlist)
        }
    }

    private fun onCartCountChanged(count: Int) {
        setCartCount(count)
    }

    private fun showWishlistToast(it: String) {
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }

    private fun showCartToast(it: String) {
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }

    private fun onWishlistAdded(value: Boolean) {
        if (value) isAddedToWishlist = true
    }

    private fun onWishlistRemoved(value: Boolean) {
        if (value) isAddedToWishlist = false
    }

    private fun onUserProfileResource(value: Resource<UserProfileData>) {
        if (value is Resource.Success) {
            ApiData.getInstance().setUserProfileData(
                requireContext(), Gson().toJson(value.value)
            )
            // The stored wishlist is replaced only when the profile includes one. A null wishlist
            // keeps the previous stored list.
            value.value.ams_wishlist?.let {
                ApiData.getInstance().setWishListData(requireContext(), it)
            }
        } else SentryLogcatAdapter.e("------------>", "UserProfileError")
    }

    private fun onCartQuantityChanged(cartId: Long?) {
        val productId = viewModel.product.id
        // A null cartId, or an id that belongs to another product, is ignored.
        if (cartId != null) {
            if (productId == cartId) {
                val quantity = ApiData.getInstance().getQuantityOfProductAddedInCart(
                    requireContext(), viewModel.product.id
                )
                // A quantity of zero or less restores the add button, hides the counter and resets
                // tempQuantity to 0.
                if (quantity <= 0) {
                    binding.tvProductQuantity.text = "0"
                    tempQuantity = 0
                    ViewUtils.show(binding.btnAddCart)
                    ViewUtils.gone(binding.rlCartCount)
                } else {
                    binding.tvProductQuantity.text = quantity.toString()
                    tempQuantity = quantity
                }
            }
        }
    }

    private fun onRelatedProductsFlag(value: Boolean) {
        if (value) {
            Utils.productList = true
            defaultData.theme?.app_settings?.product_settings?.let {
                it.show_related_products_bool?.let { it1 ->
                    if (ViewUtils.isEnabled(it1)) {
                        // A null, empty or "default" filter loads the related_ids. Any other
                        // filter lets productsView rebuild its related list by itself.
                        if (it.filter_related_products_by_on_detail_page.isNullOrEmpty() || it.filter_related_products_by_on_detail_page == "default") {
                            getRelatedProducts(viewModel.product.related_ids)
                        } else {
                            binding.productsView.updatedRelatedProductsList()
                        }
                    }
                }
            }
        }

    }


    private fun onRefreshProductDetails(value: Pair<Boolean, String>) {
        // Events sent by this fragment, or arriving while Utils.fragment is this screen, are not
        // applied here. Instead the refresh flag is set so the update can be done later.
        if (value.first && value.second != "ProductDetailsFragment" && Utils.fragment != "ProductDetailsFragment") {
            Utils.productList = true
            if (ApiData.getInstance()
                    .getWishListData(requireContext()).contains(viewModel.product.id.toString())
            ) {
                isAddedToWishlist = true
                addWishlist(true)
                // The wishlisted icon is shown without a tint, and the un-wishlisted one is tinted
                // with itemPrimaryColor.
                binding.ivWishlist.clearColorFilter()
            } else {
                isAddedToWishlist = false
                addWishlist(false)
                binding.ivWishlist.setColorFilter(itemPrimaryColor.toArgb())
            }
            cartSharedViewModel.refreshRelatedProductList(refreshRelatedProducts = true)
            changeTitleBarWishListIcon(isAddedToWishlist)
        } else {
            Utils.refreshProductDetails = true
        }
    }

    // Looks up the in-app product for the given id and handles each returned product
    private fun queryAvailableProducts(id: String, billingClient: BillingClient) {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
        billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productDetails in productDetailsList) {
                    // The billing callback may arrive on a background thread, so the assignment is
                    // posted to the lifecycle scope. With several results, the last one launched
                    // is the one kept. A non-OK response leaves productDetail as it was.
                    lifecycleScope.launch {
                        productDetail = productDetails
                    }
                }
            }
        }
    }
}
