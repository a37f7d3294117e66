/*
 * Shows the postal code, held in a shared mutable state, as read-only text in the review-screen
 * font and the secondary item color.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun ShippingPostalText(compose: ShippingDetailsFragmentCompose, postalStrDelegate: MutableState<String>) {
    // Reading the value here recomposes the text whenever a new postal string is assigned.
    Text(
        text = postalStrDelegate.value,
        color = compose.itemSecondaryColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.reviewScreenFont
    )
}
