/*
 * Hosts the shipping method step in a ComposeView inside a bound layout. onViewCreated sets up the
 * title bar and button label, draws the content, and asks the view model for methods with the
 * destination's country, state and postcode. It then observes the view model's LiveData.
 * handleShippingMethods fills the snapshot list and clears the loading flag, which switches the
 * list from shimmer rows to radio rows. A tap stores the method in selected, and the proceed
 * button saves it through ApiData before adding the next payment fragment. The network status
 * callbacks swap the Compose view for a no-internet image.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentShippingMethodBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.shipping.ShippingMethodModel
import com.obvomex.app1.network.models.shipping.ShippingMethodResponse
import com.obvomex.app1.repository.ShippingRepository
import com.obvomex.app1.ui.viewmodel.ShippingViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.shipping.AMSShippingComposeValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.asHtmlString2

/**
 * Checkout step for carts that ship (opened from AdditionalFieldFragment): lists the shipping
 * methods the store offers for the order's address, keeps the one picked (read by the payment
 * method screen and put into the order's shipping lines) and goes on to the payment step.
 */
class ShippingMethodFragment :
    BaseFragment<ShippingViewModel, FragmentShippingMethodBinding, ShippingRepository>(),
    AMSTitleBarListener {

    /**
     * methods is a snapshot list, so the LazyColumn redraws when handleShippingMethods clears and
     * refills it.
     */
    private val methods = mutableStateListOf<ShippingMethodResponse>()
    /**
     * This stays null until a row is tapped. Each row's radio shows as selected when its method is
     * == to this value.
     */
    private val selected = mutableStateOf<ShippingMethodResponse?>(null)
    /**
     * Loading starts true, so the shimmer rows show until a response arrives or no request can be
     * sent.
     */
    private val loading = mutableStateOf(true)
    /**
     * The translated label is written into this object first, and buttonText then copies its text.
     */
    private val buttonValue = AMSShippingComposeValue()
    private val buttonText = mutableStateOf("")

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentShippingMethodBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = ShippingRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModel() = ShippingViewModel::class.java

    override fun getApplication(): Application = requireActivity().application

    /**
     * This override sends no new request on reconnection.
     */
    override fun onNetworkReconnected() {}

    override fun observeNetworkStatus() {
        ViewUtils.gone(binding.ivNoInternet)
        ViewUtils.show(binding.shippingMethodsComposeView)
    }

    override fun observeNetworkStatusOff() {
        ViewUtils.show(binding.ivNoInternet)
        ViewUtils.gone(binding.shippingMethodsComposeView)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.shippingMethodRoot.setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.shipping))
        // The button shows the untranslated resource string at once. The callback below replaces
        // it when the translation is ready.
        buttonText.value = getString(R.string.proceed_to_payment)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.proceed_to_payment)) {
            setValueText(buttonValue, it)
            buttonText.value = buttonValue.text
        }
        // The content is set before the request is sent, so the shimmer rows are visible while it
        // runs.
        binding.shippingMethodsComposeView.setContent { ShippingMethodsContent() }

        // The order ships to the shipping address kept for this checkout (or the profile's), and
        // to the billing address when there is no shipping country.
        val context = requireContext()
        val shipping = ApiData.getInstance().getLocalShippingData(context)
            ?: ApiData.getInstance().getUserProfileData(context)?.shipping
        val billing = ApiData.getInstance().getLocalBillingData(context)
            ?: ApiData.getInstance().getUserProfileData(context)?.billing
        // The !! cannot fail here, because a non-empty country implies a non-null shipping object.
        // Country, state and postcode always come from the same address. For example, a shipping
        // country of "" sends the billing country, state and postcode.
        val body = if (!shipping?.country.isNullOrEmpty()) {
            ShippingMethodModel(shipping!!.country.orEmpty(), shipping.state.orEmpty(), shipping.postcode.orEmpty())
        } else {
            ShippingMethodModel(billing?.country.orEmpty(), billing?.state.orEmpty(), billing?.postcode.orEmpty())
        }
        // A null anywhere in this chain means no endpoint. In that case no request is sent, the
        // shimmer is replaced by an empty list, and the no-methods message is shown.
        val url = ApiData.getInstance().getDefaultData(context).api_version_info?.api_ams_wc_get_shipping_methods?.apiUrl
        if (url != null) {
            viewModel.getShippingMethods(url, body)
        } else {
            loading.value = false
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_shipping_methods)) {
                ViewUtils.showToastMessage(this, it)
            }
        }
        // The observer is registered after the request is sent. LiveData hands a new observer its
        // latest value, so a reply set before this line is still delivered.
        viewModel.shippingMethods.observe(viewLifecycleOwner) { handleShippingMethods(it) }
    }

    /**
     * Any resource other than Success leaves the list empty and shows the no-methods message.
     * Clearing first keeps a repeated response from duplicating rows.
     */
    private fun handleShippingMethods(resource: Resource<List<ShippingMethodResponse>>) {
        loading.value = false
        methods.clear()
        if (resource is Resource.Success) methods.addAll(resource.value)
        if (methods.isEmpty()) {
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_shipping_methods)) {
                ViewUtils.showToastMessage(this, it)
            }
        }
    }

    /** Keeps the method picked and opens the payment step the store's checkout settings ask for. */
    private fun proceedToPayment() {
        // Without a pick, the message appears only when there are no methods. With methods listed
        // but none chosen, the tap does nothing.
        val method = selected.value
        if (method == null) {
            if (methods.isEmpty()) {
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_shipping_methods)) {
                    ViewUtils.showToastMessage(this, it)
                }
            }
            return
        }
        ApiData.getInstance().setShippingMethod(requireContext(), method)
        // Only a value of exactly 1 opens PaymentMethodFragment. Any other value, or a null
        // anywhere in the chain, opens PaymentsFragment.
        if (ColorUtils.defaultData?.theme?.app_settings?.checkout_settings?.show_payment_methods_screen_bool == 1) {
            addFragment(PaymentMethodFragment())
        } else {
            addFragment(PaymentsFragment())
        }
    }

    @Composable
    private fun ShippingMethodsContent() {
        val primary = AMSThemeColorUtils.getEPPrimaryColor()
        val border = AMSThemeColorUtils.shimmerColor
        Column(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor)) {
            // weight(1f) gives the list the height left over, so the proceed button stays at the
            // bottom of the screen.
            LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                if (loading.value) {
                    buildShimmerItems(this)
                } else {
                    // The row's clickable and the radio's onClick set the same value, so tapping
                    // the text or the button picks the same method.
                    items(methods) { method ->
                        Row(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, border), RoundedCornerShape(10.dp))
                                .clickable { selected.value = method }
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = selected.value == method,
                                onClick = { selected.value = method },
                                colors = RadioButtonDefaults.colors(selectedColor = primary)
                            )
                            Text(
                                text = methodLabel(method),
                                color = primary,
                                fontSize = 14.sp,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont()
                            )
                        }
                    }
                }
            }
            // Here clip comes before background, the reverse of the address form's button. Both
            // use buttonShape, so the drawn shape matches.
            Box(
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .clip(AMSIconUtils.buttonShape)
                    .background(AMSComposeViewUtils.getComposeBackgroundColor(AMSColorUtils.getButtonBackgroundColor()), AMSIconUtils.buttonShape)
                    .clickable { proceedToPayment() }
            ) {
                Text(
                    text = buttonText.value,
                    modifier = Modifier.align(Alignment.Center).padding(12.dp),
                    style = TextStyle(
                        color = AMSThemeColorUtils.getEPButtonTextColor(ColorUtils.getButtonCustomTextColor().colorList?.firstOrNull()),
                        fontSize = 16.sp,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    )
                )
            }
        }
    }

    /** "Flat rate: $7.50" in the store's price format. */
    private fun methodLabel(method: ShippingMethodResponse): String {
        // With a null cost the label is just the title. Otherwise the cost is formatted by round
        // with the store settings and the currency symbol, after a colon.
        val title = AMSViewUtils.asHtmlString2(method.title)
        val cost = method.cost ?: return title
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        val currency = ApiData.getInstance().getDefaultData(requireContext()).currency_symbol.asHtmlString2()
        return "$title: ${cost.round(settingsData, currency)}"
    }

    /** Placeholder rows shown while the methods load. */
    private fun buildShimmerItems(scope: LazyListScope) {
        // There are always three placeholder rows, each 60dp tall with a 16dp top gap, matching
        // the spacing of the real rows.
        scope.items(3) {
            Box(
                modifier = AMSViewUtils.shimmerLoadingAnimation(
                    Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(AMSThemeColorUtils.shimmerBackColorBox, RoundedCornerShape(10.dp))
                )
            )
        }
    }

    companion object {
        /** The proceed button's label, once translated. */
        fun setValueText(value: AMSShippingComposeValue, text: String) {
            // This only assigns the text. The onViewCreated callback then copies it into
            // buttonText so the button redraws.
            value.text = text
        }
    }
}
