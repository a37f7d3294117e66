package com.obvomex.app1.ui.fragments

import com.obvomex.app1.network.models.countries.CountryDataItem
import kotlin.jvm.internal.Ref

/**
 * Tells whether a country is the one held in the captured [countryRef]
 * (the screen selected by [kind] drops it from its list).
 */
class CountrySelectionCallback(
    @JvmField val countryRef: Ref.ObjectRef<*>,
    @JvmField val kind: Int
) : (CountryDataItem) -> Any? {
    override fun invoke(item: CountryDataItem): Any? {
        // Only 0 and 1 are matched; every other kind, negatives included, goes to CartFragment.
        return when (kind) {
            0 -> item.code == countryRef.element
            1 -> item.code == countryRef.element
            else -> item.code == countryRef.element
        }
    }
}
