/*
 * Draws the trailing arrow of the shipping-state dropdown: an up arrow while stateExpanded is true
 * and a down arrow while it is false, both tinted with the editor's secondary item colour.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CheckoutFieldEditorFragmentComposeAddShippingStateView44(private val stateExpanded: MutableState<Boolean>, private val compose: CheckoutFieldEditorFragmentCompose) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading stateExpanded.value subscribes this slot to that state, so flipping it elsewhere
        // recomposes and swaps the arrow.
        if(stateExpanded.value) {
            Icon(imageVector = Icons.Filled.KeyboardArrowUp, contentDescription ="", tint = compose.itemSecondaryColor)
        }else {
            Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription ="", tint = compose.itemSecondaryColor)
        }
    }
}
