/*
 * Shows the state string in the same medium-weight, review-font, secondary-color text style as
 * ShippingStateText, reading the same kind of mutable state.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun ShippingStateTextAlt(compose: ShippingDetailsFragmentCompose, stateStrDelegate: MutableState<String>) {
    // An empty string renders an empty text, and any reassignment triggers recomposition.
    Text(
        text = stateStrDelegate.value,
        color = compose.itemSecondaryColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.reviewScreenFont
    )
}
