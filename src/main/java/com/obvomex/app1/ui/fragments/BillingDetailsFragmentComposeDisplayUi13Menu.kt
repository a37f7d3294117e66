/*
 * Builds the rows of a dropdown menu from a shared list of strings, one row per entry in list
 * order. Tapping a row copies its string into a shared value state and sets the expanded flag to
 * false. All three states come from the caller, which can read the same value and flag to show the
 * choice and decide whether the menu is open.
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
import java.util.ArrayList

internal class BillingDetailsFragmentComposeDisplayUi13Menu(
    private val stateList0: MutableState<ArrayList<String>>,
    private val compose: BillingDetailsFragmentCompose,
    private val stateValue: MutableState<String>,
    private val stateExpanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        val stateList = stateList0
        // Reading stateList.value ties the rows to the state: assigning a new list redraws them,
        // but changing the ArrayList in place does not notify Compose; an empty list gives a menu
        // with no rows.
        for ( it in stateList.value) {
            // remember keyed on the row's string keeps its click lambda across recompositions and
            // builds a new one only when that string changes.
            DropdownMenuItem(
                onClick = remember(it) { { selectItem(stateValue, it, stateExpanded) } },
                modifier = Modifier.background(compose.dropBackColor)
            ) {
                Text(
                    text = it,
                    color = compose.itemPrimaryColor
                )
            }
        }
    }

    companion object {
        /**
         * Entry point used by each row's click handler; it only forwards its arguments, unchanged,
         * to applySelection.
         */
        fun selectItem(
            stateShipping: MutableState<String>,
            tex: String,
            stateExpanded: MutableState<Boolean>
        ) {
            applySelection(stateShipping, tex, stateExpanded)
        }

        // Stores the chosen entry and closes the menu.
        private fun applySelection(
            stateShipping: MutableState<String>,
            tex: String,
            stateExpanded: MutableState<Boolean>
        ) {
            stateShipping.value = tex
            stateExpanded.value = false
        }
    }
}
