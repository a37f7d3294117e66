/*
 * Lets a customer redeem reward points against the cart and passes the resulting discount back to
 * the cart. On view creation it reads the cached profile and default data and requests the
 * points-and-rewards settings. Once the settings arrive it computes the usable balance and the
 * minimum points, then builds the redeem view. Entered points are checked locally, then sent with
 * the cart's line items to an effective-discount endpoint. A success stores the discount in the
 * activity-scoped CartSharedViewModel and navigates back, while validation and request failures
 * clear isButtonClicked so the user can retry.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentRewardsComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.rewards.EffectiveRewardsDiscountModel
import com.obvomex.app1.network.models.rewards.LineItemsRewards
import com.obvomex.app1.network.models.rewards.RewardDiscountModel
import com.obvomex.app1.network.models.rewards.RewardPointsDetails
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.obvomex.app1.repository.RewardsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.RewardsViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsListener
import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Listens to both the title bar and the redeem-rewards view in cvRedeemRewards; that view calls
 * onRedeemClick when the user submits points and getPointsToPrice to preview the money value of
 * typed points.
 */
class RewardsComposeFragment: BaseFragment<RewardsViewModel, FragmentRewardsComposeBinding, RewardsRepository>(), AMSTitleBarListener, AMSRedeemRewardsListener {

    /**
     * Lowest accepted entry in points, compared in buttonClick; set from the cart minimum discount
     * in checkForMinimumPoints, otherwise 1.0.
     */
    private var minimumRewardsAmount = 0.0
    /**
     * Points the customer can still spend: the profile balance minus rewardDetails.appliedPoints
     * once a reward is applied; it is the upper bound checked in buttonClick.
     */
    private var balance = 0
    /**
     * Blocks a second redeem request while one is pending; set in onRedeemClick and cleared only
     * on failures, so after a success it stays set while the fragment navigates back.
     */
    private var isButtonClicked: Boolean = false
    /**
     * Null until the settings request succeeds; the points:price ratio and the minimum and maximum
     * discount fields are all read from here.
     */
    private var redeemSettingsModel: RewardsData? = null
    private var enableRedeemButton = true
    private var rewardDetails: RewardPointsDetails = RewardPointsDetails()
    /**
     * Becomes true only in rewardsSuccess; when true, userDetailsSuccess subtracts
     * rewardDetails.appliedPoints from the balance.
     */
    private var isRewardApplied = false
    /**
     * Scoped to the activity, so the discount set here is still visible to the cart screen after
     * this fragment is gone.
     */
    private val sharedViewModel: CartSharedViewModel by activityViewModels()
    private var rewardDiscountPrice = 0.0
    /**
     * Sent as the customer id in the effective-discount request; stays 0 when no profile is
     * cached.
     */
    private var customerID: Long = 0
    /**
     * Minimum points as produced by priceToPointsConvert, e.g. "500.0"; the redeem view shows only
     * the part before the decimal point.
     */
    private var minimumPoint: String = ""
    private var minimumPointText: String = ""
    /**
     * Profile balance as text for the title bar and the redeem view's total; unlike balance it is
     * not reduced by applied points.
     */
    private var points: String = ""
    /**
     * Points of the last submitted request, copied to Utils.enteredPoints on success.
     */
    private var enteredPoints = ""

    override fun getViewModel(): Class<RewardsViewModel> {
        return RewardsViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ):FragmentRewardsComposeBinding {
        return FragmentRewardsComposeBinding.inflate(inflater, container, false)
    }

