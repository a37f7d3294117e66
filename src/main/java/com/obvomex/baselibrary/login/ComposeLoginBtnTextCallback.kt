package com.obvomex.baselibrary.login

import kotlin.Unit as UnitValue
import androidx.compose.runtime.MutableState

private class ComposeLoginBtnTextCallback(
    private val btnText: MutableState<String>
): (String) -> UnitValue {
    override fun invoke(text: String): UnitValue {
        // Writes the translated button text into the state.
        btnText.value = text

        return UnitValue
    }
}
