package com.obvomex.app1.ui.fragments

import android.app.ActionBar
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {
    /**
     * Activity-scoped, so other fragments of the same activity share this state.
     */
    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()

    private var settingsData: SettingsData? = null

    private lateinit var defaultData: DefaultData
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    private fun addSeparator() {
        val view = View(requireContext())
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        view.layoutParams = layoutParams
        view.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
        binding.llContainer.addView(view)
    }

    /**
     * Adds, updates or removes this product in the stored cart. A quantity of 0 removes it, an
     * existing entry gets the new quantity, and otherwise a new entry is built. When offline the
     * cart is left untouched and only a toast is shown.
     */
    fun addToCart(productItem: Value, quantity: Int) {
        if (Utils.isOnline(requireContext())) {
            val cartList = ApiData.instance.getCartProducts(requireContext())
            // Matches on the id of the stored product value. Gives -1 when the product is not yet
            // in the cart.
            val existingIndex = cartList.indexOfFirst { item ->
                item.value?.id == productItem.id
            }
            if (quantity == 0) {
                ApiData.instance.removeCartProduct(requireContext(), existingIndex)
            } else {
                if (existingIndex >= 0) {
                    ApiData.instance.setCartQuantityWithId(
                        requireContext(),
                        productItem.id,
                        quantity.toString()
                    )
                } else {
                    val item = CartProductItem()
                    val settingsData = ApiData.instance.getSettingsData(requireContext())!!
                    val defaultData = ApiData.instance.getDefaultData(requireContext())
                    // The first value is formatted as the old price and the second as the current
                    // price.
                    val priceData = Utils.getPrice(productItem, defaultData)
                    item.let {
                        it.name = productItem.name.toString()
                        it.oldPrice =
                            AMSViewUtils.formatPrice(
                                Utils.getCurrencySymbol(priceData.first, defaultData),
                                priceData.first,
                                defaultData,
                                settingsData
                            )
                        it.price =
                            AMSViewUtils.formatPrice(
                                Utils.getCurrencySymbol(priceData.second, defaultData),
                                priceData.second,
                                defaultData,
                                settingsData
                            )
                        it.quantity = quantity.toString()
                        // Uses the medium size of the first image, or an empty string when there
                        // are no images.
                        it.imageUrl = if (ViewUtils.hasData(productItem.images)) {
                            productItem.images?.get(0)?.medium ?: ""
                        } else ""
                        it.id = productItem.id
                        // Entries added from this screen carry no variation and no points.
                        it.variationId = ""
                        it.points = 0.0
                        it.stockStatus = productItem.stock_status
                        it.value = productItem
                        it.onSale = productItem.on_sale
                        it.originalProduct = productItem
                    }
                    ApiData.instance.addCartProduct(requireContext(), item)
                }
            }
            // Runs after every online branch, so the activity-scoped cart count reflects the
            // change.
            cartSharedViewModel.setCartQuantity(requireContext())
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(
                getString(R.string.ams_noInternet)
            ) {
                // The text comes from the language model callback, so it may be translated.
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * isAddedListener is only called once a request is made, which needs a logged-in and online
     * user. Logged-out users are sent to the login screen instead.
     */
    private fun addToWishList(id: String, isAddedListener: (Boolean) -> Unit) {
        val loginData = ApiData.instance.getLoginData(requireContext())
        val token = loginData?.access_token
        // With no stored token the header is just the "Bearer " prefix.
        val accessToken: String = "Bearer " + (token ?: "")
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            if (Utils.isOnline(requireContext())) {
                viewModel.wishList(
                    AddWishList(id),
                    ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    accessToken
                ) {
                    isAddedListener(it)
                    if (it) {
                        // The shared list is refreshed only when the add succeeded. The tag passes
                        // the caller's name.
                        cartSharedViewModel.refreshList(true, "HomeFragment")
                    }
                }
            } else {
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.ams_noInternet)
                ) {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        }
    }


    /**
     * Embeds a web page for the first value's target_url. Nothing is added when there is no value
     * or the URL is null or empty.
     */
    private fun addWebview(dashboardData: DashboardDataItem) {
        val videoTargetUrl = when {
            ViewUtils.hasData(dashboardData.value) -> dashboardData.value!![0].target_url
            else -> ""
        }
        if (videoTargetUrl != null && videoTargetUrl.isNotEmpty()) {


            // Create a new FrameLayout to host the web fragment
            val frameLayout = FrameLayout(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The transaction below needs this id to place the fragment, and each embedded
                // page gets its own container.
                id = View.generateViewId() // Generate a unique ID for the layout
            }

            // Create an instance of CustomWebFragment with the URL
            val customWebFragment = CustomWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", videoTargetUrl)
                    putBoolean("is_nested_webview", true)
                    putBoolean("show_home_header", false)
                    putBoolean("show_free_plan", false)
                    putBoolean("disable_webview_header", true)
                }
            }

            // Add the FrameLayout to your binding.llContainer
            binding.llContainer.addView(frameLayout)

            // Add the fragment into the new layout through the parent fragment manager
            parentFragmentManager.beginTransaction()
                .add(frameLayout.id, customWebFragment, "someTag1")
                .commit()
        }
    }


}
