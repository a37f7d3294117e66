package com.obvomex.baselibrary.login

import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.material.Typography
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils

/**
 * This is a RelativeLayout host for a Compose login screen. Its input and flags live in plain
 * fields that composeLogin reads on each composition.
 */
class AMSLoginComposeView : RelativeLayout {

    /**
     * When the listener is null, close, login, resend and terms taps do nothing.
     */
    var loginListener: AMSLoginListener? = null
    /**
     * isNewAccount switches to the new-password hint, shows the terms text, and hides resend and
     * forgot-password.
     */
    var isNewAccount: Boolean = false
    /**
     * isAccountVerified selects between the email step and the password or OTP step.
     */
    private var isAccountVerified: Boolean = false
    private var shouldResetOTP: Boolean = false

    private var amsLoginValue: AMSLoginValue? = null
    private var isErrorEmail: Boolean = false
    private var isErrorPassword: Boolean = false

    /**
     * These fields mirror the typed text so click handlers and later compositions read the latest
     * values.
     */
    private var emailText: String = ""
    private var passwordText: String = ""
    /**
     * isErrorText is the message shown in whichever error banner is active.
     */
    private var isErrorText: String = ""
    lateinit private var btnBackgroundColor: Brush

    private var btnTextColor: Color = Color.Transparent
    private var primaryColor: Color = Color.Transparent
    private var secondaryColor: Color = Color.Transparent
    private var forgotPasswordColor: Color = Color.Transparent
    private var loginBackColor: Color = Color.Transparent
    private var loginCloseBackColor: Color = Color.Transparent

    enum class SOCIAL_LOGIN {
        GOOGLE,
        FACEBOOK
    }

    /**
     * The typography is built once at construction from the dynamic font family.
     */
    private val fontStyle: Typography = AMSViewUtils.getTypography(getDynamicFontFamily())

    @Composable
    fun composeLogin() {
        // remember seeds from emailText only on first composition. Later values reach the field
        // through the setEmail call in the email section.
        val emailValue = remember { mutableStateOf(emailText) }
        fun setEmail(value: String) { emailValue.value = value }
        
        val passwordValue = remember { mutableStateOf(passwordText) }
        fun setPassword(value: String) { passwordValue.value = value }
        
        val otpValue = remember { mutableStateOf(TextFieldValue("")) }
        fun setOTP(value: TextFieldValue) { otpValue.value = value }
        
        // Clear the OTP field when a reset has been requested
        LaunchedEffect(shouldResetOTP) {
            if (shouldResetOTP) {
                setOTP(TextFieldValue(""))
                shouldResetOTP = false
                CommonUtils.showLogs("[OTPLogin] OTP cleared after email entry")
            }
        }

        // Theme colours are recomputed on every composition from amsLoginValue. A null
        // amsLoginValue passes null colour objects to the theme helpers.
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(amsLoginValue?.buttonColorObject)
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            amsLoginValue?.buttonTextColorObject
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(
            amsLoginValue?.primaryTextColorObject
        )
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(
            amsLoginValue?.secondaryTextColorObject
        )

        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(
            amsLoginValue?.secondaryTextColorObject
        )
        // loginCloseBackColor comes from the first colour in the button colour list. A null or
        // empty list leaves it Transparent, so the close circle has no fill.
        if (amsLoginValue?.buttonColorObject?.colorList != null) {
            amsLoginValue?.buttonColorObject?.colorType
            if ((amsLoginValue?.buttonColorObject?.colorList?.size ?: 0) > 0) {
                amsLoginValue?.buttonColorObject?.colorList?.get(0)?.hex?.let {
                    loginCloseBackColor =
                        AMSThemeColorUtils.stringColor(it)
                }
            }
        }

        // The state is seeded with the untranslated text, so the button shows something before the
        // translation callback replaces it.
        val fbText = remember { mutableStateOf(amsLoginValue?.continueButtonText ?: "") }
        AMSLanguageUtils.downloadLanguageStaticModel(amsLoginValue?.continueButtonText ?: "") { value ->
            fbText.value = value
        }

        // This tint is shared by both cancel icons.
        val androidColor: ColorFilter = ColorFilter.tint(secondaryColor)

        // This is seeded with the raw hint, so the label is never blank while the translation is
        // pending.
        val hintEmail = remember { mutableStateOf(amsLoginValue?.emailHint ?: "") }
        AMSLanguageUtils.downloadLanguageStaticModel(amsLoginValue?.emailHint ?: "") { value ->
            hintEmail.value = value
        }

        // A new account uses newPasswordHint and an existing one uses passwordHint. Either falls
        // back to an empty string.
        var passwordHint =
            if (isNewAccount) amsLoginValue?.newPasswordHint ?: "" else amsLoginValue?.passwordHint ?: ""
        AMSLanguageUtils.downloadLanguageStaticModel(passwordHint) { value ->
            passwordHint = value
        }

        // Top padding of the first input; reduced when the close button or a non-top layout is shown
        var topPadding = 60.dp

        // rememberSaveable keeps the show/hide choice across activity recreation. The plain
        // remember values above are rebuilt from the fields instead.
        val passwordVisible = rememberSaveable { mutableStateOf(false) }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(loginBackColor)
        ) {

            if (AMSThemeColorUtils.displayLoginBackgroundImage()) {
                // A supplied bitmap takes priority over the backgroundImage source.
                val painter = if (amsLoginValue?.backgroundBitmap == null) {
                    rememberAsyncImagePainter(amsLoginValue?.backgroundImage)
                } else {
                    rememberAsyncImagePainter(amsLoginValue?.backgroundBitmap)
                }
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop,
                )
            }

