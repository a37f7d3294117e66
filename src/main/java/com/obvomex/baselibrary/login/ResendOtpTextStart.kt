/*
 * If startDisabled is true, sets countdown to initialCountdown in whole seconds and disables
 * resend; otherwise both states stay unchanged.
 */
package com.obvomex.baselibrary.login

import androidx.compose.runtime.MutableState

private suspend fun resendOtpTextStart(
    startDisabled: Boolean,
    initialCountdown: Long,
    countdown: MutableState<Int>,
    isEnabled: MutableState<Boolean>,
) {
    if(startDisabled) {
        countdown.value = (initialCountdown / 1000).toInt()
        isEnabled.value = false
    }
}
