/*
 * Renders a custom checkout field's fieldName as a text label in medium weight, using
 * AMSFontUtils.reviewScreenFont and the fragment's itemSecondaryColor, with no state beyond its
 * constructor values.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CountryFieldLabel(
    private val customField: CustomCheckoutField.CustomField,
    private val fragment: CheckoutFieldEditorFragmentCompose
) {
    @Composable
    operator fun invoke() {
        Text(
            text = customField.fieldName,
            color = fragment.itemSecondaryColor,
            fontFamily = AMSFontUtils.reviewScreenFont,
            fontWeight = FontWeight.Medium
        )
    }
}
