/*
 * Wraps a single option string as plain text for one dropdown menu row.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class DropdownOptionLabel(
    private val label: String
) {
    @Composable
    operator fun invoke() {
        Text(text = label)
    }
}
