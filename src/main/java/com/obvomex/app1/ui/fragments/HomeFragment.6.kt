package com.obvomex.app1.ui.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.adapters.HomePageListAdapter
import com.obvomex.app1.ui.adapters.PopularBlogsAdapter
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Fragment that builds the home screen by inflating one block per dashboard item, such as
 * products, pages or blogs, and opening detail screens with addFragment.
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {

    /**
     * Read inside click handlers. Accessing it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * This single instance is shared by both divider decorations in every blog grid.
     */
    private val shapeDrawable: GradientDrawable = GradientDrawable()

    /**
     * Adds the "new products" block. It shows up to three product slots, and tapping the block
     * opens the full product list sorted newest first.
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

        recentProducts.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        separator.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
        moreIcon.imageTintList =
            ColorStateList.valueOf(AMSThemeColorUtils.homeDefaultHeadingColor.toArgb())

        newProductsHeader.setTextColor(AMSThemeColorUtils.homeDefaultHeadingColor.toArgb())
        newProductsHeader.typeface =
            AMSFontUtils.currentHeadingTypeface

        // The header text is set only in this callback, once the localized string is delivered.
        AMSLanguageUtils.downloadLanguageStaticModel(
            requireContext().resources.getString(R.string.new_products)
        ) { newProductsHeader.text = it }
        // Any size other than 1 or 2 reaches this branch and shows all three slots.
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

        // Each listener is attached only when its index exists, so value[0..2] stays in range for
        // any list size.
        if (dashboardData.value.isNotEmpty()) AMSViewUtils.setDebouncedClickListener(product1Container) { openProductDetails(dashboardData.value[0]) }

        if (dashboardData.value.size > 1) AMSViewUtils.setDebouncedClickListener(product2Container) { openProductDetails(dashboardData.value[1]) }

        if (dashboardData.value.size > 2) AMSViewUtils.setDebouncedClickListener(product3Container) { openProductDetails(dashboardData.value[2]) }

        // The title is passed under both "postTitle" and "productListTitle" because the product
        // list reads the two keys separately.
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
     * Adds the pages block, with up to five rows inline and a "more" link that opens the complete
     * list.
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

        // A null value is treated as an empty list.
        val pages = dashboardData.value ?: arrayListOf()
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
            // Only four rows are shown, indexes 0 to 3. For example, 8 pages show 4 rows plus
            // "more", while exactly 5 pages show all 5 with no link.
            pages.subList(0, 4)
        } else {
            pages
        }
        recentPages.layoutManager = LinearLayoutManager(requireContext())
        recentPages.adapter =
            HomePageListAdapter(more5Pages) { page ->
                val webViewEnabled =
                    defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt()
                val pageFragment: Fragment
                // With the web view setting on, the page opens by its link. Otherwise only its id
                // goes to the native details screen.
                if (ViewUtils.isEnabled(webViewEnabled!!)) {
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

        // With no pages at all, the whole block is hidden.
        if (more5Pages.isEmpty()) {
            ViewUtils.gone(more)
        }

        AMSViewUtils.setDebouncedClickListener(moreTitle) {
            // The full page list is handed over through ApiData
            ApiData.getInstance().storeMorePagesData(
                requireContext(),
                dashboardData.value as ArrayList<Value>
            )
            val pageListComposeFragment = PageListComposeFragment()
            val bundle = Bundle()
            bundle.putBoolean("open_more_pages", true)
            bundle.putString("postTitle", getString(2131951719))
            pageListComposeFragment.arguments = bundle
            addFragment(pageListComposeFragment)
        }
    }

    /**
     * Adds the popular blogs grid. fromHeader is only passed through to the background colour
     * helpers.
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

        // GradientDrawable takes the stroke width and corner radius in pixels, so they do not
        // scale with screen density.
        val shapeDrawableCard = GradientDrawable()
        shapeDrawableCard.shape = GradientDrawable.RECTANGLE
        shapeDrawableCard.setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
        shapeDrawableCard.setStroke(4, AMSThemeColorUtils.homeSepartor.toArgb())
        shapeDrawableCard.cornerRadius = 20f
        cardView.background = shapeDrawableCard

        // A plain colour string paints the container directly. A colour object is painted by the
        // compose view behind it instead.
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

        // An unset button colour falls back to white. Color.parseColor throws
        // IllegalArgumentException on a malformed string.
        if (dashboardData.style.section_button_color_object == null) {
            cardView.setCardBackgroundColor(
                Color.parseColor(
                    dashboardData.style.section_button_color
                        ?: "#FFFFFF"
                )
            )
        } else {
            // If the colour object has no app_data, no button background is drawn here.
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

        // The raw label shows right away and is replaced when the translated text arrives.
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

        // With a colour object, only the first hex of its colour list is used. If the list is
        // empty, the card keeps its current colour.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            viewAll.setCardBackgroundColor(
                getSectionBackColorStr1(
                    dashboardData.style.section_button_color, true
                )
            )
        } else {
            if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
                viewAll.setCardBackgroundColor(
                    getSectionBackColorStr1(
                        dashboardData.style.section_button_color_object?.app_data?.colors?.get(0)?.hex,
                        true
                    )
                )
            }
        }
        // The grid has two columns.
        myRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        val value = if (dashboardData.value == null) java.util.ArrayList() else dashboardData.value
        // The choice between web view and native details is made on each tap, using defaultData at
        // that moment.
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
                // Blog details use "postId", "postTitle" and "fromPost", while pages use "pageId".
                bundle.putString("postId", blog.id.toString())
                bundle.putString("postTitle", blog.title.rendered)
                bundle.putBoolean("fromPost", true)
                bundle.putBoolean("from_home_screen", true)
                detailsFragment.arguments = bundle
                addFragment(detailsFragment)
            }
        }
        // This runs after layout, when mainContainer has a measured height. The compose background
        // then covers at least the full container.
        myRecyclerView.post {
            mainComposeView.minimumHeight = mainContainer.height
        }
        // Adding both a horizontal and a vertical decoration draws dividers between columns as
        // well as between rows.
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        decoration.setDrawable(shapeDrawable)
        myRecyclerView.addItemDecoration(decoration)
        val decoration1 = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        decoration1.setDrawable(shapeDrawable)
        myRecyclerView.addItemDecoration(decoration1)
        // The block is hidden when there are no blogs, but the separator below is still added.
        if (dashboardData.value == null || dashboardData.value.isEmpty()) {
            ViewUtils.gone(mainContainer)
        }
        addSeparator()
    }
}
