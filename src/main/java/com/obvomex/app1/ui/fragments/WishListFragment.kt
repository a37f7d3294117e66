/*
 * Shows the signed-in user's wishlist as a paged product list and lets the user open product
 * details, add items to the cart, add or remove wishlist entries and buy in-app products. The view
 * model supplies paged data through listData and reports back through listener callbacks
 * (updateList, hideProgressBar). Each delivered item is kept in productList, so taps that carry
 * only an item id can be mapped back to the full product. Wishlist, profile and order results
 * arrive through LiveData observers registered in onViewCreated; these store the new wishlist in
 * ApiData and ask the shared view models to refresh other screens. A purchase runs isIAP →
 * getIAPProducts → queryAvailableProducts → createOrder → the createOrder observer →
 * initiatePurchaseFlow, and the application's purchase callback (registered in onAttach) then
 * leads to handlePurchase, which verifies the purchase and shows a TransactionFragment.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentWishListBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductListRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.ui.viewmodel.WishListViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WishListFragment : BaseFragment<WishListViewModel, FragmentWishListBinding, ProductListRepository>(),
    ProductPagingInterface, AMSTitleBarListener, AMSProductListener, PurchaseCallback {

    /**
     * Every product delivered by paging is appended here. openProductDetails and addToCart look
     * items up by id in this list, so it must already hold an item before the list view reports a
     * tap on it.
     */
    private val productList: MutableList<Value> = java.util.ArrayList()
    /**
     * Set from each remove result in the removedFromWishList observer: true only for
     * Resource.Success.
     */
    private var isRemovedFromWishlist: Boolean = false
    /**
     * Passed to the list view's updateData by getProductData. onRefreshButtonClick sets it to
     * true, and nothing in this class sets it back to false.
     */
    private var isRefresh: Boolean = false
    /**
     * Collector jobs started by getProductData. They are cancelled and cleared at the start of
     * each call, so collectors from earlier calls do not keep running next to the new ones.
     */
    private val listJobs = ArrayList<Job>()

    /**
     * Activity-scoped, so other fragments of the same activity share these instances. viewModel2
     * drives login and logout, and the cart view model carries refresh requests between screens.
     */
    private val productSharedViewModel: ProductSharedViewModel by activityViewModels()
    val viewModel2: ProfileSharedViewModel by activityViewModels()
    private val cartSHaredViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Read by createView when it builds the list. onViewCreated overwrites it from
     * product_view_style ("grid" gives true), and toggleProductsUi also changes it.
     */
    private var isGridViewSelected = true
    private var isWishListCalled: Boolean = false
    private var isFromSearch: Boolean = false
    private var count: String = ""
    /**
     * Details of the product being bought. createOrder stores them, and the createOrder observer
     * reads them with !! to launch the billing flow.
     */
    private var productDetail: ProductDetails? = null
    /**
     * Id of the product being bought. getIAPProducts sets it before the order is created, and
     * handlePurchase sends a verification request only when it is non-empty.
     */
    private var productId: String = ""
    /**
     * Replaced with a new random value in initiatePurchaseFlow and passed as the billing account
     * id. createOrder sends whatever value this field holds at that moment as appAccountToken.
     */
    private var UUID = ""
    /**
     * Set by the logout observer. Once it is true, the next onHiddenChanged removes this fragment
     * instead of refreshing it.
     */
    private var isLogout = false
    /**
     * Debounce for isIAP: a call within 1000 ms of the last accepted call is dropped. For example,
     * if a call is accepted at t=5000, a call at t=5600 returns with no callback, and a call at
     * t=6000 goes through.
     */
    private var lastClickTime = 0L
    private val clickInterval = 1000L

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentWishListBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = ProductListRepository(remoteDataSource.buildApi(ApiInterface::class.java))  // pass the repository to BaseFragment

    override fun getViewModel() = WishListViewModel::class.java

    /**
     * Cast to BaseApplication elsewhere in this class to reach the shared billing client.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getProductContext(): Pair<String, Context> {
        return Pair("", requireContext())
    }

    /**
     * The composition hosted in cvProductList runs createView. hideProgressBar and socketTimeout
     * later replace this content with the empty state or the timeout state.
     */
    private fun initView() {
        binding.cvProductList.setContent {
            createView()
        }
    }

    /**
     * When online, builds the list view in the current grid or list mode and starts collecting
     * paged data. When offline, it hides the progress bar and shows the timeout state instead.
     * getProductData cancels its earlier collectors, so calling it again replaces them rather than
     * adding to them.
     */
    @Composable
    fun createView() {
        if (!isFromSearch) {
            val showFilter = ColorUtils.defaultData?.theme?.app_settings?.product_settings?.show_filter_on_listing_page
            val showSort = ColorUtils.defaultData?.theme?.app_settings?.product_settings?.show_sort_on_listing_page
        }
        if (Utils.isOnline(requireContext())) {
            ViewUtils.gone(binding.ivNoInternet)
            binding.amsProductListComposeView.createProductList(
                isGridViewSelected,
                false,
                false
            )
            getProductData()
        } else {
            ViewUtils.gone(binding.progressBar)
            binding.amsProductListComposeView.SetTimeOut()
            binding.amsProductListComposeView.showTimeOut(true)
        }
    }

    /**
     * Collects the paged product data from the view model and hands it to the product list view,
     * then updates the list view with the current refresh state.
     */
    private fun getProductData() {
        // Launch a coroutine to collect data from the viewModel's listData flow
        listJobs.forEach { it.cancel() }
        listJobs.clear()
        // Each collector forwards every PagingData emission from listData to the list view. The
        // collectors are tied to the view lifecycle, so they stop when the view is destroyed.
        listJobs += viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.amsProductListComposeView.submitData(it)
            }
        }
        listJobs += viewLifecycleOwner.lifecycleScope.launch {
            viewModel.listData.collect {
                binding.amsProductListComposeView.submitData(it)
            }
        }

        // Once any refresh button click has happened, this passes true on every later call.
        binding.amsProductListComposeView.updateData(isRefresh)

    }

    /**
     * Asks the shared billing client for the details of a single one-time (INAPP) product. Each
     * returned detail is reported as a pair of a flag, which is true when its productId equals id,
     * and the detail itself. An empty or failed query reports (false, null). When several details
     * come back, the callback runs once for each of them.
     */
    private fun queryAvailableProducts(id: String, isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit) {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder().apply {
                setProductId(id)
                setProductType(BillingClient.ProductType.INAPP)
            }.build()
        )

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().apply {
            setProductList(productList)
        }.build()
        (getApplication() as BaseApplication).billingClient
            .queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                if (billingResult.responseCode == 0) {
                    if (productDetailsList.isNotEmpty()) {
                        for (productDetails in productDetailsList) {
                            // Successful results are posted to the fragment's lifecycleScope, so
                            // they reach the callback on the main thread. The two (false, null)
                            // branches invoke the callback directly on the thread that delivered
                            // the billing result.
                            lifecycleScope.launch {
                                isAvailable.invoke(Pair(productDetails.productId == id, productDetails))
                            }
                        }
                    } else {
                        isAvailable.invoke(Pair(false, null))
                    }
                } else {
                    isAvailable.invoke(Pair(false, null))
                }
            }
    }

    /**
     * Sends the id to the configured wishlist-remove endpoint with a Bearer token and forwards the
     * Boolean result to the caller. The !! throws if that endpoint is missing from the default
     * data.
     */
    private fun removeWishlist(
        id: String, token: String, isSuccess: (Boolean) -> Unit
    ) {
        viewModel.removeFromWishList(
            AddWishList(id),
            ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
            "Bearer $token",
        ) {
            isSuccess.invoke(it)
        }
    }

    /**
     * Shows the number of cart lines, not the total quantity. For example, two lines with
     * quantities 2 and 3 show "2" here, while getCartCount returns 5. The cast assumes the host
     * activity is HomeActivity.
     */
    private fun setCartCount() {
        val cartCount = ApiData.getInstance().getCartProducts(requireContext()).size
        if (cartCount == 0) {
            binding.titleBarPosts.setCartText("0", View.GONE)
        } else {
            binding.titleBarPosts.setCartText(cartCount.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }

    }

    /**
     * Finds the tapped item in productList by comparing string ids. listVal[0] throws if the id
     * was not delivered through updateList. A null item id becomes product id 0, and toLong throws
     * on an id that is not numeric.
     */
    override fun openProductDetails(item: AMSPostListValue) {
        val listVal: MutableList<Value> = java.util.ArrayList()
        for (appPostsValue in productList) {
            if (appPostsValue.id.toString() == item.getItemId()) {
                listVal.add(appPostsValue)
            }
        }
        openProductDetails(listVal[0], item.getItemId()?.toLong() ?: 0)
    }

    /**
     * Chooses the screen to open. If the web-view setting is absent (null), the native details
     * screen opens. If the setting is enabled and the product has a non-empty permalink, the
     * permalink opens in CustomWebFragment. In every other case the native screen opens. The
     * native path stores the product as the selected product and passes its id under "product_id".
     */
    private fun openProductDetails(product: Value, value: Long) {
        if (ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            ApiData.getInstance().setSelectedProduct(requireContext(), product)
            val someFragment: Fragment = ProductDetailsFragment()
            val args = Bundle().apply {
                putLong("product_id", value)
            }
            someFragment.setArguments(args)
            addFragment(someFragment)
        } else if (ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                ViewUtils.isEnabled(
                    it
                )
            } == true && product.permalink != null && product.permalink?.isNotEmpty() == true) {
            val customWebFragment: Fragment = CustomWebFragment()
            val args = Bundle()
            args.putString("url", product.permalink)
            customWebFragment.arguments = args
            addFragment(customWebFragment)
        } else {
            ApiData.getInstance().setSelectedProduct(requireContext(), product)
            val someFragment: Fragment = ProductDetailsFragment()
            val args = Bundle().apply {
                putLong("product_id", value)
            }
            someFragment.setArguments(args)
            addFragment(someFragment)
        }
    }

    /**
     * Maps the item back to its product the same way as openProductDetails. Because setCartCount()
     * runs after the private addToCart, which has already shown the quantity total, the title bar
     * ends up showing the number of cart lines.
     */
    override fun addToCart(item: AMSPostListValue, quantity: Int) {
        val listVal: MutableList<Value> = java.util.ArrayList()
        for (appPostsValue in productList) {
            if (appPostsValue.id.toString() == item.getItemId()) {
                listVal.add(appPostsValue)
            }
        }
        addToCart(listVal[0], quantity)
        setCartCount()
    }

    /**
     * Finds the product's existing cart line by product id. exist stays -1 when the product is not
     * in the cart.
     */
    private fun addToCart(product: Value, quantity: Int) {
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        var exist = -1
        for (change_ in cartProducts.indices) {
            if (cartProducts[change_].value?.id == product.id) {
                exist = change_
                break
            }
        }

        // A quantity of 0 removes the found line. A positive quantity on an existing line replaces
        // that line's quantity rather than adding to it. Only a product not yet in the cart gets a
        // new CartProductItem.
        if (quantity == 0) ApiData.getInstance().removeCartProduct(requireContext(), exist)
        else if (exist >= 0) ApiData.getInstance()
            .setCartQuantityWithId(requireContext(), product.id, quantity.toString())
        else {
            val cartProduct = CartProductItem()
            val defaultData = ApiData.getInstance().getDefaultData(requireContext())
            val locale = ApiData.getInstance().getSettingsData(requireContext())


            // Utils.getPrice returns a pair. Its first value becomes oldPrice and its second
            // becomes price, and both are formatted by changePriceText and stored as HTML strings.
            // locale!! throws if no settings data is stored.
            val price = Utils.getPrice(product, defaultData)

            cartProduct.name = product.name.toString()
            cartProduct.oldPrice = ViewUtils.asHtmlString(
                AMSViewUtils.changePriceText(
                    defaultData, Utils, price.first, locale!!
                )
            )
            cartProduct.price = ViewUtils.asHtmlString(
                AMSViewUtils.changePriceText(
                    defaultData, Utils, price.second, locale
                )
            )
            cartProduct.quantity = quantity.toString()
            // Uses the medium URL of the first image, or an empty string when the product has no
            // images.
            cartProduct.imageUrl = if (ViewUtils.hasData(product.images)) {
                product.images?.get(0)?.medium ?: ""
            } else ""
            cartProduct.id = product.id
            // The base product is added, so there is no variation id and the points are zero.
            cartProduct.variationId = ""
            cartProduct.points = 0.0
            cartProduct.stockStatus = product.stock_status
            cartProduct.value = product
            cartProduct.onSale = product.on_sale
            cartProduct.originalProduct = product

            ApiData.getInstance().addCartProduct(requireContext(), cartProduct)

        }
        // When cartProduct emits true, updates the title bar cart text and the activity's cart
        // badge. A false value is ignored.
        productSharedViewModel.cartProduct.observe(viewLifecycleOwner) {
            if (it) {
                if (cartProducts.size == 0) {
                    binding.titleBarPosts.setCartText(cartProducts.toString(), View.GONE)
                    (activity as HomeActivity).setCartCount()
                } else {
                    binding.titleBarPosts.setCartText(cartProducts.toString(), View.VISIBLE)
                    (activity as HomeActivity).setCartCount()
                }
            }
        }

        // Notifies other screens that the cart changed, then shows the total quantity in the title
        // bar.
        cartSHaredViewModel.refreshCartProducts(true)
        setCartCount(getCartCount())
    }

    /**
     * Sums the quantity strings of all cart lines, so lines with quantities 2 and 3 give 5. toInt
     * throws if a stored quantity is not numeric.
     */
    private fun getCartCount(): Int {
        var cartCount = 0
        for (cartProductItem in ApiData.getInstance().getCartProducts(requireContext())) {
            cartCount += cartProductItem.quantity.toInt()
        }
        return cartCount
    }

    /**
     * A count of 0 hides the cart text. Any other count shows it and also updates the HomeActivity
     * cart badge.
     */
    private fun setCartCount(cartCount: Int) {
        if (cartCount == 0) {
            binding.titleBarPosts.setCartText("0", View.GONE)
        } else {
            binding.titleBarPosts.setCartText(cartCount.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }
    }

    /**
     * The count comes from the wishlist stored in ApiData, not from productList. When offline, the
     * displayed count is left unchanged.
     */
    private fun setCount() {
        if (Utils.isOnline(requireContext())) binding.amsProductListComposeView.count(
            ApiData.getInstance().getWishListData(requireContext()).size.toString()
        )

    }

    /**
     * Only stores the mode. The list view receives it the next time createView runs
     * createProductList.
     */
    override fun toggleProductsUi(isGrid: Boolean) {
        isGridViewSelected = isGrid
    }

    /**
     * In-app purchase is on only when the Android IAP add-on status is 1. A call inside the
     * debounce window returns without invoking function. When IAP is on, the product lookup starts
     * on the IO dispatcher; when it is off, function receives false at once.
     */
    override fun isIAP(id: String, function: (Boolean) -> Unit) {
        val isIAP =
            ColorUtils.defaultData?.theme?.subscription_add_ons?.iap?.data?.android?.status == 1

        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime < clickInterval) return

        lastClickTime = currentTime

        if (isIAP) {
            lifecycleScope.launch(Dispatchers.IO) {
                getIAPProducts(id, function)
            }
        } else function.invoke(false)

    }

    /**
     * Reads the login flag on the calling thread (IO when reached through isIAP). It then queries
     * the product and passes the flag and the query result to the private overload, which decides
     * what happens next.
     */
    override fun getIAPProducts(id: String, isAvailable: (Boolean) -> Unit) {
        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        queryAvailableProducts(id) {
            getIAPProducts(isLoggedIn, this, id, isAvailable, it)
        }
    }

    /**
     * Without an access token, the caller gets false, the shared view model is told to open login,
     * and LoginFragment is added. With a token, isAdded selects the add call or the remove call,
     * and its result goes straight back to the caller.
     */
    override fun wishlistClicked(
        id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit
    ) {
        val token = ApiData.getInstance().getLoginData(requireContext())?.access_token ?: ""
        if (token.isNotEmpty()) {
            if (isAdded) {
                addWishlist(id, token) {
                    isSuccess.invoke(it)
                }


            } else {
                removeWishlist(id, token) {
                    isSuccess.invoke(it)
                }
            }
        } else {
            isSuccess.invoke(false)
            viewModel2.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    /**
     * Sends the id to the configured wishlist-add endpoint with a Bearer token and forwards the
     * Boolean result. The !! throws if that endpoint is missing.
     */
    private fun addWishlist(
        id: String, token: String, isSuccess: (Boolean) -> Unit
    ) {
        viewModel.wishList(AddWishList(id),
            ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
            "Bearer $token"
        ) {
            isSuccess.invoke(it)
        }
    }

    /**
     * The progress bar is hidden on every call, whether or not anything was loaded.
     */
    override fun hideProgressBar(nothingLoaded: Boolean) {
        ViewUtils.gone(binding.progressBar)

        // The list content is replaced with the empty-products state only when paging reports
        // completion and no product has arrived.
        if (nothingLoaded && productList.isEmpty()) {
            binding.cvProductList.setContent {
                binding.amsProductListComposeView
                    .CreateEmptyProducts()
            }
        }
    }

    /**
     * Appends each delivered page to productList and then updates the visible count from the
     * stored wishlist. If productList is still empty, the stored wishlist is cleared to an empty
     * list; otherwise the empty-wishlist image is hidden.
     */
    override fun updateList(list: List<Value>?, pageNumber: Int) {

        list?.let { productList.addAll(it) }
        setCount()
        if (productList.isEmpty()) {
            ApiData.getInstance().setWishListData(requireContext(), ArrayList())
        } else {
            ViewUtils.gone(binding.ivEmptyWishlist)
        }

    }

    /**
     * Does nothing when offline. When online, it shows the bottom bar, marks the list for refresh
     * and restarts collection through getProductData.
     */
    override fun onRefreshButtonClick() {
        if (Utils.isOnline(requireContext())) {
            ViewUtils.gone(binding.ivNoInternet)
            (requireActivity() as HomeActivity).showBottomBar()

            isRefresh = true
            getProductData()
        }
    }

    /**
     * Replaces the whole composition in cvProductList with the timeout state, so the product list
     * is no longer shown.
     */
    override fun socketTimeout() {
        binding.cvProductList.setContent { binding.amsProductListComposeView.SetTimeOut(true) }
    }

    override fun observeNetworkStatusOff() {
        ViewUtils.show(binding.ivNoInternet)
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        ViewUtils.gone(binding.amsProductListComposeView)
    }

    /**
     * Brings the list back into view and refreshes it through refreshList.
     */
    override fun observeNetworkStatus() {

        ViewUtils.gone(binding.ivNoInternet)
        ViewUtils.show(binding.amsProductListComposeView)
        refreshList()

    }

    /**
     * Delegates to onRefreshButtonClick when online and does nothing when offline.
     */
    override fun refreshList() {
        if (Utils.isOnline(requireContext())) {
            ViewUtils.gone(binding.ivNoInternet)
            onRefreshButtonClick()
        }
    }

    /**
     * While this fragment is attached it is the application's purchase callback, so completed
     * purchases reach onPurchaseHandled. onDetach clears the callback by passing null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).registerPurchaseCallback(this)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).registerPurchaseCallback(null)
    }

    /**
     * After logout, any show or hide change removes the fragment. Otherwise, becoming visible
     * refreshes the list only when Utils.refreshWishList is true, a flag that the refreshList
     * observer sets for deferred refreshes.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isLogout) {
            removeFragment()
        } else {
            if (!hidden) {
                if (Utils.refreshWishList) {
                    refreshList()
                    Utils.refreshWishList = true
                }

            }
        }
    }

    override fun onPurchaseHandled(purchase: Purchase) {
        handlePurchase(purchase)
    }

    /**
     * Purchase state 1 is the billing library's PURCHASED state; other states are ignored. The
     * verification request carries the package name, the purchase token and productId, and it is
     * sent only when productId is set. The result observer is registered either way: Success opens
     * the success screen, and any other result hides the progress bar and opens the failure
     * screen.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == 1) {
            val verifyIAPModel = IAPModel(
                requireContext().packageName, purchase.purchaseToken, productId
            )

            if (productId.isNotEmpty()) {

                viewModel.verifyIAPPurchase(
                    ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    verifyIAPModel
                )
            }

            viewModel.verifyIAPPurchase.observe(viewLifecycleOwner) {
                if (it is Resource.Success) {
                    showStatusFragment(true)
                } else {
                    ViewUtils.gone(binding.progressBar)
                    showStatusFragment(false)
                }
            }
        }
    }

    /**
     * "is_success" is always set. "show_order" is set to false only on failure.
     */
    private fun showStatusFragment(isSuccess: Boolean) {
        val statusFragment: Fragment = TransactionFragment()
        val bundle = Bundle()
        if (!isSuccess) {
            bundle.putBoolean("show_order", false)
        }
        bundle.putBoolean("is_success", isSuccess)
        statusFragment.setArguments(bundle)
        addFragment(statusFragment)
    }

    override fun onCancelledPurchase() {
        ViewUtils.gone(binding.progressBar)
    }

    override fun onBillingFailed() {
        showStatusFragment(false)
    }

    /**
     * Sorting does nothing on this screen. onFilterClicked and createList below are also empty,
     * and the search callbacks only call super.
     */
    override fun onSortingClicked() {

    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchFinished(query: String) {
        super.onSearchFinished(query)

    }

    override fun onFilterClicked() {
    }

    override fun createList(list: List<AMSPostListValue>) {
    }

    /**
     * Gives the view model its default data, listener, token and wishlist URL before initView, so
     * they are in place when list collection starts.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.defaultData = defaultData
        viewModel.listener = this

        val loginData = ApiData.getInstance().getLoginData(requireContext())
        viewModel.token = "Bearer ${loginData?.access_token}"
        // The !! throws if the wishlist endpoint is missing from the default data.
        viewModel.url = defaultData.api_version_info?.api_ams_wc_get_wishlist?.apiUrl!!
        val locale = ApiData.getInstance().getSettingsData(requireContext())

        // A setting turns rating or reviews on only when an entry with that exact id exists and
        // its value is exactly "yes". Otherwise the view model's flags keep their previous values.
        if (locale != null) {

            val settingsData =
                locale.filter { it.id == "woocommerce_enable_review_rating" }
            if (settingsData.isNotEmpty() && settingsData.first().value == "yes") {
                viewModel.enableRating = true
            }

            val reviewsSettingsData =
                locale.filter { it.id == "woocommerce_enable_reviews" }
            if (reviewsSettingsData.isNotEmpty() && reviewsSettingsData.first().value == "yes") {
                viewModel.enableReviews = true
            }
        }
        setCount()
        initView()

        binding.titleBarPosts.setTitleBarListener(this /* TitleBarListener */)
        // The refreshList observer below compares against this marker to decide whether to refresh
        // now or later.
        Utils.fragment = "WishListFragment"

        binding.amsProductListComposeView.setListener(this)
        binding.amsProductListComposeView.setImageShape(
            defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString())
        binding.amsProductListComposeView.setImageRatio(
            defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString())
        isGridViewSelected = defaultData.theme?.app_settings?.product_settings?.product_view_style == "grid"

        // When opened with "fromBottom" set to true, the left button is the menu if HomeActivity
        // has a menu enabled, and none otherwise. Any exception, such as a failed cast, is printed
        // and ignored.
        val bundle = arguments
        if (bundle != null) {
            try {
                if (bundle.containsKey("fromBottom") && bundle.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled())
                        binding.titleBarPosts
                            .setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    else
                        binding.titleBarPosts
                            .setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.titleBarPosts.setTitleBarStaticHeading(resources.getString(R.string.wishlist))
        binding.titleBarPosts.setRightButton(AMSTitleBar.RightButtonType.CART)
        binding.amsProductListComposeView.isWishlist(true)
        // After a remove, the progress bar is hidden. On success, the returned wishlist replaces
        // the stored one, the count is updated, and the shared view model is asked to refresh
        // other lists, tagged with this screen's name. A failure shows a toast.
        viewModel.removedFromWishList.observe(viewLifecycleOwner) {
            ViewUtils.gone(binding.progressBar)
            isWishListCalled = false
            isRemovedFromWishlist = it is Resource.Success
            when (it) {
                is Resource.Success -> {
                    ApiData.getInstance().setWishListData(requireContext(), it.value)
                    setCount()
                    cartSHaredViewModel.refreshList(true, "WishListFragment")
                    cartSHaredViewModel.refreshRelatedProductList(true)
                    cartSHaredViewModel.refreshMainProduct(true)
                }

                is Resource.Failure -> {
                    ViewUtils.showToastMessage(this, getString(R.string.msg_failure_remove_wishlist))
                }
            }
        }
        // Handles add results the same way as removes, but leaves the progress bar as it is.
        viewModel.wishListed.observe(viewLifecycleOwner) {
            isWishListCalled = false
            when (it) {
                is Resource.Success -> {
                    ApiData.getInstance().setWishListData(requireContext(), it.value)
                    setCount()
                    cartSHaredViewModel.refreshList(true, "WishListFragment")
                    cartSHaredViewModel.refreshRelatedProductList(true)
                    cartSHaredViewModel.refreshMainProduct(true)
                }

                is Resource.Failure -> {
                    ViewUtils.showToastMessage(this, getString(R.string.msg_failure_add_wishlist))
                }
            }
        }
        // A successful profile result stores the profile as JSON, stores its wishlist when
        // present, sets Utils.productList and asks the shared view model to refresh other lists.
        // Any other result is only logged.
        viewModel.userProfile.observe(viewLifecycleOwner) {
            ViewUtils.gone(binding.progressBar)
            if (it is Resource.Success) {
                ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(it.value))
                it.value.ams_wishlist?.let { wishlist ->
                    ApiData.getInstance().setWishListData(requireContext(), wishlist)
                    setCount()
                }
                Utils.productList = true
                cartSHaredViewModel.refreshList(true, "WishListFragment")
                cartSHaredViewModel.refreshRelatedProductList(true)
                cartSHaredViewModel.refreshMainProduct(true)
            } else {
                Log.e("125------------>", "UserProfileError")
            }
        }

        viewModel2.logout.observe(viewLifecycleOwner) {
            if (it == true) {
                isLogout = true
            }
        }

        // A request from another screen refreshes this list at once, but only while Utils.fragment
        // names some other screen. For example, a request tagged "ProductList" while
        // Utils.fragment is "HomeFragment" refreshes now. Otherwise Utils.refreshWishList is set,
        // and onHiddenChanged refreshes when this screen is next shown. A false value only prints
        // a line.
        cartSHaredViewModel.refreshList.observe(viewLifecycleOwner) {
            if (it.first) {
                if (it.second != "WishListFragment" && Utils.fragment != "WishListFragment") {
                    ViewUtils.gone(binding.ivEmptyWishlist)
                    refreshList()
                } else {
                    Utils.refreshWishList = true
                }
            } else {
                println("135WishList")
            }
        }

        // A successful order launches the billing flow with the stored productDetail (the !!
        // throws if it is null). A failed order opens the failure screen.
        viewModel.createOrder.observe(viewLifecycleOwner) { result ->
            ViewUtils.gone(binding.progressBar)
            when (result) {
                is Resource.Success -> initiatePurchaseFlow(productDetail!!)

                is Resource.Failure -> showStatusFragment(false)
            }

        }
    }


    /**
     * WISH opens LoginFragment when logged out, or another WishListFragment when logged in. CART
     * opens the cart screen with the default and settings data. Other buttons do nothing.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        when (leftButton) {
            AMSTitleBar.RightButtonType.WISH -> {
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    addFragment(LoginFragment())
                } else {
                    addFragment(WishListFragment())
                }
            }

            AMSTitleBar.RightButtonType.CART -> ViewUtils.openCartScreen(
                this@WishListFragment, ApiData.getInstance()
                    .getDefaultData(requireContext()), ApiData.getInstance()
                    .getSettingsData(requireContext())
            )

            else -> {}
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onNetworkReconnected() {
    }

    /**
     * Builds the order body for the IAP order endpoint. Billing comes from locally stored billing
     * data, or from the profile's billing when there is none, and only non-empty fields are
     * copied. The order has one line item with quantity 1 and status "completed", and the request
     * uses the stored token type and access token. productDetail is stored after the request is
     * sent, for the createOrder observer to use.
     */
    fun createOrder(productId: String?, productDetails: ProductDetails) {
        val orderResource = HashMap<String, Any>()
        val billingInfo = HashMap<String, Any?>()
        val lineItems = ArrayList<Any>()

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // The !! throws if the IAP order endpoint is missing from the default data.
        val url = defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!

        val paymentMethod = ApiData.getInstance().getPaymentMethod(requireContext())

        var billing: Billing? = ApiData.getInstance().getLocalBillingData(requireContext())

        if (billing == null) {
            billing = ApiData.getInstance().getUserProfileData(requireContext())?.billing
        }
        billing?.address_1?.let { if (it.isNotEmpty()) billingInfo["address_1"] = it }
        billing?.address_2?.let { if (it.isNotEmpty()) billingInfo["address_2"] = it }
        billing?.city?.let { if (it.isNotEmpty()) billingInfo["city"] = it }
        billing?.company?.let { if (it.isNotEmpty()) billingInfo["company"] = it }
        billing?.country?.let { if (it.isNotEmpty()) billingInfo["country"] = it }
        billing?.first_name?.let { if (it.isNotEmpty()) billingInfo["first_name"] = it }
        billing?.last_name?.let { if (it.isNotEmpty()) billingInfo["last_name"] = it }
        billing?.postcode?.let { if (it.isNotEmpty()) billingInfo["postcode"] = it }
        billing?.state?.let { if (it.isNotEmpty()) billingInfo["state"] = it }
        billing?.phone?.let { if (it.isNotEmpty()) billingInfo["phone"] = it }
        billing?.email?.let { if (it.isNotEmpty()) billingInfo["email"] = it }

        // 1. Line Items
        val lineItem = HashMap<String, Any>()
        lineItem["product_id"] = productId ?: ""
        lineItem["quantity"] = 1

        lineItems.add(lineItem)// Add the item to the list

        // 2. Order-level details
        orderResource["appAccountToken"] = UUID
        orderResource["product_id"] = productId ?: ""
        orderResource["customer_id"] = defaultData.user_id.toString()
        orderResource["payment_method"] = paymentMethod?.id ?: ""
        orderResource["payment_method_title"] = paymentMethod?.method_title ?: ""
        val offerDetails = productDetails.oneTimePurchaseOfferDetails
        // Converts micros to a decimal amount, for example 4990000 / 1000000.0 = 4.99. Without
        // offer details the amount is 0.0.
        orderResource["amount"] = offerDetails?.priceAmountMicros?.div(1000000.000) ?: 0.0
        orderResource["currency"] = offerDetails?.priceCurrencyCode ?: ""
        orderResource["billing"] = billingInfo
        orderResource["line_items"] = lineItems
        orderResource["coupon_lines"] = ArrayList<Any>()
        orderResource["status"] = "completed"

        val metaData = HashMap<String, Any?>()
        metaData["key"] = "ams_iap_charged_amount"
        val meta = ArrayList<Any>()

        // Stores the store-formatted price string under the ams_iap_charged_amount meta key.
        metaData["value"] = offerDetails?.formattedPrice ?: ""
        meta.add(metaData)
        orderResource["meta_data"] = meta

        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val token = "${loginData?.token_type} ${loginData?.access_token}"
        viewModel.createOrder(url, orderResource, token)
        this.productDetail = productDetails
    }

    /**
     * Requests the profile with the stored token type and access token. The !! throws if the
     * profile endpoint is missing, and the result is handled by the userProfile observer.
     */
    private fun getUserProfile() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val url = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl

        viewModel.getUserProfile(
            url!!,
            "${loginData?.token_type} ${loginData?.access_token}"
        )
    }

    /**
     * Each flow gets a new random UUID, which is sent as the billing account id. The progress bar
     * shown here is hidden again by onCancelledPurchase or by the verification failure path.
     */
    private fun initiatePurchaseFlow(productDetails: ProductDetails) {
        val billingClient =
            (getApplication() as BaseApplication).billingClient

        UUID = java.util.UUID.randomUUID().toString()

        ViewUtils.show(binding.progressBar)

        // One-time (INAPP) products have no subscription offers, so for the products queried above
        // this is the empty string.
        val offerToken =
            productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""

        val productDetailsParamsList = listOf(BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(productDetails)
            setOfferToken(offerToken)
        }.build())

        val billingFlowParams = BillingFlowParams.newBuilder().apply {
            setProductDetailsParamsList(productDetailsParamsList)
            setObfuscatedAccountId(UUID)
        }.build()
        billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
    }

    /**
     * The decision chain has four outcomes. If the product is found and the user is logged in with
     * a profile billing postcode and phone, the order is created. If the billing data is missing
     * or has no postcode or phone, the address screen opens. If the user is not logged in, the
     * login screen opens. Only when the product is not found is function called, with false.
     */
    private fun getIAPProducts(
        boolean: Boolean,
        fragment: WishListFragment,
        productIdValue: String,
        function: (Boolean) -> Unit,
        it: Pair<Boolean, ProductDetails?>
    ) {
        if (it.first) {
            if (boolean) {
                val billing = ApiData.getInstance().getUserProfileData(fragment.requireContext())?.billing
                if (billing != null) {
                    if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                        if (it.second != null) {
                            fragment.productId = productIdValue
                            // A new main-dispatcher scope is used because this can run off the
                            // main thread. The scope is not tied to the fragment's lifecycle.
                            CoroutineScope(Dispatchers.Main).launch {
                                // The elvis return@launch ends the coroutine if the details became
                                // null, so no order is created.
                                fragment.createOrder(
                                    productIdValue, it.second
                                        ?: return@launch
                                )
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            fragment.addFragment(AddressFragmentCompose())
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.addFragment(AddressFragmentCompose())
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    fragment.addFragment(LoginFragment())
                }
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                function.invoke(false)
            }
        }
    }
}
