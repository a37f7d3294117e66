/*
 * Shows blog categories as one-column RecyclerView rows, using the same data, style fields and
 * callback as the grid adapter. The holder sets the name with ViewUtils.asCharacterString and
 * requests a translation. It then applies text and background colors, corner radius and a
 * debounced click listener. Stale translations are caught by the source text kept in the
 * TextView's tag, not by the bound object. Colors come from Color.parseColor on the raw strings,
 * or from ColorUtils, without the theme color helpers. There is no typeface step. Each bind
 * depends only on its arguments, so the holder keeps no state of its own.
 */
package com.obvomex.app1.ui.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.databinding.LayoutItemBlogCategoriesColumns1Binding
import com.obvomex.app1.network.models.asyncDashboard.Style
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

class BlogCategoriesColumn1Adapter(
        private val mContext: Context,
        private val categoryList: MutableList<Value>,
        private val style: Style,
        private val onBlogSelected: (String?, String) -> Unit
) : RecyclerView.Adapter<BlogCategoriesColumn1Adapter.CustomViewHolder>() {


    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(mContext, categoryList[position], style, onBlogSelected)
    }


    class CustomViewHolder(private val binding: LayoutItemBlogCategoriesColumns1Binding) :

            RecyclerView.ViewHolder(binding.root) {
        fun onBind(context: Context, blog: Value, style: Style, onBlogSelected: (String?, String) -> Unit) {
            binding.apply {


                tvCategory.text = ViewUtils.asCharacterString(blog.name)
                val sourceName = ViewUtils.asCharacterString(blog.name)
                // The source text is kept on the view so the translation callback can tell whether
                // the row has since been rebound to a different name.
                tvCategory.tag = sourceName

                // The check uses string equality. A rebound row that shows the same name still
                // accepts the result, and any other name rejects it.
                AMSLanguageUtils.downloadLanguageModel(
                        ViewUtils.asCharacterString(blog.name)
                ) { translatedString ->
                    if (tvCategory.tag == sourceName) tvCategory.text = translatedString
                }

                when {
                    // Without a text color object, the plain text color string is parsed when non-empty.
                    style.blog_categories_text_color_object?.app_data == null -> {
                        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". Any other
                        // non-empty string throws IllegalArgumentException while the row is being
                        // bound.
                        if (!style.blog_categories_text_color.isNullOrEmpty())
                        tvCategory.setTextColor(
                                Color.parseColor(
                                        style.blog_categories_text_color
                                                ?: ""
                                )
                        )
                    }
                    // Only the first color's hex is used. If the first entry or its hex is null,
                    // it falls back to black "#000000".
                    ViewUtils.hasData(style.blog_categories_text_color_object.app_data.colors) -> {
                        tvCategory.setTextColor(
                                Color.parseColor(
                                        style.blog_categories_text_color_object.app_data.colors?.get(0)?.hex
                                                ?: "#000000"
                                )
                        )
                    }
                }

                // Color
                when {
                    // Without app_data, a non-empty plain string is parsed and used as the card's
                    // tint. If neither source is present, the background set by an earlier bind
                    // stays.
                    style.blog_categories_bg_color_object?.app_data == null -> {

                        if (!style.blog_categories_bg_color.isNullOrEmpty())
                            cvImage.setCardBackgroundColor(
                                    ColorStateList.valueOf(
                                            Color.parseColor(
                                                    style.blog_categories_bg_color
                                            )
                                    )
                            )
                    }
                    ViewUtils.hasData(style.blog_categories_bg_color_object.app_data.colors) -> {

                        // The ColorUtils result goes straight to createBackgroundColor, with no
                        // theme color lookup in between.
                        acvCategoryBg.createBackgroundColor(
                                ColorUtils.getCustomBackgroundColor(
                                        style.blog_categories_bg_color_object.app_data
                                )
                        )
                    }
                }

                // Shape
                when (style.blog_categories_shape) {

                    "round_corner" -> {
                        // dp radii become pixels at the screen density: 10 for round, 0 for sharp,
                        // 100 for circular. A density of 3.0 turns 10dp into 30px. Unknown shape
                        // values leave the radius as it is.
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

                // Sends the id as a string, where a null id becomes "null", and the raw name, or
                // an empty string if the name is null. The translated text is not sent.
                clBlogCategory.setDebouncedClickListener {
                    onBlogSelected(blog.id.toString(), blog.name.orEmpty())
                }
            }
        }
    }


    /**
     * Rows are inflated without attaching, because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(LayoutItemBlogCategoriesColumns1Binding.inflate(
                LayoutInflater.from(parent.context)
                , parent
                , false
        ))
    }

    /**
     * Always equals the current size of the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return categoryList.size
    }

}
