package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.gson.Gson

import io.sentry.android.core.SentryLogcatAdapter

class HomeFragment :
    BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener,
    View.OnClickListener,
    PurchaseCallback,
    Scrollable {

    private var productDetail: ProductDetails? = null
    private lateinit var cartProductsAdapter: CommonRecyclerAdapter<CartProductItem>
    private lateinit var recentProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var mCartLayoutParent: RelativeLayout
    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    private lateinit var defaultData: DefaultData

    /**
     * Opens the native details screen unless web view is enabled for products and the product has
     * a permalink, in which case the permalink is loaded in a web view.
     */
    private fun openProductDetails(product: Value, attributes: String = "") {
        val enableWebViewInterfaceBool =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        // When the setting is missing entirely, the native details screen is always used.
        if (enableWebViewInterfaceBool == null) {
            ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes)
            val fragment = ProductDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("product_id", product.id)
            fragment.setArguments(bundle)
            addFragment(fragment)
        } else {
            // The native screen is used when the flag is disabled or the permalink is null or
            // empty, because the web view needs a URL.
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { enabled ->
                if (ViewUtils.isEnabled(enabled).not() || product.permalink.isNullOrEmpty()) {
                    ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes)
                    val fragment = ProductDetailsFragment()
                    val bundle = Bundle()
                    bundle.putLong("product_id", product.id)
                    fragment.setArguments(bundle)
                    addFragment(fragment)
                } else {
                    val webFragment = CustomWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", product.permalink)
                    webFragment.setArguments(bundle)
                    addFragment(webFragment)
                }
            }
        }
    }

    private fun queryAvailableProducts(
            id: String,
            isAvailable: (Pair<String, Boolean>) -> Unit,
    ) {
        // Queries exactly one in-app (non-subscription) product by its id.
        val productList = listOf(
            (
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    ),
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        // Uses the billing client held by the application rather than one owned by this fragment.
        val billingClient = (getApplication() as BaseApplication).getBillingClient()
        billingClient.queryProductDetailsAsync(params) { _, productDetailsList ->
            // Keep the queried product for the purchase flow and report whether it exists.
            productDetail = productDetailsList.firstOrNull()
            isAvailable(Pair(id, productDetail != null))
        }
    }

    /**
     * Stops every loading indicator before branching, so both success and failure end the refresh
     * and shimmer.
     */
    private fun Resource<DashboardData>.handleDashboardResponse() {
        binding.swipeRefresh.isRefreshing = false
        hideShimmerView()
        ViewUtils.show(binding.llContainer)
        when (this) {
            is Resource.Success -> {
                ViewUtils.gone(binding.ivTimeout)
                // A null or empty dashboard shows the no-post image instead of rebuilding the
                // screen.
                if (!value.isNullOrEmpty()) {
                    try {
                        // Drops the previously inflated sections so a refresh does not add them a
                        // second time.
                        binding.llContainer.removeAllViews()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The dashboard is cached before the screen is built from it.
                    ApiData.getInstance().setDashboardData(requireContext(), value)
                    inflateHomeScreen(value)
                } else {
                    ViewUtils.show(binding.ivTimeout)
                    binding.ivTimeout1.setImageResource(
                        AMSThemeColorUtils.noPost,
                    )
                    // The no-post image ends up on ivTimeout2, and ivTimeout1 is hidden.
                    ViewUtils.gone(binding.ivTimeout1)
                    ViewUtils.show(binding.ivTimeout2)
                    binding.ivTimeout2.setImageResource(
                        AMSThemeColorUtils.noPost,
                    )
                }
            }

            is Resource.Failure -> {
                ViewUtils.show(binding.ivTimeout)
                // Shows the timeout image when online and the no-internet image otherwise.
                if (Utils.isOnline(requireContext())) {
                    binding.ivTimeout1.setImageResource(
                        AMSThemeColorUtils.timeOut,
                    )
                } else {
                    binding.ivTimeout1.setImageResource(
                        AMSThemeColorUtils.noInternet,
                    )
                }
                // Hides the container that was shown above, leaving only the error image visible.
                ViewUtils.gone(binding.llContainer)
                hideShimmerView()
            }
        }
    }

    private fun Resource<ArrayList<String>>?.handleWishListResponse() {
        // The progress bar is hidden for every result, including null; only success updates the
        // wishlist.
        ViewUtils.gone(binding.progressBar)
        when (this) {
            is Resource.Success -> {
                ApiData.getInstance().setWishListData(requireContext(), value)
                ViewUtils.printLog(this@HomeFragment, "it.value -------- $value")
            }

            else -> {}
        }
    }

    private fun Resource<ArrayList<String>>?.handleAddWishListResponse() {
        ViewUtils.gone(binding.progressBar)
        when (this) {
            is Resource.Success -> {
                ApiData.getInstance().setWishListData(requireContext(), value)
            }

            else -> {}
        }
    }

    private fun Resource<UserProfileData>?.handleUserProfileResponse() {
        ViewUtils.gone(binding.progressBar)
        when (this) {
            null -> {}

            is Resource.Success -> {
                // The profile is stored as JSON, and the wishlist and bookmarks are replaced only
                // when the profile contains them.
                ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(value))

                value.ams_wishlist?.let { list ->
                    ApiData.getInstance().setWishListData(requireContext(), list)
                }
                value.ams_bookmarks?.let { list ->
                    ApiData.getInstance().setBookmarkData(requireContext(), list)
                }
            }

            is Resource.Failure -> {
                // A 401 clears the stored login state, so the user is treated as logged out.
                if (errorCode == 401) {
                    Prefs.saveBoolean(requireContext(), "isLoggedIn", false)
                    Prefs.remove(requireContext(), "login_data")
                    Prefs.remove(requireContext(), "user_profile_data")
                }

                SentryLogcatAdapter.e("UserProfileError-------->", "Error")
            }

            else -> {
                SentryLogcatAdapter.e("UserProfileError-------->", "Error")
            }
        }
    }

    companion object {
        // Reloads the recently viewed products once they have changed.
        @JvmStatic
        private fun observeRecentlyViewedRefresh(fragment: HomeFragment, refresh: Boolean) {
            // Observers can fire before the adapters are created, so they are refreshed only once
            // initialized.
            if (refresh && fragment::recentProductsAdapter.isInitialized) {
                val recentlyViewedProducts =
                    ApiData.getInstance().getRecentlyViewedProducts(fragment.requireContext())
                fragment.recentProductsAdapter.refreshAdapter(recentlyViewedProducts)
                ViewUtils.visibleOnlyIf(
                    fragment.mRecentlyAddedProductLayoutParent,
                    recentlyViewedProducts.isNotEmpty(),
                )
            }
        }

        // Reloads the cart products once the cart has changed.
        @JvmStatic
        private fun observeCartRefresh(fragment: HomeFragment, refresh: Boolean) {
            if (refresh && fragment::cartProductsAdapter.isInitialized) {
                val cartProducts = ApiData.getInstance().getCartProducts(fragment.requireContext())
                fragment.cartProductsAdapter.refreshAdapter(cartProducts)
                ViewUtils.visibleOnlyIf(fragment.mCartLayoutParent, cartProducts.isNotEmpty())
            }
        }

        // Updates the cart badge in the title bar and in the activity.
        @JvmStatic
        private fun observeCartCountRefresh(fragment: HomeFragment, refresh: Boolean) {
            if (refresh) {
                val size = ApiData.getInstance().getCartProducts(fragment.requireContext()).size
                // An empty cart hides the title bar badge, but the activity count is still
                // updated.
                if (size == 0) {
                    fragment.binding.amsTitleBar.setCartText("0", View.GONE)
                    (fragment.activity as HomeActivity).setCartCount()
                } else {
                    fragment.binding.amsTitleBar.setCartText(size.toString(), View.VISIBLE)
                    (fragment.activity as HomeActivity).setCartCount()
                }
            }
        }

        @JvmStatic
        private fun observeCartCount(fragment: HomeFragment, count: Int?) {
            // The observed count must be non-null, or this throws.
            fragment.setCartCount(count!!)
        }

        // Callback that intentionally does nothing.
        @JvmStatic
        private fun noOpAction() = Unit

        @JvmStatic
        private fun observeUserProfile(fragment: HomeFragment, resource: Resource<UserProfileData>?) {
            with(fragment) { resource.handleUserProfileResponse() }
        }

        @JvmStatic
        private fun observeWishList(fragment: HomeFragment, resource: Resource<ArrayList<String>>?) {
            with(fragment) { resource.handleWishListResponse() }
        }

        @JvmStatic
        private fun observeAddWishlist(fragment: HomeFragment, resource: Resource<ArrayList<String>>?) {
            with(fragment) { resource.handleAddWishListResponse() }
        }

        @JvmStatic
        private fun observeNotifyAdapters(fragment: HomeFragment, pair: Pair<String, Boolean>) {
            // A false result only logs and does not refresh the adapters.
            if (pair.second) {
                fragment.refreshAllAdapters()
            } else {
                ViewUtils.printLog(fragment, "363Home")
            }
        }

        @JvmStatic
        private fun onViewClick(fragment: HomeFragment, view: View) {
            // A tap retries loading only while the timeout image is showing, and never for shopify
            // apps.
            if (fragment.binding.ivTimeout.visibility == View.VISIBLE && API.appProductType != "shopify") {
                fragment.getAsyncDashboard()
            }
        }

        @JvmStatic
        private fun observePurchaseResult(fragment: HomeFragment, resource: Resource<Boolean>) {
            ViewUtils.gone(fragment.binding.progressBar)
            when (resource) {
                is Resource.Success -> {
                    // Relies on productDetail having been set by the latest product query; if it
                    // is null, this throws.
                    fragment.initiatePurchaseFlow(fragment.productDetail!!)
                }
                is Resource.Failure -> {
                    fragment.showStatusFragment(false)
                }
            }
        }

        @JvmStatic
        private fun observeDashboardResponse(fragment: HomeFragment, resource: Resource<DashboardData>?) {
            // A null resource is ignored, so the current screen stays as it is.
            if (resource != null) {
                with(fragment) { resource.handleDashboardResponse() }
            }
        }

        @JvmStatic
        private fun clearScreenRequested(fragment: HomeFragment) {
            // Clears the built sections and social icons, then reloads the dashboard unless the
            // app type is shopify.
            fragment.binding.llContainer.removeAllViews()
            ViewUtils.gone(fragment.binding.llSocialIcons)
            if (API.appProductType != "shopify") {
                fragment.getAsyncDashboard()
            }
        }
    }
}
