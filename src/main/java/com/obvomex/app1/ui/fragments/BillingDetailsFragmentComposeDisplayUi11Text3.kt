/*
 * Shows a shared string state as medium-weight text in the screen's secondary item color and
 * current paragraph font.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class BillingDetailsFragmentComposeDisplayUi11Text3(
    private val compose: BillingDetailsFragmentCompose,
    private val name: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading name.value subscribes this text to the state, so it redraws on each change; a
        // null paragraph font falls back to FontFamily.Default.
        Text(
            text = name.value,
            color = compose.itemSecondaryColor,
            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default,
            fontWeight = FontWeight.Medium
        )
    }
}
