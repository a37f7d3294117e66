/*
 * Click action for social login buttons: only the GOOGLE type calls performGoogleLogin on the
 * view's listener, and only when that listener is set; every other type does nothing.
 */
package com.obvomex.baselibrary.login

internal class CreateButtonAction(
    private val buttonType: AMSLoginComposeView.SOCIAL_LOGIN,
    private val view: AMSLoginComposeView
) : () -> Unit {
    override fun invoke(): Unit {
        when (buttonType) {
            AMSLoginComposeView.SOCIAL_LOGIN.GOOGLE -> {
                // Handle Google login logic
                if (view.loginListener != null) {
                    view.loginListener?.performGoogleLogin()
                }
            }
            else -> {
            }
        }
        return Unit
    }
}
