/*
 * Holds one variation attribute and renders it through the fragment's CreateVariationRow, so the
 * output depends on that fragment instance.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.obvomex.app1.network.models.asyncDashboard.Attribute

internal class VariationRowContent(
    private val fragment: ProductDetailsFragment,
    private val variation: Attribute
) {

    @Composable
    operator fun invoke() {
        fragment.CreateVariationRow(variation)
    }
}
