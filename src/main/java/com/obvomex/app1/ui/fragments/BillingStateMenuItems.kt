/*
 * Builds one dropdown entry for each string in stateList for the billing-state menu, and handles a
 * pick. A click goes through onStateItemSelected to selectStateItem. That method writes the chosen
 * label into stateValue, closes the menu by clearing stateExpanded, and then passes the label to
 * onDataInput.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class BillingStateMenuItems(
    private val stateList: MutableState<ArrayList<String>>,
    private val onDataInput: (String) -> Unit,
    private val stateValue: MutableState<String>,
    private val stateExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Reading stateList.value here means assigning a new list to the state recomposes the
        // menu; an empty list produces no entries.
        stateList.value.forEach { label ->
            // Click handler is kept across recompositions while the label and callback stay the same
            val onClick = remember(label, onDataInput) {
                { onStateItemSelected(stateValue, label, stateExpanded, onDataInput) }
            }

            DropdownMenuItem(
                onClick = onClick,
                content = {
                    Text(label)
                }
            )
        }
    }

    companion object {
        @JvmStatic
        fun onStateItemSelected(
            stateValue: MutableState<String>,
            label: String,
            stateExpanded: MutableState<Boolean>,
            onDataInput: (String) -> Unit
        ) {
            selectStateItem(stateValue, label, stateExpanded, onDataInput)
        }

        private fun selectStateItem(
            stateValue: MutableState<String>,
            label: String,
            stateExpanded: MutableState<Boolean>,
            onDataInput: (String) -> Unit
        ) {
            // Example: picking "Ohio" sets stateValue to "Ohio", then sets stateExpanded to false
            // so the menu closes, then calls onDataInput("Ohio"); both states are already updated
            // when the callback runs.
            stateValue.value = label
            stateExpanded.value = false
            onDataInput(label)
        }
    }
}
