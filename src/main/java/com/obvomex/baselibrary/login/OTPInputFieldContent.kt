/*
 * Draws an OTP entry as a row of length character cells, each drawn by view.OTPCharView with its
 * index and the whole otpText string. The supplied innerTextField is still composed, so it stays
 * part of the layout while only the cells are visible.
 */
package com.obvomex.baselibrary.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

internal class OTPInputFieldContent(
    private val length: Int,
    private val view: AMSLoginComposeView,
    private val otpText: TextFieldValue
) {
    /**
     * The cells are drawn from the otpText passed at construction, which never changes, so new
     * text needs a new instance.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // Row for the custom OTP input fields
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cell count comes from length, not from the text; nothing here makes the text and
            // length match, and a length of 0 draws no cells.
            for (i in 0 until length) {
                // Each cell is 50 dp with a 6 dp corner radius, and primaryColor serves as both
                // the character colour and the highlight colour.
                view.OTPCharView(
                    index = i,
                    otpText = otpText.text,
                    charColor = view.primaryColor,
                    containerColor = view.secondaryColor,
                    highlightColor = view.primaryColor,
                    charSize = view.fontStyle.h2.fontSize,
                    containerSize = 50.toDouble().dp,
                    containerRadius = 6.toDouble().dp,
                )
            }
        }
        // The TextField is used only to capture keyboard input, hidden in a zero-size box
        Box(modifier = Modifier.size(0.dp)) {
            innerTextField()  // Hidden text field for keyboard input
        }
    }
}
