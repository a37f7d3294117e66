package com.obvomex.baselibrary.login

import androidx.compose.runtime.MutableState

private class ComposeLoginBtnTextCallback(
    private val btnText: MutableState<String>
): (String) -> Unit {
    override fun invoke(text: String): Unit {
        // Writes the translated button text into the state.
        btnText.value = text

        return Unit
    }
}
