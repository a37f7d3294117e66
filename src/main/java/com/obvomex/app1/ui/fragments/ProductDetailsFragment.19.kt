package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.R
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.AdViewUtils
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener, PurchaseCallback, Scrollable  {

    private var isCartCountEnabled: Boolean = false
    private var isAddedToWishlist: Boolean = false
    private lateinit var adapter: ProductDetailImageAdapter
    private var settingsData: SettingsData? = null
    private var woocommerceReviewsEnabled: Boolean = false
    private var woocommerceRatingEnabled: Boolean = false
    private var woocommerceStockStatus: String = ""
    private var addProductRedirection: Boolean = false
    private var fromBottomBar = false
    private var isInAppProduct = false

    private val backColor = Color.Unspecified
    private val itemPrimaryColor = Color.Unspecified
    private val itemSecondaryColor = Color.Unspecified
    private val itemSecondary2Color = Color.Unspecified
    private val itemBlockColor = Color.Unspecified
    private val itemBorderColor = Color.Unspecified
    private var selectedVariationId: Long = 0L
    private lateinit var defaultData: DefaultData

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())

        binding.productDetRoot.setBackgroundColor(backColor.toArgb())
        binding.tvProductTitle.setTextColor(itemPrimaryColor.toArgb())
        binding.tvRating.setTextColor(itemSecondaryColor.toArgb())
        binding.tvReviews.setTextColor(itemSecondaryColor.toArgb())
        binding.tvNewPrice.setTextColor(itemPrimaryColor.toArgb())
        binding.tvOldPrice.setTextColor(itemSecondary2Color.toArgb())
        binding.viewShortDescription.setBackgroundColor(itemBlockColor.toArgb())
        binding.tvSkuLabel.setTextColor(itemSecondary2Color.toArgb())
        binding.tvSkuValue.setTextColor(itemSecondary2Color.toArgb())
        binding.viewRewards.setBackgroundColor(itemBlockColor.toArgb())
        binding.tvRewards.setTextColor(itemSecondaryColor.toArgb())
        binding.viewVariations.setBackgroundColor(itemBlockColor.toArgb())
        binding.viewVariableDescription.setBackgroundColor(itemBlockColor.toArgb())
        binding.viewLongDescription.setBackgroundColor(itemBlockColor.toArgb())
        binding.viewAdditionalInfo.setBackgroundColor(itemBlockColor.toArgb())
        binding.viewProductImages.setBackgroundColor(itemBlockColor.toArgb())
        binding.viewReviews.setBackgroundColor(itemBlockColor.toArgb())
        binding.tvTotalRating.setTextColor(itemSecondaryColor.toArgb())
        binding.tvCustomerReviews.setTextColor(itemPrimaryColor.toArgb())
        binding.ivMoreReviews.setColorFilter(itemSecondary2Color.toArgb())
        binding.tvWriteReview.setTextColor(itemSecondaryColor.toArgb())

        AMSLanguageUtils.downloadLanguageStaticModel(
            getString(R.string.no_product_description_available),
            ProductDetailsCallback(this, 25)
        )
        binding.viewRelatedProducts.setBackgroundColor(itemBlockColor.toArgb())

        // A null colour list passes null, which gets the same default as the primary button colour
        // below.
        val buttonTextColor = AMSThemeColorUtils.getButtonTextColor(ColorUtils.buttonCustomTextColor.colorList?.get(0)).toArgb()
        val primeButtonTextColor = AMSThemeColorUtils.getButtonTextColor(null).toArgb()
        binding.btnAddCart.setTextColor(buttonTextColor)
        binding.ivSubtractQuantity.setColorFilter(primeButtonTextColor)
        binding.ivAddQuantity.setColorFilter(primeButtonTextColor)
        binding.tvProductQuantity.setTextColor(primeButtonTextColor)
        binding.ivEmptyProduct.setImageResource(AMSThemeColorUtils.placeHolderImage)

        // The floating buttons use the page background at 80% opacity so the image behind them
        // stays faintly visible.
        binding.clBack.setCardBackgroundColor(backColor.copy(alpha = 0.8f).toArgb())
        binding.clCart.setCardBackgroundColor(backColor.copy(alpha = 0.8f).toArgb())
        binding.clCart.cardElevation = 0f
        binding.clCart.radius = 100f
        binding.clWishlist.setCardBackgroundColor(backColor.copy(alpha = 0.8f).toArgb())
        binding.clShare.setCardBackgroundColor(backColor.copy(alpha = 0.8f).toArgb())
        binding.ivBack.setColorFilter(itemPrimaryColor.toArgb())
        binding.ivCart.setColorFilter(itemPrimaryColor.toArgb())
        binding.ivShare.setColorFilter(itemPrimaryColor.toArgb())
        binding.ivRewards.setImageResource(AMSThemeColorUtils.productRewardsImage)

        applyDynamicFontsToAllTextElements()
        AMSIconUtils.setIcon(binding.ivBack, AMSIconUtils.headerBackIcon, defaultFontIcon = R.drawable.ams_ic_back_24)
        AMSIconUtils.setIcon(binding.ivWishlist,R.drawable.ams_ic_wishlist_medium)
        AMSIconUtils.setIcon(binding.ivCart, AMSIconUtils.headerCartIcon, defaultFontIcon = R.drawable.ams_ic_cart_24)

        // One drawable instance is shared by both the rewards and write-review rows.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(4, itemBorderColor.toArgb())
        drawable.setColor(Color.Transparent.toArgb())
        drawable.cornerRadius = 20F
        binding.llRewards.background = drawable
        binding.llWriteReview.background = drawable

        // Only a status of 0 shows the free-plan banner. A missing status hides it.
        if (defaultData.theme?.subscription_add_ons?.white_label_feature?.status?.toInt() == 0) {
            binding.rlFreePlan.visibility = View.VISIBLE
        } else {
            binding.rlFreePlan.visibility = View.GONE
        }
        binding.rlFreePlan.setOnClickListener(ProductDetailsClickListener(this, 1))

        // New-style ads and the legacy ad block below are exclusive: the legacy one runs only when
        // new ads are off.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(), defaultData, "product_details", binding.llAdTop, binding.llAdBottom
            )
        }

        // onViewCreated runs on the main thread, so myLooper() is not null there. The runnable
        // fires 2000 ms later and is not removed here.
        Handler(Looper.myLooper()!!).postDelayed(ProductDetailsRunnable(this, 0), 2000)

        // Show/Hide add to cart button and cart count layout
        val getGeneralSettings = defaultData.theme?.app_settings?.general_settings
        val loginSignupDisabled = getGeneralSettings?.disable_login_signup_module?.let { ViewUtils.isEnabled(it) }
        if (loginSignupDisabled!!) {
            ViewUtils.gone(binding.btnAddCart)
            ViewUtils.gone(binding.rlCartCount)
            isCartCountEnabled = false
        } else {
            isCartCountEnabled = true
            if(!isInAppProduct){
                ViewUtils.show(binding.btnAddCart)
            }
            ViewUtils.gone(binding.rlCartCount)
        }

        // set main image
        adapter = ProductDetailImageAdapter(ArrayList<Image>(), defaultData, FragmentPairAction(this, 4))
        binding.viewPager.adapter = adapter
        // The tab configuration is empty, so the tabs act only as page indicators.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()

        binding.clBack.setOnClickListener(ProductDetailsClickListener(this, 2))
        binding.clCart.setOnClickListener(ProductDetailsClickListener(this, 3))

        // Use the product selected before opening, else load it by the id in the arguments
        try {
            val selProduct = ApiData.getInstance().selectedProduct
            viewModel.product = selProduct.first
            viewModel.addedProductAttributes = selProduct.second
            inflateDetails(viewModel.product)
            if (!Utils.isOnline(requireContext())) {
                ViewUtils.gone(binding.nestedScrollView)

                ViewUtils.show(binding.ivNoInternet)
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
            }
        } catch (e: Exception) {
            val args = arguments
            // Whether a product is already held decides if the details or the empty-state image
            // are shown before the fetch.
            if (viewModel.isProductInitialized) {
                ViewUtils.show(binding.nestedScrollView)
                ViewUtils.gone(binding.ivEmptyDetails)
            } else {
                ViewUtils.gone(binding.nestedScrollView)
                ViewUtils.show(binding.ivEmptyDetails)
            }

            // When offline, the no-internet image replaces both the details and the empty state.
            // When online with no arguments, nothing is fetched here.
            if (Utils.isOnline(requireContext())) {
                if (args != null) {
                    ViewUtils.gone(binding.ivEmptyDetails)
                    ViewUtils.gone(binding.productsView)
                    ViewUtils.gone(binding.rvRelatedProducts)

                    showShimmerLayout()
                    // A missing "product_id" argument gives 0.
                    getProductDetails(args.getLong("product_id", 0))
                }
            } else {
                ViewUtils.gone(binding.nestedScrollView)
                ViewUtils.gone(binding.ivEmptyDetails)

                ViewUtils.show(binding.ivNoInternet)
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
            }
        }

        val args = arguments
        binding.amsTitleBar.apply {
            setStatusHeight(0f)
            setTitleVisibility(8, false)
            setTitleBarListener(this@ProductDetailsFragment)
        }
        // Reading the arguments and casting the host to HomeActivity are wrapped so that a failure
        // only logs. The title bar then keeps its default buttons.
        try {
            if (args != null) {
                if (args.containsKey("fromBottom")) {
                    fromBottomBar = args.getBoolean("fromBottom")
                    if (fromBottomBar) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.ivBack.setColorFilter(itemPrimaryColor.toArgb())
        binding.ivCart.setColorFilter(itemPrimaryColor.toArgb())
        binding.ivShare.setColorFilter(itemPrimaryColor.toArgb())
        binding.ivWishlist.setColorFilter(itemPrimaryColor.toArgb())

        // woocommerceReviewsEnabled is only ever set to true in this loop. The other flags take
        // the value of the last matching item.
        settingsData?.forEach { settingItem ->

            if (settingItem.id == "woocommerce_enable_reviews") {
                if (settingItem.value is String && settingItem.value == "yes") {
                    woocommerceReviewsEnabled = true
                }
            } else if (settingItem.id == "woocommerce_enable_review_rating") {
                if (settingItem.value is String && settingItem.value == "yes") {
                    woocommerceRatingEnabled = true
                } else {
                    woocommerceRatingEnabled = false
                }
            } else if (settingItem.id == "woocommerce_stock_format") {
                if (settingItem.value is String) {
                    woocommerceStockStatus = settingItem.value as String
                }
            } else if (settingItem.id == "woocommerce_review_rating_verification_required") {
                if (settingItem.value is String) {
                    // Write review is shown only when the verification setting is exactly "no".
                    // Any other string hides it.
                    ViewUtils.visibleOnlyIf(binding.llWriteReview, settingItem.value == "no")
                }
            } else if (settingItem.id == "woocommerce_cart_redirect_after_add") {

                if (settingItem.value is String) {
                    // Only "yes" turns redirection on. A non-string value leaves the previous
                    // setting.
                    addProductRedirection = settingItem.value == "yes"
                }
            }
        }

        // Reviews, variations, the details refresh and related products start only when a product
        // is held. Otherwise they wait for the product_id fetch.
        if (viewModel.isProductInitialized) {
            // Load product reviews
            if (woocommerceReviewsEnabled) {
                getProductReviews(viewModel.product.id)
            }
            // Hide add to cart while the variations load
            if(viewModel.product.type =="variable"){
                ViewUtils.gone(binding.btnAddCart)
                ViewUtils.gone(binding.acvAddCartBackground)
                showVariationShimmer()
            }
            // A parent_id of null or 0 marks a parent product: it is fetched itself and its
            // default variation is preselected. Any other parent_id marks a variation: the parent
            // is fetched and this variation is preselected. For example, id 57 with parent_id 12
            // fetches 12 and sets selectedVariationId to 57.
            if (viewModel.product.parent_id != null) {
                if (viewModel.product.parent_id != null && viewModel.product.parent_id == 0L) {
                    selectedVariationId = viewModel.product.ams_default_variation_id
                    getProductDetails(viewModel.product.id)
                } else {
                    selectedVariationId = viewModel.product.id
                    getProductDetails(viewModel.product.parent_id!!)
                }
            } else {
                selectedVariationId = viewModel.product.ams_default_variation_id
                getProductDetails(viewModel.product.id)
            }

            // Load related products
            val relatedProductStyle = defaultData.theme?.app_settings?.product_settings?.show_related_products_bool
            if (relatedProductStyle != null) {
                if (!ViewUtils.isEnabled(relatedProductStyle.toInt())) {
                    ViewUtils.gone(binding.productsView)
                    ViewUtils.gone(binding.rvRelatedProducts)
                }else {
                    // A null, empty or "default" filter uses the product's related_ids. "featured"
                    // loads the paginated list with true. Any other value loads it with false.
                    if (defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page.isNullOrEmpty() || defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page == "default") {
                        ViewUtils.printLog(this, "Related Products: Load normal related products---------------")
                        getRelatedProducts(viewModel.product.related_ids)
                    } else {
                        ViewUtils.printLog(this, "Related Products: Load Paginated related products---------------")
                        getRelatedProductsPagination(defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page == "featured")
                    }
                }
            }
        }
        binding.swipeRefresh.setOnRefreshListener(ActivityRefreshCallback(this, 7))

        //Load reward points
        if (defaultData.active_plugins!!.any { plugin -> plugin.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }) {
            getPointsAndRewards()
        }
        binding.llWriteReview.setOnClickListener(ProductDetailsClickListener(this, 4))

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        val itemList: ArrayList<AMSTitleBar.RightButtonType> =
            ArrayList<AMSTitleBar.RightButtonType>()
        // The wishlist button needs both the global flag and the detail-page setting. The cart
        // button is always added.
        if (Utils.showWishList) {
            if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page)) {
                itemList.add(AMSTitleBar.RightButtonType.WISH)
            }
        }
        itemList.add(AMSTitleBar.RightButtonType.CART)
        binding.amsTitleBar.setRightButton(itemList)

        // The floating wishlist button needs the detail-page setting to be exactly 1.
        ViewUtils.visibleOnlyIf(
            binding.clWishlist,
            Utils.showWishList && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1
        )
        val currentWishList =
            ApiData.getInstance().getWishListData(requireContext())

        if (viewModel.isProductInitialized) {
            // Stored wishlist entries are product ids as strings, so the id is converted before
            // lookup.
            if (currentWishList.contains(viewModel.product.id.toString())) {
                isAddedToWishlist = true
                addWishlist(true)
            } else {
                isAddedToWishlist = false
                addWishlist(false)
            }
        }

        // Runs on the fragment's lifecycleScope after 500 ms, so it is cancelled only when that
        // lifecycle ends, not the view's.
        lifecycleScope.launch {
            delay(500)
            changeTitleBarWishListIcon(isAddedToWishlist)
        }

        // This must follow the unconditional BACK set above. It reapplies the bottom-bar choice
        // that the BACK call overwrote.
        if (fromBottomBar) {
            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            } else {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        }
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollY: Int = binding.nestedScrollView.scrollY
            var visibleHeaderAlpha = 0.1f
            var visibleHeaderColor = Color.Transparent

            // The header fade only runs once the product block sits more than 100 px down.
            // Otherwise the title bar keeps its previous look.
            if (binding.llProductFull.top > 100) {
                visibleHeaderColor = AMSThemeColorUtils.navbarBackground
                when {
                    scrollY < 0 -> { // Normal
                        visibleHeaderAlpha = 0.1f
                    }

                    scrollY > binding.llProductFull.top -> {
                        visibleHeaderColor = AMSThemeColorUtils.navbarBackground
                        visibleHeaderAlpha = 1f
                    }

                    else -> {
                        visibleHeaderColor = Color.Transparent
                        // Alpha grows with scroll. With the block at 400 and scrollY 200, alpha is
                        // 0.1 + 200/400 = 0.6. Once scrollY passes the block's top, the bar shows
                        // the navbar colour at full alpha.
                        visibleHeaderAlpha = scrollY.toFloat() / binding.llProductFull.top.toFloat()
                        visibleHeaderAlpha = 0.1f + visibleHeaderAlpha
                    }
                }

                binding.amsTitleBar.setBackgroundAlpha(visibleHeaderAlpha)
                // The colour is forced opaque because transparency comes only from
                // setBackgroundAlpha.
                binding.amsTitleBar.setBackgroundColor(visibleHeaderColor.copy(alpha = 1f).toArgb())
            }

        }

        getSharedViewModel().reviewSubmitted.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 29)))

        viewModel.productDetails.observe(viewLifecycleOwner, Observer(ProductDetailsDataCallback(this, 4)))

        viewModel.productVariations.observe(viewLifecycleOwner, Observer(ProductDetailsDataCallback(this, 7)))

        viewModel.relatedProducts.observe(viewLifecycleOwner, Observer(ProductDetailsDataCallback(this, 13)))

        viewModel.productReviews.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 2)))

        viewModel.rewardsData.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 3)))

        viewModel.removedFromWishList.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 4)))

        viewModel.wishListed.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 5)))

        binding.clWishlist.setOnClickListener(ProductDetailsClickListener(this, 0))

        viewModel.userProfile.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 6)))

        getCartSharedViewModel().refreshRelatedProductList.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 7)))

        getCartSharedViewModel().refreshMainProduct.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 8)))

        // Seeds the badge with the current count so it is right before the first cartQuantity
        // emission.
        setCartCount(getCartCount())
        getCartSharedViewModel().cartQuantity.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 9)))

        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            if (defaultData.theme?.app_monetization?.android?.product_detail_page_toggle != null && ViewUtils.isEnabled(defaultData.theme?.app_monetization?.android?.product_detail_page_toggle?.toInt())) {

                val productDetailPageAds = defaultData.theme?.app_monetization?.android?.product_detail_page_ads
                if (productDetailPageAds != null && ViewUtils.hasData(productDetailPageAds)) {
                    // Only the first configured ad unit is shown, even if more are listed.
                    val adData = productDetailPageAds.first()

                    AdClassView().AdInitalize(
                        requireActivity(),
                        adData.ad_unit_id.orEmpty(),
                        adData.ad_position.orEmpty(),
                        binding.llAdTop,
                        binding.llAdBottom
                    ) { }
                }
            }
        }

        getCartSharedViewModel().refreshList.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 10)))

        // Products are queried here only when billing is enabled, the client is already connected
        // and the product is ready. Otherwise no query starts from this method.
        if (defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status?.toInt() == 1) {
            val app = getApplication() as BaseApplication
            val billingClient = app.billingClient
            if (billingClient.isReady && viewModel.isProductReady) {
                queryAvailableProducts(viewModel.product.id.toString(), billingClient)
            }

        }

        getCartSharedViewModel().productQuantityChanged.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 11)))

        viewModel.createOrder.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 12)))
    }
}
