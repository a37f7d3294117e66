/*
 * Draws the arrow at the end of the billing-state dropdown. It shows an up arrow while
 * stateExpanded is true and a down arrow otherwise, both tinted with the fragment's
 * itemSecondaryColor. Because it reads stateExpanded.value during composition, changing that flag
 * recomposes this icon and swaps the arrow.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class BillingStateArrowIcon(
    private val stateExpanded: MutableState<Boolean>,
    private val fragment: CheckoutFieldEditorFragmentCompose
) {
    @Composable
    operator fun invoke() {
        if (stateExpanded.value) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowUp,
                contentDescription = "",
                tint = fragment.itemSecondaryColor
            )
        } else {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = "",
                tint = fragment.itemSecondaryColor
            )
        }
    }
}
