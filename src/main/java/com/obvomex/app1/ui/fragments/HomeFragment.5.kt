package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.SectionButtonColorObject
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.settings.SettingsDataItem
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener
import kotlin.math.roundToInt

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(), Scrollable,
    PurchaseCallback, AMSTitleBarListener, View.OnClickListener {

    /**
     * Passed as the fragment-wide stock setting to Utils.getStockStatus for every product.
     */
    private var stockStatus: String = ""
    /**
     * Gates whether rating counts and star values are written for each product slot.
     */
    private var isProductRatingEnabled: Boolean = false
    /**
     * Must be assigned before addNewProducts runs, or any access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null

    // Builds and binds the views of a dashboard section that lists new products: labels, prices,
    // ratings, stock text, images, discount badges and the click and layout handlers.
    @SuppressLint("SetTextI18n")
    private fun addNewProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        // Nothing is inflated or added when the section has no products, so an empty section
        // leaves no gap.
        if (ViewUtils.hasData(dashboardData.value)) {
            val view = addLayout(R.layout.new_products_collection)
            val newProductTitleCard = view.findViewById<RelativeLayout>(R.id.newProductDesCard)
            val composeView = view.findViewById<com.obvomex.baselibrary.composeview.AmsComposeView>(R.id.newProductComposeView)
            val newProductShopCard = view.findViewById<CardView>(R.id.newProductShopCard)
            val newProductImageView = view.findViewById<ImageView>(R.id.newProductImageView)

            val newProductTxtDescription = view.findViewById<TextView>(R.id.newProductTxtDescription)
            val newProductSeparator1 = view.findViewById<View>(R.id.newProductSeparator1)
            val newProductSeparator2 = view.findViewById<View>(R.id.newProductSeparator2)

            val firstProductCard = view.findViewById<CardView>(R.id.firstProductCard)
            val firstProductImg = view.findViewById<ImageView>(R.id.firstProductImg)
            val hairLossTxt = view.findViewById<TextView>(R.id.hairLossTxt)
            val newProductTxtProductTitle1 =
                view.findViewById<TextView>(R.id.newProductTxtProductTitle1)
            val ratingBar1 = view.findViewById<RatingBar>(R.id.ratingBar1)
            val ratingTxt1 = view.findViewById<TextView>(R.id.ratingTxt1)
            val priceText1 = view.findViewById<TextView>(R.id.priceText1)
            val newProduct1 =
                view.findViewById<RelativeLayout>(R.id.newProduct1)
            val newProductSaleImg1 =
                view.findViewById<RelativeLayout>(R.id.newProductSaleImg1)
            val newProductSaleTxt1 = view.findViewById<TextView>(R.id.newProductSaleTxt1)

            val secondProductImg =
                view.findViewById<ImageView>(R.id.secondProductImg)
            val hairLossTxt2 = view.findViewById<TextView>(R.id.hairLossTxt2)
            val newProductTxtProductTitle2 =
                view.findViewById<TextView>(R.id.newProductTxtProductTitle2)
            val ratingBar2 = view.findViewById<RatingBar>(R.id.ratingBar2)
            val ratingTxt2 = view.findViewById<TextView>(R.id.ratingTxt2)
            val priceText2 = view.findViewById<TextView>(R.id.priceText2)
            val newProduct2 =
                view.findViewById<RelativeLayout>(R.id.newProduct2)
            val newProductSaleImg2 =
                view.findViewById<RelativeLayout>(R.id.newProductSaleImg2)
            val newProductSaleTxt2 = view.findViewById<TextView>(R.id.newProductSaleTxt2)

            val thirdProductImg =
                view.findViewById<ImageView>(R.id.thirdProductImg)
            val hairLossTxt3 = view.findViewById<TextView>(R.id.hairLossTxt3)
            val newProductTxtProductTitle3 =
                view.findViewById<TextView>(R.id.newProductTxtProductTitle3)
            val ratingBar3 = view.findViewById<RatingBar>(R.id.ratingBar3)
            val ratingTxt3 = view.findViewById<TextView>(R.id.ratingTxt3)
            val priceText3 = view.findViewById<TextView>(R.id.priceText3)
            val newProduct3 =
                view.findViewById<RelativeLayout>(R.id.newProduct3)
            val newProductSaleImg3 =
                view.findViewById<RelativeLayout>(R.id.newProductSaleImg3)
            val newProductSaleTxt3 = view.findViewById<TextView>(R.id.newProductSaleTxt3)

            newProductTxtDescription.text =
                ViewUtils.asHtmlString(dashboardData.label)

            // The label is shown at once and also handed to the language model. The handler is
            // tied to this TextView so it can update it later. Each TextView in this section has
            // its own distinct categoriesListID (20–26).
            AMSLanguageUtils.downloadLanguageModel(
                ViewUtils.asHtmlString(dashboardData.label),
                argument = TextViewStringHandler(
                    newProductTxtDescription,
                    categoriesListID = 20
                )
            )
            // The section title takes its color from the section style and the heading typeface
            // when dynamic fonts are on.
            newProductTxtDescription.setTextColor(getSectionTextColor(dashboardData))
            if (AMSFontUtils.hasDynamicFonts) {
                newProductTxtDescription.typeface = AMSFontUtils.currentHeadingTypeface
            }

            // Product titles and plain prices use the theme primary color. HTML font colors for
            // sale prices override it per run.
            newProductTxtProductTitle1.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            newProductTxtProductTitle2.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            newProductTxtProductTitle3.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            priceText1.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            priceText2.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            priceText3.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())

            // Headings and prices use the heading typeface. Stock, rating and sale-badge texts use
            // the paragraph typeface. Without dynamic fonts the layout typefaces stay.
            if (AMSFontUtils.hasDynamicFonts) {
                newProductTxtProductTitle1.typeface = AMSFontUtils.currentHeadingTypeface
                newProductTxtProductTitle2.typeface = AMSFontUtils.currentHeadingTypeface
                newProductTxtProductTitle3.typeface = AMSFontUtils.currentHeadingTypeface
                priceText1.typeface = AMSFontUtils.currentHeadingTypeface
                priceText2.typeface = AMSFontUtils.currentHeadingTypeface
                priceText3.typeface = AMSFontUtils.currentHeadingTypeface


                hairLossTxt.typeface = AMSFontUtils.currentParagraphTypeface
                hairLossTxt2.typeface = AMSFontUtils.currentParagraphTypeface
                hairLossTxt3.typeface = AMSFontUtils.currentParagraphTypeface
                ratingTxt1.typeface = AMSFontUtils.currentParagraphTypeface
                ratingTxt2.typeface = AMSFontUtils.currentParagraphTypeface
                ratingTxt3.typeface = AMSFontUtils.currentParagraphTypeface
                newProductSaleTxt1.typeface = AMSFontUtils.currentParagraphTypeface
                newProductSaleTxt2.typeface = AMSFontUtils.currentParagraphTypeface
                newProductSaleTxt3.typeface = AMSFontUtils.currentParagraphTypeface
            }
            // Both separators share the theme separator color, which is also used for the first
            // card's border stroke.
            newProductSeparator1.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
            newProductSeparator2.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())

            // A null or disabled setting falls back to FIT_CENTER for all three images.
            val showCenterCrop =
                defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page
            if (showCenterCrop != null && ViewUtils.isEnabled(showCenterCrop)) {
                firstProductImg.scaleType = ImageView.ScaleType.CENTER_CROP
                secondProductImg.scaleType = ImageView.ScaleType.CENTER_CROP
                thirdProductImg.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                firstProductImg.scaleType = ImageView.ScaleType.FIT_CENTER
                secondProductImg.scaleType = ImageView.ScaleType.FIT_CENTER
                thirdProductImg.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            // GradientDrawable takes stroke width and corner radius in pixels, not dp. The 4 px
            // border and 20 px corners therefore look different across screen densities.
            var gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
            gd.setStroke(4, AMSThemeColorUtils.homeSepartor.toArgb());
            gd.cornerRadius = 20F
            firstProductCard.background = gd

            // Exactly one background source is used. The compose view draws the color object when
            // it exists; otherwise the plain color string is applied, but only if it is non-empty.
            // An empty string leaves the layout background.
            if (dashboardData.style.section_bg_color_object == null) {
                if (!dashboardData.style.section_bg_color.isNullOrEmpty()) {
                    newProductTitleCard.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
                }
            } else {
                composeView.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))
            }


            // addOnGlobalLayoutListener fires on every layout pass of the tree until it is
            // removed. It is registered once for each section added.
            newProductTitleCard.viewTreeObserver.addOnGlobalLayoutListener(
                AddProductsLayoutListener(
                    newProductTitleCard,
                    composeView,
                    newProductSeparator2
                )
            )

            firstProductCard.setCardBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())

            // Inside this block the first product is always bound. Index 0 is read directly, so
            // the list must hold at least one item.
            if (ViewUtils.hasData(dashboardData.value)) {
                // Rating text and stars are filled only when product ratings are enabled. Whether
                // the bars are visible is decided separately from the review settings below.
                if (isProductRatingEnabled) {
                    ratingTxt1.text =
                        "(" + dashboardData.value!![0].rating_count + ")"
                    ratingBar1.rating =
                        ViewUtils.changeToFloat(dashboardData.value[0].average_rating)
                }

                // This local hides the stockStatus property. `this.stockStatus` is the property
                // value passed as the fragment-wide stock setting.
                val stockStatus =
                    Utils.getStockStatus(
                        dashboardData.value!![0],
                        this.stockStatus, requireContext()
                    )
                if (!stockStatus.first.isNullOrEmpty()) {
                    AMSLanguageUtils.downloadLanguageModel(
                        stockStatus.first ?: "",
                        argument = TextViewStringHandler(hairLossTxt, categoriesListID = 21)
                    )
                    // The second value of the stock-status pair must be a Boolean, or this cast
                    // throws ClassCastException. Red marks out-of-stock; every other status uses
                    // the icon color.
                    val isOutOfStock = stockStatus.second as Boolean
                    if (isOutOfStock) {
                        hairLossTxt.setTextColor(requireContext().getColor(R.color.red))
                    } else {
                        hairLossTxt.setTextColor(requireContext().getColor(R.color.iconColor))
                    }
                }
                // The stock label is visible only when a status text exists. That keeps an empty
                // label from taking space.
                ViewUtils.visibleOnlyIf(hairLossTxt, stockStatus.first.isNullOrEmpty().not())

                // With no images the theme placeholder is shown instead of loading a URL.
                if (dashboardData.value[0].images.isNullOrEmpty()) {
                    firstProductImg.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            AMSThemeColorUtils.placeHolderImage,
                            null
                        )
                    )
                } else {
                    // A flag of 1 loads the full-size src. Any other value prefers the medium
                    // image and falls back to src. This branch runs only when the image list is
                    // non-empty, so index 0 exists.
                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                        ViewUtils.loadImage(
                            firstProductImg,
                            dashboardData.value[0].images?.get(0)?.src ?: ""
                        )
                    } else {
                        ViewUtils.loadImage(
                            firstProductImg, dashboardData.value[0].images?.get(0)?.medium
                                ?: dashboardData.value[0].images!![0].src
                        )
                    }
                }
                val firstItem = dashboardData.value.getOrNull(0)
                val secondItem = dashboardData.value.getOrNull(1)
                val thirdItem = dashboardData.value.getOrNull(2)

                // Requires the theme to supply enable_discount_badge. The `!!` throws if
                // product_settings or the flag is missing, before any badge or title below is
                // bound.
                val router = defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!!
                // Badge visibility only changes when the flag is 1. For any other value each badge
                // keeps the visibility from the layout. A slot with no product is also left
                // untouched.
                if (router == 1) {
                    firstItem?.let { product ->
                        if (product.on_sale) {
                            ViewUtils.show(newProductSaleImg1)
                        } else {
                            ViewUtils.gone(newProductSaleImg1)
                        }
                    }

                    secondItem?.let { product ->
                        if (product.on_sale) {
                            ViewUtils.show(newProductSaleImg2)
                        } else {
                            ViewUtils.gone(newProductSaleImg2)
                        }
                    }

                    thirdItem?.let { product ->
                        if (product.on_sale) {
                            ViewUtils.show(newProductSaleImg3)
                        } else {
                            ViewUtils.gone(newProductSaleImg3)
                        }
                    }

                    // Also requires show_discount_percentage_bool to be present. Discount text is
                    // only written when both this flag and the badge flag are 1; otherwise the
                    // badge keeps its layout text.
                    val discountRouter =
                        defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                    if (discountRouter == 1) {
                        // roundToInt rounds half up, so 33.4 shows "33%" and 33.5 shows "34%". It
                        // throws on NaN. A missing slot gets a bare "%".
                        firstItem?.let { product ->
                            newProductSaleTxt1.text =
                                product.ams_product_discount_percentage.roundToInt()
                                    .toString() + "%"
                        } ?: run {
                            newProductSaleTxt1.text = "%"
                        }

                        secondItem?.let { product ->
                            newProductSaleTxt2.text =
                                product.ams_product_discount_percentage.roundToInt()
                                    .toString() + "%"
                        } ?: run {
                            newProductSaleTxt2.text = "%"
                        }

                        thirdItem?.let { product ->
                            newProductSaleTxt3.text =
                                product.ams_product_discount_percentage.roundToInt()
                                    .toString() + "%"
                        } ?: run {
                            newProductSaleTxt3.text = "%"
                        }
                    }
                }

                newProductTxtProductTitle1.text =
                    ViewUtils.asCharacterString(dashboardData.value[0].name) ?: ""

                AMSLanguageUtils.downloadLanguageModel(
                    dashboardData.value[0].name
                        ?: "", argument = TextViewStringHandler(
                        newProductTxtProductTitle1,
                        categoriesListID = 22
                    )
                )

                // This local hides the settingsData property. The settings are read again from
                // ApiData each time this runs.
                val settingsData = ApiData.instance.getSettingsData(requireContext())
                val symbol = AMSViewUtils.asHtmlString2(
                    defaultData.currency_symbol
                )

                val price = Utils.getPrice(dashboardData.value[0], defaultData)
                val originalPrice = Utils.round(
                    price.first,
                    settingsData,
                    symbol
                )
                val salesPrice = Utils.round(
                    price.second,
                    settingsData,
                    symbol
                )

                // The struck-through original price is shown only when the raw original price is
                // non-empty, the product is on sale, and the string is not exactly "0.0". Any
                // other case shows only the sale price.
                if (price.first.length > 0 && dashboardData.value[0].on_sale == true && price.first != "0.0") {
                    priceText1.text =
                        Html.fromHtml(
                            "<s><font color=#a1a1a1>$originalPrice</font></s> <font color=#333333>$salesPrice</font>",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    // In dark mode this replaces the light-mode text set just above, so the light
                    // version is built and then overwritten. The font tags set these colors per
                    // run, so the primary color given to the TextView does not apply to sale
                    // prices.
                    if (ColorUtils.isDarkMode()) {
                        priceText1.text =
                            Html.fromHtml(
                                "<s><font color=#525252>$originalPrice</font></s> <font color=#FFFFFF>$salesPrice</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                    }
                } else {
                    priceText1.text = salesPrice
                }

                val checkSize = dashboardData.value.size > 1

                // The second slot is bound only with at least two products, and the third (size >
                // 2) only with three. Otherwise those slots keep their layout contents.
                if (checkSize) {
                    if (isProductRatingEnabled) {
                        ratingBar2.rating =
                            ViewUtils.changeToFloat(dashboardData.value[1].average_rating)
                        ratingTxt2.text =
                            "(" + dashboardData.value[1].rating_count + ")"
                    }

                    val stockStatus =
                        Utils.getStockStatus(
                            dashboardData.value[1],
                            this.stockStatus, requireContext()
                        )
                    if (!stockStatus.first.isNullOrEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(
                            stockStatus.first ?: "",
                            argument = TextViewStringHandler(hairLossTxt2, categoriesListID = 23)
                        )
                        val isOutOfStock = stockStatus.second as Boolean
                        if (isOutOfStock) {
                            hairLossTxt2.setTextColor(requireContext().getColor(R.color.red))
                        } else {
                            hairLossTxt2.setTextColor(requireContext().getColor(R.color.iconColor))
                        }
                    }
                    ViewUtils.visibleOnlyIf(hairLossTxt2, stockStatus.first.isNullOrEmpty().not())

                    if (dashboardData.value[1].images.isNullOrEmpty()) {
                        secondProductImg.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                AMSThemeColorUtils.placeHolderImage,
                                null
                            )
                        )
                    } else {
                        if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                            ViewUtils.loadImage(
                                secondProductImg,
                                dashboardData.value[1].images?.get(0)?.src ?: ""
                            )
                        } else {
                            ViewUtils.loadImage(
                                secondProductImg, dashboardData.value[1].images?.get(0)?.medium
                                    ?: dashboardData.value[1].images?.get(0)?.src!!
                            )
                        }
                    }
                    newProductTxtProductTitle2.text =
                        dashboardData.value[1].name ?: ""

                    AMSLanguageUtils.downloadLanguageModel(
                        dashboardData.value[1].name
                            ?: "", argument = TextViewStringHandler(
                            newProductTxtProductTitle2,
                            24
                        )
                    )

                    val price2 = Utils.getPrice(dashboardData.value[1], defaultData)
                    val originalPrice2 = Utils.round(
                        price2.first,
                        settingsData,
                        symbol
                    )
                    val salesPrice2 = Utils.round(
                        price2.second,
                        settingsData,
                        symbol
                    )
                    if (price2.first.length > 0 && dashboardData.value[1].on_sale == true && price2.first != "0.0") {
                        priceText2.text =
                            Html.fromHtml(
                                "<s><font color=#a1a1a1>$originalPrice2</font></s> <font color=#333333>$salesPrice2</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        if (ColorUtils.isDarkMode()) {
                            priceText2.text =
                                Html.fromHtml(
                                    "<s><font color=#525252>$originalPrice2</font></s> <font color=#FFFFFF>$salesPrice2</font>",
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }
                    } else {
                        priceText2.text =
                            Html.fromHtml(
                                "$salesPrice2" +
                                        "</font>", Html.FROM_HTML_MODE_COMPACT
                            )
                    }

                }

                val checkSizeOfThirdItem = dashboardData.value.size > 2

                if (checkSizeOfThirdItem) {
                    if (isProductRatingEnabled) {
                        ratingBar3.rating =
                            ViewUtils.changeToFloat(dashboardData.value[2].average_rating)
                        ratingTxt3.text =
                            "(" + dashboardData.value[2].rating_count + ")"
                    }
                    newProductTxtProductTitle3.text = dashboardData.value[2].name ?: ""
                    AMSLanguageUtils.downloadLanguageModel(
                        dashboardData.value[2].name
                            ?: "", argument = TextViewStringHandler(
                            newProductTxtProductTitle3,
                            25
                        )
                    )
                    val stockStatus =
                        Utils.getStockStatus(
                            dashboardData.value[2],
                            this.stockStatus, requireContext()
                        )
                    if (!stockStatus.first.isNullOrEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(
                            stockStatus.first ?: "",
                            argument = TextViewStringHandler(hairLossTxt3, categoriesListID = 26)
                        )
                        val isOutOfStock = stockStatus.second as Boolean
                        if (isOutOfStock) {
                            hairLossTxt3.setTextColor(requireContext().getColor(R.color.red))
                        } else {
                            hairLossTxt3.setTextColor(requireContext().getColor(R.color.iconColor))
                        }
                    }
                    ViewUtils.visibleOnlyIf(hairLossTxt3, stockStatus.first.isNullOrEmpty().not())
                    if (dashboardData.value[2].images.isNullOrEmpty()) {
                        thirdProductImg.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                AMSThemeColorUtils.placeHolderImage,
                                null
                            )
                        )
                    } else {
                        if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                            ViewUtils.loadImage(
                                thirdProductImg, dashboardData.value[2].images?.get(0)?.src ?: ""
                            )
                        } else {
                            ViewUtils.loadImage(
                                thirdProductImg, dashboardData.value[2].images?.get(0)?.medium
                                    ?: dashboardData.value[2].images?.get(0)?.src!!
                            )
                        }
                    }
                    val price = Utils.getPrice(dashboardData.value[2], defaultData)
                    val originalPrice = Utils.round(
                        price.first,
                        settingsData,
                        symbol
                    )
                    val salesPrice = Utils.round(
                        price.second,
                        settingsData,
                        symbol
                    )
                    if (price.first.length > 0 && dashboardData.value[2].on_sale == true && price.first != "0.0") {
                        priceText3.text =
                            Html.fromHtml(
                                "<s><font color=#a1a1a1>$originalPrice</font></s> <font color=#333333>$salesPrice</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        if (ColorUtils.isDarkMode()) {
                            priceText3.text =
                                Html.fromHtml(
                                    "<s><font color=#525252>$originalPrice</font></s> <font color=#FFFFFF>$salesPrice</font>",
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }
                    } else {
                        priceText3.text =
                            Html.fromHtml(
                                "$salesPrice" +
                                        "</font>", Html.FROM_HTML_MODE_COMPACT
                            )
                    }
                }

                // Posted so it runs from the message queue after this binding finishes, rather
                // than during it.
                newProductTitleCard.post(ComposeMinHeightRunnable(composeView, newProductTitleCard))
            }

            val settingsData = ApiData.instance.getSettingsData(requireContext())
            settingsData?.let { settings ->
                var check =
                    settings.filter { item: SettingsDataItem ->
                        item.id == "woocommerce_enable_review_rating"
                    }
                val reviewRating =
                    settings.filter { item: SettingsDataItem ->
                        item.id == "woocommerce_enable_reviews"
                    }
                // Rating bars show only when both "woocommerce_enable_reviews" and
                // "woocommerce_enable_review_rating" exist with value "yes". Only the first entry
                // of each filter is checked.
                if (reviewRating.isNotEmpty() && reviewRating[0].value == "yes" && ViewUtils.hasData(
                        check
                    ) && check[0].value == "yes"
                ) {
                    ViewUtils.show(ratingBar1)
                    ViewUtils.show(ratingBar2)
                    ViewUtils.show(ratingBar3)
                } else {
                    // The first bar goes INVISIBLE so it keeps its space, while the other two go
                    // GONE. If settingsData is null, none of this runs and the layout visibility
                    // stays.
                    ratingBar1.visibility = View.INVISIBLE
                    ViewUtils.gone(ratingBar2)
                    ViewUtils.gone(ratingBar3)
                }
            }

            val section_button_color_object: SectionButtonColorObject? =
                dashboardData.style.section_button_color_object
            // When the button color object has no app_data, the plain section_button_color string
            // is used. When app_data has colors, the first color's hex is used. When app_data
            // exists but has no colors, the card background is left unchanged.
            if (section_button_color_object?.app_data == null) {
                newProductShopCard.setCardBackgroundColor(
                    getSectionBackColorStr1(
                        dashboardData.style.section_button_color, true
                    )
                )
            } else if (ViewUtils.hasData(section_button_color_object.app_data.colors)) {
                newProductShopCard.setCardBackgroundColor(
                    getSectionBackColorStr1(
                        section_button_color_object.app_data.colors?.get(
                            0
                        )?.hex, true
                    )
                )
            }

            newProductImageView.imageTintList =
                ColorStateList.valueOf(getSectionIconColor(dashboardData))

            // Product slot listeners are attached only for a non-empty list, while the shop card
            // always gets one. The IDs 8, 9 and 6 (slots one to three) and 7 (shop card) are what
            // SectionClickListener receives to tell the targets apart.
            if (!dashboardData.value.isNullOrEmpty()) {
                newProduct1.setDebouncedClickListener(
                    listener = SectionClickListener(
                        view = this@HomeFragment,
                        dashboardData = dashboardData,
                        ID = 8
                    )
                )

                newProduct2.setDebouncedClickListener(
                    listener = SectionClickListener(
                        view = this@HomeFragment,
                        dashboardData = dashboardData,
                        9
                    )
                )

                newProduct3.setDebouncedClickListener(
                    listener = SectionClickListener(
                        view = this@HomeFragment, dashboardData = dashboardData, ID = 6
                    )
                )
            }


            newProductShopCard.setDebouncedClickListener(
                listener = SectionClickListener(
                    view = this@HomeFragment, dashboardData = dashboardData, ID = 7
                )
            )
        }
    }
}
