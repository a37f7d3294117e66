/*
 * Hosts a forgot-password screen inside a RelativeLayout: the constructors inflate a shared layout
 * and keep its ComposeView, and createForgotPassword then renders the composable built from an
 * AMSForgotValue. Colors begin as theme defaults built from null inputs and are rewritten from the
 * value's color objects each time the composable runs. Each visible string starts as the raw value
 * and is replaced when AMSLanguageUtils.downloadLanguageStaticModel delivers its result. Taps are
 * forwarded to amsForgotListener, which is read only at click time, so it can be set before or
 * after createForgotPassword.
 */
package com.obvomex.baselibrary.forgotPassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

/**
 * Construct it, then call createForgotPassword; nothing is drawn inside the inflated ComposeView
 * until that call.
 */
class AMSForgetPasswordComposeView : RelativeLayout {
    /**
     * Nullable receiver for close and continue taps; while it is null, both taps do nothing.
     */
    var amsForgotListener: AMSForgotListener? = null
    /**
     * Assigned by findViewById in initView; if the inflated layout has no cv_main it stays null
     * and the ?. in createForgotPassword skips setContent.
     */
    private var composeView: ComposeView? = null

    //Authentication Button
    private var buttonBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getLoginButtonBackColor(null))
    /**
     * These defaults come from null color objects and are overwritten in CreateForgetPasswordView
     * before any child reads them.
     */
    private var buttonTextColor = AMSThemeColorUtils.getLoginButtonTextColor(null)

    private var primaryTextColor = AMSThemeColorUtils.getLoginPrimaryColor(null)
    private var secondaryTextColor = AMSThemeColorUtils.getLoginSecondaryColor(null)

    /**
     * borderColor is replaced by secondaryTextColor on every render, and crossColor may be
     * replaced by the button color; loginBackColor is only read.
     */
    private var borderColor = AMSThemeColorUtils.getLoginGoogleBorderColor()
    private var loginBackColor = AMSThemeColorUtils.getLoginBackgroundColor()
    private var crossColor = AMSThemeColorUtils.getLoginCloseBackColor()

    private var appContext: Context? = null

    /**
     * Both constructors run initView, so the Compose host exists before createForgotPassword can
     * be called.
     */
    constructor(context: Context) : super(context) {
        appContext = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        appContext = context
        initView(context)
    }


    /**
     * Case-sensitive mapping of the position string to the content column's vertical arrangement;
     * "bottom" and "down" both give Bottom, and anything else, such as "Up" or "", falls back to
     * Center.
     */
    private fun getAlignment(align: String): Arrangement.Vertical {
        return when (align) {
            "up" -> Arrangement.Top
            "center" -> Arrangement.Center
            "bottom" -> Arrangement.Bottom
            "down" -> Arrangement.Bottom
            else -> Arrangement.Center
        }
    }


    /**
     * With dynamic fonts, returns the current paragraph font, or, when that is null, a family that
     * serves Light, Normal and Medium from outfit_regular and Bold from outfit_bold. Without
     * dynamic fonts, it returns four static Outfit weights whose SemiBold entry matches the
     * SemiBold title text.
     */
    private fun getFontName(): FontFamily {
        // First priority: Use dynamic fonts from AMSFontUtils if available
        return if (AMSFontUtils.hasDynamicFonts) {
            // May be null, hence the elvis fallback below.
            val effectiveFont = AMSFontUtils.getCurrentParagraphFont()
            effectiveFont ?: FontFamily(
                Font(R.font.outfit_regular, FontWeight.Light),
                Font(R.font.outfit_regular, FontWeight.Normal),
                Font(R.font.outfit_regular, FontWeight.Medium),
                Font(R.font.outfit_bold, FontWeight.Bold)
            )
        } else {
            // Second priority: Use default Outfit font family
            FontFamily(
                Font(R.font.outfit_regular, FontWeight.Normal),
                Font(R.font.outfit_light, FontWeight.Light),
                Font(R.font.outfit_medium, FontWeight.Medium),
                Font(R.font.outfit_semi_bold, FontWeight.SemiBold)
            )
        }
    }



    /**
     * Builds a fresh Typography on each call with only h1, h2 and h3 set; of these, the email
     * field reads only h2. Under dynamic fonts the families come straight from AMSFontUtils and
     * may be null, in which case the TextStyle carries no font family.
     */
    private fun getFontStyle(): Typography {
        // Check for dynamic fonts from AMSFontUtils
        val bodyFontFamily = if (AMSFontUtils.hasDynamicFonts) {
            AMSFontUtils.getCurrentParagraphFont()
        } else {
            getOutfitFamily()
        }

        // Computed exactly like bodyFontFamily, so h1 and h2 always share a family.
        val secondaryFontFamily = if (AMSFontUtils.hasDynamicFonts) {
            AMSFontUtils.getCurrentParagraphFont()
        } else {
            getOutfitFamily()
        }

        // Heading font first, then the paragraph font when no heading font is set.
        val headingFontFamily = if (AMSFontUtils.hasDynamicFonts) {
            AMSFontUtils.getCurrentHeadingFont() ?: AMSFontUtils.getCurrentParagraphFont()
        } else {
            getOutfitFamily()
        }

        return Typography(
            h1 = TextStyle(
                fontFamily = bodyFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp
            ),
            h2 = TextStyle(
                fontFamily = secondaryFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp
            ),
            h3 = TextStyle(
                fontFamily = headingFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
        )
    }


    /**
     * Same fallbacks as getFontName, except the static branch maps outfit_semi_bold to
     * FontWeight.Bold and includes no SemiBold entry.
     */
    private fun getOutfitFamily(): FontFamily {
        // First priority: Use dynamic fonts from AMSFontUtils if available
        return if (AMSFontUtils.hasDynamicFonts) {
            // When the paragraph font is null, this fallback matches the one in getFontName.
            AMSFontUtils.getCurrentParagraphFont() ?: FontFamily(
                Font(R.font.outfit_regular, FontWeight.Light),
                Font(R.font.outfit_regular, FontWeight.Normal),
                Font(R.font.outfit_regular, FontWeight.Medium),
                Font(R.font.outfit_bold, FontWeight.Bold)
            )
        } else {
            // Second priority: Use default Outfit font family
            FontFamily(
                Font(R.font.outfit_light, FontWeight.Light),
                Font(R.font.outfit_regular, FontWeight.Normal),
                Font(R.font.outfit_medium, FontWeight.Medium),
                Font(R.font.outfit_semi_bold, FontWeight.Bold)
            )
        }
    }

    /**
     * Inflates ams_common_layout with attachToRoot set to true, so cv_main becomes a descendant of
     * this view and findViewById can locate it.
     */
    private fun initView(context: Context) {
        // Lets this view apply system window insets as padding.
        this.fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_common_layout, this, true)
        composeView = findViewById(R.id.cv_main)
    }


    /**
     * Draws the screen as a full-size box holding an optional background image, a close button,
     * and a content column with title, message, email field and continue button. Fields holding
     * colors are rewritten at the start of each run, so they always reflect the last value
     * rendered.
     */
    @Composable
    fun CreateForgetPasswordView(amsForgotValue: AMSForgotValue) {

        // The typed email is kept in remembered state seeded from emailText; the continue tap
        // reads this state.
        var textInput by remember { mutableStateOf(amsForgotValue.emailText) }

        val align = getAlignment(amsForgotValue.position)
        // Set to 24.dp only when the position resolves to Top; it is then applied as top padding
        // both to the content column and to the email box, giving 48.dp above the field in total.
        val startEndPadding = if (align == Arrangement.Top) 24.dp else 0.dp

        //Authentication Button Colors
        secondaryTextColor = AMSThemeColorUtils.getLoginSecondaryColor(amsForgotValue.secondaryTextColorObject)
        // These writes happen before the tree below is built, so every color read further down
        // comes from this value, not from the null-based defaults.
        primaryTextColor = AMSThemeColorUtils.getLoginPrimaryColor(amsForgotValue.primaryTextColorObject)
        buttonBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getLoginButtonBackColor(amsForgotValue.buttonColorObject))
        buttonTextColor = AMSThemeColorUtils.getLoginButtonTextColor(amsForgotValue.buttonTextColorObject)

        // The close button takes the first hex in the button color list: with two entries only the
        // first counts, while an empty list or a null hex leaves the previous crossColor.
        amsForgotValue.buttonColorObject?.colorList?.let {
            if (amsForgotValue.buttonColorObject?.colorList?.size ?: 0 > 0) {
                crossColor = amsForgotValue.buttonColorObject?.colorList?.get(0)?.hex?.let { hex ->
                    AMSThemeColorUtils.stringColor(hex)
                } ?: crossColor
            }
        }
        // The input border follows the secondary text color, so the theme border color read at
        // construction is not used once this runs.
        borderColor = secondaryTextColor

        var focusState by remember { mutableStateOf(false) }
        // May be null, which is why onDone hides the keyboard through ?.
        val keyboardController = LocalSoftwareKeyboardController.current

        Box(
            Modifier
                .fillMaxSize()
                .background(loginBackColor)) {
            //ForgetPassword Background Image
            if (AMSThemeColorUtils.displayLoginBackgroundImage()) {
                // Loaded from backgroundImage through Coil and cropped to fill the screen, drawn
                // under the content only when the theme enables a login background image.
                Image(
                    painter = rememberAsyncImagePainter(amsForgotValue.backgroundImage),
                    contentDescription = "",
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop)
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)) {
                // A 32.dp circle aligned to the end, 60.3.dp from the top, filled with crossColor
                // at 10% alpha; the clip comes before clickable, so the ripple stays inside the
                // circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(
                            start = 0.dp,
                            top = 60.3.dp,
                            end = 24.dp,
                            bottom = 0.dp
                        )
                        .size(32.dp)
                        .background(
                            crossColor.copy(alpha = 0.1f), shape = CircleShape
                        )
                        .clip(CircleShape)
                        .clickable(onClick = {
                            if (amsForgotListener != null) {
                                // Notifies the listener that the screen should close; this view
                                // never hides or removes itself.
                                amsForgotListener?.onCancelClick()
                            }
                        })) {
                    // The cross icon is tinted with the secondary text color, not crossColor,
                    // which only colors the circle behind it.
                    androidx.compose.foundation.Image(
                        painter = painterResource(id = R.drawable.ic_cancel),
                        contentDescription = "",
                        modifier = androidx.compose.ui.Modifier.align(Alignment.Center),
                        colorFilter = ColorFilter.tint(secondaryTextColor)
                    )
                }

                // Vertical placement comes from the position string, with 24.dp side padding and
                // 54.dp bottom padding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxSize()
                        .padding(24.dp, startEndPadding, 24.dp, 54.dp), verticalArrangement = align) {

                    var labelText by remember { mutableStateOf(amsForgotValue.labelText) }
                    // Called in the composable body, so it runs again on each recomposition of
                    // this column; the callback replaces the shown title with its result.
                    AMSLanguageUtils.downloadLanguageStaticModel(amsForgotValue.labelText) { labelText = it }

                    Text(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 8.dp),
                        text = labelText,
                        color = primaryTextColor,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = getFontName())

                    var messageText by remember { mutableStateOf(amsForgotValue.messageText) }
                    // The message text is translated the same way, starting from the raw
                    // messageText.
                    AMSLanguageUtils.downloadLanguageStaticModel(amsForgotValue.messageText) { messageText = it }

                    Text(
                        modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 30.dp),
                        text = messageText,
                        color = secondaryTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = getFontName())

                    var emailHintText by remember { mutableStateOf(amsForgotValue.emailHint) }
                    // The field label starts as the raw emailHint and is replaced by the
                    // translated result.
                    AMSLanguageUtils.downloadLanguageStaticModel(amsForgotValue.emailHint) { emailHintText = it }

                    // The 1.dp rounded border drawn by this box is the field's only visible
                    // outline, because all indicator colors of the TextField are transparent.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(0.dp, startEndPadding, 0.dp, 0.dp)
                            .border(1.dp, borderColor, RoundedCornerShape(7.dp))
                            .clip(RoundedCornerShape(7.dp))) {

                        // The Done action only hides the keyboard and submits nothing; singleLine
                        // is false, so long input wraps onto more lines instead of scrolling
                        // sideways.
                        TextField(value = textInput,
                            onValueChange = { textInput = it },
                            modifier = Modifier
                                .background(Color.Transparent)
                                .fillMaxWidth()
                                .onFocusChanged { focus ->
                                    focusState = focus.isFocused
                                },
                            textStyle = getFontStyle().h2,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            visualTransformation = VisualTransformation.None,
                            keyboardActions = KeyboardActions(onDone = {
                                keyboardController?.hide()
                            }),
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = primaryTextColor,
                                disabledTextColor = Color.Transparent,
                                backgroundColor = Color.Transparent,
                                cursorColor = primaryTextColor,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent,
                                focusedLabelColor = secondaryTextColor,
                                unfocusedLabelColor = secondaryTextColor,
                                disabledLabelColor = secondaryTextColor,
                                errorLabelColor = secondaryTextColor,
                                placeholderColor = secondaryTextColor
                            ),
                            singleLine = false,
                            label = {
                                Text(
                                    text = emailHintText,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = getOutfitFamily()
                                )
                            })
                    }

                    // forget password
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 20.dp, 0.dp, 0.dp)
                        .background(
                            brush = buttonBackgroundColor, shape = AMSIconUtils.buttonShape
                        )
                        .clip(AMSIconUtils.buttonShape)
                        .clickable {
                            // Validation runs at tap time on the current field text, with no
                            // trimming in this code.
                            if (AMSViewUtils.isValidEmail(textInput).not()) {
                                // An invalid address triggers a translation of the error string,
                                // and the toast appears in the callback, anchored to this view.
                                AMSLanguageUtils.downloadLanguageStaticModel(
                                    amsForgotValue.invalidEmailErrorString
                                ) {
                                    AMSViewUtils.showToast(this@AMSForgetPasswordComposeView, it)
                                }
                            } else {
                                if (amsForgotListener != null) {
                                    // A valid address goes to the listener unchanged; without a
                                    // listener the tap has no effect.
                                    amsForgotListener?.onContinueButtonClick(textInput)
                                }
                            }
                        }) {

                        // The button label starts as the raw continueBtnText and is replaced once
                        // the translation arrives.
                        var continueBtnText by remember { mutableStateOf(amsForgotValue.continueBtnText) }
                        AMSLanguageUtils.downloadLanguageStaticModel(amsForgotValue.continueBtnText) { continueBtnText = it }

                        Text(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(0.dp, 15.dp, 0.dp, 15.dp),
                            text = continueBtnText,
                            color = buttonTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = getFontName())
                    }
                }
            }
        }

    }


    /**
     * Renders the screen for the given value; if composeView is null, nothing happens.
     */
    fun createForgotPassword(amsForgotValue: AMSForgotValue) {
        composeView?.setContent {
            CreateForgetPasswordView(amsForgotValue = amsForgotValue)
        }

    }

    /**
     * Has the same effect as assigning amsForgotListener directly.
     */
    fun setListener(amsForgotListener: AMSForgotListener) {
        this.amsForgotListener = amsForgotListener
    }
}
