package com.obvomex.app1.ui.fragments

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.obvomex.baselibrary.composeview.AmsComposeView

/**
 * Sizes the background and vertical views to the parent's height once the parent has been laid
 * out.
 */
class AddNewProductsLayoutListener(
    private val rlParent: RelativeLayout,
    private val acvBackground: AmsComposeView,
    private val viewVertical: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Read inside the layout callback, when the parent has been measured rather than still at
        // zero.
        val height = rlParent.height
        Log.d("RelativeLayoutHeight", "Height: $height")

        // Use the measured height as the minimum height
        acvBackground.minimumHeight = height
        viewVertical.minimumHeight = height

        // Remove the listener after the first layout pass
        rlParent.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

}
