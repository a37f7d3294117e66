package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.android.billingclient.api.Purchase
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {

    private var isAddedToWishlist = false
    lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null

    private val itemPrimaryColor: Color

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the callback is removed with the
        // fragment. It is always enabled, so every back press while it is registered is handled
        // here instead of by the default behaviour.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // requireActivity() throws if the fragment is detached; such failures are only
                    // logged, and the back press is still consumed.
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeSubFragment(this@ProductDetailsFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
        )
    }

    override fun onCancelledPurchase() {
        ViewUtils.gone(binding.progressBar)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes visible again and a refresh was requested; the flag
        // is cleared at the end so the refresh happens once per request.
        if (!hidden && Utils.refreshProductDetails) {
            getCartSharedViewModel().refreshRelatedProductList(true)
            Utils.setProductList(true)
            // Wishlist entries are compared as strings, so the numeric id is converted before the
            // lookup.
            if (ApiData.getInstance()
                    .getWishListData(requireContext())
                    .contains(viewModel.product.id.toString())
            ) {
                isAddedToWishlist = true
                addWishlist(true)
                binding.ivWishlist.clearColorFilter()
            } else {
                isAddedToWishlist = false
                addWishlist(false)
                binding.ivWishlist.setColorFilter(itemPrimaryColor.toArgb())
            }
            changeTitleBarWishListIcon(isAddedToWishlist)
            Utils.refreshProductDetails = false
        }

    }

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {

    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).registerPurchaseCallback(null)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        when (leftButton) {
            AMSTitleBar.RightButtonType.CART -> ViewUtils.openCartScreen(
                this,
                defaultData,
                settingsData
            )

            AMSTitleBar.RightButtonType.WISH -> {
                if (Utils.isOnline((requireContext()))) {
                    // Variable products are wishlisted by their parent id when one is set
                    val id: String = if (viewModel.product.type != "simple") {
                        // A null or 0 parent_id means no parent, so the product's own id is used.
                        if (viewModel.product.parent_id == null || viewModel.product.parent_id == 0L) {
                            viewModel.product.id.toString()
                        } else {
                            viewModel.product.parent_id.toString()
                        }
                    } else {
                        viewModel.product.id.toString()
                    }
                    // Local state and the title bar icon change only when the request reports
                    // success; on failure both keep their previous value.
                    if (isAddedToWishlist) {
                        wishlistClicked(id, false) { isSuccess ->
                            if (isSuccess) {
                                isAddedToWishlist = false
                                changeTitleBarWishListIcon(false)
                            }
                        }
                    } else {
                        wishlistClicked(id, true) { isSuccess ->
                            if (isSuccess) {
                                isAddedToWishlist = true
                                changeTitleBarWishListIcon(true)
                            }
                        }
                    }
                } else {
                    // Offline, no wishlist request is sent; the message is shown through the
                    // language model's callback.
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.plz_check_internet)
                    ) { message ->
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {}
        }
    }

    override fun onNetworkReconnected() {
        // Reloads the screen after connectivity returns.
        refreshScreen()
    }

    override fun onFilterClicked() {

    }

    override fun onPurchaseHandled(purchase: Purchase) {
        handlePurchase(purchase)
    }

    override fun onLoginClicked() {

    }

    override fun onRefreshButtonClick() {

    }

    override fun onSortingClicked() {
    }
}
