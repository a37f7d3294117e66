/*
 * Lets the user type a coupon code, fetches that coupon from the server, checks it against the
 * cart and publishes the resulting saving to an activity-scoped shared view model. A click on the
 * apply button either refuses a code already in the shared temp list or calls the view model's
 * checkCoupon. The coupon observer then rebuilds couponsProducts from the stored cart, and
 * createCartWithCoupons, applyCouponCode, checkIfCouponIsApplicable, individualUseCase and
 * checkForCouponsAllowedOnProduct attach the code to each product or detach it.
 * calculateDiscountedProducts then prices the last coupon, and checkForAmountSaved pushes the
 * totals to the shared view model and closes the fragment. couponsArray, coupons, couponsProducts
 * and priceMap are fragment state shared by these steps, so the steps must run in this order.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.Application
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentApplyCouponBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.cart.CouponModelElement
import com.obvomex.app1.network.models.cart.CouponsAppliedProduct
import com.obvomex.app1.repository.ApplyCouponRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.CouponsAdapter
import com.obvomex.app1.ui.viewmodel.ApplyCouponViewModel
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.toDigitPrice
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.roundTo
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener
import io.sentry.android.core.SentryLogcatAdapter

class ApplyCouponFragment :
    BaseFragment<ApplyCouponViewModel, FragmentApplyCouponBinding, ApplyCouponRepository>(),
    AMSTitleBarListener {

    /**
     * Created only in showSuccess, so it stays null until a coupon has been shown as applied once;
     * until then the notifyDataSetChanged calls on it do nothing.
     */
    private var couponsAdapter: CouponsAdapter? = null

    /*Coupons Applied Variables*/
    private var isCouponApplied = false
    private var isFreeShipping = false
    /**
     * Cart subtotal passed in the "total_price" argument; it is the value checked against a
     * coupon's minimum and maximum amounts.
     */
    private var totalPrice: Double = 0.00

    /**
     * One entry per cart line, rebuilt from the stored cart for each fetched coupon; each entry
     * carries the coupons currently attached to that line and its discounted price.
     */
    private var couponsProducts: ArrayList<CouponsAppliedProduct> = ArrayList()

    /**
     * Coupons fetched in this fragment. Entries can be dropped by the minimum/maximum check, cut
     * down by an individual-use coupon or removed by index in deleteSpecificCoupon; the last entry
     * is the one being priced.
     */
    private var couponsArray: ArrayList<CouponModelElement> = ArrayList()
    /**
     * Codes of fetched coupons, one per successful response. deleteSpecificCoupon removes from it
     * by the same index as couponsArray, and calculateDiscountedProducts reads its last entry.
     */
    private var coupons = ArrayList<String>()
    /**
     * Rounded savings of each coupon applied in this fragment instance, summed in
     * checkForAmountSaved.
     */
    private var appliedCouponsArray = ArrayList<Float>()

    /**
     * Scoped to the activity, so its temp coupon list, coupon list and applied price outlive this
     * fragment and are shared with other fragments of the same activity.
     */
    private val sharedViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Maps a coupon code to the saving computed for it, so deleteSpecificCoupon can subtract that
     * saving from the shared total.
     */
    private var priceMap = HashMap<String, Double>()

    /**
     * Theme colours are read once, when the fragment object is built.
     */
    private val backColor = AMSThemeColorUtils.getRewardsBackColor()
    private val itemPrimaryColor = AMSThemeColorUtils.getRewardsPrimaryColor()
    private val itemSecondaryColor = AMSThemeColorUtils.getRewardsSecondaryColor()

    override fun getViewModel(): Class<ApplyCouponViewModel> =
        ApplyCouponViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentApplyCouponBinding {
        return FragmentApplyCouponBinding.inflate(inflater, container, false)
    }

    /**
     * Repository over the API interface built by the base class's remote data source.
     */
    override fun getFragmentRepository() = ApplyCouponRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback only acts while the
        // fragment is at least started and is dropped when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Inside HomeActivity the fragment is removed as a sub fragment; under any
                        // other activity the back stack is popped. Exceptions, such as one from
                        // requireActivity on a detached fragment, are only printed.
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeSubFragment(this@ApplyCouponFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun onNetworkReconnected() {

    }

    /**
     * Hides the bottom bar while this screen is visible, and onStop shows it again; both cast the
     * host to HomeActivity.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as HomeActivity).hideBottomBar()
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as HomeActivity).showBottomBar()
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarStaticHeading(getString(R.string.apply_coupon))
        binding.couponRoot.setBackgroundColor(backColor.toArgb())
        applyDynamicFontsToAllTextElements()
        binding.etCoupon.setHintTextColor(
            ColorStateList.valueOf(
                itemSecondaryColor.toArgb()
            )
        )
        binding.etCoupon.setTextColor(itemPrimaryColor.toArgb())
        // getDouble gives 0.0 when the key is missing, so the 0.00 fallback only covers null
        // arguments.
        totalPrice = arguments?.getDouble("total_price") ?: 0.00

        binding.tvCouponStatus.visibility = View.GONE
        // Hint and button label are set when the translation callbacks deliver, so the button view
        // is only created at that point.
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.applied_coupon),
            { translation ->
                binding.etCoupon.hint = translation
            })
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.apply),
            { translation ->
                val buttonValue = AMSButtonComposeValue()
                buttonValue.buttonText = translation
                binding.btnApplyCoupon.createButtonView(buttonValue)
            })
        binding.btnApplyCoupon.setDebouncedClickListener {
            if (binding.etCoupon.text.toString().isNotEmpty()) {
                // A code already in the shared temp list is refused without a request. This
                // comparison uses the untrimmed text while the request trims it, so "SAVE10 " with
                // a trailing space is not matched here but is requested as SAVE10.
                val selectedCoupons =
                    sharedViewModel.tempCouponArray.filter { it.code == binding.etCoupon.text.toString() }
                if (selectedCoupons.isEmpty()) {
                    // The coupon observer hides the progress bar again. The URL is the coupon
                    // endpoint from the default data, then "/" and the trimmed code; the !! throws
                    // when no endpoint is set.
                    ViewUtils.show(binding.progressBar)
                    viewModel.checkCoupon(
                        "${ColorUtils.defaultData?.api_version_info?.api_ams_wc_get_coupon?.apiUrl!!}/${binding.etCoupon.text.toString().trim()}"
                    )
                } else {
                    AMSLanguageUtils.downloadLanguageStaticModel("Coupon Already Applied",
                        { translation ->
                            showFailure(translation)
                        })
                }
            } else {
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.please_enter_coupon_code),
                    { translation ->
                        showFailure(translation)
                    })
            }
        }

        /*Observer*/

        viewModel.coupon.observe(viewLifecycleOwner, Observer {
            // Runs for every state the view model posts: the button is re-enabled and the progress
            // bar hidden before the result is examined, and states other than Success and Failure
            // stop there.
            binding.btnApplyCoupon.isEnabled = true
            ViewUtils.gone(binding.progressBar)
            when (it) {
                is Resource.Success -> {
                    // All returned coupons join couponsArray, but only the first one's code goes
                    // into coupons; the whole check then restarts from a freshly rebuilt cart.
                    couponsArray.addAll(it.value)
                    coupons.add(it.value[0].code!!)
                    createCartWithCoupons()
                }

                is Resource.Failure -> showFailure("Invalid coupon code.")
            }
        })

        sharedViewModel.couponsArray.observe(viewLifecycleOwner, Observer { })
    }

    /* Apply Coupon */
    private fun applyCouponCode() {
        // The checks go over a copy, as a refused or individual-use coupon shrinks couponsArray on
        // the way; a coupon dropped from it so is checked no further.
        for (coupon in ArrayList(couponsArray)) {
            val couponType = coupon.discount_type
            if (!couponType.isNullOrEmpty() && coupon in couponsArray) {
                checkIfCouponIsApplicable(coupon, couponType)
            }
        }
        /*Last Step*/
        calculateDiscountedProducts()
    }

    /**
     * Gates the coupon on totalPrice, with both bounds inclusive. Example: minimum "50" and
     * maximum "200" pass a totalPrice of 120 and refuse 30 or 250; with only a minimum of 50, 50
     * passes and 30 is refused. A refused coupon is filtered out of couponsArray by code and
     * reported, and never reaches the product checks.
     */
    private fun checkIfCouponIsApplicable(couponData: CouponModelElement, type: String) {
        val maximumAmount = couponData.maximum_amount?.toDouble()
        val minimumAmount = couponData.minimum_amount?.toDouble()
        if (maximumAmount != null || minimumAmount != null) {
            // The next branch is reached with a non-null maximum whenever the minimum is null,
            // because the outer test needs one of the two. With a minimum set, the && stops before
            // maximumAmount!! is read.
            if (minimumAmount != null && minimumAmount <= totalPrice && maximumAmount == null) {
                individualUseCase(couponData, type)
            } else if (minimumAmount == null && maximumAmount!! >= totalPrice) {
                individualUseCase(couponData, type)
            } else if (minimumAmount != null && maximumAmount != null && totalPrice in minimumAmount..maximumAmount) {
                individualUseCase(couponData, type)
            } else {
                // couponsArray is replaced by a new list rather than edited in place.
                couponsArray = couponsArray.filter {
                    it.code != couponData.code
                } as ArrayList<CouponModelElement>
                showFailure("Your subtotal is lower than the minimum required amount or higher than the maximum required amount.")
            }
        } else {
            individualUseCase(couponData, type)
        }
    }

    /**
     * With individual_use true and other coupons present, couponsArray is reduced to this coupon
     * alone, and the method returns without attaching it to any product. Later coupons in
     * applyCouponCode's loop are then skipped. When it is alone in the list, or when
     * individual_use is false or null, the coupon moves on to the product checks.
     */
    private fun individualUseCase(couponData: CouponModelElement, type: String) {
        if (couponData.individual_use == true) {
            if (couponsArray.size > 1) {
                couponsArray.clear()
                couponsArray.add(couponData)
            } else {
                SentryLogcatAdapter.e("IndividualUseCase", "Only one coupon code this one")
                checkForCouponsAllowedOnProduct(couponData, type)
            }
        } else {
            checkForCouponsAllowedOnProduct(couponData, type)
        }
    }

    /**
     * Runs only when the coupon has a non-empty amount. The steps call addCoupons or removeCoupons
     * for this code on products in a fixed order: sale items, categories, excluded categories,
     * product ids, excluded product ids, per-user limit, total limit and email restrictions. A
     * later step can undo an earlier one, so a product keeps the coupon only if the last step that
     * touched it added it. The description falls back to a string resource.
     */
    private fun checkForCouponsAllowedOnProduct(couponData: CouponModelElement, type: String) {
        val code = couponData.code
        val amount = couponData.amount
        val description =
            couponData.description ?: resources.getString(R.string.the_coupon_have_no_description)

        if (!amount.isNullOrEmpty()) {
            // exclude_sale_items, excluded_product_categories, product_ids, excluded_product_ids
            // and email_restrictions are read with !!, so each must be non-null; used_by must be
            // non-null when a per-user limit is set.
            if (couponData.exclude_sale_items!!) {
                couponsProducts.forEach { product ->
                    if (product.onSale) {
                        product.removeCoupons(code!!)
                    }
                }
            }

            // With categories set, only products having one of those category ids gain the coupon,
            // and each product's own category list must be non-null. With no categories, every
            // product gains it.
            if (couponData.product_categories?.isNotEmpty() == true) {
                couponData.product_categories?.forEach { categoriesID ->
                    couponsProducts.filter {
                        it.product.categories!!.any { it.id == categoriesID }
                    }.forEach { filteredProduct ->
                        filteredProduct.addCoupons(code!!, type, amount, description)
                    }
                }
            } else {
                couponsProducts.forEach { product ->
                    product.addCoupons(code!!, type, amount, description)
                }
            }

            if (couponData.excluded_product_categories!!.size > 0) {
                couponData.excluded_product_categories!!.forEach { excludedCatID ->
                    couponsProducts.filter {
                        it.product.categories!!.any { it.id == excludedCatID }
                    }.forEach { filteredProduct ->
                        filteredProduct.removeCoupons(code!!)
                    }
                }
            }

            // With product ids set, this step decides for every product. A product whose id, or
            // non-zero parent id, is listed gains the coupon, and every other product loses it,
            // whatever the category steps did. Example: with product_ids [12], a variation with id
            // 30 and parent_id 12 keeps it, while id 40 with parent 0 loses it.
            if (couponData.product_ids!!.size > 0) {
                couponsProducts.forEach { product ->
                    val isProductIDExist = couponData.product_ids!!.contains(product.product.id)
                    // A parent id of 0 means the product has no parent
                    val isParentIDExist = if (product.product.parent_id != 0L) {
                        couponData.product_ids!!.contains(product.product.parent_id)
                    } else {
                        false
                    }
                    if (!isProductIDExist && !isParentIDExist) {
                        product.removeCoupons(code!!)
                    } else {
                        product.addCoupons(code!!, type, amount, description)
                    }
                }
            } else {
                couponsProducts.forEach { product ->
                    product.addCoupons(code!!, type, amount, description)
                }
            }

            // Matches either the product's own id or its parent id, so excluding a parent id
            // removes the coupon from all its variations.
            if (couponData.excluded_product_ids!!.size > 0) {
                couponData.excluded_product_ids!!.forEach { productID ->
                    couponsProducts.filter {
                        it.product.id == productID || it.product.parent_id == productID
                    }.forEach { filteredProduct ->
                        filteredProduct.removeCoupons(code!!)
                    }
                }
            }

            // Counts how often the signed-in user's id appears in used_by. Example:
            // usage_limit_per_user 2, used_by ["7","7","9"] and user id 7 give a count of 2, so
            // every product loses the coupon. With no profile, the id string compared is "null".
            if ((couponData.usage_limit_per_user ?: 0) > 0) {
                val userDetails =
                    ApiData.getInstance().getUserProfileData(requireContext())
                val listOfUsageLimitPerUser = couponData.used_by!!
                if (listOfUsageLimitPerUser.hasData()) {
                    val filteredUsageLimitPerUser = arrayListOf<String>()
                    val userID = userDetails?.id.toString()
                    listOfUsageLimitPerUser.forEach { id ->
                        if (id == userID) {
                            filteredUsageLimitPerUser.add(id)
                        }
                    }
                    if (filteredUsageLimitPerUser.size >= couponData.usage_limit_per_user!!) {
                        couponsProducts.forEach { product ->
                            product.removeCoupons(code!!)
                        }
                    }
                }
            }

            // True only when usage_limit is at least 1 and usage_count has reached it: limit 5
            // with count 5 removes the coupon, count 4 keeps it, and a limit of 0 or null never
            // removes it.
            if ((couponData.usage_limit ?: 0) in 1..(couponData.usage_count ?: 0)) {
                couponsProducts.forEach { product ->
                    product.removeCoupons(code!!)
                }
            }

            if (couponData.email_restrictions!!.size > 0) {
                val userDetails =
                    ApiData.getInstance().getUserProfileData(requireContext())
                val userEmail = userDetails
                    ?.billing
                    ?.email
                if (!userEmail.isNullOrEmpty()) {
                    // Each entry has "*" stripped and is looked for in the billing email, compared
                    // case-sensitively. The coupon is removed only when no entry matches.
                    if (couponData.email_restrictions!!.none { allowRestrictionEmail ->
                        val email = allowRestrictionEmail.replace("*", "")
                        userEmail.contains(email, false)
                    }) {
                        couponsProducts.forEach { product ->
                            product.removeCoupons(code!!)
                        }
                    }
                } else {
                    // Without a billing email, products keep what the earlier steps gave them;
                    // only the message is shown.
                    showFailure("Please sign in to apply coupon")
                }
            }
        }
    }

    /*Create Cart With Coupons*/
    private fun createCartWithCoupons() {
        // Rebuilds couponsProducts from the stored cart for each fetched coupon, so every coupon
        // in couponsArray is checked again against fresh products. Price strings are cut down to
        // digits and dots, converted by toDigitPrice with the store settings and currency symbol,
        // and multiplied by quantity, so basePrice is a line total.
        val generalSettings =
            ApiData.getInstance().getSettingsData(requireContext())
        val currencySymbol = ColorUtils.defaultData?.currency_symbol ?: ""
        couponsProducts.clear()
        ApiData.getInstance().getCartProducts(requireContext()).forEach { cartItemResponse ->
            var isPrinted = true
            val strRegularPrice: String =
                cartItemResponse.price.filter { it.isDigit() || it == '.' }
            val strSalePrice: String =
                cartItemResponse.oldPrice.filter { it.isDigit() || it == '.' }
            // A sale item with an empty price string is priced from oldPrice and marked isPrinted
            // false; every other item uses price.
            val p: Double = if (cartItemResponse.value?.on_sale == true) {
                if (strRegularPrice.isEmpty()) {
                    isPrinted = false
                    strSalePrice.toDigitPrice(
                        generalSettings,
                        currencySymbol
                    ) * cartItemResponse.quantity.toDouble()
                } else {
                    strRegularPrice.toDigitPrice(
                        generalSettings,
                        currencySymbol
                    ) * cartItemResponse.quantity.toDouble()
                }
            } else {
                strRegularPrice.toDigitPrice(
                    generalSettings,
                    currencySymbol
                ) * cartItemResponse.quantity.toDouble()
            }
            // Each cart item's value must be non-null; quantity is passed as an Int.
            val cartProductModel = CouponsAppliedProduct(
                product = cartItemResponse.value!!,
                quantity = cartItemResponse.quantity.toInt(),
                basePrice = p,
                isPrinted = isPrinted
            )
            couponsProducts.add(cartProductModel)
        }
        applyCouponCode()
    }

    /*Apply default price if coupon is remove*/
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteAppliedCoupon() {
        // Detaches every coupon from every cart line and clears both flags; it runs after a coupon
        // turns out to apply to no product.
        couponsProducts.forEach { product ->
            product.removeAllCoupons()
        }
        isCouponApplied = false
        isFreeShipping = false
        couponsAdapter?.notifyDataSetChanged()
    }

    /*Calculate the Total Price*/
    private fun checkForAmountSaved(couponAppliedTotalPrice: Double) {
        // Records the saving on the last coupon, merges couponsArray into the shared temp list
        // without duplicates (contains uses equality) and publishes the list. The saving, rounded
        // to 2 places, is appended. With a single entry, the shared total becomes that entry plus
        // the previous shared price: 3.0 before and 12.5 now give 15.5. With more entries, only
        // this instance's entries are summed. The fragment then removes itself from HomeActivity.
        var couponsDiscountAmount = 0f
        isCouponApplied = true
        if (couponsArray.hasData()) {
            couponsArray.last().youSaved = couponAppliedTotalPrice
        }
        if (sharedViewModel.tempCouponArray.hasData()) {
            couponsArray.forEach { coupon ->
                if (!sharedViewModel.tempCouponArray.contains(coupon)) {
                    sharedViewModel.tempCouponArray.add(coupon)
                }
            }
        } else {
            sharedViewModel.tempCouponArray.addAll(couponsArray)
        }
        sharedViewModel.createCouponsArray(couponsArray)

        appliedCouponsArray.add(couponAppliedTotalPrice.toFloat().roundTo(2))
        val previousAmount = sharedViewModel.appliedCouponsPrice.value ?: 0f
        if (appliedCouponsArray.size > 1) {
            appliedCouponsArray.forEachIndexed { _, d ->
                couponsDiscountAmount += d
            }
            sharedViewModel.onAppliedCouponsPrice(couponsDiscountAmount)
        } else {
            appliedCouponsArray.forEachIndexed { _, d ->
                couponsDiscountAmount += d
            }
            val finalAmount = couponsDiscountAmount + previousAmount
            sharedViewModel.onAppliedCouponsPrice(finalAmount)
        }
        (requireActivity() as HomeActivity).removeSubFragment(this@ApplyCouponFragment)
    }

    /*Main Function to check if the coupon is valid on the cart or not*/
    @SuppressLint("NotifyDataSetChanged")
    private fun calculateDiscountedProducts() {
        // Prices only the last coupon in couponsArray. Products carrying any coupon are gathered
        // first. If there are none, the code applies to nothing in the cart, so the last code in
        // coupons is deleted and reported and every coupon is detached.
        var couponAppliedTotalPrice = 0.00
        val isProductOnSale =
            couponsProducts.filter { cartProduct ->
                cartProduct.coupons.size > 0
            }

        if (isProductOnSale.isEmpty()) {
            val couponName = coupons.last()
            if (couponName.isNotEmpty()) {
                // findCouponIndex searches couponsArray. On -1, for a code already dropped there,
                // the delete is skipped but the failure is still shown.
                val couponIndex = findCouponIndex(couponName)
                if (couponIndex >= 0) {
                    deleteSpecificCoupon(couponIndex, couponName)
                }
                showFailure(couponName.uppercase() + " is not applicable for item(s) in this cart")
                deleteAppliedCoupon()
            }
        } else {
            /*Fixed Cart*/
            if (calculateFixedCartCouponCount() > 0) {
                // When any product carries a fixed_cart coupon, the saving is the last coupon's
                // amount taken whole rather than per product: an amount of "10" gives a saving of
                // 10 whatever the cart holds.
                var totalProductPrice = 0.00
                couponsProducts.forEach {
                    totalProductPrice += it.basePrice
                }
                if (couponsArray.size == 1) {
                    val youSaved = couponsArray[0].youSaved
                    couponAppliedTotalPrice = couponsArray.last().amount?.toDouble()!!
                } else {
                    couponAppliedTotalPrice = couponsArray.map { it.amount?.toDouble() }.last()!!
                }
                showSuccess()
            } else {
                showSuccess()
                // In every other case, each product holding the last coupon is priced by type. A
                // product already discounted (discountedPrice not 0) adds its whole basePrice
                // instead. After each product, the coupon entry's amount is overwritten with the
                // running total.
                couponsProducts.forEach { cartProduct ->
                    if (cartProduct.coupons.size > 0) {
                        cartProduct.coupons.forEach { coupons ->
                            if (coupons.code == couponsArray.last().code) {
                                if (cartProduct.discountedPrice == 0.00) {
                                    when (coupons.type) {
                                        "fixed_product" -> {
                                            // The amount comes off each item. Example: basePrice
                                            // 40 for 2 items and amount "5" give discountedPrice
                                            // 30, adding 10 to the running total. An amount above
                                            // basePrice gives 0. The coupon's amount is then
                                            // overwritten with that running total.
                                            cartProduct.discountedPrice =
                                                (cartProduct.basePrice - coupons.amount.toDouble() * cartProduct.quantity).coerceAtLeast(0.0)
                                            couponAppliedTotalPrice += (cartProduct.basePrice - cartProduct.discountedPrice)
                                            coupons.amount = couponAppliedTotalPrice.toString()
                                        }

                                        "percent" -> {

                                            // Example: basePrice 80 and amount "25" give
                                            // discountedPrice 60 and add 20; the coupon's amount
                                            // becomes the running total rounded to 2 places.
                                            cartProduct.discountedPrice =
                                                cartProduct.basePrice - (cartProduct.basePrice * (coupons.amount.toDouble() / 100))
                                            couponAppliedTotalPrice += (cartProduct.basePrice - cartProduct.discountedPrice)
                                            coupons.amount =
                                                couponAppliedTotalPrice.toFloat().roundTo(2)
                                                    .toString()
                                        }

                                        "fixed_cart" -> {
                                            SentryLogcatAdapter.e("Coupon Type: ", coupons.type)
                                        }

                                        else -> SentryLogcatAdapter.e(
                                            "--------->",
                                            "Logic is wrong"
                                        )
                                    }
                                } else {
                                    couponAppliedTotalPrice += cartProduct.basePrice
                                    SentryLogcatAdapter.e(
                                        "---------->>>",
                                        couponAppliedTotalPrice.toString()
                                    )
                                    coupons.amount = couponAppliedTotalPrice.toString()
                                }
                            }
                        }
                    }
                }
            }

            // The saving is stored under the priced code so that a later delete can subtract it.
            if (couponsArray.size > 0) {
                priceMap[couponsArray.last().code!!] = couponAppliedTotalPrice
            }

            checkForAmountSaved(couponAppliedTotalPrice)

            couponsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Counts fixed_cart entries over all products, so one such coupon on three products counts 3;
     * the caller only checks for a count above zero.
     */
    private fun calculateFixedCartCouponCount(): Int {
        var fixedCartCoupon = 0
        couponsProducts.forEach { product ->
            product.coupons.forEach { coupons ->
                if (coupons.type == "fixed_cart") {
                    fixedCartCoupon += 1
                }
            }
        }

        return fixedCartCoupon
    }

    /*Delete Coupon from cart*/
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteSpecificCoupon(index: Int, code: String) {
        // Removes the entry at index from both couponsArray and coupons, lowers the shared applied
        // price by the saving stored for the code and detaches the code from every product.
        // Example: a shared price of 15.5 and a stored 12.5 give 3.0. The index comes from
        // findCouponIndex or from the adapter's callback; a negative one does nothing.
        if (index >= 0) {
            couponsArray.removeAt(index)
            coupons.removeAt(index)
            val previousAmount = sharedViewModel.appliedCouponsPrice.value ?: 0f

            val removedItem = priceMap[code]

            // With no stored saving for this code (one that never applied), the shared total stays
            // as it was.
            if(removedItem != null) {
                sharedViewModel
                    .onAppliedCouponsPrice((previousAmount - removedItem).toFloat().roundTo(2))
            } else {
                sharedViewModel
                    .onAppliedCouponsPrice(previousAmount.roundTo(2))
            }

            couponsProducts.forEach { products ->
                products.removeCoupons(code)
            }
            // isCouponApplied is reset only once no coupon remains.
            if (couponsArray.size == 0) {
                isCouponApplied = false
            }
            couponsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Index of the first couponsArray entry with this code, or -1.
     */
    private fun findCouponIndex(code: String): Int {
        couponsArray.forEachIndexed { index, couponModelElement ->
            if (couponModelElement.code == code) {
                return index
            }
        }
        return -1
    }

    /**
     * Shows the message in red with the error icon and shakes the apply button. The text is set
     * when the translation callback delivers, so it can appear after the colour and icon.
     */
    private fun showFailure(message: String) {
        binding.tvCouponStatus.visibility = View.VISIBLE
        AMSLanguageUtils.downloadLanguageModel(message, {
            binding.tvCouponStatus.text = it
        })
        binding.tvCouponStatus.setTextColor(
            binding.tvCouponStatus.resources.getColor(
                R.color.coupon_error,
                binding.tvCouponStatus.resources.newTheme()
            )
        )
        binding.ivCouponStatus.setImageResource(
            R.drawable.cart_coupon_err
        )
        val shake = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.wc_wishlist_shake_error
        )
        binding.btnApplyCoupon.startAnimation(shake)
    }

    /**
     * Lists the coupons attached to the first cart line; both callers run it only when
     * couponsProducts has entries. The adapter's callback passes a code and index on to
     * deleteSpecificCoupon, and the status shows a green translated success text with its icon.
     */
    private fun showSuccess() {
        couponsAdapter = CouponsAdapter(
            requireContext(),
            couponsProducts[0].coupons,
            { code, index ->
                deleteSpecificCoupon(
                    index,
                    code
                )
            })
        binding.rvCoupons.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvCoupons.isNestedScrollingEnabled = true
        binding.rvCoupons.adapter = couponsAdapter
        binding.tvCouponStatus.visibility = View.VISIBLE
        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.success),
            { translation ->
                with(binding.tvCouponStatus) {
                    text = translation
                }
            })
        binding.tvCouponStatus.setTextColor(
            binding.tvCouponStatus.resources.getColor(
                R.color.green,
                binding.tvCouponStatus.resources.newTheme()
            )
        )
        binding.ivCouponStatus.setImageResource(
            R.drawable.cart_coupon_success
        )
    }

    /**
     * Applies the paragraph typeface only when dynamic fonts are on and a typeface is loaded;
     * otherwise the layout's fonts stay.
     */
    private fun applyDynamicFontsToAllTextElements() {
        if (AMSFontUtils.hasDynamicFonts && AMSFontUtils.currentParagraphTypeface != null) {
            binding.apply {
                tvApplyCouponHeading.typeface = AMSFontUtils.currentParagraphTypeface!!
                etCoupon.typeface = AMSFontUtils.currentParagraphTypeface!!
                tvCouponStatus.typeface = AMSFontUtils.currentParagraphTypeface!!
            }
        }
    }
}
