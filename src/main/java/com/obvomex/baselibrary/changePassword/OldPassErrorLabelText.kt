/*
 * Draws the current-password field's label in medium weight, using the current paragraph font.
 */
package com.obvomex.baselibrary.changePassword

/**
 * Shows the current password field's label in the paragraph font.
 */
private class OldPassErrorLabelText(
    private val oldPassErrorLabel: androidx.compose.runtime.MutableState<String>
) : @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        // The state value is read during composition, so OldPassErrorLabelSetter writing new text
        // recomposes the label.
        androidx.compose.material.Text(
            text = oldPassErrorLabel.value,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
            fontFamily = com.obvomex.baselibrary.utils.AMSFontUtils.currentParagraphFont
        )
    }
}
