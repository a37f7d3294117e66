/*
 * Shows a show/hide toggle for a password text field once it holds text. The button is composed
 * only when fieldValue is non-empty and passwordField is set; tapping it flips
 * isCurrentPasswordVisible, which also picks the drawable drawn here.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.obvomex.app1.R
import kotlin.jvm.internal.Ref

internal class CheckoutFieldEditorFragmentComposeAddTextView13(private val fieldValue: MutableState<String>, private val passwordField: Ref.BooleanRef, private val isCurrentPasswordVisible: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // passwordField is a plain Ref, so changing it does not by itself recompose this slot; the
        // state read of fieldValue does.
        if (fieldValue.value.isNotEmpty() && passwordField.element) {
            IconButton(
                onClick = remember { { togglePasswordVisibility(isCurrentPasswordVisible) } }
            ) {
                Image(
                    // drawable resource ids for the visible / hidden password icons
                    painter = painterResource(
                        id = if (isCurrentPasswordVisible.value) {
                            R.drawable.password_show
                        } else {
                            R.drawable.password_hide
                        }
                    ),
                    contentDescription = ""
                )
            }
        }
    }
    companion object {
        private fun togglePasswordVisibility(isCurrentPasswordVisible: MutableState<Boolean>) {
            isCurrentPasswordVisible.value = !isCurrentPasswordVisible.value
        }
    }
}
