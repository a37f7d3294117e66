package com.obvomex.app1.ui.fragments

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.ApiInterface
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.adapters.BlogBannerAdapter
import com.obvomex.app1.ui.viewmodel.CartSharedViewModel
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.ui.viewmodel.ProductSharedViewModel
import com.obvomex.app1.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.ui.adapters.BlogCategoriesAdapter
import com.obvomex.app1.ui.adapters.BlogCategoriesColumn1Adapter
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import android.view.HapticFeedbackConstants
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.text.Html
import androidx.core.content.res.ResourcesCompat
import com.obvomex.app1.network.models.asyncDashboard.SectionButtonColorObject
import com.obvomex.app1.network.models.settings.SettingsDataItem
import kotlin.math.roundToInt
import androidx.fragment.app.Fragment
import com.obvomex.app1.ui.adapters.HomePageListAdapter
import com.obvomex.app1.ui.adapters.PopularBlogsAdapter
import com.obvomex.app1.ui.adapters.ProductCategoriesAdapter
import com.obvomex.app1.ui.adapters.RecentBlogsAdapter
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import java.util.ArrayList
import androidx.compose.runtime.internal.StabilityInferred
import com.obvomex.app1.network.models.defaultData.Colors
import com.obvomex.app1.utililty.ViewUtils.changeToFloat
import com.obvomex.app1.utililty.ViewUtils.loadImage
import com.obvomex.app1.utililty.ViewUtils.show
import com.obvomex.app1.utililty.ViewUtils.strikeThroughText
import com.obvomex.app1.utililty.ViewUtils.visibleOnlyIf
import com.obvomex.app1.utililty.Utils.round
import com.obvomex.app1.utililty.Utils.toDigitPrice
import com.obvomex.baselibrary.utils.AMSViewUtils.asHtmlString2
import android.app.ActionBar
import android.widget.FrameLayout
import android.widget.Toast
import com.obvomex.app1.network.models.wishlist.AddWishList
import com.android.billingclient.api.ProductDetails
import com.obvomex.app1.network.API
import com.obvomex.app1.network.models.login.LoginData
import com.obvomex.app1.network.models.payments.PaymentMethodResponse
import com.obvomex.app1.network.models.userProfile.Billing
import com.obvomex.baselibrary.model.AMSColorModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.fragment.app.viewModels
import com.android.billingclient.api.Purchase
import com.obvomex.app1.BaseApplication
import com.obvomex.app1.network.Resource
import com.obvomex.app1.network.models.asyncDashboard.DashboardData
import com.obvomex.app1.network.models.iap.IAPModel
import com.obvomex.app1.ui.activities.HomeActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.obvomex.app1.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import android.graphics.PorterDuff
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingFlowParams
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import android.app.Application
import android.content.Context
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.app1.ads.AdClassView
import com.obvomex.app1.utililty.AdViewUtils

/**
 * Acts as the title bar listener for the search and cart buttons, as the click listener for the
 * social icons, as the purchase callback registered with the application between onAttach and
 * onDetach, and as a Scrollable that scrollToTop serves. Its binding, view model and repository
 * types are fixed by the base class type parameters; getFragmentBinding, getFragmentRepository and
 * getViewModel supply the concrete instances.
 */
class HomeFragment() : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(), AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {
    /**
     * Loaded from ApiData at the start of onViewCreated. Every section builder, click handler and
     * price formatter reads it, so any of them running before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Store settings read in onViewCreated. The scan there derives isProductRatingEnabled and
     * stockStatus from it, and it is handed to the cart screen by the cart section button and the
     * title bar cart button. Stays null when ApiData holds none.
     */
    private var settingsData: SettingsData? = null

    /**
     * Root view of the fragment, kept in onViewCreated only to paint the default background;
     * addMainBanner declares a local with the same name that shadows it inside that method.
     */
    private lateinit var mView: View

    /**
     * These three view models are scoped to the activity, so they are the same instances any other
     * fragment of the activity gets through activityViewModels; their LiveData drive the cart
     * badge, adapter refreshes and login navigation here.
     */
    val sharedViewModel: ProductSharedViewModel by activityViewModels()

    val cartSharedViewModel: CartSharedViewModel by activityViewModels()

    val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    /**
     * The four adapters are lateinit and assigned only when their section type appears in the
     * dashboard. refreshAllAdapters and the companion observers test isInitialized first, so a
     * dashboard without that section skips them instead of throwing.
     */
    private lateinit var featuredProductsAdapter: CommonRecyclerAdapter<Value>

    private lateinit var saleProductsAdapter: CommonRecyclerAdapter<Value>

    private lateinit var cartProductsAdapter: CommonRecyclerAdapter<CartProductItem>

    private lateinit var recentProductsAdapter: CommonRecyclerAdapter<Value>

    /**
     * Value of the woocommerce_stock_format setting, passed to Utils.getStockStatus for every
     * product row; it stays empty when the setting is absent from the stored settings.
     */
    var stockStatus: String = ""

    /**
     * Sent with the purchase token in handlePurchase; verification is requested only while it is
     * non-empty.
     */
    var productId: String = ""

    var UUID: String = ""

    /**
     * Last product details returned by queryAvailableProducts or handed to createOrder;
     * observePurchaseResult unwraps it with !! when starting the billing flow, so it must be set
     * before a successful purchase result arrives.
     */
    private var productDetail: ProductDetails? = null

