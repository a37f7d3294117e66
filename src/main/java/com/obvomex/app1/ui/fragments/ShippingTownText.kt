/*
 * Shows the town, held in a shared mutable state, as read-only text in the review-screen font and
 * the secondary item color.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun ShippingTownText(compose: ShippingDetailsFragmentCompose, townStrDelegate: MutableState<String>) {
    // Reading the value here recomposes this text whenever a new town string is assigned.
    Text(
        text = townStrDelegate.value,
        color = compose.itemSecondaryColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.reviewScreenFont
    )
}
