/*
 * Renders a custom checkout field's name as the label of a text field, set medium weight in the
 * review screen font and tinted with the editor fragment's secondary item colour.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.baselibrary.utils.AMSFontUtils

internal class CheckoutFieldEditorFragmentComposeAddTextView12(private val customField: CustomCheckoutField.CustomField, private val compose: CheckoutFieldEditorFragmentCompose) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With customField as the run receiver, fieldName refers to this field's own name.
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
