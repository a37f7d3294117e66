/*
 * Draws the heading row shown above the checkout fields. The row holds one bold 14sp label, read
 * through the owning editor's getString and coloured with its itemPrimaryColor. The label uses the
 * app's current paragraph font when one is returned, and the default family when the lookup yields
 * null.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvomex.app1.R
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * Lazy list item content of
 * `CheckoutFieldEditorFragmentCompose.inflateCheckoutFields`.
 * Renders the heading row above the checkout fields.
 */
internal class CheckoutFieldHeadingItem(
    private val compose: CheckoutFieldEditorFragmentCompose,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The 20dp top padding is the only spacing; start, end and bottom padding stay zero, so
        // the label sits flush under the preceding list content.
        Row(
            modifier = Modifier.padding(0.dp, 20.dp, 0.dp, 0.dp),
            content = {
                Text(
                    text = compose.getString(R.string.address_information),
                    color = compose.itemPrimaryColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.getCurrentParagraphFont() ?: FontFamily.Default,
                )
            },
        )
    }
}
