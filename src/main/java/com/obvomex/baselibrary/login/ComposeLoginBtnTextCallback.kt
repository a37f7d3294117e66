package com.obvomex.baselibrary.login

import common.UnitValue
import androidx.compose.runtime.MutableState

private class ComposeLoginBtnTextCallback(
    private val btnText: MutableState<String>
): (String) -> UnitValue {
    override fun invoke(text: String): UnitValue {
        // Goes through AMSLoginComposeView.setBtnText instead of writing btnText directly.
        AMSLoginComposeView.setBtnText(btnText,text)

        return UnitValue.INSTANCE
    }
}
