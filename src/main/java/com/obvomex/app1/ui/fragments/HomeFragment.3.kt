package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

/**
 * Home screen fragment. This part builds the featured-products dashboard section and handles
 * wishlist toggling and opening cart products.
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    /**
     * Used only as the divider drawable between featured rows. No color or size is set on it in
     * this class.
     */
    private val shapeDrawable = GradientDrawable()

    /**
     * Ratings stay hidden in featured rows unless this is set to true before the rows bind.
     */
    private var isProductRatingEnabled = false

    /**
     * Passed to Utils.getStockStatus for every featured product.
     */
    private var stockStatus = ""
    private lateinit var mCartLayoutParent: RelativeLayout
    private lateinit var featuredProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var defaultData: DefaultData

    @SuppressLint("SetTextI18n")
    private fun addFeaturedProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        val view = addLayout(R.layout.home_featured_product)
        val blockLayout = view.findViewById<RelativeLayout>(R.id.blockLayout)
        val blockLayoutGradient =
            view.findViewById<AmsComposeView>(R.id.blockLayoutGradient)

        val header = view.findViewById<TextView>(R.id.tv_txt)

        val mHorizontalFeatured = view.findViewById<RecyclerView>(R.id.rv_horizontal_Featured)

        val rlSeeAllClick = view.findViewById<CardView>(R.id.rlSeeAllClick)
        val right_fowords = view.findViewById<ImageView>(R.id.iv_right_fowords)
        val headerButtonLayout = view.findViewById<CardView>(R.id.headerButtonLayout)

        // This one drawable is the background of both the header button and the list, so changing
        // it changes both. The stroke width and corner radius are in pixels, not dp.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
        shape.setStroke(4, AMSThemeColorUtils.getHomeSepartor().toArgb())
        shape.cornerRadius = 20f
        headerButtonLayout.background = shape
        mHorizontalFeatured.background = shape


        // With no gradient object, a solid color goes on blockLayout. With a gradient object but
        // no app data, neither background is set here.
        if (dashboardData.getStyle().getSection_bg_color_object() == null) {
            blockLayout.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    isSection
                )
            )

        } else {

            if (dashboardData.getStyle().getSection_bg_color_object()?.getApp_data() != null) {
                blockLayoutGradient.createBackgroundColor(
                    getSectionBackColorModel(
                        dashboardData,
                        isSection
                    )
                )
            }
        }


        // defaultData is read when the click happens, so it must be assigned by then or the
        // lateinit access throws.
        rlSeeAllClick.setDebouncedClickListener {
            val productListComposeFragment = ProductListComposeFragment()
            val bundle = Bundle()
            val pair =
                Utils.getOrderBy(ApiData.getInstance().getSettingsData(requireContext()))
            val order_by_value: String = pair.first
            val order_value: String = pair.second

            bundle.putString("postTitle", ViewUtils.asHtmlString(dashboardData.getLabel()))
            bundle.putString(
                "product_url",
                defaultData.getApi_version_info()?.getApi_ams_wc_get_search_products()?.getApiUrl()
                    .toString() + "?featured=1"
            )
            bundle.putString(
                "filter_url",
                defaultData.getApi_version_info()
                    ?.getApi_ams_wc_get_product_attributes_and_terms()?.getApiUrl()
                    .toString() + "?featured=1"
            )
            bundle.putString("order", order_value)
            bundle.putString("order_by", order_by_value)
            bundle.putString("productListTitle", ViewUtils.asHtmlString(dashboardData.getLabel()))
            bundle.putBoolean("is_sticky", true)
            productListComposeFragment.arguments = bundle
            addFragment(productListComposeFragment)
        }
        // The raw label shows right away and is replaced when the language model callback returns.
        header.text = ViewUtils.asHtmlString(dashboardData.getLabel())

        AMSLanguageUtils.downloadLanguageModel(
            ViewUtils.asHtmlString(dashboardData.getLabel())
        ) { header.text = it }


        header.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.getHasDynamicFonts()) {
            header.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        right_fowords.imageTintList = ColorStateList.valueOf(getSectionIconColor(dashboardData))
        if (dashboardData.getStyle().getSection_button_color_object()?.getApp_data() != null) {

            // Only the first color of the button color list is used. An empty or missing list
            // leaves the card color unchanged.
            if (ViewUtils.hasData(dashboardData.getStyle().getSection_button_color_object()?.getApp_data()?.getColors()))
                rlSeeAllClick.setCardBackgroundColor(
                    getSectionBackColorStr1(
                        dashboardData.getStyle()
                            .getSection_button_color_object()?.getApp_data()?.getColors()?.get(0)?.getHex(),
                        true
                    )
                )
        } else {
            // Without a button color object, the plain color string is used instead.
            rlSeeAllClick.setCardBackgroundColor(getSectionBackColorStr1(dashboardData.getStyle()
                .getSection_button_color(), true))
        }
        // A null value list becomes an empty list, and more than four items are cut to the first
        // four. For example, 7 products show products 0 to 3. subList is a view backed by the
        // original list.
        var values = if (dashboardData.getValue() != null) dashboardData.getValue() else java.util.ArrayList<Value>()
        if (values!!.size > 4
        ) values =
            values.subList(0, 4)

        featuredProductsAdapter = CommonRecyclerAdapter(
            R.layout.item_featured_product,
            values as List<Value>
        ) { _, product, _, newView ->
            val productImage = newView.findViewById<ImageView>(2131362395)
            val productName = newView.findViewById<TextView>(2131363131)
            val ratingBar = newView.findViewById<RatingBar>(2131362673)
            val ratingCount = newView.findViewById<TextView>(2131363141)
            val regularPrice = newView.findViewById<TextView>(2131363105)
            val salePrice = newView.findViewById<TextView>(2131363103)
            val stockStatusText = newView.findViewById<TextView>(2131363133)
            val productLayout = newView.findViewById<RelativeLayout>(2131362763)
            val wishListIcon = newView.findViewById<ImageView>(2131362374)
            val discountLayout = newView.findViewById<RelativeLayout>(2131362114)
            val discountText = newView.findViewById<TextView>(2131363067)
            val discountIcon = newView.findViewById<ImageView>(2131362360)
            setDiscountPercentIcon(product, discountLayout, discountText, discountIcon)

            productLayout.setBackgroundColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
            productName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
            ratingCount.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            regularPrice.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            salePrice.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
            if (AMSFontUtils.getHasDynamicFonts()) {
                productName.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                ratingCount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                regularPrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                salePrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                stockStatusText.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                discountText.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            }

            if (Utils.getShowWishList()) {
                ViewUtils.show(wishListIcon)
            } else {
                ViewUtils.gone(wishListIcon)
            }

            // Both branches set the drawable, so the icon matches the current login and wishlist
            // state each time a row binds.
            if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
            } else {
                if (ApiData.getInstance().getWishListData(requireContext())
                        .contains(product.getId().toString())
                ) {
                    wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_filled))
                } else {
                    wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
                }
            }

            // Logged-out users are sent to login. Otherwise the action depends on wishlist
            // membership at click time. The icon changes only after the callback reports success,
            // so a failed call leaves it as it was.
            wishListIcon.setDebouncedClickListener {
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    getProfileSharedViewModel().openLoginScreen()
                    addFragment(LoginFragment())
                } else {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    if (ApiData.getInstance()
                            .getWishListData(requireContext())
                            .contains(product.getId().toString())
                    ) {
                        removeFromWishList(product.getId().toString()) { isRemoved ->
                            if (isRemoved) {
                                wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
                            }
                        }
                    } else {
                        addToWishList(product.getId().toString()) { isAdded ->
                            if (isAdded) {
                                wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_filled))
                            }
                        }
                    }
                }
            }

            // Only the first image is loaded. With no images the image view is left untouched.
            if (!product.getImages().isNullOrEmpty()) {
                ViewUtils.loadImage(productImage, product.getImages()!![0].getSrc())
            }
            productName.text = ViewUtils.asHtmlString(product.getName())
            AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(product.getName())) {
                productName.text = it
            }
            ratingBar.rating = ViewUtils.changeToFloat(product.getAverage_rating())
            ratingCount.text = "(" + product.getRating_count() + ")"
            // Rating views follow isProductRatingEnabled as it stands when the row binds.
            ViewUtils.visibleOnlyIf(ratingBar, isProductRatingEnabled)
            ViewUtils.visibleOnlyIf(ratingCount, isProductRatingEnabled)

            // defaultData must already be assigned when rows bind, because every bind reads it.
            val price = Utils.getPrice(product, defaultData)
            val settingsData = ApiData.getInstance().getSettingsData(requireContext())
            val currencySymbol = AMSViewUtils.asHtmlString2(defaultData.getCurrency_symbol())
            val regularPriceValue = Utils.round(price.first, settingsData, currencySymbol)
            val salePriceValue = Utils.round(price.second, settingsData, currencySymbol)
            // The struck-through regular price appears only for on-sale products with a regular
            // price that is non-empty and not "0.0". The sale price text is always set.
            if (price.first.isNotEmpty() && product.getOn_sale() && price.first != "0.0") {
                ViewUtils.show(regularPrice)
                ViewUtils.strikeThroughText(regularPrice, regularPriceValue)
            }
            salePrice.text = salePriceValue

            val productStockStatus = Utils.getStockStatus(product, stockStatus, requireContext())
            // With no stock text, the stock view keeps whatever text and color it already had.
            if (!productStockStatus.first.isNullOrEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(productStockStatus.first ?: "") {
                    stockStatusText.text = it
                }
                // second tells whether the product is in stock
                if (productStockStatus.second) {
                    stockStatusText.setTextColor(requireContext().getColor(2131099772))
                } else {
                    stockStatusText.setTextColor(requireContext().getColor(2131100381))
                }
            }

            productLayout.setDebouncedClickListener {
                openProductDetails(product, "")
            }
        }


        // Rows stack vertically in normal order.
        mHorizontalFeatured.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        mHorizontalFeatured.adapter = featuredProductsAdapter
        // Stretch the gradient background to the laid-out section height
        mHorizontalFeatured.post { blockLayoutGradient.minimumHeight = blockLayout.height }
        val dividerItemDecoration =
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        dividerItemDecoration.setDrawable(shapeDrawable)

        mHorizontalFeatured.addItemDecoration(dividerItemDecoration)

        // The section is still built and then hidden when there are no products. The separator
        // below is added either way.
        if (dashboardData.getValue() == null || dashboardData.getValue()?.isEmpty() == true) {
            ViewUtils.gone(blockLayout)
        }

        addSeparator()
    }

    // Wishlist toggle of a cart product row
    private fun onCartWishListClick(item: CartProductItem, wishListIcon: ImageView, it: View) {
        // Same login check and toggle flow as the featured product rows.
        if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            getProfileSharedViewModel().openLoginScreen()
            addFragment(LoginFragment())
        } else {
            it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            if (ApiData.getInstance()
                    .getWishListData(requireContext())
                    .contains(item.getId().toString())
            ) {
                removeFromWishList(item.getId().toString()) { isRemoved ->
                    if (isRemoved) {
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
                    }
                }
            } else {
                addToWishList(item.getId().toString()) { isAdded ->
                    if (isAdded) {
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_filled))
                    }
                }
            }
        }
    }

    private fun openCartProduct(item: CartProductItem) {
        if (item.getOriginalProduct() != null) {
            // Nothing opens when the cart item has no original product. The item's attributes are
            // passed along to the details screen.
            openProductDetails(item.getOriginalProduct()!!, item.getAttributes())
        }
    }

    // Stretch the cart gradient background to the cart layout height
    private fun setCartComposeMinHeight(composeView: AmsComposeView) {
        // Height is 0 until the cart layout has been laid out. mCartLayoutParent must be
        // initialized before this is called.
        composeView.minimumHeight = mCartLayoutParent.height
    }

}
