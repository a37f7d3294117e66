/*
 * Draws the string held in a caller-supplied state as medium-weight text, colored with the compose
 * object's secondary item color.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class BillingDetailsFragmentComposeDisplayUi12Text3(
    private val compose: BillingDetailsFragmentCompose,
    private val name: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Because name.value is read during composition, each new value recomposes this Text; if
        // no paragraph font is set, FontFamily.Default is used instead.
        Text(
            text = name.value,
            color = compose.itemSecondaryColor,
            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default,
            fontWeight = FontWeight.Medium
        )
    }
}
