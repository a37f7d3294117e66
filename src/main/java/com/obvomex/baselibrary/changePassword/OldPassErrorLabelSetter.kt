package com.obvomex.baselibrary.changePassword

/**
 * Stores a new text for the current password field's label.
 */
private class OldPassErrorLabelSetter(
    private val oldPassErrorLabel: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    /**
     * Writing the state recomposes any composable that reads this label.
     */
    override fun invoke(it: String) { oldPassErrorLabel.value = it }
}