    /**
     * The view model's requests go through an ApiInterface client built by remoteDataSource.
     */
    override fun getFragmentRepository(): RewardsRepository {
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return RewardsRepository(api)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle; rewardsSuccess also reaches this callback through
        // onBackPressed to close the screen after a discount is applied.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Inside HomeActivity the fragment is removed as a sub-fragment; any other
                    // host pops its back stack. Exceptions, such as requireActivity throwing after
                    // detach, are only logged.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeSubFragment(this@RewardsComposeFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both come from the ApiData cache; the profile supplies the customer id used later in the
        // discount request.
        val defaultModel = ApiData.getInstance()?.getDefaultData(requireContext())
        val userProfileData = ApiData.getInstance()?.getUserProfileData(requireContext())
        customerID = userProfileData?.id ?: 0

        minimumPointText = resources.getString(R.string.ams_minimum_points);
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.OTHER_TEXT)
        val title =  getString(R.string.reward_points_and_rewarfds)
        AMSLanguageUtils.downloadLanguageModel(title) {
            binding.amsTitleBar.setTitleBarHeading(it)
        }
        binding.rewardsRoot.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        // A zero balance shows as "0points"; otherwise the balance text is followed by "points",
        // e.g. 250 becomes "250points".
        points = userProfileData?.ams_rewards_points_balance.toString()
        if (points.isEmpty() || points == "0") {
            binding.amsTitleBar.setOtherText("0points")
        } else {
            binding.amsTitleBar.setOtherText(points + "points")
        }

