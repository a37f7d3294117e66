/*
 * Renders the country name from mutable state as medium-weight, secondary-coloured text in the
 * review-screen font.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CountryNameText(
    private val compose: ShippingDetailsFragmentCompose,
    private val countryName1: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Because the state value is read here, assigning a new country redraws this text.
        Text(
            text = countryName1.value,
            color = compose.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.reviewScreenFont,
        )
    }
}
