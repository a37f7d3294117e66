/*
 * Draws the new-password field's label in medium weight, using the current paragraph font.
 */
package com.obvomex.baselibrary.changePassword

/**
 * Shows the new password field's label in the paragraph font.
 */
private class NewPassLabelText(
    private val newPassTextLabel: androidx.compose.runtime.MutableState<String>
) : @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        // The state value is read during composition, so NewPassTextLabelSetter writing new text
        // recomposes the label.
        androidx.compose.material.Text(
            text = newPassTextLabel.value,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            fontFamily = com.obvomex.baselibrary.utils.AMSFontUtils.currentParagraphFont
        )
    }
}
