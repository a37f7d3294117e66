/*
 * Runs the cart screen. It reads cart lines, settings and default data from the ApiData singleton,
 * lists the lines through CartAdapter and fills a price block of subtotal, coupon, rewards, tax
 * and total. The price TextViews also hold those amounts, because calculateTotalPrice parses them
 * back with toDigitPrice, so each amount text must be written before it runs. onViewCreated wires
 * observers on the activity-scoped CartSharedViewModel, ProfileSharedViewModel and
 * ProductSharedViewModel, and on CartViewModel results for rewards settings, countries and cart
 * verification. Checkout goes from the debounced button through the login checks to
 * validateCartItemsBeforeCheckout, and the verification result reaches the cartItems observer and
 * then proceedToCheckout when no line was out of stock.
 */
package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCartBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.cart.CouponModelElement
import com.obvomex.app1.network.models.cart.VerifyCartItems
import com.obvomex.app1.network.models.cart.VerifyCartItemsResponse
import com.obvomex.app1.network.models.countries.CountryDataItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.shipping.Coupons
import com.obvomex.app1.repository.CartRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.AppliedCouponAdapter
import com.obvomex.app1.ui.adapters.CartAdapter
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.CartViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.Utils.isOnline
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.Utils.shouldDisplayCoupons
import com.obvomex.app1.utililty.Utils.toDigitPrice
import com.obvomex.app1.utililty.ViewUtils.changeRounding
import com.obvomex.app1.utililty.ViewUtils.convertStringToDouble
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.app1.utililty.ViewUtils.printLog
import com.obvomex.app1.utililty.ViewUtils.roundTo
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.showToastMessage
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.asHtmlString2
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener
import com.obvomex.baselibrary.utils.CommonUtils
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.launch

/**
 * Acts as its own title bar listener: onViewCreated hands this fragment to binding.amsTitleBar, so
 * button taps come back through onLeftButtonClick and onRightButtonClick.
 */
