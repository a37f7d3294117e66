/*
 * Draws the new-password visibility icon, choosing the drawable from the shared visibility flag.
 */
package com.obvomex.baselibrary.changePassword

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.obvomex.baselibrary.AppResources

/**
 * Icon telling whether the new password is currently shown or hidden.
 */
private class NewPasswordVisibilityIcon(
    private val isNewPasswordVisible: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The image itself takes no clicks. Flipping the flag, as
        // NewPasswordVisibilityToggleAction does, swaps the drawable on the next recomposition.
        // The empty contentDescription gives accessibility services no label.
        Image(
            painter = painterResource(
                if (isNewPasswordVisible.value) AppResources.drawable.ic_password_show else AppResources.drawable.ic_password_hide
            ),
            contentDescription = ""
        )
    }
}
