/*
 * Puts the last-name caret after the final character, and only when that field is focused.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

suspend fun moveLastNameCursorToEnd(
    isLastNameFieldFocused: MutableState<Boolean>,
    lastNameTextField: MutableState<TextFieldValue>
) {
    if (isLastNameFieldFocused.value) {
        // Here "Lee" has length 3, so TextRange(3) places the caret after the "e" and selects
        // nothing.
        lastNameTextField.value = lastNameTextField.value.copy(
            selection = TextRange(lastNameTextField.value.text.length)
        )
    }
}
