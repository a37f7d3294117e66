package com.obvomex.app1.ui.fragments

import com.obvomex.app1.network.models.countries.CountryDataItem
import kotlin.jvm.internal.F_2

/**
 * Forwards a picked country, together with the captured [countryRef],
 * to the screen selected by [kind].
 */
class CountrySelectionCallback(
    @JvmField val countryRef: F_2,
    @JvmField val kind: Int
) : (CountryDataItem) -> Any? {
    override fun invoke(item: CountryDataItem): Any? {
        // Only 0 and 1 are matched; every other kind, negatives included, goes to CartFragment.
        return when (kind) {
            0 -> AddressFragment.onCountrySelected(countryRef, item)
            1 -> AddressFragmentCompose.onCountrySelected(countryRef, item)
            else -> CartFragment.onCountrySelected(countryRef, item)
        }
    }
}
