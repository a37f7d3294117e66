/*
 * Shows a paged product list in grid or list form with a title bar, filter and sort controls, and
 * inline add-to-cart. onViewCreated reads the settings and fragment arguments into queryData and
 * the view model's URL fields, then getProductDataSort starts collectors that push
 * viewModel.listData into postView. Each page the view model reports through updateList is added
 * to productList, and the click handlers look products up there by id. Filter URLs and sort
 * triples arrive through an activity-scoped FilterSharedViewModel, whose observers rebuild the URL
 * or query and restart the collectors. Cart edits go through the ApiData singleton, and the title
 * bar and HomeActivity badges are then recounted.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductListBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.filterSort.FilterResponse
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.FilterSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductListViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.posts.AMSFilterModel
import com.obvomex.baselibrary.posts.AMSSortingComposeView
import com.obvomex.baselibrary.posts.AMSSortingListener
import com.obvomex.baselibrary.posts.AMSSortingValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fragment that displays a list of products.
 * It supports product filtering, sorting, and different view types (List/Grid).
 */
class ProductListFragment :
    BaseFragment<ProductListViewModel, FragmentProductListBinding, ProductListRepository>(),
    AMSTitleBarListener, AMSPostListListener, ProductPagingInterface, AMSSortingListener {

    /**
     * Set to true only when viewModel.filterList delivers a Success; onFilterClicked opens the
     * filter screen only while this is true.
     */
    private var isFilterResponse = false
    /**
     * Decides whether SearchFragment gets "search_product" or "search_post". onViewCreated sets it
     * through ViewUtils.isEnabled, and each right-button click recomputes it as the setting being
     * exactly 1.
     */
    private var isProductSearchEnabled = false
    /**
     * Query parameters for the product request: optional stock_status, order, orderby and a limit
     * of 20. Sort selections change this map, and getProductDataSort hands it to
     * viewModel.queryMap on every reload.
     */
    private var queryData = HashMap<String, Any>()
    /**
     * All three view models are scoped to the activity, so their state is shared with other
     * fragments in the same activity, such as the filter screen.
     */
    private val sharedViewModel: FilterSharedViewModel by activityViewModels()
    private val cartSHaredViewModel: CartSharedViewModel by activityViewModels()
    private val productSharedViewModel: ProductSharedViewModel by activityViewModels()
    /**
     * Products from every page loaded since the last reload, in arrival order; getProductDataSort
     * and onRefreshButtonClick clear it.
     */
    private val productList: MutableList<Value> = mutableListOf()
    /**
     * True unless show_filter_on_listing_page equals 1, a null setting included; the value goes to
     * postView.hideFilterAndSort as is.
     */
    private var showFilter = true
    private var showSort = true
    private val loadCompose = mutableStateOf(false)
    /**
     * One instance is reused by every sort sheet; onSortingClicked replaces its list each time the
     * sheet opens.
     */
    private val amsSortingList: AMSSortingValue = AMSSortingValue()
    /**
     * Maps a sort option's display name to its key for onItemClick; onSortingClicked resets it
     * each time the sheet opens.
     */
    private var sortingMap = hashMapOf<String, String>()
    /**
     * Held so the next call to getProductDataSort can cancel the previous collectors before it
     * starts new ones.
     */
    private var gridCollectJob: Job? = null
    private var listCollectJob: Job? = null

    /** Adds the item to the cart, or opens its details when it is not being added. */
    override fun onItemClickedPageDetail(itemId: AMSPostListValue, isAdded: Boolean, quantity: Int) {
        // The match compares the string form of the product id with itemId, so itemId "42" matches
        // the product whose id is 42. Overlapping pages can give more than one match.
        val productData: List<Value> = productList.filter { products: Value ->
            products.id.toString() == itemId.itemId
        }
        if (isAdded) {
            // Adding uses the first match, even when there are duplicates.
            productData.firstOrNull()?.let { addToCart(it, quantity) }
        } else {
            // Opening details needs exactly one match, so a product listed twice opens nothing. A
            // null itemId is sent as product_id 0.
            if (ViewUtils.hasData(productData) && productData.size == 1) {
                openProductDetails(productData[0], itemId.itemId?.toLong() ?: 0L)
            }
        }
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProductListBinding =
        FragmentProductListBinding.inflate(inflater, container, false)

    /**
     * The API interface is built through remoteDataSource from the base class and wrapped in the
     * repository.
     */
    override fun getFragmentRepository(): ProductListRepository =
        ProductListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /** Handles item click for viewing product details. */
    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        // Same lookup and single-match rule as the overload above, but it never adds to the cart.
        val productData: List<Value> = productList.filter { products: Value ->
            products.id.toString() == itemId.itemId
        }
        if (ViewUtils.hasData(productData) && productData.size == 1) {
            openProductDetails(productData[0], itemId.itemId?.toLong() ?: 0L)
        }
    }

    override fun updateList(list: List<Value>?, pageNumber: Int) {
        // A null page adds nothing. Pages are only ever appended here; clearing happens on reload
        // or refresh.
        productList.addAll(list ?: arrayListOf())
    }

    /** Adds or removes a product from the cart based on the quantity. */
    private fun addToCart(productItem: Value, quantity: Int) {
        // indexOfFirst gives -1 when the product is not in the cart yet. That choice decides
        // between updating an existing line and building a new one.
        val index = ApiData.getInstance().getCartProducts(requireContext())
            .indexOfFirst { it.value?.id == productItem.id }

        // A quantity of 0 removes the line at the index found above.
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), index)
        } else {
            if (index >= 0) {
                // An existing line only gets its quantity updated, matched by product id and
                // passed as a string.
                ApiData.getInstance().setCartQuantityWithId(
                    requireContext(),
                    productItem.id,
                    quantity.toString()
                )
            } else {
                val cartProductItem = CartProductItem()
                val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                val settingsData = ApiData.getInstance().getSettingsData(requireContext())
                // The code uses price.second as the current price and price.first as the old
                // price. If first is null or empty, oldPrice equals the current price, so a
                // product with no old price shows the same value twice.
                val price = Utils.getPrice(productItem, defaultData = defaultData)
                cartProductItem.name = productItem.name.toString()
                // Requires settings data: the !! throws a NullPointerException when
                // getSettingsData returns null.
                cartProductItem.price = AMSViewUtils.changePriceText(
                    defaultData,
                    Utils,
                    price.second,
                    settingsData!!
                )
                if (price.first?.isNotEmpty() == true) {
                    cartProductItem.oldPrice = AMSViewUtils.changePriceText(
                        defaultData,
                        Utils,
                        price.first,
                        settingsData
                    )
                } else {
                    cartProductItem.oldPrice = AMSViewUtils.changePriceText(
                        defaultData,
                        Utils,
                        price.second,
                        settingsData
                    )
                }
                cartProductItem.quantity = quantity.toString()
                // The first image's medium URL is used; with no images, or a null first entry, the
                // URL is the empty string.
                if (ViewUtils.hasData(productItem.images)) {
                    cartProductItem.imageUrl = productItem.images?.let { imageProperty ->
                        imageProperty[0]?.medium
                    } ?: ""
                } else {
                    cartProductItem.imageUrl = ""
                }
                cartProductItem.id = productItem.id
                cartProductItem.points = 0.0
                cartProductItem.stockStatus = productItem.stock_status
                cartProductItem.value = productItem
                cartProductItem.onSale = productItem.on_sale
                cartProductItem.originalProduct = productItem
                ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
            }
        }
        // The title bar badge is recounted straight away; the observer below reacts to later
        // cartProduct emissions.
        setCartCount()
        // Earlier observers on viewLifecycleOwner are removed first, so one observer runs on each
        // emission until the view is destroyed.
        productSharedViewModel.cartProduct.removeObservers(viewLifecycleOwner)
        // On a true emission, the cart is re-read and both the title bar badge and HomeActivity's
        // count are refreshed, whether or not the cart is empty.
        productSharedViewModel.cartProduct.observe(viewLifecycleOwner) { isLoadData ->
            if (isLoadData) {
                val updatedCartList: List<CartProductItem> =
                    ApiData.getInstance().getCartProducts(requireContext())
                if (updatedCartList.isEmpty()) {
                    binding.titleBarPosts.setCartText("0", View.GONE)
                    (activity as HomeActivity).setCartCount()
                } else {
                    binding.titleBarPosts.setCartText(updatedCartList.size.toString(), View.VISIBLE)
                    (activity as HomeActivity).setCartCount()
                }
            }
        }
        // Signals the shared cart view model with true so the other cart views refresh.
        cartSHaredViewModel.refreshCartProducts(true)
    }

    /** Applies the selected filter URL to the product list URL. */
    private fun applyFilter(url: String) {
        // hideProgressBar hides this indicator again once the view model reports the load has
        // finished.
        ViewUtils.show(binding.progressBar)
        // The URL is always rebuilt from originalUrl, so filters never pile up. A filter string
        // "&color=5" gives originalUrl + "&color=5", and an empty string restores originalUrl and
        // clears the filter flag.
        if (url == "") {
            sharedViewModel.applyFilter = false
            viewModel.url = viewModel.originalUrl
        } else {
            sharedViewModel.applyFilter = true
            viewModel.url = viewModel.originalUrl + url
        }
        // The current filter and sort flags go to postView before the reload.
        binding.postView.applyFilterAndSort(sharedViewModel.applyFilter, sharedViewModel.applySort)
        getProductDataSort()
    }

    /** Converts filter response data to filter model list. */
    private fun getFilterList(value: List<FilterResponse>): List<AMSFilterModel> {
        val mutableList = mutableListOf<AMSFilterModel>()
        // Each FilterResponse becomes a parent model whose children are its values, with term_id
        // as the child id.
        for (item in value) {
            val amsFilterModel = AMSFilterModel()
            amsFilterModel.setItemId(item.id)
            amsFilterModel.setItemName(item.label)

            val arrayList = ArrayList<AMSFilterModel>()
            // The parent is added only after all of its children are built. An exception in any
            // value drops that whole group, and the other groups are still returned.
            try {
                for (values in item.values) {
                    val amsFilterListModel = AMSFilterModel()
                    amsFilterListModel.setItemName(values.label)
                    amsFilterListModel.setItemId(values.term_id.toString())
                    arrayList.add(amsFilterListModel)
                }
                amsFilterModel.setItemList(arrayList)
                mutableList.add(amsFilterModel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mutableList
    }

    /** Fetches and displays the product list with the current query and filter parameters. */
    private fun getProductDataSort() {
        // The old products are cleared so results from the previous query don't mix with the new
        // ones.
        productList.clear()
        binding.postView.updateData(true)
        // Page size is fixed at 20 on every reload, overwriting any earlier limit.
        queryData["limit"] = 20
        viewModel.queryMap = queryData

        // Every call launches two new collectors, one for the grid view and one for the list view,
        // on the same data. Collectors from earlier calls are cancelled first.
        gridCollectJob?.cancel()
        gridCollectJob = lifecycleScope.launch {
            viewModel.listData.collect { collector ->
                binding.postView.updateProductGridView(collector)
            }
        }

        listCollectJob?.cancel()
        listCollectJob = lifecycleScope.launch {
            viewModel.listData.collect { collector ->
                binding.postView.updateProductListView(collector)
            }
        }
    }

    /** Opens product detail view or a web view of the product if enabled. */
    private fun openProductDetails(product: Value, id: Long) {
        // A null setting always opens the native details screen. A non-null setting opens the web
        // view only when ViewUtils.isEnabled accepts it and the product has a permalink; otherwise
        // it also falls back to native details.
        val enableWebViewInterfaceBool = ApiData.getInstance()
            .getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool

        if (enableWebViewInterfaceBool == null) {
            // The selected product is stored in ApiData before the details fragment is added, and
            // its id goes in the bundle under "product_id".
            ApiData.getInstance().setSelectedProduct(requireContext(), product)
            val productDetailsFragment = ProductDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("product_id", id)
            productDetailsFragment.arguments = bundle
            addFragment(productDetailsFragment)
        } else {
            enableWebViewInterfaceBool.let {
                if (ViewUtils.isEnabled(it) && !product.permalink.isNullOrEmpty()) {
                    val customWebFragment = CustomWebFragment()
                    val bundle = Bundle()
                    // The web view receives only the product's permalink, under "url".
                    bundle.putString("url", product.permalink)
                    customWebFragment.arguments = bundle
                    addFragment(customWebFragment)
                } else {
                    ApiData.getInstance().setSelectedProduct(requireContext(), product)
                    val productDetailsFragment = ProductDetailsFragment()
                    val bundle = Bundle()
                    bundle.putLong("product_id", id)
                    productDetailsFragment.arguments = bundle
                    addFragment(productDetailsFragment)
                }
            }
        }
    }

    /** Updates the cart badge count in the UI. */
    private fun setCartCount() {
        val updatedCartList: List<CartProductItem> =
            ApiData.getInstance().getCartProducts(requireContext())
        // With an empty cart the badge shows "0" and is hidden. HomeActivity's count is refreshed
        // only when the cart has items.
        if (updatedCartList.isEmpty()) {
            binding.titleBarPosts.setCartText("0", View.GONE)
        } else {
            binding.titleBarPosts.setCartText(updatedCartList.size.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }
    }

    override fun getApplication(): Application = requireActivity().application

    /**
     * Returns the value of the last settings entry whose id is woocommerce_stock_format, paired
     * with the context. The string is empty when settings are null or no entry matches.
     */
    override fun getProductContext(): Pair<String, Context> =
        Pair(
            (ApiData.getInstance().getSettingsData(requireContext())
                ?.let { settingsDataItems ->
                    settingsDataItems.indices.lastOrNull { index ->
                        settingsDataItems[index].id == "woocommerce_stock_format"
                    }?.let { index ->
                        settingsDataItems[index].value.toString()
                    }
                } ?: "").toString(), requireContext()
        )

    override fun onCloseClick() {
    }

    override fun getViewModel() = ProductListViewModel::class.java

    override fun onNetworkReconnected() {
    }

    override fun onLoginClicked() {
    }

    /** Called when filter button is clicked. Opens filter fragment once filters have loaded. */
    override fun onFilterClicked() {
        // Clicks made before a successful filter response, or after a failed one, do nothing.
        if (isFilterResponse) {
            val filterComposeFragment = ProductFilterComposeFragment()
            addFragment(filterComposeFragment)
        }
    }

    /** Called when an item in the sorting list is selected. Applies sorting. */
    override fun onItemClick(id: Int, name: String, isCheck: Boolean) {
        // The display name is looked up in sortingMap, and a missing name becomes the string
        // "null" through toString. Only "priceAsc" sorts ascending: it becomes ("asc", "price",
        // true). Any other key is used as orderby with "desc".
        var sortBy = sortingMap[name].toString()
        val sortOrder: String
        if (sortBy == "priceAsc") {
            sortBy = "price"
            sortOrder = "asc"
        } else {
            sortOrder = "desc"
        }
        // The triple is (order, orderby, applied). The sortData observer in onViewCreated copies
        // it into queryData and reloads.
        sharedViewModel.onSortSelected(Triple(sortOrder, sortBy, true))
    }

    /** Handles refresh click; clears product list. */
    override fun onRefreshButtonClick() {
        // Only the local list is cleared here; no new request is started.
        productList.clear()
    }

    /** Handles left button click from title bar. */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /** Handles right button clicks (search/cart) from title bar. */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        // The setting is read again on every click, and search counts as enabled only when
        // show_product_search_bool equals exactly 1.
        super.onRightButtonClick(leftButton)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        isProductSearchEnabled = (defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1)
        when (leftButton) {
            AMSTitleBar.RightButtonType.CART -> {
                ViewUtils.openCartScreen(
                    this,
                    defaultData,
                    ApiData.getInstance().getSettingsData(requireContext())
                )
            }

            // The search screen is opened in search mode and is told whether to search products or
            // posts.
            AMSTitleBar.RightButtonType.SEARCH -> {
                val searchFragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (isProductSearchEnabled) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                searchFragment.arguments = bundle
                addFragment(searchFragment)
            }

            else -> {

            }
        }
    }

    /** Opens sorting selection view. */
    override fun onSortingClicked() {
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        var sortBy = ""
        var sortOrder = ""
        // Every time the sheet opens, a new empty map replaces the previous one, discarding all
        // earlier entries.
        sortingMap = hashMapOf()
        // The current sort is read from the shared triple: first is the order and second is the
        // orderby key.
        sharedViewModel.sortData.value?.let { data ->
            sortBy = data.second
            sortOrder = data.first
        }
        val sortingList = arrayListOf<String?>()

        for (i in settingsData!!.indices) {
        }
        amsSortingList.setSortingList(sortingList.toList())
        val sortingSheet = AMSSortingComposeView()
        sortingSheet.setSortingList(amsSortingList)
        // Selections in the sheet come back to onItemClick. The sheet is shown on the activity's
        // fragment manager.
        sortingSheet.setListener(this)
        sortingSheet.show(requireActivity().supportFragmentManager, sortingSheet.tag)
    }

    /** Initializes views and configurations after view creation. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Registers this fragment as the view model's listener.
        viewModel.listener = this

        // The new-ads setup runs only when isNewAdsEnabled is true; the legacy block near the end
        // runs only when the same check on the same defaultData is false.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(),
                defaultData,
                "product_list",
                binding.adView,
                binding.adViewBottom
            )
        }

        binding.postView.setListener(this)
        binding.titleBarPosts.setTitleBarListener(this)

        getArguments()?.let { bundle ->
            try {
                // Only a true "fromBottom" changes the left button: MENU when the activity's menu
                // is enabled, NONE otherwise. Without that flag the title bar keeps its default.
                if (bundle.containsKey("fromBottom")) {
                    if (bundle.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.titleBarPosts.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        try {
            ApiData.getInstance().getSettingsData(requireContext())?.let { settingsDataList ->
                val enableReviewRating = settingsDataList.filter { it.id == "woocommerce_enable_review_rating" }
                val stockOutOfStockFilter = settingsDataList.filter { it.id == "woocommerce_hide_out_of_stock_items" }
                // In each setting filter only the first matching entry counts. Hiding out-of-stock
                // items adds stock_status=instock to every request.
                if (stockOutOfStockFilter.isNotEmpty() && stockOutOfStockFilter[0].value == "yes") {
                    queryData["stock_status"] = "instock"
                }
                if (enableReviewRating.isNotEmpty() && enableReviewRating[0].value == "yes") {
                    viewModel.enableRating = true
                }
            }
            // A missing argument becomes the string "null" through toString, in the URLs, the
            // title and the filter URL alike.
            viewModel.originalUrl = getArguments()?.getString("product_url").toString()
            viewModel.url = getArguments()?.getString("product_url").toString()
            binding.titleBarPosts.setTitleBarHeading(getArguments()?.getString("productListTitle").toString())
            viewModel.getFilterList(getArguments()?.getString("filter_url").toString())
            // Arguments "order" and "order_by" override the defaults taken from settings.
            // originalSortData keeps the starting pair with the applied flag set to false.
            val (orderBy, order) = Utils.getOrderBy(settingsData = ApiData.getInstance().getSettingsData(requireContext()))
            queryData["order"] = getArguments()?.getString("order") ?: order
            queryData["orderby"] = getArguments()?.getString("order_by") ?: orderBy
            sharedViewModel.originalSortData = Triple(
                getArguments()?.getString("order") ?: order,
                getArguments()?.getString("order_by") ?: orderBy,
                false
            )
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        // Grid is used only when product_view_style is exactly "grid"; any other value, or null,
        // gives a list.
        binding.postView.createProductList(isGridView = (defaultData.theme?.app_settings?.product_settings?.product_view_style == "grid"))
        showFilter = defaultData.theme?.app_settings?.product_settings?.show_filter_on_listing_page != 1
        showSort = defaultData.theme?.app_settings?.product_settings?.show_sort_on_listing_page != 1
        binding.postView.hideFilterAndSort(showFilter, showSort)
        // This first load runs before the observers below are registered. If sortData or filterUrl
        // already holds a value, LiveData delivers it when observed, which starts another reload.
        getProductDataSort()
        viewModel.filterList.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Resource.Success -> {
                    // These shared lists are replaced, not appended to, on each Success.
                    sharedViewModel.originalFilterResponse = response.value
                    // getFilterList is called twice, so originalFilterList and the list passed to
                    // updateFilterModels are separate lists holding separate model objects.
                    sharedViewModel.originalFilterList = getFilterList(response.value)
                    sharedViewModel.updateFilterModels(getFilterList(response.value))
                    sharedViewModel.updateFilterData(response.value)
                    isFilterResponse = true
                }

                is Resource.Failure -> {
                    // Failure and every other state disable the filter button until a later
                    // Success arrives.
                    isFilterResponse = false
                }

                else -> {
                    isFilterResponse = false
                }
            }
        }

        // SEARCH comes before CART when both are enabled. The buttons are set only when
        // product_settings is non-null.
        val rightButtonTypeList = arrayListOf<AMSTitleBar.RightButtonType>()
        defaultData.theme?.app_settings?.product_settings?.let { settings ->
            settings.show_product_search_bool?.let {
                if (ViewUtils.isEnabled(it)) {
                    isProductSearchEnabled = true
                    rightButtonTypeList.add(AMSTitleBar.RightButtonType.SEARCH)
                }
            }
            settings.enable_cart_badge?.let {
                if (ViewUtils.isEnabled(it)) {
                    rightButtonTypeList.add(AMSTitleBar.RightButtonType.CART)
                }
            }
            binding.titleBarPosts.setRightButton(rightButtonTypeList)
        }

        sharedViewModel.sortData.observe(viewLifecycleOwner) { data ->
            queryData["order"] = data.first
            queryData["orderby"] = data.second
            sharedViewModel.applySort = data.third
            binding.postView.applyFilterAndSort(sharedViewModel.applyFilter, sharedViewModel.applySort)
            getProductDataSort()
        }

        sharedViewModel.filterUrl.observe(viewLifecycleOwner) { offer ->
            applyFilter(offer)
        }

        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            try {
                // The legacy path needs a non-null, non-zero page toggle and a first ad entry with
                // a non-empty unit id. Only that first entry is used, and a missing position is
                // passed as the empty string.
                if (defaultData.theme?.app_monetization?.android?.product_list_page_toggle != null && defaultData.theme?.app_monetization?.android?.product_list_page_toggle != 0) {
                    if (defaultData.theme?.app_monetization?.android?.product_lists_page_ads != null &&
                        defaultData.theme?.app_monetization?.android?.product_lists_page_ads?.size!! > 0 && !defaultData.theme?.app_monetization?.android?.product_lists_page_ads?.get(
                            0
                        )?.ad_unit_id.isNullOrEmpty()
                    ) {
                        val adsData =
                            defaultData.theme?.app_monetization?.android?.product_lists_page_ads?.get(0)
                        AdClassView().AdInitalize(
                            requireActivity(),
                            adsData?.ad_unit_id ?: "",
                            adsData?.ad_position ?: "",
                            binding.adView,
                            binding.adViewBottom) { }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The badge is recounted from ApiData once the view is set up.
        setCartCount()
    }

    override fun socketTimeout() {}
    override fun getPostResponse() {}
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchFinished(value: String) {
        super.onSearchFinished(value)
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun createList(list: List<AMSPostListValue>) {
        // Marks the Compose state as loaded when postView reports that its list has been created.
        loadCompose.value = true
    }

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {

    }

    override fun getAdapterType(isProductList: Boolean) {

    }

    override fun getIAPProducts(id: String, isAvailable: (Boolean) -> Unit) {
    }

    override fun hideProgressBar(nothingLoaded: Boolean) {
        // The progress bar is hidden in both cases, whatever nothingLoaded is.
        ViewUtils.gone(binding.progressBar)
    }
}
