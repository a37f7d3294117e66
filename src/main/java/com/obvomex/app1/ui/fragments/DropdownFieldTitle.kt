/*
 * Shows a custom checkout field's name as the title above a dropdown, in medium weight and the
 * review-screen font. The text is tinted with the secondary item colour, which is read from the
 * shared fragment object each time it composes.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

class DropdownFieldTitle(
    private val customField: CustomCheckoutField.CustomField,
    private val compose: CheckoutFieldEditorFragmentCompose
) {
    @Composable
    operator fun invoke() {
        Text(
            text = customField.fieldName,
            color = compose.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.getReviewScreenFont()
        )
    }
}
