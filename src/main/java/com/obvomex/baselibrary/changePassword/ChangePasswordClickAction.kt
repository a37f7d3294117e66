/*
 * Handles a submit click on the change-password form. It clears all three error flags, then checks
 * the input in a fixed order and stops at the first failure. On a failure it sets that field's
 * flag and, for the new and re-entered fields, its message. Only input that passes every check
 * reaches the listener.
 */
package com.obvomex.baselibrary.changePassword

import androidx.compose.runtime.MutableState

/**
 * Validates the entered passwords, shows the first error found, and otherwise
 * passes the passwords on to the listener.
 */
internal class ChangePasswordClickAction(
    private val isCurrentPassError: MutableState<Boolean>,
    private val isNewPassError: MutableState<Boolean>,
    private val isReenterPassError: MutableState<Boolean>,
    private val currentPass: MutableState<String>,
    private val newPass: MutableState<String>,
    private val newPasswordError: MutableState<String>,
    private val value: AMSChangePasswordValue,
    private val reenterPass: MutableState<String>,
    private val reenterPasswordErrorString: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        isCurrentPassError.value = false
        isNewPassError.value = false
        isReenterPassError.value = false

        // An empty current password only raises its flag. Unlike the other fields, no message text
        // is set here.
        if (currentPass.value.isEmpty()) {
            isCurrentPassError.value = true
            return
        }

        if (newPass.value.isEmpty()) {
            isNewPassError.value = true
            newPasswordError.value = value.newPasswordEmptyError
            return
        }

        if (reenterPass.value.isEmpty()) {
            isReenterPassError.value = true
            reenterPasswordErrorString.value = value.reenterNewPasswordEmptyError
            return
        }

        // For example, if the current and new passwords are both "abc1" and the re-entry matches,
        // this check fails before the match and length checks run.
        if (newPass.value == currentPass.value) {
            isNewPassError.value = true
            newPasswordError.value = value.sameCurrentNewPasswordError
            return
        }

        if (reenterPass.value != newPass.value) {
            isReenterPassError.value = true
            reenterPasswordErrorString.value = value.passwordNotMatchingError
            return
        }

        // -1 means no minimum length is enforced
        if (value.passwordCharacterLimit != -1) {
            // This check runs last, so a short password that also mismatches reports the mismatch
            // first. For example, with a limit of 8 and a new password "abc12" of length 5, this
            // check fails.
            if (newPass.value.length < value.passwordCharacterLimit) {
                isNewPassError.value = true
                newPasswordError.value = value.invalidPasswordLength
                return
            }
        }

        // If there is no listener, a fully valid input does nothing further.
        value.listener?.performChangePassword(
            currentPass.value,
            newPass.value,
            reenterPass.value
        )
    }
}
