/*
 * Draws a custom checkout field's name as a medium-weight label in the review screen font,
 * coloured with the editor fragment's secondary item colour, as another slot of the shipping-state
 * field.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CheckoutFieldEditorFragmentComposeAddShippingStateView43(private val customField: CustomCheckoutField.CustomField, private val compose: CheckoutFieldEditorFragmentCompose) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // run makes customField the receiver, so fieldName is that field's name and holds no state
        // here.
        customField.run {
            Text(
                text = fieldName,
                color = compose.itemSecondaryColor,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.reviewScreenFont
            )
        }
    }
}
