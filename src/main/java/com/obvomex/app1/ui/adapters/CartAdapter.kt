/*
 * Shows each cart product as a RecyclerView row and lets the user change its quantity or remove
 * it. onCreateViewHolder inflates a row, and CustomViewHolder looks up its views. onBindViewHolder
 * fills those views, starts translation calls for the title and attributes, and wires the plus,
 * minus and delete buttons. A quantity change is first saved through
 * ApiData.setCartQuantityWithId. Only when that returns true does the row show the new number,
 * recompute its price through setCartPrice, and report the change to onItemClicked. The row's
 * itemView tag holds the bound item, so late translation results can tell whether the row still
 * shows it.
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
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * onItemClicked gets isDeleted true with updatedQuantity 0 from the delete button. It gets false
 * with the new quantity after a plus or minus change has been saved. The position passed is the
 * one given when the row was bound.
 */
class CartAdapter(
    var context: Context,
    var list: List<CartProductItem>,
    private var onItemClicked: (item: CartProductItem, isDeleted: Boolean, position: Int, updatedQuantity: Int) -> Unit
) :
    RecyclerView.Adapter<CartAdapter.CustomViewHolder>() {
    /**
     * These theme colors are read once, when the adapter is built, so a later change in
     * AMSThemeColorUtils only shows up in a new adapter.
     */
    private val itemPrimaryColor = AMSThemeColorUtils.cartPrimaryColor
    private val itemSecondaryColor = AMSThemeColorUtils.cartSecondaryListColor
    private val imgArrowColor = AMSThemeColorUtils.cartImageArrowColor
    private val itemPlusMinusColor = AMSThemeColorUtils.cartPlusMinusColor
    private val itemQtyColor = AMSThemeColorUtils.cartQtyTextColor

    /**
     * Each view is looked up once per inflated row, and every later bind of a recycled row reuses
     * these references.
     */
    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var cartImage: ImageView = view.findViewById(R.id.iv_cart_image)
        var cartTitle: TextView = view.findViewById(R.id.tv_cart_title)
        var cartPrice: TextView = view.findViewById(R.id.tv_cart_price)
        var cartQuantity: TextView = view.findViewById(R.id.tv_cart_quantity)
        var cartVariations: TextView = view.findViewById(R.id.tv_cart_variations)
        var cartDeleteProduct: ImageView = view.findViewById(R.id.iv_cart_delete)
        var cartAddQuantity: ImageView = view.findViewById(R.id.iv_cart_add_quantity)
        var cartDeleteQuantity: ImageView = view.findViewById(R.id.iv_cart_delete_quantity)
        var rlAddToCart: RelativeLayout = view.findViewById(R.id.rl_add_to_cart)

    }

    /**
     * The row's title and variations are each set directly and then overwritten by whichever
     * translation callback runs later while the row still shows the same item.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val cartItem = this.list[position]
        // The price is rendered from cartItem.value; setCartPrice clears the text when value is
        // null.
        setCartPrice(cartItem, holder)

        ViewUtils.loadImage(holder.cartImage, cartItem.imageUrl)

        // set cart item title
        holder.cartTitle.text = cartItem.name
        // The tag is set before any translation request starts, so every callback can compare it
        // with === against its own item. When the row is rebound to another item, the tag changes
        // and late results for the old item are dropped.
        holder.itemView.tag = cartItem

        // translate the cart item title
        AMSLanguageUtils.downloadLanguageModel(cartItem.name) { translation ->
            if (holder.itemView.tag === cartItem) holder.cartTitle.text = translation
            return@downloadLanguageModel Unit
        }

        // identify the language of the cart item title
        AMSLanguageUtils.identifyLanguage(cartItem.name) { (isEnglish, translation) ->
            if (isEnglish) {
                // This runs only when identifyLanguage reports isEnglish. It passes the title
                // together with the translation value that came with that result.
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    cartItem.name,
                    translation
                ) { titleModel ->
                    if (holder.itemView.tag === cartItem) holder.cartTitle.text = titleModel
                    return@downloadLanguageModelWithSourceString Unit
                }
            }

        }

        holder.cartTitle.setTextColor(itemPrimaryColor.toArgb())
        holder.cartVariations.setTextColor(itemSecondaryColor.toArgb())
        holder.cartQuantity.setTextColor(itemQtyColor.toArgb())
        holder.cartAddQuantity.setColorFilter(itemPlusMinusColor.toArgb())
        holder.cartDeleteQuantity.setColorFilter(itemPlusMinusColor.toArgb())
        holder.cartDeleteProduct.setColorFilter(imgArrowColor.toArgb())

        // The row background follows dark mode, and it is reset on every bind so a recycled row
        // never keeps the other variant.
        val drawable = if (ColorUtils.isDarkMode()) {
            R.drawable.logo_pattern_image_back_dark
        } else {
            R.drawable.logo_pattern_image_back
        }
        holder.rlAddToCart.setBackgroundResource(drawable)

        ViewUtils.loadImageWithCorner(holder.cartImage, cartItem.imageUrl)
        holder.cartVariations.text = cartItem.attributes

        AMSLanguageUtils.downloadLanguageModel(cartItem.attributes) {
            if (holder.itemView.tag === cartItem) holder.cartVariations.text = it
            return@downloadLanguageModel Unit
        }

        // Delete reports isDeleted true with quantity 0. The minus button also reaches this
        // listener through performClick.
        holder.cartDeleteProduct.setOnClickListener {
            onItemClicked(cartItem, true, position, 0)
        }

        // Rows with an empty attributes string hide the variations line instead of leaving a blank
        // gap.
        if (cartItem.attributes.isEmpty()) {
            holder.cartVariations.visibility = View.GONE
        } else {
            holder.cartVariations.visibility = View.VISIBLE
        }

        // increment the cart quantity
        holder.cartAddQuantity.setOnClickListener {
            // There are three cases. When sold_individually is false, the quantity goes up, capped
            // by stock if manage_stock is true. When it is null, the else-if branch below adds one
            // without any stock check. When it is true, the button does nothing.
            if (cartItem.originalProduct?.sold_individually == false) {
                // The current quantity is read from the shown text rather than cartItem.quantity,
                // so repeated taps build on earlier saved changes. toInt throws if the text is not
                // a whole number.
                var quantity = holder.cartQuantity.text.toString().toInt()
                if (cartItem.value?.manage_stock is Boolean && cartItem.value?.manage_stock == true) {
                    // A missing stock_quantity becomes -1, which blocks any increase. Example:
                    // quantity 4 with stock 5 becomes 5; at 5 with stock 5 the tap is ignored.
                    val stock = cartItem.value?.stock_quantity ?: -1
                    if (stock != -1 && quantity < stock) {
                        quantity++
                        if (ApiData.getInstance()
                                .setCartQuantityWithId(context, cartItem.id, quantity.toString())
                        ) {
                            // The UI changes only after the save returns true. On false the row
                            // keeps its old number and onItemClicked is not called.
                            holder.cartQuantity.text = quantity.toString()
                            setCartPrice(cartItem, holder)
                            onItemClicked(cartItem, false, position, quantity)
                        }
                    }
                } else {
                    quantity++
                    if (ApiData.getInstance()
                            .setCartQuantityWithId(context, cartItem.id, quantity.toString())
                    ) {
                        holder.cartQuantity.text = quantity.toString()
                        setCartPrice(cartItem, holder)
                        onItemClicked(cartItem, false, position, quantity)
                    }
                }
            } else if (cartItem.originalProduct?.sold_individually != true) {
                // increment the cart quantity
                val quantity = holder.cartQuantity.text.toString().toInt() + 1
                // This branch covers a null sold_individually and adds one without looking at
                // manage_stock or stock.
                if (ApiData.getInstance()
                        .setCartQuantityWithId(context, cartItem.id, quantity.toString())
                ) {
                    holder.cartQuantity.text = quantity.toString()
                    setCartPrice(cartItem, holder)
                    onItemClicked(cartItem, false, position, quantity)
                }
            }
        }

        // decrement the cart quantity
        holder.cartDeleteQuantity.setOnClickListener {
            // Example: quantity 3 is saved as 2. At quantity 1 the item is removed through the
            // delete button instead of going to 0.
            if (cartItem.originalProduct?.sold_individually == false) {
                val quantity = holder.cartQuantity.text.toString().toInt()
                if (quantity > 1) {
                    // decrement the cart quantity
                    val quantity = holder.cartQuantity.text.toString().toInt() - 1
                    if (ApiData.getInstance()
                            .setCartQuantityWithId(context, cartItem.id, quantity.toString())
                    ) {
                        holder.cartQuantity.text = quantity.toString()
                        setCartPrice(cartItem, holder)
                        onItemClicked(cartItem, false, position, quantity)
                    }
                } else {
                    // performClick runs the delete listener, so removal goes through onItemClicked
                    // with isDeleted true, and setCartQuantityWithId is not called.
                    holder.cartDeleteProduct.performClick()
                }
            } else if (cartItem.originalProduct?.sold_individually != true) {
                // This branch covers a null sold_individually and follows the same rule, where a
                // quantity of 1 or less triggers delete.
                val quantity = holder.cartQuantity.text.toString().toInt()
                if (quantity > 1) {
                    // decrement the cart quantity
                    val quantity = holder.cartQuantity.text.toString().toInt() - 1
                    if (ApiData.getInstance()
                            .setCartQuantityWithId(context, cartItem.id, quantity.toString())
                    ) {
                        holder.cartQuantity.text = quantity.toString()
                        setCartPrice(cartItem, holder)
                        onItemClicked(cartItem, false, position, quantity)
                    }
                } else {
                    holder.cartDeleteProduct.performClick()
                }
            }
        }

        // The quantity text is set after the listeners are attached. They read it only when
        // clicked, so the first tap sees this value. It also replaces whatever number a recycled
        // row showed.
        holder.cartQuantity.text = cartItem.quantity

        // When hasDynamicFonts is false, the typefaces are not touched here and stay as the row
        // already had them.
        if (AMSFontUtils.hasDynamicFonts) {
            holder.cartTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            holder.cartVariations.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            holder.cartPrice.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            holder.cartQuantity.typeface = AMSFontUtils.getCurrentParagraphTypeface()
        }

    }


    /**
     * attachToRoot is false because RecyclerView adds the row itself. Every row uses the same
     * layout, whatever its viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_cart, parent, false)
        return CustomViewHolder(view)
    }

    /**
     * Builds the HTML price text of the product
     *
     * @param cartItem the cart product
     * @param defaultData contains the currency symbol
     * @return return the HTML String of the Product Price
     */
    private fun getPrice(
        cartItem: CartProductItem,
        defaultData: DefaultData,
        regularPrice: String,
        salePrice: String
    ): String {

        // The currency symbol is stripped from the first formatted price so the rest can be parsed
        // as a number.
        val currencyPosition = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
        val getSalePrice = Utils.getPrice(cartItem.value!!, defaultData)

        val currentSalePrice = getSalePrice.first.replace(currencyPosition, "")
        // Example: if the first price is the currency symbol followed by 12.50, stripping gives
        // 12.5, which enables the struck-through form. Any text that does not parse counts as 0
        // and falls to a later branch.
        val isSalePrice = currentSalePrice.toFloatOrNull() ?: 0.0f
        val darkMode = ColorUtils.isDarkMode()
        // The struck price uses a muted grey and the current price uses plain black or white,
        // depending on dark mode.
        val striked = if (darkMode) "#525252" else "#a1a1a1"
        val normal = if (darkMode) "#FFFFFF" else "#000000"
        // setCartPrice passes the first formatted price as regularPrice and the second as
        // salePrice. With onSale set and a nonzero parsed value, the first is struck through and
        // the second is shown after it.
        return when {
            salePrice.isNotEmpty() && cartItem.onSale && isSalePrice != 0.0f -> {
                "<s><font color='$striked'>$regularPrice</font></s> <font color='$normal'>$salePrice</font>"
            }

            salePrice.isNotEmpty() -> {
                "<font color='$normal'>$salePrice</font>"
            }

            else -> {
                "<font color='$normal'>$regularPrice</font>"
            }
        }

    }


    /**
     * The price is shown from Utils.getPrice's two values after AMSViewUtils.changePriceText
     * formats each one with the settings data.
     */
    private fun setCartPrice(cartItem: CartProductItem, holder: CustomViewHolder) {
        // currency symbol from the settings
        val defaultData = ApiData.getInstance().getDefaultData(context)
        // With a null value the price text is cleared.
        if (cartItem.value != null) {
            // get the price of the product
            val getPrice = Utils.getPrice(cartItem.value!!, defaultData)

            val settingsData = ApiData.getInstance().getSettingsData(context)

            var salePrice = AMSViewUtils.changePriceText(defaultData, Utils, getPrice.first, settingsData)

            var dispPrice =
                AMSViewUtils.changePriceText(defaultData, Utils, getPrice.second, settingsData)
            // An empty formatted price becomes "0.0", so the HTML never holds an empty price slot.
            if (salePrice.isEmpty()) {
                salePrice = "0.0"
            }
            if (dispPrice.isEmpty()) {
                dispPrice = "0.0"
            }

            // Html.fromHtml with a flags argument needs API level 24 or newer. The strike and font
            // tags become spans in the TextView.
            holder.cartPrice.text =
                Html.fromHtml(getPrice(cartItem, defaultData, salePrice, dispPrice), Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.cartPrice.text = ""
        }
    }

    /**
     * The list is a var. After reassigning it, one of RecyclerView's notify methods must be called
     * for rows to rebind.
     */
    override fun getItemCount(): Int {
        return this.list.size
    }
}