        binding.cvRedeemRewards.setListener(this)
        binding.amsTitleBar.setTitleBarListener(this);
        // The settings URL comes from the default data's API version info; the progress bar stays
        // visible until the observer below receives a result.
        val rewardSettingsApi = defaultModel?.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl
        viewModel.getPointsAndRewards(rewardSettingsApi!!)
        ViewUtils.show(binding.progressBar)
        // On success the settings are stored first because userDetailsSuccess and
        // checkForMinimumPoints both read them, and the profile is read from the cache again. Any
        // other result shows a translated generic error, and the redeem view is not built.
        viewModel.rewardsData.observe(viewLifecycleOwner, Observer {
            ViewUtils.gone(binding.progressBar)
            when (it) {
                is Resource.Success -> {
                    redeemSettingsModel = it.value
                    val mUserProfile = ApiData.getInstance()?.getUserProfileData(requireContext())
                    userDetailsSuccess(mUserProfile!!)
                    checkForMinimumPoints()
                }
                else -> {
                    val error: String = getString(R.string.ams_something_went_wrong)
                    AMSLanguageUtils.downloadLanguageStaticModel(error) { translation ->
                        ViewUtils.showToastMessage(this, translation)
                    }
                    ViewUtils.printLog(this, "Error in rewards API")

                }

            }

        })

    }


    override fun onNetworkReconnected() {

    }

    /**
     * Hands the title bar's left button to the base fragment's shared handler.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * Recomputes balance from the profile and decides whether redeeming is possible. With
     * isRewardApplied set, the applied points are subtracted, e.g. 800 in the profile with 300
     * applied leaves 500. A zero balance shows a translated "No Rewards Points" toast; a nonzero
     * one goes on to the partial-redemption check.
     */
    @SuppressLint("SetTextI18n")
    private fun userDetailsSuccess(mUserProfile: UserProfileData) {

        balance = mUserProfile.ams_rewards_points_balance
        if(isRewardApplied){
            balance =  balance - rewardDetails.appliedPoints
        }

        customerID = mUserProfile.id
        if (balance != 0) {
            checkForPartialPointsRedumption()
        } else {
            val title =  "No Rewards Points"
            AMSLanguageUtils.downloadLanguageModel(title) {
                showFailure(it)
            }
            enableRedeemButton = false
        }
    }
    /**
     * When partial redemption is not "yes", and also when the settings are null, the balance must
     * cover the points matching the cart minimum discount. E.g. ratio "100:1" with minimum "5"
     * needs 500 points, so a balance of 400 shows "No reward points". With no minimum set,
     * priceToPoints returns 0 and the check passes.
     */
    private fun checkForPartialPointsRedumption() {
        if (redeemSettingsModel?.wc_points_rewards_partial_redemption_enabled != "yes") {
            val points = priceToPoints(redeemSettingsModel)
            if (balance < points) {
                enableRedeemButton = false
                showFailure("No reward points")
            }
        }
    }

    /**
     * Converts the cart minimum discount into points for display and validation, then builds the
     * redeem view, which can only happen once the settings have arrived. E.g. minimum "5" with
     * ratio "100:1" gives minimumPoint "500.0" and minimumRewardsAmount 500.0. A missing ratio
     * leaves minimumPoint empty with 1.0, and a missing minimum sets "1" and 1.0.
     */
    @SuppressLint("SetTextI18n")
    private fun checkForMinimumPoints() {
        if (!redeemSettingsModel?.wc_points_rewards_cart_min_discount.isNullOrEmpty()) {
            val priceInString =
                redeemSettingsModel?.wc_points_rewards_cart_min_discount.toString()
            val roundedPrice = ViewUtils.roundTo(priceInString.toFloat(), 2)
            minimumPoint = priceToPointsConvert(
                redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,
                roundedPrice.toDouble()
            )
            minimumRewardsAmount =
                if (minimumPoint.isNotEmpty()) minimumPoint.toDouble() else 1.0
        } else {
            minimumPoint = "1"
            minimumRewardsAmount = 1.0
        }
        minimumPointText = resources.getString(R.string.ams_minimum_points);
        createCompose()
    }

    /**
     * Converts points to money with a points:price ratio: points divided by the points part, times
     * the price part, e.g. 250 with "100:1" gives 2.5. The result goes through the Utils round
     * extension with the store settings and currency symbol, and the symbol is then stripped so
     * only the number remains. A null ratio gives an empty string.
     */
    private fun pointsToPriceConvergence(ratio: String?, points: Int): String? {
        val settings = ApiData.getInstance()?.getSettingsData(requireContext())
        val currency =
            ApiData.getInstance()?.getDefaultData(requireContext())?.currency_symbol
        if (ratio != null) {
            val convert = ratio.split(":").toTypedArray()
            val priceString =
                (points / ViewUtils.roundTo(convert[0].toFloat(), 2).toFloat()
                        * ViewUtils.roundTo(convert[1].toFloat(), 2)).toString()
            return priceString.round(settings, currency!!).replace(currency!!, "")
        }
        return ""
    }

    /**
     * The reverse of pointsToPriceConvergence, without rounding: the price divided by the price
     * part, times the points part, returned as the Double's text. E.g. 5.0 with "100:1" gives
     * "500.0". A null ratio returns an empty string, which checkForMinimumPoints treats as a
     * minimum of 1.
     */
    private fun priceToPointsConvert(priceToPoints: String?, cartDiscount: Double): String {
        if (priceToPoints != null) {
            val ratioParts = priceToPoints.split(":").toTypedArray()
            val pointsPart = ViewUtils.roundTo(ratioParts[0].toFloat(), 2).toFloat()
            val pricePart = ViewUtils.roundTo(ratioParts[1].toFloat(), 2).toFloat()
            val cartDiscountPoints = (cartDiscount / pricePart * pointsPart).toString()
            return cartDiscountPoints
        }
        return ""
    }

    /**
     * Does the same conversion as priceToPointsConvert but returns a whole number. Adding 0.5
     * before toInt, which truncates, rounds halves up for positive values: 5.0 with ratio "3:2" is
     * 7.5 and becomes 8. A null or empty ratio yields 0.
     */
    private fun priceToPointsConvertInt(priceToPoints: String?, cartDiscount: Double): Int {
        var cartDiscountPoints = 0
        if (!priceToPoints.isNullOrEmpty() && priceToPoints.isNotEmpty()) {
            val ratioParts = priceToPoints.split(":").toTypedArray()
            val pointsPart = ViewUtils.roundTo(ratioParts[0].toFloat(), 2).toFloat()
            val pricePart = ViewUtils.roundTo(ratioParts[1].toFloat(), 2).toFloat()
            cartDiscountPoints = (0.5 + ((cartDiscount / pricePart * pointsPart))).toInt()
        }


        return cartDiscountPoints
    }

    /**
     * Returns the points matching a configured discount limit, or 0 when that limit is empty.
     * PRODUCT uses the per-product maximum discount.
     */
    private fun priceToPoints(
        redeemSettingsModel: RewardsData?,
        cart: RewardsFragment.RewardSettingMaxDiscount = RewardsFragment.RewardSettingMaxDiscount.MIN_CART,
    ): Int {
        var totalPoints =0
        // Each branch passes its configured amount through ViewUtils.roundTo with two places
        // before converting; an empty or null amount leaves the result at 0.
        when (cart) {
            RewardsFragment.RewardSettingMaxDiscount.MAX_CART -> {
                if (!redeemSettingsModel?.wc_points_rewards_cart_max_discount.isNullOrEmpty()) {
                    totalPoints = priceToPointsConvertInt(
                        redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,
                        (ViewUtils.roundTo(
                            redeemSettingsModel?.wc_points_rewards_cart_max_discount.toString()
                                .toFloat(), 2
                        ).toDouble())
                    )
                }
            }
            RewardsFragment.RewardSettingMaxDiscount.MIN_CART -> {
                if (!redeemSettingsModel?.wc_points_rewards_cart_min_discount.isNullOrEmpty()) {
                    totalPoints = priceToPointsConvertInt(
                        redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,
                        (ViewUtils.roundTo(
                            redeemSettingsModel?.wc_points_rewards_cart_min_discount.toString()
                                .toFloat(), 2
                        ).toDouble())
                    )
                }
            }
            RewardsFragment.RewardSettingMaxDiscount.PRODUCT -> {
                if (!redeemSettingsModel?.wc_points_rewards_max_discount.isNullOrEmpty()) {
                    totalPoints = priceToPointsConvertInt(
                        redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,
                        ViewUtils.roundTo(redeemSettingsModel?.wc_points_rewards_max_discount.toString().toFloat(), 2)
                            .toDouble()
                    )
                }
            }
        }
        return totalPoints
    }

    /** Sums price times quantity of the published products in the cart, using the sale price when set. */
    private fun calculateTotalAmount(products: ArrayList<CartProductItem>): Float {
        // Items not in "publish" status, and items whose on_sale flag is null, add nothing to the
        // total.
        var total = 0f
        for (item in products) {
            if (item.originalProduct?.status == "publish") {
                val onSale = item.originalProduct?.on_sale
                if (onSale != null) {
                    val price: Float
                    if (onSale) {
                        val regularPrice = item.originalProduct?.price?.toFloat()
                        // An item flagged on sale but without a sale price is counted at its
                        // regular price; e.g. quantity 2 at sale price 4.5 adds 9.0.
                        if (!item.originalProduct?.sale_price.isNullOrEmpty()) {
                            val salePrice = item.originalProduct?.sale_price?.toFloat()
                            price = salePrice?.let { ViewUtils.roundTo(it, 2) }!!
                        } else {
                            price = regularPrice?.let { ViewUtils.roundTo(it, 2) }!!
                        }
                    } else {
                        val regularPrice = item.originalProduct?.price?.toFloat()
                        price = regularPrice?.let { ViewUtils.roundTo(it, 2) }!!
                    }
                    total += item.quantity.toFloat() * price
                }
            }
        }
        return total
    }

    /**
     * Receives the raw text typed by the user. Nothing happens while offline or while an earlier
     * attempt is pending. enteredPoints is recorded after buttonClick returns, and rewardsSuccess
     * reads it when the response arrives.
     */
    override fun onRedeemClick(string: String) {
        ViewUtils.hideKeyboard(this)
        val networkAvailable = isOnline(requireContext(), this)
        if (networkAvailable) {
            if (!isButtonClicked) {
                isButtonClicked = true

                buttonClick(string)
                enteredPoints = string
            }
        }
    }

    /**
     * The order of checks matters. TextUtils.isDigitsOnly is true for an empty string, so
     * emptiness is checked after it, and a number too large for Int throws NumberFormatException,
     * shown as "Please enter a smaller number". With balance 300, "500" fails the balance check;
     * "0" is rejected; "200" fails a minimum of 500.0. Only an entry that passes every check is
     * sent to the server.
     */
    private fun buttonClick(pointsEntered: String?) {
        if (TextUtils.isDigitsOnly(pointsEntered)) {
            if (pointsEntered!!.isNotEmpty()) {
                try {
                    if (pointsEntered.toInt() > balance) {
                        var failMessage =
                            (getResources().getString(R.string.ams_max_applicable_points)
                                    + " " + balance)
                        // When a cart maximum discount is configured, the message gives that
                        // maximum in points instead of the balance, e.g. maximum "10" with ratio
                        // "100:1" reads 1000.0.
                        if (!redeemSettingsModel?.wc_points_rewards_cart_max_discount.isNullOrEmpty()) {
                            val maxDiscount = ViewUtils.roundTo(
                                redeemSettingsModel?.wc_points_rewards_cart_max_discount.toString().toFloat(), 2
                            ).toDouble()

                            val discountInPoints =
                                priceToPointsConvert(redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,maxDiscount)

                            failMessage = (getResources().getString(R.string.ams_max_applicable_points)
                                    + " " + discountInPoints)
                        }
                        showFailure(failMessage)
                    } else if (pointsEntered == "0") {
                        showFailure("Please enter your reward points")
                    } else if (pointsEntered.toDouble() < minimumRewardsAmount) {
                        showFailure("You haven't met the minimum points to redeem")
                    } else {
                        checkForDiscountWithPoints(pointsEntered)
                    }
                } catch (e: NumberFormatException) {
                    showFailure("Please enter a smaller number")
                }
            } else {
                showFailure("Please enter your reward points")
            }
        } else {
            showFailure("Please enter digits")
        }
    }

    /**
     * Sends the entered points together with every cart item to the effective-discount endpoint;
     * items whose id is 0 are identified by their variation id instead.
     */
    private fun checkForDiscountWithPoints(pointsEntered: String) {
        val cartItems = ApiData.getInstance()?.getCartProducts(requireContext())
        val listItems = ArrayList<LineItemsRewards>()
        for (item in cartItems!!) {
            val rewardsData = LineItemsRewards()
            if (item.id == 0L) {
                rewardsData.product_id = item.variationId.toString()
            } else {
                rewardsData.product_id = item.id.toString()
            }
            rewardsData.quantity = item.quantity.toInt()
            listItems.add(rewardsData)
        }
        val discountRequestModel = EffectiveRewardsDiscountModel(
            customerID.toString(),
            pointsEntered,
            listItems
        )
        val effectiveDiscountApi =
            ApiData.getInstance()?.getDefaultData(requireContext())?.api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl
        // A new observer is handed the LiveData's current value, so the result of an earlier
        // attempt is captured here and skipped by identity below. Removing earlier observers stops
        // repeated taps from stacking handlers that would each call rewardsSuccess.
        val staleDiscount = viewModel.effectiveDiscount.value
        viewModel.getEffectiveDiscount(effectiveDiscountApi!!, discountRequestModel)
        viewModel.effectiveDiscount.removeObservers(viewLifecycleOwner)
        viewModel.effectiveDiscount.observe(viewLifecycleOwner, Observer {
            if (it === staleDiscount) return@Observer
            ViewUtils.gone(binding.progressBar)
            when (it) {
                is Resource.Success -> {
                    // Only the first element of the returned list is used as the discount.
                    rewardsSuccess(it.value[0])
                }
                is Resource.Failure -> {
                    // Server failures reset the click guard and show the error body's message if
                    // there is one, otherwise the generic text, after translation.
                    isButtonClicked = false
                    val message = it.errorBody?.message
                        ?: resources.getString(R.string.ams_something_went_wrong)
                    AMSLanguageUtils.downloadLanguageModel(message) { translation ->
                        ViewUtils.showToastMessage(this, translation)
                    }
                }
                else -> {
                    // Any other Resource state is treated as an error and also allows submitting
                    // again.
                    isButtonClicked = false
                    val error: String = getString(R.string.ams_something_went_wrong)
                    AMSLanguageUtils.downloadLanguageStaticModel(error) { translation ->
                        ViewUtils.showToastMessage(this, translation)
                    }
                }
            }
        })
    }






    /**
     * Previews the money value of typed points, e.g. "250" with ratio "100:1" shows 2.5 formatted
     * by the store settings. Empty text gives an empty string. Text that is not an Int is caught
     * and also gives an empty string, as does a null settings model through its null ratio.
     */
    override fun getPointsToPrice(points: String): String {
        var rewardsDiscountAmount = ""
        if (points.isNotEmpty()) {
            try {
                rewardsDiscountAmount = pointsToPriceConvergence(
                    redeemSettingsModel?.wc_points_rewards_redeem_points_ratio, points.toInt()
                ).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return rewardsDiscountAmount
    }
    /**
     * Hides the home bottom bar while the screen is visible; onStop shows it again, so the two
     * must stay paired.
     */
    override fun onResume() {
        super.onResume()
        val homeActivity = requireActivity() as HomeActivity
        homeActivity.hideBottomBar()
    }

    override fun onStop() {
        super.onStop()
        val homeActivity = requireActivity() as HomeActivity
        homeActivity.showBottomBar()
    }

    /**
     * Applies a confirmed discount. It stores the server's effective value, marks the reward
     * applied, and puts the entered points in Utils.enteredPoints, which createCompose later shows
     * as applied. It publishes the amount as text through the shared view model, e.g. 2.5 becomes
     * "2.5", then closes through the back dispatcher, which runs the callback registered in
     * onCreate.
     */
    private fun rewardsSuccess(effectiveDiscountModel: RewardDiscountModel) {
        rewardDiscountPrice = effectiveDiscountModel.effective_discount_value
        isRewardApplied = true
        Utils.enteredPoints = enteredPoints
        sharedViewModel.setRewardsAmount("${rewardDiscountPrice}")
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The shared error path: it hides the progress bar and clears isButtonClicked so the user can
     * submit again, then shows the message as a toast once AMSLanguageUtils has translated it.
     */
    private fun showFailure(failedMessage: String,) {
        val progressBar = binding.progressBar
        ViewUtils.gone(progressBar)
        isButtonClicked = false
        val mFailMessage = failedMessage
        AMSLanguageUtils.downloadLanguageModel(mFailMessage) { translated ->
            onFailureToastTranslated(translated)
        }
    }

    private fun onFailureToastTranslated(translated: String) {
        ViewUtils.showToastMessage(this, translated)
    }

    /**
     * Builds the redeem view from the state worked out in checkForMinimumPoints. The button takes
     * the theme's button colors, using the first custom text color only when that list has data.
     * Both text colors use the same fixed color string.
     */
    private fun createCompose(){
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

        binding.cvRedeemRewards.createRedeemRewards(AMSRedeemRewardsValue().apply {
            buttonColorObject = ColorUtils.getButtonBackgroundColor()
            ColorUtils.getButtonCustomTextColor().colorList?.let {
                if (ViewUtils.hasData(it)) {
                    buttonTextColorObject = it.first()
                }
            }
            primaryTextColorObject = ColorUtils.getCustomColorString("#a1a1a1","1").colorList!![0]
            secondaryTextColorObject = ColorUtils.getCustomColorString("#a1a1a1","1").colorList!![0]
            // minimumPoint holds a Double's text such as "500.0", so only the whole part is shown.
            // totalPoints is the unreduced profile balance, and pointsApplied is the last
            // successfully applied entry.
            minimumPoints = minimumPoint.substringBefore(".")
            minimumPointsText = resources.getString(R.string.ams_minimum_points);
            currencySymbol = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
            totalPoints = points
            maximumPointsError = getString(R.string.ams_you_haven_t_met_the_minimum_points_t)
            pointsApplied = Utils.enteredPoints
        })
    }




}
