package com.obvomex.baselibrary.changePassword

import androidx.compose.runtime.MutableState

/**
 * Flips whether the new password is shown.
 */
private class NewPasswordVisibilityToggleAction(
    private val isNewPasswordVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each call flips the flag, so two calls restore the earlier state.
        isNewPasswordVisible.value = !isNewPasswordVisible.value
    }
}
