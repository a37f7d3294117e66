package com.obvomex.app1.ui.fragments

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface,
    AMSProductListener, PurchaseCallback, Scrollable {

    private var isInAppProduct = false
    private var selectedVariationId : Long = 0
    private var fromBottomBar = false

    private var settingsData: SettingsData? = null

    private var woocommerceReviewsEnabled: Boolean = false

    private val itemPrimaryColor: Color = AMSThemeColorUtils.getItemPrimaryColor()
    private val redColor: Color = AMSThemeColorUtils.getRedColor()
    private val greenColor: Color = AMSThemeColorUtils.getGreenColor()

    lateinit var defaultData: DefaultData

    private fun refreshScreen() {

        if (fromBottomBar) {
            arguments?.let {
                // A missing "product_id" argument yields 0, which is then used for both the
                // reviews and details requests.
                val id = it.getLong("product_id", 0L)

                showShimmerLayout()

                // Reviews are requested only while WooCommerce reviews are enabled; details are
                // always requested.
                if (woocommerceReviewsEnabled)
                    getProductReviews(id)
                getProductDetails(id)

                // Only an id is known on this path, so both related-products views stay hidden.
                ViewUtils.gone(binding.productsView)
                ViewUtils.gone(binding.rvRelatedProducts)
            }
        } else if (ApiData.getInstance().isSelectedProductInitialized) {
            // The third element of selectedProduct must be a Value; any other type makes this cast
            // throw.
            val productCatItem = ApiData.getInstance().selectedProduct.third as Value
            showShimmerLayout()
            if (woocommerceReviewsEnabled)
                getProductReviews(productCatItem.id)
            // A non-zero parent id means the selected item is a variation of that product
            if (productCatItem.parent_id != null && productCatItem.parent_id != 0L) {
                selectedVariationId = productCatItem.id
                getProductDetails(productCatItem.parent_id!!)
            } else {
                // Not a variation, so the product's own default variation id is preselected, and
                // details load for the product itself.
                selectedVariationId = productCatItem.ams_default_variation_id
                getProductDetails(productCatItem.id)
            }

            defaultData.theme?.app_settings?.product_settings?.let { productSettings ->
                productSettings.show_related_products_bool?.let { showRelatedProducts ->
                    if (ViewUtils.isEnabled(showRelatedProducts)) {
                        val filter_related_products_by =
                            productSettings.filter_related_products_by_on_detail_page

                        // A null, empty or "default" filter uses the product's own related_ids.
                        // Any other value switches to paged loading.
                        if (filter_related_products_by == null || filter_related_products_by.isEmpty() || filter_related_products_by.equals("default")) {
                            getRelatedProducts(productCatItem.related_ids)
                        } else {
                            // The flag is true only when the filter is exactly "featured". Every
                            // other non-default value passes false.
                            getRelatedProductsPagination(productSettings.filter_related_products_by_on_detail_page == "featured")
                        }
                    } else {
                        ViewUtils.gone(binding.productsView)
                        ViewUtils.gone(binding.rvRelatedProducts)
                    }
                }
            }
        } else {
            arguments?.let {
                val id = it.getLong("product_id", 0L)

                showShimmerLayout()
                if (woocommerceReviewsEnabled)
                    getProductReviews(id)
                getProductDetails(id)

                ViewUtils.gone(binding.productsView)
                ViewUtils.gone(binding.rvRelatedProducts)
            }
        }
    }

    private fun removeWishlist(productId: String,userToken : String, isSuccess: (Boolean) -> Unit) {
        val wishList = AddWishList(productId)
        // The user token is sent as a Bearer authorization header.
        val header = "Bearer $userToken"
        // remove from wishlist
        viewModel.removeFromWishList(
            wishList,
            defaultData.api_version_info?.api_ams_wc_post_wishlist_remove
                ?.apiUrl!!,
            header,
        ) { result ->
            if (result){
                isSuccess(true)
            } else {
                isSuccess(false)
            }
        }
    }

    private fun setCartCount(cartCount: Int) {
        // A zero count hides both the title-bar badge and tvCartCount instead of showing "0".
        if (cartCount == 0) {
            binding.amsTitleBar.setCartText("0",View.GONE)
            ViewUtils.gone(binding.tvCartCount)
        } else {
            binding.amsTitleBar.setCartText(cartCount.toString(),View.VISIBLE)
            ViewUtils.show(binding.tvCartCount)
            binding.tvCartCount.text = cartCount.toString()
        }
        (activity as HomeActivity).setCartCount()
    }

    private fun setListSize(data: List<Value>) {
    }

    private fun showBottomSheet() {
        val cm = GradientDrawable()
        cm.setColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top corners are rounded by 10px.
        cm.cornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f)

       ViewUtils.show(binding.bottomView.root )
        binding.bottomView.tvMessage.setTextColor(itemPrimaryColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.added_to_cart)) {
            binding.bottomView.tvMessage.text = it
        }
        ViewUtils.slideUp(binding.bottomView.clMain) {
            ViewUtils.show(binding.bottomView.root)
        }
        binding.bottomView.clMain.background = cm

        // The close icon is picked to contrast with the current color mode.
        if (ColorUtils.getColorMode(requireContext()) == AMSColorUtils.ColorMode.DARK) {
            binding.bottomView.ivClose.setImageResource(R.drawable.cross_dark_mode)
        } else {
            binding.bottomView.ivClose.setImageResource(R.drawable.cross_white)
        }
        binding.bottomView.ivClose.setOnClickListener {
            ViewUtils.slideDown(binding.bottomView.clMain) {
                ViewUtils.gone(binding.bottomView.root)
            }
        }
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.checkout_btn)) {
            binding.bottomView.btnContinue.createButtonView(
                AMSButtonComposeValue().apply { setButtonText(it.uppercase()) })
        }
        binding.bottomView.btnContinue.setOnClickListener {
            ViewUtils.openCartScreen(this, defaultData, settingsData)

            // Opening the cart hides the sheet at once, without the slide-down used by the close
            // icon.
            ViewUtils.gone(binding.bottomView.root)
        }
    }

    private fun showInAppBtn(productDetails: ProductDetails, btnText: String) {
        // Login state is read once when the button is set up, so every click uses this value until
        // this method runs again.
        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
        // Only simple products get the in-app button; for others nothing here changes.
        if (isSimpleProduct()) {
            if (ColorUtils.isDarkMode()) {
                binding.btnInApp.setBackgroundColor(resources.getColor(R.color.color_ff0b8394))
                binding.tvInApp.setTextColor(resources.getColor(R.color.light_text_color_one))
                binding.imgInApp.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.light_text_color_one
                    ), PorterDuff.Mode.SRC_IN
                )
            }

            //Simple Product So True
            isInAppProduct = true
            ViewUtils.gone(binding.btnAddCart)
            ViewUtils.gone(binding.acvAddCartBackground)
            ViewUtils.gone(binding.rlCartCount)

            binding.tvInApp.text = btnText
            ViewUtils.show(binding.btnInApp)

            // The price label shows the in-app button text, and the old price is hidden.
            binding.tvNewPrice.text = btnText
            ViewUtils.gone(binding.tvOldPrice)


           binding.btnInApp.setOnClickListener {
                if (isLoggedIn) {
                    val userProfileData = ApiData.getInstance().getUserProfileData(
                        requireContext()
                    )
                    // An order needs a billing postcode and phone; otherwise the address screen opens
                    if (userProfileData != null && userProfileData.billing != null) {
                        if (userProfileData.billing!!.postcode.isNullOrEmpty() || userProfileData.billing!!.phone.isNullOrEmpty()) {
                            addFragment(AddressFragmentCompose())
                        } else {
                            ViewUtils.show(binding.progressBar)
                            createOrder(viewModel.product.id.toString(), productDetails)
                        }
                    }
                } else {
                    getProfileSharedViewModel().openLoginScreen()
                    addFragment(LoginFragment())
                }
            }
        }
    }

    private fun showInStockStatus(quantityCount: String) {
        binding.tvQuantity.apply {
            // An empty quantity string hides the label. Otherwise the text arrives later, after
            // the language model returns it.
            ViewUtils.visibleOnlyIf(this, quantityCount.isNotEmpty())
            AMSLanguageUtils.downloadLanguageModel(quantityCount) {
                text = it
            }
            setTextColor(greenColor.toArgb())
        }
    }

    private fun showOutOfStock(quantityCount: String) {
        binding.tvQuantity.apply {
            ViewUtils.visibleOnlyIf(this, quantityCount.isNotEmpty())
            AMSLanguageUtils.downloadLanguageModel(quantityCount) {
                text = it
            }
            setTextColor(redColor.toArgb())
        }
    }

    private fun showShimmerLayout() {
        // Content stays hidden while the shimmer placeholder is shown.
        ViewUtils.gone(binding.nestedScrollView)
        ViewUtils.show(binding.shimmerComposeView)
        // Shimmer colors are read once here, before setContent, and passed into the composable.
        val shimmerColor = AMSThemeColorUtils.getShimmerColor()
        val shimmerBackColor = AMSThemeColorUtils.getShimmerBackColor()
        val shimmerBackColorBox = AMSThemeColorUtils.getShimmerBackColorBox()
        binding.shimmerComposeView.setContent {
            ProductDetailsShimmer(shimmerBackColor, shimmerColor, shimmerBackColorBox)
        }
    }
}
