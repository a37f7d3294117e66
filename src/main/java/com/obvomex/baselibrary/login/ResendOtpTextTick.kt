/*
 * While resend is disabled and the countdown is positive, waits one second and then decrements it;
 * for example, 2 becomes 1, then 1 becomes 0 and resend is enabled again.
 */
package com.obvomex.baselibrary.login

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Performs a single countdown tick
private suspend fun resendOtpTextTick(
    isEnabled: MutableState<Boolean>,
    countdown: MutableState<Int>,
) {
    if (!isEnabled.value && countdown.value > 0) {
        delay(1000)
        if (countdown.value > 1) {
            countdown.value = countdown.value - 1
        } else {
            countdown.value = 0
            isEnabled.value = true
        }
    }
}
