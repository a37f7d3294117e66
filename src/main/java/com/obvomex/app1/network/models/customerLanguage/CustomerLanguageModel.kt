package com.obvomex.app1.network.models.customerLanguage

/**
 * A language the user can pick: its English [name], its own [title], the store's language [code]
 * (e.g. "af-af"), the device's [systemCode] (e.g. "af") and whether it is the one picked.
 */
data class CustomerLanguageModel(
    val name: String,
    val title: String,
    val code: String,
    val systemCode: String,
) {
    var isChecked: Boolean = false
}
