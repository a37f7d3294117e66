/*
 * Keyboard action that hides the software keyboard when the nullable controller is present; the
 * action scope argument is unused.
 */
package com.obvomex.baselibrary.login

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private class OTPInputFieldHideKeyboard(
    private val controller: SoftwareKeyboardController?
): (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope): Unit {
        controller?.hide()
        return Unit
    }
}
