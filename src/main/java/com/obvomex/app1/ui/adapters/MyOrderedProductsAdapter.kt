/*
 * Binds order line items into rows showing image, formatted price, title, variation text and
 * quantity, with colours and fonts taken from the shared theme and font helpers. Each row's tag is
 * set to its item, and the async translation callbacks for title and variations write only while
 * the tag is still that item, so a recycled row keeps its new content. Settings data is fetched on
 * each bind and drives price rounding, whether the rating bar shows and whether taps open a review
 * through the callback with the item's product id. In order detail mode a separator appears above
 * every row but the first, while in list mode both the separator and the rating bar are hidden.
 */
package com.obvomex.app1.ui.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.order.LineItem
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import io.sentry.android.core.SentryLogcatAdapter
import java.math.BigDecimal

class MyOrderedProductsAdapter(
    private var itemList: ArrayList<LineItem>,
    var context: Context,
    var symbol: String,
    private var isOrderDetail: Boolean,
    private var onReviewClick: (String) -> Unit
) : RecyclerView.Adapter<MyOrderedProductsAdapter.CustomViewHolder>() {
    /**
     * Both colours are read once, when the adapter is built, so later theme changes do not reach
     * an existing adapter.
     */
    private val itemPrimaryColor: Color = AMSThemeColorUtils.orderPrimaryColor

    private val itemSecondaryColor: Color = AMSThemeColorUtils.orderSecondary2Color

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_my_orders_ordereditem, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.variations.setTextColor(itemSecondaryColor.toArgb())
        holder.productTitle.setTextColor(itemPrimaryColor.toArgb())
        holder.price.setTextColor(itemPrimaryColor.toArgb())
        val item = itemList[position]
        holder.itemView.tag = item
        // Each typeface is applied only when it is non-null, so a missing heading or paragraph
        // font leaves the view's current one in place.
        if (AMSFontUtils.hasDynamicFonts) {
            val headingTypeface = AMSFontUtils.currentHeadingTypeface
            if (headingTypeface != null) {
                holder.productTitle.typeface = headingTypeface
                holder.price.typeface = headingTypeface
            }
            val paragraphTypeface = AMSFontUtils.currentParagraphTypeface
            if (paragraphTypeface != null) {
                holder.variations.typeface = paragraphTypeface
                holder.quantity.typeface = AMSFontUtils.currentParagraphTypeface
            }
        }

        //show product image
        if (item.image != null && item.image!!.src != null) {
            AMSViewUtils.setOrderImage(
                context,
                item.image?.src ?: "",
                holder.productImage
            )
        }
        AMSViewUtils.setOrderImage(
            context,
            item.ams_order_thumbnail,
            holder.productImage
        )

        // Fetched on each bind; the click listeners below keep this instance for their checks.
        val settingsData = ApiData.getInstance().getSettingsData(context)

        //show product price
        val total = item.subtotal.trim()
        var price = "0.00"
        try {
            if (total.isNotEmpty()) {
                val price1 = BigDecimal(total).toPlainString()
                price = price1.round(settingsData, symbol)
            }
        } catch (e: NumberFormatException) {
            SentryLogcatAdapter.e("PriceError", "Invalid number format for total: " + item.total, e)
        }

        // Parsed as HTML so that any markup or entities in the formatted price are rendered rather
        // than shown as raw text.
        holder.price.text = Html.fromHtml(
            price,
            Html.FROM_HTML_MODE_COMPACT
        )


        //show product name
        if (item.parent_name == null || item.parent_name.isEmpty()) {
            holder.productTitle.text = (item.name)

            AMSLanguageUtils.downloadLanguageModel(
                item.name
            ) { text -> if (holder.itemView.tag === item) holder.productTitle.text = text }
        } else {
            holder.productTitle.text = (item.parent_name)

            AMSLanguageUtils.downloadLanguageModel(
                item.parent_name
            ) { text -> if (holder.itemView.tag === item) holder.productTitle.text = text }
        }

        //show variations
        var variant = ""

        // Keys containing an underscore are skipped, and the rest are joined as "key: value" with
        // a comma and no space. For example, Color=Red, _sku=42 and Size=M give "Color: Red,Size:
        // M".
        if (item.meta_data != null && !item.meta_data!!.isEmpty()) {
            var count = 0
            for (meta in item.meta_data!!) {
                if (!meta.display_key.contains("_")) {
                    try {
                        if (count < item.meta_data!!.size && variant.isNotEmpty()) {
                            variant += ","
                        }
                        variant += (meta.display_key + ": " + meta.display_value)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                count++
            }
        }
        // Visibility is set in both branches because a recycled row may have been hidden or shown
        // by its previous item.
        if (variant.isNotEmpty()) {
            holder.variations.visibility = View.VISIBLE
            holder.variations.text = variant

            AMSLanguageUtils.downloadLanguageModel(
                variant
            ) { text -> if (holder.itemView.tag === item) holder.variations.text = text }
        } else {
            ViewUtils.gone(holder.variations)
        }

        //show quantity
        holder.quantity.text = (item.quantity.toString())

        //show order separator and rating
        if (isOrderDetail) {
            if (position == 0) {
                holder.vwSeparator.visibility = View.GONE
            } else {
                holder.vwSeparator.visibility = View.VISIBLE
            }
            holder.vwSeparator.setBackgroundColor(AMSThemeColorUtils.defaultSepColor.toArgb())
        } else {
            holder.vwSeparator.visibility = View.GONE
            holder.rating.visibility = View.GONE
        }
        // When review rating is disabled in settings, the bar is hidden in either mode.
        if (!Utils.isReviewRatingEnabled(settingsData)) {
            holder.rating.visibility = View.GONE
        }

        // The rating bar and the whole row call back only when writing reviews is allowed;
        // otherwise taps do nothing.
        holder.rating.setOnClickListener {
            if (Utils.isWriteReview(settingsData)) {
                onReviewClick(item.product_id)
            }
        }

        holder.orderRoot.setOnClickListener {
            if (Utils.isWriteReview(settingsData)) {
                onReviewClick(item.product_id)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }


    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val variations: TextView = itemView.findViewById(R.id.txtVariations)
        val productImage: ImageView = itemView.findViewById(R.id.productImage)
        val quantity: TextView = itemView.findViewById(R.id.txtQuantity)

        val price: TextView = itemView.findViewById(R.id.txtPrice)

        val rating: RatingBar = itemView.findViewById(R.id.rating)
        val vwSeparator: View = itemView.findViewById(R.id.vwSeparator)

        val orderRoot: View = itemView.findViewById(R.id.orderRoot)
    }
}
