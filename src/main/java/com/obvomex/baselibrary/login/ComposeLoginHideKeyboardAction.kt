package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private class ComposeLoginHideKeyboardAction(
    private val controller: SoftwareKeyboardController?,
): (KeyboardActionScope) -> UnitValue {
    override fun invoke(keyboardActionScope: KeyboardActionScope): UnitValue {
        // Hides the soft keyboard on the IME action. Does nothing when the controller is null.
        controller?.hide()
        return UnitValue
    }
}
