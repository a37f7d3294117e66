package com.obvomex.app1.ui.fragments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.base.CommonRecyclerAdapter
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.cart.CartProductItem
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.network.models.settings.SettingsData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.adapters.BlogCategoriesAdapter
import com.obvomex.app1.ui.adapters.BlogCategoriesColumn1Adapter
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Prefs
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(), AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {


    private lateinit var mCartLayoutParent: RelativeLayout
    private var stockStatus: String = ""

 

    private var isProductRatingEnabled = false
    private var settingsData: SettingsData? = null

    private lateinit var defaultData: DefaultData

    private lateinit var cartProductsAdapter: CommonRecyclerAdapter<CartProductItem>


    /**
     * Builds the cart-products section from the stored cart: a horizontal list of items with
     * wishlist, stock, rating and price. It adds the layout through addLayout and always adds a
     * separator after it.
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

        // When a colour object exists but its app_data is null, neither background is set and the
        // layout default stays.
        if (dashboardData.style.section_bg_color_object == null) {
            mCartLayoutParent.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
        } else if (dashboardData.style.section_bg_color_object.app_data != null) {
            composeCartContent.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))
        }

        // The plain label is shown at once so the title is not blank before downloadLanguageModel
        // delivers its result, which then overwrites it.
        tvCartTitle.text = ViewUtils.asHtmlString(dashboardData.label)

        AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(dashboardData.label)) {
            tvCartTitle.text = it
        }

        tvCartTitle.setTextColor(getSectionTextColor(dashboardData))

        if (AMSFontUtils.hasDynamicFonts){
            tvCartTitle.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        }

        // Without app_data in the button colour object, the plain section_button_color string is
        // used. Otherwise only the first colour's hex is applied. An empty colour list leaves the
        // card's default background.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cvViewCartButton.setCardBackgroundColor(
                getSectionBackColorStr1(dashboardData.style.section_button_color, true)
            )
        }else {
            if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
                cvViewCartButton.setCardBackgroundColor(
                    getSectionBackColorStr1(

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

        with(AMSViewUtils) {
            // Debounced so quick repeated taps do not open the cart screen more than once.
            cvViewCartButton.setDebouncedClickListener {
                ViewUtils.openCartScreen(this@HomeFragment, defaultData, settingsData)
            }
        }

        // The cart is read once when the section is built, so later cart changes are not shown
        // here.
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())
        lvCart.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // This binder runs for every cart item view, so everything below is set again each time a
        // row is bound.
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

            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())
            // The stroke is 3 px wide and the corners have a 20 px radius.
            shape.setStroke(3, AMSThemeColorUtils.getHomeSepartor().toArgb())
            shape.cornerRadius = 20f
            cvImage.setBackground(shape)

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

            if (Utils.showWishList) {
                ViewUtils.show(ivWishListIcon)
            } else {
                ViewUtils.gone(ivWishListIcon)
            }

            // Logged-out users always see the empty heart. Logged-in users see the filled heart
            // only when the wishlist data contains the product id as a string.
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
                ivWishListIcon.setDebouncedClickListener {
                    callWishlistApi(product, ivWishListIcon)
                }
            }


            setDiscountPercentIcon(product.originalProduct!!, rlPercent, tvDiscount, ivPercent)
            // Without a button colour object, the image card is tinted only for a non-empty colour
            // string. With the object, the compose background inside the item gets the custom
            // colour instead.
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

            // An empty URL skips image loading, so the view keeps whatever it already shows.
            if (product.imageUrl.length > 0)
                ViewUtils.loadImage(ivProductImage, product.imageUrl)

            if (product.originalProduct != null) {
                val value = Utils.getStockStatus(product.originalProduct!!, stockStatus, requireContext())
                // Stock text is applied only when the first element is a non-empty CharSequence.
                // The second element decides the colour: true gives the out-of-stock colour, false
                // the in-stock one.
                if (value.first as? CharSequence != null && !(value.first as? CharSequence).isNullOrEmpty()){
                    // A CharSequence that is not a String reaches the language model as "".
                    AMSLanguageUtils.downloadLanguageModel(value.first  as? String ?: ""){
                        tvStockStatus.text = it
                    }
                    if (value.second as Boolean) {
                        tvStockStatus.setTextColor(requireContext().getColor(R.color.outofStock))
                    } else {
                        tvStockStatus.setTextColor(requireContext().getColor(R.color.inStock))
                    }
                }

            }

            ViewUtils.visibleOnlyIf(tvStockStatus, product.originalProduct != null)

            tvProuctTitle.text = ViewUtils.asHtmlString(product.name)
            AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(product.name)) {
                tvProuctTitle.text = it
            }

            // The rating row is hidden unless rating is enabled, but its values are still filled
            // in.
            ViewUtils.visibleOnlyIf(llRating, isProductRatingEnabled)
            rbProductRating.rating = ViewUtils.changeToFloat(product.averageRating)
            // For example, a ratingCount of 12 shows "(12)".
            tvRatingValue.text = "(" + product.ratingCount + ")"

            if (product.oldPrice.length > 0) {
                ViewUtils.show(tvOldPrice)
                ViewUtils.strikeThroughText(tvOldPrice, product.oldPrice)
            }
            tvPrice.text = product.price

            with(AMSViewUtils) {
                cvImage.setDebouncedClickListener {
                    callProductListenerInterface(product)
                }
            }
        }
        lvCart.adapter = cartProductsAdapter

        // Stretch the compose background to the section's measured height
        lvCart.post {
            // This reads the field when the post runs, not when it was queued, so it uses
            // whichever cart section was built last.
            composeCartContent.setMinimumHeight(mCartLayoutParent.height)
        }

        // An empty cart still builds the section and its separator; only the parent view is
        // hidden.
        if (cartProducts.isEmpty()) {
            ViewUtils.gone(mCartLayoutParent)
        }

        addSeparator()
    }


 
    /**
     * Builds the blog-categories section. "Uncategorized" and "uncategorised" slugs, in any case,
     * are dropped, and the tab opens CategoryFragment titled with the section label. Tapping a
     * category opens PostComposeListFragment for that category.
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

        with(AMSViewUtils) {
            cvTab.setDebouncedClickListener {
                addFragment(CategoryFragment().apply {
                    arguments=Bundle().apply { putString("postTitle",ViewUtils.asHtmlString(dashboardData.label)) }
                })
            }
        }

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

        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cvTab.setCardBackgroundColor(
                getSectionBackColorStr1(dashboardData.style.section_button_color, true)
            )
        }else {
            if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
                cvTab.setCardBackgroundColor(
                    getSectionBackColorStr1(

                        dashboardData.style.section_button_color_object.app_data.colors?.get(0)?.hex, true
                    )
                )
            }
        }

        var itemsList = arrayListOf<Value>()

        // A null or empty value leaves itemsList empty, and the section is then hidden below.
        if (dashboardData.value!=null && dashboardData.value.isNotEmpty()){
            // The cast keeps the same list object rather than copying it, so the removals below
            // also take the entries out of dashboardData.value.
            itemsList = dashboardData.value as ArrayList<Value>
        }

        for (i in 0 until itemsList.size) {
            // The range is fixed at the starting size while removals shrink the list, so the i <
            // size check keeps later indices from running past the end.
            if (i<itemsList.size && (itemsList[i].slug.equals("uncategorized",true) || itemsList[i].slug.equals("uncategorised",true))) {

                itemsList.remove(itemsList[i])
            }
        }
        if(itemsList.isEmpty()) {
            ViewUtils.gone(rlMainLayout)
        }

       
        // A value of 1 gives a vertical list with the single-column adapter. Any other value
        // becomes the grid span count, and GridLayoutManager rejects spans below 1.
        if (dashboardData.style.blog_categories_columns==1){

            rvBlogCategoriesColumn.apply {
                layoutManager = LinearLayoutManager(requireContext())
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

        // Nested scrolling is off so this list does not take scroll events from the page that
        // holds it.
        rvBlogCategoriesColumn.isNestedScrollingEnabled = false
        // Posted so rlMainLayout has been measured before its height is copied to the compose
        // background.
        rvBlogCategoriesColumn.post(Runnable
        {
            composeContent.setMinimumHeight(rlMainLayout.height)
        })

        addSeparator()
    }
}
