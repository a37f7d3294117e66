/*
 * Shows one order's details: the screen waits for an order on an activity-scoped shared view
 * model, and each emission runs setData, which colors the cards and fills the header, product
 * list, billing, shipping, notes and price sections. Every fixed label goes through
 * AMSLanguageUtils, and its callback lands in a companion helper that writes one binding view, so
 * labels can be filled in any order. Amounts are formatted by Utils.safeRound or the round
 * extension and rendered with Html.fromHtml. A pay button, shown only for pending orders, opens
 * PaymentsFragment with the order's payment URL. onViewCreated must read the "is_iap" argument
 * before the observer fires, because setData branches on that flag.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentOrderDetailsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.repository.MyOrdersRepository
import com.obvomex.app1.ui.adapters.MyOrderedProductsAdapter
import com.obvomex.app1.ui.viewmodel.MyOrdersViewModel
import com.obvomex.app1.ui.viewmodel.OrderDetailsSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.button.AMSButtonComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

class OrderDetailsFragment : BaseFragment<MyOrdersViewModel, FragmentOrderDetailsBinding, MyOrdersRepository>(), AMSTitleBarListener {

    /**
     * These theme colors are read once, when the fragment object is constructed, so a later theme
     * change needs a new fragment instance to show up here.
     */
    private val backColor = AMSThemeColorUtils.getOrderBackColor()
    private val itemPrimaryColor = AMSThemeColorUtils.getOrderPrimaryColor()
    private val itemSecondaryColor = AMSThemeColorUtils.getOrderSecondaryColor()
    private val itemBackColor = AMSThemeColorUtils.getOrderBoxBackColor()
    /**
     * Because activityViewModels scopes this to the host activity, any fragment in the same
     * activity that posts to orderResponse drives what this screen shows.
     */
    private val sharedViewModel: OrderDetailsSharedViewModel by activityViewModels()

    /**
     * The dark or light border drawable is chosen once, at construction, from the dark-mode state,
     * and setData puts it on every card.
     */
    private val cartBorder = if (ColorUtils.isDarkMode()) {
        R.drawable.cart_border_dark
    } else {
        R.drawable.cart_border_light
    }
    /**
     * This holds the "is_iap" argument. When it is true, setData hides the shipping card even if
     * the order has shipping data.
     */
    private var isIAP: Boolean = false
    /**
     * Only createRecycler assigns this, and that happens only for orders with line items, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MyOrderedProductsAdapter
    override fun getViewModel() = MyOrdersViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentOrderDetailsBinding.inflate(inflater, container, false)

    /**
     * The order shown on this screen comes from the shared view model, not from a repository call
     * made in this class.
     */
    override fun getFragmentRepository() =
        MyOrdersRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onNetworkReconnected() {

    }

    // Apply dynamic fonts to all individual text views
    private fun applyDynamicFontsToAllTextElements() {
        // The early return keeps the typefaces from the layout whenever no dynamic fonts are
        // loaded.
        if (!AMSFontUtils.hasDynamicFonts) {
            return
        }

        // Get dynamic fonts
        val headingFont = AMSFontUtils.currentHeadingTypeface
        val paragraphFont = AMSFontUtils.currentParagraphTypeface

        // Apply heading font to heading text views
        headingFont?.let { font ->
            binding.tvOrderIdNumber.typeface = font      // Order ID number
            binding.tvPaymentStatusText.typeface = font  // Payment status text
            binding.tvDateText.typeface = font           // Date text
            binding.tvPaymentMethodText.typeface = font  // Payment method text
            binding.tvBillingDetails.typeface = font     // Billing details title
            binding.tvShippingDetails.typeface = font    // Shipping details title
            binding.tvOrderNotes.typeface = font         // Order notes title
            binding.tvPriceDetails.typeface = font       // Price details title
            binding.tvTotal.typeface = font              // Total label
            binding.tvTotalAmount.typeface = font        // Total amount value
        }

        // Apply paragraph font to body text views
        paragraphFont?.let { font ->
            binding.tvOrderId.typeface = font            // Order ID label
            binding.tvPaymentStatus.typeface = font      // Payment status label
            binding.tvDate.typeface = font               // Date label
            binding.tvPaymentMethod.typeface = font      // Payment method label
            binding.tvBillingDetailsText.typeface = font // Billing address details
            binding.tvShippingDetailsText.typeface = font // Shipping address details
            binding.tvOrderNotesText.typeface = font     // Order notes content
            binding.tvSubtotal.typeface = font           // Subtotal label
            binding.tvSubtotalAmount.typeface = font     // Subtotal amount
            binding.tvDiscount.typeface = font           // Discount label
            binding.tvDiscountAmount.typeface = font     // Discount amount
            binding.tvShipping.typeface = font           // Shipping label
            binding.tvShippingAmount.typeface = font     // Shipping amount
            binding.tvTax.typeface = font                // Tax label
            binding.tvTaxAmount.typeface = font          // Tax amount
        }
    }

    /**
     * The !! on line_items and on currency_symbol throws NullPointerException if either is null.
     * setData checks only that line_items is non-empty before calling this.
     */
    private fun createRecycler(item: CreateOrderResponse) {
        mAdapter = MyOrderedProductsAdapter(item.line_items!!, requireContext(),item.currency_symbol!!,true, {
            // The adapter calls back with a product id string, which opens the review screen for
            // that product.
            createRecycler_addReview(this, it)
        })
        binding.rvProductDetails.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
    }

    /**
     * Parses the pattern yyyy-MM-dd'T'HH:mm:ss and reformats it as the full month name, the day
     * without padding and the year. Both formatters use the default locale, so the month name
     * follows the device language.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    private fun getDate(date: String): String {
        // parse(String) reads from the start and ignores any trailing text such as fractional
        // seconds. Input that does not match, including the text "null" from a missing date,
        // throws ParseException.
        val parsedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date)
        val format: DateFormat = SimpleDateFormat("MMMM d, yyyy")
        return format.format(parsedDate!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // When the arguments are null or lack the key, isIAP stays false.
        arguments?.let {
            try {
                if (it.containsKey("is_iap")) {
                    isIAP = it.getBoolean("is_iap")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Title bar events reach onLeftButtonClick.
        binding.amsTitleBar.setTitleBarListener(this)

        // Each label is handed to the language model, and the callback writes the result into its
        // view whenever it arrives.
        AMSLanguageUtils.downloadLanguageStaticModel(
            resources.getString(R.string.order_details),
            callback = { onLeftTitle(this, it) }
        )

        // Tied to viewLifecycleOwner, so it stops when the view is destroyed. Every emission
        // reruns all of setData, which rebuilds the adapter and requests every label again. A null
        // value throws at the !!.
        sharedViewModel.orderResponse.observe(viewLifecycleOwner) {
            onResponse(this, it!!)
        }

        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.payment_method),
            callback = { onPaymentMethod(this, it) }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun setData(item: CreateOrderResponse) {

        binding.orderDetailsNew.setBackgroundColor(backColor.toArgb())
        binding.rlOrderDetails.setBackgroundColor(itemBackColor.toArgb())

        binding.rlOrderDetails.setBackgroundResource(cartBorder)
        // The views that applyDynamicFontsToAllTextElements treats as headings get the primary
        // color, and the paragraph views get the secondary color.
        binding.tvOrderIdNumber.setTextColor(itemPrimaryColor.toArgb())
        binding.tvOrderId.setTextColor(itemSecondaryColor.toArgb())
        binding.tvPaymentStatusText.setTextColor(itemPrimaryColor.toArgb())
        binding.tvPaymentStatus.setTextColor(itemSecondaryColor.toArgb())
        binding.tvDateText.setTextColor(itemPrimaryColor.toArgb())
        binding.tvDate.setTextColor(itemSecondaryColor.toArgb())
        binding.tvPaymentMethodText.setTextColor(itemPrimaryColor.toArgb())
        binding.tvPaymentMethod.setTextColor(itemSecondaryColor.toArgb())
        binding.rlBillingDetails.setBackgroundResource(cartBorder)
        binding.rlShippingDetails.setBackgroundResource(cartBorder)
        binding.tvShippingDetailsText.setTextColor(itemSecondaryColor.toArgb())
        binding.tvShippingDetails.setTextColor(itemPrimaryColor.toArgb())
        binding.tvBillingDetailsText.setTextColor(itemSecondaryColor.toArgb())
        binding.tvBillingDetails.setTextColor(itemPrimaryColor.toArgb())
        binding.rlProductDetails.setBackgroundResource(cartBorder)

        binding.rlOrderNote.setBackgroundResource(cartBorder)
        binding.tvOrderNotesText.setTextColor(itemSecondaryColor.toArgb())
        binding.tvOrderNotes.setTextColor(itemPrimaryColor.toArgb())
        binding.rlPrice.setBackgroundResource(cartBorder)

        binding.tvPriceDetails.setTextColor(itemPrimaryColor.toArgb())
        binding.tvSubtotal.setTextColor(itemSecondaryColor.toArgb())
        binding.tvSubtotalAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvDiscount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvDiscountAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvShipping.setTextColor(itemSecondaryColor.toArgb())
        binding.tvShippingAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvTax.setTextColor(itemSecondaryColor.toArgb())
        binding.tvTaxAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvTotal.setTextColor(itemPrimaryColor.toArgb())
        binding.tvTotalAmount.setTextColor(itemPrimaryColor.toArgb())

        // Every static label is requested on its own, and its callback fills exactly one view.
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.order_id),
            callback = { onOrderIdText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.payment_status),
            callback = { onPaymentStatusText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.order_placed),
            callback = { onPlacedText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.billing_details),
            callback = { onBillingDetailsText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.shipping_details),
            callback = { onShippingDetailsText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.order_notes),
            callback = { onOrderNotesText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.price_details),
            callback = { onPriceText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.subtotal),
            callback = { onSubtotalText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.discount),
            callback = { onDiscountText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.shipping),
            callback = { onShippingText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.tax),
            callback = { onTaxText(this, it) }
        )
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.total),
            callback = { onTotalText(this, it) }
        )


        // The order id gets a leading hash, so id 1234 is shown as "#1234".
        binding.tvOrderIdNumber.text = "#${item.id}"

        // The status is translated and shown as is. If it is non-empty it is also requested below
        // with a capitalizing callback, and whichever callback runs last sets the visible text.
        AMSLanguageUtils.downloadLanguageModel(
            item.status ?: "", callback = { onPaymentStatusText_Value(this, it) }
        )
        // This check is case-sensitive. Any other value, including null, turns the status orange;
        // otherwise it keeps the primary color set above.
        if (item.status != "completed") {
            binding.tvPaymentStatusText.setTextColor(requireContext().getColor(R.color.orange))
        }
        if (!item.status.isNullOrEmpty()) {
            AMSLanguageUtils.downloadLanguageModel(
                item.status ?: "", callback = { onPaymentStatusText_Value_capital(this, it) }
            )
        } else {
            binding.tvPaymentStatusText.text = ""
        }
        // If getDate throws, the date view keeps its previous text and a line is printed to
        // standard output.
        try {

            AMSLanguageUtils.downloadLanguageModel(
                getDate(item.date_created.toString()), callback = { onDateText_Value(this, it) }
            )
        } catch (e: Exception) {
            print("-------Date Exception in MyOrdersAdapter--------")
        }
        binding.tvPaymentMethodText.text = item.payment_method_title ?: ""
        // With no line items no adapter is created, so the product list stays empty.
        if (!item.line_items.isNullOrEmpty()) {
            if (isIAP) {
                createRecycler(item)
            } else {
                createRecycler(item)
            }
        }

        // Unlike the shipping and notes cards, the billing card stays visible when billing is null
        // and keeps its existing text.
        if (item.billing != null) {
            setBillingDetails(item)

        }
        if (item.shipping != null) {
            setShippingData(item)
        } else {
            ViewUtils.gone(binding.rlShippingDetails)
        }
        if (item.customer_note.isNullOrEmpty()) {
            ViewUtils.gone(binding.rlOrderNote)
        } else {
            setOrderNotes(item)
        }
        // The price section is filled whatever the order contents.
        setPriceDetails(item)

        // The button is built again on each emission, and its listener captures this emission's
        // item.
        val payNowButton = binding.btnPay
        val buttonValue = AMSButtonComposeValue()
        buttonValue.buttonText = payNowButton.resources.getString(R.string.pay_now)
        payNowButton.createButtonView(buttonValue)
        payNowButton.setOnClickListener {
            onPaymentClick(item, this, payNowButton, it)

        }

        // The pay button is shown only when payVisibility returns false
        payNowButton.visibility = if (payVisibility(item)) View.GONE else View.VISIBLE

        // For IAP orders the shipping card is hidden even when shipping data exists, and the price
        // details are written a second time from the same item.
        if (isIAP) {
            ViewUtils.gone(binding.rlShippingDetails)
            setPriceDetails(item)
        }

        // Apply dynamic fonts after all data is set
        applyDynamicFontsToAllTextElements()
    }

    /**
     * Returns true to hide the pay button. Because the status is lowercased first, only "pending"
     * in any letter case returns false, which makes the button visible. Every other listed status,
     * any unknown status and null return true: "Pending" shows the button, while "processing"
     * hides it.
     */
    private fun payVisibility(model: CreateOrderResponse): Boolean {

        when (model.status?.lowercase()) {

            "pending" -> return false

            "processing" -> return true

            "on-hold" -> return true

            "completed" -> return true

            "cancelled" -> return true

            "refunded" -> return true

            "failed" -> return true
        }

        return true
    }

    @SuppressLint("SetTextI18n")
    private fun setBillingDetails(item: CreateOrderResponse) {

        // Name line: first name, a space, then the last name and a newline. Kotlin turns a null
        // part into the text "null". For example, first name "A" and last name "B" give "A B\n".
        val customerName = StringBuilder().append(item.billing?.first_name + ' ')
            .appendLine(item.billing?.last_name).toString()

        var customerDetails = customerName

        // Company, email and phone each add a line only when non-empty, and each line ends with a
        // newline.
        if (!item.billing?.company.isNullOrEmpty()) {
            customerDetails += item.billing?.company + "\n"
        }

        if (!item.billing?.email.isNullOrEmpty()) {
            customerDetails += item.billing?.email + "\n"
        }
        if (!item.billing?.phone.isNullOrEmpty()) {
            customerDetails += item.billing?.phone + "\n"
        }

        // The address line is added only when address_1 is non-empty. The other parts are joined
        // with spaces without checks, so a null part appears as "null", and there is no trailing
        // newline because this is the last line.
        if (!item.billing?.address_1.isNullOrEmpty()) {
            customerDetails += item.billing?.address_1 + ' ' + item.billing?.address_2 + ' ' + item.billing?.city + ' ' + item.billing?.state + ' ' + item.billing?.country + ' ' + item.billing?.postcode
        }

        binding.tvBillingDetailsText.text = customerDetails

    }

    @SuppressLint("SetTextI18n", "SuspiciousIndentation")
    private fun setShippingData(item: CreateOrderResponse) {
        // Built the same way as billing: a name line, a company line only when shipping has a
        // company, a phone line that is always added, and an address line when shipping address_1
        // is present.
        val customerName = StringBuilder().append(item.shipping?.first_name + ' ')
            .appendLine(item.shipping?.last_name).toString()
        var shippingDetails = customerName
        if (!item.shipping?.company.isNullOrEmpty()) {
            shippingDetails += item.billing?.company + "\n"
        }
        shippingDetails += item.billing?.phone + "\n"
        if (!item.shipping?.address_1.isNullOrEmpty()) {
            shippingDetails += item.billing?.address_1 + ' ' + item.billing?.address_2 + ' ' + item.billing?.city + ' ' + item.billing?.state + ' ' + item.billing?.country + ' ' + item.billing?.postcode

        }
        binding.tvShippingDetailsText.text = shippingDetails

    }

    /**
     * setData calls this only when customer_note is non-empty; otherwise it hides the notes card.
     */
    private fun setOrderNotes(item: CreateOrderResponse) {
        binding.tvOrderNotesText.text = item.customer_note
    }

    @SuppressLint("SetTextI18n")
    private fun setPriceDetails(item: CreateOrderResponse) {
        // Sums each line item's subtotal string, counting unparsable values as 0.0 and a null list
        // as 0.0. For example, "10.50" and "4.25" give 14.75, and its toString "14.75" is then
        // formatted.
        val subtotal = item.line_items?.sumOf { it.subtotal.toDoubleOrNull() ?: 0.0 } ?: 0.0
        // The !! throws if no settings data is available.
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())

        binding.tvSubtotalAmount.text = subtotal.toString().round(settingsData!!,AMSViewUtils.asHtmlString2(item.currency_symbol))

        val discountTotal = item.discount_total
        // The currency_symbol!! here and in the calls below throws if the order has no currency
        // symbol.
        val discountTotal2 = Utils.safeRound(
            discountTotal,
            settingsData,
            item.currency_symbol!!
        )
        // The parsed value decides the sign: "5.00" becomes 5.0 and gets the minus prefix, while
        // "0.00", null or unparsable text become 0.0 and show no sign.
        val discountValue = discountTotal?.toDoubleOrNull() ?: 0.0
        // Prefix a minus sign if a discount exists
        val formattedDiscount = Html.fromHtml(discountTotal2, Html.FROM_HTML_MODE_COMPACT)
        if (discountValue > 0.0) {
            val finalText = SpannableStringBuilder()
            finalText.append("-")
            finalText.append(formattedDiscount)
            binding.tvDiscountAmount.text = finalText
        } else {
            // No discount
            binding.tvDiscountAmount.text = formattedDiscount
        }
        val shippingTotal = item.shipping_total

        val shippingTotal2 = Utils.safeRound(
            shippingTotal,
            settingsData,
            item.currency_symbol!!
        )
        binding.tvShippingAmount.text = Html.fromHtml(
            shippingTotal2,
            Html.FROM_HTML_MODE_COMPACT
        )
        val totalTax = item.total_tax
        val totalTax2 = Utils.safeRound(
            totalTax,
            settingsData,
            item.currency_symbol!!
        )

        // Parsed the same way as the discount, with null or unparsable tax counted as 0.0 for the
        // branch below.
        val taxValue = totalTax?.toDoubleOrNull() ?: 0.0

        val formattedTax =
            Html.fromHtml(totalTax2, Html.FROM_HTML_MODE_COMPACT)
                if (taxValue > 0.0) {
                    val finalTax = SpannableStringBuilder()
                    finalTax.append("-")
                    finalTax.append(formattedTax)

                    binding.tvTaxAmount.text = finalTax

                } else {
                    // No tax
                    binding.tvTaxAmount.text = formattedTax
                }


        // The total shown is the order's own total field; it is not recomputed from the subtotal,
        // discount, shipping and tax above.
        val orderTotal = item.total

        val orderTotal2 = Utils.safeRound(
            orderTotal,
            settingsData,
            item.currency_symbol!!
        )
        binding.tvTotalAmount.text = Html.fromHtml(
            orderTotal2,
            Html.FROM_HTML_MODE_COMPACT
        )



    }

    /**
     * Handling of the left button is passed to leftButtonHandle.
     */
    override fun onLeftButtonClick(type: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(type, this)
    }

    /**
     * These helpers take the fragment as an argument, so the lambdas in the class pass this to
     * them explicitly.
     */
    companion object {
        /**
         * Passes the product id as the "product_id" argument and shows the review screen through
         * addFragment.
         */
        private fun createRecycler_addReview(
            fragment: OrderDetailsFragment,
            productId: String
        ) {
            val newReviewFragment = NewReviewFragmentNew()
            val bundle = Bundle()
            bundle.putString("product_id", productId)
            newReviewFragment.arguments = bundle
            fragment.addFragment(newReviewFragment)
        }

        /**
         * Like the other label callbacks below, this writes the string it is given into a single
         * binding view.
         */
        private fun onLeftTitle(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.amsTitleBar.setTitleBarHeading(string)

        }

        private fun onOrderIdText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvOrderId.text = string

        }

        private fun onPaymentStatusText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvPaymentStatus.text = string

        }

        private fun onPlacedText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvDate.text = string

        }

        private fun onBillingDetailsText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvBillingDetails.text = string

        }

        private fun onShippingDetailsText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvShippingDetails.text = string

        }

        private fun onOrderNotesText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvOrderNotes.text = string

        }

        private fun onPriceText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvPriceDetails.text = string

        }

        /**
         * This and the capitalizing variant below both write tvPaymentStatusText, so whichever
         * language callback arrives later decides the visible text.
         */
        private fun onPaymentStatusText_Value(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvPaymentStatusText.text = string

        }

        private fun onPaymentStatusText_Value_capital(
            fragment: OrderDetailsFragment,
            string: String
        ) {

            fragment.binding.tvPaymentStatusText.text =
                ViewUtils.capitalizeFirstLetter(
                    string
                )

        }

        private fun onDateText_Value(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvDateText.text = string

        }

        /**
         * The observer's entry point; it hands each emitted order to setData.
         */
        private fun onResponse(
            fragment: OrderDetailsFragment,
            it: CreateOrderResponse
        ) {
            fragment.setData(it)
        }

        private fun onSubtotalText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvSubtotal.text = string

        }

        private fun onDiscountText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvDiscount.text = string

        }

        private fun onShippingText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvShipping.text = string

        }

        private fun onTaxText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvTax.text = string

        }

        private fun onTotalText(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvTotal.text = string

        }

        private fun onPaymentMethod(fragment: OrderDetailsFragment, string: String) {

            fragment.binding.tvPaymentMethod.text = string

        }

        /**
         * Runs when the pay button is clicked, with the order captured by the click listener in
         * setData.
         */
        private fun onPaymentClick(
            it: CreateOrderResponse,
            fragment: OrderDetailsFragment,
            payNowButton: AMSButtonComposeView,
            view: View
        ) {

            // When both URLs are null or empty, the button replays its current animation instead
            // of navigating.
            if (it.order_checkout_payment_url.isNullOrEmpty() && it.payment_url.isNullOrEmpty()) {
                val animation = payNowButton.animation
                fragment.binding.btnPay.startAnimation(animation)

            } else {
                val fragmentPayments = PaymentsFragment()
                val bundle = Bundle()
                // order_checkout_payment_url is preferred over payment_url. from_my_order is true
                // in both cases, and order_id is the id's string form.
                if (!it.order_checkout_payment_url.isNullOrEmpty()) {
                    bundle.putString("payment_url", it.order_checkout_payment_url)
                    bundle.putBoolean("from_my_order", true)
                } else {
                    bundle.putString("payment_url", it.payment_url)
                    bundle.putBoolean("from_my_order", true)
                }
                bundle.putString("order_id", it.id.toString())
                fragmentPayments.arguments = bundle
                fragment.addFragment(fragmentPayments)
            }
        }

    }
}
