/*
 * Displays a shared string state as medium-weight text in the fragment's secondary color. The text
 * follows the state because value.value is read during composition.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

private class DisplayUiSecondaryText7(
    private val fragment: BillingDetailsFragmentCompose,
    private val value: MutableState<String>,
) {
    @Composable
    fun Content() {
        // The paragraph font comes from the library's font utility, with the default family used
        // when it returns null.
        Text(
            text = value.value,
            color = fragment.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default
        )
    }
}
