/*
 * Shows a paged product list in a Compose view and handles its sort, filter, cart, wishlist and
 * in-app purchase actions. onViewCreated reads the arguments and stored settings into queryData
 * and the view model's url, registers observers on the shared filter, sort and cart view models,
 * then renders through initView, SetData and getProductData, which collects the view model's
 * paging flow into the list view. Sort and filter changes rewrite queryData or viewModel.url and
 * reload through refreshList and onRefreshButtonClick. Loaded items are mirrored in productList so
 * list callbacks that carry only an item id can be mapped back to full Value objects. A purchase
 * runs queryAvailableProducts, getIAPProducts, createOrder and then initiatePurchaseFlow, and the
 * application reports the result back through onPurchaseHandled, which verifies it and opens a
 * status screen.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductListComposeBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.settings.getOptionsMap
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.FilterSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductListViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.posts.AMSSortingComposeView
import com.obvomex.baselibrary.posts.AMSSortingListener
import com.obvomex.baselibrary.posts.AMSSortingValue
import com.obvomex.baselibrary.posts.AMSValueList
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One instance acts as the paging, sort-sheet, title-bar, product-list and purchase listener, so
 * each callback interface is registered with this fragment itself: the list view and title bar in
 * onViewCreated, the sort sheet in onSortingClicked and the purchase callback in onAttach.
 */
