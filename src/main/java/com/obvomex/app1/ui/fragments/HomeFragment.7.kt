package com.obvomex.app1.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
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
import com.obvomex.app1.ui.adapters.ProductCategoriesAdapter
import com.obvomex.app1.ui.adapters.RecentBlogsAdapter
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.app1.utililty.ViewUtils.gone
import com.obvomex.app1.utililty.ViewUtils.hasData
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener
import java.util.ArrayList

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener,
    PurchaseCallback, Scrollable {


    /**
     * lateinit, so the click handlers below throw UninitializedPropertyAccessException if a tap
     * arrives before this is assigned.
     */
    private lateinit var defaultData: DefaultData


    /**
     * Adds the product category grid section: background, title, "view all" button and one tile
     * per category. Each tile opens a product list filtered by that category's id.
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

        // With no colour object, a plain background is set only for a non-empty colour string;
        // otherwise the layout keeps its default.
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

            val newFragment = ProductCategoryFragment()
            val args = Bundle()

            // The category query value is left empty here for the target screen to fill; a null
            // apiUrl becomes the literal text "null".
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
            // Replaces the title set above once the language model returns its text.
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

        // The colour string is the fallback whenever the object or its app_data is missing; with
        // app_data but no colours, the card keeps its default background.
        if (dashboardData.style.section_button_color_object?.app_data == null) {
            cv.setCardBackgroundColor(
                getSectionBackColorStr1(dashboardData.style.section_button_color, true)
            )
        } else {

            if (dashboardData.style.section_button_color_object.app_data.colors.hasData()) {
                val bgColor = getSectionBackColorStr1(
                    dashboardData.style.section_button_color_object.app_data
                        .colors?.get(0)?.hex, true
                )
                cv.setCardBackgroundColor(bgColor)
            }


        }


        val listCategories = if (!dashboardData.value.isNullOrEmpty()) {
            // A cast does not copy, so removing categories below also removes them from
            // dashboardData.value.
            dashboardData.value as ArrayList<Value>
        } else {
            ArrayList()
        }

        /**
         * Remove the 'uncategorized' category
         */
        for (i in listCategories.indices) {

            // The index range is fixed before the loop starts, and each removal shrinks the list,
            // so this guard keeps later indices from running past the end.
            if (i < listCategories.size) {
                // Both spellings are matched, ignoring case, so any casing of either slug is
                // dropped.
                if (listCategories[i].slug.equals("uncategorized", true) ||
                    listCategories[i].slug.equals("uncategorised", true)
                ) {
                    listCategories.remove(listCategories[i])
                }
            }
        }

        // The section is hidden but still gets its adapter and separator, so the view order stays
        // the same.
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

        val adapter = ProductCategoriesAdapter(
            requireContext(),
            listCategories,
            dashboardData.style
        ) { productId, productName, count ->

            val newFragment = ProductListComposeFragment()
            val args = Bundle()

            args.putString("productListTitle", productName)

            args.putString(
                "product_url",
                "${
                    defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                }?category=${productId}" +
                        "&category_title=${productName}"
            )

            args.putString(
                "filter_url",
                "${
                    defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
                }?category=${productId}"
            )

            // The pair is destructured in order: sort field first, then direction.
            val (order_by, order) = Utils.getOrderBy(
                ApiData.getInstance().getSettingsData(requireContext())
            )

            args.putString("order", order)
            args.putString("order_by", order_by)
            args.putBoolean("is_sticky", true)
            args.putString("count", count)
            newFragment.arguments = args
            addFragment(newFragment)
        }
        rv_categories.adapter = adapter

        // The grid sits inside the scrolling home layout, so the outer view scrolls it rather than
        // the grid itself.
        rv_categories.isNestedScrollingEnabled = false
        // Posted so it runs after layout, when layout_main has a real height for the background to
        // match.
        rv_categories.post {
            compose_view.minimumHeight = layout_main.height
        }

        addSeparator()

    }

    /**
     * Adds the horizontal recent-blogs section. Tapping the header opens the full post list, and
     * tapping a post opens it natively or in a web view, depending on settings.
     */
    private fun addRecentBlogs(
        dashboardData: DashboardDataItem,
        isSection: Boolean
    ) {
        val layout = addLayout(R.layout.home_blogs)
        val layout_main = layout.findViewById<RelativeLayout>(R.id.layoutMain)
        val compose_view = layout.findViewById<AmsComposeView>(2131361873)
        val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
        val rvBlogs = layout.findViewById<RecyclerView>(R.id.rvBlogs)
        val cv = layout.findViewById<CardView>(R.id.cv)
        val ivTitle = layout.findViewById<ImageView>(R.id.iv_title)

        val colorObject = dashboardData.style.section_bg_color_object
        // Unlike the category section, the string colour is applied even when empty, and an object
        // without app_data sets no background at all.
        if (colorObject == null) {
            layout_main.setBackgroundColor(getSectionBackColorStr(dashboardData, isSection))
        } else if (colorObject.app_data != null) {

            compose_view.createBackgroundColor(getSectionBackColorModel(dashboardData, isSection))

        }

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
                getSectionBackColorStr1(dashboardData.style.section_button_color, true)
            )
        } else {

            if (dashboardData.style.section_button_color_object.app_data.colors.hasData()) {
                val bgColor=getSectionBackColorStr1(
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


        // A null value list shows an empty carousel, and the section is hidden further down.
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

        // Checked after setup, so an empty section is still built and separated but not shown.
        if (dashboardData.value.isNullOrEmpty()) {
            layout_main.gone()
        }

        addSeparator()

    }


}
