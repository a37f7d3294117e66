package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.utililty.Prefs
import com.obvomex.baselibrary.utils.AMSFontUtils
import kotlin.jvm.internal.Ref

// Composable builders that draw the text area and the text field for a checkout
// field, along with the callbacks they use to report input back to the caller.
class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    private val itemBorderColor: Color
    val itemPrimaryColor: Color
    val itemSecondaryColor: Color
    private val cursorTextColor: Color
    private val itemBackColor: Color

    @Composable
    fun addTextArea(
        field: CustomCheckoutField,
        checkoutFieldListener: (String) -> Unit
    ) {
        val fillValue = ""
        // The field is used here only for its label text.
        val customField = field.getCustomField(requireContext())
        // The text area always starts empty and ignores field.userInput. Typed text survives
        // recomposition through remember.
        var checkoutField by remember { mutableStateOf(fillValue) }

        Row(modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
            // This is a multi-line field with at least 4 visible lines. Its cursor is fixed to
            // black, unlike the single-line field, which uses cursorTextColor.
            TextField(
                value = checkoutField,
                onValueChange = {
                    checkoutField = it
                    checkoutFieldListener.invoke(it)
                },
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont()
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        Modifier.border(
                            BorderStroke(
                                width = 1.dp,
                                color = itemBorderColor
                            ), shape = RoundedCornerShape(5)
                        )
                    ),
                placeholder = { },
                label = {
                    Text(
                        text = customField.fieldText,
                        color = itemSecondaryColor
                    )
                },
                enabled = true,
                singleLine = false,
                minLines = 4,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedLabelColor = itemSecondaryColor,

                    ),
            )
        }
    }


    @Composable
    fun addTextView(
        field: CustomCheckoutField,
        checkoutFieldListener: (String) -> Unit
    ) {
        // Logged-in users get the field built with their billing and shipping data. A missing
        // profile passes null for both and falls through to the same call.
        val customField = if (Prefs.getBoolean(
                requireContext(),
                "isLoggedIn"
            )
        ) {
            val userProfile =
                ApiData.getInstance().getUserProfileData(requireContext())
            field.getCustomField(
                requireContext(),
                userProfile?.billing,
                userProfile?.shipping
            )
        } else {
            field.getCustomField(requireContext())
        }


        // The initial value is computed once and kept across recompositions. Later changes to
        // field.userInput or the profile are not picked up. A non-empty userInput wins; otherwise
        // customField.fieldText is used, which is also the label text.
        var checkoutField by remember {
            mutableStateOf(
                if (!field.userInput.isNullOrEmpty()) field.userInput ?: ""
                else customField.fieldText
            )
        }

        // This runs during composition, so the listener fires on every recomposition while the
        // text is non-empty, not only on edits. A pre-filled value therefore reaches the caller
        // without any typing, and the caller must tolerate the same value arriving repeatedly.
        if (checkoutField.isNotEmpty())
            checkoutFieldListener.invoke(checkoutField)

        var keyboardType = KeyboardType.Text

        // This holds whether the field is a password. It is rebuilt on each composition from
        // fieldType and read by the trailing icon and the visual transformation below.
        val isPassword = Ref.BooleanRef()

        // Any fieldType other than password, email or number gets the plain text keyboard.
        when (customField.fieldType) {
            "password" -> {
                keyboardType = KeyboardType.Password
                isPassword.element = true
            }

            "email" -> {
                keyboardType = KeyboardType.Email
            }

            "number" -> {
                keyboardType = KeyboardType.Number
            }

            else -> {
                keyboardType = KeyboardType.Text
            }
        }

        // This starts false, so a password is masked until the icon is tapped. It is remembered,
        // so the choice survives recomposition.
        var passwordVisible by remember { mutableStateOf(false) }

        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                .background(itemBackColor)
        ) {
            TextField(
                value = checkoutField,
                onValueChange = {
                    checkoutField = it
                    checkoutFieldListener.invoke(it)
                },
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.getReviewScreenFont()
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        Modifier.border(
                            BorderStroke(
                                width = 1.dp,
                                color = itemBorderColor
                            ), shape = RoundedCornerShape(5)
                        )
                    ),
                trailingIcon = {
                    val image = if (passwordVisible)
                        R.drawable.password_show
                    else R.drawable.password_hide
                    // Please provide localized description for accessibility services
                    val description = if (passwordVisible) "Hide password" else "Show password"

                    if (isPassword.element) {
                        // Only password fields get the toggle. For every other type the trailing
                        // slot stays empty.
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            Image(painter = painterResource(id = image), contentDescription = description)
                        }
                    }

                },
                placeholder = { },
                label = {
                    Text(
                        text = customField.fieldText,
                        color = itemSecondaryColor
                    )
                },
                enabled = true,
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent, focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    cursorColor = cursorTextColor,
                    focusedLabelColor = itemSecondaryColor,
                ),
                visualTransformation = if (isPassword.element) {
                    // Tapping the icon switches between plain text and dot masking. Non-password
                    // fields are never masked.
                    if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
                } else {
                    VisualTransformation.None
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    autoCorrect = true,
                )
            )
        }
    }
}
