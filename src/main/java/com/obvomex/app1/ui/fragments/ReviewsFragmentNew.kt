/*
 * Shows a product's reviews screen inside a view-based fragment: a rating summary with per-star
 * bars, an optional write-review button and a paged list of reviews, all drawn with Compose.
 * onViewCreated reads the selected product and default data from ApiData, gives the view model the
 * reviews URL and query map, sets flags from the store settings and then calls getRatingData to
 * request the star-rating summary. When the view model's ratingData emits Success, the progress
 * bar is hidden and CreateUi becomes the content of the compose layout; any other result only
 * hides the progress bar. CreateUi reads mSelectedProduct and the paged listData, so both depend
 * on onViewCreated having run first.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentReviewsNewBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.reviewRating.ReviewRatingData
import com.obvomex.app1.repository.ReviewsRepository
import com.obvomex.app1.ui.viewmodel.ReviewsViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Fragment whose state (selected product, default data, settings flags) is filled in onViewCreated
 * and then read by getRatingData and the composables.
 */
class ReviewsFragmentNew : BaseFragment<ReviewsViewModel, FragmentReviewsNewBinding, ReviewsRepository>() {

    /**
     * Holds the API version info that both request URLs are read from; assigned in onViewCreated
     * before getRatingData reads it.
     */
    lateinit var defaultData: DefaultData

    /**
     * Supplies the product id for both query maps and the average_rating shown in the summary.
     */
    private lateinit var mSelectedProduct: Value
    /**
     * Stays true unless the woocommerce_enable_review_rating setting is present and is not the
     * string "yes"; it controls the star icon beside the average.
     */
    private var isRatingBarEnabled : Boolean = true

    /**
     * False by default and becomes true only when the verification label setting is exactly the
     * string "yes".
     */
    var isVerifiedLabelEnabled: Boolean = false

    /**
     * Becomes false whenever the verification_required setting is present and is anything other
     * than the string "no", e.g. "yes" hides the write-review button.
     */
    private var writeReviewEnabled : Boolean = true

    /**
     * These colours are read once, when the fragment is constructed, so a theme change made later
     * is not picked up by this instance.
     */
    private val backColor = AMSThemeColorUtils.defaultBackgroundColor
    private val itemBorderColor = AMSThemeColorUtils.productDetailBorderColor
    val itemPrimaryColor = AMSThemeColorUtils.productDetailPrimaryColor
    val itemSecondaryColor = AMSThemeColorUtils.productDetailSecondaryColor
    val itemSecondary2Color = AMSThemeColorUtils.productDetailSecondary2Color
    var itemBackColor = AMSThemeColorUtils.productItemBackColor

    /**
     * Fallback font used wherever AMSFontUtils has no current heading or paragraph font; Medium
     * and Bold weights map to the two Roboto resources.
     */
    val font =
        FontFamily(
            Font(R.font.roboto_medium, weight = FontWeight.Medium),
            Font(R.font.roboto_bold, weight = FontWeight.Bold)
        )

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentReviewsNewBinding = FragmentReviewsNewBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() =
        ReviewsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /**
     * Draws one row of the rating distribution: the star number, a tinted star icon, a bar filled
     * to progress (expected in 0..1) and the count at the far end.
     */
    @Composable
    private fun CreateStarRating(star: Int, progress: Float, count: Int) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 5dp width gives every single-digit label the same width, so the bars in
            // the five rows start at the same x position.
            Text(
                text = star.toString(),
                modifier = Modifier.width(5.dp),
                color = itemSecondary2Color,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.currentParagraphFont ?: font
            )

            Image(
                painter = painterResource(id = R.drawable.ic_star),
                contentDescription = "Dummy Star",
                modifier = Modifier
                    .padding(horizontal = 3.3.dp, vertical = 0.dp),
                colorFilter = ColorFilter.tint(itemSecondaryColor)
            )

