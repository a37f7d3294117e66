package com.obvomex.app1.network.models.settings

/**
 * A store setting: its [id], its [value] (text, or a list for multi-value settings) and, for a
 * setting with a fixed choice, the [options] it offers (option value to label).
 */
data class SettingsDataItem(
    val id: String? = null,
    val value: Any? = null,
    val options: Map<String, String>? = null,
)

/** The choices of a setting, option value to label, in the store's order; empty when it has none. */
fun SettingsDataItem.getOptionsMap(): Map<String, String> = options ?: emptyMap()
