package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import java.util.ArrayList

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel,
        FragmentProductDetailsBinding, ProductDetailsRepository>(), AMSPostListListener,
    AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable {

    private val productList: MutableList<Value> = ArrayList()

    override fun toggleProductsUi(isGrid: Boolean) {
    }

    override fun updateList(list: List<Value>?, pageNumber: Int) {
        if (list.isNullOrEmpty()){
            // The related-products section is hidden only when an empty page arrives and no
            // earlier page added items, so an empty later page leaves products already shown
            // visible.
            if (this.productList.isEmpty()){
                ViewUtils.gone(binding.llRelatedProducts)
            }
        }
        // Pages accumulate across calls; a null list adds nothing.
        this.productList.addAll(list ?: ArrayList())
        // Only the first page is passed to setListSize, even when that page is null or empty.
        if (pageNumber == 1) {
            setListSize(list)
        }
    }

    override fun socketTimeout() {
    }

    override fun refreshList() {
    }

    override fun wishlistClicked(
        id: String,
        isAdded: Boolean,
        isSuccess: (Boolean?) -> Unit
    ) {
        // A missing login or null token becomes an empty string, so both count as logged out.
        val accessToken =
            ApiData.getInstance().getLoginData(requireContext())?.access_token ?: ""
        if (accessToken.isNotEmpty()) {
            if (isAdded) {
                addWishlist(id, accessToken) { isSuccess(it) }
            } else {
                removeWishlist(id, accessToken) { isSuccess(it) }
            }
        } else {
            // Not logged in: report failure and send the user to the login screen
            isSuccess(false)
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    override fun scrollToTop() {
        binding.nestedScrollView.smoothScrollTo(0, 0)
    }

    // Opens every link clicked in the web view in a CustomWebFragment instead
    inner class CustomWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                addFragment(CustomWebFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", it.toString())
                    }
                })
            }
            // Returning true even when the request or URL is null means the web view never loads a
            // link itself; navigation happens only through the added fragment.
            return true
        }
    }
}
