/*
 * Draws the same label as CountryFieldLabel, using the same fieldName,
 * AMSFontUtils.reviewScreenFont, medium weight and fragment itemSecondaryColor. A style change
 * made to one label class is not carried over to the other.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CountryFieldLabelNested(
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
