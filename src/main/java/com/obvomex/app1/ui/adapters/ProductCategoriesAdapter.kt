/*
 * Shows a fixed list of category Values as cards styled by one Style object. The
 * product_categories_type value selects the layout: 1 shows an image with an optional name in
 * tvCategory2, and 2 shows only the name in tvCategory1. Each bind first records its item in
 * boundProduct. The asynchronous translation callbacks from AMSLanguageUtils.downloadLanguageModel
 * use that field to drop results meant for an earlier item. Card colour, corner radius and the
 * click callback, which receives id, name and count as strings, are then applied from the style.
 */
package com.obvomex.app1.ui.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.databinding.LayoutItemProductCategoriesBinding
import com.obvomex.app1.network.models.asyncDashboard.Style
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

/**
 * categoryList is read directly by index and size. There are no methods here to replace it or to
 * notify changes.
 */
class ProductCategoriesAdapter(
    private val mContext: Context,
    private val categoryList: List<Value>,
    private val style: Style,
    private val onProductSelected: (String, String, String) -> Unit
) : RecyclerView.Adapter<ProductCategoriesAdapter.CustomViewHolder>() {

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(mContext, categoryList[position], style, onProductSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val binding = LayoutItemProductCategoriesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CustomViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    class CustomViewHolder(private val binding: LayoutItemProductCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This is written before anything else in onBind. A translation that finishes after the
         * holder is rebound is compared by identity (===) against it and discarded.
         */
        private var boundProduct: Value? = null

        fun onBind(context: Context, product: Value, style: Style, onProductSelected: (String, String, String) -> Unit) {
            boundProduct = product

            style.let {
                // Types other than 1 and 2 match no branch, so image, visibility and text colours
                // keep whatever an earlier bind left.
                when (it.product_categories_type) {
                    1 -> {
                        // A missing image or src is passed on as an empty string.
                        ViewUtils.loadImage(binding.ivProduct, product.image?.src ?: "")
                        binding.cvImage.strokeWidth = 0
                        // In type 1, tvCategory1 is always gone, and tvCategory2 appears only when
                        // show_product_category_name passes ViewUtils.isEnabled.
                        if (ViewUtils.isEnabled(it.show_product_category_name)) {
                            ViewUtils.gone(binding.tvCategory1)
                            ViewUtils.show(binding.tvCategory2)
                        } else {
                            ViewUtils.gone(binding.tvCategory1)
                            ViewUtils.gone(binding.tvCategory2)
                        }
                        // The first entry of the custom colour list (null if colorList is null)
                        // and the plain categories_text_font_color string go to
                        // getHomeBlogCatTextColor. The returned Compose Color is turned into an
                        // ARGB int for setTextColor.
                        val durationTextFontColor =
                            AMSThemeColorUtils.getHomeBlogCatTextColor(ColorUtils.getCustomBackgroundColor(
                            style.categories_text_font_color_object?.app_data
                        ).colorList?.get(0), style.categories_text_font_color).toArgb()

                        binding.tvCategory1.setTextColor(durationTextFontColor)
                        binding.tvCategory2.setTextColor(durationTextFontColor)
                    }
                    2 -> {
                        // Type 2 uses the solid text colour fields and getHomeSectionTextColor
                        // instead of the type 1 text colour fields.
                        ViewUtils.gone(binding.ivProduct)
                        ViewUtils.show(binding.tvCategory1)
                        ViewUtils.gone(binding.tvCategory2)

                        val durationTextFontColor =
                            AMSThemeColorUtils.getHomeSectionTextColor(
                                ColorUtils.getCustomBackgroundColor(style.categories_solid_text_color_object?.app_data
                                ).colorList?.get(0),
                                style.categories_solid_text_color
                            ).toArgb()

                        binding.tvCategory1.setTextColor(durationTextFontColor)
                        binding.tvCategory2.setTextColor(durationTextFontColor)
                    }
                }

                binding.tvCategory1.text = ViewUtils.asHtmlString(product.name)
                // Both views first get the HTML-rendered name, then may be overwritten by the
                // translated text if the holder still shows this product. The callback's it is the
                // translation, shadowing the style it.
                AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(product.name)) { it ->
                    if (boundProduct === product) binding.tvCategory1.text = it
                }
                binding.tvCategory2.text = ViewUtils.asHtmlString(product.name)
                AMSLanguageUtils.downloadLanguageModel(ViewUtils.asHtmlString(product.name)) { it ->
                    if (boundProduct === product) binding.tvCategory2.text = it
                }
                // The paragraph typeface is applied only when dynamic fonts exist; otherwise the
                // layout's typeface stays.
                if (AMSFontUtils.hasDynamicFonts) {
                    binding.tvCategory1.setTypeface(AMSFontUtils.currentParagraphTypeface)
                    binding.tvCategory2.setTypeface(AMSFontUtils.currentParagraphTypeface)
                }

                // The background is set only when the type is not 1 and the column count is 1 to
                // 4, so 0 or 5 columns leave it untouched. Without a colour object, the plain
                // categories_solid_bg_color string is used on cvImage when it is non-empty. With
                // one, acvCategoryBg gets a background only if the object's colors pass
                // ViewUtils.hasData.
                if (it.product_categories_type != 1) {
                    if (style.product_categories_columns == 1 ||
                        style.product_categories_columns == 2 ||
                        style.product_categories_columns == 3 ||
                        style.product_categories_columns == 4
                    ) {
                        if (style.categories_solid_bg_color_object?.app_data == null) {
                            if (!style.categories_solid_bg_color.isNullOrEmpty()) {
                                binding.cvImage.setCardBackgroundColor(
                                    AMSThemeColorUtils.getHomeBlogCatBackColor(style.categories_solid_bg_color).toArgb()
                                )
                            }
                        } else {
                            if (ViewUtils.hasData(style.categories_solid_bg_color_object.app_data.colors)) {
                                binding.acvCategoryBg.createBackgroundColor(
                                    AMSThemeColorUtils.getHomeBlogCatBackColor(
                                        ColorUtils.getCustomBackgroundColor(
                                        style.categories_solid_bg_color_object?.app_data
                                    )
                                    )
                                )
                            }
                        }
                    }
                }


            }

            // The radii are given in dp and converted to pixels with the display density, so 10dp
            // becomes 20px at density 2.0. An unknown shape string leaves the previous radius.
            when (style.product_categories_shape) {
                "round_corner" -> {
                    binding.cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10F, context.resources?.displayMetrics
                    )
                }
                "sharp_corner" -> {
                    binding.cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0F, context.resources?.displayMetrics
                    )
                }
                "circular_corner" -> {
                    binding.cvImage.radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100F, context.resources?.displayMetrics
                    )
                }

            }

            // id and count pass through string templates, so they arrive as their text form, and a
            // null name becomes "". The listener is installed with
            // AMSViewUtils.setDebouncedClickListener.
            binding.clProductCategory.setDebouncedClickListener {
                onProductSelected("${product.id}",product.name ?: "","${product.count}")
            }
        }
    }
}
