/*
 * Renders the name held in mutable state as medium-weight text in the secondary item colour and
 * review-screen font.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class NameText(
    private val compose: ShippingDetailsFragmentCompose,
    private val name1: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Reading name1.value here ties this text to the state, so edits to the name recompose it.
        Text(
            text = name1.value,
            color = compose.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.reviewScreenFont,
        )
    }
}
