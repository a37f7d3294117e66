/*
 * Shows the signed-in user's orders as a paged list, with shimmer placeholders while a load runs,
 * an empty-orders screen and a no-internet screen. onViewCreated reads the orders API URL and
 * login token into the view model, builds the adapter and its click handler, and hooks the
 * load-state listener, swipe refresh and the cart observer. It then starts getData only if the
 * device is online. getData feeds viewModel.listData into the adapter, and the adapter's refresh
 * load state decides whether the shimmer, the list or the empty screen is shown. The fromBottom
 * argument decides both the title bar's left button and how back navigation leaves this screen.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentMyOrdersBinding
import com.obvomex.app1.interfaces.MyOrdersInterface
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.repository.MyOrdersRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.MyOrdersAdapter
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.MyOrdersViewModel
import com.obvomex.app1.ui.viewmodel.OrderDetailsSharedViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyOrdersFragment : BaseFragment<MyOrdersViewModel, FragmentMyOrdersBinding, MyOrdersRepository>(),
    MyOrdersInterface, AMSTitleBarListener {

    /**
     * Assigned only in onViewCreated, so getData, observeNetworkStatus and the swipe listener must
     * not run before it; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MyOrdersAdapter
    /**
     * Scoped to the activity, so refreshCart events posted by other fragments of the same activity
     * reach this screen.
     */
    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Activity-scoped, so the order stored here before OrderDetailsFragment is added stays
     * reachable from any fragment of the same activity.
     */
    private val sharedViewModel: OrderDetailsSharedViewModel by activityViewModels()
    /**
     * False unless the arguments carry "fromBottom" = true; read in onViewCreated and used by the
     * back callback and onLeftButtonClick.
     */
    private var fromBottom: Boolean = false
    /**
     * Holds the running listData collection so getData can cancel it before starting another.
     */
    private var dataJob: Job? = null
    /**
     * Evaluated when the fragment object is constructed and applied to the root view in
     * onViewCreated.
     */
    private val backColor = AMSThemeColorUtils.getOrderBackColor()

    // region methods
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentMyOrdersBinding.inflate(inflater, container, false)

    /**
     * define the repository
     */
    override fun getFragmentRepository() = MyOrdersRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java
        )
    )
