package com.obvomex.app1.ui.fragments

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ProductDetailsFragment() : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(), AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {
	private var settingsData: SettingsData? = null
	private lateinit var defaultData: DefaultData

	private fun addRelatedProductToCart(productItem: Value, quantity: Int, ) {
		// Holds the cart index of this product; -1 means it is not in the cart yet.
		var productId = -1
		// Get the index of the product in the cart
		for ((index, item) in ApiData.getInstance().getCartProducts(requireContext()).withIndex()) {
			val cartItemId = item.value?.id
			if (cartItemId == productItem.id) {
				productId = index
				break
			}
		}
		// A quantity of zero removes the entry at the index found above instead of storing a zero
		// quantity.
		if (quantity == 0) {
			ApiData.getInstance().removeCartProduct(requireContext(), productId)
		} else {
			// An existing entry is updated by product id, not by the index found above.
			if (productId >= 0) {
				// Update existing cart product quantity
				ApiData.getInstance().setCartQuantityWithId(requireContext(), productItem.id, quantity.toString())
			} else {
				val cartProductItem = CartProductItem()
				val defaultData = ApiData.getInstance().getDefaultData(requireContext())
				val settingsData = ApiData.getInstance().getSettingsData(requireContext())
				// The pair holds the old price first and the current price second, and each is
				// formatted for display below.
				val priceData = Utils.getPrice(productItem, defaultData)
				cartProductItem.name = productItem.name.toString()
				cartProductItem.oldPrice = androidx.fragment.app.e.r(defaultData, AMSViewUtils, Utils, priceData.first, settingsData)
				cartProductItem.price = androidx.fragment.app.e.r(defaultData, AMSViewUtils, Utils, priceData.second, settingsData)
				cartProductItem.quantity = quantity.toString()
				if (ViewUtils.hasData(productItem.images)) {
					// Only the medium size of the first image is kept; with no images the URL is
					// an empty string.
					cartProductItem.imageUrl = productItem.images?.get(0)?.medium ?: ""
				} else {
					cartProductItem.imageUrl = ""
				}
				cartProductItem.id = productItem.id
				// A newly added entry always starts with zero points.
				cartProductItem.points = 0.0
				cartProductItem.stockStatus = productItem.stock_status
				cartProductItem.value = productItem
				cartProductItem.onSale = productItem.on_sale
				cartProductItem.originalProduct = productItem

                ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
			}
		}
		getSharedViewModel().cartProduct.observe(viewLifecycleOwner) { addRelatedProductToCartResult(it) }
		// The cart count and product list are refreshed after every change, including removals.
		getCartSharedViewModel().setCartQuantity(requireContext())
		getCartSharedViewModel().refreshCartProducts(true)
	}

	private fun addRelatedProductToCartResult(isAdded: Boolean) {
		if (isAdded) {
			// Get the updated count of cart products
			val size = ApiData.getInstance().getCartProducts(requireContext()).size
			if (size == 0) {
				(activity as HomeActivity).setCartCount()
				ViewUtils.gone(getBinding().tvCartCount)
			} else {
				(activity as HomeActivity).setCartCount()
				ViewUtils.show(getBinding().tvCartCount)
				getBinding().tvCartCount.text = "$size"
			}
		}
	}

	private fun applyDynamicFontsToAllTextElements() {
		val utils = AMSFontUtils
		// Layout fonts stay unless dynamic fonts are on, and heading and paragraph faces are each
		// applied only when set.
		if (utils.hasDynamicFonts) {
			if (utils.currentHeadingTypeface != null) {
				getBinding().tvProductTitle.typeface = utils.currentHeadingTypeface!!
				getBinding().tvCustomerReviews.typeface = utils.currentHeadingTypeface!!
				getBinding().tvNewPrice.typeface = utils.currentHeadingTypeface!!
				getBinding().tvOldPrice.typeface = utils.currentHeadingTypeface!!
			}
			if (utils.currentParagraphTypeface != null) {
				getBinding().tvRating.typeface = utils.currentParagraphTypeface!!
				getBinding().tvReviews.typeface = utils.currentParagraphTypeface!!
				getBinding().tvDiscountPercentage.typeface = utils.currentParagraphTypeface!!
				getBinding().tvQuantity.typeface = utils.currentParagraphTypeface!!
				getBinding().tvSkuLabel.typeface = utils.currentParagraphTypeface!!
				getBinding().tvSkuValue.typeface = utils.currentParagraphTypeface!!
				getBinding().tvRewards.typeface = utils.currentParagraphTypeface!!
				getBinding().tvTotalRating.typeface = utils.currentParagraphTypeface!!
				getBinding().tvWriteReview.typeface = utils.currentParagraphTypeface!!
				getBinding().tvProductQuantity.typeface = utils.currentParagraphTypeface!!
				getBinding().btnAddCart.typeface = utils.currentParagraphTypeface!!
				androidx.fragment.app.e.y(utils, getBinding().tvInApp)
			}
		}
	}

	private fun changeTitleBarWishListIcon(isAdded: Boolean) {
		getBinding().amsTitleBar.overrideWishlistIcon(isAdded)
	}

	/**
	 * Suspends until the billing callback fires and checks only one-time ("inapp") purchases, not
	 * subscriptions.
	 */
	private suspend fun checkIfProductPurchased(id: String): Boolean = suspendCancellableCoroutine { continuation ->
		val billingClient = (getApplication() as BaseApplication).billingClient
		billingClient.queryPurchasesAsync(
			QueryPurchasesParams.newBuilder().setProductType("inapp").build()
		) { _, purchases ->
			// Resumes with whether one of the purchases holds the product
			continuation.resume(purchases.any { it.products.contains(id) })
		}
	}

	private fun checkRelatedIAPProducts(id: String, isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit) {
		val productList = listOf(
			QueryProductDetailsParams.Product.newBuilder()
				.setProductId(id)
				.setProductType("inapp")
				.build()
		)
		val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
		(getApplication() as BaseApplication).billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
			// Reports whether the product can be bought, together with its details
			val productDetails = productDetailsList.firstOrNull { it.productId == id }
			// The product counts as available only when the query succeeded and details come back
			// for this exact id; otherwise the details may still be null.
			isAvailable(
				Pair(
					billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetails != null,
					productDetails
				)
			)
		}
	}
}
