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
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.obvomex.app1.network.ApiData
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.app1.utililty.ViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {


    private var isBillingCountryClicked = false

    private val itemPrimaryColor: Color = Color.Black
    private val itemSecondaryColor: Color = Color.Gray
    private val itemBorderColor: Color = Color.LightGray


    /**
     * Shows a billing state input: a plain text field, or a dropdown once a state list has been
     * loaded.
     */
    @Composable
    fun addBillingStateView(
        field: CustomCheckoutField,
        dataInput: (data: String) -> Unit
    ) {

        val userData = ApiData.getInstance().getUserProfileData(requireContext())
        // Supplies the label. Billing and shipping are passed as null when there is no profile
        // data.
        val r = field.getCustomField(requireContext(), userData?.billing, userData?.shipping)
        // Kept across recompositions. It starts from the field's saved input, or from an empty
        // string when there is none.
        var selectedOption: MutableState<String> = remember {
            mutableStateOf(field.userInput ?: "")
        }

        val mSelectedStates = remember { mutableStateOf(ArrayList<String?>()) }
        // Filled in by onGloballyPositioned on the dropdown text field and read for the menu
        // width.
        var textfieldSize = remember { mutableStateOf(Size.Zero) }
        var expanded = remember { mutableStateOf(false) }

        var temp = ""
        // Registered from inside the composable, so this runs on every recomposition. A reset is
        // applied only while isBillingCountryClicked is true, so one country click triggers one
        // reset of the state value and the state list.
        sharedViewModel.resetBillingStateValue.observe(viewLifecycleOwner) { pair ->
            if (isBillingCountryClicked) {
                // Cleared first, so later emissions are ignored until the flag is set again.
                isBillingCountryClicked = false
                temp = pair.first
                selectedOption.value = pair.second
                // A null state list becomes an empty list, which switches the view back to the
                // free-text field below.
                if (viewModel.states.element == null) {
                    mSelectedStates.value = ArrayList<String?>()
                } else {
                    val mutableList: ArrayList<String?> = ArrayList<String?>()
                    for (state in viewModel.states.element!!) {
                        mutableList.add(state.name)
                    }
                    // A new list is assigned instead of mutating the current one, because only a
                    // new value of the state triggers recomposition.
                    mSelectedStates.value = mutableList
                }
            }
        }

        ViewUtils.printLog(this, temp)

        // An empty state list means free-text entry; any states switch this to a read-only field
        // with a dropdown.
        if (mSelectedStates.value.isEmpty()) {
            TextField(
                value = selectedOption.value,
                onValueChange = {
                    selectedOption.value = it
                    dataInput(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                    .border(
                        BorderStroke(1.dp, itemBorderColor), RoundedCornerShape(5.dp)
                    ),
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AMSFontUtils.reviewScreenFont
                ),
                label = {
                    Text(
                        text = r.label ?: "",
                        color = itemSecondaryColor,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    )
                },
                placeholder = { Text(text = "") },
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
            // Up Icon when expanded and down icon when collapsed
            // On above there is a TextField button which display the currently selected option

            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp),
            ) {
                // Typing is ignored here, so the value changes only through the observer reset or
                // a menu pick.
                TextField(
                    // to display the current selected option
                    value = selectedOption.value,
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    // Non-editable
                    onValueChange = { },
                    // we want to fill the maximum width available
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(
                                1.dp,
                                itemBorderColor
                            ), RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            // This value is used to assign to the DropDown the same width
                            textfieldSize.value = coordinates.size.toSize()
                        },
                    label = {
                        Text(
                            text = r.label ?: "",
                            color = itemSecondaryColor,
                            fontFamily = AMSFontUtils.reviewScreenFont
                        )
                    },
                    placeholder = { Text(text = "") },
                    trailingIcon = {
                        Icon(
                            imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                            contentDescription = null,
                            tint = itemSecondaryColor
                        )
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )
                // Invisible overlay the same size as the text field. It takes the taps, so tapping
                // opens or closes the menu instead of focusing the field. It toggles only while
                // the list has entries.
                Box(
                    modifier = Modifier
                        // to match the size of the TextField
                        .matchParentSize()
                        // to make it transparent
                        .alpha(0f)
                        .clickable(onClick = {
                            // to open and close drop down on text field click
                            if (ViewUtils.isNotNullOrEmpty(mSelectedStates.value)) expanded.value =
                                !expanded.value
                        })
                )
                // The menu width copies the measured text field width. Before the first layout the
                // size is still Size.Zero, so the width is 0. Height is capped at 500dp, so a long
                // state list scrolls.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textfieldSize.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp),
                ) {
                    for (stateName in mSelectedStates.value) {
                        // Each pick updates the shown value, reports it through dataInput and
                        // closes the menu. Null state names become an empty string.
                        DropdownMenuItem(onClick = {
                            selectedOption.value = stateName.orEmpty()
                            dataInput(stateName.orEmpty())
                            expanded.value = false
                        }) {
                            Text(text = stateName.orEmpty())
                        }
                    }
                }
            }
        }

    }

}
