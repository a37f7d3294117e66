package com.obvomex.baselibrary.changePassword

/**
 * Stores a new text for the submit button.
 */
private class ButtonTextSetter(
    private val btnText: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    /**
     * Writing the state recomposes whatever reads the button text.
     */
    override fun invoke(it: String) { btnText.value = it }
}
