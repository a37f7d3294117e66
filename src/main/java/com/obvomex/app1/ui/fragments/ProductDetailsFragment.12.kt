package com.obvomex.app1.ui.fragments

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {
    private var fromBottomBar = false
    private var isAddedToWishlist = false
    private var isInAppProduct = false
    private var isVariableProduct = false
    private var selectedVariationId = 0L
    private lateinit var variationsList: VariationsData
    private var isCartCountEnabled = false
    lateinit var defaultData: DefaultData
    private lateinit var UUID: String

    inner class CustomWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let { url ->
                val fragment = CustomWebFragment()
                val bundle = Bundle()
                bundle.putString("url", url.toString())
                fragment.arguments = bundle
                addFragment(fragment)
            }
            // Returning true stops the WebView from navigating itself for every request, including
            // a null one, which opens nothing.
            return true
        }
    }

    private fun initiatePurchaseFlow(productDetails: ProductDetails) {
        val billingClient = (getApplication() as BaseApplication).billingClient
        // A new random value is created on every launch and replaces the previous one in the
        // field, so it always matches the most recent billing flow.
        UUID = java.util.UUID.randomUUID().toString()

        ViewUtils.show(binding.progressBar)
        // Uses the last subscription offer's token. Products without subscription offers get an
        // empty token.
        val offerToken = productDetails.subscriptionOfferDetails?.lastOrNull()?.offerToken ?: ""
        val productDetailsParams = ProductDetailsParams.newBuilder().apply {
            setProductDetails(productDetails)
            setOfferToken(offerToken)
        }.build()

        val productDetailsParamsList = listOf(productDetailsParams)
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(UUID)
            .build()
        billingClient.launchBillingFlow(requireActivity(), flowParams)
    }

    private fun isSimpleProduct(): Boolean {
        return viewModel.product.type == "simple"
    }

    private fun loadHTMLContent(htmlContent: String, style: String, view: WebView, width: String) {
        // The caller's style block comes before the HTML tag, and the viewport width is inserted
        // exactly as passed.
        val mStyle = style + " <HTML><HEAD><meta name=\"viewport\" content=\"width=" + width + ", initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>"

        // Translation is asynchronous. The content and the link-handling client are applied only
        // when the translated HTML arrives.
        AMSLanguageUtils.translateHTML(htmlContent) { translatedHTML ->
            // Load the HTML content into the WebView
            view.loadDataWithBaseURL(null, mStyle + translatedHTML + "</BODY></HTML>", "text/html", "UTF-8", null)
            // Links inside the description open in an in-app web screen
            view.webViewClient = CustomWebClient()
        }
    }

    // Wishlist removal result
    private fun onRemovedFromWishlist(success: Boolean) {
        // The flag changes only on success, so a failed request leaves the previous state.
        if (success) {
            isAddedToWishlist = false
        }
    }

    // Wishlist addition result
    private fun onAddedToWishlist(success: Boolean) {
        // The flag changes only on success, so a failed request leaves the previous state.
        if (success) {
            isAddedToWishlist = true
        }
    }

    private fun onWishlistError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun setWriteReviewLabel(label: String) {
        binding.tvWriteReview.text = label
    }

    private fun onSwipeRefresh() {
        // The spinner is stopped right away. Content reloads only when the device is online.
        binding.swipeRefresh.isRefreshing = false
        val context = requireContext()
        if (isOnline(context, this)) {
            refreshScreen()
        }
    }

    private fun openNewReview(view: View) {
        addFragment(NewReviewFragmentNew())
    }

    private fun openPoweredByLink(view: View) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appbuilder.example/"))
        ContextCompat.startActivity(requireContext(), browserIntent, null)
    }

    // Shows the floating buttons while the main image is visible, the title bar otherwise
    private fun updateHeaderOnScroll() {
        val rect = Rect()
        binding.nestedScrollView.getHitRect(rect)
        // This is true while any part of the main image is on screen.
        if (binding.rlMainProductImage.getLocalVisibleRect(rect)) {
            binding.amsTitleBar.setStatusHeight(0f)
            binding.amsTitleBar.setTitleVisibility(View.GONE, false)
            // Screens opened from the bottom bar have no back button.
            if (fromBottomBar) {
                ViewUtils.gone(binding.clBack)
            } else {
                ViewUtils.show(binding.clBack)
            }
            ViewUtils.show(binding.clCart)
            // The wishlist button needs both the global wishlist flag and the detail-page theme
            // setting.
            ViewUtils.visibleOnlyIf(
                binding.clWishlist,
                Utils.showWishList && ViewUtils.isEnabled(
                    defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page
                )
            )
        } else {
            ViewUtils.gone(binding.clCart)
            ViewUtils.gone(binding.clBack)
            ViewUtils.gone(binding.clWishlist)
            binding.amsTitleBar.setStatusHeight(100f)
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        }
    }

    private fun loadReviews(productId: Long?) {
        getProductReviews(productId!!)
    }

    private fun onProductLoaded(resource: Resource<Value>) {
        if (resource is Resource.Success) {
            hideShimmerLayout()
            ViewUtils.show(binding.nestedScrollView)
            val value = resource.value

            ViewUtils.gone(binding.ivEmptyDetails)
            ViewUtils.show(binding.nestedScrollView)
            viewModel.product = value
            inflateDetails(value)

            // The count follows the translated title, e.g. a rating_count of 12 gives "<title>
            // (12)".
            AMSLanguageUtils.downloadLanguageStaticModel(getString(com.obvomex.app1.R.string.product_reviews_title)) { translation ->
                binding.tvCustomerReviews.text = "$translation (${value.rating_count})"
            }
            // The more-reviews icon appears only when at least one rating exists.
            ViewUtils.visibleOnlyIf(binding.ivMoreReviews, value.rating_count > 0)
            // A null type counts as non-variable.
            if ((value.type ?: "") == "variable") {
                isVariableProduct = true
                isCartCountEnabled = false
                ViewUtils.gone(binding.btnAddCart)
                ViewUtils.gone(binding.acvAddCartBackground)
                // For variable products, add-to-cart stays hidden until the variations arrive. It
                // is shown again in the variations callback unless this is an in-app product.
                getProductVariations()
            } else {
                hideShimmerLayout()
                val loginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module
                    ?.let { ViewUtils.isEnabled(it) }
                // With the login/signup module disabled, add-to-cart is hidden and the cart count
                // is enabled instead.
                if (loginDisabled!!) {
                    isCartCountEnabled = true
                    ViewUtils.gone(binding.btnAddCart)
                    ViewUtils.gone(binding.acvAddCartBackground)
                } else if (!isInAppProduct) {
                    ViewUtils.show(binding.btnAddCart)
                    ViewUtils.show(binding.acvAddCartBackground)
                }
            }
        } else {
            hideShimmerLayout()
            // A failed load keeps earlier content visible when a product was already loaded, as on
            // a refresh. The empty-state image appears only when nothing was ever loaded.
            if (viewModel.isProductInitialized()) {
                ViewUtils.show(binding.nestedScrollView)
                ViewUtils.gone(binding.ivEmptyDetails)
            } else {
                ViewUtils.gone(binding.nestedScrollView)
                ViewUtils.show(binding.ivEmptyDetails)
            }
        }
    }

    private fun onVariationsLoaded(resource: Resource<VariationsData>) {
        if (resource is Resource.Success) {
            hideVariationsShimmer()
            variationsList = resource.value
            viewModel.updateVariationsData(viewModel.product, variationsList) {
                showVariationsData()
                if (!isInAppProduct) {
                    ViewUtils.show(binding.btnAddCart)
                    ViewUtils.show(binding.acvAddCartBackground)
                }
            }
            // Preselect the variation passed to this screen, if present
            val matching = resource.value.filter { it.id == selectedVariationId }
            if (matching.isNotEmpty()) {
                inflateVariationDetails(matching.first())
            }
        } else {
            hideVariationsShimmer()
            // When variations fail to load, the product cannot be added to the cart.
            isCartCountEnabled = false
            ViewUtils.gone(binding.btnAddCart)
        }
    }

    private fun updateRecentlyViewed() {
        sharedViewModel.updateRecentlyViewedProducts()
    }
}
