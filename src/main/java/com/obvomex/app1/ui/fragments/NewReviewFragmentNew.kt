/*
 * Shows a product review form built in Compose, and submits the review through the reviews view
 * model. onViewCreated loads defaultData, reads an optional product_id argument and the store's
 * rating settings, sets up the title bar and starts observing submitReviewData, then composes
 * CreateUi. CreateUi holds the rating, name, email and review in remembered state, and hides the
 * name and email fields when the logged-in profile already supplies them. Tapping the submit box
 * runs checkValidation, which either shows one error toast or calls submitReview to post a request
 * map. The observer then hides the progress bar and, on success, notifies the shared view model
 * and removes this fragment.
 */
package com.obvomex.app1.ui.fragments

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentNewReviewNewBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.ReviewsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ReviewsViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ComposeViewUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class NewReviewFragmentNew : BaseFragment<
        ReviewsViewModel,
        FragmentNewReviewNewBinding,
        ReviewsRepository>(
) {
    /**
     * Assigned in onViewCreated before composeView.setContent, because CreateUi and submitReview
     * both read it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Set only when the arguments bundle has a product_id key; while null, submitReview sends the
     * currently selected product's id instead.
     */
    private var productId: String? = null
    /**
     * Both flags start true and are overwritten only when the matching store setting is present in
     * the settings list; if an entry is missing, its default stays in effect.
     */
    private var isRatingMandatory: Boolean = true
    private var enableRating: Boolean = true
    /**
     * Scoped to the hosting activity, so the product id passed to onReviewSubmitted reaches other
     * fragments in the same activity.
     */
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()
    /**
     * These theme colors are read once, when the fragment is constructed, and are reused by every
     * text field and by the root background.
     */
    private val backColor = AMSThemeColorUtils.getDefaultBackgroundColor()
    private val itemBorderColor = AMSThemeColorUtils.getProductDetailBorderColor()
    private val itemPrimaryColor = AMSThemeColorUtils.getProductDetailPrimaryColor()
    private val itemSecondaryColor = AMSThemeColorUtils.getProductDetailSecondaryColor()
    private val cursorTextColor = AMSThemeColorUtils.getCursorColor()

    override fun getFragmentBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentNewReviewNewBinding.inflate(inflater, container, false)


    /**
     * Builds the repository on the ApiInterface service created by remoteDataSource.
     */
    override fun getFragmentRepository() =
        ReviewsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    @Composable
    private fun CreateUi() {
        // Zero means no star chosen, and checkValidation treats it that way when a rating is
        // mandatory.
        val rating = remember { mutableStateOf(0) }
        val name = remember { mutableStateOf("") }
        val email = remember { mutableStateOf("") }
        val review = remember { mutableStateOf("") }
        // Plain locals rather than Compose state, so they are recomputed on every composition; the
        // click lambda captures them, which lets checkValidation know which fields were hidden.
        var isLoggedInNameAvailable = false
        var isLoggedInEmailAvailable = false

        // Prefill from the stored profile. Each composition writes the profile values into the
        // state again, but only into fields that are then hidden, so the user cannot be editing
        // them.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            val userProfileData = ApiData.instance.getUserProfileData(requireContext())
            if (userProfileData != null) {
                if (!(userProfileData.name.isNullOrEmpty()) || !(userProfileData.first_name.isNullOrEmpty())) {
                    isLoggedInNameAvailable = true
                    // The full name field wins over first_name and last_name. When name is empty,
                    // the first and last names are joined with a single space.
                    name.value = if (!(userProfileData.name.isNullOrEmpty())) {
                        userProfileData.name ?: ""
                    } else {
                        "${userProfileData.first_name} ${userProfileData.last_name}"
                    }
                }

                if (!userProfileData.email.isNullOrEmpty()) {
                    isLoggedInEmailAvailable = true
                    email.value = userProfileData.email
                }
            }
        }

        Column(
            modifier = Modifier
                .padding(16.dp, 30.dp)
                .background(backColor)
        ) {

            Row(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 30.1.dp)) {
                // The callback stores whatever value the rating bar reports; until the user
                // interacts with it, the value stays 0.
                ComposeViewUtils().SlideAndTapRatingBar(
                    R.drawable.ic_active_star_xl,
                    R.drawable.ic_active_star_xs,
                    20.dp
                ) {
                    rating.value = it
                }
            }

            // Rendered only when the profile had no usable name; otherwise the prefilled name is
            // sent without being shown.
            if (!isLoggedInNameAvailable) {
                Row(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp)) {
                    TextField(
                        value = name.value,
                        onValueChange = { newText ->
                            name.value = newText
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                itemBorderColor,
                                RoundedCornerShape(5.dp)
                            ),
                        textStyle = TextStyle(
                            color = itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
                        ),
                        label = {
                            Text(
                                getString(R.string.forms_name),
                                color = itemSecondaryColor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
                            )
                        },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = cursorTextColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = itemSecondaryColor
                        )
                    )
                }
            }

            // Same rule as the name field: the email input appears only when the profile gave no
            // email.
            if (!isLoggedInEmailAvailable) {
                Row(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 10.dp)) {
                    TextField(
                        value = email.value,
                        onValueChange = { newText ->
                            email.value = newText
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                itemBorderColor,
                                RoundedCornerShape(5.dp)
                            ),
                        textStyle = TextStyle(
                            color = itemPrimaryColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
                        ),
                        label = {
                            Text(
                                getString(R.string.commom_email),
                                color = itemSecondaryColor,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
                            )
                        },
                        placeholder = {},
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            cursorColor = cursorTextColor,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            focusedLabelColor = itemSecondaryColor
                        )
                    )
                }
            }

            // The review field has a fixed 140dp height and, unlike the name and email fields, is
            // not singleLine, so it accepts multiple lines.
            Row(modifier = Modifier) {
                TextField(
                    value = review.value,
                    onValueChange = { newText ->
                        review.value = newText
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            itemBorderColor,
                            RoundedCornerShape(5.dp)
                        )
                        .requiredHeight(140.dp),
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
                    ),
                    placeholder = {
                        Text(
                            getString(R.string.new_review_hint),
                            color = itemSecondaryColor,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
                        )
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorTextColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )
            }

            // The text color comes from the first entry of the custom button text color list; a
            // null list passes null to getButtonTextColor.
            val textColor =
                AMSThemeColorUtils.getButtonTextColor(ColorUtils.getButtonCustomTextColor().colorList?.get(
                    0
                ))
            val buttonTextStyle = TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.reviewScreenFont
            )
            // Button background falls back from the custom background color to the button color object
            val buttonColor = AMSThemeColorUtils.getDefaultButtonColor(
                defaultData.theme?.base_style?.button_background_color_object?.app_data?.let { ColorUtils.getCustomBackgroundColor(it) }
                    ?: defaultData.theme?.base_style?.button_color_object?.app_data?.let {
                        // The helper converts whichever button color object was found into the
                        // brush used for the background.
                        ColorUtils.getCustomBackgroundColor(
                            it
                        )
                    },
                defaultData.theme?.base_style?.button_color?.let { Color(android.graphics.Color.parseColor(it)) }
            )
            // The Box works as the submit button. Each click passes the current state values and
            // the two availability flags to checkValidation.
            Box(
                modifier = Modifier
                    .padding(0.dp, 20.dp)
                    .fillMaxWidth()
                    .background(
                        brush = buttonColor,
                        shape = AMSIconUtils.buttonShape
                    )
                    .clickable {
                        checkValidation(
                            rating.value,
                            isLoggedInNameAvailable,
                            name.value,
                            isLoggedInEmailAvailable,
                            email.value,
                            review.value
                        )
                    }
                    .clip(RoundedCornerShape(6.dp))
            ) {
                Text(
                    text = getString(R.string.pdv_submit_review),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    fontSize = 16.sp,
                    style = buttonTextStyle,
                )
            }
        }
    }

    /**
     * The when checks run top to bottom and only the first match acts. For example, with a
     * mandatory rating, a rating of 0 and an empty review, only the rating toast appears. The
     * review is submitted only when every check passes.
     */
    private fun checkValidation(
        rating: Int,
        isLoggedInNameAvailable: Boolean,
        name: String,
        isLoggedInEmailAvailable: Boolean,
        email: String,
        review: String
    ) {
        // The keyboard is hidden on every submit tap, whether or not validation passes.
        ViewUtils.hideKeyboard(this@NewReviewFragmentNew)

        when {
            // A rating of 0 blocks submission only when the store setting requires a rating.
            isRatingMandatory && rating == 0 -> {
                ViewUtils.showToastMessage(
                    this@NewReviewFragmentNew,
                    getString(R.string.review_rating_mandatory)
                )
            }

            // isEmpty does not trim, so a review made only of spaces passes this check.
            review.isEmpty() -> {
                ViewUtils.showToastMessage(
                    this@NewReviewFragmentNew, getString(R.string.new_review_empty_error)
                )
            }

            // Name and email checks are skipped when the profile supplied the value, since the
            // user never saw those fields.
            !isLoggedInNameAvailable && name.isEmpty() -> {
                ViewUtils.showToastMessage(
                    this@NewReviewFragmentNew, getString(R.string.ams_forms_name_error)
                )
            }

            !isLoggedInEmailAvailable && email.isEmpty() -> {
                ViewUtils.showToastMessage(
                    this@NewReviewFragmentNew, getString(R.string.ams_forms_email_error)
                )
            }

            // This check is reached only with a non-empty email, because the branch above already
            // caught the empty case.
            !isLoggedInEmailAvailable && !Utils.isValidEmail(email) -> {
                ViewUtils.showToastMessage(
                    this@NewReviewFragmentNew,
                    getString(R.string.password_reset_invalid_error_msg)
                )
            }

            else -> {
                submitReview(
                    name, email, review, rating
                )
            }
        }
    }


    /**
     * Shows the progress bar and posts the review. The !! on the endpoint URL throws a
     * NullPointerException, before any request is made, if defaultData has no review endpoint. The
     * progress bar is hidden only by the submitReviewData observer.
     */
    private fun submitReview(
        name: String, email: String, review: String, rating: Int
    ) {
        ViewUtils.show(binding.progressBar)
        viewModel.submitReview(
            defaultData.api_version_info?.api_ams_wc_post_product_reviews?.apiUrl!!, HashMap<String, Any>().apply {
                this["review"] = review
                // Without a passed product id, use the currently selected product
                productId?.let { this["product_id"] = it } ?: run {
                    val sp = ApiData.instance.getSelectedProduct()
                    // With neither an argument id nor a selected product, 0L is sent as the
                    // product id.
                    this["product_id"] = sp?.first?.id ?: 0L
                }
                this["reviewer_email"] = email
                // When ratings are disabled in the store settings, the rating key is left out of
                // the map entirely rather than sent as 0.
                if (enableRating) this["rating"] = rating
                this["reviewer"] = name
            })
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun getViewModel(): Class<ReviewsViewModel> = ReviewsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before composeView.setContent, because CreateUi reads defaultData for the
        // button colors.
        defaultData = ApiData.instance.getDefaultData(requireContext())
        // Any exception while reading the argument is only printed, and productId then stays null.
        arguments?.let {
            try {
                if (it.containsKey("product_id")) {
                    productId = it.getString("product_id")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.amsTitleBar.apply {
            setLeftButton(AMSTitleBar.LeftButtonType.BACK)
            setTitleBarHeading(resources.getString(R.string.new_review_heading))
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                    leftButtonHandle(leftButton, this@NewReviewFragmentNew)
                }
            })
        }

        val settingsDataList = ApiData.instance.getSettingsData(requireContext())
        // A null settings list skips this loop, so both rating flags keep their default of true.
        settingsDataList?.forEach { settingsData ->
            when (settingsData.id) {
                "woocommerce_enable_review_rating" -> {
                    // Ratings stay enabled only when the value is the String "yes"; for example,
                    // "no" or a non-string value disables them.
                    enableRating = settingsData.value is String && settingsData.value == "yes"
                }
                "woocommerce_review_rating_required" -> {
                    // Plain equality with "yes", so any other value, including null, makes the
                    // rating optional.
                    isRatingMandatory = (settingsData.value == "yes")
                }
                else -> {
                }
            }
        }

        binding.apply {
            newReviewRoot.setBackgroundColor(backColor.toArgb())
            // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed, while
            // the ViewModel and its data remain.
            viewModel.submitReviewData.observe(viewLifecycleOwner) {
                when (it) {
                    is Resource.Success -> {
                        ViewUtils.gone(binding.progressBar)
                        // Uses the product_id returned in the response, not the id that was sent.
                        sharedViewModel.onReviewSubmitted(it.value.product_id)
                        ViewUtils.showToastMessage(
                            this@NewReviewFragmentNew,
                            getString(R.string.review_submit_success)
                        )
                        (requireActivity() as HomeActivity).removeSubFragment(this@NewReviewFragmentNew)
                    }

                    is Resource.Failure -> {
                        ViewUtils.gone(binding.progressBar)
                        // The server's error message is shown when present; otherwise a generic
                        // message is used.
                        ViewUtils.showToastMessage(
                            this@NewReviewFragmentNew,
                            it.errorBody?.message ?: getString(R.string.something_went_wrong)
                        )
                    }

                    else -> {
                        // Any other Resource state only hides the progress bar.
                        ViewUtils.gone(binding.progressBar)
                    }
                }
            }
            // Composition starts last, after defaultData, the product id and the rating flags have
            // all been set.
            composeView.setContent {
                CreateUi()
            }
        }
    }

    /**
     * When the network is available, the form is shown and the offline image is hidden.
     */
    override fun observeNetworkStatus() {
        ViewUtils.gone(binding.ivNoInternet)
        ViewUtils.show(binding.composeView)
    }

    /**
     * When the network is off, the form is hidden and the offline image is shown; the remembered
     * form state is kept only while the composition lives.
     */
    override fun observeNetworkStatusOff() {
        ViewUtils.show(binding.ivNoInternet)
        ViewUtils.gone(binding.composeView)
    }

    /**
     * Nothing is redone on reconnect; observeNetworkStatus is what restores the form.
     */
    override fun onNetworkReconnected() {
    }
}
