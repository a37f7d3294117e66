/*
 * Draws one dropdown entry's label as text in the fragment's primary color. It is declared on
 * RowScope, so it runs inside a row's content lambda.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class DropdownItemLabel(
    private val label: String,
    private val fragment: BillingDetailsFragmentCompose,
) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = label,
            color = fragment.itemPrimaryColor,
        )
    }
}
