package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue

/**
 * Only GOOGLE reaches a listener call. Every other button type does nothing, as does a missing
 * listener.
 */
internal class CreateButtonAction(
    private val buttonType: AMSLoginComposeView.SOCIAL_LOGIN,
    private val view: AMSLoginComposeView
) : () -> UnitValue {
    override fun invoke(): UnitValue {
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
        return UnitValue
    }
}
