/*
 * Shows blog categories as RecyclerView rows: each row gets the category's name, colors and corner
 * shape from one shared Style, and reports taps through onBlogSelected. onCreateViewHolder
 * inflates a row binding. onBindViewHolder passes the item at that position, with the context,
 * style and callback, to the holder. The holder sets the name and then swaps in a translated name
 * when one arrives. It also sets the typeface, text and background colors, corner radius and a
 * debounced click listener. The holder remembers the last Value it bound, so a translation that
 * comes back late for a reused row is dropped.
 */
package com.obvomex.app1.ui.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.databinding.LayoutItemBlogCategoriesBinding
import com.obvomex.app1.network.models.asyncDashboard.Style
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

class BlogCategoriesAdapter(
        private val mContext: Context,
        private val categoryList: MutableList<Value>,
        private val style: Style,
        private val onBlogSelected: (String?, String) -> Unit
) : RecyclerView.Adapter<BlogCategoriesAdapter.CustomViewHolder>() {


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(mContext, categoryList[position], style, onBlogSelected)
    }


    class CustomViewHolder(private val binding: LayoutItemBlogCategoriesBinding) :

            RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the Value most recently passed to onBind. The translation callback compares
         * against it by reference.
         */
        private var boundBlog: Value? = null

        fun onBind(context: Context, blog: Value, style: Style, onBlogSelected: (String?, String) -> Unit) {
            boundBlog = blog
            binding.apply {


                // The name is shown right away, so the row has text while the translation is
                // pending.
                tvCategory.text = ViewUtils.asHtmlString(blog.name)

                // If the holder was rebound before this callback runs, boundBlog points to a
                // different Value and the translated text is thrown away. For example, row 3's
                // result arriving after the holder now shows row 10 does not replace row 10's
                // name.
                AMSLanguageUtils.downloadLanguageModel(
                        ViewUtils.asHtmlString(blog.name)
                ) { translatedString ->
                    if (boundBlog === blog)
                        tvCategory.text = translatedString
                }

                // The typeface is replaced only when dynamic fonts are enabled. Otherwise the
                // layout's own typeface stays.
                if (AMSFontUtils.hasDynamicFonts)
                    binding.tvCategory.typeface = AMSFontUtils.currentParagraphTypeface


                // The first color from the text color object's app_data is passed through
                // ColorUtils.getCustomBackgroundColor. getHomeBlogCatTextColor gets that color
                // together with the plain color string, and the Color it returns is applied as
                // ARGB.
                AMSThemeColorUtils.getHomeBlogCatTextColor(
                    ColorUtils.getCustomBackgroundColor(
                        style.blog_categories_text_color_object?.app_data
                    ).colorList?.get(
                        0
                    ), style.blog_categories_text_color
                ).run {
                    binding.tvCategory.setTextColor(this.toArgb());
                }



                // Color
                when {
                    // With no app_data, a non-empty plain color string tints the card. If both the
                    // string and app_data are missing, the background is not touched.
                    style.blog_categories_bg_color_object?.app_data == null -> {

                        if (!style.blog_categories_bg_color.isNullOrEmpty())
                            cvImage.setCardBackgroundColor(
                                AMSThemeColorUtils.getHomeBlogCatBackColor(
                                    style.blog_categories_bg_color
                                ).run{
                                    this.toArgb()
                                }
                            )
                    }
                    // This branch is reached only when the object and its app_data are non-null,
                    // so no safe calls are needed. The themed color is drawn on acvCategoryBg, not
                    // on the card.
                    ViewUtils.hasData(style.blog_categories_bg_color_object.app_data.colors) -> {

                        acvCategoryBg.createBackgroundColor(
                            AMSThemeColorUtils.getHomeBlogCatBackColor(
                                ColorUtils.getCustomBackgroundColor(
                                    style.blog_categories_bg_color_object.app_data
                                )
                            )
                        )
                    }
                }

                // Shape
                when (style.blog_categories_shape) {

                    "round_corner" -> {
                        // Radii are given in dp and converted to pixels: 10 for round, 0 for
                        // sharp, 100 for circular. On a density-2.0 screen, 10dp becomes 20px. Any
                        // other shape value leaves the current radius unchanged.
                        cvImage.radius = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP
                                , 10f
                                , context.resources?.displayMetrics
                        )
                    }
                    "sharp_corner" -> {
                        cvImage.radius = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP
                                , 0f
                                , context.resources?.displayMetrics
                        )
                    }
                    "circular_corner" -> {
                        cvImage.radius = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP
                                , 100f
                                , context.resources?.displayMetrics
                        )
                    }
                }

                // The callback gets the id as a string (a null id becomes "null") and the raw
                // name, not the HTML-converted or translated one. A null name is sent as an empty
                // string.
                clBlogCategory.setDebouncedClickListener {
                    onBlogSelected(blog.id.toString(), blog.name.orEmpty())
                }
            }
        }
    }


    /**
     * attachToParent is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(LayoutItemBlogCategoriesBinding.inflate(
                LayoutInflater.from(parent.context)
                , parent
                , false
        ))
    }

    /**
     * The count is read from the list on every call.
     */
    override fun getItemCount(): Int {
        return categoryList.size
    }

}
