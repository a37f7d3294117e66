/*
 * Shows a custom checkout field's name as medium-weight text in the review-screen font from the
 * font utility. It sets no colour, so the colour comes from the surrounding defaults.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

class DateFieldTitle(
    private val customField: CustomCheckoutField.CustomField
) {
    @Composable
    operator fun invoke() {
        Text(
            text = customField.fieldName,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.getReviewScreenFont()
        )
    }
}
