package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue
import androidx.compose.ui.focus.FocusManager

internal class ComposeLoginForgotPasswordAction(
    private val focusManager: FocusManager,
    private val view: AMSLoginComposeView
): () -> UnitValue {
    override fun invoke(): UnitValue {
        // Focus is cleared even when no listener is set. The listener receives view.emailText.
        focusManager.clearFocus()
        if(view.loginListener != null) view.loginListener!!.openForgotPasswordScreen(view.emailText)
        return UnitValue
    }
}