class ProductListComposeFragment : BaseFragment<ProductListViewModel, FragmentProductListComposeBinding, ProductListRepository>(), ProductPagingInterface,
    AMSSortingListener,AMSTitleBarListener, AMSProductListener, PurchaseCallback, Scrollable {
    /**
     * Set to true by the filterList observer only on a success result; any other resource result
     * resets it to false.
     */
    private var isFilterResponse = false
    /**
     * Taken from the "fromSearch" argument; when true, SetData hides both the filter and the sort
     * controls whatever the settings say.
     */
    private var isFromSearch = false
    /**
     * Time of the last isIAP call that got through the click check. It starts at 0, so the first
     * tap always passes.
     */
    private var lastClickTime: Long = 0
    /**
     * Set in onViewCreated when the search button is added, and recomputed in onRightButtonClick
     * to choose between product search and post search.
     */
    private var isProductSearchEnabled = false
    /**
     * Passed to updateData by getProductData. It starts false, so the first load passes false;
     * after any refresh it stays true for every later load.
     */
    private var isRefresh = false
    private var isWishListCalled = false
    /**
     * Kept by createOrder so that the createOrder observer can start the billing flow once the
     * server order succeeds; that observer force-unwraps it.
     */
    private var productDetail: ProductDetails? = null
    /**
     * Request parameters for the product list (stock filter, order, orderby, limit). onViewCreated
     * assigns it to viewModel.queryMap, and the sortData observer keeps writing the selected sort
     * into it.
     */
    private var queryData = HashMap<String, Any>()

    /**
     * Activity-scoped, so the filter screen opened from onFilterClicked and this fragment read and
     * write the same filter and sort state.
     */
    private val sharedViewModel: FilterSharedViewModel by activityViewModels()
    val viewModel2: ProfileSharedViewModel by activityViewModels()
    /**
     * Holds the option list handed to each new sort sheet; setSortingList replaces its contents on
     * every open.
     */
    private val amsSortingList = AMSSortingValue()
    /**
     * Maps each displayed sort label to an internal sort key such as "priceAsc". It is rebuilt on
     * every onSortingClicked and read by onItemClick.
     */
    private var sortingMap = HashMap<String, String>()

    /**
     * Items loaded so far, appended by updateList and cleared on refresh or filter change. Id
     * lookups and the empty-state check in hideProgressBar both rely on it.
     */
    private val productList = ArrayList<Value>()
    /**
     * Collector jobs started by the latest getProductData call, kept so the next call can cancel
     * them.
     */
    private var pagingCollectJobs = emptyList<Job>()

    /**
     * Activity-scoped cart state; its refreshList, cartQuantity and productQuantityChanged streams
     * drive reloads and the cart badge here.
     */
    private val cartSHaredViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Starts from the listing view-style setting, is changed by toggleProductsUi, and is read by
     * SetData when it creates the list.
     */
    private var isGridViewSelected = true
    /**
     * Id of the product being bought. getIAPProducts sets it before the order is created, and
     * handlePurchase skips verification while it is empty.
     */
    private var productId: String = ""

    private val clickInterval: Long = 1000 // Click interval in milliseconds
    private val backColor = AMSThemeColorUtils.getProductDetailBackColor()
    /**
     * Regenerated in initiatePurchaseFlow and passed to the billing flow. createOrder reads
     * whatever value it holds at the moment it builds the order body.
     */
    private var UUID = ""
    /**
     * The "count" argument shown by the list view; it is blanked while a filter is active and
     * restored when the filter is cleared.
     */
    private var count = ""

    /**
     * Registers this fragment with the application so that purchase results reach
     * onPurchaseHandled, onCancelledPurchase and onBillingFailed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).registerPurchaseCallback(this)
    }

    /**
     * Clears the registration with null so the application stops calling into a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).registerPurchaseCallback(null)
    }
    /**
     * The binding is inflated with attachToParent false, which leaves adding the view to the
     * fragment framework.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentProductListComposeBinding.inflate(inflater, container, false)

    /**
     * Builds the repository on an ApiInterface instance created by the base class's
     * remoteDataSource.
     */
    override fun getFragmentRepository(): ProductListRepository {
        val remoteDataSource = remoteDataSource
        return ProductListRepository(
            remoteDataSource.buildApi(ApiInterface::class.java) as ApiInterface
        )
    }

    override fun getViewModel(): Class<ProductListViewModel> = ProductListViewModel::class.java

    /**
     * Composable entry point set by initView. Because getProductData runs during composition, each
     * recomposition of this content cancels the paging collectors and starts them again.
     */
    @Composable
    fun SetData(){
        // Show/hide options based on settings
        var showFilters = false
        var showSorting = false
        if (!isFromSearch) {
            // Only an exact value of 1 turns a control on; a missing setting anywhere in the chain
            // leaves it hidden.
            showFilters = ColorUtils.defaultData?.theme?.app_settings?.product_settings?.show_filter_on_listing_page == 1
            showSorting = ColorUtils.defaultData?.theme?.app_settings?.product_settings?.show_sort_on_listing_page == 1
        }

        // Online: build the list with the current grid or list mode and start loading. Offline:
        // hide the progress bar and show the timeout view in its place.
        if (Utils.isOnline(requireContext())) {
            binding.ivNoInternet.gone()
            binding.amsProductListComposeView.createProductList(isGridViewSelected, showFilters, showSorting)
            getProductData()
        } else {
            binding.progressBar.gone()
            binding.amsProductListComposeView.SetTimeOut()
        }
    }

    /**
     * Hosts SetData in the Compose container. It is called only from onViewCreated, and only when
     * the device is online.
     */
    private fun initView() {
        binding.cvProductList.setContent {
            SetData()
        }
    }

    override fun createList(list: List<AMSPostListValue>) {
    }

    /**
     * Runs when the device is online or offline mode is enabled. productList is cleared before
     * reloading because updateList only appends; without the clear, stale items would still match
     * ids in openProductDetails and addToCart.
     */
    override fun onRefreshButtonClick() {
        if (isOnline(requireContext(), this) || AMSColorUtils.isOfflineModeEnabled()) {
            (requireActivity() as HomeActivity).showBottomBar()
            isRefresh = true
            productList.clear()
            getProductData()
        }
    }

    /**
     * Connects the view model's paging flow to the list view and then asks the view to load. The
     * jobs run in the fragment's lifecycleScope, so they also stop when the fragment is destroyed.
     */
    private fun getProductData() {
        // Collectors from an earlier load are cancelled first, so they do not pile up.
        pagingCollectJobs.forEach { it.cancel() }
        // Both launched collectors forward the same listData flow to setPagingData; both jobs are
        // stored so the next call can cancel them.
        pagingCollectJobs = listOf(lifecycleScope.launch {
            viewModel.listData.collect { pagingData ->
                binding.amsProductListComposeView.setPagingData(pagingData)
            }
        }, lifecycleScope.launch {
            viewModel.listData.collect { pagingData ->
                binding.amsProductListComposeView.setPagingData(pagingData)
            }
        })
        // isRefresh tells the view whether this load is the first one or a reload.
        binding.amsProductListComposeView.updateData(isRefresh)
    }

    /**
     * Turns a chosen sheet label into an (orderby, order) pair. For example, the label stored for
     * key "price-desc" maps to "priceDesc", which becomes ("price", "desc"); a non-price key such
     * as "date" becomes ("date", "desc"). A label missing from sortingMap yields the text "null"
     * as orderby.
     */
    override fun onItemClick(id: Int, name: String, isCheck: Boolean) {
        val sortOptionName = sortingMap[name].toString()
        val (finalName, order) = when (sortOptionName) {
            "priceAsc" -> "price" to "asc"
            "priceDesc" -> "price" to "desc"
            else -> sortOptionName to "desc"
        }
        Log.d("SortDebug", "onItemClick - name: $name, sortingMap value: ${sortingMap[name]}, final name1: $finalName, order1: $order")
        // Update sort in the shared view model, which will trigger observers
        sharedViewModel.onSortSelected(Triple(order, finalName, true))
        // Refresh the list to apply the new sorting
        refreshList()
    }

    /**
     * Builds and opens the sort sheet from the stored store settings. It marks the option matching
     * the current shared sort, which falls back to "desc" and "popularity" when nothing has been
     * selected yet.
     */
    override fun onSortingClicked() {
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        val sharedSort = sharedViewModel.sortData.value
        val currentOrder = sharedSort?.first ?: "desc"
        val currentOrderBy = sharedSort?.second ?: "popularity"
        Log.d("SortDebug", "Current sort from sharedViewModel - orderby: $currentOrderBy, order: $currentOrder")
        Log.d("SortDebug", "sharedViewModel.sortData.value: $sharedSort")
        Log.d("SortDebug", "queryData contents: $queryData")
        // A fresh map on every open, so labels from an earlier settings list do not linger.
        sortingMap = HashMap()

        val sortList = ArrayList<AMSValueList>()
        // settings!! throws when no settings data is stored.
        settings!!.let { list ->
            for (i in list.indices) {
                val setting = list[i]
                // Only the first setting with this id is used; the break below ends the scan once
                // it has been processed.
                if (setting.id == "woocommerce_default_catalog_orderby") {
                    val woocommerceOrderBy = setting.getOptionsMap()
                    var index = 0
                    val defaultSetting = setting.value
                    for ((key, value) in woocommerceOrderBy) {
                        // A price option is checked only when the order also matches. For example,
                        // a current sort of ("asc", "price") checks key "price" and leaves
                        // "price-desc" unchecked.
                        var isChecked = when (key) {
                            "price" -> currentOrderBy == "price" && currentOrder == "asc"
                            "price-desc" -> currentOrderBy == "price" && currentOrder == "desc"
                            "date" -> currentOrderBy == "date"
                            "rating" -> currentOrderBy == "rating"
                            "popularity" -> currentOrderBy == "popularity"
                            "menu_order" -> currentOrderBy == "menu_order"
                            else -> false
                        }
                        Log.d("SortDebug", "Comparing: key='$key', currentOrderBy='$currentOrderBy', currentOrder='$currentOrder' -> check1=$isChecked")
                        // If nothing is selected, select the default WooCommerce option
                        if (currentOrderBy.isEmpty() && key == defaultSetting) {
                            Log.d("SortDebug", "Using default WooCommerce setting for key='$key'")
                            isChecked = true
                        }
                        // The two price keys get distinct values so that onItemClick can split
                        // them back into orderby "price" plus an order; every other key passes
                        // through unchanged.
                        val sortingValue = when (key) {
                            "price" -> "priceAsc"
                            "price-desc" -> "priceDesc"
                            "date" -> "date"
                            "rating" -> "rating"
                            "popularity" -> "popularity"
                            "menu_order" -> "menu_order"
                            else -> key
                        }
                        Log.d("SortDebug", "Option: $value (key: $key) - selected: $isChecked")
                        // index follows the option order in the settings map, not the alphabetical
                        // order applied below.
                        sortList.add(AMSValueList(index, value, isChecked))
                        // Keyed by display label, so two options with the same label keep only the
                        // later key.
                        sortingMap[value] = sortingValue
                        index++
                    }
                    break
                }
            }
        }

        // Options are shown sorted alphabetically by label.
        val sortedList = sortList.sortedBy { it.sortName }
        amsSortingList.setSortingList(sortedList)
        Log.d("SortDebug", "Final sort options: ${sortedList.map { "${it.sortName} (selected: ${it.sortCheck})" }}")
        // A new sheet is created on every open; with this fragment as its listener, a selection
        // comes back through onItemClick.
        val sortBottomSheet = AMSSortingComposeView()
        sortBottomSheet.setSortingList(amsSortingList)
        sortBottomSheet.setListener(this)
        sortBottomSheet.show(requireActivity().supportFragmentManager, sortBottomSheet.tag)
    }
    /**
     * Order matters here: the arguments and settings fill queryData and viewModel.url before
     * viewModel.queryMap is assigned, and all observers are registered before initView starts the
     * first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model gets the default data and this fragment as its listener, so that it can
        // call back through the paging interface.
        viewModel.defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.listener = this
        // Global marker of the current screen; the cart refreshList observer below compares
        // against it to decide whether to reload now or later.
        Utils.fragment = "ProductListFragment"
        binding.titleBarPosts.setTitleBarListener(this)
        binding.root.setBackgroundColor(backColor.toArgb())
        // Any view-style value other than "grid" selects the list layout.
        isGridViewSelected = ColorUtils.defaultData?.theme?.app_settings?.product_settings?.product_view_style == "grid"
        val bundle = arguments
        try {
            if (bundle != null && bundle.containsKey("fromSearch")) {
                isFromSearch = bundle.getBoolean("fromSearch")
            }
            if (bundle != null && bundle.containsKey("fromBottom")) {
                // Only a true "fromBottom" changes the left button, to MENU or NONE depending on
                // HomeActivity; otherwise the title bar keeps its default left button.
                if (bundle.getBoolean("fromBottom")){
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    }else {
                        binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val buttonList: MutableList<AMSTitleBar.RightButtonType> = java.util.ArrayList()
        // The right-hand buttons are set only when product settings exist; otherwise
        // setRightButton is never called.
        defaultData.theme?.app_settings?.product_settings?.let { productSettings ->
            productSettings.show_product_search_bool?.let {
                if (ViewUtils.isEnabled(it)) {
                    isProductSearchEnabled = true
                    buttonList.add(AMSTitleBar.RightButtonType.SEARCH)
                }
            }
            // The cart button is left out when the login/signup disable flag is 1 or when service
            // is 4 or 2.
            if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1 || defaultData.service == 4 || defaultData.service == 2) {
                // No action needed
            } else {
                buttonList.add(AMSTitleBar.RightButtonType.CART)
            }
            // The wishlist button needs both the global Utils.showWishList flag and the
            // listing-page wishlist setting.
            if (Utils.showWishList) {
                if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page)) {
                    buttonList.add(AMSTitleBar.RightButtonType.WISH)
                }
            }
            binding.titleBarPosts.setRightButton(buttonList)
        }

        try {
            val settings = ApiData.getInstance().getSettingsData(requireContext())
            if (settings != null) {
                // With hiding of out-of-stock items set to "yes", the request asks only for
                // in-stock products; only the first matching setting entry is checked.
                val temp = settings.filter { it.id == "woocommerce_hide_out_of_stock_items" }
                if (temp.isNotEmpty()) {
                    if (temp[0].value == "yes") {
                        queryData["stock_status"] = "instock"
                    }
                }

                // The rating and review flags are only ever switched on here, never reset to
                // false.
                val reviewTemp = settings.filter { it.id == "woocommerce_enable_review_rating" }
                if (reviewTemp.isNotEmpty()) {
                    if (reviewTemp[0].value == "yes") {
                        viewModel.enableRating = true
                    }
                }

                val enableReviewsTemp = settings.filter { it.id == "woocommerce_enable_reviews" }
                if (enableReviewsTemp.isNotEmpty()) {
                    if (enableReviewsTemp[0].value == "yes") {
                        viewModel.enableReviews = true
                    }
                }
            }
            binding.titleBarPosts.setTitleBarListener(this)
            // originalUrl is kept unchanged as the base to which applyFilter appends filter
            // parameters. A missing argument becomes the text "null" through toString().
            viewModel.originalUrl = bundle?.getString("product_url").toString()
            viewModel.url = bundle?.getString("product_url").toString()
            count = bundle?.getString("count") ?: ""
            binding.amsProductListComposeView.count(count)
            binding.titleBarPosts.setTitleBarHeading(bundle?.getString("productListTitle").toString())
            // The response arrives through the filterList observer registered below.
            viewModel.getFilterList(bundle?.getString("filter_url").toString())
            // Returns the default (orderBy, order) pair derived from the stored settings.
            val (orderBy, order) = Utils.getOrderBy(ApiData.getInstance().getSettingsData(requireContext()))
            // An "order" argument wins over the settings default in queryData.
            queryData["order"] = bundle?.getString("order") ?: order
            // With no arguments bundle is null, so bool is null and the !! throws; the catch below
            // swallows it, and neither sort branch runs.
            val bool = bundle?.containsKey("order_by")
            if (bool!!) {
                // The shared sort receives the settings default order even when an "order"
                // argument was given, and the sortData observer below then writes that order back
                // into queryData.
                val selectedOrderBy = bundle.getString("order_by") ?: orderBy
                queryData["orderby"] = selectedOrderBy
                sharedViewModel.onSortSelected(Triple(order, selectedOrderBy, true))
            } else {
                sharedViewModel.onSortSelected(Triple(order, orderBy, true))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The cart badge starts from the stored cart before any cart update is observed.
        setCartCount(getCartCount())
        // Page size 20 is set after the try block, so it is present even when argument parsing
        // threw.
        queryData["limit"] = 20
        viewModel.queryMap = queryData
        // On success, the raw response and its converted models are both stored in the shared view
        // model, so the filter screen can start from the original, unfiltered options.
        viewModel.filterList.observe(viewLifecycleOwner) {
            isFilterResponse = if (it is Resource.Success) {
                sharedViewModel.originalFilterResponse = it.value
                sharedViewModel.originalFilterList = getFilterList(it.value)
                sharedViewModel.updateFilterModels(getFilterList(it.value))
                true
            } else {
                false
            }
        }

        // first is the filter query string and second the selected models. A non-empty filter
        // hides the count; an empty one restores it and clears the filter icon that applyFilter
        // has just set.
        sharedViewModel.filterUrlAndModels.observe(viewLifecycleOwner) { filterResponses ->
            if (filterResponses != null) {
                applyFilter(it = filterResponses.first)
                if (filterResponses.first.isNotEmpty()) {
                    binding.amsProductListComposeView.count("")
                } else {
                    binding.amsProductListComposeView.count(count)
                    binding.amsProductListComposeView.updateFilterIcon(false)
                }
                sharedViewModel.updateFilterModels(filterResponses.second)
            }
        }

        // Delivers the latest sort once the view lifecycle is active, and again on every later
        // selection; the next load then reads the new order and orderby from queryData.
        sharedViewModel.sortData.observe(viewLifecycleOwner) { selectedSort ->
            queryData["order"] = selectedSort.first
            queryData["orderby"] = selectedSort.second
        }
        // The list view reports clicks, cart, wishlist, sort, filter and purchase events to this
        // fragment.
        binding.amsProductListComposeView.setListener(this)
        binding.amsProductListComposeView.setImageShape(defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString())
        binding.amsProductListComposeView.setImageRatio(defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString())
        // When offline, the Compose content is never set here and only the no-internet image is
        // shown.
        if (isOnline(requireContext(), this)) {
            binding.ivNoInternet.gone()
            initView()
        } else {
            binding.ivNoInternet.show()
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        }
        (viewModel as ProductListViewModel).apply {
            // On success the new wishlist is stored and a refresh is broadcast tagged with this
            // screen's name, so this fragment's own refresh observer defers the reload instead of
            // reloading at once.
            removedFromWishList.observe(viewLifecycleOwner,Observer {
                binding.progressBar.gone()
                isWishListCalled = false
                when (it) {
                    is Resource.Success -> {
                        ApiData.getInstance().setWishListData(requireContext(), it.value)
                        cartSHaredViewModel.refreshList(true, "ProductListFragment")
                    }

                    is Resource.Failure -> {
                        ViewUtils.showToastMessage(this@ProductListComposeFragment, getString(R.string.msg_failure_remove_wishlist))
                    }
                }
            })
            // Same handling as a removal, with the add-failure message.
            wishListed.observe(viewLifecycleOwner,Observer {
                binding.progressBar.gone()
                isWishListCalled = false
                when (it) {
                    is Resource.Success -> {
                        ApiData.getInstance().setWishListData(requireContext(), it.value)
                        cartSHaredViewModel.refreshList(true, "ProductListFragment")
                    }

                    is Resource.Failure -> {
                        ViewUtils.showToastMessage(this@ProductListComposeFragment, getString(R.string.msg_failure_add_wishlist))
                    }
                }
            })
            // Answers getUserProfile from the purchase path. On success it stores the profile as
            // JSON and the wishlist, so the next purchase attempt finds the billing data; the
            // purchase itself is not resumed here.
            userProfile.observe(viewLifecycleOwner, Observer {
                cartSHaredViewModel.refreshList(true, "ProductListFragment")
                Utils.productList = false
                if (it is Resource.Success) {
                    ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(it.value))
                    it.value.ams_wishlist?.let { wishlist ->
                        ApiData.getInstance().setWishListData(requireContext(), wishlist)
                    }
                } else {
                    Log.e("203------------>", "UserProfileError")
                }
            })
        }
        // Reloads at once only for a true broadcast from another screen while the global marker
        // names a different screen. Anything else, such as this fragment's own wishlist broadcast,
        // only sets Utils.refreshProductList for onHiddenChanged to act on later.
        cartSHaredViewModel.refreshList.observe(viewLifecycleOwner,Observer {
            if (it.first && it.second != "ProductListFragment" && Utils.fragment != "ProductListFragment") {
                onRefreshButtonClick()
            } else {
                Utils.refreshProductList = true
            }
        })
        cartSHaredViewModel.cartQuantity.observe(viewLifecycleOwner,Observer {
            // cartQuantity values are force-unwrapped, so a null value throws.
            setCartCount(it!!)
        })
        cartSHaredViewModel.productQuantityChanged.observe(viewLifecycleOwner,Observer {
            // Any quantity change reloads the list so the item counters stay in step with the
            // cart.
            onRefreshButtonClick()
        })

        (viewModel as ProductListViewModel).createOrder.observe(viewLifecycleOwner,Observer {
            binding.progressBar.gone()
            when (it) {
                is Resource.Success -> {
                    // The server order exists, so the billing flow starts with the details that
                    // createOrder stored.
                    initiatePurchaseFlow(productDetail!!)
                }
                is Resource.Failure -> {
                    // Order creation failed, so the failure status screen opens and no billing
                    // flow starts.
                    showStatusFragment(false)
                }
            }
        })
    }
    /**
     * A count of zero hides the badge; any other count shows it and also asks HomeActivity to
     * refresh its own count.
     */
    private fun setCartCount(count: Int) {
        if (count == 0) {
            binding.titleBarPosts.setCartText("0", View.GONE)
        } else {
            binding.titleBarPosts.setCartText(count.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }
    }
    /**
     * Converts server filter groups into two-level models: the parent carries the group id and
     * label, and each child carries a term label and its term_id as a string. An exception stops
     * the conversion and returns the groups built up to that point.
     */
    private fun getFilterList(value: List<FilterResponse>): List<AMSFilterModel> {
        val updatedFilter: MutableList<AMSFilterModel> = ArrayList()
        try {
            for (filterModelParent in value) {
                val amsFilterModel = AMSFilterModel().apply {
                    setItemId(filterModelParent.id)
                    setItemName(filterModelParent.label)
                    setItemList(
                        filterModelParent.values.map { item ->
                            AMSFilterModel().apply {
                                setItemName(item.label)
                                setItemId(item.term_id.toString())
                            }
                        }
                    )
                }
                updatedFilter.add(amsFilterModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return updatedFilter
    }

    /**
     * An empty filter restores the base URL; any other value is appended to it. A null argument is
     * not equal to the empty string, so it takes the append branch.
     */
    private fun applyFilter(it: String?) {
        if (it == "") {
            viewModel.url = viewModel.originalUrl
        } else {
            viewModel.url = viewModel.originalUrl + it
        }
        productList.clear()
        binding.amsProductListComposeView.updateFilterIcon(true)
        refreshList()

    }

    /**
     * Parses the object's toString() as JSON into a LinkedHashMap and keeps its values in order as
     * whole-number strings. Gson reads JSON numbers as Double, so 12 becomes "12.0", which is
     * split at the dot to give "12". A non-numeric value throws ClassCastException.
     */
    fun convertToList(objectOfTypeAny: Any): ArrayList<String> {
        val list = ArrayList<String>()
        val map = LinkedHashMap<String, Any>()
        val parsed = Gson().fromJson(objectOfTypeAny.toString(), map.javaClass)
        for ((_, value) in parsed) {
            list.add((value as Number).toDouble().toString().split(".")[0])
        }
        return list
    }

    /**
     * Returns a copy of the stored wishlist ids, or an empty list when there is no profile. A null
     * wishlist makes the !! throw, which is caught, so that case also returns empty.
     */
    fun getWishListedData():ArrayList<String>{
        val value:ArrayList<String> = ArrayList()
        val userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
        if (userProfileData != null) {
            try {
                if (userProfileData.ams_wishlist?.toString()?.let { it.length > 0 }!!) {
                    value.addAll(userProfileData.ams_wishlist!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return value
    }

    /**
     * The empty-state view replaces the Compose content only when the load reported nothing and no
     * item has been collected into productList.
     */
    override fun hideProgressBar(nothingLoaded: Boolean) {
        binding.progressBar.gone()
        if (nothingLoaded && productList.isEmpty()) {
            binding.cvProductList.setContent {
                binding.amsProductListComposeView.clearProductList()
                binding.amsProductListComposeView.CreateEmptyProducts()
            }
        }
    }

    /**
     * The base class handles the left title-bar button for this fragment.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(type,this)
    }

    /**
     * A restored connection goes through refreshList, which checks connectivity again before
     * reloading.
     */
    override fun onNetworkReconnected() {
        refreshList()
    }

    /**
     * Consumes the deferred refresh flag set by the cart refreshList observer the next time this
     * fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (Utils.refreshProductList) {
                refreshList()
                Utils.refreshProductList = false
            }
        }
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchFinished(text: String) {
        super.onSearchFinished(text)
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    /**
     * Search mode is recomputed here from an exact value of 1, and decides whether SearchFragment
     * gets "search_product" or "search_post". The wishlist button opens the login screen unless
     * the "isLoggedIn" preference is true.
     */
    override fun onRightButtonClick(type: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(type)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        isProductSearchEnabled = defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1
        when (type) {
            AMSTitleBar.RightButtonType.SEARCH -> {

                val fragment: Fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch",true)
                if (isProductSearchEnabled){
                    bundle.putBoolean("search_product",true)
                } else{
                    bundle.putBoolean("search_post",true)
                }
                fragment.arguments = bundle
                addFragment(fragment)
            }
            AMSTitleBar.RightButtonType.CART -> {
                ViewUtils.openCartScreen(this, defaultData, ApiData.getInstance().getSettingsData(requireContext()))
            }
            AMSTitleBar.RightButtonType.WISH -> {
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    viewModel2.openLoginScreen()
                    addFragment(LoginFragment())
                } else {
                    addFragment(WishListFragment())
                }
            }
            else -> {

            }
        }
    }

    /**
     * Opens the filter screen; selections come back through sharedViewModel.filterUrlAndModels.
     */
    override fun onFilterClicked() {
        addFragment(ProductFilterComposeFragment())
    }

    /**
     * Appends each loaded page to the mirror list; a null page adds nothing.
     */
    override fun updateList(itemList: List<Value>?,pageNumber: Int) {
        productList.addAll(itemList ?: ArrayList())
    }

    /**
     * Replaces the Compose content with the timeout view, passing true.
     */
    override fun socketTimeout() {
        binding.cvProductList.setContent {
            binding.amsProductListComposeView.SetTimeOut(true)
        }
    }

    override fun scrollToTop() {
    }

    /**
     * Adds up the quantity strings of the stored cart items; for example, quantities "2" and "3"
     * give 5. A non-numeric quantity makes toInt throw.
     */
    private fun getCartCount(): Int {
        var count=0
        val cartData = ApiData.getInstance().getCartProducts(requireContext())
        for (data in cartData) {
            val number = data.quantity.toInt()
            count += number
        }

        return count
    }

    /**
     * Maps the clicked list item back to the loaded Value by id. If nothing matches, nothing
     * opens; a null item id makes the !! throw.
     */
    override fun openProductDetails(data: AMSPostListValue) {
        val value = productList.filter { it.id.toString() == data.getItemId()}
        value.firstOrNull()?.let { openProductDetails(it, data.getItemId()?.toLong()!!) }
    }

    /**
     * With no web-view setting at all, the native details screen opens. When the setting is
     * enabled and the product has a permalink, the web screen opens instead; otherwise the native
     * screen is used. The selected product is stored before the native screen opens.
     */
    private fun openProductDetails(product: Value, id: Long) {
        if (ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            ApiData.getInstance().setSelectedProduct(requireContext(),product)
            val fragment: Fragment = ProductDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("product_id", id)
            fragment.arguments = bundle
            addFragment(fragment)
        } else {
            ApiData.getInstance().getDefaultData(requireContext())
                .theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { webViewEnabled ->
                    if (ViewUtils.isEnabled(webViewEnabled) && !product.permalink.isNullOrEmpty()) {
                        val fragment: Fragment = CustomWebFragment()
                        val bundle = Bundle()
                        bundle.putString("url", product.permalink)
                        fragment.arguments = bundle
                        addFragment(fragment)
                        return
                    }
                    ApiData.getInstance().setSelectedProduct(requireContext(),product)
                    val fragment: Fragment = ProductDetailsFragment()
                    val bundle = Bundle()
                    bundle.putLong("product_id", id)
                    fragment.arguments = bundle
                    addFragment(fragment)
                }
        }
    }

    /**
     * Does nothing while offline or when the id is not among the loaded items.
     */
    override fun addToCart(data: AMSPostListValue, quantity: Int) {
        val value = productList.filter { it.id.toString() == data.getItemId()}
        if (Utils.isOnline(requireContext()))
            value.firstOrNull()?.let { addToCart(it, quantity = quantity) }
    }


    /**
     * A quantity of 0 removes the entry at pos, a product already in the cart gets its quantity
     * updated by id, and any other product is added as a new cart item.
     */
    private fun addToCart(product: Value, quantity: Int) {
        // Position of the product in the cart, -1 if it is not there
        val pos = ApiData.getInstance().getCartProducts(requireContext())
            .indexOfFirst { it.value != null && it.value?.id == product.id }
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), pos)
        } else if (pos >= 0) {
            ApiData.getInstance().setCartQuantityWithId(requireContext(), product.id,quantity.toString())
        } else {

            // Not in the cart yet, so add it as a new item
            val cartProducts = CartProductItem()

            // getPrice returns a pair whose first element is stored as oldPrice and whose second
            // as price, both formatted with the store currency symbol.
            val defaultData = ApiData.getInstance().getDefaultData(requireContext())
            val settingsData = ApiData.getInstance().getSettingsData(requireContext())
            val price = Utils.getPrice(product, defaultData)
            cartProducts.name = product.name.toString()
            cartProducts.oldPrice = AMSViewUtils.formatPrice(price.first, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
            cartProducts.price = AMSViewUtils.formatPrice(price.second, AMSViewUtils.asHtmlString2(defaultData.currency_symbol))
            cartProducts.quantity = quantity.toString()
            if (ViewUtils.hasData(product.images)) {
                // Uses the first image's medium size, or an empty string when there is no image.
                cartProducts.imageUrl =
                    product.images?.get(0)?.medium ?: ""
            } else {
                cartProducts.imageUrl = ""
            }
            cartProducts.id = product.id
            // List items are added without a variation and with zero points.
            cartProducts.variationId = ""
            cartProducts.points = 0.0
            cartProducts.stockStatus = product.stock_status
            cartProducts.value = product
            cartProducts.onSale = product.on_sale
            cartProducts.originalProduct = product
            ApiData.getInstance().addCartProduct(requireContext(), cartProducts)
        }
        // Update UI

        cartSHaredViewModel.setCartQuantity(requireContext())
        // Recomputes the shared cart quantity and refreshes cart products, which updates the badge
        // through the cartQuantity observer.
        cartSHaredViewModel.refreshCartProducts(true)
    }

    /**
     * Needs a stored access token. With a token, isChecked true adds the product and false removes
     * it; without one, the callback gets false and the login screen opens.
     */
    override fun wishlistClicked(productId: String, isChecked: Boolean,function: (Boolean) -> Unit) {
        val token = ApiData.getInstance().getLoginData(requireContext())?.access_token?:""
        if (token.isNotEmpty()){
            if (isChecked){
                addWishlist(productId,token) { function(it) }
            } else {
                removeWishlist(productId,token) { function(it) }
            }
        }else {
            function(false)
            viewModel2.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    private fun addWishlist(productId: String, token: String, isSuccess: (Boolean) -> Unit) {
        // The token is sent as a Bearer authorization value; the endpoint URL comes from default
        // data and is force-unwrapped.
        val str = "Bearer $token"
        val wishlist = AddWishList(productId)
        (viewModel as ProductListViewModel).wishList(
            wishlist,
            ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!, str)
        {it ->
            isSuccess(it)
        }
    }

    private fun removeWishlist(productId: String, token: String, isSuccess: (Boolean) -> Unit) {
        // Same request shape as addWishlist, sent to the removal endpoint.
        val str = "Bearer $token"
        val wishlist = AddWishList(productId)
        (viewModel as ProductListViewModel).removeFromWishList(
            wishlist,
            ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!, str)
        {it ->
            isSuccess(it)
        }
    }

    /**
     * Taps within clickInterval of the last accepted tap are dropped without calling the callback.
     * For example, with taps at 5000, 5600 and 6100 ms, the second is dropped (600 < 1000) and the
     * third passes. Purchases run only when the Android in-app status equals 1; otherwise the
     * callback gets false.
     */
    override fun isIAP(productId: String, function: (Boolean) -> Unit) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < clickInterval) {
            return
        }

        lastClickTime = currentTime
        val isIAP = ColorUtils.defaultData?.theme?.subscription_add_ons?.iap?.data?.android?.status
        if (isIAP == 1) {
            // The product query starts from an IO coroutine.
            lifecycleScope.launch(Dispatchers.IO) {
                getIAPProducts(productId) {
                    function(it)
                }
            }
        } else {
            function(false)
        }
    }

    /**
     * Only an unavailable product reports back through isAvailable. Otherwise, a logged-in user
     * whose billing has a postcode and phone gets an order, a user with incomplete billing gets
     * the failure screen, missing billing data triggers a profile fetch, and a logged-out user is
     * sent to login. Fragment and view work is switched to the Main dispatcher.
     */
    override fun getIAPProducts(id: String, isAvailable: (Boolean) -> Unit) {
        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        queryAvailableProducts(id) { result ->
            if (result.first) {
                if (isLoggedIn) {
                    val billing = ApiData.getInstance().getUserProfileData(requireContext())?.billing
                    if (billing != null) {
                        if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                            if (result.second != null) {
                                // The product id is stored before the order is created so that
                                // handlePurchase can verify the purchase later.
                                productId = id
                                CoroutineScope(Dispatchers.Main).launch {
                                    createOrder(id, result.second!!)
                                }
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                showStatusFragment(false)
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            getUserProfile()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        viewModel2.openLoginScreen()
                        addFragment(LoginFragment())
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    isAvailable(false)
                }
            }
        }
    }

    /**
     * Queries one in-app product. The callback gets true with details only for an entry whose id
     * matches; non-matching entries produce no callback, and an empty list or a non-zero response
     * code gives false.
     */
    private fun queryAvailableProducts(productId: String,function: (Pair<Boolean, ProductDetails?>) -> Unit) {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

        (getApplication() as BaseApplication).billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
            if (billingResult.responseCode == 0) {
                if (productDetailsList.isNotEmpty()) {
                    for (productDetails in productDetailsList) {
                        // Delivers each matching result through the fragment's lifecycleScope.
                        lifecycleScope.launch {
                            if (productDetails.productId == productId) {
                                function(Pair(true, productDetails))
                            }
                        }
                    }
                } else {
                    function(Pair(false, null))
                }
            } else {
                function(Pair(false, null))
            }
        }
    }

    /**
     * Generates a new UUID and shows the progress bar; onCancelledPurchase, verification failure
     * or the createOrder failure branch hide it again.
     */
    private fun initiatePurchaseFlow(productDetails: ProductDetails) {
        val billingClient = (getApplication() as BaseApplication).billingClient
        UUID = java.util.UUID.randomUUID().toString()
        binding.progressBar.show()

        // In-app products have no subscription offers, so the offer token is empty for them.
        val offerId: String = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
        // Request a charge from Google for the item.
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .apply {
                    setProductDetails(productDetails)
                    setOfferToken(offerId)
                }
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setProductDetailsParamsList(productDetailsParamsList)
            // The UUID goes to the billing flow as its account identifier.
            setObfuscatedAccountId(UUID)
        }.build()
        // Launch the billing flow.
        billingClient.launchBillingFlow(this.requireActivity(), billingFlowParams)
    }

    /**
     * Builds the server order body for a one-time purchase. Billing comes from locally saved
     * billing data, or else from the profile, and only non-empty fields are copied. The amount is
     * converted from micros; for example, 4,990,000 micros becomes 4.99.
     */
    fun createOrder(productId: String,productDetails: ProductDetails) {
        val lineItemData = HashMap<String, Any>()
        val billingAddressData = HashMap<String, Any>()
        val lineItemList = ArrayList<Any>()

        // Setting up data
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // A missing order endpoint makes the !! throw.
        val method = defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!
        val paymentData = ApiData.getInstance().getPaymentMethod(requireContext())
        val billingData = ApiData.getInstance().getLocalBillingData(requireContext()) ?: (ApiData.getInstance().getUserProfileData(requireContext()))?.billing

        billingData?.address_1?.let { if (it.isNotEmpty()) billingAddressData["address_1"] = it }
        billingData?.address_2?.let { if (it.isNotEmpty()) billingAddressData["address_2"] = it }
        billingData?.city?.let { if (it.isNotEmpty()) billingAddressData["city"] = it }
        billingData?.company?.let { if (it.isNotEmpty()) billingAddressData["company"] = it }
        billingData?.country?.let { if (it.isNotEmpty()) billingAddressData["country"] = it }
        billingData?.first_name?.let { if (it.isNotEmpty()) billingAddressData["first_name"] = it }
        billingData?.last_name?.let { if (it.isNotEmpty()) billingAddressData["last_name"] = it }
        billingData?.postcode?.let { if (it.isNotEmpty()) billingAddressData["postcode"] = it }
        billingData?.state?.let { if (it.isNotEmpty()) billingAddressData["state"] = it }
        billingData?.phone?.let { if (it.isNotEmpty()) billingAddressData["phone"] = it }
        billingData?.email?.let { if (it.isNotEmpty()) billingAddressData["email"] = it }


        // A single line item with quantity 1.
        val itemData = HashMap<String, Any>().apply {
            this["product_id"] = productId
            this["quantity"] = 1
        }
        lineItemList.add(itemData)

        lineItemData["appAccountToken"] = UUID
        lineItemData["product_id"] = productId
        lineItemData["customer_id"] = defaultData.user_id.toString()
        lineItemData["payment_method"] = paymentData?.id ?: ""
        lineItemData["payment_method_title"] = paymentData?.method_title ?: ""
        val extractedData = productDetails.oneTimePurchaseOfferDetails
        // Without one-time offer details the amount falls back to 0.0 and the currency to an empty
        // string.
        lineItemData["amount"] = extractedData?.priceAmountMicros?.div(1_000_000.0) ?: 0.0
        lineItemData["currency"] = extractedData?.priceCurrencyCode ?: ""
        lineItemData["billing"] = billingAddressData
        lineItemData["line_items"] = lineItemList
        lineItemData["coupon_lines"] = ArrayList<Any>()
        lineItemData["status"] = "completed"

        // Sent as the only meta_data entry, holding the formatted price text.
        val metaDataMap = HashMap<String, Any>().apply {
            this["key"] = "ams_iap_charged_amount"
            this["value"] = extractedData?.formattedPrice ?: ""
        }

        val metaDataList = ArrayList<Any>().apply {
            add(metaDataMap)
        }

        lineItemData["meta_data"] = metaDataList

        // The authorization value joins the stored token type and access token; with no login data
        // both parts print as "null".
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        (viewModel as ProductListViewModel).createOrder(
            method,
            lineItemData,
            "${loginData?.token_type} ${loginData?.access_token}"
        )
        // Kept for the createOrder observer, which launches billing with it once the order
        // succeeds.
        this.productDetail = productDetails
    }

    /**
     * Fetches the profile; the userProfile observer stores the billing data so that a later tap
     * can go on to create the order.
     */
    private fun getUserProfile() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val apiUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        viewModel.getUserProfile(
            apiUrl!!,
            "${loginData?.token_type} ${loginData?.access_token}"
        )
    }

    /**
     * Returns an empty string paired with the fragment's context.
     */
    override fun getProductContext(): Pair<String, Context> {
        return Pair("", requireContext())
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Only PURCHASED purchases are handled; any other state is ignored. Verification sends the
     * package name, the purchase token and the stored productId, and its result opens the success
     * or the failure status screen.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val iapModel = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                productId
            )
            if (productId.isNotEmpty()) {
                (viewModel as ProductListViewModel).verifyIAPPurchase(
                    ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    iapModel
                )
            }
            (viewModel as ProductListViewModel).verifyIAPPurchase.observe(viewLifecycleOwner, Observer { it ->
                if (it is Resource.Success) {
                    // The purchase was verified, so the success status screen opens.
                    showStatusFragment(true)
                } else {
                    binding.progressBar.gone()
                    showStatusFragment(false)
                }
            })
        }
    }

    /**
     * A failed result also puts "show_order" false into the arguments; a success leaves that key
     * absent.
     */
    private fun showStatusFragment(success: Boolean) {
        val fragment: Fragment = TransactionFragment()
        val bundle = Bundle()
        if (!success) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", success)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    /**
     * Called by the application once a purchase result is available.
     */
    override fun onPurchaseHandled(purchase: Purchase) {
        handlePurchase(purchase)
    }
    /**
     * The user cancelled, so only the progress spinner shown by initiatePurchaseFlow is removed.
     */
    override fun onCancelledPurchase() {
        binding.progressBar.gone()
    }
    override fun onCloseClick() {

    }
    /**
     * A billing failure goes straight to the failure status screen.
     */
    override fun onBillingFailed() {
       showStatusFragment(false)
    }

    /**
     * Connection restored: the list view is shown again and reloaded.
     */
    override fun observeNetworkStatus() {
        binding.ivNoInternet.gone()
        binding.amsProductListComposeView.show()
        refreshList()
    }
    /**
     * Connection lost: the list view is hidden and the no-internet image is shown.
     */
    override fun observeNetworkStatusOff() {
        binding.ivNoInternet.show()
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        binding.amsProductListComposeView.gone()
    }

    /**
     * Common reload path for sort, filter, reconnect and visibility changes; offline, it only
     * shows the no-internet image.
     */
    override fun refreshList() {
        if (isOnline(requireContext(), this)){
            binding.ivNoInternet.gone()
            onRefreshButtonClick()
        } else {
            binding.ivNoInternet.show()
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        }
    }

    /**
     * Stores the chosen layout; SetData reads it the next time it creates the list.
     */
    override fun toggleProductsUi(isGrid: Boolean) {
        isGridViewSelected = isGrid
    }

}
