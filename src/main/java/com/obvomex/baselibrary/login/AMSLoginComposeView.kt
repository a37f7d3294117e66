/*
 * Shows a two-step sign-in screen hosted in a RelativeLayout: the user submits an email, the host
 * reports through onEmailVerified whether the account is new, and the screen then asks for a
 * password or a six-digit code. Screen state lives in plain fields such as emailText,
 * passwordText, the error flags and isAccountVerified. Compose does not observe these fields, so
 * each change is followed by callComposeView, which re-sets the content and runs composeLogin
 * again. Texts, colours and visible groups come from amsLoginValue, which openLoginScreen sets.
 * Taps go to AMSLoginListener, and the host answers through onEmailVerified and the error display
 * methods.
 */
package com.obvomex.baselibrary.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Typography
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils
import kotlinx.coroutines.delay

// The constructors set up the login colours, the Outfit font family and the text styles,
// then hand over to the view setup.
class AMSLoginComposeView : RelativeLayout {

    /**
     * Receives the outward events: email, password and code submissions from continueButtonClick
     * and OTPInputField, resend, close, terms taps and openTnc. Every call made here through
     * loginListener?. does nothing while it is null; setListener assigns it.
     */
    internal var loginListener: AMSLoginListener? = null

    /**
     * Brush painted behind the continue button. Each constructor assigns it before anything reads
     * it, and composeLogin reassigns it from amsLoginValue's buttonColorObject before drawing.
     */
    private lateinit var btnBackgroundColor: Brush
    private var btnTextColor: Color
    /**
     * primaryColor colours typed text, cursors and the underlined terms links. secondaryColor
     * colours labels, field borders, the or text and the icon tints. Both are internal, and
     * composeLogin reassigns both at the start of each pass.
     */
    internal var primaryColor: Color
    internal var secondaryColor: Color
    /**
     * Used for the forgot-password link and for the resend-code text, which is drawn at half alpha
     * while the countdown runs.
     */
    private var forgotPasswordColor: Color
    /**
     * borderColor, googleTextColor and googleBackColor style every social button drawn by
     * CreateButton, not only the Google one. composeLogin never reassigns them, so they keep the
     * theme values read at construction.
     */
    private var borderColor: Color
    private var googleTextColor: Color
    private var googleBackColor: Color
    private var loginBackColor: Color
    /**
     * Tint behind the close button, drawn at 10% alpha. composeLogin overwrites it with the first
     * hex of amsLoginValue's button colour list when that list is non-empty; otherwise the theme
     * value stays.
     */
    private var loginCloseBackColor: Color


    /**
     * Bundled four-weight family that dynamicFontFamily returns whenever no dynamic paragraph font
     * is available.
     */
    private val outfitFamily: FontFamily
    /**
     * Text styles shared by the composables: h1 for the continue button label, h2 for inputs and
     * secondary links, h4 for the terms line and h5 for the error banners. Each style captures the
     * family resolved at construction. Several call sites pass dynamicFontFamily again, which
     * re-reads AMSFontUtils at that moment.
     */
    internal val fontStyle: Typography

    private var appContext:Context?=null

    /**
     * Kotlin runs the property initializers declared further down, such as composeView = null,
     * before this body, so the assignment made inside initView is not overwritten. The other three
     * constructors repeat this body line for line and must be kept in step with it.
     */
    constructor(context: Context) : super(context) {
        // Starting colours come from the global AMSColorUtils values; composeLogin later
        // recomputes the same fields from amsLoginValue.
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        // Takes the first entry of the custom text colour list when the list object exists; a null
        // object or a null list passes null through.
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        // Passing null asks the theme helper for its value with no override object; composeLogin
        // makes the same calls with amsLoginValue's colour objects.
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()

        // Must be assigned before the text styles below. They read dynamicFontFamily, whose
        // fallback branch returns this field, and a read before this assignment would get an unset
        // value.
        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        // h1 is 16sp normal weight and styles the continue button label.
        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        // h2 is 14sp and styles the text inside the input fields, the OTP cell digits, the or
        // separator and the forgot-password and resend links.
        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        // h4 is the 14sp style with centred alignment; it styles the terms-and-privacy line.
        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        // h5 is 10sp centred and styles the white message inside both error banners.
        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)

