package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvomex.app1.R
import com.obvomex.app1.base.BaseFragment
import com.obvomex.app1.databinding.FragmentCheckoutFieldEditorComposeBinding
import com.obvomex.app1.network.models.checkoutFields.CustomCheckoutField
import com.obvomex.app1.network.models.checkoutFields.MultipleOptionData
import com.obvomex.app1.repository.FieldEditorRepository
import com.obvomex.app1.ui.viewmodel.FieldEditorViewModel
import com.obvomex.baselibrary.utils.AMSFontUtils

class CheckoutFieldEditorFragmentCompose : BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorComposeBinding, FieldEditorRepository>() {

    // Shows the field's options as a radio list; tapping a row selects it and reports its name.
    @Composable
    private fun addRadioView(
        ff: CustomCheckoutField,
        replaceTextValue: (String) -> Unit
    ) {
        val field = ff.getCustomField(requireContext())
        Column(
            modifier = Modifier.padding(
                vertical = 20.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(bottom = 20.dp),
                text = field.fieldName,
                color = itemPrimaryColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AMSFontUtils.currentParagraphFont
            )
            val optionList = ArrayList<MultipleOptionData>()
            ff.options?.forEach { optionList.add(MultipleOptionData(it, false)) }
            // remember keeps only the list from the first composition; the freshly built
            // optionList is just its starting value on later passes. With null options the list is
            // empty and no rows are drawn.
            val selectedCategoryName = remember {
                mutableStateOf(optionList)
            }

            selectedCategoryName.value.forEach {
                // Only the row equal to the first element gets no top gap, so the column's
                // vertical padding alone separates it from the title; every later row is pushed
                // down by 30 dp.
                val rowPadding = when (it) {
                    selectedCategoryName.value[0] -> {
                        0.dp
                    }
                    else -> {
                        30.dp
                    }
                }
                Row(
                    modifier = Modifier
                        .padding(top = rowPadding)
                        .clickable {
                            // Starts from this pass's optionList rather than the current state, so
                            // every earlier flag is overwritten and exactly the tapped name ends
                            // up selected.
                            val tempSelectedCategoryNames = ArrayList<MultipleOptionData>().apply {
                                addAll(optionList)
                            }
                            // Matching is by name, not by object, because each recomposition
                            // rebuilds the option objects. Options sharing a name would all be
                            // marked selected together.
                            tempSelectedCategoryNames.forEach { optionData ->
                                optionData.isSelected = optionData.name == it.name
                            }
                            replaceTextValue.invoke(it.name)
                            // Reset first so the state change is seen even with equal contents
                            selectedCategoryName.value = arrayListOf()
                            selectedCategoryName.value = tempSelectedCategoryNames
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(
                            id = when (it.isSelected) {
                                true -> {
                                    R.drawable.ic_check
                                }
                                else -> {
                                    R.drawable.ic_uncheck
                                }
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        modifier = Modifier.padding(start = 10.dp),
                        text = it.name,
                        color = itemPrimaryColor,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        fontFamily = AMSFontUtils.currentParagraphFont
                    )
                }
            }
        }
    }
}
