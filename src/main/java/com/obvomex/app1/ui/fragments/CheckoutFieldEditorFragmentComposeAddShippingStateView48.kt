/*
 * Fills the shipping-state dropdown with one menu item per name in stateList. Picking an item
 * stores the name in stateValue, closes the menu by clearing stateExpanded, hands the name to
 * onDataInput, then asks the shared view model to reset the shipping state for the country in
 * selectedCountry.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class CheckoutFieldEditorFragmentComposeAddShippingStateView48(private val stateList: MutableState<java.util.ArrayList<String>>, private val stateValue: MutableState<String>, private val stateExpanded: MutableState<Boolean>, private val onDataInput: (String) -> Unit, private val compose: CheckoutFieldEditorFragmentCompose, private val selectedCountry: Ref.ObjectRef<String>) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(dropdownMenuScope: ColumnScope) {
        // An empty list gives a menu with no items; assigning a new list to stateList recomposes
        // the menu, but changing the ArrayList in place does not.
        for(state in stateList.value) {
            DropdownMenuItem(onClick = { onStateSelected(stateValue, state, stateExpanded, onDataInput, compose, selectedCountry) }) {
                Text(text = state)
            }
        }
    }
    companion object {
        private fun onStateSelected(stateValue: MutableState<String>, state: String, stateExpanded: MutableState<Boolean>, onDataInput: (String) -> Unit, compose: CheckoutFieldEditorFragmentCompose, selectedCountry: Ref.ObjectRef<String>) {
            stateValue.value = state
            stateExpanded.value = false
            onDataInput(state)
            // selectedCountry.element is read at click time, so the country current at that moment
            // is sent along with the chosen state.
            compose.getSharedViewModel().resetShippingStateValue(selectedCountry.element,state)
        }
    }
}
