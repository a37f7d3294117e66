/*
 * Builds a change-password screen as a RelativeLayout that inflates a layout holding a title bar,
 * a ComposeView and a no-internet image, and fills the ComposeView with a Compose form of three
 * password fields and a continue button. Construction only wires the child views and picks whether
 * the form or the image is visible. The caller must then call createChangePasswordScreen with an
 * AMSChangePasswordValue to set up the title bar and start composition. Each field keeps its text,
 * a show/hide flag and an error flag in remembered Compose state. Labels start from the value's
 * static text and are replaced by AMSLanguageUtils callbacks. The button hands the field state to
 * ChangePasswordClickAction, and observeInternetConnectivity can swap the form for the image at
 * any time.
 */
package com.obvomex.baselibrary.changePassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils
import com.obvomex.baselibrary.utils.CommonUtils

/**
 * Classic View host for the Compose form, so it can be placed in XML layouts or created in code
 * with either constructor.
 */
class AMSChangePasswordView : RelativeLayout {

    /**
     * The three lateinit children are assigned in initView, which both constructors run, so they
     * are set before any public method can be called.
     */
    private lateinit var amsTitleBar: AMSTitleBar
    private lateinit var composeView: ComposeView
    private lateinit var ivNoInternet: ImageView
    /**
     * Holds the context passed to whichever constructor ran.
     */
    private var appContext: Context? = null
    /**
     * The theme button background colour is turned into a Brush because the button Box paints its
     * background with a brush.
     */
    var btnBackgroundColor: Brush =
        AMSComposeViewUtils.getComposeBackgroundColor(AMSThemeColorUtils.getCPButtonBackColor(AMSColorUtils.buttonBackgroundColor))
    /**
     * Takes the first entry of the custom button text colour list; if the colour object or its
     * list is null, the safe calls pass null to getCPButtonTextColor.
     */
    var btnTextColor: Color =
        AMSThemeColorUtils.getCPButtonTextColor(AMSColorUtils.buttonCustomTextColor?.colorList?.get(
            0
        ))

    /**
     * These colours are plain vars, not Compose state, so changing them after the form has
     * composed does not by itself redraw it; set them before createChangePasswordScreen.
     */
    var primaryColor: Color = AMSThemeColorUtils.getCPPrimaryColor(null)
    /**
     * Drawn as the 1 dp rounded border around each of the three text fields.
     */
    var borderColor: Color = AMSThemeColorUtils.getCPBorderColor()
    /**
     * Painted behind the whole form Column.
     */
    var backgroundColor: Color = AMSThemeColorUtils.getCPBackgroundColor()

    /**
     * Stores the context and builds the children right away, so the view is usable as soon as it
     * is constructed.
     */
    constructor(context: Context) : super(context) {
        appContext = context
        initView(context)
    }

    /**
     * Inflation constructor, used when the view is declared in XML; it does the same setup as the
     * code constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        appContext = context
        initView(context)
    }

    /**
     * Inflates the layout into this view, looks up the children, applies the theme background and
     * no-internet image, then chooses the initial visibility.
     */
    private fun initView(context: Context) {
        // Lets the system insets pad this view rather than drawing under the status bar.
        this.fitsSystemWindows = true
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true the inflated views become direct children of this layout,
        // which is why the findViewById calls below must come after this line.
        inflater.inflate(R.layout.ams_new_review, this, true)

        amsTitleBar = findViewById(R.id.ams_title_bar)

        composeView = findViewById(R.id.compose_view)

        ivNoInternet = findViewById(R.id.iv_no_internet)

        // The Compose Column paints its own backgroundColor on top, so this colour shows only
        // where the form does not cover the view.
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())

        // The image is set here even while hidden, so a later observeInternetConnectivity(false)
        // only has to change visibility.
        ivNoInternet.setImageResource(AMSThemeColorUtils.getNoInternet())

