/*
 * Writes each language text it receives into the held Compose state and replaces the previous
 * value.
 */
package com.obvomex.baselibrary.settings

import androidx.compose.runtime.MutableState

class LanguageTextUpdater(private val languageText: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        languageText.value = text
    }
}
