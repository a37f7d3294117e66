/*
 * Provides a clickable icon that flips the current-password visibility flag and shows its matching
 * drawable.
 */
package com.obvomex.baselibrary.changePassword

import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.obvomex.baselibrary.AppResources

/**
 * Icon button that shows or hides the current password.
 */
private class PasswordVisibilityToggle(
    private val isCurrentPasswordVisible: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // `remember` keeps the same click lambda across recompositions. The lambda reads and
        // writes the shared state itself, so each click still sees the latest value.
        IconButton(
            onClick = remember { { isCurrentPasswordVisible.value = !isCurrentPasswordVisible.value } }
        ) {
            // When the flag is true the "show" drawable is drawn; otherwise the "hide" drawable is
            // drawn.
            Image(
                painter = painterResource(
                    if (isCurrentPasswordVisible.value) AppResources.drawable.ic_password_show else AppResources.drawable.ic_password_hide
                ),
                contentDescription = ""
            )
        }
    }
}
