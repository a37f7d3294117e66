/*
 * Stores each label it receives in the held Compose state, so composables that read that state
 * recompose.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class ChatLabelUpdater(private val chatLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        chatLabel.value = label
    }
}
