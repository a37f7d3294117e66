package com.obvomex.app1.network.models.checkoutFields

/** The saved values of the custom checkout fields. */
class MetaData : ArrayList<MetaDataField>()
