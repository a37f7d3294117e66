package com.obvomex.app1.ui.fragments

import android.view.LayoutInflater
import android.widget.ImageView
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
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.viewinterop.AndroidView
import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.baselibrary.utils.AMSFontUtils
import java.util.ArrayList

/**
 * Builds checkout form field editors in Compose. The multi-select field shows the chosen values as
 * comma-separated text and edits them only through the selection popup.
 */
class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {
    private val itemPrimaryColor: Color
    private val itemSecondaryColor = primaryIconTintColor
    private val itemBackColor = Color(baseCardBackgroundColor)
    private val itemBorderColor = Color(baseViewBorderColor)

    @Composable
    private fun addMultiSelectLayout(field: CustomCheckoutField, onInput: (String) -> Unit) {
        val context = requireContext()
        val customField = field.getCustomField(context)

        // remember keeps the first value taken from userInput, with null becoming empty. Later
        // changes to field.userInput do not reach this state; only a popup selection updates it.
        var text = remember { mutableStateOf(field.userInput ?: "") }
        var size = remember { mutableStateOf(Size.Zero) }
        var expanded = remember { mutableStateOf(false) }

        Row(
            Modifier
                .padding(top = 10.dp, start = 0.dp, end = 0.dp, bottom = 0.dp)
                .background(itemBackColor),
            horizontalArrangement = Arrangement.Start
        ) {
            Box {
                TextField(
                    value = text.value,
                    // Read-only field: the value only changes through the selection popup
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            BorderStroke(1.dp, itemBorderColor),
                            shape = RoundedCornerShape(5.dp)
                        )
                        .onGloballyPositioned { coordinates ->
                            size.value = coordinates.size.toSize()
                        },
                    singleLine = true,
                    textStyle = TextStyle(
                        color = itemPrimaryColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.reviewScreenFont
                    ),
                    label = {
                        Text(
                            text = customField.title,
                            fontSize = 17.sp,
                            color = itemSecondaryColor,
                            modifier = Modifier.background(Color.Transparent)
                        )
                    },
                    placeholder = {
                        Text(text = "")
                    },
                    trailingIcon = {
                        AndroidView(
                            modifier = Modifier.background(Color.Transparent),
                            factory = { context ->
                                val view =
                                    LayoutInflater.from(context)
                                        .inflate(
                                            R.layout.icon_trailing_text_field,
                                            null, false
                                        )
                                view
                            },
                            update = {
                                when (expanded.value) {
                                    true -> {
                                        // The view is inflated once by the factory, so only the
                                        // image resource is swapped on each update.
                                        it.findViewById<ImageView>(R.id.iv_trailing_icon_text_field)
                                            .setImageResource(R.drawable.up_arrow_black)
                                    }

                                    false -> {
                                        it.findViewById<ImageView>(R.id.iv_trailing_icon_text_field)
                                            .setImageResource(R.drawable.down_arrow_black)
                                    }
                                }
                            })
                    },
                    readOnly = true,
                    isError = false,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        cursorColor = Color.Black,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        focusedLabelColor = itemSecondaryColor
                    )
                )
                // The remember only supplies the holder. The list is rebuilt from the current text
                // on every recomposition whenever field.options is non-null, and it keeps its
                // previous value when options are null.
                val optionsList = remember { mutableStateOf(ArrayList<MultipleOptionData>()) }
                field.options?.let { options ->
                    val list = ArrayList<MultipleOptionData>()
                    // The stored text is split on commas and each part is trimmed, so "Red, Blue"
                    // marks the options "Red" and "Blue" as selected. split always returns at
                    // least one element, so isNotEmpty never filters anything out.
                    val fieldValues = text.value.split(",")
                    for (option in options) {
                        list.add(
                            MultipleOptionData(
                                option, fieldValues.isNotEmpty() && fieldValues.any { f ->
                                    f.trim() == option
                                }
                            )
                        )
                    }
                    optionsList.value = list
                }

                // Invisible overlay over the field that opens the selection popup on tap
                Box(
                    Modifier
                        .matchParentSize()
                        .alpha(0.0f)
                        .clickable {
                            // The trailing icon reads this flag through the AndroidView update
                            // block, so it switches to the up arrow until the popup's callback
                            // resets it.
                            expanded.value = true
                            openMultipleSelectionPopup(optionsList.value) { string ->
                                expanded.value = false
                                // The text state and the caller receive the same string, so the
                                // shown value and the reported input stay in step.
                                text.value = string
                                onInput(string)
                                // Clearing the list here is safe because the text change triggers
                                // a recomposition, and that rebuilds the selections from the new
                                // value.
                                optionsList.value = ArrayList()
                            }
                        })
            }
        }
    }
}