// endregion

    @Composable
    private fun CreateOrderListShimmer() {
        // One placeholder order row: a 90dp rounded square on the left and a column of four bars
        // on the right; the 20dp bottom padding spaces consecutive rows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 0.dp, 0.dp, 20.dp)
        ) {
            Row(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .background(Color.Transparent, RoundedCornerShape(10.dp))
                    .align(Alignment.Center)
            ) {
                Box(
                    modifier = with(AMSViewUtils) {
                        Modifier
                            .clip(
                                RoundedCornerShape(
                                    10.dp
                                )
                            )
                            .background(
                                AMSShimmerCompose.getShimmerColor()
                            )
                            .size(90.dp, 90.dp)
                            .shimmerLoadingAnimation()
                    }
                )
                // weight(1f) gives this column all the row width left after the 90dp square.
                Column(
                    modifier = Modifier
                        .padding(10.dp, 10.dp, 10.dp, 0.dp)
                        .weight(1f)
                ) {
                    // Background is drawn after the first end padding, so the visible bar spans
                    // the column width less 13dp; the later end padding of 25dp only insets what
                    // follows it, not the painted bar.
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(end = 13.dp, bottom = 13.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .height(9.dp)
                                .fillMaxWidth()
                                .padding(end = 25.dp)
                                .shimmerLoadingAnimation()
                        }
                    )
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(end = 13.dp, bottom = 10.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(250.dp, 7.dp)
                                .shimmerLoadingAnimation()
                        }
                    )
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(bottom = 13.dp)
                                .clip(RoundedCornerShape(3.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(106.dp, 7.dp)
                                .shimmerLoadingAnimation()
                        }
                    )
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .clip(
                                    RoundedCornerShape(
                                        3.dp
                                    )
                                )
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(50.dp, 9.dp)
                                .shimmerLoadingAnimation()
                        }
                    )
                }
            }
        }
    }

    /**
     * A bordered card: the 10dp bottom padding is applied before the background and border, so it
     * becomes the gap between cards, while the final padding sits inside the border and insets the
     * card's content.
     */
    @Composable
    private fun CreateOrderMainShimmer(from: Int) {
        Column(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 10.dp)
                .background(AMSShimmerCompose.getShimmerBackColorBox(), RoundedCornerShape(10.dp))
                .border(1.dp, AMSShimmerCompose.getShimmerColor(), RoundedCornerShape(10.dp))
                .fillMaxWidth()
                .padding(10.dp, 10.dp, 10.dp, 0.dp)
        ) {
            CreateOrderShimmer(from)
        }
    }

    /**
     * Card contents: a header row with two bars on each side, a divider, then two placeholder
     * order rows, plus a third when from is 1.
     */
    @Composable
    private fun CreateOrderShimmer(from: Int) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
        ) {
            Row(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 0.dp)) {
                // weight(1f) pushes the second column to the row's end, so its bars line up on the
                // right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(bottom = 10.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(60.dp, 9.dp)
                                .shimmerLoadingAnimation()
                        }
                    )
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(bottom = 13.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(80.dp, 7.dp)
                                .align(Alignment.Start)
                                .shimmerLoadingAnimation()
                        }
                    )
                }
                Column {
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(bottom = 10.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(60.dp, 9.dp)
                                .align(Alignment.End)
                                .shimmerLoadingAnimation()
                        }
                    )
                    Box(
                        modifier = with(AMSViewUtils) {
                            Modifier
                                .padding(bottom = 13.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(
                                    AMSShimmerCompose.getShimmerColor()
                                )
                                .size(80.dp, 7.dp)
                                .align(Alignment.End)
                                .shimmerLoadingAnimation()
                        }
                    )
                }
            }
        }
        // divider line between the header and the order rows
        Box(
            modifier = with(AMSViewUtils) {
                // The divider is 1dp tall and stretches across the card width.
                Modifier
                    .padding(bottom = 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        AMSShimmerCompose.getShimmerColor()
                    )
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(bottom = 13.dp)
                    .shimmerLoadingAnimation()
            }
        )
        CreateOrderListShimmer()
        CreateOrderListShimmer()
        // OrderShimmer passes 1, so each card there shows three rows.
        if (from == 1) {
            CreateOrderListShimmer()
        }
    }

    // region helper methods
    private fun getData() {
        // specify the coroutine Scope
        dataJob?.cancel()
        dataJob = viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycleScope and is cancelled when the view is
            // destroyed or when collection starts again.
            viewModel.listData.collect {
                // submitData suspends while a PagingData generation is shown, and each new value
                // emitted by listData replaces the previous one in the adapter.
                mAdapter.submitData(it)
            }
        }
    }
    // endregion

    private fun hideProgressBar() {
        // Hides only the loading views; the empty layout and no-internet image keep whatever
        // visibility they had.
        ViewUtils.gone(binding.progressBar)
        ViewUtils.gone(binding.shimmerComposeView)
    }

    @Composable
    fun OrderShimmer() {
        // Full-screen loading state: two placeholder cards on the shimmer background color, each
        // built by CreateOrderMainShimmer.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSShimmerCompose.getShimmerBackColor())
                .padding(5.dp, 0.dp, 5.dp, 0.dp)
        ) {
            Column(
                modifier = Modifier
                    .padding(10.dp, 10.dp, 10.dp, 0.dp)
            ) {
                LazyColumn {
                    // A fixed count of two placeholder cards, whatever the number of real orders.
                    items(2) {
                        CreateOrderMainShimmer(1)
                    }
                }
            }
        }
    }

    /**
     * Empty state: stops the loading views and shows the no-orders layout and its image; the image
     * resource is set only in the online branch of onViewCreated.
     */
    private fun noOrderScreen(){
        hideProgressBar()
        ViewUtils.show(binding.rlNoOrders)
        ViewUtils.show(binding.ivNoOrder)
    }

    // region methods
    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<MyOrdersViewModel> {
        return MyOrdersViewModel::class.java
    }
    // endregion

    /**
     * used to observer network status on
     */
    override fun observeNetworkStatus() {
        // Runs when connectivity returns: clears the no-internet image, shows the shimmer and
        // restarts collection, which matters when the fragment started offline and getData never
        // ran.
        ViewUtils.gone(binding.ivNoInternet)
        showProgressBar()
        getData()
        // Reloads from the first page so results from before the outage are replaced; the Loading
        // and NotLoading states then drive the shimmer through the load-state listener.
        mAdapter.refresh()
        ViewUtils.show(binding.rvMyOrders)
    }

    /**
     * used to observer network status off
     */
    override fun observeNetworkStatusOff() {
        // Offline: hides the list and the empty layout and shows only the no-internet image.
        ViewUtils.show(binding.ivNoInternet)
        ViewUtils.gone(binding.rvMyOrders)
        ViewUtils.gone(binding.rlNoOrders)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so the callback is active only
        // while the fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            // Opened from the bottom navigation, back goes to the activity's own
                            // back handling; otherwise this fragment is removed as a sub-fragment
                            // of HomeActivity.
                            if (fromBottom) {
                                (requireActivity() as HomeActivity).activityBackPressed()
                            } else {
                                (requireActivity() as HomeActivity).removeSubFragment(this@MyOrdersFragment)
                            }
                        } else {
                            // Outside HomeActivity the fragment manager's back stack is popped
                            // instead.
                            this@MyOrdersFragment.requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e:Exception) {
                        // Any exception is only printed, and the back press is still consumed by
                        // this callback.
                        e.printStackTrace()
                    }
                }
            })

    }

    override fun onNetworkReconnected() {

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Only when fromBottom is BACK sent through the dispatcher, which lands in the callback
        // registered in onCreate; every other case goes to leftButtonHandle.
        if (fromBottom) {
            when (leftButton) {
                AMSTitleBar.LeftButtonType.BACK -> {
                    // The !! throws if the fragment is no longer attached to an activity.
                    activity?.onBackPressedDispatcher!!.onBackPressed()
                }

                else -> {
                    leftButtonHandle(leftButton,this)
                }
            }
        } else {
            leftButtonHandle(leftButton,this)
        }
    }

    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        // The parameter is a right-button type despite its name; only CART has an action here.
        when (leftButton) {
            AMSTitleBar.RightButtonType.CART -> {
                // Opens the cart with the stored default data and settings data, both read fresh
                // from ApiData on each click.
                ViewUtils.openCartScreen(
                    fragment = this,
                    ApiData.getInstance().getDefaultData(requireContext()),
                    ApiData.getInstance().getSettingsData(requireContext())
                )
            }

            else -> {
                // Every other right-button type only prints a message.
                print("Error-------->MyOrdersFragment")
            }
        }
    }

    /**
     * This and the two search overrides below only call the base implementation.
     */
    override fun onSearchBarClicked() {
        super.onSearchBarClicked()
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchFinished(query: String) {
        super.onSearchFinished(query)
    }

    /**
     * set up the title bar, the orders list and the observers
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the view model's MyOrdersInterface listener.
        viewModel.listener = this
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Shimmer is shown at once; the offline branch at the end hides it again.
        showProgressBar()
        binding.amsTitleBar.setTitleBarListener(this)
        arguments?.let {
            // Defaults to false when the argument is absent; true swaps the left button to MENU.
            fromBottom = it.getBoolean("fromBottom",false)
            if (fromBottom){
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            }
        }

        // Must be set before getData starts collecting; the !! throws if the default data or any
        // link of that chain is null.
        viewModel.apiUrl = defaultData?.api_version_info?.api_ams_wc_get_orders?.apiUrl!!
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        // The token is set only for a non-empty access token, joined as type then token, e.g.
        // "Bearer" and "abc123" give "Bearer abc123".
        if (!loginData?.access_token.isNullOrEmpty()) {
            viewModel.token = "${loginData?.token_type} ${loginData?.access_token}"
        }

        // Download and apply staticModel
        val modal = resources.getString(R.string.modal)
        // The callback receives the localized heading text and puts it into the title bar.
        AMSLanguageUtils.downloadLanguageStaticModel(modal) {
            binding.amsTitleBar.setTitleBarHeading(it)
        }

        binding.rvMyOrders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is false only when the list is at its top, so
                // pull-to-refresh works there and does not take over upward scrolling lower down.
                if (!recyclerView.canScrollVertically(-1)) {
                    binding.swipeRefresh.isEnabled = true
                } else {
                    binding.swipeRefresh.isEnabled = false
                }
            }
        })
        // pay for the order, or open its details
        mAdapter = MyOrdersAdapter(requireContext()) { item, isPayment, isIap ->
            if (isPayment) {
                val paymentsFragment = PaymentsFragment()
                val bundle = Bundle()
                // The checkout payment URL is preferred, and payment_url is used only when it is
                // null or empty; both go under the same key.
                if (!item.order_checkout_payment_url.isNullOrEmpty()) {
                    bundle.putString("payment_url", item.order_checkout_payment_url)
                } else {
                    bundle.putString("payment_url", item.payment_url)
                }
                bundle.putString("order_id", item.id.toString())
                bundle.putBoolean("from_my_order", true)
                paymentsFragment.arguments = bundle
                addFragment(paymentsFragment)
            } else {
                // The order is stored both in the response field and through setOrderResponse
                // before the details fragment is added.
                sharedViewModel.response = item
                sharedViewModel.setOrderResponse(item)
                val orderDetailsFragment = OrderDetailsFragment()
                val bundle = Bundle()
                // The is_iap flag comes from the adapter's click and is passed on unchanged.
                bundle.putBoolean("is_iap", isIap)
                orderDetailsFragment.arguments = bundle
                addFragment(orderDetailsFragment)
            }
        }
        binding.rvMyOrders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMyOrders.adapter = mAdapter
        // below line is to add load state listener for our adapter.
        mAdapter.addLoadStateListener { loadState ->

            // show the shimmer while loading, the list or the empty screen once loaded
            when (loadState.source.refresh) {
                is LoadState.Loading -> {
                    showProgressBar()
                }

                is LoadState.NotLoading -> {
                    hideProgressBar()
                    // A refresh that ends with zero items shows the empty screen rather than a
                    // blank list.
                    if (mAdapter.itemCount > 0) {
                        ViewUtils.gone(binding.rlNoOrders)
                    } else {
                        noOrderScreen()
                    }
                }

                is LoadState.Error -> {
                    // A failed load also ends on the empty screen, and only a fixed message is
                    // logged.
                    noOrderScreen()
                    hideProgressBar()
                    SentryLogcatAdapter.e("onError", "------------------")
                }
            }
        }

        // set cart count
        cartSharedViewModel.refreshCart.observe(viewLifecycleOwner, androidx.lifecycle.Observer { refresh ->
            if (refresh) {
                setCartCount()
            }
        })

        binding.swipeRefresh.setOnRefreshListener {
            // The spinner is cleared at once because the shimmer shown by the load-state listener
            // stands in for it; refresh() only triggers the reload, so the refresh gesture is
            // enabled again right away.
            binding.swipeRefresh.isEnabled = false
            binding.swipeRefresh.isRefreshing = false
            mAdapter.refresh()
            binding.swipeRefresh.isEnabled = true
        }
        // Applies the theme color read when the fragment was constructed.
        binding.orderRoot.setBackgroundColor(backColor.toArgb())
// checking the network availability
        if (Utils.isOnline(requireContext())) {
            binding.ivNoOrder.setImageResource(AMSThemeColorUtils.getOrderEmpty())
            getData()
        } else {
            hideProgressBar()
            ViewUtils.show(binding.ivNoInternet)
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        }
    }

    private fun setCartCount() {
        // The badge text is the number of entries in the stored cart list, not the sum of their
        // quantities.
        val size  = ApiData.getInstance().getCartProducts(requireContext()).size
        if (size == 0) {
            // An empty cart hides the badge; a non-empty one shows the count and, when the host is
            // HomeActivity, updates its count as well.
            binding.amsTitleBar.setCartText("0", View.GONE)
        } else {
            binding.amsTitleBar.setCartText("$size", View.VISIBLE)
            (activity as? HomeActivity)?.setCartCount()
        }
        // Cart Quantity
        cartSharedViewModel.setCartQuantity(requireContext())
    }

    private fun showProgressBar() {
        // The plain progress bar is always hidden here; the shimmer is the only loading indicator.
        ViewUtils.gone(binding.progressBar)
        ViewUtils.gone(binding.ivNoOrder)
        binding.shimmerComposeView.visibility = View.VISIBLE
        // Each call replaces the compose view's content with a fresh OrderShimmer.
        binding.shimmerComposeView.setContent {
            OrderShimmer()
        }
    }

    override fun updateView(isVisible: Boolean) {
        // Stops any swipe spinner and hides the loading views, then shows the shimmer again only
        // when isVisible is true.
        binding.swipeRefresh.isRefreshing = false
        hideProgressBar()
        if (isVisible) {
            showProgressBar()
        } else {
            hideProgressBar()
        }
    }

}
