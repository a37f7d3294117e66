package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.baselibrary.utils.AMSFontUtils

class CheckoutFieldEditorFragmentCompose :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    private val itemPrimaryColor: Color

    @Composable
    fun addCheckBoxView(field: CustomCheckoutField, function: (value: String) -> Unit) {
        // requireContext throws if the fragment is not attached.
        val context = requireContext()
        val customField = field.getCustomField(context)
        // The box always starts unchecked, whatever value the field held before. The state
        // survives recomposition but resets when this view leaves composition.
        val isChecked = remember { mutableStateOf(false) }

        Row(
            modifier = Modifier
                .padding(top = 30.dp)
                .clickable(onClick = { toggleCheckBoxState(isChecked, function) }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = if (isChecked.value) R.drawable.ic_check_checkbox_selected else R.drawable.ic_check_checkbox),
                contentDescription = "",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = customField.fieldName,
                modifier = Modifier.padding(start = 10.dp),
                color = itemPrimaryColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
            )
        }
    }

    private fun toggleCheckBoxState(
        checkBoxState: MutableState<Boolean>,
        function: (String) -> Unit
    ) {
        // The flip happens before the callback so the callback sees the updated value. Writing the
        // state also recomposes the row, which swaps the checkbox image.
        checkBoxState.value = !checkBoxState.value
        // The callback receives the new state as the text "true" or "false", never the state
        // before the tap.
        function(checkBoxState.value.toString())
    }
}