    /**
     * Shared divider drawable of 3 by 3 pixels in the separator colour. DividerItemDecoration
     * takes the line thickness from the drawable's intrinsic size, so every divider in the
     * featured list and in the popular blog and sale grids is 3 px thick.
     */
    val shapeDrawable: GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setSize(3, 3)
        setColor(AMSThemeColorUtils.getHomeSepartor().toArgb())
    }

    /**
     * True when the title bar search targets products instead of posts; set in onViewCreated while
     * the right buttons are built and recomputed on every right-button click.
     */
    private var isProductSearchEnabled = false

    /**
     * True only when the woocommerce_enable_reviews setting reads exactly "yes"; the rating views
     * of the cart, featured, recently viewed and sale rows are shown only then.
     */
    private var isProductRatingEnabled = false

    /**
     * Assigned in addRecentProducts before recentProductsAdapter, so whenever that adapter is
     * initialized this parent is too, which observeRecentlyViewedRefresh relies on when it toggles
     * the section's visibility.
     */
    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout

    /**
     * Assigned in addCartProducts before cartProductsAdapter, so observeCartRefresh, which only
     * checks the adapter, never reads this property while it is still uninitialized.
     */
    private lateinit var mCartLayoutParent: RelativeLayout

    /**
     * Cart helper bound to this fragment; the cart, plus and minus controls of each sale row hand
     * their quantity changes and views to it.
     */
    private val commonCartManager = CommonCartManager(this)

    /**
     * Inflates with attachToParent false, leaving the attachment of the root view to the fragment
     * framework.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentHomeBinding.inflate(inflater, container, false)

    /**
     * The repository receives the API built from ApiInterface by remoteDataSource, together with
     * the local database and the network manager.
     */
    override fun getFragmentRepository() = HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    /**
     * Builds a blog banner section: a pager of blog cards with tab dots, a heading and a button to
     * the full post list. When the section has no items the parent is hidden, yet the layout and
     * its separator are still added to the container.
     */
    private fun addBlogBanner(dashboardData: DashboardDataItem, isSection: Boolean) {
        val layout = addLayout(R.layout.banner_container)
        val rl = layout.findViewById<RelativeLayout>(R.id.rl1)
        val bannerContainer = layout.findViewById<AmsComposeView>(R.id.banner_container)
        val titleText = layout.findViewById<TextView>(R.id.titleText)
        val btnRecentBlogs = layout.findViewById<CardView>(R.id.btnRecentBlogs)
        val icon = layout.findViewById<ImageView>(R.id.icon)
        val bannerPager = layout.findViewById<ViewPager2>(R.id.banner)
        val tabLayout = layout.findViewById<TabLayout>(R.id.tabLayout)
        // Pager and tabs take the default background so the section colour set below shows only
        // around them.
        bannerPager.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        tabLayout.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        if (dashboardData.value.isNullOrEmpty()) {
            ViewUtils.gone(rl)
        }

        // With no colour object a flat colour is applied only for a non-empty section_bg_color,
        // otherwise the layout colour remains; a colour object instead paints the compose
        // background with the model chosen by isSection.
        if (dashboardData.style.section_bg_color_object == null) {
            if (!dashboardData.style.section_bg_color.isNullOrEmpty()) rl.setBackgroundColor(getSectionBackColorStr(dashboardData,isSection))
        } else {
            bannerContainer.createBackgroundColor(getSectionBackColorModel(dashboardData,isSection))
        }

        // The raw label shows at once, and downloadLanguageModel later replaces it with the
        // translated text through its callback; the same two-step pattern is used for every
        // heading and product name below.
        titleText.text = ViewUtils.asHtmlString(dashboardData.label)
        AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(dashboardData.label)) { titleText.text = it }
        titleText.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.hasDynamicFonts) titleText.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        icon.imageTintList = ColorStateList.valueOf(getSectionIconColor(dashboardData))

        // Button colour rule shared by most sections: without app_data the plain
        // section_button_color string is used; with app_data only the hex of its first colour is
        // used, and an empty colour list leaves the card's layout colour.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            btnRecentBlogs.setCardBackgroundColor(getSectionButtonColor(dashboardData.style.section_button_color,true))
        } else if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
            btnRecentBlogs.setCardBackgroundColor(getSectionButtonColor(dashboardData.style.section_button_color_object.app_data.colors?.get(0)?.hex,true))
        }

        // A tapped blog opens its link in CustomWebFragment when blog web view is enabled for
        // defaultData, otherwise the native DetailsFragment with fromPost and from_home_screen
        // set; both receive the post id and the rendered title.
        bannerPager.adapter = BlogBannerAdapter(dashboardData.value ?: arrayListOf()) { blog ->
            val isBlogWebviewEnabled = ApiData.getInstance().isBlogWebviewEnabled(defaultData)
            val postId = blog.id.toString()
            val postTitle = blog.title.rendered
            if (isBlogWebviewEnabled) {
                val customWebFragment = CustomWebFragment()
                val bundle = Bundle()
                bundle.putString("url", blog.link)
                bundle.putString("postId", postId)
                bundle.putString("postTitle", postTitle)
                customWebFragment.arguments = bundle
                addFragment(customWebFragment)
            } else {
                val detailsFragment = DetailsFragment()
                val args = Bundle()
                args.putString("postId", postId)
                args.putString("postTitle", postTitle)
                args.putBoolean("fromPost", true)
                args.putBoolean("from_home_screen", true)
                detailsFragment.arguments = args
                addFragment(detailsFragment)
            }
        }

        // Posted so it runs after layout, when rl has a measured height; read any earlier the
        // height would still be 0. The compose background then stretches to the same height as the
        // section.
        bannerPager.post { bannerContainer.setMinimumHeight(rl.height) }
        // Tabs act only as page indicators, so nothing is configured per tab.
        TabLayoutMediator(tabLayout, bannerPager) { _, _ -> }.attach()

        with(AMSViewUtils) {
            // Opens the post list titled with the section label and flagged sticky; the local
            // named postId actually holds that label.
            btnRecentBlogs.setDebouncedClickListener {
                val postComposeListFragment = PostComposeListFragment()
                val postId = ViewUtils.asHtmlString(dashboardData.label)
                val sticky = Bundle()
                sticky.putBoolean("is_sticky", true)
                sticky.putString("postTitle", postId)
                postComposeListFragment.arguments = sticky
                addFragment(postComposeListFragment)
            }
        }

        // Every builder except addMainBanner, addPages, addWebview and the two addNewProducts
        // variants ends with this one-pixel divider.
        addSeparator()
    }

    /**
     * Builds the cart strip: a horizontal list of the products now in the stored cart, a heading
     * and a button to the cart screen. The list is read once here; observeCartRefresh later swaps
     * in fresh cart contents through the kept adapter and hides the section when the cart becomes
     * empty.
     */
    @SuppressLint("SetTextI18n")
    private fun addCartProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        val mLayout = addLayout(R.layout.layout_cart_products)

        mCartLayoutParent = mLayout.findViewById(R.id.rlCartParent)
        val composeCartContent = mLayout.findViewById<AmsComposeView>(R.id.composeCartContent)
        val tvCartTitle = mLayout.findViewById<TextView>(R.id.tvItemTitle)
        val lvCart = mLayout.findViewById<RecyclerView>(R.id.lvCart)
        val cvViewCartButton = mLayout.findViewById<CardView>(R.id.cvTab)
        val ivViewCart = mLayout.findViewById<ImageView>(R.id.ivArrows)

        // Unlike most builders, a null colour object paints the flat colour even when
        // section_bg_color is empty, passing that empty value on to the theme colour helper; a
        // colour object without app_data changes neither background.
        if (dashboardData.style.section_bg_color_object == null) {
            mCartLayoutParent.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
        } else if (dashboardData.style.section_bg_color_object.app_data != null) {
            composeCartContent.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))
        }

        // Heading text, colour and font follow the same label pattern as the other sections.
        tvCartTitle.text = ViewUtils.asHtmlString(dashboardData.label)

        AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(dashboardData.label)) {
            tvCartTitle.text = it
        }

        tvCartTitle.setTextColor(getSectionTextColor(dashboardData))

        if (AMSFontUtils.hasDynamicFonts){
            tvCartTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        // Same button rule as the other sections: the plain string without app_data, the first hex
        // of the app_data colours when present, nothing when that list is empty.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cvViewCartButton.setCardBackgroundColor(
                getSectionButtonColor(dashboardData.style.section_button_color, true)
            )
        }else {
            if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
                cvViewCartButton.setCardBackgroundColor(
                    getSectionButtonColor(

                        dashboardData.style.section_button_color_object.app_data.colors?.get(0)?.hex, true
                    )
                )
            }
        }

        ivViewCart.setImageTintList(
            ColorStateList.valueOf(
                getSectionIconColor(
                    dashboardData
                )
            )
        )

        // Opens the cart screen with the current defaultData and the settings read in
        // onViewCreated.
        with(AMSViewUtils) {
            cvViewCartButton.setDebouncedClickListener {
                ViewUtils.openCartScreen(this@HomeFragment, defaultData, settingsData)
            }
        }

        // Snapshot of the stored cart at build time; the strip does not follow later cart changes
        // until observeCartRefresh calls refreshAdapter with a fresh read.
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        // Horizontal, so cart items scroll sideways inside the vertically scrolling home screen.
        lvCart.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        cartProductsAdapter = CommonRecyclerAdapter(R.layout.item_cart_product, cartProducts)
        { _, product, _, layout ->
            val composeItemContent = layout.findViewById<AmsComposeView>(R.id.composeCartItem)
            val ivProductImage = layout.findViewById<ImageView>(R.id.ivProductImage)
            val cvImage = layout.findViewById<CardView>(R.id.cvImage)
            val tvProuctTitle = layout.findViewById<TextView>(R.id.tvProuctTitle)
            val llRating = layout.findViewById<LinearLayout>(R.id.llRating)
            val rbProductRating = layout.findViewById<RatingBar>(R.id.rbProductRating)
            val tvRatingValue = layout.findViewById<TextView>(R.id.tvRatingValue)
            val tvOldPrice = layout.findViewById<TextView>(R.id.tvOldPrice)
            val tvPrice = layout.findViewById<TextView>(R.id.tvPrice)
            val tvStockStatus = layout.findViewById<TextView>(R.id.tvStockStatus)

            val rlPercent = layout.findViewById<RelativeLayout>(R.id.rlPercent)
            val tvDiscount = layout.findViewById<TextView>(R.id.tvDiscount)
            val ivWishListIcon = layout.findViewById<ImageView>(R.id.ivWishListIcon)
            val ivPercent = layout.findViewById<ImageView>(R.id.ivPercent)

            // A fresh drawable per row so each image card owns its background: block colour fill,
            // a 3 px separator-coloured stroke and 20 px corners.
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
            shape.setStroke(3, AMSThemeColorUtils.getHomeSepartor().toArgb())
            shape.cornerRadius = 20f
            cvImage.setBackground(shape)

            // Row texts use the theme's primary and secondary colours, independent of the section
            // colours.
            tvProuctTitle.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
            tvRatingValue.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            tvOldPrice.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            tvPrice.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

            if (AMSFontUtils.hasDynamicFonts){
                tvProuctTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                tvRatingValue.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                tvOldPrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                tvPrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                tvStockStatus.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                tvDiscount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            }

            // Utils.showWishList decides visibility for every product row in this class, not the
            // login state.
            if (Utils.showWishList) {
                ViewUtils.show(ivWishListIcon)
            } else {
                ViewUtils.gone(ivWishListIcon)
            }

            // Logged-out users always see the empty heart; logged-in users see the filled one when
            // the product id, as a string, appears in the stored wishlist ids.
            if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                ivWishListIcon.setImageResource(R.drawable.ic_heart_empty)
            } else {
                if (ApiData.getInstance().getWishListData(requireContext())
                        .contains(product.id.toString())
                ) {
                    ivWishListIcon.setImageResource(R.drawable.ic_heart_fill)
                } else {
                    ivWishListIcon.setImageResource(R.drawable.ic_heart_empty)
                }
            }


            with(AMSViewUtils) {
                // Taps are handled by onCartWishListClick, which asks for login first when needed.
                ivWishListIcon.setDebouncedClickListener {
                    onCartWishListClick(product, ivWishListIcon, it)
                }
            }


            // Requires originalProduct on every cart row; a row without it throws
            // NullPointerException here, before the null check further down is reached.
            setDiscountPercentIcon(product.originalProduct!!, rlPercent, tvDiscount, ivPercent)
            // Image card colour: with no button colour object a non-empty section_button_color
            // tints cvImage; with one, its app_data paints the row's compose background instead.
            if (dashboardData.style.section_button_color_object==null) {
                if (!dashboardData.style.section_button_color.isNullOrEmpty()) {
                    ViewUtils.setBackGroundColor(
                        cvImage,
                        dashboardData.style.section_button_color
                    )
                }
            }else {
                composeItemContent.createBackgroundColor(

                    ColorUtils.getCustomBackgroundColor(

                        dashboardData.style.section_button_color_object.app_data
                    )
                )
            }

            // The image loads only for a non-empty URL.
            if (product.imageUrl.length > 0)
                ViewUtils.loadImage(ivProductImage, product.imageUrl)

            if (product.originalProduct != null) {
                val value = Utils.getStockStatus(product.originalProduct!!, stockStatus, requireContext())
                // Stock text is applied only when the first element is a non-empty string.
                // The second element decides the colour: true gives the out-of-stock colour, false
                // the in-stock one.
                if (value.first != null && !value.first.isNullOrEmpty()){
                    AMSLanguageUtils.downloadLanguageModel(value.first ?: ""){
                        tvStockStatus.text = it
                    }
                    if (value.second) {
                        tvStockStatus.setTextColor(requireContext().getColor(R.color.outofStock))
                    } else {
                        tvStockStatus.setTextColor(requireContext().getColor(R.color.inStock))
                    }
                }

            }

            // The stock view is shown whenever the original product exists, whether or not stock
            // text was set above.
            ViewUtils.visibleOnlyIf(tvStockStatus, product.originalProduct != null)

            tvProuctTitle.text = ViewUtils.asHtmlString(product.name)
            AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(product.name)) {
                tvProuctTitle.text = it
            }

            // Rating views follow the reviews setting; the count is wrapped in brackets, so a
            // ratingCount of 12 shows "(12)".
            ViewUtils.visibleOnlyIf(llRating, isProductRatingEnabled)
            rbProductRating.rating = ViewUtils.changeToFloat(product.averageRating)
            tvRatingValue.text = "(" + product.ratingCount + ")"

            // The old price appears struck through only when the cart item carries one; the
            // current price is always written as stored.
            if (product.oldPrice.length > 0) {
                ViewUtils.show(tvOldPrice)
                ViewUtils.strikeThroughText(tvOldPrice, product.oldPrice)
            }
            tvPrice.text = product.price

            with(AMSViewUtils) {
                // Tapping the image opens the product with the cart item's attributes through
                // openCartProduct.
                cvImage.setDebouncedClickListener {
                    openCartProduct(product)
                }
            }
        }
        lvCart.adapter = cartProductsAdapter

        // Stretch the compose background to the section's measured height
        lvCart.post {
            composeCartContent.setMinimumHeight(mCartLayoutParent.height)
        }

        // Hidden rather than removed when the cart is empty, so observeCartRefresh can show the
        // same section again once items are added.
        if (cartProducts.isEmpty()) {
            ViewUtils.gone(mCartLayoutParent)
        }

        addSeparator()
    }


 

    /**
     * Builds the blog category block: a heading, a button to CategoryFragment and a list or grid
     * of categories that open the post list filtered by category. Uncategorised entries are
     * dropped first, and the block is hidden when none remain.
     */
    private fun addBlogCategories(dashboardData: DashboardDataItem, isSection: Boolean) {
        val mLayout = addLayout(R.layout.layout_blog_categories)

        val rlMainLayout = mLayout.findViewById<RelativeLayout>(R.id.rlMainLayout)
        val tvItemTitle = mLayout.findViewById<TextView>(R.id.tvItemTitle)
        val rvBlogCategoriesColumn = mLayout.findViewById<RecyclerView>(R.id.rvBlogCategoriesColumns)
        val composeContent = mLayout.findViewById<AmsComposeView>(R.id.composeContent)
        val cvTab = mLayout.findViewById<CardView>(R.id.cvTab)
        val ivArrows = mLayout.findViewById<ImageView>(R.id.ivArrows)
        if (dashboardData.style.section_bg_color_object==null) {
            if (!dashboardData.style.section_bg_color.isNullOrEmpty()) {
                rlMainLayout.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
            }
        }else {
            composeContent.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))
        }

        // Opens the full category screen titled with the section label.
        with(AMSViewUtils) {
            cvTab.setDebouncedClickListener {
                addFragment(CategoryFragment().apply {
                    arguments=Bundle().apply { putString("postTitle",ViewUtils.asHtmlString(dashboardData.label)) }
                })
            }
        }

        // This heading uses asCharacterString where most sections use asHtmlString.
        tvItemTitle.text = ViewUtils.asCharacterString(dashboardData.label)

        AMSLanguageUtils.downloadLanguageModel(ViewUtils.asCharacterString(dashboardData.label)) {
            tvItemTitle.text = it
        }

        tvItemTitle.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.hasDynamicFonts){
            tvItemTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        ivArrows.setImageTintList(
            ColorStateList.valueOf(
                getSectionIconColor(
                    dashboardData
                )
            )
        )

        // Same shared button colour rule as the other sections.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cvTab.setCardBackgroundColor(
                getSectionButtonColor(dashboardData.style.section_button_color, true)
            )
        }else {
            if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
                cvTab.setCardBackgroundColor(
                    getSectionButtonColor(

                        dashboardData.style.section_button_color_object.app_data.colors?.get(0)?.hex, true
                    )
                )
            }
        }

        // When present, the section's own list is used through a cast rather than a copy, so the
        // removals below also change dashboardData.value; the cast needs an ArrayList and throws
        // ClassCastException for any other List type.
        var itemsList = arrayListOf<Value>()

        if (dashboardData.value!=null && dashboardData.value.isNotEmpty()){
            itemsList = dashboardData.value as ArrayList<Value>
        }

        // Drops categories whose slug is "uncategorized" or "uncategorised", ignoring case.
        // Removing shrinks the list while the index range stays fixed, hence the index guard: for
        // ["uncategorized", "news"], index 0 removes the first entry and index 1 then fails the
        // guard.
        for (i in 0 until itemsList.size) {
            if (i<itemsList.size && (itemsList[i].slug.equals("uncategorized",true) || itemsList[i].slug.equals("uncategorised",true))) {

                itemsList.remove(itemsList[i])
            }
        }
        // Hidden when nothing is left to show; the separator is still appended.
        if(itemsList.isEmpty()) {
            ViewUtils.gone(rlMainLayout)
        }

       
        // A value of 1 uses a plain vertical list with the one-column adapter; any other value
        // becomes a grid span count, and GridLayoutManager rejects spans below 1 with
        // IllegalArgumentException.
        if (dashboardData.style.blog_categories_columns==1){

            rvBlogCategoriesColumn.apply {
                layoutManager = LinearLayoutManager(requireContext())
                // Category taps open PostComposeListFragment with the category id under
                // "categories" and its title under "category_title"; the grid branch below does
                // the same.
                adapter = BlogCategoriesColumn1Adapter(requireContext(), itemsList, dashboardData.style) { blogId, blogTitle ->
                    val bundle = Bundle()
                    bundle.putString("categories", blogId)
                    bundle.putString("category_title", blogTitle)
                    addFragment(PostComposeListFragment().apply { arguments=bundle })
                }
            }
        }
        else {

            rvBlogCategoriesColumn.apply {
                layoutManager = GridLayoutManager(requireContext(), dashboardData.style.blog_categories_columns)
                adapter = BlogCategoriesAdapter(requireContext(), itemsList, dashboardData.style) { blogId, blogTitle ->
                    val bundle = Bundle()
                    bundle.putString("categories", blogId)
                    bundle.putString("category_title", blogTitle)
                    addFragment(PostComposeListFragment().apply { arguments=bundle })
                }
            }
        }

        // Nested scrolling is off so the enclosing scroll view handles all scrolling and the list
        // lays out at full height inside it.
        rvBlogCategoriesColumn.isNestedScrollingEnabled = false
        rvBlogCategoriesColumn.post(Runnable
        {
            composeContent.setMinimumHeight(rlMainLayout.height)
        })

        addSeparator()
    }

    /**
     * Builds the featured block: at most four products in a vertical list with dividers, and a
     * see-all button that opens the product list filtered to featured products in the store's
     * ordering.
     */
    @SuppressLint("SetTextI18n")
    private fun addFeaturedProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        val view = addLayout(R.layout.home_featured_product)
        val blockLayout = view.findViewById<RelativeLayout>(R.id.blockLayout)
        val blockLayoutGradient =
            view.findViewById<AmsComposeView>(R.id.blockLayoutGradient)

        val header = view.findViewById<TextView>(R.id.tv_txt)

        val mHorizontalFeatured = view.findViewById<RecyclerView>(R.id.rv_horizontal_Featured)

        val rlSeeAllClick = view.findViewById<CardView>(R.id.rlSeeAllClick)
        val right_fowords = view.findViewById<ImageView>(R.id.iv_right_fowords)
        val headerButtonLayout = view.findViewById<CardView>(R.id.headerButtonLayout)

        // One drawable instance is set on both the header button and the list, so both draw the
        // same block fill, 4 px stroke and 20 px corners.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
        shape.setStroke(4, AMSThemeColorUtils.getHomeSepartor().toArgb())
        shape.cornerRadius = 20f
        headerButtonLayout.background = shape
        mHorizontalFeatured.background = shape


        // Flat section colour without a colour object; with one, the gradient view is painted only
        // when app_data is present.
        if (dashboardData.style.section_bg_color_object == null) {
            blockLayout.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    isSection
                )
            )

        } else {

            if (dashboardData.style.section_bg_color_object?.app_data != null) {
                blockLayoutGradient.createBackgroundColor(
                    getSectionBackColorModel(
                        dashboardData,
                        isSection
                    )
                )
            }
        }


        // See all: Utils.getOrderBy returns (order_by, order) from the stored settings, and both
        // API URLs get "?featured=1" appended, so the product list and its filters cover featured
        // products only.
        rlSeeAllClick.setDebouncedClickListener {
            val productListComposeFragment = ProductListComposeFragment()
            val bundle = Bundle()
            val pair =
                Utils.getOrderBy(ApiData.getInstance().getSettingsData(requireContext()))
            val order_by_value: String = pair.first
            val order_value: String = pair.second

            bundle.putString("postTitle", ViewUtils.asHtmlString(dashboardData.label))
            bundle.putString(
                "product_url",
                defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                    .toString() + "?featured=1"
            )
            bundle.putString(
                "filter_url",
                defaultData.api_version_info
                    ?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                    .toString() + "?featured=1"
            )
            bundle.putString("order", order_value)
            bundle.putString("order_by", order_by_value)
            bundle.putString("productListTitle", ViewUtils.asHtmlString(dashboardData.label))
            bundle.putBoolean("is_sticky", true)
            productListComposeFragment.arguments = bundle
            addFragment(productListComposeFragment)
        }
        // Heading text, translation, colour and font follow the shared label pattern.
        header.text = ViewUtils.asHtmlString(dashboardData.label)

        AMSLanguageUtils.downloadLanguageModel(
            ViewUtils.asHtmlString(dashboardData.label)
        ) { header.text = it }


        header.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.getHasDynamicFonts()) {
            header.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        right_fowords.imageTintList = ColorStateList.valueOf(getSectionIconColor(dashboardData))
        // Button colour: the first hex of the app_data colours when app_data exists and has
        // colours, otherwise the plain string; an empty colour list leaves the card unchanged.
        if (dashboardData.style.section_button_color_object?.app_data != null) {

            if (ViewUtils.hasData(dashboardData.style.section_button_color_object?.app_data?.colors))
                rlSeeAllClick.setCardBackgroundColor(
                    getSectionButtonColor(
                        dashboardData.style
                            .section_button_color_object?.app_data?.colors?.get(0)?.hex,
                        true
                    )
                )
        } else {
            rlSeeAllClick.setCardBackgroundColor(getSectionButtonColor(dashboardData.style
                .section_button_color, true))
        }
        // A null list becomes empty; more than four items are cut to the first four with subList,
        // a view over the original list, so six products give positions 0 to 3.
        var values: List<Value>? = if (dashboardData.value != null) dashboardData.value else java.util.ArrayList<Value>()
        if (values!!.size > 4
        ) values =
            values.subList(0, 4)

        featuredProductsAdapter = CommonRecyclerAdapter(
            R.layout.item_featured_product,
            values as List<Value>
        ) { _, product, _, newView ->
            val productImage = newView.findViewById<ImageView>(R.id.iv_product)
            val productName = newView.findViewById<TextView>(R.id.tv_product_name)
            val ratingBar = newView.findViewById<RatingBar>(R.id.product_rating_bar)
            val ratingCount = newView.findViewById<TextView>(R.id.tv_rating_count)
            val regularPrice = newView.findViewById<TextView>(R.id.tv_regular_price)
            val salePrice = newView.findViewById<TextView>(R.id.tv_sale_price)
            val stockStatusText = newView.findViewById<TextView>(R.id.tv_stock_status)
            val productLayout = newView.findViewById<RelativeLayout>(R.id.rl_product)
            val wishListIcon = newView.findViewById<ImageView>(R.id.iv_wishlist)
            val discountLayout = newView.findViewById<RelativeLayout>(R.id.discount_layout)
            val discountText = newView.findViewById<TextView>(R.id.tv_discount_text)
            val discountIcon = newView.findViewById<ImageView>(R.id.iv_discount)
            // Badge shown or hidden per product by setDiscountPercentIcon.
            setDiscountPercentIcon(product, discountLayout, discountText, discountIcon)

            productLayout.setBackgroundColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
            productName.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
            ratingCount.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            regularPrice.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
            salePrice.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
            if (AMSFontUtils.getHasDynamicFonts()) {
                productName.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                ratingCount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                regularPrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                salePrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                stockStatusText.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                discountText.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            }

            if (Utils.showWishList) {
                ViewUtils.show(wishListIcon)
            } else {
                ViewUtils.gone(wishListIcon)
            }

            // The icon starts as the outline, or filled when the user is logged in and the id is
            // in the stored wishlist.
            if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
            } else {
                if (ApiData.getInstance().getWishListData(requireContext())
                        .contains(product.id.toString())
                ) {
                    wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_filled))
                } else {
                    wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
                }
            }

            // Logged out, the login screen opens. Logged in, a haptic tick precedes removal when
            // the id is already wished or addition otherwise; the icon changes only when the
            // server callback reports true, so a failed call leaves it as it was.
            wishListIcon.setDebouncedClickListener {
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    profileSharedViewModel.openLoginScreen()
                    addFragment(LoginFragment())
                } else {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    if (ApiData.getInstance()
                            .getWishListData(requireContext())
                            .contains(product.id.toString())
                    ) {
                        removeFromWishList(product.id.toString()) { isRemoved ->
                            if (isRemoved) {
                                wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
                            }
                        }
                    } else {
                        addToWishList(product.id.toString()) { isAdded ->
                            if (isAdded) {
                                wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_filled))
                            }
                        }
                    }
                }
            }

            // The first image's src is loaded when images exist; otherwise the view keeps its
            // layout image.
            if (!product.images.isNullOrEmpty()) {
                ViewUtils.loadImage(productImage, product.images!![0].src)
            }
            productName.text = ViewUtils.asHtmlString(product.name)
            AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(product.name)) {
                productName.text = it
            }
            // Rating bar and bracketed count both follow the reviews setting.
            ratingBar.rating = ViewUtils.changeToFloat(product.average_rating)
            ratingCount.text = "(" + product.rating_count + ")"
            ViewUtils.visibleOnlyIf(ratingBar, isProductRatingEnabled)
            ViewUtils.visibleOnlyIf(ratingCount, isProductRatingEnabled)

            // Utils.getPrice gives (regular, sale) strings, each formatted by round with the
            // settings and the decoded currency symbol. The regular price is struck through only
            // when non-empty, the product is on sale and the text is not exactly "0.0"; the test
            // is textual, unlike the numeric one in addRecentProducts. A sale product with regular
            // "30.0" and sale "25.0" shows both.
            val price = Utils.getPrice(product, defaultData)
            val settingsData = ApiData.getInstance().getSettingsData(requireContext())
            val currencySymbol = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
            val regularPriceValue = price.first.round(settingsData, currencySymbol)
            val salePriceValue = price.second.round(settingsData, currencySymbol)
            if (price.first.isNotEmpty() && product.on_sale && price.first != "0.0") {
                ViewUtils.show(regularPrice)
                ViewUtils.strikeThroughText(regularPrice, regularPriceValue)
            }
            salePrice.text = salePriceValue

            val productStockStatus = Utils.getStockStatus(product, stockStatus, requireContext())
            if (!productStockStatus.first.isNullOrEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(productStockStatus.first ?: "") {
                    stockStatusText.text = it
                }
                // second tells whether the product is in stock
                if (productStockStatus.second) {
                    stockStatusText.setTextColor(requireContext().getColor(R.color.green))
                } else {
                    stockStatusText.setTextColor(requireContext().getColor(R.color.red))
                }
            }

            // Opens product details with no preselected attributes.
            productLayout.setDebouncedClickListener {
                openProductDetails(product, "")
            }
        }


        // Despite its name the list lies vertically; with at most four rows it fits inside the
        // enclosing scroll view.
        mHorizontalFeatured.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        mHorizontalFeatured.adapter = featuredProductsAdapter
        // Stretch the gradient background to the laid-out section height
        mHorizontalFeatured.post { blockLayoutGradient.minimumHeight = blockLayout.height }
        // Horizontal lines between rows drawn with the shared 3 px drawable.
        val dividerItemDecoration =
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        dividerItemDecoration.setDrawable(shapeDrawable)

        mHorizontalFeatured.addItemDecoration(dividerItemDecoration)

        // The block is hidden when the section has no products, yet the separator after it is
        // still added.
        if (dashboardData.value == null || dashboardData.value?.isEmpty() == true) {
            ViewUtils.gone(blockLayout)
        }

        addSeparator()
    }

    // Wishlist toggle of a cart product row
    private fun onCartWishListClick(item: CartProductItem, wishListIcon: ImageView, it: View) {
        // Same toggle as the featured rows, applied to cart items: login comes from the
        // "isLoggedIn" preference; a logged-out tap opens the login screen, otherwise membership
        // of the id string decides between removal and addition, and the icon changes only on a
        // true callback.
        if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        } else {
            it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            if (ApiData.getInstance()
                    .getWishListData(requireContext())
                    .contains(item.id.toString())
            ) {
                removeFromWishList(item.id.toString()) { isRemoved ->
                    if (isRemoved) {
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_outline))
                    }
                }
            } else {
                addToWishList(item.id.toString()) { isAdded ->
                    if (isAdded) {
                        wishListIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.wish_filled))
                    }
                }
            }
        }
    }

    private fun openCartProduct(item: CartProductItem) {
        // Cart items without an original product are not opened; otherwise their attributes string
        // goes to openProductDetails, which stores it with the selected product.
        if (item.originalProduct != null) {
            openProductDetails(item.originalProduct!!, item.attributes)
        }
    }

    // Stretch the cart gradient background to the cart layout height
    private fun setCartComposeMinHeight(composeView: AmsComposeView) {
        // Reads mCartLayoutParent, so it may run only after addCartProducts has assigned it;
        // before that the lateinit read throws.
        composeView.minimumHeight = mCartLayoutParent.height
    }

    // Swaps in the active drawable once the callback reports true.
    private fun updateFeaturedIcon(view: ImageView, isActive: Boolean) {
        if (isActive) {
            view.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_featured_active))
        }
    }

    // Swaps in the active drawable once the callback reports true.
    private fun updateFeaturedSecondIcon(view: ImageView, isActive: Boolean) {
        if (isActive) {
            view.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_featured_second_active))
        }
    }

    /**
     * Writes the text as given, with no translation step.
     */
    private fun setTranslatedText(view: TextView, text: String) {
        view.text = text
    }

    /**
     * The view argument is ignored; the product opens with no attributes.
     */
    private fun openFeaturedProduct(value: Value, view: View) {
        openProductDetails(value)
    }

    /**
     * Inflating against llContainer with attach false resolves the root's layout params for that
     * container; adding it right away means sections appear in the order their builders are
     * called.
     */
    private fun addLayout(layout: Int): View {
        val view = layoutInflater.inflate(layout, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }

    /**
     * Builds the top banner: an image when the section has items, otherwise a colour object or
     * flat colour background, with styled and translated banner text, size, font and alignment.
     */
    private fun addMainBanner(dashboardData: DashboardDataItem) {
        val mView = addLayout(R.layout.view_main_banner)
        val rlMainBanner = mView.findViewById<RelativeLayout>(R.id.rlMainBanner)
        val imgMainBanner = mView.findViewById<ImageView>(R.id.imgMainBanner)
        val txtTitle = mView.findViewById<TextView>(R.id.txtTitle)
        val composeView = mView.findViewById<AmsComposeView>(R.id.composeView)



        // After layout the compose view gets a minimum height of 40% of its width: 1000 px wide
        // gives 400 px.
        composeView.post {
            composeView.minimumHeight = (composeView.width * 0.4).toInt()
        }
        when {
            ViewUtils.hasData(dashboardData.value) -> {
                ViewUtils.show(imgMainBanner)
                // Only the first item's image is used, loaded without rounded corners.
                val imageSrc = dashboardData.value!![0].image_src
                ViewUtils.loadImageWithoutCorners(imgMainBanner, imageSrc)
            }
            dashboardData.style.main_banner_solid_color_object?.app_data != null -> {
                dashboardData.style.main_banner_solid_color_object?.app_data?.let {
                    composeView.createBackgroundColor(
                        AMSThemeColorUtils.getHomeBannerBackColor(
                            ColorUtils.getCustomBackgroundColor(it)
                        )
                    )
                }
            }
            !dashboardData.style.main_banner_solid_color.isNullOrEmpty() -> {
                rlMainBanner.setBackgroundColor(
                    Color.parseColor(dashboardData.style.main_banner_solid_color)
                )
            }
        }

        when {
            // A colour object with colours passes its first colour together with the flat string
            // to the theme helper; a colour object without colours sets nothing, and only when
            // there is no object at all is the flat string used alone.
            dashboardData.style.main_banner_font_color_object?.app_data != null -> {
                if (ViewUtils.hasData(dashboardData.style.main_banner_font_color_object?.app_data?.colors)) {
                    val color =
                        ColorUtils.getCustomBackgroundColor(dashboardData.style.main_banner_font_color_object?.app_data)
                    txtTitle.setTextColor(
                        AMSThemeColorUtils.getHomeBannerTextColor(
                            color.colorList?.get(0),
                            dashboardData.style.main_banner_font_color
                        ).toArgb()
                    )
                }
            }
            !dashboardData.style.main_banner_font_color.isNullOrEmpty() -> {
                txtTitle.setTextColor(
                    AMSThemeColorUtils.getHomeBannerTextColor(
                        null,
                        dashboardData.style.main_banner_font_color
                    ).toArgb()
                )
            }
        }

        // Banner text comes from the style, not the label; a null text is translated as "".
        txtTitle.text = dashboardData.style.main_banner_text
        //Get banner text using language support
        AMSLanguageUtils.downloadLanguageModel(dashboardData.style.main_banner_text ?: "") { textRetrieved ->
            txtTitle.text = textRetrieved
        }
        // Sizes arrive as pixel strings and are scaled by 1.4 into sp: "16px" becomes 22.4.
        // Anything left after removing "px" that is not a number throws NumberFormatException.
        if (dashboardData.style.main_banner_font_size.isNotEmpty()) {
            txtTitle.textSize =
                (dashboardData.style.main_banner_font_size.replace("px", "")
                    .toDouble() * 1.4).toFloat()
        }

        // Dynamic fonts win; otherwise an asset named fonts/<main_banner_font_name>.ttf is tried,
        // and a missing or unreadable asset is caught and logged, keeping the current typeface.
        if (AMSFontUtils.hasDynamicFonts) {
            txtTitle.typeface = AMSFontUtils.currentHeadingTypeface
        } else {
            try {
                if (!dashboardData.style.main_banner_font_name.isNullOrEmpty()) {
                    txtTitle.typeface = Typeface.createFromAsset(
                        requireContext().assets,
                        "fonts/" + dashboardData.style.main_banner_font_name + ".ttf"
                    )
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // "flex-start" aligns to the start, "flex-end" to the end, and any other value centres;
        // with no setting the layout gravity stays.
        defaultData.theme?.dashboard_screen?.main_banner_text_align?.let {
            txtTitle.gravity =
                if (it == "flex-start") {
                    Gravity.START
                } else if (it == "flex-end") {
                    Gravity.END
                } else {
                    Gravity.CENTER_HORIZONTAL
                }
        }

    }

    /**
     * Copies the layout's current height, so it gives a useful value only after layout.
     */
    private fun setComposeMinHeight(composeView: AmsComposeView, rlMainHome: RelativeLayout) {
        composeView.minimumHeight = rlMainHome.height
    }

    // Builds and binds the views of a dashboard section that lists new products: labels, prices,
    // ratings, stock text, images, discount badges and the click and layout handlers.
    @SuppressLint("SetTextI18n")
    private fun addNewProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        // Nothing is added for an empty section, and this builder appends no separator after its
        // block in either case.
        if (ViewUtils.hasData(dashboardData.value)) {
            val view = addLayout(R.layout.new_products_collection)
            val newProductTitleCard = view.findViewById<RelativeLayout>(R.id.newProductDesCard)
            val composeView = view.findViewById<com.obvomex.baselibrary.composeview.AmsComposeView>(R.id.newProductComposeView)
            val newProductShopCard = view.findViewById<CardView>(R.id.newProductShopCard)
            val newProductImageView = view.findViewById<ImageView>(R.id.newProductImageView)

            val newProductTxtDescription = view.findViewById<TextView>(R.id.newProductTxtDescription)
            val newProductSeparator1 = view.findViewById<View>(R.id.newProductSeparator1)
            val newProductSeparator2 = view.findViewById<View>(R.id.newProductSeparator2)

            val firstProductCard = view.findViewById<CardView>(R.id.firstProductCard)
            val firstProductImg = view.findViewById<ImageView>(R.id.firstProductImg)
            val hairLossTxt = view.findViewById<TextView>(R.id.hairLossTxt)
            val newProductTxtProductTitle1 =
                view.findViewById<TextView>(R.id.newProductTxtProductTitle1)
            val ratingBar1 = view.findViewById<RatingBar>(R.id.ratingBar1)
            val ratingTxt1 = view.findViewById<TextView>(R.id.ratingTxt1)
            val priceText1 = view.findViewById<TextView>(R.id.priceText1)
            val newProduct1 =
                view.findViewById<RelativeLayout>(R.id.newProduct1)
            val newProductSaleImg1 =
                view.findViewById<RelativeLayout>(R.id.newProductSaleImg1)
            val newProductSaleTxt1 = view.findViewById<TextView>(R.id.newProductSaleTxt1)

            val secondProductImg =
                view.findViewById<ImageView>(R.id.secondProductImg)
            val hairLossTxt2 = view.findViewById<TextView>(R.id.hairLossTxt2)
            val newProductTxtProductTitle2 =
                view.findViewById<TextView>(R.id.newProductTxtProductTitle2)
            val ratingBar2 = view.findViewById<RatingBar>(R.id.ratingBar2)
            val ratingTxt2 = view.findViewById<TextView>(R.id.ratingTxt2)
            val priceText2 = view.findViewById<TextView>(R.id.priceText2)
            val newProduct2 =
                view.findViewById<RelativeLayout>(R.id.newProduct2)
            val newProductSaleImg2 =
                view.findViewById<RelativeLayout>(R.id.newProductSaleImg2)
            val newProductSaleTxt2 = view.findViewById<TextView>(R.id.newProductSaleTxt2)

            val thirdProductImg =
                view.findViewById<ImageView>(R.id.thirdProductImg)
            val hairLossTxt3 = view.findViewById<TextView>(R.id.hairLossTxt3)
            val newProductTxtProductTitle3 =
                view.findViewById<TextView>(R.id.newProductTxtProductTitle3)
            val ratingBar3 = view.findViewById<RatingBar>(R.id.ratingBar3)
            val ratingTxt3 = view.findViewById<TextView>(R.id.ratingTxt3)
            val priceText3 = view.findViewById<TextView>(R.id.priceText3)
            val newProduct3 =
                view.findViewById<RelativeLayout>(R.id.newProduct3)
            val newProductSaleImg3 =
                view.findViewById<RelativeLayout>(R.id.newProductSaleImg3)
            val newProductSaleTxt3 = view.findViewById<TextView>(R.id.newProductSaleTxt3)

            newProductTxtDescription.text =
                ViewUtils.asHtmlString(dashboardData.label)

            // The translated label goes to a TextViewStringHandler for the description view
            // instead of a lambda; each handler in this method is created with its own number.
            AMSLanguageUtils.downloadLanguageModel(
                ViewUtils.asHtmlString(dashboardData.label),
                TextViewStringHandler(
                    newProductTxtDescription,
                    20
                )
            )
            newProductTxtDescription.setTextColor(getSectionTextColor(dashboardData))
            if (AMSFontUtils.hasDynamicFonts) {
                newProductTxtDescription.typeface = AMSFontUtils.currentHeadingTypeface
            }

            // Titles and prices of the three slots use the theme's primary colour, unaffected by
            // the section colours.
            newProductTxtProductTitle1.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            newProductTxtProductTitle2.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            newProductTxtProductTitle3.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            priceText1.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            priceText2.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            priceText3.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())

            if (AMSFontUtils.hasDynamicFonts) {
                newProductTxtProductTitle1.typeface = AMSFontUtils.currentHeadingTypeface
                newProductTxtProductTitle2.typeface = AMSFontUtils.currentHeadingTypeface
                newProductTxtProductTitle3.typeface = AMSFontUtils.currentHeadingTypeface
                priceText1.typeface = AMSFontUtils.currentHeadingTypeface
                priceText2.typeface = AMSFontUtils.currentHeadingTypeface
                priceText3.typeface = AMSFontUtils.currentHeadingTypeface


                hairLossTxt.typeface = AMSFontUtils.currentParagraphTypeface
                hairLossTxt2.typeface = AMSFontUtils.currentParagraphTypeface
                hairLossTxt3.typeface = AMSFontUtils.currentParagraphTypeface
                ratingTxt1.typeface = AMSFontUtils.currentParagraphTypeface
                ratingTxt2.typeface = AMSFontUtils.currentParagraphTypeface
                ratingTxt3.typeface = AMSFontUtils.currentParagraphTypeface
                newProductSaleTxt1.typeface = AMSFontUtils.currentParagraphTypeface
                newProductSaleTxt2.typeface = AMSFontUtils.currentParagraphTypeface
                newProductSaleTxt3.typeface = AMSFontUtils.currentParagraphTypeface
            }
            // Both separators between the slots take the theme separator colour.
            newProductSeparator1.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
            newProductSeparator2.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())

            // Center crop only when the listing-page setting exists and is enabled; otherwise all
            // three images fit inside their views.
            val showCenterCrop =
                defaultData.theme?.app_settings?.product_settings?.show_center_crop_images_on_listing_page
            if (showCenterCrop != null && ViewUtils.isEnabled(showCenterCrop)) {
                firstProductImg.scaleType = ImageView.ScaleType.CENTER_CROP
                secondProductImg.scaleType = ImageView.ScaleType.CENTER_CROP
                thirdProductImg.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                firstProductImg.scaleType = ImageView.ScaleType.FIT_CENTER
                secondProductImg.scaleType = ImageView.ScaleType.FIT_CENTER
                thirdProductImg.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            // First slot card: block colour fill, 4 px separator-coloured stroke, 20 px corners.
            var gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
            gd.setStroke(4, AMSThemeColorUtils.homeSepartor.toArgb());
            gd.cornerRadius = 20F
            firstProductCard.background = gd

            // Same background rule as the blog banner: flat colour only for a non-empty string,
            // otherwise the compose model when an object exists.
            if (dashboardData.style.section_bg_color_object == null) {
                if (!dashboardData.style.section_bg_color.isNullOrEmpty()) {
                    newProductTitleCard.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
                }
            } else {
                composeView.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))
            }


            // The listener receives the title card, the compose view and the second separator, and
            // runs after layout passes of the title card.
            newProductTitleCard.viewTreeObserver.addOnGlobalLayoutListener(
                AddNewProductsLayoutListener(
                    newProductTitleCard,
                    composeView,
                    newProductSeparator2
                )
            )

            firstProductCard.setCardBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())

            if (ViewUtils.hasData(dashboardData.value)) {
                // The first slot exists here because the list is non-empty; rating values are
                // written only with ratings enabled, leaving the layout defaults otherwise.
                if (isProductRatingEnabled) {
                    ratingTxt1.text =
                        "(" + dashboardData.value!![0].rating_count + ")"
                    ratingBar1.rating =
                        ViewUtils.changeToFloat(dashboardData.value[0].average_rating)
                }

                // This local shadows the stockStatus field, hence this.stockStatus for the format;
                // the same pattern repeats for slots two and three.
                val stockStatus =
                    Utils.getStockStatus(
                        dashboardData.value!![0],
                        this.stockStatus, requireContext()
                    )
                if (!stockStatus.first.isNullOrEmpty()) {
                    AMSLanguageUtils.downloadLanguageModel(
                        stockStatus.first ?: "",
                        TextViewStringHandler(hairLossTxt, 21)
                    )
                    // Red marks out-of-stock; every other status uses the icon color.
                    val isOutOfStock = stockStatus.second
                    if (isOutOfStock) {
                        hairLossTxt.setTextColor(requireContext().getColor(R.color.red))
                    } else {
                        hairLossTxt.setTextColor(requireContext().getColor(R.color.iconColor))
                    }
                }
                // The stock line is shown only when there is stock text.
                ViewUtils.visibleOnlyIf(hairLossTxt, stockStatus.first.isNullOrEmpty().not())

                // No images gives the theme placeholder; with fit_image_horizontally equal to 1
                // the full src is loaded, otherwise the medium size, falling back to src when
                // medium is null.
                if (dashboardData.value[0].images.isNullOrEmpty()) {
                    firstProductImg.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            AMSThemeColorUtils.placeHolderImage,
                            null
                        )
                    )
                } else {
                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                        ViewUtils.loadImage(
                            firstProductImg,
                            dashboardData.value[0].images?.get(0)?.src ?: ""
                        )
                    } else {
                        ViewUtils.loadImage(
                            firstProductImg, dashboardData.value[0].images?.get(0)?.medium
                                ?: dashboardData.value[0].images!![0].src
                        )
                    }
                }
                // getOrNull yields null for missing positions, so lists of one or two products
                // leave the later badges untouched.
                val firstItem = dashboardData.value.getOrNull(0)
                val secondItem = dashboardData.value.getOrNull(1)
                val thirdItem = dashboardData.value.getOrNull(2)

                // The flag is unwrapped with !!, so product settings must carry
                // enable_discount_badge. When it is 1 each present slot shows its sale badge only
                // for products on sale; any other value leaves all three badges as laid out.
                val router = defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!!
                if (router == 1) {
                    firstItem?.let { product ->
                        if (product.on_sale) {
                            ViewUtils.show(newProductSaleImg1)
                        } else {
                            ViewUtils.gone(newProductSaleImg1)
                        }
                    }

                    secondItem?.let { product ->
                        if (product.on_sale) {
                            ViewUtils.show(newProductSaleImg2)
                        } else {
                            ViewUtils.gone(newProductSaleImg2)
                        }
                    }

                    thirdItem?.let { product ->
                        if (product.on_sale) {
                            ViewUtils.show(newProductSaleImg3)
                        } else {
                            ViewUtils.gone(newProductSaleImg3)
                        }
                    }

                    // With percentages enabled (a value of 1, also unwrapped with !!) each badge
                    // shows the rounded discount, so 12.6 becomes "13%"; a missing slot gets a
                    // bare "%".
                    val discountRouter =
                        defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!!
                    if (discountRouter == 1) {
                        firstItem?.let { product ->
                            newProductSaleTxt1.text =
                                product.ams_product_discount_percentage.roundToInt()
                                    .toString() + "%"
                        } ?: run {
                            newProductSaleTxt1.text = "%"
                        }

                        secondItem?.let { product ->
                            newProductSaleTxt2.text =
                                product.ams_product_discount_percentage.roundToInt()
                                    .toString() + "%"
                        } ?: run {
                            newProductSaleTxt2.text = "%"
                        }

                        thirdItem?.let { product ->
                            newProductSaleTxt3.text =
                                product.ams_product_discount_percentage.roundToInt()
                                    .toString() + "%"
                        } ?: run {
                            newProductSaleTxt3.text = "%"
                        }
                    }
                }

                // The first title uses asCharacterString while the second and third use the name
                // as is; each is then replaced by its translation.
                newProductTxtProductTitle1.text =
                    ViewUtils.asCharacterString(dashboardData.value[0].name) ?: ""

                AMSLanguageUtils.downloadLanguageModel(
                    dashboardData.value[0].name
                        ?: "", TextViewStringHandler(
                        newProductTxtProductTitle1,
                        22
                    )
                )

                // Settings and currency symbol are read once here and reused for all three slots.
                val settingsData = ApiData.instance.getSettingsData(requireContext())
                val symbol = AMSViewUtils.asHtmlString2(
                    defaultData.currency_symbol
                )

                val price = Utils.getPrice(dashboardData.value[0], defaultData)
                val originalPrice = price.first.round(
                    settingsData,
                    symbol
                )
                val salesPrice = price.second.round(
                    settingsData,
                    symbol
                )

                // On sale with a non-empty regular price other than "0.0", the text is built as
                // HTML with the regular price struck through in grey before the sale price; dark
                // mode rewrites it with darker grey and white. Otherwise only the sale price is
                // shown.
                if (price.first.length > 0 && dashboardData.value[0].on_sale == true && price.first != "0.0") {
                    priceText1.text =
                        Html.fromHtml(
                            "<s><font color=#a1a1a1>$originalPrice</font></s> <font color=#333333>$salesPrice</font>",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    if (ColorUtils.isDarkMode()) {
                        priceText1.text =
                            Html.fromHtml(
                                "<s><font color=#525252>$originalPrice</font></s> <font color=#FFFFFF>$salesPrice</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                    }
                } else {
                    priceText1.text = salesPrice
                }

                // The second slot is filled only when at least two products exist; its views keep
                // their layout content otherwise.
                val checkSize = dashboardData.value.size > 1

                if (checkSize) {
                    if (isProductRatingEnabled) {
                        ratingBar2.rating =
                            ViewUtils.changeToFloat(dashboardData.value[1].average_rating)
                        ratingTxt2.text =
                            "(" + dashboardData.value[1].rating_count + ")"
                    }

                    val stockStatus =
                        Utils.getStockStatus(
                            dashboardData.value[1],
                            this.stockStatus, requireContext()
                        )
                    // Stock colour rule for slot two: true second value gives red, false the icon
                    // colour, as in slot one.
                    if (!stockStatus.first.isNullOrEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(
                            stockStatus.first ?: "",
                            TextViewStringHandler(hairLossTxt2, 23)
                        )
                        val isOutOfStock = stockStatus.second
                        if (isOutOfStock) {
                            hairLossTxt2.setTextColor(requireContext().getColor(R.color.red))
                        } else {
                            hairLossTxt2.setTextColor(requireContext().getColor(R.color.iconColor))
                        }
                    }
                    ViewUtils.visibleOnlyIf(hairLossTxt2, stockStatus.first.isNullOrEmpty().not())

                    // Same image choice as the first slot, with the placeholder when no images
                    // exist.
                    if (dashboardData.value[1].images.isNullOrEmpty()) {
                        secondProductImg.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                AMSThemeColorUtils.placeHolderImage,
                                null
                            )
                        )
                    } else {
                        if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                            ViewUtils.loadImage(
                                secondProductImg,
                                dashboardData.value[1].images?.get(0)?.src ?: ""
                            )
                        } else {
                            ViewUtils.loadImage(
                                secondProductImg, dashboardData.value[1].images?.get(0)?.medium
                                    ?: dashboardData.value[1].images?.get(0)?.src!!
                            )
                        }
                    }
                    newProductTxtProductTitle2.text =
                        dashboardData.value[1].name ?: ""

                    AMSLanguageUtils.downloadLanguageModel(
                        dashboardData.value[1].name
                            ?: "", TextViewStringHandler(
                            newProductTxtProductTitle2,
                            24
                        )
                    )

                    val price2 = Utils.getPrice(dashboardData.value[1], defaultData)
                    val originalPrice2 = price2.first.round(
                        settingsData,
                        symbol
                    )
                    val salesPrice2 = price2.second.round(
                        settingsData,
                        symbol
                    )
                    if (price2.first.length > 0 && dashboardData.value[1].on_sale == true && price2.first != "0.0") {
                        priceText2.text =
                            Html.fromHtml(
                                "<s><font color=#a1a1a1>$originalPrice2</font></s> <font color=#333333>$salesPrice2</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        if (ColorUtils.isDarkMode()) {
                            priceText2.text =
                                Html.fromHtml(
                                    "<s><font color=#525252>$originalPrice2</font></s> <font color=#FFFFFF>$salesPrice2</font>",
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }
                    } else {
                        // The non-sale price also passes through Html.fromHtml, so markup in the
                        // formatted price is rendered rather than shown as text.
                        priceText2.text =
                            Html.fromHtml(
                                "$salesPrice2" +
                                        "</font>", Html.FROM_HTML_MODE_COMPACT
                            )
                    }

                }

                // The third slot needs at least three products and repeats the rules of the first
                // two.
                val checkSizeOfThirdItem = dashboardData.value.size > 2

                if (checkSizeOfThirdItem) {
                    if (isProductRatingEnabled) {
                        ratingBar3.rating =
                            ViewUtils.changeToFloat(dashboardData.value[2].average_rating)
                        ratingTxt3.text =
                            "(" + dashboardData.value[2].rating_count + ")"
                    }
                    newProductTxtProductTitle3.text = dashboardData.value[2].name ?: ""
                    AMSLanguageUtils.downloadLanguageModel(
                        dashboardData.value[2].name
                            ?: "", TextViewStringHandler(
                            newProductTxtProductTitle3,
                            25
                        )
                    )
                    val stockStatus =
                        Utils.getStockStatus(
                            dashboardData.value[2],
                            this.stockStatus, requireContext()
                        )
                    if (!stockStatus.first.isNullOrEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(
                            stockStatus.first ?: "",
                            TextViewStringHandler(hairLossTxt3, 26)
                        )
                        val isOutOfStock = stockStatus.second
                        if (isOutOfStock) {
                            hairLossTxt3.setTextColor(requireContext().getColor(R.color.red))
                        } else {
                            hairLossTxt3.setTextColor(requireContext().getColor(R.color.iconColor))
                        }
                    }
                    ViewUtils.visibleOnlyIf(hairLossTxt3, stockStatus.first.isNullOrEmpty().not())
                    if (dashboardData.value[2].images.isNullOrEmpty()) {
                        thirdProductImg.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                AMSThemeColorUtils.placeHolderImage,
                                null
                            )
                        )
                    } else {
                        if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                            ViewUtils.loadImage(
                                thirdProductImg, dashboardData.value[2].images?.get(0)?.src ?: ""
                            )
                        } else {
                            ViewUtils.loadImage(
                                thirdProductImg, dashboardData.value[2].images?.get(0)?.medium
                                    ?: dashboardData.value[2].images?.get(0)?.src!!
                            )
                        }
                    }
                    val price = Utils.getPrice(dashboardData.value[2], defaultData)
                    val originalPrice = price.first.round(
                        settingsData,
                        symbol
                    )
                    val salesPrice = price.second.round(
                        settingsData,
                        symbol
                    )
                    if (price.first.length > 0 && dashboardData.value[2].on_sale == true && price.first != "0.0") {
                        priceText3.text =
                            Html.fromHtml(
                                "<s><font color=#a1a1a1>$originalPrice</font></s> <font color=#333333>$salesPrice</font>",
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        if (ColorUtils.isDarkMode()) {
                            priceText3.text =
                                Html.fromHtml(
                                    "<s><font color=#525252>$originalPrice</font></s> <font color=#FFFFFF>$salesPrice</font>",
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                        }
                    } else {
                        priceText3.text =
                            Html.fromHtml(
                                "$salesPrice" +
                                        "</font>", Html.FROM_HTML_MODE_COMPACT
                            )
                    }
                }

                // Posted so the runnable runs after layout, when the title card has a height to
                // give the compose view.
                newProductTitleCard.post(ComposeMinHeightRunnable(composeView, newProductTitleCard, 5))
            }

            // Rating bars are shown only when both woocommerce_enable_reviews and
            // woocommerce_enable_review_rating read "yes"; otherwise the first bar turns
            // invisible, still taking its space, while the second and third leave the layout. This
            // is decided separately from isProductRatingEnabled.
            val settingsData = ApiData.instance.getSettingsData(requireContext())
            settingsData?.let { settings ->
                var check =
                    settings.filter { item: SettingsDataItem ->
                        item.id == "woocommerce_enable_review_rating"
                    }
                val reviewRating =
                    settings.filter { item: SettingsDataItem ->
                        item.id == "woocommerce_enable_reviews"
                    }
                if (reviewRating.isNotEmpty() && reviewRating[0].value == "yes" && ViewUtils.hasData(
                        check
                    ) && check[0].value == "yes"
                ) {
                    ViewUtils.show(ratingBar1)
                    ViewUtils.show(ratingBar2)
                    ViewUtils.show(ratingBar3)
                } else {
                    ratingBar1.visibility = View.INVISIBLE
                    ViewUtils.gone(ratingBar2)
                    ViewUtils.gone(ratingBar3)
                }
            }

            // Shop button colour follows the shared rule: the plain string without app_data, the
            // first hex when colours exist.
            val section_button_color_object: SectionButtonColorObject? =
                dashboardData.style.section_button_color_object
            if (section_button_color_object?.app_data == null) {
                newProductShopCard.setCardBackgroundColor(
                    getSectionButtonColor(
                        dashboardData.style.section_button_color, true
                    )
                )
            } else if (ViewUtils.hasData(section_button_color_object.app_data.colors)) {
                newProductShopCard.setCardBackgroundColor(
                    getSectionButtonColor(
                        section_button_color_object.app_data.colors?.get(
                            0
                        )?.hex, true
                    )
                )
            }

            // The arrow icon takes the section icon colour.
            newProductImageView.imageTintList =
                ColorStateList.valueOf(getSectionIconColor(dashboardData))

            // Product slot listeners are attached only for a non-empty list, while the shop card
            // always gets one. Slots one to three open their product; the shop card opens the
            // product list, newest first.
            if (!dashboardData.value.isNullOrEmpty()) {
                newProduct1.setDebouncedClickListener { openProductDetails(dashboardData.value[0]) }

                newProduct2.setDebouncedClickListener { dashboardData.value.getOrNull(1)?.let { product -> openProductDetails(product) } }

                newProduct3.setDebouncedClickListener { dashboardData.value.getOrNull(2)?.let { product -> openProductDetails(product) } }
            }


            // Opens the product list newest first: an empty query on the search URL, order desc by
            // date, sticky, titled with the section label.
            newProductShopCard.setDebouncedClickListener {
                val productListComposeFragment = ProductListComposeFragment()
                val bundle = Bundle()
                bundle.putString("postTitle", ViewUtils.asHtmlString(dashboardData.label))
                bundle.putString("product_url", "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?")
                bundle.putString("order", "desc")
                bundle.putString("order_by", "date")
                bundle.putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
                bundle.putString("productListTitle", ViewUtils.asHtmlString(dashboardData.label))
                bundle.putBoolean("is_sticky", true)
                productListComposeFragment.arguments = bundle
                addFragment(productListComposeFragment)
            }
        }
    }

    /**
     * Builds a fixed three-slot new products block with the static "new products" heading.
     * dashboardData.value is read without a null check, so it must be non-null; a size of 1 shows
     * one container, 2 shows two, and any other size shows all three.
     */
    private fun addNewProducts(dashboardData: DashboardDataItem) {
        val productView = addLayout(R.layout.home_products_view)
        val recentProducts = productView.findViewById<RelativeLayout>(R.id.recentProducts)
        val product1Container = productView.findViewById<LinearLayout>(R.id.product1Container)
        val product2Container = productView.findViewById<LinearLayout>(R.id.product2Container)
        val product3Container = productView.findViewById<LinearLayout>(R.id.product3Container)
        val newProductsHeader = productView.findViewById<TextView>(R.id.newProductsHeader)
        val moreIcon = productView.findViewById<ImageView>(R.id.moreIcon)
        val separator = productView.findViewById<View>(R.id.separator)

        // Colours here come only from the theme, not from the section style.
        recentProducts.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        separator.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
        moreIcon.imageTintList =
            ColorStateList.valueOf(AMSThemeColorUtils.homeDefaultHeadingColor.toArgb())

        newProductsHeader.setTextColor(AMSThemeColorUtils.homeDefaultHeadingColor.toArgb())
        newProductsHeader.typeface =
            AMSFontUtils.currentHeadingTypeface

        AMSLanguageUtils.downloadLanguageStaticModel(
            requireContext().resources.getString(R.string.new_products)
        ) { newProductsHeader.text = it }
        when (dashboardData.value.size) {
            1 -> {
                product1Container.visibility = View.VISIBLE
            }

            2 -> {
                product1Container.visibility = View.VISIBLE
                product2Container.visibility = View.VISIBLE
            }

            else -> {
                product1Container.visibility = View.VISIBLE
                product2Container.visibility = View.VISIBLE
                product3Container.visibility = View.VISIBLE
            }
        }

        // Each container gets a click listener only when its product exists.
        if (dashboardData.value.isNotEmpty()) AMSViewUtils.setDebouncedClickListener(product1Container) { openProductDetails(dashboardData.value[0]) }

        if (dashboardData.value.size > 1) AMSViewUtils.setDebouncedClickListener(product2Container) { openProductDetails(dashboardData.value[1]) }

        if (dashboardData.value.size > 2) AMSViewUtils.setDebouncedClickListener(product3Container) { openProductDetails(dashboardData.value[2]) }

        // Tapping the block opens the newest-first product list, as the shop card of the other new
        // products builder does.
        AMSViewUtils.setDebouncedClickListener(recentProducts) {
            val productListComposeFragment = ProductListComposeFragment()

            val bundle = Bundle()
            bundle.putString(
                "postTitle",
                ViewUtils.asHtmlString(dashboardData.label)
            )
            bundle.putString(
                "product_url",
                "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?"
            )
            bundle.putString("order", "desc")
            bundle.putString("order_by", "date")
            bundle.putString(
                "filter_url",
                defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
            )
            bundle.putString(
                "productListTitle",
                ViewUtils.asHtmlString(dashboardData.label)
            )
            bundle.putBoolean("is_sticky", true)
            productListComposeFragment.arguments = bundle
            addFragment(productListComposeFragment)
        }
    }

    /**
     * Builds the page list: up to four pages when there are more than five, with a "more" link to
     * the full list; five or fewer pages are all shown. Pages open in the web view or natively
     * depending on the CMS setting.
     */
    private fun addPages(dashboardData: DashboardDataItem) {
        val pageView = addLayout(R.layout.home_page_view)
        val recentPages = pageView.findViewById<RecyclerView>(R.id.recentPages)
        val more = pageView.findViewById<LinearLayout>(R.id.more)
        val moreTitle = pageView.findViewById<RelativeLayout>(R.id.moreTitle)
        val pageHeader = pageView.findViewById<TextView>(R.id.pageHeader)
        val regular = pageView.findViewById<ImageView>(R.id.regular)
        val separator = pageView.findViewById<View>(R.id.separator)

        moreTitle.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        separator.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())

        val pages = dashboardData.value ?: arrayListOf()
        // Seven pages show the first four plus the more link; five pages show all five and no
        // link.
        val more5Pages = if (pages.size > 5) {
            // Long lists show only the first entries and a "more" link
            ViewUtils.show(moreTitle)
            regular.imageTintList =
                ColorStateList.valueOf(AMSThemeColorUtils.homeDefaultMoreColor.toArgb())
            pageHeader.setTextColor(AMSThemeColorUtils.homeDefaultMoreColor.toArgb())
            if (AMSFontUtils.hasDynamicFonts) {
                pageHeader.typeface =
                    AMSFontUtils.currentParagraphTypeface
            }
            AMSLanguageUtils.downloadLanguageStaticModel(
                resources.getString(R.string.more)
            ) { pageHeader.text = it }
            pages.subList(0, 4)
        } else {
            pages
        }
        recentPages.layoutManager = LinearLayoutManager(requireContext())
        // CMS web view enabled: CustomWebFragment with link, page id and title; otherwise
        // DetailsFragment with page id, title and from_home_screen.
        recentPages.adapter =
            HomePageListAdapter(more5Pages) { page ->
                val webViewEnabled =
                    defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()
                val pageFragment: Fragment
                if (webViewEnabled != null && ViewUtils.isEnabled(webViewEnabled)) {
                    pageFragment = CustomWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", page.link)
                    bundle.putString("pageId", page.id.toString())
                    bundle.putString("pageTitle", page.title.rendered)
                    pageFragment.arguments = bundle
                } else {
                    pageFragment = DetailsFragment()
                    val bundle = Bundle()
                    bundle.putString("pageId", page.id.toString())
                    bundle.putString("pageTitle", page.title.rendered)
                    bundle.putBoolean("from_home_screen", true)
                    pageFragment.arguments = bundle
                }
                addFragment(pageFragment)
            }

        // The view named more is removed from layout when there is nothing to list.
        if (more5Pages.isEmpty()) {
            ViewUtils.gone(more)
        }

        // The full list is stored in ApiData before PageListComposeFragment opens with
        // open_more_pages; the cast needs a non-null ArrayList.
        AMSViewUtils.setDebouncedClickListener(moreTitle) {
            // The full page list is handed over through ApiData
            ApiData.getInstance().storeMorePagesData(
                requireContext(),
                dashboardData.value as ArrayList<Value>
            )
            val pageListComposeFragment = PageListComposeFragment()
            val bundle = Bundle()
            bundle.putBoolean("open_more_pages", true)
            bundle.putString("postTitle", getString(R.string.all_pages))
            pageListComposeFragment.arguments = bundle
            addFragment(pageListComposeFragment)
        }
    }

    /**
     * Builds the popular blogs block: a two-column grid with dividers in both directions and a
     * view-all button to the sticky post list. fromHeader only chooses between the two section
     * background colours.
     */
    private fun addPopularBlogs(dashboardData: DashboardDataItem, fromHeader: Boolean) {
        val blogsView = addLayout(R.layout.home_blogs_view)
        val mainContainer = blogsView.findViewById<RelativeLayout>(R.id.mainContainer)
        val mainComposeView = blogsView.findViewById<AmsComposeView>(R.id.mainComposeView)
        val composeView = blogsView.findViewById<AmsComposeView>(R.id.composeView)
        val cardView = blogsView.findViewById<CardView>(R.id.cardView)
        val myRecyclerView = blogsView.findViewById<RecyclerView>(R.id.myRecyclerView)
        val title = blogsView.findViewById<TextView>(R.id.title)
        val viewAll = blogsView.findViewById<CardView>(R.id.viewAll)
        val imageViewAll = blogsView.findViewById<ImageView>(R.id.imageViewAll)

        // Card behind the grid: block colour fill, 4 px separator stroke, 20 px corners.
        val shapeDrawableCard = GradientDrawable()
        shapeDrawableCard.shape = GradientDrawable.RECTANGLE
        shapeDrawableCard.setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        shapeDrawableCard.setStroke(4, AMSThemeColorUtils.homeSepartor.toArgb())
        shapeDrawableCard.cornerRadius = 20f
        cardView.background = shapeDrawableCard

        if (dashboardData.style.section_bg_color_object == null) {
            mainContainer.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    fromHeader
                )
            )
        } else {
            mainComposeView.createBackgroundColor(
                getSectionBackColorModel(
                    dashboardData,
                    fromHeader
                )
            )
        }

        // With no button colour object the card is painted with section_button_color, or white
        // when that is null, and parseColor still throws for an unparsable string; with an object,
        // only its app_data paints the inner compose view.
        if (dashboardData.style.section_button_color_object == null) {
            cardView.setCardBackgroundColor(
                Color.parseColor(
                    dashboardData.style.section_button_color
                        ?: "#FFFFFF"
                )
            )
        } else {
            if (dashboardData.style.section_button_color_object.app_data != null) {
                composeView.createBackgroundColor(
                    ColorUtils.getCustomBackgroundColor(
                        dashboardData.style.section_button_color_object.app_data
                    )
                )
            }
        }

        AMSViewUtils.setDebouncedClickListener(viewAll) {
            val postComposeListFragment = PostComposeListFragment()
            val bundle = Bundle()
            bundle.putString("postTitle", ViewUtils.asHtmlString(dashboardData.label))
            bundle.putBoolean("is_sticky", true)
            postComposeListFragment.arguments = bundle
            addFragment(postComposeListFragment)
        }

        // Heading text, translation, colour and font follow the shared label pattern.
        title.text = ViewUtils.asHtmlString(dashboardData.label)
        AMSLanguageUtils.downloadLanguageModel(
            ViewUtils.asHtmlString(dashboardData.label)
        ) { title.text = it }
        title.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.hasDynamicFonts) {
            title.typeface =
                AMSFontUtils.currentHeadingTypeface
        }
        imageViewAll.imageTintList =
            ColorStateList.valueOf(getSectionIconColor(dashboardData))

        // viewAll follows the shared button colour rule.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            viewAll.setCardBackgroundColor(
                getSectionButtonColor(
                    dashboardData.style.section_button_color, true
                )
            )
        } else {
            if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
                viewAll.setCardBackgroundColor(
                    getSectionButtonColor(
                        dashboardData.style.section_button_color_object?.app_data?.colors?.get(0)?.hex,
                        true
                    )
                )
            }
        }
        myRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val value = if (dashboardData.value == null) java.util.ArrayList() else dashboardData.value
        // Web view enabled: CustomWebFragment with link under the pageId and pageTitle keys;
        // otherwise DetailsFragment with postId, postTitle, fromPost and from_home_screen.
        myRecyclerView.adapter = PopularBlogsAdapter(value) { blog ->
            if (ApiData.getInstance().isBlogWebviewEnabled(defaultData)) {
                val customWebFragment = CustomWebFragment()
                val bundle = Bundle()
                bundle.putString("url", blog.link)
                bundle.putString("pageId", blog.id.toString())
                bundle.putString("pageTitle", blog.title.rendered)
                customWebFragment.arguments = bundle
                addFragment(customWebFragment)
            } else {
                val detailsFragment = DetailsFragment()
                val bundle = Bundle()
                bundle.putString("postId", blog.id.toString())
                bundle.putString("postTitle", blog.title.rendered)
                bundle.putBoolean("fromPost", true)
                bundle.putBoolean("from_home_screen", true)
                detailsFragment.arguments = bundle
                addFragment(detailsFragment)
            }
        }
        myRecyclerView.post {
            mainComposeView.minimumHeight = mainContainer.height
        }
        // Both decorations use the shared 3 px drawable, giving lines between columns and between
        // rows.
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        decoration.setDrawable(shapeDrawable)
        myRecyclerView.addItemDecoration(decoration)
        val decoration1 = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        decoration1.setDrawable(shapeDrawable)
        myRecyclerView.addItemDecoration(decoration1)
        // Hidden when the section is empty; the separator is still added.
        if (dashboardData.value == null || dashboardData.value.isEmpty()) {
            ViewUtils.gone(mainContainer)
        }
        addSeparator()
    }

    /**
     * Builds the product category grid: a heading, a button to the category screen, and cells that
     * open the product list filtered by their category, in the store ordering and with the
     * category's count.
     */
    private fun addProductCategories(dashboardData: DashboardDataItem, isSection: Boolean) {

        val layout = addLayout(R.layout.home_cat)
        val layout_main = layout.findViewById<RelativeLayout>(R.id.layout_main)
        val tv_title = layout.findViewById<TextView>(R.id.tv_title)
        val rv_categories = layout.findViewById<RecyclerView>(R.id.rv_image_list)
        val compose_view = layout.findViewById<AmsComposeView>(R.id.compose_view_background)
        val cv = layout.findViewById<CardView>(R.id.cv)
        val ivTitle = layout.findViewById<ImageView>(R.id.iv_title)


        val bannerBgColorModel = dashboardData.style.section_bg_color_object

        // Flat colour only for a non-empty string; a colour object paints the compose background.
        if (bannerBgColorModel == null) {
            if (!dashboardData.style.section_bg_color.isNullOrEmpty()) {

                val sectionBackColor =
                    getSectionBackColorStr(dashboardData, isSection)
                layout_main.setBackgroundColor(sectionBackColor)

            }
        } else {
            val bgColor= getSectionBackColorModel(dashboardData, isSection)
            compose_view.createBackgroundColor(bgColor)
        }



        /**
         * Go to Product Category
         */
        cv.setDebouncedClickListener {

            // The category screen gets the all-categories URL ending in an empty category
            // parameter and the section label as its title.
            val newFragment = ProductCategoryFragment()
            val args = Bundle()

            args.putString(
                "category_url",
                "${
                    defaultData.api_version_info?.api_ams_wc_get_all_categories?.apiUrl
                }?category="
            )

            args.putString("category_title", dashboardData.label.asHtmlString())

            newFragment.arguments = args
            addFragment(newFragment)
        }

        /**
         * Set Title
         */
        tv_title.text = dashboardData.label.asHtmlString()

        /**
         * Download Language Model
         */
        AMSLanguageUtils.downloadLanguageModel(
            dashboardData.label.asHtmlString()
        ) {
            tv_title.text = it
        }

        tv_title.setTextColor(getSectionTextColor(dashboardData))

        /**
         * Set Font for headings
         */
        if (AMSFontUtils.hasDynamicFonts) {
            tv_title.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        ivTitle.imageTintList = ColorStateList.valueOf(getSectionIconColor(dashboardData))

        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cv.setCardBackgroundColor(
                getSectionButtonColor(dashboardData.style.section_button_color, true)
            )
        } else {

            if (dashboardData.style.section_button_color_object.app_data.colors.hasData()) {
                val bgColor = getSectionButtonColor(
                    dashboardData.style.section_button_color_object.app_data
                        .colors?.get(0)?.hex, true
                )
                cv.setCardBackgroundColor(bgColor)
            }


        }


        // Cast, not copied, as in addBlogCategories, so the removals change the section's own
        // list; an empty or null value gives a new empty list.
        val listCategories = if (!dashboardData.value.isNullOrEmpty()) {
            dashboardData.value as ArrayList<Value>
        } else {
            ArrayList()
        }

        /**
         * Remove the 'uncategorized' category
         */
        for (i in listCategories.indices) {

            // Same removal as in addBlogCategories; the guard keeps the index inside the shrinking
            // list.
            if (i < listCategories.size) {
                if (listCategories[i].slug.equals("uncategorized", true) ||
                    listCategories[i].slug.equals("uncategorised", true)
                ) {
                    listCategories.remove(listCategories[i])
                }
            }
        }

        // Hidden when no category is left.
        if (listCategories.isEmpty()) {
            layout_main.gone()
        }


        /**
         * Set adapter for products category
         */
        rv_categories.layoutManager = GridLayoutManager(
            requireContext(),
            dashboardData.style.product_categories_columns
        )

        // The grid span is product_categories_columns, which must be at least 1 for
        // GridLayoutManager.
        val adapter = ProductCategoriesAdapter(
            requireContext(),
            listCategories,
            dashboardData.style
        ) { productId, productName, count ->

            val newFragment = ProductListComposeFragment()
            val args = Bundle()

            args.putString("productListTitle", productName)

            // The product URL carries the category id and the URL-encoded title: "Shoes & Bags"
            // becomes "Shoes%20%26%20Bags". The filter URL carries only the id.
            args.putString(
                "product_url",
                "${
                    defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                }?category=${productId}" +
                        "&category_title=${android.net.Uri.encode(productName)}"
            )

            args.putString(
                "filter_url",
                "${
                    defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                }?category=${productId}"
            )

            // Destructured in Pair order: the first value is order_by, the second is order.
            val (order_by, order) = Utils.getOrderBy(
                ApiData.getInstance().getSettingsData(requireContext())
            )

            args.putString("order", order)
            args.putString("order_by", order_by)
            args.putBoolean("is_sticky", true)
            // The category's count is passed on as a string.
            args.putString("count", count)
            newFragment.arguments = args
            addFragment(newFragment)
        }
        rv_categories.adapter = adapter

        rv_categories.isNestedScrollingEnabled = false
        rv_categories.post {
            compose_view.minimumHeight = layout_main.height
        }

        addSeparator()

    }

    /**
     * Builds the recent blogs strip: a horizontal list of posts with a button to the post list,
     * styled like the other sections.
     */
    private fun addRecentBlogs(
        dashboardData: DashboardDataItem,
        isSection: Boolean
    ) {
        val layout = addLayout(R.layout.home_blogs)
        val layout_main = layout.findViewById<RelativeLayout>(R.id.layoutMain)
        val compose_view = layout.findViewById<AmsComposeView>(R.id.compose_view)
        val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
        val rvBlogs = layout.findViewById<RecyclerView>(R.id.rvBlogs)
        val cv = layout.findViewById<CardView>(R.id.cv)
        val ivTitle = layout.findViewById<ImageView>(R.id.iv_title)

        // Flat colour without a colour object, even for an empty string; an object without
        // app_data changes nothing.
        val colorObject = dashboardData.style.section_bg_color_object
        if (colorObject == null) {
            layout_main.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
        } else if (colorObject.app_data != null) {

            compose_view.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))

        }

        // Unlike the other view-all buttons this one opens the post list without the sticky flag.
        cv.setDebouncedClickListener {
            val newFragment = PostComposeListFragment()
            val args = Bundle()
            args.putString("postTitle", dashboardData.label.asHtmlString())
            newFragment.arguments = args
            addFragment(newFragment)
        }

        /**
         * Set title
         */
        tvTitle.text = dashboardData.label.asHtmlString()


        /*
         * Download Language Model
         */
        AMSLanguageUtils.downloadLanguageModel(
            dashboardData.label.asHtmlString()
        ) {
            tvTitle.text = it
        }

        tvTitle.setTextColor(getSectionTextColor(dashboardData))

        /**
         * Set Font for headings
         */
        if (AMSFontUtils.hasDynamicFonts) {
            tvTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        ivTitle.imageTintList = ColorStateList.valueOf(getSectionIconColor(dashboardData))

        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cv.setCardBackgroundColor(
                getSectionButtonColor(dashboardData.style.section_button_color, true)
            )
        } else {

            if (dashboardData.style.section_button_color_object.app_data.colors.hasData()) {
                val bgColor=getSectionButtonColor(
                    dashboardData.style.section_button_color_object.app_data
                        .colors?.get(0)?.hex, true
                )
                cv.setCardBackgroundColor(bgColor)
            }
        }


        /*
     * Set recycler view
     */
        rvBlogs.layoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.HORIZONTAL, false
        )


        // A null post web view flag opens native details; an enabled flag opens CustomWebFragment
        // with the link; a disabled flag opens native details too. A null item list becomes empty.
        rvBlogs.adapter =
            RecentBlogsAdapter(requireContext(), dashboardData.value ?: ArrayList()) { blog ->
                if (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool == null) {
                    val newFragment = DetailsFragment()
                    val args = Bundle()
                    args.putString("postId", blog.id.toString())
                    args.putString("postTitle", blog.title.rendered)
                    args.putBoolean("fromPost", true)
                    args.putBoolean("from_home_screen", true)
                    newFragment.arguments = args
                    addFragment(newFragment)

                } else {

                    defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let {
                        if (ViewUtils.isEnabled(it)) {
                            val newFragment = CustomWebFragment()
                            val args = Bundle()
                            args.putString("url", blog.link)
                            args.putString("postId", blog.id.toString())
                            args.putString("postTitle", blog.title.rendered)
                            newFragment.arguments = args
                            addFragment(newFragment)

                        } else {
                            val newFragment = DetailsFragment()
                            val args = Bundle()
                            args.putString("postId", blog.id.toString())
                            args.putString("postTitle", blog.title.rendered)
                            args.putBoolean("fromPost", true)
                            args.putBoolean("from_home_screen", true)
                            newFragment.arguments = args
                            addFragment(newFragment)
                        }
                    }

                }
            }

        rvBlogs.post {
            compose_view.minimumHeight = layout_main.height
        }

        // Hidden when there are no posts; the separator is still added.
        if (dashboardData.value.isNullOrEmpty()) {
            layout_main.gone()
        }

        addSeparator()

    }

    /**
     * Builds the recently viewed strip: horizontal product cards read from ApiData, with the
     * view-all card hidden at once though still coloured. recentProductsAdapter is kept so
     * observeRecentlyViewedRefresh can load new contents and show or hide the section.
     */
    @SuppressLint("SetTextI18n")
    private fun addRecentProducts(
        dashboardData: DashboardDataItem,
        sectionColor: Boolean
    ) {
        val view: View = addLayout(R.layout.section_recently_added_products)
        mRecentlyAddedProductLayoutParent =
            view.findViewById<View?>(R.id.mRecentlyAddedProductLayoutParent) as RelativeLayout
        val mRecentlyAddedProductLayoutInternal: AmsComposeView =
            view.findViewById<AmsComposeView>(R.id.mRecentlyAddedProductLayoutInternal)
        val mProductOfCategoryLabel: TextView = view.findViewById(R.id.headingText)
        val mProductOfCategoryRecycler: RecyclerView =
            view.findViewById(R.id.customRecyclerView)
        val viewAllCard = view.findViewById<CardView>(R.id.viewAll)
        ViewUtils.gone(viewAllCard)
        if (dashboardData.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    sectionColor
                )
            )
        } else if (dashboardData.style.section_bg_color_object.app_data != null) {
            mRecentlyAddedProductLayoutInternal.createBackgroundColor(
                getSectionBackColorModel(dashboardData, sectionColor)
            )
        }

        //Section Heading Label
        mProductOfCategoryLabel.text = ViewUtils.asHtmlString(dashboardData.label)
        AMSLanguageUtils.downloadLanguageModel(
            ViewUtils.asHtmlString(dashboardData.label),
            { mProductOfCategoryLabel.text = it }
        )
        mProductOfCategoryLabel.setTextColor(getSectionTextColor(dashboardData))
        if (AMSFontUtils.hasDynamicFonts) {
            mProductOfCategoryLabel.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            viewAllCard.setCardBackgroundColor(
                getSectionButtonColor(
                    dashboardData.style.section_button_color,
                    true
                )
            )
        } else if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
            val colors: ArrayList<Colors>? =
                dashboardData.style.section_button_color_object.app_data.colors
            // The hex of the first colour, or null when the list is null.
            val hex: String? = if (colors != null && colors[0] != null) colors[0].hex else null
            viewAllCard.setCardBackgroundColor(getSectionButtonColor(hex, true))
        }
        // Snapshot of recently viewed products at build time.
        val recentlyViewedProducts = ApiData.instance.getRecentlyViewedProducts(requireContext())
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mProductOfCategoryRecycler.layoutManager = layoutManager
        recentProductsAdapter = CommonRecyclerAdapter<Value>(
            R.layout.product_item_vertical,
            recentlyViewedProducts,
            true,
            { _, product, _, view ->
                val mProductImage: AmsComposeView = view.findViewById<AmsComposeView>(R.id.layoutBottomImage)
                val mProductImageOuter: ImageView = view.findViewById<ImageView>(R.id.img)
                val viewLayout: CardView = view.findViewById<CardView>(R.id.cardview)
                val mProductTitleLabel: TextView = view.findViewById<TextView>(R.id.productTitle)
                val layoutRatings: LinearLayout = view.findViewById<LinearLayout>(R.id.layoutRatings)
                val mProductRating: RatingBar = view.findViewById<RatingBar>(R.id.productRating)
                val mProductRatingText: TextView = view.findViewById<TextView>(R.id.productRatingText)
                val mProductPriceOriginal: TextView = view.findViewById<TextView>(R.id.originalPrice)
                val mProductPriceOutStock: TextView = view.findViewById<TextView>(R.id.txt_instock_value)
                val mProductPriceDiscount: TextView = view.findViewById<TextView>(R.id.txt_reviews_value)
                val layoutPercentDiscount: RelativeLayout = view.findViewById<RelativeLayout>(R.id.layoutPercentDiscount)
                val mProductPercentDiscount: TextView = view.findViewById<TextView>(R.id.txt_percent_discount)
                val mAddToWishListImg: ImageView = view.findViewById<ImageView>(R.id.ivAddtowishlist)
                val backgroundDiscountImage: ImageView = view.findViewById<ImageView>(R.id.mDiscountImage)
                // Card background: block colour fill, 3 px separator stroke, 20 px corners.
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
                shape.setStroke(3, AMSThemeColorUtils.getHomeSepartor().toArgb())
                shape.cornerRadius = 20f
                viewLayout.background = shape

                //Update theme colors for product card
                mProductTitleLabel.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
                mProductRatingText.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
                mProductPriceOriginal.setTextColor(AMSThemeColorUtils.getDefaultSecondaryColor().toArgb())
                mProductPriceDiscount.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

                if (AMSFontUtils.hasDynamicFonts) {
                    mProductTitleLabel.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                    mProductRatingText.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                    mProductPriceOriginal.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                    mProductPriceDiscount.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                    mProductPriceOutStock.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                    mProductPercentDiscount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
                }
                // showCenterCrop is false unless every level down to the flag is present and the
                // flag is enabled.
                val settings = defaultData.theme
                val showCenterCrop =
                    if (settings != null && settings.app_settings != null && settings.app_settings.product_settings != null && settings.app_settings.product_settings.show_center_crop_images_on_listing_page != null) {
                        ViewUtils.isEnabled(settings.app_settings.product_settings.show_center_crop_images_on_listing_page)
                    } else {
                        false
                    }
                if (showCenterCrop) {
                    mProductImageOuter.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    mProductImageOuter.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                if (Utils.showWishList) {
                    ViewUtils.show(mAddToWishListImg)
                } else {
                    ViewUtils.gone(mAddToWishListImg)
                }
                // heart_svg when logged out or not wished; ic_fill_heart when the id is in the
                // stored wishlist.
                if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                    mAddToWishListImg.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.heart_svg, null))
                } else {
                    if (ApiData.instance.getWishListData(requireContext())
                            .contains(product.id.toString())
                    ) mAddToWishListImg.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_fill_heart, null)
                    ) else mAddToWishListImg.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.heart_svg, null)
                    )
                }

                // Same login-then-toggle path as the other rows; the icon changes only on a true
                // result.
                AMSViewUtils.setDebouncedClickListener(mAddToWishListImg, {
                    if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
                        profileSharedViewModel.openLoginScreen()
                        addFragment(LoginFragment())
                    } else {
                        val wishlistData =
                            ApiData.instance.getWishListData(requireContext())
                        it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        if (wishlistData.contains(product.id.toString())) {
                            removeFromWishList(
                                product.id.toString(),
                                { imageView ->
                                    if (imageView == true) {
                                        mAddToWishListImg.setImageDrawable(
                                            ResourcesCompat.getDrawable(resources, R.drawable.heart_svg, null)
                                        )
                                    }
                                })
                        } else {
                            addToWishList(
                                product.id.toString(),
                                { imageView ->
                                    if (imageView == true) {
                                        mAddToWishListImg.setImageDrawable(
                                            ResourcesCompat.getDrawable(resources, R.drawable.ic_fill_heart, null)
                                        )
                                    }
                                })
                        }
                    }
                })

                setDiscountPercentIcon(
                    product,
                    layoutPercentDiscount,
                    mProductPercentDiscount,
                    backgroundDiscountImage
                )
                // Card colour: with no button colour object a non-empty section_button_color tints
                // the card; with one, its app_data paints the image background view.
                val model = dashboardData.style
                val section_button_color_object = model.section_button_color_object
                if (section_button_color_object == null) {
                    val section_button_color = model.section_button_color
                    if (!section_button_color.isNullOrEmpty()) {
                        ViewUtils.setBackGroundColor(
                            viewLayout,
                           model.section_button_color
                        )
                    }
                } else {
                    mProductImage.createBackgroundColor(
                        ColorUtils.getCustomBackgroundColor(section_button_color_object.app_data)
                    )
                }

                //product image
                if (product.images?.isNotEmpty() == true) {
                    val img = product.images[0].src
                    ViewUtils.loadImage(mProductImageOuter, img)
                } else
                    mProductImageOuter.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            mProductOfCategoryRecycler.resources,
                            AMSThemeColorUtils.getPlaceHolderImage(),
                            null
                        )
                    )
                // Here a true second value gives green text and false red; the stock view is shown
                // only when text exists.
                val stockStatusData = Utils.getStockStatus(product, stockStatus, requireContext())
                if (!stockStatusData.first.isNullOrEmpty()) {
                    AMSLanguageUtils.downloadLanguageModel(
                        stockStatusData.first ?: "",
                        { mProductPriceOutStock.text = it }
                    )
                    if (stockStatusData.second) {
                        mProductPriceOutStock.setTextColor(requireContext().getColor(R.color.green_ff00ab56))
                    } else {
                        mProductPriceOutStock.setTextColor(requireContext().getColor(R.color.red_ffea5455))
                    }
                }
                ViewUtils.visibleOnlyIf(
                    mProductPriceOutStock,
                    !stockStatusData.first.isNullOrEmpty()
                )
                mProductTitleLabel.text = ViewUtils.asHtmlString(product.name)
                AMSLanguageUtils.downloadLanguageModel(
                    ViewUtils.asHtmlString(product.name),
                    { mProductTitleLabel.text = it }
                )
                // Rating layout follows the reviews setting; the count is bracketed.
                ViewUtils.visibleOnlyIf(layoutRatings, isProductRatingEnabled)
                mProductRating.rating = ViewUtils.changeToFloat(product.average_rating)
                mProductRatingText.text = "(" + product.rating_count + ")"

                //product price
                val price = Utils.getPrice(product, defaultData)
                val settingsData = ApiData.instance.getSettingsData(
                    requireContext()
                )
                val currencySymbol = AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                val dOldPriceStr = price.first.round(settingsData, currencySymbol)
                val dPriceStr = price.second.round(settingsData, currencySymbol)
                val dOldPrice_ = price.first.toDigitPrice(
                    settingsData,
                    AMSViewUtils.asHtmlString2(defaultData.currency_symbol)
                )

                if (price.first.isNotEmpty() && product.on_sale && dOldPrice_ != 0.0) {
                    ViewUtils.show(mProductPriceOriginal)
                    ViewUtils.strikeThroughText(mProductPriceOriginal, dOldPriceStr)
                } else {
                    ViewUtils.gone(mProductPriceOriginal)
                }
                mProductPriceDiscount.text = dPriceStr
                //product clicks
                AMSViewUtils.setDebouncedClickListener(viewLayout, {
                        openProductDetails(product)
                   })
            })

        mProductOfCategoryRecycler.adapter = recentProductsAdapter

        //Adjust layout height
        mProductOfCategoryRecycler.post {
            mRecentlyAddedProductLayoutInternal.minimumHeight = mRecentlyAddedProductLayoutParent.height
        }

        // Hidden when nothing has been viewed; observeRecentlyViewedRefresh can show it again.
        if (recentlyViewedProducts.isEmpty()) {
            ViewUtils.gone(mRecentlyAddedProductLayoutParent)
        }
        addSeparator()
    }

    /**
     * Builds the sale grid: two columns of at most four products bound by bindSaleProductItem, a
     * labelled card, and an arrow that opens the full on-sale list.
     */
    @SuppressLint("SetTextI18n")
    private fun addSaleProducts(dashboardData: DashboardDataItem, isSection: Boolean) {
        val newView = addLayout(R.layout.section_sale_products)
        val rootBlockView: RelativeLayout = newView.findViewById(R.id.rootBlockView)
        val rootBackbroundView: AmsComposeView = newView.findViewById(R.id.rootBackbroundView)
        val buttonBackgroundView: AmsComposeView = newView.findViewById(R.id.buttonBackgroundView)
        val labelCard: CardView = newView.findViewById(R.id.labelCard)
        val productListRecyclerView: RecyclerView = newView.findViewById(R.id.productListRecyclerView)
        val txtLabel: TextView = newView.findViewById(R.id.txtLabel)
        val arrowCard: CardView = newView.findViewById(R.id.arrowCard)
        val arrowIcon: ImageView = newView.findViewById(R.id.arrowIcon)
        val shapeDrawable =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
                setStroke(4, AMSThemeColorUtils.homeSepartor.toArgb())
                cornerRadius = 20f
            }

        labelCard.background = shapeDrawable
        // Flat section colour without a colour object; with one, the compose model.
        if (dashboardData.style.section_bg_color_object == null) {
            rootBlockView.setBackgroundColor(
                getSectionBackColorStr(
                    dashboardData,
                    isSection
                )
            )
        } else {
            rootBackbroundView.createBackgroundColor(
                getSectionBackColorModel(
                    dashboardData,
                    isSection
                )
            )
        }
        // Label card colour: section_button_color, or white when null, parsed by Color.parseColor;
        // with a colour object only its app_data paints the button background view.
        if (dashboardData.style.section_button_color_object == null) {
            labelCard.setCardBackgroundColor(
                Color.parseColor(
                    if (dashboardData.style.section_button_color != null
                    ) dashboardData.style.section_button_color else "#FFFFFF"
                )
            )
        } else {
            if (dashboardData.style.section_button_color_object.app_data != null)
                buttonBackgroundView.createBackgroundColor(
                    ColorUtils.getCustomBackgroundColor(
                        dashboardData.style.section_button_color_object.app_data
                    )
                )
        }
        // The arrow opens onViewAllClick for this section.
        arrowCard.setDebouncedClickListener {
            onViewAllClick(dashboardData)
        }

        dashboardData.let {
            txtLabel.text = it.label.asHtmlString()
            /** Internationalization */
            AMSLanguageUtils.downloadLanguageModel(dashboardData.label.asHtmlString()) {
                txtLabel.text = it
            }

            txtLabel.setTextColor(getSectionTextColor(dashboardData))
            if (AMSFontUtils.getHasDynamicFonts()) txtLabel.typeface =
                AMSFontUtils.getCurrentHeadingTypeface()

            arrowIcon.imageTintList =
                ColorStateList.valueOf(getSectionIconColor(dashboardData))

            if (dashboardData.style.section_button_color_object?.app_data == null) {
                arrowCard.setCardBackgroundColor(
                    getSectionButtonColor(
                        dashboardData.style.section_button_color,
                        true
                    )
                )
            } else {
                if (dashboardData.style.section_button_color_object?.app_data?.colors.hasData())
                    arrowCard.setCardBackgroundColor(
                        getSectionButtonColor(
                            dashboardData.style.section_button_color_object?.app_data?.colors?.get(
                                0
                            )?.hex, true
                        )
                    )
            }
            // A null list becomes empty; six items become the first four.
            var dataList: List<Value> = dashboardData.value ?: ArrayList()
            if (dataList.size > 4) {
                dataList = dataList.subList(0, 4)
            }

            saleProductsAdapter = CommonRecyclerAdapter(
                R.layout.fragment_featured_product_list_row,
                dataList
            ) { _, product, _, itemView ->
                bindSaleProductItem(itemView, product)
            }
            // Two columns, so four products form a 2 by 2 grid.
            productListRecyclerView.layoutManager =
                GridLayoutManager(requireContext(), 2)
            productListRecyclerView.adapter = saleProductsAdapter

            // Once laid out, stretch the compose background to the block's height
            productListRecyclerView.post {
                rootBackbroundView.minimumHeight = rootBlockView.height
            }

            /** Draw a shapeDrawable between list items */
            productListRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.HORIZONTAL
                ).apply {
                    setDrawable(this@HomeFragment.shapeDrawable)
                }
            )
            productListRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    setDrawable(this@HomeFragment.shapeDrawable)
                }
            )

            // Hidden for an empty section; the separator is still added.
            if (dashboardData.value.isNullOrEmpty()) {
                rootBlockView.gone()
            }
        }
        addSeparator()
    }

    // "View all" of the sale section: the product list of the products on sale, under the
    // section's label, in the store's catalog order.
    private fun onViewAllClick(dashboardData: DashboardDataItem) {
        val productListComposeFragment = ProductListComposeFragment()
        val bundle = Bundle()
        // Same ordering as the featured see-all; both URLs get "?on_sale=true" so the list and its
        // filters cover only products on sale.
        val pair = Utils.getOrderBy(ApiData.getInstance().getSettingsData(requireContext()))
        bundle.putString("postTitle", ViewUtils.asHtmlString(dashboardData.label))
        bundle.putString("product_url", defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl.toString() + "?on_sale=true")
        bundle.putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl.toString() + "?on_sale=true")
        bundle.putString("order", pair.second)
        bundle.putString("order_by", pair.first)
        bundle.putString("productListTitle", ViewUtils.asHtmlString(dashboardData.label))
        bundle.putBoolean("is_sticky", true)
        productListComposeFragment.arguments = bundle
        addFragment(productListComposeFragment)
    }

    /**
     * Binds one sale grid cell: themed texts, wishlist icon, discount badge, prices, stock text,
     * add-to-cart controls reflecting the stored cart, and navigation to the product.
     * saleProductsAdapter calls it for every bound row.
     */
    private fun bindSaleProductItem(newView: View, item: Value) {
        val img: ImageView = newView.findViewById(R.id.img)
        val ratingBar: RatingBar = newView.findViewById(R.id.ratingBar)
        val txtName: TextView = newView.findViewById(R.id.txtName)
        val txtRating: TextView = newView.findViewById(R.id.txtRating)
        val txtComparePrice: TextView = newView.findViewById(R.id.txtComparePrice)
        val txtOfferPrice: TextView = newView.findViewById(R.id.txtOfferPrice)
        val txtStockStatus: TextView = newView.findViewById(R.id.txtStockStatus)
        val discountCard: RelativeLayout = newView.findViewById(R.id.discountCard)
        val txtDiscount: TextView = newView.findViewById(R.id.txtDiscount)
        val cvItem: RelativeLayout = newView.findViewById(R.id.cvItem)
        val imgWishList: ImageView = newView.findViewById(R.id.imgWishList)
        val layoutCart: RelativeLayout = newView.findViewById(R.id.layoutCart)
        val imgCart: ImageView = newView.findViewById(R.id.imgCart)
        val imgMinus: ImageView = newView.findViewById(R.id.imgMinus)
        val imgPlus: ImageView = newView.findViewById(R.id.imgPlus)
        val txtQuantity: TextView = newView.findViewById(R.id.txtQuantity)
        val discountIcon: ImageView = newView.findViewById(R.id.discountIcon)
        cvItem.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        txtName.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
        txtRating.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
        txtComparePrice.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
        txtOfferPrice.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
        if (AMSFontUtils.getHasDynamicFonts()) {
            txtName.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            txtRating.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            txtComparePrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            txtOfferPrice.typeface = AMSFontUtils.getCurrentHeadingTypeface()
            txtStockStatus.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            txtDiscount.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            txtQuantity.typeface = AMSFontUtils.getCurrentParagraphTypeface()
        }
        // Cart, plus and minus icons and the quantity text take the theme's cart colours.
        imgPlus.setColorFilter(AMSThemeColorUtils.cartPlusMinusColor.toArgb())
        imgMinus.setColorFilter(AMSThemeColorUtils.cartPlusMinusColor.toArgb())
        imgCart.setColorFilter(AMSThemeColorUtils.cartPlusMinusColor.toArgb())
        txtQuantity.setTextColor(AMSThemeColorUtils.cartQtyTextColor.toArgb())
        /** Added wish list button */
        if (Utils.showWishList) imgWishList.show()
        else imgWishList.gone()
        /** Updated wish list icon */
        if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            imgWishList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_filled))
        } else {
            if (ApiData.getInstance().getWishListData(requireContext()).contains(item.id.toString())) {
                imgWishList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_filled_dark))
            } else {
                imgWishList.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_filled))
            }
        }

        /** Added wish list button click listener */
        imgWishList.setDebouncedClickListener {
            onSaleWishClick(item, imgWishList, it)
        }

        setDiscountPercentIcon(item, discountCard, txtDiscount, discountIcon)

        // First image src, loaded only when images exist.
        if (!item.images.isNullOrEmpty()) {
            img.loadImage(item.images[0].src)
        }
        ratingBar.rating = item.average_rating.changeToFloat()
        txtName.setText(item.name.asHtmlString())
        AMSLanguageUtils.downloadLanguageModel(item.name.asHtmlString()) {
            txtName.text = it
        }
        txtRating.setText("(${item.rating_count})")

        ratingBar.visibleOnlyIf(isProductRatingEnabled)
        txtRating.visibleOnlyIf(isProductRatingEnabled)
        val content =
            Utils.getPrice(item, defaultData)

        val currencySymbol =
            defaultData.currency_symbol.asHtmlString2()
        val settings =
            ApiData.getInstance().getSettingsData(requireContext())
        val comparePrice = content.first.round(
            settings, currencySymbol
        )

        val offerPrice = content.second.round(
            settings, currencySymbol
        )

        // Same textual "0.0" rule as the featured rows.
        if (content.first.isNotEmpty() && item.on_sale && content.first != "0.0") {
            txtComparePrice.show()
            txtComparePrice.strikeThroughText(comparePrice)
        }
        txtOfferPrice.text = offerPrice

        // A true second value gives green, false red; text is set only when non-empty.
        Utils.getStockStatus(
            item, stockStatus, requireContext()
        ).let {
            if (!it.first.isNullOrEmpty()) {
                AMSLanguageUtils.downloadLanguageModel(it.first ?: "") { text ->
                    txtStockStatus.text = text
                }
                if (it.second) txtStockStatus.setTextColor(requireContext().getColor(R.color.green))
                else txtStockStatus.setTextColor(requireContext().getColor(R.color.red))
            }
        }

        // The cart control is visible only for simple products with a non-null, non-zero stock
        // quantity, when the listing add-to-cart setting is 1 and the product web view setting is
        // not 1; otherwise it turns invisible but keeps its space. Stock 5, type "simple", setting
        // 1, web view 0 gives visible.
        val showAppAddToCartFromProduct: Boolean =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == 1
        val showAddToCart: Boolean =
            defaultData.theme?.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1
        if (item.stock_quantity != null && item.stock_quantity != 0 && !item.type.isNullOrEmpty() && item.type == "simple" && showAddToCart && !showAppAddToCartFromProduct) layoutCart.visibility = View.VISIBLE else layoutCart.visibility = View.INVISIBLE
        /** Added add to cart button click listener */
        layoutCart.setDebouncedClickListener {
            imgCart.performClick()
        }
        /** Added add to cart button click listener */
        layoutCart.setDebouncedClickListener {
            // Tapping the cart area runs a SaleProductCartClickHandler built with this fragment,
            // the product and the two cart views.
            SaleProductCartClickHandler(this, item, imgCart, layoutCart).run()
        }

        // Row state comes from the stored cart by product id: an entry with quantity "2" hides the
        // cart icon and shows "2" between plus and minus; no entry, or quantity 0, shows only the
        // cart icon. A quantity that is not an integer throws NumberFormatException.
        var cartProductsList: ArrayList<CartProductItem> =
            ApiData.getInstance().getCartProducts(requireContext())

        val cartProductIndex = cartProductsList.indexOfFirst {
            it.id == item.id
        }
        val showPlusMinus = cartProductIndex >= 0
        val quantity = if (cartProductIndex >= 0)
            cartProductsList[cartProductIndex].quantity.toInt() else 0

        if (showPlusMinus && quantity > 0) {
            imgCart.visibility = View.GONE
            txtQuantity.visibility = View.VISIBLE
            txtQuantity.text = quantity.toString()
            imgPlus.visibility = View.VISIBLE
            imgMinus.visibility = View.VISIBLE
        } else {
            imgCart.visibility = View.VISIBLE
            txtQuantity.visibility = View.GONE
            imgPlus.visibility = View.GONE
            imgMinus.visibility = View.GONE
        }

        // Each control hands its views to commonCartManager: the cart icon calls increaseQuantity,
        // plus calls provideDefaultQuantity, and minus calls decreaseQuantity, each with the
        // quantity text view to update.
        imgCart.setDebouncedClickListener {
            commonCartManager.increaseQuantity(
                imgCart,
                item,
                imgPlus,
                imgMinus,
                quantityTextView = txtQuantity
            )
        }

        imgPlus.setDebouncedClickListener {
            commonCartManager.provideDefaultQuantity(
                quantityTextView = txtQuantity,
                productItem = item,
                layoutCart = layoutCart
            )
        }

        imgMinus.setDebouncedClickListener {
            commonCartManager.decreaseQuantity(
                item,
                imgCart,
                txtQuantity,
                imgMinus,
                imgPlus
            )
        }

        // The whole cell opens the product through ProductNavigator with the id string, not
        // through openProductDetails.
        cvItem.setDebouncedClickListener {
            ProductNavigator.navigateToProduct(
                context = requireContext(),
                productId = item.id.toString()
            )
        }
    }

    private fun onSaleWishClick(
        item: Value, imgWishList: ImageView, clickedView: View
    ) {
        // check login
        if (!Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            /** Open login dashboard */
            profileSharedViewModel.openLoginScreen()
            /** Navigate to login screen */
            addFragment(LoginFragment())
            // Stops after sending the user to login; only a logged-in tap gets haptic feedback and
            // reaches the toggle below.
            return
        } else clickedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

        // The icon swaps only when the server callback returns true.
        if (ApiData.getInstance().getWishListData(requireContext()).contains(item.id.toString())) {
            removeFromWishList(item.id.toString()) {
                if (it) imgWishList.setImageResource(R.drawable.ic_wishlist_filled)
            }
        } else {
            addToWishList(item.id.toString()) {
                if (it) imgWishList.setImageResource(R.drawable.ic_wishlist_filled_dark)
            }
        }
    }

    /**
     * A full-width divider exactly 1 px tall, in raw pixels rather than dp, in the separator
     * colour, appended directly to llContainer after the section just built.
     */
    private fun addSeparator() {
        val view = View(requireContext())
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        view.layoutParams = layoutParams
        view.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
        binding.llContainer.addView(view)
    }

    /**
     * Sets a product's cart quantity in ApiData, online only. The entry is found by its value's
     * id; quantity 0 removes the entry at the index found, a positive quantity updates an existing
     * entry by id or adds a new one, and the shared cart quantity is refreshed afterwards.
     * Offline, only a translated toast appears.
     */
    fun addToCart(productItem: Value, quantity: Int) {
        if (Utils.isOnline(requireContext())) {
            val cartList = ApiData.instance.getCartProducts(requireContext())
            val existingIndex = cartList.indexOfFirst { item ->
                item.value?.id == productItem.id
            }
            if (quantity == 0) {
                ApiData.instance.removeCartProduct(requireContext(), existingIndex)
            } else {
                if (existingIndex >= 0) {
                    ApiData.instance.setCartQuantityWithId(
                        requireContext(),
                        productItem.id,
                        quantity.toString()
                    )
                } else {
                    // A new entry gets both prices formatted with the currency symbol, defaults
                    // and settings, the first medium image or "", an empty variation id and zero
                    // points. Settings are unwrapped with !!, so a missing settings record throws;
                    // defaultData is read again here, shadowing the field.
                    val item = CartProductItem()
                    val settingsData = ApiData.instance.getSettingsData(requireContext())!!
                    val defaultData = ApiData.instance.getDefaultData(requireContext())
                    val priceData = Utils.getPrice(productItem, defaultData)
                    item.let {
                        it.name = productItem.name.toString()
                        it.oldPrice =
                            AMSViewUtils.formatPrice(
                                AMSViewUtils.asHtmlString2(defaultData.currency_symbol),
                                priceData.first,
                                defaultData,
                                settingsData
                            )
                        it.price =
                            AMSViewUtils.formatPrice(
                                AMSViewUtils.asHtmlString2(defaultData.currency_symbol),
                                priceData.second,
                                defaultData,
                                settingsData
                            )
                        it.quantity = quantity.toString()
                        it.imageUrl = if (ViewUtils.hasData(productItem.images)) {
                            productItem.images?.get(0)?.medium ?: ""
                        } else ""
                        it.id = productItem.id
                        it.variationId = ""
                        it.points = 0.0
                        it.stockStatus = productItem.stock_status
                        it.value = productItem
                        it.onSale = productItem.on_sale
                        it.originalProduct = productItem
                    }
                    ApiData.instance.addCartProduct(requireContext(), item)
                }
            }
            cartSharedViewModel.setCartQuantity(requireContext())
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(
                getString(R.string.ams_noInternet)
            ) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Adds the id to the server wishlist. The header is "Bearer " plus the stored token, so "t1"
     * gives "Bearer t1". Logged out opens login, offline shows a toast, and the wishlist URL is
     * unwrapped with !!. On success refreshList fires, whose observer here runs
     * refreshAllAdapters.
     */
    private fun addToWishList(id: String, isAddedListener: (Boolean) -> Unit) {
        val loginData = ApiData.instance.getLoginData(requireContext())
        val token = loginData?.access_token
        val accessToken: String = "Bearer " + (token ?: "")
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {
            if (Utils.isOnline(requireContext())) {
                viewModel.wishList(
                    AddWishList(id),
                    ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    accessToken
                ) {
                    isAddedListener(it)
                    if (it) {
                        cartSharedViewModel.refreshList(true, "HomeFragment")
                    }
                }
            } else {
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.ams_noInternet)
                ) {
                    Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    /**
     * Embeds a web page section: the first item's target_url is loaded by a nested
     * CustomWebFragment in a new FrameLayout appended to llContainer. Nothing is added when the
     * URL is missing or empty, and no separator follows.
     */
    private fun addWebview(dashboardData: DashboardDataItem) {
        val videoTargetUrl = when {
            ViewUtils.hasData(dashboardData.value) -> dashboardData.value!![0].target_url
            else -> ""
        }
        if (videoTargetUrl != null && videoTargetUrl.isNotEmpty()) {


            // Create a new FrameLayout to host the web fragment
            val frameLayout = FrameLayout(requireContext()).apply {
                // Full width, height wrapping the page; the generated id lets each web section
                // host its own fragment container.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                id = View.generateViewId() // Generate a unique ID for the layout
            }

            // Create an instance of CustomWebFragment with the URL
            val customWebFragment = CustomWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", videoTargetUrl)
                    putBoolean("is_nested_webview", true)
                    putBoolean("show_home_header", false)
                    putBoolean("show_free_plan", false)
                    putBoolean("disable_webview_header", true)
                }
            }

            // Add the FrameLayout to your binding.llContainer
            binding.llContainer.addView(frameLayout)

            // Add the fragment into the new layout through the parent fragment manager
            parentFragmentManager.beginTransaction()
                .add(frameLayout.id, customWebFragment, "someTag1")
                .commit()
        }
    }

    // Removes the embedded web fragments whose containers are about to be cleared.
    private fun removeNestedWebFragments() {
        // Finds the nested web fragments by the "someTag1" tag given in addWebview and removes
        // them in one transaction; commitAllowingStateLoss avoids an IllegalStateException when
        // called after the state was saved. Callers run this before llContainer.removeAllViews, so
        // no fragment is left without its container.
        val nested = parentFragmentManager.fragments.filter { it.tag == "someTag1" }
        if (nested.isEmpty()) return
        val transaction = parentFragmentManager.beginTransaction()
        nested.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    /*
     * method will create order for the in-app purchase
     */
     fun createOrder(productId: String?, productDetails: ProductDetails) {
        // Assembles the order body: billing from the locally stored billing, else from the
        // profile, keeping only non-empty fields; one line item of quantity 1; customer, payment
        // method, price and currency; status "completed"; and the formatted price as
        // ams_iap_charged_amount metadata. The order URL is unwrapped with !!.
        val postData = HashMap<String, Any>()
        val billingJson = HashMap<String, Any>()
        val itemsList = ArrayList<HashMap<String, Any>>()
        val defaultData: DefaultData? = ApiData.getInstance()?.getDefaultData(requireContext())
        val url =
            defaultData?.api_version_info?.api_ams_wc_post_create_iap_order?.apiUrl!!
        val paymentMethod: PaymentMethodResponse? =
            ApiData.getInstance()?.getPaymentMethod(requireContext())
        var billing: Billing? = ApiData.getInstance()?.getLocalBillingData(requireContext())
        if (billing == null) billing =
            ApiData.getInstance()?.getUserProfileData(requireContext())?.billing

        val str_add_1 = billing?.address_1
        if (!str_add_1.isNullOrEmpty()) billingJson["address_1"] = billing?.address_1!!
        val str_add_2 = billing?.address_2
        if (!str_add_2.isNullOrEmpty()) billingJson["address_2"] = billing?.address_2!!
        val city = billing?.city
        if (!city.isNullOrEmpty()) billingJson["city"] = billing?.city!!
        val company = billing?.company
        if (!company.isNullOrEmpty()) billingJson["company"] = billing?.company!!
        val country = billing?.country
        if (!country.isNullOrEmpty()) billingJson["country"] = billing?.country!!
        val first_name = billing?.first_name
        if (!first_name.isNullOrEmpty()) billingJson["first_name"] = billing?.first_name!!
        val last_name = billing?.last_name
        if (!last_name.isNullOrEmpty()) billingJson["last_name"] = billing?.last_name!!
        val postal_code = billing?.postcode
        if (!postal_code.isNullOrEmpty()) billingJson["postcode"] = billing?.postcode!!
        val state = billing?.state
        if (!state.isNullOrEmpty()) billingJson["state"] = billing?.state!!
        val phone = billing?.phone
        if (!phone.isNullOrEmpty()) billingJson["phone"] = billing?.phone!!
        val email = billing?.email
        if (!email.isNullOrEmpty()) billingJson["email"] = billing?.email!!
        val lineItem = HashMap<String, Any>()
        lineItem["product_id"] = productId ?: ""
        lineItem["quantity"] = 1
        itemsList.add(lineItem)
        // appAccountToken carries the UUID from the last initiatePurchaseFlow, empty if none has
        // run.
        postData["appAccountToken"] = UUID
        postData["product_id"] = productId ?: ""
        postData["customer_id"] = defaultData?.user_id.toString()
        postData["payment_method"] = paymentMethod?.id ?: ""
        postData["payment_method_title"] = paymentMethod?.method_title ?: ""
        val oneTimePurchaseOfferDetails: ProductDetails.OneTimePurchaseOfferDetails? =
            productDetails.oneTimePurchaseOfferDetails
        // Micros are converted to units: 4990000 micros gives 4.99; a missing one-time offer gives
        // 0.0.
        postData["amount"] =
            (oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L).div(1000000.0)
        postData["currency"] = oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        postData["billing"] = billingJson
        postData["line_items"] = itemsList
        postData["coupon_lines"] = ArrayList<HashMap<String, Any>>()
        postData["status"] = "completed"
        val metaData = HashMap<String, Any>()
        val keyValuePairs = ArrayList<HashMap<String, Any>>()
        metaData["key"] = "ams_iap_charged_amount"
        metaData["value"] = oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()
        keyValuePairs.add(metaData)
        postData["meta_data"] = keyValuePairs
        val loginData: LoginData? = ApiData.getInstance()?.getLoginData(requireContext())
        // Token type, a space and the token, as in getUserProfile.
        val accessToken = loginData?.token_type + " " + loginData?.access_token
        viewModel.createOrder(url, postData, accessToken)
        // Kept so the purchase flow can start with the same product after the order.
        productDetail = productDetails
    }

    /*
    * Method for read response from queryAvailableProducts and making callBack for IAP Product
    * * */
     fun getIAPProducts(id: String?, isAvailable: (Boolean) -> Unit) {
        // Looks up the in-app product and, when it exists, creates an order for a logged-in user
        // whose profile billing has both postcode and phone. Missing login or billing gives a
        // toast, and isAvailable is called only with false, when the product is not found. Every
        // outcome moves to the main dispatcher before touching the fragment.
        val isLoginUser = Prefs.getBoolean(requireContext(), "isLoggedIn")
        queryAvailableProducts(id) { result ->
            if (result.first) {
                if (isLoginUser) {
                    val billing =
                        ApiData.getInstance().getUserProfileData(requireContext())?.billing
                    if (billing != null) {
                        // Postcode and phone are required before an order can be created
                        if (!billing.postcode.isNullOrEmpty() && !billing.phone.isNullOrEmpty()) {
                            if (result.second != null) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    createOrder(id, result.second!!)
                                }
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                Toast.makeText(
                                    requireContext(),
                                    "Please complete your billing details to continue.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            Toast.makeText(
                                requireContext(),
                                "Please complete your billing details to continue.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        Toast.makeText(
                            requireContext(),
                            "Please log in to continue.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    isAvailable(false)
                }
            }
        }
    }

    private fun getAsyncDashboard() {
        // Apps of the "shopify" product type never fetch this dashboard.
        if (API.getAppProductType() == "shopify") return
        ViewUtils.gone(binding.llSocialIcons)
        // When Utils.isOnlineOrOffline is true: shimmer shown, error view hidden, and the request
        // sent when the URL exists, its response arriving through viewModel.dashboardData.
        // Otherwise the no-internet image shows, the container hides and the refresh indicator
        // stops.
        if (Utils.isOnlineOrOffline(requireContext())) {
            showShimmerView()
            ViewUtils.gone(binding.ivTimeout)
            ViewUtils.show(binding.llContainer)
            val asyncDashboardUrl =
                defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl
            if (asyncDashboardUrl != null) viewModel.getAsyncDashboard(
                asyncDashboardUrl
            )
        } else {
            hideShimmerView()
            ViewUtils.show(binding.ivTimeout)
            binding.ivTimeout1.setImageResource(AMSThemeColorUtils.getNoInternet())
            ViewUtils.gone(binding.llContainer)
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Sum of item quantities: entries with "2" and "3" give 5, and a non-integer quantity throws
     * NumberFormatException. observeCartCountRefresh counts entries instead and would show 2 for
     * the same cart.
     */
    private val cartCount: Int
        get() {
            val cartProducts =
                ApiData.getInstance().getCartProducts(requireContext())
            var cartCount = 0
            cartProducts.forEach {
                cartCount += it.quantity.toInt()
            }
            return cartCount
        }

    /**
     * isSection true picks the first section background model, false the second; inflateHomeScreen
     * alternates the flag so neighbouring sections take different backgrounds.
     */
    private fun getSectionBackColorModel(
        dashboardData: DashboardDataItem,
        isSection: Boolean
    ): AMSColorModel {
        return if (isSection) {
            AMSThemeColorUtils.getHomeSectionBackColorModel(
                ColorUtils.getCustomBackgroundColor(
                    dashboardData.style.section_bg_color_object?.app_data
                )
            )
        } else {
            AMSThemeColorUtils.getHomeSectionBack2ColorModel(
                ColorUtils.getCustomBackgroundColor(
                    dashboardData.style.section_bg_color_object?.app_data
                )
            )
        }
    }

    /**
     * Flat colour counterpart of the model above, also chosen by isSection.
     */
    private fun getSectionBackColorStr(
        dashboardData: DashboardDataItem,
        isSection: Boolean
    ): Int {
        return if (isSection) {
            (AMSThemeColorUtils.getHomeSectionBackColor(
                dashboardData.style.section_bg_color
            ).toArgb())
        } else {
            (AMSThemeColorUtils.getHomeSectionBack2Color(
                dashboardData.style.section_bg_color
            ).toArgb())
        }
    }

    /**
     * Every call in this class passes true, so the icon colour helper is the one that sets button
     * colours.
     */
    private fun getSectionButtonColor(colorStr: String?, isSection: Boolean): Int {
        return if (isSection) {
            (AMSThemeColorUtils.getHomeSectionBackIconColor(colorStr).toArgb())
        } else {
            (AMSThemeColorUtils.getHomeSectionBack2Color(colorStr).toArgb())
        }
    }

    /**
     * Uses the first colour of the button text colour object together with the flat string; when
     * the converted model has no colours the helper's defaults apply and the flat string is
     * ignored.
     */
    private fun getSectionIconColor(dashboardData: DashboardDataItem) = (
        ColorUtils.getCustomBackgroundColor(
            dashboardData.style.section_button_text_color_object?.app_data
        ).colorList?.takeIf { it.isNotEmpty() }?.let {
            AMSThemeColorUtils.getHomeSectionIconColor(
                it[0],
                dashboardData.style.section_button_text_color
            )
        } ?: AMSThemeColorUtils.getHomeSectionIconColor(null, null)
    ).toArgb()

    /**
     * Same rule for heading colours, from the heading colour object and string.
     */
    private fun getSectionTextColor(dashboardData: DashboardDataItem) = (
        ColorUtils.getCustomBackgroundColor(
            dashboardData.style.section_heading_color_object?.app_data
        ).colorList?.takeIf { it.isNotEmpty() }?.let {
            AMSThemeColorUtils.getHomeSectionTextColor(
                it[0],
                dashboardData.style.section_heading_color
            )
        } ?: AMSThemeColorUtils.getHomeSectionTextColor(null, null)
    ).toArgb()

    private fun getUserProfile(){
        // The profile URL is unwrapped with !!; the result arrives through viewModel.userProfile.
        val defaultData = ApiData.instance.getDefaultData(requireContext())
        val loginData = ApiData.instance.getLoginData(requireContext())
        // The second argument is the token type, a space and the token. For example, "Bearer" +
        // " " + "t1" gives "Bearer t1".
        viewModel.getUserProfile(
            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            loginData?.token_type + " " + loginData?.access_token
        )
    }

    // Handle the purchase result
    private fun handlePurchase(purchase: Purchase) {
        // Only completed purchases proceed; other states are ignored. The verification request
        // carries the package name, the purchase token and productId.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val productId = productId
            val packageName = requireContext().packageName
            val purchaseToken = purchase.purchaseToken

            val request = IAPModel(packageName, purchaseToken, productId)

            productId?.let {
                if (productId?.isNotEmpty() == true) {
                    viewModel.verifyIAPPurchase(
                        ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                        request
                    )
                }
            }

            // Success opens the success status screen; any other resource hides the progress bar
            // and opens the failure screen. Observed with the view lifecycle, so it stops with the
            // view.
            viewModel.verifyIAPPurchase.observe(viewLifecycleOwner) {
                if (it is Resource.Success) {
                    showStatusFragment(true)
                } else {
                    ViewUtils.gone(binding.progressBar)
                    showStatusFragment(false)
                }
            }


        }

    }

    // Function to hide the ShimmerComposeView
    private fun hideShimmerView() {
        val shimmerComposeView: androidx.compose.ui.platform.ComposeView =
            binding.shimmerComposeView
        ViewUtils.gone(shimmerComposeView)
    }

    /**
     * Keeps enabled sections in DashboardPositionComparator order, then either hands the whole
     * screen to a web page or builds each section in turn.
     */
    private fun inflateHomeScreen(data: DashboardData) {
        // Keep only the enabled sections, in sorted order
        val sortedData = data.filter { item: DashboardDataItem ->
            ViewUtils.isEnabled(item.enable)
        }.sortedWith(DashboardPositionComparator())

        // When the list is only a web_view section, or a home_header followed by one, the home is
        // replaced by a CustomWebFragment loading the last section's first target_url; an empty
        // item list adds nothing.
        if (sortedData.isNotEmpty() && isWebviewEnabled(sortedData)){
            val item = sortedData.let {
                it[it.size - 1]
            }
            if(item.style.view_type == "web_view"){
                item.let {
                    val data = it.value
                    if (!data.isNullOrEmpty()){
                        val fragment = CustomWebFragment()

                        // Pass data using Bundle
                        val bundle = Bundle()
                        bundle.putString("url", data[0].target_url)
                        bundle.putBoolean("fromBottom", true)
                        // The header shows inside the page only when the activity enables the home
                        // header; the page's own web view header is turned off either way.
                        if ((requireActivity() as HomeActivity).isHomeHeaderEnabled()) {
                            bundle.putBoolean("show_home_header", true)
                            bundle.putBoolean("disable_webview_header", true)
                        }else{
                            bundle.putBoolean("show_home_header", false)
                            bundle.putBoolean("disable_webview_header", true)
                        }
                        bundle.putBoolean("fromBottom", true)
                        fragment.arguments = bundle

                        (requireActivity() as HomeActivity).isHomeWebviewEnabled(fragment)
                        (requireActivity() as HomeActivity).removeSubFragment(this@HomeFragment)
                        (requireActivity() as HomeActivity).addFragment(fragment)

                    }
                }
            }
        }else {
            // The flag alternates per section, starting true. For banner, prod_2x2, cate_2xn the
            // banner ignores it, the sale grid gets false and the categories get true. Unknown
            // view types still flip it.
            var imageIndexTracker = true
            sortedData.forEach { section ->
                when (section.style.view_type) {
                    "banner" -> {
                        // Every section here already passed the enable filter above, so these
                        // repeated checks always hold.
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside banner")
                            addMainBanner(section)
                        }
                    }

                    "prod_1_2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside new products")
                            addNewProducts(section, imageIndexTracker)
                        }
                    }

                    "prod_1xn" -> {
                        if (ViewUtils.isEnabled(section.enable) && section.item_type.equals(
                                "recently_viewed_products",
                                ignoreCase = true
                            )
                        ){
                            ViewUtils.printLog(this@HomeFragment,"inside recently viewed products- $imageIndexTracker")
                            addRecentProducts(section, imageIndexTracker)
                        }else if (section.item_type.equals(
                                "cart",
                                ignoreCase = true
                            )){
                            ViewUtils.printLog(this@HomeFragment,"inside cart products")
                            addCartProducts(section, imageIndexTracker)
                        }
                    }

                    "prod_2x2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside sale products - $imageIndexTracker")
                            addSaleProducts(section, imageIndexTracker)
                        }
                    }

                    "prod_4x1" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside featured products")
                            addFeaturedProducts(section, imageIndexTracker)
                        }
                    }

                    "web_view" -> {
                        // Web sections are skipped when Utils.isOnline is false.
                        if (Utils.isOnline(requireContext()))
                            if (ViewUtils.isEnabled(section.enable)){
                                ViewUtils.printLog(this@HomeFragment,"inside webview")
                                addWebview(section)
                            }
                    }

                    "blog_1xn" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside recent blogs")
                            addRecentBlogs(section, imageIndexTracker)
                        }
                    }

                    "blog_2x2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside popular blogs")
                            addPopularBlogs(section, imageIndexTracker)
                        }
                    }

                    "cate_2xn" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside product categories- $imageIndexTracker")
                            addProductCategories(section, imageIndexTracker)
                        }
                    }

                    "blog_cat_2x2" -> {
                        if (ViewUtils.isEnabled(section.enable)){
                            ViewUtils.printLog(this@HomeFragment,"inside blog categories")
                            addBlogCategories(section, imageIndexTracker)
                        }
                    }

                    "page_nx1" -> {
                        if (ViewUtils.isEnabled(section.enable)) {
                            ViewUtils.printLog(this@HomeFragment, "inside pages")
                            addPages(section)
                        }
                    }

                    "blog_banner" -> {
                        if (ViewUtils.isEnabled(section.enable))
                        {
                            ViewUtils.printLog(this@HomeFragment,"inside blog banner")
                            addBlogBanner(section, imageIndexTracker)
                        }
                    }
                }
                // Alternate the section flag for every item
                imageIndexTracker = !imageIndexTracker
            }
        }
    }

    private fun initiatePurchaseFlow(productDetails: ProductDetails) {
        val billingClient=(getApplication() as BaseApplication).billingClient
        UUID = java.util.UUID.randomUUID().toString()
        ViewUtils.show(binding.progressBar)

        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        productDetailsParamsBuilder.setProductDetails(productDetails)
        productDetailsParamsBuilder.setOfferToken(offerToken)
        val productDetailsParamsList = listOf(
            productDetailsParamsBuilder.build()
        )

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        billingFlowParamsBuilder.setProductDetailsParamsList(ArrayList(productDetailsParamsList))
        billingFlowParamsBuilder.setObfuscatedAccountId(UUID)
        val billingFlowParams = billingFlowParamsBuilder.build()

        billingClient.launchBillingFlow(requireActivity(), billingFlowParams)
    }

    private fun isWebviewEnabled(list : List<DashboardDataItem>): Boolean {
        // True only for [web_view] or [home_header, web_view]; every other list, including a lone
        // home_header, gives false.
        if (list.size == 1){
            if (list[0].style.view_type == "home_header"){
                return false
            }else if (list[0].style.view_type == "web_view"){
                return true
            }else{
                return false
            }
        } else if (list.size == 2){
            return list[0].style.view_type == "home_header" && list[1].style.view_type == "web_view"
        }else{
            return false
        }
    }

    private fun openProductDetails(product: Value, attributes: String = "") {
        // A null web view setting opens native details; a set but disabled setting, or a missing
        // permalink, also opens native details; enabled with a permalink opens CustomWebFragment.
        // Native paths store the product and attributes as selected in ApiData and pass the id as
        // a long.
        val enableWebViewInterfaceBool =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (enableWebViewInterfaceBool == null) {
            ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes)
            val fragment = ProductDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("product_id", product.id)
            fragment.setArguments(bundle)
            addFragment(fragment)
        } else {
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { enabled ->
                if (ViewUtils.isEnabled(enabled).not() || product.permalink.isNullOrEmpty()) {
                    ApiData.getInstance().setSelectedProduct(requireContext(), product, attributes)
                    val fragment = ProductDetailsFragment()
                    val bundle = Bundle()
                    bundle.putLong("product_id", product.id)
                    fragment.setArguments(bundle)
                    addFragment(fragment)
                } else {
                    val webFragment = CustomWebFragment()
                    val bundle = Bundle()
                    bundle.putString("url", product.permalink)
                    webFragment.setArguments(bundle)
                    addFragment(webFragment)
                }
            }
        }
    }

    private fun queryAvailableProducts(
            id: String?,
            isAvailable: (Pair<Boolean, ProductDetails?>) -> Unit,
    ) {
        // Asks for one INAPP product; a null id becomes "". The billing result code is not
        // checked, so an empty product list simply reports (false, null).
        val productList = listOf(
            (
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id ?: "")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    ),
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val billingClient = (getApplication() as BaseApplication).billingClient
        billingClient.queryProductDetailsAsync(params) { _, productDetailsList ->
            // Keep the queried product for the purchase flow and report whether it exists.
            productDetail = productDetailsList.firstOrNull()
            isAvailable(Pair(productDetail != null, productDetail))
        }
    }

    private fun Resource<DashboardData>.handleDashboardResponse() {
        // Common cleanup for every response: stops refresh, hides the shimmer, shows the
        // container.
        binding.swipeRefresh.isRefreshing = false
        hideShimmerView()
        ViewUtils.show(binding.llContainer)
        when (this) {
            is Resource.Success -> {
                ViewUtils.gone(binding.ivTimeout)
                // A non-empty dashboard replaces the screen: nested web fragments and views are
                // removed, with failures logged, the data is cached in ApiData so the next
                // onViewCreated can build from it at once, and the sections are built.
                if (!value.isNullOrEmpty()) {
                    try {
                        removeNestedWebFragments()
                        binding.llContainer.removeAllViews()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    ApiData.getInstance().setDashboardData(requireContext(), value)
                    inflateHomeScreen(value)
                } else {
                    // Empty dashboard: the error area shows the no-post image in its second image
                    // view while the first is removed.
                    ViewUtils.show(binding.ivTimeout)
                    binding.ivTimeout1.setImageResource(
                        AMSThemeColorUtils.noPost,
                    )
                    ViewUtils.gone(binding.ivTimeout1)
                    ViewUtils.show(binding.ivTimeout2)
                    binding.ivTimeout2.setImageResource(
                        AMSThemeColorUtils.noPost,
                    )
                }
            }

            is Resource.Failure -> {
                // Failure: timeout image when online, no-internet image otherwise, with the
                // container hidden.
                ViewUtils.show(binding.ivTimeout)
                if (Utils.isOnline(requireContext())) {
                    binding.ivTimeout1.setImageResource(
                        AMSThemeColorUtils.timeOut,
                    )
                } else {
                    binding.ivTimeout1.setImageResource(
                        AMSThemeColorUtils.noInternet,
                    )
                }
                ViewUtils.gone(binding.llContainer)
                hideShimmerView()
            }
        }
    }

    private fun Resource<ArrayList<String>>?.handleWishListResponse() {
        // Stores the returned id list as the local wishlist on success; failures and null only
        // hide the progress bar.
        ViewUtils.gone(binding.progressBar)
        when (this) {
            is Resource.Success -> {
                ApiData.getInstance().setWishListData(requireContext(), value)
                ViewUtils.printLog(this@HomeFragment, "it.value -------- $value")
            }

            else -> {}
        }
    }

    private fun Resource<ArrayList<String>>?.handleAddWishListResponse() {
        // Same as the removal handler, without the log line.
        ViewUtils.gone(binding.progressBar)
        when (this) {
            is Resource.Success -> {
                ApiData.getInstance().setWishListData(requireContext(), value)
            }

            else -> {}
        }
    }

    private fun Resource<UserProfileData>?.handleUserProfileResponse() {
        // Success caches the profile as JSON and, when present, its wishlist and bookmarks. A 401
        // failure logs the user out locally by clearing the login flag and the stored login and
        // profile; every failure is sent to the Sentry logcat adapter with the same tag.
        ViewUtils.gone(binding.progressBar)
        when (this) {
            null -> {}

            is Resource.Success -> {
                ApiData.getInstance().setUserProfileData(requireContext(), Gson().toJson(value))

                value.ams_wishlist?.let { list ->
                    ApiData.getInstance().setWishListData(requireContext(), list)
                }
                value.ams_bookmarks?.let { list ->
                    ApiData.getInstance().setBookmarkData(requireContext(), list)
                }
            }

            is Resource.Failure -> {
                if (errorCode == 401) {
                    Prefs.saveBoolean(requireContext(), "isLoggedIn", false)
                    Prefs.remove(requireContext(), "login_data")
                    Prefs.remove(requireContext(), "user_profile_data")
                }

                SentryLogcatAdapter.e("UserProfileError-------->", "Error")
            }

            else -> {
                SentryLogcatAdapter.e("UserProfileError-------->", "Error")
            }
        }
    }
    /**
     * Static helpers that take the fragment explicitly; being nested in the class they may read
     * its private members, and each forwards a LiveData value to the matching fragment logic.
     */
    companion object {
        // Reloads the recently viewed products once they have changed.
        @JvmStatic
        private fun observeRecentlyViewedRefresh(fragment: HomeFragment, refresh: Boolean) {
            // Runs only for a true value and after addRecentProducts has built the adapter;
            // reloads from ApiData and hides the section when the list is empty.
            if (refresh && fragment::recentProductsAdapter.isInitialized) {
                val recentlyViewedProducts =
                    ApiData.getInstance().getRecentlyViewedProducts(fragment.requireContext())
                fragment.recentProductsAdapter.refreshAdapter(recentlyViewedProducts)
                ViewUtils.visibleOnlyIf(
                    fragment.mRecentlyAddedProductLayoutParent,
                    recentlyViewedProducts.isNotEmpty(),
                )
            }
        }

        // Reloads the cart products once the cart has changed.
        @JvmStatic
        private fun observeCartRefresh(fragment: HomeFragment, refresh: Boolean) {
            // Same for the cart strip, using the parent assigned in addCartProducts.
            if (refresh && fragment::cartProductsAdapter.isInitialized) {
                val cartProducts = ApiData.getInstance().getCartProducts(fragment.requireContext())
                fragment.cartProductsAdapter.refreshAdapter(cartProducts)
                ViewUtils.visibleOnlyIf(fragment.mCartLayoutParent, cartProducts.isNotEmpty())
            }
        }

        // Updates the cart badge in the title bar and in the activity.
        @JvmStatic
        private fun observeCartCountRefresh(fragment: HomeFragment, refresh: Boolean) {
            // Badge text is the number of cart entries: two entries with quantities 2 and 3 show
            // "2"; zero hides it. The activity's own count is refreshed in both cases.
            if (refresh) {
                val size = ApiData.getInstance().getCartProducts(fragment.requireContext()).size
                if (size == 0) {
                    fragment.binding.amsTitleBar.setCartText("0", View.GONE)
                    (fragment.activity as HomeActivity).setCartCount()
                } else {
                    fragment.binding.amsTitleBar.setCartText(size.toString(), View.VISIBLE)
                    (fragment.activity as HomeActivity).setCartCount()
                }
            }
        }

        /**
         * The count is unwrapped with !!, so a null value throws.
         */
        @JvmStatic
        private fun observeCartCount(fragment: HomeFragment, count: Int?) {
            fragment.setCartCount(count!!)
        }

        // Callback that intentionally does nothing.
        @JvmStatic
        private fun noOpAction() = Unit

        @JvmStatic
        private fun observeUserProfile(fragment: HomeFragment, resource: Resource<UserProfileData>?) {
            with(fragment) { resource.handleUserProfileResponse() }
        }

        @JvmStatic
        private fun observeWishList(fragment: HomeFragment, resource: Resource<ArrayList<String>>?) {
            with(fragment) { resource.handleWishListResponse() }
        }

        @JvmStatic
        private fun observeAddWishlist(fragment: HomeFragment, resource: Resource<ArrayList<String>>?) {
            with(fragment) { resource.handleAddWishListResponse() }
        }

        /**
         * A true second value rebinds every built product adapter; false only logs.
         */
        @JvmStatic
        private fun observeNotifyAdapters(fragment: HomeFragment, pair: Pair<String, Boolean>) {
            if (pair.second) {
                fragment.refreshAllAdapters()
            } else {
                ViewUtils.printLog(fragment, "363Home")
            }
        }

        @JvmStatic
        private fun onViewClick(fragment: HomeFragment, view: View) {
            // Retry from the error view only while it is visible and the product type is not
            // "shopify".
            if (fragment.binding.ivTimeout.visibility == View.VISIBLE && API.appProductType != "shopify") {
                fragment.getAsyncDashboard()
            }
        }

        @JvmStatic
        private fun observePurchaseResult(fragment: HomeFragment, resource: Resource<Boolean>) {
            ViewUtils.gone(fragment.binding.progressBar)
            when (resource) {
                is Resource.Success -> {
                    // productDetail must be set by then; Success starts the billing flow, Failure
                    // opens the failure screen.
                    fragment.initiatePurchaseFlow(fragment.productDetail!!)
                }
                is Resource.Failure -> {
                    fragment.showStatusFragment(false)
                }
            }
        }

        @JvmStatic
        private fun observeDashboardResponse(fragment: HomeFragment, resource: Resource<DashboardData>?) {
            if (resource != null) {
                with(fragment) { resource.handleDashboardResponse() }
            }
        }

        @JvmStatic
        private fun clearScreenRequested(fragment: HomeFragment) {
            fragment.removeNestedWebFragments()
            fragment.binding.llContainer.removeAllViews()
            ViewUtils.gone(fragment.binding.llSocialIcons)
            if (API.appProductType != "shopify") {
                fragment.getAsyncDashboard()
            }
        }
        // Result of the product details query: looks up each returned product, or reports failure.
        private fun onProductDetailsResult(
            fragment: HomeFragment,
            onBillingSetupFinished: (Pair<Boolean, Any?>) -> Unit,
            originalJson: String,
            billingResult: BillingResult,
            productDetailsList1: List<ProductDetails>
        ) {
            // OK with products reports each product in its own launch on the fragment's lifecycle
            // scope, so the callback runs once per product; any other outcome reports (false,
            // null) at once.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                if (productDetailsList1.isNotEmpty()) {
                    for (termInfo in productDetailsList1) {
                        fragment.lifecycleScope.launch {
                            onBillingSetupFinished(Pair(true, termInfo))
                        }
                    }
                } else onBillingSetupFinished(Pair(false, null))
            } else {
                onBillingSetupFinished(Pair(false, null))
            }

        }
    
}

    /**
     * Rebinds every row of each built adapter so wishlist and cart icons reread ApiData; adapters
     * of absent sections are skipped.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshAllAdapters() {
        if (::cartProductsAdapter.isInitialized) cartProductsAdapter.notifyDataSetChanged()
        if (::saleProductsAdapter.isInitialized) saleProductsAdapter.notifyDataSetChanged()
        if (::recentProductsAdapter.isInitialized) recentProductsAdapter.notifyDataSetChanged()
        if (::featuredProductsAdapter.isInitialized) featuredProductsAdapter.notifyDataSetChanged()
    }

    /**
     * Removes the id from the server wishlist. Unlike addToWishList this requires a stored access
     * token rather than the login flag; no token opens login, offline shows a toast. The remove
     * URL is unwrapped with !!, and a true result triggers refreshList.
     */
    private fun removeFromWishList(wishListItemId: String, isRemovedListener: (Boolean) -> Unit) {
        val accessToken =
            ApiData.getInstance().getLoginData(requireContext())?.access_token ?: ""
        if (accessToken.isNotEmpty()) {
            if (Utils.isOnline(requireContext())) {
                val bearerToken = StringBuilder("Bearer ").append(accessToken).toString()
                val addWishList = AddWishList(wishListItemId)
                viewModel.removeFromWishList(
                    addWishList,
                    ColorUtils.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!,
                    bearerToken,
                    { response ->
                        isRemovedListener(response)
                        if (response) cartSharedViewModel.refreshList(true, "HomeFragment")
                    })
            } else {
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.no_internet_connection)) { title: String ->
                    Toast.makeText(requireContext(), title, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            profileSharedViewModel.openLoginScreen()
            addFragment(LoginFragment())
        }
    }

    /**
     * Zero hides the badge text, any other count shows it; the activity count is refreshed either
     * way.
     */
    private fun setCartCount(count: Int) {
        if (count == 0) {
            binding.amsTitleBar.setCartText(count.toString(), View.GONE)
            (activity as HomeActivity).setCartCount()
        } else {
            binding.amsTitleBar.setCartText(count.toString(), View.VISIBLE)
            (activity as HomeActivity).setCartCount()
        }
    }

    /**
     * Shows a discount badge for on-sale products when enable_discount_badge is 1; that flag is
     * unwrapped with !! only after on_sale is true, so a missing flag throws only for sale items.
     * Utils.getDiscountBadgeColorDetails gives (text, badge colour, text colour), and the badge
     * colour tints the icon with SRC_IN.
     */
    @SuppressLint("SetTextI18n")
    private fun setDiscountPercentIcon(
        value: Value,
        relativeLayout_discount: RelativeLayout,
        textView: TextView,
        imageView: ImageView
    ) {
        if (value.on_sale && defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
            ViewUtils.show(relativeLayout_discount)
            val discountBadgeColttextColor =
                Utils.getDiscountBadgeColorDetails(defaultData, value).third
            val discountText = Utils.getDiscountBadgeColorDetails(defaultData, value).first
            val discountBadgeColor = Utils.getDiscountBadgeColorDetails(defaultData, value).second
            imageView.setColorFilter(
                Color.parseColor(discountBadgeColor),
                PorterDuff.Mode.SRC_IN
            )
            // Unless this flag is 1 the badge shows a bare "%" rather than the amount.
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! != 1) {
                textView.text = "%"
                if (discountBadgeColttextColor.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(discountBadgeColttextColor))
                }
            } else {
                // With percentages on, "15" shows "15%", while "" or "0" shows "%"; a non-integer
                // such as "15.5" makes toInt throw NumberFormatException, and Color.parseColor
                // throws for an unparsable colour.
                if (discountText.isNotEmpty() && discountText.toInt() != 0) {
                    if (discountBadgeColttextColor.isNotEmpty()) textView.setTextColor(Color.parseColor(discountBadgeColttextColor))
                    textView.text = "$discountText%"
                } else {
                    textView.text = "%"
                    if (discountBadgeColttextColor.isNotEmpty()) {
                        textView.setTextColor(Color.parseColor(discountBadgeColttextColor))
                    }
                }
            }
        } else {
            ViewUtils.gone(relativeLayout_discount)
        }
    }

    /**
     * Composable placeholder shown while the dashboard loads: a tall top block, a title bar, a
     * three-column grid of six icon and title placeholders, and a heading bar. Only the top block
     * and the two bars get the shimmer animation; the grid cells are plain cards.
     */
    @Composable
    private fun setShimmerView() {
        val shimmerColor = AMSThemeColorUtils.getShimmerColor()
        val shimmerBackColor = AMSThemeColorUtils.getShimmerBackColor()
        val shimmerBackColorBox = AMSThemeColorUtils.getShimmerBackColorBox()

        // Outer box with background
        Box(
            modifier = Modifier
                .background(color = shimmerBackColor)
                .fillMaxSize()
        ) {
            Column {
                // Top block shimmer (height: 281.3.dp)
                Box(
                    modifier = AMSViewUtils.shimmerLoadingAnimation(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(281.3.dp)
                            .background(color = shimmerColor)
                    )
                )

                Column(
                    modifier = Modifier.background(color = shimmerBackColorBox)
                ) {
                    // Title shimmer (119.7.dp x 11.3.dp)
                    Box(
                        modifier = AMSViewUtils.shimmerLoadingAnimation(
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 23.3.dp,
                                    bottom = 24.dp,
                                    end = 0.dp
                                )
                                .width(width = 119.7.dp)
                                .height(height = 11.3.dp)
                                .background(color = shimmerColor, shape = RoundedCornerShape(5.7.dp))
                        )
                    )

                    // Grid shimmer - 3 columns with 6 items
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 16.dp,
                                bottom = 4.dp
                            )
                            .background(color = shimmerBackColorBox)
                    ) {
                        items(6) {
                            // Grid item shimmer
                            Column {
                                //Icon placeholder
                                Card(
                                    shape = RoundedCornerShape(size = 24.dp),
                                    colors = CardDefaults.cardColors(containerColor = shimmerColor),
                                    modifier = Modifier
                                        .size(size = 48.dp)
                                        .padding(
                                            start = 0.dp,
                                            top = 0.dp,
                                            end = 10.dp,
                                            bottom = 10.dp
                                        )
                                        .background(color = shimmerColor)
                                ) {}

                                Spacer(modifier = Modifier.weight(1f))

                                // Title placeholder
                                Card(
                                    shape = RoundedCornerShape(size = 8.dp),
                                    colors = CardDefaults.cardColors(containerColor = shimmerColor),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(height = 8.dp)
                                        .padding(horizontal = 16.dp, vertical = 5.dp)
                                        .background(color = shimmerColor)
                                        .align(Alignment.CenterHorizontally)
                                ) {}
                            }
                        }
                    }

                    // Heading shimmer (152.dp x 11.3.dp)
                    Box(
                        modifier = AMSViewUtils.shimmerLoadingAnimation(
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 26.3.dp,
                                    bottom = 24.dp,
                                    end = 0.dp
                                )
                                .width(width = 152.dp)
                                .height(height = 11.3.dp)
                                .background(color = shimmerColor, shape = RoundedCornerShape(5.7.dp))
                        )
                    )
                }
            }
        }
    }

    /**
     * setContent replaces any earlier content, so repeated calls keep a single placeholder.
     */
    private fun showShimmerView() {
        // Show the compose view
        ViewUtils.show(binding.shimmerComposeView)

        // Set shimmer content
        binding.shimmerComposeView.setContent {
            setShimmerView()
        }
    }

    /**
     * is_success is always passed; show_order is added, as false, only on failure.
     */
    private fun showStatusFragment(isSuccess: Boolean) {
        val fragment: Fragment = TransactionFragment().apply {
            arguments = Bundle().apply {
                if (!isSuccess)
                    putBoolean("show_order", false)
                putBoolean("is_success", isSuccess)
            }
        }
        addFragment(fragment)
    }

    /**
     * Reads the application through the activity, so it throws IllegalStateException when the
     * fragment is not attached; both billing helpers get the billing client this way.
     */
    override fun getApplication(): Application = requireActivity().application

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    override fun getViewModel() = HomeViewModel::class.java

    /**
     * Rebuilds after reconnecting: removes nested web fragments before the views that hold them,
     * then refetches unless the product type is "shopify".
     */
    override fun onNetworkReconnected() {
        removeNestedWebFragments()
        binding.llContainer.removeAllViews()
        ViewUtils.gone(binding.llSocialIcons)
        if (API.appProductType != "shopify")
            getAsyncDashboard()
    }

    override fun observeNetworkStatus() {
        // check if this fragment is on the top
        if (parentFragmentManager.fragments.last() == this) {
            removeNestedWebFragments()
            binding.llContainer.removeAllViews()
            ViewUtils.gone(binding.llSocialIcons)
            if (API.appProductType != "shopify")
                getAsyncDashboard()
        }
    }

    override fun onAttach(context: Context) {
        // Registers this fragment for purchase results while attached; onDetach clears it by
        // registering null.
        super.onAttach(context)
        (requireActivity().application as BaseApplication).registerPurchaseCallback(this)
    }

    override fun onCancelledPurchase() {
        ViewUtils.gone(binding.progressBar)
    }

    override fun onPurchaseHandled(purchase: Purchase) {
        handlePurchase(purchase)
    }

    override fun onBillingFailed() {
        showStatusFragment(false)
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).registerPurchaseCallback(null)
    }

    override fun onClick(mView: View?) {
        // The clicked view's id selects the link from app_social_links, and a missing link passes
        // ""; nothing happens without app settings or links.
        if (mView != null) {
            defaultData.theme?.app_settings?.let { appSettings ->
                appSettings.app_social_links?.let {
                    when (mView.id) {
                        binding.ivGoogle.id -> Utils.openLinkInCustomTab(requireContext(), it.google ?: "")
                        binding.ivFacebook.id -> Utils.openLinkInCustomTab(requireContext(), it.facebook ?: "")
                        binding.ivTwitter.id -> Utils.openLinkInCustomTab(requireContext(), it.twitter ?: "")
                        binding.ivLinkedin.id -> Utils.openLinkInCustomTab(requireContext(), it.linkedin ?: "")
                        binding.ivPinterest.id -> Utils.openLinkInCustomTab(requireContext(), it.pintrest ?: "")
                        binding.ivTumblr.id -> Utils.openLinkInCustomTab(requireContext(), it.tumblr ?: "")
                        binding.ivInstagram.id -> Utils.openLinkInCustomTab(requireContext(), it.instagram ?: "")
                        binding.ivYoutube.id -> Utils.openLinkInCustomTab(requireContext(), it.youtube ?: "")
                    }
                }
            }
        }
    }

    override fun onRightButtonClick(leftButton: AMSTitleBar.RightButtonType) {
        // Reads defaultData again and recomputes product search as service not 4 and product
        // search enabled. Search opens SearchFragment with fromSearch plus search_product or
        // search_post; cart opens the cart screen with the stored settings.
        super<AMSTitleBarListener>.onRightButtonClick(leftButton)
        val defaultData1 = ApiData.getInstance().getDefaultData(requireContext())
        // Check if products search is enabled in the fetched data
        isProductSearchEnabled = defaultData1.service != 4 && ViewUtils.isEnabled(defaultData1.theme?.dashboard_screen?.is_enable_products_search)
        when (leftButton) {
            AMSTitleBar.RightButtonType.SEARCH -> {
                val searchFragment = SearchFragment()
                val args = Bundle()
                args.putBoolean("fromSearch", true)
                // Add a flag to indicate if the search is for products or posts
                if (isProductSearchEnabled) {
                    args.putBoolean("search_product", true)

                } else {
                    args.putBoolean("search_post", true)
                }
                searchFragment.arguments = args
                searchFragment.let { addFragment(it) }
            }
            AMSTitleBar.RightButtonType.CART -> {
                ViewUtils.openCartScreen(
                    fragment = this@HomeFragment,
                    defaultData = defaultData1,
                    settingsData = settingsData
                )

            }
            else -> {

            }
        }
    }

    override fun onSearchFinished(query: String) {
        super.onSearchFinished(query)
    }

    override fun onSearchClearClicked() {
        super.onSearchClearClicked()
    }

    override fun onSearchBarClicked() {
        super.onSearchBarClicked()

    }

    /**
     * Order matters: defaultData is loaded before anything reads it, the settings flags are set
     * before any section binds rows, and the shimmer shows before the dashboard is built from
     * cache or fetched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mView = view


        defaultData = ApiData.getInstance().getDefaultData(requireContext())


        mView.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())

        binding.amsTitleBar.setRightButton(arrayListOf<AMSTitleBar.RightButtonType>().apply {

            // Search button: with service 4 only post search can add it; otherwise product search
            // is tried first and post search only when product search is off. The cart button is
            // added unless the login module is disabled or service is 4 or 2.
            if (defaultData.service == 4) {
                defaultData.theme?.dashboard_screen?.is_enable_posts_search?.let {
                    if (ViewUtils.isEnabled(it.toInt())) {
                        add(AMSTitleBar.RightButtonType.SEARCH)
                    }
                }
            } else {
                defaultData.theme?.dashboard_screen?.is_enable_products_search?.let {
                    if (ViewUtils.isEnabled(it.toInt())) {
                        isProductSearchEnabled = true
                        add(AMSTitleBar.RightButtonType.SEARCH)
                    }
                }

                if (!isProductSearchEnabled) {
                    defaultData.theme?.dashboard_screen?.is_enable_posts_search?.let {
                        if (ViewUtils.isEnabled(it.toInt())) {
                            add(AMSTitleBar.RightButtonType.SEARCH)
                        }
                    }
                }

            }

            if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1) {
                if (defaultData.service != 4) {
                    if (defaultData.service != 2) {
                        add(AMSTitleBar.RightButtonType.CART)

                    }
                }
            }
        })
        // The app name heading is set only when non-empty.
        defaultData.theme?.base_style?.let {
            if (it.header_app_name?.isNotEmpty() == true) {
                binding.amsTitleBar.setTitleBarHeading(it.header_app_name!!)
            }
        }
        settingsData = ApiData.getInstance().getSettingsData(requireContext())


        // One pass over the settings: woocommerce_enable_reviews equal to "yes" enables ratings,
        // woocommerce_stock_format sets the stock format, and other ids are ignored.
        settingsData?.let {
            (0 until it.size).forEach { position ->
                if (it[position].id == "woocommerce_enable_reviews") {
                    isProductRatingEnabled = it[position].value == "yes"
                }
                if(it[position].id == "woocommerce_stock_format") {
                    stockStatus = it[position].value.toString()
                }
            }
        }

        arguments?.let { arg ->

            if (arg.containsKey("fromBottom")) {
                try {
                    // Only when opened from the bottom navigation with fromBottom true: a missing
                    // header flag shows the menu button, an enabled header shows the menu or
                    // nothing by the activity's menu setting, and a disabled header hides the
                    // title. Exceptions, such as an activity that is not a HomeActivity, are
                    // caught and logged.
                    if (arg.getBoolean("fromBottom")) {
                        if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        } else if (ViewUtils.isEnabled(
                                defaultData.theme?.dashboard_screen?.is_enable_header
                                    ?.toInt()
                            )
                        ) {
                            if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                            } else {
                                binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                            }
                        } else {
                            binding.amsTitleBar.setTitleVisibility(View.GONE)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }


        binding.amsTitleBar.setTitleBarListener(this)



        showShimmerView()

        // A cached dashboard is built at once when Utils.isOnlineOrOffline is true, or leaves the
        // no-internet image when not; without a cache the async fetch starts unless the product
        // type is "shopify".
        val dashboardData = ApiData.getInstance().getDashboardData(requireContext())
        if (!ViewUtils.hasData(dashboardData)) {
            if (API.getAppProductType() != "shopify") {
                getAsyncDashboard()
            }
        } else {
            if (Utils.isOnlineOrOffline(requireContext())) {
                binding.swipeRefresh.isRefreshing = false
                hideShimmerView()
                ViewUtils.show(binding.llContainer)
                inflateHomeScreen(dashboardData!!)
            } else {
                ViewUtils.gone(binding.shimmerComposeView)
                ViewUtils.show(binding.ivTimeout)
                binding.ivTimeout1.setImageResource(
                    AMSThemeColorUtils.getNoInternet()
                )

            }
        }

        // Every non-null response goes through handleDashboardResponse after the same cleanup.
        viewModel.dashboardData.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.swipeRefresh.isRefreshing = false
                hideShimmerView()
                ViewUtils.show(binding.llContainer)

                it.handleDashboardResponse()

            }
        }

        // Pull to refresh recreates the activity, rebuilding this fragment from scratch rather
        // than refetching in place.
        binding.swipeRefresh.setOnRefreshListener{

            requireActivity().recreate()
        }

        // Recently viewed changes reload the recent strip through the companion helper.
        sharedViewModel.recentlyViewedProduct.observe(viewLifecycleOwner) {

            observeRecentlyViewedRefresh(this, it)
        }
        sharedViewModel.cartProduct.observe(viewLifecycleOwner) {
            setCartCount(cartCount)
        }


        binding.apply {


            Utils.setOnClickListener(
                this@HomeFragment,
                binding.ivFacebook,
                binding.ivGoogle,
                binding.ivLinkedin,
                binding.ivInstagram,
                binding.ivTwitter,
                binding.ivPinterest,
                binding.ivYoutube,
                binding.ivTumblr
            )
        }

        // The badge is set once from the stored cart; the observers keep it current with the
        // summed quantities.
        setCartCount(cartCount)



        sharedViewModel.cartProduct.observe(viewLifecycleOwner) {

            setCartCount(cartCount)
        }


        cartSharedViewModel.cartQuantity.observe(viewLifecycleOwner) {

            setCartCount(cartCount)

        }


        // The newer ad setup fills the top and bottom ad containers for "home_screen" when
        // enabled; otherwise, with the dashboard ad toggle on, only the first configured dashboard
        // ad is initialised.
        if (AdViewUtils(requireActivity()).isNewAdsEnabled(defaultData)) {
            AdViewUtils(requireActivity()).getAdsData(
                requireActivity(), defaultData,
                "home_screen", binding.llAdTop, binding.llAdBottom
            )
        } else {

            if (defaultData.theme?.app_monetization?.android?.dashboard_page_toggle?.let { ViewUtils.isEnabled(it.toInt()) } == true) {
                val adList = defaultData.theme?.app_monetization?.android?.dashboard_page_ads
                if (adList != null && ViewUtils.hasData(adList)) {
                    val ad = adList.first()

                    val adClassView = AdClassView()
                    adClassView.AdInitalize(
                        requireActivity(),
                        ad.ad_unit_id ?: "",
                        ad.ad_position ?: "",
                        binding.llAdTop,
                        binding.llAdBottom
                    ) { }
                }
            }

        }

        // The profile is fetched only for logged-in users; the observer binds it to the layout and
        // stores it through handleUserProfileResponse.
        if (Prefs.getBoolean(requireContext(), "isLoggedIn")) {

            getUserProfile()
        }
        viewModel.userProfile.observe(viewLifecycleOwner) {


            binding.userProfile = it
            observeUserProfile(this, it)
        }
        viewModel.wishListed.observe(viewLifecycleOwner) {

            observeAddWishlist(this, it)
        }
        viewModel.removedFromWishList.observe(viewLifecycleOwner) {
            observeWishList(this, it)

        }
        if (defaultData.theme?.app_settings?.post_settings != null) {
            // Publish dates in listings default to 1 when post settings exist without the field.
            ApiData.getInstance().showPublishDateListing =
                defaultData.theme?.app_settings?.post_settings?.show_publish_date_for_listing
                    ?: 1
        }


        // Any wishlist change reported through refreshList rebinds all product rows.
        cartSharedViewModel.refreshList.observe(viewLifecycleOwner) {
            refreshAllAdapters()
        }

        with(AMSViewUtils) {
            // Tapping the error view recreates the activity as a full retry.
            binding.ivTimeout.setDebouncedClickListener {

                requireActivity().recreate()
            }
        }

        // Any createOrder value shows the order-placed toast on the UI thread, whatever the value
        // holds.
        viewModel.createOrder.observe(viewLifecycleOwner) {

            requireActivity().runOnUiThread {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.empty_order_placed),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun scrollToTop() {
        // Scrolls the outer scroll view smoothly back to the top.
        binding.nsvMain.smoothScrollTo(0, 0)
    }
}
