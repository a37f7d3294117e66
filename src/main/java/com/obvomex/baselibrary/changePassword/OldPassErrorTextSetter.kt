package com.obvomex.baselibrary.changePassword

/**
 * Stores a new error text for the current password field.
 */
private class OldPassErrorTextSetter(
    private val oldPassErrorText: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    /**
     * Writing the state recomposes whatever reads this error text.
     */
    override fun invoke(it: String) { oldPassErrorText.value = it }
}