            Column(
                modifier = Modifier.padding(start = 24.dp, top = 10.dp, end = 24.dp, bottom = 44.dp),
                verticalArrangement = Arrangement.Top
            ) {
                
                // The check is "!= false", so a null amsLoginValue or a null flag still shows the
                // close button. Only an explicit false hides it.
                if ((amsLoginValue?.showCancelButton) != false){
                    // This runs during composition, before the email box reads topPadding, so the
                    // order matters. 60dp survives only when the close button is hidden and the
                    // layout position falls into the top-aligned branch.
                    topPadding = 10.dp
                    Box(
                        modifier = Modifier
                            .wrapContentWidth()
                            .align(Alignment.End)
                            .padding(top = 50.dp + 10.dp, bottom = 10.dp)
                            .background(
                                loginCloseBackColor.copy(alpha = 0.1f),
                                CircleShape
                            )
                            .clip(CircleShape)
                            .clickable {
                                loginListener?.closeLoginScreen()
                            },
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_cancel),
                            contentDescription = "",
                            colorFilter = androidColor,
                            modifier = Modifier
                                .size(32.dp)
                                .padding(top = 9.3.dp, bottom = 9.3.dp)
                                .align(Alignment.TopEnd),
                        )
                    }
                }

                // POSITION_2 centres the form, POSITION_3 and POSITION_4 pin it to the bottom, and
                // anything else, including null, keeps it at the top. Every non-top choice also
                // shrinks topPadding to 10dp.
                val alignment = when(amsLoginValue?.layoutPosition){
                    AMSViewUtils.LoginLayoutPosition.POSITION_2 ->{
                        topPadding = 10.dp
                        Alignment.Center
                    }
                    AMSViewUtils.LoginLayoutPosition.POSITION_3,
                        AMSViewUtils.LoginLayoutPosition.POSITION_4 ->{
                            topPadding = 10.dp
                            Alignment.BottomCenter
                        }
                    else ->{
                        Alignment.TopCenter
                    }
                }
                // weight(1f) makes this box take all height between the close button and the terms
                // text. The alignment chosen above then places the form inside that space.
                Box(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().weight(1f)
                ) {
                Box(
                    modifier = Modifier.fillMaxWidth().align(alignment)
                ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {

                    val softKeyboardController = LocalSoftwareKeyboardController.current
                    
                    // Email section is hidden only when showEmailGroup is false
                    if ((amsLoginValue?.showEmailGroup) != false){
                        
                        // Set the value if provided
                        if (emailText.isNotEmpty()) {
                            // This re-syncs on every recomposition while emailText is non-empty.
                            // An empty emailText never clears text already typed in the field.
                            setEmail(emailText)
                        }
                        // The padding starts at 20dp and drops to 10dp once an email error is
                        // flagged. The banner below adds its own 20dp bottom gap.
                        val errorPadding = remember { mutableStateOf(20.dp) }

                        if (isErrorEmail) {
                            errorPadding.value = 10.dp
                        }
                        
                        // This is the first step: an editable email field. Once isAccountVerified
                        // is true, the read-only email field and the password or OTP input below
                        // take its place.
                        if(!isAccountVerified){
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterHorizontally)
                                    .padding(top = topPadding, bottom = errorPadding.value)
                                    .border(1.dp, secondaryColor.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
                                    .clip(RoundedCornerShape(7.dp))
                            ) {
                                Column {
                                    TextField(
                                        value = emailValue.value,
                                        onValueChange = {
                                            setEmail(it)
                                            emailText = emailValue.value
                                        },
                                        modifier = Modifier
                                            .background(Color.Transparent)
                                            .fillMaxWidth(),
                                        textStyle = fontStyle.h2,
                                        label = {
                                            Text(
                                                text = hintEmail.value,
                                                color = getSecondaryColor(),
                                                fontFamily = getDynamicFontFamily(),
                                                fontWeight = FontWeight.Normal
                                            )
                                        },
                                        keyboardOptions = KeyboardOptions(
                                            keyboardType = KeyboardType.Email,
                                            imeAction = ImeAction.Done
                                        ),
                                        keyboardActions = KeyboardActions(onDone = {
                                            softKeyboardController?.hide()
                                        }),
                                        colors = TextFieldDefaults.textFieldColors(
                                            textColor = primaryColor,
                                            disabledTextColor = Color.Transparent,
                                            backgroundColor = Color.Transparent,
                                            cursorColor = primaryColor,
                                            unfocusedIndicatorColor = Color.Transparent,
                                            disabledIndicatorColor = Color.Transparent,
                                            focusedIndicatorColor = Color.Transparent,
                                            focusedLabelColor = secondaryColor,
                                            unfocusedLabelColor = secondaryColor,
                                            disabledLabelColor = secondaryColor,
                                            errorLabelColor = secondaryColor,
                                            placeholderColor = secondaryColor,
                                        ),
                                    )
                                }
                            }

                            if (isErrorEmail) {
                                val mColor = Color(255, 255, 255)
                                // The state is seeded from isErrorText when the banner first
                                // composes. The translated text then overwrites it.
                                val mErrorText = remember { mutableStateOf(isErrorText) }
                                AMSLanguageUtils.downloadLanguageStaticModel(
                                    isErrorText
                                ) { value ->
                                    mErrorText.value = value
                                }

                                // The red is RGB 255, 77, 95, blended at 80% alpha over whatever
                                // lies behind.
                                val bgColor = Color(255, 77, 95).copy(alpha = 0.8f)   // semi-transparent red

                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 20.dp)
                                        .height(30.dp)
                                        .background(bgColor, RoundedCornerShape(6.dp)),
                                ) {
                                    Text(
                                        text = mErrorText.value,
                                        color = mColor,
                                        style = fontStyle.h5,
                                        modifier = Modifier
                                            .padding(start = 16.dp)
                                            .align(Alignment.CenterStart)
                                    )
                                }
                            }
                        }
                    
                    
                    // This is the second step. The email is read-only, and its trailing icon is
                    // the only way back to editing it.
                    if(isAccountVerified){
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(top = topPadding, bottom = 20.dp)
                                .border(1.dp, secondaryColor, RoundedCornerShape(6.dp))
                                .clip(RoundedCornerShape(7.dp))
                        ) {
                            Column {
                                TextField(
                                    value = emailValue.value,
                                    onValueChange = {
                                        setEmail(it)
                                        emailText = emailValue.value
                                    },
                                    modifier = Modifier
                                        .background(Color.Transparent)
                                        .fillMaxWidth(),
                                    readOnly = true,
                                    textStyle = fontStyle.h2,
                                    label = {
                                        Text(
                                            text = hintEmail.value,
                                            color = getSecondaryColor(),
                                            fontFamily = getDynamicFontFamily(),
                                            fontWeight = FontWeight.Normal
                                        )
                                    },
                                    trailingIcon = {
                                        if (isAccountVerified) {
                                            // This clears both the state and the backing field, so
                                            // a later login call cannot send the old password. It
                                            // also returns to the editable email step.
                                            IconButton(onClick = {
                                                setPassword("")
                                                passwordText = ""
                                                isAccountVerified = false
                                            }) {
                                                Image(
                                                    painter = painterResource(R.drawable.ic_cancel),
                                                    contentDescription = "",
                                                    colorFilter = androidColor,
                                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                                )
                                            }
                                        }
                                    },
                                    keyboardOptions = KeyboardOptions(
                                        imeAction = ImeAction.Done
                                    ),
                                    keyboardActions = KeyboardActions(onDone = {
                                        softKeyboardController?.hide()
                                    }),
                                    colors = TextFieldDefaults.textFieldColors(
                                        textColor = primaryColor,
                                        disabledTextColor = Color.Transparent,
                                        backgroundColor = Color.Transparent,
                                        cursorColor = primaryColor,
                                        unfocusedIndicatorColor = Color.Transparent,
                                        disabledIndicatorColor = Color.Transparent,
                                        focusedIndicatorColor = Color.Transparent,
                                        focusedLabelColor = secondaryColor,
                                        unfocusedLabelColor = secondaryColor,
                                        disabledLabelColor = secondaryColor,
                                        errorLabelColor = secondaryColor,
                                        placeholderColor = secondaryColor,
                                    ),
                                )
                            }
                        }
                    }

                    // The password or OTP input and its error banner exist only after the account
                    // is verified.
                    if(isAccountVerified){
                        // Set password/OTP error padding
                        val errorPadding = remember { mutableStateOf(20.dp) }
                        
                        // This follows the same rule as the email padding: 10dp above a password
                        // or OTP error banner, 20dp otherwise.
                        if (isErrorPassword) {
                            errorPadding.value = 10.dp
                        }

                    
                    
                    // When OTP is enabled, the OTP field replaces the password field in the same
                    // position.
                    if(amsLoginValue?.isOTPEnabled == true){
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 10.dp, bottom = errorPadding.value)
                        ) {
                            // The OTP is copied into passwordText because the login click reads
                            // that field. The OTP and the password share one slot.
                            OTPInputField(
                                value = otpValue.value,
                                onValueChange = {
                                    CommonUtils.showLogs("[OTPLogin] Parent onOtpChange called with: '$it'")
                                    setOTP(it)
                                    passwordText = it.text
                                    CommonUtils.showLogs("[OTPLogin] After update - otpText: '${otpValue.value}', passwordText: '$passwordText'")
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }else{
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 10.dp, bottom = errorPadding.value)
                                .border(1.dp, secondaryColor, RoundedCornerShape(6.dp))
                                .clip(RoundedCornerShape(7.dp))
                        ) {
                            TextField(
                                value = passwordValue.value, onValueChange = {
                                    setPassword(it)
                                    passwordText = passwordValue.value
                                },
                                modifier = Modifier
                                    .background(Color.Transparent)
                                    .fillMaxWidth(),
                                textStyle = fontStyle.h2,
                                label = {
                                    Text(
                                        text = passwordHint,
                                        color = getSecondaryColor(),
                                        fontFamily = getDynamicFontFamily(),
                                        fontWeight = FontWeight.Normal
                                    )
                                },
                                trailingIcon = {
                                    IconButton(onClick = {
                                        passwordVisible.value = !passwordVisible.value
                                    }) {
                                        Icon(
                                            imageVector = Icons.Default.Lock,
                                            contentDescription = "",
                                            tint = secondaryColor,
                                        )
                                    }
                                },
                                visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Password
                                ),
                                singleLine = true,
                                colors = TextFieldDefaults.textFieldColors(
                                    textColor = primaryColor,
                                    disabledTextColor = Color.Transparent,
                                    backgroundColor = Color.Transparent,
                                    cursorColor = primaryColor,
                                    unfocusedIndicatorColor = Color.Transparent,
                                    disabledIndicatorColor = Color.Transparent,
                                    focusedIndicatorColor = Color.Transparent,
                                    focusedLabelColor = secondaryColor,
                                    unfocusedLabelColor = secondaryColor,
                                    disabledLabelColor = secondaryColor,
                                    errorLabelColor = secondaryColor,
                                    placeholderColor = secondaryColor,
                                ),
                            )
                        }

                    }

                    if (isErrorPassword) {
                        val mColor = Color(255, 255, 255)
                        val mErrorText = remember { mutableStateOf(isErrorText) }
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            isErrorText
                        ) { value ->
                            mErrorText.value = value
                        }

                        val bgColor = Color(255, 77, 95).copy(alpha = 0.8f)   // semi-transparent red

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 20.dp)
                                .height(30.dp)
                                .background(bgColor, RoundedCornerShape(6.dp)),
                        ) {
                            Text(
                                text = mErrorText.value,
                                color = mColor,
                                style = fontStyle.h5,
                                modifier = Modifier
                                    .padding(start = 16.dp)
                                    .align(Alignment.CenterStart),
                            )
                        }
                    }
                    }
                    // Resend and forgot-password actions appear only for an existing account that
                    // has passed the email step. New accounts see neither.
                    if (isAccountVerified && !isNewAccount) {
                        if (amsLoginValue?.isOTPEnabled == true) {
                            // timeoutMillis 60000L gives a 60-second wait between resends.
                            ResendOtpText(
                                timeoutMillis = 60000L,
                                onClick = {
                                    CommonUtils.showLogs("[ResendOTP] Call resend OTP API")
                                    loginListener?.resendOTP(emailText)
                                },
                                modifier = Modifier.padding(top = 10.dp, bottom = 25.dp)
                            )
                        } else {
                            // Show forgot password text for non-OTP flows
                            if ((amsLoginValue?.showForgotPassword) != false) {
                                val focusManager = LocalFocusManager.current
                                Box(modifier = Modifier.fillMaxWidth()) {
                                    // The text falls back to the literal "Forgot Password" when no
                                    // string is configured.
                                    val forgotPasswordText = amsLoginValue?.forgotPasswordString ?: "Forgot Password"
                                    Text(
                                        text = forgotPasswordText,
                                        color = forgotPasswordColor,
                                        style = fontStyle.h2,
                                        modifier = Modifier
                                            .wrapContentWidth()
                                            .padding(top = 10.dp, bottom = 25.dp)
                                            .align(Alignment.Center)
                                            .clickable {
                                                // Tapping clears focus from the input fields.
                                                focusManager.clearFocus()
                                            },
                                    )
                                }
                            }
                        }
                    }
                    // Determine if button should be disabled (only for OTP login with insufficient length)
                    val isOTPDisabled = if (amsLoginValue?.isOTPEnabled == true && isAccountVerified) {
                        // Disable until the OTP has 6 digits
                        val currentOTP = otpValue.value.text
                        // The button stays disabled until the OTP has exactly 6 characters. A 5-
                        // or 7-character OTP both give true here, so both leave the button dimmed
                        // and unclickable.
                        currentOTP.length != 6
                    } else {
                        // The regular password flow and the email step never disable the button.
                        false // Never disable for regular login or when email is not verified
                    }
                    
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .background(brush = btnBackgroundColor, AMSIconUtils.buttonShape)
                            .alpha(if (isOTPDisabled) 0.5f else 1.0f)
                            .clip(AMSIconUtils.buttonShape)
                            .clickable(enabled = !isOTPDisabled) {
                                // The listener gets the mirrored fields, not the Compose state. In
                                // OTP mode passwordText holds the OTP, so the code is sent in the
                                // password position.
                                loginListener?.onLoginClicked(emailText,passwordText)

                            }
                    ) {
                        Text(
                            text = fbText.value,
                            color = if (isOTPDisabled) btnTextColor.copy(alpha = 0.5f) else btnTextColor,
                            style = fontStyle.h1,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(top = 15.dp, bottom = 15.dp)
                        )
                    }
                    }
                    // Unlike the "!= false" checks, this uses "== true". A null showOrGroup or
                    // showEmailGroup hides the divider.
                    if ((amsLoginValue?.showOrGroup == true) && (amsLoginValue?.showEmailGroup == true)){
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // The literal "or" is shown until its translation arrives.
                            var orText = remember { mutableStateOf("or") }
                            AMSLanguageUtils.downloadLanguageStaticModel("or") { value ->
                                orText.value = value
                            }
                            Text(
                                text = orText.value,
                                color = secondaryColor,
                                style = fontStyle.h2,
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(top = 16.dp, bottom = 16.dp)
                                    .align(Alignment.Center),

                                )
                        }
                    }
                    if (amsLoginValue?.showSocialIcon == true){
                        // Every branch of the exhaustive when below reassigns shape, so this 20dp
                        // value is never used.
                        var shape: RoundedCornerShape = RoundedCornerShape(20.dp)
                        val defaultIconShape = AMSViewUtils.SocialLoginIconType.SQUARE
                        // A null socialIconShape is passed on as SQUARE, even though the when
                        // below handles null separately.
                        val currentIconShape:AMSViewUtils.SocialLoginIconType = amsLoginValue?.socialIconShape ?: defaultIconShape
                        var isEnable = false
                        // CIRCLE gives a circle and PILL gives 30dp corners. ROUNDED, SQUARE and
                        // null all give 6dp.
                        when (amsLoginValue?.socialIconShape) {
                            AMSViewUtils.SocialLoginIconType.CIRCLE -> {
                                shape = CircleShape
                            }

                            AMSViewUtils.SocialLoginIconType.ROUNDED -> {
                                shape = RoundedCornerShape(6.dp)
                            }

                            AMSViewUtils.SocialLoginIconType.PILL -> {
                                shape = RoundedCornerShape(30.dp)
                            }

                            AMSViewUtils.SocialLoginIconType.SQUARE -> {
                                shape = RoundedCornerShape(6.dp)
                            }
                            null -> {
                                shape = RoundedCornerShape(6.dp)
                                // isEnable becomes true only when no icon shape is configured. It
                                // is passed only to the row layout; the stacked layout always
                                // passes true.
                                isEnable = true
                            }
                        }
                        // These log lines trace the social-login flags before they are read.
                        CommonUtils.showLogsError("stackstatus - ${amsLoginValue?.stackStatus}")
                        // stackStatus must be non-null here, since "!!" throws on null. True
                        // stacks the buttons vertically and false puts them side by side in a
                        // centred row.
                        if(amsLoginValue?.stackStatus!!) {
                            Column(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                verticalArrangement = Arrangement.Top
                            ) {
                                // isGoogleLoginEnabled must be non-null, since "!!" throws on
                                // null. The same holds for the Facebook flag below.
                                if(amsLoginValue?.isGoogleLoginEnabled!!){
                                    CreateButton(
                                        R.drawable.ic_google, "Google", shape, 
                                        SOCIAL_LOGIN.GOOGLE, true, currentIconShape, true
                                    )
                                }
                                CommonUtils.showLogsError("is fb enabled - ${amsLoginValue?.isFacebookLoginEnabled}")
                                if(amsLoginValue?.isFacebookLoginEnabled!!){
                                    CreateButton(
                                        R.drawable.ic_facebook, "Facebook", shape, 
                                        SOCIAL_LOGIN.FACEBOOK, true, currentIconShape, true
                                    )
                                }
                            }
                        }else{
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterHorizontally)
                            ) {
                                Row(
                                    modifier = Modifier.align(Alignment.Center),
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    if(amsLoginValue?.isGoogleLoginEnabled!!){
                                        CreateButton(
                                            R.drawable.ic_google, "Google", shape, 
                                            SOCIAL_LOGIN.GOOGLE, isEnable, currentIconShape
                                        )
                                    }
                                    CommonUtils.showLogsError("is fb enabled - ${amsLoginValue?.isFacebookLoginEnabled}")
                                    if(amsLoginValue?.isFacebookLoginEnabled!!){
                                        CreateButton(
                                            R.drawable.ic_facebook, "Facebook", shape, 
                                            SOCIAL_LOGIN.FACEBOOK, isEnable, currentIconShape
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                }
                }

                // The terms text shows unless isTncEnabled is explicitly false. It also requires
                // isNewAccount.
                if ((amsLoginValue?.isTncEnabled) != false){
                    if (isNewAccount) {
                        val termsAndCondText = remember { mutableStateOf(amsLoginValue?.tncFullText ?: "") }
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            amsLoginValue?.tncFullText ?: ""
                        ) { value ->
                            termsAndCondText.value = value
                        }
                        val andTextString = remember { mutableStateOf(amsLoginValue?.termsAndConditionsText) }
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            amsLoginValue?.termsAndConditionsText ?: ""
                        ) { value ->
                            andTextString.value = value
                        }
                        val andTextString2 = remember { mutableStateOf(amsLoginValue?.andText) }
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            amsLoginValue?.andText ?: ""
                        ) { value ->
                            andTextString2.value = value
                        }
                        val privacyPolicyString =
                            remember { mutableStateOf(amsLoginValue?.privacyPolicyText ?: "") }
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            amsLoginValue?.privacyPolicyText ?: ""
                        ) { value ->
                            privacyPolicyString.value = value
                        }

                        Box(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The text is built as "<tncFullText> <terms> <and> <privacy>". For
                            // example, "By joining you agree to", "Terms", "and" and "Privacy
                            // Policy" give "By joining you agree to Terms and Privacy Policy".
                            val annotatedLinkString: AnnotatedString = buildAnnotatedString {
                                withStyle(style = SpanStyle(color = secondaryColor)) {
                                    append(termsAndCondText.value)
                                }
                                // Both links carry the same tag and annotation. Which link was
                                // tapped can only be told from the click offset.
                                pushStringAnnotation(
                                    tag = "TERMS", annotation = "termsAndConditions"
                                )
                                withStyle(
                                    style = SpanStyle(
                                        color = primaryColor,
                                        textDecoration = TextDecoration.Underline
                                    )
                                ) {
                                    // The leading space sits inside the underlined span, so the
                                    // underline starts one character before the link word.
                                    append(" " + andTextString.value)
                                }
                                pop()
                                withStyle(style = SpanStyle(color = secondaryColor)) {
                                    // Spaces on both sides keep the joining word apart from the
                                    // two link words.
                                    append(" " + andTextString2.value + " ")
                                }
                                pushStringAnnotation(
                                    tag = "TERMS", annotation = "termsAndConditions"
                                )
                                withStyle(
                                    style = SpanStyle(
                                        color = primaryColor,
                                        textDecoration = TextDecoration.Underline
                                    )
                                ) {
                                    append(privacyPolicyString.value)
                                }
                                pop()
                            }

                            ClickableText(
                                text = annotatedLinkString,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 10.dp, bottom = 10.dp)
                                    .align(Alignment.BottomCenter),

                                style = fontStyle.h4,
                                onClick = { offset ->
                                    loginListener?.onTermsClicked(annotatedLinkString, offset)
                                })
                        }


                    }
                }
            }
        }
    }
}
