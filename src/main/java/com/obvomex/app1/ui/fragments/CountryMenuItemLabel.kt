/*
 * Shows the fixed label string given at construction as plain Text inside a dropdown item's row
 * content.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class CountryMenuItemLabel(
    private val label: String
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(label)
    }
}
