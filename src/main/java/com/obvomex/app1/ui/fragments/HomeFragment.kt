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

class HomeFragment() : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(), AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {
    private lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    private lateinit var mView: View
    val sharedViewModel: ProductSharedViewModel by activityViewModels()
    val cartSharedViewModel: CartSharedViewModel by activityViewModels()
    val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()
    private lateinit var featuredProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var saleProductsAdapter: CommonRecyclerAdapter<Value>
    private lateinit var cartProductsAdapter: CommonRecyclerAdapter<CartProductItem>
    private lateinit var recentProductsAdapter: CommonRecyclerAdapter<Value>
    var stockStatus: String = ""
    var productId: String = ""
    var UUID: String = ""
    var productDetail: com.android.billingclient.api.k? = null
    /**
     * A 3x3 px rectangle filled with the home separator color.
     */
    val shapeDrawable: GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setSize(3, 3)
        setColor(AMSThemeColorUtils.getHomeSepartor().toArgb())
    }
    private var isProductSearchEnabled = false
    private var isProductRatingEnabled = false
    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    private lateinit var mCartLayoutParent: RelativeLayout
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentHomeBinding.inflate(inflater, container, false)
    override fun getFragmentRepository() = HomeRepository(getRemoteDataSource().buildApi(ApiInterface::class.java), getDatabase(), getNetworkManager())
    /**
     * Inflates one blog banner section, styles it from the dashboard item, wires taps to open a
     * post or the full list, then appends a separator. isSection is passed through to the
     * background color helpers.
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
        bannerPager.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        tabLayout.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        // An empty or null list hides the whole section container, but the rest of the setup still
        // runs, with an empty adapter.
        if (dashboardData.value.isNullOrEmpty()) {
            ViewUtils.gone(rl)
        }

        // The color object takes precedence over the plain string. With no object and an empty
        // string, the background keeps its layout default.
        if (dashboardData.style.section_bg_color_object == null) {
            if (!dashboardData.style.section_bg_color.isNullOrEmpty()) rl.setBackgroundColor(getSectionBackColorStr(dashboardData,isSection))
        } else {
            bannerContainer.createBackgroundColor(getSectionBackColorModel(dashboardData,isSection))
        }

        // The title is shown right away and replaced when the language model returns a translated
        // string.
        titleText.text = ViewUtils.asHtmlString(dashboardData.label)
        AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(dashboardData.label)) { titleText.text = it }
        titleText.setTextColor(getSectionTextColor(dashboardData))
        // The heading typeface is only swapped when dynamic fonts are loaded; otherwise the layout
        // font stays.
        if (AMSFontUtils.hasDynamicFonts) titleText.typeface = AMSFontUtils.getCurrentHeadingTypeface()
        icon.imageTintList = ColorStateList.valueOf(getSectionIconColor(dashboardData))

        // With no app_data, the plain button color string is used. If app_data exists but has no
        // colors, the button keeps its layout color. Only the first hex entry is ever used.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            btnRecentBlogs.setCardBackgroundColor(getSectionBackColorStr1(dashboardData.style.section_button_color,true))
        } else if (ViewUtils.hasData(dashboardData.style.section_button_color_object.app_data.colors)) {
            btnRecentBlogs.setCardBackgroundColor(getSectionBackColorStr1(dashboardData.style.section_button_color_object.app_data.colors?.get(0)?.hex,true))
        }

        // A null list becomes an empty one so the pager always gets an adapter.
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

        // Posting defers the read until after the next layout pass; read right away, rl.height
        // would still be 0 and the banner would get no minimum height.
        bannerPager.post { bannerContainer.setMinimumHeight(rl.height) }
        // Tabs act only as page indicators, so nothing is configured per tab.
        TabLayoutMediator(tabLayout, bannerPager) { _, _ -> }.attach()

        with(AMSViewUtils) {
            btnRecentBlogs.setDebouncedClickListener {
                val postComposeListFragment = PostComposeListFragment()
                // The section label, not an id, becomes the list screen's title.
                val postId = ViewUtils.asHtmlString(dashboardData.label)
                val sticky = Bundle()
                sticky.putBoolean("is_sticky", true)
                sticky.putString("postTitle", postId)
                postComposeListFragment.arguments = sticky
                addFragment(postComposeListFragment)
            }
        }

        // Each section ends with its own separator, so sections added one after another stay
        // visually divided.
        addSeparator()
    }

}
