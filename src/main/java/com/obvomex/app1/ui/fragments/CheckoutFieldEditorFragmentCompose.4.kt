package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils

class CheckoutFieldEditorFragmentCompose: BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    /**
     * These colours are read once when the fragment is created. Later changes to AMSColorUtils
     * values are not picked up.
     */
    private val itemPrimaryColor = AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldDetailText).toColor()
    private val itemBorderColor = AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldDetailBorder).toColor()
    private val itemSecondaryColor = AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldText).toColor()
    private val itemBackColor = AMSColorUtils.parseToLongColor(AMSColorUtils.reviewScreenFieldDetailBack).toColor()

    /**
     * Draws a read-only date field for a checkout item and reports each picked date through
     * userInput.
     */
    @Composable
    private fun addDateView(
        item: CustomCheckoutField,
        userInput: ((String) -> Unit)
    ) {

        // requireContext throws if the fragment is not attached, so this must only compose while
        // attached.
        val customField = item.getCustomField(requireContext())
        // Seeded once from item.userInput, with null shown as an empty field. Because remember has
        // no key, a later change to item.userInput does not replace the text while this stays in
        // composition.
        val textState = remember { mutableStateOf(item.userInput ?: "") }

        Row(
            Modifier
                .padding(
                    top = 10.dp,
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                )
                .background(color = itemBackColor),
            horizontalArrangement = Arrangement.Start
        ) {

            // This Box gives the overlay below its bounds. matchParentSize sizes the overlay to
            // the TextField, so any tap on the field lands on it.
            Box(modifier = Modifier) {

                // onValueChange is empty and the field is read-only, so the date picker is the
                // only way the text changes.
                TextField(
                    value = textState.value,
                    onValueChange = {

                    },
                    readOnly = true,
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont,
                        color = itemPrimaryColor),
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = itemBorderColor
                            ),
                            shape = RoundedCornerShape(5.dp)
                        ),
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = Color.Transparent,
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor,
                    ),
                    singleLine = true,
                    label = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            AddLabelView(item = customField)
                        }
                    },
                    placeholder = {},
                    trailingIcon = {
                        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                    }
                )

                // Invisible overlay: tapping the read-only field opens the date picker
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .alpha(0f)
                        .clickable {
                            // Local state is set first so the field shows the picked date, then
                            // the caller is told. Skipping either leaves the screen and the caller
                            // out of step.
                            openDatePicker(onDateSet = { date ->
                                textState.value = date
                                userInput(date)
                            })
                        }
                )
            }

        }
    }

}
