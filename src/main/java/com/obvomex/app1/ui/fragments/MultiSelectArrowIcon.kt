/*
 * Draws the expand indicator for a multi-select field: an up arrow while the shared expanded flag
 * is true and a down arrow otherwise, both tinted with the fragment's secondary item colour.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class MultiSelectArrowIcon(
    private val isDropdownExpanded: MutableState<Boolean>,
    private val compose: CheckoutFieldEditorFragmentCompose
) {
    @Composable
    operator fun invoke() {
        // Reading the state value here makes the icon recompose and flip whenever the menu opens
        // or closes.
        if (isDropdownExpanded.value) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowUp,
                contentDescription = "",
                tint = compose.itemSecondaryColor
            )
        } else {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = "",
                tint = compose.itemSecondaryColor
            )
        }
    }
}
