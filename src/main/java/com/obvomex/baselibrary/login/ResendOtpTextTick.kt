package com.obvomex.baselibrary.login

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Performs a single countdown tick
private suspend fun resendOtpTextTick(
    isEnabled: MutableState<Boolean>,
    countdown: MutableState<Int>,
) {
    // Waits only while resend is off and seconds remain.
    if (!AMSLoginComposeView.isResendEnabled(isEnabled) && AMSLoginComposeView.getResendCountdown(countdown) > 0) {
        delay(1000)
        // The countdown is read again after the delay. At 1 it drops to 0 and re-enables resend.
        if (AMSLoginComposeView.getResendCountdown(countdown) > 1) {
            AMSLoginComposeView.setResendCountdown(countdown,AMSLoginComposeView.getResendCountdown(countdown) - 1)
        } else {
            AMSLoginComposeView.setResendCountdown(countdown,0)
            AMSLoginComposeView.setResendEnabled(isEnabled,true)
        }
    }
}
