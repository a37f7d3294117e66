package com.obvomex.app1.ui.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentHomeBinding
import com.obvomex.app1.interfaces.PurchaseCallback
import com.obvomex.app1.interfaces.Scrollable
import com.obvomex.app1.network.models.asyncDashboard.DashboardDataItem
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.network.models.defaultData.DefaultData
import com.obvomex.app1.repository.HomeRepository
import com.obvomex.app1.ui.viewmodel.HomeViewModel
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

// Home screen fragment: adds the dashboard sections such as the main banner and the featured
// product views, and binds their colours, text, fonts and alignment.
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(),
    AMSTitleBarListener, View.OnClickListener, PurchaseCallback, Scrollable {
    private lateinit var defaultData: DefaultData

    // Swaps in the active drawable once the callback reports true.
    private fun updateFeaturedIcon(view: ImageView, isActive: Boolean) {
        if (isActive) {
            view.setImageDrawable(ContextCompat.getDrawable(requireContext(), 2131231010))
        }
    }

    // Swaps in the active drawable once the callback reports true.
    private fun updateFeaturedSecondIcon(view: ImageView, isActive: Boolean) {
        if (isActive) {
            view.setImageDrawable(ContextCompat.getDrawable(requireContext(), 2131231013))
        }
    }

    private fun setTranslatedText(view: TextView, text: String) {
        view.text = text
    }

    private fun openFeaturedProduct(value: Value, view: View) {
        openProductDetails(value)
    }

    private fun addLayout(layout: Int): View {
        // Not attached by inflate, so the inflated view itself is returned; views are appended in
        // call order.
        val view = layoutInflater.inflate(layout, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }

    private fun addMainBanner(dashboardData: DashboardDataItem) {
        val mView = addLayout(R.layout.view_main_banner)
        val rlMainBanner = mView.findViewById<RelativeLayout>(R.id.rlMainBanner)
        val imgMainBanner = mView.findViewById<ImageView>(R.id.imgMainBanner)
        val txtTitle = mView.findViewById<TextView>(R.id.txtTitle)
        val composeView = mView.findViewById<AmsComposeView>(R.id.composeView)



        // Posted so the width is measured first; before layout it is 0. A 1000 px wide view gets a
        // minimum height of 400 px.
        composeView.post {
            composeView.minimumHeight = (composeView.width * 0.4).toInt()
        }
        when {
            ViewUtils.hasData(dashboardData.value) -> {
                ViewUtils.show(imgMainBanner)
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
                // Color.parseColor accepts only formats such as #RRGGBB or a named colour and
                // throws otherwise; nothing here catches that.
                rlMainBanner.setBackgroundColor(
                    Color.parseColor(dashboardData.style.main_banner_solid_color)
                )
            }
        }

        when {
            dashboardData.style.main_banner_font_color_object?.app_data != null -> {
                // If the colour object has no colours, the text colour is left unchanged and the
                // plain colour string is not used.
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

        // The raw text shows at once and is replaced when the language callback delivers the
        // translated text.
        txtTitle.text = dashboardData.style.main_banner_text
        //Get banner text using language support
        AMSLanguageUtils.downloadLanguageModel(dashboardData.style.main_banner_text) { textRetrieved ->
            txtTitle.text = textRetrieved
        }
        if (dashboardData.style.main_banner_font_size.isNotEmpty()) {
            // "16px" becomes 16 × 1.4 = 22.4, set as sp. A value that is not a number once "px" is
            // removed throws.
            txtTitle.textSize =
                (dashboardData.style.main_banner_font_size.replace("px", "")
                    .toDouble() * 1.4).toFloat()
        }

        // Dynamic fonts override the per-banner font name.
        if (AMSFontUtils.hasDynamicFonts) {
            txtTitle.typeface = AMSFontUtils.currentHeadingTypeface
        } else {
            try {
                if (!dashboardData.style.main_banner_font_name.isNullOrEmpty()) {
                    // A name such as "Lato" loads "fonts/Lato.ttf"; a missing asset is caught and
                    // the default typeface stays.
                    txtTitle.typeface = Typeface.createFromAsset(
                        requireContext().assets,
                        "fonts/" + dashboardData.style.main_banner_font_name + ".ttf"
                    )
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Must be assigned before this runs, or the lateinit access throws. A null value leaves
        // gravity untouched; any value other than the two flex ones centres the text.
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

    private fun setComposeMinHeight(composeView: AmsComposeView, rlMainHome: RelativeLayout) {
        // Reads 0 if called before the layout has been measured.
        composeView.minimumHeight = rlMainHome.height
    }
}
