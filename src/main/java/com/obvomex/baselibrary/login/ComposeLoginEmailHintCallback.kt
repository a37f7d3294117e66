package com.obvomex.baselibrary.login

import common.UnitValue
import androidx.compose.runtime.MutableState

private class ComposeLoginEmailHintCallback(
    private val emailHint: MutableState<String>
): (String) -> UnitValue {
    override fun invoke(text: String): UnitValue {
        // Every call passes the new text to AMSLoginComposeView.setEmailHint.
        AMSLoginComposeView.setEmailHint(emailHint,text)

        return UnitValue.INSTANCE
    }
}
