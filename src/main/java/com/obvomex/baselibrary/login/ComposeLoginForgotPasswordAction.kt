/*
 * Clears focus, then passes the view's current emailText to openForgotPasswordScreen on the
 * listener; with no listener, only focus is cleared.
 */
package com.obvomex.baselibrary.login

import androidx.compose.ui.focus.FocusManager

internal class ComposeLoginForgotPasswordAction(
    private val focusManager: FocusManager,
    private val view: AMSLoginComposeView
): () -> Unit {
    override fun invoke(): Unit {
        focusManager.clearFocus()
        if(view.loginListener != null) view.loginListener!!.openForgotPasswordScreen(view.emailText)
        return Unit
    }
}
