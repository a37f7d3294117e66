/*
 * Stores each language label it receives in the held Compose state, so its readers recompose.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class LanguageLabelUpdater(private val languageLabel: MutableState<String>) : (String) -> Unit {
    override fun invoke(label: String) {
        languageLabel.value = label
    }
}
