/*
 * Shows the first name, held in a shared mutable state, as read-only medium-weight text in the
 * review-screen font and the secondary item color.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun ShippingFirstNameText(compose: ShippingDetailsFragmentCompose, firstName1Delegate: MutableState<String>) {
    // Reading the state value here makes this text recompose whenever the name is reassigned.
    Text(
        text = firstName1Delegate.value,
        color = compose.itemSecondaryColor,
        fontWeight = FontWeight.Medium,
        fontFamily = AMSFontUtils.reviewScreenFont
    )
}
