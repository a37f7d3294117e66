package com.obvomex.baselibrary.changePassword

/**
 * Stores the typed new password and clears its error flag.
 */
private class NewPassSetter(
    private val newPass: androidx.compose.runtime.MutableState<String>,
    private val isNewPassError: androidx.compose.runtime.MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(string: String) {
        newPass.value = string
        // Editing the new password hides its error until the next submit validates again.
        isNewPassError.value = false
    }
}
