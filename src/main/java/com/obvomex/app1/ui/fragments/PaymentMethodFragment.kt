/*
 * Loads the payment methods available for the chosen shipping method, shows them as a list and
 * passes the one the user picks on to the payments screen. onViewCreated shows a shimmer
 * placeholder, builds the gateway URL from the default data and the stored shipping method, and
 * starts the view model request. Its observer hands each result to handleResource, which keeps
 * every raw method in `response` and draws only the enabled ones. A click maps the list value back
 * to a raw method by id, stores it, and proceedToNextScreen either saves it in ApiData and opens
 * PaymentsFragment or shakes the checkout button. The network callbacks swap the list for a
 * no-internet image and back.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentPaymentMethodBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.repository.PaymentsRepository
import com.obvomex.app1.ui.viewmodel.PaymentsViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.payments.AMSPaymentsComposeValue
import com.obvomex.baselibrary.payments.AMSPaymentsListener
import com.obvomex.baselibrary.payments.AMSPaymentsValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Implements both listener interfaces so the title bar and the payments compose view can call back
 * into this fragment.
 */
class PaymentMethodFragment : BaseFragment<PaymentsViewModel, FragmentPaymentMethodBinding, PaymentsRepository>(), AMSTitleBarListener, AMSPaymentsListener {

    /**
     * Stays null until a click matches an entry in `response`, and proceedToNextScreen checks it
     * before going on.
     */
    private var paymentMethodResponse: PaymentMethodResponse? = null
    /**
     * Holds every method from each Success, disabled ones included, so a clicked id can be turned
     * back into its full response object. It is only appended to here.
     */
    private val response = ArrayList<PaymentMethodResponse>()
    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentPaymentMethodBinding.inflate(inflater, container, false)

    /**
     * The repository talks to the API through an ApiInterface built by remoteDataSource.
     */
    override fun getFragmentRepository() = PaymentsRepository(remoteDataSource.buildApi(
        ApiInterface::class.java))

