package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    /**
     * Colors are kept as their packed ULong value and rebuilt with Color(...) where used.
     * Background and border are both white, and primary and secondary text are both black.
     */
    private val itemBackColor = Color.White.value
    private val itemPrimaryColor = Color.Black.value
    private val itemSecondaryColor = Color.Black.value
    private val itemBorderColor = Color.White.value

    @Composable
    fun addDropdownView(field: CustomCheckoutField, onItemSelected: (String) -> Unit) {
        // requireContext throws IllegalStateException if this runs while the fragment is not
        // attached.
        val customField = field.getCustomField(requireContext())

        // Selected value, text field size and expanded state of the dropdown
        val selectedValue = remember {
            // remember has no key, so this reads field.userInput only once. A null input shows as
            // an empty field, and later changes to userInput are not picked up while this
            // composable stays in the composition.
            mutableStateOf(field.userInput ?: "")
        }
        // Stays Size.Zero until the first layout pass. Until onGloballyPositioned reports the real
        // size, the menu is zero width.
        val mTextFieldSize = remember { mutableStateOf(Size.Zero) }
        // Starts closed. The trailing arrow points up only while this is true.
        val expanded = remember { mutableStateOf(false) }

        Row(
            horizontalArrangement = Arrangement.Start, modifier = Modifier
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                .background(
                    color = Color(itemBackColor)
                )
        ) {
            Box(Modifier) {
                // onValueChange is a no-op because the text only changes through selectedValue. A
                // value typed here would be dropped on the next recomposition.
                TextField(
                    value = selectedValue.value,
                    readOnly = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            color = Color(itemBorderColor),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            //This value is used to assign to the DropDown the same width
                            mTextFieldSize.value = coordinates.size.toSize()
                        },
                    label = { addDropdownFieldLabel(customField) },
                    placeholder = { },
                    trailingIcon = {
                        if (expanded.value) Icon(
                            Icons.Filled.ArrowDropUp,
                            contentDescription = null,
                            tint = Color(itemSecondaryColor)
                        )
                        else Icon(
                            Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = Color(itemSecondaryColor)
                        )
                    },
                    singleLine = true,
                    onValueChange = { },
                    textStyle = TextStyle(
                        color = Color(itemPrimaryColor),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = Color(itemSecondaryColor),
                    )
                )
                // Invisible overlay that toggles the menu when the field has options
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // The text field is read-only and swallows taps, so this transparent
                            // overlay takes the clicks instead. When the field has no options,
                            // taps do nothing and the menu never opens.
                            if (ViewUtils.isNotNullOrEmpty(field.options)) expanded.value =
                                !expanded.value
                        })


                // Create a drop-down menu with list of items,
                DropdownMenu(expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { mTextFieldSize.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp)) {
                    // The selection and expanded state are passed down so the menu items can
                    // update the shown value and close the menu.
                    addDropdownMenuContent(field, onItemSelected, selectedValue, expanded)
                }

            }
        }
    }

    @Composable
    fun addHeadingView(field: CustomCheckoutField) {
        val customField = field.getCustomField(requireContext())
        customField.apply {
            // padding(0.dp, 20.dp) means no horizontal padding and 20dp above and below the
            // heading.
            Row(
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.padding(0.dp, 20.dp)
            ) {
                Text(
                    text = fieldName,
                    color = Color(itemPrimaryColor),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.currentParagraphFont
                )
            }
        }
    }
}
