/*
 * Moves the first-name field's caret to the end of its text, but only while that field has focus.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

suspend fun moveFirstNameCursorToEnd(
    isFirstNameFieldFocused: MutableState<Boolean>,
    firstNameTextField: MutableState<TextFieldValue>
) {
    if (isFirstNameFieldFocused.value) {
        // A collapsed range at the text length puts the caret after the last character; "Anna"
        // gives TextRange(4), and the text itself is unchanged.
        firstNameTextField.value = firstNameTextField.value.copy(
            selection = TextRange(firstNameTextField.value.text.length)
        )
    }
}
