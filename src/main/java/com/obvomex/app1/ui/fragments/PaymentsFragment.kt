/*
 * Creates a store order from the locally saved cart, address, payment method and coupon data, then
 * follows its payment until it reaches a final state. The createOrder observer reads the returned
 * status and payment method, then either opens the checkout payment URL in the embedded web view
 * through startTimer or goes straight to the result screen through showStatusFragment. While the
 * payment page is open, a five-minute countdown in the title bar limits the wait, and a ten-second
 * apiTimer triggers order-detail polls. The getOrderDetails observer passes each poll result to
 * checkOrderDetails, which either arms the next poll or ends the flow. showStatusFragment is the
 * shared exit: it clears the cart, stops the timers, shows a five-second redirect notice and then
 * adds a TransactionFragment once.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPaymentsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.network.models.order.GetOrderDetails
import com.obvomex.app1.network.models.order.ShippingMethod
import com.obvomex.app1.network.models.rewards.RewardLines
import com.obvomex.app1.network.models.shipping.Coupons
import com.obvomex.app1.network.models.userProfile.Shipping
import com.obvomex.app1.repository.PaymentsRepository
import com.obvomex.app1.services.PaymentService
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.PaymentsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.toDigitPrice
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.model.AMSWebViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class PaymentsFragment : BaseFragment<PaymentsViewModel, FragmentPaymentsBinding, PaymentsRepository>(),
    AMSTitleBarListener {

    /**
     * Five-minute countdown. Each tick publishes the remaining time through Utils.setTimer, and
     * the Utils.timer observer copies it into the title bar. On finish it reports a failed
     * payment.
     */
    private var timer: CountDownTimer? = null
    /**
     * Ten-second delay whose ticks do nothing. Its onFinish fires a single order-details poll.
     * checkOrderDetails restarts it while an order is still pending, which gives roughly one poll
     * every ten seconds.
     */
    private var apiTimer: CountDownTimer? = null
    /**
     * Holds the single saved shipping method. It is sent as shipping_lines only when that method
     * has a title.
     */
    private var shippingMethodList: ArrayList<ShippingMethod> = arrayListOf()
    private var coupons: ArrayList<Coupons> = arrayListOf()
    private val sharedViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Line items built from the cart in createOrderProcess. Each entry holds product_id, optional
     * variation_id, variation, quantity and, for service 6, price.
     */
    private var productLines: ArrayList<HashMap<String, Any>> = arrayListOf()
    /**
     * Request body for the create-order call. Gson serializes it into the debug log, and the view
     * model receives it as is.
     */
    private var orderHashMap: HashMap<String, Any> = hashMapOf()
    /**
     * Shipping address sent with the order. A key is present only when the matching billing field
     * is non-empty.
     */
    private var shippingMethodMap: HashMap<String, String> = hashMapOf()
    /**
     * Billing address sent with the order. A key is present only when the billing field is
     * non-empty; phone and email are included as well.
     */
    private var billingMethodMap: HashMap<String, String> = hashMapOf()
    private var isOrderExecuted: Boolean = false
    /**
     * Set from prefs in createOrderProcess. It selects the authenticated or guest create-order
     * endpoint and decides whether the profile is refreshed after success.
     */
    private var loggedIn: Boolean = false
    private val homeSharedViewModel: ProductSharedViewModel by activityViewModels()
    /**
     * Comes from the order_status argument. When it is non-empty it is sent as the order status,
     * and any successful create or poll response goes straight to the success screen.
     */
    private var status: String = ""
    /**
     * Comes either from the order_id argument or from the create-order response. callOrderAPI
     * sends it with every poll.
     */
    private var orderId: String = ""
    /**
     * meta_data entries for the order: redeemed points, if any, followed by the saved checkout
     * fields.
     */
    private var metadataValues: ArrayList<RewardLines> = arrayListOf()
    /**
     * Guards showStatusFragment so that only its first call schedules the TransactionFragment.
     */
    private var statusShown: Boolean = false

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPaymentsBinding = FragmentPaymentsBinding.inflate(inflater, container, false)


    override fun getViewModel(): Class<PaymentsViewModel> {
        return PaymentsViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }


    override fun getFragmentRepository(): PaymentsRepository {
        return PaymentsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Stops all three timers so no countdown tick, poll or redirect text update runs while the
     * fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        timer?.cancel()
        apiTimer?.cancel()
        redirectionTimer.cancel()
    }

    /**
     * Reads the arguments first. A "from_my_order" true value reopens an existing order's payment
     * page; every other case creates a new order. Observers and timers are set up afterwards.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.paymentRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        val bundle = arguments
        // Any exception while reading arguments falls back to creating an order. With no arguments
        // at all, bundle!! throws, and the catch still calls createOrderProcess.
        try {
            if (bundle?.containsKey("order_status") == true) {
                status = bundle.getString("order_status") ?: ""
            }
            // reading hide_bottom_bar part. It is used to manage bottom bar visibility
            val hideBottomBar = bundle?.getBoolean("hide_bottom_bar", false) ?: false
            if (hideBottomBar)
                hideBottomBar(requireContext())

            // The from_my_order path reuses an already created order: payment_url is loaded
            // directly and order_id seeds the polls.
            if (bundle!!.containsKey("from_my_order")) {
                val isFromMyOrder = bundle.getBoolean("from_my_order")
                val paymentsUrl = bundle.getString("payment_url")
                orderId = bundle.getString("order_id") ?: ""
                if (isFromMyOrder)
                    startTimer(paymentsUrl!!)
                else
                    createOrderProcess()
            } else {
                createOrderProcess()
            }
        } catch (e: Exception) {
            createOrderProcess()
        }

        // The request may already be in flight before this observer is attached. A LiveData
        // observer still receives the latest value once it becomes active. Example: a "pending"
        // order with a payment URL goes to startTimer; "cancelled" or "failed" goes to the failure
        // screen; "processing" or "completed" goes to the success screen.
        viewModel.createOrder.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // Clears the entered reward points, since they were already sent as meta_data
                    // in this order.
                    Utils.enteredPoints = ""
                    if (loggedIn) {
                        getUserProfileData()
                    }
                    // Stores the new order's id so later polls query this order.
                    orderId = resource.value.id.toString()
                    getHomeSharedViewModel().updateCartProducts()
                    getSharedViewModel().refreshCartProducts(true)
                    // A status preset through the arguments skips the payment-page logic and
                    // reports success immediately.
                    if (status.isNotEmpty()) {
                        showStatusFragment(true)
                    } else {
                        val model: CreateOrderResponse = resource.value
                        if (model.status != "cancelled" && model.status != "failed") {
                            if (model.status != "procesing" && model.status != "completed" && model.status != "processing") {
                                if (model.date_paid != null || model.date_paid != "") {
                                    startTimer(model.order_checkout_payment_url!!)
                                } else if (model.payment_method != "") {
                                    if (model.payment_method.startsWith("bacs", true) ||
                                        model.payment_method.startsWith("cod", true) ||
                                        model.payment_method.startsWith("cheque", true)
                                    ) {
                                        if (model.status == "on_hold")
                                            startTimer(model.order_checkout_payment_url!!)
                                        else
                                            showStatusFragment(true)
                                    } else {
                                        startTimer(model.order_checkout_payment_url!!)
                                    }
                                }
                            } else {
                                showStatusFragment(true)
                            }
                        } else {
                            showStatusFragment(false)
                        }
                    }
                }

                is Resource.Failure -> {
                    ViewUtils.showToastMessage(this, resources.getString(R.string.something_went_wrong))
                }

                else -> {
                    ViewUtils.showToastMessage(this, resources.getString(R.string.something_went_wrong))
                }
            }
        }

        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout))
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.OTHER_TEXT)
        // Mirrors the countdown text published by timer's onTick into the title bar's right-side
        // text.
        Utils.timer.observe(viewLifecycleOwner) {
            binding.amsTitleBar.setOtherText(it!!)
        }

        // Handles each poll result. The response body may be a JSON object or an array, so
        // checkResponse normalizes it before checkOrderDetails decides whether to poll again.
        viewModel.getOrderDetails.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    if (status.isNotEmpty()) {
                        getHomeSharedViewModel().updateCartProducts()
                        getSharedViewModel().refreshCartProducts(true)
                        showStatusFragment(true)
                    } else {
                        val model: CreateOrderResponse = checkResponse(it.value)
                        checkOrderDetails(model)
                    }
                }

                is Resource.Failure -> {
                    ViewUtils.showToastMessage(this, resources.getString(R.string.something_went_wrong))
                }

                else -> {
                    ViewUtils.showToastMessage(this, resources.getString(R.string.something_went_wrong))
                }
            }
        }

        // Formats the remaining time as "minutes:seconds" without zero padding. Example: 125000 ms
        // gives 2 minutes and 125 - 120 = 5 seconds, which is shown as "2:5".
        timer = object : CountDownTimer(5 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = String.format(
                    "%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(
                                    millisUntilFinished
                                )
                            )
                )
                Utils.setTimer(time)
            }

            override fun onFinish() {
                showStatusFragment(false)
            }
        }
        // Started as soon as the view is created, so the five-minute limit runs even before a
        // payment page is loaded.
        timer?.start()

        // Created here but only started by startTimer or checkOrderDetails. The ten-second delay
        // spaces the polls apart.
        apiTimer = object : CountDownTimer(10 * 1000, 1000) {
            override fun onTick(p0: Long) {

            }

            override fun onFinish() {
                callOrderAPI()
            }
        }

        // Triggered after a logged-in user's order succeeds. It caches the refreshed profile as
        // JSON; any non-success result is only logged through the Sentry logcat adapter.
        viewModel.userProfile.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(resource.value))
            } else {
                SentryLogcatAdapter.e("UserProfileError-------->", "Error")
            }
        }
    }

    /**
     * Decides from a polled order whether the flow ends or polls again. Example: status "pending"
     * with payment_method "card" restarts apiTimer for another poll in ten seconds. "bacs" with
     * status "on-hold" ends with success, and "failed" ends with failure.
     */
    private fun checkOrderDetails(model: CreateOrderResponse) {
       if (model.status == "cancelled" || model.status == "failed") {
            showStatusFragment(false)
        } else {
           if (model.status == "procesing" || model.status == "completed"  || model.status == "processing") {
               showStatusFragment(true)
           } else {
               if (model.payment_method != "") {
                   if (model.payment_method.startsWith("bacs", true) ||
                       model.payment_method.startsWith("cod", true) ||
                       model.payment_method.startsWith("cheque", true)
                   ) {
                       if (model.status == "on_hold" || model.status == "on-hold")
                           showStatusFragment(true)
                       else
                           apiTimer?.start()
                   } else {
                       apiTimer?.start()
                   }
               } else if (model.date_paid != null || model.date_paid != "") {
                   apiTimer?.start()
               }
           }
       }
    }

    /**
     * Normalizes a poll response. An object is parsed directly and an array yields its first
     * order, which throws on an empty array. Any other JSON element gives a default
     * CreateOrderResponse.
     */
    private fun checkResponse(jsonObject: JsonElement): CreateOrderResponse {
        return if (jsonObject is JsonObject) {
            Gson().fromJson(jsonObject.toString(), CreateOrderResponse::class.java)!!
        } else if (jsonObject is JsonArray) {
            getOrderResponseList(jsonObject)[0]
        } else
            CreateOrderResponse()

    }

    /**
     * Fetches the order-details endpoint from cached default data and posts the current orderId. A
     * missing URL or detached activity is only printed, and in that case no further poll is
     * scheduled.
     */
    private fun callOrderAPI() {
        try {
            val subUrl = ApiData.getInstance().getDefaultData(activity?.applicationContext!!).api_version_info?.api_ams_wc_get_order_details?.apiUrl
            viewModel.getOrderDetails(
                subUrl!!,
                GetOrderDetails().apply {
                    order_id = orderId
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Single exit for the payment flow. Cart clearing, timer cancelling and the redirect notice
     * run on every call, while the TransactionFragment is added only on the first call.
     */
    private fun showStatusFragment(isSuccess: Boolean) {
        emptyCart()
        timer?.cancel()
        apiTimer?.cancel()
        binding.amsTitleBar.setOtherText("")
        // Counts down five seconds on screen to match the 5000 ms delay before the result fragment
        // is added.
        redirectionTimer.start()
        // Detaches the poll observer so a late poll response cannot reach checkOrderDetails and
        // restart apiTimer after the result is chosen.
        viewModel.getOrderDetails.removeObservers(viewLifecycleOwner)
        ViewUtils.show(binding.llRedirection)
        // Example: for cod, createOrderProcess calls this once and the createOrder observer may
        // call it again. The second call still clears the cart and restarts the redirect
        // countdown, but adds no second TransactionFragment.
        if (!statusShown)
            Handler(Looper.getMainLooper()).postDelayed({
                val transactionFragment = TransactionFragment()
                val args = Bundle()
                args.putBoolean("is_success", isSuccess)
                transactionFragment.arguments = args
                addFragment(transactionFragment)
            }, 5000)
        statusShown = true
    }

    /**
     * Builds the whole order body from cached data (addresses, shipping method, cart lines, meta
     * data, coupons, status, amount) and sends it to the authenticated or guest endpoint. Both
     * endpoint URLs are force-unwrapped, so missing configuration throws before anything is sent.
     */
    private fun createOrderProcess() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val subUrl =
            defaultData.api_version_info?.api_ams_wc_post_create_order?.apiUrl!!
        val orderSubUrl =
            defaultData.api_version_info?.api_ams_wc_post_create_guest_order?.apiUrl!!
        val paymentMethodResponse = ApiData.getInstance().getPaymentMethod(requireContext())
        var savedFields: Shipping? = ApiData.getInstance().getLocalShippingData(requireContext())
        var billingFields = ApiData.getInstance().getLocalBillingData(requireContext())
        val savedShippingMethod = ApiData.getInstance().getShippingMethod(requireContext())
        var shippingMethod = ShippingMethod()
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())

        // Copies the saved shipping method's fields into a new ShippingMethod; without a saved
        // method, an empty default is used.
        if (savedShippingMethod != null) {
            shippingMethod = ShippingMethod(
                savedShippingMethod.cost,
                savedShippingMethod.title,
                savedShippingMethod.method_id,
                savedShippingMethod.id
            )
        }

        // Falls back to the cached user profile when no local billing or shipping address is
        // saved.
        if (billingFields == null)
            billingFields = ApiData.getInstance().getUserProfileData(requireContext())?.billing

        if (savedFields == null)
            savedFields = ApiData.getInstance().getUserProfileData(requireContext())?.shipping

        // With no shipping address at all, the shipping map is filled from billing. Otherwise each
        // shipping key is written only where the matching billing field is non-empty, but the
        // value comes from the saved shipping address.
        if (savedFields == null) {
            if (!billingFields?.address_1.isNullOrEmpty()) {
                shippingMethodMap["address_1"] = billingFields?.address_1!!
            }
            if (!billingFields?.address_2.isNullOrEmpty()) {
                shippingMethodMap["address_2"] = billingFields?.address_2!!
            }
            if (!billingFields?.city.isNullOrEmpty()) {
                shippingMethodMap["city"] = billingFields?.city!!
            }
            if (!billingFields?.company.isNullOrEmpty()) {
                shippingMethodMap["company"] = billingFields?.company!!
            }
            if (!billingFields?.country.isNullOrEmpty()) {
                shippingMethodMap["country"] = billingFields?.country!!
            }
            if (!billingFields?.first_name.isNullOrEmpty()) {
                shippingMethodMap["first_name"] = billingFields?.first_name!!
            }
            if (!billingFields?.last_name.isNullOrEmpty()) {
                shippingMethodMap["last_name"] = billingFields?.last_name!!
            }
            if (!billingFields?.postcode.isNullOrEmpty()) {
                shippingMethodMap["postcode"] = billingFields?.postcode!!
            }
            if (!billingFields?.state.isNullOrEmpty()) {
                shippingMethodMap["state"] = billingFields?.state!!
            }
        } else {
            if (!billingFields?.address_1.isNullOrEmpty()) {
                shippingMethodMap["address_1"] = savedFields.address_1
            }
            if (!billingFields?.address_2.isNullOrEmpty()) {
                shippingMethodMap["address_2"] = savedFields.address_2
            }
            if (!billingFields?.city.isNullOrEmpty()) {
                shippingMethodMap["city"] = savedFields.city
            }
            if (!billingFields?.company.isNullOrEmpty()) {
                shippingMethodMap["company"] = savedFields.company
            }
            if (!billingFields?.country.isNullOrEmpty()) {
                shippingMethodMap["country"] = savedFields.country
            }
            if (!billingFields?.first_name.isNullOrEmpty()) {
                shippingMethodMap["first_name"] = savedFields.first_name
            }
            if (!billingFields?.last_name.isNullOrEmpty()) {
                shippingMethodMap["last_name"] = savedFields.last_name
            }
            if (!billingFields?.postcode.isNullOrEmpty()) {
                shippingMethodMap["postcode"] = savedFields.postcode
            }
            if (!billingFields?.state.isNullOrEmpty()) {
                shippingMethodMap["state"] = savedFields.state
            }
        }

        // Billing additionally carries phone and email, which the shipping map never includes.
        if (!billingFields?.address_1.isNullOrEmpty()) {
            billingMethodMap["address_1"] = billingFields?.address_1!!
        }
        if (!billingFields?.address_2.isNullOrEmpty()) {
            billingMethodMap["address_2"] = billingFields?.address_2!!
        }
        if (!billingFields?.city.isNullOrEmpty()) {
            billingMethodMap["city"] = billingFields?.city!!
        }
        if (!billingFields?.company.isNullOrEmpty()) {
            billingMethodMap["company"] = billingFields?.company!!
        }
        if (!billingFields?.country.isNullOrEmpty()) {
            billingMethodMap["country"] = billingFields?.country!!
        }
        if (!billingFields?.first_name.isNullOrEmpty()) {
            billingMethodMap["first_name"] = billingFields?.first_name!!
        }
        if (!billingFields?.last_name.isNullOrEmpty()) {
            billingMethodMap["last_name"] = billingFields?.last_name!!
        }
        if (!billingFields?.postcode.isNullOrEmpty()) {
            billingMethodMap["postcode"] = billingFields?.postcode!!
        }
        if (!billingFields?.state.isNullOrEmpty()) {
            billingMethodMap["state"] = billingFields?.state!!
        }
        if (!billingFields?.phone.isNullOrEmpty()) {
            billingMethodMap["phone"] = billingFields?.phone!!
        }
        if (!billingFields?.email.isNullOrEmpty()) {
            billingMethodMap["email"] = billingFields?.email!!
        }

        shippingMethodList.add(shippingMethod)

        val it = ApiData.getInstance().getCartProducts(requireContext())

        // Maps each cart item to a line item. Example: id 0 with variationId "55" sends product_id
        // "55". id 12 with variationId "55" and an attribute slug "size" sends variation_id "55",
        // product_id "12" and {"attribute_size": option}. Any other item sends just product_id.
        for (index in it.indices) {
            val lineItemsHashMap: HashMap<String, Any> = hashMapOf()
            val attributesMapArray: HashMap<String, Any> = hashMapOf()
            if (it[index].id == 0L) {
                lineItemsHashMap["product_id"] = it[index].variationId ?: ""
            } else if (!it[index].variationId.isNullOrEmpty()) {
                lineItemsHashMap["variation_id"] = it[index].variationId ?: ""
                lineItemsHashMap["product_id"] = it[index].id.toString()
                for (a in it[index].selectedAttributes) {
                    attributesMapArray["attribute_${a.slug}"] = a.option
                }
            } else {
                lineItemsHashMap["product_id"] = it[index].id.toString()
            }
            lineItemsHashMap["variation"] = attributesMapArray
            // A quantity that cannot be parsed as an integer throws here and stops the order from
            // being created.
            lineItemsHashMap["quantity"] = it[index].quantity.toInt()
            // Only service 6 sends a per-line price, parsed from the display price with the
            // store's currency symbol. A price that fails to parse leaves the key out.
            if (ApiData.getInstance().getDefaultData(requireContext()).service == 6) {
                try {
                    lineItemsHashMap["price"] = it[index].price.toDigitPrice(
                        settingsData = settingsData,
                        currencySymbol = AMSViewUtils.asHtmlString2(ApiData.getInstance().getDefaultData(
                            requireContext()
                        ).currency_symbol)
                    )
                } catch (e: Exception) {
                }
            }
            productLines.add(lineItemsHashMap)
        }
        loggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        // Records redeemed points as order meta under a fixed key so the order carries them.
        if (Utils.enteredPoints.isNotEmpty()) {
            val meta =
                RewardLines(key = "_ams_wc_points_redeemed", value = Utils.enteredPoints)
            metadataValues.add(meta)
        }
        val savedFieldData = ApiData.getInstance().getSavedCheckoutFields(requireContext())

        // Appends each saved custom checkout field as a key/value meta entry after the points
        // entry.
        if (savedFieldData != null && savedFieldData.size > 0) {
            for (element in 0 until savedFieldData.size) {
                val data = savedFieldData[element].let { RewardLines(key = it.key, value = it.value) }
                metadataValues.add(data)
            }
        }

        // Service 5 uses the user id from default data; otherwise the cached profile id is used,
        // or "" for a guest without a profile.
        orderHashMap["customer_id"] = if (defaultData.service == 5) {
            defaultData.user_id.toString()
        } else {
            ApiData.getInstance().getUserProfileData(requireContext())?.id ?: ""
        }
        orderHashMap["payment_method"] = paymentMethodResponse?.id ?: ""
        orderHashMap["payment_method_title"] = paymentMethodResponse?.method_title ?: ""
        orderHashMap["currency"] = defaultData.currency.toString()
        orderHashMap["shipping"] = shippingMethodMap
        orderHashMap["billing"] = billingMethodMap

        if (savedShippingMethod?.title != null)
            orderHashMap["shipping_lines"] = shippingMethodList

        orderHashMap["line_items"] = productLines
        // Coupons are chosen by priority: live coupons from the shared view model, then
        // Utils.applyCoupon, then couponsArray entries that have both a code and an amount.
        // Example: no live coupons and one applied coupon sends that one coupon.
        var couponsLive: List<Coupons>? = sharedViewModel.coupons.value
        val applyCoupons = Utils.applyCoupon
        val mappedFromArray = try {
            val arr = sharedViewModel.couponsArray.value
            // Throwing here routes an empty or null array to the catch, which yields an empty
            // list.
            if (arr.isNullOrEmpty()) throw Exception("empty")
            arr.mapNotNull { item ->
                val code = item.code
                val amount = item.amount
                if (!code.isNullOrEmpty() && !amount.isNullOrEmpty()) Coupons().apply {
                    this.code = code
                    this.amount = amount
                } else null
            }
        } catch (_: Exception) { emptyList() }
        val finalCoupons: List<Coupons> = when {
            !couponsLive.isNullOrEmpty() -> couponsLive
            applyCoupons.isNotEmpty() -> applyCoupons
            mappedFromArray.isNotEmpty() -> mappedFromArray
            else -> emptyList()
        }
        Log.d("OrderDebug", "couponsLive=${couponsLive?.size ?: 0}, applyCoupons=${applyCoupons.size}, mappedFromArray=${mappedFromArray.size}")
        // Rebuilds each coupon with only amount and code so no other coupon fields are serialized;
        // with no coupons an empty list is still sent.
        if (finalCoupons.isNotEmpty()) {
            val couponsList = ArrayList<Coupons>()
            finalCoupons.forEach { couponsList.add(Coupons(amount = it.amount, code = it.code)) }
            orderHashMap["coupon_lines"] = couponsList
        } else {
            orderHashMap["coupon_lines"] = arrayListOf<Coupons>()
        }

        if (status.isNotEmpty())
            orderHashMap["status"] = status

        // Cash on delivery overrides any preset status and is sent as "processing".
        if (paymentMethodResponse?.id == "cod") {
            orderHashMap["status"] = "processing"
        }

        orderHashMap["meta_data"] = metadataValues

        try {
            // Service 6 sends an order amount: the shared total when available, otherwise the sum
            // of unit price times quantity. Example: 10.0 × "2" plus 5.0 × "abc" (counted as 1)
            // gives 25.0. Any exception leaves the amount out.
            if (defaultData.service == 6) {
                // Priority: use shared totalAmount, else compute from cart items as fallback
                val shared = sharedViewModel.totalAmount.value
                if (shared != null) {
                    orderHashMap["amount"] = shared.toDouble()
                } else {
                    var computed = 0.0
                    val htmlSym = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                    it.forEach { item ->
                        val unit = item.price.toDigitPrice(
                            settingsData = settingsData,
                            currencySymbol = htmlSym
                        )
                        val qty = item.quantity.toIntOrNull() ?: 1
                        computed += unit * qty
                    }
                    orderHashMap["amount"] = computed
                }
            }
        } catch (_: Exception) {}

        try {
            // Logs the full payload; a serialization failure falls back to the map's toString.
            val jsonDebug = com.google.gson.Gson().toJson(orderHashMap)
            Log.d("OrderDebug", "CreateOrder payload: $jsonDebug")
        } catch (_: Exception) {
            // Fallback in case hashmap isn't Json-serializable directly
            Log.d("OrderDebug", "CreateOrder payload (hash): $orderHashMap")
        }

        // Extra debug: explicitly confirm coupon_lines content before API call
        val finalCouponLinesCount = (orderHashMap["coupon_lines"] as? List<*>)?.size ?: -1
        Log.d("OrderDebug", "coupon_lines size before API call: $finalCouponLinesCount")

        // Logged-in users call the authenticated endpoint with "token_type access_token" as the
        // token; guests call the guest endpoint with an empty token.
        if (loggedIn) {
            val loginData = ApiData.getInstance().getLoginData(requireContext())
            val token = "${loginData?.token_type} ${loginData?.access_token}"
            viewModel.createOrder(subUrl, orderHashMap, token)
        } else {
            viewModel.createOrder(orderSubUrl, orderHashMap, "")
        }

        // Cash on delivery needs no payment page, so success is shown right after the request is
        // sent, without waiting for the response.
        if (paymentMethodResponse?.id.equals("cod", true)) {
            showStatusFragment(true)
            timer?.cancel()
            apiTimer?.cancel()
        }
    }

    /**
     * Clears the stored cart and the shared view model's coupon and free-shipping state. Failures
     * on the view-model side are only printed, so the stored cart is cleared regardless.
     */
    private fun emptyCart() {
        ApiData.getInstance().emptyCartData(requireContext())
        try {
            sharedViewModel.tempCouponArray.clear()
            sharedViewModel.createCouponsArray(arrayListOf())
            sharedViewModel.onFreeShipping(emptyList())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        isOrderExecuted = true
    }

    @JvmName("homeSharedViewModelValue")
    private fun getHomeSharedViewModel(): ProductSharedViewModel {
        return homeSharedViewModel
    }

    /**
     * Parses a string as a single order; if that fails, it parses the string as an array and
     * returns its first element.
     */
    private fun getOrderResponse(jsonObject: String): CreateOrderResponse {
        val type = object : TypeToken<CreateOrderResponse>() {}.type
        return try {
            Gson().fromJson<CreateOrderResponse>(jsonObject, type)!!
        } catch (e: Exception) {
            e.printStackTrace()
            getOrderResponseList(jsonObject)[0]
        }
    }

    /**
     * Parses the JSON text of any value as a list of orders. An empty string returns an empty list
     * instead of parsing.
     */
    private fun getOrderResponseList(jsonObject: Any): List<CreateOrderResponse> {
        val jsonString = jsonObject.toString()
        val gson = Gson()
        var orderList: ArrayList<CreateOrderResponse> = arrayListOf()
        if (jsonString.isNotEmpty()) {
            val type = object : TypeToken<ArrayList<CreateOrderResponse>>() {}.type
            orderList = gson.fromJson(jsonString, type)
        }
        return orderList
    }

    @JvmName("sharedViewModelValue")
    private fun getSharedViewModel(): CartSharedViewModel {
        return sharedViewModel
    }

    /**
     * Refreshes the profile with the saved login token; the result arrives in the userProfile
     * observer, which caches it.
     */
    private fun getUserProfileData() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val subUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        viewModel.getUserProfile(subUrl!!, "${loginData?.token_type} ${loginData?.access_token}")
    }

    /**
     * Asks for confirmation before leaving checkout. Dialog texts arrive asynchronously through
     * AMSLanguageUtils callbacks. Proceed stops every timer before leftButtonHandle runs, so no
     * poll or countdown outlives the exit; cancel only closes the dialog.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView: View = layoutInflater.inflate(R.layout.custom_progress_dialog, null)
        val tvTitle: TextView = dialogView.findViewById(R.id.tv_title)
        val tvMessage: TextView = dialogView.findViewById(R.id.tv_message)
        val cancel: Button = dialogView.findViewById(R.id.btnCancel)
        val proceed: Button = dialogView.findViewById(R.id.btnProceed)

        tvTitle.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        tvMessage.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
        dialogView.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        cancel.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
        proceed.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.title_cancel_payment)) {
            tvTitle.text = it
        }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.title_payment_message)) {
            tvMessage.text = it
        }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.btn_proceed)) {
            proceed.text = it
        }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.btn_cancel)) {
            cancel.text = it
        }

        builder.setView(dialogView)
        builder.setCancelable(false)
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()

        proceed.setOnClickListener {
            apiTimer?.cancel()
            redirectionTimer.cancel()
            timer?.cancel()
            leftButtonHandle(leftButton, this)
            dialog.cancel()
        }

        cancel.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Opens the payment page and starts tracking it. Logged-in users get their stored auth cookies
     * in the web view. The countdown and poll timer are then started and one poll is sent
     * immediately, so the first status check does not wait the full ten seconds.
     */
    private fun startTimer(url: String) {
        ViewUtils.show(binding.wvPayments)
        val config = AMSWebViewModel()
        config.setSwipeRefresh(false)
        config.setHomeHeader("0")
        val loggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        if (loggedIn) {
            val data = ApiData.getInstance().getAuthCookies(requireContext())
            binding.wvPayments.setWordPress(true)
            binding.wvPayments.setCookieName(data?.cookie_hash ?: "")
            binding.wvPayments.setCookieValue(data?.wordpress_logged_in_ ?: "")
            binding.wvPayments.setAuthCookieValue(data?.wordpress_ ?: "")
            // A missing expiration is passed as 0.
            binding.wvPayments.setExpDate(data?.expiration ?: 0)
        } else {
            binding.wvPayments.setCookieName("")
        }
        binding.wvPayments.setConfig(config)
        binding.wvPayments.setStatusHeight(0f)
        binding.wvPayments.loadWebUrl(url)
        binding.wvPayments.setWebViewVisibility(View.GONE, false)
        timer?.start()
        // Enqueues a one-time PaymentService worker alongside the in-fragment polling.
        WorkManager.getInstance(requireContext()).enqueue(OneTimeWorkRequest.from(PaymentService::class.java))
        apiTimer?.start()
        callOrderAPI()
    }

    /**
     * Drives the "Redirecting in N seconds" text shown by showStatusFragment. Subtracting the
     * whole minutes leaves the plain seconds; under one minute that part is 0, so 4300 ms shows
     * "4".
     */
    private val redirectionTimer = object : CountDownTimer(5 * 1000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            val time = String.format(
                "%d",
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(
                                millisUntilFinished
                            )
                        )
            )
            // Flag 0 is the legacy HTML parsing mode.
            binding.tvRedirection.text = Html.fromHtml("Redirecting in $time seconds", 0)
        }

        override fun onFinish() {

        }
    }

    /**
     * No action on reconnect; polling resumes only through apiTimer or callOrderAPI.
     */
    override fun onNetworkReconnected() {
    }
}