    @Composable
    private fun ShowShimmerView(){
        val shimmerColor = AMSThemeColorUtils.shimmerColor
        val backColor = AMSThemeColorUtils.shimmerBackColor
        val backColorBox = AMSThemeColorUtils.shimmerBackColorBox
        Box(Modifier.background(backColor)) {
            // Widths of the placeholder bars, one row per entry
            val itemWidthList = mutableStateListOf<Int>()
            itemWidthList.addAll(listOf(48, 125, 41, 209, 115))
            LazyColumn(
                modifier = Modifier.padding(16.dp, 0.dp), content = {
                    items(itemWidthList.size) { index ->
                        val itemWidth = itemWidthList[index]
                        Row(
                            modifier = Modifier
                                .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
                                .border(BorderStroke(1.dp, shimmerColor), RoundedCornerShape(10.dp))
                                .background(backColorBox, RoundedCornerShape(10.dp))
                                .height(60.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // A 20dp dot with 20dp of vertical padding on each side, so 20 + 20 +
                            // 20 fills the 60dp row height.
                            Box(modifier = AMSViewUtils.shimmerLoadingAnimation(modifier = Modifier
                                .padding(10.dp, 20.dp)
                                .size(20.dp)
                                .background(shimmerColor, RoundedCornerShape(50.dp))))
                            // A 10dp bar with 25dp above and below, which also adds up to 60dp.
                            // Its width comes from the list, for example 209dp in the fourth row.
                            Box(modifier = AMSViewUtils.shimmerLoadingAnimation(modifier = Modifier
                                .padding(start = 0.dp, top = 25.dp, end = 0.dp, bottom = 25.dp)
                                .size(itemWidth.dp, 10.dp)
                                .background(shimmerColor, RoundedCornerShape(5.dp))))
                        }
                    }
                })
        }
    }

    private fun handleResource(resource: Resource<List<PaymentMethodResponse>>) {
        when (resource) {
            is Resource.Failure -> {
                // The toast text is the translated form of the string resource, and it arrives
                // through the callback. The shimmer is not hidden on failure.
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_products_available)) {
                    ViewUtils.showToastMessage(this, it)
                }
            }
            is Resource.Success -> {
                // The placeholder is hidden only once data has arrived.
                ViewUtils.gone(binding.shimmerView)
                response.addAll(resource.value)
                val list = ArrayList<AMSPaymentsValue>()
                for (res in resource.value) {
                    val value = AMSPaymentsValue()
                    value.id = res.id.toString()
                    value.title = AMSViewUtils.asHtmlString2(res.title)

                    // A null or false `enabled` leaves the method out of the shown list, but it
                    // stays in `response`.
                    if(res.enabled == true){
                        list.add(value)
                    }
                }
                // Styles the proceed button from the theme's button colours.
                val value = AMSPaymentsComposeValue()
                value.buttonColor = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor())
                val colorList = AMSColorUtils.getButtonCustomTextColor()?.colorList
                // Only the first custom text colour is used, and only when the list holds data.
                if(colorList != null && ViewUtils.hasData(colorList)){
                    value.textColor = colorList.first()
                }
                // The label is written into the same `value` object that is handed to the list
                // below.
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.proceed_to_payment)) { translation ->
                    value.text = translation
                }
                binding.paymentMethodsComposeView.createShippingList(list, value)
            }
            else -> {
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_products_available)) { translation ->
                    ViewUtils.showToastMessage(this, translation)
                }
            }
        }
    }

    /**
     * Opens the next screen only after a method has been chosen. Otherwise the checkout button
     * shakes as feedback.
     */
    private fun proceedToNextScreen() {
        if(paymentMethodResponse == null){
            val animate = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
            binding.btnCheckout.startAnimation(animate)
        }
        else{
            // The `!!` is covered by the null check just above.
            ApiData.getInstance().setPaymentMethod(requireContext(), paymentMethodResponse!!)
            val checkoutFragment = PaymentsFragment()
            addFragment(checkoutFragment)
        }
    }

    override fun getViewModel(): Class<PaymentsViewModel> = PaymentsViewModel::class.java

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Back online: the list is shown again and the no-internet image is hidden.
     */
    override fun observeNetworkStatus() {
        ViewUtils.gone(binding.ivNoInternet)
        ViewUtils.show(binding.paymentMethodsComposeView)
    }

    /**
     * Offline: the list is replaced by the no-internet image.
     */
    override fun observeNetworkStatusOff() {
        ViewUtils.show(binding.ivNoInternet)
        ViewUtils.gone(binding.paymentMethodsComposeView)

    }

    override fun onItemClicked(item: AMSPaymentsValue) {
        // The last matching method wins; an unmatched click keeps the previous selection
        val obj = response.findLast { it.id == item.id }
        if(obj != null){
            paymentMethodResponse = obj
        }
        // This runs even when nothing matched, so a click with no current or earlier selection
        // only shakes the button.
        proceedToNextScreen()
    }

    /**
     * The title bar's left button acts like the system back action.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Nothing happens on reconnect, so the payment request is not sent again.
     */
    override fun onNetworkReconnected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarStaticHeading(binding.amsTitleBar.resources.getString(R.string.payments))
        // Paints the root with the theme's default background colour.
        binding.paymentRoot.setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())

        binding.shimmerView.apply {
            ViewUtils.show(this)
            setContent {
                ShowShimmerView()
            }
        }

        binding.paymentMethodsComposeView.setListener(this)
        // The `!!` throws a NullPointerException if the default data has no gateway entry or URL.
        val getPayments = ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_payment_gateways?.apiUrl!!

        val shipping = ApiData.getInstance().getShippingMethod(requireContext())
        // For a stored method_id "flat_rate" and id 3 this gives "shipping_method=flat_rate:3".
        // With no stored shipping method, both parts become the text "null".
        val queryParam = "shipping_method=${shipping?.method_id}:${shipping?.id}"

        // The request URL is the gateway URL with the shipping query appended after "?".
        viewModel.getPaymentsMethods("${getPayments}?$queryParam")
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        viewModel.paymentsMethods.observe(viewLifecycleOwner) { resource ->
            handleResource(resource)
        }
    }
}
