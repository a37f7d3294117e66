package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import com.android.billingclient.api.Purchase
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback,
    Scrollable {

    private var settingsData: SettingsData? = null
    private var isProductSearchEnabled: Boolean = false
    private lateinit var defaultData: DefaultData

    override fun getApplication(): Application = requireActivity().application

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun getViewModel() = HomeViewModel::class.java


    /**
     * Clears the dashboard views and hides the social icons first, so a reload starts from an
     * empty container. For the "shopify" product type, the dashboard is cleared but not fetched
     * again.
     */
    override fun onNetworkReconnected() {
        binding.llContainer.removeAllViews()
        ViewUtils.gone(binding.llSocialIcons)
        if (API.appProductType != "shopify")
            getAsyncDashboard()
    }

    /**
     * Reloads only when this fragment is the last one in parentFragmentManager. last() throws if
     * that list is empty.
     */
    override fun observeNetworkStatus() {
        // check if this fragment is on the top
        if (parentFragmentManager.fragments.last() == this) {
            binding.llContainer.removeAllViews()
            ViewUtils.gone(binding.llSocialIcons)
            if (API.appProductType != "shopify")
                getAsyncDashboard()
        }
    }

    /**
     * Registers with the application for billing results. onDetach undoes this.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).registerPurchaseCallback(this)
    }

    /**
     * A cancelled purchase only hides the progress bar.
     */
    override fun onCancelledPurchase() {
        ViewUtils.gone(binding.progressBar)
    }

    override fun onPurchaseHandled(purchase: Purchase) {
        handlePurchase(purchase)
    }

    /**
     * A billing failure shows the status screen with false.
     */
    override fun onBillingFailed() {
        showStatusFragment(false)
    }

    /**
     * Pairs with onAttach. Passing null unregisters this fragment as the application's purchase
     * callback when it detaches.
     */
    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).registerPurchaseCallback(null)
    }

    /**
     * Reads the lateinit defaultData, which throws if it has not been assigned yet. Nothing opens
     * if theme, app_settings or app_social_links is null, or the id matches no icon. A missing
     * link is passed on as an empty string.
     */
    override fun onClick(mView: View?) {
        if (mView != null) {
            defaultData.theme?.app_settings?.let { appSettings ->
                appSettings.app_social_links?.let {
                    when (mView.id) {
                        binding.gIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.google ?: "")
                        binding.fIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.facebook ?: "")
                        binding.tIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.twitter ?: "")
                        binding.linkiedIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.linkedin ?: "")
                        binding.piIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.pintrest ?: "")
                        binding.tumbIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.tumblr ?: "")
                        binding.iIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.instagram ?: "")
                        binding.ytIcon.id -> Utils.openLinkInCustomTab(requireContext(), it.youtube ?: "")
                    }
                }
            }
        }
    }

    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super<AMSTitleBarListener>.onRightButtonClick(leftButton = leftButton)
        // Fetches default data again on each click rather than using the defaultData field.
        val defaultData1 = ApiData.getInstance().getDefaultData(requireContext())
        // Check if products search is enabled in the fetched data
        isProductSearchEnabled = ViewUtils.isEnabled(defaultData1.theme?.dashboard_screen?.is_enable_products_search)
        when (leftButton) {
            AMSTitleBar.RightButtonType.SEARCH -> {
                // The arguments always carry fromSearch and exactly one of search_product or
                // search_post.
                val searchFragment = SearchFragment()
                val args = Bundle()
                args.putBoolean("fromSearch", true)
                // Add a flag to indicate if the search is for products or posts
                if (isProductSearchEnabled) {
                    args.putBoolean("search_product", true)

                } else {
                    args.putBoolean("search_post", true)
                }
                searchFragment.arguments = args
                searchFragment.let { addFragment(it) }
            }
            AMSTitleBar.RightButtonType.CART -> {
                ViewUtils.openCartScreen(
                    fragment = this@HomeFragment,
                    defaultData = defaultData1,
                    settingsData = settingsData
                )

            }
            else -> {

            }
        }
    }

    override fun onSearchFinished(query: String) {
        super.onSearchFinished(query)
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()

    }
}
