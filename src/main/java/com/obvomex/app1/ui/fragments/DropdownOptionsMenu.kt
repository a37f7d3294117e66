/*
 * Builds the menu rows for a custom checkout field's dropdown, one row per entry in the field's
 * option list, and writes the tapped option back to state that the caller owns. A null option list
 * yields no rows. On selection it sets the shown value, closes the menu and then passes the option
 * to the input callback; unlike the country menu, it does not touch the view model.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField

class DropdownOptionsMenu(
    private val field: CustomCheckoutField,
    private val onDataInput: (String) -> Unit,
    private val dropdownValue: MutableState<String>,
    private val isDropdownExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        field.options?.forEach { option ->
            val onClick = remember(option, onDataInput) {
                {
                    onDropdownOptionSelected(
                        dropdownValue = dropdownValue,
                        option = option,
                        isDropdownExpanded = isDropdownExpanded,
                        onDataInput = onDataInput
                    )
                }
            }
            DropdownMenuItem(
                onClick = onClick,
                content = {
                    DropdownOptionLabel(label = option)()
                }
            )
        }
    }

    companion object {
        fun onDropdownOptionSelected(
            dropdownValue: MutableState<String>,
            option: String,
            isDropdownExpanded: MutableState<Boolean>,
            onDataInput: (String) -> Unit
        ) {
            dropdownValue.value = option
            isDropdownExpanded.value = false
            onDataInput.invoke(option)
        }
    }
}
