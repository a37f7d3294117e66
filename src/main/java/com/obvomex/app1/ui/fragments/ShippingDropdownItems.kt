/*
 * Renders one dropdown menu item per label in a list state. Tapping an item stores its label as
 * the selected value and closes the menu by clearing the expanded flag.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun ColumnScope.ShippingDropdownItems(
    compose: ShippingDetailsFragmentCompose,
    stateList: MutableState<ArrayList<String>>,
    stateValue: MutableState<String>,
    stateExpanded: MutableState<Boolean>
) {
    // An empty list yields no items, and each item shows its label in the primary item color.
    stateList.value.forEach { label ->
        DropdownMenuItem(
            onClick = remember(label) { { selectItem(stateValue, label, stateExpanded) } },
            modifier = Modifier.background(compose.dropBackColor)
        ) {
            Text(text = label, color = compose.itemPrimaryColor)
        }
    }
}

/**
 * Shared click handler that stores the chosen label and then collapses the menu.
 */
private fun selectItem(stateValue: MutableState<String>, state: String, stateExpanded: MutableState<Boolean>) {
    stateValue.value = state
    stateExpanded.value = false
}
