package com.obvomex.app1.ui.fragments

import android.widget.ArrayAdapter
import com.obvomex.app1.R
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * ArrayAdapter subclass for additional-field dropdowns.
 * Applies AMS paragraph font to each item view after Android inflates it.
 */
class AdditionalFieldDropdownAdapter(
    context: android.content.Context,
    items: List<String>
) : ArrayAdapter<String>(context, R.layout.spinner_list_item_checkout, items) {

    /**
     * super.getView reuses convertView when one is passed, so the font has to be applied on every
     * bind, not only on first inflation.
     */
    override fun getView(position: Int, convertView: android.view.View?, parent: android.view.ViewGroup): android.view.View {
        val view = super.getView(position, convertView, parent)
        // The item layout must contain a TextView with id text1.
        val tv = view.findViewById<android.widget.TextView>(R.id.text1)
        AMSFontUtils.run {
            // With dynamic fonts off or no paragraph typeface loaded, the layout's own typeface
            // stays.
            if (hasDynamicFonts && currentParagraphTypeface != null)
                tv.typeface = currentParagraphTypeface
        }
        return view
    }
}
