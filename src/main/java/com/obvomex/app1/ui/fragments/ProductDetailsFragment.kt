/*
 * Shows one product on a detail screen and lets the user add it to the cart, wishlist it, pick
 * variation options or buy it as an in-app product. onViewCreated reads the cached default and
 * settings data and draws the product already selected elsewhere, or loads it by the "product_id"
 * argument. It then registers observers whose results come back into onProductLoaded,
 * onVariationsLoaded, onResourceLoaded and the review, reward and wishlist handlers. The product,
 * its variations and the current option choices live in ProductDetailsViewModel. Cart contents
 * live in ApiData, and changes are announced through the activity-scoped shared view models.
 * Option taps in the Compose rows narrow the variation table in getIdOfParticularVariation, which
 * rewrites the view model's product id and price before inflateVariationDetails redraws price,
 * stock and cart buttons.
 */
package com.obvomex.app1.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentProductDetailsBinding
import com.obvomex.app1.interfaces.ProductPagingInterface
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.asyncDashboard.Attribute
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.network.models.variations.VariationsData
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.obvomex.app1.repository.ProductDetailsRepository
import com.obvomex.app1.ui.adapters.ProductDetailImageAdapter
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProductDetailsViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.app1.network.models.asyncDashboard.CommonAttributeData
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel
import io.sentry.Sentry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.ui.activities.HomeActivity
import com.obvomex.baselibrary.utils.AMSViewUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch
import com.obvomex.app1.network.models.asyncDashboard.Image
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import java.util.ArrayList
import java.util.HashMap
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import com.android.billingclient.api.Purchase
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.baselibrary.custompost.AMSRelatedProductsPagingAdapter
import com.obvomex.baselibrary.utils.CommonUtils
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.net.toUri
import com.obvomex.app1.BuildConfig
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.DialogUtils
import com.obvomex.app1.utililty.ToastUtils
import com.obvomex.app1.utililty.ViewUtils.isEnabled
import com.obvomex.baselibrary.utils.AMSColorUtils
import android.view.animation.AnimationUtils
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.app1.utililty.ViewUtils.hideKeyboard
import com.obvomex.app1.utililty.ViewUtils.showToastMessage
import com.obvomex.baselibrary.utils.AMSLanguageUtils.downloadLanguageStaticModel
import com.obvomex.baselibrary.model.AMSColorModel
import kotlin.math.roundToInt
import android.graphics.Rect
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.Toast
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.obvomex.app1.utililty.Prefs
import com.obvomex.baselibrary.custompost.AMSRelatedProductAdapter
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.app1.network.models.reviews.ReviewData
import com.obvomex.app1.network.models.reviews.ReviewDataItem
import com.obvomex.app1.network.models.rewards.RewardsData
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.google.android.material.card.MaterialCardView
import android.view.HapticFeedbackConstants
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import com.obvomex.baselibrary.button.AMSButtonComposeValue
import android.app.Application
import android.content.Context
import androidx.compose.ui.platform.ComposeView
import com.obvomex.app1.utililty.Utils.checkIsEqual
import com.obvomex.app1.utililty.Utils.toDigitPrice
import com.obvomex.app1.utililty.ViewUtils.isVisible
import com.obvomex.app1.utililty.ViewUtils.printLog
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import androidx.activity.OnBackPressedCallback
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.utililty.AdViewUtils
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import android.view.ViewTreeObserver

/**
 * Implements the list, title-bar, paging, product, purchase and scroll callback interfaces itself,
 * so adapters, the title bar and the billing layer all call back into this one instance. Several
 * of those overrides have empty bodies.
 */
