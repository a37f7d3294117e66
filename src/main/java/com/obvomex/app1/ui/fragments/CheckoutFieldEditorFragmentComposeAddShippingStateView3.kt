/*
 * Renders a custom checkout field's name as a label in medium weight and the review screen font,
 * tinted with the secondary item colour that the editor fragment exposes, for use in the
 * shipping-state field's layout.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CheckoutFieldEditorFragmentComposeAddShippingStateView3(private val customField: CustomCheckoutField.CustomField, private val compose: CheckoutFieldEditorFragmentCompose) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Inside run, fieldName resolves against customField as the receiver.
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