class CartFragment :
    BaseFragment<CartViewModel, FragmentCartBinding, CartRepository>(),
    AMSTitleBarListener {
    /**
     * Local copy of the cart lines that the adapter shows and the subtotal loops read. It is
     * reloaded from ApiData.getCartProducts at view creation, on a refreshCart signal and after
     * each positive quantity change. removeCartProduct deletes the same index from this list and
     * from the ApiData store, so both must hold the lines in the same order.
     */
    private var cartData: ArrayList<CartProductItem> = ArrayList()
    /**
     * Assigned at the start of onViewCreated. Every helper that formats prices or checks plugins
     * reads it, so none of them may run before that assignment.
     */
    private lateinit var defaultData: DefaultData
    private lateinit var cartAdapter: CartAdapter
    /**
     * Set from shouldDisplayCoupons only when settings data exists. While it is false,
     * addCouponsList returns without building the applied coupon list.
     */
    private var displayCoupons: Boolean = false
    /**
     * Field copy of the settings, used by price formatting and country filtering. onViewCreated
     * also declares a local of the same name read from the same source, and the closures created
     * there capture that local.
     */
    private var settingsData: SettingsData? = null
    /**
     * activityViewModels scopes this to the host activity, so other fragments that request
     * CartSharedViewModel the same way share this instance. The coupon, rewards, refresh and
     * quantity values observed below come through it.
     */
    internal val sharedViewModel: CartSharedViewModel by activityViewModels()
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()
    private val homeSharedViewModel: ProductSharedViewModel by activityViewModels()
    private lateinit var appliedAdapter: AppliedCouponAdapter
    /**
     * Grows by the changed line's points each time the adapter reports a quantity above zero.
     */
    private var pointsSum: Double = 0.0
    /**
     * Both this field and stockStatus are filled by the settings loop near the end of
     * onViewCreated; when several entries share an id, the last one wins.
     */
    private var isProductRatingEnabled : Boolean = false
    private var stockStatus : String = ""

    //color value
    private val backColor: ComposeColor = AMSThemeColorUtils.cartDefaultBackColor
    /**
     * These colours are read once, when the fragment object is constructed, so a theme colour
     * change takes effect only for a new fragment instance.
     */
    private val itemPrimaryColor: ComposeColor = AMSThemeColorUtils.cartPrimaryColor
    private val itemSecondaryColor: ComposeColor = AMSThemeColorUtils.orderSecondaryColor
    private val imageColor: ComposeColor = AMSThemeColorUtils.cartImageColor
    private val arrowColor: ComposeColor = AMSThemeColorUtils.cartImageArrowColor



    override fun getViewModel(): Class<CartViewModel> {
        return CartViewModel::class.java
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCartBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return FragmentCartBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): CartRepository {
        // The local name shadows the inherited remoteDataSource, whose buildApi creates the
        // ApiInterface passed to the repository.
        val remoteDataSource = remoteDataSource.buildApi(ApiInterface::class.java)
        return CartRepository(remoteDataSource)
    }

    override fun observeNetworkStatus() {
        // Asks the shared view model to reload the cart lines, passing true.
        sharedViewModel.refreshCartProducts(true)
    }

    override fun observeNetworkStatusOff() {
        // Shows the empty state with the no-internet image instead of the cart content.
        showEmptyCart(true)
    }

    override fun onNetworkReconnected() {
        // Replaces the whole right button set with the profile icon alone, which drops any wish
        // button set in onViewCreated.
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.PROFILE_ICON)
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so coming back to the screen while offline swaps a
        // filled list for the offline empty state.
        if (!Utils.isOnline(requireContext())) {
            showEmptyCart(true)
        }

        // Both stored address entries are cleared each time the cart resumes, so values kept under
        // these keys do not outlast a return to the cart.
        Prefs.remove(requireContext(), "local_billing_data")
        Prefs.remove(requireContext(), "local_shipping_data")
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * The base handler runs first. The wish button needs the isLoggedIn flag in Prefs, sign-in and
     * the profile icon both open the login screen, and every other type does nothing here.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        // handle button events
        when (leftButton) {
            AMSTitleBar.RightButtonType.WISH -> {
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    openLoginScreen()
                } else {
                    addFragment(WishListFragment())
                }
            }

            AMSTitleBar.RightButtonType.SIGN_IN -> {
                openLoginScreen()
            }

            AMSTitleBar.RightButtonType.PROFILE_ICON -> {
                openLoginScreen()
            }

            else -> {

            }
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours are applied before any text is set, so the translated texts written later keep
        // these colours.
        binding.cartRoot.setBackgroundColor(backColor.toArgb())
        binding.ivRedeemRewards.setColorFilter(imageColor.toArgb())
        binding.ivRedeemText.setTextColor(itemPrimaryColor.toArgb())
        binding.ivRedeemArrow.setColorFilter(arrowColor.toArgb())
        binding.ivApplyCoupon.setColorFilter(imageColor.toArgb())
        binding.ivCouponText.setTextColor(itemPrimaryColor.toArgb())
        binding.ivCouponArrow.setColorFilter(arrowColor.toArgb())
        binding.tvPriceHead.setTextColor(itemPrimaryColor.toArgb())
        binding.tvSubtotalHeading.setTextColor(itemSecondaryColor.toArgb())
        binding.tvSubtotalAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvRewardsHeading.setTextColor(itemSecondaryColor.toArgb())
        binding.ivRewardsCancel.setColorFilter(imageColor.toArgb())
        binding.tvRewardsAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvCouponHeading.setTextColor(itemSecondaryColor.toArgb())
        binding.ivCouponDiscount.setColorFilter(imageColor.toArgb())
        binding.tvCouponDiscountAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvCartTaxHead.setTextColor(itemSecondaryColor.toArgb())
        binding.tvCartTaxAmount.setTextColor(itemSecondaryColor.toArgb())
        binding.tvTotalHeading.setTextColor(itemPrimaryColor.toArgb())
        binding.tvTotalAmount.setTextColor(itemPrimaryColor.toArgb())
        binding.tvRewardPoints.setTextColor(itemSecondaryColor.toArgb())

        binding.tvAppliedRewards.setTextColor(itemPrimaryColor.toArgb())
        binding.ivAppliedRewardsCross.setColorFilter(arrowColor.toArgb())
        binding.ivRewardsNext.setColorFilter(arrowColor.toArgb())

        // One background choice covers all six cards: the grey card drawable in dark mode and the
        // plain card drawable otherwise.
        val background = if (ColorUtils.isDarkMode()) R.drawable.bg_item_card_grey else R.drawable.bg_item_card

        binding.cvRewardPoints.setBackgroundResource(background)
        binding.rlCartProducts.setBackgroundResource(background)
        binding.cvRedeemRewards.setBackgroundResource(background)
        binding.cvRedeemRewards1.setBackgroundResource(background)
        binding.cvApplyCoupon.setBackgroundResource(background)
        binding.cvPriceDetails.setBackgroundResource(background)

        // Get button visibility status
        val isLoginRequired = checkConditionsForLoginButton().first
        // Each call recomputes the triple from fresh default data and Prefs. The three results are
        // kept as locals, so the checkout and logout closures below use the values from view
        // creation; the checkout closure still rereads isLoggedIn itself.
        val isHideLogin = checkConditionsForLoginButton().second
        val disableLogin = checkConditionsForLoginButton().third

        defaultData =
            ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)

        // Set up header text with translated text
        binding.tvPriceHead.text = getString(R.string.cart_price_details)
        // Every heading follows the same pattern: the bundled string shows at once, and
        // downloadLanguageStaticModel replaces it with the translated text when its callback runs.
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_price_details)) {
            binding.tvPriceHead.text = it
        }

        // Set up redeem text with translated text
        binding.ivRedeemText.text = getString(R.string.rewards_redeem_title)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.rewards_redeem_title)) {
            binding.ivRedeemText.text = it
        }
        // Set up coupon text with translated text
        binding.ivCouponText.text = getString(R.string.cart_coupon_msg)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_coupon_msg)) {
            binding.ivCouponText.text = it
        }

        // Set up subtotal heading with translated text
        binding.tvSubtotalHeading.text = getString(R.string.cart_subtotal)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_subtotal)) {
            binding.tvSubtotalHeading.text = it
        }

        // Set up rewards heading with translated text
        binding.tvRewardsHeading.text = getString(R.string.rewards_amount_title)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.rewards_amount_title)) {
            binding.tvRewardsHeading.text = it
        }
        // Set up coupon heading with translated text
        binding.tvCouponHeading.text = getString(R.string.cart_coupon_code)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_coupon_code)) {
            binding.tvCouponHeading.text = it
        }
        // Set up tax heading with translated text
        binding.tvCartTaxHead.text = getString(R.string.cart_tax)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_tax)) {
            binding.tvCartTaxHead.text = it
        }
        // Set up total heading with translated text
        binding.tvTotalHeading.text = getString(R.string.cart_total_text)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_total_text)) {
            binding.tvTotalHeading.text = it
        }

        // Fonts are applied after the heading texts are set, so the typefaces cover the labels
        // written above.
        applyDynamicFontsToAllTextElements()

        setCartHeadCount()
        // Sends the verification request without setting isCheckoutValidationInProgress. For this
        // call the cartItems observer only removes out-of-stock lines and never starts checkout.
        validateCartItems()

        // The new ad path runs only when isNewAdsEnabled is true, and the AdClassView path further
        // down only when it is false, so at most one of them fills the ad slots.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(), defaultData, "cart",
                binding.llAdTop,
                binding.llAdBottom
            )
        }

        // Hides the rewards, coupon and tax rows, so only the rows that later receive an amount
        // become visible.
        hideCartPriceSection()
        if (Utils.isOnline(requireContext())) {
            // Rewards settings are requested only online and only when defaultData.service is not
            // 6. The API URL is read with !!, so that endpoint must be present in
            // api_version_info. The result arrives in the rewardsData observer.
            if (defaultData.service != 6) {
                viewModel.getPointsAndRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
            }
        }

        // With the web view interface on, the cart opens ams_cart_url in a web view. Without that
        // setting the native cart stays.
        if (defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1) {
            // Takes the settings entry whose id is ams_wc_cart_url. When there is no such entry,
            // firstOrNull yields null and no web view opens.
            val websiteUrl = settingsData?.filter { it.id == "ams_wc_cart_url" }
            websiteUrl?.firstOrNull()?.let { openWebview(it.value.toString()) }
        }
        try {
            arguments?.let {
                // The fromBottom argument chooses the left button: MENU when the host HomeActivity
                // has its menu enabled, otherwise none. The cast to HomeActivity throws for any
                // other host, and the catch only prints the exception.
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                    } else {
                        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //If login is disabled then hide the profile icon from right side

        binding.amsTitleBar.setRightButton(
            if (Utils.showWishList && !disableLogin)
                listOf(
                    AMSTitleBar.RightButtonType.WISH,
                    AMSTitleBar.RightButtonType.PROFILE_ICON
                )
            else if (Utils.showWishList)
                listOf(
                    AMSTitleBar.RightButtonType.WISH
                )
            else if (!disableLogin) {
                // Reached when the wish list is off and login is not disabled. When both are off,
                // the right button list is empty.
                listOf(
                    AMSTitleBar.RightButtonType.PROFILE_ICON
                )
            } else
                listOf()
        )

        // Reread from the same source as the settingsData field. The click listeners and observers
        // below capture this local.
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        // Hidden first, so the coupon card stays hidden when settings are null.
        binding.cvApplyCoupon.gone()
        if (settingsData != null) {
            // Cart lines are loaded only when settings exist. Otherwise the adapter below starts
            // from the empty list set at construction.
            cartData = ApiData.getInstance().getCartProducts(requireContext())
            displayCoupons = shouldDisplayCoupons(settingsData)
            if (displayCoupons) {
                binding.cvApplyCoupon.show()
            } else {
                binding.cvApplyCoupon.gone()
            }
        }
        // On this first call this class has not yet set the ivRewardsCancel and ivCouponDiscount
        // click listeners, so the resets the adapter setup triggers through performClick run none
        // of them. The call also writes the subtotal text that setCartVisibility and
        // calculateTotalPrice then read.
        createCartAdapter()
        // Tax rows are computed once the adapter has set the subtotal, and the total then takes
        // the tax in.
        if (settingsData != null) {
            setCartVisibility(settingsData)
            calculateTotalPrice()
        }
        binding.cvApplyCoupon.setOnClickListener {
            // The subtotal text is parsed back to a number and passed as total_price, so the
            // coupon screen gets the amount before discounts and tax.
            val applyCouponFragment = ApplyCouponFragment()
            val bundle = Bundle()
            bundle.putDouble(
                "total_price",
                binding.tvSubtotalAmount.text.toString()
                    .toDigitPrice(settingsData, defaultData.currency_symbol)
            )
            applyCouponFragment.arguments = bundle
            addFragment(applyCouponFragment)
        }
        binding.btnCheckout.apply {
            // Visibility is decided once, from the connection state at the moment the view is
            // created.
            visibleOnlyIf(Utils.isOnline(requireContext()))
            // The button content is built only when the translated label arrives, with that label
            // as its text.
            AMSLanguageUtils.downloadLanguageStaticModel("Checkout") {
                val buttonValue = AMSButtonComposeValue()
                buttonValue.buttonText = it
                createButtonView(buttonValue)
            }
            setDebouncedClickListener {
                // Checks run in this order. A hidden login only shows a toast. A required login
                // without the isLoggedIn flag opens the login screen. Otherwise a non-empty cart
                // with settings goes to server-side validation, and an empty cart shows the empty
                // message.
                if (isHideLogin) {
                    this@CartFragment.showToastMessage(resources.getString(R.string.login))
                } else {
                    if (isLoginRequired && !Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                        openLoginScreen()
                        return@setDebouncedClickListener
                    }
                    if (cartData.isNotEmpty() && settingsData != null) {
                        validateCartItemsBeforeCheckout()
                    } else {
                        this@CartFragment.showToastMessage(resources.getString(R.string.cart_empty_msg))
                    }
                }
            }
        }
        if (Utils.isOnline(requireContext())) {
            // Countries are fetched only online, with the endpoint read through !!. The observer
            // stores them and derives the billing and shipping lists.
            viewModel.getCountryData(
                defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
            )
        }
        viewModel.countryData.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                // Only a successful result is handled. Its value is cast to a list of
                // CountryDataItem and stored, and then fetchCountriesAndStates filters it.
                @Suppress("UNCHECKED_CAST")
                ApiData.getInstance().setCountries(requireContext(), it.value as List<CountryDataItem>)
                fetchCountriesAndStates()
            }
        }


        // Observe applied Coupons Price and update UI accordingly
        // Show price details section and display coupon discount amount
        sharedViewModel.appliedCouponsPrice.observe(viewLifecycleOwner) {
            // Every emission rebuilds the applied coupon list from tempCouponArray. After a reset
            // that list is empty, so the apply card shows again.
            addCouponsList(sharedViewModel.tempCouponArray)
            if (it > 0.0f) {
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE
                // The amount is formatted with the currency symbol and shown with a leading minus.
                // calculateTotalPrice strips the minus before parsing, so an emitted 5.0 is shown
                // as a negative amount but subtracted as 5.0.
                val couponAmount = it.toString()
                    .round(settingsData, defaultData.currency_symbol.asHtmlString2())
                binding.tvCouponDiscountAmount.text =
                    Html.fromHtml("-" + couponAmount, Html.FROM_HTML_MODE_COMPACT)
                // showSubTotal is set before recalculating, so calculateTotalPrice does not hide
                // the subtotal rows.
                showSubTotal = true
                calculateTotalPrice()
            } else {
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
            }
        }

        // Observe rewards amount changes and update UI accordingly
        // Show price details section and display redeem amount
        sharedViewModel.rewardsAmount.observe(viewLifecycleOwner) {
            // The value is a string turned into a Float and then truncated to Int, so 0.75 counts
            // as 0 and takes the branch that shows the redeem card. The !! requires a non-null
            // value.
            if (it!!.toFloat().toInt() > 0) {
                binding.cvRedeemRewards.gone()
                binding.cvRedeemRewards1.show()
                binding.tvRewardsAmount.show()
                // The applied label joins Utils.enteredPoints with the translated suffix, so it
                // shows the enteredPoints text and not the money amount in the price block.
                binding.tvAppliedRewards.text =
                    Utils.enteredPoints + resources.getString(R.string.rewards_points_applied)
                binding.tvRewardsHeading.show()
                binding.tvRewardsAmount.text = Html.fromHtml(
                    "-" + it.round(settingsData, defaultData.currency_symbol.asHtmlString2()),
                    Html.FROM_HTML_MODE_COMPACT
                )
                showSubTotal = true
                calculateTotalPrice()
            } else {
                binding.tvRewardsAmount.gone()
                binding.ivRewardsCancel.gone()
                binding.tvRewardsHeading.gone()
                binding.cvRedeemRewards.show()
                binding.cvRedeemRewards1.gone()
            }
        }

        // Handle applied rewards cancellation button click
        binding.ivAppliedRewardsCross.setOnClickListener {
            // Restores the redeem card, then hands over to the ivRewardsCancel listener, which
            // clears the points and publishes a zero amount.
            binding.cvRedeemRewards.show()
            binding.cvRedeemRewards1.gone()
            binding.ivRewardsCancel.performClick()
        }

        // Handle applied rewards row click
        binding.cvRedeemRewards1.setOnClickListener {
            // A tap on the applied rewards row is forwarded to the redeem card, which opens the
            // rewards screen or the login screen.
            binding.cvRedeemRewards.performClick()
        }

        // Observe cart refresh requests and reload cart data
        sharedViewModel.refreshCart.observe(viewLifecycleOwner) {
            // A true signal reloads the lines from ApiData and rebuilds the adapter, which also
            // resets applied coupons and rewards, and then recounts the earned points.
            if (it) {
                cartData = ApiData.getInstance().getCartProducts(requireContext())
                createCartAdapter()
                recalculateRewardsPoints()
            }
        }
        //Handle Login Action
        try {
            profileSharedViewModel.loginAction.observe(viewLifecycleOwner) {
                // After login the profile icon is dropped: the buttons are cleared, and the wish
                // button is added back only when the wish list is shown.
                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.NONE)
                if (Utils.showWishList) {
                    binding.amsTitleBar.setRightButton(AMSTitleBar.RightButtonType.WISH)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        profileSharedViewModel.logout.observe(viewLifecycleOwner) {
            // Rebuilds the buttons with the same rules as onViewCreated, using the disableLogin
            // value captured at view creation.
            val rightButtons = ArrayList<AMSTitleBar.RightButtonType>()
            if (Utils.showWishList) {
                rightButtons.add(AMSTitleBar.RightButtonType.WISH)
            }
            if (!disableLogin) {
                rightButtons.add(AMSTitleBar.RightButtonType.PROFILE_ICON)
            }
            binding.amsTitleBar.setRightButton(rightButtons)
        }

        // Handle clear coupons button click
        binding.ivCouponDiscount.setOnClickListener {
            // Clears the applied coupons and publishes zero; the observer of that value then hides
            // the coupon rows and shows the apply card. The zero amount text is still written, so
            // calculateTotalPrice subtracts 0.
            sharedViewModel.tempCouponArray.clear()
            sharedViewModel.onAppliedCouponsPrice(0.0f)
            val couponAmount = "0.0".round(settingsData, defaultData.currency_symbol.asHtmlString2())
            binding.tvCouponDiscountAmount.text =
                Html.fromHtml("-" + couponAmount, Html.FROM_HTML_MODE_COMPACT)
            calculateTotalPrice()
        }

        // Handle cancel rewards button click
        binding.ivRewardsCancel.setOnClickListener {
            // Resets the entered points, hides the rewards rows and writes a zero amount.
            // Publishing "0" makes the rewardsAmount observer show the redeem card again.
            Utils.enteredPoints = ""
            binding.ivRewardsCancel.gone()
            binding.tvRewardsAmount.gone()
            binding.tvRewardsHeading.gone()
            val rewardsAmount = "0.0".round(settingsData, defaultData.currency_symbol.asHtmlString2())
            binding.tvRewardsAmount.text =
                Html.fromHtml("-" + rewardsAmount, Html.FROM_HTML_MODE_COMPACT)
            sharedViewModel.setRewardsAmount("0")
            calculateTotalPrice()
        }
        // Recomputes the total once more, after all listeners and observers are in place.
        calculateTotalPrice()
        if (!cartData.hasData())
            showEmptyCart(false)
        // The redeem card shows only when the points-and-rewards plugin file is listed in
        // active_plugins.
        if (defaultData.active_plugins.any { plugin ->
                plugin.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
            }) {
            binding.cvRedeemRewards.visibility = View.VISIBLE
        } else {
            binding.cvRedeemRewards.visibility = View.GONE
        }
        // Open rewards screen, or login screen when the user is not logged in
        binding.cvRedeemRewards.setOnClickListener {
            // Taps do nothing unless isOnline returns true. A logged-in user opens
            // RewardsComposeFragment; anyone else gets the login screen after openLoginScreen is
            // signalled on the profile view model.
            if (isOnline(requireContext(), this)) {
                if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    addFragment(RewardsComposeFragment())
                } else {
                    profileSharedViewModel.openLoginScreen()
                    addFragment(LoginFragment())
                }
            }
        }

        viewModel.rewardsData.observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                // Calculate rewards points for all items in cart
                var totalRewardsPoints = 0.0

                // Points are summed only over lines that have originalProduct. Each line's points
                // are multiplied by its quantity, and a quantity that is not an integer counts as
                // 1. Example: 12 points with quantity "3" adds 36, and with quantity "" adds 12.
                for (i in 0 until cartData.size) {
                    cartData[i].originalProduct?.let { originalProduct ->
                        val points = checkRewardPoints(originalProduct, it.value as RewardsData)
                        val quantity = cartData[i].quantity.toIntOrNull() ?: 1
                        totalRewardsPoints += points * quantity
                    }
                }

                rewardsPoints = totalRewardsPoints
                updateRewardsPointsDisplay()
            } else {
                // Any result that is not a success hides the earned points line.
                binding.tvRewardPoints.gone()
                printLog("Error in rewards API")
            }
        }

        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            // These ads run only when the cart page toggle is enabled and the cart ad list has
            // entries. Only the first entry is used, with empty strings for a missing unit id or
            // position.
            if (defaultData.theme?.app_monetization?.android?.cart_page_toggle?.toInt()
                    ?.isEnabled() == true
            ) {
                if (defaultData.theme?.app_monetization?.android?.cart_page_ads?.hasData() == true) {
                    val ads =
                        defaultData.theme?.app_monetization?.android?.cart_page_ads!!.first()

                    AdClassView().AdInitalize(
                        requireActivity(),
                        ads.ad_unit_id ?: "",
                        ads.ad_position ?: "",
                        binding.llAdTop, binding.llAdBottom
                    ) {}
                }
            }
        }
        // Check for rating enabled and stock status settings
        if (settingsData != null) {
            // woocommerce_enable_reviews turns ratings on only for the exact value yes;
            // woocommerce_stock_format is copied as text.
            for (i in 0 until settingsData.size) {
                if (settingsData[i].id == "woocommerce_enable_reviews") {
                    isProductRatingEnabled =
                        settingsData[i].value == "yes"

                }
                // Set stock format if available
                if (settingsData[i].id == "woocommerce_stock_format") {
                    stockStatus = settingsData[i].value.toString()
                }
            }
        }

        // Reset applied rewards and coupons when the cart products change
        homeSharedViewModel.cartProduct.observe(viewLifecycleOwner) {
            // When the cart lines change and the cart is not empty, applied rewards and applied
            // coupons are reset, each one only while its row is visible.
            if (it) {
                if (ApiData.getInstance().getCartProducts(requireContext()).size > 0) {
                    if (binding.ivRewardsCancel.visibility == View.VISIBLE) {
                        binding.ivRewardsCancel.performClick()
                    }
                    if (binding.rvAppliedCoupons.visibility == View.VISIBLE) {
                        binding.ivCouponDiscount.performClick()
                    }
                }
            }
        }
        // Observe cart quantity updates and update cart count display
        sharedViewModel.cartQuantity.observe(viewLifecycleOwner) {
            // Any quantity change published on the shared view model refreshes the count in the
            // title.
            setCartHeadCount()
        }
        // Observe cart verification result and remove out of stock items
        viewModel.cartItems.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) {
                binding.progressBar.gone()
                var hasOutOfStockItems = false
                val lineItems = (result.value as VerifyCartItemsResponse).line_items
                if (lineItems != null) {
                    for (lineItem in lineItems) {
                        // A missing or unparsable stock_quantity counts as 0.0. A line is removed
                        // only when its stock is below 1 and its status is exactly outofstock.
                        // Example: stock 0 with instock stays, stock 5 with outofstock stays, and
                        // a null stock with outofstock is removed.
                        val stockQuantity =
                            lineItem.stock_quantity?.toString()?.toDoubleOrNull() ?: 0.0
                        val itemStockStatus = lineItem.stock_status ?: ""
                        if (stockQuantity < 1.0 && itemStockStatus == "outofstock") {
                            // The index is looked up in the ApiData list by product id for each
                            // match, because every removal shifts the later positions.
                            // removeCartProduct then removes that index from both the store and
                            // cartData.
                            val index = ApiData.getInstance().getCartProducts(requireContext()).indexOfFirst { product ->
                                product.id.toString() == lineItem.product_id
                            }
                            if (index >= 0) {
                                removeCartProduct(index)
                            }
                            hasOutOfStockItems = true
                        }
                    }
                }
                // Any removed line shows a toast and ends a pending checkout. With nothing
                // removed, checkout goes ahead only when this result belongs to the checkout
                // request. A failed request shows a toast only for a pending checkout and stays
                // silent for the validation sent at view creation.
                if (hasOutOfStockItems) {
                    showToastMessage("Some items are out of stock and have been removed from your cart.")
                    isCheckoutValidationInProgress = false
                } else if (isCheckoutValidationInProgress) {
                    isCheckoutValidationInProgress = false
                    proceedToCheckout()
                }
            } else {
                binding.progressBar.gone()
                if (isCheckoutValidationInProgress) {
                    showToastMessage("Unable to validate cart items. Please try again.")
                    isCheckoutValidationInProgress = false
                }
            }
        }


    }

    // Returns whether login is required, whether login is hidden and whether login is disabled
    private fun checkConditionsForLoginButton(): Triple<Boolean, Boolean, Boolean> {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // The module flag is read with !!, so default data without disable_login_signup_module
        // throws here.
        val disableLoginSignupModule =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module!!
        val isLoginSignupEnabled =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 0
        var isLoginRequired = true
        var isHideLogin = false
        val isGuestCheckoutEnabled = defaultData.account_settings?.any {
            it.id == "woocommerce_enable_guest_checkout" && it.value == "yes"
        } == true
        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        // When defaultData.service is 6, guest checkout alone decides. A logged-out user without
        // guest checkout must log in, and login is hidden when the module flag is non-zero. Every
        // other case needs no login. disableLogin is always false on this path.
        if (defaultData.service == 6) {
            if (!isLoggedIn && !isGuestCheckoutEnabled) {
                if (!isLoginSignupEnabled) {
                    isHideLogin = true
                }
            } else {
                isLoginRequired = false
            }
            return Triple(isLoginRequired, isHideLogin, false)
        }
        // For service 5 the reminder comes from the account setting. For other services it is true
        // when the module flag is 1, but only if account_settings has at least one entry, because
        // any over an empty list is false.
        val isLoginReminderEnabled = defaultData.account_settings?.any {
            if (defaultData.service == 5) {
                it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes"
            } else {
                disableLoginSignupModule == 1
            }
        } == true
        // For service 5 the flag is set when signup from checkout is turned off. Otherwise it
        // follows ams_users_can_register, and again only when account_settings is not empty.
        val isRegistrationFlagSet = defaultData.account_settings?.any {
            if (defaultData.service == 5) {
                it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no"
            } else {
                defaultData.ams_users_can_register
            }
        } == true
        val disableLogin: Boolean
        // A logged-in user or a module flag of 1 gives (false, false, true). For a logged-out user
        // with the flag not 1, disableLogin is false when the reminder is on and true when it is
        // off. Login stays required only with reminder on, guest off and registration flag off,
        // giving (true, false, false). All three off gives (false, true, true). Every other mix
        // gives isLoginRequired false.
        if (disableLoginSignupModule != 1 && !isLoggedIn) {
            if ((!isGuestCheckoutEnabled || !isRegistrationFlagSet || !isLoginReminderEnabled) &&
                (!isLoginReminderEnabled || !isGuestCheckoutEnabled || isRegistrationFlagSet)
            ) {
                if (!isLoginReminderEnabled && isGuestCheckoutEnabled && isRegistrationFlagSet ||
                    !isLoginReminderEnabled && isGuestCheckoutEnabled && !isRegistrationFlagSet
                ) {
                    disableLogin = true
                    isLoginRequired = false
                } else if (!isLoginReminderEnabled || isGuestCheckoutEnabled || !isRegistrationFlagSet) {
                    if (isLoginReminderEnabled && !isGuestCheckoutEnabled && !isRegistrationFlagSet) {
                        disableLogin = false
                    } else if (!isLoginReminderEnabled && !isGuestCheckoutEnabled && isRegistrationFlagSet) {
                        disableLogin = true
                        isLoginRequired = false
                    } else if (!isLoginReminderEnabled && !isGuestCheckoutEnabled && !isRegistrationFlagSet) {
                        disableLogin = true
                        isLoginRequired = false
                        isHideLogin = true
                    } else if (disableLoginSignupModule == 1) {
                        disableLogin = true
                        isLoginRequired = false
                    } else {
                        disableLogin = false
                        isLoginRequired = false
                    }
                } else {
                    disableLogin = false
                    isLoginRequired = false
                }
            } else {
                disableLogin = false
                isLoginRequired = false
            }
        } else {
            disableLogin = true
            isLoginRequired = false
        }
        return Triple(isLoginRequired, isHideLogin, disableLogin)
    }

    private fun openLoginScreen() {
        // Signals the profile view model before adding LoginFragment.
        profileSharedViewModel.openLoginScreen()
        addFragment(LoginFragment())
    }

    // Applies the dynamic heading and paragraph fonts to the price section texts
    private fun applyDynamicFontsToAllTextElements() {
        // Heading and paragraph typefaces are applied independently, each only when dynamic fonts
        // are on and that typeface is non-null.
        if (AMSFontUtils.hasDynamicFonts) {
            if (AMSFontUtils.currentHeadingTypeface != null) {
                binding.tvPriceHead.typeface = AMSFontUtils.currentHeadingTypeface!!
                binding.tvTotalAmount.typeface = AMSFontUtils.currentHeadingTypeface!!
                binding.tvTotalHeading.typeface = AMSFontUtils.currentHeadingTypeface!!
            }
            if (AMSFontUtils.currentParagraphTypeface != null) {
                binding.ivRedeemText.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.ivCouponText.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvSubtotalHeading.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvSubtotalAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvRewardsHeading.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvRewardsAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvCouponHeading.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvCouponDiscountAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvCartTaxHead.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvCartTaxAmount.typeface = AMSFontUtils.currentParagraphTypeface!!
                binding.tvAppliedRewards.typeface = AMSFontUtils.currentParagraphTypeface!!
            }
        }
    }

    private fun openProductDetails(product: Value, attributes: String = "") {
        // A null web view setting always opens native product details. An enabled setting opens
        // the product permalink in CustomWebFragment when one exists, and every other case falls
        // back to native details. The selected product and attributes are stored in ApiData before
        // the native screen opens.
        if (defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null) {
            ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes)
            val fragment = ProductDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("product_id", product.id)
            fragment.arguments = bundle
            addFragment(fragment)
        } else {
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let {
                if (it.isEnabled() && !product.permalink.isNullOrEmpty()) {
                    val fragment = CustomWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", product.permalink)
                    fragment.arguments = bundle
                    addFragment(fragment)
                    return
                }
                ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes)
                val fragment = ProductDetailsFragment()
                val bundle = Bundle()
                bundle.putLong("product_id", product.id)
                fragment.arguments = bundle
                addFragment(fragment)
            }
        }
    }

    private fun proceedToCheckout() {
        // Cart and settings are reread from ApiData instead of taken from cartData, so lines
        // removed by the verification just before are already gone.
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        // Don't proceed if cart is empty or settings are not available
        if (cartProducts.isNotEmpty() && settingsData != null) {
            // Check whether the cart contains a virtual product
            val isVirtual = cartProducts.any { product ->
                product.originalProduct?.virtual == true
            }
            // Check if shipping is disabled in the settings
            val shippingDisabled = settingsData
                .filter { it.id == "woocommerce_ship_to_countries" }
                .let {
                    // Takes the first woocommerce_ship_to_countries entry. The settings list must
                    // contain one, because it[0] on an empty result throws
                    // IndexOutOfBoundsException.
                    it[0].value == "disabled"
                }

            // If cart contains virtual products, manage stock based on shipping settings
            if (!isVirtual) {
                // Across these branches manage stock is false only when no line is virtual, and
                // true whenever one line is, whatever the shipping values are.
                sharedViewModel.setManageStock(false)
            } else if (shippingDisabled) {
                // Enable stock management if shipping is disabled
                sharedViewModel.setManageStock(true)
            } else if (!isShippingDisabled) {
                // Enable stock management if shipping is enabled
                sharedViewModel.setManageStock(true)
            } else {
                // Enable stock management if no shipping exists
                sharedViewModel.setManageStock(true)
            }
            // Get the total amount from cart and update shared ViewModel

            val totalAmount = binding.tvTotalAmount.text.toString()
                .toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2())
                .toFloat()
            // totalAmount is parsed back from the displayed total, so it equals what
            // calculateTotalPrice last wrote, including the clamp to zero.
            sharedViewModel.setTotalAmount(totalAmount)

            // Update cart products in shared ViewModel
            sharedViewModel.createCartsArray(cartProducts)

            val couponsArray = ArrayList<Coupons>()
            // The current couponsArray value, if any, fills the local list before it is copied
            // into Utils.applyCoupon below. Each coupon's amount and code must be non-null.
            sharedViewModel.couponsArray.value?.let { value ->
                couponsArray.clear()

                for (i in value.indices) {
                    val coupons = Coupons()
                    coupons.amount = value[i].amount!!
                    coupons.code = value[i].code!!
                    couponsArray.add(coupons)
                }
            }

            // Utils.applyCoupon is replaced, not merged, so it holds exactly the coupons copied
            // above, or none when couponsArray had no value.
            Utils.applyCoupon.clear()
            Utils.applyCoupon.addAll(couponsArray)

            // The same coupon list goes to onFreeShipping before navigation.
            sharedViewModel.onFreeShipping(couponsArray)
            // Check if Checkout Field Editor plugin is active
            val checkoutFieldEditorPlugin =
                defaultData.active_plugins.filter { it.plugin == "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php" }

            // Open CheckoutFieldEditorFragment if the plugin is active
            if (checkoutFieldEditorPlugin.isNotEmpty()) {
                // Prepare arguments to pass to the fragment
                val bundle = Bundle()
                // When the checkout field editor plugin is active, every user, logged in or not,
                // goes to CheckoutFieldEditorFragment, and the address branches below do not run.
                bundle.putBoolean("from_cart_screen", true)
                bundle.putBoolean("hide_bottom_bar", true)

                // Create and set arguments on the fragment
                val fragment = CheckoutFieldEditorFragment()
                fragment.arguments = bundle

                addFragment(fragment)
            } else {
                // Proceed to login or guest checkout screen based on login status
                if (Prefs.getBoolean(
                        requireContext(), "isLoggedIn"
                    )
                ) {
                    // For a logged-in user, woocommerce_ship_to_destination sets the address mode
                    // in ApiData. shipping marks one shared address, billing marks a separate
                    // shipping address, and any other value or an exception marks shipping as
                    // disabled. Without the entry, ApiData is left unchanged.
                    val dis = settingsData.filter { it.id == "woocommerce_ship_to_destination" }

                    // Safely handle the "woocommerce_ship_to_destination" setting value
                    if (dis.isNotEmpty()) {
                        try {
                            // Get the setting value and ensure it's handled safely
                            val settingValue = dis.first().value.toString() // Convert to String safely

                            // Use if-else to handle different types of values (shipping, billing, etc.)
                            when {
                                settingValue.equals("shipping", ignoreCase = true) -> {
                                    // Handle shipping case
                                    ApiData.getInstance().setDifferentShippingAddress(false)
                                    ApiData.getInstance().setSameBillingAndShippingAddress(true)
                                }
                                settingValue.equals("billing", ignoreCase = true) -> {
                                    // Handle billing case
                                    ApiData.getInstance().setDifferentShippingAddress(true)
                                    ApiData.getInstance().setSameBillingAndShippingAddress(false)
                                }
                                else -> {
                                    ApiData.getInstance().setShippingDisabled(true)
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                            ApiData.getInstance().setShippingDisabled(true)
                        }

                    }

                    // Check if defaultData.service is 6
                    if (defaultData.service == 6) {
                        // Create and set arguments on the fragment
                        val bundl = Bundle()
                        // When defaultData.service is 6, logged-in users and guests alike skip the
                        // address screens and go straight to PaymentsFragment.
                        bundl.putBoolean("hide_bottom_bar", true)
                        addFragment(PaymentsFragment().apply { arguments = bundl })
                    }
                    else {
                        // Create and set arguments on the fragment
                        val addressFragment = AddressFragmentCompose()
                        // Logged-in users go to the address screen, while users without the
                        // isLoggedIn flag reach BillingDetailsFragmentCompose in the branch below.
                        val addressBundle = Bundle()
                        addressBundle.putBoolean("from_cart_screen", true)
                        addressBundle.putBoolean("hide_bottom_bar", true)
                        addressFragment.arguments = addressBundle

                        addFragment(addressFragment)
                    }
                } else {
                    // Create and set arguments on the fragment
                    if (defaultData.service == 6) {
                        val bundl = Bundle()
                        bundl.putBoolean("hide_bottom_bar", true)
                        addFragment(PaymentsFragment().apply { arguments = bundl })
                    } else {
                        val billingFragment = BillingDetailsFragmentCompose()
                        val billingBundle = Bundle()
                        billingBundle.putBoolean("from_cart_screen", true)
                        billingBundle.putBoolean("hide_bottom_bar", true)
                        billingFragment.arguments = billingBundle
                        addFragment(billingFragment)
                    }
                }
            }
        } else {
            showToastMessage(resources.getString(R.string.cart_empty_msg))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun addCouponsList(tempCouponArray: ArrayList<CouponModelElement>) {
        // Called only from the appliedCouponsPrice observer, with the shared temp list. Each call
        // builds a new adapter over that same list object, so removals done in the callback are
        // seen by the adapter.
        if (displayCoupons) {
            if (tempCouponArray.hasData()) {
                binding.cvApplyCoupon.gone()
                binding.rvAppliedCoupons.show()
            } else {
                binding.cvApplyCoupon.show()
                binding.rvAppliedCoupons.gone()
            }

            appliedAdapter = AppliedCouponAdapter(
                requireContext(), tempCouponArray
            ) { item, isRemoving ->
                if (isRemoving) {
                    // A removal edits the shared list in place. With coupons left, the adapter is
                    // notified; when the last one goes, the coupon reset listener runs and the
                    // apply card returns.
                    sharedViewModel.tempCouponArray.remove(item)

                    if (sharedViewModel.tempCouponArray.size > 0) {
                        refreshAppliedCouponsAdapter()

                    } else {
                        // Reset the Coupon
                        binding.ivCouponDiscount.performClick()
                        binding.rvAppliedCoupons.gone()
                        binding.cvApplyCoupon.show()
                    }
                    // The shown discount becomes the sum of the remaining amounts, each read with
                    // !!, so a null amount throws. Example: coupons of 5 and 2.5 with the 5
                    // removed show minus 2.5, and then the total is recalculated.
                    val couponsTotal =
                        sharedViewModel.tempCouponArray.sumOf { it.amount?.toDouble()!! }
                    binding.tvCouponDiscountAmount.text =
                        Html.fromHtml(
                            "-" + couponsTotal.toString().round(settingsData, defaultData.currency_symbol.asHtmlString2()),
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    calculateTotalPrice()
                } else {
                    // A tap that is not a removal opens the apply coupon screen through the card's
                    // listener.
                    binding.cvApplyCoupon.performClick() // Open Apply Coupon Fragment
                }
            }
            binding.rvAppliedCoupons.apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                // setting nested scrolling enabled

                isNestedScrollingEnabled = true

                // Adding Adapter to recyclerview
                adapter = appliedAdapter
            }
        }
    }

    // Calculates total price including all discounts and taxes
    @SuppressLint("SetTextI18n")
    private fun calculateTotalPrice() {
        setCartHeadCount()
        try {
            // Every amount is parsed back from its TextView: subtotal minus coupon minus rewards
            // plus tax. Empty texts count as 0, and the leading minus of the discount texts is
            // removed first. Example: subtotal 100, coupon 10, rewards 5 and tax 7 give 92.
            val totalAmount = binding.tvSubtotalAmount.text.toString().toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2())
            val couponAmount = binding.tvCouponDiscountAmount.text.toString()
                .takeIf { it.isNotEmpty() }?.replace("-", "")
                ?.toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2()) ?: 0.0
            val rewardsAmount = binding.tvRewardsAmount.text.toString()
                .takeIf { it.isNotEmpty() }?.replace("-", "")
                ?.toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2()) ?: 0.0
            val taxAmount =
                if (binding.tvCartTaxAmount.text.toString().isNotEmpty()) binding.tvCartTaxAmount.text.toString()
                    .toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2()) else 0.0

            val finalTotal = totalAmount - couponAmount - rewardsAmount + taxAmount

            // A negative result, such as a subtotal of 20 with a 30 coupon, shows the currency
            // symbol followed by 0.0, without the rounding format.
            if (finalTotal < 0.0) {
                binding.tvTotalAmount.text =
                    Html.fromHtml(defaultData.currency_symbol + "0.0", Html.FROM_HTML_MODE_COMPACT)
            } else {
                // BigDecimal(finalTotal.toString()).toPlainString turns Double text such as 1.0E7
                // into 10000000 before rounding, so large totals are not formatted from exponent
                // notation.
                binding.tvTotalAmount.text =
                    BigDecimal(finalTotal.toString()).toPlainString()
                        .round(settingsData, defaultData.currency_symbol.asHtmlString2())
            }

            // While showSubTotal is false, the subtotal rows are hidden. A parse failure in any
            // step is caught, and the previous total text stays.
            if (!showSubTotal) {
                binding.tvSubtotalAmount.gone()
                binding.tvSubtotalHeading.gone()
            }
        } catch (e: Exception) {
            // Print an error message if an exception is thrown
            e.printStackTrace()
        }
    }

    // Calculates rewards points with proper rounding
    private fun calculateEarnedRewardPoints(ratioString: String, rounding: String, price: Double): Double {
        // The ratio is split on a colon into numerator and donominator, each read through
        // convertStringToDouble with two decimals; text without a colon makes array[1] throw.
        // Equal parts give the price itself, rounded by the rounding mode. Otherwise the points
        // are price times numerator divided by donominator. Example: with a price of 25, ratio
        // 1:10 gives 2.5 before rounding and ratio 2:1 gives 50.
        val pointSum: Double
        val array: List<String> = ratioString.split(":")
        val numerator = convertStringToDouble(array[0], "%.2f")
        val donominator = convertStringToDouble(array[1], "%.2f")

        pointSum = if (numerator == donominator) {
            changeRounding(price, rounding)
        } else {
            val changePrice: Double = (donominator / numerator)
            changeRounding(price / changePrice, rounding)

        }
        return pointSum

    }

    // Checks rewards points eligibility for product
    private fun checkRewardPoints(
        product: Value,
        rewardsData: RewardsData
    ): Double {

        // On sale, a non-empty sale_price is chosen; it is used unless it is exactly 0.0, and then
        // the price stays 0.0 with no fallback. An empty sale_price falls back to regular_price,
        // then to price. When not on sale, price is used unless it is empty or 0.0. Text that does
        // not parse counts as 0.0.
        val dataSalePrice: String? = product.sale_price
        val dataRegularPrice: String? = product.regular_price
        val dataOnSale: Boolean = product.on_sale
        val dataPrice: String? = product.price
        var sellingPrice = 0.0

        // Helper function to safely convert String to Double
        fun String.toDoubleSafe(): Double? {
            return try {
                this.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        if (dataOnSale) {
            when {
                !dataSalePrice.isNullOrEmpty() -> {
                    if (dataSalePrice != "0.0") {
                        sellingPrice = dataSalePrice.toDoubleSafe() ?: 0.0
                    }
                }

                !dataRegularPrice.isNullOrEmpty() -> {
                    sellingPrice =
                        dataRegularPrice.toDoubleSafe() ?: 0.0  // Default to 0.0 if null
                }

                !dataPrice.isNullOrEmpty() -> {
                    sellingPrice = dataPrice.toDoubleSafe() ?: 0.0
                }

                else -> {
                    print("Logic is wrong")
                }
            }
        } else { // If not on sale
            if (!dataPrice.isNullOrEmpty() && dataPrice != "0.0") {
                sellingPrice = dataPrice.toDoubleSafe() ?: 0.0
            }
        }
        var sum = calculateEarnedRewardPoints(
            rewardsData.wc_points_rewards_earn_points_ratio,
            rewardsData.wc_points_rewards_earn_points_rounding,
            sellingPrice
        )
        if (!product.meta_data.isNullOrEmpty()) {
            val earnedPoints = product.meta_data!!.filter { item ->
                item.key == "_wc_points_earned"
            }
            if (earnedPoints.isNotEmpty()) {
                val points = earnedPoints.first().value

                when (points) {
                    is Int -> {
                        sum = points.toDouble()
                    }

                    is String -> {
                        sum = points.toDouble()
                    }
                }
            }
        }
        // An empty single product message in the rewards settings gives 0 points for every
        // product, whatever its price or meta data.
        if (rewardsData.wc_points_rewards_single_product_message.isEmpty())
            return 0.0
        else
            return sum
    }

    // Creates adapter for cart items RecyclerView and updates the subtotal
    @SuppressLint("SetTextI18n")
    private fun createCartAdapter() {
        // Reset rewards and coupon selections
        binding.ivRewardsCancel.performClick()
        // Together with the rewards reset just before, this runs both reset listeners, so a
        // rebuilt list starts without applied discounts once those listeners have been set.
        binding.ivCouponDiscount.performClick()
        // Check if rewards plugin is active
        if (defaultData.active_plugins.any { plugin ->
                plugin.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
            }) {
            binding.rlRedeemRewards.show()
            binding.cvRewardPoints.show()
        } else {
            binding.cvRewardPoints.gone()
            binding.rlRedeemRewards.gone()
        }

        val currencySymbol = defaultData.currency_symbol.asHtmlString2()

        // The callback handles two cases. A removal goes through the confirmation dialog. A
        // quantity change launches updateCartQuantity in the lifecycle scope and then, for a
        // quantity above zero, recomputes the subtotal from the lines stored in ApiData.
        cartAdapter = CartAdapter(
            requireContext(), cartData
        ) { item, isRemoving, position, quantity ->
            if (isRemoving) {
                showAlertBox(position, item.id) // Show confirmation dialog for removal
            } else {
                lifecycleScope.launch {
                    updateCartQuantity(item, quantity)
                }
                // The applied discount amounts are read before the subtotal changes. If either is
                // above zero, both discounts are reset once the new subtotal is written.
                val couponAmount =
                    if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty())
                        binding.tvCouponDiscountAmount.text.toString().replace("-", "")
                            .toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2())
                    else 0.0
                val rewardsAmount =
                    if (binding.tvRewardsAmount.text.toString().isNotEmpty())
                        binding.tvRewardsAmount.text.toString().replace("-", "")
                            .toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2())
                    else 0.0
                if (quantity > 0) {
                    pointsSum = cartData[position].points + pointsSum
                    cartData = ApiData.getInstance().getCartProducts(requireContext())
                    var price = BigDecimal.valueOf(0L)
                    var salePrice = BigDecimal.valueOf(0L)
                    // The subtotal sums price times quantity over all lines in BigDecimal, and the
                    // oldPrice total is used only when that sum is zero. Example: lines at 10 with
                    // quantity 2 and at 5 with quantity 1 give 25. BigDecimal(quantity) needs a
                    // numeric quantity string.
                    cartData.forEach {
                        price = price.add(
                            BigDecimal(
                                it.oldPrice.toDigitPrice(settingsData, currencySymbol).toString()
                            ).multiply(BigDecimal(it.quantity))
                        )
                    }
                    cartData.forEach {
                        salePrice = salePrice.add(
                            BigDecimal(
                                it.price.toDigitPrice(settingsData, currencySymbol).toString()
                            ).multiply(BigDecimal(it.quantity))
                        )
                    }
                    val totalRegularPrice = price.toPlainString().round(settingsData, currencySymbol)
                    val totalSalePrice = salePrice.toPlainString().round(settingsData, currencySymbol)
                    if (salePrice.toDouble() > 0)
                        binding.tvSubtotalAmount.text = totalSalePrice
                    else
                        binding.tvSubtotalAmount.text = totalRegularPrice
                    if (couponAmount > 0.0 || rewardsAmount > 0.0) {
                        setRewardsAndCouponsVisibility(View.GONE, View.GONE)
                    }
                    sharedViewModel.setCartQuantity(requireContext())
                    calculateTotalPrice()
                    recalculateRewardsPoints()
                }
            }
        }


        binding.rvCartProducts.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // setting nested scrolling enabled
            isNestedScrollingEnabled = true
            // Adding Adapter to recyclerview
            show()
            adapter = cartAdapter
        }

        // An empty list shows the cart-empty state. Otherwise the list replaces any empty or
        // offline view, and the subtotal is summed as in the quantity callback, from cartData and
        // freshly read settings, before the total is recomputed.
        if (!cartData.hasData()) {
            showEmptyCart(false)
        } else {

            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE
            binding.ivNoInternet.visibility = View.GONE
            val setting = ApiData.getInstance().getSettingsData(requireContext())
            var price = BigDecimal.valueOf(0L)
            var salePrice = BigDecimal.valueOf(0L)
            cartData.forEach {
                val finalRegularPrice = it.oldPrice //REGULAR PRICE
                val regularPrice = finalRegularPrice.toDigitPrice(
                    setting, currencySymbol
                ).toString()
                price = price.add(
                    BigDecimal(regularPrice).multiply(
                        BigDecimal(
                            it.quantity
                        )
                    )
                )
            }

            cartData.forEach {
                val finalSalePrice = it.price //SALE PRICE
                val salePriceString = finalSalePrice.toDigitPrice(
                    setting, currencySymbol
                ).toString()
                salePrice = salePrice.add(BigDecimal(salePriceString).multiply(BigDecimal(it.quantity)))
            }

            val totalRegularPrice = price.toPlainString().round(setting, currencySymbol)

            val totalSalePrice = salePrice.toPlainString().round(setting, currencySymbol)

            if (salePrice.toDouble() > 0)
                binding.tvSubtotalAmount.text = totalSalePrice
            else
                binding.tvSubtotalAmount.text = totalRegularPrice

            this@CartFragment.calculateTotalPrice()


        }
    }

    // Sets up empty cart state with appropriate image and message
    private fun showEmptyCart(isOffline: Boolean) {
        // The cart content is hidden in both cases. Offline, only ivNoInternet is visible, showing
        // the no-internet image, which is also set on the hidden ivEmptyCart; otherwise
        // ivEmptyCart shows the empty cart image.
        binding.nestedScrollView.visibility = View.GONE
        binding.rlEmptyCart.visibility = View.VISIBLE

        binding.ivNoInternet.visibility = View.GONE
        if (isOffline) {
            binding.ivEmptyCart.visibility = View.GONE
            binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
            binding.ivNoInternet.visibility = View.VISIBLE
            binding.ivEmptyCart.setImageResource(AMSThemeColorUtils.noInternet)

        } else {
            binding.ivNoInternet.visibility = View.GONE
            binding.ivEmptyCart.visibility = View.VISIBLE
            binding.ivEmptyCart.setImageResource(AMSThemeColorUtils.cartEmpty)
        }
    }

    // Shows or hides the tax rows based on the cart tax display setting
    @SuppressLint("SetTextI18n")
    private fun setCartVisibility(settingsData: SettingsData) {
        // showSubTotal becomes true whenever the tax branch runs, even when a zero difference then
        // hides the tax rows again.
        val displayTax = settingsData.filter { it.id == "woocommerce_tax_display_cart" }
        //tax will only be shown if prices are not set to including tax
        if (displayTax.isEmpty() || displayTax[0].value != "incl") {
            binding.tvCartTaxHead.show()
            binding.tvCartTaxAmount.show()

            val prices = cartData.map {
                (it.value?.ams_price_to_display?.toDouble() ?: 0.0) * (it.quantity.toDoubleOrNull() ?: 0.0)
            }

            val pricesSum = prices.sum()
            val subtotal = binding.tvSubtotalAmount.text.toString()
                .toDigitPrice(settingsData, defaultData.currency_symbol.asHtmlString2()).toFloat()
            // The tax is the sum of ams_price_to_display times quantity over the cart lines minus
            // the shown subtotal. Example: 55 + 22 = 77 against a subtotal of 70 shows a tax of +7
            // with the currency symbol.
            val sum = pricesSum - subtotal

            // Tax rows are hidden when the difference is zero or either side is zero. Otherwise
            // the difference is rounded to two places and shown with a plus sign, and
            // calculateTotalPrice adds it to the total.
            if (sum == 0.0 || pricesSum == 0.0 || subtotal == 0.0f) {
                binding.tvCartTaxHead.gone()
                binding.tvCartTaxAmount.gone()
            } else {
                binding.tvCartTaxAmount.text =
                    Html.fromHtml(
                        "+" + defaultData.currency_symbol + roundTo(sum.toFloat(), 2),
                        Html.FROM_HTML_MODE_COMPACT
                    )
            }
            showSubTotal = true
        } else {
            binding.tvCartTaxHead.gone()
            binding.tvCartTaxAmount.gone()
        }

    }

    // Opens web view with given URL
    private fun openWebview(url: String) {
        // Opens CustomWebFragment with the given address in its url argument.
        val fragment = CustomWebFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    // Fetches country data and updates billing/shipping countries
    private fun fetchCountriesAndStates() {
        // Does nothing while settingsData is null. Billing countries follow
        // woocommerce_allowed_countries and shipping countries then follow
        // woocommerce_ship_to_countries; both lists and the shipping disabled flag are stored in
        // ApiData.
        if (settingsData != null) {
            var countries = ArrayList<CountryDataItem>()

            // Gather allowed countries
            val allCountries = ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>

            val settingsDataFiltered = settingsData!!.filter { it.id == "woocommerce_allowed_countries" }
            var singleShippingCountry = ""
            // An allowed-countries value other than specific, all_except or all leaves the billing
            // list empty, and a missing entry allows every country.
            if (settingsDataFiltered.isNotEmpty()) {
                // Handle allowed countries
                when (settingsDataFiltered.first().value.toString()) {
                    "specific" -> {
                        // The specific setting may hold one code as a String or several as an
                        // ArrayList. With several, countries whose code is in the list are kept;
                        // otherwise only the single code matches.
                        val specificValue = settingsData!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                        var multipleCountries = ArrayList<String>()
                        var singleCountry = ""
                        if (specificValue.isNotEmpty()) {
                            when (val value = specificValue.first().value) {
                                is String -> {
                                    singleCountry = value.toString()
                                }

                                is ArrayList<*> -> {
                                    @Suppress("UNCHECKED_CAST")
                                    multipleCountries = value as ArrayList<String>
                                }
                            }
                        }

                        countries = if (multipleCountries.isNotEmpty()) {
                            allCountries.filterTo(ArrayList()) { multipleCountries.contains(it.code) }
                        } else {
                            allCountries.filterTo(ArrayList()) { it.code == singleCountry }
                        }
                    }

                    "all_except" -> {
                        // Excluded codes are removed from allCountries in place, so the all case
                        // of the shipping setting below also sees the reduced list. With no
                        // exception entry, the billing list stays empty.
                        val allExceptValue = settingsData!!.filter { it.id == "woocommerce_all_except_countries" }
                        var exceptCountry = ""
                        var exceptCountries = ArrayList<String>()
                        if (allExceptValue.isNotEmpty()) {
                            when (val value = allExceptValue.first().value) {
                                is String -> {
                                    exceptCountry = value.toString()
                                }

                                is ArrayList<*> -> {
                                    @Suppress("UNCHECKED_CAST")
                                    exceptCountries = value as ArrayList<String>
                                }
                            }

                            if (exceptCountries.isNotEmpty()) {
                                for (country in exceptCountries) {
                                    allCountries.removeAll { it.code == country }
                                }
                            } else {
                                allCountries.removeAll { it.code == exceptCountry }
                            }
                            countries = allCountries
                        }

                    }

                    "all" -> {
                        // No filtering needed
                        countries = allCountries
                    }
                }
            } else {
                countries = allCountries
            }

            // Update billing countries
            ApiData.getInstance().setBillingCountries(requireContext(), countries)

            // Gather shipping countries
            var shippingCountries: ArrayList<CountryDataItem> = allCountries

            // For shipping, an empty value or any value not listed reuses the billing list. all
            // keeps allCountries, disabled clears the list and sets isShippingDisabled, and
            // specific filters by its own single or multiple codes.
            val shippingSettings = settingsData!!.filter { it.id == "woocommerce_ship_to_countries" }
            if (shippingSettings.isNotEmpty()) {
                when (shippingSettings.first().value) {
                    "" -> {
                        // Ship to the allowed billing countries
                        shippingCountries = countries
                    }

                    "all" -> {
                        // Ship to all countries
                    }

                    "disabled" -> {
                        // No shipping countries
                        isShippingDisabled = true
                        // This is the only place that sets isShippingDisabled, always to true. The
                        // value is stored in ApiData below and compared in proceedToCheckout.
                        shippingCountries = ArrayList()
                    }

                    "specific" -> {
                        val specificShippingValue = settingsData!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                        var multipleCountries = ArrayList<String>()
                        if (specificShippingValue.isNotEmpty()) {
                            when (val value = specificShippingValue.first().value) {
                                is String -> {
                                    singleShippingCountry = value.toString()
                                }

                                is ArrayList<*> -> {
                                    @Suppress("UNCHECKED_CAST")
                                    multipleCountries = specificShippingValue.first().value as ArrayList<String>
                                }
                            }
                        }

                        // Update shipping countries based on specific criteria
                        shippingCountries = if (multipleCountries.isEmpty()) {
                            allCountries.filterTo(ArrayList()) { it.code == singleShippingCountry }
                        } else {
                            allCountries.filterTo(ArrayList()) { multipleCountries.contains(it.code) }
                        }
                    }

                    else -> {
                        shippingCountries = countries
                    }
                }
            } else {
                shippingCountries = countries
            }

            // Update shipping countries
            ApiData.getInstance().setShippingDisabled(isShippingDisabled)
            ApiData.getInstance().setShippingCountries(requireContext(), shippingCountries)
        }
    }

    // Updates UI with calculated reward points
    private fun updateRewardsPointsDisplay() {
        // Points are truncated to an Int, so 36.7 shows as 36. The braces mark the part to
        // emphasise.
        val rewardsHeading =
            "Complete your order and earn {${rewardsPoints.toInt()} Points} for a discount on a future purchase."

        AMSLanguageUtils.downloadLanguageStaticModel(rewardsHeading) { translation ->
            val spannable = SpannableString(translation.replace("{", "").replace("}", ""))
            // The braces are stripped from the shown text, while the span bounds are the brace
            // positions found in the translated text, so the translation must keep both braces.
            val start = translation.indexOf("{")
            val end = translation.indexOf("}")
            // In dark mode the sentence is grey and the points are white; in light mode only the
            // points get a colour. The points use the heading typeface when one is available,
            // otherwise bold.
            if (ColorUtils.isDarkMode()) {
                binding.tvRewardPoints.setTextColor(Color.parseColor("#808080"))
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannable.setSpan(
                    ForegroundColorSpan(Color.parseColor("#333333")),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (AMSFontUtils.hasDynamicFonts && AMSFontUtils.currentHeadingTypeface != null) {
                spannable.setSpan(
                    CustomTypefaceSpan(AMSFontUtils.currentHeadingTypeface!!),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.tvRewardPoints.text = spannable
            // The paragraph typeface applies to the whole TextView, under the span already set on
            // the points.
            if (AMSFontUtils.hasDynamicFonts && AMSFontUtils.currentParagraphTypeface != null) {
                binding.tvRewardPoints.typeface = AMSFontUtils.currentParagraphTypeface!!
            }
        }
    }

    // Shows confirmation dialog for item removal
    @SuppressLint("SetTextI18n")
    private fun showAlertBox(position: Int, id: Long) {
        // The dialog uses the custom alert layout with theme colours and translated texts.
        // setCancelable(false) means back and outside taps do not close it, so only the two
        // buttons do.
        val builder = AlertDialog.Builder(requireContext())

        // Inflate custom layout for alert
        val inflater = this.layoutInflater
        val dialogView: View =
            inflater.inflate(R.layout.alert_screen, null)

        // Set up dialog views
        val dialogTvTitle: TextView = dialogView.findViewById(R.id.dialog_tv_title)
        val dialogTvMessage: TextView = dialogView.findViewById(R.id.dialog_tv_message)
        val btnYes: Button = dialogView.findViewById(R.id.btn_yes)
        val btnNo: Button = dialogView.findViewById(R.id.btn_no)

        // Apply theme colors
        dialogTvTitle.setTextColor(itemPrimaryColor.toArgb())
        dialogTvMessage.setTextColor(itemPrimaryColor.toArgb())
        dialogView.setBackgroundColor(backColor.toArgb())
        btnNo.setTextColor(itemSecondaryColor.toArgb())
        btnYes.setTextColor(itemPrimaryColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.warning)) { dialogTvTitle.text = it }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cart_remove_product)) { dialogTvMessage.text = it }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.yes)) { btnYes.text = it }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no)) { btnNo.text = it }

        // Set the updated view to alert builder
        builder.setView(dialogView)
        builder.setCancelable(false)
        val alert = builder.create()

        // To display the Alert Dialog
        alert.show()

        // Handle confirmation and cancellation
        btnYes.setOnClickListener {
            // Removes the adapter position captured at the time of the tap, shows the empty state
            // if no line is left, and sends the product id to updateProductQuantity after the
            // dialog closes.
            removeCartProduct(position)
            if (!cartData.hasData())
                showEmptyCart(false)
            alert.dismiss()
            sharedViewModel.updateProductQuantity(id)
        }

        btnNo.setOnClickListener {
            alert.dismiss() // Close dialog
        }
    }

    // Removes product from cart and updates UI
    @SuppressLint("NotifyDataSetChanged")
    private fun removeCartProduct(position: Int) {
        // The store entry goes first, then the local line at the same index, so the two lists stay
        // aligned. The adapter rebuild and refreshPrice both reset discounts; then points,
        // homeSharedViewModel, Utils.productList and refreshList are updated. Any exception along
        // the way only rebuilds the adapter from the current cartData.
        try {
            ApiData.getInstance().removeCartProduct(requireContext(), position)
            cartData.removeAt(position) // Remove item from cart data
            sharedViewModel.setCartQuantity(requireContext()) // Update cart quantity
            createCartAdapter() // Refresh cart adapter
            refreshPrice() // Update total price
            this.recalculateRewardsPoints()
            homeSharedViewModel.updateCartProducts()
            Utils.productList = true
            sharedViewModel.refreshList(true, "")
            if (cartData.isEmpty()) {
                binding.rvCartProducts.visibility = View.GONE
            }
        } catch (e: Exception) {
            createCartAdapter() // Recreate adapter in case of error
        }

    }

    // Refreshes applied coupons adapter when data changes
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAppliedCouponsAdapter() {
        // Called only from the applied coupon callback, after addCouponsList has created
        // appliedAdapter.
        appliedAdapter.notifyDataSetChanged()
    }

    // Resets price details when cart is modified
    private fun refreshPrice() {
        // The coupon reset runs first, then the rewards reset, and each listener ends by
        // recomputing the total.
        binding.ivCouponDiscount.performClick() // Reset coupon
        binding.ivRewardsCancel.performClick() // Reset rewards
    }

    // Recalculates rewards points based on current cart items
    private fun recalculateRewardsPoints() {
        // Uses the last value held by rewardsData. A null value changes nothing, and a value that
        // is not a success hides the points line.
        val rewardsData = viewModel.rewardsData.value
        if (rewardsData != null) {
            if (rewardsData is Resource.Success) {
                // Recalculate rewards points
                val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
                var totalRewardsPoints = 0.0

                cartProducts.forEach { item ->
                    item.originalProduct?.let { originalProduct ->
                        val points = checkRewardPoints(originalProduct, rewardsData.value as RewardsData)
                        val quantity = item.quantity.toIntOrNull() ?: 1
                        totalRewardsPoints += points * quantity
                    }
                }

                rewardsPoints = totalRewardsPoints
                updateRewardsPointsDisplay()
            } else {
                // No rewards data available, hide rewards display
                binding.tvRewardPoints.gone()
            }
        }
    }
    @SuppressLint("SetTextI18n")
    private fun setCartHeadCount() {
        // Quantities are added with toInt, so each one must be an integer string. Example:
        // quantities 2 and 3 give the cart title with (5) when online; offline, or with zero
        // items, the title has no count.
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        var totalItems = 0
        cartProducts.forEach {
            totalItems = totalItems + it.quantity.toInt()
        }

        if (totalItems == 0) {
            binding.amsTitleBar.setTitleBarStaticHeading(
                resources.getString(R.string.cart)
            )
        } else {
            if (Utils.isOnline(requireContext())){
                binding.amsTitleBar.setTitleBarStaticHeading(
                    resources.getString(R.string.cart) + " (${totalItems})"
                )
            }else{
                binding.amsTitleBar.setTitleBarStaticHeading(
                    resources.getString(R.string.cart)
                )
            }

        }
    }

    // Sets applied coupons visibility and resets coupons or rewards when they are hidden
    private fun setRewardsAndCouponsVisibility(showRewards: Int, showCoupons: Int) {
        // Example: GONE for both arguments, as passed from the quantity callback, hides the
        // applied list and runs both the coupon and rewards reset listeners.
        binding.rvAppliedCoupons.visibility = showCoupons
        if (showCoupons == View.GONE) {
            binding.ivCouponDiscount.performClick()
        }
        if (showRewards == View.GONE) {
            binding.ivRewardsCancel.performClick()
        }
    }

    private fun validateCartItemsBeforeCheckout() {
        // Offline, checkout stops here with a toast, before any request is sent.
        if (!Utils.isOnline(requireContext())) {
            showToastMessage("Please check your internet connection to proceed with checkout.")
            return
        }

        // Set before the request, so the cartItems observer treats this result as the checkout
        // check and proceeds when nothing was removed.
        isCheckoutValidationInProgress = true

        val cartData = ApiData.getInstance().getCartProducts(requireContext())
        val products = ArrayList<HashMap<String, String>>()

        for (i in cartData.indices) {
            val item = HashMap<String, String>()
            // Each line is sent with quantity when it is non-empty, product_id always, and
            // variation_id only when present.
            if (cartData[i].quantity.isNotEmpty()) {
                item["quantity"] = cartData[i].quantity
            }
            item["product_id"] = cartData[i].id.toString()
            if (!cartData[i].variationId.isNullOrEmpty()) {
                item["variation_id"] = cartData[i].variationId.toString()
            }
            products.add(item)
        }

        val xCartItems = VerifyCartItems(products)
        val apiEndPoint = defaultData.api_version_info?.api_ams_wc_post_verify_cart_items?.apiUrl

        // With no verify endpoint configured, checkout goes ahead at once without a stock check.
        if (apiEndPoint != null) {
            binding.progressBar.show()
            viewModel.verifyCartItems(xCartItems, apiEndPoint)
        } else {
            // Fallback if endpoint missing: proceed to checkout
            isCheckoutValidationInProgress = false
            proceedToCheckout()
        }
    }
    
    
    private fun validateCartItems() {
        // Builds the same payload as the checkout check but sends it only online and only with an
        // endpoint, and without the flag, so its result can prune lines but never starts checkout.
        val cartData = ApiData.getInstance().getCartProducts(requireContext())
        val products = ArrayList<HashMap<String, String>>()

        for (i in cartData.indices) {
            val item = HashMap<String, String>()
            if (cartData[i].quantity.isNotEmpty()) {
                item["quantity"] = cartData[i].quantity
            }
            item["product_id"] = cartData[i].id.toString()
            if (!cartData[i].variationId.isNullOrEmpty()) {
                item["variation_id"] = cartData[i].variationId.toString()
            }
            products.add(item)
        }

        val xCartItems = VerifyCartItems(products)
        val apiEndPoint = defaultData.api_version_info?.api_ams_wc_post_verify_cart_items?.apiUrl

        if (Utils.isOnline(requireContext())) {
            if (apiEndPoint != null) {
                binding.progressBar.show()
                viewModel.verifyCartItems(xCartItems, apiEndPoint)
            }
        }
    }

    override fun getApplication(): Application {
            // Supplies the activity's Application to the base class.
            val application = requireActivity().application
            return application
        }
    private fun hideCartPriceSection(){
        // Only the rewards, coupon and tax rows are hidden; the subtotal and total rows keep their
        // state.
        binding.tvRewardsHeading.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE

        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE

        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        CommonUtils.showLogsError("Inside hidden - $hidden")
        // When the fragment becomes visible again, the host activity shows its bottom bar; the
        // cast assumes the host is a HomeActivity.
        if (!hidden)
            (requireActivity() as HomeActivity).showBottomBar()
    }
    /**
     * True only between sending the checkout validation request and handling its result, or until
     * the fallback path without an endpoint clears it.
     */
    private var isCheckoutValidationInProgress = false
    /**
     * Earned points total from the last calculation, which updateRewardsPointsDisplay shows.
     */
    private var rewardsPoints = 0.0
    /**
     * Starts false, so calculateTotalPrice hides the subtotal rows. Tax, coupon or rewards amounts
     * set it to true, and once true it stays true.
     */
    private var showSubTotal = false
    /**
     * Set by fetchCountriesAndStates when shipping is disabled, and compared in the manage stock
     * branches of proceedToCheckout.
     */
    private var isShippingDisabled = false
}
