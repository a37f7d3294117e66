/*
 * Displays the last-name state as medium-weight text in the secondary item color and the app's
 * current paragraph font.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class BillingDetailsFragmentComposeDisplayUi3Text3(
    private val compose: BillingDetailsFragmentCompose,
    private val lastName: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Since lastName.value is read during composition, every change to it redraws this text; a
        // null paragraph font is replaced by FontFamily.Default.
        Text(
            text = lastName.value,
            color = compose.itemSecondaryColor,
            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default,
            fontWeight = FontWeight.Medium
        )
    }
}
