package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.ui.graphics.toArgb
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlin.math.roundToInt

/**
 * Product detail screen. inflateDetails fills every section for the product, and
 * inflateVariationDetails later refreshes only price, stock, cart buttons and variation
 * description.
 */
class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface,
    AMSProductListener, PurchaseCallback, Scrollable {

    private lateinit var adapter: ProductDetailImageAdapter
    private lateinit var defaultData: DefaultData
    private var woocommerceReviewsEnabled = false
    private var woocommerceRatingEnabled = false
    private var woocommerceStockStatus: String = ""
    private var imageUrl: String = ""
    private var settingsData: SettingsData? = null

    @SuppressLint("SetTextI18n")
    private fun inflateDetails(details: Value) {
        // A null image list is passed as an empty list, so the adapter is cleared rather than left
        // showing the previous images.
        adapter.onImagesUpdate(details.images ?: arrayListOf())

        if (!details.images.isNullOrEmpty()) {
            // Uses the medium size when it is non-empty, and otherwise falls back to the full src
            // of the first image.
            imageUrl = details.images!![0].medium?.takeIf { it.isNotEmpty() } ?: details.images!![0].src
            ViewUtils.gone(binding.ivEmptyProduct)
        } else {
            ViewUtils.show(binding.ivEmptyProduct)
        }
        if (!details.name.isNullOrEmpty()) {
            val name = ViewUtils.asHtmlString(details.name)
            // The title is only set in the translation callback, so it stays unchanged until that
            // callback runs, or stays as is when the name is null or empty.
            AMSLanguageUtils.downloadLanguageModel(name) { translation ->
                binding.tvProductTitle.text = translation
            }
        }
        // first is the regular price, shown struck through. second is the sale price, shown as the
        // current price.
        val priceDetail = Utils.getPrice(details, defaultData)
        val regularPrice = priceDetail.first
            .asPrice(defaultData, settingsData)
        val salePrice = priceDetail.second
            .asPrice(defaultData, settingsData)
        val toDigitPrice =
            Utils.toDigitPrice(
                priceDetail.first,
                settingsData,
                AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
            )
        // The struck-through price needs all three: a non-empty regular price, the on_sale flag,
        // and a regular price that does not parse to 0.0.
        if (priceDetail.first.isNotEmpty() && details.on_sale && toDigitPrice != 0.0) {
            ViewUtils.show(binding.tvOldPrice)
            ViewUtils.strikeThroughText(binding.tvOldPrice, regularPrice)
        } else {
            ViewUtils.gone(binding.tvOldPrice)
        }
        binding.tvNewPrice.text = salePrice
        if (details.on_sale) {
            val product_settings =
                defaultData.theme?.app_settings?.product_settings
            val showDiscount = ViewUtils.isEnabled(product_settings?.enable_discount_badge)
            if (showDiscount) {
                ViewUtils.show(binding.cvDiscount)
                try {
                    // For example, sale 75 and regular 100 give 100 - 75 / 100 * 100 = 25, shown
                    // as "25 %". roundToInt throws on NaN, such as when both prices parse to 0,
                    // and the catch then shows only "%".
                    val discount =
                        (100 - ViewUtils.convertStringToDouble(details.sale_price) /
                                ViewUtils.convertStringToDouble(details.regular_price) * 100).roundToInt()
                    binding.tvDiscountPercentage.text = "$discount %"
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    binding.tvDiscountPercentage.text = "%"
                }

                binding.cvDiscount.setCardBackgroundColor(
                    AMSThemeColorUtils.getProductDiscBadgeColor("#FF4D5F").toArgb()
                )
                binding.tvDiscountPercentage.setTextColor(
                    AMSThemeColorUtils.getProductDiscountTextColor("#FFFFFF").toArgb()
                )
            } else {
                binding.cvDiscount.visibility = View.GONE
            }
        } else {
            binding.cvDiscount.visibility = View.GONE
        }

        // Set the stock status text
        val productStatus =
            Utils.getStockStatus(details, woocommerceStockStatus, requireContext())

        // With a null or empty status text, neither status view is touched, so any earlier status
        // stays on screen.
        if (!productStatus.first.isNullOrEmpty()) {
            if (productStatus.second) {
                showInStockStatus(productStatus.first!!)
            } else {
                showOutOfStock(productStatus.first!!)
            }
        }

        if (woocommerceReviewsEnabled && woocommerceRatingEnabled) {
            ViewUtils.show(binding.llReviewsRating)
            binding.tvRating.text =
                details.average_rating?.let { ViewUtils.convertStringToDouble(it, "%.1f") }.toString()
            // Counts of 0 and 1 both use the singular "review".
            val reviews = if (details.rating_count > 1) {
                "(${details.rating_count} reviews)"
            } else {
                "(${details.rating_count} review)"
            }
            // The untranslated text is shown first so the label is filled until the translation
            // callback replaces it.
            binding.tvReviews.text =
                reviews
            AMSLanguageUtils.downloadLanguageModel(reviews) { translation ->
                binding.tvReviews.text = translation
            }
        } else {
            ViewUtils.gone(binding.llReviewsRating)
        }

        //If no short description, hide the short description view else load the short desc
        if (details.short_description.isNotEmpty()) {
            createWebView(binding.webShortDescription, details.short_description)
        } else {
            ViewUtils.gone(binding.webShortDescription)
            // The divider is hidden only when the short description and the SKU are both empty.
            if (details.sku.isNullOrEmpty())
                ViewUtils.gone(binding.viewShortDescription)
        }

        //If no long description, hide the view else load the long desc
        if (details.description.isNotEmpty()) {
            ViewUtils.show(binding.webLongDescription)
            ViewUtils.show(binding.viewLongDescription)
            createWebView(binding.webLongDescription, details.description)
        } else {
            ViewUtils.gone(binding.webLongDescription)
            ViewUtils.gone(binding.viewLongDescription)
        }

        // Only touch the additional info views when the setting is present
        defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.let { showAdditionalInformation ->
            if (ViewUtils.isEnabled(showAdditionalInformation) && ViewUtils.isNotNullOrEmpty(details.attributes)) {
                binding.cvAdditionalInfo.setContent {
                    CreateAdditionalInfoLayout(details)
                }
            } else {
                ViewUtils.gone(binding.viewAdditionalInfo)
            }
        }

        if (!details.sku.isNullOrEmpty()) {
            ViewUtils.show(binding.clSku)
            binding.tvSkuValue.text = details.sku
        } else {
            ViewUtils.gone(binding.clSku)
        }

        inflateCartButtons(details)

    }


    /**
     * Refreshes the variation-dependent views. Images, title, reviews and additional info keep the
     * values from inflateDetails.
     */
    @SuppressLint("SetTextI18n")
    private fun inflateVariationDetails(details: Value) {
        val priceDetail = Utils.getPrice(details, defaultData)
        val toDigitPrice =
            Utils.toDigitPrice(
                priceDetail.first,
                settingsData,
                AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
            )
        // The sale flag is read from the product held by the view model, not from the variation
        // passed in.
        if (priceDetail.first.isNotEmpty() && viewModel.product.on_sale && toDigitPrice != 0.0) {
            ViewUtils.show(binding.tvOldPrice)
            ViewUtils.strikeThroughText(
                binding.tvOldPrice,
                priceDetail.first.asPrice(defaultData, settingsData)
            )
        } else {
            ViewUtils.gone(binding.tvOldPrice)
        }
        binding.tvNewPrice.text =
            priceDetail.second.asPrice(defaultData, settingsData)

        // Set the stock status text
        val productStatus =
            Utils.getStockStatus(details, woocommerceStockStatus, requireContext())
        if (!productStatus.first.isNullOrEmpty()) {
            if (productStatus.second) {
                showInStockStatus(productStatus.first!!)
            } else {
                showOutOfStock(productStatus.first!!)
            }
        }

        inflateCartButtons(details)


        if (details.description.isNotEmpty()) {
            ViewUtils.show(binding.viewVariableDescription)
            ViewUtils.show(binding.webVariableDescription)
            createWebView(binding.webVariableDescription, details.description)
        } else {
            ViewUtils.gone(binding.viewVariableDescription)
            ViewUtils.gone(binding.webVariableDescription)
        }

        // Only the badge text is updated here. cvDiscount visibility stays as inflateDetails left
        // it.
        try {
            // A null or empty regular price skips the division and shows only "%".
            if(!details.regular_price.isNullOrEmpty()) {
                val discount =
                    (100 - ViewUtils.convertStringToDouble(details.sale_price) /
                            ViewUtils.convertStringToDouble(details.regular_price) * 100).roundToInt()
                binding.tvDiscountPercentage.text = "$discount %"
            }
            else
                binding.tvDiscountPercentage.text = "%"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            binding.tvDiscountPercentage.text = "%"
        }
    }


}
