package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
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
import com.obvomex.app1.network.models.defaultData.Colors
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import java.util.ArrayList

@StabilityInferred(parameters = 0)
class HomeFragment : BaseFragment<HomeViewModel,
        FragmentHomeBinding, HomeRepository>(), AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    /**
     * Item binding reads defaultData.theme and currency_symbol, so it must be assigned before the
     * adapter binds rows, or the lateinit access throws.
     */
    private lateinit var defaultData: DefaultData
    private var isProductRatingEnabled = false
    /**
     * Reassigned each time the section is added, so it refers to the most recently built section.
     */
    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    private var recentProductsAdapter: CommonRecyclerAdapter<Value>? = null
    /**
     * Passed unchanged to every getStockStatus call for the items in this section.
     */
    private var stockStatus: String = ""

    @SuppressLint("SetTextI18n")
    private fun addRecentProducts(
        dashboardData: DashboardDataItem,
        sectionColor: Boolean
    ) {
        val view: View = addLayout(R.layout.section_recently_added_products)
        mRecentlyAddedProductLayoutParent =
            view.findViewById<View?>(R.id.mRecentlyAddedProductLayoutParent) as RelativeLayout
        val mRecentlyAddedProductLayoutInternal: AmsComposeView =
            view.findViewById<AmsComposeView>(R.id.mRecentlyAddedProductLayoutInternal)
        val mProductOfCategoryLabel: TextView = view.findViewById(R.id.headingText)
        val mProductOfCategoryRecycler: RecyclerView =
            view.findViewById(R.id.customRecyclerView)
        val viewAllCard = view.findViewById<CardView>(R.id.viewAll)
        ViewUtils.gone(viewAllCard)
        // With no color object the plain color string is used. With an object that has app_data, a
        // compose background is drawn. An object whose app_data is null leaves the background
        // untouched.
        if (dashboardData.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    sectionColor
                )
            )
        } else if (dashboardData.style.section_bg_color_object.app_data != null) {
            mRecentlyAddedProductLayoutInternal.createBackgroundColor(
                getSectionBackColorModel(dashboardData, sectionColor)
            )
        }

        //Section Heading Label
        mProductOfCategoryLabel.text = ViewUtils.asHtmlString(dashboardData.label)
        // The raw label is shown at once, and the callback replaces it with the translated text
        // when the language model returns it.
        AMSLanguageUtils.downloadLanguageModel(
            ViewUtils.asHtmlString(dashboardData.label),
            { mProductOfCategoryLabel.text = it }
        )
        mProductOfCategoryLabel.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.hasDynamicFonts) {
            mProductOfCategoryLabel.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }
        // A missing color object or app_data falls back to the plain section_button_color string.
        // Otherwise only the first entry of the colors list is used.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            viewAllCard.setCardBackgroundColor(
                getSectionBackColorStr1(
                    dashboardData.style.section_button_color,
                    true
                )
            )
        } else if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
            val colors: ArrayList<Colors>? =
                dashboardData.style.section_button_color_object.app_data.colors
            val hex: String? = if (colors != null && colors[0] != null) colors[0].hex else null
            viewAllCard.setCardBackgroundColor(getSectionBackColorStr1(hex, true))
        }
        // The list is read once when the section is built; later views don't reach this adapter.
        val recentlyViewedProducts = ApiData.instance.getRecentlyViewedProducts(requireContext())
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mProductOfCategoryRecycler.layoutManager = layoutManager
        recentProductsAdapter = CommonRecyclerAdapter<Value>(
            R.layout.product_item_vertical,
            recentlyViewedProducts,
            true,
            { _, product, _, view ->
                val mProductImage: AmsComposeView = view.findViewById<AmsComposeView>(R.id.layoutBottomImage)
                val mProductImageOuter: ImageView = view.findViewById<ImageView>(R.id.img)
                val viewLayout: CardView = view.findViewById<CardView>(R.id.cardview)
                val mProductTitleLabel: TextView = view.findViewById<TextView>(R.id.productTitle)
                val layoutRatings: LinearLayout = view.findViewById<LinearLayout>(R.id.layoutRatings)
                val mProductRating: RatingBar = view.findViewById<RatingBar>(R.id.productRating)
                val mProductRatingText: TextView = view.findViewById<TextView>(R.id.productRatingText)
                val mProductPriceOriginal: TextView = view.findViewById<TextView>(R.id.originalPrice)
                val mProductPriceOutStock: TextView = view.findViewById<TextView>(R.id.txt_instock_value)
                val mProductPriceDiscount: TextView = view.findViewById<TextView>(R.id.txt_reviews_value)
                val layoutPercentDiscount: RelativeLayout = view.findViewById<RelativeLayout>(R.id.layoutPercentDiscount)
                val mProductPercentDiscount: TextView = view.findViewById<TextView>(R.id.txt_percent_discount)
                val mAddToWishListImg: ImageView = view.findViewById<ImageView>(R.id.ivAddtowishlist)
                val backgroundDiscountImage: ImageView = view.findViewById<ImageView>(R.id.mDiscountImage)
                // A new shape is built on every bind. Stroke width (3) and corner radius (20f) are
                // raw pixels, not dp.
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
                shape.setStroke(3, AMSThemeColorUtils.getHomeSepartor().toArgb())
                shape.cornerRadius = 20f
                viewLayout.background = shape

                //Update theme colors for product card
                mProductTitleLabel.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
                mProductRatingText.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
                mProductPriceOriginal.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
                mProductPriceDiscount.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

                if (AMSFontUtils.hasDynamicFonts) {
                    mProductTitleLabel.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                    mProductRatingText.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                    mProductPriceOriginal.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                    mProductPriceDiscount.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                    mProductPriceOutStock.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                    mProductPercentDiscount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                }
                val settings = defaultData.theme
                // Center crop needs the whole settings chain to be present and the flag enabled.
                // Any null link falls back to FIT_CENTER.
                val showCenterCrop =
                    if (settings != null && settings.app_settings != null && settings.app_settings.product_settings != null && settings.app_settings.product_settings.show_center_crop_images_on_listing_page != null) {
                        ViewUtils.isEnabled(settings.app_settings.product_settings.show_center_crop_images_on_listing_page)
                    } else {
                        false
                    }
                if (showCenterCrop) {
                    mProductImageOuter.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    mProductImageOuter.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                if (Utils.showWishList) {
                    ViewUtils.show(mAddToWishListImg)
                } else {
                    ViewUtils.gone(mAddToWishListImg)
                }
                // When logged out, the heart is always drawn empty, whatever the stored wishlist
                // holds.
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    mAddToWishListImg.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.heart_svg, null))
                } else {
                    if (ApiData.instance.getWishListData(requireContext())
                            .contains(product.id.toString())
                    ) mAddToWishListImg.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_fill_heart, null)
                    ) else mAddToWishListImg.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.heart_svg, null)
                    )
                }

                // Wishlist membership is checked again at click time, so a toggle reflects the
                // latest stored list rather than the state at bind time.
                AMSViewUtils.setDebouncedClickListener(mAddToWishListImg, {
                    if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                        profileSharedViewModel.openLoginScreen()
                        addFragment(LoginFragment())
                    } else {
                        val wishlistData =
                            ApiData.instance.getWishListData(requireContext())
                        it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        if (wishlistData.contains(product.id.toString())) {
                            removeFromWishList(
                                product.id.toString(),
                                { imageView ->
                                    if (imageView == true) {
                                        mAddToWishListImg.setImageDrawable(
                                            ResourcesCompat.getDrawable(resources, R.drawable.heart_svg, null)
                                        )
                                    }
                                })
                        } else {
                            addToWishList(
                                product.id.toString(),
                                { imageView ->
                                    if (imageView == true) {
                                        mAddToWishListImg.setImageDrawable(
                                            ResourcesCompat.getDrawable(resources, R.drawable.ic_fill_heart, null)
                                        )
                                    }
                                })
                        }
                    }
                })

                setDiscountPercentIcon(
                    product,
                    layoutPercentDiscount,
                    mProductPercentDiscount,
                    backgroundDiscountImage
                )
                // With no button color object, the card gets the color string only when it is
                // non-empty. Otherwise the product image area gets the object's app_data color.
                val model = dashboardData.style
                val section_button_color_object = model.section_button_color_object
                if (section_button_color_object == null) {
                    val section_button_color = model.section_button_color
                    if (!section_button_color.isNullOrEmpty()) {
                        ViewUtils.setBackGroundColor(
                            viewLayout,
                           model.section_button_color
                        )
                    }
                } else {
                    mProductImage.createBackgroundColor(
                        ColorUtils.getCustomBackgroundColor(section_button_color_object.app_data)
                    )
                }

                //product image
                if (product.images?.isNotEmpty() == true) {
                    val img = product.images[0].src
                    ViewUtils.loadImage(mProductImageOuter, img)
                } else
                    mProductImageOuter.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            mProductOfCategoryRecycler.resources,
                            AMSThemeColorUtils.getPlaceHolderImage(),
                            null
                        )
                    )
                // The first value is the status text and the second picks its color: true shows
                // green, false shows red.
                val stockStatusData = Utils.getStockStatus(product, stockStatus, requireContext())
                if (!stockStatusData.first.isNullOrEmpty()) {
                    AMSLanguageUtils.downloadLanguageModel(
                        stockStatusData.first ?: "",
                        { mProductPriceOutStock.text = it }
                    )
                    if (stockStatusData.second) {
                        mProductPriceOutStock.setTextColor(requireContext().getColor(R.color.green_ff00ab56))
                    } else {
                        mProductPriceOutStock.setTextColor(requireContext().getColor(R.color.red_ffea5455))
                    }
                }
                // With no status text the label is hidden, and its color is left as last set.
                ViewUtils.visibleOnlyIf(
                    mProductPriceOutStock,
                    !stockStatusData.first.isNullOrEmpty()
                )
                mProductTitleLabel.text = ViewUtils.asHtmlString(product.name)
                AMSLanguageUtils.downloadLanguageModel(
                    ViewUtils.asHtmlString(product.name),
                    { mProductTitleLabel.text = it }
                )
                // Rating values are filled in even when the row is hidden. A rating_count of 12
                // shows as "(12)".
                ViewUtils.visibleOnlyIf(layoutRatings, isProductRatingEnabled)
                mProductRating.rating = ViewUtils.changeToFloat(product.average_rating)
                mProductRatingText.text = "(" + product.rating_count + ")"

                //product price
                val price = Utils.getPrice(product, defaultData)
                val settingsData = ApiData.instance.getSettingsData(
                    requireContext()
                )
                val currencySymbol = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                val dOldPriceStr = Utils.round(price.first, settingsData, currencySymbol)
                val dPriceStr = Utils.round(price.second, settingsData, currencySymbol)
                val dOldPrice_ = Utils.toDigitPrice(
                    price.first,
                    settingsData,
                    AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                )

                // The struck-through original price needs all three: non-empty price text, the
                // product's on_sale flag, and a non-zero numeric value. Otherwise the old price is
                // removed from layout and only the current price shows.
                if (price.first.isNotEmpty() && product.on_sale && dOldPrice_ != 0.0) {
                    ViewUtils.show(mProductPriceOriginal)
                    ViewUtils.strikeThroughText(mProductPriceOriginal, dOldPriceStr)
                } else {
                    ViewUtils.gone(mProductPriceOriginal)
                }
                mProductPriceDiscount.text = dPriceStr
                //product clicks
                AMSViewUtils.setDebouncedClickListener(viewLayout, {
                        openProductDetails(product)
                   })
            })

        mProductOfCategoryRecycler.adapter = recentProductsAdapter

        //Adjust layout height
        mProductOfCategoryRecycler.post {
            // Posted so it runs after layout; the parent's height is still 0 before its first
            // measure. Copying it as the minimum height keeps the compose background as tall as
            // the section.
            mRecentlyAddedProductLayoutInternal.minimumHeight = mRecentlyAddedProductLayoutParent.height
        }

        // An empty list hides the whole section, but the separator below is still added in either
        // case.
        if (recentlyViewedProducts.isEmpty()) {
            ViewUtils.gone(mRecentlyAddedProductLayoutParent)
        }
        addSeparator()
    }

}
