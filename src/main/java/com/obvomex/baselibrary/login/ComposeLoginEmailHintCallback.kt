package com.obvomex.baselibrary.login

import androidx.compose.runtime.MutableState

private class ComposeLoginEmailHintCallback(
    private val emailHint: MutableState<String>
): (String) -> Unit {
    override fun invoke(text: String): Unit {
        // Every call writes the new text into the hint state.
        emailHint.value = text

        return Unit
    }
}
