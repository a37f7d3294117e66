/*
 * Shows blog posts as banner rows with a featured image, a title and a date, and hands the tapped
 * post to onBlogSelected. onBindViewHolder passes each list item to the holder's onBind. onBind
 * starts an asynchronous Coil image load, sets the HTML-decoded title at once, and then requests
 * localized title and date strings whose callbacks may arrive after the row has been recycled. The
 * holder remembers the post it last bound, so late callbacks for an earlier post are dropped.
 */
package com.obvomex.app1.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.obvomex.app1.databinding.LayoutItemBlogBannerBinding
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.ColorUtils
import com.obvomex.app1.utililty.Utils
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class BlogBannerAdapter(
    private val blogList: List<Value>,
    private val onBlogSelected: (blog: Value) -> Unit
) : RecyclerView.Adapter<BlogBannerAdapter.CustomViewHolder>() {

    class CustomViewHolder(
        private val binding: LayoutItemBlogBannerBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Identity of the post this holder currently shows; the language callbacks compare against
         * it with === so text for a post that has since been replaced is never written into a
         * reused row.
         */
        private var boundBlog: Value? = null

        fun onBind(blog: Value, onBlogSelected: (blog: Value) -> Unit) {
            boundBlog = blog

            // Builds a request that loads featuredImageSource straight into ivBlog, with the theme
            // placeholder shown until the load finishes.
            val imageLoader: ImageLoader = Coil.imageLoader(binding.ivBlog.context)
            val builder = ImageRequest.Builder(binding.ivBlog.context)
                .data(blog.featuredImageSource)
                .target(binding.ivBlog)
            builder.placeholder(AMSThemeColorUtils.placeHolderImage)
            builder.listener(object : ImageRequest.Listener {
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    super.onSuccess(request, result)
                    binding.ivBlog.apply {
                        // After a successful load, the image height is pinned to 0.568 of the view
                        // width, truncated to an Int: a 1000 px wide view gets 568 px, and a 1001
                        // px one also gets 568.
                        minimumHeight = (binding.ivBlog.width * 0.568).toInt()
                        maxHeight = (binding.ivBlog.width * 0.568).toInt()
                    }
                }
            })
            builder.placeholder(AMSThemeColorUtils.placeHolderImage)
            imageLoader.enqueue(builder.build())

            // The decoded title is set right away so the row is not blank while the localized
            // version is fetched.
            binding.tvBlogTitle.text = ViewUtils.asHtmlString(blog.title.rendered)
            AMSLanguageUtils.downloadLanguageModel(
                ViewUtils.asHtmlString(blog.title.rendered)
            ) { onString ->
                if (boundBlog === blog) binding.tvBlogTitle.text = onString
            }

            // The date is formatted with the site's date_format, or "F j, Y" when defaultData or
            // its format is null, and only the formatted result goes on to localization.
            // tvBlogDate is written only inside the callback, so a reused row shows its previous
            // date until it fires.
            AMSLanguageUtils.downloadLanguageModel(
                Utils.getDate(
                    blog.date,
                    Utils.parseDate(ColorUtils.defaultData?.date_format ?: "F j, Y")
                )
            ) { onString ->
                if (boundBlog === blog) binding.tvBlogDate.text = onString
            }

            binding.llBlogBannerItem.setBackgroundColor(AMSThemeColorUtils.defaultBackgroundColor.toArgb())

            binding.tvBlogTitle.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())

            // dynamic fonts check
            if (AMSFontUtils.hasDynamicFonts) {
                binding.tvBlogTitle.setTypeface(AMSFontUtils.currentParagraphTypeface)
                binding.tvBlogDate.setTypeface(AMSFontUtils.currentParagraphTypeface)
            }

            // The listener captures this bind's blog, so each rebind replaces it with the post now
            // shown.
            binding.llBlogBannerItem.setOnClickListener {
                onBlogSelected(blog)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(LayoutItemBlogBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(blogList[position], onBlogSelected)
    }

    override fun getItemCount() = blogList.size
}
