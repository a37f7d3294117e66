/*
 * Draws one country label in a dropdown row using the primary item colour.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class DropdownCountryItemLabel(
    private val label: String,
    private val compose: ShippingDetailsFragmentCompose,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // The label is a plain string, so it updates only when a new instance is built.
        Text(
            text = label,
            color = compose.itemPrimaryColor,
        )
    }
}
