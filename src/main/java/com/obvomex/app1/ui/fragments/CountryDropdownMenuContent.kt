/*
 * Renders one dropdown menu item per country display string and records the tapped choice in
 * several places. Each item's click handler calls a shared selection routine in a fixed order: it
 * updates the shown value, collapses the menu, passes the full country data with the chosen label
 * to the screen's view model, and then reports the label through the input callback. The caller
 * owns the expanded and selected-value states and shares them with whatever draws the dropdown
 * field.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.obvomex.app1.network.models.countries.CountryDataItem

class CountryDropdownMenuContent(
    private val countryDisplayList: ArrayList<String>,
    private val compose: CheckoutFieldEditorFragmentCompose,
    private val countryBillingData: List<CountryDataItem>,
    private val onDataInput: (String) -> Unit,
    private val countryValue: MutableState<String>,
    private val countryExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        countryDisplayList.forEach { option ->
            val onClick = remember(option, compose, countryBillingData, onDataInput) {
                {
                    onCountryOptionSelected(
                        countryValue = countryValue,
                        option = option,
                        countryExpanded = countryExpanded,
                        compose = compose,
                        countryBillingData = countryBillingData,
                        onDataInput = onDataInput
                    )
                }
            }
            DropdownMenuItem(
                onClick = onClick,
                content = {
                    CountryDropdownLabel(label = option)
                }
            )
        }
    }

    internal companion object {
        fun onCountryOptionSelected(
            countryValue: MutableState<String>,
            option: String,
            countryExpanded: MutableState<Boolean>,
            compose: CheckoutFieldEditorFragmentCompose,
            countryBillingData: List<CountryDataItem>,
            onDataInput: (String) -> Unit
        ) {
            countryValue.value = option
            countryExpanded.value = false
            compose.viewModel.setCountry(Pair(countryBillingData, option))
            onDataInput.invoke(option)
        }
    }
}

@Composable
private fun CountryDropdownLabel(label: String) {
    Text(text = label)
}
