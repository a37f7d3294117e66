/*
 * Stores each notification label it receives in the held Compose state, so composables that read
 * it recompose.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class NotificationLabelUpdater(private val notificationLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        notificationLabel.value = label
    }
}
