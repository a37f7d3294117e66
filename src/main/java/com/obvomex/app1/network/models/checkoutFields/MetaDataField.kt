package com.obvomex.app1.network.models.checkoutFields

/** A custom checkout field's value as sent with the order: the field's name and what was entered. */
data class MetaDataField(
    val key: String = "",
    val value: String = "",
)
