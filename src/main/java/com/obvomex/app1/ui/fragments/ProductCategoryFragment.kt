/*
 * Shows a product category list, either by fetching top-level categories from a URL through the
 * view model or by rendering a child list that a previous instance of this fragment stored in
 * ApiData before navigating. Both sources are converted, recursively through their children, into
 * AMSPageListValue trees and appended to amsPageListValue, which is handed to custAllPagesView.
 * Tapping an item's arrow pushes a new instance of this fragment in child mode, and tapping the
 * item itself opens a product list with search and filter URLs built from its id. Refresh, timeout
 * retry and network reconnection clear the list before refetching, while child mode never
 * refetches.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductCategoryBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.productCategory.Children
import com.obvomex.app1.repository.ProductCategoryRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductCategoryViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompages.AMSCustomCategotyListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.tagsCat.AMSCategoryValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Registered as the page listener of custAllPagesView in onViewCreated, so the click, arrow,
 * refresh and title-bar callbacks below are driven by that view.
 */
class ProductCategoryFragment() : BaseFragment<ProductCategoryViewModel, FragmentProductCategoryBinding, ProductCategoryRepository>(),
    AMSCustomCategotyListener {

    /**
     * Rows currently rendered. Both createList and the Success branch append without clearing, so
     * every refetch path clears this first, or rows would be listed twice.
     */
    private val amsPageListValue: MutableList<AMSPageListValue> = ArrayList()
    /**
     * Set only in top-level mode from the "category_url" argument. It stays empty in child mode,
     * which is why refresh and reconnect also check isChild.
     */
    private var url = ""
    /**
     * Scoped to the activity, so cart changes made on other screens reach this fragment through
     * cartProduct.
     */
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()

    /**
     * Set by a failed load; a tap on the root view retries only while this is true and then resets
     * it.
     */
    private var isTimeOut: Boolean = false

    /**
     * Rebuilds the stored child pages as fresh items and renders them with the refresh control
     * off. Each page, at every depth, needs a non-null pageSubList (possibly empty), or the !!
     * throws; the try in onViewCreated then only prints it.
     */
    private fun createList(pages: List<AMSPageListValue>) {
        for (pageData in pages) {
            val item = AMSPageListValue()
            item.setItemTitle(ViewUtils.asHtmlString(pageData.itemTitle))
            item.setItemId(pageData.itemId.toString())
            item.setParentId(pageData.parentId.toString())
            item.setCount(pageData.count)
            item.setPageSubList(getChildren2(pageData.pageSubList!!))
            this.amsPageListValue.add(item)
        }
        // Same display settings as the Success branch, except refresh is off because a stored
        // child list has no URL to reload from.
        val value: AMSCategoryValue = AMSCategoryValue()
        value.setUiType(0)
        value.setUiLayout(1)
        value.setHasBackground(false)
        value.setShowImage(false)
        value.setShowRefresh(false)
        binding.custAllPagesView.createPageList(this.amsPageListValue, value)
    }

    /**
     * Converts API Children into AMSPageListValue, recursing once per nesting level. Example: a
     * child named A with children [] yields one item A whose sublist is empty; a null children
     * list throws instead.
     */
    private fun getChildren(item: List<Children>): List<AMSPageListValue> {
        val list: MutableList<AMSPageListValue> = ArrayList()
        val size: Int = item.size
        for (i in 0..<size) {
            val obj = item[i]
            val item = AMSPageListValue()
            item.setItemTitle(ViewUtils.asHtmlString(obj.name))
            item.setItemId(obj.term_id.toString())
            item.setParentId(obj.parent)
            item.setCount(obj.count)
            item.setPageSubList(getChildren(obj.children!!))
            list.add(item)
        }
        return list
    }

    /**
     * Same recursive copy for lists already in AMSPageListValue form, so each title passes through
     * asHtmlString again at this level.
     */
    private fun getChildren2(item: List<AMSPageListValue>): List<AMSPageListValue> {
        val list: MutableList<AMSPageListValue> = ArrayList()
        val size: Int = item.size
        for (i in 0..<size) {
            val obj: AMSPageListValue = item[i]
            val item = AMSPageListValue()
            item.setItemTitle(ViewUtils.asHtmlString(obj.itemTitle.toString()))
            item.setItemId(obj.itemId.toString())
            item.setParentId(obj.parentId.toString())
            item.setCount(obj.count)
            item.setPageSubList(getChildren2(obj.pageSubList!!))
            list.add(item)
        }
        return list
    }

    public override fun getApplication(): Application = requireActivity().getApplication()

    public override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductCategoryBinding {
        val fragmentProductCategoryBinding: FragmentProductCategoryBinding =
            FragmentProductCategoryBinding.inflate(inflater, container, false)

        return fragmentProductCategoryBinding
    }

    public override fun getViewModel(): Class<ProductCategoryViewModel> = ProductCategoryViewModel::class.java

    /**
     * Builds the repository from the API interface created by remoteDataSource plus the database
     * and networkManager supplied by BaseFragment.
     */
    public override fun getFragmentRepository(): ProductCategoryRepository =
        ProductCategoryRepository(
            remoteDataSource.buildApi(ApiInterface::class.java),
            this.database, this.networkManager
        )


    /**
     * Hides both the fragment's own bar and the indicator inside custAllPagesView; the two show
     * methods only touch the latter.
     */
    private fun hideProgressBar() {
        this.binding.progressBar.setVisibility(View.GONE)
        this.binding.custAllPagesView.hideProgressBar()
    }


    /**
     * The fragment's progressBar is kept GONE here as well; loading is shown by custAllPagesView's
     * own indicator, configured with refresh on.
     */
    private fun showProgressBar() {
        this.binding.progressBar.setVisibility(View.GONE)
        val value: AMSCategoryValue = AMSCategoryValue()
        value.setUiType(0)
        value.setUiLayout(1)
        value.setHasBackground(false)
        value.setShowImage(false)
        value.setShowRefresh(true)
        this.binding.custAllPagesView.showProgressbar(value)
    }


    /**
     * Only items with children navigate. The children go through the ApiData singleton rather than
     * the bundle; the new instance reads them back in onViewCreated because
     * "is_category_child_list" is true, so its "category_url" is never used.
     */
    public override fun onArrowClick(positionItem: AMSPageListValue) {
        val subList: List<AMSPageListValue>? = positionItem.pageSubList
        if (subList != null && !subList.isEmpty()) {
            ApiData.getInstance()
                .setCategoryChildListValue(requireContext(), positionItem.pageSubList)
            val productCategoryFragment = ProductCategoryFragment()
            val bundle = Bundle()
            bundle.putString(
                "category_url",
                (ColorUtils.defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl)
                    .toString() + "?category="
            )
            bundle.putString("category_title", positionItem.itemTitle)
            bundle.putBoolean("is_category_child_list", true)
            productCategoryFragment.setArguments(bundle)
            addFragment(productCategoryFragment)
        }
    }

    public override fun onLoginClicked() {
    }

    /**
     * Example: item id 15 titled "Shoes & Bags" gives product_url = base +
     * "?category=15&category_title=Shoes%20%26%20Bags", since Uri.encode escapes the space and
     * ampersand; filter_url = base + "?category=15". Sort order comes from the settings via
     * Utils.getOrderBy, whose first value is the field and second the direction.
     */
    public override fun onItemClick(positionItem: AMSPageListValue) {
        val productListFragment = ProductListComposeFragment()
        val orderByPair = Utils.getOrderBy(
            ApiData.getInstance().getSettingsData(requireContext())
        )
        val orderBy = orderByPair.first
        val order = orderByPair.second
        val count = positionItem.count
        val bundle = Bundle()
        bundle.putString("productListTitle", positionItem.itemTitle)
        bundle.putString(
            "product_url",
            (ColorUtils.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl)
                .toString() + "?category=" + positionItem.itemId + "&category_title=" + Uri.encode(positionItem.itemTitle)
        )
        bundle.putString(
            "filter_url",
            (ColorUtils.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
                .toString() + "?category=" + positionItem.itemId
        )
        bundle.putString("order", order)
        bundle.putString("order_by", orderBy)
        bundle.putBoolean("is_sticky", true)
        bundle.putString("count", count)
        productListFragment.setArguments(bundle)
        addFragment(productListFragment)
    }

    public override fun onBookmarkClicked(
        id: String,
        isAdded: Boolean,
        isSuccess: (Boolean) -> Unit
    ) {
    }


    /**
     * True only when arguments carry "is_category_child_list" = true; it blocks refresh and
     * reconnect refetches because url is empty in that mode.
     */
    private var isChild = false

    /**
     * Order matters: the page listener and title are set before the data source is chosen, and the
     * observer is attached after the fetch starts, which still works because LiveData hands its
     * latest value to a new observer.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundleArguments: Bundle?
        super.onViewCreated(view, savedInstanceState)
        binding.categoryRoot.setBackgroundColor(
            AMSThemeColorUtils.getDefaultBackgroundColor().toArgb()
        )
        val settingsData =
            ApiData.getInstance().getDefaultData(requireContext())
        // The legacy AdClassView path further down runs only when this same check is false.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(settingsData)) {
            AdViewUtils(requireActivity())
                .getAdsData(
                    requireActivity(),
                    settingsData,
                    "product_cat",
                    binding.custAllPagesView.topAdView,
                    binding.custAllPagesView.bottomAdView
                )
        }
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            try {
                // fromBottom true shows the menu button if HomeActivity enables it, otherwise
                // none; false shows Back; a missing key leaves the left button untouched. A host
                // other than HomeActivity makes the cast throw, which is caught here.
                if (arguments.containsKey("fromBottom")) {
                    if (arguments.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    } else {
                        binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        showProgressBar()
        binding.custAllPagesView.setPageListener(this)
        try {
            bundleArguments = arguments
            // A missing title becomes the text null through toString.
            binding.custAllPagesView.setTitleHeading(
                bundleArguments?.getString("category_title").toString()
            )
            // With no arguments, the safe call gives null and !! throws; the catch swallows it, so
            // nothing is fetched and url stays empty.
            if (bundleArguments?.containsKey("is_category_child_list")!! && bundleArguments!!.getBoolean(
                    "is_category_child_list"
                )
            ) {
                isChild = bundleArguments.getBoolean("is_category_child_list")
                hideProgressBar()
                binding.custAllPagesView.hideSwipeRefresh()
                createList(
                    ApiData.getInstance().getCategoryChildListValue(requireContext())
                )
            } else {
                url = bundleArguments!!.getString("category_url").toString()
                // No request is made while offline; onNetworkReconnected issues it later.
                if (isOnlineOffline(requireContext(), this)) {
                    viewModel.getAllCategories(url)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val list: ArrayList<AMSTitleBar.RightButtonType> = ArrayList()
        if (Utils.showWishList) {
            list.add(AMSTitleBar.RightButtonType.WISH)
        }
        list.add(AMSTitleBar.RightButtonType.CART)
        binding.custAllPagesView.setRightButton(list)
        binding.custAllPagesView.hideSwipeRefresh()

        (this.viewModel).categoryList.observe(viewLifecycleOwner) {
            // Failure and Success are handled; any other Resource state is ignored.
            when (it) {
                is Resource.Failure -> {
                    // Shows the timeout view and arms the tap-to-retry handler on rlRootView.
                    isTimeOut = true
                    hideProgressBar()
                    binding.custAllPagesView.showTimeOut()
                }

                is Resource.Success -> {
                    val size = it.value.size
                    for (i in 0..<size) {
                        val category = it.value.get(i)
                        val item = AMSPageListValue()
                        item.setItemTitle(ViewUtils.asHtmlString(category.name.toString()))
                        item.setItemId(category.term_id.toString())
                        item.setParentId(category.parent.toString())
                        // The count may arrive as a number or as text
                        val count = category.count
                        val countText: String
                        // The count may be Int, Double, Float or String. Example: Double 12.7
                        // becomes toInt 12, then "12"; String "7" is kept as is; null or any other
                        // type becomes "".
                        when (count) {
                            is Int -> {
                                countText = count.toString()
                            }

                            is Double -> {
                                val value: Int = count.toInt()
                                countText = value.toString()
                            }

                            is Float -> {
                                val value: Int = count.toInt()
                                countText = value.toString()
                            }

                            is String -> {
                                countText = category.count as String
                            }

                            else -> {
                                countText = ""
                            }
                        }
                        item.setCount(countText)
                        // Same non-null children requirement as getChildren; a null list throws
                        // out of the observer.
                        item.setPageSubList(getChildren(category.children!!))
                        amsPageListValue.add(item)
                    }
                    val categoryValue: AMSCategoryValue = AMSCategoryValue()
                    categoryValue.setUiType(0)
                    categoryValue.setUiLayout(1)
                    categoryValue.setHasBackground(false)
                    categoryValue.setShowImage(false)
                    // Refresh is offered here, unlike the stored child list, since url can be
                    // reloaded.
                    categoryValue.setShowRefresh(true)
                    binding.custAllPagesView.createPageList(amsPageListValue, categoryValue)
                    hideProgressBar()
                }

                else -> {
                }
            }
        }
        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(settingsData)) {
            try {
                // Ads appear only when the toggle exists and is non-zero, the ad list is non-empty
                // and its first unit id is not blank; only that first entry is used. A null
                // settingsData makes !! throw, which the catch prints.
                if ((settingsData!!.theme?.app_monetization?.android?.product_categories_page_toggle != null) && (settingsData.theme?.app_monetization?.android?.product_categories_page_toggle != 0) && (settingsData.theme?.app_monetization?.android?.product_categories_page_ads != null) && ((settingsData.theme?.app_monetization?.android?.product_categories_page_ads?.size)!! > 0) && !settingsData.theme?.app_monetization?.android?.product_categories_page_ads?.get(
                        0
                    )?.ad_unit_id.isNullOrEmpty()
                ) {
                    val get = settingsData.theme?.app_monetization?.android?.product_categories_page_ads!!.get(
                        0
                    )
                    AdClassView().AdInitalize(
                        requireActivity(), get.ad_unit_id ?: "",
                        get.ad_position ?: "", binding.custAllPagesView.topAdView,
                        binding.custAllPagesView.bottomAdView
                    ) { }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }

        // Badge is set once now and again each time the shared cartProduct emits true.
        setCartCount()

        sharedViewModel.cartProduct.observe(viewLifecycleOwner) {
            if (it) setCartCount()
        }
        // Retries only after a failure, clearing rows first so the new result is not appended to
        // old ones; unlike refresh, no online check is made here.
        binding.rlRootView.setOnClickListener { view: View? ->
            if (this.isTimeOut) {
                isTimeOut = false
                amsPageListValue.clear()
                showProgressBar()
                viewModel.getAllCategories(url)
            }
        }
    }

    /**
     * Ignored offline and in child mode, since a child list has no url to reload.
     */
    public override fun onRefreshButtonClick() {
        if (isOnlineOffline(requireContext(), this) && !isChild) {
            amsPageListValue.clear()
            showProgressBar()
            viewModel.getAllCategories(url)
        }
    }


    public override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    public override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
        when (rightButton) {
            AMSTitleBar.RightButtonType.CART -> ViewUtils.openCartScreen(
                this,
                ApiData.getInstance().getDefaultData(requireContext()),
                ApiData.getInstance().getSettingsData(requireContext())
            )

            // Signed-out users are sent to login instead of the wish list, based on the
            // "isLoggedIn" preference.
            AMSTitleBar.RightButtonType.WISH -> if (!Prefs.getBoolean(
                    requireContext(),
                    "isLoggedIn"
                )
            ) {
                addFragment(LoginFragment())
            } else {
                addFragment(WishListFragment())
            }

            else -> {}
        }
    }

    /**
     * Hides the badge at zero and shows the count otherwise; HomeActivity's own count is refreshed
     * in both cases, so the host must be HomeActivity.
     */
    private fun setCartCount() {
        val cartPro =
            ApiData.getInstance().getCartProducts(requireContext()).size
        if (cartPro == 0) {
            binding.custAllPagesView.setCartText("0", View.GONE)
            (activity as HomeActivity).setCartCount()
        } else {
            binding.custAllPagesView.setCartText(cartPro.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }
    }

    public override fun onGalleyItemClick(
        imageList: List<String>,
        position: Int,
        imageView: ImageView
    ) {
    }

    /**
     * Only top-level mode refetches, after clearing rows and without showing progress; the bottom
     * bar is restored in both modes.
     */
    public override fun onNetworkReconnected() {
        if (isOnline(requireContext(), this)) {
            if (!isChild) {
                amsPageListValue.clear()
                viewModel.getAllCategories(url)
            }
            showBottomBar(requireContext())
        }
    }

}
