/*
 * Renders the company name held in shared mutable state as medium-weight text in the screen's
 * secondary colour and review-screen font.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CompanyNameSecondaryText(
    private val compose: ShippingDetailsFragmentCompose,
    private val companyName1: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Reading companyName1.value during composition makes this text recompose whenever the
        // state changes.
        Text(
            text = companyName1.value,
            color = compose.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.reviewScreenFont,
        )
    }
}
