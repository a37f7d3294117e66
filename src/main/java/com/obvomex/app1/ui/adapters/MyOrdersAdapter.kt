/*
 * A paged list adapter that shows one card per order: its number, its creation date formatted and
 * then translated, its total rendered as HTML, its translated status, a nested list of its line
 * items, and a Pay button that appears only for pending orders. Binding a row whose order has
 * exactly one line item also asks the Play Billing client about that product as an in-app product.
 * The flag isIAP is set to true when any product details come back. It is held once for the whole
 * adapter, not per row, and is read at click time by every click callback. The billing callbacks
 * are wrapped as suspend functions for this check.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.order.CreateOrderResponse
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.button.AMSButtonComposeView
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The onItemClicked callback receives the order, whether the Pay button triggered it, and the
 * adapter-wide isIAP value at the moment of the click.
 */
class MyOrdersAdapter(
    var context: Context,
    private val onItemClicked: (CreateOrderResponse, isPayButtonClicked: Boolean, isIAP: Boolean) -> Unit
) : PagingDataAdapter<CreateOrderResponse, MyOrdersAdapter.CustomViewHolder>(DataDifferentiator) {

    /**
     * Replaced on every bind, so each row gets its own nested adapter and this field only holds
     * the most recently bound one.
     */
    private lateinit var mAdapter: MyOrderedProductsAdapter
    /**
     * SupervisorJob keeps a failed billing coroutine from cancelling the other launches in this
     * scope.
     */
    internal val adapterScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The theme colours are read once when the adapter is built, so later theme changes do not
     * reach rows bound by this instance.
     */
    private val itemPrimaryColor = AMSThemeColorUtils.getOrderPrimaryColor()
    private val itemSecondaryColor = AMSThemeColorUtils.getOrderSecondaryColor()
    private val itemSecondary2Color = AMSThemeColorUtils.getOrderSecondary2Color()
    var isIAP: Boolean = false

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // PagingDataAdapter returns null here for placeholder positions, hence the safe calls
        // below.
        val itemPosition = getItem(position)

        holder.orderNumber.setTextColor(itemPrimaryColor.toArgb())
        holder.date.setTextColor(itemSecondary2Color.toArgb())
        holder.price.setTextColor(itemPrimaryColor.toArgb())
        // Every bind must reset this colour, because a recycled holder may still carry the
        // override applied to a non-completed status below.
        holder.status.setTextColor(itemSecondaryColor.toArgb())
        holder.vwSeparator.setBackgroundColor(AMSThemeColorUtils.getDefaultSepColor().toArgb())

        if (ColorUtils.isDarkMode()) {
            holder.root.setBackgroundResource(R.drawable.stroke_card_bg_dark)
        } else {
            holder.root.setBackgroundResource(R.drawable.stroke_card_bg_light)
        }

        holder.orderNumber.text = "#${itemPosition?.id}"

        if (AMSFontUtils.getHasDynamicFonts()) {
            AMSFontUtils.getCurrentHeadingTypeface()?.apply {
                holder.orderNumber.typeface = this
                holder.price.typeface = this
            }
            AMSFontUtils.getCurrentParagraphTypeface()?.apply {
                holder.date.typeface = this
                holder.status.typeface = this
            }
        }

        try {
            val date = Utils.getDate(
                itemPosition?.date_created,
                Utils.parseDate(ApiData.getInstance().getDefaultData(context).date_format)
            )
            // Shows the date part before "T", reformatted by getDate, straight away; the
            // translated text replaces it when it arrives.
            holder.date.text = getDate(itemPosition?.date_created?.split("T")?.get(0) ?: "")

            // The tag marks which date this holder currently shows, so a translation that finishes
            // after the holder was recycled for another order is dropped.
            holder.date.tag = date
            AMSLanguageUtils.downloadLanguageModel(date) { text ->
                if (holder.date.tag == date) holder.date.text = text
            }
        } catch (e: Exception) {
            // Clearing the tag makes any translation still pending for this holder fail its tag
            // check.
            holder.date.tag = null
            holder.date.text = ""
            System.out.print("-------Date Exception in MyOrdersAdapter--------")
        }

        // Only "completed" keeps the secondary colour; every other status, including null, uses
        // custom_text_1.
        if (itemPosition?.status != "completed") holder.status.setTextColor(
            context.getColor(
                R.color.custom_text_1
            )
        )
        holder.status.tag = itemPosition?.status
        if (!itemPosition?.status.isNullOrEmpty()) {
            AMSLanguageUtils.downloadLanguageModel(itemPosition?.status ?: "") { text ->
                if (holder.status.tag == itemPosition?.status) {
                    holder.status.text = ViewUtils.capitalizeFirstLetter(text)
                }
            }
        } else {
            holder.status.text = ""
        }

        val settingsModel = ApiData.getInstance().getSettingsData(context)


        // Going through BigDecimal and toPlainString keeps a value such as "1E+3" from reaching
        // round in exponent form; it becomes "1000".
        val totalBigDecimal = itemPosition?.total?.let { BigDecimal(it) }
        val price = totalBigDecimal?.toPlainString().toString().round(
            settingsModel,
            itemPosition?.currency_symbol!!
        )

        holder.price.text = Html.fromHtml(
            price,
            Html.FROM_HTML_MODE_COMPACT
        )

        val application = context.applicationContext as BaseApplication
        val billingClient = application.billingClient


        // The billing lookup runs only for orders with a single line item, and only while the
        // client is connected.
        if (billingClient.isReady && itemPosition != null) {
            itemPosition.line_items?.let { lineItems ->
                if (lineItems.size == 1) {
                    adapterScope.launch {
                        withContext(Dispatchers.IO) {
                            queryAvailableProducts(
                                lineItems[0].product_id,
                                billingClient
                            ) {
                                // The callback runs once per product details result, whether or
                                // not the product is owned, so being offered as an in-app product
                                // is enough to set isIAP to true.
                                adapterScope.launch {
                                    withContext(Dispatchers.Main) {
                                        isIAP = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Tapping a line item behaves like tapping the card: it is not a Pay click.
        mAdapter = MyOrderedProductsAdapter(
            itemPosition?.line_items!!,
            context,
            itemPosition.currency_symbol!!,
            false,
        ) { onItemClicked(itemPosition, false, isIAP) }
        holder.productRecycler.layoutManager = LinearLayoutManager(holder.productRecycler.context)
        holder.productRecycler.adapter = mAdapter

        holder.root.setOnClickListener {
            onItemClicked(itemPosition, false, isIAP)
        }

        // The button label is translated asynchronously, and the Compose button view is rebuilt
        // when the text arrives.
        AMSLanguageUtils.downloadLanguageStaticModel(
            holder.pay.resources.getString(R.string.Barcode_Pay)
        ) { text ->
            val value = AMSButtonComposeValue()
            value.buttonText = text
            holder.pay.createButtonView(value)
        }


        holder.pay.setOnClickListener {
            // If the order has neither payment URL, the click only replays the view's current
            // animation, if it has one, and never reaches the callback.
            if (itemPosition.order_checkout_payment_url.isNullOrEmpty() && itemPosition.payment_url.isNullOrEmpty()) {
                it.animation?.let { anim -> holder.pay.startAnimation(anim) }
            } else {
                onItemClicked(itemPosition, true, isIAP)
            }
        }

        // payVisibility returns true to hide the button. For example, status "Pending" lowercases
        // to "pending", gives false and shows the button, while a null status gives true and hides
        // it.
        holder.pay.visibility = if (payVisibility(itemPosition)) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.my_orders_rv_item, parent, false)
        )
    }

    /**
     * Returns (true, formatted price) when an owned in-app purchase includes this product id, and
     * (false, null) otherwise. The price can still be null if the details query fails or the
     * product has no one-time offer.
     */
    internal suspend fun checkIfProductPurchased(id: String): Pair<Boolean, String?> {
        val application = context.applicationContext as BaseApplication
        val billingClient = application.billingClient
        val purchases = queryPurchases(billingClient)
        val purchase = purchases.find { it.products.contains(id) }
        return if (purchase != null) {
            val productDetails = fetchProductDetails(listOf(id))
            Pair(
                true, productDetails.find {
                    it.productId == id
                }?.oneTimePurchaseOfferDetails?.formattedPrice
            )
        } else
            Pair(false, null)
    }

    /**
     * The callback fires only on an OK response, once per returned product. It uses the purchased
     * price when checkIfProductPurchased finds one, and otherwise the listed one-time price or "".
     * On an error or an empty result it is never called.
     */
    internal fun queryAvailableProducts(
        id: String,
        billingClient: BillingClient,
        purchaseDetails: (Pair<Boolean, String>) -> Unit
    ) {

        // Create an array list
        val prodList = ArrayList<QueryProductDetailsParams.Product>()

        // Add items to the array list
        prodList.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType("inapp")
                .build()
        )

        // Build product details request
        val q_p = QueryProductDetailsParams.newBuilder().setProductList(prodList).build()

        billingClient.queryProductDetailsAsync(q_p) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productDetails in productDetailsList) {
                    adapterScope.launch {
                        val purchasedPair = checkIfProductPurchased(id)
                        val purchasedPrice = purchasedPair.second
                        if (purchasedPrice == null) {
                            purchaseDetails(
                                Pair(
                                    purchasedPair.first,
                                    productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                                )
                            )
                        } else {
                            purchaseDetails(Pair(purchasedPair.first, purchasedPrice))
                        }
                    }
                }
            }
        }

    }


    /**
     * Rows are the same order when their ids match, and unchanged when the two objects are equal
     * by ==.
     */
    object DataDifferentiator : DiffUtil.ItemCallback<CreateOrderResponse>() {
        override fun areItemsTheSame(
            oldItem: CreateOrderResponse,
            newItem: CreateOrderResponse
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: CreateOrderResponse,
            newItem: CreateOrderResponse
        ): Boolean {

            return oldItem == newItem
        }
    }

    /**
     * Looks up the views once per inflated row, so binding does not repeat findViewById.
     */
    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderNumber: TextView = itemView.findViewById(R.id.orderNumber)
        val date: TextView = itemView.findViewById(R.id.date)
        val price: TextView = itemView.findViewById(R.id.price)
        val status: TextView = itemView.findViewById(R.id.status)
        val productRecycler: RecyclerView = itemView.findViewById(R.id.recycler_view_products)
        val root: ConstraintLayout = itemView.findViewById(R.id.root)
        val pay: AMSButtonComposeView = itemView.findViewById(R.id.pay)
        val vwSeparator: View = itemView.findViewById(R.id.vwSeparator)
    }

    /**
     * Any non-OK response resumes with an empty list, so an error looks the same as having no
     * purchases.
     */
    private suspend fun queryPurchases(billingClient: BillingClient): List<Purchase> {
        return suspendCancellableCoroutine { continuation ->
            val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
            billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(purchases) {}
                } else {
                    continuation.resume(emptyList()) {}
                }
            }
        }
    }


    /**
     * Uses the application's billing client rather than a passed one. As with queryPurchases, a
     * failure yields an empty list.
     */
    private suspend fun fetchProductDetails(productIds: List<String>): List<ProductDetails> {
        return suspendCancellableCoroutine { continuation ->
            val productList = productIds.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            val application = context.applicationContext as BaseApplication
            val billingClient = application.billingClient
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(productDetailsList) {}
                } else {
                    continuation.resume(emptyList()) {}
                }
            }
        }
    }

    /**
     * Turns "yyyy-MM-dd" input into "d MMMM, yyyy" using the default locale's month names. Empty
     * or unparseable input throws inside and returns "".
     */
    @SuppressLint("SimpleDateFormat")
    private fun getDate(date: String): String {
        return try {
            val formatter1 = SimpleDateFormat("yyyy-MM-dd")
            val strDate: Date = formatter1.parse(date)!!

            val formatter = SimpleDateFormat("d MMMM, yyyy")
            formatter.format(strDate)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Lowercasing with Locale.ROOT makes the "pending" comparison independent of case and device
     * locale.
     */
    private fun payVisibility(model: CreateOrderResponse): Boolean {
        return model.status?.lowercase(Locale.ROOT) != "pending"
    }

}
