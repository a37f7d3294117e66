/*
 * Shows a fixed list of blog posts as themed, rounded cards in a RecyclerView and reports a tapped
 * post through onBlogSelected. onBindViewHolder passes each Value and the callback to
 * CustomViewHolder.onBind, which builds the card. onBind draws the card background from the theme
 * colors, loads the featured image or a placeholder, and sets the title, then starts an
 * asynchronous translation of that title. It then shows or clears the date according to the theme
 * settings and applies dynamic fonts. Colors, fonts and settings are read from shared singletons
 * at each bind, so a rebind picks up their current values.
 */
package com.obvomex.app1.ui.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.obvomex.app1.databinding.LayoutItemRecentBlogsBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.Utils.getDate
import com.obvomex.app1.utililty.Utils.parseDate
import com.obvomex.app1.utililty.ViewUtils.asHtmlString
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils.setDebouncedClickListener

/**
 * Items are not diffed: getItemCount and every position read recentBlogsList directly, as it was
 * passed in.
 */
class RecentBlogsAdapter(private val context: Context, private val recentBlogsList: List<Value>,
                         private val onBlogSelected: (Value) -> Unit
) :
    RecyclerView.Adapter<RecentBlogsAdapter.CustomViewHolder>() {
    class CustomViewHolder(private val binding: LayoutItemRecentBlogsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(context: Context, recentBlog: Value, onBlogSelected: (Value) -> Unit) {
            val themeSection = ApiData.getInstance().getDefaultData(context)
            // A fresh GradientDrawable is built on each bind so the card uses the current theme
            // colors; the stroke width of 3 and the corner radius of 20 are in pixels.
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE  // Shape of the drawable
            drawable.setColor(AMSThemeColorUtils.homeBlockColor.toArgb()) // Set the background color
            drawable.setStroke(3,  AMSThemeColorUtils.homeSepartor.toArgb())
            drawable.cornerRadius =  20F
            binding.cvParent.setBackground(drawable)
            // Coil is called only for a non-empty source; otherwise the placeholder resource is
            // set directly, which also replaces any image left from a recycled row.
            if (!recentBlog.featuredImageSource.isNullOrEmpty()) {
                binding.ivRecentBlog.load(recentBlog.featuredImageSource) {
                    placeholder(AMSThemeColorUtils.placeHolderImage)
                    transformations(RoundedCornersTransformation(10f))
                    error(ResourcesCompat.getDrawable(context.resources, AMSThemeColorUtils.placeHolderImage, null))
                }
            } else {
                binding.ivRecentBlog.setImageResource(AMSThemeColorUtils.placeHolderImage)
            }
            binding.tvRecentBlogTitle.text = asHtmlString(recentBlog.title.rendered)
            // The tag records which blog this view currently shows, so the translation callback
            // below can check it later.
            binding.tvRecentBlogTitle.tag = recentBlog
            // Replaces the title once the translated text is available
            AMSLanguageUtils.downloadLanguageModel(
                asHtmlString(recentBlog.title.rendered)
            ) {
                // The identity check drops a translation that arrives after the holder has been
                // rebound to another blog, which would otherwise overwrite the newer title.
                if (binding.tvRecentBlogTitle.tag === recentBlog) binding.tvRecentBlogTitle.text = it
            }
            binding.tvRecentBlogTitle.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            // The date is shown only when the setting equals exactly 1; a null anywhere in the
            // chain fails the comparison and takes the else branch.
            if (
                themeSection.theme?.app_settings
                    ?.post_settings
                    ?.show_publish_date_for_listing == 1
            ) {
                binding.tvRecentBlogDate.text =
                    getDate(recentBlog.date,
                        parseDate(themeSection.date_format ?: "F j, Y")
                    )
            } else {
                // The text is cleared so a recycled row does not keep a previous blog's date.
                binding.tvRecentBlogDate.text = null
            }

            // Typefaces are set only when dynamic fonts are enabled; otherwise the views keep
            // whatever typeface they already had.
            if(AMSFontUtils.hasDynamicFonts){
                binding.tvRecentBlogTitle.setTypeface(AMSFontUtils.currentHeadingTypeface)
                binding.tvRecentBlogDate.setTypeface(AMSFontUtils.currentParagraphTypeface)
            }
            // The listener is replaced on each bind, so a tap always reports the blog bound most
            // recently.
            binding.cvParent.setDebouncedClickListener {
                onBlogSelected(recentBlog)
            }
        }
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(context, recentBlogsList[position],onBlogSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutItemRecentBlogsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount() = recentBlogsList.size
}
