package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.API
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    private lateinit var defaultData: DefaultData
    private var isProductRatingEnabled = false
    private var isProductSearchEnabled: Boolean = false
    private var stockStatus: String = ""
    private lateinit var mView: View
    private var settingsData: SettingsData? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mView = view


        // defaultData is lateinit and read throughout this method, so it must be assigned before
        // anything below runs.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())


        mView.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())

        binding.amsTitleBar.setRightButton(arrayListOf<AMSTitleBar.RightButtonType>().apply {

            // Service 4 only offers post search. Other services prefer product search and fall
            // back to post search, so at most one SEARCH button is added.
            if (defaultData.service == 4) {
                defaultData.theme?.dashboard_screen?.is_enable_posts_search?.let {
                    if (ViewUtils.isEnabled(it.toInt())) {
                        add(AMSTitleBar.RightButtonType.SEARCH)
                    }
                }
            } else {
                defaultData.theme?.dashboard_screen?.is_enable_products_search?.let {
                    if (ViewUtils.isEnabled(it.toInt())) {
                        isProductSearchEnabled = true
                        add(AMSTitleBar.RightButtonType.SEARCH)
                    }
                }

                // Skipping post search here keeps a second SEARCH button from being added when
                // product search is already on.
                if (!isProductSearchEnabled) {
                    defaultData.theme?.dashboard_screen?.is_enable_posts_search?.let {
                        if (ViewUtils.isEnabled(it.toInt())) {
                            add(AMSTitleBar.RightButtonType.SEARCH)
                        }
                    }
                }

            }

            // A null flag counts as not disabled. CART is added only when this flag is not 1 and
            // the service is neither 4 nor 2.
            if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1) {
                if (defaultData.service != 4) {
                    if (defaultData.service != 2) {
                        add(AMSTitleBar.RightButtonType.CART)

                    }
                }
            }
        })
        defaultData.theme?.base_style?.let {
            // The title is only replaced for a non-empty name, so the layout's own heading stays
            // otherwise.
            if (it.header_app_name?.isNotEmpty() == true) {
                binding.amsTitleBar.setTitleBarHeading(it.header_app_name!!)
            }
        }
        settingsData = ApiData.getInstance().getSettingsData(requireContext())


        // Settings are scanned in order, so a later entry with the same id overrides an earlier
        // one. Ratings are on only for the exact value "yes".
        settingsData?.let {
            (0 until it.size).forEach { position ->
                if (it[position].id == "woocommerce_enable_reviews") {
                    isProductRatingEnabled = it[position].value == "yes"
                }
                if(it[position].id == "woocommerce_stock_format") {
                    stockStatus = it[position].value.toString()
                }
            }
        }

        arguments?.let { arg ->

            if (arg.containsKey("fromBottom")) {
                // A failed HomeActivity cast or any other exception is only printed, and the left
                // button keeps whatever the layout set.
                try {
                    if (arg.getBoolean("fromBottom")) {
                        // A missing header flag shows MENU without asking the activity. When the
                        // flag is set but disabled, the whole title bar is hidden.
                        if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else if (ViewUtils.isEnabled(
                                defaultData.theme?.dashboard_screen?.is_enable_header
                                    ?.toInt()
                            )
                        ) {
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                            } else {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                            }
                        } else {
                            binding.amsTitleBar.setTitleVisibility(View.GONE)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }


        binding.amsTitleBar.setTitleBarListener(this)



        showShimmerView()

        val dashboardData = ApiData.getInstance().getDashboardData(requireContext())
        // With no cached dashboard, "shopify" requests nothing here, so the shimmer stays until
        // dashboardData emits a non-null value.
        if (!ViewUtils.hasData(dashboardData)) {
            if (API.getAppProductType() != "shopify") {
                getAsyncDashboard()
            }
        } else {
            // Cached data is only shown while online. When offline, the timeout image replaces it
            // even though the data exists.
            if (Utils.isOnlineOrOffline(requireContext())) {
                binding.swipeRefresh.isRefreshing = false
                hideShimmerView()
                ViewUtils.show(binding.llContainer)
                inflateHomeScreen(dashboardData!!)
            } else {
                ViewUtils.gone(binding.shimmerComposeView)
                ViewUtils.show(binding.ivTimeout)
                binding.ivTimeout1.setImageResource(
                    AMSThemeColorUtils.getNoInternet()
                )

            }
        }

        // Null emissions are ignored. Every non-null value inflates the screen again, even after
        // cached data was inflated above.
        viewModel.dashboardData.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.swipeRefresh.isRefreshing = false
                hideShimmerView()
                ViewUtils.show(binding.llContainer)

                inflateHomeScreen(it)

            }
        }

        // Pull-to-refresh recreates the whole activity, which runs every cache and network step
        // again.
        binding.swipeRefresh.setOnRefreshListener{

            requireActivity().recreate()
        }

        sharedViewModel.recentlyViewedProduct.observe(viewLifecycleOwner) {

            recentProducts?.forEachIndexed { index, product ->
                if (product.id == it.id) {
                    recentProducts?.removeAt(index)
                    recentProducts?.add(0, it)
                    binding.tvRecentlyViewedProducts.text = getString(R.string.recently_viewed)
                }
            }
            myAdapter.notifyDataSetChanged()
        }
        sharedViewModel.cartProduct.observe(viewLifecycleOwner) {
            setCartCount(getCartCount())
        }


        binding.apply {


            Utils.setOnClickListener(
                this@HomeFragment,
                binding.ivFacebook,
                binding.ivGoogle,
                binding.ivLinkedin,
                binding.ivInstagram,
                binding.ivTwitter,
                binding.ivPinterest,
                binding.ivYoutube,
                binding.ivTumblr
            )
        }

        // Sets the badge before any cart LiveData emits, so it is right on first display.
        setCartCount(getCartCount())



        sharedViewModel.cartProduct.observe(viewLifecycleOwner) {

            setCartCount(getCartCount())
        }


        cartSharedViewModel.cartQuantity.observe(viewLifecycleOwner) {

            setCartCount(getCartCount())

        }


        // The newer ad path takes precedence. The legacy path runs only when the dashboard toggle
        // is enabled, and a null toggle means no ads.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(), defaultData,
                "home_screen", binding.llAdTop, binding.llAdBottom
            )
        } else {

            if (defaultData.theme?.app_monetization?.android?.dashboard_page_toggle?.let { ViewUtils.isEnabled(it.toInt()) } == true) {
                val adList = defaultData.theme?.app_monetization?.android?.dashboard_page_ads
                if (adList != null && ViewUtils.hasData(adList)) {
                    // Only the first configured ad is used. A missing unit id or position is
                    // passed as an empty string.
                    val ad = adList.first()

                    val adClassView = AdClassView()
                    adClassView.AdInitalize(
                        requireActivity(),
                        ad.ad_unit_id ?: "",
                        ad.ad_position ?: "",
                        binding.llAdTop,
                        binding.llAdBottom
                    ) { }
                }
            }

        }

        // The profile is requested only when the stored login flag is true. The observer below
        // still binds whatever it later emits.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {

            getUserProfile()
        }
        viewModel.userProfile.observe(viewLifecycleOwner) {


            binding.userProfile = it
        }
        viewModel.wishListed.observe(viewLifecycleOwner) {

            snackBar("${it.data} : ${it.data?.title}")
        }
        viewModel.removedFromWishList.observe(viewLifecycleOwner) {
            snackBar(getString(R.string.added_to_wishlist))

        }
        // The publish-date setting is left untouched when post_settings is absent. When
        // post_settings exists but the value is null, 1 is stored.
        if (defaultData.theme?.app_settings?.post_settings != null) {
            ApiData.getInstance().setShowPublishDateListing(
                defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing
                    ?: 1
            )
        }


        cartSharedViewModel.refreshList.observe(viewLifecycleOwner) {
            refreshUI()
        }

        with(AMSViewUtils) {
            binding.ivTimeout.setDebouncedClickListener {

                requireActivity().recreate()
            }
        }

        viewModel.createOrder.observe(viewLifecycleOwner) {

            requireActivity().runOnUiThread {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.empty_order_placed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun scrollToTop() {
        binding.nsvMain.smoothScrollTo(0, 0)
    }


}
