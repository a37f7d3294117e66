package com.obvomex.app1.ui.fragments

import android.view.View
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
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
 * Fragment that draws checkout field editors in Compose; the colours below are shared by the field
 * borders, labels, text and cursor.
 */
class CheckoutFieldEditorFragmentCompose : BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {
    private var rootView: View? = null
    private val pairCheck = Pair(false,"")
    private val itemBorderColor = Color(0xFFDCDCDC)
    private val itemSecondaryColor = Color(0x80919191)
    private val itemPrimaryColor = Color(0xFF010101)
    private val selectorColor = Color(0x1a334155)
    private val cursorTextColor = Color(0xfffc2d63)


    /**
     * Draws one country field. It is a read-only field with a dropdown when billing countries are
     * available, and a plain editable text field when there are none. onItemSelected receives the
     * country name, not its code.
     */
    @Composable
    private fun addCountryView(
        field: CustomCheckoutField,
        onItemSelected: (String) -> Unit,
    ) {
        val context = requireContext()

        val userProfileData =
            ApiData.getInstance().getUserProfileData(context)

        // The profile may be null, in which case null billing and shipping data are passed
        // through.
        val customField =
            field.getCustomField(requireContext(), userProfileData?.billing, userProfileData?.shipping)
        // The billing list drives both the dropdown entries and the list handed to the view model.
        var countries = ApiData.getInstance().getAllBillingCountries(requireContext())


        val offeredTextState = remember { mutableStateOf("") }
        val expandedState = remember { mutableStateOf(false) }
        val textAreaSize = remember { mutableStateOf(Size.Zero)}

        // A non-empty fieldText is treated as a country code. It is matched case-insensitively
        // against all countries, not only billing ones, so an unknown code leaves the selection
        // untouched.
        if (customField.fieldText.length > 0) {
            val country = ApiData.getInstance().getAllCountries(requireContext()).filter { value ->
                value.code.equals(customField.fieldText, ignoreCase = true)
            }
            if (country.isNotEmpty()) {
                val countryName = country.first()
                // The callback fires only when the resolved name differs from the text currently
                // in the field.
                if (countryName.name != offeredTextState.value) {
                    onItemSelected.invoke(countryName.name)
                }
                // This runs on every composition while a stored code resolves.
                viewModel.setCountry(Pair(countries, countryName.name))
            }

        }

        if (field.userInput?.isEmpty() == true || field.userInput == null) {

        } else {
            // The user input is only asserted to be set; its value is not used here.
            field.userInput!!
        }


        // Names keep the order of the billing country list, so menu order follows that list.
        val temp = countries.map {
            it.name
        }
        // With no billing countries there is nothing to pick from, so the field falls back to free
        // text.
        if (temp.takeIf { it.isEmpty() } != null) {
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 0.dp, top = 10.dp, bottom = 0.dp)
                    .border(1.dp, color = itemBorderColor, RoundedCornerShape(5.dp)),
                value = offeredTextState.value,
                onValueChange = {
                    offeredTextState.value = it
                },
                singleLine = true,
                label = {
                    Text(
                        text = customField.fieldLabel,
                        fontSize = 14.sp,
                        fontFamily = AMSFontUtils.getReviewScreenFont(),
                        color = itemSecondaryColor
                    )
                },
                placeholder = {
                    Text(text = "")
                },
                textStyle = TextStyle(
                    color = itemPrimaryColor,
                    fontSize = 14.sp,
                    fontFamily = AMSFontUtils.getReviewScreenFont(),
                    fontWeight = FontWeight.W500
                ),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color.Black,
                    focusedIndicatorColor = Color.Transparent, // hide the indicator
                    unfocusedIndicatorColor = Color.Transparent,
                    focusedLabelColor = itemSecondaryColor,
                )
            )

        } else {

            // Because the field is read-only, the transparent overlay below receives the taps that
            // open the menu.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp, top = 10.dp, bottom = 0.dp)
            ) {
                TextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, color = itemBorderColor, RoundedCornerShape(5.0.dp))
                        .onGloballyPositioned {
                            // The size is in pixels and is converted to dp for the menu width. For
                            // example, 1080 px at density 3.0 gives 360 dp, so the menu lines up
                            // with the field.
                            textAreaSize.value = Size(it.size.width.toFloat(), it.size.height.toFloat())
                        },
                    value = offeredTextState.value,
                    onValueChange = {
                        offeredTextState.value = it
                    },
                    readOnly = true,
                    singleLine = true,
                    label = {
                        Text(
                            text = customField.fieldLabel,
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getReviewScreenFont(),
                            color = itemSecondaryColor
                        )
                    },
                    placeholder = {
                        Text(text = "")
                    },
                    trailingIcon = {
                        Icon(
                            imageVector = if (expandedState.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                            contentDescription = null,
                            tint = itemPrimaryColor
                        )
                    },
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontFamily = AMSFontUtils.getReviewScreenFont(),
                        fontWeight = FontWeight.W500
                    ),
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = cursorTextColor,
                        focusedIndicatorColor = Color.Transparent, // hide the indicator
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor,
                    )
                )

                // Invisible overlay that opens and closes the country list when the field is tapped.
                Box(modifier = Modifier
                    .matchParentSize()
                    .alpha(0.0f)
                    .clickable {
                        if (ViewUtils.isNotNullOrEmpty(temp)) {
                            expandedState.value = !expandedState.value
                        }
                    }
                )

                // The height cap keeps a long country list scrollable inside the menu instead of
                // filling the screen.
                DropdownMenu(
                    expanded = expandedState.value,
                    onDismissRequest = { expandedState.value = false },
                    modifier = Modifier
                        .width(with(LocalDensity.current) { textAreaSize.value.width.toDp() })
                        .requiredSizeIn(maxHeight = 500.dp)
                ) {

                    temp.forEach {
                        // An empty field text matches every name, so the full list shows at first.
                        // After a pick, only names containing the picked name are listed.
                        if (it.contains(offeredTextState.value, ignoreCase = true)) {
                            // The order is: show the name, notify the caller, store the pair in
                            // the view model, then close the menu.
                            DropdownMenuItem(
                                onClick = {
                                    offeredTextState.value = it
                                    onItemSelected.invoke(it)
                                    viewModel.setCountry(Pair(countries, it))
                                    expandedState.value = false
                                },
                                content =
                                {
                                    Text(
                                        text = it,
                                        fontSize = 14.sp,
                                        fontFamily = AMSFontUtils.getReviewScreenFont(),
                                        color = itemPrimaryColor,
                                        fontWeight = FontWeight.W500,
                                        modifier = Modifier
                                            .width(IntrinsicSize.Max)
                                    )
                                }
                            )
                        }
                    }
                }
            }

        }
    }

}
