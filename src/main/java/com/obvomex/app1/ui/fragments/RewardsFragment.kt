/*
 * Runs the screen where a shopper turns reward points into a cart discount. On entry it requests
 * the points-and-rewards settings. When they arrive, it reads the stored user profile to set the
 * point balance. If partial redemption is off, it pre-fills a fixed points amount and locks the
 * field; it also works out the minimum points required. The redeem button validates the entered
 * points, then posts the cart's line items to the effective-discount endpoint. A successful answer
 * puts the discount amount into the activity-scoped CartSharedViewModel and pops back. The
 * settings (redeemSettingsModel) must load before the balance, minimum and caps hold real values;
 * until then they keep their zero defaults.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentRewardsBinding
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
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.RewardsViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class RewardsFragment : BaseFragment<RewardsViewModel, FragmentRewardsBinding, RewardsRepository>(),
    AMSTitleBarListener {
    /**
     * Selects which price setting priceToPoints converts to points: the cart minimum, the cart
     * maximum or the per-product maximum discount.
     */
    enum class RewardSettingMaxDiscount {
        MIN_CART,MAX_CART,PRODUCT
    }

    /**
     * Points-and-rewards settings from the server; null until the rewardsData observer receives a
     * Success.
     */
    private var redeemSettingsModel: RewardsData? = null
    private val sharedViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Set only by rewardsSuccess; when true, userDetailsSuccess subtracts
     * rewardDetails.appliedPoints from the profile balance.
     */
    private var isRewardApplied = false
    private var customerID: Long = 0
    /**
     * Spendable points. It stays 0 until userDetailsSuccess runs, so before then any positive
     * entry counts as more than the balance in buttonClick.
     */
    private var balance: Int = 0
    private var rewardDiscountPrice: Double = 0.0
    /**
     * Minimum points per redemption, in points rather than currency; 0 until checkForMinimumPoints
     * runs after the settings load.
     */
    private var minimumRewardsAmount: Double = 0.0
    private var rewardDetails: RewardPointsDetails = RewardPointsDetails()
    private var enableRedeemButton = true

    override fun getViewModel(): Class<RewardsViewModel> {
        return RewardsViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRewardsBinding {
        return FragmentRewardsBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): RewardsRepository {
        // The repository gets an ApiInterface built by the base class's remoteDataSource; the view
        // model uses it for both the settings and the discount calls.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return RewardsRepository(api)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // The title bar's left button acts like the system back press.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onNetworkReconnected() {
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Redeem Rewards")
        // Both endpoint URLs come from the cached default data; the non-null assertion means a
        // missing settings URL throws here, before anything is observed.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.getPointsAndRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        val userDetailsInfo = ApiData.getInstance().getUserProfileData(requireContext())

        // Set here from the cached profile and set again in userDetailsSuccess; falls back to 0
        // when no profile is stored.
        customerID = userDetailsInfo?.id ?: 0

        binding.btnRedeemRewards.createButtonView("REDEEM POINTS")
        // The progress bar is shown before validation; every showFailure path hides it again, and
        // so does the discount observer once a response arrives.
        binding.btnRedeemRewards.setOnClickListener {
            ViewUtils.show(binding.progressBar)
            buttonClick()
        }

        // A null profile or balance gives an empty string, so the label falls back to "0 pts"
        // until userDetailsSuccess overwrites it with the computed balance.
        val rewardPointsBalance = userDetailsInfo?.ams_rewards_points_balance?.toString().orEmpty()
        if (rewardPointsBalance.isNotEmpty() && rewardPointsBalance != "0") {
            binding.tvRewardPoints.text = "$rewardPointsBalance pts"
        } else {
            binding.tvRewardPoints.text = "0 pts"
        }
        // On success, the balance is set (which may also pre-fill the points field) before the
        // minimum is computed. Any other resource state shows the generic failure toast.
        viewModel.rewardsData.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success -> {
                    redeemSettingsModel = resource.value as RewardsData
                    val userProfileData =
                        ApiData.getInstance().getUserProfileData(requireContext())
                    userProfileData?.let { userDetailsSuccess(it) }
                    checkForMinimumPoints()
                }

                else -> {
                    ViewUtils.showToastMessage(
                        this@RewardsFragment,
                        resources.getString(R.string.failure_toast)
                    )
                    ViewUtils.printLog(this@RewardsFragment, "Error in rewards API")
                }
            }
        }
    }

    private fun buttonClick() {
        val coupon = binding.etCoupon.text.toString()
        if (TextUtils.isDigitsOnly(coupon)) { // check if digit is entered
            // TextUtils.isDigitsOnly returns true for an empty string, so the empty case reaches
            // this inner check instead of the "digits" error.
            if (coupon.isEmpty()) {
                showFailure("Please enter your reward points")
            } else {
                // Digit-only input can still overflow Int (for example "99999999999"); that
                // NumberFormatException lands in the catch below.
                try {
                    // Checks run in order: over balance, then zero, then under minimum. For
                    // example, with balance 200 an entry of 300 fails here before the minimum is
                    // looked at.
                    if (coupon.toInt() > balance) {
                        var wctCouponMessage =
                            resources.getString(R.string.rewards_partial_fail) + " " + balance
                        // When a cart maximum is set, the message shows that cap in points instead
                        // of the balance. For example, max "5" at ratio "10:1" shows "50.0", the
                        // unrounded Double string from priceToPointsConvert.
                        redeemSettingsModel?.wc_points_rewards_cart_max_discount?.takeIf { it.isNotEmpty() }?.let {
                            val v = ViewUtils.roundTo(it.toFloat(), 2)
                            val priceToPointsConvert =
                                priceToPointsConvert(
                                    redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,
                                    v.toDouble()
                                )
                            wctCouponMessage =
                                resources.getString(R.string.rewards_partial_fail) + " " + priceToPointsConvert
                        }
                        showFailure(wctCouponMessage)
                    } else if (coupon == "0") {
                        showFailure("Please enter your reward points")
                    }
                    // check the minimum points to redeem
                    else if (coupon.toDouble() < minimumRewardsAmount) {
                        showFailure("You haven't met the minimum points to redeem")
                    } else { // api call for reward balance
                        checkForDiscountWithPoints()
                        // The field stays locked while the request runs; the discount observer
                        // unlocks it again only on failure.
                        binding.etCoupon.isEnabled = false
                    }
                } catch (e: NumberFormatException) {
                    showFailure("Please enter a smaller number")
                }
            }
        } else {
            showFailure("Please enter digits")
        }
    }

    /**
     * Sums quantity times unit price for cart items whose original product status is "publish".
     * On-sale items use sale_price, or price when sale_price is empty; items with on_sale null add
     * nothing. For example, 3 units at price 4.5, not on sale, add 13.5.
     */
    private fun calculateTotalAmount(products: ArrayList<CartProductItem>): Float {
        var  totalPrice = 0f

        for (cartProductItem in products) {
            if (cartProductItem.originalProduct?.status == "publish") {
                val onSale = cartProductItem.originalProduct?.on_sale
                if (onSale == true) {
                    // get in sale pricing
                    val regularPrice = cartProductItem.originalProduct?.price?.toFloat()
                    // check saleprice if not empty then save it else save regular price
                    val salePrice = if (cartProductItem.originalProduct?.sale_price.isNullOrEmpty()) {
                        // Non-null assertion: an on-sale product without a price throws here,
                        // which checkForPartialPointsRedumption's catch absorbs.
                        ViewUtils.roundTo(regularPrice!!,2)
                    } else {
                        ViewUtils.roundTo(cartProductItem.originalProduct?.sale_price!!.toString().toFloat(),2)
                    }
                    // Calculate total price
                    totalPrice += cartProductItem.quantity.toFloat() * salePrice
                } else if (onSale == false) {
                    // get regular pricing
                    val price = ViewUtils.roundTo(cartProductItem.originalProduct?.price!!.toFloat(),2)
                    // Calculate total price
                    totalPrice += cartProductItem.quantity.toFloat() * price
                }
            }
        }
        return totalPrice
    }

    private fun checkForDiscountWithPoints() {
        // Builds one request line per cart product and sends the trimmed entered points with the
        // customer id.
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        val linesItems = ArrayList<LineItemsRewards>()
        for (i: Int in cartProducts.indices) {
            val line = LineItemsRewards()
            // An id of 0 marks an entry identified by its variation, so variationId is sent as the
            // product id.
            if (cartProducts[i].id == 0L) {
                line.product_id = cartProducts[i].variationId.toString()
            } else {
                line.product_id = cartProducts[i].id.toString()
            }

            line.quantity = cartProducts[i].quantity.toInt()
            linesItems.add(line)
        }
        val rewardsDiscountModel =
            EffectiveRewardsDiscountModel(customerID.toString(), binding.etCoupon.text.toString().trim(), linesItems)

        // Captured before the new request so the observer can skip the value LiveData replays from
        // an earlier redemption attempt.
        val staleDiscount = viewModel.effectiveDiscount.value
        viewModel.getEffectiveDiscount(
            ApiData.getInstance().getDefaultData(requireContext())
                .api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl!!,
            rewardsDiscountModel
        )

        // Removing earlier observers keeps repeated taps from stacking handlers. The identity
        // check below drops the replayed stale value, so only the new response hides the progress
        // bar and is handled.
        viewModel.effectiveDiscount.removeObservers(viewLifecycleOwner)
        viewModel.effectiveDiscount.observe(viewLifecycleOwner) { resource ->
            if (resource === staleDiscount) return@observe
            ViewUtils.gone(binding.progressBar)
            when (resource) {
                is Resource.Success -> {
                    // Only the first RewardDiscountModel in the returned list is used; the list
                    // must hold at least one element.
                    val discountModel = (resource.value as List<*>)[0] as RewardDiscountModel
                    rewardsSuccess(discountModel)
                }

                is Resource.Failure -> {
                    // rewards validation api failed
                    // show generic error and enable the points field
                    binding.etCoupon.isEnabled = true
                    val genericError = resources.getString(R.string.failure_toast)
                    ViewUtils.showToastMessage(this@RewardsFragment, genericError)
                }

                else -> {
                    // rewards validation api failed
                    // show generic error and enable the points field
                    binding.etCoupon.isEnabled = true
                    val genericError = resources.getString(R.string.failure_toast)
                    ViewUtils.showToastMessage(this@RewardsFragment, genericError)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun userDetailsSuccess(userDetailsInfo: UserProfileData) {
        // The profile balance is reduced by the applied points once a reward has been applied in
        // this fragment.
        balance = userDetailsInfo.ams_rewards_points_balance
        if (isRewardApplied) {
            balance -= rewardDetails.appliedPoints
        }
        binding.tvRewardPoints.text = "$balance pts"
        customerID = userDetailsInfo.id
        // Any nonzero balance unlocks the field and may then be replaced by a locked, pre-filled
        // amount. A zero balance shows "No Rewards Points" and leaves the field as it is.
        if (balance != 0) {
            binding.etCoupon.isEnabled = true
            checkForPartialPointsRedumption()
        } else {
            binding.etCoupon.hint = "No Rewards Points"
            showFailure("No Rewards Points")
            enableRedeemButton = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun checkForMinimumPoints() {
        // The minimum is a price setting; it is converted to points so buttonClick can compare it
        // with the entered points.
        val minimumDiscount = redeemSettingsModel?.wc_points_rewards_cart_min_discount
        // to check if cart minimum discount is an empty or not
        if (minimumDiscount.isNullOrEmpty()) {
            // show minimum points
            binding.tvMinimumPoints.text = resources.getString(R.string.minimumPoints) + ": " + 1
            // An empty setting means a minimum of 1 point.
            minimumRewardsAmount = 1.toDouble()
        } else {
            // round it to 2 digits
            val minimumDiscountToShow =
                ViewUtils.roundTo(
                    minimumDiscount.toFloat(),
                    2
                )
            // price to points convert
            val priceToPointsConvert =
                priceToPointsConvert(redeemSettingsModel?.wc_points_rewards_redeem_points_ratio,minimumDiscountToShow.toDouble())
            // show minimum points
            binding.tvMinimumPoints.text =
                resources.getString(R.string.minimumPoints) + ": " + priceToPointsConvert
            // priceToPointsConvert returns "" only for a null ratio, which falls back to 1.
            // Otherwise, for example, min "5" at "10:1" gives "50.0", stored as 50.0.
            minimumRewardsAmount = if (priceToPointsConvert.isNotEmpty()) {
                priceToPointsConvert.toDouble()
            } else {
                1.toDouble()
            }
        }
    }

    /**
     * Runs only when partial redemption is not "yes". It then chooses the one amount the user may
     * redeem, writes it into the field and locks the field. The three caps are point values, and 0
     * means the setting is unset.
     */
    private fun checkForPartialPointsRedumption() {
        val ratio = redeemSettingsModel?.wc_points_rewards_redeem_points_ratio
        // Each cap is a price setting converted to points with half-up rounding, for example "5"
        // at "10:1" becomes 50.
        if (redeemSettingsModel?.wc_points_rewards_partial_redemption_enabled != "yes") {
            val maxDiscountInProduct= priceToPoints(redeemSettingsModel, RewardSettingMaxDiscount.PRODUCT)
            val maxDiscountOnCartMinimum= priceToPoints(redeemSettingsModel, RewardSettingMaxDiscount.MIN_CART)
            val maxDiscountOnCartMax= priceToPoints(redeemSettingsModel, RewardSettingMaxDiscount.MAX_CART)

                // check if rewards are more than minimum cart discount
            if (balance >= maxDiscountOnCartMinimum) {
                try {
                    val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
                    // Quantities are summed across all cart items, including unpublished ones that
                    // calculateTotalAmount skips.
                    var totalQuantity = 0
                    for (item in cartProducts) {
                        totalQuantity += item.quantity.toInt()
                    }
                    // cartAmount is compared in points at the redeem ratio, rounded half up. For
                    // example, with "10:1" a cart of 49.99 compares as 500.
                    val cartAmount=calculateTotalAmount(cartProducts)

                    // Every branch below picks the smallest of the applicable caps: balance or
                    // cart maximum, cart value in points, and quantity times per-product points.
                    // For example, at "10:1" with balance 800, cart max 500, per-product 100, 3
                    // items and a 49.99 cart (500 points), the field gets 300.
                    if (maxDiscountInProduct > 0) {
                        if (maxDiscountOnCartMax > 0) {
                            // check user balance is more or equal with max discount on cart
                            if (balance >= maxDiscountOnCartMax) {
                                // Balance covers the cart maximum here, so the cart maximum is the
                                // ceiling and the only questions are whether the cart value or the
                                // per-item limit is lower.
                                if (priceToPointsConvertInt(ratio, cartAmount.toDouble()) >= maxDiscountOnCartMax) {
                                    //check if item quantity points >= maximum discount points
                                    if (totalQuantity * maxDiscountInProduct >= maxDiscountOnCartMax) {
                                        binding.etCoupon.setText(maxDiscountOnCartMax.toString())
                                        binding.etCoupon.isEnabled = false
                                        // show rewards worth
                                        showPointsToPriceConvergen(pointsToPriceConvergence(ratio, maxDiscountOnCartMax))
                                    } else {
                                        binding.etCoupon.setText((totalQuantity * maxDiscountInProduct).toString())
                                        binding.etCoupon.isEnabled = false
                                    }
                                } else {
                                    // When the cart value is the lowest cap, the worth shown is
                                    // the raw cart total rather than a conversion back from
                                    // points.
                                    if (totalQuantity * maxDiscountInProduct >= priceToPointsConvertInt(ratio, cartAmount.toDouble())) {
                                        binding.etCoupon.setText(priceToPointsConvertInt(ratio,cartAmount.toDouble()).toString())
                                        binding.etCoupon.isEnabled = false
                                        showPointsToPriceConvergen(cartAmount.toString())
                                    } else {
                                        binding.etCoupon.isEnabled = false
                                        binding.etCoupon.setText((totalQuantity * maxDiscountInProduct).toString())
                                        showPointsToPriceConvergen(pointsToPriceConvergence(ratio, totalQuantity * maxDiscountInProduct))

                                    }
                                }
                            } else {
                                // check cart amount
                                if (priceToPointsConvertInt(ratio, cartAmount.toDouble()) >= balance) {
                                    if (totalQuantity * maxDiscountInProduct >= balance) {
                                        binding.etCoupon.setText(this.balance.toString())
                                        binding.etCoupon.isEnabled = false
                                        showPointsToPriceConvergen(pointsToPriceConvergence(ratio, this.balance))

                                    } else {
                                        binding.etCoupon.setText((totalQuantity * maxDiscountInProduct).toString())
                                        binding.etCoupon.isEnabled = false
                                        showPointsToPriceConvergen(pointsToPriceConvergence(ratio, totalQuantity * maxDiscountInProduct))

                                    }
                                } else {
                                    if (totalQuantity * maxDiscountInProduct >= priceToPointsConvertInt(ratio, cartAmount.toDouble())) {
                                        binding.etCoupon.setText(priceToPointsConvertInt(ratio,cartAmount.toDouble()).toString())
                                        binding.etCoupon.isEnabled = false
                                        showPointsToPriceConvergen(cartAmount.toString())
                                    } else {
                                        binding.etCoupon.isEnabled = false
                                        binding.etCoupon.setText((totalQuantity * maxDiscountInProduct).toString())
                                        showPointsToPriceConvergen(pointsToPriceConvergence(ratio, totalQuantity * maxDiscountInProduct))

                                    }
                                }
                            }
                        } else {
                            // max cart discount is 0
                            // check cart amount covers the user balance
                            if ( priceToPointsConvertInt(ratio, cartAmount.toDouble())>= balance) {
                                // condition to check the quantity and the value of cart items.
                                if (totalQuantity * maxDiscountInProduct >= balance) {
                                    binding.etCoupon.setText(this.balance.toString())
                                    binding.etCoupon.isEnabled = false
                                    showPointsToPriceConvergen(pointsToPriceConvergence(ratio, this.balance))
                                } else {
                                    binding.etCoupon.setText((totalQuantity * maxDiscountInProduct).toString())
                                    binding.etCoupon.isEnabled = false
                                    showPointsToPriceConvergen(pointsToPriceConvergence(ratio, totalQuantity * maxDiscountInProduct))

                                }
                            } else {
                                // The cart points are computed again here for the field value;
                                // this matches the comparison above.
                                if (totalQuantity * maxDiscountInProduct >= priceToPointsConvertInt(ratio, cartAmount.toDouble())) {
                                    val cartPoints = priceToPointsConvertInt(ratio,cartAmount.toDouble())
                                    binding.etCoupon.isEnabled = false
                                    binding.etCoupon.setText(cartPoints.toString())
                                    showPointsToPriceConvergen(cartAmount.toString())
                                } else {
                                    binding.etCoupon.setText((totalQuantity * maxDiscountInProduct).toString())
                                    binding.etCoupon.isEnabled = false
                                    showPointsToPriceConvergen(pointsToPriceConvergence(ratio, totalQuantity * maxDiscountInProduct))

                                }
                            }
                        }
                    }else{
                        // With no per-product limit, only the balance or cart maximum and the cart
                        // value compete.
                        if (maxDiscountOnCartMax > 0) {
                            // check user balance is more or equal with max discount on cart
                            if (balance >= maxDiscountOnCartMax) {
                                //check if cart price > maximum discount price
                                if (priceToPointsConvertInt(ratio, cartAmount.toDouble()) >= maxDiscountOnCartMax) {
                                    binding.etCoupon.setText(maxDiscountOnCartMax.toString())
                                    binding.etCoupon.isEnabled = false
                                    // show rewards worth
                                    showPointsToPriceConvergen(pointsToPriceConvergence(ratio, maxDiscountOnCartMax))
                                } else {
                                    binding.etCoupon.setText(priceToPointsConvertInt(ratio, cartAmount.toDouble()).toString())
                                    binding.etCoupon.isEnabled = false
                                    showPointsToPriceConvergen(cartAmount.toString())
                                }
                            } else {
                                // check cart amount
                                if (priceToPointsConvertInt(ratio, cartAmount.toDouble())>= balance) {
                                    binding.etCoupon.setText(balance.toString())
                                    binding.etCoupon.isEnabled = false
                                    showPointsToPriceConvergen(pointsToPriceConvergence(ratio, balance))

                                } else {
                                    binding.etCoupon.setText(priceToPointsConvertInt(ratio, cartAmount.toDouble()).toString())
                                    binding.etCoupon.isEnabled = false
                                    showPointsToPriceConvergen(cartAmount.toString())
                                }
                            }
                        } else {
                            // check cart amount covers the user balance
                            if (priceToPointsConvertInt(ratio, cartAmount.toDouble())>=balance) {
                                binding.etCoupon.setText(balance.toString())
                                binding.etCoupon.isEnabled = false
                                showPointsToPriceConvergen(pointsToPriceConvergence(ratio, balance))
                            } else {
                                binding.etCoupon.setText(priceToPointsConvertInt(ratio,cartAmount.toDouble()).toString())
                                binding.etCoupon.isEnabled = false

                                showPointsToPriceConvergen(cartAmount.toString())
                            }
                        }
                    }


                } catch (e: Exception) {
                    // Any parsing or null failure inside the tree only prints a stack trace,
                    // leaving the field editable and empty.
                    e.printStackTrace()
                }

            } else {
                binding.etCoupon.hint = "No reward points"
                binding.etCoupon.isEnabled = false
                enableRedeemButton = false
                showFailure("No reward points")
            }
        }
    }

    /**
     * The ratio is read as "points:price", and the result is price divided by the second part
     * times the first, unrounded. For example, "10:1" with 5.0 gives "50.0". A null ratio gives
     * "".
     */
    private fun priceToPointsConvert(ratio: String?, price: Double): String {
        if (ratio != null) {
            // A ratio without a colon or with non-numeric parts throws here; callers do not catch
            // it in checkForMinimumPoints or buttonClick.
            val ratioParts = ratio.split(":")

            val pointsPart = ratioParts[0]
            val firstValue = ViewUtils.roundTo(pointsPart.toFloat(), 2)
            val lastValue = ViewUtils.roundTo(ratioParts[1].toFloat(), 2)

            return ((price / lastValue) * firstValue).toString()
        }
        return ""
    }


    /**
     * Returns 0 for null settings, a null or empty chosen field, or a field that converts to 0
     * points. Otherwise it rounds the price and converts it with priceToPointsConvertInt.
     */
    private fun priceToPoints(settings: RewardsData?,maxDiscount: RewardSettingMaxDiscount): Int {
        if (settings != null) {
            when(maxDiscount){
                RewardSettingMaxDiscount.MAX_CART->{
                    settings.wc_points_rewards_cart_max_discount?.let {value->
                        if(value != ""){
                            val convertedValue = ViewUtils.roundTo(value.toFloat(), 2)
                            return priceToPointsConvertInt(settings.wc_points_rewards_redeem_points_ratio,convertedValue.toDouble())
                        }
                    }
                }
                RewardSettingMaxDiscount.MIN_CART->{

                    settings.wc_points_rewards_cart_min_discount?.let {value->
                        if(value != ""){
                            val convertedValue = ViewUtils.roundTo(value.toFloat(), 2)
                            return priceToPointsConvertInt(settings.wc_points_rewards_redeem_points_ratio,convertedValue.toDouble())
                        }
                    }
                }
                RewardSettingMaxDiscount.PRODUCT->{

                    settings.wc_points_rewards_max_discount?.let {value->
                        if(value != ""){
                            val convertedValue = ViewUtils.roundTo(value.toFloat(), 2)
                            return priceToPointsConvertInt(settings.wc_points_rewards_redeem_points_ratio,convertedValue.toDouble())
                        }
                    }
                }
            }


            return 0


        } else {
            return 0
        }
    }
    /**
     * The inverse of the points conversion: points divided by the first ratio part times the
     * second, rounded through roundTo. For example, 300 at "10:1" gives "30.0".
     */
    private fun pointsToPriceConvergence(ratio: String?, points: Int): String {
        if (ratio != null) {
            val ratioParts = ratio.split(":")

            val firstValue = ViewUtils.roundTo(ratioParts[0].toFloat(), 2)

            return (points.toFloat() / firstValue * ViewUtils.roundTo(ratioParts[1].toFloat(),2)).let { ViewUtils.roundTo(it,2) }.toString()
        }
        return ""
    }


    /**
     * Like priceToPointsConvert, but adding 0.5 before truncating rounds non-negative values half
     * up. A null or empty ratio gives 0 points.
     */
    private fun priceToPointsConvertInt(ratio: String?, price: Double): Int {
        var points = 0
        if (!ratio.isNullOrEmpty()) {
            val ratioParts = ratio.split(":")

            val pointsPart = ratioParts[0]
            val firstValue = ViewUtils.roundTo(pointsPart.toFloat(), 2)
            val lastValue = ViewUtils.roundTo(ratioParts[1].toFloat(), 2)

            points = (((price / lastValue) * firstValue) + .5).toInt()
        }
        return points
    }

    private fun rewardsSuccess(rewardDiscountModel: RewardDiscountModel) {
        // The server-computed discount, not the entered points, is what gets published.
        rewardDiscountPrice = rewardDiscountModel.effective_discount_value
        isRewardApplied = true
        // The shared view model is scoped to the activity, so the screen revealed by the back
        // press below reads the amount from it.
        sharedViewModel.setRewardsAmount(rewardDiscountPrice.toString())
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    @SuppressLint("SetTextI18n")
    private fun showPointsToPriceConvergen(price: String) {
        ViewUtils.gone(binding.ivCouponStatus)
        binding.tvCouponStatus.text = Html.fromHtml(
            "<font color=#a1a1a1>Points Worth: </font>" +
                    "<font color=#333333>" + ApiData.getInstance()
                .getDefaultData(requireContext()).currency_symbol + price + "</font>",
            Html.FROM_HTML_MODE_COMPACT
        )
    }
    /**
     * Common failure display: hides the spinner, turns the status text negative, shows the
     * negative icon and shakes the redeem button.
     */
    private fun showFailure(message: String) {
        ViewUtils.gone(binding.progressBar)
        with(binding.tvCouponStatus) {
            text = message
            setTextColor(resources.getColor(R.color.text_color_negative, this.resources.newTheme()))
        }
        ViewUtils.show(binding.ivCouponStatus)
        binding.ivCouponStatus.setImageResource(R.drawable.ic_negative)

        val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_shake)
        binding.btnRedeemRewards.startAnimation(shake)
    }
}
