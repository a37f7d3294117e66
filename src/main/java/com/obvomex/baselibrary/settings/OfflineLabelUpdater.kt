/*
 * Writes each offline label it receives into the held Compose state and replaces the previous
 * value.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class OfflineLabelUpdater(private val offlineLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        offlineLabel.value = label
    }
}
