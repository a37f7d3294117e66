/*
 * Shows the country value held in mutable state, styled like the other review fields: medium
 * weight, secondary colour and review-screen font.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CountryNameValueText(
    private val compose: ShippingDetailsFragmentCompose,
    private val countryName1: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // The state is read inside composition, so each new country value triggers recomposition.
        Text(
            text = countryName1.value,
            color = compose.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.reviewScreenFont,
        )
    }
}
