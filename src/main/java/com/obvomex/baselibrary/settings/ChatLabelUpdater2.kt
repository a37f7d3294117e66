/*
 * Writes each label it receives into the held Compose state and replaces the previous value.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class ChatLabelUpdater2(private val chatLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        chatLabel.value = label
    }
}
