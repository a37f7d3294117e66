package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import kotlinx.coroutines.launch

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    private lateinit var cartProductsAdapter: CommonRecyclerAdapter<CartProductItem>
    private lateinit var saleProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var recentProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var featuredProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var defaultData: DefaultData


    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAllAdapters() {
        // The adapters are lateinit, and touching one before it is assigned throws, so each is
        // checked first.
        if (::cartProductsAdapter.isInitialized) cartProductsAdapter.notifyDataSetChanged()
        if (::saleProductsAdapter.isInitialized) saleProductsAdapter.notifyDataSetChanged()
        if (::recentProductsAdapter.isInitialized) recentProductsAdapter.notifyDataSetChanged()
        if (::featuredProductsAdapter.isInitialized) featuredProductsAdapter.notifyDataSetChanged()
    }


    /**
     * Removing needs a login token. Without one the login screen opens, and offline the user gets
     * a toast instead.
     */
    private fun removeFromWishList(wishListItemId: String, isRemovedListener: (Boolean) -> Unit) {
        val accessToken =
            ApiData.getInstance().getLoginData(requireContext())?.access_token ?: ""
        if (accessToken.isNotEmpty()) {
            if (Utils.isOnline(requireContext())) {
                // Sent in the standard "Bearer <token>" authorization form.
                val bearerToken = StringBuilder("Bearer ").append(accessToken).toString()
                val addWishList = AddWishList(wishListItemId)
                viewModel.removeFromWishList(
                    addWishList,
                    ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                    bearerToken,
                    { response ->
                        isRemovedListener(response)
                        // The caller always gets the result, but the shared cart list is refreshed
                        // only after a successful removal.
                        if (response) cartSharedViewModel.refreshList(true, "HomeFragment")
                    })
            } else {
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_internet_connection)) { title: String ->
                    Toast.makeText(requireContext(), title, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    private fun setCartCount(count: Int) {
        // A count of zero hides the title bar badge. Both branches also update the activity's own
        // count.
        if (count == 0) {
            binding.amsTitleBar.setCartText(count.toString(), View.GONE)
            (activity as HomeActivity).setCartCount()
        } else {
            binding.amsTitleBar.setCartText(count.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setDiscountPercentIcon(
        value: Value,
        relativeLayout_discount: RelativeLayout,
        textView: TextView,
        imageView: ImageView
    ) {
        // The badge appears only for products on sale with the badge setting at 1. Otherwise it is
        // hidden, so a reused row does not keep an old badge.
        if (value.on_sale && defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
            ViewUtils.show(relativeLayout_discount)
            // The triple holds the badge text (first), badge colour (second) and text colour
            // (third).
            val discountBadgeColttextColor =
                Utils.getDiscountBadgeColorDetails(defaultData, value).third
            val discountText = Utils.getDiscountBadgeColorDetails(defaultData, value).first
            val discountBadgeColor = Utils.getDiscountBadgeColorDetails(defaultData, value).second
            // SRC_IN keeps the image's alpha shape and replaces its colour with the badge colour.
            imageView.setColorFilter(
                Color.parseColor(discountBadgeColor),
                PorterDuff.Mode.SRC_IN
            )
            // When this flag is 1 the badge shows a bare "%" rather than the amount.
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                textView.text = "%"
                if (discountBadgeColttextColor.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(discountBadgeColttextColor))
                }
            } else {
                // A discount text of "25" shows as "25%". An empty or zero discount falls back to
                // a bare "%".
                if (discountText.isNotEmpty() && discountText.toInt() != 0) {
                    textView.setTextColor(Color.parseColor(discountBadgeColttextColor))
                    textView.text = "$discountText%"
                } else {
                    textView.text = "%"
                    if (discountBadgeColttextColor.isNotEmpty()) {
                        textView.setTextColor(Color.parseColor(discountBadgeColttextColor))
                    }
                }
            }
        } else {
            ViewUtils.gone(relativeLayout_discount)
        }
    }

    companion object {

        // Result of the product details query: looks up each returned product, or reports failure.
        private fun onProductDetailsResult(
            fragment: HomeFragment,
            onBillingSetupFinished: (Pair<Boolean, Any?>) -> Unit,
            originalJson: String,
            billingResult: BillingResult,
            productDetailsList1: List<ProductDetails>
        ) {
            // A failed query and an empty product list are reported the same way, as Pair(false,
            // null).
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                if (productDetailsList1.isNotEmpty()) {
                    for (termInfo in productDetailsList1) {
                        // Each product gets its own coroutine, so onBillingSetupFinished may fire
                        // once per product, in any order. These coroutines are tied to the
                        // fragment's lifecycle and are cancelled if it is destroyed first.
                        fragment.lifecycleScope.launch {
                            queryAvailableProductDetail(originalJson, termInfo, onBillingSetupFinished)
                        }
                    }
                } else onBillingSetupFinished(Pair(false, null))
            } else {
                onBillingSetupFinished(Pair(false, null))
            }

        }
    }
}
