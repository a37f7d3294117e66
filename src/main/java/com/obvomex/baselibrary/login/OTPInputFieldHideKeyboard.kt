package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private class OTPInputFieldHideKeyboard(
    private val controller: SoftwareKeyboardController?
): (KeyboardActionScope) -> UnitValue {
    override fun invoke(keyboardActionScope: KeyboardActionScope): UnitValue {
        // A null controller is skipped, so the action then returns without hiding anything.
        controller?.hide()
        return UnitValue
    }
}
