package com.obvomex.app1.ui.fragments

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.reviews.ReviewData
import com.obvomex.app1.network.models.reviews.ReviewDataItem
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.android.material.card.MaterialCardView

/**
 * Product details screen. Each observe* method binds one LiveData from the view model to a section
 * of the layout. It uses viewLifecycleOwner, so updates stop when the view is destroyed.
 */
class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener,
    AMSTitleBarListener,
    ProductPagingInterface,
    AMSProductListener,
    PurchaseCallback,
    Scrollable {

    /**
     * Must be assigned before any review item binds, because review dates are formatted with its
     * date_format.
     */
    lateinit var defaultData: DefaultData

    /**
     * Changes only after a wishlist add or remove succeeds and the returned list agrees.
     */
    private var isAddedToWishlist = false

    /**
     * Holds the last points value shown in the rewards message. It stays 0.0 while the message is
     * empty or hidden.
     */
    private var rewardPoints = 0.0
    private var settingsData: SettingsData? = null

    private var woocommerceReviewsEnabled = false

    private val backColor = AMSThemeColorUtils.productShortInfoBackColor
    private val itemPrimaryColor = AMSThemeColorUtils.productShortInfoItemPrimaryColor
    private val itemSecondaryColor = AMSThemeColorUtils.productShortInfoItemSecondaryColor
    private val itemSecondary2Color = AMSThemeColorUtils.productShortInfoItemSecondary2Color
    /**
     * Hex form of the primary item colour. It goes into HTML font tags and into Color.parseColor,
     * so it must be in a format parseColor accepts.
     */
    private val htmlTextCol = itemPrimaryColor.toArgb().colorIntToHex()

    /**
     * Fills the rating summary and the review list. On any non-success result, both review views
     * are hidden.
     */
    private fun observeReviews() {
        viewModel.reviewLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success<*> -> {
                    val data = it.value as ReviewData

                    // Visibility follows the reviews flag as it stands when this result arrives,
                    // not when the request was made.
                    binding.llReviews.visibleOnlyIf(woocommerceReviewsEnabled)
                    binding.viewReviews.visibleOnlyIf(woocommerceReviewsEnabled)

                    binding.tvTotalRating.text =
                        ViewUtils.convertStringToDouble(
                            viewModel.product.average_rating,
                            "%.1f"
                        ).toString()

                    val rating =
                        ViewUtils.changeToFloat(value = viewModel.product.average_rating)
                    binding.rbProductRating.rating = rating

                    binding.ivMoreReviews.setOnClickListener {
                        addFragment(ReviewsFragmentNew())
                    }

                    binding.rvReviews.run {
                        this.layoutManager = LinearLayoutManager(requireContext())
                        this.adapter = CommonRecyclerAdapter(
                            R.layout.adapter_reviews_item_new,
                            data
                        ) { _, item: ReviewDataItem, _, view ->
                            val cardView = view.findViewById<MaterialCardView>(R.id.cardView)
                            val tvName = view.findViewById<TextView>(R.id.tvName)
                            val tvVerified = view.findViewById<TextView>(R.id.tvVerified)
                            val ratingBar = view.findViewById<RatingBar>(R.id.rbRating)
                            val tvDate = view.findViewById<TextView>(R.id.tvWrittenDate)
                            val tvReview = view.findViewById<TextView>(R.id.tvReview)
                            val tvRating = view.findViewById<TextView>(R.id.tvOverallRating)

                            tvName.setTextColor(itemPrimaryColor.toArgb())
                            tvVerified.setTextColor(itemSecondary2Color.toArgb())
                            tvDate.setTextColor(itemSecondary2Color.toArgb())
                            tvReview.setTextColor(itemPrimaryColor.toArgb())
                            tvRating.setTextColor(itemSecondaryColor.toArgb())
                            cardView.setBackgroundColor(backColor.toArgb())
                            cardView.strokeColor = AMSThemeColorUtils.productDetailReviewBorderColor.toArgb()

                            // The raw reviewer name is shown at once, then replaced when the
                            // translated text comes back. Date and review text below do the same.
                            tvName.text = item.reviewer
                            AMSLanguageUtils.downloadLanguageModel(item.reviewer) {
                                tvName.text = it
                            }
                            // When the setting is absent, the verified label is hidden. Either way
                            // every path sets its visibility, so a recycled row never keeps the
                            // previous item's state.
                            val settingName =
                                settingsData?.filter { it.id == "woocommerce_review_rating_verification_label" }
                            when {
                                settingName.hasData() -> {
                                    val settingValue = settingName!!.first().value
                                    // Shown only when the setting value is the String "yes" and
                                    // the review itself is verified.
                                    tvVerified.visibleOnlyIf(
                                        settingValue is String &&
                                            settingValue == "yes"
                                            && item.verified
                                    )
                                }

                                else -> {
                                    tvVerified.gone()
                                }
                            }
                            ratingBar.rating = item.rating.toFloat()
                            var date = item.date_created
                            date = Utils.getDate(date, Utils.parseDate(defaultData.date_format))
                            tvDate.text = date
                            AMSLanguageUtils.downloadLanguageModel(date) {
                                tvDate.text = it
                            }
                            var review = item.review

                            tvRating.text =
                                ViewUtils.convertStringToDouble(item.rating.toString(), "%.1f").toString()
                            // Paragraph tags are removed before the cut at the first newline, so
                            // the shown line carries no unclosed <p>.
                            review = review.replace("<p>", "")
                            review = review.replace("</p>", "")
                            if (review.contains("\n")) {
                                // Only the first line of the review is shown in the list
                                val truncatedDescription =
                                    review.substring(0, review.indexOf("\n"))
                                tvReview.text = ViewUtils.asHtmlString(truncatedDescription)
                                AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(truncatedDescription)) {
                                    tvReview.text = it
                                }
                            } else {
                                tvReview.text = ViewUtils.asHtmlString(review)
                                AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(review)) {
                                    tvReview.text = it
                                }
                            }

                            // Custom fonts apply only when dynamic fonts are on and a paragraph
                            // typeface is loaded. Otherwise the layout fonts stay.
                            if (AMSFontUtils.hasDynamicFonts && AMSFontUtils.getCurrentParagraphTypeface() != null) {
                                tvName.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
                                tvVerified.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
                                tvDate.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
                                tvReview.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
                                tvRating.typeface = AMSFontUtils.getCurrentParagraphTypeface()!!
                            }
                        }
                    }
                }
                else -> {
                    binding.viewReviews.gone()
                    binding.llReviews.gone()
                }
            }
        }
    }

    /**
     * Works out the points earned for this product and shows the store's rewards message. Nothing
     * happens until the product is loaded.
     */
    private fun observeCalculatedRewardPoints() {
        viewModel.rewardsLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success<*> -> {
                    val rewardsData = resource.value as RewardsData
                    if (viewModel.isProductInitialized) {
                        // Stays 0.0 when no usable price is found or parsing fails. Points are
                        // then calculated from zero.
                        var finalProductPrice = 0.0

                        val salePrice = viewModel.product.sale_price
                        val regularPrice = viewModel.product.regular_price
                        val price = viewModel.product.price

                        // On sale, the sale price wins, then the regular price, then the price. A
                        // non-empty sale price of "0.0" does not fall through; the price stays 0.
                        if (viewModel.product.on_sale) {
                            if (salePrice?.isNotEmpty() == true) {
                                if (salePrice != "0.0") {
                                    try {
                                        finalProductPrice = salePrice.toDouble()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else if (regularPrice?.isNotEmpty() == true) {
                                try {
                                    finalProductPrice = regularPrice.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else if (price?.isNotEmpty() == true) {
                                try {
                                    finalProductPrice = price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                print("Logic is wrong")
                            }
                        } else {
                            // Not on sale, only price is used, and "0.0" is treated the same as
                            // missing.
                            if (price?.isNotEmpty() == true && price != "0.0") {
                                try {
                                    finalProductPrice = price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        var calculatedRewardPoint: Double = viewModel.calculateEarnedRewardPoints(
                            rewardsData.wc_points_rewards_earn_points_ratio,
                            rewardsData.wc_points_rewards_earn_points_rounding,
                            finalProductPrice
                        )

                        // A points value stored on the product overrides the calculated one
                        if (viewModel.product.meta_data?.isNotEmpty() == true) {
                            val metaData =
                                viewModel.product.meta_data!!.filter { it.key == "_wc_points_earned" }
                            if (metaData.isNotEmpty()) {
                                // Only Int or String values replace the calculated points. Any
                                // other type keeps the calculation.
                                if (metaData.first().value is Int) {
                                    val metaValue = metaData.first().value as Int
                                    calculatedRewardPoint = metaValue.toDouble()
                                } else if (metaData.first().value is String) {
                                    val metaValue = metaData.first().value as String
                                    calculatedRewardPoint = metaValue.toDouble()
                                }
                            }
                        }

                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            binding.llRewards.gone()
                            binding.viewRewards.gone()
                        } else {
                            binding.llRewards.show()
                            binding.viewRewards.show()

                            // The braces wrap the points value and label, for example "Earn
                            // {points} {points_label}" with 12.0 becomes "Earn {12.0  Points} ".
                            // Calling toString() drops the HTML font styling, so the braces are
                            // left as markers for re-styling after translation.
                            val text = Html.fromHtml(
                                rewardsData.wc_points_rewards_single_product_message.replace(
                                    "{points}",
                                    "<b>" + "<font color = \"" + htmlTextCol + "\">{" + calculatedRewardPoint + "</font></b>"
                                )
                                    .replace(
                                        "{points_label}",
                                        "<b>" + "<font color = \"" + htmlTextCol + "\"> Points} " + "</font></b>"
                                    ), Html.FROM_HTML_MODE_COMPACT
                            ).toString()

                            AMSLanguageUtils.downloadLanguageModel(text, {
                                // Braces are removed from the shown text. Their positions in the
                                // translated text set where the bold, coloured span goes.
                                val fullText = it.replace("{", "").replace("}", "")
                                val ss = SpannableString(fullText)

                                val startIndex: Int = it.indexOf("{")
                                val endIndex: Int = it.indexOf("}")

                                // The span is applied only if translation kept both braces in
                                // order. Otherwise plain text is shown.
                                if (startIndex >= 0 && endIndex > startIndex && endIndex <= fullText.length) {
                                    ss.setSpan(
                                        ForegroundColorSpan(
                                            android.graphics.Color.parseColor(htmlTextCol)
                                        ),
                                        startIndex,
                                        endIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )

                                    ss.setSpan(
                                        StyleSpan(Typeface.BOLD), startIndex, endIndex,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }

                                binding.tvRewards.text = ss
                            })

                            // Set only when a message is shown.
                            rewardPoints = calculatedRewardPoint
                        }
                    }
                }
                else -> {
                    binding.llRewards.gone()
                    binding.viewRewards.gone()
                }
            }
        }
    }

    /**
     * Handles the result of adding to the wishlist. The new wishlist from the server replaces the
     * stored one.
     */
    private fun observeWishList() {
        viewModel.wishListAddedLiveData.observe(viewLifecycleOwner) {
            val isProductSimple: Boolean

            // Hidden on every result, including ones with no branch below.
            binding.progressBar.gone()
            when (it) {
                is Resource.Success<*> -> {
                    ApiData.getInstance()
                        .setWishListData(requireContext(), it.value as ArrayList<String>)

                    // For a non-simple product whose parent_id is set and non-zero, the wishlist
                    // holds the parent's id. Simple products, or those with a null or 0 parent,
                    // use their own id. Ids are compared as strings.
                    isProductSimple = viewModel.product.type == "simple"

                    val productId: String = when (isProductSimple) {
                        true -> {
                            "${viewModel.product.id}"
                        }
                        false -> {
                            when (viewModel.product.parent_id != null) {
                                true -> {
                                    when (viewModel.product.parent_id == 0L) {
                                        true -> {
                                            "${viewModel.product.id}"
                                        }
                                        false -> {
                                            "${viewModel.product.parent_id}"
                                        }
                                    }
                                }
                                false -> {
                                    "${viewModel.product.id}"
                                }
                            }
                        }
                    }

                    // If the id is not in the returned list, the wishlist state is left as it was.
                    if ((it.value as ArrayList<*>).contains(productId)) {
                        isAddedToWishlist = true
                        addWishlist(true)
                        changeTitleBarWishListIcon(true)
                    }

                    // Marks product lists and the shared cart view for refresh, so other screens
                    // show the new wishlist state.
                    Utils.setProductList(needToRefresh = true)
                    cartSharedViewModel.refreshList(true, "ProductDetailsFragment")
                }
                is Resource.Failure -> {

                    // The failure message is translated before the toast is shown.
                    val errorMessage = getString(R.string.msg_failure_add_wishlist)

                    AMSLanguageUtils.downloadLanguageStaticModel(errorMessage, {
                        ViewUtils.showToastMessage(this, it)
                    })
                }
            }
        }
    }

    /**
     * Mirror of observeWishList for removals, with the same product id rules.
     */
    private fun observeWishListRemoved() {
        viewModel.wishListRemovedLiveData.observe(viewLifecycleOwner) {
            val isProductSimple: Boolean

            binding.progressBar.gone()
            when (it) {
                is Resource.Success<*> -> {
                    ApiData.getInstance()
                        .setWishListData(requireContext(), it.value as ArrayList<String>)

                    isProductSimple = viewModel.product.type == "simple"

                    val productId: String = when (isProductSimple) {
                        true -> {
                            "${viewModel.product.id}"
                        }
                        false -> {
                            when (viewModel.product.parent_id != null) {
                                true -> {
                                    when (viewModel.product.parent_id == 0L) {
                                        true -> {
                                            "${viewModel.product.id}"
                                        }
                                        false -> {
                                            "${viewModel.product.parent_id}"
                                        }
                                    }
                                }
                                false -> {
                                    "${viewModel.product.id}"
                                }
                            }
                        }
                    }

                    // Cleared only when the server list no longer contains the product.
                    if (!(it.value as ArrayList<*>).contains(productId)) {
                        isAddedToWishlist = false
                        addWishlist(false)
                        changeTitleBarWishListIcon(false)
                    }

                    Utils.setProductList(needToRefresh = true)
                    cartSharedViewModel.refreshList(true, "ProductDetailsFragment")
                }
                is Resource.Failure -> {
                    val errorMessage = getString(R.string.msg_failure_remove_wishlist)

                    AMSLanguageUtils.downloadLanguageStaticModel(errorMessage, {
                        ViewUtils.showToastMessage(this, it)
                    })
                }
            }
        }
    }
}
