package com.obvomex.baselibrary.product

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Product detail container; a tap on one of its parts is passed on as a click of the whole view. */
class AMSProductDetailsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        @JvmStatic
        fun onProductDetailClick(view: AMSProductDetailsComposeView, value: AMSProductDetailValue, clicked: View) {
            view.performClick()
        }
    }
}
