/*
 * Shows the state string, held in a shared mutable state, as read-only text in the review-screen
 * font and the secondary item color.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun ShippingStateText(compose: ShippingDetailsFragmentCompose, stateStrDelegate: MutableState<String>) {
    // Reading the value here recomposes this text when the state string is reassigned.
    Text(
        text = stateStrDelegate.value,
        color = compose.itemSecondaryColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.reviewScreenFont
    )
}
