/*
 * Routes touch events for several screens through one View.OnTouchListener. Two untyped arguments
 * are cast according to kind and passed, with the touched view and event, to a static handler on
 * the matching fragment.
 */
package com.obvomex.app1.ui.fragments

import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import kotlin.jvm.internal.B_2

class FragmentTouchListener(
    val kind: Int,
    val first: Any,
    val second: Any
) : View.OnTouchListener {

    // kind selects which screen's touch handler receives the event
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The handler's Boolean result is returned as is. A cast throws ClassCastException if
        // first or second does not match the type that kind expects.
        return when (kind) {
            0 -> BillingDetailsFragment.handleFieldTouch(
                first as BillingDetailsFragment,
                second as B_2,
                view,
                event
            )
            // The argument order is reversed here: first is the AutoCompleteTextView and second is
            // the fragment. Any kind other than 0 or 1 falls through to the shipping handler.
            1 -> CheckoutFieldEditorFragment.handleAutoCompleteTouch(
                first as AutoCompleteTextView,
                second as CheckoutFieldEditorFragment,
                view,
                event
            )
            else -> ShippingDetailsFragment.handleFieldTouch(
                first as ShippingDetailsFragment,
                second as B_2,
                view,
                event
            )
        }
    }
}
