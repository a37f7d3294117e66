/*
 * Copies each currency text it receives into the held Compose state and overwrites the earlier
 * value.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class CurrencyTextUpdater(private val currencyText: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        currencyText.value = text
    }
}
