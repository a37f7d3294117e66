/*
 * Shows the second address line, held in a shared mutable state, as read-only text in the
 * review-screen font and the screen's secondary item color.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun ShippingAddress2Text(compose: ShippingDetailsFragmentCompose, address2Delegate: MutableState<String>) {
    // Reading the value here recomposes this text whenever another holder assigns a new string.
    Text(
        text = address2Delegate.value,
        color = compose.itemSecondaryColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.reviewScreenFont
    )
}
