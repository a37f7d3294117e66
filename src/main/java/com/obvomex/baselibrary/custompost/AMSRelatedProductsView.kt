package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The related-products list of a product page. */
class AMSRelatedProductsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** Binds the related products shown again from their adapter. */
    fun updatedRelatedProductsList() {
        adapter?.notifyDataSetChanged()
    }
}
