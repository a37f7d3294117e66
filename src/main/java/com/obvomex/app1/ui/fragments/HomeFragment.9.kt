package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.app1.utililty.ViewUtils.changeToFloat
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.loadImage
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.strikeThroughText
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.asHtmlString2
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

/**
 * Home screen fragment. Each sale-products section it builds gets its own view, grid and adapter,
 * and those live inside the parent layout.
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {
    private lateinit var defaultData: DefaultData

    /**
     * While false, the rating bar and rating count are hidden on every sale row.
     */
    private var isProductRatingEnabled: Boolean = false
    private var stockStatus: String = ""
    /**
     * One instance is shared as the divider drawable by both decorations of every sale section, so
     * any change to it shows in all of them at once.
     */
    private val shapeDrawable: GradientDrawable = GradientDrawable()

    /**
     * Reassigned each time a sale section is added, so it holds only the most recently built
     * section's adapter.
     */
    private lateinit var saleProductsAdapter: CommonRecyclerAdapter<Value>

    @SuppressLint("SetTextI18n")
    private fun addSaleProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        val newView = addLayout(R.layout.section_sale_products)
        val rootBlockView: RelativeLayout = newView.findViewById(R.id.rootBlockView)
        val rootBackbroundView: AmsComposeView = newView.findViewById(R.id.rootBackbroundView)
        val buttonBackgroundView: AmsComposeView = newView.findViewById(R.id.buttonBackgroundView)
        val labelCard: CardView = newView.findViewById(R.id.labelCard)
        val productListRecyclerView: RecyclerView = newView.findViewById(R.id.productListRecyclerView)
        val txtLabel: TextView = newView.findViewById(R.id.txtLabel)
        val arrowCard: CardView = newView.findViewById(R.id.arrowCard)
        val arrowIcon: ImageView = newView.findViewById(R.id.arrowIcon)
        // This local drawable shadows the class-level shapeDrawable. It styles only the label
        // card. The list dividers below reach the field through this@HomeFragment, not this one.
        val shapeDrawable =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
                // Stroke width and corner radius are in pixels, not dp, so they look thinner on
                // denser screens.
                setStroke(4, AMSThemeColorUtils.homeSepartor.toArgb())
                cornerRadius = 20f
            }

        labelCard.background = shapeDrawable
        // A plain color string colors the root view directly. A color object is drawn by the
        // compose background view instead.
        if (dashboardData.style.section_bg_color_object == null) {
            rootBlockView.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    isSection
                )
            )
        } else {
            rootBackbroundView.createBackgroundColor(
                getSectionBackColorModel(
                    dashboardData,
                    isSection
                )
            )
        }
        // Falls back to white when no button color string is set. Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (dashboardData.style.section_button_color_object == null) {
            labelCard.setCardBackgroundColor(
                Color.parseColor(
                    if (dashboardData.style.section_button_color != null
                    ) dashboardData.style.section_button_color else "#FFFFFF"
                )
            )
        } else {
            // With a color object present but no app_data, the button background is left as
            // inflated.
            if (dashboardData.style.section_button_color_object.app_data != null)
                buttonBackgroundView.createBackgroundColor(
                    ColorUtils.getCustomBackgroundColor(
                        dashboardData.style.section_button_color_object.app_data
                    )
                )
        }
        arrowCard.setDebouncedClickListener {
            onViewAllClick(dashboardData)
        }

        // Inside the translation callback, `it` is the translated text and shadows the dashboard
        // item. The untranslated label shows until the callback fires.
        dashboardData.let {
            txtLabel.text = it.label.asHtmlString()
            /** Internationalization */
            AMSLanguageUtils.downloadLanguageModel(dashboardData.label.asHtmlString()) {
                txtLabel.text = it
            }

            txtLabel.setTextColor(getSectionTextColor(dashboardData))
            if (AMSFontUtils.getHasDynamicFonts()) txtLabel.typeface =
                AMSFontUtils.getCurrentHeadingTypeface()

            arrowIcon.imageTintList =
                ColorStateList.valueOf(getSectionIconColor(dashboardData))

            // Without app_data the arrow uses the plain color string. With it, the arrow uses the
            // first color's hex, and stays uncolored if the color list is empty.
            if (dashboardData.style.section_button_color_object?.app_data == null) {
                arrowCard.setCardBackgroundColor(
                    getSectionBackColorStr1(
                        dashboardData.style.section_button_color,
                        true
                    )
                )
            } else {
                if (dashboardData.style.section_button_color_object?.app_data?.colors.hasData())
                    arrowCard.setCardBackgroundColor(
                        getSectionBackColorStr1(
                            dashboardData.style.section_button_color_object?.app_data?.colors?.get(
                                0
                            )?.hex, true
                        )
                    )
            }
            // A null value becomes an empty list. The list is capped at 4 items, which fill at
            // most 2 rows of the 2-column grid; for example, 7 products show as 4.
            var dataList: List<Value> = dashboardData.value ?: ArrayList()
            if (dataList.size > 4) {
                dataList = dataList.subList(0, 4)
            }

            saleProductsAdapter = CommonRecyclerAdapter(
                R.layout.fragment_featured_product_list_row,
                dataList
            ) { _, product, _, itemView ->
                bindSaleProductItem(itemView, product)
            }
            productListRecyclerView.layoutManager =
                GridLayoutManager(requireContext(), 2)
            productListRecyclerView.adapter = saleProductsAdapter

            // Once laid out, stretch the compose background to the block's height
            productListRecyclerView.post {
                rootBackbroundView.minimumHeight = rootBlockView.height
            }

            /** Draw a shapeDrawable between list items */
            productListRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.HORIZONTAL
                ).apply {
                    setDrawable(this@HomeFragment.shapeDrawable)
                }
            )
            productListRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    setDrawable(this@HomeFragment.shapeDrawable)
                }
            )

            // An empty section hides its block, but the separator below is still added.
            if (dashboardData.value.isNullOrEmpty()) {
                rootBlockView.gone()
            }
        }
        addSeparator()
    }

    /**
     * Runs on every row bind, so all listeners and visibilities are set again each time, and a
     * recycled row takes on the current item.
     */
    private fun bindSaleProductItem(newView: View, item: Value) {
        val img: ImageView = newView.findViewById(R.id.img)
        val ratingBar: RatingBar = newView.findViewById(R.id.ratingBar)
        val txtName: TextView = newView.findViewById(R.id.txtName)
        val txtRating: TextView = newView.findViewById(R.id.txtRating)
        val txtComparePrice: TextView = newView.findViewById(R.id.txtComparePrice)
        val txtOfferPrice: TextView = newView.findViewById(R.id.txtOfferPrice)
        val txtStockStatus: TextView = newView.findViewById(R.id.txtStockStatus)
        val discountCard: RelativeLayout = newView.findViewById(R.id.discountCard)
        val txtDiscount: TextView = newView.findViewById(R.id.txtDiscount)
        val cvItem: RelativeLayout = newView.findViewById(R.id.cvItem)
        val imgWishList: ImageView = newView.findViewById(R.id.imgWishList)
        val layoutCart: RelativeLayout = newView.findViewById(R.id.layoutCart)
        val imgCart: ImageView = newView.findViewById(R.id.imgCart)
        val imgMinus: ImageView = newView.findViewById(R.id.imgMinus)
        val imgPlus: ImageView = newView.findViewById(R.id.imgPlus)
        val txtQuantity: TextView = newView.findViewById(R.id.txtQuantity)
        val discountIcon: ImageView = newView.findViewById(R.id.discountIcon)
        cvItem.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        txtName.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
        txtRating.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
        txtComparePrice.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
        txtOfferPrice.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
        if (AMSFontUtils.getHasDynamicFonts()) {
            txtName.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            txtRating.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            txtComparePrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            txtOfferPrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            txtStockStatus.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            txtDiscount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            txtQuantity.typeface = AMSFontUtils.getCurrentParagraphTypeface()
        }
        imgPlus.setColorFilter(AMSThemeColorUtils.cartPlusMinusColor.toArgb())
        imgMinus.setColorFilter(AMSThemeColorUtils.cartPlusMinusColor.toArgb())
        imgCart.setColorFilter(AMSThemeColorUtils.cartPlusMinusColor.toArgb())
        txtQuantity.setTextColor(AMSThemeColorUtils.cartQtyTextColor.toArgb())
        /** Added wish list button */
        if (Utils.showWishList) imgWishList.show()
        else imgWishList.gone()
        /** Updated wish list icon */
        if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            imgWishList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_filled))
        } else {
            if (ApiData.getInstance().getWishListData(requireContext()).contains(item.id.toString())) {
                imgWishList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_filled_dark))
            } else {
                imgWishList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_filled))
            }
        }

        /** Added wish list button click listener */
        imgWishList.setDebouncedClickListener {
            onSaleWishClick(item, imgWishList, it)
        }

        setDiscountPercentIcon(item, discountCard, txtDiscount, discountIcon)

        // Only the first image is loaded. With no images, the image view keeps whatever it last
        // showed.
        if (!item.images.isNullOrEmpty()) {
            img.loadImage(item.images[0].src)
        }
        ratingBar.rating = item.average_rating.changeToFloat()
        txtName.setText(item.name.asHtmlString())
        AMSLanguageUtils.downloadLanguageModel(item.name.asHtmlString()) {
            txtName.text = it
        }
        txtRating.setText("(${item.rating_count})")

        ratingBar.visibleOnlyIf(isProductRatingEnabled)
        txtRating.visibleOnlyIf(isProductRatingEnabled)
        // first is the compare price and second is the offer price; both are formatted below with
        // the settings and currency symbol.
        val content =
            Utils.getPrice(item, defaultData)

        val currencySymbol =
            defaultData.currency_symbol.asHtmlString2()
        val settings =
            ApiData.getInstance().getSettingsData(requireContext())
        val comparePrice = Utils.round(
            content.first,
            settings, currencySymbol
        )

        val offerPrice = Utils.round(
            content.second,
            settings, currencySymbol
        )

        // The struck-through compare price shows only for on-sale items with a non-empty price.
        // "0.0" is compared as text, so only that exact string counts as zero.
        if (content.first.isNotEmpty() && item.on_sale && content.first != "0.0") {
            txtComparePrice.show()
            txtComparePrice.strikeThroughText(comparePrice)
        }
        txtOfferPrice.text = offerPrice

        // first is the status text and second picks green or red. The text is set only through the
        // translation callback. An empty status leaves both text and color unchanged.
        Utils.getStockStatus(
            item, stockStatus, requireContext()
        ).let {
            if (!it.first.isNullOrEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(it.first ?: "") { text ->
                    txtStockStatus.text = text
                }
                if (it.second) txtStockStatus.setTextColor(requireContext().getColor(R.color.green))
                else txtStockStatus.setTextColor(requireContext().getColor(R.color.red))
            }
        }

        // Both settings count as enabled only when equal to 1.
        val showAppAddToCartFromProduct: Boolean =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
        val showAddToCart: Boolean =
            defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
        // The cart control needs a non-null, non-zero stock quantity, type "simple", listing-page
        // add-to-cart on and the web view interface off. INVISIBLE rather than GONE keeps the
        // space it occupies.
        if (item.stock_quantity != null && item.stock_quantity != 0 && !item.type.isNullOrEmpty() && item.type == "simple" && showAddToCart && !showAppAddToCartFromProduct) layoutCart.visibility = View.VISIBLE else layoutCart.visibility = View.INVISIBLE
        /** Added add to cart button click listener */
        layoutCart.setDebouncedClickListener {
            imgCart.performClick()
        }
        /** Added add to cart button click listener */
        layoutCart.setDebouncedClickListener {
            addCartProduct(layoutCart, item, imgCart)
        }

        var cartProductsList: ArrayList<CartProductItem> =
            ApiData.getInstance().getCartProducts(requireContext())

        // Items are matched by id, and the first matching cart entry wins.
        val cartProductIndex = cartProductsList.indexOfFirst {
            it.id == item.id
        }
        val showPlusMinus = cartProductIndex >= 0
        val quantity = if (cartProductIndex >= 0)
            cartProductsList[cartProductIndex].quantity.toInt() else 0

        // An entry found with quantity 0 still shows the cart icon, not the plus/minus controls.
        if (showPlusMinus && quantity > 0) {
            imgCart.visibility = View.GONE
            txtQuantity.visibility = View.VISIBLE
            txtQuantity.text = quantity.toString()
            imgPlus.visibility = View.VISIBLE
            imgMinus.visibility = View.VISIBLE
        } else {
            imgCart.visibility = View.VISIBLE
            txtQuantity.visibility = View.GONE
            imgPlus.visibility = View.GONE
            imgMinus.visibility = View.GONE
        }

        imgCart.setDebouncedClickListener {
            commonCartManager.increaseQuantity(
                imgCart,
                item,
                imgPlus,
                imgMinus,
                quantityTextView = txtQuantity
            )
        }

        imgPlus.setDebouncedClickListener {
            commonCartManager.provideDefaultQuantity(
                quantityTextView = txtQuantity,
                productItem = item,
                layoutCart = layoutCart
            )
        }

        imgMinus.setDebouncedClickListener {
            commonCartManager.decreaseQuantity(
                item,
                imgCart,
                txtQuantity,
                imgMinus,
                imgPlus
            )
        }

        // Tapping the row opens the product by its id as a string.
        cvItem.setDebouncedClickListener {
            ProductNavigator.navigateToProduct(
                context = requireContext(),
                productId = item.id.toString()
            )
        }
    }

    /**
     * Logged out: opens the login screen and returns without haptic feedback or any wishlist
     * change. Logged in: toggles membership based on the stored wishlist.
     */
    private fun onSaleWishClick(
        item: Value, imgWishList: ImageView, clickedView: View
    ) {
        // check login
        if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            /** Open login dashboard */
            profileSharedViewModel.openLoginScreen()
            /** Navigate to login screen */
            addFragment(LoginFragment())
            return
        } else clickedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

        if (ApiData.getInstance().getWishListData(requireContext()).contains(item.id.toString())) {
            removeFromWishList(item.id.toString()) {
                // The icon changes only when the callback reports success, so a failed request
                // leaves it as it was.
                if (it) imgWishList.setImageResource(R.drawable.ic_wishlist_filled)
            }
        } else {
            addToWishList(item.id.toString()) {
                if (it) imgWishList.setImageResource(R.drawable.ic_wishlist_filled_dark)
            }
        }
    }

}