        // content is shown when online or when offline mode is enabled
        if (CommonUtils.checkForInternet(context) || AMSColorUtils.isOfflineModeEnabled()) {
            // With offline mode on, the form shows even when no connection is found.
            observeInternetConnectivity(true)
        } else {
            // Starts with the form hidden and the no-internet image visible.
            observeInternetConnectivity(false)
        }
    }

    /**
     * All field values and error flags are remembered at the top of this function, rather than
     * inside each Row, so they can be passed to the button's click action.
     */
    @Composable
    private fun CreateUi(changePasswordValue: AMSChangePasswordValue) {
        // Each field starts empty; nothing here pre-fills the current password.
        val currentPasswordValue = remember { mutableStateOf("") }
        val newPasswordValue = remember { mutableStateOf("") }
        val reenterPasswordValue = remember { mutableStateOf("") }

        // The error flags start hidden; in this file only the click action receives them, so an
        // error appears only after the button is pressed.
        val currentErrorVisibility = remember { mutableStateOf(false) }
        val newPasswordErrorVisibility = remember { mutableStateOf(false) }
        val reenterErrorVisibility = remember { mutableStateOf(false) }

        // Lays out the three fields, their optional error lines and the button from top to bottom.
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.background(backgroundColor)
        ) {

            // false means masked; each tap on the trailing icon flips it, so tap once to show the
            // text and again to hide it.
            val passwordHiddenVisible1 = remember { mutableStateOf(false) }
            // Starts with the static label so the field has text before the translation callback
            // delivers a result.
            val oldPasswordText1 = remember { mutableStateOf(changePasswordValue.oldPasswordLabel) }
            AMSLanguageUtils.downloadLanguageStaticModel(
                staticModel = changePasswordValue.oldPasswordLabel,
                callback = {
                    it?.run {
                        // A null result is ignored, so the static label stays.
                        oldPasswordText1.value = this
                    }
                }
            )

            // The first row has 20 dp of top padding and the later rows 10 dp, which gives the
            // form its gap below the title bar.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                // A Material TextField with its indicator lines and background made transparent,
                // so the 1 dp rounded border is the only outline.
                TextField(
                    value = currentPasswordValue.value,
                    onValueChange = {
                        currentPasswordValue.value = it
                        if (currentPasswordValue.value.isNotEmpty()) {
                            // Typing clears the error, but emptying the field again does not bring
                            // it back; only the button can show it again.
                            currentErrorVisibility.value = false
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp))
                        .align(alignment = Alignment.CenterVertically),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    ),
                    label = {

                        Text(
                            text = oldPasswordText1.value,
                            color = Color(0xFFB8B8B8),
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    },
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.ams_enter_your_password),
                            fontSize = 12.sp,
                            color = colorResource(id = R.color.grey_1),
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    },
                    leadingIcon = null,
                    trailingIcon = {
                        Icon(
                            painter = painterResource(id = AMSIconUtils.showPasswordIcon),
                            tint = Color(0xFF3585BB),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable {
                                    // Flipping this state recomposes the field and switches
                                    // visualTransformation between PasswordVisualTransformation
                                    // and None.
                                    passwordHiddenVisible1.value = !passwordHiddenVisible1.value
                                }
                        )
                    },
                    visualTransformation = if (passwordHiddenVisible1.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = AMSThemeColorUtils.getCursorColor(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(id = R.color.grey_1),
                        unfocusedLabelColor = colorResource(id = R.color.grey_1)
                    )
                )
            }

            // The error line is composed only while the flag is true, so it takes no space when
            // hidden.
            if (currentErrorVisibility.value) {

                // Remembered inside the if, so the value is dropped whenever the error hides and
                // starts again from the static text the next time it shows.
                val oldPasswordError = remember { mutableStateOf(changePasswordValue.oldPasswordError) }

                // Called on every composition of this branch; a non-null result replaces the shown
                // message.
                AMSLanguageUtils.downloadLanguageStaticModel(
                    staticModel = changePasswordValue.oldPasswordError,
                    callback = {
                        it?.run {
                            // Only a non-null translation overwrites the message.
                            oldPasswordError.value = this
                        }
                    }
                )

                // A 10 sp red line under the field, with the same 16 dp side padding as the rows
                // so it lines up with the field edge.
                Text(
                    text = oldPasswordError.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    fontSize = 10.sp,
                    color = Color.Red,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                )
            }

            // Show/hide flag for the new password field, working the same way as the current
            // password toggle.
            val passwordHiddenVisible1NewPasswordValue = remember { mutableStateOf(false) }

            // Static label shown until the translation callback replaces it.
            val newPasswordText1 = remember { mutableStateOf(changePasswordValue.newPasswordLabel) }
            AMSLanguageUtils.downloadLanguageStaticModel(
                staticModel = changePasswordValue.newPasswordLabel,
                callback = {
                    it?.run {
                        // A null result keeps the static label.
                        newPasswordText1.value = this
                    }
                }
            )
            // Same layout as the current password row, with 10 dp top padding.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Unlike the first field, this one is not vertically centred in its row; since
                // each row holds a single field the result looks the same.
                TextField(
                    value = newPasswordValue.value,
                    onValueChange = {
                        newPasswordValue.value = it
                        if (newPasswordValue.value.isNotEmpty()) {
                            // Clears the new password error once the user types anything.
                            newPasswordErrorVisibility.value = false
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp)),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    ),
                    label = {

                        Text(
                            text = newPasswordText1.value,
                            color = Color(0xFFB8B8B8),
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    },
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.ams_enter_your_password),
                            fontSize = 12.sp,
                            color = colorResource(id = R.color.grey_1),
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    },
                    leadingIcon = null,
                    trailingIcon = {
                        Icon(
                            painter = painterResource(id = AMSIconUtils.showPasswordIcon),
                            tint = Color(0xFF3585BB),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable {
                                    // Toggles masking for the new password field only; the three
                                    // flags are independent, so showing one field leaves the other
                                    // two masked.
                                    passwordHiddenVisible1NewPasswordValue.value =
                                        !passwordHiddenVisible1NewPasswordValue.value
                                }
                        )
                    },
                    visualTransformation = if (passwordHiddenVisible1NewPasswordValue.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = AMSThemeColorUtils.getCursorColor(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(id = R.color.grey_1),
                        unfocusedLabelColor = colorResource(id = R.color.grey_1)
                    )
                )
            }

            // Remembered outside the if so its text persists while the error is hidden. It starts
            // empty and is passed to ChangePasswordClickAction, the only place in this file that
            // receives it, so any non-empty message comes from there.
            var newPasswordError = remember { mutableStateOf("") }

            // Shown only after the click action sets the flag; typing in the field clears it.
            if (newPasswordErrorVisibility.value) {

                // Seeded from newPasswordError at the moment the branch enters composition;
                // because it sits inside the if, hiding and reshowing the error seeds it again
                // from the current message.
                val newPasswordError1 = remember { mutableStateOf(newPasswordError.value) }
                // newPasswordError.value is read here on each composition, so the lookup always
                // uses the latest message, and its callback is what can update the shown text.
                AMSLanguageUtils.downloadLanguageStaticModel(
                    staticModel = newPasswordError.value,
                    callback = {
                        it?.run {
                            // A null translation leaves the copied message as it is.
                            newPasswordError1.value = this
                        }
                    }
                )

                // Same red 10 sp style and padding as the other error lines.
                Text(
                    text = newPasswordError1.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    fontSize = 10.sp,
                    color = Color.Red,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                )
            }


            // Show/hide flag for the re-enter field, independent of the other two.
            val passwordHiddenVisible1ProceedValue = remember { mutableStateOf(false) }

            // Static label kept until the translation arrives.
            val reEnterPasswordText1 = remember { mutableStateOf(changePasswordValue.reenterNewPasswordLabel) }
            AMSLanguageUtils.downloadLanguageStaticModel(
                staticModel = changePasswordValue.reenterNewPasswordLabel,
                callback = {
                    it?.run {
                        // A null result keeps the static label.
                        reEnterPasswordText1.value = this
                    }
                }
            )
            // Third field row; its layout matches the new password row.
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
            ) {
                // Same field setup as the other two; only its colours also make the disabled
                // indicator transparent, which has no effect here because the field is never
                // disabled.
                TextField(

                    value = reenterPasswordValue.value,
                    onValueChange = {
                        reenterPasswordValue.value = it
                        if (reenterPasswordValue.value.isNotEmpty()) {
                            // Any input hides the re-enter error.
                            reenterErrorVisibility.value = false
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(5.dp)),
                    readOnly = false,
                    textStyle = TextStyle(
                        color = primaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    ),
                    label = {

                        Text(
                            text = reEnterPasswordText1.value,
                            color = Color(0xFFB8B8B8),
                            fontWeight = FontWeight.Normal,
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    },
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.ams_enter_your_password),
                            fontSize = 12.sp,
                            color = colorResource(id = R.color.grey_1),
                            fontWeight = FontWeight.Medium,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                        )
                    },
                    leadingIcon = null,
                    trailingIcon = {
                        Icon(
                            painter = painterResource(id = AMSIconUtils.showPasswordIcon),
                            tint = Color(0xFF3585BB),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable {
                                    // Flips masking for the re-enter field only.
                                    passwordHiddenVisible1ProceedValue.value =
                                        !passwordHiddenVisible1ProceedValue.value
                                }
                        )
                    },
                    visualTransformation = if (passwordHiddenVisible1ProceedValue.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = AMSThemeColorUtils.getCursorColor(),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        focusedLabelColor = colorResource(id = R.color.grey_1),
                        unfocusedLabelColor = colorResource(id = R.color.grey_1)
                    )
                )
            }

            // Kept outside the if and started empty, like newPasswordError; it is passed to the
            // click action, which is where its message can come from.
            val reEnterPasswordError = remember { mutableStateOf("") }

            // The re-enter error line appears only while its flag is true.
            if (reenterErrorVisibility.value) {

                // Seeded from the current message each time the error branch enters composition.
                val reEnterPasswordError1 = remember { mutableStateOf(reEnterPasswordError.value) }
                // Looks up a translation for whatever message reEnterPasswordError holds at this
                // composition.
                AMSLanguageUtils.downloadLanguageStaticModel(
                    staticModel = reEnterPasswordError.value,
                    callback = {
                        it?.run {
                            // Only a non-null translation replaces the shown message.
                            reEnterPasswordError1.value = this
                        }
                    }
                )

                // Red error line below the re-enter field.
                Text(
                    text = reEnterPasswordError1.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 0.dp),
                    fontSize = 10.sp,
                    color = Color.Red,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                )
            }
            // button
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .background(
                        brush = btnBackgroundColor,
                        shape = AMSIconUtils.getButtonShape()
                    )
                    // Checks the fields in order, shows the first error found, otherwise passes the
                    // passwords on to the listener.
                    .clickable(onClick = ChangePasswordClickAction(
                        currentErrorVisibility, newPasswordErrorVisibility, reenterErrorVisibility,
                        currentPasswordValue, newPasswordValue, newPasswordError, changePasswordValue,
                        reenterPasswordValue, reEnterPasswordError
                    ))
                    .clip(shape = AMSIconUtils.getButtonShape())
            ) {

                // The button text starts from the static value and is replaced once a translation
                // arrives.
                val continueBtnText = remember { mutableStateOf(changePasswordValue.continueBtnText) }
                // Runs on each composition of the button content, like the label lookups above.
                AMSLanguageUtils.downloadLanguageStaticModel(
                    staticModel = changePasswordValue.continueBtnText,
                    callback = {
                        it?.run {
                            // A null result keeps the static button text.
                            continueBtnText.value = this
                        }
                    }
                )

                // Centred in the Box; the 12.3 dp padding on every side sets the button height
                // around the text.
                Text(
                    text = continueBtnText.value,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(12.3.dp),
                    style = TextStyle(
                        color = btnTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    )
                )
            }
        }

    }

    /**
     * Sets up the title bar and shows the change password form
     */
    fun createChangePasswordScreen(changePasswordValue: AMSChangePasswordValue) {

        // The back button is the only title bar action. It forwards to the listener, and the right
        // button does nothing.
        amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)

        // The heading is given as static content, so the title bar handles its own text.
        amsTitleBar.setTitleBarStaticHeading(staticContent = changePasswordValue.titleBarHeading)

        // The listener overrides only onLeftButtonClick; the right button has no handler here.
        amsTitleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                // If the value has no listener, the safe call means a back press does nothing.
                changePasswordValue.listener?.onTitleBarLeftButtonClick(leftButton)
            }
        })

        // Starts composition of the form; before this call the ComposeView has no content even
        // when it is visible.
        composeView.setContent {
            // The same AMSChangePasswordValue supplies every label, message and the listener used
            // by the form.
            CreateUi(changePasswordValue)
        }
    }


    /**
     * This method is used to show/hide internet not available message
     */
    fun observeInternetConnectivity(isConnected: Boolean) {
        // Exactly one of the form and the no-internet image is visible after each call; true shows
        // the form.
        if (isConnected) {
            AMSViewUtils.show(composeView)
            AMSViewUtils.gone(ivNoInternet)
        } else {
            // Hiding the ComposeView with gone keeps its Compose state; this method changes
            // visibility only.
            AMSViewUtils.gone(composeView)
            AMSViewUtils.show(ivNoInternet)
        }
    }
}