        this.appContext = context
        // initView runs last, after colours and styles exist. It only inflates the layout; nothing
        // is drawn until callComposeView runs, normally from openLoginScreen.
        initView(context)
    }


    /**
     * Same body as the one-argument constructor; this form is used when the view is inflated from
     * XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()

        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)

        this.appContext = context
        initView(context)
    }

    /**
     * Same body again, with a default style attribute passed to RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()

        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)

        this.appContext = context
        initView(context)
    }

    /**
     * Same body again, passing both a default style attribute and a default style resource to
     * RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyle,
        defStyleRes
    ) {
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getLoginButtonBackColor(
                AMSColorUtils.buttonBackgroundColor
            )
        )
        btnTextColor = AMSThemeColorUtils.getLoginButtonTextColor(
            AMSColorUtils.buttonCustomTextColor?.colorList?.get(0)
        )
        primaryColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
        secondaryColor = AMSThemeColorUtils.getLoginSecondaryColor(null)
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(null)
        borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
        googleTextColor = AMSThemeColorUtils.getLoginGoogleTextColor()
        googleBackColor = AMSThemeColorUtils.getLoginGoogleBackColor()
        loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
        loginCloseBackColor = AMSThemeColorUtils.getLoginCloseBackColor()
        outfitFamily = FontFamily(
            Font(R.font.outfit_light, FontWeight.Light),
            Font(R.font.outfit_regular, FontWeight.Normal),
            Font(R.font.outfit_medium, FontWeight.Medium),
            Font(R.font.outfit_bold, FontWeight.Bold)
        )

        val h1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h2 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily
        )

        val h3 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = dynamicFontFamily
        )

        val h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        val h5 = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = dynamicFontFamily,
            textAlign = TextAlign.Center
        )

        fontStyle = Typography(h1 = h1, h2 = h2, h3 = h3, h4 = h4, h5 = h5)
        this.appContext = context
        initView(context)
    }

    /**
     * ComposeView found in the inflated layout. callComposeView does nothing while it is null,
     * which is the case if the layout lacks that id.
     */
    private var composeView: ComposeView? = null
    /**
     * Plain mirror of the email field. The TextField writes it on each edit, and
     * continueButtonClick, OTPInputField and the resend callback read it. Compose does not observe
     * it, so a change made from outside needs callComposeView.
     */
    internal var emailText = ""
    /**
     * Holds the typed password in password mode and the digit string in OTP mode, because the OTP
     * field's onOtpChange writes here too. continueButtonClick and both verifyOTP calls read it.
     */
    private var passwordText = ""
    private var isError = false
    /**
     * isErrorEmail drives the red banner under the editable email field, and isErrorPassword
     * drives the banner under the password or code field. Each flag also shrinks the gap under its
     * own field from 20dp to 10dp.
     */
    private var isErrorEmail = false
    private var isErrorPassword = false
    /**
     * Message text for whichever banner is active. Both banners share this one field, so the
     * latest writer wins.
     */
    private var isErrorText = ""
    /**
     * False while the email step is shown. onEmailVerified sets it to true, which switches the
     * screen to a read-only email plus the password or code field. The edit button and the clear
     * icon both set it back to false.
     */
    private var isAccountVerified = false
    /**
     * Set by onEmailVerified. When true, the password field shows newPasswordHint,
     * continueButtonClick applies the length rule, the terms line appears, and neither
     * forgot-password nor resend is offered.
     */
    private var isNewAccount = false
    /**
     * Settings supplied by openLoginScreen. Most reads use ?. with a default, so when it is null
     * each group follows its check's comparison: != false treats null as shown, and == true treats
     * it as hidden.
     */
    var amsLoginValue: AMSLoginValue? = null
    /**
     * Raised when an email is submitted and consumed by the LaunchedEffect in composeLogin. That
     * effect empties the code state and lowers the flag, so the code field starts blank for the
     * next step.
     */
    private var shouldResetOTP = false

    /**
     * Identifies which social button was tapped; CreateButton hands it to CreateButtonAction.
     */
    enum class SOCIAL_LOGIN {
        GOOGLE,
        FACEBOOK
    }

    // region Compose view

    @Composable
    internal fun OTPCharView(
        index: Int,
        otpText: String,
        charColor: Color,
        containerColor: Color,
        highlightColor: Color,
        charSize: TextUnit,
        containerSize: Dp,
        containerRadius: Dp
    ) {
        // Cell text is the digit at this index, or empty past the end. With otpText "12", index 0
        // shows 1, index 1 shows 2, and indices 2 to 5 are empty.
        val char = if (index < otpText.length) {
            otpText[index].toString()
        } else {
            ""
        }

        // The box at the next input position gets the highlight border
        val isCurrentIndex = index == otpText.length
        // Continuing that example, only index 2 equals the length 2, so only that cell gets
        // highlightColor. Once all six digits are in, otpText.length is 6 and no cell from 0 to 5
        // is highlighted.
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
            // The family is set again on top of h2, so the digit uses the font resolved now rather
            // than the one captured at construction.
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
        // The whole check runs only when CommonUtils reports a connection. Otherwise the user gets
        // a toast, and no field or flag changes.
        if (CommonUtils.checkForInternet(context)) {
            // Errors from the previous attempt are cleared first, so the chain below sets at most
            // one new message.
            isErrorText = ""
            isErrorEmail = false
            isErrorPassword = false
            // The checks run in order and stop at the first match: empty email, then an email that
            // AMSViewUtils.isValidEmail rejects, then the rules for the current step.
            if (emailText.isEmpty()) {
                isErrorEmail = true
                isErrorText = amsLoginValue?.emptyEmailErrorString ?: ""
            } else if (!AMSViewUtils.isValidEmail(emailText)) {
                isErrorEmail = true
                isErrorText = amsLoginValue?.invalidEmailErrorString ?: ""
            } else if (isAccountVerified) {
                if (amsLoginValue?.isOTPEnabled == true) {
                    // OTP mode needs exactly six characters in passwordText, which holds the
                    // digits. "12345" sets the fixed message; "123456" goes to verifyOTP.
                    if (passwordText.length != 6) {
                        isErrorPassword = true
                        isErrorText = "Please enter a valid 6-digit OTP"
                    } else {
                        loginListener?.verifyOTP(emailText, passwordText)
                    }
                } else {
                    // Password mode reports an empty password before any length rule is checked.
                    if (passwordText.isEmpty()) {
                        isErrorPassword = true
                        isErrorText = amsLoginValue?.emptyPasswordErrorString ?: ""
                    } else {
                        if (isNewAccount) {
                            // A limit of -1 turns the length check off for registration. Otherwise
                            // a null limit falls back to 8. With that default, a seven-character
                            // password sets invalidPasswordLengthErrorMessage and an
                            // eight-character one goes to registerNewUser.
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
                            // Existing accounts are passed to loginExistingUser with no length
                            // check here.
                            loginListener?.loginExistingUser(emailText, passwordText)
                        }
                    }
                }
            } else {
                // First step: the email passed validation, so the host is asked to look it up. The
                // OTP reset flag is raised only when a listener exists.
                loginListener?.let { listener ->
                    shouldResetOTP = true
                    listener.onEmailEntered(emailText)
                }
            }
            // Re-renders so that the new error flags and message appear. Listener results arrive
            // later, through onEmailVerified or the display methods.
            callComposeView()
        } else {
            // Uses the configured offline message unless it is null or empty; in that case a fixed
            // English text is shown.
            val offlineMessage = amsLoginValue?.offlineErrorString.takeIf { !it.isNullOrEmpty() } ?: "You are offline"
            Toast.makeText(context, offlineMessage, Toast.LENGTH_SHORT).show()
        }
    }

    //endregion

    private fun initView(context: Context) {
        // Lets this layout apply the system window insets as padding.
        fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the layout directly into this RelativeLayout (attachToRoot true), so the
        // ComposeView becomes a child of this view.
        inflater.inflate(R.layout.ams_compose_view, this, true)
        // Looked up after inflation. A missing id leaves composeView null and makes
        // callComposeView a no-op.
        composeView = findViewById(R.id.composeViewMain)
    }

    /**
     * Returns to the email step but keeps passwordText and the password field state. The clear
     * icon in the read-only email field differs: it also empties the password.
     */
    internal fun onEditButtonClick() {
        isAccountVerified = false
        callComposeView()
    }

    /**
     * Draws one social sign-in button, with taps forwarded through CreateButtonAction. needText
     * chooses between an icon-only tile and an icon-plus-label button. isStacked adds a 10dp top
     * gap between stacked buttons. The caller passes needText true in the stacked layout, and in
     * the row layout only when no icon shape is configured.
     */
    @Composable
    fun CreateButton(
        imgId: Int, text: String, shape: Shape, buttonType: SOCIAL_LOGIN,
        needText: Boolean, type: AMSViewUtils.SocialLoginIconType, isStacked: Boolean = false
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // Clip comes before clickable so that the touch ripple stays inside the button shape.
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = if (isStacked) 10.dp else 0.dp, end = 0.dp, bottom = 10.dp)
                    .clip(shape)
                    .align(alignment = Alignment.CenterHorizontally)
                    .clickable(
                        onClick = CreateButtonAction(buttonType, this@AMSLoginComposeView)
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                if (!needText) {
                    // Icon only; rectangle and oval icons get a wider box
                    var height = 50.dp
                    var width = 50.dp
                    // Icon-only tiles are 50 by 50dp, and RECTANGLE and OVAL widen to 98dp. The
                    // 16dp padding sits inside that size, so the drawable gets 18 by 18dp, or 66
                    // by 18dp when widened.
                    if (type == AMSViewUtils.SocialLoginIconType.RECTANGLE || type == AMSViewUtils.SocialLoginIconType.OVAL) {
                        height = 50.dp
                        width = 98.dp
                    }
                    Box(
                        modifier = Modifier
                            .border(width = 1.dp, color = borderColor, shape = shape)
                            .background(googleBackColor, shape = shape)
                            .clip(shape)
                    ) {
                        Image(
                            painter = painterResource(id = imgId),
                            contentDescription = "",
                            modifier = Modifier
                                .size(width, height)
                                .padding(16.dp)
                        )
                    }
                } else {
                    // The label variant fills the width of its column, so in the stacked layout
                    // each button spans the form.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(width = 1.dp, color = borderColor, shape = shape)
                            .background(googleBackColor, shape = shape)
                            .align(alignment = Alignment.CenterHorizontally)
                            .clip(shape),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Icon followed by the button text
                            Image(
                                modifier = Modifier.size(20.dp, 55.dp),
                                painter = painterResource(id = imgId),
                                contentDescription = ""
                            )
                            // The label sits 7dp after the icon and is centred vertically against
                            // the 55dp-tall icon slot, which sets the button's height.
                            Text(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(
                                        start = 7.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    )
                                    .align(alignment = Alignment.CenterVertically),
                                text = text,
                                color = googleTextColor,
                                fontFamily = dynamicFontFamily
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Digit-only code input built on BasicTextField. onValueChange strips non-digits, caps the
     * text at length, reports the result through onOtpChange, and calls verifyOTP once the text
     * reaches length characters. The caller must update passwordText inside onOtpChange, because
     * verifyOTP runs right after onOtpChange returns and reads passwordText, not the local value.
     */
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
                    // A typed non-digit leaves the filtered text unchanged: "12a" over "12"
                    // filters to "12". Only the cursor moves back to the end, and nothing is
                    // submitted.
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
                        // Paste example: "12-34-567" pasted into an empty field filters to
                        // "1234567", and take(6) keeps "123456". That reaches six digits, so the
                        // keyboard is hidden and the code is submitted at once.
                        keyboardController?.hide()
                        // Runs after onOtpChange, so passwordText already holds the capped value.
                        loginListener?.verifyOTP(emailText, passwordText)
                    }
                } else if (filteredOtp.length <= length) {
                    // Assume a character has been deleted or pressed done
                    onOtpChange(TextFieldValue(filteredOtp, selection = TextRange(filteredOtp.length)))
                    // Deleting a digit lands here with a shorter string and does not submit. An
                    // edit that keeps six digits but changes one, such as typing over a selected
                    // digit, submits again.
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
            decorationBox = { innerTextField ->
                // One cell per digit of the code
                OTPInputFieldContent(length, this@AMSLoginComposeView, otpText)(innerTextField)
            }
        )
    }
    /**
     * Countdown link for requesting a new code. While disabled, it shows the remaining seconds at
     * half alpha and ignores taps. At zero it re-enables, and a tap calls onResendClick and
     * restarts the countdown. The count is remembered locally, so it starts again from
     * initialCountdown whenever this composable is composed afresh.
     */
    @Composable
    fun ResendOtpText(
        startDisabled: Boolean = true,
        initialCountdown: Long = 60000L, // 1 minute countdown
        onResendClick: () -> Unit = {},
        modifier: Modifier = Modifier
    ) {
        // Whole seconds. It starts at 0, and the first effect fills it in when startDisabled is
        // true.
        var timeLeft by remember { mutableStateOf(0) } // Seconds left
        var isEnabled by remember { mutableStateOf(!startDisabled) }

        LaunchedEffect(Unit) {
            // Start the countdown right away when the button begins disabled
            if (startDisabled) {
                // Milliseconds become whole seconds by integer division: 60000 gives 60, and 90500
                // would give 90.
                timeLeft = (initialCountdown / 1000).toInt()
                isEnabled = false
            }
        }
        // Keyed on onResendClick and initialCountdown. The handler calls onResendClick first, then
        // disables the link and reloads the count. Changing those two state values restarts the
        // tick effect below.
        val handleResendClick = remember(onResendClick, initialCountdown) {
            {
                // Resend and restart the countdown
                onResendClick()
                isEnabled = false
                timeLeft = (initialCountdown / 1000).toInt()
            }
        }
        // Keyed on both values, so each decrement relaunches the effect and schedules the next
        // tick: 60, 59, down to 0. At 0, isEnabled flips to true and the effect then does nothing.
        // Leaving the composition cancels a pending tick.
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
        // While counting with 42 seconds left, the text reads "Resend OTP in 42 seconds". Both
        // strings are fixed English and do not pass through AMSLanguageUtils.
        val suffixText = "Resend OTP in $timeLeft seconds"
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            val text: String = if (isEnabled) prefixText else suffixText
            val color: Color = if (isEnabled) forgotPasswordColor else forgotPasswordColor.copy(alpha = 0.5f)
            // clickable is disabled while counting, so taps during the countdown neither resend
            // nor reset the timer.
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

    /**
     * Replaces the ComposeView content with a fresh call to composeLogin. The screen's flags are
     * plain fields, so this is how every change made outside Compose becomes visible. It is called
     * after each state change in this class, and from refreshLoginView and openLoginScreen.
     */
    fun callComposeView() {
        composeView?.let {
            it.setContent {
                this.composeLogin()
            }
        }
    }


    /**
     * Builds the whole screen from the plain fields and amsLoginValue. It mirrors emailText and
     * passwordText into local state for the text fields, writes edits straight back, and
     * recomputes theme colours on each pass. Top to bottom it lays out the optional close button,
     * the email or verified step, the continue button, the optional or text, the social buttons
     * and, for new accounts, the terms line.
     */
    @Composable
    fun composeLogin() {
        // Seeded from the mirrored field. Later edits go to both this state and emailText, so the
        // two stay equal.
        val emailValue = remember { mutableStateOf(emailText) }
        fun setEmail(value: String) { emailValue.value = value }
        
        val passwordValue = remember { mutableStateOf(passwordText) }
        fun setPassword(value: String) { passwordValue.value = value }
        
        // The code starts empty and is cleared again through shouldResetOTP; its length also gates
        // the continue button.
        val otpValue = remember { mutableStateOf(TextFieldValue("")) }
        fun setOTP(value: TextFieldValue) { otpValue.value = value }
        
        // Clear the OTP field when a reset has been requested
        LaunchedEffect(shouldResetOTP) {
            // shouldResetOTP is read as the effect key at composition time. When
            // continueButtonClick has raised it, the effect empties the code and lowers the flag,
            // so the next pass does not clear it again.
            if (shouldResetOTP) {
                setOTP(TextFieldValue(""))
                shouldResetOTP = false
                CommonUtils.showLogs("[OTPLogin] OTP cleared after email entry")
            }
        }

        // Colours are recomputed on every pass, so a changed amsLoginValue takes effect on the
        // next callComposeView.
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

        // forgotPasswordColor is derived from the secondary text colour object, not from a
        // separate one.
        forgotPasswordColor = AMSThemeColorUtils.getLoginForgetPasswordTextColor(
            amsLoginValue?.secondaryTextColorObject
        )
        // The close button background takes the first hex of the button colour list. The size
        // check keeps get(0) off an empty list, and an empty or null list leaves the theme colour
        // in place.
        if (amsLoginValue?.buttonColorObject?.colorList != null) {
            amsLoginValue?.buttonColorObject?.colorType
            if ((amsLoginValue?.buttonColorObject?.colorList?.size ?: 0) > 0) {
                amsLoginValue?.buttonColorObject?.colorList?.get(0)?.hex?.let {
                    loginCloseBackColor =
                        AMSThemeColorUtils.stringColor(it)
                }
            }
        }

        // Continue button label. It starts with the raw text and is replaced by whatever value
        // downloadLanguageStaticModel delivers to the callback; the call is made again on every
        // composition.
        val fbText = remember { mutableStateOf(amsLoginValue?.continueButtonText ?: "") }
        AMSLanguageUtils.downloadLanguageStaticModel(amsLoginValue?.continueButtonText ?: "") { value ->
            fbText.value = value
        }

        // Tint for the close icon and the clear icon.
        val androidColor: ColorFilter = ColorFilter.tint(secondaryColor)

        val hintEmail = remember { mutableStateOf(amsLoginValue?.emailHint ?: "") }
        AMSLanguageUtils.downloadLanguageStaticModel(amsLoginValue?.emailHint ?: "") { value ->
            hintEmail.value = value
        }

        // New accounts get newPasswordHint and existing ones get passwordHint. Keying remember on
        // the raw string resets the shown hint when onEmailVerified switches between them.
        val passwordHintRaw =
            if (isNewAccount) amsLoginValue?.newPasswordHint ?: "" else amsLoginValue?.passwordHint ?: ""
        val passwordHint = remember(passwordHintRaw) { mutableStateOf(passwordHintRaw) }
        AMSLanguageUtils.downloadLanguageStaticModel(passwordHintRaw) { value ->
            passwordHint.value = value
        }

        // Top padding of the first input; reduced when the close button or a non-top layout is shown
        var topPadding = 60.dp

        // Kept across configuration changes by rememberSaveable; the lock icon toggles it to show
        // or mask the password.
        val passwordVisible = rememberSaveable { mutableStateOf(false) }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(loginBackColor)
        ) {

            // The background image is drawn only when the theme helper allows it. A bitmap in
            // amsLoginValue wins over the image source, and the image is cropped to fill the
            // screen.
            if (AMSThemeColorUtils.displayLoginBackgroundImage()) {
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

            // Outer column with 24dp sides and a 44dp bottom. The terms line comes after the
            // weighted form box, so it stays at the bottom of this column.
            Column(
                modifier = Modifier.padding(start = 24.dp, top = 10.dp, end = 24.dp, bottom = 44.dp),
                verticalArrangement = Arrangement.Top
            ) {
                
                // The close button shows unless showCancelButton is explicitly false. Showing it
                // cuts the first field's top padding from 60dp to 10dp, since the button itself
                // already takes 60dp above.
                if ((amsLoginValue?.showCancelButton) != false){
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
                                // The view does not hide itself; closing is left to the listener.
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

                // Form placement: POSITION_2 centres the form, POSITION_3 and POSITION_4 pin it to
                // the bottom, and any other value, including null, keeps it at the top. Every
                // non-top position also sets topPadding to 10dp, so 60dp applies only to a top
                // layout with no close button.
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
                // Weight 1f makes this box take the height left over by the close button and the
                // terms line, which gives the alignment room to move the form.
                Box(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().weight(1f)
                ) {
                Box(
                    modifier = Modifier.fillMaxWidth().align(alignment)
                ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {

                    // Used by the Done action of both email fields to dismiss the keyboard.
                    val softKeyboardController = LocalSoftwareKeyboardController.current
                    
                    // Email section is hidden only when showEmailGroup is false
                    if ((amsLoginValue?.showEmailGroup) != false){
                        
                        // Set the value if provided
                        if (emailText.isNotEmpty()) {
                            // Pushes the mirrored value into the field state on each pass, so an
                            // emailText set outside the field is shown.
                            setEmail(emailText)
                        }
                        // The padding is 10dp while an email error is flagged and 20dp otherwise.
                        // The banner below adds its own 20dp bottom gap.
                        val errorPadding = remember { mutableStateOf(20.dp) }

                        // Recomputed on every pass from the flag, so the remembered start value of
                        // 20dp has no lasting effect.
                        errorPadding.value = if (isErrorEmail) 10.dp else 20.dp
                        
                        // Email step: the editable field and its error banner exist only before
                        // the account is verified.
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
                                                color = secondaryColor,
                                                fontFamily = dynamicFontFamily,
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

                            // Banner text is remembered from isErrorText when the banner first
                            // appears, then replaced by the value delivered to the callback.
                            if (isErrorEmail) {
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
                                            .align(Alignment.CenterStart)
                                    )
                                }
                            }
                        }
                    
                    
                    // Verified step: the email is shown read-only, with a clear icon that leads
                    // back to the email step.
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
                                            color = secondaryColor,
                                            fontFamily = dynamicFontFamily,
                                            fontWeight = FontWeight.Normal
                                        )
                                    },
                                    trailingIcon = {
                                        if (isAccountVerified) {
                                            // Clears both the password state and the mirrored
                                            // passwordText before returning to the email step. It
                                            // then re-renders, because isAccountVerified is a
                                            // plain field.
                                            IconButton(onClick = {
                                                setPassword("")
                                                passwordText = ""
                                                isAccountVerified = false
                                                callComposeView()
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

                    // Everything up to the matching brace, the code or password field and its
                    // banner, exists only once the email is verified.
                    if(isAccountVerified){
                        // Set password/OTP error padding
                        val errorPadding = remember { mutableStateOf(20.dp) }
                        
                        errorPadding.value = if (isErrorPassword) 10.dp else 20.dp

                    
                    
                    // isOTPEnabled exactly true selects the code field; false or null selects the
                    // password field.
                    if(amsLoginValue?.isOTPEnabled == true){
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 10.dp, bottom = errorPadding.value)
                        ) {
                            // onOtpChange writes each new value to otpValue and to passwordText.
                            // OTPInputField's auto-submit and continueButtonClick both read
                            // passwordText.
                            OTPInputField(
                                otpText = otpValue.value,
                                onOtpChange = {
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
                            // Password edits go to both the local state and passwordText;
                            // continueButtonClick reads only passwordText.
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
                                        text = passwordHint.value,
                                        color = secondaryColor,
                                        fontFamily = dynamicFontFamily,
                                        fontWeight = FontWeight.Normal
                                    )
                                },
                                trailingIcon = {
                                    IconButton(onClick = {
                                        passwordVisible.value = !passwordVisible.value
                                    }) {
                                        // The lock icon is the show/hide toggle for
                                        // passwordVisible.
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

                    // Banner for the password or code field. It renders only in the verified step,
                    // because it sits inside the isAccountVerified block.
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
                    // Existing accounts get a resend link in OTP mode or a forgot-password link
                    // otherwise; new accounts get neither.
                    if (isAccountVerified && !isNewAccount) {
                        if (amsLoginValue?.isOTPEnabled == true) {
                            // initialCountdown 60000L gives a 60-second wait between resends.
                            ResendOtpText(
                                initialCountdown = 60000L,
                                onResendClick = {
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
                                    // Falls back to a fixed English label when
                                    // forgotPasswordString is null.
                                    val forgotPasswordText = amsLoginValue?.forgotPasswordString ?: "Forgot Password"
                                    Text(
                                        text = forgotPasswordText,
                                        color = forgotPasswordColor,
                                        style = fontStyle.h2,
                                        modifier = Modifier
                                            .wrapContentWidth()
                                            .padding(top = 10.dp, bottom = 25.dp)
                                            .align(Alignment.Center)
                                            // Tapping clears focus from the input fields and opens the forgot-password screen.
                                            .clickable(onClick = ComposeLoginForgotPasswordAction(focusManager, this@AMSLoginComposeView)),
                                    )
                                }
                            }
                        }
                    }
                    // Determine if button should be disabled (only for OTP login with insufficient length)
                    val isOTPDisabled = if (amsLoginValue?.isOTPEnabled == true && isAccountVerified) {
                        // Disable until the OTP has 6 digits
                        val currentOTP = otpValue.value.text
                        // Example: "1234" has length 4, so the button is dimmed and its click
                        // disabled; at "123456" it becomes active.
                        currentOTP.length != 6
                    } else {
                        false // Never disable for regular login or when email is not verified
                    }
                    
                    // Continue button. Its background uses the shared button shape from
                    // AMSIconUtils, and clip comes before clickable so the ripple follows that
                    // shape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally)
                            .background(brush = btnBackgroundColor, AMSIconUtils.buttonShape)
                            .alpha(if (isOTPDisabled) 0.5f else 1.0f)
                            .clip(AMSIconUtils.buttonShape)
                            .clickable(enabled = !isOTPDisabled) {
                                // Validates the mirrored fields, not the Compose state. In OTP mode
                                // passwordText holds the OTP, so the code is sent in the password position.
                                continueButtonClick()

                            }
                    ) {
                        // The label colour also drops to half alpha while the button is disabled.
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
                    // The or text needs both flags to be exactly true. Unlike the != false checks
                    // above, a null value hides it.
                    if ((amsLoginValue?.showOrGroup == true) && (amsLoginValue?.showEmailGroup == true)){
                        Box(modifier = Modifier.fillMaxWidth()) {
                            // "or" is a fixed string, passed through downloadLanguageStaticModel
                            // like the configured texts.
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
                    // Social buttons appear only when showSocialIcon is exactly true.
                    if (amsLoginValue?.showSocialIcon == true){
                        var shape: RoundedCornerShape = RoundedCornerShape(20.dp)
                        val defaultIconShape = AMSViewUtils.SocialLoginIconType.SQUARE
                        // currentIconShape falls back to SQUARE for sizing, while the when below
                        // handles a null shape separately.
                        val currentIconShape:AMSViewUtils.SocialLoginIconType = amsLoginValue?.socialIconShape ?: defaultIconShape
                        var isEnable = false
                        // Maps the configured shape to a clip shape: CIRCLE is fully round, PILL
                        // gets 30dp corners, and ROUNDED, SQUARE, RECTANGLE and OVAL get 6dp. The
                        // initial 20dp remains only for an enum value not listed here.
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

                            AMSViewUtils.SocialLoginIconType.SQUARE, AMSViewUtils.SocialLoginIconType.RECTANGLE,
                            AMSViewUtils.SocialLoginIconType.OVAL -> {
                                shape = RoundedCornerShape(6.dp)
                            }
                            // No configured shape: 6dp corners and isEnable true, so the row
                            // layout shows icon-plus-label buttons instead of icon-only tiles.
                            null -> {
                                shape = RoundedCornerShape(6.dp)
                                isEnable = true
                            }
                        }
                        CommonUtils.showLogsError("stackstatus - ${amsLoginValue?.stackStatus}")
                        // stackStatus and the two enabled flags are read with !!, so amsLoginValue
                        // must supply non-null values whenever showSocialIcon is true. The stacked
                        // layout puts Google above Facebook, each with its label.
                        if(amsLoginValue?.stackStatus!!) {
                            Column(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                verticalArrangement = Arrangement.Top
                            ) {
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
                            // Row layout: buttons sit side by side and centred. needText comes
                            // from isEnable, so the buttons are icon-only unless no shape was
                            // configured.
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

                // Terms line: shown for new accounts unless isTncEnabled is explicitly false.
                if ((amsLoginValue?.isTncEnabled) != false){
                    if (isNewAccount) {
                        val termsAndCondText = remember { mutableStateOf(amsLoginValue?.tncFullText ?: "") }
                        AMSLanguageUtils.downloadLanguageStaticModel(
                            amsLoginValue?.tncFullText ?: ""
                        ) { value ->
                            termsAndCondText.value = value
                        }
                        // andTextString holds termsAndConditionsText and andTextString2 holds
                        // andText. Each starts from the raw value and takes the delivered value
                        // from its callback.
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
                            // Example: tncFullText "By signing up you accept",
                            // termsAndConditionsText "Terms", andText "and" and privacyPolicyText
                            // "Privacy Policy" build "By signing up you accept Terms and Privacy
                            // Policy". The two names are underlined in primaryColor and the rest
                            // is in secondaryColor. Spaces come only from the appended " " pieces.
                            val annotatedLinkString: AnnotatedString = buildAnnotatedString {
                                withStyle(style = SpanStyle(color = secondaryColor)) {
                                    append(termsAndCondText.value)
                                }
                                // Both underlined runs are wrapped in an annotation with tag TERMS
                                // and value termsAndConditions. pop closes each annotation, so the
                                // text between them carries none.
                                pushStringAnnotation(
                                    tag = "TERMS", annotation = "termsAndConditions"
                                )
                                withStyle(
                                    style = SpanStyle(
                                        color = primaryColor,
                                        textDecoration = TextDecoration.Underline
                                    )
                                ) {
                                    append(" " + andTextString.value)
                                }
                                pop()
                                withStyle(style = SpanStyle(color = secondaryColor)) {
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

                            // Any tap on the line, not only on the links, forwards the whole
                            // string and the character offset to onTermsClicked; the listener
                            // decides what the offset means.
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

    /**
     * Applies the given function to either a fillMaxWidth or a wrapContentWidth base and chains
     * the result after this modifier. For example, conditional(true) { it.padding(8.dp) } adds
     * fillMaxWidth followed by 8dp padding.
     */
    fun Modifier.conditional(
        condition: Boolean,
        modifier: (Modifier) -> Modifier
    ): Modifier {
        return if (condition) {
            then(modifier(Modifier.fillMaxWidth()))
        } else {
            then(modifier(Modifier.wrapContentWidth()))
        }
    }

    /**
     * Shows a host-supplied message under the password or code field. It renders at once with the
     * flag set and the previous isErrorText. When downloadLanguageStaticModel delivers the text,
     * it stores it and posts a second render.
     */
    fun displayInlineError(errorMessage: String) {
        isErrorPassword = true
        AMSLanguageUtils.downloadLanguageStaticModel(errorMessage) {
            isErrorText = it
            // post queues the render on this view's message queue, so it runs on the UI thread
            // whatever thread delivers the callback.
            post { callComposeView() }
        }
        callComposeView()
    }

    /**
     * Same steps as displayInlineError. Both set isErrorPassword, so the message appears in the
     * verified step's banner.
     */
    fun displayInvalidOTPError(errorMessage: String) {
        isErrorPassword = true
        AMSLanguageUtils.downloadLanguageStaticModel(errorMessage) {
            isErrorText = it
            post { callComposeView() }
        }
        callComposeView()
    }

    /**
     * Host's answer to onEmailEntered, which moves the screen to the second step. isNewUser
     * selects registration (new password hint, length rule, terms line) over sign-in
     * (forgot-password or resend link).
     */
    fun onEmailVerified(isNewUser: Boolean) {
        isAccountVerified = true
        isNewAccount = isNewUser

        callComposeView()

    }

    /**
     * Host-side email rejection: flags the email banner with invalidEmailErrorString. It renders
     * once immediately and again after the text is delivered.
     */
    fun onErrorDisplay() {
        isErrorEmail = true
        AMSLanguageUtils.downloadLanguageStaticModel(amsLoginValue?.invalidEmailErrorString ?: "") {
            isErrorText = it
            post { callComposeView() }
        }
        callComposeView()

    }

    // Helper function to get dynamic font family or fallback to outfit
    val dynamicFontFamily: FontFamily get() {
        // Get the current paragraph font from AMSFontUtils
        val hasDynamicFonts = AMSFontUtils.hasDynamicFonts
        // Read on every access, so each text style and call site gets whichever font AMSFontUtils
        // reports at that moment. The dynamic font is used only when hasDynamicFonts is true and a
        // current paragraph font exists; otherwise outfitFamily is returned.
        var currentFont = AMSFontUtils.getCurrentParagraphFont()

        // Log for debugging
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 🔍 hasDynamicFonts: $hasDynamicFonts")
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 📝 currentFont: ${currentFont?.toString() ?: "null"}")

        // Check if dynamic font is available and valid
        if (hasDynamicFonts && currentFont != null) {
            CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] ✅ Using dynamic fonts")
            return currentFont
        }

        // Fallback to default outfit font
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] \u2139\ufe0f Using fallback outfit fonts")
        return outfitFamily
    }

    /**
     * Entry point for the host: stores the settings that every composable reads and performs the
     * first render. The constructors draw nothing, so this method or refreshLoginView must be
     * called after construction.
     */
    fun openLoginScreen(loginSettings: AMSLoginValue) {
        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 🚀 === openLoginScreen called ===")
        amsLoginValue = loginSettings

        CommonUtils.showLogs("[DynamicFontManager] [LoginComposeView] 📱 Calling callComposeView")
        callComposeView()
    }

    /**
     * Forwards to the listener's openTnc when a listener is set.
     */
    fun openTnC() {
        loginListener?.let { listener ->
            loginListener?.openTnc()
        }
    }

    // Refreshes the login view
    public fun refreshLoginView() {
        // Re-renders with the current fields and settings, for example after the host has replaced
        // amsLoginValue directly.
        callComposeView()
    }

    /**
     * Same as assigning loginListener. It must be called before the user can submit anything;
     * otherwise submissions are dropped.
     */
    fun setListener(listener: AMSLoginListener) {
        loginListener = listener
    }
}
