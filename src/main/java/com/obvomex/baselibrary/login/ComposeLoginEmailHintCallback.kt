package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue
import androidx.compose.runtime.MutableState

private class ComposeLoginEmailHintCallback(
    private val emailHint: MutableState<String>
): (String) -> UnitValue {
    override fun invoke(text: String): UnitValue {
        // Every call writes the new text into the hint state.
        emailHint.value = text

        return UnitValue
    }
}
