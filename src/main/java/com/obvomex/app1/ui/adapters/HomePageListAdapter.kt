/*
 * Shows a list of pages as rows whose title, colours and font come from the shared theme, font and
 * language helpers, and reports a tapped row's page through the callback given to the constructor.
 * Each bind sets the plain title at once and then asks for a translated version, so the holder
 * remembers which page it shows to drop results that arrive too late.
 */
package com.obvomex.app1.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app1.databinding.LayoutItemPageBinding
import com.obvomex.app1.network.models.asyncDashboard.Value
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class HomePageListAdapter(
    private val pagesList: List<Value>,
    private val onPageSelected: (Value) -> Unit
) : RecyclerView.Adapter<HomePageListAdapter.CustomViewHolder>() {

    class CustomViewHolder(private val binding: LayoutItemPageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holds the page from the latest bind; each translation callback compares its own page
         * with this by identity, so after the holder is recycled the text from an earlier page is
         * discarded.
         */
        private var boundPage: Value? = null

        fun onBind(page: Value, onPageSelected: (Value) -> Unit) {
            boundPage = page
            binding.tvPageName.text = ViewUtils.asHtmlString(page.title.rendered)
            // The plain title shows at once; while the row still shows this page, the callback then
            // replaces it with whatever text it delivers, so the plain title stays if it never fires.
            AMSLanguageUtils.downloadLanguageModel(
                ViewUtils.asHtmlString(page.title.rendered)
            ) { text -> if (boundPage === page) binding.tvPageName.text = text }
            // Theme colours are read on every bind, so rows bound later pick up whatever the theme
            // helper holds at that moment.
            binding.tvPageName.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
            // Without dynamic fonts the typeface is left alone, so the layout's own typeface
            // stays.
            if (AMSFontUtils.hasDynamicFonts) {
                binding.tvPageName.typeface = AMSFontUtils.currentParagraphTypeface
            }
            binding.viewSeperator.setBackgroundColor(AMSThemeColorUtils.homeSepartor.toArgb())
            binding.llPageParent.setBackgroundColor(AMSThemeColorUtils.homeBlockColor.toArgb())
            // The listener is replaced on every bind so that it captures the page now shown, not
            // one from a previous use of this holder.
            binding.llPageParent.setOnClickListener {
                onPageSelected(page)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val binding = LayoutItemPageBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        return CustomViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.onBind(pagesList[position], onPageSelected)
    }

    override fun getItemCount(): Int {
        return pagesList.size
    }
}
