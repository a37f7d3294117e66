/*
 * Builds the country dropdown's menu items from a display list and wires each one to shared form
 * state. Every item uses the screen's drop colour as its background and DropdownCountryItemLabel
 * as its label. Clicking an item calls selectCountry, which writes the chosen country, closes the
 * menu and empties the state field, so any composable reading those MutableStates recomposes.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class DropdownCountryList(
    private val countryDisplayList: ArrayList<String>,
    private val compose: ShippingDetailsFragmentCompose,
    private val countryValue: MutableState<String>,
    private val countryExpanded: MutableState<Boolean>,
    private val stateValue: MutableState<String>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // There is one item per list entry, in list order, so duplicate names give duplicate rows
        // and an empty list gives an empty menu.
        countryDisplayList.forEach { country ->
            val onCountrySelected = remember(country) {
                {
                    // The click lambda is remembered per country, so the same lambda is reused
                    // across recompositions instead of being rebuilt each time.
                    selectCountry(
                        countryValue = countryValue,
                        country = country,
                        countryExpanded = countryExpanded,
                        stateValue = stateValue,
                    )
                }
            }
            DropdownMenuItem(
                modifier = Modifier.background(compose.dropBackColor),
                onClick = onCountrySelected,
                content = { DropdownCountryItemLabel(country, compose).invoke(this) },
            )
        }
    }

    companion object {
        // Picking a country closes the menu and clears the previously chosen state.
        private fun selectCountry(
            countryValue: MutableState<String>,
            country: String,
            countryExpanded: MutableState<Boolean>,
            stateValue: MutableState<String>,
        ) {
            countryValue.value = country
            countryExpanded.value = false
            stateValue.value = ""
        }
    }
}
