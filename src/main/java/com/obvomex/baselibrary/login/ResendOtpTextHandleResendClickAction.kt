/*
 * While enabled, it calls onResendClick, restarts the countdown in whole seconds and disables
 * resend; taps while disabled are ignored.
 */
package com.obvomex.baselibrary.login

import androidx.compose.runtime.MutableState

private class ResendOtpTextHandleResendClickAction(
    private val onResendClick: () -> Unit,
    private val initialCountdown: Long,
    private val isEnabled: MutableState<Boolean>,
    private val countdown: MutableState<Int>,
): () -> Unit {
    override fun invoke(): Unit {
        if (isEnabled.value) {
            onResendClick()
            // Integer division truncates, so 30500 ms gives 30.
            countdown.value = (initialCountdown / 1000).toInt()
            isEnabled.value = false
        }
        return Unit
    }
}
