/*
 * Draws a downward arrow icon tinted with the fragment's secondary color, as used to mark a
 * dropdown field.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable

private class DropdownArrowIcon(
    private val fragment: BillingDetailsFragmentCompose,
) {
    @Composable
    fun Content() {
        // The description is an empty string, so the icon carries no spoken label.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = "",
            tint = fragment.itemSecondaryColor
        )
    }
}
