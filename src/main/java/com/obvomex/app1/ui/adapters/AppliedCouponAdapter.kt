/*
 * Shows applied cart coupons as RecyclerView rows, each with its code, an optional free-shipping
 * label, a remove cross and a forward arrow. onCreateViewHolder inflates applied_coupon_item, and
 * onBindViewHolder fills the row from list[position], styles it from the theme, dark-mode and font
 * utilities, and sends every click to the single onItemClicked callback, whose Boolean tells
 * removal apart from selection.
 */
package com.obvomex.app1.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.network.models.cart.CouponModelElement
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * getItemCount reads list.size on every call, so reassigning list changes the row count the next
 * time RecyclerView asks for it.
 */
class AppliedCouponAdapter(
    var context: Context,
    var list: List<CouponModelElement>,
    var onItemClicked: (CouponModelElement, remove: Boolean) -> Unit
) : RecyclerView.Adapter<AppliedCouponAdapter.CustomViewHolder>() {

    /**
     * Looks up the row's child views once per inflated layout, so each bind reuses them instead of
     * repeating findViewById.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val freeShipping: TextView = view.findViewById(R.id.freeShipping)
        val imgCross: ImageView = view.findViewById(R.id.ivCancel)
        val parentView: RelativeLayout = view.findViewById(R.id.rlParentView)
        val arrowNext: ImageView = view.findViewById(R.id.arrowNext)
        val codeText: TextView = view.findViewById(R.id.count)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        val item = list[position]


        // The arrow and the whole row both report selection with remove = false; only the cross
        // passes true.
        holder.arrowNext.setOnClickListener {
            onItemClicked.invoke(item, false)
        }

        // free_shipping is force-unwrapped, so a coupon whose flag is null throws here instead of
        // hiding the label.
        if (item.free_shipping!!) {
            ViewUtils.show(holder.freeShipping)
        } else {
            ViewUtils.gone(holder.freeShipping)
        }

        holder.imgCross.setOnClickListener {
            onItemClicked.invoke(item, true)
        }

        holder.codeText.text = item.code

        holder.parentView.setOnClickListener {
            onItemClicked.invoke(item, false)
        }

        // Picks a drawable resource id, not a color: the dark variant when ColorUtils reports dark
        // mode, otherwise the regular cart item background.
        var backgroundColor = if (ColorUtils.isDarkMode())
            R.drawable.cart_item_drawable_for_dark
        else
            R.drawable.cart_item_drawable

        val cartPrimaryColor = AMSThemeColorUtils.cartPrimaryColor
        val cartImageArrowColor = AMSThemeColorUtils.cartImageArrowColor
        val productCount = AMSThemeColorUtils.orderSecondaryColor

        // The label text is set only inside this callback, to whatever string
        // downloadLanguageModel hands back for the free-shipping resource.
        AMSLanguageUtils.downloadLanguageModel(context.getString(R.string.free_shipping)) {
            holder.freeShipping.text = it
        }

        holder.parentView.setBackgroundResource(backgroundColor)

        // The theme values are Compose Color objects, so toArgb converts each one to the packed
        // Int that the View setters take.
        holder.freeShipping.setTextColor(cartPrimaryColor.toArgb())

        holder.arrowNext.setColorFilter(cartImageArrowColor.toArgb())

        holder.imgCross.setColorFilter(cartImageArrowColor.toArgb())


        holder.codeText.setTextColor(productCount.toArgb())


        // dynamic fonts
        if (AMSFontUtils.hasDynamicFonts) {
            // Without dynamic fonts the layout's own typefaces stay in place.
            holder.freeShipping.setTypeface(AMSFontUtils.currentParagraphTypeface)
            holder.codeText.setTypeface(AMSFontUtils.currentParagraphTypeface)

        }
    }


    /**
     * attachToRoot is false because RecyclerView adds the row to its parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.applied_coupon_item, parent, false)
        )

    override fun getItemCount() = list.size
}
