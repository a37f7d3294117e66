package com.obvomex.baselibrary.login

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils

//
// AMSLoginComposeView class
//
class AMSLoginComposeView : RelativeLayout {

    internal var loginListener: AMSLoginListener? = null
    private var composeView: ComposeView? = null

    // region Local Compose Variables and Objects

    // Strings
    internal var emailText = ""
    internal var passwordText = ""
    private var isErrorText = ""

    // Flags
    internal var isNewAccount = false
    private var isErrorPassword = false
    internal var isErrorEmail = false
    private var isAccountVerified = false
    private var shouldResetOTP = false

    // Custom values
    private lateinit var fontStyle: Typography

    // Passed values
    private var amsLoginValue: AMSLoginValue? = null

    // endregion

    // region Compose view

    @Composable
    private fun OTPCharView(
        index: Int,
        otpText: String,
        charColor: Color,
        containerColor: Color,
        highlightColor: Color,
        charSize: TextUnit,
        containerSize: Dp,
        containerRadius: Dp
    ) {
        // Boxes past the typed length show an empty string.
        val char = if (index < otpText.length) {
            otpText[index].toString()
        } else {
            ""
        }

        // The box at the next input position gets the highlight border
        val isCurrentIndex = index == otpText.length
        Box(
            modifier = Modifier
                .size(containerSize)
                .border(
                    1.dp, if (isCurrentIndex) highlightColor else containerColor,
                    RoundedCornerShape(containerRadius)
                )
                .clip(RoundedCornerShape(containerRadius)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = char,
                color = charColor,
                fontSize = charSize,
                style = fontStyle.h2.copy(
                    fontFamily = dynamicFontFamily,
                    textAlign = TextAlign.Center
                )
            )
        }
    }

    // endregion

    // region Click handlers

    internal fun continueButtonClick(){
        if (CommonUtils.checkForInternet(context)) {
            // Clear the previous attempt's errors first; otherwise a fixed field would keep
            // showing its old error.
            isErrorText = ""
            isErrorEmail = false
            isErrorPassword = false
            if (emailText.isEmpty()) {
                isErrorEmail = true
                isErrorText = amsLoginValue?.emptyEmailErrorString ?: ""
            } else if (!AMSViewUtils.isValidEmail(emailText)) {
                isErrorEmail = true
                isErrorText = amsLoginValue?.invalidEmailErrorString ?: ""
            } else if (isAccountVerified) {
                if (amsLoginValue?.isOTPEnabled == true) {
                    // Only the length is checked, so any 6 characters, digits or not, are sent for
                    // verification.
                    if (passwordText.length != 6) {
                        isErrorPassword = true
                        isErrorText = "Please enter a valid 6-digit OTP"
                    } else {
                        loginListener?.verifyOTP(emailText, passwordText)
                    }
                } else {
                    if (passwordText.isEmpty()) {
                        isErrorPassword = true
                        isErrorText = amsLoginValue?.emptyPasswordErrorString ?: ""
                    } else {
                        if (isNewAccount) {
                            // A limit of -1 turns off the length check. A null limit falls back to
                            // 8, so a 7-character password is rejected.
                            if (amsLoginValue?.passwordCharacterLimit == -1) {
                                loginListener?.registerNewUser(emailText, passwordText)
                            } else {
                                val characterLength = amsLoginValue?.passwordCharacterLimit ?: 8
                                if (passwordText.length < characterLength) {
                                    isErrorPassword = true
                                    isErrorText =
                                        amsLoginValue?.invalidPasswordLengthErrorMessage ?: ""
                                } else {
                                    loginListener?.registerNewUser(emailText, passwordText)
                                }
                            }
                        } else {
                            // Existing users get no length check; only an empty password is
                            // refused.
                            loginListener?.loginExistingUser(emailText, passwordText)
                        }
                    }
                }
            } else {
                // The OTP reset flag is set only when a listener exists to receive the email.
                loginListener?.let { listener ->
                    shouldResetOTP = true
                    listener.onEmailEntered(emailText)
                }
            }
            // Re-render after every online branch so the updated error flags and text, or the next
            // step, appear on screen.
            callComposeView()
        } else {
            // A null or empty configured message falls back to the default. No re-render happens
            // here, so the error flags stay as they were.
            val offlineMessage = amsLoginValue?.offlineErrorString.takeIf { !it.isNullOrEmpty() } ?: "You are offline"
            Toast.makeText(context, offlineMessage, Toast.LENGTH_SHORT).show()
        }
    }

    //endregion

    init {
        context?.let {
            initView(it)
        }
    }

    private fun initView(context: Context) {
        fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this layout lets findViewById below locate the inflated ComposeView.
        inflater.inflate(R.layout.ams_compose_view, this, true)
        composeView = findViewById(R.id.composeViewMain)
    }

    internal fun onEditButtonClick() {
        // Return to the email step so the address can be changed before continuing.
        isAccountVerified = false
        callComposeView()
    }
}
