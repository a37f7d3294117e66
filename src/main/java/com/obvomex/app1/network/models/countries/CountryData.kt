package com.obvomex.app1.network.models.countries

/** The countries the store knows, with their states. */
class CountryData : ArrayList<CountryDataItem>()
