/*
 * Binds each product Value into a card row that shows its image, title, optional rating, stock
 * message, prices and a discount badge, and reports card taps through onItemClicked. Every bind
 * reads the default and settings data from the ApiData singleton. The settings scan writes two
 * adapter-wide fields that later binds also read. Price, stock and badge details come from Utils
 * helpers that return pairs or triples, and the bind code splits these into texts and colours. The
 * wishlist icon and compose view are hidden in every row.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.app1.utililty.ViewUtils.changeToFloat
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.loadImage
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.strikeThroughText
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.baselibrary.composeview.AmsComposeView

class CartRecentProductsAdapter(
    var context: Context,
    var list: List<Value>,
    private var onItemClicked: (Value) -> Unit
) : RecyclerView.Adapter<CartRecentProductsAdapter.CustomViewHolder>() {


    /**
     * This is shared by all rows rather than kept per row: it is set during the settings scan and
     * kept for later binds. It stays false until a settings entry with the reviews id is found.
     */
    private var isProductRatingEnabled: Boolean = false
    /**
     * The stock format setting, passed to Utils.getStockStatus; it stays empty when settings are
     * null or have no stock-format entry.
     */
    private var stockStatus: String = ""

    /**
     * Looks up the child views once per inflated recycler_row_view_category layout, so binds reuse
     * them instead of searching the view tree.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val compView: AmsComposeView = itemView.findViewById(R.id.compView)
        val ivRecentProduct: ImageView = itemView.findViewById(R.id.ivRecentProduct)
        val cvParent: CardView = itemView.findViewById(R.id.cv_parent)
        val tvRecentProductTitle: TextView = itemView.findViewById(R.id.tvRecentProductTitle)
        val llRating: LinearLayout = itemView.findViewById(R.id.llRating)
        val ratingBar: RatingBar = itemView.findViewById(R.id.ratingBar)
        val tvReviewCount: TextView = itemView.findViewById(R.id.tvReviewCount)
        val tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        val tvNewPrice: TextView = itemView.findViewById(R.id.tvNewPrice)
        val tvQuantity: TextView = itemView.findViewById(R.id.tvQuantity)
        val cvProductPercentage: CardView = itemView.findViewById(R.id.cv_productPercentage)
        val tvDiscountPercent: TextView = itemView.findViewById(R.id.tvDiscountPercent)
        val ivWishList: ImageView = itemView.findViewById(R.id.ivWishList)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = list[position]
        val defaultData = ApiData.getInstance().getDefaultData(context)

        // The badge is set on its own and reads its own copy of the default data.
        setDiscountPercentIcon(item, holder.cvProductPercentage, holder.tvDiscountPercent)
        gone(holder.compView)

        // Read the review and stock display settings
        val settingsData = ApiData.getInstance().getSettingsData(context)
        if (settingsData!=null) {
            // Every entry is checked, so if an id appears twice the last value wins. Only the
            // exact value "yes" enables ratings; for example "Yes" or "no" leaves them off.
            for (i in settingsData.indices) {
                if (settingsData[i].id == "woocommerce_enable_reviews") {
                    isProductRatingEnabled = settingsData[i].value == "yes"
                }

                if (settingsData[i].id == "woocommerce_stock_format") {
                    this.stockStatus = settingsData[i].value.toString()
                }
            }
        }
        val imgObj = item.images
        // Only the first image is used. A null or empty list still calls loadImage, passing null.
        if (imgObj != null && imgObj.isNotEmpty()) {
            loadImage(holder.ivRecentProduct, (imgObj[0] as Image).src)
        } else {
            loadImage(holder.ivRecentProduct, null)
        }


        val tvQuantity: TextView = holder.tvQuantity
        // This local shadows the field. The field is the format setting; this is the pair for the
        // item, whose first value is the message and whose second value picks the colour (true
        // gives accent, false gives widget title colour).
        val stockStatus = Utils.getStockStatus(item, this.stockStatus, tvQuantity.context)
        val stockMsg = stockStatus.first
        if (!stockMsg.isNullOrEmpty()) {
            tvQuantity.text = stockMsg
            if (stockStatus.second){
                tvQuantity.setTextColor(tvQuantity.context.getColor(R.color.colorAccent))
            }else{
                tvQuantity.setTextColor(tvQuantity.context.getColor(R.color.AMSWidgetTitleColor))
            }
        }

        // A null or empty message hides the line, and the text from an earlier bind stays in the
        // hidden view.
        visibleOnlyIf(tvQuantity, !stockMsg.isNullOrEmpty())
        holder.tvRecentProductTitle.text = asHtmlString(item.name)

        // The rating and count below are filled even when the rating row is hidden.
        visibleOnlyIf(holder.llRating, isProductRatingEnabled)
        holder.ratingBar.rating = changeToFloat(item.average_rating)
        holder.tvReviewCount.text = "(${item.rating_count})"

        // prices.first is the old price and prices.second the current price, both formatted by
        // getPriceDecimals.
        val prices = Utils.getPrice(item, defaultData)
        // The struck-through old price appears only when it is non-empty and the item is on sale;
        // otherwise it is hidden.
        if (prices.first.isNotEmpty() && item.on_sale) {
            show(holder.tvOldPrice)
            strikeThroughText(
                holder.tvOldPrice,
                Utils.getPriceDecimals(prices.first, context)
            )
        } else {
            gone(holder.tvOldPrice)
        }

        holder.tvNewPrice.text = Utils.getPriceDecimals(prices.second, context)

        // The click passes the Value bound in this call to the caller's callback.
        holder.cvParent.setOnClickListener {
            onItemClicked.invoke(item)
        }

        gone(holder.ivWishList)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_row_view_category,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Shows the badge only for items on sale whose theme has enable_discount_badge equal to 1, and
     * hides it otherwise.
     */
    @SuppressLint("SetTextI18n")
    private fun setDiscountPercentIcon(
        item: Value, cvProductPercentage: CardView, tvDiscountPercent: TextView
    ) {

        val defaultData = ApiData.getInstance().getDefaultData(context)

        if (item.on_sale) {

            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! ==1)
            {
                show(cvProductPercentage)
                // All three calls use the same arguments. The first value is the discount amount,
                // the second is the badge colour and the third is the text colour, which may be
                // empty.
                val textColor = Utils.getDiscountBadgeColorDetails(defaultData, item).third
                val discount = Utils.getDiscountBadgeColorDetails(defaultData, item).first
                val discountColor = Utils.getDiscountBadgeColorDetails(defaultData, item).second
                // The badge background is tinted in every shown case, whatever the text becomes.
                cvProductPercentage.background.setTint(Color.parseColor(discountColor))

                // Unless this flag is 1, the badge shows just "%" and not the amount.
                if(defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! !=1){
                    tvDiscountPercent.text = "%"
                    if(textColor.isNotEmpty()) {
                        tvDiscountPercent.setTextColor(Color.parseColor(textColor))
                    }
                }
                else {
                    // The amount is shown only when it parses to a non-zero number; for example
                    // "25" gives "25%", while "0" or "" gives just "%".
                    if(discount.isNotEmpty() && discount.toInt()!=0) {
                        // In every branch, text colour is applied only when it is non-empty, so an
                        // empty value keeps the layout's colour.
                        if(textColor.isNotEmpty()) {
                            tvDiscountPercent.setTextColor(Color.parseColor(textColor))
                        }
                        tvDiscountPercent.text = discount+'%'
                    }
                    else
                    {
                        tvDiscountPercent.text = "%"
                        if(textColor.isNotEmpty()) {
                            tvDiscountPercent.setTextColor(Color.parseColor(textColor))
                        }
                    }
                }
            }
            else{
                gone(cvProductPercentage)
            }
        }
        else {
            gone(cvProductPercentage)
        }

    }
}
