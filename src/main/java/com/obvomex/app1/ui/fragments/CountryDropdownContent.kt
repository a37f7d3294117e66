/*
 * Renders one dropdown menu item per country name. The menu, country and state values are shared
 * state owned by the caller. Clicking an item writes into that shared state, which the caller
 * reads back.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import java.util.ArrayList

private class CountryDropdownContent(
    private val countryDisplayList: ArrayList<String>,
    private val fragment: BillingDetailsFragmentCompose,
    private val countryValue: MutableState<String>,
    private val countryExpanded: MutableState<Boolean>,
    private val stateValue: MutableState<String>,
) {
    @Composable
    fun ColumnScope.Content() {
        // An empty list renders no items and leaves the menu empty.
        for (countryName in countryDisplayList) {
            // Picking a country closes the menu and clears the selected state
            val selectCountry = remember(countryName) {
                {
                    countryValue.value = countryName
                    countryExpanded.value = false
                    stateValue.value = ""
                    // The explicit Unit makes the lambda's type () -> Unit, matching onClick.
                    Unit
                }
            }
            DropdownMenuItem(
                onClick = selectCountry,
                modifier = Modifier.background(fragment.dropBackColor),
                content = {
                    DropdownItemLabel(label = countryName, fragment = fragment).apply {
                        // Content extends RowScope, so it can only be called inside the menu
                        // item's row-scoped content lambda.
                        Content()
                    }
                },
            )
        }
    }
}
