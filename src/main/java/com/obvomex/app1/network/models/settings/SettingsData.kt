package com.obvomex.app1.network.models.settings

/** The store settings the app reads, each an id with its value. */
class SettingsData : ArrayList<SettingsDataItem>()
