/*
 * Puts each merge label it receives into the held Compose state, which triggers recomposition of
 * its readers.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class MergeLabelUpdater(private val mergeLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        mergeLabel.value = label
    }
}
