/*
 * Draws the downward arrow that marks a dropdown field, tinted with the screen's secondary item
 * colour.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable

internal class ShippingDropdownArrowIcon(
    private val compose: ShippingDetailsFragmentCompose,
) {

    @Composable
    operator fun invoke() {
        // The empty content description gives the icon no spoken label.
        Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = "", tint = compose.itemSecondaryColor)
    }
}
