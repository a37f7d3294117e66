/*
 * Puts each currency label it receives into the held Compose state, which triggers recomposition
 * of its readers.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class CurrencyLabelUpdater(private val currencyLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        currencyLabel.value = label
    }
}