class ProductDetailsFragment :
    BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener ,
    PurchaseCallback, Scrollable {
    /**
     * Activity-scoped, so the same instance is shared with other screens of the activity. It is
     * used here for cart updates, recently viewed products, gallery image details and
     * review-submitted events.
     */
    private val sharedViewModel: ProductSharedViewModel by activityViewModels()

    /**
     * Activity-scoped cart state. Cart changes made on this screen are followed by setCartQuantity
     * and refreshCartProducts on it so that badges and other cart views pick up the new totals.
     */
    private val cartSharedViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Asked to open the login screen whenever a wishlist or in-app purchase action finds no
     * signed-in user.
     */
    val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    /**
     * Set to true by showInAppBtn for simple products sold through the billing library. The places
     * that show the add-to-cart button or its background check this flag first, so those controls
     * stay hidden once it is set.
     */
    private var isInAppProduct: Boolean = false

    /**
     * Id of the variation to preselect when the variations arrive. onVariationsLoaded inflates
     * only a variation whose id equals this value; 0 means no preselection was requested.
     */
    private var selectedVariationId: Long = 0

    /**
     * Assigned in onVariationsLoaded and read by getIdOfParticularVariation. Being lateinit,
     * reading it before the variations have loaded throws UninitializedPropertyAccessException.
     */
    private lateinit var variationsList: VariationsData

    /**
     * Whether the current product, or its parent for variations, is in the wishlist. It decides
     * between add and remove on the next wishlist tap and is flipped only after a request reports
     * success.
     */
    private var isAddedToWishlist: Boolean = false

    /**
     * Accumulates the related products from onResourceLoaded and updateList. List callbacks carry
     * only an item id string, and this list lets them be mapped back to the full Value.
     */
    private val productList: MutableList<Value> = ArrayList()

    /**
     * Adapter of the visible variation attributes, created in showVariationsData. It is refreshed
     * after each option tap so that every row redraws its selection and availability.
     */
    private lateinit var variationAdapter: CommonRecyclerAdapter<Attribute>

    /**
     * Loaded in onViewCreated before anything else reads it. It holds the theme settings and the
     * API endpoint urls used throughout the screen.
     */
    internal lateinit var defaultData: DefaultData

    /**
     * Stock display format taken from the store settings in onViewCreated and passed on to
     * Utils.getStockStatus.
     */
    private var woocommerceStockStatus = ""

    /**
     * Image url copied into new cart entries. inflateDetails sets it from the first product image,
     * preferring the medium size.
     */
    private var imageUrl: String = ""

    /**
     * Store settings list, searched by id for the review, rating, stock-format, verification and
     * cart-redirect options.
     */
    private var settingsData: SettingsData? = null

    /**
     * Set from the rating setting in onViewCreated. The rating line in inflateDetails needs both
     * this flag and the reviews flag to be true.
     */
    private var woocommerceRatingEnabled: Boolean = false

    /**
     * Set from the reviews setting in onViewCreated. It gates review loading and the visibility of
     * the reviews block.
     */
    private var woocommerceReviewsEnabled: Boolean = false

    /**
     * Set once the loaded product has type "variable". It enables the attribute checks in
     * onAddCartClick and the attribute summary stored on new cart items.
     */
    private var isVariableProduct: Boolean = false

    /**
     * Tracks whether the quantity stepper may be shown. It is set by inflateCartButtons,
     * onProductLoaded, onVariationsLoaded and onViewCreated.
     */
    private var isCartCountEnabled: Boolean = false

    /**
     * Points computed by the rewards observer and copied into each cart item this screen creates.
     * It stays 0.0 until that result arrives.
     */
    private var rewardPoints: Double = 0.0

    /**
     * The theme colours are read once, when the fragment instance is constructed. A theme change
     * therefore only takes effect on a new instance of this screen.
     */
    private val backColor = AMSThemeColorUtils.getProductDetailBackColor()

    private val itemBorderColor = AMSThemeColorUtils.getProductDetailBorderColor()

    private val itemPrimaryColor = AMSThemeColorUtils.getProductDetailPrimaryColor()

    private val itemSecondaryColor = AMSThemeColorUtils.getProductDetailSecondaryColor()

    private val itemSecondary2Color = AMSThemeColorUtils.getProductDetailSecondary2Color()

    private val itemBlockColor = AMSThemeColorUtils.getProductDetailBlockColor()

    private val redColor = AMSThemeColorUtils.getProductRedColor()

    private val greenColor = AMSThemeColorUtils.getProductGreenColor()

    private val htmlTextCol = AMSThemeColorUtils.getPageDetailTextHtmlColor()

    private val reverseTextCol = AMSThemeColorUtils.getProductReverseTextColor()

    /**
     * Compared with the current time in isIAP. A call made within clickInterval of this value
     * returns without invoking its callback.
     */
    private var lastClickTime: Long = 0

    /**
     * One second, in milliseconds.
     */
    private val clickInterval = 1000L

    /**
     * Last quantity accepted in the quantity field. It is used as the cart-quantity fallback when
     * the product is not yet in the cart.
     */
    private var tempQuantity: Int = 0

    private var UUID = ""

    /**
     * True when the screen was opened with the "fromBottom" argument set. The title bar then shows
     * a menu or no left button, and the floating back button stays hidden.
     */
    private var fromBottomBar: Boolean = false

    // Medium and bold font resources
    private val font = FontFamily(
        Font(R.font.outfit_medium, FontWeight.Medium),
        Font(R.font.outfit_bold, FontWeight.Bold)
    )

    /**
     * Image pager adapter. It must be created in onViewCreated before inflateDetails runs, because
     * that method feeds it the product images.
     */
    private lateinit var adapter: ProductDetailImageAdapter

    /**
     * True when the store's redirect-after-add setting is "yes". Adding then opens the cart
     * instead of the added-to-cart bottom sheet.
     */
    private var addProductRedirection = false

    /**
     * Billing details of the in-app product, set by createOrder or queryAvailableProducts.
     * applyProductDetailResource unwraps it with !! when it starts the purchase flow.
     */
    private var productDetail: ProductDetails? = null

    /**
     * Collector of the paged related products. It is cancelled before a new one starts, so two
     * collectors never feed the same adapter.
     */
    private var relatedProductsJob: Job? = null

    /**
     * attachToRoot is false because the fragment manager attaches a fragment's view itself.
     */
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentProductDetailsBinding.inflate(inflater, container, false)

    /**
     * Creates the repository over the API interface built by remoteDataSource.
     */
    override fun getFragmentRepository() =
        ProductDetailsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /**
     * Sets the cart quantity of a product to the given value. Zero removes it, an existing entry
     * gets the new count, and a missing entry is created through the one-argument overload. Simple
     * products are matched by product id and others by variation id as a string; for example, a
     * variation with id 42 matches a cart entry whose variationId is "42".
     */
    private fun addToCart(productItem: Value, quantity: Int) {
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        var ind = -1

        if (productItem.type == "simple") {
            ind = cartProducts.indexOfFirst { it.id == productItem.id }
        } else {
            ind = cartProducts.indexOfFirst { it.variationId == productItem.id.toString() }
        }

        // Zero removes the entry at the index found above and tells the shared view model that the
        // cart changed.
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(requireContext(), ind)
            sharedViewModel.updateCartProducts()
        } else if (ind >= 0) {
            // An existing entry keeps its other fields; only the quantity is replaced.
            ApiData.getInstance().setCartQuantity(requireContext(),productItem.id,quantity.toString(),productItem)
        } else {
            // The one-argument overload reads the quantity from the quantity field, not from this
            // method's parameter, so callers write the new count into that field before calling.
            addToCart(productItem)
        }
        // Both shared updates run on every branch, so the badge and other cart views follow
        // whichever change was made.
        cartSharedViewModel.setCartQuantity(requireContext())
        cartSharedViewModel.refreshCartProducts(true)
    }

    /**
     * Sends an add-to-wishlist request with a Bearer header and forwards the boolean result. The
     * endpoint url is read with !!, so a missing wishlist-add endpoint throws before any request
     * is made.
     */
    private fun addWishlist(id: String, token: String, isSuccess: (Boolean) -> Unit) {
        val bearerToken = "Bearer $token"
        val addWishlist = AddWishList(id)

        viewModel.wishList(addWishlist, defaultData.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!, bearerToken) {
            isSuccess(it)
        }
    }

    /**
     * Redraws the floating wishlist icon. When the product is not added, it shows the outline
     * tinted with the primary colour; when added, it shows the filled drawable untinted.
     */
    private fun addWishlist(isAdded: Boolean) {


        if (!isAdded) {
            AMSIconUtils.setIcon(binding.ivWishlist,R.drawable.ic_wishlist_outline)

            binding.ivWishlist.setColorFilter(
                itemPrimaryColor.toArgb()
            )
        } else {

            binding.ivWishlist.setImageDrawable( ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_wishlist_filled))

            // The tint is cleared so the filled drawable keeps its own colours.
            binding.ivWishlist.clearColorFilter()



        }
    }

    /**
     * Creates a new cart entry for the product from what is on screen and from the product data,
     * and saves it. It then shows either the cart or the added-to-cart sheet and swaps the add
     * button for the quantity stepper.
     */
    private fun addToCart(productItem: Value) {
        val cartProductItem = CartProductItem()
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        cartProductItem.name = binding.tvProductTitle.text.toString()
        cartProductItem.oldPrice =  AMSViewUtils.changePriceText(defaultData, Utils, binding.tvOldPrice.text.toString(),settings)
        cartProductItem.price =  AMSViewUtils.changePriceText(defaultData, Utils, binding.tvNewPrice.text.toString(),settings)
        // The quantity comes from the quantity field. Callers set it to "1" or to the new count
        // before calling.
        cartProductItem.quantity = binding.tvProductQuantity.text.toString()
        cartProductItem.imageUrl = imageUrl
        cartProductItem.id = productItem.id
        // Non-simple items are stored under the parent product id, with the variation id kept
        // separately, and they carry their chosen attributes.
        if (productItem.type != "simple") {
            cartProductItem.selectedAttributes.addAll(productItem.attributes ?: arrayListOf())
            cartProductItem.id = productItem.parent_id ?:0
            cartProductItem.variationId = productItem.id.toString()
        } else {
            cartProductItem.id = productItem.id
            cartProductItem.variationId = ""
        }


        // These prices replace the ones read from the text views above, so the stored prices
        // follow the product data rather than the displayed text.
        val price = Utils.getPrice(productItem,defaultData)
        cartProductItem.oldPrice =  AMSViewUtils.changePriceText(defaultData, Utils, price.first,settings)
        cartProductItem.price =  AMSViewUtils.changePriceText(defaultData, Utils, price.second,settings)
        cartProductItem.points = rewardPoints
        cartProductItem.stockStatus =  binding.tvQuantity.text.toString()
        // The item counts as in stock when the stock label is green, the colour that
        // showInStockStatus sets; showOutOfStock sets red instead.
        cartProductItem.inStock =  binding.tvQuantity.currentTextColor == greenColor.toArgb()
        cartProductItem.stockStatusVisible = ViewUtils.isVisible(binding.tvQuantity)
        cartProductItem.value = productItem
        cartProductItem.ratingCount = viewModel.product.rating_count
        cartProductItem.averageRating = viewModel.product.average_rating?:""
        cartProductItem.onSale = productItem.on_sale
        cartProductItem.originalProduct = viewModel.product
        // Names are joined with ", ", and each is followed by two spaces; Color and Size give
        // "Color  , Size  ". The summary is stored only for variable products that have visible
        // attributes.
        val attributename = viewModel.getVisibleAttributes()
       val attributesString =  attributename.joinToString(", ") {
            "${it.name}  "

        }
        if (attributename.isNotEmpty()  && isVariableProduct)  {
            cartProductItem.attributes =  attributesString
        }


        ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
        sharedViewModel.updateCartProducts()
        cartSharedViewModel.refreshCartProducts(true)
        // addProductRedirection comes from the cart-redirect store setting read in onViewCreated.
        if(addProductRedirection) {
            ViewUtils.openCartScreen(this@ProductDetailsFragment , defaultData, settingsData)

        }else {
            showBottomSheet()
        }
        cartSharedViewModel.setCartQuantity(requireContext())
        // Once the item is added, the add button is hidden and the quantity stepper is shown in
        // its place.
        ViewUtils.gone(binding.btnAddCart)
        val backgroundColor = AMSThemeColorUtils.getButtonBackColor(null)
        if (!isInAppProduct) {
            binding.acvAddCartBackground.createBackgroundButton(backgroundColor)
        }
        ViewUtils.show(binding.rlCartCount)



    }

    /**
     * Maps the list item back to its Value by id. Nothing happens when no related product has that
     * id.
     */
    override fun openProductDetails(item: AMSPostListValue) {
        val productid = productList.filter { it.id.toString() ==  item.itemId }
        if (ViewUtils.hasData(productid)) {
            openProductDetails(productid.get(0),item.itemId?.toLong()?:0);
        }
    }

    /**
     * Opens a product from the related list either as a new detail screen or, when the web-view
     * interface setting is on and the product has a permalink, as a web page. For the native
     * screen the product is stored in ApiData first, because the new screen reads its selected
     * product from there in onViewCreated.
     */
    private fun openProductDetails(product: Value, id: Long) {
          val webInterface = ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool

            // When the setting is absent, the native detail screen is always used.
            if (webInterface == null) {
                    ApiData.getInstance().setSelectedProduct(requireContext(), product)
                    val fragment = ProductDetailsFragment()
                    val args = Bundle()
                    args.putLong("product_id", id)
                    fragment.arguments = args
                    addFragment(fragment)
            } else {
                // Nothing is opened when the setting cannot be read again
                ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { enabled ->
                    if (ViewUtils.isEnabled(enabled) && product.permalink?.isNotEmpty() == true) {
                        // The web page is used only when the setting is enabled and the permalink
                        // is non-empty; otherwise the native screen opens.
                        val fragment = CustomWebFragment()
                        val args = Bundle()
                        args.putString("url", product.permalink)
                        fragment.arguments = args
                        addFragment(fragment)
                        return
                    }
                    ApiData.getInstance().setSelectedProduct(requireContext(), product)
                    val fragment = ProductDetailsFragment()
                    val args = Bundle()
                    args.putLong("product_id", id)
                    fragment.arguments = args
                    addFragment(fragment)
                }
            }
    }

    /**
     * Expects the item to be among the loaded related products, because get(0) needs at least one
     * match.
     */
    override fun addToCart(item: AMSPostListValue, quantity: Int) {
        val productid = productList.filter { it.id.toString() ==  item.itemId }
        addRelatedProductToCart(productid.get(0),quantity)
    }

    /**
     * Passes straight through to the listener interface's default implementation.
     */
    override fun onItemClickedPageDetail(
        value: AMSPostListValue,
        isFromDeeplink: Boolean,
        targetId: Int
    ) {
        super.onItemClickedPageDetail(value, isFromDeeplink, targetId)
    }

    /**
     * Opens only when exactly one related product has the id. The id string must parse as a Long
     * for the !! to hold.
     */
    override fun onItemClickedPageDetail(itemId: AMSPostListValue) {
        val productid = productList.filter { it.id.toString() ==  itemId.itemId }
        if (ViewUtils.hasData(productid) && productid.size == 1) {
            openProductDetails(productid.get(0),itemId.itemId?.toLong()!!);
        }
    }

    /**
     * Lists the product's visible attributes followed by its custom fields as name and value
     * blocks. Each label and value is passed through the language model and redrawn when its
     * translation arrives.
     */
    @Composable
    private fun CreateAdditionalInfoLayout(value: Value) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            verticalArrangement =  Arrangement.Top
        ) {

            // When this setting is enabled, each option goes on its own line. Otherwise options
            // are joined with ", " on one line, for example "Red, Blue".
            val showAsList = defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page

            val isListView = ViewUtils.isEnabled(showAsList)

            // Build a combined list
            val combinedList = mutableListOf<CommonAttributeData>()

            // 1. Add attributes
            value.attributes?.forEach { attr ->
                if (attr.visible) {
                    // The cast expects options to be an ArrayList; any other list type throws
                    // ClassCastException here.
                    combinedList.add(
                        CommonAttributeData(
                            name = attr.name.toString(),
                            options = attr.options as ArrayList<String>
                        )
                    )
                }
            }

            // 2. Add ACF fields (skip labels starting with an underscore)
            val acfFiltered = value.ams_acf?.filter { acf ->
                !acf.label.startsWith("_") &&
                        (
                                (acf.value is Int) ||
                                        (acf.value is String && acf.value.trim().isNotEmpty())
                                )
            }

            // Fields are kept when the label does not start with an underscore and the value is an
            // Int or a non-blank String. For example, a label "Weight" with value 3 shows "3".
            acfFiltered?.forEach { acf ->
                combinedList.add(
                    CommonAttributeData(
                        name = acf.label,
                        options = arrayListOf(acf.value.toString())
                    )
                )
            }

            // Render UI
            combinedList.forEach { item ->
                Column(
                    modifier = Modifier.padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Name / Label
                    var txtName by remember { mutableStateOf(item.name) }
                    // The call is made on every recomposition, and remember keeps the translated
                    // text across recompositions.
                    AMSLanguageUtils.downloadLanguageModel(item.name) { textResult -> txtName = textResult }
                    Text(
                        text = txtName,
                        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                    )

                    // An attribute with no options shows its name only.
                    if (ViewUtils.hasData(item.options)) {
                        if (isListView) {
                            // Only the first option line has no top padding; later ones are spaced
                            // 5 dp apart.
                            item.options!!.forEachIndexed { index, option ->
                                var txtOption by remember { mutableStateOf(option) }
                                AMSLanguageUtils.downloadLanguageModel(option) { textResult -> txtOption = textResult }
                                Text(
                                    text = txtOption,
                                    modifier = Modifier.padding(
                                        start = 0.dp,
                                        top = if (index == 0) 0.dp else 5.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ),
                                    color = itemSecondaryColor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                )
                            }
                        } else {
                            // Joined form used when the list setting is off; for example, options
                            // S and M show "S, M".
                            val joined = item.options!!.joinToString(", ") { it }
                            var txtJoined by remember { mutableStateOf(joined) }
                            AMSLanguageUtils.downloadLanguageModel(joined) { textResult -> txtJoined = textResult }
                            Text(
                                text = txtJoined,
                                color = itemSecondaryColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                            )
                        }
                    }
                }
            }

        }
    }

    /**
     * Draws one attribute's options as chips in a wrapping row. Options in the view model's
     * available set can be tapped: tapping the selected one clears it, and tapping another selects
     * it and replaces any earlier choice for that attribute. Options outside the set are drawn
     * with faded text and a tap on them changes nothing.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun CreateVariationRow(att : Attribute) {
        Box(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 3.3.dp),
        ) {// variations row..
            FlowRow(
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                // Starts from the attribute's defaultSelectedValue, which showVariationsData fills
                // from the passed or default attributes.
                val selected = remember {
                    mutableStateOf(att.defaultSelectedValue)
                }
                val options = att.options
                for(i in options){
                    // Option values still available for this attribute name, as computed by the
                    // view model; a null set counts as not containing the option.
                    val setOptions = viewModel.getOptions(att.name.toString())
                    val isInSet = setOptions?.contains(i) == true
                    // The selected available option gets the reversed colour as its fill. Every
                    // other option, available or not, keeps the normal background.
                    var colour = if(isInSet) {
                        if (selected.value.isEmpty() || selected.value != i)
                            backColor
                        else
                            reverseTextCol
                    } else
                        backColor
                    Column(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 6.7.dp, end = 6.7.dp, bottom = 0.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, itemBorderColor, RoundedCornerShape(5.dp))
                            .background(colour)
                            .clickable {
                                // Deselect path: drops the pair, clears the stored default and
                                // returns the pager to the product's own images from the first
                                // one.
                                if (colour == reverseTextCol) {
                                    viewModel.selectedVariationsList.remove(
                                        Pair(att.name.toString(), i)
                                    )
                                    colour = backColor
                                    selected.value = ""
                                    att.defaultSelectedValue = ""
                                    // Refreshing the adapter redraws all rows, because each row's
                                    // available set depends on every current selection.
                                    variationAdapter?.refreshAdapter(viewModel.product.attributes!!)
                                    try {
                                        adapter.onImagesUpdate(viewModel.product.images ?: ArrayList())
                                        binding.viewPager.post {
                                            binding.viewPager.setCurrentItem(0, true)
                                        }
                                        sharedViewModel.setImageDetails(
                                            ProductDetailsImageModel(0, viewModel.product.images ?: ArrayList())
                                        )
                                    } catch (e: Exception) {
                                        Sentry.captureException(e)
                                        e.printStackTrace()
                                    }

                                } else if (isInSet) {
                                    selected.value = i
                                    att.defaultSelectedValue = i
                                    val item = viewModel.selectedVariationsList.filter { filterItem -> filterItem.first == att.name.toString() }
                                    if (item.isNotEmpty())
                                        viewModel.selectedVariationsList.remove(item[0])

                                    viewModel.selectedVariationsList.add(
                                        Pair(att.name.toString(), i)
                                    )
                                    variationAdapter?.refreshAdapter(viewModel.product.attributes!!)

                                    // Once every visible attribute has a choice, the third element
                                    // of the result (the chosen pairs) drives the lookup of the
                                    // matching variation.
                                    val filledResult = viewModel.allVariationFieldsFilled(requireContext())
                                    if(filledResult.first) { //all the variations are selected by the user
                                        getIdOfParticularVariation(0, filledResult.third, viewModel.arrayOfAttributes)
                                    }
                                }
                            },
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Text colour follows the same three cases as the fill, so a selected chip
                        // shows background-coloured text on the reversed fill and an unavailable
                        // one shows faded text.
                        val colorItem = if(isInSet) {
                            if (selected.value.isEmpty() || selected.value != i)
                                itemPrimaryColor
                            else
                                backColor
                        } else
                            itemSecondary2Color
                        val text = remember {
                            mutableStateOf(i)
                        }
                        val textValue = text.value
                        // Translation replaces the text state when it arrives; the untranslated
                        // value shows until then.
                        AMSLanguageUtils.downloadLanguageModel(textValue) {
                            text.value = it
                        }
                        Text(
                            text = text.value,
                            modifier = Modifier
                                .padding(
                                    horizontal = 19.dp,
                                    vertical = 7.dp
                                ),
                            fontFamily = font,
                            fontWeight = FontWeight.Medium,
                            color = colorItem,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }

	/**
	 * Sets the cart quantity of a related product. Zero removes it, an existing entry (matched by
	 * the id of its stored Value) gets the new count, and otherwise a new entry is built from the
	 * product data with zero reward points.
	 */
	private fun addRelatedProductToCart(productItem: Value, quantity: Int, ) {
		var productId = -1
		// Get the index of the product in the cart
		for ((index, item) in ApiData.getInstance().getCartProducts(requireContext()).withIndex()) {
			val cartItemId = item.value?.id
			if (cartItemId == productItem.id) {
				productId = index
				break
			}
		}
		if (quantity == 0) {
			ApiData.getInstance().removeCartProduct(requireContext(), productId)
		} else {
			// A non-negative index means the product is already in the cart, so only its quantity
			// changes.
			if (productId >= 0) {
				// Update existing cart product quantity
				ApiData.getInstance().setCartQuantityWithId(requireContext(), productItem.id, quantity.toString())
			} else {
				val cartProductItem = CartProductItem()
				val defaultData = ApiData.getInstance().getDefaultData(requireContext())
				val settingsData = ApiData.getInstance().getSettingsData(requireContext())
				val priceData = Utils.getPrice(productItem, defaultData)
				cartProductItem.name = productItem.name.toString()
				cartProductItem.oldPrice = AMSViewUtils.changePriceText(defaultData, Utils, priceData.first, settingsData)
				cartProductItem.price = AMSViewUtils.changePriceText(defaultData, Utils, priceData.second, settingsData)
				cartProductItem.quantity = quantity.toString()
				// Uses the first image's medium size, or an empty url when the product has no
				// images.
				if (ViewUtils.hasData(productItem.images)) {
					cartProductItem.imageUrl = productItem.images?.get(0)?.medium ?: ""
				} else {
					cartProductItem.imageUrl = ""
				}
				cartProductItem.id = productItem.id
				cartProductItem.points = 0.0
				cartProductItem.stockStatus = productItem.stock_status
				cartProductItem.value = productItem
				cartProductItem.onSale = productItem.on_sale
				cartProductItem.originalProduct = productItem

                ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
			}
		}
		// An observer is registered on the shared cartProduct on each call. Its result updates the
		// cart badge through addRelatedProductToCartResult.
		sharedViewModel.cartProduct.observe(viewLifecycleOwner) { addRelatedProductToCartResult(it) }
		cartSharedViewModel.setCartQuantity(requireContext())
		cartSharedViewModel.refreshCartProducts(true)
	}

	/**
	 * Updates the cart badge from the number of cart entries, not from the sum of their
	 * quantities, and hides it when the cart is empty. The hosting activity is cast to
	 * HomeActivity.
	 */
	private fun addRelatedProductToCartResult(isAdded: Boolean) {
		if (isAdded) {
			// Get the updated count of cart products
			val size = ApiData.getInstance().getCartProducts(requireContext()).size
			if (size == 0) {
				(activity as HomeActivity).setCartCount()
				ViewUtils.gone(binding.tvCartCount)
			} else {
				(activity as HomeActivity).setCartCount()
				ViewUtils.show(binding.tvCartCount)
				binding.tvCartCount.text = "$size"
			}
		}
	}

	/**
	 * Applies the downloaded heading typeface to the title, reviews heading and prices, and the
	 * paragraph typeface to the smaller text views and the add button. Nothing changes unless
	 * dynamic fonts are on, and each group is skipped when its typeface is missing.
	 */
	private fun applyDynamicFontsToAllTextElements() {
		val utils = AMSFontUtils
		if (utils.hasDynamicFonts) {
			if (utils.currentHeadingTypeface != null) {
				binding.tvProductTitle.typeface = utils.currentHeadingTypeface!!
				binding.tvCustomerReviews.typeface = utils.currentHeadingTypeface!!
				binding.tvNewPrice.typeface = utils.currentHeadingTypeface!!
				binding.tvOldPrice.typeface = utils.currentHeadingTypeface!!
			}
			if (utils.currentParagraphTypeface != null) {
				binding.tvRating.typeface = utils.currentParagraphTypeface!!
				binding.tvReviews.typeface = utils.currentParagraphTypeface!!
				binding.tvDiscountPercentage.typeface = utils.currentParagraphTypeface!!
				binding.tvQuantity.typeface = utils.currentParagraphTypeface!!
				binding.tvSkuLabel.typeface = utils.currentParagraphTypeface!!
				binding.tvSkuValue.typeface = utils.currentParagraphTypeface!!
				binding.tvRewards.typeface = utils.currentParagraphTypeface!!
				binding.tvTotalRating.typeface = utils.currentParagraphTypeface!!
				binding.tvWriteReview.typeface = utils.currentParagraphTypeface!!
				binding.tvProductQuantity.typeface = utils.currentParagraphTypeface!!
				binding.btnAddCart.typeface = utils.currentParagraphTypeface!!
				binding.tvInApp.typeface = utils.currentParagraphTypeface!!
			}
		}
	}

	/**
	 * Keeps the title bar's wishlist icon in step with the floating one.
	 */
	private fun changeTitleBarWishListIcon(isAdded: Boolean) {
		binding.amsTitleBar.overrideWishlistIcon(isAdded)
	}

	/**
	 * Suspends until the billing client answers, then resumes with true when any in-app purchase
	 * lists the id among its products. Only the purchase list is inspected, and an empty list
	 * resumes with false.
	 */
	suspend fun checkIfProductPurchased(id: String): Boolean = suspendCancellableCoroutine { continuation ->
		val billingClient = (getApplication() as BaseApplication).billingClient
		billingClient.queryPurchasesAsync(
			QueryPurchasesParams.newBuilder().setProductType("inapp").build()
		) { _, purchases ->
			// Resumes with whether one of the purchases holds the product
			continuation.resume(purchases.any { it.products.contains(id) })
		}
	}

	/**
	 * Asks the billing client for one in-app product and reports a pair. The first value is true
	 * only when the query succeeded and the id was among the returned products; the second value
	 * is those details, or null.
	 */
	private fun checkRelatedIAPProducts(id: String, isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit) {
		val productList = listOf(
			QueryProductDetailsParams.Product.newBuilder()
				.setProductId(id)
				.setProductType("inapp")
				.build()
		)
		val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
		(getApplication() as BaseApplication).billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
			// Reports whether the product can be bought, together with its details
			val productDetails = productDetailsList.firstOrNull { it.productId == id }
			isAvailable(
				Pair(
					billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetails != null,
					productDetails
				)
			)
		}
	}

    // Handles the product details query result for related in-app products.
    private fun onRelatedIAPProductDetails(
        callback: (Pair<Boolean, ProductDetails?>) -> Unit,
        productId: String,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // A failed query or an empty list reports false once. Otherwise the callback runs once per
        // returned product on the lifecycle scope, and it is true only for the product with the
        // requested id.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList.isEmpty()) {
                callback(Pair(false, null))
            } else {
                for (productDetails in productDetailsList) {
                    lifecycleScope.launch {
                        callback(Pair(productDetails.productId == productId, productDetails))
                    }
                }
            }
        } else {
            callback(Pair(false, null))
        }
    }

    /**
     * Builds the order body for an in-app purchase and posts it with the saved login token.
     * Billing fields come from the locally saved address, or from the profile's billing when none
     * is saved, and only non-empty fields are sent. The order has a single line item of quantity
     * one and is marked completed.
     */
    fun createOrder(productId: String?, productDetails: ProductDetails) {
        val dataMap = HashMap<String, Any?>()
        val billingMap = HashMap<String, Any?>()

        val lineItemList = ArrayList<Any?>()

        // The endpoint is read with !!, so a missing in-app order endpoint throws before anything
        // is sent.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val wooEndpoint =
            defaultData.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!

        var paymentMethod = ApiData.getInstance().getPaymentMethod(requireContext())

        var billing = ApiData.getInstance().getLocalBillingData(requireContext())

        // Falls back to the profile's billing data when no local billing address was saved.
        if (billing == null)
            billing = ApiData.getInstance().getUserProfileData(requireContext())?.billing

        // Each field is copied only when it is present and non-empty, so the billing map may end
        // up with no entries.
        if (!billing?.address_1.isNullOrEmpty()) {
            billingMap["address_1"] = billing?.address_1!!
        }
        if (!billing?.address_2.isNullOrEmpty()) {
            billingMap["address_2"] = billing?.address_2!!
        }
        if (!billing?.city.isNullOrEmpty()) {
            billingMap["city"] = billing?.city!!
        }
        if (!billing?.company.isNullOrEmpty()) {
            billingMap["company"] = billing?.company!!
        }
        if (!billing?.country.isNullOrEmpty()) {
            billingMap["country"] = billing?.country!!
        }
        if (!billing?.first_name.isNullOrEmpty()) {
            billingMap["first_name"] = billing?.first_name!!
        }
        if (!billing?.last_name.isNullOrEmpty()) {
            billingMap["last_name"] = billing?.last_name!!
        }
        if (!billing?.postcode.isNullOrEmpty()) {
            billingMap["postcode"] = billing?.postcode!!
        }
        if (!billing?.state.isNullOrEmpty()) {
            billingMap["state"] = billing?.state!!
        }
        if (!billing?.phone.isNullOrEmpty()) {
            billingMap["phone"] = billing?.phone!!
        }
        if (!billing?.email.isNullOrEmpty()) {
            billingMap["email"] = billing?.email!!
        }

        val lineItems = HashMap<String, Any?>()
        lineItems["product_id"] = productId ?: ""
        lineItems["quantity"] = 1

        lineItemList.add(lineItems)

        dataMap["appAccountToken"] = UUID

        dataMap["product_id"] = productId ?: ""
        dataMap["customer_id"] = defaultData.user_id.toString()
        dataMap["payment_method"] = paymentMethod?.id ?: ""
        dataMap["payment_method_title"] = paymentMethod?.method_title ?: ""
        val offerDetails = productDetails.oneTimePurchaseOfferDetails
        // The price in micros is divided by one million; for example, 1,990,000 micros becomes
        // 1.99. The amount is 0.0 when the product has no one-time offer.
        dataMap["amount"] = offerDetails?.let { it.priceAmountMicros / 1E6 } ?: 0.0
        dataMap["currency"] = offerDetails?.priceCurrencyCode ?: ""
        dataMap["billing"] = billingMap
        dataMap["line_items"] = lineItemList
        dataMap["coupon_lines"] = ArrayList<Any?>()
        dataMap["status"] = "completed"

        val iapMetaDataMap = HashMap<String, Any?>()
        val iapMetaDataList = ArrayList<Any?>()
        iapMetaDataMap["key"] = "ams_iap_charged_amount"
        // The store-formatted price string is kept as order metadata alongside the numeric amount.
        iapMetaDataMap["value"] = offerDetails?.formattedPrice ?: ""
        iapMetaDataList.add(iapMetaDataMap)
        dataMap["meta_data"] = iapMetaDataList

        val loginData = ApiData.getInstance().getLoginData(requireContext())

        // The Authorization value is token type and access token joined by a space, such as
        // "Bearer abc". With no login data, both parts read as the text null.
        viewModel.createOrder(
            wooEndpoint, dataMap,
            loginData?.token_type + " " + loginData?.access_token
        )
        // Stored so that applyProductDetailResource can start the purchase flow with these
        // details.
        this.productDetail = productDetails
    }

    /**
     * Prepares a web view for an HTML description. It strips bracketed shortcodes, wraps the rest
     * with a style block and a viewport, and loads it through loadHTMLContent. The touch listener
     * returns true for move events, so the web view does not act on drags itself.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(webView: WebView, blogContent: String) {

        // Consume move events inside the web view
        webView.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }

        val displayMetrics = webView.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The viewport width is a third of the screen width minus ten pixels; for example, a 1080
        // px wide screen gives "350px".
        val maxw = (width / 3 - 10)
        var temp: String = ""

        // Drop everything enclosed in square brackets (shortcodes)
        var square: Int = 0
        // Counts bracket depth and keeps characters only at depth zero, so "Size [note]M" becomes
        // "Size M" and nested brackets are dropped whole. The bracket characters themselves are
        // never kept, and after a lone "]" the depth is below zero, so text is dropped until a
        // later "[" brings it back to zero.
        for (element in blogContent) {
            if (element == '[') {
                square++
            } else if (element == ']') {
                square--
            } else {
                if (square == 0)
                    temp += element
            }
        }

        val fontsUrl: String = AMSFontUtils.getCssFontUrl(false)
        val textColor = AMSThemeColorUtils.getPageDetailTextHtmlColor()

        // Inline CSS that registers the font at fontsUrl, caps media, divs and tables at the page
        // width, and sets a 14px body font in the theme text colour on a transparent background.
        val style = "<style>\n" +
                "                                                @font-face\n" +
                "                                                {\n" +
                "                                                    font-family: 'outfit_regular';\n" +
                "                                                    src: local('outfit_regular'),url('" + fontsUrl + "') format('opentype');\n" +
                "                                                    font-weight: normal;\n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                a\n" +
                "                                                {\n" +
                "                                                    text-decoration:none !important;\n" +
                "                                                    color:blue !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                img\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                image\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "background-color: transparent;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                object\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                video\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                div\n" +
                "                                                {\n" +
                "                                                    max-width:  100% !important;;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                table\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                tbody\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                td\n" +
                "                                                {\n" +
                "                                                    max-width: 100% !important;\n" +
                "                                                    height: auto;\n" +
                "                                                }\n" +
                "                                                iframe\n" +
                "                                                {\n" +
                "                                                    max-width: 100%;\n" +
                "                                                    width:100% !important;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                \n" +
                "                                                body\n" +
                "                                                {\n" +
                "                                                    font-family:outfit_regular !important;font-size:14px !important;color: $textColor;background-color: transparent;\n" +
                "                                                    font-weight: normal !important;\n" +
                "                                                    letter-spacing: normal !important;\n" +
                "                                                    margin: 0;\n" +
                "                                                    \n" +
                "                                                }\n" +
                "                                                </style>"

        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // A transparent background lets the block colour behind the web view show through.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)

        loadHTMLContent(temp, style, webView, "${maxw}px")
    }

    /**
     * Total number of units in the cart, summing each entry's quantity string; entries "2" and "3"
     * give 5. A quantity that does not parse as an Int throws NumberFormatException.
     */
    private val cartCount: Int
        get() {
            return ApiData.getInstance().getCartProducts(requireContext()).sumOf { cartProducts ->
                cartProducts.quantity.toInt()
            }
        }

    // Handles the result of the in-app product lookup on the lifecycle scope.
    fun onIAPProductsResult(
        checkRelated: Boolean,
        productId: String,
        callback: (Pair<Boolean, ProductDetails?>) -> Unit,
        result: Pair<Boolean, ProductDetails?>
    ) {
        // lifecycleScope runs on the main thread, so the callback may touch views.
        lifecycleScope.launch {
            callback(result)
        }
    }

    // Narrows the variations down one selected attribute at a time, then applies the matching variation.
    private fun getIdOfParticularVariation(
        index: Int,
        selectedOptions: ArrayList<Pair<String, String>>,
        mainList: ArrayList<HashMap<String, Any>>
    ) {
        // Recursion ends once every selected pair has been applied, and the first surviving row is
        // the match. For example, with pairs (Color, Red) and (Size, M), the rows are first cut to
        // those with Color=Red, then to those that also have Size=M, and the "ID" of the first
        // remaining row picks the variation.
        if (index >= selectedOptions.size) {
            if (mainList.isNotEmpty()) {
                // The row's "ID" must be a Long equal to a loaded variation's id; anything else
                // matches nothing and the screen stays as it was.
                val matchedVariations = variationsList.filter { variation ->
                    val variationId = mainList[0]["ID"]
                    variationId is Long && variation.id == variationId
                }
                if (matchedVariations.isNotEmpty()) {
                    // An existing non-zero parent id is kept; otherwise the current id becomes the
                    // parent. Later selections therefore keep pointing at the main product, while
                    // the product id becomes the variation id used by the cart and wishlist code.
                    viewModel.product.parent_id =
                        if (viewModel.product.parent_id != null && viewModel.product.parent_id != 0L) {
                            viewModel.product.parent_id
                        } else {
                            viewModel.product.id
                        }
                    viewModel.product.id = matchedVariations[0].id
                    viewModel.product.price = matchedVariations[0].price
                    viewModel.product.ams_price_to_display = matchedVariations[0].ams_price_to_display
                    // Posted so the reset to the first page runs after the pager has handled any
                    // pending layout or adapter change.
                    binding.viewPager.post {
                        binding.viewPager.currentItem = 0
                    }
                    inflateVariationDetails(matchedVariations[0])
                }
            }
            return
        }
        val attributeName = selectedOptions[index].first
        val attributeValue = selectedOptions[index].second
        // A row survives when it has the attribute name as a key with exactly the selected value;
        // the comparison is case-sensitive.
        val filteredList = mainList.filterTo(ArrayList()) { variation ->
            var matches = false
            for ((key, value) in variation) {
                if (key == attributeName && value == attributeValue) {
                    matches = true
                }
            }
            matches
        }
        // Logs the rows left after each step.
        ViewUtils.printLog(this, "Iteration $index: $filteredList")
        getIdOfParticularVariation(index + 1, selectedOptions, filteredList)
    }

    companion object {
        /**
         * Smooth-scrolls the image pager. Callers use it inside a post, so the adapter update
         * lands first.
         */
        private fun setViewPagerPosition(fragment: ProductDetailsFragment, position: Int) {
            fragment.binding.viewPager.setCurrentItem(position, true)
        }

        private fun moveViewPagerToFirst(fragment: ProductDetailsFragment) {
            fragment.binding.viewPager.setCurrentItem(0, true)
        }

        // Moves the pager to the variation's image, or puts that image in front when the product doesn't have it
        fun updateVariationImages(
            imageList: List<Value>,
            productDetailsFragment: ProductDetailsFragment
        ) {
            // Only the first entry of the list is read, and first() throws on an empty list. A
            // missing image id gives -1, which leaves the pager as it is.
            val variationImage = imageList.first().image
            val variationImageId = variationImage?.id ?: -1L

            variationImageId.takeIf { it != -1L }?.let {
                val images = productDetailsFragment.viewModel.product.images ?: return@let
                var imageFound = false

                // For example, with product images 10, 11 and 12 and variation image 12, the pager
                // moves to index 2.
                for ((index, image) in images.withIndex()) {
                    if (image.id == variationImageId) {
                        imageFound = true
                        try {
                            productDetailsFragment.adapter.onImagesUpdate(images)
                            productDetailsFragment.binding.viewPager.post {
                                setViewPagerPosition(productDetailsFragment, index)
                            }
                            // The gallery details always start at index 0 here, whatever page the
                            // pager moved to.
                            productDetailsFragment.sharedViewModel.setImageDetails(
                                ProductDetailsImageModel(0, images)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        break
                    }
                }

                val variationImageObject = imageList.first().image
                // For example, a variation image 99 that is not among 10, 11 and 12 gives a copied
                // list 99, 10, 11, 12, and the pager goes to its first page. The view model's own
                // image list is left unchanged.
                if (!imageFound && variationImageObject != null) {
                    val mutableImages = ArrayList(images)
                    val newImage = Image(
                        alt = variationImageObject.alt,
                        date_created = variationImageObject.date_created,
                        date_created_gmt = variationImageObject.date_created_gmt,
                        date_modified = variationImageObject.date_modified,
                        date_modified_gmt = variationImageObject.date_modified_gmt,
                        id = variationImageObject.id,
                        name = variationImageObject.name,
                        src = variationImageObject.src,
                        variation = variationImageObject.src
                    )

                    mutableImages.add(0, newImage)

                    productDetailsFragment.adapter.onImagesUpdate(mutableImages)
                    productDetailsFragment.binding.viewPager.post {
                        moveViewPagerToFirst(productDetailsFragment)
                    }
                    productDetailsFragment.sharedViewModel.setImageDetails(
                        ProductDetailsImageModel(0, mutableImages)
                    )
                }
            }
        }
        /**
         * Passes the value to the callback unchanged.
         */
        private fun wishlistClickedTrue(function: (Boolean) -> Unit, boolean: Boolean){
            function(boolean)
        }

        /**
         * Passes the value to the callback unchanged.
         */
        private fun wishlistClickedFalse(function: (Boolean) -> Unit, boolean: Boolean){
            function(boolean)
        }

    
}

    /**
     * Requests up to 100 variations of the current product and shows the placeholder until
     * onVariationsLoaded runs. Offline, nothing is requested and no placeholder appears.
     */
    private fun getProductVariations() {
        if (Utils.isOnline(requireContext())) {
            showVariationShimmer()
            viewModel.getProductVariations(
                "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}/" +
                        "${viewModel.product.id}/variations?per_page=100"
            )
        }
    }

    /**
     * Loads the points settings; the result reaches observeCalculatedRewardPoints through
     * rewardsData.
     */
    private fun getPointsAndRewards() {
        if (Utils.isOnline(requireContext())) {
            viewModel.getPointsAndRewards(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)
        }
    }

    /**
     * Asks for three reviews of the given product id. Offline it does nothing, and the endpoint is
     * read with !!.
     */
    private fun getProductReviews(id: Long) {
        if (Utils.isOnline(requireContext())) {
            val params: HashMap<String, Any> = HashMap()
            params["per_page"] = 3
            params["product_id"] = id
            viewModel.getProductReviews(
                defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!, params
            )
        }
    }

    /**
     * The timestamp query value makes every request url different from the one before.
     */
    private fun getProductDetails(id: Long) {
        if (Utils.isOnline(requireContext())) {
            viewModel.getProductDetails(
                "${defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!}/" +
                        "$id?timestamp=${System.currentTimeMillis()}"
            )
        }
    }

    /**
     * Loads the related products listed by id. The ids are joined with commas, so 12, 34 and 56
     * give "12,34,56", and are sent as the include filter; the result reaches onResourceLoaded.
     */
    private fun getRelatedProducts(id: List<Long>) {
        ViewUtils.gone(binding.productsView)
        ViewUtils.show(binding.rvRelatedProducts)

        var str = ""
        id.forEachIndexed { i, item ->
            str += (item)
            if (i!=(id.size-1)){
                str+=(",")
            }
        }

        if (Utils.isOnline(requireContext())) {
            // The placeholder shapes follow the listing page's image shape and ratio settings.
            binding.shimmerRelatedProducts.apply {
                ViewUtils.show(this)
                setContent {
                    AMSShimmerCompose.ProductListDetailsShimmer(
                        false,
                        defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                        defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()
                    )
                }
            }

            // Only sent when online; offline, the list is shown empty and no placeholder appears.
            viewModel.getRelatedProducts(
                "${defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!}?include=${str}"
            )
        }
    }

    /*
    Loads the related products of the product's categories into a paged list

     */
    private fun getRelatedProductsPagination(isFeatured: Boolean) {

        // The related list replaces the products view for the paged variant.
        binding.productsView.gone()
        binding.rvRelatedProducts.show()

        val api = ApiData.getInstance().getSettingsData(requireContext())
        val (orderBy, order) = Utils.getOrderBy(api)


        // Copies the review and rating flags into the view model for the paging source. They are
        // only ever turned on here, never off.
        settingsData?.let {
            if (it.filter {
                    it.id == "woocommerce_enable_review_rating"
                }.isNotEmpty()) {
                if (it.filter {
                        it.id == "woocommerce_enable_review_rating"
                    }[0].value == "yes") {
                    viewModel.enableRating = true
                }
            }

            if (it.filter {
                    it.id == "woocommerce_enable_reviews"
                }.isNotEmpty()) {
                if (it.filter {
                        it.id == "woocommerce_enable_reviews"
                    }[0].value == "yes") {
                    viewModel.enableReviews = true
                }
            }
        }

        // Category ids and names are each joined with ", " and then url-encoded; for example, ids
        // 5 and 7 become "5%2C%207".
        val categoryIds = viewModel.product.categories?.joinToString(", ") { it.id.toString() } ?: ""
        val categoryTitles = viewModel.product.categories?.joinToString(", ") { it.name ?: "" } ?: ""

        var getRelatedProductsUrl =
            defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl

        getRelatedProductsUrl += "?category=${Uri.encode(categoryIds)}&category_title=${Uri.encode(categoryTitles)}&order=$order&orderby=$orderBy"
        // The featured filter is added when the detail page's filter setting is "featured".
        if (isFeatured) getRelatedProductsUrl += "&featured=true"

        val relatedProductPagingList = AMSRelatedProductsPagingAdapter(
            requireContext(), false, this,
            { productDetailItem, flagVisible, btnPosition ->
                onItemClickedPageDetail(productDetailItem, flagVisible, btnPosition)
            },
        )
        // The placeholder follows the refresh state: it is shown while loading and hidden once
        // loading finishes or fails.
        relatedProductPagingList.addLoadStateListener { combinedLoadStates ->
            when (combinedLoadStates.source.refresh) {
                is LoadState.Loading -> {
                    CommonUtils.showLogsError("Inside Load State Loading")
                    binding.shimmerRelatedProducts.show()
                    binding.shimmerRelatedProducts.setContent {
                        AMSShimmerCompose.ProductListDetailsShimmer(
                            false,
                            defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                            defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString(),
                        )
                    }
                }

                is LoadState.NotLoading -> {
                    binding.shimmerRelatedProducts.gone()
                }

                is LoadState.Error -> {
                    binding.shimmerRelatedProducts.gone()
                }
            }
        }

        try {

            // set grid layout manager
            binding.rvRelatedProducts.layoutManager = GridLayoutManager(requireContext(), 1)

            binding.rvRelatedProducts.adapter = relatedProductPagingList
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }

        // The page size of 20, the url, the default data and this listener are set on the view
        // model before listData is collected.
        val hashMap = HashMap<String, Any>()
        hashMap["limit"] = 20

        viewModel.queryMap = hashMap
        viewModel.defaultData = defaultData
        viewModel.url = getRelatedProductsUrl
        viewModel.listener = this
        if (Utils.isOnline(requireContext())) {
            binding.shimmerRelatedProducts.show()
            binding.shimmerRelatedProducts.setContent {
                AMSShimmerCompose.ProductListDetailsShimmer(
                    false,
                    defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString(),
                    defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString(),
                )
            }
            // Each call replaces the previous collector, which lives no longer than the view.
            relatedProductsJob?.cancel()
            relatedProductsJob = viewLifecycleOwner.lifecycleScope.launch {
                viewModel.listData.collect {
                    relatedProductPagingList.submitData(it)
                }
            }
        }
    }

    /**
     * Requests the profile with the token type and access token joined by a space. The profile
     * endpoint is read with !!.
     */
    private fun getUserProfile() {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getInstance().getLoginData(requireContext())
        val userProfileUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
        viewModel.getUserProfile(
            userProfileUrl!!,
            "${loginData?.token_type} ${loginData?.access_token}"
        )
    }

    /**
     * For a completed purchase, sends the package name, purchase token and product id for
     * verification and shows the success or failure screen from the result. Purchases in any other
     * state do nothing.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val productId = viewModel.product.id.toString()
            val packageName = requireContext().packageName
            val purchaseToken = purchase.purchaseToken
            val iapModel = IAPModel(packageName, purchaseToken, productId)
            val verifyProductId = viewModel.product.id.toString()
            if (!verifyProductId.isNullOrEmpty()) {
                viewModel.verifyIAPPurchase(
                    defaultData.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    iapModel
                )
            }
            // A new observer is added on each completed purchase. Any resource other than success
            // shows the failure screen.
            viewModel.verifyIAPPurchase.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Success) {
                    showStatusFragment(true)
                } else {
                    showStatusFragment(false)
                }
            }
        }
    }

    /**
     * Hides the page placeholder and keeps the title bar text hidden.
     */
    private fun hideShimmerLayout() {
        binding.shimmerComposeView.gone()
        binding.amsTitleBar.setTitleVisibility(View.GONE, false)
    }

    /**
     * Shows again the variation rows and cart buttons that showVariationShimmer hid.
     */
    private fun hideVariationsShimmer() {
        binding.shimmerVariations.gone()
        binding.rvVariations.show()
        binding.rlCartButtonsParent.show()
    }

    /**
     * Chooses the cart button's label, visibility and colour from the product's prices, type,
     * status, purchasability and stock. It then wires the add and stepper listeners and finally
     * sets the quantity field's editor action. isShowButton stays true only for buyable products
     * and for external products with a url.
     */
    @SuppressLint("SetTextI18n")
    private fun inflateCartButtons(details: Value) {
        // When all three prices are empty, the stepper is hidden and only external products with a
        // url keep an active button; everything else shows read more.
        val isNotLogin = details.price.isNullOrEmpty() && details.regular_price.isNullOrEmpty() && details.sale_price.isNullOrEmpty()
        var isShowButton = true
        if (isNotLogin) {
            isCartCountEnabled = false
            binding.rlCartCount.gone()
            if(viewModel.product.type=="external" && viewModel.product.external_url.isNotEmpty()){
                isShowButton = true
                if (!details.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.text = details.button_text
                }else{
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.buy_now),callback={
                        binding.btnAddCart.text = it
                    })
                }
            }else{
                if (details.type == "external") {
                    binding.btnAddCart.gone()
                } else {
                    if (!isInAppProduct)
                        binding.btnAddCart.show()
                }
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.read_more),callback={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            }
        } else {
            if (!isInAppProduct)
                binding.btnAddCart.show()
            // Purchasable may arrive as "1", 1 or true. Any other value or type counts as not
            // purchasable.
            val isPurchasable =
                if (details.purchasable is String) details.purchasable == "1" else if (details.purchasable is Int) details.purchasable == 1 else if(details.purchasable is Boolean)  details.purchasable as Boolean else false

            // External products with a url use the product's own button text, or a translated
            // buy-now label when that is empty.
            if (details.type == "external" && details.external_url.isNotEmpty()) {
                isShowButton = true
                if (!details.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.text = details.button_text
                }else{
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.buy_now),callback={
                        binding.btnAddCart.text = it
                    })
                }
            } else if (details.type == "external") {
                binding.btnAddCart.gone()
                binding.rlCartCount.gone()
                isCartCountEnabled = false
                isShowButton = false
            } else if (details.status == null) {
                binding.rlCartCount.gone()
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.read_more),callback={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            } else if (details.status != "publish") {
                isCartCountEnabled = true
                binding.rlCartCount.gone()
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.read_more),callback={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            } else if (!isPurchasable) {
                isCartCountEnabled = false
                binding.rlCartCount.gone()
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.read_more),callback={
                    binding.btnAddCart.text = it
                })
                isShowButton = false
            } else {

                // Out of stock shows the out-of-stock label on an inactive button.
                if (details.stock_status == "outofstock") {
                    binding.rlCartCount.gone()
                    isCartCountEnabled = false
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.out_of_stock),callback={
                        binding.btnAddCart.text = it
                    })
                    isShowButton = false
                } else {
                    // Sold-individually items disable the stepper. Other items allow it, though it
                    // stays hidden until something has been added.
                    if (viewModel.product.sold_individually) {
                        binding.rlCartCount.gone()
                        isCartCountEnabled = false
                        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.add_to_cart),callback={
                            binding.btnAddCart.text = it
                        })
                    } else {
                        binding.rlCartCount.gone()
                        isCartCountEnabled = true
                        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.add_to_cart),callback={
                            binding.btnAddCart.text = it
                        })
                    }
                }
            }
        }
        if (!isInAppProduct)
            binding.acvAddCartBackground.show()

        // Read with !!, so a missing login-module setting throws here. When the module is
        // disabled, the cart buttons are hidden entirely.
        val isLogin = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.isEnabled()
        if (isLogin!!) {
            isCartCountEnabled = false
            binding.rlCartButtons.gone()
        } else {
            // The click listener reads the same isShowButton, so a tap on a greyed button adds
            // nothing.
            if (isShowButton) {
                val color = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
                binding.acvAddCartBackground.createBackgroundButton(color)
            } else {
                // The inactive look uses a fixed grey background.
                binding.acvAddCartBackground.createBackgroundButton(ColorUtils.getCustomBackgroundColor("#bdc3c7"))
            }
        }
        binding.btnAddCart.setOnClickListener { onAddCartClick(isShowButton, this, details, it) }
        // The stepper listeners capture these details. A later call with a variation replaces them
        // with listeners for that variation.
        binding.llSubtractQuantity.setOnClickListener { onDecreaseQuantityClick(this, details, it) }
        binding.llAddQuantity.setOnClickListener { onIncreaseQuantityClick(this, details, it) }
        // Returns false in every case, so the view's default handling of the action still runs.
        binding.tvProductQuantity.setOnEditorActionListener { _, actionId, event ->
            val input = binding.tvProductQuantity.text?.toString()?.toIntOrNull() ?: 1
            val isEnterKey = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_DONE || isEnterKey) {
                if (input.toInt()<=1){
                    return@setOnEditorActionListener false
                }
            }
            false
        }
        // Runs last and sets a new editor-action listener. Because a TextView keeps only one such
        // listener, the one assigned just above is replaced.
        inflateCartButtons()
    }

    /**
     * Handles a tap on the add button; the first parameter receives isShowButton, and the tap does
     * nothing when it is false. Variable products need every visible attribute chosen, and
     * external products open their url in the in-app browser. Products with managed stock are
     * added only while the cart holds fewer units than the stock.
     */
    private fun onAddCartClick(
        isOutOfStock: Boolean,
        fragment: ProductDetailsFragment,
        productItem: Value,
        it: View
    ) {
        if (isOutOfStock) {
            if (isVariableProduct && viewModel.getVisibleAttributes().isNotEmpty()) {
                // first: whether every variation field is filled, second: the missing fields
                val allVariationFieldsFilled = viewModel.allVariationFieldsFilled(requireContext())
                // The first value says whether every variation field is filled; the second lists
                // the missing fields.
                if (allVariationFieldsFilled.first) {
                    if (viewModel.product.manage_stock is Boolean) {
                        val manageStock = viewModel.product.manage_stock as Boolean
                        if (manageStock) {
                            val productListItems = ApiData.instance.getCartProducts(requireContext())
                            val quantityCount = if (productItem.type != "simple") {
                                productListItems.filter {
                                    it.variationId == viewModel.product.id.toString()
                                }
                            } else {
                                productListItems.filter { it.id == viewModel.product.id }
                            }
                            // Units of this product or variation already in the cart, 0 when
                            // absent. For example, stock 5 with 5 in the cart shakes the button
                            // instead of adding.
                            val quantityItem = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else 0
                            val stockQuantity = viewModel.product.stock_quantity
                            if (quantityItem < (stockQuantity ?: 0)) {
                                tempQuantity = 1
                                binding.tvProductQuantity.setText("1")
                                // Added with quantity 1 from the field just set. viewModel.product
                                // is used, which carries the variation id after a variation
                                // lookup.
                                addToCart(viewModel.product)
                            } else {
                                val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                                binding.btnAddCart.startAnimation(shakeAnimation)
                            }
                        } else {
                            tempQuantity = 1
                            binding.tvProductQuantity.setText("1")
                            addToCart(productItem)
                        }
                    } else {
                        // Without a Boolean manage_stock value, the item is added without a stock
                        // check.
                        tempQuantity = 1
                        binding.tvProductQuantity.setText("1")
                        addToCart(productItem)
                    }
                } else {
                    // Shakes the button and tells the user which attributes are missing, or asks
                    // them to pick one when the missing list is empty.
                    val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                    binding.btnAddCart.startAnimation(shakeAnimation)
                    val messageId: String = if (allVariationFieldsFilled.second.isEmpty()) {
                        getString(R.string.error_message_select_one_attribute)
                    }
                    else {
                        getString(R.string.error_message_select_all)+allVariationFieldsFilled.second
                    }
                    messageId.downloadLanguageStaticModel {
                        fragment.showToastMessage(it)
                    }
                }
            }
            else if (viewModel.product.type == "external" && viewModel.product.external_url.isNotEmpty()) {
                // External products open their url in an in-app web screen instead of being added
                // to the cart.
                val frag = CustomWebFragment()
                val bundle = Bundle()
                bundle.putString("url", viewModel.product.external_url)
                frag.arguments = bundle
                fragment.addFragment(frag)
            } else {
                if (viewModel.product.manage_stock is Boolean) {
                    val manageStock = viewModel.product.manage_stock as Boolean
                    if (manageStock) {
                        val productListItems = ApiData.instance.getCartProducts(requireContext())

                        val quantityCount = if (productItem.type != "simple") {
                            productListItems.filter {
                                it.variationId == viewModel.product.id.toString()
                            }
                        } else {
                            productListItems.filter { it.id == viewModel.product.id }
                        }
                        val peQty = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else 0
                        val stockQuantity = viewModel.product.stock_quantity
                        // The same stock rule as for variations: add only while the cart holds
                        // fewer units than the stock, otherwise shake.
                        if (peQty < (stockQuantity ?: 0)) {
                            tempQuantity = 1
                            binding.tvProductQuantity.setText("1")
                            addToCart(viewModel.product)
                        } else {
                            val shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake)
                            binding.btnAddCart.startAnimation(shakeAnimation)
                        }
                    } else {
                        tempQuantity = 1
                        binding.tvProductQuantity.setText("1")
                        addToCart(productItem)
                    }
                } else {
                    tempQuantity = 1
                    binding.tvProductQuantity.setText("1")
                    addToCart(productItem)
                }
            }
        }
    }

    /**
     * Lowers the quantity by one and writes the lower count to the cart. For example, field 3 with
     * 3 in the cart gives field 2 and cart 2. Reaching 0 removes the entry and brings back the add
     * button.
     */
    private fun onDecreaseQuantityClick(
        fragment: ProductDetailsFragment,
        productItem: Value,
        it: View
    ) {
        fragment.hideKeyboard()
        // Moves the cursor to the end of the text.
        fragment.binding.tvProductQuantity.setSelection(fragment.binding.tvProductQuantity.text.toString().length)
        if (fragment.binding.tvProductQuantity.text.toString().isNotEmpty()) {
            var quantityNumber: Int = fragment.binding.tvProductQuantity.text.toString().toInt()
            if (quantityNumber > 0) {
                quantityNumber--
                fragment.binding.tvProductQuantity.setText(quantityNumber.toString())
                tempQuantity = quantityNumber
                val productListItems = ApiData.instance.getCartProducts(requireContext())
                val quantityCount = if (productItem.type != "simple") {
                    productListItems.filter { it.variationId == viewModel.product.id.toString() }
                } else {
                    productListItems.filter { it.id == viewModel.product.id }
                }
                // Prefers the cart's stored count over the field. When the product is not in the
                // cart, tempQuantity, already the lowered value, is used and lowered again.
                var quantity = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else tempQuantity
                quantity--
                fragment.addToCart(productItem, quantity)
            }

            // At zero, the add button returns unless the product is sold in-app, and the stepper
            // is hidden.
            if (quantityNumber == 0) {
                val colorModel = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
                if (!isInAppProduct) {
                    fragment.binding.acvAddCartBackground.createBackgroundButton(colorModel)
                    fragment.binding.btnAddCart.show()
                }
                fragment.binding.rlCartCount.gone()
            }
        } else {
            // An empty field is treated as 0: the add button returns, and the cart receives the
            // quantity it already holds for this product id.
            tempQuantity = 0
            fragment.binding.tvProductQuantity.setText("0")
            fragment.hideKeyboard()
            val colorModel = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
            if (!isInAppProduct) {
                fragment.binding.acvAddCartBackground.createBackgroundButton(colorModel)
                fragment.binding.btnAddCart.show()
            }
            fragment.binding.rlCartCount.gone()
            val quantity = ApiData.instance.getQuantityOfProductAddedInCart(requireContext(), viewModel.product.id)
            fragment.addToCart(productItem, quantity)
        }
    }

    /**
     * Raises the quantity by one. With managed stock it stops at the stock level; for example,
     * stock 3 with 2 in the cart and field 2 gives field 3 and cart 3, while 3 already in the cart
     * leaves everything unchanged.
     */
    private fun onIncreaseQuantityClick(
        fragment: ProductDetailsFragment,
        productItem: Value,
        it: View
    ) {
        hideKeyboard()
        if (viewModel.product.manage_stock is Boolean) {
            val manageStock = viewModel.product.manage_stock as Boolean
            if (manageStock) {
                val productListItems = ApiData.instance.getCartProducts(requireContext())
                val quantityCount = if (productItem.type != "simple") {
                    productListItems.filter { it.variationId == viewModel.product.id.toString() }
                } else {
                    productListItems.filter { it.id == viewModel.product.id }
                }
                var quantity = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else  tempQuantity
                var quantityNumber = if (binding.tvProductQuantity.text.toString().isNotEmpty()) binding.tvProductQuantity.text.toString().toInt() else 0
                val stockQuantity = viewModel.product.stock_quantity ?: 0
                // The check uses the cart count, or tempQuantity when the product is not in the
                // cart, rather than the field value.
                if (quantity+1 <= stockQuantity) {
                    quantityNumber++
                    binding.tvProductQuantity.setText(quantityNumber.toString())
                    tempQuantity = quantityNumber
                    // The cart is set to the larger of the new field value and the cart count plus
                    // one, so an increase never lowers the cart.
                    if (quantity < quantityNumber){
                        addToCart(productItem, quantityNumber)
                    } else {
                        addToCart(productItem, quantity+1)
                    }
                }
            } else {
                // Without stock management, the field and the cart count each go up by one
                // independently of each other.
                val productListItems = ApiData.instance.getCartProducts(requireContext())

                val quantityCount = if (productItem.type != "simple") {
                    productListItems.filter { it.variationId == viewModel.product.id.toString() }
                } else {
                    productListItems.filter { it.id == viewModel.product.id }
                }
                var quantity = if (quantityCount.hasData()) quantityCount.first().quantity.toInt() else  tempQuantity
                val quantityNumber = if (binding.tvProductQuantity.text.toString().isNotEmpty()) binding.tvProductQuantity.text.toString().toInt() else 0
                binding.tvProductQuantity.setText((quantityNumber + 1).toString())
                tempQuantity = (quantityNumber + 1)
                quantity++
                addToCart(productItem, quantity)
            }
        } else {
            // When manage_stock is not a Boolean, the cart quantity becomes the field value plus
            // one.
            val quantityNumber = if (binding.tvProductQuantity.text.toString().isNotEmpty()) binding.tvProductQuantity.text.toString().toInt() else 0
            binding.tvProductQuantity.setText((quantityNumber + 1).toString())
            tempQuantity = (quantityNumber + 1)
            addToCart(productItem, (quantityNumber + 1))
        }
    }

    /**
     * Add to cart button and quantity changer button
     */
    @SuppressLint("SetTextI18n")
    private fun inflateCartButtons() {
        // Handles a typed quantity when the keyboard's done action fires. An empty field or 0
        // clears the stepper, negative numbers show a warning, and other values set the cart
        // quantity, capped at the stock when stock is managed. It always returns false, leaving
        // the default action handling to the view.
        binding.tvProductQuantity.setOnEditorActionListener { _, actionId, _ ->
            val backColor: AMSColorModel = AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)

            // The add button's background is redrawn on every editor action, whatever the action
            // is.
            if (!isInAppProduct) { binding.acvAddCartBackground.createBackgroundButton(backColor) }
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val quantityTemp = ApiData.getInstance().getQuantityOfProductAddedInCart(requireContext() , viewModel.product.id)
                if (binding.tvProductQuantity.text.toString().isEmpty()) {
                    binding.tvProductQuantity.setText("0")
                    // With an empty field, only a positive difference between the cart count and
                    // tempQuantity is written to the cart.
                    if ((quantityTemp-tempQuantity) > 0) {
                        addToCart(viewModel.product, quantityTemp-tempQuantity)
                    }
                    tempQuantity = 0
                    if (!isInAppProduct) { binding.btnAddCart.show() }
                    binding.rlCartCount.gone()
                } else {
                    // Text that does not parse as an Int falls back to the stock quantity, or to 1
                    // when no stock is set.
                    val parseValue = try {
                        binding.tvProductQuantity.text.toString().toInt()
                    } catch (e: Exception) {
                        viewModel.product.stock_quantity ?: 1
                    }
                    when {
                        parseValue < 0 -> {
                            val outOfStock : String = getString(R.string.enter_valid_quantity)
                            AMSLanguageUtils.downloadLanguageStaticModel(outOfStock) {
                                showToastMessage(it)
                            }
                        }
                        // A zero quantity brings the add button back and hides the stepper.
                        parseValue == 0 -> {
                            tempQuantity = 0
                            binding.tvProductQuantity.setText("0")
                            if (!isInAppProduct) { binding.btnAddCart.show() }
                            binding.rlCartCount.gone()
                            // A zero quantity removes the product from the cart.
                            addToCart(viewModel.product, 0)
                        }
                        viewModel.product.manage_stock is Boolean -> {
                            if (viewModel.product.manage_stock as Boolean) {
                                // For example, with stock 10 and 3 in the cart, typing 5 gives 8,
                                // which is below 10, so the cart is set to 5. Typing 8 gives 11,
                                // so the field and cart are capped at 10. A stock of 0 only shows
                                // the add button again.
                                if (quantityTemp + parseValue < viewModel.product.stock_quantity ?: 0) {
                                    binding.tvProductQuantity.setText(parseValue.toString())
                                    tempQuantity = parseValue
                                    addToCart(viewModel.product, tempQuantity)
                                } else {
                                    tempQuantity = viewModel.product.stock_quantity ?: 0
                                    binding.tvProductQuantity.setText(tempQuantity.toString())
                                    if (tempQuantity == 0) {
                                        if (!isInAppProduct) { binding.btnAddCart.show() }
                                        binding.rlCartCount.gone()
                                    } else {
                                        addToCart(viewModel.product, viewModel.product.stock_quantity ?: 0)
                                    }
                                }
                            } else {
                                binding.tvProductQuantity.setText(parseValue.toString())
                                tempQuantity = parseValue
                                addToCart(viewModel.product, tempQuantity)
                            }
                        }
                        else -> {
                            binding.tvProductQuantity.setText(parseValue.toString())
                            tempQuantity = parseValue
                            addToCart(viewModel.product, tempQuantity)
                        }
                    }
                }
            }
            false
        }
    }

    /**
     * Fills the main screen from a product: images, title, prices, discount badge, stock label,
     * rating, descriptions, additional information and SKU, and finally the cart buttons. Each
     * optional block is hidden when its data is missing.
     */
    @SuppressLint("SetTextI18n")
    private fun inflateDetails(details: Value) {
        adapter.onImagesUpdate(details.images ?: arrayListOf())

        if (!details.images.isNullOrEmpty()) {
            // The image for new cart entries is the first image's medium size, or its full source
            // when the medium url is empty.
            imageUrl = details.images!![0].medium?.takeIf { it.isNotEmpty() } ?: details.images!![0].src
            ViewUtils.gone(binding.ivEmptyProduct)
        } else {
            ViewUtils.show(binding.ivEmptyProduct)
        }
        if (!details.name.isNullOrEmpty()) {
            // The name is decoded from HTML before translation, so entities such as &amp; show as
            // characters.
            val name = ViewUtils.asHtmlString(details.name)
            AMSLanguageUtils.downloadLanguageModel(name) { translation ->
                binding.tvProductTitle.text = translation
            }
        }
        val priceDetail = Utils.getPrice(details, defaultData)
        val regularPrice = AMSViewUtils.changePriceText(defaultData, Utils, priceDetail.first, settingsData)
        val salePrice = AMSViewUtils.changePriceText(defaultData, Utils, priceDetail.second, settingsData)
        val toDigitPrice =
            priceDetail.first.toDigitPrice(
                settingsData,
                AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
            )
        // The struck-through regular price appears only for sale items whose regular price is
        // non-empty and parses to a non-zero amount.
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
                    // The discount is rounded to a whole percent; for example, sale 75 over
                    // regular 100 gives 25, and 33.3 over 50 gives 33. If the calculation throws,
                    // only the percent sign is shown.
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

        // Nothing changes when no stock text comes back; otherwise the second value picks the
        // green or red style.
        if (!productStatus.first.isNullOrEmpty()) {
            if (productStatus.second) {
                showInStockStatus(productStatus.first!!)
            } else {
                showOutOfStock(productStatus.first!!)
            }
        }

        // The rating line needs both the reviews and the rating settings to be on.
        if (woocommerceReviewsEnabled && woocommerceRatingEnabled) {
            ViewUtils.show(binding.llReviewsRating)
            binding.tvRating.text =
                details.average_rating?.let { ViewUtils.convertStringToDouble(it, "%.1f") }.toString()
            // The singular form is used for counts of 1 or 0, giving "(1 review)" and "(0
            // review)", while 4 gives "(4 reviews)".
            val reviews = if (details.rating_count > 1) {
                "(${details.rating_count} reviews)"
            } else {
                "(${details.rating_count} review)"
            }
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
            // The short-description block stays visible while the product has a SKU.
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
                // Shown when additional information is enabled and the product has attributes. The
                // layout also appends the product's custom fields.
                binding.cvAdditionalInfo.setContent {
                    CreateAdditionalInfoLayout(details)
                }
            } else {
                ViewUtils.gone(binding.viewAdditionalInfo)
            }
        }

        // The SKU row appears only for a non-empty SKU.
        if (!details.sku.isNullOrEmpty()) {
            ViewUtils.show(binding.clSku)
            binding.tvSkuValue.text = details.sku
        } else {
            ViewUtils.gone(binding.clSku)
        }

        // Called last; it rewires the add and stepper listeners for this product.
        inflateCartButtons(details)

    }

    /**
     * Redraws the price, stock, cart buttons, the variation's own description and the discount
     * badge for a chosen variation. The sale check reads the parent product's on_sale flag, while
     * the prices come from the variation.
     */
    @SuppressLint("SetTextI18n")
    private fun inflateVariationDetails(details: Value) {
        val priceDetail = Utils.getPrice(details, defaultData)
        val toDigitPrice =
            priceDetail.first.toDigitPrice(
                settingsData,
                AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
            )
        if (priceDetail.first.isNotEmpty() && viewModel.product.on_sale && toDigitPrice != 0.0) {
            ViewUtils.show(binding.tvOldPrice)
            ViewUtils.strikeThroughText(
                binding.tvOldPrice,
                AMSViewUtils.changePriceText(defaultData, Utils, priceDetail.first, settingsData)
            )
        } else {
            ViewUtils.gone(binding.tvOldPrice)
        }
        binding.tvNewPrice.text =
            AMSViewUtils.changePriceText(defaultData, Utils, priceDetail.second, settingsData)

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


        // A variation description gets its own block under the product's descriptions.
        if (details.description.isNotEmpty()) {
            ViewUtils.show(binding.viewVariableDescription)
            ViewUtils.show(binding.webVariableDescription)
            createWebView(binding.webVariableDescription, details.description)
        } else {
            ViewUtils.gone(binding.viewVariableDescription)
            ViewUtils.gone(binding.webVariableDescription)
        }

        // A variation without a sale price shows no badge; one with a sale shows it where badges are on.
        if (details.sale_price.isNullOrEmpty()) ViewUtils.gone(binding.cvDiscount)
        else if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_discount_badge)) ViewUtils.show(binding.cvDiscount)
        // The percentage is computed whenever a regular price exists, even when the badge is
        // hidden; for example, sale 40 over regular 50 gives 20.
        try {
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

    /**
     * Opens every link the description loads in a CustomWebFragment. Returning true stops the web
     * view itself from navigating.
     */
    inner class CustomWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webview: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let { url ->
                val fragment = CustomWebFragment()
                val bundle = Bundle()
                bundle.putString("url", url.toString())
                fragment.arguments = bundle
                addFragment(fragment)
            }
            return true
        }
    }

    private fun initiatePurchaseFlow(productDetails: ProductDetails) {
        val billingClient = (getApplication() as BaseApplication).billingClient
        UUID = java.util.UUID.randomUUID().toString()

        // The progress bar is shown while the sheet is open; onCancelledPurchase hides it again.
        ViewUtils.show(binding.progressBar)
        val offerToken = productDetails.subscriptionOfferDetails?.lastOrNull()?.offerToken ?: ""
        val productDetailsParams = ProductDetailsParams.newBuilder().apply {
            setProductDetails(productDetails)
            setOfferToken(offerToken)
        }.build()

        val productDetailsParamsList = listOf(productDetailsParams)
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(UUID)
            .build()
        billingClient.launchBillingFlow(requireActivity(), flowParams)
    }

    private fun isSimpleProduct(): Boolean {
        return viewModel.product.type == "simple"
    }

    /**
     * Wraps the body in the style block, a viewport meta tag of the given width, and HTML and BODY
     * tags. The HTML is translated first and loaded, with no base url, once the translation
     * callback fires.
     */
    private fun loadHTMLContent(htmlContent: String, style: String, view: WebView, width: String) {
        val mStyle = style + " <HTML><HEAD><meta name=\"viewport\" content=\"width=" + width + ", initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>"

        AMSLanguageUtils.translateHTML(htmlContent) { translatedHTML ->
            // Load the HTML content into the WebView
            view.loadDataWithBaseURL(null, mStyle + translatedHTML + "</BODY></HTML>", "text/html", "UTF-8", null)
            // Links inside the description open in an in-app web screen
            view.webViewClient = CustomWebClient()
        }
    }

    // Wishlist removal result
    private fun onRemovedFromWishlist(success: Boolean) {
        // A failed request leaves the flag as it was.
        if (success) {
            isAddedToWishlist = false
        }
    }

    // Wishlist addition result
    private fun onAddedToWishlist(success: Boolean) {
        // A failed request leaves the flag as it was.
        if (success) {
            isAddedToWishlist = true
        }
    }

    private fun onWishlistError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun setWriteReviewLabel(label: String) {
        binding.tvWriteReview.text = label
    }

    /**
     * Stops the refresh spinner at once and reloads only when the base class reports a connection.
     */
    fun onSwipeRefresh() {
        binding.swipeRefresh.isRefreshing = false
        val context = requireContext()
        if (isOnline(context, this)) {
            refreshScreen()
        }
    }

    fun openNewReview(view: View) {
        addFragment(NewReviewFragmentNew())
    }

    /**
     * Opens the fixed site through an ACTION_VIEW intent, which leaves the app.
     */
    fun openPoweredByLink(view: View) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appbuilder.example/"))
        ContextCompat.startActivity(requireContext(), browserIntent, null)
    }

    // Shows the floating buttons while the main image is visible, the title bar otherwise
    private fun updateHeaderOnScroll() {
        val rect = Rect()
        binding.nestedScrollView.getHitRect(rect)
        // getLocalVisibleRect returns true while any part of the main image is on screen, and it
        // overwrites the rect passed in.
        if (binding.rlMainProductImage.getLocalVisibleRect(rect)) {
            binding.amsTitleBar.setStatusHeight(0f)
            binding.amsTitleBar.setTitleVisibility(View.GONE, false)
            // Opened from the bottom bar there is nothing to go back to, so the floating back
            // button stays hidden.
            if (fromBottomBar) {
                ViewUtils.gone(binding.clBack)
            } else {
                ViewUtils.show(binding.clBack)
            }
            ViewUtils.show(binding.clCart)
            // The floating wishlist button needs both the global wishlist flag and the detail-page
            // setting.
            ViewUtils.visibleOnlyIf(
                binding.clWishlist,
                Utils.showWishList && ViewUtils.isEnabled(
                    defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page
                )
            )
        } else {
            ViewUtils.gone(binding.clCart)
            ViewUtils.gone(binding.clBack)
            ViewUtils.gone(binding.clWishlist)
            binding.amsTitleBar.setStatusHeight(100f)
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, false)
        }
    }

    fun loadReviews(productId: Long?) {
        // Throws when the id is null.
        getProductReviews(productId!!)
    }

    /**
     * Applies a loaded product: it stores the product in the view model, redraws everything and,
     * for variable products, hides the add button and fetches the variations. On failure the page
     * stays visible when a product was already shown; otherwise the empty-state image appears.
     */
    fun onProductLoaded(resource: Resource<Value>) {
        if (resource is Resource.Success) {
            hideShimmerLayout()
            ViewUtils.show(binding.nestedScrollView)
            val value = resource.value

            ViewUtils.gone(binding.ivEmptyDetails)
            ViewUtils.show(binding.nestedScrollView)
            viewModel.product = value
            inflateDetails(value)

            // The heading shows the translated title followed by the rating count, such as
            // "Reviews (4)".
            AMSLanguageUtils.downloadLanguageStaticModel(getString(com.obvomex.app1.R.string.product_reviews_title)) { translation ->
                binding.tvCustomerReviews.text = "$translation (${value.rating_count})"
            }
            // The more-reviews arrow appears only when there is at least one rating.
            ViewUtils.visibleOnlyIf(binding.ivMoreReviews, value.rating_count > 0)
            if ((value.type ?: "") == "variable") {
                isVariableProduct = true
                isCartCountEnabled = false
                ViewUtils.gone(binding.btnAddCart)
                ViewUtils.gone(binding.acvAddCartBackground)
                getProductVariations()
            } else {
                hideShimmerLayout()
                // Read with !!. With the login module disabled, the add button and its background
                // are hidden while the stepper flag is set.
                val loginDisabled = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module
                    ?.let { ViewUtils.isEnabled(it) }
                if (loginDisabled!!) {
                    isCartCountEnabled = true
                    ViewUtils.gone(binding.btnAddCart)
                    ViewUtils.gone(binding.acvAddCartBackground)
                } else if (!isInAppProduct) {
                    ViewUtils.show(binding.btnAddCart)
                    ViewUtils.show(binding.acvAddCartBackground)
                }
            }
        } else {
            hideShimmerLayout()
            if (viewModel.isProductInitialized()) {
                ViewUtils.show(binding.nestedScrollView)
                ViewUtils.gone(binding.ivEmptyDetails)
            } else {
                ViewUtils.gone(binding.nestedScrollView)
                ViewUtils.show(binding.ivEmptyDetails)
            }
        }
    }

    /**
     * Stores the variations for later lookups and lets the view model combine them with the
     * product, drawing the rows when it calls back. A failure hides the add button and disables
     * the stepper.
     */
    fun onVariationsLoaded(resource: Resource<VariationsData>) {
        if (resource is Resource.Success) {
            hideVariationsShimmer()
            variationsList = resource.value
            viewModel.updateVariationsData(viewModel.product, variationsList) {
                showVariationsData()
                if (!isInAppProduct) {
                    ViewUtils.show(binding.btnAddCart)
                    ViewUtils.show(binding.acvAddCartBackground)
                }
            }
            // Preselect the variation passed to this screen, if present
            val matching = resource.value.filter { it.id == selectedVariationId }
            // When no loaded variation has selectedVariationId, the parent product's prices and
            // stock stay on screen.
            if (matching.isNotEmpty()) {
                inflateVariationDetails(matching.first())
            }
        } else {
            hideVariationsShimmer()
            isCartCountEnabled = false
            ViewUtils.gone(binding.btnAddCart)
        }
    }

    private fun updateRecentlyViewed() {
        sharedViewModel.updateRecentlyViewedProducts()
    }

    /**
     * Turns the related products returned by id into list items and shows them in a one-column
     * list. Each item carries display flags from the theme, formatted prices, stock text, cart
     * state and wishlist state. Any other result hides the whole related section.
     */
    fun onResourceLoaded(resource: Resource<ArrayList<Value>>): kotlin.Unit {
        when (resource) {
            is Resource.Success -> {
                ViewUtils.show(binding.productsView)
                ViewUtils.gone(binding.rvRelatedProducts)
                val arrayList = ArrayList<AMSPostListValue>()
                val relatedProductList = ArrayList<AMSPostListValue>()

                var product = resource.value
                setListSize(product)
                // Appended rather than replaced, so products from earlier results can still be
                // found by id.
                productList.addAll(product)

                for (i in product.indices) {
                    val item = AMSPostListValue()
                    item.itemTitle = product[i].name
                    if (!product[i].images.isNullOrEmpty()) {
                        item.itemImageUrl = product[i].images!![0].medium
                    }
                    // -1 marks an unknown stock level, and out-of-stock products get 0 whatever
                    // their quantity.
                    item.stockQuantity = product[i].stock_quantity ?: -1
                    if (product[i].stock_status == "outofstock") {
                        item.stockQuantity = 0
                    }
                    item.currencySymbol =
                        ViewUtils.asHtmlString(defaultData.currency_symbol)
                    item.featured = product[i].featured
                    item.type = product[i].type
                    item.variations = product[i].variations

                    item.ratingCount = product[i].rating_count
                    // Read with !!, so a product with a null average rating throws here.
                    item.reviews = product[i].average_rating!!
                    item.onSale = product[i].on_sale
                    item.itemId = product[i].id.toString()
                    item.renderAsWebView =
                        ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool)
                    item.showWishList = if (Utils.showWishList) {
                        ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page)
                    } else false

                    product[i].images?.let { images ->
                        for (j in images.indices) {
                            item.images.add(images[j].medium)
                        }
                    }

                    // The badge is used only when the discount badge setting equals 1. The object
                    // form of the colour wins over the plain string when its colour list is not
                    // empty.
                    if (product[i].on_sale && defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                        item.enableDiscount = true
                        item.discountPercentage =
                            product[i].ams_product_discount_percentage.toInt().toString()
                        item.discountBadgeColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                        } else {
                            if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.let { ViewUtils.isNotNullOrEmpty(it) }!!) {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex!!
                            } else {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour!!
                            }
                        }
                        item.discountTextColor = if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object == null) {
                            defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                        } else {
                            if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.let { ViewUtils.isNotNullOrEmpty(it) }!!) {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex!!
                            } else {
                                defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour!!
                            }
                        }
                    }
                    item.showOutOfStock =
                        defaultData.theme?.app_settings?.product_settings?.show_out_of_stock_bool!!
                    // Numeric prices with the currency symbol removed; for example, "$12.00"
                    // becomes "12.00".
                    item.priceNum = Utils.getPrice(
                        product[i],
                        defaultData
                    ).first.replace(AMSViewUtils.asHtmlString2(defaultData.currency_symbol), "")
                    item.salePriceNum = Utils.getPrice(
                        product[i],
                        defaultData
                    ).second.replace(AMSViewUtils.asHtmlString2(defaultData.currency_symbol), "")
                    val price = Utils.getPrice(
                        product[i],
                        defaultData
                    )
                    val settingsData = ApiData.instance.getSettingsData(requireContext())
                    val formattedPrice = price.first.let { AMSViewUtils.changePriceText(defaultData, Utils, it, settingsData) }
                    val formattedSalePrice = price.second.let { AMSViewUtils.changePriceText(defaultData, Utils, it, settingsData) }
                    // An empty formatted price is shown as zero
                    item.price = if (formattedPrice.isEmpty()) "0.0" else formattedPrice
                    item.salePrice = if (formattedSalePrice.isEmpty()) "0.0" else formattedSalePrice

                    val stockStatus = Utils.getStockStatus(
                        product[i],
                        woocommerceStockStatus,
                        requireContext()
                    )
                    // Read with !!, so a null stock text throws here.
                    item.stockString = stockStatus.first!!
                    item.stockStatus = stockStatus.second

                    item.showDiscountPercentage =
                        defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                    item.enableRating = woocommerceRatingEnabled
                    item.enableReviews = woocommerceReviewsEnabled
                    item.enableAddToCart =
                        defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
                    item.showCenterCropImages =
                        defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page == 1
                    item.imageShape =
                        defaultData.theme?.app_settings?.product_settings?.image_shape_on_listing_page.toString()
                    item.imageRatio =
                        defaultData.theme?.app_settings?.product_settings?.image_ratio_on_listing_page.toString()

                    val cartList: ArrayList<CartProductItem> =
                        ApiData.instance.getCartProducts(requireContext())
                    // Cart quantity of the first entry with this product id, or 0 when there is
                    // none.
                    val index: Int =
                        cartList.indexOfFirst { it.id == product[i].id }
                    item.addedToCart = index >= 0
                    item.cartQuantity = if (index >= 0) {
                        cartList[index].quantity.toInt()
                    } else {
                        0
                    }

                    val wishListData = ApiData.instance.getWishListData(requireContext())
                    // Wishlist marks appear only for a signed-in user.
                    item.wishListed = if (Prefs.getBoolean(
                            requireContext(),
                            "isLoggedIn"
                        )
                    ) {
                        wishListData.contains(product[i].id.toString())
                    } else {
                        false
                    }

                    relatedProductList.add(item)
                }
                arrayList.addAll(relatedProductList)

                ViewUtils.gone(binding.shimmerRelatedProducts)


                // Taps on list items are routed by product type. Variable and simple products go
                // through the listener's scrollTo and load methods, and external ones open in a
                // custom tab.
                val adapter = AMSRelatedProductAdapter(
                    requireContext(),
                    false,
                    this,
                    relatedProductList
                ) { data: AMSPostListValue, item: Any ->
                    run {
                        when (data.productType) {
                            "variable" -> {
                                try {
                                    item as AMSProductListener
                                    var src = -1
                                    // Only list screens with these class names ask the grid for
                                    // its last visible position; any other screen, and a negative
                                    // result, use 0.
                                    if (item.javaClass.simpleName == "ProductsFragment" || item.javaClass.simpleName == "YourFavouriteCategoryFragment") {
                                        src = (binding.rvRelatedProducts.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                                    }
                                    if (src < 0) {
                                        src = 0
                                    }
                                    item.scrollTo(src)
                                    item.loadVariationProduct(data)
                                } catch (ex: Exception) {
                                    CommonUtils.showException(ex)
                                }
                            }
                            "external" -> {
                                Utils.openLinkInCustomTab(requireContext(), data.urlExternal)
                            }
                            else -> {
                                try {
                                    item as AMSProductListener
                                    var src = -1
                                    if (item.javaClass.simpleName == "ProductsFragment" || item.javaClass.simpleName == "YourFavouriteCategoryFragment") {
                                        src = (binding.rvRelatedProducts.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                                    }
                                    if (src < 0) {
                                        src = 0
                                    }
                                    item.scrollTo(src)
                                    item.loadSimpleProduct(data)
                                } catch (ex: Exception) {
                                    CommonUtils.showException(ex)
                                }
                            }
                        }
                    }
                }
                try {
                    binding.rvRelatedProducts.layoutManager = GridLayoutManager(
                        requireContext(),
                        1
                    ).apply { isAutoMeasureEnabled = true }
                    // Adapter errors are reported through CommonUtils instead of escaping to the
                    // caller.
                    binding.rvRelatedProducts.adapter = adapter
                } catch (ex: java.lang.Exception) {
                    CommonUtils.showException(ex)
                }
                ViewUtils.gone(binding.productsView)
                ViewUtils.show(binding.rvRelatedProducts)
            }
            else -> {
                // Any non-success result hides the related block, its list and the placeholder.
                ViewUtils.gone(binding.shimmerRelatedProducts)
                ViewUtils.gone(binding.viewRelatedProducts)
                ViewUtils.gone(binding.rvRelatedProducts)
                ViewUtils.gone(binding.shimmerRelatedProducts)
            }
        }
        return Unit
    }

    /**
     * Fills the reviews block from each reviews result with the overall rating, a link to all
     * reviews and a list of review cards. Any other result hides the block.
     */
    private fun observeReviews() {
        viewModel.productReviews.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success<*> -> {
                    val data = it.value as ReviewData

                    // Visible only when reviews are enabled in the store settings.
                    binding.llReviews.visibleOnlyIf(woocommerceReviewsEnabled)
                    binding.viewReviews.visibleOnlyIf(woocommerceReviewsEnabled)

                    binding.tvTotalRating.text =
                        ViewUtils.convertStringToDouble(
                            viewModel.product.average_rating,
                            "%.1f"
                        ).toString()

                    // The rating bar and the total text both come from the product's average
                    // rating, not from the loaded reviews.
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

                            tvName.text = item.reviewer
                            AMSLanguageUtils.downloadLanguageModel(item.reviewer) {
                                tvName.text = it
                            }
                            // The verified tag needs the verification-label setting to be the
                            // string "yes" and the review itself to be verified.
                            val settingName =
                                settingsData?.filter { it.id == "woocommerce_review_rating_verification_label" }
                            when {
                                settingName.hasData() -> {
                                    val settingValue = settingName!!.first().value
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
                            // Dates are reformatted with the site's date format before
                            // translation.
                            date = Utils.getDate(date, Utils.parseDate(defaultData.date_format))
                            tvDate.text = date
                            AMSLanguageUtils.downloadLanguageModel(date) {
                                tvDate.text = it
                            }
                            var review = item.review

                            tvRating.text =
                                ViewUtils.convertStringToDouble(item.rating.toString(), "%.1f").toString()
                            // Paragraph tags are stripped and only the text before the first
                            // newline is shown; "<p>Great\nfits well</p>" shows "Great".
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

                            // Dynamic paragraph fonts apply to every text in the card when they
                            // are available.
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
     * Works out the points a purchase would earn and shows the store's points message. The base
     * price is the sale price for sale items, falling back to the regular price and then to the
     * price; otherwise it is the price. A points value in the product metadata replaces the
     * calculation.
     */
    private fun observeCalculatedRewardPoints() {
        viewModel.rewardsData.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Success<*> -> {
                    val rewardsData = resource.value as RewardsData
                    if (viewModel.isProductInitialized()) {
                        var finalProductPrice = 0.0

                        val salePrice = viewModel.product.sale_price
                        val regularPrice = viewModel.product.regular_price
                        val price = viewModel.product.price

                        // For example, on sale with sale price "20" gives 20.0, while a sale price
                        // of "0.0" leaves 0.0 without falling back.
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
                            // Not on sale: the price is used unless it is empty or "0.0".
                            if (price?.isNotEmpty() == true && price != "0.0") {
                                try {
                                    finalProductPrice = price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // The ratio and rounding come from the points settings; the formula itself
                        // lives in the view model.
                        var calculatedRewardPoint: Double = viewModel.calculateEarnedRewardPoints(
                            rewardsData.wc_points_rewards_earn_points_ratio,
                            rewardsData.wc_points_rewards_earn_points_rounding,
                            finalProductPrice
                        )

                        // A points value stored on the product overrides the calculated one
                        if (viewModel.product.meta_data?.isNotEmpty() == true) {
                            // Only the first points-earned entry is read, and an Int or numeric
                            // String value replaces the calculated points.
                            val metaData =
                                viewModel.product.meta_data!!.filter { it.key == "_wc_points_earned" }
                            if (metaData.isNotEmpty()) {
                                if (metaData.first().value is Int) {
                                    val metaValue = metaData.first().value as Int
                                    calculatedRewardPoint = metaValue.toDouble()
                                } else if (metaData.first().value is String) {
                                    val metaValue = metaData.first().value as String
                                    calculatedRewardPoint = metaValue.toDouble()
                                }
                            }
                        }

                        // An empty message hides the block and leaves rewardPoints as it was, so
                        // new cart items then get 0.0 or an older value.
                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            binding.llRewards.gone()
                            binding.viewRewards.gone()
                        } else {
                            binding.llRewards.show()
                            binding.viewRewards.show()

                            // The placeholders become markup whose braces survive Html.fromHtml.
                            // For example, "Earn {points} {points_label}" with 10.0 turns into
                            // text like "Earn {10.0 Points}", and the braces then mark where the
                            // highlight goes.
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
                                val fullText = it.replace("{", "").replace("}", "")
                                val ss = SpannableString(fullText)

                                // The span limits are found in the braced text and applied to the
                                // brace-free copy. The check skips styling when a translation
                                // drops or reorders the braces.
                                val startIndex: Int = it.indexOf("{")
                                val endIndex: Int = it.indexOf("}")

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

                            // Set only when the message is shown; new cart entries copy it.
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
     * After a wishlist add, stores the returned wishlist ids and, when the product's id is among
     * them, marks it added on both icons. A failure shows a translated toast.
     */
    private fun observeWishList() {
        viewModel.wishListed.observe(viewLifecycleOwner) {
            val isProductSimple: Boolean

            binding.progressBar.gone()
            when (it) {
                is Resource.Success<*> -> {
                    ApiData.getInstance()
                        .setWishListData(requireContext(), it.value as ArrayList<String>)

                    isProductSimple = viewModel.product.type == "simple"

                    // Variations with a non-zero parent are checked under the parent id; a
                    // variation 42 with parent 40 is checked as "40".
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

                    if ((it.value as ArrayList<*>).contains(productId)) {
                        isAddedToWishlist = true
                        addWishlist(true)
                        changeTitleBarWishListIcon(true)
                    }

                    // Asks other screens' lists to refresh, tagged with this fragment's name.
                    Utils.productList = true
                    cartSharedViewModel.refreshList(true, "ProductDetailsFragment")
                }
                is Resource.Failure -> {

                    val errorMessage = getString(R.string.msg_failure_add_wishlist)

                    AMSLanguageUtils.downloadLanguageStaticModel(errorMessage, {
                        ViewUtils.showToastMessage(this, it)
                    })
                }
            }
        }
    }

    /**
     * Handles wishlist removals: it stores the returned ids and marks the product as not added
     * only when its id is missing from them.
     */
    private fun observeWishListRemoved() {
        viewModel.removedFromWishList.observe(viewLifecycleOwner) {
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

                    // The parent id rule from the add observer applies here as well.
                    if (!(it.value as ArrayList<*>).contains(productId)) {
                        isAddedToWishlist = false
                        addWishlist(false)
                        changeTitleBarWishListIcon(false)
                    }

                    Utils.productList = true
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

    private fun showTranslatedMessage(trans: String) {
        ViewUtils.showToastMessage(this, trans)
    }

    /**
     * Opens the gallery at the tapped image. When the gallery setting is absent the gallery always
     * opens; when it is present, it opens only if enabled.
     */
    fun onImagesClicked(value: Int, imagesList: ArrayList<com.obvomex.app1.network.models.productDetail.Image>) {
        if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == null) {
            sharedViewModel.setImageDetails(
                com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel(
                    value,
                    imagesList
                )
            )
            addFragment(GalleryFragment())
        } else {
            defaultData.theme?.app_settings?.product_settings?.let {
                it.show_images_in_gallery?.let { showImages ->
                    if (ViewUtils.isEnabled(showImages)) {
                        sharedViewModel.setImageDetails(
                            com.obvomex.app1.network.models.productDetail.ProductDetailsImageModel(
                                value,
                                imagesList
                            )
                        )
                        addFragment(GalleryFragment())
                    }
                }
            }
        }
    }

    /**
     * Toggles the wishlist from the floating button after a haptic tick. Offline, a translated
     * toast is shown instead.
     */
    fun onWishlistButtonClick(view: View) {
        if (Utils.isOnline(requireContext())) {

            // Non-simple products with a parent are wishlisted under the parent's id
            val productId: String = if (viewModel.product.type == "simple") {
                viewModel.product.id.toString()
            } else {
                if (viewModel.product.parent_id != null) {
                    if (viewModel.product.parent_id == 0L) {
                        viewModel.product.id.toString()
                    } else {
                        viewModel.product.parent_id.toString()
                    }
                } else {
                    viewModel.product.id.toString()
                }
            }
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            // The flag flips only after the request reports success.
            if (isAddedToWishlist) {
                wishlistClicked(productId, isAdded = false, isSuccess = ::onWishlistRemoved)
            } else {
                wishlistClicked(productId, isAdded = true, isSuccess = ::onWishlistAdded)
            }
        } else {
            val string = getString(R.string.please_check_internet)
            AMSLanguageUtils.downloadLanguageStaticModel(string) {
                showWishlistToast(it)
            }

        }
    }

    /**
     * Asks HomeActivity to remove this screen; the activity must be a HomeActivity.
     */
    fun onBackButtonClicked(view: View) {
        (requireActivity() as HomeActivity).removeSubFragment(this)
    }

    /**
     * Opens the cart only when online; otherwise shows a translated toast.
     */
    fun onCartButtonClicked(view: View) {
        if (Utils.isOnline(requireContext())) {
            ViewUtils.openCartScreen(this, defaultData, settingsData)
        } else {
            val string = getString(R.string.please_check_internet)
            AMSLanguageUtils.downloadLanguageStaticModel(string) {
                showCartToast(it)
            }
        }
    }

    /**
     * Reacts to the in-app order result. Success starts the purchase flow with the stored billing
     * details, which must already be set; failure shows the failure screen; any other result only
     * hides the progress bar.
     */
    fun applyProductDetailResource(resource: Resource<*>) {
        ViewUtils.gone(binding.progressBar)
        when (resource) {
            is Resource.Success -> initiatePurchaseFlow(productDetail!!)
            is Resource.Failure -> showStatusFragment(false)
        }
    }

    /**
     * Re-reads the wishlist ids and redraws both wishlist icons. The id compared is the product id
     * as it stands, which is the variation id after a variation was chosen.
     */
    fun onCartRefreshed(value: Boolean) {
        if (value) {
            cartSharedViewModel.refreshList(
                refresh = true,
                fragment = "ProductDetailsFragment"
            )
            Utils.productList = true

            if (ApiData.getInstance()
                    .getWishListData(requireContext()).contains(viewModel.product.id.toString())
            ) {
                isAddedToWishlist = true
                addWishlist(true)
            } else {
                isAddedToWishlist = false
                addWishlist(false)
            }

            changeTitleBarWishListIcon(isAddedToWishlist)
        }
    }

    fun onCartCountChanged(count: Int) {
        setCartCount(count)
    }

    private fun showWishlistToast(it: String) {
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }

    private fun showCartToast(it: String) {
        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
    }

    private fun onWishlistAdded(value: Boolean) {
        if (value) isAddedToWishlist = true
    }

    private fun onWishlistRemoved(value: Boolean) {
        if (value) isAddedToWishlist = false
    }

    /**
     * Saves the profile as JSON and, when it has them, its wishlist ids. A failure is only logged.
     */
    fun onUserProfileResource(value: Resource<UserProfileData>) {
        if (value is Resource.Success) {
            ApiData.getInstance().setUserProfileData(
                requireContext(), Gson().toJson(value.value)
            )
            value.value.ams_wishlist?.let {
                ApiData.getInstance().setWishListData(requireContext(), it)
            }
        } else SentryLogcatAdapter.e("------------>", "UserProfileError")
    }

    /**
     * Syncs the quantity field when the changed cart entry is this product. A count of 0 or less
     * shows the add button again and hides the stepper.
     */
    fun onCartQuantityChanged(cartId: Long?) {
        val productId = viewModel.product.id
        if (cartId != null) {
            if (productId == cartId) {
                val quantity = ApiData.getInstance().getQuantityOfProductAddedInCart(
                    requireContext(), viewModel.product.id
                )
                if (quantity <= 0) {
                    binding.tvProductQuantity.setText("0")
                    tempQuantity = 0
                    ViewUtils.show(binding.btnAddCart)
                    ViewUtils.gone(binding.rlCartCount)
                } else {
                    binding.tvProductQuantity.setText(quantity.toString())
                    tempQuantity = quantity
                }
            }
        }
    }

    /**
     * Reloads related products when the setting is on: by id list for the default filter,
     * otherwise through the paged products view.
     */
    fun onRelatedProductsFlag(value: Boolean) {
        if (value) {
            Utils.productList = true
            defaultData.theme?.app_settings?.product_settings?.let {
                it.show_related_products_bool?.let { it1 ->
                    if (ViewUtils.isEnabled(it1)) {
                        if (it.filter_related_products_by_on_detail_page.isNullOrEmpty() || it.filter_related_products_by_on_detail_page == "default") {
                            getRelatedProducts(viewModel.product.related_ids)
                        } else {
                            binding.productsView.updatedRelatedProductsList()
                        }
                    }
                }
            }
        }

    }

    /**
     * Refreshes the wishlist state and related products when the refresh comes from another
     * screen. When it came from this screen, or Utils.fragment names it, the refresh is deferred
     * by setting Utils.refreshProductDetails, which onHiddenChanged consumes.
     */
    fun onRefreshProductDetails(value: Pair<Boolean, String>) {
        if (value.first && value.second != "ProductDetailsFragment" && Utils.fragment != "ProductDetailsFragment") {
            Utils.productList = true
            if (ApiData.getInstance()
                    .getWishListData(requireContext()).contains(viewModel.product.id.toString())
            ) {
                isAddedToWishlist = true
                addWishlist(true)
                binding.ivWishlist.clearColorFilter()
            } else {
                isAddedToWishlist = false
                addWishlist(false)
                binding.ivWishlist.setColorFilter(itemPrimaryColor.toArgb())
            }
            cartSharedViewModel.refreshRelatedProductList(refresh = true)
            changeTitleBarWishListIcon(isAddedToWishlist)
        } else {
            Utils.refreshProductDetails = true
        }
    }

    // Looks up the in-app product for the given id and handles each returned product
    private fun queryAvailableProducts(id: String, billingClient: BillingClient) {
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
        // Each returned product's details are assigned on the lifecycle scope, so with several
        // results the last assignment is kept. A failed query leaves productDetail as it was.
        billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productDetails in productDetailsList) {
                    lifecycleScope.launch {
                        productDetail = productDetails
                    }
                }
            }
        }
    }

    /**
     * Reloads everything for the current product. When opened from the bottom bar, or when no
     * product is selected, it uses the "product_id" argument and hides related products. Otherwise
     * it uses the selected product, loading the parent for a variation and preselecting that
     * variation.
     */
    private fun refreshScreen() {

        if (fromBottomBar) {
            arguments?.let {
                val id = it.getLong("product_id", 0L)

                showShimmerLayout()

                if (woocommerceReviewsEnabled)
                    getProductReviews(id)
                getProductDetails(id)

                ViewUtils.gone(binding.productsView)
                ViewUtils.gone(binding.rvRelatedProducts)
            }
        } else if (ApiData.getInstance().isSelectedProductInitialized()) {
            val productCatItem = ApiData.getInstance().getSelectedProduct().first
            showShimmerLayout()
            if (woocommerceReviewsEnabled)
                getProductReviews(productCatItem.id)
            // A non-zero parent id means the selected item is a variation of that product
            if (productCatItem.parent_id != null && productCatItem.parent_id != 0L) {
                // A non-zero parent id means the selected item is a variation: the parent is
                // loaded and this id is preselected.
                selectedVariationId = productCatItem.id
                getProductDetails(productCatItem.parent_id!!)
            } else {
                selectedVariationId = productCatItem.ams_default_variation_id
                getProductDetails(productCatItem.id)
            }

            defaultData.theme?.app_settings?.product_settings?.let { productSettings ->
                productSettings.show_related_products_bool?.let { showRelatedProducts ->
                    if (ViewUtils.isEnabled(showRelatedProducts)) {
                        val filter_related_products_by =
                            productSettings.filter_related_products_by_on_detail_page

                        // An empty, missing or "default" filter loads the related products by id;
                        // any other value loads the paged list, with featured only for "featured".
                        if (filter_related_products_by == null || filter_related_products_by.isEmpty() || filter_related_products_by.equals("default")) {
                            getRelatedProducts(productCatItem.related_ids)
                        } else {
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

    /**
     * Sends a remove request with a Bearer header; the endpoint is read with !!.
     */
    private fun removeWishlist(productId: String,userToken : String, isSuccess: (Boolean) -> Unit) {
        val wishList = AddWishList(productId)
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

    /**
     * Shows the count on both the title bar and the floating badge, hiding both at 0, then lets
     * HomeActivity refresh its own badge.
     */
    private fun setCartCount(cartCount: Int) {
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

    /**
     * Slides up the added-to-cart sheet with rounded top corners. The close button slides it down,
     * and the checkout button opens the cart and hides the sheet.
     */
    private fun showBottomSheet() {
        val sheetBackground = GradientDrawable()
        sheetBackground.setColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded, by 10.
        sheetBackground.cornerRadii = floatArrayOf(10f, 10f, 10f, 10f, 0f, 0f, 0f, 0f)

       ViewUtils.show(binding.bottomView.root )
        binding.bottomView.tvMessage.setTextColor(itemPrimaryColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.added_to_cart)) {
            binding.bottomView.tvMessage.text = it
        }
        ViewUtils.slideUp(binding.bottomView.clMain) {
            ViewUtils.show(binding.bottomView.root)
        }
        binding.bottomView.clMain.background = sheetBackground

        // The close icon follows dark or light mode.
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

            ViewUtils.gone(binding.bottomView.root)
        }
    }

    /**
     * Switches a simple product to in-app selling. The cart controls are hidden, the price shows
     * btnText, and the in-app button creates an order or asks for login or billing details. Other
     * product types are left unchanged.
     */
    fun showInAppBtn(productDetails: ProductDetails, btnText: String) {
        val isLoggedIn = Prefs.getBoolean(requireContext(), "isLoggedIn")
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

            binding.tvNewPrice.text = btnText
            ViewUtils.gone(binding.tvOldPrice)


           // The login state is read once, when the button is set up, not at tap time.
           binding.btnInApp.setOnClickListener {
                if (isLoggedIn) {
                    val userProfileData = ApiData.getInstance().getUserProfileData(
                        requireContext()
                    )
                    // An order needs a billing postcode and phone; otherwise the address screen opens
                    if (userProfileData != null && userProfileData.billing != null) {
                        // With no profile or no billing data the tap does nothing.
                        if (userProfileData.billing!!.postcode.isNullOrEmpty() || userProfileData.billing!!.phone.isNullOrEmpty()) {
                            addFragment(AddressFragmentCompose())
                        } else {
                            ViewUtils.show(binding.progressBar)
                            createOrder(viewModel.product.id.toString(), productDetails)
                        }
                    }
                } else {
                    profileSharedViewModel.openLoginScreen()
                    addFragment(LoginFragment())
                }
            }
        }
    }

    /**
     * Hidden when the text is empty. The translated text arrives later, while the green colour is
     * set now and marks the item as in stock for addToCart.
     */
    private fun showInStockStatus(quantityCount: String) {
        binding.tvQuantity.apply {
            ViewUtils.visibleOnlyIf(this, quantityCount.isNotEmpty())
            AMSLanguageUtils.downloadLanguageModel(quantityCount) {
                text = it
            }
            setTextColor(greenColor.toArgb())
        }
    }

    /**
     * Hidden when the text is empty. The red colour makes addToCart store the item as not in
     * stock.
     */
    private fun showOutOfStock(quantityCount: String) {
        binding.tvQuantity.apply {
            ViewUtils.visibleOnlyIf(this, quantityCount.isNotEmpty())
            AMSLanguageUtils.downloadLanguageModel(quantityCount) {
                text = it
            }
            setTextColor(redColor.toArgb())
        }
    }

    /**
     * Hides the page and draws the placeholder in the theme's shimmer colours.
     */
    private fun showShimmerLayout() {
        ViewUtils.gone(binding.nestedScrollView)
        ViewUtils.show(binding.shimmerComposeView)
        val shimmerColor = AMSThemeColorUtils.getShimmerColor()
        val shimmerBackColor = AMSThemeColorUtils.getShimmerBackColor()
        val shimmerBackColorBox = AMSThemeColorUtils.getShimmerBackColorBox()
        binding.shimmerComposeView.setContent {
            ProductDetailsShimmerLayout(shimmerBackColor, shimmerColor, shimmerBackColorBox)()
        }
    }

    /**
     * Opens the transaction screen; on failure it is also told not to show an order.
     */
    private fun showStatusFragment(status: Boolean) {
        val statusFragment = TransactionFragment()
        val bundle = Bundle()
        if (!status) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", status)
        statusFragment.arguments = bundle
        addFragment(statusFragment)
    }

    /**
     * Draws the placeholder only when it is not already visible, so repeated calls do not restart
     * it.
     */
    private fun showVariationShimmer() {
        binding.rvVariations.gone()
        binding.rlCartButtonsParent.gone()
        if (!binding.shimmerVariations.isVisible()) {
            binding.shimmerVariations.show()
            binding.shimmerVariations.setContent { ShimmerVariations() }
        }
    }

    // Placeholder for the variation rows while the variations load: per row a label bar and three
    // option chips, all shimmering.
    @Composable
    private fun ShimmerVariations() {
        with(AMSViewUtils) {
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
                repeat(2) {
                    Box(
                        modifier = Modifier.padding(top = 10.dp).width(90.dp).height(14.dp)
                            .background(AMSThemeColorUtils.getShimmerColor()).shimmerLoadingAnimation()
                    )
                    Row(modifier = Modifier.padding(top = 8.dp)) {
                        repeat(3) {
                            Box(
                                modifier = Modifier.padding(end = 8.dp).width(56.dp).height(28.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(AMSThemeColorUtils.getShimmerColor()).shimmerLoadingAnimation()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Prepares the visible attributes for display. It preselects values passed with the selected
     * product, or the product's default attributes, records them as selections, resolves the
     * variation once everything is chosen, and attaches the attribute adapter.
     */
    private fun showVariationsData() {
       printLog(this@ProductDetailsFragment,"Array of attributes is ----------------------" + viewModel.arrayOfAttributes)
        val visibleAttributes = viewModel.getVisibleAttributes()

        if (visibleAttributes.isNotEmpty()) {
            for (attribute in visibleAttributes) {
                attribute.defaultSelectedValue = ""

                // Passed attributes are parsed as comma-separated name:value pairs whose names are
                // matched case-insensitively; "Color: Red, Size: M" selects Red and M. An entry
                // without a colon throws on pair[1], and the exception is caught.
                if (viewModel.addedProductAttributes != null && !viewModel.addedProductAttributes.isNullOrEmpty()) {
                    viewModel.addedProductAttributes?.split(",")?.forEach { attLabel ->
                        val pair = attLabel.split(":")
                        if (pair.isNotEmpty()) {
                            if (attribute.name.toString().equals(pair.first().trim().toString(), true)) {
                                try {
                                    attribute.defaultSelectedValue = pair[1].trim().toString()
                                    viewModel.selectedVariationsList.add(
                                        Pair(
                                            attribute.name.toString(),
                                            attribute.defaultSelectedValue
                                        )
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                            }
                        }
                    }
                } else {
                    if (!viewModel.product.default_attributes.isNullOrEmpty()) {
                        val selectedAttribute = viewModel.product.default_attributes!!.filter {
                            it.name == attribute.name
                        }
                        if (selectedAttribute.isNotEmpty()) {
                            // Default options are compared with checkIsEqual rather than plain
                            // equality.
                            val filteredValue =
                                attribute.options.filter { option: String ->
                                    checkIsEqual(option, selectedAttribute.first().option.orEmpty())
                                }
                            if (ViewUtils.hasData(filteredValue)) {
                                attribute.defaultSelectedValue = filteredValue.first()
                                viewModel.selectedVariationsList.add(
                                    Pair(
                                        attribute.name.toString(),
                                        attribute.defaultSelectedValue
                                    )
                                )
                            }
                        }
                        // Runs after each attribute in this branch; the lookup starts once the
                        // view model reports every field filled.
                        val res = viewModel.allVariationFieldsFilled(this@ProductDetailsFragment.requireContext())
                        if (res.first) {
                            getIdOfParticularVariation(
                                0,
                                res.third,
                                viewModel.arrayOfAttributes
                            )
                        }

                    }
                }
            }

            binding.rvVariations.show()

            // Each row is bound through renderVariation.
            variationAdapter = CommonRecyclerAdapter(
                layoutId = R.layout.item_variations,
                dataSet = visibleAttributes,
                onBind = ::renderVariation
            )


            binding.rvVariations.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = variationAdapter
                isNestedScrollingEnabled = false
            }


        } else {
            binding.rvVariations.gone()
        }

    }

    /**
     * Binds one attribute row: the translated name and a Compose view holding its option chips. A
     * name that is neither an Int nor a String shows blank.
     */
    private fun renderVariation(
        position: Int,
        variation: Attribute,
        list: List<Attribute>,
        variationView: View
    ) {

        val tvVariant = variationView.findViewById<TextView>(R.id.tvLabelRender)
        val tvValue = variationView.findViewById<ComposeView>(R.id.rvOptions)
        tvVariant.setTextColor(itemPrimaryColor.toArgb())
            val label = when (variation.name) {
                is Int -> variation.name.toString()   // Handle Int type
                is String -> variation.name.toString() // Handle String type
                else -> ""                             // Handle any other type or null
            }
            AMSLanguageUtils.downloadLanguageModel(label) { result ->
                tvVariant.text = result
            }

            tvValue.setContent {
                VariationRowContent(this@ProductDetailsFragment, variation)()

            }
        }

    /**
     * Answers whether the product is sold in-app. Within clickInterval of lastClickTime it returns
     * with no answer; otherwise the lookup runs on the IO dispatcher and answers false when in-app
     * purchases are disabled.
     */
    override fun isIAP(id: String, isIAP: (Boolean) -> Unit) {
        if (System.currentTimeMillis() - lastClickTime < clickInterval) {
            return
        }
        val isIapEnabled = defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status == 1
        CoroutineScope(Dispatchers.IO).launch {
            if (isIapEnabled) getIAPProducts(id) { isIAP(it) } else isIAP(false)
        }
    }

    /**
     * When the connection returns, reloads the product (by argument when opened from the bottom
     * bar, else the selected product) and restores the header state for the current scroll
     * position.
     */
    override fun observeNetworkStatus() {
        binding.ivNoInternet.gone()
        binding.nestedScrollView.show()
        if (fromBottomBar) arguments?.getLong("product_id", 0L)
            ?.let { getProductDetails(it) }
        else {
            // Needs a selected product in ApiData.
            getProductDetails(ApiData.getInstance().getSelectedProduct().first.id)
        }
        val rect = Rect()
        val isVisible: Boolean = binding.rlMainProductImage.getLocalVisibleRect(rect)
        if (isVisible) {
            binding.amsTitleBar.setStatusHeight(0f)
            binding.amsTitleBar.setTitleVisibility(View.GONE, animate = false)
            binding.clCart.show()
            binding.clWishlist.visibleOnlyIf(
                Utils.showWishList && isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page)
            )
        } else {
            binding.clCart.gone()
            binding.clBack.gone()
            binding.clWishlist.gone()
            binding.amsTitleBar.setStatusHeight(100.toFloat())
            binding.amsTitleBar.setTitleVisibility(View.VISIBLE, animate = false)
        }
    }

    /**
     * Offline: hides the page and floating buttons and shows the no-internet image and a solid
     * title bar, with a left button that matches how the screen was opened.
     */
    override fun observeNetworkStatusOff() {
        binding.ivNoInternet.show()
        binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
        binding.nestedScrollView.gone()
        binding.clCart.gone()
        binding.clBack.gone()
        binding.clWishlist.gone()
        binding.amsTitleBar.setStatusHeight(100.toFloat())
        binding.amsTitleBar.setTitleVisibility(View.VISIBLE, animate = false)
        if (fromBottomBar) if((requireActivity() as HomeActivity).isMenuEnabled()) binding.amsTitleBar.setLeftButton(
            AMSTitleBar.LeftButtonType.MENU
        ) else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        else binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
    }

    override fun getViewModel(): Class<ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun hideProgressBar(nothingLoaded: Boolean) {

    }

    /**
     * Gives the list adapter the stock-format setting, empty when absent and the last match when
     * repeated, together with a context.
     */
    override fun getProductContext(): Pair<String, Context> {
        val stockSettings = ApiData.getInstance().getSettingsData(requireContext())
        var stockFormat = ""
        stockSettings?.let {
            for (i in it.indices) {
                if (it[i].id == "woocommerce_stock_format") stockFormat = it[i].value.toString()
            }
        }
      return  Pair(stockFormat, requireContext())

    }

    override fun getAdapterType(isProductList: Boolean) {

    }

    override fun createList(list: List<AMSPostListValue>) {

    }

    /**
     * Checks the billing catalogue for the id and passes the availability pair, the saved login
     * flag and the callback to continueIapProducts.
     */
    override fun getIAPProducts(id: String, isAvailable: (Boolean) -> Unit) {
        // The login flag from Prefs is passed on together with the id and callback.
        val result = Prefs.getBoolean(requireContext(), "isLoggedIn")
        checkRelatedIAPProducts(id) { continueIapProducts(it, result, id, isAvailable) }

    }

    override fun getPostResponse() {

    }

    /**
     * Registers for purchase callbacks while attached; onDetach clears the registration.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application = requireActivity().application as BaseApplication
        application.registerPurchaseCallback(this)
    }

    override fun onBillingFailed() {
        showStatusFragment(false)
    }

    /**
     * Back presses remove this screen through HomeActivity, or pop the back stack in any other
     * activity. The callback is tied to this fragment's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).removeSubFragment(this@ProductDetailsFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
        )
    }

    override fun onCancelledPurchase() {
        ViewUtils.gone(binding.progressBar)
    }

    /**
     * When the screen is shown again after a deferred refresh, re-reads the wishlist state,
     * refreshes related products and clears the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && Utils.refreshProductDetails) {
            cartSharedViewModel.refreshRelatedProductList(true)
            Utils.productList = true
            if (ApiData.getInstance()
                    .getWishListData(requireContext())
                    .contains(viewModel.product.id.toString())
            ) {
                isAddedToWishlist = true
                addWishlist(true)
                binding.ivWishlist.clearColorFilter()
            } else {
                isAddedToWishlist = false
                addWishlist(false)
                binding.ivWishlist.setColorFilter(itemPrimaryColor.toArgb())
            }
            changeTitleBarWishListIcon(isAddedToWishlist)
            Utils.refreshProductDetails = false
        }

    }

    override fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {

    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).registerPurchaseCallback(null)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    /**
     * The title bar's cart button opens the cart. Its wish button toggles the wishlist for the
     * product, or for its parent when a variation has a non-zero parent.
     */
    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        super.onRightButtonClick(leftButton)
        when (leftButton) {
            AMSTitleBar.RightButtonType.CART -> ViewUtils.openCartScreen(
                this,
                defaultData,
                settingsData
            )

            AMSTitleBar.RightButtonType.WISH -> {
                if (Utils.isOnline((requireContext()))) {
                    // Variable products are wishlisted by their parent id when one is set
                    val id: String = if (viewModel.product.type != "simple") {
                        if (viewModel.product.parent_id == null || viewModel.product.parent_id == 0L) {
                            viewModel.product.id.toString()
                        } else {
                            viewModel.product.parent_id.toString()
                        }
                    } else {
                        viewModel.product.id.toString()
                    }
                    if (isAddedToWishlist) {
                        wishlistClicked(id, false) { isSuccess ->
                            if (isSuccess) {
                                isAddedToWishlist = false
                                changeTitleBarWishListIcon(false)
                            }
                        }
                    } else {
                        wishlistClicked(id, true) { isSuccess ->
                            if (isSuccess) {
                                isAddedToWishlist = true
                                changeTitleBarWishListIcon(true)
                            }
                        }
                    }
                } else {
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.plz_check_internet)
                    ) { message ->
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {}
        }
    }

    override fun onNetworkReconnected() {
        refreshScreen()
    }

    override fun onFilterClicked() {

    }

    /**
     * Purchases reported by the billing layer go to handlePurchase.
     */
    override fun onPurchaseHandled(purchase: Purchase) {
        handlePurchase(purchase)
    }

    override fun onLoginClicked() {

    }

    override fun onRefreshButtonClick() {

    }

    override fun onSortingClicked() {
    }

    /**
     * Sets up the whole screen. The cached default and settings data are read first because almost
     * every later step uses them. Colours, fonts and icons follow, then the image pager is
     * created, the selected product is drawn, store settings become flags, network loads start and
     * all observers are registered.
     */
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

        binding.viewRelatedProducts.setBackgroundColor(itemBlockColor.toArgb())

        // The add button uses the custom button text colour, while the stepper icons and field use
        // the default button text colour.
        val buttonTextColor = AMSThemeColorUtils.getButtonTextColor(ColorUtils.getButtonCustomTextColor().colorList?.get(0)).toArgb()
        val primeButtonTextColor = AMSThemeColorUtils.getButtonTextColor(null).toArgb()
        binding.btnAddCart.setTextColor(buttonTextColor)
        binding.ivSubtractQuantity.setColorFilter(primeButtonTextColor)
        binding.ivAddQuantity.setColorFilter(primeButtonTextColor)
        binding.tvProductQuantity.setTextColor(primeButtonTextColor)
        binding.ivEmptyProduct.setImageResource(AMSThemeColorUtils.placeHolderImage)

        // The floating buttons sit on the theme background at 80% opacity.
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

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(4, itemBorderColor.toArgb())
        drawable.setColor(Color.Transparent.toArgb())
        drawable.cornerRadius = 20F
        binding.llRewards.background = drawable
        binding.llWriteReview.background = drawable

        // The free-plan strip shows when the white-label status is 0.
        if (defaultData.theme?.subscription_add_ons?.white_label_feature?.status?.toInt() == 0) {
            binding.rlFreePlan.visibility = View.VISIBLE
        } else {
            binding.rlFreePlan.visibility = View.GONE
        }
        // Uses ProductDetailsClickListener with code 1; the wishlist, back, cart and write-review
        // views use codes 0, 2, 3 and 4.
        binding.rlFreePlan.setOnClickListener(ProductDetailsClickListener(this, 1))

        // New-style ads load into the top and bottom slots under the "product_details" key;
        // otherwise the older monetization settings further down are used.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(), defaultData, "product_details", binding.llAdTop, binding.llAdBottom
            )
        }

        // Posts ProductDetailsRunnable with code 0 to run two seconds later on the current looper.
        Handler(Looper.myLooper()!!).postDelayed(ProductDetailsRunnable(this, 0), 2000)

        // Show/Hide add to cart button and cart count layout
        val getGeneralSettings = defaultData.theme?.app_settings?.general_settings
        val loginSignupDisabled = getGeneralSettings?.disable_login_signup_module?.let { ViewUtils.isEnabled(it) }
        // Read with !!, so a missing login-module setting throws.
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
        adapter = ProductDetailImageAdapter(ArrayList<Image>(), defaultData, ::onImagesClicked)
        binding.viewPager.adapter = adapter
        // The tab strip follows the pager; the empty lambda leaves the tabs untitled.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()

        binding.clBack.setOnClickListener(ProductDetailsClickListener(this, 2))
        binding.clCart.setOnClickListener(ProductDetailsClickListener(this, 3))

        // Use the product selected before opening, else load it by the id in the arguments
        try {
            // getSelectedProduct throws when nothing was selected, which sends control to the
            // catch block. Its second value is the attribute string that showVariationsData
            // parses.
            val selProduct = ApiData.getInstance().getSelectedProduct()
            viewModel.product = selProduct.first
            viewModel.addedProductAttributes = selProduct.second
            updateRecentlyViewed()
            inflateDetails(viewModel.product)
            if (!Utils.isOnline(requireContext())) {
                ViewUtils.gone(binding.nestedScrollView)

                ViewUtils.show(binding.ivNoInternet)
                binding.ivNoInternet.setImageResource(AMSThemeColorUtils.noInternet)
            }
        } catch (e: Exception) {
            // With no selected product, the screen loads by the "product_id" argument when online,
            // or shows the no-internet image otherwise.
            val args = arguments
            if (viewModel.isProductInitialized()) {
                ViewUtils.show(binding.nestedScrollView)
                ViewUtils.gone(binding.ivEmptyDetails)
            } else {
                ViewUtils.gone(binding.nestedScrollView)
                ViewUtils.show(binding.ivEmptyDetails)
            }

            if (Utils.isOnline(requireContext())) {
                if (args != null) {
                    ViewUtils.gone(binding.ivEmptyDetails)
                    ViewUtils.gone(binding.productsView)
                    ViewUtils.gone(binding.rvRelatedProducts)

                    showShimmerLayout()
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

        // The settings are scanned once. The rating flag can be set either way, but the reviews
        // flag is only ever turned on.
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
                    // Write-review is offered only when reviews do not require verification.
                    ViewUtils.visibleOnlyIf(binding.llWriteReview, settingItem.value == "no")
                }
            } else if (settingItem.id == "woocommerce_cart_redirect_after_add") {

                if (settingItem.value is String) {
                    addProductRedirection = settingItem.value == "yes"
                }
            }
        }

        // The product is already known from the selection, so its reviews, details and related
        // products are loaded here.
        if (viewModel.isProductInitialized()) {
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
            // A non-zero parent id means the selection is a variation: the parent is loaded and
            // this id is preselected. Otherwise the product is loaded and its default variation is
            // preselected.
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
                // Related products are hidden when the setting is off. Otherwise they load by id
                // for the default filter, or paged for any other filter value.
                if (!ViewUtils.isEnabled(relatedProductStyle.toInt())) {
                    ViewUtils.gone(binding.productsView)
                    ViewUtils.gone(binding.rvRelatedProducts)
                }else {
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
        binding.swipeRefresh.setOnRefreshListener(::onSwipeRefresh)

        //Load reward points
        if (defaultData.active_plugins!!.any { plugin -> plugin.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php" }) {
            // Loaded only when the points plugin is among the active plugins; active_plugins is
            // read with !!.
            getPointsAndRewards()
        }
        binding.llWriteReview.setOnClickListener(ProductDetailsClickListener(this, 4))

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        val itemList: ArrayList<AMSTitleBar.RightButtonType> =
            ArrayList<AMSTitleBar.RightButtonType>()
        // The title bar shows the wish button when wishlists are on both globally and on the
        // detail page; the cart button is always added.
        if (Utils.showWishList) {
            if (ViewUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page)) {
                itemList.add(AMSTitleBar.RightButtonType.WISH)
            }
        }
        itemList.add(AMSTitleBar.RightButtonType.CART)
        binding.amsTitleBar.setRightButton(itemList)

        ViewUtils.visibleOnlyIf(
            binding.clWishlist,
            Utils.showWishList && defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1
        )
        val currentWishList =
            ApiData.getInstance().getWishListData(requireContext())

        if (viewModel.isProductInitialized()) {
            // The initial wishlist state compares the product id as selected, before any variation
            // lookup.
            if (currentWishList.contains(viewModel.product.id.toString())) {
                isAddedToWishlist = true
                addWishlist(true)
            } else {
                isAddedToWishlist = false
                addWishlist(false)
            }
        }

        // The title bar icon is set after half a second, on the lifecycle scope.
        lifecycleScope.launch {
            delay(500)
            changeTitleBarWishListIcon(isAddedToWishlist)
        }

        if (fromBottomBar) {
            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            } else {
                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
            }
        } else {
            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        }
        // Fades the title bar in as the page scrolls, once the product body starts more than 100
        // px down. For example, a body top of 600 and a scroll of 300 give alpha 0.1 + 0.5 = 0.6;
        // past the body top, the bar is fully opaque in the navbar colour.
        val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            val scrollY: Int = binding.nestedScrollView.scrollY
            var visibleHeaderAlpha = 0.1f
            var visibleHeaderColor = Color.Transparent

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
                        visibleHeaderAlpha = scrollY.toFloat() / binding.llProductFull.top.toFloat()
                        visibleHeaderAlpha = 0.1f + visibleHeaderAlpha
                    }
                }

                binding.amsTitleBar.setBackgroundAlpha(visibleHeaderAlpha)
                binding.amsTitleBar.setBackgroundColor(visibleHeaderColor.copy(alpha = 1f).toArgb())
            }

        }
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        // Re-adds the scroll listener when the view is attached again and removes it on detach,
        // because a view can get a different ViewTreeObserver after reattachment.
        binding.nestedScrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
                v.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
            }
        })

        sharedViewModel.reviewSubmitted.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 29)))

        // Product, variation and related-product results are observed through
        // ProductDetailsDataCallback with codes 4, 7 and 13.
        viewModel.productDetails.observe(viewLifecycleOwner, Observer(ProductDetailsDataCallback(this, 4)))

        viewModel.productVariations.observe(viewLifecycleOwner, Observer(ProductDetailsDataCallback(this, 7)))

        viewModel.relatedProducts.observe(viewLifecycleOwner, Observer(ProductDetailsDataCallback(this, 13)))

        observeReviews()

        observeCalculatedRewardPoints()

        observeWishListRemoved()

        observeWishList()

        binding.clWishlist.setOnClickListener(ProductDetailsClickListener(this, 0))

        viewModel.userProfile.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 6)))

        cartSharedViewModel.refreshRelatedProductList.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 7)))

        cartSharedViewModel.refreshMainProduct.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 8)))

        // Shows the stored cart total at once, before the first cartQuantity update.
        setCartCount(cartCount)
        cartSharedViewModel.cartQuantity.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 9)))

        if (!AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            // Older monetization: the first ad of the detail-page list is shown when its toggle is
            // on.
            if (defaultData.theme?.app_monetization?.android?.product_detail_page_toggle != null && ViewUtils.isEnabled(defaultData.theme?.app_monetization?.android?.product_detail_page_toggle?.toInt())) {

                val productDetailPageAds = defaultData.theme?.app_monetization?.android?.product_detail_page_ads
                if (productDetailPageAds != null && ViewUtils.hasData(productDetailPageAds)) {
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

        cartSharedViewModel.refreshList.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 10)))

        // When in-app purchases are on and the billing client is ready, the current product's
        // billing details are fetched into productDetail.
        if (defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status?.toInt() == 1) {
            val app = getApplication() as BaseApplication
            val billingClient = app.billingClient
            if (billingClient.isReady && viewModel.isProductReady()) {
                queryAvailableProducts(viewModel.product.id.toString(), billingClient)
            }

        }

        cartSharedViewModel.productQuantityChanged.observe(
            viewLifecycleOwner, Observer(ProductDetailsCallback(this, 11)))

        viewModel.createOrder.observe(viewLifecycleOwner, Observer(ProductDetailsCallback(this, 12)))
    }

    override fun toggleProductsUi(isGrid: Boolean) {
    }

    /**
     * Appends a page of paged related products. An empty result when nothing has loaded before
     * hides the related block.
     */
    override fun updateList(list: List<Value>?, pageNumber: Int) {
        if (list.isNullOrEmpty()){
            if (this.productList.isEmpty()){
                ViewUtils.gone(binding.llRelatedProducts)
            }
        }
        this.productList.addAll(list ?: ArrayList())
        if (pageNumber == 1) {
            setListSize(list ?: ArrayList())
        }
    }

    override fun socketTimeout() {
    }

    override fun refreshList() {
    }

    /**
     * Adds or removes the id according to isAdded, using the saved access token. Without a token
     * it reports failure and opens the login screen.
     */
    override fun wishlistClicked(
        id: String,
        isAdded: Boolean,
        isSuccess: (Boolean) -> Unit
    ) {
        val accessToken =
            ApiData.getInstance().getLoginData(requireContext())?.access_token ?: ""
        if (accessToken.isNotEmpty()) {
            if (isAdded) {
                addWishlist(id, accessToken) { isSuccess(it) }
            } else {
                removeWishlist(id, accessToken) { isSuccess(it) }
            }
        } else {
            // Not logged in: report failure and send the user to the login screen
            isSuccess(false)
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    override fun scrollToTop() {
        binding.nestedScrollView.smoothScrollTo(0, 0)
    }
}
