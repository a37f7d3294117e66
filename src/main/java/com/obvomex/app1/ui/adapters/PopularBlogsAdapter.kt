/*
 * Lists blog posts as cards with a featured image, title, date and theme colours, and reports a
 * tapped card to the caller. Each holder remembers the blog it last bound. A title result that
 * arrives asynchronously after the row was recycled for another blog is therefore ignored. Image
 * loading falls back to the theme placeholder on error.
 */
package com.obvomex.app1.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView

import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest

import com.obvomex.app1.databinding.LayoutItemPopularBlogBinding
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

class PopularBlogsAdapter(
    private val blogList: List<Value>,
    private val onBlogSelected: (blog: Value) -> Unit
) : RecyclerView.Adapter<PopularBlogsAdapter.CustomViewHolder>() {

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(blogList[position], onBlogSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val binding = LayoutItemPopularBlogBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CustomViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return blogList.size
    }

    class CustomViewHolder(private val binding: LayoutItemPopularBlogBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The language callback compares this by identity. Each bind overwrites it, so late
         * results for an earlier blog are dropped.
         */
        private var boundBlog: Value? = null

        fun onBind(blog: Value, onBlogSelected: (blog: Value) -> Unit) {
            boundBlog = blog
            // The placeholder covers the load time, and the listener below handles failures.
            binding.ivGridPost.load(blog.featuredImageSource) {
                placeholder(AMSThemeColorUtils.getPlaceHolderImage())
                listener(object : ImageRequest.Listener {
                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        super.onError(request, result)
                        // Fall back to the placeholder image when loading fails.
                        binding.ivGridPost.load(AMSThemeColorUtils.getPlaceHolderImage())
                    }
                })
            }
            binding.tvGridPostDescription.text =
                ViewUtils.asCharacterString(blog.title.rendered)
            // The plain title set above stays visible until this callback replaces it with the
            // string it receives, provided the row still shows this blog.
            AMSLanguageUtils.downloadLanguageModel(ViewUtils.asCharacterString(blog.title.rendered)) {
                if (boundBlog === blog) {
                    binding.tvGridPostDescription.text = it
                }
            }
            binding.tvGridPostDescription.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())
            // Uses the site's date_format when defaultData provides one, otherwise the pattern "F
            // j, Y". The pattern is passed through Utils.parseDate before Utils.getDate formats
            // the post date.
            binding.tvGridDate.text = Utils.getDate(blog.date, Utils.parseDate(ColorUtils.defaultData?.date_format ?: "F j, Y"))
            // When dynamic fonts are off, the layout's own typefaces stay in place.
            if (AMSFontUtils.getHasDynamicFonts()) {
                binding.tvGridPostDescription.typeface =
                    AMSFontUtils.getCurrentHeadingTypeface()
                binding.tvGridDate.typeface =
                    AMSFontUtils.getCurrentParagraphTypeface()
            }

            // The card background uses the theme's home block colour and is reapplied on every
            // bind.
            binding.rlPopularBlogParent.setBackgroundColor(AMSThemeColorUtils.getHomeBlockColor()
                .toArgb())

            // with(AMSViewUtils) brings its setDebouncedClickListener extension into scope. The
            // listener captures this bind's blog, and each bind replaces it.
            with(AMSViewUtils) {
                binding.rlPopularBlogParent.setDebouncedClickListener {
                    onBlogSelected(blog)
                }
            }
        }
    }
}
