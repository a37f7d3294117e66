/*
 * Builds the checkout billing form in Compose as a header, one row per enabled billing field, then
 * a full-width Continue button. The field list, background colour, strings and click handler all
 * come from the fragment passed in.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvomex.app1.R

/**
 * Draws the checkout billing fields and the Continue button as one lazy list, padded 16dp on each
 * side by the surrounding Column.
 */
internal class InflateCheckoutFieldsContent(val compose: CheckoutFieldEditorFragmentCompose) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .background(compose.backColor)
                .padding(16.dp, 0.dp, 16.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // The 10dp bottom padding leaves space under the Continue button at the end of the
            // scroll.
            LazyColumn(
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 10.dp
                ),
                content = {
                    // Adds a header followed by one item per enabled billing field
                    fun buildCheckoutFieldItems(compose: CheckoutFieldEditorFragmentCompose, items: LazyListScope, ) {
                        // A null field list yields no header and no field rows, leaving only the
                        // button.
                        val fields = compose.checkoutFields.checkout_billing_fields
                        if (fields != null) {
                            items.item {
                                CheckoutFieldHeadingItem(compose)(this)
                            }

                            for (checkoutField in fields) {
                                // Disabled fields get no item at all, so the list holds only
                                // enabled ones; for example, three fields with one disabled give a
                                // header plus two rows.
                                if (checkoutField.isEnabled) {
                                    items.item {
                                        CheckoutFieldItem(checkoutField, compose)(this)
                                    }
                                }
                            }
                        }
                    }


                    buildCheckoutFieldItems(compose, this)
                    // Continue, under the fields.
                    item {
                        // The bound reference calls the fragment's onContinueClick on each tap,
                        // and the 20dp top padding separates the button from the last field.
                        Button(onClick = compose::onContinueClick, modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
                            Text(text = compose.getString(R.string.continue_string))
                        }
                    }
                }
            )
        }
    }
}
