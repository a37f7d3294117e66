package com.obvomex.baselibrary.login

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

public class AMSLoginComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var composeView: ComposeView? = null

    /**
     * A plain field, not Compose state, so changing it does not by itself trigger recomposition.
     */
    private var isErrorPassword: Boolean = false

    private var loginListener: AMSLoginListener? = null
    internal var emailText: String = ""
    internal var passwordText: String = ""

    private var forgotPasswordColor: Color = Color.Black

    private val fontStyle: Typography = Typography()

    @Composable
    fun OTPInputField(
        otpText: TextFieldValue,
        onOtpChange: (TextFieldValue) -> Unit,
        modifier: Modifier = Modifier,
        length: Int = 6
    ) {
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current
        BasicTextField(
            value = otpText,
            onValueChange = { newOtpValue ->
                // Reset error state if set
                if (isErrorPassword) isErrorPassword = false
                // Filter to digits only
                val filteredOtp = newOtpValue.text.filter { char -> char.isDigit() }
                if (filteredOtp == otpText.text) {
                    // If filtering resulted in no change, just update cursor if necessary
                    val newSelection = TextRange(otpText.text.length)
                    onOtpChange(otpText.copy(selection = newSelection))
                    return@BasicTextField // Exit early
                }
                if (filteredOtp.length > otpText.text.length) {
                    // A character has been added
                    val limit = filteredOtp.take(length)
                    // Update state and place cursor at the end
                    onOtpChange(TextFieldValue(limit, selection = TextRange(limit.length)))
                    // Attempt to auto-submit when OTP reaches the required length
                    if (limit.length == length) {
                        keyboardController?.hide()
                        loginListener?.verifyOTP(emailText, passwordText)
                    }
                } else if (filteredOtp.length <= length) {
                    // Assume a character has been deleted or pressed done
                    onOtpChange(TextFieldValue(filteredOtp, selection = TextRange(filteredOtp.length)))
                    // Also reached when the digit count is unchanged but a digit was replaced, so
                    // a full code submits again.
                    if (filteredOtp.length == length) {
                        keyboardController?.hide()
                        loginListener?.verifyOTP(emailText, passwordText)
                    }
                }
            },
            modifier = modifier,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() }
            ),
            decorationBox = {
                // One cell per digit of the code
                Row {
                    // Always draws exactly length cells; positions with no digit yet show empty
                    // text.
                    repeat(length) { index ->
                        val char = otpText.text.getOrNull(index)?.toString() ?: ""
                        Text(text = char, style = fontStyle.h2)
                    }
                }
            }
        )
    }
    @Composable
    fun ResendOtpText(
        startDisabled: Boolean = true,
        initialCountdown: Long = 60000L, // 1 minute countdown
        onResendClick: () -> Unit = {},
        modifier: Modifier = Modifier
    ) {
        var timeLeft by remember { mutableStateOf(0) } // Seconds left
        var isEnabled by remember { mutableStateOf(!startDisabled) }

        LaunchedEffect(Unit) {
            // Start the countdown right away when the button begins disabled
            if (startDisabled) {
                // Integer division drops partial seconds: 1500 ms counts down from 1.
                timeLeft = (initialCountdown / 1000).toInt()
                isEnabled = false
            }
        }
        // Keyed on the callback and countdown so the click handler always uses their latest
        // values.
        val handleResendClick = remember(onResendClick, initialCountdown) {
            {
                // Resend and restart the countdown
                onResendClick()
                isEnabled = false
                timeLeft = (initialCountdown / 1000).toInt()
            }
        }
        // Keyed on timeLeft, so each decrement restarts this effect; that gives one tick per
        // second. With the default 60000 ms it runs 60 ticks, then re-enables the text.
        LaunchedEffect(isEnabled, timeLeft) {
            // Tick once per second until the countdown runs out
            if (!isEnabled) {
                if (timeLeft > 0) {
                    delay(1000L)
                    timeLeft -= 1
                } else {
                    isEnabled = true
                }
            }
        }
        val prefixText = "Resend OTP"
        val suffixText = "Resend OTP in $timeLeft seconds"
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            val text: String = if (isEnabled) prefixText else suffixText
            val color: Color = if (isEnabled) forgotPasswordColor else forgotPasswordColor.copy(alpha = 0.5f)
            val textModifier = Modifier
                .wrapContentWidth()
                .padding(top = 10.dp, bottom = 25.dp)
                .align(Alignment.Center)
                .clickable(
                    enabled = isEnabled,
                    onClick = { handleResendClick() }
                )
            Text(
                text = text,
                modifier = textModifier,
                color = color,
                style = fontStyle.h2
            )
        }
    }

    fun callComposeView() {
        // Does nothing while composeView is null.
        composeView?.let {
            it.setContent {
                this.composeLogin()
            }
        }
    }

}