            // A fixed 140dp width keeps the five bars the same length so their fill fractions can
            // be compared by eye.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .padding(horizontal = 2.7.dp, vertical = 0.dp)
                    .width(140.dp),
                color = Color(176, 176, 176)
            )

            // The weighted spacer takes the leftover width, pushing the count to the row's end
            // edge.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = count.toString(),
                color = itemSecondary2Color,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.currentParagraphFont ?: font
            )
        }
    }

    /**
     * Builds the whole screen from the rating summary; it runs only from the ratingData observer,
     * after onViewCreated has set the product and the view model's query.
     */
    @Composable
    internal fun CreateUi(data : ReviewRatingData) {
        // Paged review items from the view model; their query fields are assigned in onViewCreated
        // before this composable is ever set as content.
        val listData = viewModel.listData.collectAsLazyPagingItems()

        Column (
            modifier = Modifier
                .fillMaxSize()
                .background(backColor),
            verticalArrangement = Arrangement.Top,

            ) {

            Row(
                modifier = Modifier
                    .background(itemBackColor),// set background color according to theme
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The summary takes 45% of the width and the star distribution the other 55%.
                    Column(
                        modifier = Modifier
                            .weight(0.45f)
                            .padding(horizontal = 41.dp, vertical = 22.3.dp),
                        verticalArrangement = Arrangement.Center,

                        ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // remember keeps the state across recompositions; it starts with the
                            // formatted average and is replaced by whatever the language callback
                            // returns.
                            val averageRating = remember {
                                mutableStateOf(
                                    ViewUtils.convertStringToDouble(mSelectedProduct.average_rating, "%.1f").toString()
                                )
                            }
                            val averageRatingText =
                                ViewUtils.convertStringToDouble(mSelectedProduct.average_rating, "%.1f").toString()
                            // The callback writes its result into the remembered state, which
                            // recomposes the Text with the returned string.
                            AMSLanguageUtils.downloadLanguageModel(averageRatingText) {
                                averageRating.value = it
                            }

                            Text(
                                text = averageRating.value,
                                color = itemPrimaryColor,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = AMSFontUtils.currentHeadingFont ?: font
                            )

                            // The star image appears only while the store's review-rating setting
                            // allows it.
                            if (isRatingBarEnabled) {
                                Image(
                                    painter = painterResource(id = R.drawable.dummy_star),
                                    contentDescription = "Rating",
                                    modifier = Modifier
                                        .padding(horizontal = 3.5.dp, vertical = 0.dp)
                                )
                            }
                        }

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Same pattern as the average: a remembered string that starts with
                            // the formatted rating count and is overwritten by the language
                            // callback.
                            val ratingCount = remember { mutableStateOf(getString(R.string.amsnativeinapp_length_ratings, data.total_star_ratings) ) }
                            val ratingCount1 = getString(R.string.amsnativeinapp_length_ratings, data.total_star_ratings)
                            AMSLanguageUtils.downloadLanguageStaticModel(ratingCount1) {
                                ratingCount.value = it
                            }

                            Text(
                                text = ratingCount.value,
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                                color = itemSecondaryColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.currentParagraphFont ?: font
                            )
                        }
                    }

                    Column(
                        modifier = Modifier
                            .weight(0.55f),
                        verticalArrangement = Arrangement.Top,

                        ) {
                        // Clamping the total to at least 1 avoids division by zero: with no
                        // ratings every fraction is 0/1 = 0 instead of NaN. With 10 ratings and 6
                        // five-star ones, the top bar gets 6/10 = 0.6.
                        val totalRatings = data.total_star_ratings.toFloat().coerceAtLeast(1f)
                        val targetValue5 = data.five_star_ratings.toFloat()/totalRatings
                        CreateStarRating( 5 , targetValue5, data.five_star_ratings)

                        val targetValue4 = data.four_star_ratings.toFloat()/totalRatings
                        CreateStarRating(4, targetValue4, data.four_star_ratings)

                        val targetValue3 = data.three_star_ratings.toFloat()/totalRatings
                        CreateStarRating( 3 , targetValue3, data.three_star_ratings)

                        val targetValue2 = data.two_star_ratings.toFloat()/totalRatings
                        CreateStarRating( 2 , targetValue2, data.two_star_ratings)

                        val targetValue1 = data.one_star_ratings.toFloat()/totalRatings
                        CreateStarRating( 1 , targetValue1, data.one_star_ratings)

                    }

                }
            }
            // Shown unless the store requires verification before reviewing, according to the flag
            // set from settings.
            if(writeReviewEnabled){
                Box(
                    modifier = Modifier
                        .padding(9.dp)
                        .fillMaxWidth()
                        .background(
                            AMSThemeColorUtils.defaultImageColor,
                            RoundedCornerShape(6.dp)
                        )
                        .border(1.dp, itemBorderColor, RoundedCornerShape(6.dp))
                        .clickable {
                            // Tapping anywhere in the box opens the new-review screen through
                            // BaseFragment's addFragment.
                            addFragment(NewReviewFragmentNew())
                        }
                        .clip(RoundedCornerShape(6.dp)) // Clip content to the rounded corners
                ) {
                   // Remembered label text, overwritten by the static-language callback in the
                   // same way as the rating count.
                   val writeReviewText = remember { mutableStateOf(getString(R.string.amsnativeinapp_write_review) ) }
                    val writeText = getString(R.string.amsnativeinapp_write_review)
                    AMSLanguageUtils.downloadLanguageStaticModel(writeText) {
                        writeReviewText.value = it
                    }
                    Text(
                        text = writeReviewText.value,
                        modifier = Modifier
                            .align(Alignment.Center)// Center the text in the box
                            .padding(11.3.dp),
                        style = TextStyle(
                            color = AMSThemeColorUtils.getButtonTextColor(
                                ColorUtils.getButtonCustomTextColor()?.colorList?.get(0)

                            ),
                            fontSize = 16.sp,  // Use sp for text sizes
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.currentParagraphFont ?: font
                        ),
                        color = itemSecondaryColor
                    )
                }

            }


            // Review list below the header; the 100dp bottom padding lets the last item scroll
            // clear of the screen's bottom edge.
            LazyColumn (
                modifier = Modifier
                    .fillMaxWidth(),

                contentPadding = PaddingValues(bottom = 100.dp),
            ) {
                // One slot per loaded or placeholder item; indexing listData also tells the pager
                // which position is being shown, and null placeholders render nothing.
                items(listData.itemCount) {
                    val item = listData[it]
                    if (item != null) {
                            // ReviewItemContent receives this fragment and the whole paged list;
                            // the result is invoked with the item scope and the index.
                            ReviewItemContent(this@ReviewsFragmentNew, listData).invoke(this, it)
                    }
                }
            }
        }

    }

    /**
     * Shows the progress bar and requests the star-rating summary for the selected product; the !!
     * throws if any link in the URL chain is null.
     */
    private fun getRatingData() {
        ViewUtils.show(binding.progressBar)
        // get APIs url from defaultData
        val url = defaultData.api_version_info
            ?.api_ams_wc_get_product_reviews_star_ratings?.apiUrl!!
        // The product id goes into a Long-typed map here, unlike the Any-typed map used for the
        // paged reviews query.
        val map = hashMapOf<String, Long>()
        map["product_id"] = mSelectedProduct.id
        viewModel.getRatingData(url, map)
    }

    /**
     * Uses the hosting activity's application, so this may only be called while the fragment is
     * attached.
     */
    override fun getApplication(): Application = requireActivity().application
    override fun getViewModel(): Class<ReviewsViewModel> {
        return ReviewsViewModel::class.java
    }

    /**
     * Nothing is reloaded when the network returns; the screen keeps whatever it already shows.
     */
    override fun onNetworkReconnected() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws if no product has been selected yet. mSelectedProduct must be set here
        // before getRatingData and CreateUi read it.
        mSelectedProduct = ApiData.instance.getSelectedProduct().first
        // Must be assigned before getRatingData, which reads the star-ratings URL from it.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        // get reviews url from defaultData
        val url =
            defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl
        // Throws if the reviews endpoint is absent from the default data.
        viewModel.apiUrl = url!!
        val map = hashMapOf<String, Any>()
        // The current time in milliseconds goes into the query, so each view creation sends a
        // different timestamp value.
        map["timestamp"] = System.currentTimeMillis()
        map["product_id"] = mSelectedProduct.id
        viewModel.queryMap = map
        // Back presses from the title bar are passed to leftButtonHandle together with this
        // fragment.
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)

        val defaultTitle = binding.amsTitleBar.resources.getString(R.string.amsnativeinapp_reviews_heading)
        binding.amsTitleBar.setTitleBarHeading(defaultTitle)

        binding.amsTitleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                leftButtonHandle(leftButton, this@ReviewsFragmentNew)
            }
        })
        // Applies the theme background captured at construction to the root view.
        binding.newReviewRoot.setBackgroundColor(backColor.toArgb())

        // If the settings list is null the loop is skipped and all three flags keep their
        // defaults. A value that is not a String makes the matching flag false, including
        // writeReviewEnabled.
        ApiData.instance.getSettingsData(requireContext())?.forEach {setting ->
            when (setting.id) {
                "woocommerce_review_rating_verification_label" -> isVerifiedLabelEnabled =
                    (setting.value is String && setting.value == "yes")
                "woocommerce_review_rating_verification_required" -> writeReviewEnabled =
                    (setting.value is String && setting.value == "no")
                "woocommerce_enable_review_rating" -> isRatingBarEnabled =
                    (setting.value is String && setting.value == "yes")
            }
        }

        // The request is made before the observer is attached; ratingData is observed through a
        // lifecycle owner, and such an observer receives the latest held value once it is active.
        getRatingData()
        // observe the rating data
        viewModel.ratingData.observe(viewLifecycleOwner) { response ->
            if (response is Resource.Success) {
                ViewUtils.gone(binding.progressBar)
                // Assumes the Success payload is a ReviewRatingData; any other type throws a
                // ClassCastException here.
                val ratingData = response.value as ReviewRatingData
                // Each Success replaces the compose content, rebuilding the screen from the new
                // summary.
                binding.composeLayout.setContent {
                    CreateUi(
                        ratingData
                    )
                }
            } else ViewUtils.gone(binding.progressBar)
        }
    }


}
