package com.obvomex.baselibrary.changePassword

/**
 * Stores the typed current password and clears its error flag.
 */
private class CurrentPassSetter(
    private val currentPass: androidx.compose.runtime.MutableState<String>,
    private val isCurrentPassError: androidx.compose.runtime.MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(string: String) {
        currentPass.value = string
        // Typing clears the flag at once, so the error stays hidden until the next submit.
        isCurrentPassError.value = false
    }
}
