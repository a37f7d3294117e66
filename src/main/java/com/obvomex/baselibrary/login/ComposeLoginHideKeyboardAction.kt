/*
 * Keyboard action that hides the software keyboard through the given controller and ignores the
 * action scope; a null controller makes it do nothing.
 */
package com.obvomex.baselibrary.login

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private class ComposeLoginHideKeyboardAction(
    private val controller: SoftwareKeyboardController?,
): (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope): Unit {
        controller?.hide()
        return Unit
    }
}
