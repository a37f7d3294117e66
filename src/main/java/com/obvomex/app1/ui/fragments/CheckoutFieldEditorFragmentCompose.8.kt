package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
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
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * Fragment that builds checkout field editors in Compose, backed by FieldEditorViewModel and
 * FieldEditorRepository.
 */
class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    private val itemBorderColor: Color
    private val itemPrimaryColor: Color
    private val itemSecondaryColor: Color
    private val cursorTextColor: Color

    /**
     * Shows the shipping state input. With no state list it is a free-text field; once states
     * exist it becomes a read-only field with a dropdown of state names.
     */
    @Composable
    private fun addShippingStateView(
        field: CustomCheckoutField,
        onUserTyping: (String) -> Unit
    ) {
        // The profile may be null, so billing and shipping are passed on as nullable. Here the
        // resolved item only supplies the label.
        val userProfile = ApiData.getInstance().getUserProfileData(requireContext())
        val item = field.getCustomField(
            requireContext(),
            userProfile?.billing,
            userProfile?.shipping
        )

        // mutableStateOf to hold selected item
        val selectedText = remember { mutableStateOf(field.userInput ?: "") }
        // mutableStateOf to hold states list
        val states = remember { mutableStateOf(ArrayList<String>()) }

        // mutableStateOf to hold size of TextField
        val size = remember { mutableStateOf(Size.Zero) }
        // mutableStateOf to hold whether the dropdown is expanded
        val isCursorEnabled = remember { mutableStateOf(false) }

        // Holds the first value of the last pair emitted by resetShippingStateValue. It is sent
        // back unchanged with every edit or selection so the pair keeps its first element.
        var userCallingValue = ""
        // Every emission sets the shown text and rebuilds the state list. When viewModel.states
        // has no data the list is emptied, which switches the view to the free-text field.
        sharedViewModel.resetShippingStateValue.observe(viewLifecycleOwner) {
            userCallingValue = it.first
            selectedText.value = it.second

            if (viewModel.states.data == null) {
                states.value = arrayListOf()
            } else {
                // The cast relies on map returning an ArrayList at runtime. Any other List type
                // would throw ClassCastException.
                states.value = viewModel.states.data?.map { it.name } as ArrayList<String>
            }
        }

        // Free-text edits are not written to selectedText directly and do not call onUserTyping.
        // They go to the shared view model, and the text only changes when the observer above
        // receives the new pair.
        if (states.value.isEmpty()) {
            TextField(
                value = selectedText.value, onValueChange = {
                    sharedViewModel.resetShippingStateValue(userCallingValue, it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                    .border(
                        1.dp,
                        itemBorderColor,
                        RoundedCornerShape(5.dp)
                    ),
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.reviewScreenFont
                ),
                label = {
                    Text(text = item.label, color = itemSecondaryColor)
                },
                placeholder = {},
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = itemSecondaryColor
                )
            )
        } else {

            // This Box lets the invisible click layer match the field's size exactly.
            Box(
                Modifier
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
            ) {

                // The field is read-only because onValueChange ignores input, so its value changes
                // only through a dropdown pick or the observer. Its measured pixel size is stored
                // so the menu matches its width. For example, 1080 px at density 2.75 gives about
                // 393 dp. Before the first layout the size is zero.
                TextField(
                    value = selectedText.value,
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, itemBorderColor),
                            RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            // This value is used to assign to the DropDown the same width
                            size.value =
                                Size(
                                    coordinates.size.width.toFloat(),
                                    coordinates.size.height.toFloat()
                                )
                        },
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = {
                        Text(text = item.label, color = itemSecondaryColor)
                    },
                    placeholder = {},
                    trailingIcon = {
                        // Up Icon when expanded and down icon when collapsed
                        Icon(
                            if (isCursorEnabled.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                            tint = itemPrimaryColor
                        )
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorTextColor,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )

                // Invisible layer over the field that toggles the dropdown
                Box(
                    Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // This is for not expanding dropdown if list is empty
                            if (ViewUtils.isNotNullOrEmpty(states.value)) {
                                // isCursorEnabled is both the menu's expanded flag and the switch
                                // between the up and down arrow icons. Taps do nothing while the
                                // list is empty.
                                isCursorEnabled.value = !isCursorEnabled.value
                            }
                        }
                )

                // Drop Down Menu
                DropdownMenu(
                    expanded = isCursorEnabled.value,
                    onDismissRequest = { isCursorEnabled.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { size.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp)
                ) {
                    // Showing data from server as state list
                    states.value.forEach { label ->
                        DropdownMenuItem(onClick = {
                            selectedText.value = label
                            isCursorEnabled.value = false
                            onUserTyping(label)
                            sharedViewModel.resetShippingStateValue(userCallingValue, label)
                        }) {
                            // Picking a state updates the text, closes the menu, notifies
                            // onUserTyping and pushes the pair to the shared view model, in that
                            // order.
                            TextCompose(
                                text = label,
                                textColor = itemPrimaryColor,
                                fontSize = 14,
                                fontWeight = FontWeight.Medium,
                                fontFamily = AMSFontUtils.reviewScreenFont,
                                roundCorner = 0,
                                isBorderApplied = false
                            )
                        }
                    }
                }
            }
        }
    }
}
