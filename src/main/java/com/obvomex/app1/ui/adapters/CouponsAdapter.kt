/*
 * Binds each applied coupon into a row with its code, the saved amount formatted by
 * AMSViewUtils.changePriceText and a coloured "Code:" label, and tints texts, icon and background
 * with AMSThemeColorUtils theme colours. Tapping the delete icon reports the coupon code and row
 * position through onItemClicked. The label is first drawn with the literal word "Code" and then
 * redrawn by a callback from AMSLanguageUtils that supplies the translated word.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.cart.CouponsAppliedProduct
import com.obvomex.app1.utililty.Utils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

class CouponsAdapter(
    var context: Context,
    var list: List<CouponsAppliedProduct.CouponProperties>,
    private var onItemClicked: (String, Int) -> Unit,
) :
    RecyclerView.Adapter<CouponsAdapter.CustomViewHolder>() {

    /**
     * Holds the row's views from applied_coupon_row_shade, looked up once per inflation.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var couponName: TextView = itemView.findViewById(R.id.tvCouponName)
        var savedAmount: TextView = itemView.findViewById(R.id.tvSavedAmount)
        var couponCode: TextView = itemView.findViewById(R.id.tvCodeName)
        var deleteCoupon: ImageView = itemView.findViewById(R.id.ivDeleteCoupon)
        var couponApplied: TextView = itemView.findViewById(R.id.couponApplied)
        var parentView: RelativeLayout = itemView.findViewById(R.id.rlParent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = list[position]
        val settingsData = ApiData.getInstance().getSettingsData(context)
        val defaultData = ApiData.getInstance().getDefaultData(context)
        holder.couponName.text = item.code
        // Settings must already be loaded, because the not-null assertion throws if
        // getSettingsData returns null.
        holder.savedAmount.text =
                context.resources.getString(R.string.saved) + ": " + AMSViewUtils.changePriceText(
                    defaultData, Utils, item.amount, settingsData!!)
        // The default label gives the row text before the language callback runs, or if it never
        // runs.
        holder.couponCode.text = Html.fromHtml(
            "<font color=#e4e4e4>Code:</font> <font color=#58d16c>${item.code}</font>",
            Html.FROM_HTML_MODE_COMPACT
        )


        holder.deleteCoupon.setOnClickListener {
            // The position passed is the one captured at this bind, not one read again when the
            // icon is tapped.
            onItemClicked.invoke(item.code, position)
        }

        // These are Compose Color values, converted with toArgb for the View setters below.
        val cartPrimaryColorCompose = AMSThemeColorUtils.getCartPrimaryColor()
        val cartImageArrowColorCompose = AMSThemeColorUtils.getCartImageArrowColor()
        val fontColorCompose = AMSThemeColorUtils.getOrderSecondaryColor()
        val tileBackgroundCompose = AMSThemeColorUtils.getCartTileBackColor()


        holder.couponName.setTextColor(cartPrimaryColorCompose.toArgb())
        holder.savedAmount.setTextColor(cartPrimaryColorCompose.toArgb())
        holder.couponApplied.setTextColor(fontColorCompose.toArgb())
        holder.deleteCoupon.setColorFilter(cartImageArrowColorCompose.toArgb())
        holder.parentView.setBackgroundColor(tileBackgroundCompose.toArgb())

        // Replace the "Code" label with its translation once available
        AMSLanguageUtils.downloadLanguageStaticModel("Code") {
            holder.couponCode.text = Html.fromHtml(
                "<font color=#e4e4e4>${it}:</font> <font color=#58d16c>${item.code}</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
        }

    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {

        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.applied_coupon_row_shade, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
