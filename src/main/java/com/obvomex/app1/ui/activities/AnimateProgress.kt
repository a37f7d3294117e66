/*
 * Steps a Compose progress value toward targetProgress across steps delays, and jumps it to 1 as
 * soon as isModelDownloaded turns true.
 */
package com.obvomex.app1.ui.activities

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun animateProgress(
    steps: Int,
    targetProgress: Float,
    stepDuration: Long,
    isModelDownloaded: MutableState<Boolean>,
    progress: MutableState<Float>
) {
    for (i in 1..steps) {
        // With steps 4 and target 0.8, the values go 0.2, 0.4, 0.6, 0.8.
        progress.value = i * (targetProgress / steps)
        delay(stepDuration)
        if (isModelDownloaded.value) {
            // Model is ready: jump straight to full progress
            progress.value = 1f
            break
        }
    }
    if (isModelDownloaded.value.not()) {
        progress.value = targetProgress
    }
}
