/*
 * Shows the billing name from a MutableState in medium weight, using the fragment's secondary
 * colour and the current paragraph font or the default family, and recomposes whenever the state's
 * value changes.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

@Composable
internal fun BillingNameText(
    bindingClass: BillingDetailsFragmentCompose,
    billingName: MutableState<String>
) {
    Text(
        text = billingName.value,
        fontWeight = FontWeight.Medium,
        color = bindingClass.itemSecondaryColor,
        fontFamily = AMSFontUtils.currentParagraphFont ?: FontFamily.Default
    )
}
