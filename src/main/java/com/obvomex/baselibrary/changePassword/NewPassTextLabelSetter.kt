package com.obvomex.baselibrary.changePassword

/**
 * Stores a new text for the new password field's label.
 */
private class NewPassTextLabelSetter(
    private val newPassTextLabel: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    /**
     * Writing the state recomposes the label text that reads it.
     */
    override fun invoke(it: String) { newPassTextLabel.value = it }
}
